package com.zelle.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Zelle SDK, a bank payment service that is not served. It has only the call
 * that ZelleWrapper makes, sends no payment, and answers each launch as not sent, with the
 * recipient, amount and memo that it was given (those that were given).
 */
public final class ZelleSdk {

	public interface ResultListener {
		void onResult(Map<String, String> result);
	}

	private ZelleSdk() {
	}

	public static void launch(Context context, String token, String recipient, String amount, String memo,
			ResultListener listener) {
		Map<String, String> result = new HashMap<String, String>();
		result.put("status", "NOT_SENT");
		putIfGiven(result, "recipient", recipient);
		putIfGiven(result, "amount", amount);
		putIfGiven(result, "memo", memo);
		listener.onResult(result);
	}

	private static void putIfGiven(Map<String, String> result, String key, String value) {
		if (value != null) {
			result.put(key, value);
		}
	}
}
