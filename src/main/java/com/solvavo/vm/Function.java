package com.solvavo.vm;

import com.solvavo.vmintf.KonyVMFunction;

/**
 * The VM's handle on a script function; the VM hands it in as a callback argument.
 */
public abstract class Function extends KonyVMFunction {
}
