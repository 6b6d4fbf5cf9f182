/**
 * Pairs a display name with a key from NameFormatter.normalize, and bases equality, hashing and
 * ordering on the key alone. Two requests whose names normalize to the same key are therefore
 * equal even if the names differ. A null key equals only another null key and sorts after every
 * non-null key. Most other accessors and compare methods repeat these results for name, key or
 * ordering.
 */
public class ScriptRequest implements Comparable {
	String name;
	static final int HASH_SEED = 6;
	String key;

	@Override
	public int hashCode() {
		// Hashes only the key, with 0 for null, which keeps hashCode consistent with equals.
		return this.key == null ? 0 : this.key.hashCode();
	}

	public static int computeLimit(TypedArray array, int minimum) {
		// With c as the multiplied capacity, the limit is c + (c >> 1), capped at 5000, then
		// raised to minimum, so minimum wins even above 5000. For c = 1000 and minimum 100 the
		// result is 1500, and for c = 4000 it is 6000 capped to 5000.
		return Math.max(minimum, Math.min(
				-187538165 * array.capacity + (array.capacity * -187538165 >> 1), 5000));
	}

	@Override
	public String toString() {
		// Gives the name as passed in, not the normalized key.
		return this.getName((byte) 38);
	}

	public String getName(byte flag) {
		return this.name;
	}

	public String getKey(byte flag) {
		return this.key;
	}

	public boolean hasKey(int code) {
		// With a non-null key, code must be 846964310 or IllegalStateException is thrown. A null
		// key returns false whatever code is.
		if (null != this.key) {
			if (code != 846964310)
				throw new IllegalStateException();
			return true;
		}
		return false;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof ScriptRequest) {
			ScriptRequest other = (ScriptRequest) o;
			// Two null keys count as equal. The hash comparison rejects most unequal keys before
			// the full String.equals.
			if (null == this.key)
				if (null == other.key)
					return true;
				else
					return false;
			else if (null == other.key)
				return false;
			else if (this.hashCode() != other.hashCode())
				return false;
			else
				return this.key.equals(other.key);
		} else
			return false;
	}

	@Override
	public int compareTo(Object o) {
		return this.compareKey((ScriptRequest) o, 1591588445);
	}


	public static boolean hasKeyStatic(ScriptRequest request) {
		return null != request.key;
	}

	public ScriptRequest(String name, CipherMode variant) {
		this.name = name;
		// The methods below all treat a null key as a valid state rather than an error.
		this.key = NameFormatter.normalize(name, variant, -1694582165);
	}

	public int compareKey(ScriptRequest other, int check) {
		// Nulls go last: a null key against a non-null one gives 1, and the reverse gives -1. On
		// those paths check must be 1591588445 or IllegalStateException is thrown. Two non-null
		// keys use String.compareTo, so "a" against "b" is negative.
		if (this.key == null) {
			if (check != 1591588445)
				throw new IllegalStateException();
			if (other.key == null)
				return 0;
			else
				return 1;
		} else if (null == other.key) {
			if (check != 1591588445)
				throw new IllegalStateException();
			return -1;
		} else
			return this.key.compareTo(other.key);
	}

	/**
	 * Same ordering as compareKey, without the check argument.
	 */
	public int compareKeys(ScriptRequest other) {
		if (this.key == null)
			if (other.key == null)
				return 0;
			else
				return 1;
		else if (null == other.key)
			return -1;
		else
			return this.key.compareTo(other.key);
	}

	public ScriptRequest(String name) {
		this.name = name;
		this.key = NameFormatter.normalize(name, CipherMode.DEFAULT, -562316978);
	}

	public int keyHash() {
		return this.key == null ? 0 : this.key.hashCode();
	}

	public int keyHashB() {
		return this.key == null ? 0 : this.key.hashCode();
	}

	public int keyHashC() {
		return this.key == null ? 0 : this.key.hashCode();
	}

	public int compareWithObject(Object o) {
		return this.compareKey((ScriptRequest) o, 1591588445);
	}

	public String getKeyText() {
		return this.key;
	}

	public static boolean keysEqual(ScriptRequest request, Object object) {
		if (request == null)
			request.keyHashB();
		// Same test as equals, with request as the receiver.
		if (object instanceof ScriptRequest) {
			ScriptRequest other = (ScriptRequest) object;
			if (null == request.key)
				if (null == other.key)
					return true;
				else
					return false;
			else if (null == other.key)
				return false;
			else if (request.hashCode() != other.hashCode())
				return false;
			else
				return request.key.equals(other.key);
		} else
			return false;
	}

	public int compareToObject(Object o) {
		return this.compareKey((ScriptRequest) o, 1591588445);
	}

	public int compareToRaw(Object o) {
		return this.compareKey((ScriptRequest) o, 1591588445);
	}

	public String getRawName() {
		return this.name;
	}

	public String getRawKey() {
		return this.key;
	}

	public String getRawKeyB() {
		return this.key;
	}

	public String getRawKeyC() {
		return this.key;
	}

	public boolean hasKeyValue() {
		return null != this.key;
	}

	public int compareNames(ScriptRequest other) {
		if (this.key == null)
			if (other.key == null)
				return 0;
			else
				return 1;
		else if (null == other.key)
			return -1;
		else
			return this.key.compareTo(other.key);
	}

	public int compareKeysB(ScriptRequest other) {
		if (this.key == null)
			if (other.key == null)
				return 0;
			else
				return 1;
		else if (null == other.key)
			return -1;
		else
			return this.key.compareTo(other.key);
	}

	public String getDisplayName() {
		return this.name;
	}

	public String getFormattedName() {
		// Returns the normalized key, not the name, unlike getDisplayName.
		return this.getKey((byte) 57);
	}

	/**
	 * The name as it was given, like getName.
	 */
	public String getDisplayName(byte flag) {
		return this.getName(flag);
	}

	public String getDisplay(byte flag) {
		return this.getName(flag);
	}
}
