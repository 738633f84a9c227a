package runtimeguard;

/**
 * Stand-in for the outside runtime guard, which can't be had here. It keeps the gate closed:
 * isGated() always answers true, and nothing opens it.
 */
public final class RuntimeGate {

	private RuntimeGate() {
	}

	public static boolean isGated() {
		return true;
	}
}
