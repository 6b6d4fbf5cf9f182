/**
 * An item lying on a tile. itemId and quantity are stored multiplied: read them as itemId *
 * -1278167567 and quantity * -1278625025.
 */
public class ObjectNode extends CacheEntry2 {

    int itemId;
    int quantity;

    /**
     * Bit n set hides ground option n of this item.
     */
    int hiddenOptions;

    void setQuantity(int quantity, int guard) {
        // Stores the multiplied form, so the field reads back as quantity * -1278625025.
        this.quantity = quantity * 1520256255;
    }

    boolean isOptionEnabled(int option, int guard) {
        // One bit per option. Java shifts an int by the low five bits of option only, so option 32
        // tests bit 0 again.
        return (this.hiddenOptions & 1 << option) == 0;
    }

    static void unlink(ObjectNode node, byte guard) {
        node.unlink();
    }

    /**
     * The client script stored under key, loaded on first use; null when there is none.
     */
    static ScriptDefinition find(int key, int archiveId, byte guard) {
        return ComponentLoader.load(Integer.valueOf(key), 0);
    }
}
