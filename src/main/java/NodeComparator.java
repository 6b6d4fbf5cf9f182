/*
 * Compares two EntityMover objects by their spawnIndex after casting the raw Object arguments.
 * compare, compareAscending and compareDescending all go through compareKeys, so they give the
 * same result for the same pair. Runtime failures in compare, compareKeys, allLevels and equals
 * are rethrown through ErrorWrapper with a short context string.
 */
import java.util.Comparator;

/**
 * Orders entries by their spawn index.
 */
public class NodeComparator implements Comparator {

	static final int DEFAULT_RANK = 70;

	public static boolean equalsStatic(NodeComparator node, Object other) {
		if (node == null) {
			node.compare(other, other);
		}
		return node.superEquals(other);
	}

	NodeComparator() {
	}

	/**
	 * Subtracts the two spawn indices after scaling each by the same multiplier -334449371, so
	 * equal indices give 0.
	 */
	int compareKeys(EntityMover a, EntityMover b, int seed) {
		try {
			return a.spawnIndex * -334449371 - -334449371 * b.spawnIndex;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "nm.af(" + ')');
		}
	}

	@Override
	public int compare(Object left, Object right) {
		try {
			// A non-EntityMover argument fails the cast, and the ClassCastException is rethrown
			// wrapped.
			return compareKeys((EntityMover) left, (EntityMover) right, -1348600189);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "nm.compare(" + ')');
		}
	}

	static MenuMode[] allLevels(int unused) {
		try {
			// Builds a new array on each call, in this fixed order.
			return new MenuMode[]{MenuMode.FOURTH, MenuMode.SECOND, MenuMode.THIRD, MenuMode.NONE, MenuMode.FIRST};
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "nm.at(" + ')');
		}
	}

	@Override
	public boolean equals(Object other) {
		try {
			return super.equals(other);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "nm.equals(" + ')');
		}
	}

	public int compareAscending(Object left, Object right) {
		return compareKeys((EntityMover) left, (EntityMover) right, -1348600189);
	}

	int compareReversed(EntityMover a, EntityMover b) {
		// Unlike compareSigned, this scales the second index by a different multiplier than the
		// first.
		return a.spawnIndex * -334449371 - 1238974524 * b.spawnIndex;
	}

	public int compareDescending(Object left, Object right) {
		return compareKeys((EntityMover) left, (EntityMover) right, -1348600189);
	}

	int compareSigned(EntityMover a, EntityMover b) {
		return a.spawnIndex * -334449371 - -334449371 * b.spawnIndex;
	}

	public static final int SORT_KEY_FLAG = 4;

	static final int SECONDARY_RANK = 22;

	// Identity comparison from Object, bypassing this class's equals.
	private boolean superEquals(Object other) {
		return super.equals(other);
	}
}
