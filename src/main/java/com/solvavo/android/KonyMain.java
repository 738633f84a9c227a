package com.solvavo.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * The launcher activity. It keeps the current activity and the application context for native
 * code that the VM calls.
 */
public class KonyMain extends Activity {

	private static KonyMain activityContext;

	private static Context appContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityContext = this;
		appContext = getApplicationContext();
	}

	public static Context getAppContext() {
		return appContext;
	}

	public static Activity getActivityContext() {
		return activityContext;
	}
}
