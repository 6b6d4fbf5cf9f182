import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Path finding over a collision map: the map's own wall and object marking, the route strategy
 * that the client builds for a tile (SlotMatcher), and PathFinder's search and trace; and the walk
 * to a clicked tile that goes to the server through it (MenuController).
 */
class WorldPathTest {

	/** A padded 104x104 map of plane 0 with every tile loaded, as MapUtil.loadRegionTiles leaves it. */
	static CollisionMap loadedMap() {
		// Padded: the flag array has a border, so tile x, y is at [x + 1][y + 1], as
		// routeStopsAtTheMapEdge writes it.
		CollisionMap map = new CollisionMap(104, 104, true);
		for (int x = 0; x < 104; x++) {
			for (int y = 0; y < 104; y++) {
				// 1073741824 is 1 << 30, the not-loaded bit; after this every tile counts as
				// loaded.
				map.updateFlag(x, y, 1073741824, (byte) 0);
			}
		}
		return map;
	}

	static LandscapeBuilder target(int x, int y) {
		SlotMatcher strategy = new SlotMatcher();
		strategy.targetX = x * -1664163199;
		strategy.targetY = y * 979816125;
		strategy.targetWidth = -78076905;
		strategy.targetHeight = 748183661;
		return strategy;
	}

	static PathFinder finder() {
		PathFinder finder = new PathFinder();
		// One 128 x 128 buffer covers the whole 104-tile map.
		finder.buffers = new RouteBuffer[] {new RouteBuffer(128, 128)};
		return finder;
	}

	@Test
	void routesAroundAWall() {
		CollisionMap map = loadedMap();
		// A wall on the west side of the tiles x=20, y=0..30.
		for (int y = 0; y <= 30; y++) {
			map.addWall(20, y, 0, 0, false, (byte) 100);
		}
		int[] xs = new int[25];
		int[] ys = new int[25];
		// The true argument allows a fallback to the nearest reachable tile; with false an
		// unreachable target gives -1.
		int n = finder().findPath(15, 10, 1, target(25, 10), map, true, xs, ys, 0);
		assertTrue(n > 0);
		// The last waypoint is the target tile itself.
		assertEquals(25, xs[n - 1]);
		assertEquals(10, ys[n - 1]);
		// The route crosses x=20 only above the wall's end.
		int px = 15;
		int py = 10;
		for (int i = 0; i < n; i++) {
			int dx = Integer.signum(xs[i] - px);
			int dy = Integer.signum(ys[i] - py);
			while (px != xs[i] || py != ys[i]) {
				int nx = px == xs[i] ? px : px + dx;
				int ny = py == ys[i] ? py : py + dy;
				if (nx == 20 && px == 19) {
					assertTrue(ny > 30 || py > 30, "crossed the wall at y=" + ny);
				}
				px = nx;
				py = ny;
			}
		}
	}

	@Test
	void diagonalStepsNeverCutACorner() {
		int[] xs = new int[25];
		int[] ys = new int[25];
		CollisionMap open = loadedMap();
		assertEquals(1, finder().findPath(10, 10, 1, target(11, 11), open, false, xs, ys, 0));

		CollisionMap object = loadedMap();
		// The object on 11,10 blocks the diagonal from 10,10, so the route goes north to 10,11
		// first: two waypoints.
		CollisionMap.addObject(object, 11, 10, 1, 1, false, (byte) -5);
		assertEquals(2, finder().findPath(10, 10, 1, target(11, 11), object, false, xs, ys, 0));
		assertArrayEquals(new int[] {10, 11}, new int[] {xs[0], ys[0]});

		// A wall on the north side of (10, 10) blocks the diagonal too, from either side.
		CollisionMap wall = loadedMap();
		wall.addWall(10, 10, 0, 1, false, (byte) 100);
		assertEquals(2, finder().findPath(10, 10, 1, target(11, 11), wall, false, xs, ys, 0));
		assertEquals(2, finder().findPath(11, 11, 1, target(10, 10), wall, false, xs, ys, 0));
	}

	@Test
	void unreachableTargetFallsBackToTheNearestTile() {
		CollisionMap map = loadedMap();
		// A closed room around (30, 30): walls on its four sides.
		map.addWall(30, 30, 0, 0, false, (byte) 100);
		map.addWall(30, 30, 0, 1, false, (byte) 100);
		map.addWall(30, 30, 0, 2, false, (byte) 100);
		map.addWall(30, 30, 0, 3, false, (byte) 100);
		int[] xs = new int[25];
		int[] ys = new int[25];
		assertEquals(-1, finder().findPath(30, 20, 1, target(30, 30), map, false, xs, ys, 0));
		int n = finder().findPath(30, 20, 1, target(30, 30), map, true, xs, ys, 0);
		assertTrue(n > 0);
		// The nearest reachable tile by distance to the target, ties going to the fewest steps.
		assertEquals(30, xs[n - 1]);
		assertEquals(29, ys[n - 1]);
		// Already standing on the best tile: no step at all.
		assertEquals(0, finder().findPath(30, 29, 1, target(30, 30), map, true, xs, ys, 0));
		assertEquals(30, xs[0]);
		assertEquals(29, ys[0]);
	}

