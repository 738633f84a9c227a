/*
 * Binds a Library to one method index, so that execute forwards args to lib.execute with that
 * index and rethrows checked exceptions unchanged through sneakyThrow.
 */
package com.solvavo.vm;

import com.solvavo.libintf.Library;

import java.io.Serializable;

public class JavaMethod implements Serializable {
	static {
		try {
			Class.forName("");
		} catch (Exception e) {
		}
	}
	public Library lib = null;
	public int methodIndex = 0;

	public JavaMethod(Library l, int methodIndex) {
		this.lib = l;
		this.methodIndex = methodIndex;
	}

	public static int getSixtyOne() {
		return 61;
	}

	public static int getTwo() {
		return 2;
	}

	public static int getOne() {
		return 1;
	}

	public Object[] execute(Object[] args) {
		try {
			return lib.execute(methodIndex, args);
		} catch (Exception e) {
			// Rethrow without declaring checked exceptions
			throw sneakyThrow(e);
		}
	}

	/**
	 * The cast to T is erased at runtime, so the original Throwable escapes as it is; the
	 * RuntimeException return type only lets callers write throw.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
