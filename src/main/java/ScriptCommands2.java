/*
 * Holds the handlers for a block of script opcodes, plus two helpers: one sums counts in a sound
 * group, and one places a sound into one of four slots of a RenderConfig. execute reads its
 * arguments from the shared ScriptStack.intStack, moving ShadeBuffer.intStackSize as it reads and
 * writes. It then either forwards those arguments to other components or reads and writes options
 * on ReflectionTables.fallbackHolder, pushing any result back onto the same stack. enqueueSound
 * keeps the RenderConfig's parallel soundIds, priorities, delays, volumes and timers arrays in
 * step by writing all five at one slot index.
 */
import java.util.ArrayList;

public class ScriptCommands2 {
    static final int MAX_QUEUE_SIZE = 512;
    /**
     * Three separate instances are built when the class loads; the constructor is empty and no
     * instance fields are declared, so they differ only by identity.
     */
    public static final ScriptCommands2 DEFAULT_INSTANCE = new ScriptCommands2();
    public static final ScriptCommands2 ALT_INSTANCE = new ScriptCommands2();
    public static final ScriptCommands2 SECONDARY_INSTANCE = new ScriptCommands2();

    ScriptCommands2() {
    }

    /**
     * Sums the counts of every entry in the group whose id equals soundId. For example, ids
     * {3,5,3} with counts {10,20,30} and soundId 3 give 40. A missing group or a soundId of -1
     * yields 0.
     */
    static int sumVolumeForGroup(int groupId, int soundId, byte dummy) {
        try {
            // The group is looked up by groupId in the shared SoundGroup table; an unknown id
            // returns null and goes down the zero path below.
            SoundGroup group = (SoundGroup) IntHashTable.find(SoundGroup.table, groupId);
            if (null == group) {
                // A dummy of -1 raises IllegalStateException here instead of returning 0, and the
                // catch below then wraps it, so the zero result in the doc comment holds only for
                // other dummy values.
                if (dummy == -1)
                    throw new IllegalStateException();
                return 0;
            }
            if (-1 == soundId) {
                if (dummy == -1)
                    throw new IllegalStateException();
                return 0;
            }
            int total = 0;
            // The ids and counts arrays are read in parallel and bounded by counts.length, so
            // ids must be at least as long.
            for (int index = 0; index < group.counts.length; index++) {
                // With a dummy of -1 and a non-empty group, the first iteration throws before any
                // count is added.
                if (dummy == -1)
                    throw new IllegalStateException();
                if (group.ids[index] == soundId)
                    total += group.counts[index];
            }
            return total;
        } catch (RuntimeException e) {
            // Every RuntimeException, including the IllegalStateException thrown above, leaves
            // through ErrorWrapper.wrapWithContext with this method's context string.
            throw ErrorWrapper.wrapWithContext(e,
                    "hw.at(" + ')');
        }
    }

