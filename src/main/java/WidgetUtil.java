/**
 * Holds size constants and three helpers. getOffset reads a location's x through a multiplier.
 * setRectBounds turns two corner points into a box centre and half sizes held in static fields,
 * then resizes and refreshes TileIndex.viewDirection. lookupString returns the string stored under
 * a key in a NodeTable, or a fallback.
 */
public class WidgetUtil {

    public static final int SIZE_2 = 2;

    public static final int SIZE_4 = 4;

    public static final int SIZE_8 = 8;

    public static final int SIZE_32 = 32;

    public static final int SIZE_64 = 64;

    public static final int SIZE_256 = 256;

    public static final int SIZE_512 = 512;

    public static final int SIZE_1024 = 1024;

    public static final int SIZE_4096 = 4096;

    public static int getOffset(Location location) {
        return 97877211 * location.x;
    }

    // Stores the box centre, its half sizes and their absolute values.
    static void setRectBounds(int minX, int minY, int minZ, int maxX, int maxY, int maxZ, byte guard) {
        // Integer division truncates toward zero, so corners 0 and 5 give centre 2 and half size
        // 2. When min exceeds max, for example 5 and 0, the half size is -2, and the absolute
        // value stored below is 2.
        try {
            ObjectDefinition.loadCounter = 932390985 * ((minX + maxX) / 2);
            ClientUtils.lastX = -1595816075 * ((minY + maxY) / 2);
            ImageCache.loadCount = ((maxZ + minZ) / 2) * 696714213;
            BoxState.halfSizeX = ((maxX - minX) / 2) * -532806099;
            ImageCache.pendingCount = 1933341231 * ((maxY - minY) / 2);
            PlayerNameComparator.instanceCounter = 1847131465 * ((maxZ - minZ) / 2);
            StringConstants.absHalfSizeX = Math.abs(-1459734107 * BoxState.halfSizeX) * 2083058625;
            FontType.pendingCount = Math.abs(1896617167 * ImageCache.pendingCount) * 484306143;
            ArchiveIds.absHalfSizeZ = Math.abs(PlayerNameComparator.instanceCounter * 1180206329) * -2031481699;
            // resize receives the full differences, 5 for corners 0 and 5, not the truncated
            // halves. refresh runs after it, and clipped is set last.
            TileIndex.viewDirection.resize(maxX - minX, maxY - minY, maxZ - minZ, 1724345712);
            TileIndex.viewDirection.refresh(743103878);
            TileIndex.clipped = true;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "ph.am(" + ')');
        }
    }

    WidgetUtil() throws Throwable {
        throw new Error();
    }

    static int[] tmpBuffer;

    static final int SIZE_24 = 24;

    /**
     * Returns fallback for a null table or a missing key. A found node's value is cast to String,
     * so a non-String value throws ClassCastException, which the catch wraps. A stored null value
     * is returned as null rather than replaced by fallback.
     */
    static String lookupString(NodeTable table, int key, String fallback, int guard) {
        try {
            if(null == table) {
                if(guard >= 55400707) {
                    throw new IllegalStateException();
                }

                return fallback;
            } else {
                ValueNode node = (ValueNode)NodeTable.lookup(table, key);
                if(node == null) {
                    if(guard >= 55400707) {
                        throw new IllegalStateException();
                    }

                    return fallback;
                } else {
                    return (String)node.value;
                }
            }
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "ph.at(" + ')');
        }
    }
}
