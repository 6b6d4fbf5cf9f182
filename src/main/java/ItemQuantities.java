/**
 * After an item on a ground tile was added or its quantity changed: the tile's pile is shown
 * anew.
 */
public class ItemQuantities {

    static long key(int plane, int x, int y, int itemId) {
        // Plane from bit 48, x from 32, y from 16, item id in the low 16 bits. Ids above 65535
        // share a key with lower ones. Plane 1, x 2, y 3, id 4 gives 0x0001000200030004.
        return (long)plane << 48 | (long)x << 32 | (long)y << 16 | (long)(itemId & 65535);
    }

    static void update(int plane, int x, int y, int itemId, int quantity, int guard) {
        ObjectUpdater.refreshTile(plane, x, y, 0);
    }

    ItemQuantities() {
    }
}
