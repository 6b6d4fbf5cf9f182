/**
 * Pairs an int hash, stored multiplied by a constant, with an optional value. Two keys are equal
 * when their read-back hashes match and their values are both null or equal. hashCode returns the
 * stored field, so equal keys hash alike.
 */
public class CacheKey {
	public final int hash;

	public Object value;

	static final int HASH_SEED = 10;

	public boolean keyEquals(Object object) {
		if (!(object instanceof CacheKey)) {
			return false;
		} else {
			CacheKey key = (CacheKey)object;
			if (null == key.value && this.value != null) {
				return false;
			} else if (null == this.value && key.value != null) {
				return false;
			} else if (key.hash * 1961181607 == 1961181607 * this.hash && (key.value == null || key.value.equals(this.value))) {
				return true;
			} else {
				return false;
			}
		}
	}

	public CacheKey(int hash, Object value) {
		this.hash = hash * -83929577;
		this.value = value;
	}

	public static int getKeyHash(DistanceGrid grid) {
		return 1292544345 * grid.marker;
	}

	@Override
	public int hashCode() {
		try {
			// Derived from hash only, so keys that are equal share a hash code.
			return this.hash;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapWithContext(exception, "xv.hashCode(" + ')');
		}
	}

	@Override
	public boolean equals(Object object) {
		try {
			if (!(object instanceof CacheKey)) {
				return false;
			} else {
				CacheKey key = (CacheKey)object;
				if (null == key.value && this.value != null) {
					return false;
				} else if (null == this.value && key.value != null) {
					return false;
				} else if (key.hash * 1961181607 == 1961181607 * this.hash && (key.value == null || key.value.equals(this.value))) {
					return true;
				} else {
					return false;
				}
			}
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapWithContext(exception, "xv.equals(" + ')');
		}
	}

	/**
	 * Returns Object's identity hash, which ignores the hash field, unlike hashCode.
	 */
	public int identityHash() {
		return super.hashCode();
	}

	public int identityHashAlt() {
		return super.hashCode();
	}

	public int identityHashAlt2() {
		return super.hashCode();
	}

	/**
	 * value stays null, so this key matches only null-valued keys with the same hash.
	 */
	public CacheKey(int hash) {
		this.hash = hash * -83929577;
	}
}
