/**
 * Holds one knot of a linked chain: an int frame, a value, and four float bounds, with next
 * pointing to another knot. readBox, decode and readBoxSimple read the same six fields in the same
 * order, and decode also wraps failures through ErrorWrapper. flushCache clears
 * WorldMapRegionType1.cache and touches no knot state.
 */
public class SplineKnot {


	float leftY;

	public static final int TILE_SIZE = 1024;

	float leftX = Float.MAX_VALUE;

	float value;

	static final int SCALE = 65536;

	float handleY;

	SplineKnot next;

	static final int TILE_UNITS = 1024;

	public static Archive clientHandle;

	int frame;

	float handleX;

	static boolean initialized;

	static String label;

	static final int SHIFT = 9;

	void readBox(PacketBuffer buf, int dummy) {
      // Reads an int, then five floats into value, leftX, leftY, handleX and handleY in that order. A
      // changed order misplaces every bound.
      this.frame = buf.readInt((byte)-4) * -1666439139;
      this.value = buf.readFloat(-2137003024);
      this.leftX = buf.readFloat(-1898547362);
      this.leftY = buf.readFloat(-997553958);
      this.handleX = buf.readFloat(-1381837084);
      this.handleY = buf.readFloat(-408983134);
	}

	/**
	 * Same read order as readBox, with any RuntimeException rethrown in the wrapped form from
	 * ErrorWrapper tagged for this method.
	 */
	void decode(PacketBuffer buf, int dummy, byte guard) {
      try {
         this.frame = buf.readInt((byte)-11) * -1666439139;
         this.value = buf.readFloat(-1018946723);
         this.leftX = buf.readFloat(-2074096787);
         this.leftY = buf.readFloat(-467784872);
         this.handleX = buf.readFloat(-2066120868);
         this.handleY = buf.readFloat(-745225127);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "fd.af(" + ')');
      }
	}

	void readBoxSimple(PacketBuffer buf, int dummy) {
      this.frame = buf.readInt((byte)-21) * -1666439139;
      this.value = buf.readFloat(-137945592);
      this.leftX = buf.readFloat(-1562282281);
      this.leftY = buf.readFloat(-1733723139);
      this.handleX = buf.readFloat(621768932);
      this.handleY = buf.readFloat(-475873402);
	}

	/**
	 * leftX starts at Float.MAX_VALUE from its initializer, and value stays 0 until a read.
	 */
	SplineKnot() {
      // Together with leftX's initializer, all four bounds start at Float.MAX_VALUE until a reader
      // overwrites them.
      this.leftY = Float.MAX_VALUE;
      this.handleX = Float.MAX_VALUE;
      this.handleY = Float.MAX_VALUE;
	}

    /**
     * Clears the shared WorldMapRegionType1.cache; the flush argument does not affect what is
     * cleared.
     */
    public static void flushCache(byte flush)
    {
        try {
           WorldMapRegionType1.cache.clear();
        } catch (RuntimeException ex) {
           throw ErrorWrapper.wrapWithContext(ex, "fd.ac(" + ')');
        }
    }
}
