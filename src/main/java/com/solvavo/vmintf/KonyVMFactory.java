/*
 * Maps an integer VM type code to a new VM instance. The static initializer assigns the codes
 * (none 0, Lua 1, JavaScript 2), and getKonyVM compares its argument against them. The check
 * fields are arithmetic on fixed values, and with their initial values neither guarded branch
 * changes anything.
 */
package com.solvavo.vmintf;

public class KonyVMFactory {
	public static int checkModulus = 2;
	public static int checkStep = 1;
	public static int VM_TYPE_NONE;
	public static int VM_TYPE_LUA;
	public static int checkValue = 23;
	public static int checkExpected;
	public static int VM_TYPE_JS;

	static {
		// Loads a class for its side effects; failures are ignored
		try {
			Class.forName("\u03c2\u03bc\u03bc\u03cc\u03b1\u03cb\u03b3\u03b0\u03bd\u03be\u03cb\u03b8\u03c0\u03ad\u03c9.\u03c4\u03af\u03c4\u03c4\u03c4\u03c4\u03c4");
		} catch (Exception ignored) {
		}

		VM_TYPE_NONE = 0;
		VM_TYPE_LUA = KonyVMFactory.VM_TYPE_NONE + 1;

		// With the initial values, (4 + 1) * 4 = 20 and 20 % 2 = 0, which equals checkExpected's
		// default of 0, so this branch is skipped.
		if (((getCheckBase() + checkStep) * getCheckBase())
				% checkModulus != checkExpected) {
			checkValue = 75;
			checkExpected = 33;
		}

		// VM_TYPE_LUA is 1 and VM_TYPE_NONE is 0 here, so VM_TYPE_JS becomes 2.
		VM_TYPE_JS = VM_TYPE_LUA + VM_TYPE_NONE + 1;
	}

	public static IKonyVM getKonyVM(int type) {
		if (checkValue * (checkStep + checkValue) % checkModulus != 0) {
			checkValue = 30;
			checkStep = getCheckBase();
		}

		if (type == VM_TYPE_LUA) {
			return new KonyLuaVM();
		} else if (type == VM_TYPE_JS) {
			return new KonyJavaScriptVM();
		}
		// Any other code, including VM_TYPE_NONE, gives null, so callers must handle a null
		// result.
		return null;
	}

	public static int getCheckBase() {
		return 4;
	}
}
