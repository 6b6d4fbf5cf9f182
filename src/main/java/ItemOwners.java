import java.util.HashMap;

/**
 * Who may see or take each ground item, as the server last said.
 */
public class ItemOwners {
    static final HashMap owners = new HashMap();

    static void update(int plane, int x, int y, int itemId, int quantity, int owner, short guard) {
        // Replaces any owner kept for the same key, then the tile's pile is shown anew.
        owners.put(Long.valueOf(ItemQuantities.key(plane, x, y, itemId)), Integer.valueOf(owner));
        ItemQuantities.update(plane, x, y, itemId, quantity, -273544819);
    }

    ItemOwners() {
    }
}
