/*
 * Moves an int index and a long timestamp between a PacketBuffer and a ClanSettings writer, and
 * adds two static helpers. Each of the three readers reads a short value into index and then a
 * long into timestamp, and the five writers pass index then timestamp to writeIntLong. sendNotice
 * queues a single jingle request and rebuilds panels with it. loadCachedBytes hands the bytes for
 * an id to a Renderer, taking them from the shared pending list when a finished entry is there and
 * from the DiskStore otherwise.
 */
import java.util.ArrayList;

public class LongFieldNode extends Slot {

    static final int ID_LIMIT = 10;
    /**
     * Both fields hold the read value times a fixed multiplier, and every writer multiplies them
     * by its own fixed constant before calling writeIntLong.
     */
    long timestamp;
    final OuterHolder outer;
    int index;

    @Override
    void exitItem(ClanSettings buffer) {
        buffer.writeIntLong(-1011030091 * this.index, -2726175228611035441L * this.timestamp);
    }

    @Override
    void drawLayer(PacketBuffer buf, int i) {
        try {
            // The short index comes before the long timestamp. This order must match the other two
            // readers and the argument order of writeIntLong.
            this.index = PacketBuffer.readShortValue(buf, 1358414633) * 382865053;
            this.timestamp = buf.readLong((byte) 5) * 6597256126653188143L;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapWithContext(runtimeexception, "gd.af(" + ')');
        }
    }

    @Override
    void drawItem(ClanSettings buffer, int i) {
        try {
            buffer.writeIntLong(-1011030091 * this.index, -2726175228611035441L * this.timestamp);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapWithContext(runtimeexception, "gd.aw(" + ')');
        }
    }

    @Override
    void initLayer(PacketBuffer buf) {
        this.index = PacketBuffer.readShortValue(buf, 1358414633) * 382865053;
        this.timestamp = buf.readLong((byte) 5) * 6597256126653188143L;
    }

    @Override
    void finishLayer(PacketBuffer buf) {
        this.index = PacketBuffer.readShortValue(buf, 1358414633) * 382865053;
        this.timestamp = buf.readLong((byte) 5) * 6597256126653188143L;
    }

    @Override
    void hoverItem(ClanSettings buffer) {
        buffer.writeIntLong(-1011030091 * this.index, -2726175228611035441L * this.timestamp);
    }

    @Override
    void enterItem(ClanSettings buffer) {
        buffer.writeIntLong(-1011030091 * this.index, -2726175228611035441L * this.timestamp);
    }

    /**
     * Does nothing when the active counter is 0 or target is -1. Otherwise it rebuilds panels from
     * a single request that carries the current count, and marks a jingle as playing
     * (client.musicPending), which client.endJingle clears when it ends. A guard at or
     * below 943169801 throws or returns early.
     */
    static void sendNotice(int target, int extra, int guard) {
        try {
            if (ReflectionTables.fallbackHolder.getMusicVolumeRaw(861074099) != 0) {
                if (guard <= 943169801) {
                    throw new IllegalStateException();
                }

                if (target != -1) {
                    if (guard <= 943169801) {
                        return;
                    }

                    ArrayList list = new ArrayList();
                    list.add(new JingleMidiRequest(FloatSink.sinkBuffer, target, 0, ReflectionTables.fallbackHolder.getMusicVolumeRaw(-1368527869), false));
                    Helpers.rebuildPanels(list, 0, 0, 0, 0, true, 2065115413);
                    // musicPending is set only after rebuildPanels returns, so a failure in
                    // rebuildPanels leaves it unchanged.
                    client.musicPending = true;
                }
            }

        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapWithContext(runtimeexception, "gd.il(" + ')');
        }
    }

    @Override
    void selectItem(ClanSettings buffer) {
        buffer.writeIntLong(-1011030091 * this.index, -2726175228611035441L * this.timestamp);
    }

    LongFieldNode(OuterHolder outer) {
        this.outer = outer;
    }

    static void loadCachedBytes(int id, DiskStore stream, Renderer renderer, int i1) {
        try {
            // bytes stays null unless a pending entry matches.
            byte[] bytes = null;
            // Prefer a completed pending entry for this id and stream over reading the file.
            synchronized (Locks.pending) {
                // The walk holds the Locks.pending monitor. An entry matches only when its key
                // equals id, its context is the same stream object and its scaled messageLength is
                // 0, and the first match ends the walk.
                for (VarIntPacket packet = (VarIntPacket) Locks.pending.first(); packet != null; packet = (VarIntPacket) Locks.pending.next()) {
                    // Each check on i1 throws IllegalStateException when i1 is -201572401 or less.
                    if (i1 <= -201572401) {
                        throw new IllegalStateException();
                    }

                    if (id == packet.key) {
                        if (i1 <= -201572401) {
                            throw new IllegalStateException();
                        }

                        if (packet.context == stream) {
                            if (i1 <= -201572401) {
                                throw new IllegalStateException();
                            }

                            if (packet.messageLength * -1654372449 == 0) {
                                if (i1 <= -201572401) {
                                    throw new IllegalStateException();
                                }

                                bytes = packet.payload;
                                break;
                            }
                        }
                    }
                }
            }

            // The renderer is notified after the lock is released. When no pending entry matched,
            // the file is read from stream under the same id.
            if (null != bytes) {
                Renderer.onReceivedStatic(renderer, stream, id, bytes, true, 1326881343);
            } else {
                Renderer.onReceivedStatic(renderer, stream, id, stream.readFile(id, -341009563), true, 2019021394);
            }

        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapWithContext(runtimeexception, "gd.af(" + ')');
        }
    }
}
