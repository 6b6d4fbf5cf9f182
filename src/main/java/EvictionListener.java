/**
 * Told about each value a BoundedCache evicts to make room.
 */
public interface EvictionListener {

	/**
	 * The evicted value, or null when it had already been collected.
	 */
	void onEvict(Object value);
}
