import java.util.HashMap;

/**
 * The last quantity the server gave for each item on each ground tile.
 */
public class ItemQuantities {
    static final HashMap quantities = new HashMap();

    static long key(int plane, int x, int y, int itemId) {
        return (long)plane << 48 | (long)x << 32 | (long)y << 16 | (long)(itemId & 65535);
    }

    static void update(int plane, int x, int y, int itemId, int quantity, int guard) {
        quantities.put(Long.valueOf(key(plane, x, y, itemId)), Integer.valueOf(quantity));
    }

    ItemQuantities() {
    }
}
