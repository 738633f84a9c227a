/*
 * Application subclass that exposes three calls for registering with Apptentive, attaching a
 * customer id as custom person data and engaging an event. While RuntimeGate.isGated() is true,
 * each call returns at once (register returns false).
 */
package com.example.androidapptentivewrapper;

import com.apptentive.android.sdk.Apptentive;
import com.apptentive.android.sdk.ApptentiveConfiguration;
import com.apptentive.android.sdk.ApptentiveInternal;
import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;

import runtimeguard.RuntimeGate;

public class AndroidApptentiveWrapper extends KonyApplication {

	public AndroidApptentiveWrapper() {
		if (RuntimeGate.isGated()) return;
	}

	@Override
	public void onCreate() {
		if (RuntimeGate.isGated()) {
			super.onCreate();
			return;
		}
		super.onCreate();
	}

    public boolean register(String apiKey, String appSignature){
		if (RuntimeGate.isGated()) return false;
		// The cast requires the app context to be this application class, or a ClassCastException
		// is thrown. A null key or signature skips registration, but the method still reports
		// whether the SDK is currently registered.
		AndroidApptentiveWrapper ctx = (AndroidApptentiveWrapper) KonyMain.getAppContext();
		if(apiKey != null && appSignature != null){
			Apptentive.register(ctx, new ApptentiveConfiguration(apiKey, appSignature));
		}

        return ApptentiveInternal.isApptentiveRegistered();
    }

    public void addCustomerId(String customerId){
		if (RuntimeGate.isGated()) return;
		Apptentive.addCustomPersonData("customer_id", customerId);
    }

    public void engage(String event){
		if (RuntimeGate.isGated()) return;
		Apptentive.engage(KonyMain.getActivityContext(), event);
    }
}
