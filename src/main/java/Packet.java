/*
 * Packet pools outgoing packet objects. fromPool takes the top of a 300-slot stack or builds a new
 * packet, sizes its OutputBuffer from the model's priority, attaches the cipher and writes the
 * model key as the first byte. release, recycle and poolRelease push a packet back for reuse. The
 * file also holds updateAll, which refreshes each actor's scene objects for the active keys,
 * clears chat packet state and processes the current widget.
 */
import java.util.Iterator;

public class Packet extends CacheEntry2 {

    public Packet() {

    }

    public HslColor model;

    /**
     * These three sizes match buffer capacities that fromPool passes as literals.
     */
    public static final int LIMIT_SMALL = 20;

    public static final int LIMIT_MEDIUM = 260;

    public static final int LIMIT_LARGE = 10000;

    public static int poolCount = 0;

    public static Packet[] pool = new Packet[300];

    public OutputBuffer buffer;

    public int sizeClass;
    public int length;

    static final int LEVEL_TWO = 2;

    public static void initWorld(ScriptEvent event, byte guard) {
        try {
            StoreTask.runClientScript(event, 500000, 475000, -1566246001);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "my.af(" + ')');
        }
    }

    /**
     * Computes (-3 - value) * 256 + offset, so value 0 with offset 5 gives -763.
     */
    public static int packOffset(int value, int offset, int guard) {
        try {
            return (-3 - value << 8) + offset;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "my.aw(" + ')');
        }
    }

    public static Packet fromPool(HslColor model, ScrambleStream cipher) {
        Packet packet;
        // A zero count means the pool is empty, so a new packet is built. Otherwise the count is
        // lowered first and the slot at the new count is taken, giving stack order.
        if (0 == -970155801 * poolCount) {
            packet = new Packet();
        } else {
            packet = pool[(poolCount -= 1505163991) * -970155801];
        }

        packet.model = model;
        packet.sizeClass = model.priority * 776030197;
        // Sizes -1 and -2 pick fixed 260-byte and 10000-byte buffers. Any other size takes the
        // first of 20, 100 or 260 bytes whose bound it meets, so a size of 50 gets 100 bytes.
        if (877204477 * packet.sizeClass == -1) {
            packet.buffer = new OutputBuffer(260);
        } else if (-2 == packet.sizeClass * 877204477) {
            packet.buffer = new OutputBuffer(10000);
        } else if (877204477 * packet.sizeClass <= 18) {
            packet.buffer = new OutputBuffer(20);
        } else if (877204477 * packet.sizeClass <= 98) {
            packet.buffer = new OutputBuffer(100);
        } else {
            packet.buffer = new OutputBuffer(260);
        }

        // The cipher is attached before the model key is written as the first byte.
        packet.buffer.setCipher(cipher, 1930015);
        packet.buffer.writeByte(packet.model.key * 1056112779, 819016653);
        // Pooled instances keep their old length, so it is cleared here.
        packet.length = 0;
        return packet;
    }

    public void release() {
        // A full pool drops the packet. Otherwise the count rises and the packet goes into the
        // slot just below the new count, where fromPool will take it next.
        if (poolCount * -970155801 >= pool.length) {
            return;
        }

        pool[(poolCount += 1505163991) * -970155801 - 1] = this;
    }

    /**
     * The form the packet writer calls once a packet has been copied out: the same as release.
     */
    public void release(int guard) {
        this.release();
    }

    /**
     * Does the same push as release.
     */
    public void recycle() {
        if (poolCount * -970155801 >= pool.length) {
            return;
        }

        pool[(poolCount += 1505163991) * -970155801 - 1] = this;
    }

    static final void updateAll(byte guard) {
        try {
            Iterator actorIterator = client.actors.iterator();

            // Works through every actor first, then the chat packets in EntryRegistry.nodeCache,
            // then the current widget; guard must be 1 for the actor and widget steps to run.
            while (true) {
                if (!actorIterator.hasNext()) {
                    Iterator nodeIterator = EntryRegistry.nodeCache.iterator();

                    while (nodeIterator.hasNext()) {
                        ChatPacket chatPacket = (ChatPacket) nodeIterator.next();
                        ChatPacket.clearLinkedState(chatPacket, (byte) -19);
                    }

                    if (UiState.currentWidget != null) {
                        if (guard != 1) {
                            return;
                        }

                        UiState.currentWidget.process((byte) 127);
                    }

                    return;
                }

                if (guard != 1) {
                    return;
                }

                Actor actor = (Actor) actorIterator.next();

                // Looks up each active key index in the actor's objects table and refreshes the
                // scene object found there, skipping keys that have no object.
                for (int index = 0; index < -1051146723 * client.keyList.activeCount; ++index) {
                    if (guard != 1) {
                        return;
                    }

                    SceneObject sceneObject = (SceneObject) NodeTable.find(actor.objects, client.keyList.activeIndices[index]);
                    if (sceneObject != null) {
                        if (guard != 1) {
                            throw new IllegalStateException();
                        }

                        sceneObject.refresh(1215042326);
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "my.oi(" + ')');
        }
    }

    /**
     * Does the same push as release, with any exception wrapped under a method label.
     */
    public void poolRelease(int guard) {
        try {
            if (poolCount * -970155801 >= pool.length) {
                return;
            }

            pool[(poolCount += 1505163991) * -970155801 - 1] = this;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "my.aw(" + ')');
        }
    }
}
