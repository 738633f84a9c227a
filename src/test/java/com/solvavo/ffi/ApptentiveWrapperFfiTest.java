/*
 * Opens the ApptentiveWrapper namespace through FfiCaller as the script VM would and checks each
 * answer: SUCCESS, INVALID for a bad argument count, null for an index past the method list, and
 * the library's own exception for a wrongly typed argument.
 */
package com.solvavo.ffi;

import static com.solvavo.vm.FfiCaller.INVALID;
import static com.solvavo.vm.FfiCaller.SUCCESS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.example.androidapptentivewrapper.AndroidApptentiveWrapper;
import com.solvavo.android.KonyMain;
import com.solvavo.vm.FfiCaller;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApptentiveWrapperFfiTest {

	private FfiCaller apptentive;

	@Before
	public void startApp() {
		// KonyMain is created before the namespace is opened, and each test gets a fresh instance
		// from FfiCaller.open.
		Robolectric.buildActivity(KonyMain.class).setup();
		apptentive = FfiCaller.open("ApptentiveWrapper");
	}

	@Test
	public void registerAnswersSuccessBehindTheClosedGate() {
		assertArrayEquals(SUCCESS, apptentive.call("register", "key", "signature"));
		// The FFI answer stays SUCCESS while the instance's own register answers false, so SUCCESS
		// reports only that the call went through.
		assertFalse(((AndroidApptentiveWrapper) apptentive.instance()).register("key", "signature"));
	}

	@Test
	public void addCustomerIdAnswersSuccess() {
		assertArrayEquals(SUCCESS, apptentive.call("addCustomerId", "customer-7"));
	}

	@Test
	public void engageApptentiveAnswersSuccess() {
		assertArrayEquals(SUCCESS, apptentive.call("engageApptentive", "login"));
	}

	@Test
	public void eachMethodKeepsItsOwnArgumentBounds() {
		// Each method keeps its own bounds: engageApptentive takes zero or one argument,
		// addCustomerId at most one, and register one or two.
		assertArrayEquals(SUCCESS, apptentive.call("engageApptentive"));
		assertArrayEquals(INVALID, apptentive.call("engageApptentive", "login", "extra"));
		assertArrayEquals(INVALID, apptentive.call("addCustomerId", "customer-7", "extra"));
		assertArrayEquals(SUCCESS, apptentive.call("register", "key"));
		assertArrayEquals(INVALID, apptentive.call("register"));
		assertArrayEquals(INVALID, apptentive.call("register", "key", "signature", "extra"));
	}

	@Test
	public void indexOutsideTheMethodListAnswersNull() {
		assertNull(apptentive.callIndex(3, "key"));
	}

	@Test
	public void libraryExceptionReachesTheCallerUnchanged() {
		try {
			// The argument 1.0 arrives as a Double where a String is read.
			apptentive.call("engageApptentive", 1.0);
			fail("a number where a string is read must fail");
		} catch (ClassCastException expected) {
		}
	}
}
