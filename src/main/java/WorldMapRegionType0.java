import java.util.HashMap;

/**
 * A world map region that shows a rectangle of whole map squares at another place: the squares
 * from (srcX, srcY) on, on planes basePlane and up, appear from (dstX, dstY) on. The class also
 * gives back scratch arrays, builds string arrays for scripts and keeps the texts scripts set by
 * id.
 */
public class WorldMapRegionType0 implements WorldMapSection {
    static final HashMap texts = new HashMap();

    int basePlane;
    int planeCount;
    int srcX;
    int srcY;
    int dstX;
    int dstY;
    int width;
    int height;

    WorldMapRegionType0() {
    }

    public boolean containsPosition(int plane, int x, int y, int guard) {
        // x >> 6 gives the 64-tile square, so the test is on whole squares. For example, x 3270
        // lies in square 51. Planes run from basePlane to basePlane + planeCount - 1.
        return plane >= this.basePlane && plane < this.basePlane + this.planeCount && x >> 6 >= this.srcX && x >> 6 < this.srcX + this.width && y >> 6 >= this.srcY && y >> 6 < this.srcY + this.height;
    }

    public boolean containsCoord(int x, int y, byte guard) {
        // There is no plane here: a position in the square range matches on any plane.
        return x >> 6 >= this.dstX && x >> 6 < this.dstX + this.width && y >> 6 >= this.dstY && y >> 6 < this.dstY + this.height;
    }

    public int[] getPosition(int plane, int x, int y, int guard) {
        if(!this.containsPosition(plane, x, y, guard)) {
            return null;
        }
        // This shifts by whole squares and keeps the tile within its square. For example, srcX 50,
        // dstX 40 and x 3270 give 3270 - 640 = 2630.
        return new int[]{x + (this.dstX - this.srcX) * 64, y + (this.dstY - this.srcY) * 64};
    }

    public Coord getCoord(int x, int y, byte guard) {
        if(!this.containsCoord(x, y, guard)) {
            return null;
        }
        // This is the inverse of getPosition. The plane always comes back as basePlane, because
        // the destination side carries no plane.
        return new Coord(this.basePlane, x + (this.srcX - this.dstX) * 64, y + (this.srcY - this.dstY) * 64);
    }

    public void read(PacketBuffer buffer, int guard) {
        // Wire order is base plane, plane count, source x and y, width, height, destination x and
        // y. Width and height are single bytes, so a rectangle spans at most 255 squares a side.
        this.basePlane = buffer.readUnsignedByte((byte)-80);
        this.planeCount = buffer.readUnsignedByte((byte)-80);
        this.srcX = buffer.readUnsignedShort(-347287931);
        this.srcY = buffer.readUnsignedShort(-347287931);
        this.width = buffer.readUnsignedByte((byte)-80);
        this.height = buffer.readUnsignedByte((byte)-80);
        this.dstX = buffer.readUnsignedShort(-347287931);
        this.dstY = buffer.readUnsignedShort(-347287931);
    }

    /**
     * Widens the area's bounds, in map squares, so they cover the destination rectangle.
     */
    public void initialize(WorldMapArea area, int guard) {
        if (area.minRegionX * -1772867871 > this.dstX) {
            area.minRegionX = this.dstX * 1014863137;
        }
        // Max bounds are inclusive: the last square covered is dstX + width - 1. Width 3 from dstX
        // 10 reaches 12.
        if (area.maxRegionX * 1634868523 < this.dstX + this.width - 1) {
            area.maxRegionX = (this.dstX + this.width - 1) * 1427487107;
        }
        if (area.minRegionY * 82083805 > this.dstY) {
            area.minRegionY = this.dstY * 109498485;
        }
        if (area.maxRegionY * -990520379 < this.dstY + this.height - 1) {
            area.maxRegionY = (this.dstY + this.height - 1) * -1039209715;
        }
    }

    // The guard-free forms of the methods above.
    public void clampBoundsHigh(WorldMapArea area) { this.initialize(area, 0); }
    /**
     * This is the same call as clampBoundsHigh; both widen all four bounds.
     */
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
     * Gives a scratch array back to the pool BufferAllocator hands them out from.
     */
    static void releaseBytes(byte[] buffer, int guard) {
        BufferAllocator.release(buffer, guard);
    }

    /**
     * A script array of strings holding strings.
     */
    static TypedArray fromStrings(String[] strings, int guard) {
        TypedArray array = new TypedArray(Constants.STRING, false);
        array.objects = strings;
        // The given array is used as is, not copied. Size and capacity both equal its length, so
        // the script array starts full.
        array.size = strings.length * -698619497;
        array.capacity = strings.length * -1789706589;
        return array;
    }

    static void setText(int id, String text, int guard) {
        // A later text for the same id replaces the earlier one. A null text is stored like any
        // other value.
        texts.put(Integer.valueOf(id), text);
    }
}
