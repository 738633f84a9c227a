package com.example.zellewrapper;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.Function;
import com.zelle.sdk.ZelleSdk;

import java.util.Hashtable;
import java.util.Map;

public class ZelleWrapper {

	/**
	 * Starts the Zelle payment flow from the current activity with the token and the prefilled
	 * recipient, amount and memo. The SDK's answer reaches the callback, when there is one, as a
	 * single Hashtable argument.
	 */
	public void launchZelle(String recipient, String amount, String memo, String token, final Function callback) {
		ZelleSdk.launch(KonyMain.getActivityContext(), token, recipient, amount, memo, new ZelleSdk.ResultListener() {
			@Override
			public void onResult(Map<String, String> result) {
				if (callback != null) {
					callback.execute(new Object[] { new Hashtable<String, Object>(result) });
				}
			}
		});
	}
}
