/*
 * Gives a list entry an int value and orders entries by it: every comparison override here casts
 * its argument to ItemEntry and calls compareFields, which returns the difference of the two
 * values after each is multiplied by the same constant. The int hint each override passes is not
 * read when both entries are non-null. compareFields, compareNameTo, compareTo and diffChecked
 * rethrow runtime failures through ErrorWrapper with a short context string. An argument that is
 * not an ItemEntry fails at the cast before any comparison runs.
 */
import net.runelite.api.Ignore;

public class ItemEntry extends NamedEntry implements Ignore {

	/**
	 * The only field compared; diff, diffFrom, diffChecked and compareFields all scale it by the
	 * same constant.
	 */
	int value;
	static final int CAPACITY = 256;
	static final long MASK = 4095L;

	@Override
	public int compareToObject(Object o) {
		return compareFields(this, (ItemEntry) o, -716259665);
	}

	@Override
	public int compareNamesOther(NamedEntry other) {
		return compareFields(this, (ItemEntry) other, 8455147);
	}

	public static int diff(ItemEntry a, ItemEntry b) {
		// Both products use int arithmetic and wrap on overflow, so for large products the sign of
		// the result can differ from the order of the raw values.
		return a.value * -1135457307 - -1135457307 * b.value;
	}

	@Override
	public int compareNameTo(NamedEntry other, int hint) {
		try {
			return compareFields(this, (ItemEntry) other, -1914829547);
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex,
					new StringBuilder().append("tc.aw(").append(')').toString());
		}
	}

	public static int compareFields(ItemEntry first, ItemEntry second, int hint) {
		if (null == first) {
			return first.diffChecked(first, hint);
		} else {
			try {
				return first.value * -1135457307 - -1135457307 * second.value;
			} catch (RuntimeException ex) {
				throw ErrorWrapper.wrapWithContext(ex,
						new StringBuilder().append("tc.af(").append(')').toString());
			}
		}
	}

	@Override
	public int compareTo(Object o) {
		try {
			return compareFields(this, (ItemEntry) o, 475788568);
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex,
					new StringBuilder().append("tc.compareTo(").append(')').toString());
		}
	}

	@Override
	public int compareToAlt(Object o) {
		return compareFields(this, (ItemEntry) o, -816388895);
	}

	@Override
	public int compareToBoth(Object o) {
		return compareFields(this, (ItemEntry) o, -1186390281);
	}

	ItemEntry() {
	}

	@Override
	public int compareToThird(Object o) {
		return compareFields(this, (ItemEntry) o, -989576269);
	}

	@Override
	public int compareNames(NamedEntry other) {
		return compareFields(this, (ItemEntry) other, 256997560);
	}

	@Override
	public int compareNamesPrev(NamedEntry other) {
		return compareFields(this, (ItemEntry) other, -648611044);
	}

	/**
	 * Returns the view's viewCount multiplied by a constant, in int arithmetic that wraps on
	 * overflow.
	 */
	public static int sizeOf(SplineExtrapolator view) {
		return view.viewCount * -216031703;
	}

	@Override
	public int compareNamesAlt(NamedEntry other) {
		return compareFields(this, (ItemEntry) other, -350257345);
	}

	/**
	 * Same arithmetic as diff and compareFields, with no error wrapping around it.
	 */
	int diffFrom(ItemEntry other) {
		return this.value * -1135457307 - -1135457307 * other.value;
	}

	int diffChecked(ItemEntry other, int hint) {
		try {
			return this.value * -1135457307 - -1135457307 * other.value;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex,
					new StringBuilder().append("tc.af(").append(')').toString());
		}
	}
}
