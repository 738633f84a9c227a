package com.solvavo.ffi;

import com.example.androidapptentivewrapper.AndroidApptentiveWrapper;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.libintf.Library;
import com.solvavo.vm.LuaNil;

public class N_ApptentiveWrapper extends JSLibrary{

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
		return "ApptentiveWrapper";
	}

	class init extends JSLibrary{

		public static final String register = "register";

		public static final String addCustomerId = "addCustomerId";

		public static final String engageApptentive = "engageApptentive";

		/**
		 * Order matters: execute dispatches by position here, so index 0 is engageApptentive, 1
		 * addCustomerId and 2 register.
		 */
		String methods[] = new String[] {  engageApptentive, addCustomerId, register};

		/**
		 * Required by VM To Obtain Instance 
		 * @return Instance
		 */
		public Object createInstance(Object[] params) {
			// The VM hands this instance back as params[0] of each execute call, where it is cast
			// to AndroidApptentiveWrapper.
			return new AndroidApptentiveWrapper();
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
				// params[0] is the instance, so a single argument means the event name was omitted
				// and engage receives null.
				if (numArgs < 1 || numArgs > 2) {
					// Argument count errors return status 100 with a message, unlike the {nil, 0}
					// success result.
					return new Object[] { new Double(100.0), "Invalid Params"};
				} else {
					String eventName = null;
					// Lua nil and an omitted argument both become null; a value that is not a
					// string fails the cast.
					if (numArgs > 1 && (params[1] != null) && (params[1] != LuaNil.nil)) 
						eventName = (String)params[1];

					return this.engageApptentive(params[0], eventName);
				}
			}
			case 1:
			{
				if (numArgs < 1 || numArgs > 2) {
					return new Object[] { new Double(100.0), "Invalid Params"};
				} else {
					String customerId = null;
					if (numArgs > 1 && (params[1] != null) && (params[1] != LuaNil.nil)) 
						customerId = (String)params[1];

					return this.addCustomerId(params[0], customerId);
				}
			}
			case 2:
			{
				// Here the view identifier is required and only the custom data may be omitted.
				if (numArgs < 2 || numArgs > 3) {
					return new Object[] { new Double(100.0), "Invalid Params"};
				} else {
					String viewIdentifier = null;
					if ((params[1] != null) && (params[1] != LuaNil.nil)) 
						viewIdentifier = (String)params[1];

					String customData = null;
					if (numArgs > 2 && (params[2] != null) && (params[2] != LuaNil.nil)) 
						customData = (String)params[2];

					return this.register(params[0], viewIdentifier, customData);
				}
			}
			}
			// An index outside 0 to 2 yields null rather than the error pair.
			return null;
		}

		/**
		 * Required by VM To Get Supported Methods  
		 * @return methods
		 */
		public String[] getMethods() {
			return methods;
		}


		public final Object[] engageApptentive(Object objRef, String eventName) {

			((AndroidApptentiveWrapper)objRef).engage(eventName);

			return new Object[] { LuaNil.nil, new Double(0)};
		}

		public final Object[] addCustomerId(Object objRef, String customerId) {

			((AndroidApptentiveWrapper)objRef).addCustomerId(customerId);

			return new Object[] { LuaNil.nil, new Double(0)};
		}

		public final Object[] register(Object objRef, String viewIdentifier, String customData) {

			((AndroidApptentiveWrapper)objRef).register(viewIdentifier, customData);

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
