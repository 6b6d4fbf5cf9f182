/**
 * Six fixed modes, each storing a code and a weight times constants. The Coded accessors return
 * the weight through another multiplier. Only FULL answers true to the isX checks, and isChecked
 * also validates its argument for FULL.
 */
public class Mode implements Coded {
	public final static Mode NONE = new Mode(2, 0);
	static final Mode LOW = new Mode(5, 5);
	static final Mode HIGH = new Mode(0, 6);
	static final Mode DEFAULT = new Mode(3, 7);
	static final Mode FAST = new Mode(1, 8);
	public final static Mode FULL = new Mode(4, 2);
	final int code;
	final int weight;

	public boolean isFlagged() {
		return this == FULL;
	}

	@Override
	public int readAt(int index) {
		return 1808872637 * weight;
	}

	public boolean isEnabled() {
		return this == FULL;
	}

	@Override
	public int readValue() {
		return 1808872637 * weight;
	}

	public static int[] getValues(IntShortTable table) {
		// Returns the table's own array, so changes by the caller show in the table.
		return table.intValues;
	}

	Mode(int code, int weight) {
		this.code = code * 1841127361;
		this.weight = -1959958891 * weight;
	}

	public boolean isChecked(int code) {
		// For FULL, code must exceed 2016513585 or IllegalStateException is thrown. Every other
		// mode returns false without looking at code.
		if (this == FULL) {
			if (code <= 2016513585)
				throw new IllegalStateException();
			return true;
		}
		return false;
	}

	public boolean isActive() {
		return this == FULL;
	}
}
