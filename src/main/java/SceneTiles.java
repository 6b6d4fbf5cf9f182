import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

/**
 * The drawable scene of a world view: a grid of tiles by plane, x and y with what stands on each
 * (ground paint or shaped model, wall, wall decoration, ground decoration, item pile and up to
 * five objects), the occluders that hide what lies behind them, the camera position it was last
 * drawn from with the visible range around it, and the tables that the tile walk shares.
 *
 * Positions are in fine units of 128 to a tile; heights grow downwards, as tileHeights holds them.
 * What the scene stores in the tile parts is encoded under the multipliers their readers undo,
 * as each part's class says; Tile stores x * -2022624537, y * -1465657841, level * -1474143877
 * and objectCount * 422153801 (its plane is kept plain). The ints of this class are plain.
 */
public class SceneTiles {

	/**
	 * The largest distance in tiles from the camera that is drawn.
	 */
	static final int DRAW_DISTANCE = 25;

	/**
	 * The tile the walk is centred on: the camera's, or the player's when renderMode follows the
	 * player.
	 */
	public int cameraTileX;

	public int cameraTileY;

	/**
	 * The drawn tile range: min inclusive, max exclusive, at most DRAW_DISTANCE tiles from the
	 * centre tile and clipped to the grid.
	 */
	public int minTileX;

	public int maxTileX;

	public int minTileY;

	public int maxTileY;

	public int cameraX;

	public int cameraY;

	/**
	 * Height of the camera in the last draw.
	 */
	public int cameraZ;

	/**
	 * Counts the draws; an object drawn in the current draw holds it.
	 */
	public int cycle;

	/**
	 * Null where nothing was placed; ensureTile fills a column of planes from the given one down.
	 */
	public Tile[][][] tileGrid;

	/**
	 * State of the sound that a scene of this kind plays: whether it was changed, whether it is
	 * on, and the marks it plays between.
	 */
	public boolean updated;

	public boolean enabled;

	public int startMark;

	public int endMark;

	public int selectedIndex;

	public boolean selected;

	/**
	 * The plane drawn last.
	 */
	public int level;

	/**
	 * The highest plane that is drawn; planes above it are roofs hidden from the camera.
	 */
	public int maxVisiblePlane;

	/**
	 * By the place of the camera relative to a tile (0 to 8: column east, same or west, plus 0,
	 * 3 or 6 for row south, same or north), the wall sides drawn before the tile's content (the
	 * far sides and the sides seen edge on, and the diagonals) and those drawn after it (the near
	 * sides). Bits: 1 west, 2 north, 4 east, 8 south, 16 to 128 the diagonals.
	 */
	public static int[] wallDrawMasks = new int[9];

	public static int[] deferredWallMasks = new int[9];

	/**
	 * The wall sides behind which objects are hidden from the camera, and the edges of those
	 * objects that stay visible, by the same index. No wall of this scene hides an object, so
	 * these stay zero.
	 */
	public static int[] cullOrientationMasks = new int[9];

	public static int[] cullEdges16 = new int[9];

	public static int[] cullEdges32 = new int[9];

	public static int[] cullEdges64 = new int[9];

	public static int[] cullEdgesOther = new int[9];

	static {
		// Worked example: direction 0 (camera south-east of the tile) gives far 240|1|2 = 243 and
		// near 4|8 = 12; direction 4 (camera on the tile) gives far 255 and near 0.
		for (int direction = 0; direction < 9; direction++) {
			int column = direction % 3;
			int row = direction / 3;
			// The diagonals are always in the far set, so a diagonal wall is drawn before what
			// stands on the tile.
			int far = 16 | 32 | 64 | 128;
			int near = 0;
			if (column == 0) {
				far |= 1;
				near |= 4;
			} else if (column == 1) {
				far |= 1 | 4;
			} else {
				far |= 4;
				near |= 1;
			}
			if (row == 0) {
				far |= 2;
				near |= 8;
			} else if (row == 1) {
				far |= 2 | 8;
			} else {
				far |= 8;
				near |= 2;
			}
			// far and near never share a bit: each of the four sides goes into exactly one of
			// them.
			wallDrawMasks[direction] = far;
			deferredWallMasks[direction] = near;
		}
	}

	/**
	 * Tiles waiting to be drawn by the tile walk.
	 */
	public final TileQueue tileQueue = new TileQueue();

	/**
	 * The objects of one tile that wait to be drawn, nearest last.
	 */
	public Region[] regionBuffer = new Region[100];

	public int pendingTiles;

	public int planeCount;

	/**
	 * Layout of the scene in its map: heights, origin, size, the usable range and the centre, and
	 * which rows and columns are in use.
	 */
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

	public final BitSet rowMask = new BitSet(128);

	public final BitSet columnMask = new BitSet(128);

	/**
	 * Flag bits of each tile by plane, x and y, and the special load marks of each tile.
	 */
	public int[][][] flagData;

	public int[][] grid;

	/**
	 * The client cycle in which the scene was last placed in the scene of another view.
	 */
	public int lastCycle;

	/**
	 * Heights of the tile corners by plane, x and y.
	 */
	final int[][][] tileHeights;

	/**
	 * The occluders of each plane: type (1 a wall across x, 2 a wall across y, 4 a floor), then
	 * minX, maxX, minY, maxY, top and bottom height, in fine units.
	 */
	final List[] occluders;

	/**
	 * The objects placed for one draw only; endFrame takes them away.
	 */
	final List temporaryObjects = new ArrayList();

	/**
	 * The config of each wall, decoration, ground decoration and object of the scene (shape in
	 * the low 5 bits, orientation in bits 6 and 7), and the plane of each object.
	 */
	final java.util.IdentityHashMap configs = new java.util.IdentityHashMap();

	final java.util.IdentityHashMap objectPlanes = new java.util.IdentityHashMap();

	/**
	 * How the scene is drawn: as the top-level scene or as the scene of a world entity.
	 */
	DrawMode drawMode = DrawMode.MAIN;

	/**
	 * What the tile walk is centred on: DEFAULT the camera, the other mode the player it follows.
	 */
	DirectionMode renderMode = DirectionMode.DEFAULT;

	/**
	 * Direction of the light the scene's tile models are lit from.
	 */
	int lightX = -50;

	int lightY = -10;

	int lightZ = -50;

	/**
	 * The mouse position to look for in the next draw, relative to the viewport, and the plane
	 * it is looked for on; the tile found under it, or -1.
	 */
	boolean mouseCheck;

	int mousePlane;

	int mouseX;

	int mouseY;

	public int clickedTileX = -1;

	public int clickedTileY = -1;

	/**
	 * Set while the tile looked for is one under a click (checkClick), until the draw that finds
	 * it: the look at the mouse of each frame (checkMouse) does not replace it.
	 */
	boolean clickCheck;

