import java.util.HashMap;

/**
 * The timing and visibility details the server sent for ground items.
 */
public class ItemDetails {
    static final HashMap details = new HashMap();

    static void apply(int plane, int x, int y, int itemId, int value, short first, int middle, short second, int last, int otherId, int guard) {
        // One entry per key, so a later call for the same plane, tile and item id replaces the
        // earlier details.
        details.put(Long.valueOf(ItemQuantities.key(plane, x, y, itemId)), new int[]{value, first, middle, second, last, otherId});
    }

    ItemDetails() {
    }
}
