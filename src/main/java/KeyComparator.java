/*
 * Orders LongLongSorter objects by comparing the values LongLongSorter.sortKey returns for each,
 * through their compareTo, so it can serve as a raw Comparator. compare casts both arguments and
 * goes through compareKeys. That path, like equals, rethrows any RuntimeException through
 * ErrorWrapper.wrapWithContext with a short context label, including a ClassCastException from a
 * wrong argument type. The other comparison methods use the same sortKey-based ordering with
 * different second arguments and no wrapping.
 */
import java.util.Comparator;

final class KeyComparator implements Comparator {
	static Renderer archiveData;
	
	int compareNames(LongLongSorter longLongHashTable1, LongLongSorter longLongHashTable2) {
		return LongLongSorter.sortKey(longLongHashTable1, -1741209583).compareTo(LongLongSorter.sortKey(longLongHashTable2, 734969231));
	}

	public static void setItemCount(final ItemUtils item, final int quantity) {
		if (null == item) {
			item.resetCount(quantity);
		} else if (quantity >= 1) {
			// Quantities below 1 leave count untouched. Otherwise the stored value is quantity
			// times a fixed constant, computed in int arithmetic, so large products wrap.
			item.count = (-1305785909 * quantity);
		}
	}

	public boolean equals(Object other) {
		try {
			return super.equals(other);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "ql.equals(" + ')');
		}
	}

	public boolean matches(Object other) {
		return super.equals(other);
	}

	public int compare(Object first, Object second) {
		try {
			return this.compareKeys((LongLongSorter) first, (LongLongSorter) second, 557852335);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "ql.compare(" + ')');
		}
	}

	public int compareObjects(Object first, Object second) {
		return this.compareKeys((LongLongSorter) first, (LongLongSorter) second, 1141313648);
	}

	int compareKeys(LongLongSorter longLongHashTable1, LongLongSorter longLongHashTable2, int check) {
		try {
			return LongLongSorter.sortKey(longLongHashTable1, -1237531853).compareTo(LongLongSorter.sortKey(longLongHashTable2, -1926770512));
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "ql.af(" + ')');
		}
	}

	int compareTime(LongLongSorter longLongHashTable1, LongLongSorter longLongHashTable2) {
		return LongLongSorter.sortKey(longLongHashTable1, 2057824512).compareTo(LongLongSorter.sortKey(longLongHashTable2, 1059659634));
	}

	int compareId(LongLongSorter longLongHashTable1, LongLongSorter longLongHashTable2) {
		return LongLongSorter.sortKey(longLongHashTable1, 425280800).compareTo(LongLongSorter.sortKey(longLongHashTable2, -2827615));
	}

	static Renderer renderer;

	static final int SORT_MODE = 2;
	static final int MAX_SORT_DEPTH = 91;
}
