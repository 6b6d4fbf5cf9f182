/**
 * How a HashTable chooses the entry to drop when it is full. DEFAULT drops the entry that was
 * used least recently.
 */
public class CacheType {

    /**
     * Shared instance in access order, so lookups refresh an entry's place.
     */
    static final CacheType DEFAULT = new CacheType(true);

    /**
     * When set, a lookup counts as a use, so the least recently used entry goes first; otherwise
     * the oldest inserted entry goes first.
     */
    final boolean accessOrder;

    CacheType(boolean accessOrder) {
        this.accessOrder = accessOrder;
    }
}
