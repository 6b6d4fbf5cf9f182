/**
 * The tags of the entities picked under the mouse in the last scene draw, in draw order. tagCount
 * is stored multiplied by a constant and read back through 1232264553. A tag packs the tile x in
 * bits 0-6, the tile y in bits 7-13, the kind in bits 16-18, the interactive flag in bit 19, the
 * id from bit 20 (read through ObjectIdUtil.idFromTag) and the world view id in bits 52-63, where
 * 4095 stands for -1, the top-level view.
 */
public class ViewportTags {

	/**
	 * Fixed at 1000 slots, so tagCount must not go past that.
	 */
	public static long[] tagList = new long[1000];

	public static int tagCount;

	ViewportTags() {
	}

	public static int xAt(int index, int guard) {
		// 127 keeps 7 bits, so tile x and y run from 0 to 127.
		return (int) (tagList[index] & 127L);
	}

	public static int yOf(long tag) {
		return (int) (tag >>> 7 & 127L);
	}

	public static int typeAt(int index, int guard) {
		return (int) (tagList[index] >>> 16 & 7L);
	}

	public static int worldViewAt(int index, int guard) {
		// The unsigned shift keeps the 12-bit field in 0 to 4095, so 4095 can be compared
		// directly.
		int id = (int) (tagList[index] >>> 52 & 4095L);
		return id == 4095 ? -1 : id;
	}
}
