/**
 * Runs compiled script bytecode for a ScriptEvent, and also holds three small helpers: an archive
 * entry-length lookup, an ASCII letter-or-digit test, and a quicksort over an int array that
 * carries a second array along. execute copies the event's arguments into fresh local arrays, then
 * loops fetching opcodes. Opcodes of 100 and above go to ModelLoader.dispatchByRange, and it
 * handles the rest itself against the shared int and string stacks in ShadeBuffer and ScriptStack.
 * Script calls and returns swap the current script, program counter and locals through ScriptFrame
 * records kept in ScriptState.frames. Every way out of the instruction loop, normal or failing,
 * drains ScriptState.pending, flushes ScriptCallbacks when ScriptState.dirty is set, and may log
 * an op-count warning.
 */
public class IntIntSorter {
	public static final int THIRTEEN = 13;
	static int counter;
	/**
	 * How many items the last item search found, stored encoded: the real count is
	 * resultCount * -46711549.
	 */
	static int resultCount;
	public static final int ONE = 1;

	/**
	 * Returns the length of the sub-index array stored for entryIndex, or 0 when the archive has
	 * no sub-index table, the index is at or past its end, or that slot is null. A negative
	 * entryIndex passes the bound check and throws ArrayIndexOutOfBoundsException.
	 */
	public static int getEntryLength(Archive archive, int entryIndex) {
		if (null != archive.subIndexes && entryIndex < archive.subIndexes.length
				&& archive.subIndexes[entryIndex] != null) {
			return archive.subIndexes[entryIndex].length;
		} else {
			return 0;
		}
	}

	IntIntSorter() {
	}

