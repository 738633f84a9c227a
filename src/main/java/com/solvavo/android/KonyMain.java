package com.solvavo.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * The launcher activity. It keeps the current activity, and through it the application context,
 * for native code that the VM calls.
 */
public class KonyMain extends Activity {

	private static KonyMain activityContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityContext = this;
	}

	public static Context getAppContext() {
		return activityContext == null ? null : activityContext.getApplicationContext();
	}

	public static Activity getActivityContext() {
		return activityContext;
	}
}
