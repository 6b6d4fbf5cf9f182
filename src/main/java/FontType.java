/**
 * Holds six shared font instances, each built from a name string, and a set of static routines
 * that work on wider client state. The array-returning methods each build a new array of those six
 * instances in one fixed order. execute reads operands from the shared ScriptStack int and string
 * stacks, whose sizes live in ShadeBuffer.intStackSize and ScriptStack.objectStackSize. It then
 * changes client settings, sends packets on client.connection, or pushes results back onto those
 * stacks. resetAllCaches clears in-memory caches and then releases archive files, findMinIndex
 * scans a typed array, and sendBuffered and bindReference act on a resource store and a bounded
 * cache.
 */
public class FontType {
    /**
     * Static fields initialize in textual order, so this instance exists before the other fonts
     * below it. All six font instances are created once during class initialization, and every
     * array the methods return holds these same objects.
     */
    public static final FontType p11Full = new FontType("p11_full");
    static int pendingCount = 0;
    /**
     * Assigned only in the constructor, for example "p11_full" for p11Full; nothing in this class
     * reassigns it afterwards.
     */
    String fontName;
    final static int lowResCode = 49;
    static Cursor pendingQueue;
    public static final int tagCode = 46;
    public static final FontType p12Full = new FontType("p12_full");
    static Helpers pendingLoader = null;
    public static final int versionMinor = 19;
    public static final FontType b12Full = new FontType("b12_full");
    /**
     * Each constant keeps the exact name string it is built from. These six lines are the only
     * places this class calls its constructor.
     */
    public static final FontType verdana11Regular = new FontType("verdana_11pt_regular");
    public static final FontType verdana13Regular = new FontType("verdana_13pt_regular");
    public static final FontType verdana15Regular = new FontType("verdana_15pt_regular");
    public static final int defaultSlotCount = 48;

    /**
     * Writes 24 bytes of buffer.buffer, starting at offset, to the start of ResourceCache.store.
     * When store is null, nothing is written.
     */
    public static void sendBuffered(PacketBuffer buffer, int offset, int guard) {
        // The outer try only rewraps runtime failures with a context tag. That includes the
        // IllegalStateException from the guard test below, which reaches the caller wrapped rather
        // than bare.
        try {
            if (null != ResourceCache.store) {
                // The guard is tested only once the store exists, so with a null store any guard
                // value returns quietly. Otherwise a guard of -1422845267 or less fails before
                // anything is written.
                if (guard <= -1422845267) {
                    throw new IllegalStateException();
                }

                // Any exception from positioning or writing is caught and dropped here, so a
                // failed write gives the caller no signal and the method still returns normally.
                try {
                    // The position is set before each write, so repeated calls aim at the same
                    // leading bytes of the store instead of following on from an earlier write.
                    ResourceCache.store.setPosition(0L);
                    // The length is fixed at 24, so buffer.buffer must reach offset + 24; for
                    // example, offset 8 needs at least 32 bytes in the array.
                    ResourceCache.store.writeChecked(buffer.buffer, offset, 24, -806582779);
                } catch (Exception ignored) {
                }
            }

        } catch (RuntimeException e) {
            // The concatenation produces the tag "vf.ao()", which is attached to the wrapped
            // error.
            throw ErrorWrapper.wrapWithContext(e, "vf.ao(" + ')');
        }
    }

    /**
     * Looks up the node stored under key in cache.map, casts it to CacheEntry and passes it to
     * cache.evict. A node of any other type fails the cast with ClassCastException.
     */
    public static void bindReference(BoundedCache cache, long key) {
        CacheEntry entry = (CacheEntry)NodeTable.lookup(cache.map, key);
        cache.evict(entry);
    }

