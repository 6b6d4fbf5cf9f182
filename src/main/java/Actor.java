/**
 * One world view: a square of tiles with its own planes, heights, tile settings and collision
 * maps, the scene that draws it, and the tables of the players, npcs and world entities that
 * stand in it. The client keeps its views in a table keyed by id; the top-level view has id -1.
 * Stored ints are encoded: id reads back as id * 542989475, plane as plane * -71765503, sizeX as
 * sizeX * 688942373, sizeY as sizeY * 1737912357, baseX as baseX * -1803587969 and baseY as
 * baseY * 1957453421.
 */
public class Actor extends CacheEntry2 {

	public int id;

	public int plane;

	public int sizeX;

	public int sizeY;

	public int baseX;

	public int baseY;

	/**
	 * Plane of the view's origin, read as planeBase * -1786324225.
	 */
	public int planeBase;

	final DirectionMode direction;

	/**
	 * Where the load request that builds this view starts, taken from the request.
	 */
	public int startX;

	public int startY;

	public int startZ;

	public CollisionMap[] collisionMaps;

	public byte[][][] tileSettings;

	public int[][][] tileHeights;

	/**
	 * Ground item piles by plane, x and y.
	 */
	public ObjectList[][][] objectLists;

	/**
	 * The cycle in which each tile was last visited by a search, kept in the callers' encoded form,
	 * so that a tile counts as visited when it holds the current cycle.
	 */
	public int[][] tileCycles;

	public SceneTiles sceneTiles;

	/**
	 * The players of the view, keyed by index.
	 */
	public NodeTable objects;

	/**
	 * The npcs of the view, keyed by index, and the indexes of those that are in it now.
	 */
	public NodeTable npcs;

	public ArrayLength npcIndexList;

	/**
	 * The indexes of the players that are in the view now.
	 */
	public ArrayLength slots;

	/**
	 * The world entities that stand in the view, keyed by their view's id.
	 */
	public NodeTable nodes;

	public ObjectList spotAnimations;

	public ObjectList scenes;

	public ObjectList objectOverrides;

	public Actor(int id, int sizeX, int sizeY, int levels, DirectionMode direction) {
		this.id = id * -906873077;
		this.sizeX = sizeX * 877389485;
		this.sizeY = sizeY * -2004866131;
		this.direction = direction;
		this.collisionMaps = new CollisionMap[levels];
		for (int level = 0; level < levels; level++) {
			this.collisionMaps[level] = new CollisionMap(sizeX, sizeY, true);
		}
		this.tileSettings = new byte[levels][sizeX][sizeY];
		this.tileHeights = new int[levels][sizeX + 1][sizeY + 1];
		this.objectLists = new ObjectList[levels][sizeX][sizeY];
		this.tileCycles = new int[sizeX][sizeY];
		this.sceneTiles = new SceneTiles(levels, sizeX, sizeY, this.tileHeights);
		this.objects = new NodeTable(64);
		this.npcs = new NodeTable(64);
		this.nodes = new NodeTable(16);
		this.npcIndexList = new ArrayLength();
		this.slots = new ArrayLength();
		this.spotAnimations = new ObjectList();
		this.scenes = new ObjectList();
		this.objectOverrides = new ObjectList();
	}

	/**
	 * The player with the given index, or null when the view holds none under it.
	 */
	public SceneObject getObject(int index, byte guard) {
		return (SceneObject) NodeTable.getNodeStatic(this.objects, (long) index);
	}

	/**
	 * The npc with the given index, or null.
	 */
	public RenderConfig getConfig(int index, byte guard) {
		return (RenderConfig) NodeTable.getNodeStatic(this.npcs, (long) index);
	}

	/**
	 * A view that is turned from the default direction has its map rotated once it is built.
	 */
	public boolean needsPostProcess(int guard) {
		return this.direction != DirectionMode.DEFAULT;
	}

	/**
	 * Empties the view for reuse: its tables, lists, scene and the tile state.
	 */
	public void reset(int guard) {
		NodeTable.clearStatic(this.objects);
		NodeTable.clearStatic(this.npcs);
		NodeTable.clearStatic(this.nodes);
		this.npcIndexList.clear(0);
		this.slots.clear(0);
		this.spotAnimations.clear();
		this.scenes.clear();
		this.objectOverrides.clear();
		this.sceneTiles.clear();
		for (int level = 0; level < this.collisionMaps.length; level++) {
			this.collisionMaps[level].resetFlags();
			for (int x = 0; x < this.objectLists[level].length; x++) {
				java.util.Arrays.fill(this.objectLists[level][x], null);
				java.util.Arrays.fill(this.tileSettings[level][x], (byte) 0);
			}
		}
	}

	/**
	 * Takes the view out of the table that holds it.
	 */
	public static void detach(Actor view, int guard) {
		view.unlink();
	}

	/**
	 * Drops what the view holds so that nothing stays reachable through a view that is gone.
	 */
	public void release() {
		this.reset(0);
		this.sceneTiles = null;
		this.collisionMaps = null;
		this.objectLists = null;
	}
}
