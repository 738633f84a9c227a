package com.solvavo.vm;

/**
 * The script's nil, as the VM passes it to and takes it back from native code.
 */
public final class LuaNil {

	public static final LuaNil nil = new LuaNil();

	private LuaNil() {
	}
}
