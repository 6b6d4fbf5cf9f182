/**
 * Parses a byte array into count entries, each with one value byte and a list of unsigned bytes,
 * plus an optional trailing EntryList. The count is kept in a scaled form, and every accessor
 * reads it back through the same multiplier; TileFlagDecoder looks up entries by index in values.
 */
public class PackedTileMap extends CacheEntry2 {

    public static final int MAX_LAYER = 7;
    public static final int MAX_DEPTH = 3;
    public static final int HEIGHT_LEVEL = 5;
    public static final int MIN_LAYER = 1;
    int count;
    EntryList tail;
    int[][] subData;
    int[] values;
    static final int LIMIT_LOW = 5;
    static final int LIMIT_HIGH = 40;

    public int getCount(byte unused) {
        try {
            return count * 242744719;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "in.af(" + ')');
        }
    }

    public static EntryList tailOf(PackedTileMap map) {
        return map.tail;
    }

    public EntryList getRoot(int unused) {
        try {
            return tail;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "in.aw(" + ')');
        }
    }

    public PackedTileMap(int id, byte[] data) {
        PacketBuffer buffer = new PacketBuffer(data);
        // Layout: a count byte, then all value bytes, then all list lengths, then the list
        // contents in entry order; for example [2, 0, 3, 1, 2, 7, 9, 4] gives values {0, 3} and
        // lists {7} and {9, 4}, using all eight bytes.
        count = buffer.readUByte((byte) -80) * 1468825967;
        values = new int[count * 242744719];
        subData = new int[count * 242744719][];
        int index;
        for (index = 0; index < count * 242744719; ++index) {
            values[index] = buffer.readUByte((byte) -18);
        }
        for (index = 0; index < count * 242744719; ++index) {
            subData[index] = new int[buffer.readUByte((byte) -113)];
        }
        for (index = 0; index < count * 242744719; ++index) {
            for (int subIndex = 0; subIndex < subData[index].length; ++subIndex) {
                subData[index][subIndex] = buffer.readUByte((byte) -48);
            }
        }
        // Optional trailing entry list when bytes remain
        if (1216585693 * buffer.position < buffer.buffer.length) {
            int tailSize = buffer.readIntSigned(548952796);
            // tail stays null when the data ends right after the lists or the stored size is zero
            // or negative.
            if (tailSize > 0) {
                tail = new EntryList(buffer, tailSize);
            }
        }
    }

    public int size() {
        return count * 242744719;
    }

    public static int sizeOf(PackedTileMap map) {
        if (map == null) {
            map.size();
        }
        return 242744719 * map.count;
    }

    public static NodeTable getNodeTable(RenderConfig config) {
        return config.nodeTable;
    }

    public EntryList getTail() {
        return tail;
    }

}
