import java.util.HashMap;

/**
 * The cosine that scripts use, and the table that the interpreter's keyed-constant instruction
 * reads.
 */
public class LookupTables {

	/**
	 * Ints that scripts fetch by key; a key with no entry gives null.
	 */
	static final LookupTables byKey = new LookupTables();

	final HashMap values = new HashMap();

	LookupTables() {
	}

	/**
	 * guard is not used; the key is boxed for the lookup, so a missing key returns null rather
	 * than 0.
	 */
	Integer find(int key, int guard) {
		return (Integer) this.values.get(Integer.valueOf(key));
	}

	/**
	 * 65536 times the cosine of angle, in the client's units of 2048 to a full turn; the angle
	 * wraps, so -512 gives the same as 1536.
	 */
	static int tableLookup(int angle, byte guard) {
		// angle & 2047 equals angle mod 2048 for negative angles too, so any int stays inside a
		// 2048-entry table.
		return ColorTable.cosTableFixed[angle & 2047];
	}
}