	/**
	 * tileHeights is kept as given, not copied; heightAt and drawGround read index sizeX and
	 * sizeY, so each plane needs sizeX + 1 by sizeY + 1 corners.
	 */
	public SceneTiles(int planes, int sizeX, int sizeY, int[][][] tileHeights) {
		this.planeCount = planes;
		this.sizeX = sizeX;
		this.sizeY = sizeY;
		// The usable range starts as the whole grid; checkArea treats maxX and maxY as exclusive.
		this.maxX = sizeX;
		this.maxY = sizeY;
		this.centerX = sizeX / 2;
		this.centerY = sizeY / 2;
		this.tileHeights = tileHeights;
		this.tileGrid = new Tile[planes][sizeX][sizeY];
		this.flagData = new int[planes][sizeX][sizeY];
		this.grid = new int[sizeX][sizeY];
		this.occluders = new List[planes];
		for (int plane = 0; plane < planes; plane++) {
			this.occluders[plane] = new ArrayList();
		}
		// Every plane is visible until the first draw sets the limit.
		this.maxVisiblePlane = planes - 1;
		// -1 means no selection, as validate uses it.
		this.selectedIndex = -1;
	}

	/**
	 * Empties every tile and drops the occluders, so that the scene can be built again.
	 */
	public void clear() {
		// Only the placed parts go; flagData, grid, heights and the layout stay.
		for (int plane = 0; plane < this.planeCount; plane++) {
			for (int x = 0; x < this.sizeX; x++) {
				for (int y = 0; y < this.sizeY; y++) {
					this.tileGrid[plane][x][y] = null;
				}
			}
			this.occluders[plane].clear();
		}
		this.temporaryObjects.clear();
		this.configs.clear();
		this.objectPlanes.clear();
		this.tileQueue.clear();
	}

	/**
	 * A queue of tiles; removeFirst gives null when it is empty.
	 */
	public static final class TileQueue {

		final java.util.ArrayDeque tiles = new java.util.ArrayDeque();

		public void addLast(Tile tile) {
			this.tiles.addLast(tile);
		}

		public Tile removeFirst() {
			return (Tile) this.tiles.pollFirst();
		}

		public void clear() {
			this.tiles.clear();
		}
	}

	// -- tiles

	boolean inScene(int plane, int x, int y) {
		return plane >= 0 && plane < this.planeCount && x >= 0 && y >= 0 && x < this.sizeX && y < this.sizeY;
	}

	Tile tileAt(int plane, int x, int y) {
		return this.inScene(plane, x, y) ? this.tileGrid[plane][x][y] : null;
	}

	/**
	 * The tile at plane, x, y, made for every plane from this one down when missing.
	 */
	Tile ensureTile(int plane, int x, int y) {
		// No bounds check here: callers test inScene first. Tiles below are made too, so a placed
		// tile always has a tile under it on every lower plane.
		for (int below = plane; below >= 0; below--) {
			if (this.tileGrid[below][x][y] == null) {
				Tile tile = new Tile();
				tile.x = x * 555204823;
				tile.y = y * -248882961;
				tile.plane = below;
				tile.level = below * 249666995;
				this.tileGrid[below][x][y] = tile;
			}
		}
		return this.tileGrid[plane][x][y];
	}

	/**
	 * Sets the ground of a tile. Shape 0 is a plain tile in the four underlay colours; any other
	 * shape lays the overlay on the tile as a model in the overlay colours, with the texture, the
	 * tile corners at their heights. Colours are hsl, 12345678 marking a part that is not drawn;
	 * the two RGB colours are those of the minimap.
	 */
	public static void setTile(SceneTiles tiles, int plane, int x, int y, int shape, int rotation, int texture, int heightSW, int heightSE, int heightNE, int heightNW, int underlaySW, int underlaySE, int underlayNE, int underlayNW, int overlaySW, int overlaySE, int overlayNE, int overlayNW, int underlayRgb, int overlayRgb) {
		if (!tiles.inScene(plane, x, y)) {
			return;
		}
		Tile tile = tiles.ensureTile(plane, x, y);
		// The overlay colour wins for the minimap unless it is 0.
		tile.minimapRgb = overlayRgb != 0 ? overlayRgb : underlayRgb;
		if (shape == 0) {
			// Flat only when all four underlay corners match; any difference gives a shaded tile.
			boolean flat = underlaySW == underlaySE && underlaySW == underlayNE && underlaySW == underlayNW;
			tile.paint = new SceneTile(underlaySW, underlaySE, underlayNE, underlayNW, -1, underlayRgb, flat);
			// paint and model are never both set: each branch clears the other.
			tile.model = null;
			return;
		}
		// Only the south-west overlay corner is tested; when it holds 12345678 all four corners
		// take the underlay colours.
		boolean hidden = overlaySW == 12345678;
		int sw = hidden ? underlaySW : overlaySW;
		int se = hidden ? underlaySE : overlaySE;
		int ne = hidden ? underlayNE : overlayNE;
		int nw = hidden ? underlayNW : overlayNW;
		// Fine units: tile 3 spans 384 to 512 on each axis.
		float left = x << 7;
		float south = y << 7;
		float[] xs = {left, left + 128.0F, left + 128.0F, left};
		float[] ys = {heightSW, heightSE, heightNE, heightNW};
		float[] zs = {south, south, south + 128.0F, south + 128.0F};
		// The diagonal that splits the tile into its two triangles turns with the shape's rotation.
		int[] corner = rotation % 2 == 0 ? new int[] {0, 1, 3, 2, 3, 1} : new int[] {1, 2, 0, 3, 0, 2};
		int[] colors = {sw, se, ne, nw};
		// One texture per triangle; null leaves the model untextured.
		short[] textures = texture >= 0 ? new short[] {(short) texture, (short) texture} : null;
		// Faces take entries 0 to 2 and 3 to 5 of corner: rotation 0 gives SW-SE-NW and NE-NW-SE,
		// split along the SE-NW diagonal; rotation 1 gives SE-NE-SW and NW-SW-NE.
		tile.model = new SceneModel(xs, ys, zs, new int[] {corner[0], corner[3]}, new int[] {corner[1], corner[4]}, new int[] {corner[2], corner[5]}, new int[] {colors[corner[0]], colors[corner[3]]}, new int[] {colors[corner[1]], colors[corner[4]]}, new int[] {colors[corner[2]], colors[corner[5]]}, textures);
		tile.paint = null;
	}

	/**
	 * Draws the plane's ground into the minimap image as ModelBuilder.drawMinimap reads it: tile
	 * x, y a block of 4 by 4 pixels in its minimap colour, from column 48 + 4x and up from row
	 * 464 - 4y, north at the top; the rest black.
	 */
	public void drawMinimap(RgbSprite image, int plane) {
		// Cleared first, so a position with no Tile stays black.
		java.util.Arrays.fill(image.pixels, 0);
		for (int x = 0; x < this.sizeX; x++) {
			for (int y = 0; y < this.sizeY; y++) {
				Tile tile = this.tileAt(plane, x, y);
				// Tile y fills rows 460 - 4y to 463 - 4y: y 0 gives 460 to 463, y 115 gives 0 to
				// 3. A larger sizeY gives negative rows, and the image must be at least 48 + 4 *
				// sizeX pixels wide.
				for (int row = 460 - 4 * y; tile != null && row < 464 - 4 * y; row++) {
					java.util.Arrays.fill(image.pixels, row * image.width + 48 + 4 * x, row * image.width + 52 + 4 * x, tile.minimapRgb);
				}
			}
		}
	}

	/**
	 * Sets the level a tile is drawn at, which may lie below its plane.
	 */
	public void setTileLevel(int plane, int x, int y, int level) {
		Tile tile = this.tileAt(plane, x, y);
		if (tile != null) {
			// Stored encoded, the same way ensureTile stores the level.
			tile.level = level * 249666995;
		}
	}

