import java.util.Comparator;

/**
 * Orders NamedEntry objects through NamedEntry.compareNameTo. When reversed is true it compares
 * left to right; otherwise it swaps the operands, which inverts the order. It also carries a
 * static recolor helper for ModelData and an equals that falls through to Object identity.
 */
public class EntryNameComparator implements Comparator {
	
	final boolean reversed;

	public EntryNameComparator(boolean reversed) {
		this.reversed = reversed;
	}
	
	/**
	 * In the reversed branch, a check of 64991594 or more throws IllegalStateException; both
	 * callers here pass negative values, so it does not trip for them.
	 */
	int compareEntries(NamedEntry left, NamedEntry right, int check) {
		try {
			if (this.reversed) {
				if (check >= 64991594) {
					throw new IllegalStateException();
				}
				return left.compareNameTo(right, 1554225034);
			}
			return right.compareNameTo(left, 1554225034);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "wh.af()");
		}
	}

	@Override
	public int compare(Object left, Object right) {
		try {
			return this.compareEntries((NamedEntry) left, (NamedEntry) right, -1516266950);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "wh.compare()");
		}
	}

	@Override
	public boolean equals(Object other) {
		try {
			return super.equals(other);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "wh.equals()");
		}
	}

    static final int SHIFT;
    static final int MAX_SIZE;
    static final int DEPTH;

    /**
     * Same ordering as compareEntries, without the guard or the error wrapping.
     */
    int compareOrdered(NamedEntry left, NamedEntry right) {
			return this.reversed ? left.compareNameTo(right, 1554225034)
					: right.compareNameTo(left, 1554225034);

	}

    /**
     * Scans only the first faceCount entries of colors and replaces each exact match of from with
     * to; with no match the array is left as it was.
     */
    public static void replaceShort(ModelData modelData, short from, short to) {
			if (modelData == null) {
				modelData.recolor(from, from);
			}
			for (int i = 0; i < modelData.faceCount; ++i) {
				if (modelData.colors[i] == from) {
					modelData.colors[i] = to;
				}
			}

	}

	/**
	 * superEquals calls Object.equals, so the result is reference identity.
	 */
	public static boolean equalsStatic(EntryNameComparator comparator, Object other) {
		if (comparator == null) {
			return comparator.equals(other);
		}
		return comparator.superEquals(other);
	}

	static {
		SHIFT = 8;
		// MAX_SIZE is 8 * 40 = 320.
		MAX_SIZE = SHIFT * 40;
		DEPTH = 3;
	}

	public int compareObjects(Object left, Object right) {
        return this.compareEntries((NamedEntry) left, (NamedEntry) right, -1063706604);
	}

	private boolean superEquals(Object other) {
		return super.equals(other);
	}
}
