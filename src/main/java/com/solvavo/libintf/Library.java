package com.solvavo.libintf;

/**
 * A native library as the script VM sees it: a namespace, its method names, and a call by a
 * method's index in getMethods().
 */
public interface Library {

	Object[] execute(int index, Object[] params);

	String[] getMethods();

	String getNameSpace();
}