	/**
	 * Under a bridge the tiles of plane 1 hold plane 0's ground: every plane moves down one, and
	 * the old plane 0 tile becomes the bridge drawn under the new plane 0 tile.
	 */
	public static void applyBridgeTile(SceneTiles tiles, int x, int y) {
		// With one plane there is nothing to move down.
		if (tiles.planeCount < 2 || !tiles.inScene(0, x, y)) {
			return;
		}
		// Taken before the loop overwrites plane 0.
		Tile ground = tiles.tileGrid[0][x][y];
		for (int plane = 0; plane < tiles.planeCount - 1; plane++) {
			Tile tile = tiles.tileGrid[plane + 1][x][y];
			tiles.tileGrid[plane][x][y] = tile;
			if (tile != null) {
				tile.plane = plane;
				for (int i = 0; i < objectCount(tile); i++) {
					// objectPlanes follows the move, so removeObject looks for the object on its
					// new plane.
					tiles.objectPlanes.put(tile.objects[i], plane);
				}
			}
		}
		// When plane 1 was empty a bare tile is made to carry the bridge; its plane and level are
		// not set here.
		if (tiles.tileGrid[0][x][y] == null) {
			tiles.tileGrid[0][x][y] = new Tile();
			tiles.tileGrid[0][x][y].x = x * 555204823;
			tiles.tileGrid[0][x][y].y = y * -248882961;
		}
		tiles.tileGrid[0][x][y].bridge = ground;
		// The top plane's tile has moved down one, so the top is emptied.
		tiles.tileGrid[tiles.planeCount - 1][x][y] = null;
	}

	/**
	 * Keeps the direction of the light; the models placed in the scene come lit.
	 */
	public void setLighting(int x, int y, int z) {
		this.lightX = x;
		this.lightY = y;
		this.lightZ = z;
	}

	// -- walls, decorations, ground decorations, item piles

	/**
	 * Puts a wall on the tile: one model, or two for a corner, each facing the sides given by its
	 * orientation bits.
	 */
	public void addBoundary(int plane, int x, int y, int height, SceneRenderable primary, SceneRenderable secondary, int primaryOrientation, int secondaryOrientation, long tag, int config) {
		// Nothing is placed without a model or outside the scene.
		if (primary == null && secondary == null || !this.inScene(plane, x, y)) {
			return;
		}
		Sprite wall = new Sprite();
		wall.tag = tag * -5588538201582489395L;
		// The wall sits at the tile's middle: tile 2 gives fine 320 before encoding.
		wall.x = ((x << 7) + 64) * -1781790623;
		wall.y = ((y << 7) + 64) * -956137523;
		wall.z = height * 1302330911;
		wall.primary = primary;
		wall.secondary = secondary;
		wall.primaryOrientation = primaryOrientation * -1201599065;
		wall.secondaryOrientation = secondaryOrientation * 1183414433;
		// configs is keyed by identity, so each part has its own entry; getObjectConfig reads it
		// back by tag.
		this.configs.put(wall, config);
		// A wall already on the tile is replaced.
		this.ensureTile(plane, x, y).sprite = wall;
	}

	/**
	 * Puts a decoration on the tile's wall, pushed out from the wall by offsetX, offsetY; rotation
	 * names the corner of a diagonal decoration.
	 */
	public void addWallDecoration(int plane, int x, int y, int height, SceneRenderable primary, SceneRenderable secondary, int orientation, int rotation, int offsetX, int offsetY, long tag, int config) {
		// The secondary model may be null; the primary is required.
		if (primary == null || !this.inScene(plane, x, y)) {
			return;
		}
		Decor decor = new Decor();
		decor.tag = tag * -1162772757854737999L;
		decor.x = ((x << 7) + 64) * -479099643;
		// y and z are kept plain; drawParts reads decor.y and decor.z without a multiplier.
		decor.y = (y << 7) + 64;
		decor.z = height;
		decor.primary = primary;
		decor.secondary = secondary;
		decor.orientationFlags = orientation * 419650077;
		decor.rotation = rotation * -239237569;
		decor.offsetX = offsetX;
		decor.offsetY = offsetY * -1834568039;
		this.configs.put(decor, config);
		decor.moveTo(x, y);
		this.ensureTile(plane, x, y).decor = decor;
	}

	/**
	 * Scales the offset of the tile's wall decoration to a wall of the given thickness, 16 being
	 * the usual one.
	 */
	public void setDecorationOffset(int plane, int x, int y, int offset) {
		Tile tile = this.tileAt(plane, x, y);
		if (tile != null && tile.decor != null) {
			Decor decor = tile.decor;
			// Scales the current offset: 8 at offset 32 gives 16, and each further call scales
			// again, so two calls with 32 quadruple it. Integer division drops the fraction.
			decor.offsetX = decor.offsetX * offset / 16;
			// offsetY is decoded, scaled and encoded again.
			decor.offsetY = decor.offsetY * -1572389463 * offset / 16 * -1834568039;
		}
	}

	/**
	 * Puts a decoration on the tile's ground.
	 */
	public static void addFloorDecoration(SceneTiles tiles, int plane, int x, int y, int height, SceneRenderable model, long tag, int config) {
		if (model == null || !tiles.inScene(plane, x, y)) {
			return;
		}
		Effect effect = new Effect();
		effect.renderable = model;
		// Centred on the tile's middle, like walls.
		effect.x = ((x << 7) + 64) * 1560004379;
		effect.y = ((y << 7) + 64) * -1089565815;
		effect.z = height * -636785773;
		effect.tag = tag * -2713501959227515413L;
		tiles.configs.put(effect, config);
		tiles.ensureTile(plane, x, y).effect = effect;
	}


	// -- objects

	static int objectCount(Tile tile) {
		// Decodes the count that addEntity and removeObject store.
		return tile.objectCount * 422153801;
	}

	/**
	 * Puts an object on the sizeX by sizeY tiles from x, y, turned by orientation (2048ths of a
	 * turn, beyond the turn its model has). Returns
	 * false when a tile it covers holds five objects already.
	 */
	public static boolean addGameObject(SceneTiles tiles, int plane, int x, int y, int height, int sizeX, int sizeY, SceneRenderable model, int orientation, long tag, int config) {
		// A missing model counts as placed, so the caller does not take it for a full tile.
		if (model == null) {
			return true;
		}
		// The footprint's centre: x 10 with sizeX 2 gives 1280 + 128 = 1408, the edge between
		// tiles 10 and 11.
		int fineX = (x << 7) + (sizeX << 6);
		int fineY = (y << 7) + (sizeY << 6);
		return tiles.addEntity(plane, x, y, sizeX, sizeY, fineX, fineY, height, model, orientation, false, tag, config);
	}

