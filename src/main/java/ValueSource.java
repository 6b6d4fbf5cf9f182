/**
 * Declares four lookups that return an Object by index, by key, by flagged index or from a cache.
 */
public interface ValueSource {
	Object getByIndex(int index);

	Object getByKey(int key);

	Object getWithFlag(int index, byte flag);

	Object getCached(int index);
}
