import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A region's terrain and locations decoded as the client decodes them (MapUtil.loadRegionTiles,
 * MapUtil.applyLocs) into a world view, and the tiles and collision maps that result; and a map
 * built of chunks (REGION_CHUNKS), copied chunk by chunk from its regions (MapUtil.loadChunkTiles,
 * MapUtil.loadLocations).
 */
class WorldRegionTest {

	Actor view;
	Object[] saved;

	@BeforeEach
	void setUp() {
		view = new Actor(0, 104, 104, 4, DirectionMode.DEFAULT);
		MapUtil.allocateRegionArrays();
		saved = new Object[] {Scenes.current, MapUtil2.sceneData, LongStringOption.registry, client.gameState};
	}

	@AfterEach
	void tearDown() {
		Scenes.current = (Actor) saved[0];
		MapUtil2.sceneData = (Actor) saved[1];
		LongStringOption.registry = (Renderer) saved[2];
		client.gameState = (Integer) saved[3];
	}

	/** Location definitions as the loader leaves them, from their opcode lists. */
	static void define(int id, int... opcodes) {
		ActionDef def = new ActionDef();
		// The extra byte stays 0 and ends the opcode list.
		byte[] data = new byte[opcodes.length + 1];
		for (int i = 0; i < opcodes.length; i++) {
			data[i] = (byte) opcodes[i];
		}
		def.decode(new PacketBuffer(data), (byte) 18);
		def.postDecode(0);
		ActionDef.cache.put(def, id);
	}

