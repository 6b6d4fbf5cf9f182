import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fetches archive data from the game server's update service. Each archive registers itself
 * under its id; a request names an archive and a group, and the reply is handed to the archive
 * that asked. The index of archive n is group n of archive 255.
 *
 * On the wire, a request is four bytes: 1 for an urgent request or 0 for a background one, the
 * archive id, and the group id as a big-endian short. A reply is the archive id, the group id as
 * a short, the length as a big-endian int, and that many bytes of data, exactly as the archive
 * stores them. The server is found through ServerInfo.address and Connection.port, and this
 * machine on the default port when they are not set.
 */
public class PathCost implements Runnable {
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
    Thread thread;
    Socket socket;
    volatile boolean running = true;
    int failures;

    PathCost() {
    }

    static long keyOf(int archive, int group) {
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

    final synchronized void register(Renderer archive, int archiveId, int guard) {
        this.archives.put(Integer.valueOf(archiveId), archive);
    }

    /**
     * Asks for group of archive; the reply goes to requester. A group already asked for is not
     * asked for again.
     */
    final synchronized void request(Renderer requester, int archive, int group, int crc, byte priority, boolean isUrgent, int guard) {
        Long key = Long.valueOf(keyOf(archive, group));
        if(this.unsent.contains(key) || this.waiting.contains(key)) {
            return;
        }
        this.requesters.put(key, requester);
        this.urgent.put(key, Boolean.valueOf(isUrgent));
        this.unsent.add(key);
        this.start();
    }

    final void queueRequest(Renderer requester, int archive, int group, int crc, byte priority, boolean isUrgent) {
        this.request(requester, archive, group, crc, priority, isUrgent, 0);
    }

    /**
     * Asks in the background for one group of a registered archive.
     */
    final synchronized void fetch(int archiveId, int group, int guard) {
        Renderer archive = (Renderer)this.archives.get(Integer.valueOf(archiveId));
        if(archive != null) {
            this.request(archive, archiveId, group, 0, (byte)0, false, guard);
        }
    }

    /**
     * 0 while the group is asked for and has not arrived, 100 otherwise.
     */
    static int progressOf(PathCost loader, int archive, int group, int guard) {
        synchronized(loader) {
            Long key = Long.valueOf(keyOf(archive, group));
            return loader.unsent.contains(key) || loader.waiting.contains(key) ? 0 : 100;
        }
    }

    /**
     * Closes the connection and forgets every request; registered archives stay.
     */
    final synchronized void reset(int guard) {
        this.running = false;
        this.closeSocket();
        this.unsent.clear();
        this.waiting.clear();
        this.requesters.clear();
        this.urgent.clear();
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
                synchronized(this) {
                    if(this.socket == null) {
                        int port = Connection.port * 233915533;
                        String host = ServerInfo.address == null ? "localhost" : ServerInfo.address;
                        this.socket = new Socket(host, port > 0 ? port : DEFAULT_PORT);
                        this.socket.setSoTimeout(100);
                        this.unsent.addAll(0, this.waiting);
                        this.waiting.clear();
                    }
                    current = this.socket;
                    OutputStream out = current.getOutputStream();
                    while(!this.unsent.isEmpty()) {
                        Long key = (Long)this.unsent.remove(0);
                        long packed = key.longValue();
                        Boolean isUrgent = (Boolean)this.urgent.get(key);
                        out.write(new byte[]{(byte)(isUrgent != null && isUrgent.booleanValue() ? 1 : 0), (byte)(packed >> 16), (byte)(packed >> 8), (byte)packed});
                        this.waiting.add(key);
                    }
                    out.flush();
                    if(this.waiting.isEmpty()) {
                        this.wait(100L);
                        continue;
                    }
                }
                this.readReply(new DataInputStream(current.getInputStream()));
                this.failures = 0;
            } catch (java.net.SocketTimeoutException e) {
            } catch (InterruptedException e) {
                return;
            } catch (IOException e) {
                this.closeSocket();
                ++this.failures;
                try {
                    Thread.sleep(Math.min(5000L, 250L * this.failures));
                } catch (InterruptedException interrupted) {
                    return;
                }
            }
        }
    }

    /**
     * Reads one reply and hands it to the archive that asked for it: an index reply replaces the
     * archive's index, any other reply is one of its groups.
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
        byte[] data = new byte[length];
        in.readFully(data);
        if(current != null) {
            current.setSoTimeout(100);
        }
        Long key = Long.valueOf(keyOf(archive, group));
        Renderer requester;
        boolean isUrgent;
        synchronized(this) {
            this.waiting.remove(key);
            requester = (Renderer)this.requesters.remove(key);
            Boolean flag = (Boolean)this.urgent.remove(key);
            isUrgent = flag != null && flag.booleanValue();
        }
        if(requester == null) {
            requester = (Renderer)this.archives.get(Integer.valueOf(archive == 255 ? group : archive));
        }
        if(requester != null) {
            synchronized(requester) {
                requester.putEntry(group, data, archive == 255, isUrgent);
            }
        }
    }
}