	/**
	 * Puts an object covering the width by length tiles from tileX, tileY, centred at fine worldX,
	 * worldY and turned by yaw (2048ths of a turn). A temporary object stays for one draw. Returns
	 * false when a tile it covers holds five objects already, or lies outside the scene.
	 */
	public boolean addEntity(int plane, int tileX, int tileY, int width, int length, int worldX, int worldY, int height, SceneRenderable model, int yaw, boolean temporary, long tag, int config) {
		// Only the two corners are tested; the box between them lies inside when both do.
		if (!this.inScene(plane, tileX, tileY) || !this.inScene(plane, tileX + width - 1, tileY + length - 1)) {
			return false;
		}
		// Every covered tile is checked before any is changed, so a refused object leaves no tile
		// holding it.
		for (int x = tileX; x < tileX + width; x++) {
			for (int y = tileY; y < tileY + length; y++) {
				Tile tile = this.tileGrid[plane][x][y];
				// A missing tile counts as empty; the second loop makes it.
				if (tile != null && objectCount(tile) >= tile.objects.length) {
					return false;
				}
			}
		}
		Region object = new Region();
		object.tag = tag * 8672630967440618261L;
		object.renderable = model;
		object.z = height;
		object.centerX = worldX;
		object.centerY = worldY;
		object.orientation = yaw;
		// For a new object the origin is the minimum corner.
		object.minX = tileX * -1872731621;
		object.minY = tileY * -1537063121;
		object.maxX = (tileX + width - 1) * -607876711;
		object.maxY = (tileY + length - 1) * -74996473;
		object.originX = tileX * -1872731621;
		object.originY = tileY * -1537063121;
		this.configs.put(object, config);
		// objectPlanes holds exactly the placed objects; removeObject takes a missing entry to
		// mean the object is gone.
		this.objectPlanes.put(object, plane);
		for (int x = tileX; x < tileX + width; x++) {
			for (int y = tileY; y < tileY + length; y++) {
				Tile tile = this.ensureTile(plane, x, y);
				int count = objectCount(tile);
				// objects and regions are kept in step, same index and count.
				tile.objects[count] = object;
				tile.regions[count] = object;
				tile.objectCount = (count + 1) * -241449991;
				tile.regionCount = count + 1;
			}
		}
		// endFrame takes it away after the draw.
		if (temporary) {
			this.temporaryObjects.add(object);
		}
		return true;
	}

	/**
	 * Puts a figure or another drawable (a projectile, a graphic, or the scene of a world entity)
	 * in the scene for one draw, at fine x, y and height, covering the tiles within size of it;
	 * a moving one (flag set, or config not 0) covers one more tile on the side it turns to.
	 */
	public boolean addEntity(int plane, int x, int y, int height, int size, Object entity, int orientation, long tag, boolean moving) {
		// A scene is wrapped so it draws as one renderable; anything else must be a
		// SceneRenderable, or the cast throws ClassCastException.
		SceneRenderable renderable = entity instanceof SceneTiles ? new SubScene((SceneTiles) entity) : (SceneRenderable) entity;
		return Outer.drawArea(this, plane, x, y, size, height, renderable, orientation, tag, moving);
	}

	public boolean addEntity(int plane, int x, int y, int height, int size, Object entity, int orientation, long tag, int config) {
		// Any config other than 0 counts as moving.
		return this.addEntity(plane, x, y, height, size, entity, orientation, tag, config != 0);
	}


	public static void queueTile(SceneTiles tiles, int plane, int x, int y, int height, int size, SceneObject entity, int orientation, long key, int minX, int minY, int maxX, int maxY) {
		// The footprint is given as inclusive tile corners: 3 to 4 on x is a width of 2.
		if (!tiles.inScene(plane, minX, minY) || !tiles.inScene(plane, maxX, maxY)) {
			return;
		}
		// Placed as temporary with config 0; a full tile leaves it out with no sign, as the result
		// is dropped.
		tiles.addEntity(plane, minX, minY, maxX - minX + 1, maxY - minY + 1, x, y, height, entity, orientation, true, key, 0);
	}

	/**
	 * Takes the objects placed for the last draw away.
	 */
	public void endFrame() {
		// removeObject does not touch temporaryObjects, so walking it by index while removing
		// holds.
		for (int i = 0; i < this.temporaryObjects.size(); i++) {
			this.removeObject((Region) this.temporaryObjects.get(i));
		}
		this.temporaryObjects.clear();
	}

	/**
	 * Takes the object off every tile it covers.
	 */
	public void removeObject(Region object) {
		// The removal also tests that the object is placed; a second call for it returns here.
		Integer planeOf = (Integer) this.objectPlanes.remove(object);
		if (planeOf == null) {
			return;
		}
		int plane = planeOf;
		this.configs.remove(object);
		// The whole encoded footprint is decoded and walked.
		for (int x = object.minX * -1193957357; x <= object.maxX * -158811479; x++) {
			for (int y = object.minY * 1581408207; y <= object.maxY * -499861321; y++) {
				Tile tile = this.tileAt(plane, x, y);
				if (tile == null) {
					continue;
				}
				int count = objectCount(tile);
				for (int i = 0; i < count; i++) {
					if (tile.objects[i] == object) {
						// Later objects move down one so the array keeps its order with no gap:
						// count 3 and i 0 copy 2 entries.
						System.arraycopy(tile.objects, i + 1, tile.objects, i, count - i - 1);
						System.arraycopy(tile.regions, i + 1, tile.regions, i, count - i - 1);
						tile.objects[count - 1] = null;
						tile.regions[count - 1] = null;
						tile.objectCount = (count - 1) * -241449991;
						tile.regionCount = count - 1;
						// An object sits at most once on a tile.
						break;
					}
				}
			}
		}
	}

	/**
	 * The first lasting object whose origin is this tile, or null.
	 */
	Region originObject(int plane, int x, int y) {
		Tile tile = this.tileAt(plane, x, y);
		if (tile == null) {
			return null;
		}
		for (int i = 0; i < objectCount(tile); i++) {
			Region object = tile.objects[i];
			// Temporary objects are skipped, so lookups by tile find only lasting objects;
			// contains walks the whole list.
			if (!this.temporaryObjects.contains(object) && object.originX * -1193957357 == x && object.originY * 1581408207 == y) {
				return object;
			}
		}
		return null;
	}

	public void removeGameObject(int plane, int x, int y) {
		Region object = this.originObject(plane, x, y);
		if (object != null) {
			this.removeObject(object);
		}
	}

	public static void removeWall(SceneTiles tiles, int plane, int x, int y) {
		Tile tile = tiles.tileAt(plane, x, y);
		if (tile != null && tile.sprite != null) {
			tiles.configs.remove(tile.sprite);
			tile.sprite = null;
		}
	}

	public void removeWallDecor(int plane, int x, int y) {
		Tile tile = this.tileAt(plane, x, y);
		if (tile != null && tile.decor != null) {
			this.configs.remove(tile.decor);
			tile.decor = null;
		}
	}

	public static void removeGroundDecor(SceneTiles tiles, int plane, int x, int y) {
		Tile tile = tiles.tileAt(plane, x, y);
		if (tile != null && tile.effect != null) {
			tiles.configs.remove(tile.effect);
			tile.effect = null;
		}
	}


	// -- what stands on a tile

	public Sprite getWall(int plane, int x, int y) {
		Tile tile = this.tileAt(plane, x, y);
		return tile == null ? null : tile.sprite;
	}

	public static Decor getWallDecor(SceneTiles tiles, int plane, int x, int y) {
		Tile tile = tiles.tileAt(plane, x, y);
		return tile == null ? null : tile.decor;
	}

