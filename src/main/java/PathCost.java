import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.CRC32;

/**
 * Fetches archive data from the game server's update service. Each archive registers itself
 * under its id; a request names an archive and a group, and the reply is handed to the archive
 * that asked. The index of archive n is group n of archive 255.
 *
 * On the wire, a request is four bytes: 1 for an urgent request or 0 for a background one, the
 * archive id, and the group id as a big-endian short. A reply is the archive id, the group id as
 * a short, the length as a big-endian int, and that many bytes of data: the group's container
 * (Geometry.decompress reads it) as the index lists its CRC. The CRC32 of a reply must be the
 * one asked for (the index's CRC of the group, or for an index the CRC the master reference
 * gives); a reply that differs drops the connection, and the requests still waiting are sent
 * again on the next one. A group other than an index gets four more bytes, where the archive
 * writes the group's version before it stores the group.
 *
 * Group 255 of archive 255 is the master reference: a container holding, for each archive id
 * from 0, the CRC and the version of that archive's index as two ints. It is asked for when the
 * first archive registers; once it is there, each registered archive is told the CRC and version
 * its index must have (Renderer.setExpected), which loads the index from the file store or asks
 * for it here.
 *
 * Replies are read on the fetcher's thread and handed to the archives by processReplies, which
 * the client's loop calls every cycle, together with the reads that the file store's worker
 * (Locks) has finished. The server is found through ServerInfo.address and Connection.port, and
 * this machine on the default port when they are not set.
 */
public class PathCost implements Runnable {
    /**
     * Used whenever the configured port is 0 or negative.
     */
    static final int DEFAULT_PORT = 43594;
    /**
     * The download priority mode, and whether the player has left the title screen for the game
     * (false while the title screen is up).
     */
    static int mode;
    static boolean inGame;

    final HashMap archives = new HashMap();
    /**
     * Requests not sent yet, and those sent and waiting for their reply, as packed keys.
     */
    final ArrayList unsent = new ArrayList();
    final ArrayList waiting = new ArrayList();
    final HashMap requesters = new HashMap();
    final HashMap urgent = new HashMap();
    /**
     * The CRC each request was asked with, and the replies read but not yet handed on, each as
     * {Long key, byte[] data, requester, urgent flag}.
     */
    final HashMap crcs = new HashMap();
    final ArrayList replies = new ArrayList();
    /**
     * The master reference's data (the container unpacked), or null until it has arrived.
     */
    byte[] reference;
    Thread thread;
    Socket socket;
    volatile boolean running = true;
    int failures;

    PathCost() {
    }

    static long keyOf(int archive, int group) {
        // The archive sits above the 16 group bits: archive 2, group 5 gives 2 * 65536 + 5 =
        // 131077. Groups 5 and 65541 share a key.
        return (long)archive << 16 | (long)(group & 65535);
    }

    /**
     * Sets the download priority mode used from now on: the title screen sets it with inGame
     * false, and leaving the title screen sets it again with inGame true.
     */
    static void setMode(int newMode, boolean inGame, int guard) {
        mode = newMode;
        PathCost.inGame = inGame;
    }

    /**
     * An archive made for archiveId: it learns its index's CRC and version from the master
     * reference, at once when that is there, otherwise when it arrives.
     */
    final synchronized void register(Renderer archive, int archiveId, int guard) {
        this.archives.put(Integer.valueOf(archiveId), archive);
        if(this.reference != null) {
            this.applyReference(archive, archiveId);
        } else {
            // With no requester, processReplies handles the master reference itself. Its CRC is
            // never checked. Repeat registrations are merged by the duplicate check in request.
            this.request(null, 255, 255, 0, (byte)0, true, guard);
        }
    }

    /**
     * Tells the archive the CRC and version of its index from the master reference; an archive
     * the reference does not list is left waiting.
     */
    final void applyReference(Renderer archive, int archiveId) {
        // Eight bytes per archive, CRC then version: archive 3 reads offsets 24 to 31.
        int offset = archiveId * 8;
        if(offset + 8 <= this.reference.length) {
            PacketBuffer buffer = new PacketBuffer(this.reference);
            buffer.setPosition(offset);
            int crc = PacketBuffer.readInt(buffer, 1358414633);
            int version = PacketBuffer.readInt(buffer, 1358414633);
            archive.setExpected(crc, version, (byte)-41);
        }
    }

