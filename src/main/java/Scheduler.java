/*
 * Turns packed keyframe data into per-bone transform matrices, and also carries chat script opcode
 * handlers and a UI pointer handler. load or tryLoad checks that the header's skeleton file
 * exists, creates the shared worker pool on first use and constructs an instance. The constructor
 * reads the skeleton and submits readKeys to that pool. readKeys fills flat per-track arrays: key
 * ranges, times, five floats per key and extrapolation modes. isReady or isLoadFinished polls the
 * futures until they finish, after which evaluateKeys samples one track at a time, caching each
 * track's current segment and its cubic coefficients, and the apply methods fold three channels
 * per bone into a Matrix4.
 */
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Scheduler extends DefinitionBase {

    static SharedState sharedState;
    /**
     * Nine entries per bone: slots 0-2 are rotation X/Y/Z, 3-5 translation and 6-8 scale, as read
     * by applyRotation, applyTranslation and applyScale. Each entry holds a track number plus one,
     * so 0 means the channel keeps the model's bind value.
     */
    public int[] trackIndexes;
    /**
     * Kept only in the scaled form the constructor writes; every read multiplies it by the same
     * constant before splitting or logging it.
     */
    int archiveKey;
    /**
     * Per-track index of the key that starts the segment last evaluated, -1 until findKeyIndex
     * first runs for that track; the cached coefficients in tangentCoeffs and tangentData belong
     * to this segment only.
     */
    public int[] keyCursors;
    /**
     * Root output for solveCubic, shared by every instance and zeroed before each solve.
     */
    public static final float[] solverOutput;
    int tick;
    /**
     * Built in the constructor before readKeys is submitted, so readKeys can size trackIndexes and
     * staticTrackIndexes from it.
     */
    public PackedTileMap skeleton;
    /**
     * Five floats per key: 0 is the value, 1 and 2 the incoming tangent's time and value
     * components, 3 and 4 the outgoing tangent's; evaluateKeys builds Bezier control points from
     * them and evaluateCurve uses them for linear extrapolation.
     */
    public float[] keyValues;
    /**
     * Per-bone curve arrays for every Level other than ONE, sized from skeleton.getCount; a bone's
     * array is created when its first track is read.
     */
    public FloatCurve[][] secondaryTracks;
    /**
     * Futures of the worker ranges submitted by readTracks, readLayout and readTrackData; finished
     * ones are removed while polling and the list is set to null once every one is done.
     */
    List pendingLoads;
    /**
     * Six floats per track that owns a tangent slot: 0-3 are the value polynomial's coefficients
     * in normalised segment time, constant first, 4 is the segment end time, and 5 is a flag set
     * when the time curve is linear.
     */
    public float[] tangentData;
    /**
     * Time of every key as a short; each track's keys sit in one contiguous run, and
     * findKeyIndex's binary search needs each run in ascending order.
     */
    public short[] keyTimes;
    /**
     * The readKeys job; set to null once a poll sees it done.
     */
    Future loadTask;
    /**
     * Offset into tangentData, a multiple of six, or -1 when the track takes the plain Hermite
     * path in evaluateKeys.
     */
    public int[] tangentIndexes;
    /**
     * Set when any track has channel mode 4 in readKeys or Level.FOUR in the track readers;
     * nothing here clears it.
     */
    boolean hasExtendedKeys;
    /**
     * Two ints per track, the start and exclusive end key index, shared by keyTimes (one entry per
     * key) and keyValues (five per key).
     */
    public int[] keyRanges;
    static final int PARAM_TAG_A = 28;
    /**
     * Coefficients handed to solveCubic, constant term first; one array serves every instance, so
     * each cubic solve in evaluateKeys overwrites it.
     */
    public static final float[] solverScratch;
    /**
     * Five floats per track for the current segment, with slot 4 the segment start time. On the
     * tangent path slots 0-3 are the normalised time polynomial, constant first; on the plain path
     * they are the value cubic, highest power first.
     */
    public float[] tangentCoeffs;
    /**
     * Per-bone curve arrays for Level.ONE tracks, indexed by the channel slots 0-8 the integer-key
     * apply methods read.
     */
    FloatCurve[][] primaryTracks;
    /**
     * Two bytes per track: the before-first and after-last mode. 0 holds the end key's value, 1
     * follows its tangent, 2 and 3 repeat the key range (3 adding the value change per cycle), and
     * 4 mirrors alternate cycles.
     */
    public byte[] extrapMode;
    /**
     * Math.ulp(1.0f), 2^-23 or about 1.19e-7, the margin evaluateKeys uses when it pushes control
     * times off the quadratic's roots.
     */
    public static final float EPSILON;
    static final int PARAM_TAG_B = 47;
    /**
     * One entry per skeleton node for tracks whose channel mode is not 1; with a stride of 1, only
     * sub-index 0 can be stored here.
     */
    public int[] staticTrackIndexes;
    static final int PARAM_TAG_C = 48;

    /**
     * Runs one chat-related script opcode against ScriptStack and returns 1 when it is handled
     * here, or 2 so the caller can try another handler. Each branch reads its arguments and writes
     * its results by moving ShadeBuffer.intStackSize and ScriptStack.objectStackSize, so the count
     * and order of values a branch reads and writes is part of its contract with scripts.
     */
    static int execute(int opcode, ScriptDefinition frame, boolean flag, short check) {
        try {
            if (opcode == 5000) {
                if (check != 323) {
                    throw new IllegalStateException();
                }
                // Hands the public chat mode back to the script as one int.
                ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 288419101 * client.publicChatMode;
                return 1;
            }
            if (5001 == opcode) {
                if (check != 323) {
                    throw new IllegalStateException();
                }
                // Reads three ints laid out from the lowered stack size: public mode, private mode
                // id and trade mode, in that order.
                ShadeBuffer.intStackSize -= 1740673703;
                client.publicChatMode = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339] * 514538805;
                PrivateChat.mode = PrivateChat.forId(ScriptStack.intStack[1 + ShadeBuffer.intStackSize * -1006641339], (short) 222);
                if (null == PrivateChat.mode) {
                    if (check != 323) {
                        throw new IllegalStateException();
                    }
                    // An id that forId does not recognise falls back to the default mode, so the
                    // packet below always has a mode to take the id from.
                    PrivateChat.mode = ChatModeDefaults.DEFAULT;
                }
                client.tradeChatMode = 1209790657 * ScriptStack.intStack[2 + ShadeBuffer.intStackSize * -1006641339];
                // Sends all three modes as single bytes, in the order they were read.
                Packet packet = PlayerNameComparator.obtainBuffer(HslColor.TYPE_2, client.connection.cipher, -1915747229);
                packet.buffer.writeByte(client.publicChatMode * 288419101, (byte) -62);
                packet.buffer.writeByte(-942591207 * PrivateChat.mode.id, (byte) -1);
                packet.buffer.writeByte(-1906270399 * client.tradeChatMode, (byte) -78);
                client.connection.send(packet, (short) 32075);
                return 1;
            }
            if (opcode == 5002) {
                if (check != 323) {
                    throw new IllegalStateException();
                }
                // Reads one string and then two ints; the packet's length byte is the name's
                // encoded length plus the two value bytes written after it.
                String name = (String) ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025];
                ShadeBuffer.intStackSize -= -271206630;
                int firstValue = ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize];
                int secondValue = ScriptStack.intStack[1 + ShadeBuffer.intStackSize * -1006641339];
                Packet packet = PlayerNameComparator.obtainBuffer(HslColor.TYPE_54, client.connection.cipher, -1789360243);
                packet.buffer.writeByte(TextUtil.byteLength(name, -1863591565) + 2, (byte) -108);
                packet.buffer.writeString(name, (byte) -25);
                // The first value goes out minus one, so a script value of 1 is sent as 0.
                packet.buffer.writeByte(firstValue - 1, (byte) -69);
                packet.buffer.writeByte(secondValue, (byte) -7);
                client.connection.send(packet, (short) 17321);
                return 1;
            }
            if (5003 == opcode) {
                ShadeBuffer.intStackSize -= -271206630;
                // Looks up an entry by two int keys. Both outcomes write two ints, three strings
                // and one int in the same order, so scripts can read a fixed layout; a missing
                // entry gives -1, 0, three empty strings and 0.
                ChatPacket line = EntryRegistry.findEntry(ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize], ScriptStack.intStack[1 + -1006641339 * ShadeBuffer.intStackSize]);
                if (null != line) {
                    if (check != 323) {
                        throw new IllegalStateException();
                    }
                    ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = line.id * 1963197515;
                    ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = -1640141009 * line.cycle;
                    // A null name, sender or text is written as an empty string, never as null.
                    Object[] senderStrings = ScriptStack.stringStack;
                    int senderSlot = (ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1;
                    String sender;
                    if (line.name != null) {
                        if (check != 323) {
                            throw new IllegalStateException();
                        }
                        sender = line.name;
                    } else {
                        sender = "";
                    }
                    senderStrings[senderSlot] = sender;
                    Object[] prefixStrings = ScriptStack.stringStack;
                    int prefixSlot = (ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1;
                    String prefix;
                    if (null != line.sender) {
                        if (check != 323) {
                            throw new IllegalStateException();
                        }
                        prefix = line.sender;
                    } else {
                        prefix = "";
                    }
                    prefixStrings[prefixSlot] = prefix;
                    Object[] textStrings = ScriptStack.stringStack;
                    int textSlot = (ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1;
                    String text;
                    if (null != line.value) {
                        if (check != 323) {
                            throw new IllegalStateException();
                        }
                        text = line.value;
                    } else {
                        text = "";
                    }
                    textStrings[textSlot] = text;
                    // Relation code: 1 when isFriendStatic holds, otherwise 2 when isFriendOnline
                    // holds, otherwise 0; the first test wins when both are true.
                    int[] ints = ScriptStack.intStack;
                    int relationSlot = (ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1;
                    int relation;
                    if (ChatPacket.isFriendStatic(line, 2035643980)) {
                        if (check != 323) {
                            throw new IllegalStateException();
                        }
                        relation = 1;
                    } else if (line.isFriendOnline(1434731987)) {
                        if (check != 323) {
                            throw new IllegalStateException();
                        }
                        relation = 2;
                    } else {
                        relation = 0;
                    }
                    ints[relationSlot] = relation;
                } else {
                    ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = -1;
                    ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
                    ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = "";
                    ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = "";
                    ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = "";
                    ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
                }
                return 1;
            }
            if (opcode == 5004) {
                // Same layout as 5003, but the entry comes from a single int and its type is
                // written in place of its id.
                ChatPacket line = EntryRegistry.getNode(ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339]);
                if (line != null) {
                    if (check != 323) {
                        throw new IllegalStateException();
                    }
                    ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = line.type * -318176463;
                    ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = -1640141009 * line.cycle;
                    Object[] senderStrings = ScriptStack.stringStack;
                    int senderSlot = (ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1;
                    String sender;
                    if (line.name != null) {
                        if (check != 323) {
                            throw new IllegalStateException();
                        }
                        sender = line.name;
                    } else {
                        sender = "";
                    }
                    senderStrings[senderSlot] = sender;
                    Object[] prefixStrings = ScriptStack.stringStack;
                    int prefixSlot = (ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1;
                    String prefix;
                    if (null != line.sender) {
                        if (check != 323) {
                            throw new IllegalStateException();
                        }
                        prefix = line.sender;
                    } else {
                        prefix = "";
                    }
                    prefixStrings[prefixSlot] = prefix;
                    ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = line.value != null ? line.value : "";
                    int[] ints = ScriptStack.intStack;
                    int relationSlot = (ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1;
                    int relation;
                    if (ChatPacket.isFriendStatic(line, 1904906201)) {
                        relation = 1;
                    } else if (line.isFriendOnline(1052015073)) {
                        if (check != 323) {
                            throw new IllegalStateException();
                        }
                        relation = 2;
                    } else {
                        relation = 0;
                    }
                    ints[relationSlot] = relation;
                } else {
                    ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = -1;
                    ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
                    ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = "";
                    ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = "";
                    ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = "";
                    ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
                }
                return 1;
            }
            if (5005 == opcode) {
                if (check != 323) {
                    throw new IllegalStateException();
                }
                // Writes -1 when no private chat mode is set, otherwise the mode's id.
                if (PrivateChat.mode == null) {
                    if (check != 323) {
                        throw new IllegalStateException();
                    }
                    ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = -1;
                } else {
                    ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = -942591207 * PrivateChat.mode.id;
                }
                return 1;
            }
            if (opcode == 5008) {
                if (check != 323) {
                    throw new IllegalStateException();
                }
                String message = (String) ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025];
                if (message.startsWith("::")) {
                    // A line typed as "::command" is a client command, not public chat; its
                    // chat mode is taken off the stack unused.
                    ShadeBuffer.intStackSize -= 2011880333;
                    OuterHolder.handleCommand(message.substring(2), -1524040580);
                    return 1;
                }
                // Any other line goes out as a public message built from the int argument, with -1
                // as the extra value.
                Packet packet = ArrayConfig.buildRequest(ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339], message, TileIndex.cachedHandle, -1, -1239986988);
                client.connection.send(packet, (short) 24940);
                return 1;
            }
            if (opcode == 5009) {
                if (check != 323) {
                    throw new IllegalStateException();
                }
                // Reads two strings: the recipient first, then the message.
                ScriptStack.objectStackSize -= -1226529742;
                String recipient = (String) ScriptStack.stringStack[ScriptStack.objectStackSize * 1771498025];
                String message = (String) ScriptStack.stringStack[1 + ScriptStack.objectStackSize * 1771498025];
                Packet packet = PlayerNameComparator.obtainBuffer(HslColor.TYPE_59, client.connection.cipher, -1728899533);
                // A size marker goes in first and is patched after both strings, with the byte
                // count measured from the position saved just after the marker.
                packet.buffer.writeSizeMarker(0, -562749029);
                int start = 1216585693 * packet.buffer.position;
                packet.buffer.writeString(recipient, (byte) -123);
                ComponentNode.writeString(packet.buffer, message, 66073683);
                PacketBuffer.patchLengthByte(packet.buffer, packet.buffer.position * 1216585693 - start, -2128784754);
                client.connection.send(packet, (short) 31454);
                return 1;
            }
            if (5010 == opcode) {
                if (check != 323) {
                    throw new IllegalStateException();
                }
                // Reads a message and two ints; the first is passed where 5008 passes its int, and
                // the second replaces the -1 that 5008 uses.
                String message = (String) ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025];
                ShadeBuffer.intStackSize -= -271206630;
                int firstValue = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339];
                int secondValue = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339 + 1];
                Packet packet = ArrayConfig.buildRequest(firstValue, message, TileIndex.cachedHandle, secondValue, -1879163615);
                client.connection.send(packet, (short) 30734);
                return 1;
            }
            if (5015 == opcode) {
                String playerName;
                // Writes the local player's display name, or an empty string when there is no
                // local player or it has no name entry.
                if (null != Players.local) {
                    if (check != 323) {
                        throw new IllegalStateException();
                    }
                    if (Players.local.nameEntry != null) {
                        if (check != 323) {
                            throw new IllegalStateException();
                        }
                        playerName = Players.local.nameEntry.getDisplay((byte) 17);
                    } else {
                        playerName = "";
                    }
                } else {
                    playerName = "";
                }
                ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = playerName;
                return 1;
            }
            if (opcode == 5016) {
                if (check != 323) {
                    throw new IllegalStateException();
                }
                ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = client.tradeChatMode * -1906270399;
                return 1;
            }
            if (opcode == 5017) {
                // 5017, 5018 and 5019 each read one int and write one int from EntryRegistry: a
                // count, the next key and the previous key.
                int value = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
                ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = EntryRegistry.getCount(value);
                return 1;
            }
            if (5018 == opcode) {
                if (check != 323) {
                    throw new IllegalStateException();
                }
                int value = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
                ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = EntryRegistry.getNextKey(value);
                return 1;
            }
            if (opcode == 5019) {
                if (check != 323) {
                    throw new IllegalStateException();
                }
                int value = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
                ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = EntryRegistry.getPrevKey(value);
                return 1;
            }
            if (5020 == opcode) {
                if (check != 323) {
                    throw new IllegalStateException();
                }
                // Passes the string to ChatSender.sendChatCommand directly, without the "::" test
                // that 5008 applies.
                ChatSender.sendChatCommand((String) ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025], -1386877498);
                return 1;
            }
            if (5021 == opcode) {
                if (check != 323) {
                    throw new IllegalStateException();
                }
                // Stored lowercased and trimmed, so 5022 later returns this normalised form, not
                // the text the script supplied.
                client.highlightText = ((String) ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025]).toLowerCase().trim();
                return 1;
            }
            if (5022 == opcode) {
                ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = client.highlightText;
                return 1;
            }
            if (5023 == opcode) {
                if (check != 323) {
                    throw new IllegalStateException();
                }
                String text = (String) ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025];
                // Prints the string to standard output.
                System.out.println(text);
                return 1;
            }
            if (opcode == 5030) {
                if (check != 323) {
                    throw new IllegalStateException();
                }
                ShadeBuffer.intStackSize -= -271206630;
                // Same as 5003, followed by an extra empty string and a 0 in both the found and
                // the missing case.
                ChatPacket line = EntryRegistry.findEntry(ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339], ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize + 1]);
                if (null != line) {
                    if (check != 323) {
                        throw new IllegalStateException();
                    }
                    ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = line.id * 1963197515;
                    ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = line.cycle * -1640141009;
                    Object[] senderStrings = ScriptStack.stringStack;
                    int senderSlot = (ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1;
                    String sender;
                    if (line.name != null) {
                        if (check != 323) {
                            throw new IllegalStateException();
                        }
                        sender = line.name;
                    } else {
                        sender = "";
                    }
                    senderStrings[senderSlot] = sender;
                    Object[] prefixStrings = ScriptStack.stringStack;
                    int prefixSlot = (ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1;
                    String prefix;
                    if (line.sender != null) {
                        if (check != 323) {
                            throw new IllegalStateException();
                        }
                        prefix = line.sender;
                    } else {
                        prefix = "";
                    }
                    prefixStrings[prefixSlot] = prefix;
                    ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = line.value != null ? line.value : "";
                    int[] ints = ScriptStack.intStack;
                    int relationSlot = (ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1;
                    int relation;
                    if (ChatPacket.isFriendStatic(line, 2133645996)) {
                        if (check != 323) {
                            throw new IllegalStateException();
                        }
                        relation = 1;
                    } else if (line.isFriendOnline(1100240975)) {
                        if (check != 323) {
                            throw new IllegalStateException();
                        }
                        relation = 2;
                    } else {
                        relation = 0;
                    }
                    ints[relationSlot] = relation;
                    ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = "";
                    ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
                } else {
                    ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = -1;
                    ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
                    ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = "";
                    ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = "";
                    ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = "";
                    ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
                    ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = "";
                    ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
                }
                return 1;
            }
            if (5031 == opcode) {
                if (check != 323) {
                    throw new IllegalStateException();
                }
                // Same as 5004, with the same extra empty string and 0 as 5030.
                ChatPacket line = EntryRegistry.getNode(ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339]);
                if (line != null) {
                    if (check != 323) {
                        throw new IllegalStateException();
                    }
                    ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = line.type * -318176463;
                    ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = line.cycle * -1640141009;
                    Object[] senderStrings = ScriptStack.stringStack;
                    int senderSlot = (ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1;
                    String sender;
                    if (null != line.name) {
                        if (check != 323) {
                            throw new IllegalStateException();
                        }
                        sender = line.name;
                    } else {
                        sender = "";
                    }
                    senderStrings[senderSlot] = sender;
                    Object[] prefixStrings = ScriptStack.stringStack;
                    int prefixSlot = (ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1;
                    String prefix;
                    if (line.sender != null) {
                        if (check != 323) {
                            throw new IllegalStateException();
                        }
                        prefix = line.sender;
                    } else {
                        prefix = "";
                    }
                    prefixStrings[prefixSlot] = prefix;
                    ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = null != line.value ? line.value : "";
                    ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = ChatPacket.isFriendStatic(line, 1990777022) ? 1
                            : line.isFriendOnline(1137364191) ? 2 : 0;
                    ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = "";
                    ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
                } else {
                    ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = -1;
                    ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
                    ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = "";
                    ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = "";
                    ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = "";
                    ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
                    ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = "";
                    ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
                }
                return 1;
            }
            // 2 signals that this handler does not know the opcode.
            return 2;
        }
        catch(RuntimeException e) {
            // RuntimeExceptions are rethrown wrapped with a context tag.
            throw ErrorWrapper.wrapWithContext(e, "fh.bk(" + ')');
        }
    }

    /**
     * Sets the translation part of transform (m12-m14) for one bone at a fractional time. Each
     * axis starts from the model's bind value and is replaced only when trackIndexes has a
     * non-zero entry; for example, an entry of 5 in bone 2's slot 3 evaluates track 4 through
     * evaluateChannel.
     */
    public void applyTranslation(Matrix4 transform, int n, FloatMatrix model, float time) {
        float[] bindVals = model.getPositionsPublic(tick * -1520836279);
        float translateX = bindVals[0];
        float translateY = bindVals[1];
        float translateZ = bindVals[2];
        int txTrack = trackIndexes[n * 9 + 3];
        int tyTrack = trackIndexes[n * 9 + 4];
        int tzTrack = trackIndexes[n * 9 + 5];
        if (txTrack != 0) {
            translateX = evaluateChannel(txTrack, time);
        }
        if (tyTrack != 0) {
            translateY = evaluateChannel(tyTrack, time);
        }
        if (tzTrack != 0) {
            translateZ = evaluateChannel(tzTrack, time);
        }
        // Written directly, not multiplied, so any translation already in transform is replaced.
        transform.m12 = translateX;
        transform.m13 = translateY;
        transform.m14 = translateZ;
    }

    /**
     * Polls background loading without blocking: it returns true only after the readKeys task and
     * every worker future in pendingLoads have finished. Both fields are nulled once seen done, so
     * later calls return true at the first test.
     */
    public boolean isReady(int check) {
        try {
            if (loadTask == null) {
                if (check <= -71765503) {
                    throw new IllegalStateException();
                }
                if (pendingLoads == null) {
                    if (check <= -71765503) {
                        throw new IllegalStateException();
                    }
                    return true;
                }
            }
            if (null != loadTask) {
                if (check <= -71765503) {
                    throw new IllegalStateException();
                }
                if (!loadTask.isDone()) {
                    if (check <= -71765503) {
                        throw new IllegalStateException();
                    }
                    return false;
                }
                loadTask = null;
            }
            int allDone = 1; int index;
            for(index = 0; index < pendingLoads.size(); ++index) {
                if (check <= -71765503) {
                    throw new IllegalStateException();
                }
                // Finished futures are removed and index steps back, so the element that slides
                // into this slot is not skipped; one unfinished future is enough to report false.
                if(!((Future)pendingLoads.get(index)).isDone()) {
                    if (check <= -71765503) {
                        throw new IllegalStateException();
                    }
                    allDone = 0;
                } else {
                    pendingLoads.remove(index);
                    --index;
                }
            }
            if(allDone == 0) {
                if (check <= -71765503) {
                    throw new IllegalStateException();
                }
                return false;
            }
            // After this the list is gone, so every worker range has to be submitted before the
            // load is reported ready.
            pendingLoads = null;
            return true;
        }
        catch(RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "fh.at(" + ')');
        }
    }

    public int getTick(int check) {
        try {
            return -1520836279 * tick;
        }
        catch(RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "fh.ac(" + ')');
        }
    }

    /**
     * Maps a channel type byte to a slot inside a bone's channel block: 1-9 give 0-8, 10-15 give
     * 0-5 and 16 gives 0, while 0 or anything outside 0-16 gives -1, which readKeys ignores. For
     * example, type 4 lands in slot 3, the translation X slot of trackIndexes.
     */
    public static int toSubIndex(int boneType) {
        if (boneType >= 0 && boneType <= 9) {
            return boneType - 1;
        } else if (boneType >= 10 && boneType <= 15) {
            return boneType - 10;
        } else if (boneType == 16) {
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * Static form of applyPosition for a given animation. Translation comes from primaryTracks
     * slots 3-5 sampled at an integer key, falls back to the model's bind positions for a bone
     * with no array or a missing curve, and is written straight into m12-m14.
     */
    public static void applyPositionTo(Scheduler animation, Matrix4 transform, int trackIdx, FloatMatrix model, int key) {
        float[] bindValues = FloatMatrix.getPositionsOf(model, -1520836279 * animation.tick, -1160761169);
        float px = bindValues[0];
        float py = bindValues[1];
        float pz = bindValues[2];
        if (null != animation.primaryTracks[trackIdx]) {
            FloatCurve pTrackX = animation.primaryTracks[trackIdx][3];
            FloatCurve pTrackY = animation.primaryTracks[trackIdx][4];
            FloatCurve pTrackZ = animation.primaryTracks[trackIdx][5];
            if (null != pTrackX) {
                px = pTrackX.valueAt(key, (byte) 1);
            }

            if (null != pTrackY) {
                py = pTrackY.valueAt(key, (byte) 1);
            }

            if (null != pTrackZ) {
                pz = pTrackZ.valueAt(key, (byte) 1);
            }
        }

        transform.m12 = px;
        transform.m13 = py;
        transform.m14 = pz;
    }

    public boolean isExtended(byte check) {
        try {
            return hasExtendedKeys;
        }
        catch(RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "fh.ap(" + ')');
        }
    }
    
    /**
     * Builds one bone's rotation from slots 0-2 at a fractional time, with angles defaulting to
     * the model's bind values. The three axis rotations are composed in Z, X, Y order; rotations
     * about different axes do not commute, so reordering them changes the pose.
     */
    public void applyRotation(Matrix4 transform, int boneIdx, FloatMatrix model, float time) {
        float[] bindVals = model.getVertexDataFor(-1520836279 * tick);
        float rotX = bindVals[0];
        float rotY = bindVals[1];
        float rotZ = bindVals[2];
        int rxTrack = trackIndexes[boneIdx * 9 + 0];
        int ryTrack = trackIndexes[boneIdx * 9 + 1];
        int rzTrack = trackIndexes[boneIdx * 9 + 2];
        if (rxTrack != 0) {
            rotX = evaluateChannel(rxTrack, time);
        }
        if (ryTrack != 0) {
            rotY = evaluateChannel(ryTrack, time);
        }
        if (rzTrack != 0) {
            rotZ = evaluateChannel(rzTrack, time);
        }
        Matrix eulerCombined = Matrix.create();
        // One temporary matrix serves all three axes, because each axis is folded into
        // eulerCombined before the next one overwrites it.
        Matrix eulerTmp = Matrix.create();
        eulerTmp.setAxisAngle(0.0F, 0.0F, 1.0F, rotZ);
        eulerCombined.multiply(eulerTmp);
        eulerTmp.setAxisAngle(1.0F, 0.0F, 0.0F, rotX);
        eulerCombined.multiply(eulerTmp);
        eulerTmp.setAxisAngle(0.0F, 1.0F, 0.0F, rotY);
        eulerCombined.multiply(eulerTmp);
        Matrix4 eulerDelta = Matrix4.obtain();
        eulerDelta.setFromRotation(eulerCombined);
        // All three pooled matrices are released right after this call.
        InflaterDecoder.copyInto(transform, eulerDelta);
        eulerDelta.release();
        eulerCombined.release();
        eulerTmp.release();
    }

    /**
     * Integer-key counterpart of applyRotation, using primaryTracks slots 0-2 and
     * FloatCurve.valueAt. It composes Z, X, Y the same way, multiplies the result into transform
     * instead of replacing it, and returns all five pooled matrices afterwards.
     */
    void applyEulerPrimary(Matrix4 transform, int trackIdx, FloatMatrix model, int key, int check) {
        try {
            float[] bindVals = model.getVertexData(-1520836279 * tick, -868868024);
            float rotX = bindVals[0];
            float rotY = bindVals[1];
            float rotZ = bindVals[2];
            if (primaryTracks[trackIdx] != null) {
                if (check == 67094832) {
                    throw new IllegalStateException();
                }
                FloatCurve trackX = primaryTracks[trackIdx][0];
                FloatCurve trackY = primaryTracks[trackIdx][1];
                FloatCurve trackZ = primaryTracks[trackIdx][2];
                if (null != trackX) {
                    rotX = trackX.valueAt(key, (byte) 1);
                }

                if (null != trackY) {
                    if (check == 67094832) {
                        return;
                    }
                    rotY = trackY.valueAt(key, (byte) 1);
                }

                if (trackZ != null) {
                    if (check == 67094832) {
                        throw new IllegalStateException();
                    }
                    rotZ = trackZ.valueAt(key, (byte) 1);
                }
            }

            Matrix rotationX = Scene.obtainPooled(-816771845);
            rotationX.fromAxisAngle(1f, 0.0f, 0.0f, rotX, 194619325);
            Matrix rotationY = Scene.obtainPooled(-84280705);
            rotationY.fromAxisAngle(0.0f, 1f, 0.0f, rotY, 132393461);
            Matrix rotationZ = Scene.obtainPooled(-1171590113);
            rotationZ.fromAxisAngle(0.0f, 0.0f, 1f, rotZ, -1716243731);
            Matrix combined = Scene.obtainPooled(970055446);
            combined.multiplyBy(rotationZ, 65536);
            combined.multiplyBy(rotationX, 65536);
            combined.multiplyBy(rotationY, 65536);
            Matrix4 delta = ObjectPool.acquire(1771498025);
            Matrix4.setRotationFrom(delta, combined, -2023786499);
            transform.multiplyInPlace(delta, -706292077);
            rotationX.free(-2076575092);
            rotationY.free(-235538234);
            rotationZ.free(-922090187);
            combined.free(-626288366);
            delta.recycle(-755093041);
        }
        catch(RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "fh.ao(" + ')');
        }
    }

    /**
     * Scale channels use slots 6-8 and default to the model's normals-array bind values; the
     * diagonal matrix built from them goes to InflaterDecoder.copyInto with transform, as in
     * applyRotation.
     */
    public void applyScale(Matrix4 transform, int boneIdx, FloatMatrix model, float time) {
        float[] bindVals = model.getNormalsArray(tick * -1520836279);
        float sx = bindVals[0];
        float sy = bindVals[1];
        float sz = bindVals[2];
        int sxTrack = trackIndexes[boneIdx * 9 + 6];
        int syTrack = trackIndexes[boneIdx * 9 + 7];
        int szTrack = trackIndexes[boneIdx * 9 + 8];
        if (sxTrack != 0) {
            sx = evaluateChannel(sxTrack, time);
        }
        if (syTrack != 0) {
            sy = evaluateChannel(syTrack, time);
        }
        if (szTrack != 0) {
            sz = evaluateChannel(szTrack, time);
        }
        Matrix4 result = Matrix4.obtain();
        result.setDiagonalValues(sx, sy, sz);
        InflaterDecoder.copyInto(transform, result);
        result.release();
    }

    /**
     * Same as applyPosition: translation from primaryTracks slots 3-5, written directly into
     * m12-m14 so it overrides whatever the rotation and scale steps left there.
     */
    void applyPrimaryPosition(Matrix4 transform, int trackIdx, FloatMatrix model, int key, byte check) {
        try {
            float[] bindVals = FloatMatrix.getPositionsOf(model, -1520836279 * tick, -1160761169);
            float px = bindVals[0];
            float py = bindVals[1];
            float pz = bindVals[2];
            if (null != primaryTracks[trackIdx]) {
                if (check != 1) {
                    throw new IllegalStateException();
                }
                FloatCurve trackX = primaryTracks[trackIdx][3];
                FloatCurve trackY = primaryTracks[trackIdx][4];
                FloatCurve trackZ = primaryTracks[trackIdx][5];
                if (null != trackX) {
                    if (check != 1) {
                        throw new IllegalStateException();
                    }
                    px = trackX.valueAt(key, (byte) 1);
                }

                if (trackY != null) {
                    if (check != 1) {
                        throw new IllegalStateException();
                    }
                    py = trackY.valueAt(key, (byte) 1);
                }

                if (trackZ != null) {
                    if (check != 1) {
                        throw new IllegalStateException();
                    }
                    pz = trackZ.valueAt(key, (byte) 1);
                }
            }

            transform.m12 = px;
            transform.m13 = py;
            transform.m14 = pz;
        }
        catch(RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "fh.as(" + ')');
        }
    }

    /**
     * Reads only the file header on the calling thread: one skipped byte and the skeleton id,
     * which locates the skeleton in auxArchive. The rest of buffer is parsed by readKeys on the
     * worker pool, so nothing here may read buffer after the task is submitted.
     */
    Scheduler(Archive archive, Archive auxArchive, int animId) {
        this.archiveKey = animId * 217694151;
        // The scaled key is split into a 16-bit group (upper half) and a 16-bit file id (lower
        // half).
        PacketBuffer buffer = new PacketBuffer(archive.getFile(this.archiveKey * -1277799945 >> 16 & 65535, this.archiveKey * -1277799945 & 65535, 0));
        buffer.readUnsignedByte();
        int skeletonId = buffer.readUnsignedShort();
        byte[] skeletonData = auxArchive.getFile(skeletonId, 0);
        this.skeleton = new PackedTileMap(skeletonId, skeletonData);
        // submit throws when the pool's bounded queue is full and no thread can be added; load and
        // tryLoad turn that exception into a null result.
        this.loadTask = ItemSender.workerPool.submit(() -> {
            readKeys(buffer);
        });
        // readKeys never touches this list; only the track readers append to it.
        this.pendingLoads = new ArrayList();
    }

    /**
     * Track references are stored plus one so that 0 can mean none; this removes the offset.
     */
    public float evaluateChannel(int n, float time) {
        return evaluateKeys(n - 1, time);
    }

    public boolean isExtendedC() {
        return hasExtendedKeys;
    }

    static {
        // EPSILON is the spacing between 1.0f and the next larger float.
        solverScratch = new float[4];
        solverOutput = new float[5];
        EPSILON = Math.ulp(1.0f);
    }

    /**
     * Integer-key scale from primaryTracks slots 6-8, defaulting to getNormalsChecked bind values;
     * the diagonal matrix is multiplied into transform and then recycled.
     */
    void applyScaleAlt(Matrix4 transform, int trackIdx, FloatMatrix model, int key) {
        float[] bindVals = model.getNormalsChecked(tick * -1520836279, -1365885753);
        float sx = bindVals[0];
        float sy = bindVals[1];
        float sz = bindVals[2];
        if (null != primaryTracks[trackIdx]) {
            FloatCurve trackX = primaryTracks[trackIdx][6];
            FloatCurve trackY = primaryTracks[trackIdx][7];
            FloatCurve trackZ = primaryTracks[trackIdx][8];
            if (trackX != null) {
                sx = trackX.valueAt(key, (byte) 1);
            }

            if (null != trackY) {
                sy = trackY.valueAt(key, (byte) 1);
            }

            if (null != trackZ) {
                sz = trackZ.valueAt(key, (byte) 1);
            }
        }

        Matrix4 delta = ObjectPool.acquire(1771498025);
        delta.setDiagonalXyz(sx, sy, sz, 1668093157);
        transform.multiplyInPlace(delta, -958615499);
        delta.recycle(159347657);
    }

    /**
     * Gives the same result as applyRotationPrimary: tmp3 receives the Z rotation (tmp2), then X
     * (result), then Y (tmp1).
     */
    void applyRotationSecondary(Matrix4 transform, int trackIdx, FloatMatrix model, int key) {
        float[] bindVals = model.getVertexData(-1520836279 * tick, -868868024);
        float px = bindVals[0];
        float py = bindVals[1];
        float pz = bindVals[2];
        if (primaryTracks[trackIdx] != null) {
            FloatCurve pTrackX = primaryTracks[trackIdx][0];
            FloatCurve pTrackY = primaryTracks[trackIdx][1];
            FloatCurve pTrackZ = primaryTracks[trackIdx][2];
            if (null != pTrackX) {
                px = pTrackX.valueAt(key, (byte) 1);
            }

            if (null != pTrackY) {
                py = pTrackY.valueAt(key, (byte) 1);
            }

            if (pTrackZ != null) {
                pz = pTrackZ.valueAt(key, (byte) 1);
            }
        }

        Matrix result = Scene.obtainPooled(1817557215);
        result.fromAxisAngle(1.0f, 0.0f, 0.0f, px, 277712001);
        Matrix tmp1 = Scene.obtainPooled(1042354455);
        tmp1.fromAxisAngle(0.0f, 1.0f, 0.0f, py, -2140834907);
        Matrix tmp2 = Scene.obtainPooled(-1331644736);
        tmp2.fromAxisAngle(0.0f, 0.0f, 1.0f, pz, 139267391);
        Matrix tmp3 = Scene.obtainPooled(-1704107642);
        tmp3.multiplyBy(tmp2, 65536);
        tmp3.multiplyBy(result, 65536);
        tmp3.multiplyBy(tmp1, 65536);
        Matrix4 bs = ObjectPool.acquire(1771498025);
        Matrix4.setRotationFrom(bs, tmp3, -2079920060);
        transform.multiplyInPlace(bs, -819608238);
        result.free(-785950924);
        tmp1.free(-816836991);
        tmp2.free(70180866);
        tmp3.free(-1300836308);
        bs.recycle(1071021111);
    }

    /**
     * Integer-key rotation from primaryTracks slots 0-2, composed Z, X, Y and multiplied into
     * transform; a bone with no array keeps all three bind angles.
     */
    void applyRotationPrimary(Matrix4 transform, int trackIdx, FloatMatrix model, int key) {
        float[] bindVals = model.getVertexData(-1520836279 * tick, -868868024);
        float rotX = bindVals[0];
        float rotY = bindVals[1];
        float rotZ = bindVals[2];
        if (primaryTracks[trackIdx] != null) {
            FloatCurve trackX = primaryTracks[trackIdx][0];
            FloatCurve trackY = primaryTracks[trackIdx][1];
            FloatCurve trackZ = primaryTracks[trackIdx][2];
            if (null != trackX) {
                rotX = trackX.valueAt(key, (byte) 1);
            }

            if (null != trackY) {
                rotY = trackY.valueAt(key, (byte) 1);
            }

            if (trackZ != null) {
                rotZ = trackZ.valueAt(key, (byte) 1);
            }
        }

        Matrix rotationX = Scene.obtainPooled(628023467);
        rotationX.fromAxisAngle(1.0f, 0.0f, 0.0f, rotX, -362455682);
        Matrix rotationY = Scene.obtainPooled(1695515186);
        rotationY.fromAxisAngle(0.0f, 1.0f, 0.0f, rotY, -29956702);
        Matrix rotationZ = Scene.obtainPooled(1456027128);
        rotationZ.fromAxisAngle(0.0f, 0.0f, 1.0f, rotZ, 620019324);
        Matrix combined = Scene.obtainPooled(-933779133);
        combined.multiplyBy(rotationZ, 65536);
        combined.multiplyBy(rotationX, 65536);
        combined.multiplyBy(rotationY, 65536);
        Matrix4 delta = ObjectPool.acquire(1771498025);
        Matrix4.setRotationFrom(delta, combined, -2004997120);
        transform.multiplyInPlace(delta, -1871625300);
        rotationX.free(-1467467909);
        rotationY.free(-790809096);
        rotationZ.free(-1824997237);
        combined.free(-2086618415);
        delta.recycle(1594880049);
    }

    /**
     * Translation from primaryTracks slots 3-5 at an integer key; a bone whose entry is null keeps
     * all three bind positions.
     */
    void applyPosition(Matrix4 transform, int trackIdx, FloatMatrix model, int key) {
        float[] bindVals = FloatMatrix.getPositionsOf(model, -1520836279 * tick, -1160761169);
        float px = bindVals[0];
        float py = bindVals[1];
        float pz = bindVals[2];
        if (null != primaryTracks[trackIdx]) {
            FloatCurve trackX = primaryTracks[trackIdx][3];
            FloatCurve trackY = primaryTracks[trackIdx][4];
            FloatCurve trackZ = primaryTracks[trackIdx][5];
            if (null != trackX) {
                px = trackX.valueAt(key, (byte) 1);
            }

            if (trackY != null) {
                py = trackY.valueAt(key, (byte) 1);
            }

            if (trackZ != null) {
                pz = trackZ.valueAt(key, (byte) 1);
            }
        }

        transform.m12 = px;
        transform.m13 = py;
        transform.m14 = pz;
    }

    /**
     * Same as applyPosition.
     */
    void applyPositionAlt(Matrix4 transform, int trackIdx, FloatMatrix model, int key) {
        float[] bindVals = FloatMatrix.getPositionsOf(model, -1520836279 * tick, -1160761169);
        float px = bindVals[0];
        float py = bindVals[1];
        float pz = bindVals[2];
        if (null != primaryTracks[trackIdx]) {
            FloatCurve trackX = primaryTracks[trackIdx][3];
            FloatCurve trackY = primaryTracks[trackIdx][4];
            FloatCurve trackZ = primaryTracks[trackIdx][5];
            if (null != trackX) {
                px = trackX.valueAt(key, (byte) 1);
            }

            if (trackY != null) {
                py = trackY.valueAt(key, (byte) 1);
            }

            if (trackZ != null) {
                pz = trackZ.valueAt(key, (byte) 1);
            }
        }

        transform.m12 = px;
        transform.m13 = py;
        transform.m14 = pz;
    }

    /**
     * Routes a pointer event to a component of type 11 or 12. A component with a non-negative
     * childIndex is first checked against its parent's children, and the event is dropped when the
     * parent is gone, has no children, the index is out of range, or another component now sits at
     * that index.
     */
    static void handleInteraction(DateValue event, short check) {
        try {
            if (null != event) {
                if (event.component != null) {
                    if (-217986249 * event.component.childIndex >= 0) {
                        if (check >= 216) {
                            throw new IllegalStateException();
                        }
                        CachedItem parent = NodeLinker.sharedStore.getItem(event.component.parentId * 1399008907, -1643851937);
                        if (parent == null) {
                            return;
                        }
                        if (check >= 216) {
                            throw new IllegalStateException();
                        }
                        if (null == parent.children) {
                            return;
                        }
                        if (check >= 216) {
                            throw new IllegalStateException();
                        }
                        if (0 == parent.children.length) {
                            return;
                        }
                        if (check >= 216) {
                            throw new IllegalStateException();
                        }
                        if (event.component.childIndex * -217986249 >= parent.children.length) {
                            return;
                        }
                        // An identity comparison, so a replacement component at the same index
                        // does not receive this event.
                        if (event.component != parent.children[-217986249 * event.component.childIndex]) {
                            if (check >= 216) {
                                return;
                            }
                            return;
                        }
                    }

                    if (event.component.type * 1795407049 == 11) {
                        if (check >= 216) {
                            throw new IllegalStateException();
                        }
                        // Type 11 reacts only to phase 0 inside its bounds: it stores the state's
                        // counter under var-map key 1 and then acts on getClickMode.
                        if (event.phase * -1134151549 == 0) {
                            if (event.component.contains(233435093 * event.mouseX, event.mouseY * 32878481, 0, 0, -1454152511)) {
                                if (check >= 216) {
                                    throw new IllegalStateException();
                                }
                                event.component.getState((byte) 105).getVarMap(552921592).put(1, event.component.getState((byte) 125).getCounter(1796113041), -572065270);
                                switch (CachedItem.getClickMode(event.component, -2115383323)) {
                                    case 0: {
                                        // Click mode 0 opens the component's target as an external
                                        // URL.
                                        UiState.openExternalUrl(event.component.getTarget(-770992961), true, false, -1173823266);
                                        return;
                                    }
                                    case 1: {
                                        int flags = NodeUtil.getFlags(event.component, 924285280);
                                        // Click mode 1 sends a packet only when bit 22 of the
                                        // flags is set and the component has coordinates. The
                                        // field order is fixed: coords[0], coords[2], coords[1],
                                        // child index, item id, content id.
                                        if (SizeKind.isBit22Set(flags, (byte) 61)) {
                                            int[] coords = event.component.getCoords(810064612);
                                            if (coords != null) {
                                                if (check >= 216) {
                                                    throw new IllegalStateException();
                                                }
                                                Packet packet = PlayerNameComparator.obtainBuffer(HslColor.TYPE_80, client.connection.cipher, -1940290462);
                                                PacketBuffer.writeInt(packet.buffer, coords[0], -1175938185);
                                                PacketBuffer.putInt(packet.buffer, coords[2], -1994048546);
                                                packet.buffer.writeShort(coords[1], 1634168708);
                                                PacketBuffer.putShort(packet.buffer, -217986249 * event.component.childIndex, 476950950);
                                                PacketBuffer.putShortAdd(packet.buffer, -852378921 * event.component.itemId, -341300697);
                                                PacketBuffer.putInt(packet.buffer, event.component.getContentId(2011880333), -1753851531);
                                                client.connection.send(packet, (short) 23089);
                                                return;
                                            }
                                        }

                                        return;
                                    }
                                    default: {
                                        return;
                                    }
                                }
                            }

                            return;
                        }
                    }

                    if (12 == event.component.type * 1795407049) {
                        if (check >= 216) {
                            throw new IllegalStateException();
                        }
                        OptionSet options = event.component.getOptions(-871378038);
                        if (options != null) {
                            if (check >= 216) {
                                throw new IllegalStateException();
                            }
                            if (options.isEnabled(-1498673246)) {
                                if (check >= 216) {
                                    throw new IllegalStateException();
                                }
                                // Type 12 with enabled options: phase 0 binds focus, activates the
                                // options and presses at the mouse position together with two
                                // keyboard held states; phase 1 drags; other phases do nothing.
                                switch (event.phase * -1134151549) {
                                    case 0: {
                                        client.focusTracker.bindTargetChecked(event.component, (byte) -40);
                                        options.setActive(true, 2034168456);
                                        options.press(event.mouseX * 233435093, event.mouseY * 32878481, Keyboard.isHeld(client.keyboard, 82, 1009737990), Keyboard.isHeld(client.keyboard, 81, 866335313), (byte) -55);
                                        break;
                                    }
                                    case 1: {
                                        options.drag(event.mouseX * 233435093, 32878481 * event.mouseY, (byte) -10);
                                        break;
                                    }
                                    default: {
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    return;
                }

                if (check >= 216) {
                    return;
                }
            }

            return;
        }
        catch(RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "fh.jt(" + ')');
        }
    }

    /**
     * Samples one bone at frame plus the current tick fraction and gives the resulting matrix to
     * the model as its base. Steps run rotation, translation, then scale, whereas renderFrame runs
     * scale before translation.
     */
    public void applyPositionAt(int frame, FloatMatrix model, int boneIdx, int reserved, int reservedExtra) {
        float time = ((float)frame) + TickProgress.tickFraction;
        Matrix4 result = Matrix4.obtain();
        this.applyRotation(result, boneIdx, model, time);
        this.applyTranslation(result, boneIdx, model, time);
        this.applyScale(result, boneIdx, model, time);
        model.setBaseModel(result);
        result.release();
    }

    /**
     * Integer-key path for one bone: rotation and scale are multiplied into a pooled matrix, then
     * the position step writes m12-m14 last. The translation therefore equals the sampled or bind
     * position, whatever the earlier steps did to those fields.
     */
    public void applyAllTransformsAlt(int frame, FloatMatrix model, int boneIdx, int reserved) {
        Matrix4 transform = ObjectPool.acquire(1771498025);
        this.applyEulerPrimary(transform, boneIdx, model, frame, 641405513);
        this.applySecondaryTransform(transform, boneIdx, model, frame, (byte) -126);
        this.applyPrimaryPosition(transform, boneIdx, model, frame, (byte) 1);
        model.assignBase(transform, 1789902825);
        transform.recycle(-1415564073);
    }

    /**
     * Resets the component, then gives its option set an ItemSender listener and an ItemMenuAction
     * caret listener, both bound to the same component.
     */
    static void registerCallbacks(CachedItem component, int check) {
        try {
            component.reset(1624369331);
            OptionSet.setListenerStatic(component.getOptions(-953843124), new ItemSender(component), -2065463482);
            OptionSet.setCaretListenerStatic(component.getOptions(1176767031), new ItemMenuAction(component), 1090330342);
        }
        catch(RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "fh.cx(" + ')');
        }
    }

    /**
     * Samples track trackIdx at time. Before the first key or after the last it either holds the
     * end key's value (mode 0) or defers to evaluateCurve. Inside the range it finds the segment
     * with findKeyIndex and evaluates a cubic Bezier whose control points lie a third of each
     * key's tangent away. Segment coefficients are cached per track and rebuilt only when the
     * cursor moves.
     */
    public float evaluateKeys(int trackIdx, float time) {
        int startKey = keyRanges[trackIdx * 2];
        int endKey = keyRanges[trackIdx * 2 + 1];
        short firstKeyTime = keyTimes[startKey];
        short lastKeyTime = keyTimes[endKey - 1];
        float result;
        // Example: with keys at 10 and 20 and time 5, before-mode 0 returns the first key's value;
        // any other mode calls evaluateCurve, which maps the time back into 10-20.
        if (time < (float)firstKeyTime) {
            result = extrapMode[trackIdx * 2] == 0 ? keyValues[startKey * 5 + 0] : evaluateCurve(trackIdx, time, true);
        } else if (time > (float)lastKeyTime) {
            result = extrapMode[trackIdx * 2 + 1] == 0 ? keyValues[(endKey - 1) * 5 + 0] : evaluateCurve(trackIdx, time, false);
        } else {
            // The search uses the time truncated to int, while the polynomial below uses the exact
            // float time.
            boolean searchDirty = findKeyIndex(trackIdx, (int)time, startKey, endKey);
            int keyCursor = keyCursors[trackIdx];
            int tangentIdx = tangentIndexes[trackIdx];

            if (endKey - startKey <= 0) {
                return 0.0F;
            } else {
                float c3 = keyValues[keyCursor * 5 + 3];
                float c4 = keyValues[keyCursor * 5 + 4];
                boolean isConstant = false;
                boolean isStepped = false;
                // An outgoing tangent of (0,0) marks a flat segment and (MAX_VALUE, MAX_VALUE) a
                // stepped one; the track's last key also counts as flat, since it has no next key.
                if (0.0F == c3 && 0.0F == c4) {
                    isConstant = true;
                } else if (Float.MAX_VALUE == c3 && Float.MAX_VALUE == c4) {
                    isStepped = true;
                } else if (keyCursor + 1 >= endKey) {
                    isConstant = true;
                } else {
                    // The cursor moved to a new segment: rebuild its cubic coefficients.
                    if (searchDirty) {
                        // Control points: p0,v0 and p1,v1 are the two keys, m0,n0 lies a third of
                        // the outgoing tangent past the first key, and m1,n1 a third of the next
                        // key's incoming tangent before the second. keyCursor*5+6 is the next
                        // key's slot 1. Example: a key at time 10, value 2, out tangent (3,6)
                        // gives m0 = 11 and n0 = 4.
                        float p0 = keyTimes[keyCursor];
                        float v0 = keyValues[keyCursor * 5 + 0];
                        float m0 = p0 + 0.33333334F * c3;
                        float n0 = c4 * 0.33333334F + v0;
                        float p1 = keyTimes[keyCursor + 1];
                        float v1 = keyValues[(keyCursor + 1) * 5 + 0];
                        float m1 = p1 - 0.33333334F * keyValues[keyCursor * 5 + 6];
                        float n1 = v1 - keyValues[(keyCursor + 1) * 5 + 2] * 0.33333334F;
                        if (tangentIdx != -1) {
                            float dp = p1 - p0;
                            if (dp != 0.0F) {
                                float km0 = m0 - p0;
                                float km1 = m1 - p0;
                                // Control times normalised to the segment, 0 at p0 and 1 at p1.
                                float tm0 = km0 / dp;
                                float tm1 = km1 / dp;
                                // Exactly 1/3 and 2/3 means time grows linearly along the curve,
                                // so evaluation can use the normalised time directly instead of
                                // solving a cubic.
                                tangentData[tangentIdx + 5] = tm0 == 0.33333334F && tm1 == 0.6666667F ? 1.0F : 0.0F;
                                float origTm0 = tm0;
                                float origTm1 = tm1;
                                if (tm0 < 0.0F) {
                                    tm0 = 0.0F;
                                }
                                if (tm1 > 1.0F) {
                                    tm1 = 1.0F;
                                }
                                // With a = tm0 and b = adjusted (1 - tm1), disc is b² + (a-2)b +
                                // (a-1)² plus EPSILON. When it is positive, b is pulled just
                                // inside the quadratic's nearer root. The roots sol1 and sol2
                                // exist only when a(4-3a) ≥ 0, i.e. a ≤ 4/3; beyond that, a and b
                                // are pinned just below 4/3 and 1/3.
                                if (tm0 > 1.0F || tm1 < -1.0F) {
                                    float adjusted = 1.0F - tm1;
                                    if (adjusted < 0.0F) {
                                        adjusted = 0.0F;
                                    }
                                    if (tm0 > 1.0F || adjusted > 1.0F) {
                                        float disc = 1.0F + tm0 * (tm0 - 2.0F + adjusted) + (adjusted - 2.0F) * adjusted + EPSILON;
                                        if (disc > 0.0F) {
                                            if (EPSILON + tm0 < 1.3333334F) {
                                                float bQuad = tm0 - 2.0F;
                                                float cQuad = tm0 - 1.0F;
                                                float disc2 = (float)Math.sqrt((double)(bQuad * bQuad - 4.0F * cQuad * cQuad));
                                                float sol1 = 0.5F * (-bQuad + disc2);
                                                if (adjusted + EPSILON > sol1) {
                                                    adjusted = sol1 - EPSILON;
                                                } else {
                                                    float sol2 = 0.5F * (-bQuad - disc2);
                                                    if (adjusted < sol2 + EPSILON) {
                                                        adjusted = sol2 + EPSILON;
                                                    }
                                                }
                                            } else {
                                                tm0 = 1.3333334F - EPSILON;
                                                adjusted = 0.33333334F - EPSILON;
                                            }
                                        }
                                    }
                                    tm1 = 1.0F - adjusted;
                                }

                                // When a control time was clamped, its value offset is scaled by
                                // the same ratio, which keeps the tangent's slope; for example,
                                // tm0 clamped from -0.2 to 0 makes n0 equal v0.
                                if (tm0 != origTm0 && origTm0 != 0.0F) {
                                    n0 = v0 + (n0 - v0) * tm0 / origTm0;
                                }

                                if (tm1 != origTm1 && origTm1 != 1.0F) {
                                    n1 = v1 - (v1 - n1) * (1.0F - tm1) / (1.0F - origTm1);
                                }

                                tangentCoeffs[trackIdx * 5 + 4] = p0;
                                tangentData[tangentIdx + 4] = p1;
                                // Power-basis form of the Bezier time curve with control times 0,
                                // tm0, tm1, 1: slot 1 is 3·tm0, slot 2 is 3·(tm1 - 2·tm0), slot 3
                                // is 1 - 3·tm1 + 3·tm0, and slot 0, the constant, is 0.
                                float hermA0 = tm0 - 0.0F;
                                float hermA1 = tm1 - tm0;
                                float hermA2 = 1.0F - tm1;
                                float hermDelta = hermA1 - hermA0;
                                tangentCoeffs[trackIdx * 5 + 3] = hermA2 - hermA1 - hermDelta;
                                tangentCoeffs[trackIdx * 5 + 2] = hermDelta + hermDelta + hermDelta;
                                tangentCoeffs[trackIdx * 5 + 1] = hermA0 + hermA0 + hermA0;
                                tangentCoeffs[trackIdx * 5 + 0] = 0.0F;
                                // The same expansion for the values, with control values v0, n0,
                                // n1, v1 and the constant v0 in slot 0.
                                float cv0 = n0 - v0;
                                float cv1 = n1 - n0;
                                float cv2 = v1 - n1;
                                float cvDelta = cv1 - cv0;
                                tangentData[tangentIdx + 3] = cv2 - cv1 - cvDelta;
                                tangentData[tangentIdx + 2] = cvDelta + cvDelta + cvDelta;
                                tangentData[tangentIdx + 1] = cv0 + cv0 + cv0;
                                tangentData[tangentIdx + 0] = v0;
                            }
                        } else {
                            // Without a tangent slot the segment is a cubic Hermite in the offset
                            // from p0, with end slopes taken from the two tangents and
                            // coefficients stored highest power first. Example: dp = 10, dv = 5
                            // and both slopes 0 give -0.01 and 0.15, so at offset 5 the value is
                            // v0 + 2.5.
                            tangentCoeffs[trackIdx * 5 + 4] = p0;
                            float dp = p1 - p0;
                            float dv = v1 - v0;
                            float tangent0 = m0 - p0;
                            float tangent1 = 0.0F;
                            float tangent2 = 0.0F;
                            // A zero time component leaves the slope at 0 rather than dividing by
                            // it.
                            if (tangent0 != 0.0F) {
                                tangent1 = (n0 - v0) / tangent0;
                            }

                            float mTangent0 = p1 - m1;
                            if (mTangent0 != 0.0F) {
                                tangent2 = (v1 - n1) / mTangent0;
                            }

                            float dp2 = 1.0F / (dp * dp);
                            float dp3 = dp * tangent1;
                            float dp4 = dp * tangent2;
                            tangentCoeffs[trackIdx * 5 + 0] = dp2 * (dp3 + dp4 - dv - dv) / dp;
                            tangentCoeffs[trackIdx * 5 + 1] = (dv + dv + dv - dp3 - dp3 - dp4) * dp2;
                            tangentCoeffs[trackIdx * 5 + 2] = tangent1;
                            tangentCoeffs[trackIdx * 5 + 3] = v0;
                        }
                    }
                }

                if (isConstant) {
                    return keyValues[keyCursor * 5 + 0];
                } else if (isStepped) {
                    // Stepped: the current key's value holds only at exactly its own time;
                    // anywhere else in the segment the next key's value is returned.
                    return keyTimes[keyCursor] != time && keyCursor + 1 < endKey ? keyValues[(keyCursor + 1) * 5 + 0] : keyValues[keyCursor * 5 + 0];
                } else {
                    float tVal;
                    if (tangentIdx != -1) {
                        // Exact endpoint matches give exactly 0 or 1, avoiding rounding in the
                        // division.
                        if (tangentCoeffs[trackIdx * 5 + 4] == time) {
                            tVal = 0.0F;
                        } else if (time == tangentData[tangentIdx + 4]) {
                            tVal = 1.0F;
                        } else {
                            tVal = (time - tangentCoeffs[trackIdx * 5 + 4]) / (tangentData[tangentIdx + 4] - tangentCoeffs[trackIdx * 5 + 4]);
                        }

                        if (tangentData[tangentIdx + 5] != 0.0F) {
                            return tVal
                                    * (tangentData[tangentIdx + 1]
                                    + (tVal * tangentData[tangentIdx + 3] + tangentData[tangentIdx + 2]) * tVal)
                                    + tangentData[tangentIdx + 0];
                        }

                        // Solves x(t) = tVal for t in [0,1] with both bounds included, the
                        // constant term carrying -tVal. If the solver does not report exactly one
                        // root, t falls back to 0, the segment's start value.
                        solverScratch[3] = tangentCoeffs[trackIdx * 5 + 3];
                        solverScratch[2] = tangentCoeffs[trackIdx * 5 + 2];
                        solverScratch[1] = tangentCoeffs[trackIdx * 5 + 1];
                        solverScratch[0] = tangentCoeffs[trackIdx * 5 + 0] - tVal;
                        Arrays.fill(solverOutput, 0.0F);
                        int solveResult = Scheduler.solveCubic(solverScratch, 3, 0.0F, true, 1.0F, true, solverOutput);
                        float t;
                        if (solveResult == 1) {
                            t = solverOutput[0];
                        } else {
                            t = 0.0F;
                        }

                        return t * (tangentData[tangentIdx + 1] + (t * tangentData[tangentIdx + 3] + tangentData[tangentIdx + 2]) * t)
                                + tangentData[tangentIdx + 0];
                    }

                    // Plain path: Horner evaluation in the absolute offset from the segment start.
                    tVal = time - tangentCoeffs[trackIdx * 5 + 4];
                    result = tangentCoeffs[trackIdx * 5 + 3]
                            + tVal * (tangentCoeffs[trackIdx * 5 + 2] + (tangentCoeffs[trackIdx * 5 + 1] + tVal * tangentCoeffs[trackIdx * 5 + 0]) * tVal);
                    return result;
                }
            }
        }

        // Only the two extrapolation branches reach this return.
        return result;
    }

    /**
     * Static copy of applyRotationPrimary for a given animation.
     */
    public static void applyRotationTo(Scheduler animation, Matrix4 transform, int trackIdx, FloatMatrix model, int key) {
        float[] bindVals = model.getVertexData(-1520836279 * animation.tick, -868868024);
        float rotX = bindVals[0];
        float rotY = bindVals[1];
        float rotZ = bindVals[2];
        if (animation.primaryTracks[trackIdx] != null) {
            FloatCurve trackX = animation.primaryTracks[trackIdx][0];
            FloatCurve trackY = animation.primaryTracks[trackIdx][1];
            FloatCurve trackZ = animation.primaryTracks[trackIdx][2];
            if (null != trackX) {
                rotX = trackX.valueAt(key, (byte) 1);
            }

            if (null != trackY) {
                rotY = trackY.valueAt(key, (byte) 1);
            }

            if (trackZ != null) {
                rotZ = trackZ.valueAt(key, (byte) 1);
            }
        }

        Matrix rotationX = Scene.obtainPooled(-506890110);
        rotationX.fromAxisAngle(1f, 0.0f, 0.0f, rotX, -2020013036);
        Matrix rotationY = Scene.obtainPooled(980344264);
        rotationY.fromAxisAngle(0.0f, 1f, 0.0f, rotY, 968867524);
        Matrix rotationZ = Scene.obtainPooled(587215795);
        rotationZ.fromAxisAngle(0.0f, 0.0f, 1f, rotZ, -1837676547);
        Matrix combined = Scene.obtainPooled(-411665074);
        combined.multiplyBy(rotationZ, 65536);
        combined.multiplyBy(rotationX, 65536);
        combined.multiplyBy(rotationY, 65536);
        Matrix4 delta = ObjectPool.acquire(1771498025);
        Matrix4.setRotationFrom(delta, combined, -2028551546);
        transform.multiplyInPlace(delta, -1961397367);
        rotationX.free(24357472);
        rotationY.free(-714466547);
        rotationZ.free(-1752533286);
        combined.free(-93268702);
        delta.recycle(17504159);
    }

    /**
     * Parses the key data in two passes. The first reads each track's header, assigns key ranges,
     * tangent slots and channel mappings, and skips the key bytes. The second allocates keyTimes
     * and keyValues at their final size and seeks back to read them. The constructor runs it on
     * the worker pool.
     */
    public void readKeys(PacketBuffer buffer) {
        try {
            buffer.readUnsignedShort();
            buffer.readUnsignedShort();
            this.tick = buffer.readUnsignedByte() * 1188356345;
            // Nine channel slots per bone for mode-1 tracks.
            this.trackIndexes = new int[this.skeleton.tail.count() * 9];
            this.staticTrackIndexes = new int[1 * this.skeleton.count * 242744719];
            int trackCount = buffer.readUnsignedShort();
            int[] offsetTable = new int[trackCount];
            this.keyRanges = new int[trackCount * 2];
            this.keyCursors = new int[trackCount];
            // -1 forces findKeyIndex to search, and report a change, the first time each track is
            // evaluated, so that track's coefficients get built.
            Arrays.fill(this.keyCursors, -1);
            this.tangentIndexes = new int[trackCount];
            this.tangentCoeffs = new float[trackCount * 5];
            this.extrapMode = new byte[trackCount * 2];
            int keyTotal = 0;
            int tangentCount = 0;
            for(int track = 0; track < trackCount; ++track) {
                int channelMode = buffer.readUnsignedByte();
                int boneIdx = buffer.readVarShort();
                int boneType = buffer.readUnsignedByte();
                int keyCount = buffer.readUnsignedShort();
                buffer.readUnsignedByte();
                this.extrapMode[track * 2] = buffer.readByte();
                this.extrapMode[track * 2 + 1] = buffer.readByte();
                int hasTangent = buffer.readUnsignedByte() != 0 ? 1 : 0;
                // Tangent tracks get consecutive six-float blocks: tracks flagged 1, 0, 1 get
                // offsets 0, -1 and 6.
                this.tangentIndexes[track] = hasTangent != 0 ? 6 * tangentCount++ : -1;
                // The offset is taken before the skip so the second pass can seek straight to this
                // track's keys; each key is 22 bytes, a 2-byte time plus five 4-byte floats.
                offsetTable[track] = buffer.position();
                // Keys are packed back to back: key counts 3 then 2 give ranges [0,3) and [3,5).
                this.keyRanges[track * 2] = keyTotal;
                this.keyRanges[track * 2 + 1] = keyTotal + keyCount;
                keyTotal += keyCount;
                // Skip the key data for now; it is read in the second pass.
                buffer.seek(buffer.position() + 22 * keyCount);
                int[] target;
                int stride;
                if (channelMode == 1) {
                    target = this.trackIndexes;
                    stride = 9;
                } else {
                    target = this.staticTrackIndexes;
                    stride = 1;
                }

                int slot = Scheduler.toSubIndex(boneType);
                if (slot >= 0 && slot < stride) {
                    // Stored plus one so 0 can mean no track; a slot outside the stride is
                    // dropped, so tracks not in mode 1 map only sub-index 0.
                    target[boneIdx * stride + slot] = track + 1;
                }

                if (channelMode == 4) {
                    this.hasExtendedKeys = true;
                }
            }

            this.tangentData = new float[6 * tangentCount];
            this.keyTimes = new short[keyTotal];
            this.keyValues = new float[keyTotal * 5];
            for(int track = 0; track < trackCount; ++track) {
                buffer.seek(offsetTable[track]);
                int startIdx = this.keyRanges[track * 2];
                int endIdx = this.keyRanges[track * 2 + 1];
                // Reads the time and then the five floats, matching the 22-byte stride the first
                // pass skipped.
                while(startIdx < endIdx) {
                    this.keyTimes[startIdx] = (short) buffer.readSignedShort();

                    for(int component = 0; component < 5; ++component) {
                        this.keyValues[startIdx * 5 + component] = buffer.readFloat();
                    }
                    ++startIdx;
                }
            }
        }
        catch(Exception e) {
            // Logs with the file key and rethrows, so the exception ends the loadTask future.
            client.logger.error("AnimMaya{}", Integer.valueOf(this.archiveKey * -1277799945), e);
            throw e;
        }
    }

    public static void prefetch(Archive archive, int check) {
        try {
            ;
        }
        catch(RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "fh.af(" + ')');
        }
    }

    /**
     * Extrapolates a track outside its key range. Time is measured from the nearer end in cycles
     * of the range's duration: evalTime is the distance into the current partial cycle and absIdx
     * a cycle count used for parity and value offsets. Modes 2-4 map the time back into the range
     * and call evaluateKeys, while mode 1 returns a straight-line value.
     */
    public float evaluateCurve(int trackIdx, float time, boolean before) {
        byte inType = this.extrapMode[trackIdx * 2];
        byte outType = this.extrapMode[trackIdx * 2 + 1];
        int startKey = this.keyRanges[trackIdx * 2];
        int endKey = this.keyRanges[trackIdx * 2 + 1];
        float result = 0.0f;
        if (endKey - startKey != 0) {
            float firstKeyTime = this.keyTimes[startKey];
            float lastKeyTime = this.keyTimes[endKey - 1];
            float duration = lastKeyTime - firstKeyTime;
            // A track whose keys all share one time has no duration to cycle over, so the first
            // value is returned.
            if (0.0f == duration) {
                result = this.keyValues[startKey * 5 + 0];
                return result;
            } else {
                float cycles;
                if (time > lastKeyTime) {
                    cycles = (time - lastKeyTime) / duration;
                } else {
                    cycles = (time - firstKeyTime) / duration;
                }

                // Example: keys 0-10 and time 13 give cycles 0.3, cycleIdx 0, evalTime 3, absIdx 1
                // and cycleParity 0.5; time -13 gives cycleIdx -1, evalTime 3 and absIdx 0.
                float cycleIdx = (int)cycles;
                float evalTime = Math.abs(cycles - cycleIdx) * duration;
                float absIdx = Math.abs(cycleIdx + 1.0f);
                float halfCycles = absIdx / 2.0f;
                float cycleParity = halfCycles - (int) halfCycles;
                float extrapTime = evalTime;
                if (before) {
                    // Mode 4 before the range: odd absIdx mirrors from the start and even counts
                    // back from the end, so with keys 0-10, time -3 samples 3 and time -13 samples
                    // 7.
                    if (inType == 4) {
                        if (0.0f != cycleParity) {
                            extrapTime = evalTime + firstKeyTime;
                        } else {
                            extrapTime = lastKeyTime - evalTime;
                        }
                    } else if (inType != 2 && inType != 3) {
                        if (inType == 1) {
                            // Mode 1 before: follows the first key's incoming tangent backwards.
                            // Value 2 and tangent (1, 0.5) at a first key time of 0, sampled at
                            // -4, give 2 - 0.5·4/1 = 0; a zero time component holds the value.
                            float dt = firstKeyTime - time;
                            float e3 = this.keyValues[startKey * 5 + 1];
                            float e4 = this.keyValues[startKey * 5 + 2];
                            float baseVal = this.keyValues[startKey * 5 + 0];
                            if (0.0f != e3) {
                                baseVal -= e4 * dt / e3;
                            }

                            result = baseVal;
                            return result;
                        }
                    } else {
                        // Modes 2 and 3 before: count back from the last key, so time -3 with keys
                        // 0-10 samples 7.
                        extrapTime = lastKeyTime - evalTime;
                    }
                } else if (outType == 4) {
                    if (cycleParity != 0.0f) {
                        extrapTime = lastKeyTime - evalTime;
                    } else {
                        extrapTime = evalTime + firstKeyTime;
                    }
                } else if (outType != 2 && outType != 3) {
                    if (outType == 1) {
                        // Mode 1 after: follows the last key's outgoing tangent forward.
                        float dt = time - lastKeyTime;
                        float e3 = this.keyValues[(endKey - 1) * 5 + 3];
                        float e4 = this.keyValues[(endKey - 1) * 5 + 4];
                        float baseVal = this.keyValues[(endKey - 1) * 5 + 0];
                        if (0.0f != e3) {
                            baseVal += e4 * dt / e3;
                        }

                        result = baseVal;
                        return result;
                    }
                } else {
                    // Modes 2 and 3 after: count forward from the first key, so time 13 with keys
                    // 0-10 samples 3.
                    extrapTime = evalTime + firstKeyTime;
                }

                // For modes 2-4 extrapTime lies inside the key range, so this call takes the
                // in-range path and does not recurse again; it may move the track's cursor.
                result = this.evaluateKeys(trackIdx, extrapTime);
                // Mode 3 shifts the result by the range's value change once per cycle: keys going
                // from 0 to 5, sampled at time 13, get 5·absIdx = 5 added.
                if (before && inType == 3) {
                    result -= absIdx * (this.keyValues[(endKey - 1) * 5 + 0] - this.keyValues[startKey * 5 + 0]);
                } else if (!before && outType == 3) {
                    result += (this.keyValues[(endKey - 1) * 5 + 0] - this.keyValues[startKey * 5 + 0]) * absIdx;
                }

                return result;
            }
        } else {
            return result;
        }
    }
    
    /**
     * Reads a curve-based layout. For each track it resolves its Level and SlotKey, using ZERO and
     * NONE for unknown ids, reads its FloatCurve on the calling thread and prepares a StoreTask.
     * It then submits the tasks in contiguous ranges to the worker pool and records the futures in
     * pendingLoads.
     */
    void readTracks(PacketBuffer buffer, int variant) {
        buffer.readCheckedShort(-636071222);
        buffer.readCheckedShort(-992234747);
        this.tick = buffer.readCheckedByte((byte) -45) * 1188356345;
        int trackCount = buffer.readCheckedShort(-393785723);
        this.primaryTracks = new FloatCurve[this.skeleton.getRoot(1507591030).size(1687572499)][];
        this.secondaryTracks = new FloatCurve[this.skeleton.getCount((byte) -125)][];
        StoreTask[] tasks = new StoreTask[trackCount];
        for (int i = 0; i < trackCount; ++i) {
            int levelId = buffer.readCheckedByte((byte) -33);
            Level level = (Level) DefinitionCache.findById(Level.values(), levelId, -1006641339);
            if (level == null) {
                level = Level.ZERO;
            }

            int boneIdx = PacketBuffer.readSmart(buffer, -1022540667);
            int slotId = buffer.readCheckedByte((byte) 3);
            SlotKey slot = (SlotKey) DefinitionCache.findById(SlotKey.copyValues(), slotId, -1006641339);
            if (null == slot) {
                slot = SlotKey.NONE;
            }

            FloatCurve curve = new FloatCurve();
            FloatCurve.readFromStatic(curve, buffer, variant, 1680838641);
            tasks[i] = new StoreTask(this, curve, level, slot, boneIdx);
            int weight = Level.weightOf(level, 669355959);
            // Level.ONE tracks go to primaryTracks and all others to secondaryTracks. A bone's
            // array is sized by weightOf on its first track and reused afterwards, so it exists
            // before any worker runs.
            FloatCurve[][] tracks = Level.ONE == level ? this.primaryTracks : this.secondaryTracks;
            if (null == tracks[boneIdx]) {
                tracks[boneIdx] = new FloatCurve[weight];
            }

            if (Level.FOUR == level) {
                this.hasExtendedKeys = true;
            }
        }

        // Split the tracks as evenly as possible across the worker pool.
        int perWorker = trackCount / (ItemSender.activeCount * 436040985);
        int remainder = trackCount % (436040985 * ItemSender.activeCount);
        // Example: 10 tracks over 4 workers give ranges [0,3), [3,6), [6,8) and [8,10), because
        // the first remainder workers take one extra. With fewer tracks than workers, the loop
        // stops at the first empty range.
        int end = 0;
        for(int worker = 0; worker < ItemSender.activeCount * 436040985; ++worker) {
            int start = end;
            end += perWorker;
            if(remainder > 0) {
                ++end;
                --remainder;
            }

            if(end == start) {
                break;
            }

            this.pendingLoads.add(ItemSender.workerPool.submit(new PendingWidgetHolder(this, start, end, tasks)));
        }
    }

    /**
     * Returns null unless the header file exists and the skeleton file it names is present in
     * keyframeArchive. Bytes 1 and 2 form a big-endian id, e.g. 0x01, 0x2C gives 300, the same id
     * the constructor reads. Creates the shared worker pool on first use and returns null if
     * construction throws.
     */
    public static Scheduler load(Archive skeletonArchive, Archive keyframeArchive, int fileId) {
        byte[] rawHeader = skeletonArchive.getFile(fileId >> 16 & 65535, fileId & 65535, 2018450315);
        int fmt = 0;
        if (null != rawHeader) {
            int version = (rawHeader[1] & 255) << 8 | rawHeader[2] & 255;
            if (keyframeArchive.getFile(version, 0, 1927451441) != null) {
                fmt = 1;
            }
        }

        if (fmt == 0) {
            return null;
        } else {
            if (ItemSender.workerPool == null) {
                ItemSender.activeCount = Runtime.getRuntime().availableProcessors() * 425400105;
                // Core size 0 with a bounded ArrayBlockingQueue: ThreadPoolExecutor starts one
                // thread when none is running and adds more, up to the maximum, only when the
                // queue is full. Idle threads exit at once because keep-alive is 0.
                ItemSender.workerPool = new ThreadPoolExecutor(0, ItemSender.activeCount * 436040985, 0L, TimeUnit.MILLISECONDS, new ArrayBlockingQueue(ItemSender.activeCount * 654425540 + 100), new MayaAnimThreadFactory());
            }

            try {
                return new Scheduler(skeletonArchive, keyframeArchive, fileId);
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Same checks and pool set-up as load.
     */
    public static Scheduler tryLoad(Archive skeletonArchive, Archive keyframeArchive, int fileId) {
        byte[] rawHeader = skeletonArchive.getFile(fileId >> 16 & 65535, fileId & 65535, 1619571003);
        int fmt = 0;
        if (null != rawHeader) {
            int version = (rawHeader[1] & 255) << 8 | rawHeader[2] & 255;
            if (keyframeArchive.getFile(version, 0, 1405101234) != null) {
                fmt = 1;
            }
        }

        if (fmt == 0) {
            return null;
        } else {
            if (ItemSender.workerPool == null) {
                ItemSender.activeCount = Runtime.getRuntime().availableProcessors() * 425400105;
                ItemSender.workerPool = new ThreadPoolExecutor(0, ItemSender.activeCount * 436040985, 0L, TimeUnit.MILLISECONDS, new ArrayBlockingQueue(ItemSender.activeCount * 654425540 + 100), new MayaAnimThreadFactory());
            }

            try {
                return new Scheduler(skeletonArchive, keyframeArchive, fileId);
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Passes straight through to PolynomialRootSolver.findPolynomialRoots. evaluateKeys supplies
     * coefficients constant-first and the closed range [0,1], and treats the return value as the
     * root count.
     */
    public static int solveCubic(float[] constants, int rootCount, float lowerBound, boolean includeLower, float upperBound, boolean includeUpper, float[] outputRoots) {
        return PolynomialRootSolver.findPolynomialRoots(constants, rootCount, lowerBound, includeLower, upperBound, includeUpper, outputRoots);
    }

    /**
     * Same parsing and work split as readTracks.
     */
    void readLayout(PacketBuffer buffer, int variant) {
        buffer.readCheckedShort(1746653195);
        buffer.readCheckedShort(-1557202073);
        this.tick = buffer.readCheckedByte((byte) -50) * 1188356345;
        int trackCount = buffer.readCheckedShort(451641659);
        this.primaryTracks = new FloatCurve[this.skeleton.getRoot(1507591030).size(1445740386)][];
        this.secondaryTracks = new FloatCurve[this.skeleton.getCount((byte) -2)][];
        StoreTask[] tasks = new StoreTask[trackCount];
        for (int i1 = 0; i1 < trackCount; ++i1) {
            int levelId = buffer.readCheckedByte((byte) -80);
            Level level = (Level) DefinitionCache.findById(Level.values(), levelId, -1006641339);
            if (level == null) {
                level = Level.ZERO;
            }

            int boneIdx = PacketBuffer.readSmart(buffer, 1818086065);
            int slotId = buffer.readCheckedByte((byte) -126);
            SlotKey slot = (SlotKey) DefinitionCache.findById(SlotKey.copyValues(), slotId, -1006641339);
            if (null == slot) {
                slot = SlotKey.NONE;
            }

            FloatCurve curve = new FloatCurve();
            FloatCurve.readFromStatic(curve, buffer, variant, -1807543362);
            tasks[i1] = new StoreTask(this, curve, level, slot, boneIdx);
            int weight = Level.weightOf(level, -1807895717);
            FloatCurve[][] tracks = Level.ONE == level ? this.primaryTracks : this.secondaryTracks;
            if (null == tracks[boneIdx]) {
                tracks[boneIdx] = new FloatCurve[weight];
            }

            if (Level.FOUR == level) {
                this.hasExtendedKeys = true;
            }
        }

        int i1 = trackCount / (ItemSender.activeCount * 436040985);
        int remainder = trackCount % (436040985 * ItemSender.activeCount);
        int end = 0;
        for(int worker = 0; worker < ItemSender.activeCount * 436040985; ++worker) {
            int start = end;
            end += i1;
            if(remainder > 0) {
                ++end;
                --remainder;
            }

            if(end == start) {
                break;
            }

            this.pendingLoads.add(ItemSender.workerPool.submit(new PendingWidgetHolder(this, start, end, tasks)));
        }
    }

    /**
     * Same parsing and work split as readTracks.
     */
    void readTrackData(PacketBuffer buffer, int variant, byte check) {
        try {
            buffer.readCheckedShort(1767223356);
            buffer.readCheckedShort(820685502);
            this.tick = buffer.readCheckedByte((byte) -47) * 1188356345;
            int trackCount = buffer.readCheckedShort(-2067350824);
            this.primaryTracks = new FloatCurve[this.skeleton.getRoot(1507591030).size(2012758528)][];
            this.secondaryTracks = new FloatCurve[this.skeleton.getCount((byte) -54)][];
            StoreTask[] tasks = new StoreTask[trackCount];
            for (int i = 0; i < trackCount; ++i) {
                int levelId = buffer.readCheckedByte((byte) -79);
                Level level = (Level) DefinitionCache.findById(Level.values(), levelId, -1006641339);
                if (level == null) {
                    if (check <= 1) {
                        throw new IllegalStateException();
                    }
                    level = Level.ZERO;
                }

                int boneIdx = PacketBuffer.readSmart(buffer, -1340131211);
                int slotId = buffer.readCheckedByte((byte) -96);
                SlotKey slot = (SlotKey) DefinitionCache.findById(SlotKey.copyValues(), slotId, -1006641339);
                if (null == slot) {
                    if (check <= 1) {
                        return;
                    }
                    slot = SlotKey.NONE;
                }

                FloatCurve curve = new FloatCurve();
                FloatCurve.readFromStatic(curve, buffer, variant, -1008941972);
                tasks[i] = new StoreTask(this, curve, level, slot, boneIdx);
                int weight = Level.weightOf(level, 2063114454);
                FloatCurve[][] tracks;
                if (Level.ONE == level) {
                    if (check <= 1) {
                        throw new IllegalStateException();
                    }
                    tracks = this.primaryTracks;
                } else {
                    tracks = this.secondaryTracks;
                }
                if (null == tracks[boneIdx]) {
                    tracks[boneIdx] = new FloatCurve[weight];
                }

                if (Level.FOUR == level) {
                    if (check <= 1) {
                        throw new IllegalStateException();
                    }
                    this.hasExtendedKeys = true;
                }
            }

            int perWorker = trackCount / (ItemSender.activeCount * 436040985);
            int remainder = trackCount % (436040985 * ItemSender.activeCount);
            int end = 0;
            int worker = 0;
            while (worker < ItemSender.activeCount * 436040985) {
                int start = end;
                end += perWorker;
                if (remainder > 0) {
                    if (check <= 1) {
                        return;
                    }
                    end++;
                    remainder--;
                }
                if (end != start) {
                    this.pendingLoads.add(ItemSender.workerPool.submit(new PendingWidgetHolder(this, start, end, tasks)));
                    worker++;
                    continue;
                }
                if (check <= 1) {
                    throw new IllegalStateException();
                }
                break;
            }
        }
        catch(RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "fh.aw(" + ')');
        }
    }

    public int getCurrentTick() {
        return -1520836279 * tick;
    }

    public int getLastTick() {
        return -1520836279 * tick;
    }

    /**
     * Builds a scale from primaryTracks slots 6-8 at an integer key, defaulting to
     * getNormalsChecked values, and multiplies it into transform as a diagonal matrix.
     */
    void applyEuler(Matrix4 transform, int trackIdx, FloatMatrix model, int key) {
        float[] defaultVals = model.getNormalsChecked(tick * -1520836279, -1555652437);
        float sx = defaultVals[0];
        float sy = defaultVals[1];
        float sz = defaultVals[2];
        if (this.primaryTracks[trackIdx] != null) {
            FloatCurve trackX = this.primaryTracks[trackIdx][6];
            FloatCurve trackY = this.primaryTracks[trackIdx][7];
            FloatCurve trackZ = this.primaryTracks[trackIdx][8];
            if (trackX != null) {
                sx = trackX.valueAt(key, (byte) 1);
            }

            if (null != trackY) {
                sy = trackY.valueAt(key, (byte) 1);
            }

            if (null != trackZ) {
                sz = trackZ.valueAt(key, (byte) 1);
            }
        }

        Matrix4 delta = ObjectPool.acquire(1771498025);
        delta.setDiagonalXyz(sx, sy, sz, -1426704393);
        transform.multiplyInPlace(delta, -2108652584);
        delta.recycle(-843743610);
    }

    /**
     * Sets keyCursors[trackIdx] to the key that starts the segment containing time, reusing the
     * cached cursor while it still brackets time. It returns true only when the cursor changed,
     * which tells evaluateKeys to rebuild the segment coefficients.
     */
    public boolean findKeyIndex(int trackIdx, int time, int startIdx, int endIdx) {
        int cursor = this.keyCursors[trackIdx];
        if (cursor < 0 || this.keyTimes[cursor] > time || cursor + 1 < endIdx && this.keyTimes[cursor + 1] <= time) {
            if (endIdx - startIdx > 0) {
                int low = startIdx;
                int high = endIdx - 1;
                do {
                    // Example: key times 0, 10, 20, 30 and time 15 give mid = 1; 15 is past 10 and
                    // before 20, so the cursor becomes 1.
                    int mid = high + low >> 1;
                    if (time < this.keyTimes[mid]) {
                        if (time > this.keyTimes[mid - 1]) {
                            cursor = mid - 1;
                            break;
                        }

                        high = mid - 1;
                    } else {
                        if (time <= this.keyTimes[mid]) {
                            cursor = mid;
                            break;
                        }

                        if (time < this.keyTimes[mid + 1]) {
                            cursor = mid;
                            break;
                        }

                        low = mid + 1;
                    }
                } while(low <= high);

            }

            // Checked only when assertions are enabled.
            assert (cursor != -1);
            if(cursor != this.keyCursors[trackIdx]) {
                this.keyCursors[trackIdx] = cursor;
                return true;
            }
        }

        return false;
    }

    /**
     * For a non-null node, samples one bone at frame plus the tick fraction in rotation, scale,
     * translation order and sets the result as the model's base.
     */
    public static void renderFrame(Scheduler animNode, int frame, FloatMatrix skeleton, int boneIdx, int reserved, int reservedExtra) {
        float time;
        if (animNode == null) {
            animNode.applyPositionAt(frame, skeleton, frame, frame, frame);
            return;
        } else {
            time = ((float)frame) + TickProgress.tickFraction;
            Matrix4 result = Matrix4.obtain();
            animNode.applyRotation(result, boneIdx, skeleton, time);
            animNode.applyScale(result, boneIdx, skeleton, time);
            animNode.applyTranslation(result, boneIdx, skeleton, time);
            skeleton.setBaseModel(result);
            result.release();
        }
    }

    public boolean isExtendedA() {
        return this.hasExtendedKeys;
    }

    public boolean isExtendedB() {
        return this.hasExtendedKeys;
    }

    /**
     * Integer-key scale from primaryTracks slots 6-8, multiplied into transform;
     * applyAllTransforms runs it between the rotation and position steps.
     */
    void applySecondaryTransform(Matrix4 transform, int trackIdx, FloatMatrix model, int key, byte check) {
        try {
            float[] defaultVals = model.getNormalsChecked(tick * -1520836279, -344577838);
            float sx = defaultVals[0];
            float sy = defaultVals[1];
            float sz = defaultVals[2];
            if (null != primaryTracks[trackIdx]) {
                FloatCurve trackX = primaryTracks[trackIdx][6];
                FloatCurve trackY = primaryTracks[trackIdx][7];
                FloatCurve trackZ = primaryTracks[trackIdx][8];
                if (trackX != null) {
                    if (check >= 2) {
                        throw new IllegalStateException();
                    }
                    sx = trackX.valueAt(key, (byte) 1);
                }

                if (null != trackY) {
                    if (check >= 2) {
                        throw new IllegalStateException();
                    }
                    sy = trackY.valueAt(key, (byte) 1);
                }

                if (null != trackZ) {
                    if (check >= 2) {
                        return;
                    }
                    sz = trackZ.valueAt(key, (byte) 1);
                }
            }

            Matrix4 delta = ObjectPool.acquire(1771498025);
            delta.setDiagonalXyz(sx, sy, sz, -1289843260);
            transform.multiplyInPlace(delta, -633474477);
            delta.recycle(-938864115);
        }
        catch(RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "fh.al(" + ')');
        }
    }

    /**
     * Static twin of isReady, with the same polling and clearing.
     */
    public static boolean isLoadFinished(Scheduler animation) {
        if(animation.loadTask == null && animation.pendingLoads == null) {
            return true;
        } else if (null != animation.loadTask) {
            if (!animation.loadTask.isDone()) {
                return false;
            } else {
                animation.loadTask = null;
            }
        }

        int allDone = 1; int index;

        for(index = 0; index < animation.pendingLoads.size(); ++index) {
            if(!((Future)animation.pendingLoads.get(index)).isDone()) {
                allDone = 0;
            } else {
                animation.pendingLoads.remove(index);
                --index;
            }
        }

        if(allDone == 0) {
            return false;
        } else {
            animation.pendingLoads = null;
            return true;
        }
    }

    /**
     * Same sequence as applyAllTransformsAlt.
     */
    public void applyAllTransforms(int frame, FloatMatrix model, int boneIdx, int reserved) {
        Matrix4 transform = ObjectPool.acquire(1771498025);
        this.applyEulerPrimary(transform, boneIdx, model, frame, 1762710930);
        this.applySecondaryTransform(transform, boneIdx, model, frame, (byte) -128);
        this.applyPrimaryPosition(transform, boneIdx, model, frame, (byte) 1);
        model.assignBase(transform, 1990528193);
        transform.recycle(178219057);
    }
}