    public static void enqueueSound(
        RenderConfig pointer_To_DecodedQueue_ptr, int soundId, int priority, int delay,
        int volume, int time, int extraDelay) {
        if (pointer_To_DecodedQueue_ptr == null) {
            pointer_To_DecodedQueue_ptr.markPlayed(soundId, soundId);
        } else {
            int slot_ptr;
            boolean allFree = true;
            boolean allBusy = true;
            // After this scan, allFree is true only when every one of the four timers is at or
            // below time, and allBusy only when every timer is above it. For example, timers
            // {10,200,30,40} at time 100 make both false, because slot 1 is still running and the
            // others have expired.
            for (int index = 0; index < 4; index++) {
                if (pointer_To_DecodedQueue_ptr.timers[index] > time)
                    allFree = false;
                else
                    allBusy = false;
            }
            slot_ptr = -1;
            int replaceMode = -1;
            int length = 0;
            // A negative soundId skips the definition lookup, so replaceMode stays -1 and length
            // stays 0. If every slot is then busy, the sound is dropped.
            if (soundId >= 0) {
                ConfigDefinition config
                    = Matrix4.loadDefinition(soundId, 10);
                replaceMode = config.height * -872611611;
                length = config.sizeValue * 1460626681;
            }
            // When all four slots are busy, a victim is chosen. Mode 0 takes the slot whose timer
            // ends soonest, mode 1 takes the lowest priority, and -1 gives up. Any other mode
            // leaves best at 0 and settles on slot 0.
            if (allBusy) {
                if (replaceMode == -1)
                    return;
                slot_ptr = 0;
                int best = 0;
                if (0 == replaceMode)
                    best = pointer_To_DecodedQueue_ptr.timers[0];
                else if (1 == replaceMode)
                    best = pointer_To_DecodedQueue_ptr.priorities[0];
                // The comparison is strict, so ties keep the lowest index. For example, timers
                // {50,20,30,20} under mode 0 select slot 1 with best 20.
                for (int candidate = 1; candidate < 4; candidate++) {
                    if (0 == replaceMode) {
                        if (pointer_To_DecodedQueue_ptr.timers[candidate]
                            < best) {
                            slot_ptr = candidate;
                            best = (pointer_To_DecodedQueue_ptr.timers
                                     [candidate]);
                        }
                    } else if (1 == replaceMode
                               && (pointer_To_DecodedQueue_ptr.priorities
                                   [candidate]) < best) {
                        slot_ptr = candidate;
                        best = pointer_To_DecodedQueue_ptr.priorities[candidate];
                    }
                }
                // Under mode 1, a new sound replaces the weakest slot only if its priority is
                // strictly greater. Priorities {5,3,7,3} with a new priority of 3 give best 3, so
                // the method returns without writing.
                if (replaceMode == 1 && best >= priority)
                    return;
            } else {
                // When every slot has expired, the round-robin cursor restarts at slot 0, so a
                // fresh burst of sounds fills slots 0, 1, 2 and 3 in order.
                if (allFree)
                    pointer_To_DecodedQueue_ptr.nextSlot = (byte) 0;
                // Up to four slots are tried from nextSlot, and nextSlot advances modulo 4 even on
                // the slot that is taken. Since not every slot is busy here, at least one timer is
                // at or below time and one is found. For example, nextSlot 3 with only slot 1 free
                // tries 3, 0 and 1 and leaves nextSlot at 2.
                for (int attempt = 0; attempt < 4; attempt++) {
                    int slot
                        = pointer_To_DecodedQueue_ptr.nextSlot;
                    pointer_To_DecodedQueue_ptr.nextSlot
                     = ((byte)
                        ((pointer_To_DecodedQueue_ptr.nextSlot + 1) % 4));
                    if ((pointer_To_DecodedQueue_ptr.timers[slot]) <= time) {
                        slot_ptr = slot;
                        break;
                    }
                }
            }
            if (slot_ptr < 0)
                return;
            // All five arrays are written at the same index so each slot's fields describe one
            // sound.
            pointer_To_DecodedQueue_ptr.soundIds[slot_ptr] = soundId;
            pointer_To_DecodedQueue_ptr.priorities[slot_ptr] = priority;
            pointer_To_DecodedQueue_ptr.delays[slot_ptr] = delay;
            pointer_To_DecodedQueue_ptr.volumes[slot_ptr] = volume;
            // The slot counts as busy until time passes this end point. For example, time 100,
            // length 40 and extraDelay 5 store 145, and the allBusy scan treats the slot as busy
            // for any later call whose time is below 145.
            pointer_To_DecodedQueue_ptr.timers[slot_ptr]
                = length + time + extraDelay;
        }
    }

