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

	/**
	 * The ids of the world entities that are in the view now.
	 */
	public ArrayLength worldEntityIds;

	/**
	 * The plane the view is reset to when its map is loaded again in the game.
	 */
	public int defaultWorld;

	/**
	 * The volume the sounds of the view play at.
	 */
	public final SoundVolume audio = new SoundVolume();

	/**
	 * How the view ranks among the views for the markers drawn for them.
	 */
	public final Info info = new Info();

	/**
	 * The locations placed in the view whose look can change after placing: those that animate
	 * or transform.
	 */
	public final java.util.List dynamicObjects = new java.util.ArrayList();

	/**
	 * A location of the view that animates or transforms: where it is and what it was placed as.
	 */
	public static final class DynamicObject {

		public final int plane;

		public final int x;

		public final int y;

		public final ActionDef definition;

		public final int orientation;

		DynamicObject(int plane, int x, int y, ActionDef definition, int orientation) {
			this.plane = plane;
			this.x = x;
			this.y = y;
			this.definition = definition;
			this.orientation = orientation;
		}
	}

	/**
	 * The volume of the view's sounds, 0 to 127.
	 */
	public static final class SoundVolume {

		int volume = 127;

		public void setVolume(int volume) {
			// 200 is held as 127, and -5 as 0.
			this.volume = Math.max(0, Math.min(127, volume));
		}

		public int getVolume() {
			return this.volume;
		}
	}

	/**
	 * The priority of the view among the views; one of 0 or less is not marked.
	 */
	public static final class Info {

		public float priority;
	}

	public Actor(int id, int sizeX, int sizeY, int levels, DirectionMode direction) {
		// Stored in the encoded form the class comment reads back.
		this.id = id * -906873077;
		this.sizeX = sizeX * 877389485;
		this.sizeY = sizeY * -2004866131;
		this.direction = direction;
		this.collisionMaps = new CollisionMap[levels];
		for (int level = 0; level < levels; level++) {
			// One collision map per level, each the full size of the view.
			this.collisionMaps[level] = new CollisionMap(sizeX, sizeY, true);
		}
		this.tileSettings = new byte[levels][sizeX][sizeY];
		// One more entry per axis than tiles: a 104 by 104 view holds 105 by 105 heights per
		// level. The scene is given this same array.
		this.tileHeights = new int[levels][sizeX + 1][sizeY + 1];
		this.objectLists = new ObjectList[levels][sizeX][sizeY];
		// One layer only, shared by every level.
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
		this.worldEntityIds = new ArrayLength();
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
		// Heights and tile cycles are left as they are.
		NodeTable.clearStatic(this.objects);
		NodeTable.clearStatic(this.npcs);
		NodeTable.clearStatic(this.nodes);
		this.npcIndexList.clear(0);
		this.slots.clear(0);
		this.spotAnimations.clear();
		this.scenes.clear();
		this.objectOverrides.clear();
		this.worldEntityIds.clear(0);
		this.dynamicObjects.clear();
		this.sceneTiles.clear();
		for (int level = 0; level < this.collisionMaps.length; level++) {
			this.collisionMaps[level].resetFlags();
			// tileSettings has the same sizes as objectLists, so one loop clears both.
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
		// reset runs first because it walks the collision maps and object lists. Once they are
		// null, reset or clear would throw a NullPointerException.
		this.reset(0);
		this.sceneTiles = null;
		this.collisionMaps = null;
		this.objectLists = null;
	}
	public void clear(int guard) {
		this.reset(guard);
	}

	/**
	 * Notes a location placed at plane, x, y that animates.
	 */
	public void registerAnimatedLoc(int plane, int x, int y, ActionDef definition, int orientation, int guard) {
		this.registerDynamicObject(plane, x, y, definition, orientation, guard);
	}

	/**
	 * Notes a location placed at plane, x, y whose look can change; one noted there before is
	 * replaced.
	 */
	public void registerDynamicObject(int plane, int x, int y, ActionDef definition, int orientation, int guard) {
		// Only an entry with this same definition at plane, x, y is removed. One with another
		// definition there stays, and orientation is not compared.
		this.onObjectRemoved(plane, x, y, definition, orientation, (byte) 0);
		this.dynamicObjects.add(new DynamicObject(plane, x, y, definition, orientation));
	}

	/**
	 * Forgets the location of this definition noted at plane, x, y, when it is taken away.
	 */
	public void onObjectRemoved(int plane, int x, int y, ActionDef definition, int orientation, byte guard) {
		for (java.util.Iterator i = this.dynamicObjects.iterator(); i.hasNext();) {
			DynamicObject object = (DynamicObject) i.next();
			// Definitions are compared by reference.
			if (object.plane == plane && object.x == x && object.y == y && object.definition == definition) {
				i.remove();
			}
		}
	}
	/**
	 * Changes the location of the layer (0 wall, 1 wall decoration, 2 object, 3 ground
	 * decoration) at plane, x, y for a time: after startDelay ticks it becomes id (-1 for none),
	 * of the given shape, turned by rotation, and after endDelay ticks (-1 for never) the
	 * location that was there before comes back. flags holds the five option flags of the new
	 * location and names its option texts, or null. A change already waiting for that place is
	 * taken over.
	 */
	public static void spawnActor(Actor view, int plane, int x, int y, int layer, int id, int shape, int rotation, int flags, String[] names, int startDelay, int endDelay, byte guard) {
		// A waiting change at the same plane, x, y and layer is reused and keeps its place in the
		// scenes list.
		Scene spawn = PolynomialRootSolver.findMatchingNode(view, plane, x, y, layer, 0);
		if (spawn == null) {
			spawn = new Scene();
			spawn.lastY = plane * 96992649;
			spawn.frameCount = x * -1800666829;
			spawn.startY = y * 522559233;
			spawn.nameCount = layer * -365272617;
			spawn.pressCount = -2107006221;
			// The new entry goes through decodeLocation before it joins the scenes list.
			LazyRef.decodeLocation(view, spawn, (byte) 9);
			view.scenes.add(spawn);
		}
		// Set for both a new and a reused entry, so a reused one takes the new id, shape,
		// rotation, delays, flags and names.
		spawn.unusedA = id * 659190049;
		spawn.unusedB = rotation * 1107982103;
		spawn.unusedC = shape * 813311591;
		spawn.key = startDelay * 2108761931;
		spawn.hash = endDelay * 233222851;
		spawn.setFlags(flags);
		spawn.setNamesChecked(names, 0);
	}
}