    /**
     * Asks for group of archive; the reply goes to requester. A group already asked for, or whose
     * reply has come and not been handed on yet, is not asked for again.
     */
    final synchronized void request(Renderer requester, int archive, int group, int crc, byte priority, boolean isUrgent, int guard) {
        Long key = Long.valueOf(keyOf(archive, group));
        // Duplicates match by key only, so a repeated request keeps the first one's requester,
        // urgency and CRC.
        if(this.unsent.contains(key) || this.waiting.contains(key)) {
            return;
        }
        for(int i = 0; i < this.replies.size(); ++i) {
            if(key.equals(((Object[])this.replies.get(i))[0])) {
                return;
            }
        }
        this.requesters.put(key, requester);
        this.urgent.put(key, Boolean.valueOf(isUrgent));
        this.crcs.put(key, Integer.valueOf(crc));
        this.unsent.add(key);
        // Starts the fetch thread on the first request after construction or reset.
        this.start();
    }

    final void queueRequest(Renderer requester, int archive, int group, int crc, byte priority, boolean isUrgent) {
        this.request(requester, archive, group, crc, priority, isUrgent, 0);
    }

    /**
     * Asks in the background for one group of a registered archive, with the CRC its index gives.
     */
    final synchronized void fetch(int archiveId, int group, int guard) {
        Renderer archive = (Renderer)this.archives.get(Integer.valueOf(archiveId));
        if(archive != null) {
            int crc = archive.crcs != null && group >= 0 && group < archive.crcs.length ? archive.crcs[group] : 0;
            this.request(archive, archiveId, group, crc, (byte)0, false, guard);
        }
    }

    /**
     * 0 while the group is asked for and has not arrived, 100 otherwise.
     */
    static int progressOf(PathCost loader, int archive, int group, int guard) {
        synchronized(loader) {
            Long key = Long.valueOf(keyOf(archive, group));
            // A group that was never asked for also reports 100.
            return loader.unsent.contains(key) || loader.waiting.contains(key) ? 0 : 100;
        }
    }

    /**
     * Closes the connection and forgets every request; registered archives stay.
     */
    final synchronized void reset(int guard) {
        // Nulling thread makes the old fetch thread fail its thread == self test and leave. The
        // next request starts a new thread.
        this.running = false;
        this.closeSocket();
        this.unsent.clear();
        this.waiting.clear();
        this.requesters.clear();
        this.urgent.clear();
        this.crcs.clear();
        this.replies.clear();
        this.thread = null;
        this.running = true;
    }

    final void start() {
        if(this.thread == null) {
            this.thread = new Thread(this, "update-fetch");
            this.thread.setDaemon(true);
            this.thread.start();
        }
    }

    final synchronized void closeSocket() {
        if(this.socket != null) {
            try {
                this.socket.close();
            } catch (IOException e) {
            }
            this.socket = null;
        }
    }

    @Override
    public void run() {
        Thread self = Thread.currentThread();
        while(this.running && this.thread == self) {
            try {
                Socket current;
                Socket opened = null;
                // Connects outside the lock, so callers of request and register are not blocked
                // meanwhile.
                if(this.socket == null) {
                    int port = Connection.port * 233915533 * 1229920563;
                    String host = ServerInfo.address == null ? "localhost" : ServerInfo.address;
                    opened = new Socket(host, port > 0 ? port : DEFAULT_PORT);
                }
                synchronized(this) {
                    if(opened != null) {
                        // A reset during the connect, or another socket already in place, makes
                        // this socket redundant, so it is closed.
                        if(this.socket != null || this.thread != self) {
                            opened.close();
                            continue;
                        }
                        this.socket = opened;
                        // The short timeout lets the loop return every 100 ms to send requests
                        // added since.
                        this.socket.setSoTimeout(100);
                        // Requests left unanswered on the dropped connection are sent again, ahead
                        // of newer ones.
                        this.unsent.addAll(0, this.waiting);
                        this.waiting.clear();
                    }
                    if(this.socket == null) {
                        continue;
                    }
                    current = this.socket;
                    OutputStream out = current.getOutputStream();
                    while(!this.unsent.isEmpty()) {
                        Long key = (Long)this.unsent.remove(0);
                        long packed = key.longValue();
                        Boolean isUrgent = (Boolean)this.urgent.get(key);
                        // Only the archive's low byte is sent: archive 255, group 255, urgent
                        // gives bytes 1, 255, 0, 255.
                        out.write(new byte[]{(byte)(isUrgent != null && isUrgent.booleanValue() ? 1 : 0), (byte)(packed >> 16), (byte)(packed >> 8), (byte)packed});
                        this.waiting.add(key);
                    }
                    out.flush();
                    if(this.waiting.isEmpty()) {
                        // Releases the lock while idle, so new requests can be added during the
                        // wait.
                        this.wait(100L);
                        continue;
                    }
                }
                // Reads outside the lock; readReply takes the lock only to record the reply.
                this.readReply(new DataInputStream(current.getInputStream()));
                // Any reply clears the failure count. A timeout neither counts as a failure nor
                // closes the socket.
                this.failures = 0;
            } catch (java.net.SocketTimeoutException e) {
            } catch (InterruptedException e) {
                return;
            } catch (IOException e) {
                this.closeSocket();
                ++this.failures;
                try {
                    // The back-off grows 250 ms per failure in a row, capped at 5 s: the third
                    // failure waits 750 ms, the twentieth and later 5000 ms.
                    Thread.sleep(Math.min(5000L, 250L * this.failures));
                } catch (InterruptedException interrupted) {
                    return;
                }
            }
        }
    }

