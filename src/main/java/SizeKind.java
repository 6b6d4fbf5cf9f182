/**
 * Defines thirteen SizeKind constants. The constructor keeps no state, so the constants differ
 * only by identity. Three methods each return a fresh array of all thirteen in the same order.
 * Static helpers test bit 22 of a flag word, build a widget whose scaled box comes from a source
 * widget's size and four factors, and pass layout work on to Label.applyLayout.
 */
public class SizeKind {

	public static final SizeKind LARGE = new SizeKind(11);

	public static final SizeKind SMALL = new SizeKind(7);

	public static final SizeKind WIDE = new SizeKind(14);

	public static final SizeKind NARROW = new SizeKind(7);

	public static final SizeKind TALL = new SizeKind(14);

	public static final SizeKind PAIR = new SizeKind(2);

	public static final SizeKind QUAD;

	public static final SizeKind SEVENTEEN;

	public static final SizeKind SEVEN;

	public static final SizeKind FOUR;

	public static final SizeKind NEGATIVE_TWO;

	public static final SizeKind TWENTY_FOUR;

	public static final SizeKind SIX = new SizeKind(6);

	public static final int DEFAULT_CAPACITY = 512;

	/**
	 * Each call builds a new array, so a caller may change it without affecting later calls.
	 */
	public static SizeKind[] allSizes() {
		return new SizeKind[] { LARGE, SMALL, WIDE, NARROW, TALL, PAIR, SIX, QUAD, SEVENTEEN, SEVEN, FOUR, NEGATIVE_TWO, TWENTY_FOUR };
	}

	public static int getLayerCount(LayoutInfo layer) {
		return layer.layerCount * 1011970509;
	}

	SizeKind(int size) {
	}

	public static SizeKind[] allTypes() {
		return new SizeKind[] { LARGE, SMALL, WIDE, NARROW, TALL, PAIR, SIX, QUAD, SEVENTEEN, SEVEN, FOUR, NEGATIVE_TWO, TWENTY_FOUR };
	}

	public static SizeKind[] allKinds() {
		return new SizeKind[] { LARGE, SMALL, WIDE, NARROW, TALL, PAIR, SIX, QUAD, SEVENTEEN, SEVEN, FOUR, NEGATIVE_TWO, TWENTY_FOUR };
	}

	public static boolean isBit22Set(int flags, byte dummy) {
		try {
			// Shifts bit 22 down to bit 0. For example, flags 4194304 gives true and 2097152 gives
			// false.
			return (flags >> 22 & 1) != 0;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "me.ap(" + ')');
		}
	}

	/**
	 * The scales array needs at least four entries: 0 and 1 scale the source's width and height
	 * for the offset, and 2 and 3 scale them for the size.
	 */
	static CachedItem createScaledWidget(int x, CachedItem source, int y, int width, int height, int paddingX, int paddingY, float[] scales, byte dummy) {
		try {
			CachedItem scaled = new CachedItem();
			scaled.x = x * 160505209;
			scaled.targetId = -536159643 * source.id;
			scaled.y = y * -1618486649;
			scaled.visible = true;
			scaled.width = width * 1870434489;
			scaled.height = -1271596129 * height;
			scaled.paddingX = -1464710769 * paddingX;
			scaled.paddingY = paddingY * 820704489;
			// Casting the float product to int truncates toward zero, so a product of 12.9 becomes
			// 12.
			scaled.scaledX = 1192662561 * (int) (469894397 * source.width * scales[0]);
			scaled.scaledY = (int) (1156037777 * source.height * scales[1]) * 1238262293;
			scaled.scaledWidth = 991713435 * (int) (scales[2] * (source.width * 469894397));
			scaled.scaledHeight = 523443749 * (int) (scales[3] * (source.height * 1156037777));
			return scaled;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "me.af(" + ')');
		}
	}

	static void drawWithLayout(TypedArray array, Constants constants, int idx) {
		try {
			// Passes false and a fixed value on to Label.applyLayout; idx is not used.
			Label.applyLayout(array, constants, false, 35903177);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "me.aj(" + ')');
		}
	}

	static {
		// These constants are assigned after the field initializers above, so they are null until
		// class initialization reaches this block.
		QUAD = new SizeKind(4);
		SEVENTEEN = new SizeKind(17);
		SEVEN = new SizeKind(7);
		FOUR = new SizeKind(4);
		NEGATIVE_TWO = new SizeKind(-2);
		TWENTY_FOUR = new SizeKind(24);
	}
}