	public static Decor getDecor(SceneTiles tiles, int plane, int x, int y) {
		return getWallDecor(tiles, plane, x, y);
	}

	public static Region getGameObject(SceneTiles tiles, int plane, int x, int y) {
		return tiles.originObject(plane, x, y);
	}

	public static Region getFloorDecor(SceneTiles tiles, int plane, int x, int y) {
		// Gives the object whose origin is the tile, as getGameObject does.
		return getGameObject(tiles, plane, x, y);
	}

	public Effect getGroundDecor(int plane, int x, int y) {
		Tile tile = this.tileAt(plane, x, y);
		return tile == null ? null : tile.effect;
	}

	public Effect getObject(int plane, int x, int y) {
		// Gives the ground decoration, as getGroundDecor does.
		return this.getGroundDecor(plane, x, y);
	}

	public long getWallTag(int plane, int x, int y) {
		Sprite wall = this.getWall(plane, x, y);
		// 0 stands for no wall, so a wall tagged 0 reads the same as none.
		return wall == null ? 0L : wall.tag * 9027675054958033925L;
	}

	public long getWallDecorTag(int plane, int x, int y) {
		Decor decor = getWallDecor(this, plane, x, y);
		return decor == null ? 0L : decor.tag * 1018809780381384529L;
	}

	public long getGameObjectTag(int plane, int x, int y) {
		Region object = this.originObject(plane, x, y);
		return object == null ? 0L : object.tag * -3451756420657839043L;
	}

	public long getGroundDecorTag(int plane, int x, int y) {
		Effect effect = this.getGroundDecor(plane, x, y);
		return effect == null ? 0L : effect.tag * 7455486665087214275L;
	}

	/**
	 * The config (shape in the low 5 bits, orientation in bits 6 and 7) of the part of the tile
	 * that carries tag, or -1.
	 */
	public int getObjectConfig(int plane, int x, int y, long tag) {
		Tile tile = this.tileAt(plane, x, y);
		if (tile == null) {
			return -1;
		}
		// Parts are tried in the order wall, wall decoration, ground decoration, objects; the
		// first with the tag wins.
		if (tile.sprite != null && tile.sprite.tag * 9027675054958033925L == tag) {
			return this.configOf(tile.sprite);
		}
		if (tile.decor != null && tile.decor.tag * 1018809780381384529L == tag) {
			return this.configOf(tile.decor);
		}
		if (tile.effect != null && tile.effect.tag * 7455486665087214275L == tag) {
			return this.configOf(tile.effect);
		}
		for (int i = 0; i < objectCount(tile); i++) {
			if (tile.objects[i].tag * -3451756420657839043L == tag) {
				return this.configOf(tile.objects[i]);
			}
		}
		return -1;
	}

	int configOf(Object part) {
		Integer config = (Integer) this.configs.get(part);
		// A part with no entry reads as 0, not -1.
		return config == null ? 0 : config;
	}

