import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

/**
 * A world map region that shows one 8 by 8 chunk of a map square at another place: chunk
 * (srcChunkX, srcChunkY) of square (srcSquareX, srcSquareY), on planes basePlane and up, appears
 * as chunk (dstChunkX, dstChunkY) of square (dstSquareX, dstSquareY). Map positions are in tiles
 * (64 per square, 8 per chunk).
 *
 * The class also holds static helpers of other features: removing a script-created component
 * from its parent, the second step of the account appeal login, and dropping the queued script
 * events when the client state is torn down.
 */
public class WorldMapRegionType2 implements WorldMapSection {

    int basePlane;
    int planeCount;
    int srcSquareX;
    int srcSquareY;
    int srcChunkX;
    int srcChunkY;
    int dstSquareX;
    int dstSquareY;
    int dstChunkX;
    int dstChunkY;

    WorldMapRegionType2() {
    }

    /**
     * True when the map position lies in the source chunk on one of the region's planes.
     */
    public boolean containsPosition(int plane, int x, int y, int guard) {
        // (x & 63) >> 3 is the 8-tile chunk within the square, 0 to 7. For example, x 3290 is
        // square 51, tile 26 of it, chunk 3.
        return plane >= this.basePlane && plane < this.basePlane + this.planeCount && x >> 6 == this.srcSquareX && y >> 6 == this.srcSquareY && (x & 63) >> 3 == this.srcChunkX && (y & 63) >> 3 == this.srcChunkY;
    }

    /**
     * True when the world position lies in the destination chunk.
     */
    public boolean containsCoord(int x, int y, byte guard) {
        return x >> 6 == this.dstSquareX && y >> 6 == this.dstSquareY && (x & 63) >> 3 == this.dstChunkX && (y & 63) >> 3 == this.dstChunkY;
    }

    /**
     * The world position a map position of the source chunk is shown at, or null outside it.
     */
    public int[] getPosition(int plane, int x, int y, int guard) {
        if (!this.containsPosition(plane, x, y, guard)) {
            return null;
        }
        // This shifts by the chunks' tile origins and keeps the tile within its chunk. Source
        // square 51 chunk 3 (tile 3288) to destination square 40 chunk 5 (tile 2600) moves x by
        // -688.
        return new int[]{x + (this.dstSquareX * 64 + this.dstChunkX * 8) - (this.srcSquareX * 64 + this.srcChunkX * 8), y + (this.dstSquareY * 64 + this.dstChunkY * 8) - (this.srcSquareY * 64 + this.srcChunkY * 8)};
    }

    /**
     * The map position, on the base plane, that a world position of the destination chunk shows,
     * or null outside it.
     */
    public Coord getCoord(int x, int y, byte guard) {
        if (!this.containsCoord(x, y, guard)) {
            return null;
        }
        // The plane is always basePlane, since the destination test takes none.
        return new Coord(this.basePlane, x + (this.srcSquareX * 64 + this.srcChunkX * 8) - (this.dstSquareX * 64 + this.dstChunkX * 8), y + (this.srcSquareY * 64 + this.srcChunkY * 8) - (this.dstSquareY * 64 + this.dstChunkY * 8));
    }

    /**
     * Layout: base plane and plane count (one byte each), source square x and y (unsigned
     * shorts), source chunk x and y (one byte each), destination square x and y (unsigned shorts),
     * destination chunk x and y (one byte each).
     */
    public void read(PacketBuffer buffer, int guard) {
        this.basePlane = buffer.readUnsignedByte((byte)-80);
        this.planeCount = buffer.readUnsignedByte((byte)-80);
        this.srcSquareX = buffer.readUnsignedShort(-347287931);
        this.srcSquareY = buffer.readUnsignedShort(-347287931);
        // Chunk indices are read as whole bytes, but only 0 to 7 can ever match the containment
        // tests.
        this.srcChunkX = buffer.readUnsignedByte((byte)-80);
        this.srcChunkY = buffer.readUnsignedByte((byte)-80);
        this.dstSquareX = buffer.readUnsignedShort(-347287931);
        this.dstSquareY = buffer.readUnsignedShort(-347287931);
        this.dstChunkX = buffer.readUnsignedByte((byte)-80);
        this.dstChunkY = buffer.readUnsignedByte((byte)-80);
    }

