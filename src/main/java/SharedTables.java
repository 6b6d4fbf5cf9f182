/**
 * Decoded name records shared by the slot records, cleared with the other caches.
 */
public class SharedTables {

	/**
	 * Bounded to 64 records.
	 */
	static LruCache table = new LruCache(64);

	SharedTables() {
	}
}