    /**
     * Reads one reply and keeps it for processReplies. A reply whose CRC is not the one asked for
     * throws, which drops the connection; the request stays waiting and is sent again.
     */
    final void readReply(DataInputStream in) throws IOException {
        int archive = in.readUnsignedByte();
        // Once a reply has started it is read whole, so a slow server cannot split it.
        Socket current = this.socket;
        if(current != null) {
            current.setSoTimeout(0);
        }
        int group = in.readUnsignedShort();
        int length = in.readInt();
        if(length < 0) {
            throw new IOException("bad length " + length);
        }
        // Index and reference replies (archive 255) get no spare version bytes.
        byte[] data = new byte[archive == 255 ? length : length + 4];
        in.readFully(data, 0, length);
        if(current != null) {
            current.setSoTimeout(100);
        }
        Long key = Long.valueOf(keyOf(archive, group));
        synchronized(this) {
            Integer expected = (Integer)this.crcs.get(key);
            // The master reference, and any reply with no expected CRC, skip the check.
            if(expected != null && !(archive == 255 && group == 255)) {
                CRC32 crc = new CRC32();
                crc.update(data, 0, length);
                // The cast keeps the low 32 bits of CRC32's long result, to compare with the
                // signed int asked for.
                if((int)crc.getValue() != expected.intValue()) {
                    // Thrown before the key leaves waiting, so the request is sent again on the
                    // next connection.
                    throw new IOException("bad CRC for " + archive + "," + group);
                }
            }
            this.waiting.remove(key);
            this.crcs.remove(key);
            this.replies.add(new Object[]{key, data, this.requesters.remove(key), this.urgent.remove(key)});
        }
    }

    /**
     * Hands each reply that has arrived to the archive that asked for it (an index reply replaces
     * the archive's index, the master reference is given to every registered archive, any other
     * reply is one of the archive's groups), then each read that the file store's worker has
     * finished to the archive that queued it. Runs on the client's loop.
     */
    static void processReplies(PathCost loader) {
        while(true) {
            Object[] reply;
            Renderer requester;
            boolean isUrgent;
            // The lock covers only taking the reply; archives handle the data without holding it.
            synchronized(loader) {
                if(loader.replies.isEmpty()) {
                    break;
                }
                reply = (Object[])loader.replies.remove(0);
            }
            requester = (Renderer)reply[2];
            isUrgent = reply[3] != null && ((Boolean)reply[3]).booleanValue();
            long key = ((Long)reply[0]).longValue();
            int archive = (int)(key >> 16);
            int group = (int)(key & 65535L);
            byte[] data = (byte[])reply[1];
            if(archive == 255 && group == 255) {
                // An archive that registers while the reference is on its way asks for it again;
                // the archives have all been told by the first one, so a second is dropped.
                if(loader.reference != null) {
                    continue;
                }
                loader.reference = Renderer.unwrap(data);
                Object[] registered;
                synchronized(loader) {
                    // A snapshot, so applyReference runs without holding the loader's lock.
                    registered = loader.archives.entrySet().toArray();
                }
                for(int i = 0; i < registered.length; ++i) {
                    java.util.Map.Entry entry = (java.util.Map.Entry)registered[i];
                    loader.applyReference((Renderer)entry.getValue(), ((Integer)entry.getKey()).intValue());
                }
                continue;
            }
            if(requester == null) {
                // Without a requester, an index reply (archive 255, group n) goes to archive n,
                // and any other reply goes to its own archive.
                requester = (Renderer)loader.archives.get(Integer.valueOf(archive == 255 ? group : archive));
            }
            if(requester != null) {
                requester.putEntry(group, data, archive == 255, isUrgent);
            }
        }
        while(true) {
            VarIntPacket read;
            // The entry is taken and unlinked under Locks.pending, so it is off the list before
            // the lock is released.
            synchronized(Locks.pending) {
                read = (VarIntPacket)Locks.completed.pollHeadCursor();
                if(read != null) {
                    read.unlink();
                }
            }
            if(read == null) {
                break;
            }
            read.handler.onEntryVerified(read.context, (int)read.key, read.payload, false);
        }
    }
}
