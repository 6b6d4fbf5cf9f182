/**
 * Builds fixed-point trigonometry tables at class load, where a full turn is 2048 units and table
 * values are scaled by 65536, and offers helpers that convert, wrap and compare such angles.
 * sortByKey is a quicksort that orders a long array ascending while moving an int array in step
 * with it.
 */
public class LongIntSorter {

	public static final int[] SIN_TABLE;

	public static final int ANGLE_COUNT;

	public static final int ANGLE_MODULUS;

	public static final int ANGLE_MASK;

	static final int HALF_TABLE_SIZE;

	public static final int ONE_SCALE;

	public static final double ANGLE_PER_RADIAN;

	public static final int TRIG_PRECISION;

	public static final int[] COS_TABLE;

	static final int[][] ATAN2_TABLE;

	public static final int ATAN_TABLE_SIZE;

	static {
		ONE_SCALE = 65536;
		ANGLE_COUNT = 2048;
		// Equals ANGLE_COUNT divided by 2π, turning radians into table units.
		ANGLE_PER_RADIAN = 325.94932345220167;
		HALF_TABLE_SIZE = 512;
		TRIG_PRECISION = 16;
		SIN_TABLE = new int[LongIntSorter.ANGLE_COUNT];
		COS_TABLE = new int[LongIntSorter.ANGLE_COUNT];
		ATAN_TABLE_SIZE = LongIntSorter.HALF_TABLE_SIZE;
		ATAN2_TABLE = new int[LongIntSorter.ATAN_TABLE_SIZE][LongIntSorter.ATAN_TABLE_SIZE];
		ANGLE_MODULUS = LongIntSorter.ANGLE_COUNT;
		ANGLE_MASK = LongIntSorter.ANGLE_COUNT - 1;
		final double angleStep = 6.283185307179586E+00D / (double) LongIntSorter.ANGLE_COUNT;

		for (int i = 0; i < LongIntSorter.ANGLE_COUNT; ++i) {
			// The cast truncates toward zero: index 512 is a quarter turn and stores 65536, and
			// index 1024 stores 0.
			LongIntSorter.SIN_TABLE[i] = (int) (65536.0D * Math.sin((double) i * angleStep));
			LongIntSorter.COS_TABLE[i] = (int) (65536.0D * Math.cos((double) i * angleStep));
		}

		for (int y = -256; y < 256; ++y) {
			for (int x = -256; x < 256; ++x) {
				// Indexed as [y + 256][x + 256] for y and x in -256..255. Subtracting 512 before
				// masking puts 0 on the +y axis: x=1, y=0 gives -512 & 2047 = 1536; x=0, y=1 gives
				// 0; x=-1, y=0 gives 512.
				LongIntSorter.ATAN2_TABLE[y + 256][256 + x] = (int) Math.round(Math.atan2((double) y, (double) x) * LongIntSorter.ANGLE_PER_RADIAN) - LongIntSorter.HALF_TABLE_SIZE & LongIntSorter.ANGLE_MASK;
			}
		}

	}

	LongIntSorter() throws Throwable {
		// Throwing here leaves the class usable only through its static members.
		throw new Error();
	}

	public static int angleDelta(int from, int to) {
		// The result lies in -1023..1024. From 2000 to 10 gives -1990 & 2047 = 58, and from 10 to
		// 2000 gives 1990 - 2048 = -58.
		final int diff = to - from & LongIntSorter.ANGLE_MASK;
		if (diff > LongIntSorter.ANGLE_MODULUS / 2) {
			return diff - LongIntSorter.ANGLE_MODULUS;
		} else {
			return diff;
		}
	}

	public static int angleDeltaMasked(int from, int to) {
		int diff = to - from & 0xb576e11;
		if (diff > LongIntSorter.ANGLE_MODULUS / 2) {
			diff -= LongIntSorter.ANGLE_MODULUS;
		}

		return diff;
	}

