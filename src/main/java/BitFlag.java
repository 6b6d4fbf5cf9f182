/**
 * Defines one flag constant for every bit of an int, from 1 through 1073741824 plus
 * Integer.MIN_VALUE for the top bit. Each flag keeps its bit in scrambled form and gives it back
 * through the two Coded accessors. A static cross-product helper for Vector3 sits alongside the
 * flags.
 */
public class BitFlag implements Coded {

	public final static BitFlag BIT_1 = new BitFlag(1);
	public final static BitFlag BIT_2 = new BitFlag(2);
	public final static BitFlag BIT_4 = new BitFlag(4);
	public final static BitFlag BIT_8 = new BitFlag(8);
	static final BitFlag BIT_16 = new BitFlag(16);
	static final BitFlag BIT_32 = new BitFlag(32);
	static final BitFlag BIT_64 = new BitFlag(64, true);
	static final BitFlag BIT_128 = new BitFlag(128);
	public final static BitFlag BIT_256 = new BitFlag(256, true);
	static final BitFlag BIT_512 = new BitFlag(512);
	public final static BitFlag BIT_1024 = new BitFlag(1024);
	public final static BitFlag BIT_2048 = new BitFlag(2048);
	static final BitFlag BIT_4096 = new BitFlag(4096);
	static final BitFlag BIT_8192 = new BitFlag(8192);
	static final BitFlag BIT_16384 = new BitFlag(16384);
	static final BitFlag BIT_32768 = new BitFlag(32768);
	public final static BitFlag BIT_65536 = new BitFlag(65536);
	static final BitFlag BIT_131072 = new BitFlag(131072);
	static final BitFlag BIT_262144 = new BitFlag(262144);
	static final BitFlag BIT_524288 = new BitFlag(524288);
	static final BitFlag BIT_1048576 = new BitFlag(1048576);
	static final BitFlag BIT_2097152 = new BitFlag(2097152);
	static final BitFlag BIT_4194304 = new BitFlag(4194304);
	static final BitFlag BIT_8388608 = new BitFlag(8388608);
	static final BitFlag BIT_16777216 = new BitFlag(16777216);
	public final static BitFlag BIT_33554432 = new BitFlag(33554432);
	static final BitFlag BIT_67108864 = new BitFlag(67108864, true);
	public final static BitFlag BIT_134217728 = new BitFlag(134217728);
	static final BitFlag BIT_268435456 = new BitFlag(268435456);
	public final static BitFlag BIT_536870912 = new BitFlag(536870912, true);
	public final static BitFlag BIT_1073741824 = new BitFlag(1073741824, true);
	/**
	 * Integer.MIN_VALUE is the 32nd bit, so this flag's bit reads back as a negative int.
	 */
	static final BitFlag BIT_MIN = new BitFlag(Integer.MIN_VALUE);
	/**
	 * Holds the bit times the constructor's constant, not the bit itself, so it only makes sense
	 * when read through readValue or readAt.
	 */
	final int value;

	public static void checkNotNull(RowConfig config) {
		if (config == null)
			config.release();
	}

	@Override
	public int readValue() {
		// readValue and readAt both undo the stored multiplier and return the original bit. The
		// index passed to readAt is unused.
		return value * -1462956207;
	}

	BitFlag(int bit) {
		this(bit, false);
	}

	/**
	 * Overwrites a with a × b, giving x = a.y·b.z − a.z·b.y, y = a.z·b.x − a.x·b.z and z = a.x·b.y
	 * − a.y·b.x. All three arguments are evaluated before set runs, so each one still sees the old
	 * a. For a = (1,0,0) and b = (0,1,0) the result is (0,0,1).
	 */
	public static void crossProduct(Vector3 a, Vector3 b) {
		a.set(b.z * a.y - b.y * a.z, a.z * b.x - a.x * b.z, a.x * b.y
				- a.y * b.x, -1730525032);
	}

	BitFlag(int bit, boolean flag) {
		// Every flag goes through this constructor. The int product wraps on overflow, so value
		// can be negative even for small bits.
		value = bit * 817994161;
	}

	@Override
	public int readAt(int index) {
		return value * -1462956207;
	}
}
