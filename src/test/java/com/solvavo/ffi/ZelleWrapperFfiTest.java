/*
 * Calls launchZelleWithToken through FfiCaller and follows the answer from ZelleWrapper into
 * ZelleSdk and back to the script callback. The SDK here answers inside the launch call, so the
 * recording callback can be checked as soon as call returns.
 */
package com.solvavo.ffi;

import static com.solvavo.vm.FfiCaller.INVALID;
import static com.solvavo.vm.FfiCaller.SUCCESS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.FfiCaller;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.RecordingFunction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Hashtable;

@RunWith(RobolectricTestRunner.class)
public class ZelleWrapperFfiTest {

	private FfiCaller zelle;

	@Before
	public void startApp() {
		Robolectric.buildActivity(KonyMain.class).setup();
		zelle = FfiCaller.open("ZelleWrapper");
	}

	@Test
	public void launchHandsTheSdkAnswerToTheCallback() {
		RecordingFunction callback = new RecordingFunction();

		assertArrayEquals(SUCCESS, zelle.call("launchZelleWithToken", "alice", "12.50", "rent", "tok-1", callback));

		// There must be exactly one call with one argument: the Hashtable copied from the SDK's
		// result map, which holds the recipient, amount and memo as they were given.
		assertEquals(1, callback.calls.size());
		assertEquals(1, callback.calls.get(0).length);
		Hashtable<?, ?> answer = (Hashtable<?, ?>) callback.calls.get(0)[0];
		assertEquals("alice", answer.get("recipient"));
		assertEquals("12.50", answer.get("amount"));
		assertEquals("rent", answer.get("memo"));
	}

	@Test
	public void omittedOrNilCallbackStillAnswersSuccess() {
		assertArrayEquals(SUCCESS, zelle.call("launchZelleWithToken", "alice", "12.50", "rent", "tok-1"));
		// Here nil takes the memo and callback places, and the answer is still SUCCESS.
		assertArrayEquals(SUCCESS, zelle.call("launchZelleWithToken", "alice", "12.50", LuaNil.nil, "tok-1", LuaNil.nil));
	}

	@Test
	public void fewerThanFourArgumentsAnswerInvalidParams() {
		// Four arguments is the least that is accepted (recipient, amount, memo and token), so
		// three answer INVALID.
		assertArrayEquals(INVALID, zelle.call("launchZelleWithToken", "alice", "12.50", "rent"));
	}
}
