package com.solvavo.ffi;

import com.example.zellewrapper.ZelleWrapper;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.libintf.Library;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaNil;

public class N_ZelleWrapper extends JSLibrary{

	String methods[] = new String[0];
    
	Library libs[] = null;

	/**
	 * Required by VM To Register Dynamic FFI
	 * @return Library Object
	 */
	public com.solvavo.libintf.Library[] getClasses() {
		libs = new Library[1];
		libs[0] = new init();
		return libs;
	}

	/**
	 * Required by VM To Register Dynamic FFI
	 * @return null, this namespace has no methods of its own
	 */
	public Object[] execute(int index, Object[] params) {
		return null;
	}

	/**
	 * Required by VM To Register Dynamic FFI
	 * @return methods
	 */
	public String[] getMethods() {
		return methods;
	}

	/**
	 * Required by VM To Register Dynamic FFI
	 * @return namespace
	 */
	public String getNameSpace() {
		return "ZelleWrapper";
	}

	class init extends JSLibrary{

		public static final String launchZelleWithToken = "launchZelleWithToken";

		/**
		 * This is the only entry, so execute handles index 0 alone and returns null for any other
		 * index.
		 */
		String methods[] = new String[] {  launchZelleWithToken};

		/**
		 * Required by VM To Obtain Instance 
		 * @return Instance
		 */
		public Object createInstance(Object[] params) {
			return new ZelleWrapper();
		}

		/**
		 * Required by VM To Execute The Respective Methods 
		 * @return status
		 */
		public Object[] execute(int index, Object[] params) {
			int numArgs = params.length;

			switch(index){
			case 0:
			{
				// params[0] is the instance from createInstance, slots 1 to 4 must be present, and
				// only the callback in slot 5 may be omitted.
				if (numArgs < 5 || numArgs > 6) {
					return new Object[] { new Double(100.0), "Invalid Params"};
				} else {
					String recipient = null;
					// Lua nil becomes null; a value that is not a string fails the cast.
					if ((params[1] != null) && (params[1] != LuaNil.nil)) 
						recipient = (String)params[1];

					String amount = null;
					if ((params[2] != null) && (params[2] != LuaNil.nil)) 
						amount = (String)params[2];

					String memo = null;
					if ((params[3] != null) && (params[3] != LuaNil.nil)) 
						memo = (String)params[3];

					String token = null;
					if ((params[4] != null) && (params[4] != LuaNil.nil)) 
						token = (String)params[4];

					Function callback = null;
					// An omitted or nil callback reaches launchZelle as null.
					if (numArgs > 5 && (params[5] != null) && (params[5] != LuaNil.nil)) 
						callback = (Function)params[5];

					return this.launchZelleWithToken(params[0], recipient, amount, memo, token, callback);
				}
			}
			}
			return null;
		}

		/**
		 * Required by VM To Get Supported Methods  
		 * @return methods
		 */
		public String[] getMethods() {
			return methods;
		}


		public final Object[] launchZelleWithToken(Object objRef, String recipient, String amount, String memo, String token, Function callback) {

			((ZelleWrapper)objRef).launchZelle(recipient, amount, memo, token, callback);

			// Success is reported as {nil, 0} once launchZelle returns; status 100 above marks a
			// wrong argument count.
			return new Object[] { LuaNil.nil, new Double(0)};
		}
		/**
		 * Required by VM To Get Namespace  
		 * @return namespace
		 */
		public String getNameSpace() {
			return "init";
		}

	}
}
