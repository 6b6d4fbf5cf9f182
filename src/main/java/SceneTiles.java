/**
 * The drawable scene of a world view: a grid of tiles by plane, x and y with what stands on each,
 * the camera position it was last drawn from, the visible range around the camera, and the
 * culling tables that the draw shares. The ints are stored encoded under the multipliers their
 * readers undo; the fields set here from a constructor argument stay plain.
 */
public class SceneTiles {

	public int cameraTileX;

	public int cameraTileY;

	public int minTileX;

	public int maxTileX;

	public int minTileY;

	public int maxTileY;

	public int cameraX;

	public int cameraY;

	public int cycle;

	public Tile[][][] tileGrid;

	public boolean updated;

	public boolean enabled;

	public int startMark;

	public int endMark;

	public int selectedIndex;

	public boolean selected;

	public int level;

	public int maxVisiblePlane;

	public static int[] wallDrawMasks;

	public static int[] deferredWallMasks;

	public static int[] cullEdges16;

	public static int[] cullEdges32;

	public static int[] cullEdges64;

	public static int[] cullEdgesOther;

	public int pendingTiles;

	public int planeCount;

	public int[] heights;

	public int originX;

	public int originY;

	public int sizeX;

	public int sizeY;

	public int minX;

	public int minY;

	public int maxX;

	public int maxY;

	public int centerX;

	public int centerY;

	/**
	 * Heights of the tile corners by plane, x and y.
	 */
	final int[][][] tileHeights;

	public SceneTiles(int planes, int sizeX, int sizeY, int[][][] tileHeights) {
		this.planeCount = planes;
		this.sizeX = sizeX;
		this.sizeY = sizeY;
		this.tileHeights = tileHeights;
		this.tileGrid = new Tile[planes][sizeX][sizeY];
	}

	/**
	 * Empties every tile, so that the scene can be built again.
	 */
	public void clear() {
		for (int plane = 0; plane < this.planeCount; plane++) {
			for (int x = 0; x < this.sizeX; x++) {
				for (int y = 0; y < this.sizeY; y++) {
					this.tileGrid[plane][x][y] = null;
				}
			}
		}
	}
}
