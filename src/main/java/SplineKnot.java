public class SplineKnot {


	float minY;

	public static final int TILE_SIZE = 1024;

	float minX = Float.MAX_VALUE;

	float maxX;

	static final int SCALE = 65536;

	float minZ;

	SplineKnot parent;

	static final int TILE_UNITS = 1024;

	public static Archive clientHandle;

	int flags;

	float maxY;

	static boolean initialized;

	static String label;

	static final int SHIFT = 9;

	void readBox(PacketBuffer buf, int dummy) {
      // Reads an int, then five floats into maxX, minX, minY, maxY and minZ in that order. A
      // changed order misplaces every bound.
      this.flags = buf.readInt((byte)-4) * 981631969;
      this.maxX = buf.readFloat(-2137003024);
      this.minX = buf.readFloat(-1898547362);
      this.minY = buf.readFloat(-997553958);
      this.maxY = buf.readFloat(-1381837084);
      this.minZ = buf.readFloat(-408983134);
	}

	void readBoxChecked(PacketBuffer buf, int dummy, byte guard) {
      try {
         this.flags = buf.readInt((byte)-11) * -1666439139;
         this.maxX = buf.readFloat(-1018946723);
         this.minX = buf.readFloat(-2074096787);
         this.minY = buf.readFloat(-467784872);
         this.maxY = buf.readFloat(-2066120868);
         this.minZ = buf.readFloat(-745225127);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "fd.af(" + ')');
      }
	}

	void readBoxSimple(PacketBuffer buf, int dummy) {
      this.flags = buf.readInt((byte)-21) * -1666439139;
      this.maxX = buf.readFloat(-137945592);
      this.minX = buf.readFloat(-1562282281);
      this.minY = buf.readFloat(-1733723139);
      this.maxY = buf.readFloat(621768932);
      this.minZ = buf.readFloat(-475873402);
	}

	/**
	 * minX starts at Float.MAX_VALUE from its initializer, and maxX stays 0 until a read.
	 */
	SplineKnot() {
      this.minY = Float.MAX_VALUE;
      this.maxY = Float.MAX_VALUE;
      this.minZ = Float.MAX_VALUE;
	}

    /**
     * Clears a static cache shared by every user of WorldMapRegionType1.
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
