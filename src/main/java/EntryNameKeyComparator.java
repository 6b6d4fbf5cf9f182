/*
 * Orders NamedEntry objects by the normalized key of their name reference, ascending or descending
 * as fixed at construction. compare, compareObjects and compareValues cast both arguments and
 * delegate to compareWithFlag. Each package-level compareX method runs that same key comparison
 * whatever its name says. The code argument never changes the result.
 */
import java.util.Comparator;

/**
 * Raw Comparator, so compare accepts any Object and a non-NamedEntry argument fails with
 * ClassCastException at the cast.
 */
@SuppressWarnings("rawtypes")
public class EntryNameKeyComparator implements Comparator {

	public static final int FLAG_ONE = 1;
	final boolean ascending;

	/**
	 * Descending order swaps the operands instead of negating the result. Since compareKey sorts
	 * null keys last, a descending comparator puts them first.
	 */
	int compareWithFlag(NamedEntry first, NamedEntry second, int code) {
		return ascending ? first.getNameRefIndexed(757989611)
				.compareKey(second.getNameRefIndexed(6069528), 1591588445) : second.getNameRefIndexed(-397201221)
				.compareKey(first.getNameRefIndexed(51910886), 1591588445);
	}

	int compareSize(NamedEntry first, NamedEntry second) {
		return ascending ? first.getNameRefIndexed(597297394)
				.compareKey(second.getNameRefIndexed(176150335), 1591588445) : second.getNameRefIndexed(1300413490)
				.compareKey(first.getNameRefIndexed(56533080), 1591588445);
	}

	@Override
	public boolean equals(Object other) {
		// This is Object identity, so two comparators with the same direction are still not equal.
		return super.equals(other);
	}

	int compareRank(NamedEntry first, NamedEntry second) {
		return ascending ? first.getNameRefIndexed(1143812290)
				.compareKey(second.getNameRefIndexed(1960049794), 1591588445) : second.getNameRefIndexed(1119698259)
				.compareKey(first.getNameRefIndexed(1411561770), 1591588445);
	}

	public static void markFlagged(ShapeValidator validator, PacketBuffer buffer, int code) {
		if (validator == null)
			validator.decode(buffer, code);
		// Only a code of 2 sets persist; other codes leave it unchanged.
		if (2 == code)
			validator.persist = true;
	}

	public int compareObjects(Object first, Object second) {
		return compareWithFlag((NamedEntry) first, (NamedEntry) second, -676806421);
	}

	public EntryNameKeyComparator(boolean ascending) {
		this.ascending = ascending;
	}

	@Override
	public int compare(Object first, Object second) {
		return compareWithFlag((NamedEntry) first, (NamedEntry) second, -643821137);
	}

	int compareName(NamedEntry first, NamedEntry second) {
		return ascending ? first.getNameRefIndexed(346850887)
				.compareKey(second.getNameRefIndexed(2001208047), 1591588445) : second.getNameRefIndexed(593328560)
				.compareKey(first.getNameRefIndexed(-828730692), 1591588445);
	}


	int compareTime(NamedEntry e1, NamedEntry e2) {
		return ascending ? e1.getNameRefIndexed(1668237804).compareKey(
				e2.getNameRefIndexed(-1210621893), 1591588445) : e2.getNameRefIndexed(1382236009).compareKey(
				e1.getNameRefIndexed(1089042226), 1591588445);
	}

	public static boolean equalsHelper(EntryNameKeyComparator set, Object o) {
		if (set == null)
			set.compareObjects(o, o);
		return set.equals(o);
	}

	int compareKeys(NamedEntry first, NamedEntry second) {
		return ascending ? first.getNameRefIndexed(435807424)
				.compareKey(second.getNameRefIndexed(1920448854), 1591588445) : second.getNameRefIndexed(1594112897)
				.compareKey(first.getNameRefIndexed(1529243994), 1591588445);
	}

	public int compareValues(Object first, Object second) {
		return compareWithFlag((NamedEntry) first, (NamedEntry) second, 185299326);
	}

	static String[] names;
}
