import java.util.Comparator;

/**
 * Orders friends and chat members by their previous name, ascending or descending as fixed at
 * construction; those without a previous name come last. The class also holds the interpreter's
 * int-stack size and the running hue sums of the tile colour blending. intStackSize is stored
 * encoded: the real size is intStackSize * -1006641339, and ScriptStack.intStack holds the values.
 */
public class ShadeBuffer implements Comparator {

	public static int intStackSize = 0;

	/**
	 * Per-row hue sums of the sliding window that blends the underlay colours of neighbouring
	 * tiles. Allocated by the map loader before a region is built and dropped after it.
	 */
	public static int[] hueSums;

	final boolean ascending;

	public ShadeBuffer(boolean ascending) {
		this.ascending = ascending;
	}

	@Override
	public int compare(Object first, Object second) {
		ScriptRequest firstName = ((NamedEntry) first).getPrevNameRef();
		ScriptRequest secondName = ((NamedEntry) second).getPrevNameRef();
		// Equal when both lack a previous name; a missing one sorts after any present one in
		// either direction.
		if (firstName == null || secondName == null) {
			return firstName == secondName ? 0 : firstName == null ? 1 : -1;
		}
		// Descending swaps the operands instead of negating, so a result of Integer.MIN_VALUE
		// cannot overflow.
		return this.ascending ? firstName.compareKey(secondName, 1591588445) : secondName.compareKey(firstName, 1591588445);
	}
}
