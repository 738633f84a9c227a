package com.solvavo.vm;

import java.util.ArrayList;
import java.util.List;

/**
 * A script function as the VM hands it in, which records the arguments of each call.
 */
public class RecordingFunction extends Function {

	public final List<Object[]> calls = new ArrayList<Object[]>();

	@Override
	public Object[] execute(Object[] args) {
		calls.add(args);
		return new Object[0];
	}

	@Override
	public void setMethod(Object function, boolean unused) {
	}

	@Override
	public Object getMethod() {
		return null;
	}

	@Override
	public int abortExecution() {
		return 0;
	}

	@Override
	public boolean isLuaFunction() {
		return false;
	}

	@Override
	public void resume(Object[] args) {
	}

	@Override
	public String toString() {
		return "callback";
	}
}
