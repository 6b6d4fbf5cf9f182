/**
 * A reusable entry. Scene.obtainPooled hands out entries from pool, resetting each before reuse;
 * Pools.available counts those left.
 */
public class PooledEntry {

	static PooledEntry[] pool = new PooledEntry[64];

	int value;

	Object payload;

	PooledEntry() {
	}

	void reset(int guard) {
		this.value = 0;
		this.payload = null;
	}
}
