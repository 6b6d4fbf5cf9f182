/**
 * Runs a group of script opcodes that change one item's options, flags, values, text and per-slot
 * byte and coordinate entries, and moves three shared values toward given targets each call.
 * execute first picks the target item, from a store lookup for opcodes of 2000 and above,
 * otherwise from one of two shared fields, then handles the opcode. Operands come from the shared
 * ScriptStack int and string stacks. Each read first adjusts ShadeBuffer.intStackSize or
 * ScriptStack.objectStackSize and then indexes by the adjusted size times a fixed constant. The
 * constructor keeps priority and delay as products with fixed constants.
 */
public class CameraState {

    // Constructor (label, priority, delay, owner)
    CameraState(String label, int priority, int delay, PriorityLevel owner) {
        // Priority and delay are kept as int products with fixed constants, so large arguments
        // wrap under Java int overflow instead of failing.
        this.label = label;
        this.priority = priority * 2090482149;
        this.delay = delay * 1132122207;
        this.owner = owner;
    }

    // Runs widget script opcodes 1300-1355; returns 2 when the opcode is not handled here.
    static int execute(int opcode, ScriptDefinition script, boolean bool, int idx) {
        // Every opcode handled below checks that idx is below -1006641339 and throws
        // IllegalStateException otherwise, so callers must pass such an idx.
        try {
            boolean baseVar = true;
            CachedItem item;
            // Opcodes 2000 and up map onto the 1000-range handlers: 2300 becomes 1300. The item
            // then comes from the shared store, keyed by an int read from the stack.
            if (opcode >= 2000) {
                if (idx >= -1006641339) {
                    throw new IllegalStateException();
                }
                opcode -= 1000;
                item = NodeLinker.sharedStore.getItem(ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339], -641440045);
                // baseVar false tells opcode 1350 to read a single byte pair instead of a
                // variable-length block.
                baseVar = false;
            } else if (bool) {
                if (idx >= -1006641339) {
                    throw new IllegalStateException();
                }
                item = ModelBuilder.pendingQueue;
            } else {
                item = PendingWidgetHolder.sharedModel;
            }
            if (opcode == 1300) {
                if (idx >= -1006641339) {
                    throw new IllegalStateException();
                }
                // The script value is 1-based. Value 1 selects option 0, and any value from 1 to
                // 32 is accepted.
                int idx1 = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] - 1;
                if (idx1 >= 0 && idx1 < 32) {
                    CachedItem.setOption(item, idx1, (String) ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025], 1397387715);
                } else {
                    // For an out-of-range index the string is still taken off the string stack, so
                    // the stack stays in step with what the script supplied.
                    ScriptStack.objectStackSize -= -613264871;
                }
                return 1;
            }
            if (1301 == opcode) {
                if (idx >= -1006641339) {
                    throw new IllegalStateException();
                }
                // The size is adjusted once, and then two ints are read at consecutive indexes:
                // the first is the item key and the second is the sub key.
                ShadeBuffer.intStackSize -= -271206630;
                int idx1 = ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize];
                int idx2 = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339 + 1];
                item.linkedEntry = NodeLinker.sharedStore.getSubItemChecked(idx1, idx2, (byte) -121);
                return 1;
            }
            if (opcode == 1302) {
                if (idx >= -1006641339) {
                    throw new IllegalStateException();
                }
                item.enabled = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] == 1;
                return 1;
            }
            if (opcode == 1303) {
                if (idx >= -1006641339) {
                    throw new IllegalStateException();
                }
                // The value is stored as a product with a fixed constant, the same way the
                // constructor stores priority.
                item.primaryValue = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] * 377182617;
                return 1;
            }
            if (1304 == opcode) {
                if (idx >= -1006641339) {
                    throw new IllegalStateException();
                }
                item.secondaryValue = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] * 148228825;
                return 1;
            }
            if (opcode == 1305) {
                if (idx >= -1006641339) {
                    throw new IllegalStateException();
                }
                item.title = (String) ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025];
                return 1;
            }
            if (opcode == 1306) {
                if (idx >= -1006641339) {
                    throw new IllegalStateException();
                }
                item.label = (String) ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025];
                return 1;
            }
            if (1307 == opcode) {
                if (idx >= -1006641339) {
                    throw new IllegalStateException();
                }
                // Clears both the cached options and the sub-option table. Opcode 1310 later
                // checks subOptions for null before touching it.
                item.optionCache = null;
                item.subOptions = (String[][]) null;
                return 1;
            }
            if (opcode == 1308) {
                if (idx >= -1006641339) {
                    throw new IllegalStateException();
                }
                boolean active;
                if (ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] == 1) {
                    if (idx >= -1006641339) {
                        throw new IllegalStateException();
                    }
                    active = true;
                } else {
                    active = false;
                }
                item.active = active;
                return 1;
            }
            if (opcode == 1309) {
                if (idx >= -1006641339) {
                    throw new IllegalStateException();
                }
                // Only adjusts the int stack size, which drops one int operand without using it.
                ShadeBuffer.intStackSize -= 2011880333;
                return 1;
            }
            if (1310 == opcode) {
                // The operand is read before the idx guard, unlike the other handlers. The slot is
                // 1-based: value 10 clears row 9, while value 11 or 0 changes nothing and still
                // returns 1.
                int slot = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] - 1;
                if (slot >= 0) {
                    if (idx >= -1006641339) {
                        throw new IllegalStateException();
                    }
                    if (slot <= 9) {
                        if (idx >= -1006641339) {
                            throw new IllegalStateException();
                        }
                        if (null != item.subOptions) {
                            item.subOptions[slot] = null;
                            return 1;
                        }
                        if (idx >= -1006641339) {
                            throw new IllegalStateException();
                        }
                    }
                }
                return 1;
            }
            if (1311 == opcode) {
                if (idx >= -1006641339) {
                    throw new IllegalStateException();
                }
                // The first int read is the option index and the second is the slot; both are
                // 1-based. The string is read only when both pass the checks.
                int optionIndex = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] - 1;
                int slot = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] - 1;
                if (slot >= 0) {
                    if (idx >= -1006641339) {
                        throw new IllegalStateException();
                    }
                    if (slot <= 9) {
                        if (idx >= -1006641339) {
                            throw new IllegalStateException();
                        }
                        if (optionIndex >= 0) {
                            CachedItem.setSubOption(item, slot, optionIndex, (String) ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025], -2143835826);
                            return 1;
                        }
                    }
                }
                // A slot outside 0..9 or a negative option index ends here. The catch below wraps
                // this exception.
                throw new RuntimeException();
            }
            if (1312 == opcode) {
                if (idx >= -1006641339) {
                    throw new IllegalStateException();
                }
                int selected = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
                // -1 stores a fixed constant. Values 1 to 32 store (value - 1) times a constant,
                // so 5 stores 4 times the constant. Any other value leaves selectedIndex
                // unchanged.
                if (selected == -1) {
                    item.selectedIndex = 1195639676;
                } else if (selected >= 1 && selected <= 32) {
                    if (idx >= -1006641339) {
                        throw new IllegalStateException();
                    }
                    item.selectedIndex = 1372651743 * (selected - 1);
                }
                return 1;
            }
            if (opcode == 1350) {
                if (idx >= -1006641339) {
                    throw new IllegalStateException();
                }
                byte[] ops = null;
                byte[] cts = null;
                if (baseVar) {
                    if (idx >= -1006641339) {
                        throw new IllegalStateException();
                    }
                    // A single size adjustment covers the whole block, and the ints are then read
                    // as (op, count) pairs at offsets 0, 2, 4, 6 and 8.
                    ShadeBuffer.intStackSize -= -1356033150;
                    int limit = 0;
                    // The scan stops at the first pair whose first int is negative, so limit
                    // becomes twice the number of leading valid pairs, at most 10. Only the first
                    // int of each pair is tested.
                    for (/**/; limit < 10; limit = limit + 2) {
                        if (idx >= -1006641339) {
                            throw new IllegalStateException();
                        }
                        if (ScriptStack.intStack[limit + ShadeBuffer.intStackSize * -1006641339] < 0) {
                            if (idx >= -1006641339) {
                                throw new IllegalStateException();
                            }
                            break;
                        }
                    }
                    // With leading ints 3,1,5,2,-1, limit is 4. The backward fill then gives ops
                    // {3,5} and cts {1,2}. If the very first int is negative, ops and cts stay
                    // null.
                    if (limit > 0) {
                        ops = new byte[limit / 2];
                        cts = new byte[limit / 2];
                        for (limit = limit - 2; limit >= 0; limit -= 2) {
                            if (idx >= -1006641339) {
                                throw new IllegalStateException();
                            }
                            // The casts keep only the low 8 bits of each int.
                            ops[limit / 2] = (byte) ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339 + limit];
                            cts[limit / 2] = (byte) ScriptStack.intStack[1 + (limit + -1006641339 * ShadeBuffer.intStackSize)];
                        }
                    }
                } else {
                    // On the lookup path exactly one pair is read, giving one-element arrays.
                    ShadeBuffer.intStackSize -= -271206630;
                    ops = new byte[]{(byte) ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339]};
                    cts = new byte[]{(byte) ScriptStack.intStack[1 + ShadeBuffer.intStackSize * -1006641339]};
                }
                // The 1-based slot is read after the pairs. Slots 0..9 go to setCacheEntry and
                // anything else throws.
                int subIdx = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] - 1;
                if (subIdx >= 0) {
                    if (idx >= -1006641339) {
                        throw new IllegalStateException();
                    }
                    if (subIdx <= 9) {
                        ScreenHelper.setCacheEntry(item, subIdx, ops, cts, 711642209);
                        return 1;
                    }
                    if (idx >= -1006641339) {
                        throw new IllegalStateException();
                    }
                }
                throw new RuntimeException();
            }
            if (1351 == opcode) {
                if (idx >= -1006641339) {
                    throw new IllegalStateException();
                }
                ShadeBuffer.intStackSize -= -271206630;
                // Slot 10 is fixed here, one past the 0..9 range that scripts select in 1350.
                ScreenHelper.setCacheEntry(item, 10, new byte[]{(byte) ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339]}, new byte[]{(byte) ScriptStack.intStack[1 + -1006641339 * ShadeBuffer.intStackSize]}, 1415544479);
                return 1;
            }
            if (opcode == 1352) {
                if (idx >= -1006641339) {
                    throw new IllegalStateException();
                }
                // One adjustment covers three ints: a 1-based slot, then x, then y.
                ShadeBuffer.intStackSize -= 1740673703;
                int mx = ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize] - 1;
                int x = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339 + 1];
                int y = ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize + 2];
                if (mx >= 0) {
                    if (idx >= -1006641339) {
                        throw new IllegalStateException();
                    }
                    if (mx <= 9) {
                        OuterHolder.setPair(item, mx, x, y, -1554327306);
                        return 1;
                    }
                }
                throw new RuntimeException();
            }
            if (opcode == 1353) {
                if (idx >= -1006641339) {
                    throw new IllegalStateException();
                }
                // The two reads happen left to right, so the first int read becomes the x argument
                // and the second the y argument for slot 10.
                OuterHolder.setPair(item, 10, ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339], ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339], 1103064930);
                return 1;
            }
            if (1354 == opcode) {
                if (idx >= -1006641339) {
                    throw new IllegalStateException();
                }
                // The slot is 1-based. Only 1..10 clear an entry, and any other value throws.
                int mx = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] - 1;
                if (mx >= 0) {
                    if (idx >= -1006641339) {
                        throw new IllegalStateException();
                    }
                    if (mx <= 9) {
                        IgnoreList.clearEntry(item, mx, (byte) -1);
                        return 1;
                    }
                }
                throw new RuntimeException();
            }
            if (opcode == 1355) {
                if (idx >= -1006641339) {
                    throw new IllegalStateException();
                }
                IgnoreList.clearEntry(item, 10, (byte) -1);
                return 1;
            }
            // 2 signals that the opcode belongs to a different handler. Nothing is read from the
            // stacks in that case, unless the item lookup for opcodes of 2000 and up already
            // happened.
            return 2;
        } catch (RuntimeException e) {
            // Every RuntimeException, including the deliberate throws above, is rethrown wrapped
            // with a fixed context string.
            throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("ls.ar(").append(')').toString());
        }
    }

    /**
     * For each of three shared values, the effective value is the field times its read constant.
     * If it is below or above its target, it moves toward the target by baseStep's term plus
     * distance times the sessionCount term divided by 1000, and is clamped so it never passes the
     * target. With value 100, target 200, rate term 500 and base term 10, the new value is 100 +
     * (100*500/1000 + 10) = 160. i must be negative; otherwise the first step that needs to move
     * returns early or throws.
     */
    static final void approachTargets(int target, int secondTarget, int thirdTarget, byte i) {
        try {
            if (-915910047 * HealthBarDefinition.frameCounter < target) {
                if (i >= 0) {
                    return;
                }
                HealthBarDefinition.frameCounter += ((target - -915910047 * HealthBarDefinition.frameCounter) * (-1248499655 * PathFinder.sessionCount) / 1000 + ArchiveDecoder.baseStep * 1669951291) * 319017377;
                if (-915910047 * HealthBarDefinition.frameCounter > target) {
                    if (i >= 0) {
                        return;
                    }
                    // Overshoot is clamped to exactly the target. The "above target" test that
                    // follows then sees equality and does nothing.
                    HealthBarDefinition.frameCounter = target * 319017377;
                }
            }
            if (-915910047 * HealthBarDefinition.frameCounter > target) {
                if (i >= 0) {
                    return;
                }
                HealthBarDefinition.frameCounter -= (1669951291 * ArchiveDecoder.baseStep + -1248499655 * PathFinder.sessionCount * (HealthBarDefinition.frameCounter * -915910047 - target) / 1000) * 319017377;
                if (-915910047 * HealthBarDefinition.frameCounter < target) {
                    if (i >= 0) {
                        throw new IllegalStateException();
                    }
                    HealthBarDefinition.frameCounter = target * 319017377;
                }
            }
            // The second value follows the same rule with its own read and write constants. Here a
            // non-negative i throws instead of returning.
            if (-623256307 * SettingsRecord.counter < secondTarget) {
                if (i >= 0) {
                    throw new IllegalStateException();
                }
                SettingsRecord.counter += -698009147 * ((secondTarget - SettingsRecord.counter * -623256307) * (-1248499655 * PathFinder.sessionCount) / 1000 + ArchiveDecoder.baseStep * 1669951291);
                if (-623256307 * SettingsRecord.counter > secondTarget) {
                    if (i >= 0) {
                        return;
                    }
                    SettingsRecord.counter = -698009147 * secondTarget;
                }
            }
            if (-623256307 * SettingsRecord.counter > secondTarget) {
                if (i >= 0) {
                    throw new IllegalStateException();
                }
                SettingsRecord.counter -= -698009147 * ((SettingsRecord.counter * -623256307 - secondTarget) * (-1248499655 * PathFinder.sessionCount) / 1000 + 1669951291 * ArchiveDecoder.baseStep);
                if (SettingsRecord.counter * -623256307 < secondTarget) {
                    if (i >= 0) {
                        throw new IllegalStateException();
                    }
                    SettingsRecord.counter = -698009147 * secondTarget;
                }
            }
            // The third value, HttpRequest.trackedValue, moves toward thirdTarget by the same
            // rule.
            if (HttpRequest.trackedValue * -525624951 < thirdTarget) {
                if (i >= 0) {
                    return;
                }
                HttpRequest.trackedValue += -89740103 * (1669951291 * ArchiveDecoder.baseStep + PathFinder.sessionCount * -1248499655 * (thirdTarget - -525624951 * HttpRequest.trackedValue) / 1000);
                if (-525624951 * HttpRequest.trackedValue > thirdTarget) {
                    if (i >= 0) {
                        return;
                    }
                    HttpRequest.trackedValue = -89740103 * thirdTarget;
                }
            }
            if (-525624951 * HttpRequest.trackedValue > thirdTarget) {
                if (i >= 0) {
                    return;
                }
                HttpRequest.trackedValue -= -89740103 * (ArchiveDecoder.baseStep * 1669951291 + (-525624951 * HttpRequest.trackedValue - thirdTarget) * (-1248499655 * PathFinder.sessionCount) / 1000);
                if (HttpRequest.trackedValue * -525624951 < thirdTarget) {
                    if (i >= 0) {
                        return;
                    }
                    HttpRequest.trackedValue = -89740103 * thirdTarget;
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("ls.iw(").append(')').toString());
        }
    }

    /* State fields */
    int priority;
    PriorityLevel owner;
    String label;
    int delay;
    static int counter;
    public static final int TYPE_DEFAULT = 2;
}
