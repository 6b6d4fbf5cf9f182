/**
 * Fixed-point trigonometry over a circle split into 16384 units. A static block fills sine and
 * cosine tables scaled by 16384, and each lookup masks its angle with 16383, so any int, including
 * a negative one, wraps into range (-1 reads entry 16383). The atan2-based methods return angles
 * in the same units: dy 1, dx 0 gives PI/2 times 2607.59, which is 4096, and dy -1 gives -4096,
 * masked to 12288. The constructor throws, so the class is used only through static members.
 */
public class TrigLookup {
	static final int TABLE_SIZE_PLUS = 16384;
	public static final int INDEX_MASK = 16383;
	static final int TABLE_SIZE = 16384;
	static final int[] SIN_TABLE = new int[TABLE_SIZE];
	static final int[] COS_TABLE = new int[TABLE_SIZE];
	static final int PRECISION = 52;

	// 2607.59... is 16384 / (2 * PI), converting radians to table units
	public static int angleOf(int dy, int dx) {
		return (int) Math.round(Math.atan2((double) dy, (double) dx) * 2607.5945876176133) & INDEX_MASK;
	}


	public static int angleTo(int dy, int dx) {
		return (int) Math.round(Math.atan2((double) dy, (double) dx) * 2607.5945876176133) & INDEX_MASK;
	}



	public static int arcAngle(int dy, int dx) {
		return (int) Math.round(Math.atan2((double) dy, (double) dx) * 2607.5945876176133) & INDEX_MASK;
	}


	public static int sinUnmasked(int angle) {
		return SIN_TABLE[angle & INDEX_MASK];
	}

	public static int sinIndexed(int idx) {
		return SIN_TABLE[idx & INDEX_MASK];
	}

	public static int sinMasked(int idx) {
		return SIN_TABLE[idx & INDEX_MASK];
	}

	public static int sinTable(int idx) {
		return SIN_TABLE[idx & INDEX_MASK];
	}


	public static int cos(int idx) {
		return COS_TABLE[idx & INDEX_MASK];
	}

	static {

		// Initialize the sine and cosine tables
		double step = Math.PI*2 / (double) TABLE_SIZE;
		for (int index = 0; index < TABLE_SIZE; ++index) {
			SIN_TABLE[index] = (int) (Math.sin((double) index * step) * 16384.0);
			COS_TABLE[index] = (int) (Math.cos((double) index * step) * 16384.0);
		}
	}


	TrigLookup() throws Throwable {
		throw new Error();
	}

}