    /**
     * Returns 1 when the opcode is handled here and 2 otherwise. A RuntimeException from any
     * branch is rethrown through wrapWithContext. The checkValue argument must equal the constant
     * tested below for most opcodes, or IllegalStateException is raised.
     */
    static int execute(int opcode, ScriptDefinition npc, boolean flag, int checkValue) {
        try {
            int lastPop;
            int popCount;
            // The stack position is moved down first, and three consecutive slots are then read
            // upward from the new position and passed on together.
            if (3200 == opcode) {
                if (checkValue != 2087246230)
                    throw new IllegalStateException();
                lastPop = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 1740673703) * -1006641339];
                popCount = ScriptStack.intStack[ShadeBuffer.intStackSize
                                             * -1006641339 + 1];
                int boosted = ScriptStack.intStack[(ShadeBuffer.intStackSize
                                                 * -1006641339) + 2];
                Constants.sendUpdate(lastPop, popCount, boosted, (byte) 98);
                return 1;
            }
            // This opcode skips the checkValue test. Of the five consecutive values read, only the
            // first goes into the list handed to processIds; the other four are passed as separate
            // arguments.
            if (3201 == opcode) {
                lastPop = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 1469467073) * -1006641339];
                popCount = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339 + 1];
                int thirdArg = ScriptStack.intStack[(ShadeBuffer.intStackSize * -1006641339) + 2];
                int fourthArg = ScriptStack.intStack[3 + ShadeBuffer.intStackSize * -1006641339];
                int fifthArg = ScriptStack.intStack[4 + ShadeBuffer.intStackSize * -1006641339];
                ArrayList list = new ArrayList();
                list.add(Integer.valueOf(lastPop));
                SharedTable.processIds(list, popCount, thirdArg, fourthArg, fifthArg, -1826870880);
                return 1;
            }
            // Two consecutive values are read from the lowered stack position and forwarded.
            if (3202 == opcode) {
                if (checkValue != 2087246230)
                    throw new IllegalStateException();
                lastPop = ScriptStack.intStack[(ShadeBuffer.intStackSize -= -271206630) * -1006641339];
                popCount = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339 + 1];
                LongFieldNode.sendNotice(lastPop, popCount, 2145268405);
                return 1;
            }
            // every remaining opcode except 3212 verifies the check value up front
            if (3212 != opcode && checkValue != 2087246230)
                throw new IllegalStateException();
            // These opcodes set one option. The value is always read first, and an option id,
            // where one is needed, comes from the following read. 3212 accepts only device options
            // and 3213 only game options. 3209 tries device options first and falls back to game
            // options. The remaining four name a fixed option and read no id.
            if (3212 == opcode || 3213 == opcode || 3209 == opcode || 3181 == opcode || 3203 == opcode || 3205 == opcode || 3207 == opcode) {
                // The defaults mean "no game option", so the device branch below runs unless a
                // game option was chosen.
                SizeType deviceOption = (SizeType.TYPE_ZERO);
                MenuMode gameOption = MenuMode.NONE;
                int value = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
                if (3212 == opcode) {
                    int optionId = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
                    deviceOption = (SizeType) DefinitionCache.findById(SizeType.values(), optionId, -1006641339);
                    if (null == deviceOption) {
                        if (checkValue != 2087246230)
                            throw new IllegalStateException();
                        // After a failed device lookup, a wrong checkValue yields
                        // IllegalStateException, but for 3212 the checkValue test above does not
                        // run, so with a right checkValue the error names the unknown id.
                        throw new RuntimeException(String.format("Unrecognized device option %d", optionId));
                    }
                }
                if (3213 == opcode) {
                    int optionId = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
                    gameOption = (MenuMode) DefinitionCache.findById(NodeComparator.allLevels(-20243175), optionId, -1006641339);
                    if (null == gameOption)
                        throw new RuntimeException(String.format("Unrecognized game option %d", optionId));
                }
                if (3209 == opcode) {
                    int optionId = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
                    deviceOption = (SizeType) DefinitionCache.findById(SizeType.values(), optionId, -1006641339);
                    if (null == deviceOption) {
                        gameOption = (MenuMode) DefinitionCache.findById(NodeComparator.allLevels(738747533), optionId, -1006641339);
                        if (null == gameOption)
                            throw new RuntimeException(String.format("Unrecognized client option %d", optionId));
                    }
                } else if (3181 == opcode)
                    deviceOption = SizeType.TYPE_FIVE;
                else if (3203 == opcode)
                    gameOption = MenuMode.SECOND;
                else if (3205 == opcode)
                    gameOption = MenuMode.THIRD;
                else if (3207 == opcode)
                    gameOption = MenuMode.FOURTH;
                // A NONE game option routes to the device settings. In cases 1, 3 and 6, only a
                // value of exactly 1 means true; 0, 2 or -5 all mean false.
                if (MenuMode.NONE == gameOption) {
                    switch (-948167231 * deviceOption.index) {
                    case 1:
                        if (value == 1 && checkValue != 2087246230)
                            throw new IllegalStateException();
                        Holder.setHideUsernameOf(ReflectionTables.fallbackHolder, value == 1, -1336476074);
                        break;
                    case 2:
                        ReflectionTables.fallbackHolder.setFancyEffects(value == 1, -70000);
                        break;
                    case 3:
                        if (value == 1 && checkValue != 2087246230)
                            throw new IllegalStateException();
                        ReflectionTables.fallbackHolder.setSoundMuted(value == 1, (byte) 43);
                        break;
                    case 4:
                        // Negative values are raised to 0 before storing, matching the 0 lower
                        // bound that opcodes 3217 and 3219 report for this case.
                        if (value < 0) {
                            if (checkValue != 2087246230)
                                throw new IllegalStateException();
                            value = 0;
                        }
                        Holder.setSecondaryVolumeOf(ReflectionTables.fallbackHolder, value, -1930578388);
                        break;
                    case 5:
                        CollationUtil.setAlphaPercent(value, (byte) 0);
                        break;
                    case 6:
                        if (value == 1 && checkValue != 2087246230)
                            throw new IllegalStateException();
                        ReflectionTables.fallbackHolder.setWindowedQuiet(value == 1, 2144553092);
                        break;
                    default:
                        throw new RuntimeException(String.format
                            ("Unkown device option: %s.", deviceOption));
                    }
                } else {
                    // Game options take a percentage clamped to 0..100 and scale it. Case 2 maps
                    // to 0..255, so 50 gives 255*50/100.0F = 127.5, which rounds to 128. Cases 3
                    // and 4 map to 0..127, so 50 gives 63.5 and rounds to 64, while 150 is clamped
                    // to 100 and gives 127.
                    switch (1899899125 * gameOption.slot) {
                    case 1:
                        ReflectionTables.fallbackHolder.setRememberUsername(value == 1, 411357568);
                        break;
                    case 2:
                        MathUtils.applyVolume(Math.round(255 * Math.min(Math.max(value, 0), 100) / 100.0F), 1887003961);
                        break;
                    case 3:
                        ChoiceItem.setVolume(Math.round(Math.min(Math.max(value, 0), 100) * 127 / 100.0F), -1817703023);
                        break;
                    case 4:
                        ViewState.setVolume(Math.round(Math.min(Math.max(value, 0), 100) * 127 / 100.0F), 495857969);
                        break;
                    default:
                        throw new RuntimeException
                            (String.format("Unkown game option: %s.",
                                           gameOption));
                    }
                }
                return 1;
            }
            // These opcodes read one option and push its current value, choosing the option
            // exactly as the setter group above does. Only 3214, 3215 and 3210 read an id from the
            // stack.
            if (3214 == opcode || 3215 == opcode || 3210 == opcode || 3182 == opcode || 3204 == opcode || 3206 == opcode || 3208 == opcode) {
                SizeType deviceOption = (SizeType.TYPE_ZERO);
                MenuMode gameOption = MenuMode.NONE;
                int value = 0;
                if (3214 == opcode) {
                    lastPop = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
                    deviceOption = (SizeType) DefinitionCache.findById(SizeType.values(), lastPop, -1006641339);
                    if (null == deviceOption)
                        throw new RuntimeException(String.format("Unrecognized device option %d", lastPop));
                }
                if (3215 == opcode) {
                    lastPop = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
                    gameOption = (MenuMode) DefinitionCache.findById(NodeComparator.allLevels(-1474419414), lastPop, -1006641339);
                    if (null == gameOption)
                        throw new RuntimeException(String.format("Unrecognized game option %d", lastPop));
                }
                if (3210 == opcode) {
                    lastPop = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
                    deviceOption = (SizeType) DefinitionCache.findById(SizeType.values(), lastPop, -1006641339);
                    if (null == deviceOption) {
                        gameOption = (MenuMode) DefinitionCache.findById(NodeComparator.allLevels(1641673055), lastPop, -1006641339);
                        if (null == gameOption)
                            throw new RuntimeException(String.format("Unrecognized client option %d", lastPop));
                    }
                } else if (3182 == opcode)
                    deviceOption = SizeType.TYPE_FIVE;
                else if (3204 == opcode)
                    gameOption = MenuMode.SECOND;
                else if (3206 == opcode)
                    gameOption = MenuMode.THIRD;
                else if (3208 == opcode)
                    gameOption = MenuMode.FOURTH;
                // Device toggles come back as 1 or 0. Case 4 returns the raw stored value
                // unscaled, and case 5 returns whatever readFlag yields.
                if (MenuMode.NONE == gameOption) {
                    switch (-948167231 * deviceOption.index) {
                    case 1:
                        value = (ReflectionTables.fallbackHolder
                            .isHidingUsername(-1341115410) ? 1 : 0);
                        break;
                    case 2:
                        value = (ReflectionTables.fallbackHolder
                            .isFancyEffects((byte) -110) ? 1 : 0);
                        break;
                    case 3:
                        value = (ReflectionTables.fallbackHolder
                            .isSoundMuted(560460314) ? 1 : 0);
                        break;
                    case 4:
                        value = (ReflectionTables.fallbackHolder
                            .getSecondaryVolumeRaw((byte) -91));
                        break;
                    case 5:
                        value = ObjectUpdater.readFlag(-93550575);
                        break;
                    case 6:
                        value = (ReflectionTables.fallbackHolder
                            .isWindowed((byte) 123) ? 1 : 0);
                        break;
                    default:
                        throw new RuntimeException(String.format
                            ("Unkown device option: %s.", deviceOption));
                    }
                } else {
                    // Game volumes are turned back into percentages by reversing the setter's
                    // scaling. A stored 128 in case 2 gives 12800/255.0F ≈ 50.2, which rounds to
                    // 50, and a stored 64 in case 3 gives about 50.4, also 50.
                    switch (1899899125 * gameOption.slot) {
                    case 1:
                        value = (ReflectionTables.fallbackHolder
                            .isRememberUsernameByte((byte) 64)
                            ? 1 : 0);
                        break;
                    case 2:
                        value = Math.round
                            (((ReflectionTables.fallbackHolder
                               .getMusicVolumeRaw(957375601))
                              * 100) / 255.0F);
                        break;
                    case 3:
                        value = Math.round
                            ((100 * (ReflectionTables.fallbackHolder
                               .getSoundEffectVolumeRaw(-1968910673)))
                             / 127.0F);
                        break;
                    case 4:
                        value = Math.round
                            ((Holder
                              .getAreaVolumeOf(ReflectionTables.fallbackHolder,
                                               (byte) 1) * 100)
                             / 127.0F);
                        break;
                    default:
                        throw new RuntimeException
                            (String.format("Unkown game option: %s.",
                                           gameOption));
                    }
                }
                // The push moves the stack position up and writes just below the new position, the
                // mirror of the reads above, so a following pop reads this value back.
                ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = value;
                return 1;
            }
            // Opcode 3211 is accepted as handled but reads and pushes nothing.
            if (3211 == opcode)
                return 1;
            // Unlike 3214, an unknown id does not throw here. It pushes 0, as TYPE_ZERO does, and
            // any other device option pushes 1.
            if (3216 == opcode) {
                lastPop = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
                int result = 0;
                SizeType deviceOption = (SizeType) DefinitionCache.findById
                    (SizeType.values(), lastPop,
                     -1006641339);
                if (null != deviceOption)
                    result = deviceOption != SizeType.TYPE_ZERO ? 1 : 0;
                ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = result;
                return 1;
            }
            // This is the game-option counterpart of 3216: an unknown id or NONE pushes 0, and any
            // other option pushes 1.
            if (3218 == opcode) {
                lastPop = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
                int result = 0;
                MenuMode gameOption = (MenuMode) DefinitionCache.findById
                    (NodeComparator.allLevels(-138418606), lastPop,
                     -1006641339);
                if (gameOption != null)
                    result = gameOption != MenuMode.NONE ? 1 : 0;
                ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = result;
                return 1;
            }
            // These opcodes push the allowed range of one option. The toggles report 0..1, device
            // case 4 reports 0..Integer.MAX_VALUE to match the setter's clamp of negatives, and
            // the percentage options report 0..100. Any index not listed reaches default and
            // throws.
            if (3217 == opcode || 3219 == opcode) {
                SizeType deviceOption = (SizeType.TYPE_ZERO);
                MenuMode gameOption = MenuMode.NONE;
                if (3217 == opcode) {
                    lastPop = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
                    deviceOption = (SizeType) DefinitionCache.findById(SizeType.values(), lastPop, -1006641339);
                    if (null == deviceOption)
                        throw new RuntimeException(String.format("Unrecognized device option %d", lastPop));
                }
                if (3219 == opcode) {
                    lastPop = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
                    gameOption = (MenuMode) DefinitionCache.findById(NodeComparator.allLevels(-654558749), lastPop, -1006641339);
                    if (null == gameOption)
                        throw new RuntimeException(String.format("Unrecognized game option %d", lastPop));
                }
                int min;
                int max;
                if (MenuMode.NONE == gameOption) {
                    switch (-948167231 * deviceOption.index) {
                    case 1:
                    case 2:
                    case 3:
                        min = 0;
                        max = 1;
                        break;
                    case 4:
                        min = 0;
                        max = Integer.MAX_VALUE;
                        break;
                    case 5:
                        min = 0;
                        max = 100;
                        break;
                    default:
                        throw new RuntimeException(String.format
                            ("Unkown device option: %s.", deviceOption));
                    }
                } else {
                    switch (1899899125 * gameOption.slot) {
                    case 1:
                        min = 0;
                        max = 1;
                        break;
                    case 2:
                    case 3:
                    case 4:
                        min = 0;
                        max = 100;
                        break;
                    default:
                        throw new RuntimeException
                            (String.format("Unkown game option: %s.",
                                           gameOption));
                    }
                }
                // The minimum is pushed before the maximum, so the maximum is the value read first
                // by the next pop.
                ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = min;
                ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = max;
                return 1;
            }
            // Two consecutive values from the lowered stack position go to flushPacket.
            if (3220 == opcode) {
                lastPop = ScriptStack.intStack[(ShadeBuffer.intStackSize -= -271206630) * -1006641339];
                popCount = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339 + 1];
                BitReader.flushPacket(lastPop, popCount, (byte) -23);
                return 1;
            }
            // This reads six consecutive values. Unlike 3201, the first two go into the list for
            // processIds and the remaining four are passed separately.
            if (opcode == 3221) {
                lastPop = ScriptStack.intStack[(ShadeBuffer.intStackSize -= -813619890) * -1006641339];
                popCount = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339 + 1];
                int boosted = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339 + 2];
                int fourthArg = ScriptStack.intStack[3 + ShadeBuffer.intStackSize * -1006641339];
                int fifthArg = ScriptStack.intStack[(ShadeBuffer.intStackSize * -1006641339) + 4];
                int sixthArg = ScriptStack.intStack[(ShadeBuffer.intStackSize * -1006641339) + 5];
                ArrayList list = new ArrayList();
                list.add(Integer.valueOf(lastPop));
                list.add(Integer.valueOf(popCount));
                SharedTable.processIds(list, boosted, fourthArg, fifthArg, sixthArg, -1694147503);
                return 1;
            }
            // Four consecutive values from the lowered stack position go to swapPanels in stack
            // order.
            if (3222 == opcode) {
                lastPop = ScriptStack.intStack[(ShadeBuffer.intStackSize -= -542413260) * -1006641339];
                popCount = ScriptStack.intStack[(ShadeBuffer.intStackSize * -1006641339) + 1];
                int boosted = ScriptStack.intStack[(ShadeBuffer.intStackSize * -1006641339) + 2];
                int fourthArg = ScriptStack.intStack[(ShadeBuffer.intStackSize * -1006641339) + 3];
                DefinitionCache.swapPanels(lastPop, popCount, boosted, fourthArg, 1197498629);
                return 1;
            }
            // No branch above matched, so the stack is left untouched and 2 tells the caller that
            // this opcode was not handled here.
            return 2;
        } catch (RuntimeException e) {
            // Exceptions from every opcode branch, including the IllegalStateException from a
            // wrong checkValue, are rethrown through wrapWithContext with this method's context
            // string.
            throw ErrorWrapper.wrapWithContext(e,
                    "hw.bb(" + ')');
        }
    }
}
