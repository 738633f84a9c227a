/*
 * Runs the instructions of one Lua function in a fetch, decode and dispatch loop while feeding a
 * debug client. Each instruction word is split into an opcode and operand fields read from fixed
 * bit ranges, and these are passed to the matching handler inherited from Handlers, which works on
 * the call frame's registers and its instruction index cf.ins. Before each non-jump instruction
 * the source line is compared with the previous one, so that breakpoints and stepping can pause
 * the VM once per new line. Outside eval mode, a debug stack entry is added on entry and removed
 * when a tail-call or return opcode ends the function, and any exception is reported to the client
 * before being rethrown.
 */
package com.solvavo.vm;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Stack;

import luaruntime.CharKeyA;
import luaruntime.CharKeyB;
import luaruntime.LuaFunction;
import luaruntime.Strings;
import luaruntime.LuaState;
import luaruntime.CallFrame;

final public class HandlersDebug extends Handlers implements Serializable{
	public static final String TAG;

	static {
		try {
			Class.forName("");
		} catch (Exception e) {
		}
		TAG = Strings.decode("", (char) (CharKeyA.getKeyA() ^ 0x3d32bc15),
				(char) (CharKeyB.getKeyB() ^ 0x87572d3d));
	}

	public HandlersDebug(LuaState L, Hashtable hiddenTable) {
		super(L, hiddenTable);
	}

	public HandlersDebug(LuaState  L) {
		super(L);
	}

	public static int getOne() {
		return 1;
	}

	public static int getFourteen() {
		return 14;
	}

	public static int getZero() {
		return 0;
	}

	public static int getTwo() {
		return 2;
	}

