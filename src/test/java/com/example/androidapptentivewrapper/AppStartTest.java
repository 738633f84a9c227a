/*
 * Starts the app under Robolectric and checks that its Application is AndroidApptentiveWrapper and
 * that KonyMain, once created, serves itself and that application through its static getters.
 */
package com.example.androidapptentivewrapper;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solvavo.android.KonyMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void appStartsAsAndroidApptentiveWrapperAndOpensKonyMain() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof AndroidApptentiveWrapper);

		// setup() runs onCreate, which is where the static activity field is set.
		KonyMain main = Robolectric.buildActivity(KonyMain.class).setup().get();
		assertSame(main, KonyMain.getActivityContext());
		assertSame(app, KonyMain.getAppContext());
	}
}
