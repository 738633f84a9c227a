package com.solvavo.vm;

import com.solvavo.ffi.N_ApptentiveWrapper;
import com.solvavo.ffi.N_ZelleWrapper;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.libintf.Library;

import java.util.Arrays;

/**
 * Does the script VM's part for the tests and the example: finds a namespace by getNameSpace(),
 * takes its class from getClasses(), creates the instance, and calls a method through JavaMethod
 * by its index in getMethods(), with the instance first.
 */
public final class FfiCaller {

	/** What a call that went through answers. */
	public static final Object[] SUCCESS = { LuaNil.nil, 0.0 };

	/** What a call with a wrong argument count answers. */
	public static final Object[] INVALID = { 100.0, "Invalid Params" };

	private final Library library;

	private final Object instance;

	private FfiCaller(JSLibrary library) {
		this.library = library;
		this.instance = library.createInstance(new Object[0]);
	}

	public static FfiCaller open(String namespace) {
		for (JSLibrary ns : new JSLibrary[] { new N_ApptentiveWrapper(), new N_ZelleWrapper() }) {
			if (ns.getNameSpace().equals(namespace)) {
				return new FfiCaller((JSLibrary) ns.getClasses()[0]);
			}
		}
		throw new IllegalArgumentException("No namespace " + namespace);
	}

	public Object instance() {
		return instance;
	}

	public Object[] call(String method, Object... args) {
		int index = Arrays.asList(library.getMethods()).indexOf(method);
		if (index < 0) {
			throw new IllegalArgumentException("No method " + method);
		}
		return callIndex(index, args);
	}

	public Object[] callIndex(int index, Object... args) {
		Object[] params = new Object[args.length + 1];
		params[0] = instance;
		System.arraycopy(args, 0, params, 1, args.length);
		return new JavaMethod(library, index).execute(params);
	}

	public static String format(Object value) {
		if (value == LuaNil.nil) {
			return "nil";
		}
		if (value instanceof Object[]) {
			StringBuilder text = new StringBuilder("{");
			for (Object item : (Object[]) value) {
				text.append(text.length() > 1 ? ", " : "").append(format(item));
			}
			return text.append('}').toString();
		}
		return String.valueOf(value);
	}
}
