/**
 * Exchanges two elements of the live part of an array, one helper per element type. Both indices
 * must be below size, the number of live elements, or a RuntimeException is thrown; equal indices
 * change nothing.
 */
public class ArrayUtil {

	ArrayUtil() throws Throwable {
		throw new Error();
	}

	static void checkIndices(int size, int first, int second) {
		// Indices are checked against size, not values.length, so slots past the live part are
		// never swapped.
		if (first < 0 || second < 0 || first >= size || second >= size) {
			throw new RuntimeException();
		}
	}

	public static void applyInts(int[] values, int size, int first, int second) {
		checkIndices(size, first, second);
		// The swap goes through a temporary. With equal indices the value is written back
		// unchanged.
		int held = values[first];
		values[first] = values[second];
		values[second] = held;
	}

	public static void applyLongs(long[] values, int size, int first, int second) {
		checkIndices(size, first, second);
		long held = values[first];
		values[first] = values[second];
		values[second] = held;
	}

	public static void applyObjects(Object[] values, int size, int first, int second) {
		checkIndices(size, first, second);
		Object held = values[first];
		values[first] = values[second];
		values[second] = held;
	}
}