	/** Terrain of a 64x64 region: every tile "height from noise" except the ones given. */
	static byte[] terrain(int[][] special) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int plane = 0; plane < 4; plane++) {
			for (int x = 0; x < 64; x++) {
				// The stream order is plane, then x, then y innermost; the loader reads tiles in
				// that order.
				for (int y = 0; y < 64; y++) {
					boolean done = false;
					for (int[] s : special) {
						if (s[0] == plane && s[1] == x && s[2] == y) {
							// Special bytes are written as given, so each entry carries its own
							// ending 0 unless it ends on a height; two entries for one tile are
							// both written.
							for (int i = 3; i < s.length; i++) {
								out.write(s[i]);
							}
							done = true;
						}
					}
					if (!done) {
						out.write(0);
					}
				}
			}
		}
		return out.toByteArray();
	}

	/** A location stream: {id, x, y, level, type, rotation} entries sorted by id, then position. */
	static byte[] locations(int[]... locs) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int lastId = -1;
		int lastPos = 0;
		for (int[] loc : locs) {
			if (loc[0] != lastId) {
				if (lastId != -1) {
					out.write(0);
				}
				// The first id is written as id + 1, since lastId starts at -1.
				out.write(loc[0] - lastId);
				lastId = loc[0];
				lastPos = 0;
			}
			int pos = loc[3] << 12 | loc[1] << 6 | loc[2];
			// Positions within one id must rise, so the step stays positive: a wall at (10, 10) on
			// level 0 has pos 650, step 651, bytes 0x82 and 0x8b.
			int step = pos - lastPos + 1;
			lastPos = pos;
			out.write(step >> 8 | 0x80);
			out.write(step);
			// Type 10, rotation 1 gives 41.
			out.write(loc[4] << 2 | loc[5]);
		}
		// These two zeros end the last position list and the id list.
		out.write(0);
		out.write(0);
		return out.toByteArray();
	}

	int flags(int plane, int x, int y) {
		// The maps are padded by one tile below the data.
		return view.collisionMaps[plane].getFlags()[x + 1][y + 1];
	}

	@Test
	void decodesTerrainAndLocations() {
		byte[] data = terrain(new int[][] {
				{0, 3, 4, 1, 10},          // height 10 -> -80
				{1, 3, 4, 0},              // plane 1 without height: 240 above plane 0
				{0, 5, 5, 50, 0},          // settings 1 (blocked)
				{0, 6, 6, 8, 0, 7, 0},     // overlay 7, shape 1, rotation 2
				{0, 7, 7, 84, 0},          // underlay 3
		});
		MapUtil.loadRegionTiles(view, data, 0, 0, 3200, 3200);
		assertEquals(-80, view.tileHeights[0][3][4]);
		assertEquals(-320, view.tileHeights[1][3][4]);
		assertEquals(1, view.tileSettings[0][5][5]);
		assertEquals(7, MapUtil.overlayIds[0][6][6]);
		assertEquals(1, MapUtil.tileShapes[0][6][6]);
		assertEquals(2, MapUtil.tileRotations[0][6][6]);
		assertEquals(3, ChatPacket.underlayIds[0][7][7]);
		// The region's tiles are now loaded; the tiles beyond it are not.
		assertEquals(0, flags(0, 63, 63) & 1073741824);
		assertNotEquals(0, flags(0, 64, 10) & 1073741824);

		define(100);                         // a plain wall
		define(101, 14, 2, 15, 3);           // a 2x3 object
		MapUtil.applyLocs(view, locations(
				new int[] {100, 10, 10, 0, 0, 1},  // wall on the north side of (10, 10)
				new int[] {101, 20, 20, 0, 10, 1}  // turned a quarter: 3 wide, 2 long
		), 0, 0);
		// A wall flags both tiles it separates: 2 on its own tile and 32 on the tile north of it.
		assertEquals(2, flags(0, 10, 10) & 0xff);
		assertEquals(32, flags(0, 10, 11) & 0xff);
		// The loop covers a one-tile border around the turned 3x2 footprint at x 20 to 22, y 20 to
		// 21.
		for (int x = 19; x <= 23; x++) {
			for (int y = 19; y <= 22; y++) {
				boolean inside = x >= 20 && x <= 22 && y >= 20 && y <= 21;
				assertEquals(inside ? 256 | 131072 : 0, flags(0, x, y) & (256 | 131072), x + "," + y);
			}
		}
	}

	@Test
	void tilesOutsideTheViewAreSkippedInStep() {
		// The region starts at x=64: its columns 40..63 fall outside the 104-tile view, and
		// their opcodes must still be read so that the later tiles land right.
		int[][] special = new int[65][];
		for (int y = 0; y < 64; y++) {
			special[y] = new int[] {0, 50, y, 2, 0, 9, 1, 5};   // overlay 9 and height 5
		}
		special[64] = new int[] {1, 2, 3, 1, 4};
		byte[] data = terrain(special);
		MapUtil.loadRegionTiles(view, data, 64, 0, 0, 0);
		// Height 4 on plane 1 is 4 * 8 = 32 above plane 0's tile; it lands on view (66, 3) only if
		// every skipped column was read.
		assertEquals(-4 * 8 + view.tileHeights[0][66][3], view.tileHeights[1][66][3]);
		// Column 103 is region column 39; column 50's overlay must not show up in it.
		assertEquals(0, MapUtil.overlayIds[0][103][3]);
	}

	@Test
	void bridgesAndBlockedTilesGoToTheRightPlane() {
		byte[] data = terrain(new int[][] {
				{1, 30, 30, 51, 0},        // plane 1 settings 2: a bridge over (30, 30)
				{0, 31, 31, 50, 0},        // blocked on plane 0
				{1, 30, 30 + 1, 0},
				{2, 32, 32, 50, 0},        // blocked on plane 2
		});
		MapUtil.loadRegionTiles(view, data, 0, 0, 0, 0);
		define(101, 14, 2, 15, 3);
		MapUtil.applyLocs(view, locations(
				new int[] {101, 30, 30, 1, 10, 0}   // on the bridge: collision of plane 0
		), 0, 0);
		assertNotEquals(0, flags(0, 30, 30) & 256);
		assertEquals(0, flags(1, 30, 30) & 256);
		// Locations within two tiles of the view's far edge are left out.
		MapUtil.applyLocs(view, locations(
				new int[] {101, 62, 5, 0, 10, 0},
				new int[] {101, 63, 9, 0, 10, 0}
		), 40, 0);
		// With x offset 40, region column 62 is view column 102 and 63 is 103, the last one.
		assertNotEquals(0, flags(0, 102, 5) & 256);
		assertEquals(0, flags(0, 103, 9) & 256);
		MapUtil.shadeRegion(view);
		// After shading, a blocked tile is marked 2097152 on its own plane only.
		assertNotEquals(0, flags(0, 31, 31) & 2097152);
		assertNotEquals(0, flags(2, 32, 32) & 2097152);
		assertEquals(0, flags(1, 32, 32) & 2097152);
	}

	/**
	 * A location on plane 1 over a bridge tile is on plane 0 once the planes move down
	 * (SceneTiles.applyBridgeTile), and taking it away there clears the tile.
	 */
	@Test
	void aLocationOverABridgeIsTakenAwayAfterThePlanesMoveDown() {
		SceneTiles tiles = view.sceneTiles;
		SceneTiles.addGameObject(tiles, 1, 30, 30, 0, 1, 1, new SceneRenderable() {}, 0, 0L, 0);
		SceneTiles.applyBridgeTile(tiles, 30, 30);
		assertEquals(1, SceneTiles.objectCount(tiles.tileGrid[0][30][30]));
		tiles.removeGameObject(0, 30, 30);
		assertEquals(0, SceneTiles.objectCount(tiles.tileGrid[0][30][30]));
	}

	/** A map archive holding the named groups, each one file, as if they had all arrived. */
	static final class Maps extends Archive {
		Maps(String[] names, byte[][] files) {
			super(false, false);
			this.groupNames = new int[names.length];
			this.subObjects = new Object[names.length][];
			this.objects = new Object[names.length];
			for (int i = 0; i < names.length; i++) {
				this.groupNames[i] = Archive.hash(names[i]);
				this.subObjects[i] = new Object[] {files[i]};
			}
		}

		/**
		 * Every group is already present, so the requests do nothing and the percentages report
		 * them all arrived.
		 */
		void requestEntry(int group, int guard) {
		}

		void requestAsync(int group) {
		}

		void requestBackground(int group) {
		}

		void requestImmediate(int group) {
		}

		void requestLowPriority(int group) {
		}

		void requestWithFlag(int group, int guard) {
		}

		int getEntryPercentAt(int group, int guard) {
			return 100;
		}

		int getEntryPercent(int group) {
			return 100;
		}
	}

	@Test
	void aMapLoadDecodesEveryRegionTheViewCovers() {
		define(100);
		Maps maps = new Maps(new String[] {"m50_50", "l50_50", "m51_50"}, new byte[][] {
				terrain(new int[][] {{0, 5, 5, 50, 0}}),
				locations(new int[] {100, 10, 10, 0, 0, 1}),
				terrain(new int[][] {{0, 0, 3, 1, 12}}),
		});
		// The map around zone (406, 406): tiles 3200 to 3303 both ways, regions 50 and 51.
		LoadRequest load = new LoadRequest(null, maps, view, ConfigFactory.create(true));
		load.regionX = 406;
		load.regionY = 406;
		load.originX = 3200;
		load.originY = 3200;
		load.run();
		assertTrue(load.isDone());
		assertEquals(3200, view.baseX * -1803587969);
		// Tile (0, 3) of region (51, 50) is view (64, 3); height 12 gives 12 * 8 = 96 down.
		assertEquals(-96, view.tileHeights[0][64][3]);
		assertEquals(2, flags(0, 10, 10) & 0xff);
		assertNotEquals(0, flags(0, 5, 5) & 2097152);
		// Region (50, 51) is not in the archive: its tiles stay unloaded.
		assertEquals(0, flags(0, 63, 63) & 1073741824);
		assertNotEquals(0, flags(0, 10, 70) & 1073741824);
	}

	/** The maps archive the client's loads read (LongStringOption.registry), its groups all arrived. */
	static Renderer registry(String[] names, byte[][] files) {
		PathCost fetcher = new PathCost();
		fetcher.reference = new byte[0];
		Renderer maps = new Renderer(null, null, fetcher, 5, false, false, false, false, false);
		Maps groups = new Maps(names, files);
		maps.groupNames = groups.groupNames;
		maps.subObjects = groups.subObjects;
		maps.objects = groups.objects;
		return maps;
	}

	/** A chunk value as BitFields reads it: plane, chunk x and y (in chunks), rotation. */
	static int chunk(int plane, int x, int y, int rotation) {
		// The fields fit 26 bits: plane from bit 24, x in bits 14 to 23, y in bits 3 to 13,
		// rotation above bit 0.
		return plane << 24 | x << 14 | y << 3 | rotation << 1;
	}

	/** Sends REGION_CHUNKS for the chunk slots given ({plane, x, y, chunk}, the others empty) and runs the load to its end as the loading state does. */
	void loadChunks(int[]... slots) throws InterruptedException {
		int[][][] chunks = new int[4][13][13];
		for (int[][] plane : chunks) {
			for (int[] row : plane) {
				java.util.Arrays.fill(row, -1);
			}
		}
		java.util.Set<Integer> regions = new java.util.HashSet<>();
		for (int[] slot : slots) {
			chunks[slot[0]][slot[1]][slot[2]] = slot[3];
			// A chunk's region is its chunk coordinates divided by 8: chunk (402, 403) is region
			// (50, 50).
			regions.add((slot[3] >> 14 & 1023) / 8 << 8 | (slot[3] >> 3 & 2047) / 8);
		}
		WorldPlayerSyncTest.Bits bits = new WorldPlayerSyncTest.Bits().bytes(3200 >> 8, 3200 & 255, 6400 >> 8, 6400 & 255, 0, regions.size());
		for (int[][] plane : chunks) {
			for (int[] row : plane) {
				for (int value : row) {
					// Each of the 4 * 13 * 13 slots is one presence bit, followed by 26 bits when
					// it holds a chunk.
					bits = value == -1 ? bits.bits(1, 0) : bits.bits(1, 1).bits(26, value);
				}
			}
		}
		bits.align().bytes(new int[regions.size() * 16]);
		Scenes.current = view;
		MapUtil2.sceneData = view;
		// The packet is handled in state 30 and leaves the client in state 25 while the map loads.
		client.gameState = 30 * WorldPlayerSyncTest.inv(1412765109);
		client.handlePacket(client.REGION_CHUNKS, bits.length(), bits.buffer());
		assertEquals(25, client.gameState * 1412765109);
		// The load is driven until nothing is pending, with no time limit.
		while (LoaderState.pendingActor != null) {
			SlotComparator.beginLoading(LoaderState.pendingActor, (byte) 0);
			Thread.sleep(1);
		}
	}

	@Test
	void aMapOfChunksCopiesEachChunkTurnedIntoItsPlace() throws InterruptedException {
		define(100);
		LongStringOption.registry = registry(new String[] {"m50_50", "l50_50"}, new byte[][] {
				// Source chunk (2, 3) of region (50, 50): tiles 16..23 by 24..31.
				terrain(new int[][] {
						{0, 17, 26, 1, 20},
						{1, 17, 26, 1, 10},    // plane 1: height 10 -> -80
						{1, 21, 24, 50, 0},    // plane 1: blocked
				}),
				locations(new int[] {100, 17, 26, 1, 0, 1}),   // plane 1: a wall on the north side
		});
		// The chunk of plane 1 goes to plane 0 twice: turned a quarter at chunk (4, 5) of the view,
		// unturned at (6, 5).
		loadChunks(new int[] {0, 4, 5, chunk(1, 402, 403, 1)}, new int[] {0, 6, 5, chunk(1, 402, 403, 0)});
		assertEquals(3200, view.baseX * -1803587969);
		assertFalse(client.loadPending);
		// Unturned: tile (1, 2) of the chunk stays (1, 2), (5, 0) stays (5, 0).
		assertEquals(-80, view.tileHeights[0][49][42]);
		assertEquals(1, view.tileSettings[0][53][40]);
		assertEquals(2, flags(0, 49, 42) & 0xff);
		// A quarter turn: (x, y) goes to (y, 7 - x), and the wall on the north turns to the east.
		assertEquals(-80, view.tileHeights[0][34][46]);
		assertEquals(1, view.tileSettings[0][32][42]);
		assertEquals(8, flags(0, 34, 46) & 0xff);
		// A wall on the east flags 8 on its tile and 128 on the tile east of it.
		assertEquals(128, flags(0, 35, 46) & 0xff);
		assertNotEquals(0, flags(0, 32, 42) & 2097152);
		for (int x = 32; x < 56; x++) {
			// View chunks 4 and 6 cover x 32 to 39 and 48 to 55; chunk 5 between them is empty and
			// stays unloaded.
			assertEquals(x < 40 || x >= 48 ? 0 : 1073741824, flags(0, x, 44) & 1073741824, "tile " + x);
		}
	}

	@Test
	void eachChunkComesFromItsOwnRegionOrStaysEmpty() throws InterruptedException {
		LongStringOption.registry = registry(new String[] {"m50_50", "m51_50"}, new byte[][] {
				terrain(new int[][] {{0, 1, 2, 1, 10}}),      // chunk (0, 0) of region (50, 50)
				terrain(new int[][] {{0, 57, 58, 1, 30}}),    // chunk (7, 7) of region (51, 50)
		});
		// View chunks 0 and 1 from the two regions, 2 from region (52, 50), which the archive
		// lacks, and 3 from nothing.
		loadChunks(new int[] {0, 0, 0, chunk(0, 400, 400, 0)}, new int[] {0, 1, 0, chunk(0, 415, 407, 0)},
				new int[] {0, 2, 0, chunk(0, 416, 400, 0)});
		assertEquals(-80, view.tileHeights[0][1][2]);
		// Region tile (57, 58) is (1, 2) in chunk (7, 7), placed in view chunk 1 at (9, 2); height
		// 30 gives -240.
		assertEquals(-240, view.tileHeights[0][9][2]);
		for (int x = 0; x < 32; x++) {
			assertEquals(x < 16 ? 0 : 1073741824, flags(0, x, 2) & 1073741824, "tile " + x);
		}
		// Chunk 2's region is not in the archive, so its tile keeps height 0.
		assertEquals(0, view.tileHeights[0][17][2]);
	}
}
