import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map from long keys to values that holds at most capacity entries; adding one more drops an
 * entry chosen by the table's CacheType.
 */
public class HashTable {

    final int capacity;
    final LinkedHashMap map;

    public HashTable(final int capacity, CacheType type) {
        this.capacity = capacity;
        // With accessOrder true a get moves an entry to the end, so the eldest is the least
        // recently used. Otherwise it is the first inserted.
        this.map = new LinkedHashMap(capacity, 0.75F, type.accessOrder) {
            protected boolean removeEldestEntry(Map.Entry eldest) {
                // Checked after every put, so the size goes over capacity by one at most and one
                // entry is dropped.
                return this.size() > capacity;
            }
        };
    }

    public Object get(long key, int guard) {
        return this.map.get(key);
    }

    /**
     * Putting a key already present replaces its value and drops nothing.
     */
    public void put(long key, Object value, int guard) {
        this.map.put(key, value);
    }

    public void clear(byte guard) {
        this.map.clear();
    }
}
