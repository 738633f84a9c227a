package com.solvavo.libintf;

/**
 * Base of the FFI namespaces that the VM registers. A namespace hands its classes in through
 * getClasses(), and each class its instances through createInstance(); a side that defines
 * neither has none.
 */
public abstract class JSLibrary implements Library {

	public Library[] getClasses() {
		return new Library[0];
	}

	public Object createInstance(Object[] params) {
		return null;
	}
}
