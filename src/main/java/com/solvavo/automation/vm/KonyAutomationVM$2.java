/*
 * Provides a file compilation callback tied to the automation VM that creates it; its handler does
 * nothing with the file name, result code or exception it receives.
 */
package com.solvavo.automation.vm;

import com.solvavo.vm.KonyJSException;
import com.solvavo.vmintf.KonyJavaScriptVM;

class KonyAutomationVM$2
implements KonyJavaScriptVM.FileCompilationCallback
{
	public static int predicateModulus = 2;
	public static int predicateRemainder;
	public static int predicateIncrement = 1;
	public static int predicateBase = 87;
	final KonyAutomationVM this$0;

	KonyAutomationVM$2(KonyAutomationVM vm) {
		this$0 = vm;
	}

	@Override
	public void onFileCompiled(String fileName, int resultCode, KonyJSException exception) {
	}

}