    // Runs client script opcodes 3100-3189; returns 2 when the opcode is not handled here
    static int execute(int opcode, ScriptDefinition script, boolean useActive, int guard) {
        // Each guard test in this method throws IllegalStateException when guard is -871486694 or
        // more. Because that is a RuntimeException, the catch at the end rewraps it with the
        // "vf.ba()" tag.
        try {
            if (opcode == 3100) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                // Stack sizes are stored scaled: each access multiplies the stored size by a fixed
                // factor to get the array index. A read first changes the size and then indexes at
                // the new value, so the size stays moved after the opcode. Here the string read
                // goes to sendVarcMessage with 0 and an empty string as its first two arguments.
                VarStore.sendVarcMessage(0, "", (String)ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025], 1234601879);
                return 1;
            } else if (opcode == 3101) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                // The size is changed once, and then both int operands are read from consecutive
                // slots, base first and then base + 1. They are passed with the local player to
                // playSequence.
                ShadeBuffer.intStackSize -= -271206630;
                ItemTypeRecord.playSequence(Players.local, ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339], ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339 + 1], -1492584916);
                return 1;
            } else if (3103 == opcode) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                // ScriptStack.flagged is set only while ScriptStack.blocked is false. When blocked
                // is true, the opcode still returns 1 and changes nothing.
                if (!ScriptStack.blocked) {
                    if (guard >= -871486694) {
                        throw new IllegalStateException();
                    }

                    ScriptStack.flagged = true;
                }

                return 1;
            } else if (opcode == 3104) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                String text = (String)ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025];
                int value = 0;
                // value stays 0 unless isBase36Number accepts the text. Only then is parseDecimal
                // applied, so rejected text still sends a packet, carrying 0.
                if (ClientUtil.isBase36Number(text, 556520645)) {
                    if (guard >= -871486694) {
                        throw new IllegalStateException();
                    }

                    value = FillMode.parseDecimal(text);
                }

                // The packet-sending opcodes follow the same order: obtain a buffer for a packet
                // type with the connection cipher, write the payload fields, then hand the packet
                // to client.connection.send.
                Packet packet = PlayerNameComparator.obtainBuffer(HslColor.TYPE_7, client.connection.cipher, -1692957085);
                PacketBuffer.writeInt(packet.buffer, value, -1659307779);
                client.connection.send(packet, (short) 21732);
                return 1;
            } else if (3105 == opcode) {
                String text = (String)ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025];
                Packet packet = PlayerNameComparator.obtainBuffer(HslColor.TYPE_4, client.connection.cipher, -2015628205);
                // The length prefix counts one more than the characters, so "hello" gives 6. It is
                // written before the string body.
                packet.buffer.writeLengthPrefix(text.length() + 1, (byte) -32);
                packet.buffer.writeString(text, (byte) -77);
                client.connection.send(packet, (short) 32155);
                return 1;
            } else if (opcode == 3106) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                String text = (String)ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025];
                Packet packet = PlayerNameComparator.obtainBuffer(HslColor.TYPE_13, client.connection.cipher, -1694205122);
                // Same payload layout as 3105, under packet type TYPE_13.
                packet.buffer.writeLengthPrefix(text.length() + 1, (byte) -91);
                packet.buffer.writeString(text, (byte) -97);
                client.connection.send(packet, (short) 22850);
                return 1;
            } else if (3107 == opcode) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                // Both stacks are adjusted inside the argument list. Java evaluates arguments left
                // to right, so the int operand is taken before the string, though the two stacks
                // are independent of each other.
                WorldMapRegionType0.setText(ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339], (String)ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025], -898793886);
                return 1;
            } else if (opcode == 3108) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                // The int size is changed once, and three operands are then read at base, base + 1
                // and base + 2: two coordinates followed by an item index.
                ShadeBuffer.intStackSize -= 1740673703;
                int first = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339];
                int second = ScriptStack.intStack[1 + ShadeBuffer.intStackSize * -1006641339];
                int index = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339 + 2];
                // The index selects an item from NodeLinker.sharedStore, which must be non-null
                // here. Otherwise the NullPointerException is rewrapped like any other runtime
                // failure.
                CachedItem item = NodeLinker.sharedStore.getItem(index, 556761504);
                SceneStateUtil.place(item, first, second, -2139264577);
                return 1;
            } else if (3109 == opcode) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                ShadeBuffer.intStackSize -= -271206630;
                int first = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339];
                int second = ScriptStack.intStack[1 + ShadeBuffer.intStackSize * -1006641339];
                CachedItem selected;
                // When useActive is true, the item comes from ModelBuilder.pendingQueue; otherwise
                // it comes from PendingWidgetHolder.sharedModel. The chosen item is placed at the
                // two coordinates just read.
                if (useActive) {
                    if (guard >= -871486694) {
                        throw new IllegalStateException();
                    }

                    selected = ModelBuilder.pendingQueue;
                } else {
                    selected = PendingWidgetHolder.sharedModel;
                }

                CachedItem item = selected;
                SceneStateUtil.place(item, first, second, -2139264577);
                return 1;
            } else if (3110 == opcode) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                // Only an operand of exactly 1 counts as true, so 0, 2 or -1 all set ready to
                // false. The same equality test decides each boolean operand in this method.
                Flags.ready = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] == 1;
                return 1;
            } else if (3111 == opcode) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                int[] stack = ScriptStack.intStack;
                // Pushes mirror reads: the size is increased first, and the result is stored one
                // below the new scaled size.
                int slot = (ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1;
                int result;
                // Pushes 1 when the holder reports that remember-username is on, and 0 otherwise.
                if (ReflectionTables.fallbackHolder.isRememberUsernameByte((byte) 64)) {
                    if (guard >= -871486694) {
                        throw new IllegalStateException();
                    }

                    result = 1;
                } else {
                    result = 0;
                }

                stack[slot] = result;
                return 1;
            } else if (opcode == 3112) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                Holder holder = ReflectionTables.fallbackHolder;
                boolean enabled;
                // Any operand other than 1 passes false to setRememberUsername.
                if (ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] == 1) {
                    if (guard >= -871486694) {
                        throw new IllegalStateException();
                    }

                    enabled = true;
                } else {
                    enabled = false;
                }

                boolean value = enabled;
                holder.setRememberUsername(value, -531511425);
                return 1;
            } else if (opcode == 3113) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                // The string operand and the boolean from the int stack go to openExternalUrl. Its
                // third argument is fixed at false.
                String text = (String)ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025];
                boolean flag;
                if (ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] == 1) {
                    if (guard >= -871486694) {
                        throw new IllegalStateException();
                    }

                    flag = true;
                } else {
                    flag = false;
                }

                boolean value = flag;
                UiState.openExternalUrl(text, value, false, -1632756756);
                return 1;
            } else if (3115 == opcode) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                int value = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
                Packet packet = PlayerNameComparator.obtainBuffer(HslColor.TYPE_8, client.connection.cipher, -2047695255);
                // Sends the single int operand under TYPE_8 through writeNumber.
                packet.buffer.writeNumber(value, 141139021);
                client.connection.send(packet, (short) 26260);
                return 1;
            } else if (3116 == opcode) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                int value = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
                // After one size change, the two strings are read at the base and at base + 1. The
                // int operand was already taken on the line above.
                ScriptStack.objectStackSize -= -1226529742;
                String first = (String)ScriptStack.stringStack[1771498025 * ScriptStack.objectStackSize];
                String second = (String)ScriptStack.stringStack[1 + ScriptStack.objectStackSize * 1771498025];
                // If either string is longer than 500 characters, the request is dropped after its
                // operands are consumed. Nothing is sent, but both stacks stay adjusted. A string
                // of exactly 500 characters is still sent.
                if (first.length() > 500) {
                    if (guard >= -871486694) {
                        throw new IllegalStateException();
                    }

                    return 1;
                } else if (second.length() > 500) {
                    return 1;
                } else {
                    Packet packet = PlayerNameComparator.obtainBuffer(HslColor.TYPE_19, client.connection.cipher, -2041100214);
                    // The leading byte is 1 plus the measured sizes of both strings. The fields
                    // then follow in the order second, value, first, which differs from the order
                    // they were read.
                    packet.buffer.writeByte(1 + WorldMapRegionType1.measure(first, -1916630374) + WorldMapRegionType1.measure(second, -1761116904), (byte) -17);
                    packet.buffer.writeString(second, (byte) -17);
                    PacketBuffer.writeIntAlt(packet.buffer, value, -598220801);
                    packet.buffer.writeString(first, (byte) -30);
                    client.connection.send(packet, (short) 27366);
                    return 1;
                }
            } else if (opcode == 3117) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                // Only shrinks the int stack, dropping the operand unused.
                ShadeBuffer.intStackSize -= 2011880333;
                return 1;
            } else if (opcode == 3118) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                boolean enabled;
                if (ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] == 1) {
                    if (guard >= -871486694) {
                        throw new IllegalStateException();
                    }

                    enabled = true;
                } else {
                    enabled = false;
                }

                client.settingEnabled = enabled;
                return 1;
            } else if (3119 == opcode) {
                client.optionEnabled = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] == 1;
                return 1;
            } else if (opcode == 3120) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                if (ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] == 1) {
                    if (guard >= -871486694) {
                        throw new IllegalStateException();
                    }

                    // The bit operation acts on flagMask multiplied by 1038526173, and the result
                    // is multiplied by -1777573515 for storage. Operand 1 sets the lowest bit; any
                    // other value clears it, because -2 has every bit except the lowest. For
                    // example, 13 (1101) with operand 0 becomes 12 (1100).
                    client.flagMask = -1777573515 * (1038526173 * client.flagMask | 1);
                } else {
                    client.flagMask = -1777573515 * (1038526173 * client.flagMask & -2);
                }

                return 1;
            } else if (3121 == opcode) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                if (ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] == 1) {
                    // Same scheme for the bit worth 2. -3 keeps all other bits, so 13 with operand
                    // 1 becomes 15, and 15 with operand 0 becomes 13.
                    client.flagMask = -1777573515 * (client.flagMask * 1038526173 | 2);
                } else {
                    client.flagMask = -1777573515 * (1038526173 * client.flagMask & -3);
                }

                return 1;
            } else if (3122 == opcode) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                if (ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] == 1) {
                    if (guard >= -871486694) {
                        throw new IllegalStateException();
                    }

                    // Same scheme for the bit worth 4. -5 clears only that bit, so 13 with operand
                    // 0 becomes 9.
                    client.flagMask = -1777573515 * (client.flagMask * 1038526173 | 4);
                } else {
                    client.flagMask = -1777573515 * (client.flagMask * 1038526173 & -5);
                }

                return 1;
            } else if (3123 == opcode) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                if (ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] == 1) {
                    if (guard >= -871486694) {
                        throw new IllegalStateException();
                    }

                    // Same scheme for the bit worth 8. -9 clears only that bit, so 13 with operand
                    // 0 becomes 5.
                    client.flagMask = -1777573515 * (1038526173 * client.flagMask | 8);
                } else {
                    client.flagMask = -1777573515 * (1038526173 * client.flagMask & -9);
                }

                return 1;
            } else if (3124 == opcode) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                // Storing 0 clears all four bits at once, because 0 times the read factor is still
                // 0. No operand is read.
                client.flagMask = 0;
                return 1;
            } else if (opcode == 3125) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                boolean enabled;
                if (ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] == 1) {
                    if (guard >= -871486694) {
                        throw new IllegalStateException();
                    }

                    enabled = true;
                } else {
                    enabled = false;
                }

                client.displayEnabled = enabled;
                return 1;
            } else if (3126 == opcode) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                boolean enabled;
                if (ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] == 1) {
                    if (guard >= -871486694) {
                        throw new IllegalStateException();
                    }

                    enabled = true;
                } else {
                    enabled = false;
                }

                client.renderEnabled = enabled;
                return 1;
            } else if (3127 == opcode) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                boolean enabled;
                if (ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] == 1) {
                    if (guard >= -871486694) {
                        throw new IllegalStateException();
                    }

                    enabled = true;
                } else {
                    enabled = false;
                }

                boolean value = enabled;
                // The boolean is passed to ClientState.setOption rather than stored in a field
                // here.
                ClientState.setOption(value, -1785669250);
                return 1;
            } else if (3128 == opcode) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                int[] stack = ScriptStack.intStack;
                int slot = (ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1;
                int result;
                // Pushes 1 when ValueUtil.isEnabled reports true, and 0 otherwise.
                if (ValueUtil.isEnabled((byte) 1)) {
                    if (guard >= -871486694) {
                        throw new IllegalStateException();
                    }

                    result = 1;
                } else {
                    result = 0;
                }

                stack[slot] = result;
                return 1;
            } else if (opcode == 3129) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                ShadeBuffer.intStackSize -= -271206630;
                // Two ints from consecutive slots go into configX and configY, each multiplied by
                // its own factor before storing. No range check is made on either value.
                client.configX = 1462380031 * ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339];
                client.configY = 279707185 * ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize + 1];
                return 1;
            } else if (opcode == 3130) {
                // 3130 applies the same two-operand size change as 3101, and 3131 applies the
                // one-operand change. Neither uses the values it drops.
                ShadeBuffer.intStackSize -= -271206630;
                return 1;
            } else if (opcode == 3131) {
                ShadeBuffer.intStackSize -= 2011880333;
                return 1;
            } else if (3132 == opcode) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                // Two pushes happen in sequence, so the height ends on top and the width sits just
                // below it.
                ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = client.canvasWidth * 1240233703;
                ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 948767385 * Viewport.height;
                return 1;
            } else if (opcode == 3133) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                ShadeBuffer.intStackSize -= 2011880333;
                return 1;
            } else if (opcode == 3134) {
                return 1;
            } else if (3135 == opcode) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                ShadeBuffer.intStackSize -= -271206630;
                return 1;
            } else if (3136 == opcode) {
                // 3136 and 3137 store different mode constants but take the target the same way,
                // from one int operand multiplied by 1788075493. 3138 and 3139 set the mode
                // without reading an operand.
                client.mode = 803138975;
                client.modeTarget = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] * 1788075493;
                return 1;
            } else if (opcode == 3137) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                client.mode = -896229782;
                client.modeTarget = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] * 1788075493;
                return 1;
            } else if (opcode == 3138) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                client.mode = 0;
                return 1;
            } else if (opcode == 3139) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                client.mode = 1699368757;
                return 1;
            } else if (opcode == 3140) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                // Uses the same mode constant as 3136, but takes the target from the chosen item's
                // id instead of the stack.
                client.mode = 803138975;
                int target;
                if (useActive) {
                    if (guard >= -871486694) {
                        throw new IllegalStateException();
                    }

                    // The id is multiplied by -852378921 and then by 1788075493 before it is
                    // stored. The chosen item must be non-null.
                    target = -852378921 * ModelBuilder.pendingQueue.id;
                } else {
                    target = -852378921 * PendingWidgetHolder.sharedModel.id;
                }

                client.modeTarget = target * 1788075493;
                return 1;
            } else if (opcode == 3141) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                boolean active = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] == 1;
                // Only an operand of exactly 1 turns hide-username on. 3142 reads the setting back
                // as 1 or 0.
                Holder.setHideUsernameOf(ReflectionTables.fallbackHolder, active, -383730018);
                return 1;
            } else if (opcode == 3142) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                int[] stack = ScriptStack.intStack;
                int slot = (ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1;
                int result;
                if (ReflectionTables.fallbackHolder.isHidingUsername(799238394)) {
                    if (guard >= -871486694) {
                        throw new IllegalStateException();
                    }

                    result = 1;
                } else {
                    result = 0;
                }

                stack[slot] = result;
                return 1;
            } else if (opcode == 3143) {
                boolean enabled = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] == 1;
                client.textEnabled = enabled;
                // Turning the text option off also resets the holder's username through
                // setUsernameOf. Turning it on leaves the username as it is.
                if (!enabled) {
                    if (guard >= -871486694) {
                        throw new IllegalStateException();
                    }

                    Holder.setUsernameOf(ReflectionTables.fallbackHolder, "", (byte) 0);
                }

                return 1;
            } else if (opcode == 3144) {
                int[] stack = ScriptStack.intStack;
                int slot = (ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1;
                int result;
                // Reads back the field that 3143 writes, so 3143 with operand 1 followed by 3144
                // pushes 1.
                if (client.textEnabled) {
                    if (guard >= -871486694) {
                        throw new IllegalStateException();
                    }

                    result = 1;
                } else {
                    result = 0;
                }

                stack[slot] = result;
                return 1;
            } else if (3145 == opcode) {
                // Accepted without reading or pushing anything.
                return 1;
            } else if (opcode == 3146) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                int flag;
                if (ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] == 1) {
                    if (guard >= -871486694) {
                        throw new IllegalStateException();
                    }

                    flag = 1;
                } else {
                    flag = 0;
                }

                int value = flag;
                Holder holder = ReflectionTables.fallbackHolder;
                boolean disabled;
                // The operand is first reduced to 1 or 0 and then inverted. Operand 1 gives
                // disabled false, so setFancyEffects(false) is called. Operand 0, or any value
                // other than 1, gives setFancyEffects(true).
                if (value == 0) {
                    if (guard >= -871486694) {
                        throw new IllegalStateException();
                    }

                    disabled = true;
                } else {
                    disabled = false;
                }

                holder.setFancyEffects(disabled, -70000);
                return 1;
            } else if (opcode == 3147) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                // Pushes the inverse of isSoundMuted, so a 1 written by 3146 reads back as 1 here.
                ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = ReflectionTables.fallbackHolder.isFancyEffects((byte) -76) ? 0 : 1;
                return 1;
            } else if (3148 == opcode) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                // Accepted with no stack change.
                return 1;
            } else if (opcode == 3149) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                // 3149 through 3152 each push a constant 0 and read nothing.
                ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
                return 1;
            } else if (opcode == 3150) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
                return 1;
            } else if (opcode == 3151) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
                return 1;
            } else if (opcode == 3152) {
                ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
                return 1;
            } else if (opcode == 3153) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                // LoginState.labelValue is multiplied by 1439150157 before it is pushed.
                ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = LoginState.labelValue * 1439150157;
                return 1;
            } else if (3154 == opcode) {
                // Pushes whatever ObjectIdUtil.currentId returns, unchanged.
                ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = ObjectIdUtil.currentId(-1990150150);
                return 1;
            } else if (3155 == opcode) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                // Drops a string operand without using it.
                ScriptStack.objectStackSize -= -613264871;
                return 1;
            } else if (opcode == 3156) {
                return 1;
            } else if (opcode == 3157) {
                // Applies the two-operand int size change and discards the values.
                ShadeBuffer.intStackSize -= -271206630;
                return 1;
            } else if (3158 == opcode) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                // 3158 through 3160 push a constant 0.
                ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
                return 1;
            } else if (opcode == 3159) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
                return 1;
            } else if (3160 == opcode) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
                return 1;
            } else if (3161 == opcode) {
                // Subtracting and then adding the same amount leaves the int stack size as before,
                // while the operand's slot is overwritten with 0.
                ShadeBuffer.intStackSize -= 2011880333;
                ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
                return 1;
            } else if (opcode == 3162) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                // Same drop-then-push-0 pattern as 3161.
                ShadeBuffer.intStackSize -= 2011880333;
                ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
                return 1;
            } else if (opcode == 3163) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                // Drops a string operand and pushes int 0, so each stack's size moves once.
                ScriptStack.objectStackSize -= -613264871;
                ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
                return 1;
            } else if (3164 == opcode) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                // Drops an int operand.
                ShadeBuffer.intStackSize -= 2011880333;
                // The string size moves in the opposite direction to the string reads above, and
                // "" is stored one below the new size, so this is a push onto the string stack.
                ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = "";
                return 1;
            } else if (3165 == opcode) {
                // Same as 3161: the int size ends unchanged and the top slot becomes 0.
                ShadeBuffer.intStackSize -= 2011880333;
                ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
                return 1;
            } else if (opcode == 3166) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                // Applies the size change used by 3101, 3109 and 3129 before their two reads, then
                // pushes 0.
                ShadeBuffer.intStackSize -= -271206630;
                ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
                return 1;
            } else if (3167 == opcode) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                // Same drop-then-push pattern as 3166.
                ShadeBuffer.intStackSize -= -271206630;
                ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
                return 1;
            } else if (opcode == 3168) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                // Applies that same int adjustment, then writes the empty string nine times, each
                // into the next string position, leaving nine new string results.
                ShadeBuffer.intStackSize -= -271206630;
                ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = "";
                ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = "";
                ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = "";
                ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = "";
                ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = "";
                ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = "";
                ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = "";
                ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = "";
                ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = "";
                return 1;
            } else if (3169 == opcode) {
                // Accepted without touching either stack.
                return 1;
            } else if (3170 == opcode) {
                // 3170 and 3171 push a constant 0.
                ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
                return 1;
            } else if (opcode == 3171) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
                return 1;
            } else if (opcode == 3172) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                // 3172 and 3174 only drop an int operand.
                ShadeBuffer.intStackSize -= 2011880333;
                return 1;
            } else if (3173 == opcode) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                // Keeps the int size unchanged and overwrites the top slot with 0.
                ShadeBuffer.intStackSize -= 2011880333;
                ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
                return 1;
            } else if (opcode == 3174) {
                ShadeBuffer.intStackSize -= 2011880333;
                return 1;
            } else if (3175 == opcode) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                // Pushes a constant 0.
                ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
                return 1;
            } else if (opcode == 3176) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                // 3176, 3177 and 3179 return 1 with no other effect.
                return 1;
            } else if (3177 == opcode) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                return 1;
            } else if (3178 == opcode) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                // 3178 and 3180 drop a string operand.
                ScriptStack.objectStackSize -= -613264871;
                return 1;
            } else if (opcode == 3179) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                return 1;
            } else if (opcode == 3180) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                ScriptStack.objectStackSize -= -613264871;
                return 1;
            } else if (3181 == opcode) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                // The operand goes to setAlphaPercent with no range check in this method.
                CollationUtil.setAlphaPercent(ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339], (byte) 0);
                return 1;
            } else if (opcode == 3182) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                // Pushes the value ObjectUpdater.readFlag returns.
                ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = ObjectUpdater.readFlag(-1739685858);
                return 1;
            } else if (opcode == 3185) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                // 3185 stores the level through setVoiceVolumeOf, and 3186 reads it back through
                // getVoiceVolumeOf, both on ReflectionTables.fallbackHolder. No clamping is done
                // here.
                int level = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
                Holder.setVoiceVolumeOf(ReflectionTables.fallbackHolder, level, -327873777);
                return 1;
            } else if (opcode == 3186) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                int level = Holder.getVoiceVolumeOf(ReflectionTables.fallbackHolder, (short) -2861);
                ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = level;
                return 1;
            } else if (3189 == opcode) {
                if (guard >= -871486694) {
                    throw new IllegalStateException();
                }

                // The operand is passed to AbstractSocket.apply unchanged.
                AbstractSocket.apply(ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339], 1523710913);
                return 1;
            } else {
                // 2 tells the caller that this range did not handle the opcode, and no stack has
                // been touched.
                return 2;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "vf.ba(" + ')');
        }
    }

    /**
     * Builds a new array on each call, so a caller may reorder or overwrite it without affecting
     * later calls. The elements are the shared instances in the order verdana 11, verdana 13, b12,
     * verdana 15, p11, p12.
     */
    public static FontType[] allFonts() {
        return new FontType[]{verdana11Regular, verdana13Regular, b12Full, verdana15Regular, p11Full, p12Full};
    }

    /**
     * Returns the same six instances in the same order as allFonts, in a new array.
     */
    public static FontType[] fontsFor(int guard) {
        try {
            return new FontType[]{verdana11Regular, verdana13Regular, b12Full, verdana15Regular, p11Full, p12Full};
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "vf.af(" + ')');
        }
    }

    // Returns the index of the smallest entry, or -1 when the array has none
    public static int findMinIndex(TypedArray array, byte guard) {
        try {
            // Label.resolve runs on the array before its size and type are read.
            Label.resolve(array, null, false, -1160584371);
            int start = 0;
            // Scanning starts at index 0 and stops before size. A size of 0 skips every loop, so
            // the method returns -1.
            int size = array.getSize(1771498025);
            int minIndex = -1;
            // Only INTEGER, LONG and STRING arrays are scanned. Any other type returns -1 even
            // when the array has elements.
            if (array.type == Constants.INTEGER) {
                int[] values = array.getIntsAt(1192999187);

                for (int index = start; index < size; ++index) {
                    // A guard of 0 throws on the first loop step for INTEGER and LONG arrays, or
                    // before the loop for STRING ones. So an empty STRING array still fails, while
                    // empty numeric ones return -1.
                    if (guard == 0) {
                        throw new IllegalStateException();
                    }

                    if (-1 == minIndex) {
                        minIndex = index;
                    } else {
                        if (guard == 0) {
                            throw new IllegalStateException();
                        }

                        // The strict comparison keeps the earliest of equal minima. For example,
                        // values 5, 2, 2 give index 1, not 2.
                        if (values[index] < values[minIndex]) {
                            if (guard == 0) {
                                throw new IllegalStateException();
                            }

                            minIndex = index;
                        }
                    }
                }
            } else if (Constants.LONG == array.type) {
                long[] values = array.getLongsAt(-1811958808);

                for (int index = start; index < size; ++index) {
                    if (guard == 0) {
                        throw new IllegalStateException();
                    }

                    if (-1 == minIndex) {
                        minIndex = index;
                    } else {
                        if (guard == 0) {
                            throw new IllegalStateException();
                        }

                        // Same rule for longs, where ties also keep the earlier index.
                        if (values[index] < values[minIndex]) {
                            if (guard == 0) {
                                throw new IllegalStateException();
                            }

                            minIndex = index;
                        }
                    }
                }
            } else if (Constants.STRING == array.type) {
                if (guard == 0) {
                    throw new IllegalStateException();
                }

                // The first element becomes the candidate even when it is null. While the
                // candidate value is null, the next non-null string replaces it.
                String minValue = null;
                Object[] values = array.getObjectsAt(-1662708795);
                String current = null;

                for (int index = start; index < size; ++index) {
                    if (guard == 0) {
                        throw new IllegalStateException();
                    }

                    current = (String)values[index];
                    // Trace for null, "b", "a": index 0 is taken with a null value, "b" replaces
                    // it because the candidate value is null, and "a" wins by compareTo, so the
                    // result is 2.
                    if (minIndex == -1) {
                        minIndex = index;
                        minValue = current;
                    } else {
                        if (guard == 0) {
                            throw new IllegalStateException();
                        }

                        // Nulls after the first element are skipped and never win. If every string
                        // is null, the result is 0.
                        if (null == current) {
                            continue;
                        }

                        if (guard == 0) {
                            throw new IllegalStateException();
                        }

                        // String.compareTo orders by UTF-16 char values, so "B" (66) sorts before
                        // "a" (97).
                        if (minValue == null || current.compareTo(minValue) < 0) {
                            if (guard == 0) {
                                throw new IllegalStateException();
                            }

                            minIndex = index;
                            minValue = current;
                        }
                    }
                }
            }

            // Returns -1 only for an empty array or an unscanned type. Otherwise it returns an
            // index below size.
            return minIndex;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "vf.ap(" + ')');
        }
    }

    /**
     * Same contents and order as allFonts, in a fresh array.
     */
    public static FontType[] fontsCopy() {
        return new FontType[]{verdana11Regular, verdana13Regular, b12Full, verdana15Regular, p11Full, p12Full};
    }

    /**
     * Same contents and order as allFonts, in a fresh array.
     */
    public static FontType[] fontsList() {
        return new FontType[]{verdana11Regular, verdana13Regular, b12Full, verdana15Regular, p11Full, p12Full};
    }

    /**
     * Same contents and order as allFonts, in a fresh array.
     */
    public static FontType[] fontsArray() {
        return new FontType[]{verdana11Regular, verdana13Regular, b12Full, verdana15Regular, p11Full, p12Full};
    }

    /**
     * Returns the item's holder field directly. A null item throws NullPointerException.
     */
    public static OidHolder getHolder(CachedItem item) {
        return item.holder;
    }

    // Drops cached definitions and archive data across the client
    static final void resetAllCaches(int guard) {
        // Steps run in a fixed order: in-memory caches are cleared first, then two stores are
        // flushed, further cache groups are reset, and finally each archive that exists releases
        // its files.
        try {
            SystemClock.cache.clear();
            ThresholdHolder.cache.clear();
            VarStore.resetStore(-1379295961);
            CacheRegistry.clearCaches(-1505303665);
            ArrayConfig.cache.clear();
            ObjectUpdater.cache.clear();
            EntryTable.cache.clear();
            EventSink.cache.clear();
            CollationUtil.clearCaches((byte) 107);
            ConfigDefinition.definitionCache.clear();
            ConfigDefinition.modelCache.clear();
            ConfigDefinition.spriteCache.clear();
            client.clearCaches(-1720609329);
            IdentityKitDefinition.definitionCache.clear();
            MathUtil.sequenceCache.clear();
            ResourceManager.clearAllCaches(1494324479);
            ShadeGrid.clearCache((byte) -106);
            ClientConstants.clearCaches(1609609604);
            ObjectDef.cacheTable.clear();
            Codec.clearCaches(1818632008);
            ShapeValidator.clearCaches(895471414);
            MathUtil.sequenceCache.clear();
            MathUtil.skeletonCache.clear();
            MathUtil.frameCache.clear();
            StatusType.clearCaches((byte) -113);
            CurveTables.clearCaches(34174140);
            TileFlags.cache.clear();
            // Each optional holder is tested for null first, so stores or archives that have not
            // been created yet are skipped rather than failing.
            if (ExtraInfoPacket.active != null) {
                ExtraInfoPacket.active.flush(-1812988703);
            }

            if (null != TileModelOverlay.overlayTable) {
                TileModelOverlay.overlayTable.flush(-2127125495);
            }

            NameRecord.clearCaches(142805065);
            ItemLoader.flushBuffers((byte) -91);
            ShapeValidator.cache.clear();
            ScriptOps8000.cache.clear();
            ScriptOpcodes.cache.clear();
            ScreenHolder.cache.clear();
            ClanSettings.clearCaches(-876787762);
            InputHandler.clearCaches(-1295594443);
            ClientUtils.cache.clear();
            client.primaryCache.clear();
            client.secondaryCache.clear();
            SettingsRecord.resetCaches(1677868753);
            // When NodeLinker.sharedStore exists, its item caches are cleared through
            // ItemCache.clearCaches. A guard of 663094627 or less throws here instead, and the
            // throw is rewrapped with "vf.hu()".
            if (null != NodeLinker.sharedStore) {
                if (guard <= 663094627) {
                    throw new IllegalStateException();
                }

                ItemCache.clearCaches(NodeLinker.sharedStore, -416347178);
            }

            // ColorTable.context must be non-null, and its scene, when present, must be a
            // TextureCache, or the cast fails and is rewrapped. A guard of 663094627 or less
            // returns here instead of clearing, so no later step runs.
            if (null != ColorTable.context.scene) {
                if (guard <= 663094627) {
                    return;
                }

                ((TextureCache)ColorTable.context.scene).clearEntries((byte) 31);
            }

            StateUtil.clearCaches(-1713952680);
            client.tracker.reset((byte) 0);
            // From here on, each archive releases its files with the same argument, after every
            // clear above has already run.
            if (null != Lookups.sharedCache) {
                Lookups.sharedCache.releaseFiles(1223532830);
            }

            if (LoginController.renderCache != null) {
                LoginController.renderCache.releaseFiles(1223532830);
            }

            if (null != DateValue.cache) {
                if (guard <= 663094627) {
                    throw new IllegalStateException();
                }

                DateValue.cache.releaseFiles(1223532830);
            }

            // As at the scene step, a guard of 663094627 or less returns here, which leaves this
            // archive and all those below it unreleased.
            if (null != FileLoader.archiveAssets) {
                if (guard <= 663094627) {
                    return;
                }

                FileLoader.archiveAssets.releaseFiles(1223532830);
            }

            if (null != RecordFactory.records) {
                if (guard <= 663094627) {
                    throw new IllegalStateException();
                }

                RecordFactory.records.releaseFiles(1223532830);
            }

            if (DefinitionIndex.mainArchive != null) {
                DefinitionIndex.mainArchive.releaseFiles(1223532830);
            }

            if (null != PriorityLevel.cache) {
                if (guard <= 663094627) {
                    throw new IllegalStateException();
                }

                PriorityLevel.cache.releaseFiles(1223532830);
            }

            if (null != KeyComparator.archiveData) {
                if (guard <= 663094627) {
                    throw new IllegalStateException();
                }

                KeyComparator.archiveData.releaseFiles(1223532830);
            }

            if (MayaAnimThreadFactory.interfaceCache != null) {
                if (guard <= 663094627) {
                    return;
                }

                MayaAnimThreadFactory.interfaceCache.releaseFiles(1223532830);
            }

            if (null != SpotAnimation.scene) {
                SpotAnimation.scene.releaseFiles(1223532830);
            }

            if (MemberTable.memberCache != null) {
                MemberTable.memberCache.releaseFiles(1223532830);
            }

            if (null != BitReader.sharedBuffer) {
                if (guard <= 663094627) {
                    throw new IllegalStateException();
                }

                BitReader.sharedBuffer.releaseFiles(1223532830);
            }

            if (null != FloatSink.sinkBuffer) {
                if (guard <= 663094627) {
                    throw new IllegalStateException();
                }

                FloatSink.sinkBuffer.releaseFiles(1223532830);
            }

            if (LongStringOption.registry != null) {
                if (guard <= 663094627) {
                    throw new IllegalStateException();
                }

                LongStringOption.registry.releaseFiles(1223532830);
            }

            if (null != ItemCache.sharedPool) {
                if (guard <= 663094627) {
                    return;
                }

                ItemCache.sharedPool.releaseFiles(1223532830);
            }

            if (null != ArchiveOwner.archive) {
                if (guard <= 663094627) {
                    throw new IllegalStateException();
                }

                ArchiveOwner.archive.releaseFiles(1223532830);
            }

            if (null != SpriteIndexTable.archive) {
                if (guard <= 663094627) {
                    throw new IllegalStateException();
                }

                SpriteIndexTable.archive.releaseFiles(1223532830);
            }

            if (WidgetEntry.archive != null) {
                if (guard <= 663094627) {
                    throw new IllegalStateException();
                }

                WidgetEntry.archive.releaseFiles(1223532830);
            }

            if (TextureOverride.textures != null) {
                if (guard <= 663094627) {
                    throw new IllegalStateException();
                }

                TextureOverride.textures.releaseFiles(1223532830);
            }

            if (null != ShadeGrid.archive) {
                if (guard <= 663094627) {
                    throw new IllegalStateException();
                }

                ShadeGrid.archive.releaseFiles(1223532830);
            }

            if (ArchiveGroup.archive != null) {
                ArchiveGroup.archive.releaseFiles(1223532830);
            }

            if (null != Geometry.archive) {
                if (guard <= 663094627) {
                    throw new IllegalStateException();
                }

                Geometry.archive.releaseFiles(1223532830);
            }

            if (null != ShapeMaskSet.sharedCache) {
                if (guard <= 663094627) {
                    throw new IllegalStateException();
                }

                ShapeMaskSet.sharedCache.releaseFiles(1223532830);
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "vf.hu(" + ')');
        }
    }

    /**
     * Package-private, so instances come only from this class's constants or from code in the same
     * package.
     */
    FontType(String fontName) {
        this.fontName = fontName;
    }

    /**
     * Same contents and order as allFonts, in a fresh array.
     */
    public static FontType[] fontsSnapshot() {
        return new FontType[]{verdana11Regular, verdana13Regular, b12Full, verdana15Regular, p11Full, p12Full};
    }
}
