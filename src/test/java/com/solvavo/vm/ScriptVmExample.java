package com.solvavo.vm;

import android.app.Application;

import com.solvavo.android.KonyMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The start command: does the script VM's part, under Robolectric as the app's host. It starts the
 * app, then runs the calls given in the system property "calls", separated by ';', each
 * "Namespace.method arg ...". The word nil stands for LuaNil.nil, the word callback for a script
 * function that prints what it is called with.
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptVmExample {

	@Test
	public void run() {
		Application app = RuntimeEnvironment.getApplication();
		KonyMain main = Robolectric.buildActivity(KonyMain.class).setup().get();
		System.out.println("started " + app.getClass().getName() + " with " + main.getClass().getName());

		String calls = System.getProperty("calls", "");
		for (String call : calls.split(";")) {
			String[] words = call.trim().split("\\s+");
			if (words[0].isEmpty()) {
				continue;
			}
			String[] target = words[0].split("\\.", 2);
			List<Object> args = new ArrayList<Object>();
			for (int i = 1; i < words.length; i++) {
				args.add(argument(words[i]));
			}
			Object[] result = FfiCaller.open(target[0]).call(target[1], args.toArray());
			System.out.println(call.trim() + " -> " + FfiCaller.format(result));
		}
	}

	private static Object argument(String word) {
		if (word.equals("nil")) {
			return LuaNil.nil;
		}
		if (word.equals("callback")) {
			return new RecordingFunction() {
				@Override
				public Object[] execute(Object[] args) {
					System.out.println("callback called with " + FfiCaller.format(args));
					return super.execute(args);
				}
			};
		}
		return word;
	}
}