	/**
	 * Returns the values produced by opcode 29 or 30, or null when cf.ins runs past the end of the
	 * instruction array. When isContinueCall is true, the frame is expected to already be on the
	 * execution stack.
	 */
	@Override
	public final Object [] dispatchFunctionInstructions(Function f, CallFrame cf, boolean isContinueCall)throws Exception{

		LuaFunction currentLuaFunction = (LuaFunction)f.function;

		// Loads the instructions on demand, so the array taken next is filled before dispatch
		// starts.
		if (!currentLuaFunction.loaded) {
			LuaVM.onDemandreadFunctionInstructions(currentLuaFunction);
		}

		int[] instructionSet = currentLuaFunction.instructions;
		// lastLine_ starts at 0, so the first instruction that has line info and a nonzero line is
		// always checked for a breakpoint.
		int 	currentInstruction, lastLine_ = 0, currentLine_;
		Stack executionStack = executionStack_.getExecutionStack();
		// A continued call resumes a frame that was pushed earlier, and pushing it again would put
		// the same frame on the stack twice.
		if(!isContinueCall){
			executionStack.push(cf); 
		}

		// notifyAll must be called while holding the lock's monitor, or Java throws
		// IllegalMonitorStateException.
		synchronized(abortExecutionLock_){
			// Notify threads waiting for this execution to start
			abortExecutionLock_.notifyAll();
		}

		int insLength =  instructionSet.length;

		// For debug
		DebugClient dbgClient  = DebugClient.getInstance();

		// Insert an entry to Stack.
		if (!dbgClient.inEvalMode()) {
			// The matching removal in opcodes 29 and 30 uses the same eval-mode test, which keeps
			// the debugger's adds and removes paired.
			dbgClient.addStackEntry(f,cf);
		}

		Exception exception = null;

		// The loop ends in one of three ways: a break when cf.ins reaches insLength, a return on
		// opcode 29 or 30, or a break after an exception.
		while(true) {
			try{
				if(cf.ins < insLength)
					currentInstruction = instructionSet[cf.ins];
				else
					break;
				// currentInstructionPointer receives this instruction's source line, not its
				// index, and it keeps its old value when the function has no line info.
				LuaFunction.currentLuaFunction = currentLuaFunction;
				if ( currentLuaFunction.lineNums != null && currentLuaFunction.lineNums.length > 0)
					LuaFunction.currentInstructionPointer = currentLuaFunction.lineNums[cf.ins];
				// The other fields use bits 6 to 14 for a, 14 to 23 and 23 to 32 for b and c, and
				// 14 to 32 for the wide operand.
				int op = Util.readBits(currentInstruction, 0, 6); // 0-6 bit is op code
				//======================= For Debugging =========================//
				if (currentLuaFunction.lineNums != null && currentLuaFunction.lineNums.length != 0 && op != 22) { // 22 is the jump op
					currentLine_ = currentLuaFunction.lineNums[cf.ins];
					try {
						if (dbgClient.inDebugMode()) {
							// Do some breakpoint checks
							if (lastLine_ != currentLine_) {
								boolean breakIt = dbgClient.sourceLineHasBP(currentLuaFunction.sourceName, currentLine_);
								if (breakIt || dbgClient.stepInto ||
										(dbgClient.stepOver || dbgClient.stepOut) && 
										dbgClient.stepLevel >= dbgClient.getStackDepth()) {
									dbgClient.pauseVM(currentLuaFunction.sourceName, currentLine_);
								}
							}
						}
					} finally {
						// The last line is tracked whether or not debugging is active
						lastLine_ = currentLine_;
					}
					//======================= For Debugging =========================//
				}

				// Most three-operand handlers take their arguments as a, c, b, so the field from
				// bits 23 to 32 comes before the one from bits 14 to 23. Keep this order when
				// adding a case.
				switch (op) {
				case 0: {
					// move takes field a and the field from bits 23 to 32.
					move(currentLuaFunction, Util.readBits(currentInstruction, 6, 14), Util.readBits(currentInstruction, 23, 32),
							cf);
					break;
				}
				case 1: {
					loadK(currentLuaFunction, Util.readBits(currentInstruction, 6, 14),
							Util.readBits(currentInstruction, 14, 32), cf);
					break;
				}
				case 2: {
					int a = Util.readBits(currentInstruction, 6, 14);
					int b = Util.readBits(currentInstruction, 14, 23);
					int c = Util.readBits(currentInstruction, 23, 32);
					loadBool(currentLuaFunction, a, c, b, cf);
					// A nonzero b skips the next instruction: this increment plus the one at the
					// end of the loop advance cf.ins by two.
					if (b != 0) cf.ins++;
					break;
				}
				case 3: {
					int a = Util.readBits(currentInstruction, 6, 14);
					int b = Util.readBits(currentInstruction, 14, 23);
					int c = Util.readBits(currentInstruction, 23, 32);
					loadNil(currentLuaFunction, a, c, b, cf);
					break;
				}
				case 4: {
					int a = Util.readBits(currentInstruction, 6, 14);
					int b = Util.readBits(currentInstruction, 23, 32);
					// getUpVal, setUpVal and closure receive the Function wrapper f rather than
					// currentLuaFunction.
					getUpVal(f, a, b, cf);
					break;
				}
				case 5: {
					int a = Util.readBits(currentInstruction, 6, 14);
					int b = Util.readBits(currentInstruction, 14, 32);
					getGlobal(currentLuaFunction, a, b, cf);
					break;
				}
				case 6: {
					int a = Util.readBits(currentInstruction, 6, 14);
					int b = Util.readBits(currentInstruction, 14, 23);
					int c = Util.readBits(currentInstruction, 23, 32);
					getTable(currentLuaFunction, a, c, b, cf);
					break;
				}
				case 7: {
					int a = Util.readBits(currentInstruction, 6, 14);
					int b = Util.readBits(currentInstruction, 14, 32);
					setGlobal(currentLuaFunction, a, b, cf);
					break;
				}
				case 8: {
					int a = Util.readBits(currentInstruction, 6, 14);
					int b = Util.readBits(currentInstruction, 23, 32);
					setUpVal(f, a, b, cf);
					break;
				}
				case 9: {
					int a = Util.readBits(currentInstruction, 6, 14);
					int b = Util.readBits(currentInstruction, 14, 23);
					int c = Util.readBits(currentInstruction, 23, 32);
					setTable(currentLuaFunction, a, c, b, cf);
					break;
				}
				case 10: {
					int a = Util.readBits(currentInstruction, 6, 14);
					int b = Util.readBits(currentInstruction, 14, 23);
					int c = Util.readBits(currentInstruction, 23, 32);
					newTable(currentLuaFunction, a, c, b, cf);
					break;
				}
				case 11: {
					int a = Util.readBits(currentInstruction, 6, 14);
					int b = Util.readBits(currentInstruction, 14, 23);
					int c = Util.readBits(currentInstruction, 23, 32);
					self(currentLuaFunction, a, c, b, cf);
					break;
				}
				case 12: {
					int a = Util.readBits(currentInstruction, 6, 14);
					int b = Util.readBits(currentInstruction, 14, 23);
					int c = Util.readBits(currentInstruction, 23, 32);
					add(currentLuaFunction, a, c, b, cf);
					break;
				}
				case 13: {
					int a = Util.readBits(currentInstruction, 6, 14);
					int b = Util.readBits(currentInstruction, 14, 23);
					int c = Util.readBits(currentInstruction, 23, 32);
					sub(currentLuaFunction, a, c, b, cf);
					break;
				}
				case 14: {
					int a = Util.readBits(currentInstruction, 6, 14);
					int b = Util.readBits(currentInstruction, 14, 23);
					int c = Util.readBits(currentInstruction, 23, 32);
					mul(currentLuaFunction, a, c, b, cf);
					break;
				}
				case 15: {
					int a = Util.readBits(currentInstruction, 6, 14);
					int b = Util.readBits(currentInstruction, 14, 23);
					int c = Util.readBits(currentInstruction, 23, 32);
					div(currentLuaFunction, a, c, b, cf);
					break;
				}
				case 16: {
					int a = Util.readBits(currentInstruction, 6, 14);
					int b = Util.readBits(currentInstruction, 14, 23);
					int c = Util.readBits(currentInstruction, 23, 32);
					mod(currentLuaFunction, a, c, b, cf);
					break;
				}
				case 17: {
					int a = Util.readBits(currentInstruction, 6, 14);
					int b = Util.readBits(currentInstruction, 14, 23);
					int c = Util.readBits(currentInstruction, 23, 32);
					pow(currentLuaFunction, a, c, b, cf);
					break;
				}
				case 18: {
					int a = Util.readBits(currentInstruction, 6, 14);
					int b = Util.readBits(currentInstruction, 14, 23);
					int c = Util.readBits(currentInstruction, 23, 32);
					unm(currentLuaFunction, a, c, b, cf);
					break;
				}
				case 19: {
					int a = Util.readBits(currentInstruction, 6, 14);
					int b = Util.readBits(currentInstruction, 14, 23);
					int c = Util.readBits(currentInstruction, 23, 32);
					not(currentLuaFunction, a, c, b, cf);
					break;
				}
				case 20: {
					int a = Util.readBits(currentInstruction, 6, 14);
					int b = Util.readBits(currentInstruction, 23, 32);
					len(currentLuaFunction, a, b, cf);
					break;
				}
				case 21: {
					int a = Util.readBits(currentInstruction, 6, 14);
					int b = Util.readBits(currentInstruction, 14, 23);
					int c = Util.readBits(currentInstruction, 23, 32);
					concat(currentLuaFunction, a, c, b, cf);
					break;
				}
				case 22: {
					int a = Util.readBits(currentInstruction, 6, 14);
					// The wide field is stored with a bias of 0x01FFFF, which subtracting it turns
					// into a signed offset. For example, a raw value of 0x020004 gives 5, 0x01FFFF
					// gives 0, and 0 gives -131071.
					int b = Util.readBits(currentInstruction, 14, 32) - 0x01FFFF;
					jmp(currentLuaFunction, a, b, cf);
					break;
				}
				case 23: {
					int a = Util.readBits(currentInstruction, 6, 14);
					int b = Util.readBits(currentInstruction, 14, 23);
					int c = Util.readBits(currentInstruction, 23, 32);
					eq(currentLuaFunction, a, c, b, cf);
					break;
				}
				case 24: {
					int a = Util.readBits(currentInstruction, 6, 14);
					int b = Util.readBits(currentInstruction, 14, 23);
					int c = Util.readBits(currentInstruction, 23, 32);
					lt(currentLuaFunction, a, c, b, cf);
					break;
				}
				case 25: {
					int a = Util.readBits(currentInstruction, 6, 14);
					int b = Util.readBits(currentInstruction, 14, 23);
					int c = Util.readBits(currentInstruction, 23, 32);
					le(currentLuaFunction, a, c, b, cf);
					break;
				}
				case 26: {
					int a = Util.readBits(currentInstruction, 6, 14);
					int b = Util.readBits(currentInstruction, 14, 23);
					int c = Util.readBits(currentInstruction, 23, 32);
					test(currentLuaFunction, a, c, b, cf);
					break;
				}
				case 27: {
					int a = Util.readBits(currentInstruction, 6, 14);
					int b = Util.readBits(currentInstruction, 14, 23);
					int c = Util.readBits(currentInstruction, 23, 32);
					testset(currentLuaFunction, a, c, b, cf);
					break;
				}
				case 28: {
					int a = Util.readBits(currentInstruction, 6, 14);
					int b = Util.readBits(currentInstruction, 14, 23);
					int c = Util.readBits(currentInstruction, 23, 32);
					call(currentLuaFunction, a, c, b, cf);
					break;
				}
				case 29: {
					int a = Util.readBits(currentInstruction, 6, 14);
					int b = Util.readBits(currentInstruction, 14, 23);
					int c = Util.readBits(currentInstruction, 23, 32);
					// The stack entry is removed only after tailCall returns, and its values are
					// returned directly without going through the loop's increment.
					Object [] retValues = tailCall(currentLuaFunction, a, c, b, cf);
					if (!dbgClient.inEvalMode()) {
						dbgClient.removeStackEntry();
					}
					return retValues;

				}
				case 30: {
					int a = Util.readBits(currentInstruction, 6, 14);
					int b = Util.readBits(currentInstruction, 23, 32);
					if (!dbgClient.inEvalMode()) {
						// Unlike opcode 29, the stack entry is removed before ret runs.
						dbgClient.removeStackEntry();
					}
					return ret(currentLuaFunction, a, b, cf);
				}
				case 31: {
					int a = Util.readBits(currentInstruction, 6, 14);
					int b = Util.readBits(currentInstruction, 14, 32) - 0x01FFFF;
					forloop(currentLuaFunction, a, b, cf);
					break;
				}
				case 32: {
					int a = Util.readBits(currentInstruction, 6, 14);
					int b = Util.readBits(currentInstruction, 14, 32) - 0x01FFFF;//b=b-131071; as 131071 = 2^17-1
					forprep(currentLuaFunction, a, b, cf);
					break;
				}
				case 33: {
					int a = Util.readBits(currentInstruction, 6, 14);
					int b = Util.readBits(currentInstruction, 14, 23);
					int c = Util.readBits(currentInstruction, 23, 32);
					tforloop(currentLuaFunction, a, c, b, cf);
					break;
				}
				case 34: {
					int a = Util.readBits(currentInstruction, 6, 14);
					int b = Util.readBits(currentInstruction, 14, 23);
					int c = Util.readBits(currentInstruction, 23, 32);
					// A b of 0 means the count is stored in the next instruction word. The
					// post-increment consumes that word, and the increment at the end of the loop
					// then steps past it.
					if (b == 0){
						b = currentLuaFunction.instructions[cf.ins++];
					}
					setList(currentLuaFunction, a, c, b, cf);
					break;
				}
				case 35:{
					int a = Util.readBits(currentInstruction, 6, 14);
					close(currentLuaFunction, a, cf);
					break;
				}
				case 36: {
					int a = Util.readBits(currentInstruction, 6, 14);
					int b = Util.readBits(currentInstruction, 14, 32);
					closure(f, currentLuaFunction, a, b, cf);
					break;
				}
				case 37: {
					int a = Util.readBits(currentInstruction, 6, 14);
					int b = Util.readBits(currentInstruction, 14, 23);
					int c = Util.readBits(currentInstruction, 23, 32);
					varArg(currentLuaFunction, a, c, b, cf);
					break;
				}
				default: {
					break;
				}
				}
				// This runs after every opcode that does not return, including the default case,
				// so an unknown opcode acts as a no-op.
				cf.ins++;
			}catch(Exception ex){
				//to send exception back to debugclient on exception occurrence
				exception = ex;
				// The loop breaks instead of letting the exception propagate, so the debug client
				// can be told about it first.
				break;
			}
		}
		// lastLine_ holds the line of the last non-jump instruction that had line info. It stays 0
		// when the function has no line numbers.
		if(exception != null){
			if (!dbgClient.inEvalMode()) {
				//to send exception info on exception occurrence
				dbgClient.sendExceptionInfo(exception, currentLuaFunction.sourceName,lastLine_);
			}
			// The same exception object is rethrown; in eval mode it is rethrown without being
			// reported.
			throw(exception);
		}

		// null means the instructions ran out without a return opcode.
		return null;// All instructions executed
	}

}