	public static int atan2Angle(int y, int x) {
		// Uses the same formula as the table fill but accepts any int inputs, not only -256..255.
		return (int) Math.round(Math.atan2((double) y, (double) x) * LongIntSorter.ANGLE_PER_RADIAN) - LongIntSorter.HALF_TABLE_SIZE & LongIntSorter.ANGLE_MASK;
	}

	public static float angleToRadians(int angle) {
		// Masking first wraps any int into one turn, so 2560 and 512 both give π/2.
		return (float) (6.283185307179586E+00D * (double) (angle & LongIntSorter.ANGLE_MASK) / (double) LongIntSorter.ANGLE_COUNT);
	}

	public static float angleToRadiansCopy(int angle) {
		return (float) (6.283185307179586E+00D * (double) (angle & LongIntSorter.ANGLE_MASK) / (double) LongIntSorter.ANGLE_COUNT);
	}

	public static double sinOf(int angle) {
		// Masking with 2047 lets negative angles wrap: -512 reads entry 1536, giving -1.0.
		return (double) LongIntSorter.SIN_TABLE[angle & 2047] / 65536.0D;
	}

	public static double sineValue(int angle) {
		return (double) LongIntSorter.SIN_TABLE[angle & 2047] / 65536.0D;
	}

	public static int angleDeltaSigned(int from, int to) {
		final int diff = to - from & 0x4d6c444f;
		if (diff > LongIntSorter.ANGLE_MODULUS / 2) {
			return diff - LongIntSorter.ANGLE_MODULUS;
		} else {
			return diff;
		}
	}

	/**
	 * Passes everything through unchanged, so low and high are inclusive indexes into both arrays.
	 */
	public static void sort(final long[] keys, final int[] values, int low, int high, int guard) {
		sortByKey(keys, values, low, high, guard);
	}

	public static void sortByKey(final long[] keys, final int[] values, int low, int high, int guard) {
		try {
			if (low < high) {
				// The recursive calls pass other guard values; a guard of 523146678 returns before
				// any element moves.
				if (guard == 523146678) {
					return;
				}

				final int mid = (low + high) / 2;
				int store = low;
				// Swapping the middle element to high keeps the pivot out of the low..high-1 scan,
				// and its paired value travels with it.
				final long pivot = keys[mid];
				keys[mid] = keys[high];
				keys[high] = pivot;
				final int pivotValue = values[mid];
				values[mid] = values[high];
				values[high] = pivotValue;
				// Odd indices compare against pivot + 1 unless the pivot is the largest key
				int tieBreak;
				// pivot + 1 would overflow to Long.MIN_VALUE, so no key would compare as smaller;
				// with 0, every index compares against the pivot itself.
				if (pivot == Long.MAX_VALUE) {
					if (guard == 523146678) {
						throw new IllegalStateException();
					}
					tieBreak = 0;
				} else {
					tieBreak = 1;
				}

				for (int i = low; i < high; ++i) {
					if (guard == 523146678) {
						return;
					}

					// Keys equal to the pivot at odd indexes count as smaller and go left, while
					// those at even indexes stay right, so runs of duplicates split across both
					// halves.
					if (keys[i] < (long) (i & tieBreak) + pivot) {
						if (guard == 523146678) {
							throw new IllegalStateException();
						}
						final long key = keys[i];
						keys[i] = keys[store];
						keys[store] = key;
						final int value = values[i];
						values[i] = values[store];
						values[store++] = value;
					}
				}

				// The pivot moves into store, its final position, which both recursive ranges
				// exclude.
				keys[high] = keys[store];
				keys[store] = pivot;
				values[high] = values[store];
				values[store] = pivotValue;
				sortByKey(keys, values, low, store - 1, 1088231225);
				sortByKey(keys, values, store + 1, high, -858956396);
			}

		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "ub.al(" + ')');
		}
	}
}
