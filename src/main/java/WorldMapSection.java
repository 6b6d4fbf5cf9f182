/**
 * A region of a world map area: a block of map squares or chunks on some planes, placed at a world
 * position. containsPosition and getPosition test and convert map positions, containsCoord and
 * getCoord world positions; read decodes the region and initialize widens the area's bounds to
 * cover it.
 */
public interface WorldMapSection {

	/**
	 * Map positions carry a plane; world positions in containsCoord and getCoord do not.
	 * getPosition answers its conversion as an int array.
	 */
	boolean containsPosition(int plane, int x, int y, int guard);

	boolean containsCoord(int x, int y, byte guard);

	Coord getCoord(int x, int y, byte guard);

	int[] getPosition(int plane, int x, int y, int guard);

	void initialize(WorldMapArea area, int guard);

	/**
	 * Decodes the region's fields from the buffer; initialize and the tests and conversions here
	 * work on what it decoded.
	 */
	void read(PacketBuffer buffer, int guard);

	void clampBoundsHigh(WorldMapArea area);

	void clampBoundsLow(WorldMapArea area);

	int[] toWorldCoordsA(int plane, int x, int y);

	int[] toWorldCoordsB(int plane, int x, int y);

	boolean containsChunkPos(int x, int y);

	boolean containsBounded(int plane, int x, int y);

	boolean containsInside(int plane, int x, int y);

	Coord tileAtWorld(int worldX, int worldY);

	Coord tileAtLocal(int localX, int localY);

	void readBounds(PacketBuffer buffer);

	void readBoundsCompact(PacketBuffer buffer);

	void readBoundsLegacy(PacketBuffer buffer);
}
