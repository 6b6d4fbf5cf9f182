/**
 * Executes script opcodes 8000 to 8029, which create, query and reshape TypedArray values, and
 * holds a few static helpers. Operands come from the shared ScriptStack.intStack and
 * ScriptStack.stringStack, which also holds TypedArray objects. They are indexed through
 * ShadeBuffer.intStackSize and ScriptStack.objectStackSize: each branch moves those counters,
 * reads its operands, calls a helper and writes any result back through the same counters. execute
 * returns 1 when it handled the opcode and 2 otherwise. init copies archives, a flag and a
 * renderer into static fields of other classes, computeLevel maps a value to a band index, and
 * renderFrame forwards to ScriptRenderer with the shared scene.
 */
public class ScriptOps8000 extends DefinitionBase {

	static final int OPCODE_STEP = 3;

	/**
	 * Created once when the class loads with the argument 64, and shared through a public static
	 * field, so every user sees the same instance.
	 */
	public static LruCache cache = new LruCache(64);

	public static final int SCRIPT_LIMIT = 57;

	/**
	 * The counters are static and shared, so each branch must leave both consistent for the next
	 * instruction. A RuntimeException thrown partway through a branch escapes after some counters
	 * may already have moved. Opcodes outside 8000 to 8029 touch nothing and return 2.
	 */
	static int execute(int opcode, ScriptDefinition def, boolean flag, int arg) {
		try {
			// Reads the two arrays from adjacent object slots. The one at the lower slot is sorted;
			// the other is not checked, may be null, and has its elements moved the same way.
			if (opcode == 8000) {
				// Lowering the counter first means both reads below use the new position, with the
				// two arrays at offsets 0 and 1 from it.
				ScriptStack.objectStackSize -= -1226529742;
				ArrayUtils.sortWith(
						Bits.requireTypedArray(ScriptStack.stringStack[ScriptStack.objectStackSize * 1771498025], null,
								650035798),
						(TypedArray) ScriptStack.stringStack[1771498025 * ScriptStack.objectStackSize + 1]);
				return 1;
			}
			if (opcode == 8001) {
				// start and end are taken from offsets 0 and 1 after this drop. The array is read
				// after the object counter is lowered inside the index expression, so ints and
				// objects are consumed independently.
				ShadeBuffer.intStackSize -= -271206630;
				int start = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339];
				int end = ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize + 1];
				BlockFlags.dispatchTarget(
						Bits.requireTypedArray(
								ScriptStack.stringStack[1771498025 * (ScriptStack.objectStackSize -= -613264871)], null,
								1492645026),
						start, end, 956583818);
				return 1;
			}
			// Pushes 1 when the object slot holds null and 0 otherwise; the slot is cast directly,
			// not passed through requireTypedArray.
			if (8002 == opcode) {
				if (arg == -848890249) {
					throw new IllegalStateException();
				}
				TypedArray array = (TypedArray) ScriptStack.stringStack[1771498025
						* (ScriptStack.objectStackSize -= -613264871)];
				// The int counter is raised before the write, and the value goes one below the new
				// scaled position, so it lands on the slot just claimed. The same push idiom
				// recurs in each later branch that pushes an int.
				int index = (ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1;
				int isNull;
				if (null == array) {
					if (arg == -848890249) {
						throw new IllegalStateException();
					}
					isNull = 1;
				} else {
					isNull = 0;
				}
				ScriptStack.intStack[index] = isNull;
				return 1;
			}
			// A null array reports size 0 instead of failing, so with this opcode a script cannot
			// tell an empty array from no array.
			if (opcode == 8003) {
				if (arg == -848890249) {
					throw new IllegalStateException();
				}
				TypedArray array = (TypedArray) ScriptStack.stringStack[1771498025
						* (ScriptStack.objectStackSize -= -613264871)];
				int index = (ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1;
				int size;
				if (null != array) {
					if (arg == -848890249) {
						throw new IllegalStateException();
					}
					size = array.getSize(1771498025);
				} else {
					size = 0;
				}
				ScriptStack.intStack[index] = size;
				return 1;
			}
			if (8004 == opcode) {
				if (arg == -848890249) {
					throw new IllegalStateException();
				}
				// Both slots are plain casts here, unlike the requireTypedArray calls in most
				// branches, and the int from compareArrays is pushed as it is.
				ScriptStack.objectStackSize -= -1226529742;
				TypedArray first = (TypedArray) ScriptStack.stringStack[1771498025 * ScriptStack.objectStackSize];
				TypedArray second = (TypedArray) ScriptStack.stringStack[1771498025 * ScriptStack.objectStackSize + 1];
				ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = ArrayComparator
						.compareArrays(first, second, 963603957);
				return 1;
			}
			if (opcode == 8005) {
				if (arg == -848890249) {
					throw new IllegalStateException();
				}
				// After this drop, start, end and a handle id sit at offsets 0, 1 and 2;
				// lookupHandle turns the id into the Object that is searched for.
				ShadeBuffer.intStackSize -= 1740673703;
				int start = ScriptStack.intStack[-1006641339
						* ShadeBuffer.intStackSize];
				int end = ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize + 1];
				Object value = SecureRandomTask.lookupHandle(
						ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339 + 2], (byte) 40);
				TypedArray array = (TypedArray) ScriptStack.stringStack[1771498025
						* (ScriptStack.objectStackSize -= -613264871)];
				int index = (ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1;
				int found;
				if (null != array) {
					if (arg == -848890249) {
						throw new IllegalStateException();
					}
					found = TileSource.containsChunk(array, value, start, end, Integer.MAX_VALUE);
				} else {
					// With no array the answer is -1, the same value 8006 gives for that case.
					found = -1;
				}
				ScriptStack.intStack[index] = found;
				return 1;
			}
			if (opcode == 8006) {
				ShadeBuffer.intStackSize -= 1740673703;
				int start = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339];
				int end = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339 + 1];
				Object value = SecureRandomTask.lookupHandle(
						ScriptStack.intStack[2 + -1006641339 * ShadeBuffer.intStackSize], (byte) 56);
				TypedArray array = (TypedArray) ScriptStack.stringStack[1771498025
						* (ScriptStack.objectStackSize -= -613264871)];
				int index = (ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1;
				int found;
				if (null != array) {
					if (arg == -848890249) {
						throw new IllegalStateException();
					}
					found = ArrayUtils.lastIndexOf(array, value, start, end);
				} else {
					found = -1;
				}
				ScriptStack.intStack[index] = found;
				return 1;
			}
			if (opcode == 8007) {
				if (arg == -848890249) {
					throw new IllegalStateException();
				}
				ShadeBuffer.intStackSize -= 1740673703;
				int start = ScriptStack.intStack[-1006641339
						* ShadeBuffer.intStackSize];
				int end = ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize + 1];
				Object value = SecureRandomTask.lookupHandle(
						ScriptStack.intStack[2 + -1006641339 * ShadeBuffer.intStackSize], (byte) 64);
				TypedArray array = (TypedArray) ScriptStack.stringStack[1771498025
						* (ScriptStack.objectStackSize -= -613264871)];
				int index = (ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1;
				int found;
				if (array != null) {
					if (arg == -848890249) {
						throw new IllegalStateException();
					}
					found = ListIndexer.searchIndex(array, value, start, end, (byte) 99);
				} else {
					// A null array yields 0 here, not the -1 that 8005 and 8006 push, so a script
					// testing for -1 will not catch this case.
					found = 0;
				}
				ScriptStack.intStack[index] = found;
				return 1;
			}
			if (8008 == opcode) {
				TypedArray array = Bits.requireTypedArray(
						ScriptStack.stringStack[1771498025 * (ScriptStack.objectStackSize -= -613264871)], null,
						1695877561);
				// A negative index from findMinIndex is mapped to -1 for int arrays and to "" for
				// string arrays below.
				int minIndex = FontType.findMinIndex(array, (byte) 62);
				// The result goes to the int stack or the object stack depending on the element
				// type, so a script must know which kind of array it passed. Any other type throws
				// IllegalStateException, which the catch wraps.
				if (array.type == Constants.INTEGER) {
					if (arg == -848890249) {
						throw new IllegalStateException();
					}
					int index = (ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1;
					int result;
					if (minIndex >= 0) {
						if (arg == -848890249) {
							throw new IllegalStateException();
						}
						result = array.getIntsAt(1192999187)[minIndex];
					} else {
						result = -1;
					}
					ScriptStack.intStack[index] = result;
				} else {
					if (Constants.STRING != array.type) {
						throw new IllegalStateException();
					}
					String value = (String) (minIndex >= 0 ? array.getObjectsAt(-1926204001)[minIndex] : null);
					// The object push mirrors the int push: the counter moves first and the string
					// is stored one below the new scaled position.
					int index = (ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1;
					String result;
					if (null != value) {
						if (arg == -848890249) {
							throw new IllegalStateException();
						}
						result = value;
					} else {
						result = "";
					}
					ScriptStack.stringStack[index] = result;
				}
				return 1;
			}
			if (opcode == 8009) {
				if (arg == -848890249) {
					throw new IllegalStateException();
				}
				TypedArray array = Bits.requireTypedArray(
						ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025], null,
						1927045515);
				// Mirrors 8008, with indexOfMax choosing the element; for string arrays a negative
				// index and a null element both come out as "".
				int maxIndex = OverlayDefinitionLoader.indexOfMax(array, -2111630728);
				if (array.type == Constants.INTEGER) {
					if (arg == -848890249) {
						throw new IllegalStateException();
					}
					int index = (ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1;
					int result;
					if (maxIndex >= 0) {
						if (arg == -848890249) {
							throw new IllegalStateException();
						}
						result = array.getIntsAt(1192999187)[maxIndex];
					} else {
						result = -1;
					}
					ScriptStack.intStack[index] = result;
				} else {
					if (Constants.STRING != array.type) {
						throw new IllegalStateException();
					}
					Object element;
					if (maxIndex >= 0) {
						if (arg == -848890249) {
							throw new IllegalStateException();
						}
						element = array.getObjectsAt(-2033584879)[maxIndex];
					} else {
						element = null;
					}
					String value = (String) element;
					int index = (ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1;
					String result;
					if (null != value) {
						if (arg == -848890249) {
							throw new IllegalStateException();
						}
						result = value;
					} else {
						result = "";
					}
					ScriptStack.stringStack[index] = result;
				}
				return 1;
			}
			if (opcode == 8010) {
				ShadeBuffer.intStackSize -= 1740673703;
				int start = ScriptStack.intStack[-1006641339
						* ShadeBuffer.intStackSize];
				int end = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339 + 1];
				Object value = SecureRandomTask.lookupHandle(
						ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize + 2], (byte) 63);
				TypedArray array = Bits.requireTypedArray(
						ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025], null,
						1961788148);
				// Reads start, end and a handle as 8005 does, but pushes no result; fillArray
				// receives the looked-up value and the range.
				PackedBitsUtil.fillArray(array, value, start, end, (byte) 1);
				return 1;
			}
			if (8011 == opcode) {
				if (arg == -848890249) {
					throw new IllegalStateException();
				}
				ShadeBuffer.intStackSize -= 1740673703;
				int first = ScriptStack.intStack[-1006641339
						* ShadeBuffer.intStackSize];
				int second = ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize + 1];
				int third = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339 + 2];
				TypedArray array = Bits.requireTypedArray(
						ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025], null,
						1106317168);
				// The three ints read at offsets 0, 1 and 2 are passed with a literal 1 placed
				// between the first and the second.
				MovementType.fillArithmetic(array, first, 1, second, third, (byte) 3);
				return 1;
			}
			if (opcode == 8012) {
				if (arg == -848890249) {
					throw new IllegalStateException();
				}
				TypedArray array = Bits.requireTypedArray(
						ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025], null,
						1260509686);
				// The array is the only operand; no int is read, so only the object counter moves.
				IdentityKitDefinition.transformBuffer(array, 1017113374);
				return 1;
			}
			if (opcode == 8013) {
				// The single int operand is read with its counter lowered inside the index
				// expression, before the array is taken from the object stack.
				int amount = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
				TypedArray array = Bits.requireTypedArray(
						ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025], null,
						1904201620);
				KeyInputHandler.rotateArray(array, amount, (byte) 97);
				return 1;
			}
			if (8014 == opcode) {
				if (arg == -848890249) {
					throw new IllegalStateException();
				}
				ShadeBuffer.intStackSize -= -271206630;
				int first = ScriptStack.intStack[-1006641339
						* ShadeBuffer.intStackSize];
				int second = ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize + 1];
				TypedArray array = Bits.requireTypedArray(
						ScriptStack.stringStack[1771498025 * (ScriptStack.objectStackSize -= -613264871)], null,
						-1172795013);
				// The two indices from offsets 0 and 1 after the drop are passed with the array to
				// ArrayUtils.swap.
				ArrayUtils.swap(array, first, second);
				return 1;
			}
			if (8015 == opcode) {
				if (arg == -848890249) {
					throw new IllegalStateException();
				}
				ShadeBuffer.intStackSize -= 1740673703;
				int first = ScriptStack.intStack[-1006641339
						* ShadeBuffer.intStackSize];
				int second = ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize + 1];
				int third = ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize + 2];
				// Both arrays go through requireTypedArray here, unlike in 8000, and the lower
				// slot is passed first; the three ints follow in the order they were read.
				ScriptStack.objectStackSize -= -1226529742;
				ArrayUtils.copyRange(
						Bits.requireTypedArray(ScriptStack.stringStack[1771498025 * ScriptStack.objectStackSize], null,
								-858736392),
						Bits.requireTypedArray(
								ScriptStack.stringStack[ScriptStack.objectStackSize * 1771498025 + 1], null,
								-610271449),
						first, second, third);
				return 1;
			}
			if (8016 == opcode) {
				TypedArray array = Bits.requireTypedArray(
						ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025], null,
						-1782961440);
				// The sum is narrowed by the int cast before it is pushed.
				ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339
						- 1] = (int) ShadeGrid.sumArray(array, 725603009);
				return 1;
			}
			if (opcode == 8017) {
				if (arg == -848890249) {
					throw new IllegalStateException();
				}
				TypedArray array = Bits.requireTypedArray(
						ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025], null,
						1746139272);
				// Here the array is taken before the int. The int counter is lowered to read the
				// offset and raised by the same amount for the push, so its net position is
				// unchanged.
				int offset = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
				ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339
						- 1] = SoundEngine.indexForOffset(array, offset, (byte) 64);
				return 1;
			}
			if (opcode == 8018) {
				if (arg == -848890249) {
					throw new IllegalStateException();
				}
				ScriptStack.objectStackSize -= -1226529742;
				// text is the lower slot and separator the one above it; the result of splitString
				// is pushed as a single object.
				String text = (String) ScriptStack.stringStack[1771498025 * ScriptStack.objectStackSize];
				String separator = (String) ScriptStack.stringStack[ScriptStack.objectStackSize * 1771498025 + 1];
				ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025
						- 1] = Helpers.splitString(text, separator, (byte) -124);
				return 1;
			}
			if (8019 == opcode) {
				if (arg == -848890249) {
					throw new IllegalStateException();
				}
				ScriptStack.objectStackSize -= -1226529742;
				TypedArray array = Bits.requireTypedArray(ScriptStack.stringStack[1771498025 * ScriptStack.objectStackSize],
						null, 367290475);
				// The separator is the object just above the array; the joined string is pushed
				// back onto the object stack.
				String separator = (String) ScriptStack.stringStack[ScriptStack.objectStackSize * 1771498025 + 1];
				ScriptStack.stringStack[1771498025 * (ScriptStack.objectStackSize -= 613264871)
						- 1] = SplineExtrapolator.joinStrings(array, separator, (byte) -65);
				return 1;
			}
			if (8020 == opcode) {
				if (arg == -848890249) {
					throw new IllegalStateException();
				}
				ShadeBuffer.intStackSize -= -271206630;
				int key = ScriptStack.intStack[-1006641339
						* ShadeBuffer.intStackSize];
				ObjectUpdater updater = ObjectUpdater
						.lookupUpdater(ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize + 1], -2105276794);
				// The key from offset 0 must equal the expectedKey of the updater whose id sits at
				// offset 1. A mismatch throws a plain RuntimeException, which the catch wraps.
				if (key != updater.expectedKey) {
					throw new RuntimeException();
				}
				ScriptStack.stringStack[1771498025
						* (ScriptStack.objectStackSize -= 613264871)
						- 1] = ObjectUpdater.snapshotState(updater, 2075308221);
				return 1;
			}
			if (opcode == 8021) {
				if (arg == -848890249) {
					throw new IllegalStateException();
				}
				ShadeBuffer.intStackSize -= -271206630;
				int key = ScriptStack.intStack[-1006641339
						* ShadeBuffer.intStackSize];
				ObjectUpdater updater = ObjectUpdater
						.lookupUpdater(ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize + 1], -2105276794);
				// The key is checked against storedKey, not the expectedKey that 8020 uses.
				if (updater.storedKey != key) {
					if (arg == -848890249) {
						throw new IllegalStateException();
					}
					throw new RuntimeException();
				}
				ScriptStack.stringStack[1771498025
						* (ScriptStack.objectStackSize -= 613264871)
						- 1] = updater.computeValue(657796052);
				return 1;
			}
			if (opcode == 8022) {
				ShadeBuffer.intStackSize -= 1740673703;
				int typeChar = ScriptStack.intStack[-1006641339
						* ShadeBuffer.intStackSize];
				int size = ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize + 1];
				int capacity = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339 + 2];
				// A capacity below size is raised to size, so the checks below test the larger of
				// the two; for example, size 10 with capacity 4 becomes capacity 10.
				if (capacity < size) {
					if (arg == -848890249) {
						throw new IllegalStateException();
					}
					capacity = size;
				}
				// Both size and capacity must lie within 0 to 5000. For example, size 6000 or
				// capacity 6000 falls through to the RuntimeException at the end of this branch.
				if (size >= 0 && size <= 5000 && capacity >= 0) {
					if (arg == -848890249) {
						throw new IllegalStateException();
					}
					if (capacity <= 5000) {
						// typeChar 115 gives a STRING array with "" as its default argument. 105
						// and 49 share the INTEGER array with default 0 below, and any other value
						// gives an INTEGER array with default -1.
						if (typeChar == 115) {
							ScriptStack.stringStack[1771498025
									* (ScriptStack.objectStackSize -= 613264871)
									- 1] = new TypedArray(Constants.STRING, "", size, capacity);
						} else {
							if (105 != typeChar) {
								if (arg == -848890249) {
									throw new IllegalStateException();
								}
								if (typeChar != 49) {
									ScriptStack.stringStack[1771498025
											* (ScriptStack.objectStackSize -= 613264871)
											- 1] = new TypedArray(Constants.INTEGER, Integer.valueOf(-1), size,
													capacity);
									return 1;
								}
								if (arg == -848890249) {
									throw new IllegalStateException();
								}
							}
							ScriptStack.stringStack[1771498025
									* (ScriptStack.objectStackSize -= 613264871)
									- 1] = new TypedArray(Constants.INTEGER, Integer.valueOf(0), size, capacity);
						}
						return 1;
					}
					if (arg == -848890249) {
						throw new IllegalStateException();
					}
				}
				throw new RuntimeException();
			}
			if (8023 == opcode) {
				int size = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
				TypedArray array = Bits.requireTypedArray(
						ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025], null,
						-2060631759);
				// resize is reached only for sizes from 0 to 5000; for example, 0 is allowed and
				// 5001 throws RuntimeException.
				if (size >= 0) {
					if (arg == -848890249) {
						throw new IllegalStateException();
					}
					if (size <= 5000) {
						array.resize(size, 1259812629);
						return 1;
					}
					if (arg == -848890249) {
						throw new IllegalStateException();
					}
				}
				throw new RuntimeException();
			}
			if (opcode == 8024) {
				if (arg == -848890249) {
					throw new IllegalStateException();
				}
				Object value = SecureRandomTask.lookupHandle(
						ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339], (byte) 83);
				TypedArray array = Bits.requireTypedArray(
						ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025], null,
						130112804);
				// Passing getSize as the position makes this the end-of-array form of the insertAt
				// call that 8025 makes with an explicit position.
				ScriptOpcodes4.insertAt(array, array.getSize(1771498025), value, -1936454229);
				return 1;
			}
			if (opcode == 8025) {
				ShadeBuffer.intStackSize -= -271206630;
				int position = ScriptStack.intStack[-1006641339
						* ShadeBuffer.intStackSize];
				Object value = SecureRandomTask.lookupHandle(
						ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339 + 1], (byte) 123);
				TypedArray array = Bits.requireTypedArray(
						ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025], null,
						2001652166);
				ScriptOpcodes4.insertAt(array, position, value, -1936454229);
				return 1;
			}
			if (8026 == opcode) {
				if (arg == -848890249) {
					throw new IllegalStateException();
				}
				int position = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
				TypedArray array = Bits.requireTypedArray(
						ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025], null,
						967973513);
				// The element taken out by removeAt is not pushed here; it is handed, together
				// with the array's type, to MemberTable.applyMember.
				Object value = ArrayUtils.removeAt(array, position);
				MemberTable.applyMember(array.type, value, 191753758);
				return 1;
			}
			if (opcode == 8027) {
				if (arg == -848890249) {
					throw new IllegalStateException();
				}
				ScriptStack.objectStackSize -= -1226529742;
				TypedArray target = Bits.requireTypedArray(ScriptStack.stringStack[1771498025 * ScriptStack.objectStackSize],
						null, 1489883147);
				TypedArray source = Bits.requireTypedArray(
						ScriptStack.stringStack[ScriptStack.objectStackSize * 1771498025 + 1], null, -774070615);
				// The target is the lower slot. Passing its current size as the position
				// distinguishes this opcode from 8028, which uses a position read from the int
				// stack.
				ValueUtil.appendBuffer(target, source, target.getSize(1771498025), (byte) 15);
				return 1;
			}
			if (opcode == 8028) {
				if (arg == -848890249) {
					throw new IllegalStateException();
				}
				int position = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
				ScriptStack.objectStackSize -= -1226529742;
				TypedArray target = Bits.requireTypedArray(ScriptStack.stringStack[ScriptStack.objectStackSize * 1771498025],
						null, -60690444);
				TypedArray source = Bits.requireTypedArray(
						ScriptStack.stringStack[1 + 1771498025 * ScriptStack.objectStackSize], null, 885879717);
				// The position is read from the int stack before either array, and the same
				// appendBuffer call is then made with it.
				ValueUtil.appendBuffer(target, source, position, (byte) 15);
				return 1;
			}
			if (8029 == opcode) {
				ShadeBuffer.intStackSize -= -271206630;
				int start = ScriptStack.intStack[-1006641339
						* ShadeBuffer.intStackSize];
				int end = ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize + 1];
				TypedArray array = Bits.requireTypedArray(
						ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025], null,
						-341101129);
				// start and end come from offsets 0 and 1 after the drop, matching the reads in
				// 8001 and 8014.
				ObjectDef.applyDefinition(array, start, end, -2130548851);
				return 1;
			}
			// Any unmatched opcode ends here without changing stack state.
			return 2;
		} catch (RuntimeException e) {
			// Every RuntimeException from a branch is rewrapped with this method's context tag;
			// the stack counters are not restored.
			throw ErrorWrapper.wrapWithContext(e, "hj.ce(" + ')');
		}
	}

	public static void init(Archive firstArchive, Archive secondArchive, boolean enabled, RendererRef renderer, int arg) {
		try {
			Transformer.connection = firstArchive;
			DelayRecord.packTable = secondArchive;
			Marker.membersWorld = enabled;
			// Transformer.connection must be assigned first, because the count is read through it.
			// The stored value is the file count returned for argument 10, multiplied by a fixed
			// constant.
			ItemDef.count = Transformer.connection.getFileCount(10, 1774572236) * 627375209;
			ItemDef.quantityFont = renderer;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "hj.af(" + ')');
		}
	}

	ScriptOps8000() throws Throwable {
		// Any construction attempt throws Error, so the class is used only through its static
		// members.
		throw new Error();
	}

	static int computeLevel(int start, int value, byte guard) {
		try {
			// Each of the 8 bands is 30 wide and begins at start. After a band, start moves past
			// it plus a gap of 20 after levels 1 and 3, and 5 after the others. With start 0 the
			// upper bounds are 30, 65, 115, 150, 200, 235, 270 and 305, so value 100 returns 2.
			for (int level = 0; level < 8; ++level) {
				if (value <= 30 + start) {
					if (guard != 0) {
						throw new IllegalStateException();
					}
					return level;
				}

				start += 30;
				if (1 != level) {
					if (guard != 0) {
						throw new IllegalStateException();
					}

					if (3 != level) {
						start += 5;
					} else {
						if (guard != 0) {
							throw new IllegalStateException();
						}

						start += 20;
					}
				} else {
					start += 20;
				}
			}

			// A value above the last bound, such as 400 with start 0, leaves the loop and returns
			// 0, the same result as a value in the first band.
			return 0;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "hj.an(" + ')');
		}
	}

	/**
	 * Draws using the shared Scenes.current rather than a settings object from the caller.
	 */
	static void renderFrame(int x, int y, int width, int height, int mode, byte guard) {
		try {
			// The rectangle and mode are forwarded unchanged to ScriptRenderer.drawFrame.
			ScriptRenderer.drawFrame(Scenes.current, x, y, width, height, mode, 714466790);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "hj.kg(" + ')');
		}
	}
}
