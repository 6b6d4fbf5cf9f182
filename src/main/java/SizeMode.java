/**
 * Defines three fixed modes, NONE, ONE and TWO, built once in the static block with matching index
 * and value arguments, and exposes a mode's value through the Coded read methods. The constructor
 * stores both numbers multiplied by constants, and readValue and readAt multiply value by another
 * constant on the way out; readAt ignores its offset. values and valuesCopy each return a new
 * array of the three modes in declaration order.
 */
public class SizeMode implements Coded {

	static final SizeMode NONE;
	public static final SizeMode ONE;
	public static final SizeMode TWO;
	final int index;
	final int value;
	static final String BOUNCY_CASTLE_PROPERTY = "jagex.disableBouncyCastle";
	static TextureCache sharedCache;
	static final int DEFAULT_SIZE = 36;

	@Override
	public int readAt(int offset) {
		try {
			return this.value * 1795631439;
		} catch (RuntimeException _ex) {
			throw ErrorWrapper.wrapWithContext(_ex,
					new StringBuilder().append("tb.af(").append(')').toString());
		}
	}

	@Override
	public int readValue() {
		return this.value * 1795631439;
	}

	static {
		NONE = new SizeMode(0, 0);
		ONE = new SizeMode(1, 1);
		TWO = new SizeMode(2, 2);
	}

	SizeMode(int index, int value) {
		this.index = index * 1967184921;
		this.value = value * -1091416657;
	}

	public static SizeMode[] values() {
		return new SizeMode[] { NONE, ONE, TWO };
	}

	public static SizeMode[] valuesCopy() {
		return new SizeMode[] { NONE, ONE, TWO };
	}

	/**
	 * Walks the list from node through next and returns the first node whose scaled start is at
	 * most value and scaled end at least value, or null if none matches or node is null. Guard
	 * must be below 20, or the first node visited throws IllegalStateException.
	 */
	public static ComponentNode findSpan(ComponentNode node, int value, byte guard) {
		try {
			for (ComponentNode current = node; null != current; current = current.next) {
				if (guard >= 20) {
					throw new IllegalStateException();
				}
				if (value >= -1487990791 * current.start) {
					if (guard >= 20) {
						throw new IllegalStateException();
					}
					if (value <= -244896843 * current.end) {
						if (guard >= 20) {
							throw new IllegalStateException();
						}
						return current;
					}
				}
			}
			return null;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex,
					new StringBuilder().append("tb.ac(").append(')').toString());
		}
	}
}
