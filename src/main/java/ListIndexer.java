/**
 * Counting search over a script array.
 */
public class ListIndexer {

	/**
	 * How many elements in [from, to) hold value. The range is clamped as in ArrayUtils.indexOf:
	 * a from below 0 becomes 0, and a to below 0 or past the count becomes the count. Elements
	 * match as there too: by value for int and long arrays, by equals otherwise.
	 */
	static int searchIndex(TypedArray array, Object value, int from, int to, byte guard) {
		// When from ends at or past to, the loops do not run and the count is 0.
		if (from < 0) {
			from = 0;
		}
		// For example, to = 10 on a 4-element array becomes 4.
		if (to < 0 || to > array.getSize(1771498025)) {
			to = array.getSize(1771498025);
		}
		int count = 0;
		if (Constants.INTEGER == array.type) {
			int[] ints = array.getIntsAt(1192999187);
			// value must be an Integer here and a Long in the next branch. A null value fails on
			// unboxing.
			int target = (Integer) value;
			for (int index = from; index < to; ++index) {
				if (ints[index] == target) {
					++count;
				}
			}
		} else if (Constants.LONG == array.type) {
			long[] longs = array.getLongsAt(-1046853673);
			long target = (Long) value;
			for (int index = from; index < to; ++index) {
				if (longs[index] == target) {
					++count;
				}
			}
		} else {
			Object[] objects = array.getObjectsAt(-1526101686);
			for (int index = from; index < to; ++index) {
				// The identity test lets a null value count null elements, which equals could not
				// do.
				if (objects[index] == value || null != objects[index] && objects[index].equals(value)) {
					++count;
				}
			}
		}
		return count;
	}

	ListIndexer() throws Throwable {
		// Only static members are used, so any instance creation fails.
		throw new Error();
	}
}