	/**
	 * Which of the tile's objects carries tag, or -1.
	 */
	public int findObject(int plane, int x, int y, long tag) {
		Tile tile = this.tileAt(plane, x, y);
		if (tile == null) {
			return -1;
		}
		// The index is the object's place on this tile, which shifts when an earlier object is
		// removed.
		for (int i = 0; i < objectCount(tile); i++) {
			if (tile.objects[i].tag * -3451756420657839043L == tag) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Tells the host that an object of the scene changed its look.
	 */
	public static void onObjectChanged(int plane, int x, int y, int shape, int rotation, int category, int animationId) {
		client.onSceneObjectChanged(plane, x, y, shape, rotation, category, animationId);
	}

	// -- occluders

	/**
	 * Adds an occluder on plane: type 1 a wall at x from minY to maxY, type 2 a wall at y from
	 * minX to maxX, type 4 a floor at height top; the box in fine units, top and bottom heights.
	 */
	public void addOccluder(int plane, int type, int minX, int maxX, int minY, int maxY, int top, int bottom) {
		if (plane >= 0 && plane < this.planeCount) {
			// Heights are stored smaller first, so index 5 is the top (heights grow downwards)
			// whatever order top and bottom came in.
			this.occluders[plane].add(new int[] {type, minX, maxX, minY, maxY, Math.min(top, bottom), Math.max(top, bottom)});
		}
	}

	/**
	 * Whether an occluder of plane lies between the camera and the fine point x, y at height.
	 */
	boolean isPointOccluded(int plane, int x, int y, int height) {
		if (plane < 0 || plane >= this.planeCount) {
			return false;
		}
		List list = this.occluders[plane];
		for (int i = 0; i < list.size(); i++) {
			int[] occluder = (int[]) list.get(i);
			int type = occluder[0];
			float at;
			float t;
			if (type == 1) {
				at = occluder[1];
				// The camera and the point on the same side of the plane, or one on it, give a
				// product of at least 0 and no crossing: camera x 1000, wall 1200, point 1500 give
				// -200 * 300, which crosses.
				if ((this.cameraX - at) * (x - at) >= 0) {
					continue;
				}
				// The signs differ, so the divisor is not 0 and t lies between 0 and 1; the
				// example gives 200 / 500 = 0.4.
				t = (at - this.cameraX) / (float) (x - this.cameraX);
			} else if (type == 2) {
				at = occluder[3];
				if ((this.cameraY - at) * (y - at) >= 0) {
					continue;
				}
				t = (at - this.cameraY) / (float) (y - this.cameraY);
			} else {
				// Every type other than 1 and 2 is taken as a floor at the smaller height.
				at = occluder[5];
				if ((this.cameraZ - at) * (height - at) >= 0) {
					continue;
				}
				t = (at - this.cameraZ) / (float) (height - this.cameraZ);
			}
			float px = this.cameraX + t * (x - this.cameraX);
			float py = this.cameraY + t * (y - this.cameraY);
			float pz = this.cameraZ + t * (height - this.cameraZ);
			// The crossing point must lie in the occluder's box, edges included.
			if (px >= occluder[1] && px <= occluder[2] && py >= occluder[3] && py <= occluder[4] && pz >= occluder[5] && pz <= occluder[6]) {
				return true;
			}
		}
		return false;
	}

	int heightAt(int plane, int x, int y) {
		// Clamped to sizeX, not sizeX - 1: the far edge's corners are read.
		int tx = Math.max(0, Math.min(this.sizeX, x >> 7));
		int ty = Math.max(0, Math.min(this.sizeY, y >> 7));
		return this.tileHeights[plane][tx][ty];
	}

	/**
	 * Whether the ground of the tile is hidden: all four corners lie behind occluders.
	 */
	public boolean isTileOccluded(int plane, int x, int y) {
		int left = x << 7;
		int south = y << 7;
		// The points sit 1 unit inside each corner, while heights are read at the corners
		// themselves.
		return this.isPointOccluded(plane, left + 1, south + 1, this.heightAt(plane, left, south))
				&& this.isPointOccluded(plane, left + 127, south + 1, this.heightAt(plane, left + 128, south))
				&& this.isPointOccluded(plane, left + 127, south + 127, this.heightAt(plane, left + 128, south + 128))
				&& this.isPointOccluded(plane, left + 1, south + 127, this.heightAt(plane, left, south + 128));
	}

	/**
	 * Whether the tile's wall on the sides given is hidden: its ends at ground and 240 above lie
	 * behind occluders.
	 */
	public boolean isWallOccluded(int plane, int x, int y, int sides) {
		int left = x << 7;
		int south = y << 7;
		int x1 = left;
		int y1 = south;
		int x2 = left + 128;
		int y2 = south + 128;
		// Only the first side found counts, in the order west, east, north, south; with none of
		// these the tile's south-west to north-east diagonal is tested.
		if ((sides & 1) != 0) {
			x2 = left;
		} else if ((sides & 4) != 0) {
			x1 = left + 128;
		} else if ((sides & 2) != 0) {
			y1 = south + 128;
		} else if ((sides & 8) != 0) {
			y2 = south;
		}
		// One ground height, the south-west corner's, serves both ends; the top is 240 above it,
		// so less, as heights grow downwards.
		int ground = this.heightAt(plane, left, south);
		return this.isPointOccluded(plane, x1, y1, ground) && this.isPointOccluded(plane, x2, y2, ground)
				&& this.isPointOccluded(plane, x1, y1, ground - 240) && this.isPointOccluded(plane, x2, y2, ground - 240);
	}

	/**
	 * Whether a decoration of the given height at the middle of the tile is hidden.
	 */
	public boolean isDecorOccluded(int plane, int x, int y, int height) {
		int fineX = (x << 7) + 64;
		int fineY = (y << 7) + 64;
		int ground = this.heightAt(plane, fineX, fineY);
		return this.isPointOccluded(plane, fineX, fineY, ground) && this.isPointOccluded(plane, fineX, fineY, ground - height);
	}

	/**
	 * Whether an object of the given height over the tiles from minX, minY to maxX, maxY is hidden:
	 * the corners of its box lie behind occluders.
	 */
	public boolean isAreaOccluded(int plane, int minX, int maxX, int minY, int maxY, int height) {
		int x1 = minX << 7;
		// The box reaches the far edge of the last tile: maxX 5 gives 768.
		int x2 = (maxX << 7) + 128;
		int y1 = minY << 7;
		int y2 = (maxY << 7) + 128;
		// Ground is taken at the box's south-west corner only.
		int ground = this.heightAt(plane, x1, y1);
		int top = ground - height;
		return this.isPointOccluded(plane, x1, y1, ground) && this.isPointOccluded(plane, x2, y1, ground)
				&& this.isPointOccluded(plane, x1, y2, ground) && this.isPointOccluded(plane, x2, y2, ground)
				&& this.isPointOccluded(plane, x1, y1, top) && this.isPointOccluded(plane, x2, y1, top)
				&& this.isPointOccluded(plane, x1, y2, top) && this.isPointOccluded(plane, x2, y2, top);
	}

	// -- layout and state

	/**
	 * Sets the layout of the scene in its map; see ScreenState.initLayout, which does the same.
	 */
	public void configure(int[] heights, int originX, int originY, int sizeX, int sizeY) {
		ScreenState.initLayout(this, heights, originX, originY, sizeX, sizeY);
	}

	/**
	 * Whether the width by height tiles from x, y lie inside the scene on level.
	 */
	public boolean contains(int level, int x, int y, int width, int height) {
		return this.inScene(level, x, y) && this.inScene(level, x + width - 1, y + height - 1);
	}

	/**
	 * Whether the tiles from x1, y1 to x2, y2 lie inside the usable range of the scene.
	 */
	public boolean checkArea(int x1, int y1, int x2, int y2) {
		// maxX and maxY are exclusive, the minimums inclusive.
		return x1 >= this.minX && y1 >= this.minY && x2 < this.maxX && y2 < this.maxY;
	}

	/**
	 * Whether the tile's flag bits hold all of flags.
	 */
	public boolean checkFlags(int[][][] data, int plane, int x, int y, int flags) {
		// data is the array given, checked against this scene's bounds.
		return this.inScene(plane, x, y) && (data[plane][x][y] & flags) == flags;
	}

	/**
	 * Whether any tile from x1, y1 to x2, y2 carries a mark.
	 */
	public boolean checkRegion(int[][] marks, int x1, int y1, int x2, int y2) {
		// Clipped to the array; negative starts begin at 0, and x1 above x2 gives false.
		for (int x = Math.max(0, x1); x <= x2 && x < marks.length; x++) {
			for (int y = Math.max(0, y1); y <= y2 && y < marks[x].length; y++) {
				if (marks[x][y] != 0) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Marks the tile from plane on up for drawing again.
	 */
	public void updateTile(int plane, int x, int y) {
		// A negative plane starts at 0.
		for (int level = Math.max(0, plane); level < this.planeCount; level++) {
			Tile tile = this.tileAt(level, x, y);
			if (tile != null) {
				tile.needsDraw = true;
			}
		}
	}

	/**
	 * Marks every tile for drawing again; with all set, the objects too.
	 */
	public void refresh(boolean all) {
		for (int plane = 0; plane < this.planeCount; plane++) {
			for (int x = 0; x < this.sizeX; x++) {
				for (int y = 0; y < this.sizeY; y++) {
					Tile tile = this.tileGrid[plane][x][y];
					if (tile != null) {
						tile.needsDraw = true;
						tile.needsBaseDraw = true;
						// With all false the flag is cleared, dropping an earlier request.
						tile.needsRegionDraw = all;
					}
				}
			}
		}
	}

	/**
	 * Whether the sound state is on and playing between its marks.
	 */
	public boolean isActive() {
		// -1 stands for no start mark.
		return this.enabled && this.startMark != -1;
	}

	/**
	 * Drops the selection when the selected index no longer names a tile.
	 */
	public void validate() {
		// Indexes from sizeX * sizeY up are dropped: 104 by 104 drops 10816 and more. Negative
		// indexes stay.
		if (this.selectedIndex >= this.sizeX * this.sizeY) {
			this.selectedIndex = -1;
			this.selected = false;
		}
	}

	public void setDrawMode(DrawMode mode) {
		this.drawMode = mode;
	}

	public void setRenderMode(DirectionMode mode) {
		this.renderMode = mode;
	}

	/**
	 * Looks for the tile under the mouse on plane in the next draw; mouseX, mouseY are relative to
	 * the viewport.
	 */
	public void checkMouse(int plane, int mouseX, int mouseY) {
		// A pending click is kept until the draw that looks for it.
		if (this.clickCheck) {
			return;
		}
		this.mouseCheck = true;
		this.mousePlane = plane;
		this.mouseX = mouseX;
		this.mouseY = mouseY;
		// Reset so that drawGround, which only takes a tile while clickedTileX is -1, finds one in
		// the next draw.
		this.clickedTileX = -1;
		this.clickedTileY = -1;
	}

	/**
	 * Looks for the tile under a click at x, y (relative to the viewport) on plane in the next
	 * draw, whatever the mouse does until then; clickedTileX/Y hold it after that draw.
	 */
	public void checkClick(int plane, int x, int y) {
		// Cleared first so a click pending from before is replaced, not kept; set after, so later
		// checkMouse calls are ignored until draw clears it.
		this.clickCheck = false;
		this.checkMouse(plane, x, y);
		this.clickCheck = true;
	}

	// -- drawing

	/**
	 * Draws the scene from the camera at fine cameraX, cameraY and height cameraZ, turned by pitch
	 * and yaw (2048ths of a turn), up to plane; plane is the plane the player is on, playerX and
	 * playerY its fine position, on which the walk is centred in the render mode that follows the
	 * player. With a free camera the planes above the player are drawn too,
	 * otherwise roofs over the player are left out. Ground is drawn first, plane by plane and far
	 * tiles first; then walls, decorations, item piles and objects in the same order.
	 */
	public void draw(int cameraX, int cameraZ, int cameraY, int pitch, int yaw, int plane, int playerX, int playerY, boolean freeCamera) {
		// Raised first, so every object carries an older cycle and drawParts draws each one once.
		this.cycle++;
		this.cameraX = cameraX;
		this.cameraY = cameraY;
		this.cameraZ = cameraZ;
		boolean followsPlayer = this.renderMode != DirectionMode.DEFAULT;
		// Tiles from fine units by >> 7, which rounds down for negative positions too.
		this.cameraTileX = (followsPlayer ? playerX : cameraX) >> 7;
		this.cameraTileY = (followsPlayer ? playerY : cameraY) >> 7;
		// The range covers 25 tiles before the centre and 24 after, as max is exclusive: centre 60
		// in a grid of 104 gives 35 to 84.
		this.minTileX = Math.max(0, this.cameraTileX - DRAW_DISTANCE);
		this.minTileY = Math.max(0, this.cameraTileY - DRAW_DISTANCE);
		this.maxTileX = Math.min(this.sizeX, this.cameraTileX + DRAW_DISTANCE);
		this.maxTileY = Math.min(this.sizeY, this.cameraTileY + DRAW_DISTANCE);
		// Without a free camera the planes above the player's are left out, and plane is clamped
		// to the grid.
		this.maxVisiblePlane = freeCamera ? this.planeCount - 1 : Math.max(0, Math.min(this.planeCount - 1, plane));
		// cameraZ is the height and goes between x and y, the order cameraMatrix takes.
		ProjectionRenderer renderer = new ProjectionRenderer(cameraMatrix(cameraX, cameraZ, cameraY, pitch, yaw));
		this.drawContents(renderer, 0, 0);
		// Both checks last one draw: a tile not found leaves clickedTileX at -1.
		this.mouseCheck = false;
		this.clickCheck = false;
	}

	/**
	 * The transform from world to camera space for a camera at x, height, y turned by pitch and
	 * yaw: the yaw turns about the vertical axis, then the pitch about the camera's x axis.
	 */
	static Matrix4 cameraMatrix(int x, int height, int y, int pitch, int yaw) {
		// & 2047 wraps to one turn; 512 gives pi / 2, a quarter turn.
		double yawAngle = (yaw & 2047) * Math.PI / 1024.0;
		double pitchAngle = (pitch & 2047) * Math.PI / 1024.0;
		float sinYaw = (float) Math.sin(yawAngle);
		float cosYaw = (float) Math.cos(yawAngle);
		float sinPitch = (float) Math.sin(pitchAngle);
		float cosPitch = (float) Math.cos(pitchAngle);
		Matrix4 matrix = new Matrix4();
		matrix.m0 = cosYaw;
		matrix.m4 = 0.0F;
		matrix.m8 = sinYaw;
		matrix.m1 = sinPitch * sinYaw;
		matrix.m5 = cosPitch;
		matrix.m9 = -sinPitch * cosYaw;
		matrix.m2 = -cosPitch * sinYaw;
		matrix.m6 = sinPitch;
		matrix.m10 = cosPitch * cosYaw;
		// The translation is minus the turned position, which moves the camera to the origin.
		matrix.m12 = -(matrix.m0 * x + matrix.m4 * height + matrix.m8 * y);
		matrix.m13 = -(matrix.m1 * x + matrix.m5 * height + matrix.m9 * y);
		matrix.m14 = -(matrix.m2 * x + matrix.m6 * height + matrix.m10 * y);
		return matrix;
	}

	/**
	 * Draws the visible tiles through renderer, the scene moved by offsetX, offsetY fine units.
	 */
	void drawContents(TileRenderer renderer, int offsetX, int offsetY) {
		List order = new ArrayList();
		for (int x = this.minTileX; x < this.maxTileX; x++) {
			for (int y = this.minTileY; y < this.maxTileY; y++) {
				// Keyed by Manhattan distance from the centre tile.
				order.add(new int[] {x, y, Math.abs(x - this.cameraTileX) + Math.abs(y - this.cameraTileY)});
			}
		}
		// Far tiles first; List.sort is stable, so tiles at one distance keep their x then y
		// order. Distances are small enough that the subtraction cannot overflow.
		order.sort((first, second) -> ((int[]) second)[2] - ((int[]) first)[2]);
		// Planes go bottom up, and the ground of a whole plane is drawn before any of its parts,
		// so those parts cover it.
		for (int plane = 0; plane <= this.maxVisiblePlane && plane < this.planeCount; plane++) {
			this.level = plane;
			for (int i = 0; i < order.size(); i++) {
				int[] at = (int[]) order.get(i);
				Tile tile = this.tileGrid[plane][at[0]][at[1]];
				if (tile == null) {
					continue;
				}
				// The bridge under a tile is drawn before the tile's own ground.
				if (tile.bridge != null) {
					this.drawGround(renderer, tile.bridge, at[0], at[1]);
				}
				this.drawGround(renderer, tile, at[0], at[1]);
			}
			for (int i = 0; i < order.size(); i++) {
				int[] at = (int[]) order.get(i);
				Tile tile = this.tileGrid[plane][at[0]][at[1]];
				if (tile != null) {
					this.drawParts(renderer, tile, at[0], at[1], offsetX, offsetY);
				}
			}
		}
	}

	void drawGround(TileRenderer renderer, Tile tile, int x, int y) {
		// tile.plane is clamped to the scene's planes before it indexes tileHeights.
		int plane = Math.max(0, Math.min(this.planeCount - 1, tile.plane));
		if (tile.paint != null) {
			renderer.drawPaint(this, tile.paint, plane, x, y, (byte) 1);
		} else if (tile.model != null) {
			renderer.drawModel(this, tile.model, x, y, 0);
		}
		// Only the first tile found in a draw is kept; with far tiles first, that is the farthest
		// one under the mouse.
		if (this.mouseCheck && plane == this.mousePlane && this.clickedTileX == -1) {
			float[] point = new float[3];
			float[] xs = new float[4];
			float[] ys = new float[4];
			int[][] corners = {{0, 0}, {1, 0}, {1, 1}, {0, 1}};
			for (int c = 0; c < 4; c++) {
				int cornerX = x + corners[c][0];
				int cornerY = y + corners[c][1];
				float[] projected = renderer.project(cornerX << 7, this.tileHeights[plane][Math.min(cornerX, this.sizeX)][Math.min(cornerY, this.sizeY)], cornerY << 7);
				// A corner within 50 units of the camera in depth, or behind it, ends the mouse
				// test for this tile, so the divide below never meets a small or negative depth.
				if (projected[2] < 50.0F) {
					return;
				}
				xs[c] = ColorTable.getViewHeight() + projected[0] * ColorTable.getBitDepth() / projected[2];
				ys[c] = ColorTable.getRenderMode() + projected[1] * ColorTable.getBitDepth() / projected[2];
			}
			// The tile is tested as SW-SE-NE and SW-NE-NW, whatever diagonal its model uses.
			if (inTriangle(this.mouseX, this.mouseY, xs[0], ys[0], xs[1], ys[1], xs[2], ys[2]) || inTriangle(this.mouseX, this.mouseY, xs[0], ys[0], xs[2], ys[2], xs[3], ys[3])) {
				this.clickedTileX = x;
				this.clickedTileY = y;
			}
		}
	}

	static boolean inTriangle(float px, float py, float x0, float y0, float x1, float y1, float x2, float y2) {
		float d1 = (px - x1) * (y0 - y1) - (x0 - x1) * (py - y1);
		float d2 = (px - x2) * (y1 - y2) - (x1 - x2) * (py - y2);
		float d3 = (px - x0) * (y2 - y0) - (x2 - x0) * (py - y0);
		// Inside when no two signs differ: edges count, either winding works, and a triangle with
		// all three corners at one point matches any point.
		boolean negative = d1 < 0.0F || d2 < 0.0F || d3 < 0.0F;
		boolean positive = d1 > 0.0F || d2 > 0.0F || d3 > 0.0F;
		return !(negative && positive);
	}

	void drawParts(TileRenderer renderer, Tile tile, int x, int y, int offsetX, int offsetY) {
		// Same column and row numbering as the static masks.
		int column = this.cameraTileX == x ? 1 : this.cameraTileX < x ? 2 : 0;
		int row = this.cameraTileY == y ? 3 : this.cameraTileY > y ? 6 : 0;
		int direction = column + row;
		Sprite wall = tile.sprite;
		if (wall != null) {
			// Far sides first; near sides come after the tile's contents so that they cover them.
			this.drawWall(renderer, wall, wallDrawMasks[direction], offsetX, offsetY);
		}
		Decor decor = tile.decor;
		if (decor != null) {
			// Decor x is decoded and its offset added; y is plain and its offset decoded.
			int fineX = decor.x * 1671397325 + decor.offsetX + offsetX;
			int fineY = decor.y + decor.offsetY * -1572389463 + offsetY;
			long tag = decor.tag * 1018809780381384529L;
			renderer.drawRenderable(decor.primary, 0, fineX, decor.z, fineY, tag);
			if (decor.secondary != null) {
				renderer.drawRenderable(decor.secondary, 0, fineX, decor.z, fineY, tag);
			}
		}
		Effect effect = tile.effect;
		if (effect != null) {
			renderer.drawRenderable(effect.renderable, 0, effect.x * 2098674451 + offsetX, effect.z * -1574344037, effect.y * 1597463225 + offsetY, effect.tag * 7455486665087214275L);
		}
		Label pile = tile.label;
		if (pile != null) {
			int fineX = pile.x * -1662479507 + offsetX;
			int fineY = pile.y * 671669857 + offsetY;
			// Items stack upwards: each is drawn at the height left after those below it. z 100,
			// pile height 0 and a first item 30 high put the second at 70.
			int height = pile.z * 1742420161 - pile.height;
			long tag = pile.tag * 907455366364395703L;
			SceneRenderable[] items = {pile.first, pile.second, pile.third};
			for (SceneRenderable item : items) {
				if (item != null) {
					renderer.drawRenderable(item, 0, fineX, height, fineY, tag);
					height -= item.getModelHeight();
				}
			}
		}
		int count = objectCount(tile);
		int buffered = 0;
		// At most regionBuffer.length objects a tile are taken.
		for (int i = 0; i < count && buffered < this.regionBuffer.length; i++) {
			Region object = tile.objects[i];
			// An object covering several tiles is drawn once, at the first tile the far-to-near
			// order reaches.
			if (object.lastDrawnCycle != this.cycle) {
				object.lastDrawnCycle = this.cycle;
				this.regionBuffer[buffered++] = object;
			}
		}
		for (int i = 0; i < buffered; i++) {
			Region object = this.regionBuffer[i];
			// Cleared as it is read, so the buffer holds no object between tiles.
			this.regionBuffer[i] = null;
			renderer.drawRenderable(object.renderable, object.orientation, object.centerX + offsetX, object.z, object.centerY + offsetY, object.tag * -3451756420657839043L);
		}
		if (wall != null) {
			this.drawWall(renderer, wall, deferredWallMasks[direction], offsetX, offsetY);
		}
	}

	void drawWall(TileRenderer renderer, Sprite wall, int sides, int offsetX, int offsetY) {
		int fineX = wall.x * -1222861919 + offsetX;
		int fineY = wall.y * -658078459 + offsetY;
		int height = wall.z * 1390673375;
		long tag = wall.tag * 9027675054958033925L;
		// A model is drawn only when its orientation shares a bit with the mask.
		if (wall.primary != null && (wall.primaryOrientation * 900647447 & sides) != 0) {
			renderer.drawRenderable(wall.primary, 0, fineX, height, fineY, tag);
		}
		if (wall.secondary != null && (wall.secondaryOrientation * -1447138463 & sides) != 0) {
			renderer.drawRenderable(wall.secondary, 0, fineX, height, fineY, tag);
		}
	}

	/**
	 * The scene of a world entity placed in the scene of the view around it: it is drawn with the
	 * camera of that scene, its origin moved to the fine position it is drawn at, less half its
	 * size so that its middle lands there, and the entity's tag given to what it draws.
	 */
	static final class SubScene extends SceneRenderable {

		final SceneTiles scene;

		SubScene(SceneTiles scene) {
			this.scene = scene;
		}

		@Override
		public void render(int orientation, Matrix4 camera, int x, int height, int y, long tag) {
			SceneTiles scene = this.scene;
			// The sub-scene keeps its own cycle, so its objects are drawn once per pass of it.
			scene.cycle++;
			// The walk is centred on the middle tile and covers the whole grid and every plane,
			// whatever the outer camera's position.
			scene.cameraTileX = scene.sizeX / 2;
			scene.cameraTileY = scene.sizeY / 2;
			scene.minTileX = 0;
			scene.minTileY = 0;
			scene.maxTileX = scene.sizeX;
			scene.maxTileY = scene.sizeY;
			scene.maxVisiblePlane = scene.planeCount - 1;
			// The camera is moved with the scene, so that its ground is drawn there as well as
			// its parts; the entity's tag stands for the tags of what it draws (the renderer's
			// flags), so that a click on them finds the entity.
			int offsetX = x - (scene.sizeX << 6);
			int offsetY = y - (scene.sizeY << 6);
			// Example: sizeX 10 drawn at x 2000 gives offsetX 2000 - 640 = 1360, so the middle
			// (640) lands at 2000.
			Matrix4 moved = new Matrix4(camera);
			// Adding the turned offset to the translation moves every point of the scene by
			// offsetX, offsetY before the turn.
			moved.m12 += camera.m0 * offsetX + camera.m8 * offsetY;
			moved.m13 += camera.m1 * offsetX + camera.m9 * offsetY;
			moved.m14 += camera.m2 * offsetX + camera.m10 * offsetY;
			ProjectionRenderer renderer = new ProjectionRenderer(moved);
			renderer.setFlags(tag);
			scene.drawContents(renderer, 0, 0);
		}
	}
}