    /**
     * Widens the area's bounds, in map squares, so they cover the destination square.
     */
    public void initialize(WorldMapArea area, int guard) {
        // Only one square is covered, so the min and max bounds are both tested against that same
        // square.
        if (area.minRegionX * -1772867871 > this.dstSquareX) {
            area.minRegionX = this.dstSquareX * 1014863137;
        }
        if (area.maxRegionX * 1634868523 < this.dstSquareX) {
            area.maxRegionX = this.dstSquareX * 1427487107;
        }
        if (area.minRegionY * 82083805 > this.dstSquareY) {
            area.minRegionY = this.dstSquareY * 109498485;
        }
        if (area.maxRegionY * -990520379 < this.dstSquareY) {
            area.maxRegionY = this.dstSquareY * -1039209715;
        }
    }

    // The guard-free forms of the methods above.
    public void clampBoundsHigh(WorldMapArea area) { this.initialize(area, 0); }
    public void clampBoundsLow(WorldMapArea area) { this.initialize(area, 0); }
    public int[] toWorldCoordsA(int plane, int x, int y) { return this.getPosition(plane, x, y, 0); }
    public int[] toWorldCoordsB(int plane, int x, int y) { return this.getPosition(plane, x, y, 0); }
    public boolean containsChunkPos(int x, int y) { return this.containsCoord(x, y, (byte)0); }
    public boolean containsBounded(int plane, int x, int y) { return this.containsPosition(plane, x, y, 0); }
    public boolean containsInside(int plane, int x, int y) { return this.containsPosition(plane, x, y, 0); }
    public Coord tileAtWorld(int x, int y) { return this.getCoord(x, y, (byte)0); }
    public Coord tileAtLocal(int x, int y) { return this.getCoord(x, y, (byte)0); }
    public void readBounds(PacketBuffer buffer) { this.read(buffer, 0); }
    public void readBoundsCompact(PacketBuffer buffer) { this.read(buffer, 0); }
    public void readBoundsLegacy(PacketBuffer buffer) { this.read(buffer, 0); }

    /**
     * Takes a script-created component out of its parent's child slot (its childIndex). A slot
     * that holds another component, or lies outside the array, is left as it is.
     */
    static void detach(CachedItem child, CachedItem parent, int guard) {
        if (parent == null || parent.children == null) {
            return;
        }
        int index = child.childIndex * -217986249;
        // This is an identity check, so a different component now in that slot is left alone.
        if (index >= 0 && index < parent.children.length && parent.children[index] == child) {
            parent.children[index] = null;
        }
    }

    /**
     * Deletes a script-created component: it leaves its parent's child slot, and the components it
     * holds go with it.
     */
    static void removeChain(CachedItem child, CachedItem parent, int guard) {
        detach(child, parent, guard);
        // The children are dropped even when the parent was null or the slot check failed, so the
        // component is emptied in every case.
        child.children = null;
    }

    /**
     * Second step of the account appeal login: posts the uid the first step returned, with the
     * account name, to the same service. The first byte of the reply is the response code (2 to 7
     * pick the screen shown). A network or parse failure gives 5, as a failed first step does.
     */
    static int submitLogin(long uid, String username, int guard) {
        try {
            URL url = new URL(EntryTable.buildWorldUrl("services", false, -1899209041) + "m=accountappeal/login.ws");
            URLConnection connection = url.openConnection();
            // The connection: close header asks the server to end the connection after this one
            // request.
            connection.setRequestProperty("connection", "close");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            // Only connecting has a 5-second limit. No read timeout is set, so waiting for the
            // reply is unbounded.
            connection.setConnectTimeout(5000);
            OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream());
            // The uid goes as hex, so 255 is sent as ff, and a negative uid gives 16 hex digits. A
            // null name is sent empty, and the name is URL-encoded in UTF-8.
            out.write("data2=" + Long.toHexString(uid) + "&dest=" + URLEncoder.encode(username == null ? "" : username, "UTF-8"));
            out.flush();
            InputStream in = connection.getInputStream();
            // Only the first byte is read. An empty reply gives -1, which maps to 5, and any other
            // byte from 0 to 255 is returned as it is.
            int code = in.read();
            in.close();
            return code < 0 ? 5 : code;
        } catch (Exception e) {
            return 5;
        }
    }

    /**
     * Drops the script events still queued for the session being torn down, so none of them runs
     * after the client state is rebuilt.
     */
    static void flushPending(int guard) {
        // The queue is cleared in place, so every holder of it sees it empty.
        client.pendingEvents.clear();
    }
}