	@Test
	void routeStopsAtTheMapEdge() {
		CollisionMap map = loadedMap();
		int[] xs = new int[25];
		int[] ys = new int[25];
		// x=105 lies in the blocked border of the padded map: the walk ends on the last tile.
		int n = finder().findPath(98, 50, 1, target(105, 50), map, true, xs, ys, 0);
		// 103 is the last tile of the 104-wide map.
		assertEquals(103, xs[n - 1]);
		assertEquals(50, ys[n - 1]);
		// Nor onto tiles whose region is not loaded (bit 30 still set): here the column x=60.
		for (int y = 0; y < 104; y++) {
			// The +1 is the padding offset of the flag array.
			map.getFlags()[60 + 1][y + 1] |= 1073741824;
		}
		n = finder().findPath(55, 50, 1, target(62, 50), map, true, xs, ys, 0);
		assertEquals(59, xs[n - 1]);
		assertEquals(50, ys[n - 1]);
	}

	@Test
	void largerFootprintsNeedWiderGaps() {
		CollisionMap map = loadedMap();
		// A wall across the whole map at y=40 with a one-tile gap at x=30.
		for (int x = 0; x < 104; x++) {
			if (x != 30) {
				map.addWall(x, 40, 0, 1, false, (byte) 100);
			}
		}
		int[] xs = new int[25];
		int[] ys = new int[25];
		int small = finder().findPath(30, 35, 1, target(30, 45), map, false, xs, ys, 0);
		assertEquals(1, small);
		// A 2-tile footprint does not fit the one-tile gap, and without the fallback the result is
		// -1.
		assertEquals(-1, finder().findPath(30, 35, 2, target(30, 45), map, false, xs, ys, 0));
		// Widened to two tiles, once the wall piece at x=31 is taken away again.
		map.removeWall(31, 40, 0, 1, false, 1771209710);
		assertTrue(finder().findPath(30, 35, 2, target(30, 45), map, false, xs, ys, 0) > 0);
		assertEquals(30, xs[0]);
	}

	/**
	 * The frame found tile 33, 24 under the click of a walk, the player heading for 30, 20 of a
	 * scene based at 3200, 3200: the walk goes out to 3233, 3224 (the writer's length, the run
	 * mode, then x and y little-endian). A tile in a closed room cannot be reached: the walk goes
	 * to the nearest tile that can, just outside the room.
	 */
	@Test
	void aClickedTileGetsTheWalkAndAClosedOneTheNearestTileToIt() {
		Object[] saved = {MapUtil2.sceneData, Players.local};
		Actor view = new Actor(0, 104, 104, 4, DirectionMode.DEFAULT);
		view.collisionMaps[0] = loadedMap();
		view.baseX = 3200 * -668053121;
		view.baseY = 3200 * 2137414501;
		MapUtil2.sceneData = view;
		Players.local = new SceneObject(1);
		// pathX[0], pathY[0] are the tile the walk is found from.
		Players.local.pathX[0] = 30;
		Players.local.pathY[0] = 20;
		int[] seed = {2, 7, 1, 8};
		client.connection.cipher = new ScrambleStream(seed);
		client.connection.packetQueue.clear();
		try {
			view.sceneTiles.clickedTileX = 33;
			view.sceneTiles.clickedTileY = 24;
			MenuController.walkPending = true;
			MenuController.walkToClickedTile();
			assertFalse(MenuController.walkPending);
			// The scene base plus the tile: 3200 + 33 and 3200 + 24.
			assertArrayEquals(new int[] {3233, 3224}, sentWalk(seed));

			view.collisionMaps[0].addWall(33, 30, 0, 0, false, (byte) 100);
			view.collisionMaps[0].addWall(33, 30, 0, 1, false, (byte) 100);
			view.collisionMaps[0].addWall(33, 30, 0, 2, false, (byte) 100);
			view.collisionMaps[0].addWall(33, 30, 0, 3, false, (byte) 100);
			client.connection.packetQueue.clear();
			client.connection.cipher = new ScrambleStream(seed);
			assertTrue(MenuController.walkTo(33, 30) > 0);
			// 3200 + 29: the tile south of the room, nearest to the player at 30,20.
			assertArrayEquals(new int[] {3233, 3229}, sentWalk(seed));
		} finally {
			client.connection.packetQueue.clear();
			client.connection.cipher = null;
			MapUtil2.sceneData = (Actor) saved[0];
			Players.local = (SceneObject) saved[1];
		}
	}

	/** The destination of the walk queued on the connection, read through a cipher of the seed. */
	static int[] sentWalk(int[] seed) {
		Packet packet = (Packet) ReflectionTables.peekCache(client.connection.packetQueue);
		OutputBuffer in = new OutputBuffer(32);
		// Only the first 20 bytes are copied; a fresh cipher from the same seed reads them as they
		// were sent.
		System.arraycopy(packet.buffer.buffer, 0, in.buffer, 0, 20);
		in.setCipher(new ScrambleStream(seed), 0);
		assertEquals(10, in.readOpcodeByte(0));
		assertEquals(18, in.readUnsignedByte((byte) 0));
		assertEquals(0, in.readUnsignedByte((byte) 0));
		int x = in.readUnsignedByte((byte) 0) | in.readUnsignedByte((byte) 0) << 8;
		int y = in.readUnsignedByte((byte) 0) | in.readUnsignedByte((byte) 0) << 8;
		return new int[] {x, y};
	}
}
