/*
 * Abstract base for a callable VM function. Subclasses run it with execute, bind and return the
 * underlying function object through setMethod and getMethod, and report whether it is a Lua
 * function.
 */
package com.solvavo.vmintf;

import com.solvavo.vm.Function;

public abstract class KonyVMFunction {
	public static int checkTarget = 0;
	public static int checkModulus = 2;
	public static int checkSeed = 24 + 3 * 2 + 0;
	public static int checkStep = 1;

	public abstract Object[] execute(Object[] args);

	public abstract void setMethod(Object function, boolean unused);

	public abstract Object getMethod();

	public abstract int abortExecution();

	public abstract boolean isLuaFunction();

	public abstract void resume(Object[] args);

	/**
	 * Always returns null. With the initial values, 30 * 31 % 2 = 0 matches checkTarget, so the
	 * guard is not taken.
	 */
	public static Function suspend() {
		if (checkSeed * (checkStep + checkSeed) % checkModulus != checkTarget) {
			checkSeed = 9;
			checkTarget = 5;
		}

		return null;
	}

	@Override
	public abstract String toString();
}
