public class Alignment {
	
	/** The unit size for converting to/from floats. */
	public static final int UNIT_SIZE = 0x10000;
	
	/** The none alignment. */
	public static final Alignment NONE = new Alignment(0);
	
	/** The centre alignment. */
	public static final Alignment CENTRE = new Alignment(1);
	
	/** The bottom alignment. */
	public static final Alignment BOTTOM = new Alignment(2);
	
	/** The right alignment. */
	public static final Alignment RIGHT = new Alignment(3);
	
	public static final Alignment ALIGN_4 = new Alignment(4);
	
	public static final Alignment ALIGN_5 = new Alignment(5);
	
	public static final Alignment ALIGN_6 = new Alignment(6);
	
	/**
	 * Packs a horizontal and vertical alignment into a single integer.
	 * @param horizontal The horizontal alignment.
	 * @param vertical   The vertical alignment.
	 * @return The packed alignment.
	 */
	public static int pack(int horizontal, int vertical, int extra) {
		// Horizontal goes in bits 8 and up, vertical in the low bits. For example, pack(1, 2) is
		// 258. A vertical of 256 or more, or a negative one, would spill into the horizontal bits.
		try {
			return vertical + (horizontal << 8);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, ("hl.af(" + ')'));
		}
	}

	static int parseAlignment(String name, int guard) {
		// Unrecognised names give 0. A null name throws from equals and is rethrown wrapped.
		try {
			if (name.equals(("centre")))
				return 1;
			if (!name.equals(("bottom"))) {
				if (!name.equals(("right")))
					return 0;
				if (guard == -1867515794)
					throw new IllegalStateException();
			}
			return 2;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, ("hl.aw(" + ')'));
		}
	}

	public static final int MASK = 0x7;

	static final int HASH_SIZE = 0x200;

	static final int BUFFER_SIZE = 0x80;

	/** アライメント */
	public final int value;

	public static int[] lookup = null;

	static RgbSprite[] pool;
	
	/**
	 * Creates a new alignment with the specified code.
	 * @param value The value.
	 */
	Alignment(int value) {
		this.value = value * -771212647;
	}
	
	/**
	 * Converts an object to a byte array.
	 * @param o The object to convert.
	 * @param clone Whether to clone the array, if it is a byte array.
	 * @return The byte array.
	 */
	public static byte[] toBytes(Object o, boolean clone, int guard) {
		// A null input returns null. Any type other than byte[] or ByteSource throws
		// IllegalArgumentException.
		try {
			if (o == null) {
				if (guard >= 688942373) {
					throw new IllegalStateException();
				}
				return null;
			}
			else if (o instanceof byte[]) {
				byte[] data = (byte[]) o;
				if (clone) {
					if (guard >= 688942373) {
						throw new IllegalStateException();
					}
					int length = data.length;
					byte[] returned = new byte[length];
					System.arraycopy(data, 0, returned, 0, length);
					return returned;
				}
				else {
					// Without clone the caller's own array is returned, so writes through the
					// result change the input.
					return data;
				}
			}
			else if (o instanceof ByteSource) {
				if (guard >= 688942373) {
					throw new IllegalStateException();
				}
				return ((ByteSource) o).encodeBytes(1821922934);
			}
			else {
				throw new IllegalArgumentException();
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, ("hl.aw(" + ')'));
		}
	}
}
