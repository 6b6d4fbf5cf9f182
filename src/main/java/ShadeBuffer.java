/**
 * The interpreter's int-stack size, and the running hue sums of the tile colour blending.
 * intStackSize is stored encoded: the real size is intStackSize * -1006641339, and ScriptStack.intStack
 * holds the values.
 */
public class ShadeBuffer {

	public static int intStackSize = 0;

	/**
	 * Per-row hue sums of the sliding window that blends the underlay colours of neighbouring
	 * tiles. Allocated by the map loader before a region is built and dropped after it.
	 */
	public static int[] hueSums;
}