	/**
	 * Runs script from its first instruction, with event supplying the arguments. maxOps is the
	 * hard op budget and warnOps the threshold for a warning log, and both are first raised to the
	 * minimums in ClientSettings.instance. Going over the budget ends the run with a logged error
	 * instead of throwing to the caller. RuntimeExceptions that reach the outer handler are
	 * wrapped by ErrorWrapper, while Errors pass through unchanged.
	 */
	static void execute(ScriptEvent event, ScriptDefinition script, int maxOps, int warnOps, byte unused) {
		// The script is prepared before anything reads its opcodes, and the call and return
		// opcodes below repeat this for each script they switch to.
		client.prepareScript(script);
		if (ClientSettings.instance.minScriptOps > maxOps) {
			maxOps = ClientSettings.instance.minScriptOps;
		}
		// A warnOps of zero or less is kept as is. That turns off the op-count warning at the end,
		// because every warning check requires warnLimit > 0.
		if (warnOps > 0 && ClientSettings.instance.minScriptWarnOps > warnOps) {
			warnOps = ClientSettings.instance.minScriptWarnOps;
		}
		int warnLimit = warnOps;
		int opLimit = maxOps;
		ScriptDefinition currentScript = script;
		ScriptEvent scriptEvent = event;
		int guard = 31;
		try {
			Object[] args = scriptEvent.args;
			// The stacks, program counter, frame depth, dirty flag and op count are static shared
			// state. Resetting them here means each call starts from empty stacks and depth 0,
			// whatever an earlier run left behind.
			ShadeBuffer.intStackSize = 0;
			ScriptStack.objectStackSize = 0;
			client.scriptPc = -1;
			// runOps is the program counter. It starts at -1 because the fetch loop increments
			// before reading, so the first opcode read is at index 0.
			int runOps = -1;
			int[] opcodes = currentScript.opcodes;
			int[] operands = currentScript.intValues;
			int opcode = -1;
			ScriptState.frameDepth = 0;
			ScriptState.dirty = false;
			int failed = 0;
			ScriptState.opCount = 0;
			// Three labeled blocks pick the cleanup path. Leaving halted means dispatchByRange
			// returned 0, leaving finished means a return at depth 0, and leaving aborted means
			// the Exception handler logged a failure. Each path runs the same cleanup steps after
			// its block.
			aborted: {
				finished: {
					halted: {
						try {
							try {
								// Local arrays are sized from the script header fields scaled by
								// fixed constants, and the loop below fills them from the event
								// arguments.
								ScriptLocals.ints = new int[currentScript.headerA * 1797357531];
								int intIndex = 0;
								ScriptState.objVars = new Object[currentScript.headerB * 814391737];
								int objIndex = 0;

								// Sentinel integer arguments are replaced by values taken from the event.
								for (int argIndex = 1; argIndex < args.length; ++argIndex) {
									if (guard == 5) {
										throw new IllegalStateException();
									}

									if (args[argIndex] instanceof Integer) {
										if (guard == 5) {
											return;
										}

										Integer value = (Integer) args[argIndex];
										// Values from Integer.MIN_VALUE + 1 up to
										// Integer.MIN_VALUE + 10 are placeholders, each replaced
										// by a field of the event scaled by a constant. The checks
										// are separate ifs, not else-ifs, so a replacement that
										// happens to equal a later placeholder is replaced again.
										if (value.intValue() == -2147483647) {
											if (guard == 5) {
												throw new IllegalStateException();
											}

											value = Integer
													.valueOf(-16830371 * scriptEvent.mouseX);
										}

										if (value.intValue() == -2147483646) {
											if (guard == 5) {
												throw new IllegalStateException();
											}

											value = Integer.valueOf(718756911 * scriptEvent.mouseY);
										}

										if (-2147483645 == value.intValue()) {
											if (guard == 5) {
												throw new IllegalStateException();
											}

											// With no source component this placeholder becomes
											// -1.
											value = Integer
													.valueOf(scriptEvent.source != null ? -852378921 * scriptEvent.source.id : -1);
										}

										if (value.intValue() == -2147483644) {
											value = Integer.valueOf(1368322837 * scriptEvent.index);
										}

										if (value.intValue() == -2147483643) {
											if (guard == 5) {
												throw new IllegalStateException();
											}

											Integer buttonKey;
											if (scriptEvent.source != null) {
												if (guard == 5) {
													throw new IllegalStateException();
												}

												// With no source component the child-index
												// placeholder also becomes -1.
												buttonKey = Integer
														.valueOf(-217986249 * scriptEvent.source.childIndex);
											} else {
												buttonKey = Integer.valueOf(-1);
											}

											value = buttonKey;
										}

										if (-2147483642 == value.intValue()) {
											if (guard == 5) {
												return;
											}

											Integer dragId;
											// When the event has no drag-source component, both
											// drag placeholders become -1.
											if (null != scriptEvent.mouseDragObjectInvokerIfInventory) {
												if (guard == 5) {
													throw new IllegalStateException();
												}

												dragId = Integer.valueOf(-852378921 * scriptEvent.mouseDragObjectInvokerIfInventory.id);
											} else {
												dragId = Integer.valueOf(-1);
											}

											value = dragId;
										}

										if (-2147483641 == value.intValue()) {
											if (guard == 5) {
												return;
											}

											Integer dragKey;
											if (scriptEvent.mouseDragObjectInvokerIfInventory != null) {
												if (guard == 5) {
													return;
												}

												dragKey = Integer.valueOf(-217986249 * scriptEvent.mouseDragObjectInvokerIfInventory.childIndex);
											} else {
												dragKey = Integer.valueOf(-1);
											}

											value = dragKey;
										}

										if (value.intValue() == -2147483640) {
											if (guard == 5) {
												throw new IllegalStateException();
											}

											value = Integer.valueOf(-163423073 * scriptEvent.keyCode);
										}

										if (-2147483639 == value.intValue()) {
											if (guard == 5) {
												return;
											}

											value = Integer.valueOf(scriptEvent.keyChar * 595835473);
										}

										if (value.intValue() == -2147483638) {
											if (guard == 5) {
												return;
											}

											value = Integer.valueOf(scriptEvent.kind * -1604733201);
										}

										ScriptLocals.ints[intIndex++] = value.intValue();
									} else if (args[argIndex] instanceof String) {
										if (guard == 5) {
											throw new IllegalStateException();
										}

										String text = (String) args[argIndex];
										// The literal "event_opbase" is swapped for the event's
										// text, and other strings are stored unchanged.
										if (text.equals("event_opbase")) {
											if (guard == 5) {
												throw new IllegalStateException();
											}

											text = scriptEvent.text;
										}

										ScriptState.objVars[objIndex++] = text;
									} else if (args[argIndex] instanceof TypedArray) {
										if (guard == 5) {
											throw new IllegalStateException();
										}

										ScriptState.objVars[objIndex++] = args[argIndex];
									}
								}

								ScriptRuntime.callDepth = 1631990931 * scriptEvent.depth;

								while (true) {
									// The op counter is bumped once per loop iteration, so each
									// executed instruction counts one and skipped opcodes count
									// nothing. Once the scaled count passes opLimit, this
									// RuntimeException is caught by the Exception handler below
									// and logged as an abort.
									ScriptState.opCount += 521359399;
									if (222371735 * ScriptState.opCount > opLimit) {
										if (guard == 5) {
											throw new IllegalStateException();
										}

										throw new RuntimeException();
									}

									// Advances the program counter, publishes it in
									// client.scriptPc, and keeps advancing past any opcode
									// client.skipOpcode accepts. Running past the end of opcodes
									// throws ArrayIndexOutOfBoundsException, which also aborts.
									do {
										++runOps;
										client.scriptPc = runOps;
										opcode = opcodes[runOps];
									}
									while (client.skipOpcode(opcode));

									// hasOperand is true only when intValues at this pc is exactly
									// 1. Status 0 ends the script normally, 2 aborts via
									// IllegalStateException, and any other status continues with
									// the next instruction.
									if (opcode >= 100) {
										boolean hasOperand;
										if (currentScript.intValues[runOps] == 1) {
											if (guard == 5) {
												return;
											}

											hasOperand = true;
										} else {
											hasOperand = false;
										}

										int status = ModelLoader.dispatchByRange(opcode, currentScript, hasOperand, (byte) 0);
										switch (status) {
											case 0:
												break halted;
											case 2:
												throw new IllegalStateException();
										}
									} else {
										if (guard == 5) {
											throw new IllegalStateException();
										}

										if (opcode == 0) {
											if (guard == 5) {
												throw new IllegalStateException();
											}

											// This is the push pattern used throughout: the stored
											// size is raised by one step, and the slot written is
											// the new size scaled by -1006641339, minus one. Pops
											// lower the size first and read the slot at the new
											// scaled size.
											ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = operands[runOps];
										} else if (1 == opcode) {
											int varpId = operands[runOps];
											// Opcode 1 pushes the varp value at the operand id.
											// Opcode 2 pops into that varp and then notifies
											// client.onVarpChanged and VarpListeners, in that
											// order, after the new value is stored.
											ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = ClientVarps.values[varpId];
										} else if (opcode == 2) {
											int varpId = operands[runOps];
											ClientVarps.values[varpId] = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
											client.onVarpChanged(varpId);
											VarpListeners.notifyVarp(varpId, (byte) -43);
										} else if (3 == opcode) {
											if (guard == 5) {
												throw new IllegalStateException();
											}

											// Opcode 3 pushes the string constant at this pc. On
											// the string stack, subtracting 613264871 from the
											// size is a push and subtracting -613264871 is a pop.
											ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = currentScript.stringValues[runOps];
										} else if (6 == opcode) {
											if (guard == 5) {
												throw new IllegalStateException();
											}

											// The operand is an offset from this pc, and the
											// loop's increment adds one more. So at pc 10 with
											// operand 4, the next instruction runs at 15.
											runOps += operands[runOps];
											client.scriptPc = runOps;
										} else if (opcode == 7) {
											if (guard == 5) {
												throw new IllegalStateException();
											}

											// Pops two ints at once: 2 × 2011880333 wraps to
											// -271206630, so subtracting -271206630 is two pop
											// steps. The earlier-pushed value sits at the new
											// scaled size and the later one just above it. Opcode
											// 7 branches when they differ.
											ShadeBuffer.intStackSize -= -271206630;
											if (ScriptStack.intStack[1 + -1006641339 * ShadeBuffer.intStackSize] != ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize]) {
												if (guard == 5) {
													throw new IllegalStateException();
												}

												runOps += operands[runOps];
												client.scriptPc = runOps;
											}
										} else if (opcode == 8) {
											if (guard == 5) {
												throw new IllegalStateException();
											}

											ShadeBuffer.intStackSize -= -271206630;
											// Opcode 8 branches when the two popped values are
											// equal.
											if (ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize] == ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize + 1]) {
												if (guard == 5) {
													throw new IllegalStateException();
												}

												runOps += operands[runOps];
												client.scriptPc = runOps;
											}
										} else if (opcode == 9) {
											if (guard == 5) {
												throw new IllegalStateException();
											}

											ShadeBuffer.intStackSize -= -271206630;
											// Opcode 9 branches when the earlier-pushed value is
											// less than the later one. Opcodes 10, 31 and 32 below
											// use >, <= and >= in the same order. Example: push 3,
											// push 7, then opcode 9 jumps.
											if (ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize] < ScriptStack.intStack[1
													+ -1006641339 * ShadeBuffer.intStackSize]) {
												if (guard == 5) {
													throw new IllegalStateException();
												}

												runOps += operands[runOps];
												client.scriptPc = runOps;
											}
										} else if (opcode == 10) {
											if (guard == 5) {
												return;
											}

											ShadeBuffer.intStackSize -= -271206630;
											if (ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize] > ScriptStack.intStack[1
													+ -1006641339 * ShadeBuffer.intStackSize]) {
												if (guard == 5) {
													throw new IllegalStateException();
												}

												runOps += operands[runOps];
												client.scriptPc = runOps;
											}
										} else if (opcode == 21) {
											// At depth 0 there is no caller, so the script
											// finishes and leaves through the finished block.
											if (0 == 1141760993 * ScriptState.frameDepth) {
												if (guard == 5) {
													throw new IllegalStateException();
												}

												break finished;
											} else {
												// Return to the calling script's frame.
												ScriptFrame frame = ScriptState.frames[(ScriptState.frameDepth -= -1528192991) * 1141760993];
												ScriptDefinition callerScript = frame.script;
												client.prepareScript(callerScript);
												currentScript = callerScript;
												opcodes = currentScript.opcodes;
												operands = currentScript.intValues;
												runOps = client.scriptPc = -540892599 * frame.pc;
												ScriptLocals.ints = frame.intLocals;
												ScriptState.objVars = frame.objLocals;
											}
										} else if (25 == opcode) {
											if (guard == 5) {
												throw new IllegalStateException();
											}

											// Opcode 25 pushes the varbit value read for the
											// operand id, and opcode 27 pops a value and writes it
											// to that varbit.
											int varbitId = operands[runOps];
											ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = VarbitReader.read(varbitId,
													-973859601);
										} else if (opcode == 27) {
											if (guard == 5) {
												throw new IllegalStateException();
											}

											int varbitId = operands[runOps];
											VarbitWriter.write(varbitId,
													ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333)
															* -1006641339], -613264871);
										} else if (opcode == 31) {
											if (guard == 5) {
												return;
											}

											ShadeBuffer.intStackSize -= -271206630;
											if (ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize] <= ScriptStack.intStack[1
													+ -1006641339 * ShadeBuffer.intStackSize]) {
												if (guard == 5) {
													throw new IllegalStateException();
												}

												runOps += operands[runOps];
												client.scriptPc = runOps;
											}
										} else if (opcode == 32) {
											ShadeBuffer.intStackSize -= -271206630;
											if (ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize] >= ScriptStack.intStack[1
													+ ShadeBuffer.intStackSize * -1006641339]) {
												if (guard == 5) {
													return;
												}

												runOps += operands[runOps];
												client.scriptPc = runOps;
											}
										} else if (33 == opcode) {
											if (guard == 5) {
												return;
											}

											// Opcodes 33 and 34 load and store the int local whose
											// index is the operand. Opcodes 35 and 36 do the same
											// for object locals through the string stack.
											ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = ScriptLocals.ints[operands[runOps]];
										} else if (34 == opcode) {
											if (guard == 5) {
												throw new IllegalStateException();
											}

											ScriptLocals.ints[operands[runOps]] = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333)
													* -1006641339];
										} else if (35 == opcode) {
											if (guard == 5) {
												throw new IllegalStateException();
											}

											ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025
													- 1] = ScriptState.objVars[operands[runOps]];
										} else if (36 == opcode) {
											if (guard == 5) {
												return;
											}

											ScriptState.objVars[operands[runOps]] = ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871)
													* 1771498025];
										} else if (37 == opcode) {
											if (guard == 5) {
												throw new IllegalStateException();
											}

											int count = operands[runOps];
											ScriptStack.objectStackSize -= count * -613264871;
											// Opcode 37 pops count strings at once and pushes one
											// joined string. Example: with 5 strings and count 3,
											// the size drops to 2, TextUtil.concat gets base index
											// 2 and count 3, and the result is pushed at slot 2,
											// leaving a size of 3.
											String joined = TextUtil.concat(ScriptStack.stringStack, 1771498025 * ScriptStack.objectStackSize, count, 1446240292);
											ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = joined;
										} else if (opcode == 38) {
											// Opcodes 38 and 39 discard the top int and the top
											// string.
											ShadeBuffer.intStackSize -= 2011880333;
										} else if (opcode == 39) {
											if (guard == 5) {
												throw new IllegalStateException();
											}

											ScriptStack.objectStackSize -= -613264871;
										} else if (40 == opcode) {
											// A call made when 50 frames are already saved is
											// refused with a RuntimeException, which the Exception
											// handler logs as an abort.
											if (50 == 1141760993 * ScriptState.frameDepth) {
												if (guard == 5) {
													throw new IllegalStateException();
												}

												throw new RuntimeException();
											}

											// Call another script: copy its arguments off the stacks and push the current frame.
											ScriptDefinition callee = ComponentLoader.load(operands[runOps], 546215402);
											// The scaled headerC and headerD give how many ints
											// and objects to copy from the tops of the two stacks.
											// The deepest argument lands in local 0, and a count
											// of zero copies nothing.
											int[] calleeInts = new int[callee.headerA * 1797357531];
											Object[] calleeObjs = new Object[814391737 * callee.headerB];
											if (-1207287197 * callee.headerC >= 0) {
												System.arraycopy(ScriptStack.intStack, 0 + (-1006641339 * ShadeBuffer.intStackSize
														- callee.headerC * -1207287197), calleeInts, 0,
														-1207287197 * callee.headerC);
											}

											if (562338133 * callee.headerD >= 0) {
												if (guard == 5) {
													throw new IllegalStateException();
												}

												System.arraycopy(ScriptStack.stringStack, 0 + (1771498025 * ScriptStack.objectStackSize
														- 562338133 * callee.headerD), calleeObjs, 0,
														562338133 * callee.headerD);
											}

											// Both stack sizes are then lowered by amounts
											// computed from the same header fields, before the
											// frame is saved.
											ShadeBuffer.intStackSize -= callee.headerC * -672185977;
											ScriptStack.objectStackSize -= -1108724915 * callee.headerD;
											// The frame keeps the caller's script, scaled pc and
											// local arrays. The depth is raised before the slot
											// index is taken, so the frame lands at the new depth
											// minus one.
											ScriptFrame frame = new ScriptFrame();
											frame.script = currentScript;
											frame.pc = -1799426055 * runOps;
											frame.intLocals = ScriptLocals.ints;
											frame.objLocals = ScriptState.objVars;
											ScriptState.frames[(ScriptState.frameDepth -= 1528192991) * 1141760993 - 1] = frame;
											client.prepareScript(callee);
											currentScript = callee;
											opcodes = currentScript.opcodes;
											operands = currentScript.intValues;
											client.scriptPc = -1;
											// Starting the callee at pc -1 makes the next fetch
											// read its opcode at index 0.
											runOps = -1;
											ScriptLocals.ints = calleeInts;
											ScriptState.objVars = calleeObjs;
										} else if (opcode == 42) {
											if (guard == 5) {
												throw new IllegalStateException();
											}

											// Opcode 42 pushes the int stored in
											// BlockFlags.sharedCache under the operand id, and
											// opcode 43 pops a value and stores it there.
											ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = BlockFlags.sharedCache.getIntChecked(operands[runOps],
													(short) -20224);
										} else if (43 == opcode) {
											int varcId = operands[runOps];
											BlockFlags.sharedCache.putInt(varcId,
													ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339], -333896370);
										} else if (44 == opcode) {
											if (guard == 5) {
												return;
											}

											// Operand holds the array id in the high half and the element type in the low half.
											int arrayId = operands[runOps] >> 16;
											int elementType = operands[runOps] & '\uffff';
											int size = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
											if (size >= 0) {
												if (guard == 5) {
													throw new IllegalStateException();
												}

												if (size <= 5000) {
													if (115 == elementType) {
														if (guard == 5) {
															throw new IllegalStateException();
														}

														ScriptState.objVars[arrayId] = new TypedArray(Constants.STRING, "", size, size);
														continue;
													}

													if (elementType != 105) {
														if (guard == 5) {
															throw new IllegalStateException();
														}

														if (49 != elementType) {
															ScriptState.objVars[arrayId] = new TypedArray(Constants.INTEGER, Integer.valueOf(-1), size, size);
															continue;
														}
													}

													ScriptState.objVars[arrayId] = new TypedArray(Constants.INTEGER,
															Integer.valueOf(0), size, size);
													continue;
												}

												if (guard == 5) {
													throw new IllegalStateException();
												}
											}

											throw new RuntimeException();
										} else if (45 == opcode) {
											if (guard == 5) {
												throw new IllegalStateException();
											}

											// Opcode 45 pops an index and checks it with
											// StateUtil.checkRange. It then pushes the element
											// onto the int stack for integer arrays, or onto the
											// string stack for the others.
											TypedArray array = ArrayResolver.resolve(operands[runOps], ScriptState.objVars[operands[runOps]], 540851298);
											int index = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
											StateUtil.checkRange(array, index, 2133433682);
											if (Constants.INTEGER == array.type) {
												ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339
														- 1] = (array.getIntsAt(1192999187))[index];
											} else {
												ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025
														- 1] = (array
																.getObjectsAt(-1594908172))[index];
											}
										} else if (46 == opcode) {
											if (guard == 5) {
												throw new IllegalStateException();
											}

											TypedArray array = ArrayResolver.resolve(operands[runOps], ScriptState.objVars[operands[runOps]], 540851298);
											// Opcode 46 writes an element, and arrays not marked
											// mutable abort with a RuntimeException.
											if (!array.mutable) {
												if (guard == 5) {
													throw new IllegalStateException();
												}

												throw new RuntimeException();
											}

											if (Constants.INTEGER == array.type) {
												if (guard == 5) {
													throw new IllegalStateException();
												}

												// For integer arrays two ints are popped: the deeper
												// one is the index and the top one is the value
												// stored.
												ShadeBuffer.intStackSize -= -271206630;
												int index = ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize];
												StateUtil.checkRange(array, index, 1819248189);
												(array.getIntsAt(1192999187))[index] = ScriptStack.intStack[1
														+ ShadeBuffer.intStackSize * -1006641339];
											} else {
												// For other arrays the index comes from the int
												// stack and the value from the string stack.
												int index = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
												StateUtil.checkRange(array, index, 1940855093);
												(array.getObjectsAt(-1464465322))[index] = ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871)
														* 1771498025];
											}
										} else if (opcode == 49) {
											if (guard == 5) {
												throw new IllegalStateException();
											}

											// Opcode 49 pushes the string held in the shared cache
											// under the operand id.
											String varcText = VarStore.getStringOf(BlockFlags.sharedCache, operands[runOps], (byte) -81);
											ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = varcText;
										} else if (50 == opcode) {
											if (guard == 5) {
												throw new IllegalStateException();
											}

											// Opcode 50 pops into that cache entry. A non-String
											// on top throws ClassCastException, which aborts.
											BlockFlags.sharedCache.putString(operands[runOps], (String) ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871)
													* 1771498025], 1284760077);
										} else if (60 == opcode) {
											if (guard == 5) {
												return;
											}

											// The popped key is looked up in the table the operand
											// selects. A hit jumps by the entry's value as a
											// relative offset, and a miss falls through to the
											// next instruction.
											ScriptKey switchCase = (ScriptKey) NodeTable.lookup(currentScript.tables[operands[runOps]],
													ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339]);
											if (null != switchCase) {
												if (guard == 5) {
													throw new IllegalStateException();
												}

												runOps += switchCase.value;
												client.scriptPc = runOps;
											}
										} else if (opcode == 63) {
											// Opcode 63 pushes null onto the string stack.
											ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = null;
										} else if (opcode == 74) {
											if (guard == 5) {
												return;
											}

											// Opcodes 74 and 76 push the lookup result for the
											// operand key, or -1 when the table has no entry.
											Integer found = LookupTables.byKey.find(operands[runOps],
													1412765109);
											if (null == found) {
												if (guard == 5) {
													throw new IllegalStateException();
												}

												ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333)
														* -1006641339 - 1] = -1;
											} else {
												ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333)
														* -1006641339 - 1] = found.intValue();
											}
										} else {
											// Any other opcode below 100 throws
											// IllegalStateException, which aborts the script.
											if (opcode != 76) {
												throw new IllegalStateException();
											}

											if (guard == 5) {
												return;
											}

											Integer found = ValueTables.byId.lookup(operands[runOps],
													-2128020279);
											if (null == found) {
												if (guard == 5) {
													throw new IllegalStateException();
												}

												ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339
														- 1] = -1;
											} else {
												ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339
														- 1] = found.intValue();
											}
										}
									}
								}
							} catch (Exception e) {
								// Setting failed to 1 keeps the cleanup from logging the op-count
								// warning. The message lists the current script's name, then each
								// caller's name from the innermost frame outward, then the last
								// opcode fetched, and goes to ErrorLog.report with the exception.
								failed = 1;
								StringBuilder message = new StringBuilder(30);
								message.append("").append(currentScript.name)
										.append(" ");

								for (int depth = 1141760993 * ScriptState.frameDepth - 1; depth >= 0; --depth) {
									if (guard == 5) {
										throw new IllegalStateException();
									}

									message.append("").append(
											ScriptState.frames[depth].script.name)
											.append(" ");
								}

								message.append("").append(opcode);
								ErrorLog.report(message.toString(), e, -1418695126);
								break aborted;
							}
						} catch (Throwable e) {
							// Throwables the Exception handler does not absorb, such as Errors or
							// failures inside that handler, still get the same cleanup before
							// being rethrown. The pending queue is drained first-in first-out, and
							// each entry is dispatched with its kind, source, message, target and
							// an empty string.
							while (!ScriptState.pending.isEmpty()) {
								if (guard == 5) {
									throw new IllegalStateException();
								}

								QueuedEntry entry = (QueuedEntry) ScriptState.pending
										.remove(0);
								EntryDispatcher.dispatch(QueuedEntry.getKind(entry, -1399233263),
										QueuedEntry.getSource(entry, -781841929),
										QueuedEntry.getMessage(entry, -2045203339),
										entry.getTarget((byte) 87), "",
										(byte) 1);
							}

							if (ScriptState.dirty) {
								ScriptState.dirty = false;
								ScriptCallbacks.flush(615696011);
							}

							// Here failed is still 0 when an Error escaped the loop, so the
							// warning can be logged before the rethrow.
							if (failed == 0 && warnLimit > 0) {
								if (guard == 5) {
									throw new IllegalStateException();
								}

								if (ScriptState.opCount * 222371735 >= warnLimit) {
									if (guard == 5) {
										throw new IllegalStateException();
									}

									ErrorLog.report((new StringBuilder())
											.append("Warning: Script ")
											.append(currentScript.name)
											.append(" finished at op count ")
											.append(222371735 * ScriptState.opCount)
											.append(" of max ").append(opLimit)
											.toString(), null, -2125007680);
								}
							}

							throw e;
						}
					}

					// This is the cleanup after dispatchByRange halted the script. Pending entries
					// are dispatched in order, callbacks are flushed when dirty, and the warning
					// is logged when the op count reached warnLimit.
					while (!ScriptState.pending.isEmpty()) {
						if (guard == 5) {
							return;
						}

						QueuedEntry entry = (QueuedEntry) ScriptState.pending.remove(0);
						EntryDispatcher.dispatch(QueuedEntry.getKind(entry, -655188411),
								QueuedEntry.getSource(entry, -781841929),
								QueuedEntry.getMessage(entry, -494785629),
								entry.getTarget((byte) 104), "", (byte) 1);
					}

					if (ScriptState.dirty) {
						if (guard == 5) {
							throw new IllegalStateException();
						}

						ScriptState.dirty = false;
						ScriptCallbacks.flush(615696011);
					}

					if (failed == 0) {
						if (guard == 5) {
							throw new IllegalStateException();
						}

						if (warnLimit > 0) {
							if (guard == 5) {
								throw new IllegalStateException();
							}

							if (ScriptState.opCount * 222371735 >= warnLimit) {
								ErrorLog.report((new StringBuilder()).append("Warning: Script ").append(currentScript.name).append(" finished at op count ").append(222371735 * ScriptState.opCount).append(" of max ").append(opLimit).toString(), null, -1738836208);
							}
							return;
						}
					}
					return;
				}

				// This is the cleanup after a return at depth 0, with the same steps as above.
				while (!ScriptState.pending.isEmpty()) {
					if (guard == 5) {
						return;
					}

					QueuedEntry entry = (QueuedEntry) ScriptState.pending.remove(0);
					EntryDispatcher.dispatch(QueuedEntry.getKind(entry, -1699079956), QueuedEntry.getSource(entry, -781841929), QueuedEntry.getMessage(entry, -1930830858), entry.getTarget((byte) 20), "", (byte) 1);
				}

				if (ScriptState.dirty) {
					ScriptState.dirty = false;
					ScriptCallbacks.flush(615696011);
				}

				if (failed == 0) {
					if (guard == 5) {
						throw new IllegalStateException();
					}

					if (warnLimit > 0 && guard != 5 && ScriptState.opCount * 222371735 >= warnLimit && guard != 5) {
						ErrorLog.report((new StringBuilder()).append("Warning: Script ").append(currentScript.name).append(" finished at op count ").append(222371735 * ScriptState.opCount).append(" of max ").append(opLimit).toString(), null, -1865950428);
						return;
					}
				}
				return;
			}

			// This is the cleanup after a logged abort.
			while (!ScriptState.pending.isEmpty()) {
				if (guard == 5) {
					throw new IllegalStateException();
				}

				QueuedEntry entry = (QueuedEntry) ScriptState.pending.remove(0);
				EntryDispatcher.dispatch(QueuedEntry.getKind(entry, -1722696081), QueuedEntry.getSource(entry, -781841929), QueuedEntry.getMessage(entry, 1301698908), entry.getTarget((byte) 94), "", (byte) 1);
			}

			if (ScriptState.dirty) {
				if (guard == 5) {
					throw new IllegalStateException();
				}

				ScriptState.dirty = false;
				ScriptCallbacks.flush(615696011);
			}

			if (failed == 0) {
				if (guard == 5) {
					throw new IllegalStateException();
				}

				if (warnLimit > 0 && guard != 5 && ScriptState.opCount * 222371735 >= warnLimit) {
					if (guard == 5) {
						throw new IllegalStateException();
					}

					ErrorLog.report((new StringBuilder()).append("Warning: Script ").append(currentScript.name).append(" finished at op count ").append(222371735 * ScriptState.opCount).append(" of max ").append(opLimit).toString(), null, -1513718241);
				}
			}
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, (new StringBuilder()).append("jq.at(")
					.append(')').toString());
		}
	}

	/**
	 * Returns true only for ASCII digits and unaccented letters in either case. Every other char
	 * gives false, including '_' (95), which lies between 'Z' and 'a'. A guard of -1140347554
	 * makes every char from '0' upward throw IllegalStateException, wrapped by ErrorWrapper.
	 */
	public static boolean isAlphanumeric(char ch, int guard) {
		try {
			if (ch >= '0') {
				if (guard == -1140347554) {
					throw new IllegalStateException();
				}

				if (ch <= '9') {
					return true;
				}

				if (guard == -1140347554) {
					throw new IllegalStateException();
				}
			}

			if (ch >= 'A') {
				if (guard == -1140347554) {
					throw new IllegalStateException();
				}

				if (ch <= 'Z') {
					return true;
				}

				if (guard == -1140347554) {
					throw new IllegalStateException();
				}
			}

			if (ch < 'a' || ch > 'z') {
				return false;
			} else {
				if (guard == -1140347554) {
					throw new IllegalStateException();
				}

				return true;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, (new StringBuilder())
					.append("jq.ai(")
					.append(')').toString());
		}
	}

	/**
	 * Sorts arr[start..end], both ends inclusive, in ascending order by quicksort, applying every
	 * swap to arr2 as well so paired values stay aligned; arr2 must cover the same indices.
	 * Nothing happens when start >= end or guard is 1991209916 or less, and the recursive calls
	 * pass guards above that.
	 */
	public static void sort(int[] arr, int[] arr2, int start, int end, int guard) {
		try {
			if (start < end) {
				if (guard <= 1991209916) {
					return;
				}

				// The middle element becomes the pivot and is parked at end while the rest is
				// partitioned.
				int mid = (end + start) / 2;
				int index = start;
				int swap = arr[mid];
				arr[mid] = arr[end];
				arr[end] = swap;
				int swapVal = arr2[mid];
				arr2[mid] = arr2[end];
				arr2[end] = swapVal;

				int mask;
				// Ties alternate sides: an element equal to the pivot counts as smaller at odd
				// indices, because (i & 1) adds one to the bound. Example: with pivot 5, arr[3] =
				// 5 is below 5 + 1 and moves left, while arr[4] = 5 is not below 5 + 0 and stays
				// right. A pivot of Integer.MAX_VALUE uses mask 0, since MAX_VALUE + 1 would wrap
				// negative.
				if (swap == Integer.MAX_VALUE) {
					if (guard <= 1991209916) {
						throw new IllegalStateException();
					}

					mask = 0;
				} else {
					mask = 1;
				}

				for (int i = start; i < end; ++i) {
					if (arr[i] < (i & mask) + swap) {
						if (guard <= 1991209916) {
							throw new IllegalStateException();
						}

						int temp = arr[i];
						arr[i] = arr[index];
						arr[index] = temp;
						int tempVal = arr2[i];
						arr2[i] = arr2[index];
						arr2[index++] = tempVal;
					}
				}

				// The pivot moves into index, the first slot not taken by smaller elements, and
				// then the two sides recurse without it.
				arr[end] = arr[index];
				arr[index] = swap;
				arr2[end] = arr2[index];
				arr2[index] = swapVal;
				sort(arr, arr2, start, index - 1, 2034106729);
				sort(arr, arr2, index + 1, end, 2006587706);
			}
		} catch (RuntimeException e) {
			// Any RuntimeException from the sort, such as an index past the end of either array,
			// is wrapped by ErrorWrapper with a context tag.
			throw ErrorWrapper.wrapWithContext(e, (new StringBuilder())
					.append("jq.ao(").append(')')
					.toString());
		}
	}
}
