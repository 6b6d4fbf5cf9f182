/**
 * Holds the client's preferences and the queue of the reflection checks that the server asked
 * for and that wait to be answered.
 */
public class ReflectionTables {

	/**
	 * The preferences that the client loaded at its start, or the defaults when none were saved.
	 */
	public static Holder fallbackHolder;

	/**
	 * The reflection check tables, answered in the order in which they came.
	 */
	public static ObjectList cache = new ObjectList();

	/**
	 * Only static members are used, and the constructor does nothing.
	 */
	ReflectionTables() {
	}

	/**
	 * The first node of the list, or null when it is empty.
	 */
	public static CacheEntry2 peekCache(Cache list) {
		// Returns null when the list is empty.
		return list.firstNode();
	}
}
