import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

/**
 * A world map area decoded as the world map decodes it (WorldMapArea.readFromBuffer, which
 * ZoneSet.decode reads its header with), and the lookups the world map scripts make on it; and
 * the world map started as the program starts it: the loading stage reads the areas from the
 * world map archive, and the world map script operations show one.
 */
class WorldMapAreaTest {

	/** An area "Main" with a region of type 0 (two squares moved) and one of type 1 (a block). */
	static PacketBuffer areaData() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeBytes("Main");
		out.write(0);
		out.writeBytes("Surface");
		out.write(0);
		// Packed centre: the plane from bit 28, x in bits 14 to 27, y in the low 14 bits.
		out.writeInt(1 << 28 | 3200 << 14 | 3300);   // the centre: plane 1, (3200, 3300)
		out.writeInt(5);                               // offset x
		out.writeInt(-6);                              // offset y
		out.write(0);
		out.write(1);                                  // members
		out.write(4);                                  // zoom
		out.write(2);                                  // two regions
		// Type 0: planes 0..0, squares (30, 70) and (31, 70) shown at (40, 50) and (41, 50).
		out.write(0);
		out.write(0);
		out.write(1);
		out.writeShort(30);
		out.writeShort(70);
		out.write(2);
		out.write(1);
		out.writeShort(40);
		out.writeShort(50);
		// Type 1: planes 0..3, squares (48, 48)..(49, 49) shown at (60, 60)..(61, 61).
		out.write(1);
		out.write(0);
		out.write(4);
		// Type 1 writes its corners as ints, where type 0 writes shorts.
		out.writeInt(48);
		out.writeInt(48);
		out.writeInt(49);
		out.writeInt(49);
		out.writeInt(60);
		out.writeInt(60);
		out.writeInt(61);
		out.writeInt(61);
		return new PacketBuffer(bytes.toByteArray());
	}

	@Test
	void decodesAnAreaAndMapsItsRegions() throws IOException {
		WorldMapArea area = new WorldMapArea();
		// The 7 passed in is what getRevision gives back.
		area.readFromBuffer(areaData(), 7, 0);
		assertEquals("Main", area.getName(0));
		assertEquals("Surface", area.getLabel(0));
		assertTrue(area.isMembers(0));
		assertEquals(4, area.getZoom(0));
		assertEquals(7, area.getRevision(0));
		assertEquals(1, area.getCenterPlane());
		assertEquals(3200, WorldMapArea.getCenterX(area, 0));
		assertEquals(-6, WorldMapArea.getOffsetYStatic(area, 0));
		// The bounds cover both regions, in map squares.
		assertEquals(40, WorldMapArea.getMinX(area, 0));
		assertEquals(61, WorldMapArea.getMaxXStatic(area, (byte) 0));
		assertEquals(50, area.getMinY(0));
		assertEquals(61, area.getMaxY((byte) 0));

		// Map position of a source tile, and back.
		assertTrue(area.containsPosition(0, 31 * 64 + 5, 70 * 64 + 9, (byte) 0));
		// The offset inside the square, 5 and 9 tiles, carries over unchanged: only the square
		// moves.
		assertArrayEquals(new int[] {41 * 64 + 5, 50 * 64 + 9}, area.getRegionPixels(0, 31 * 64 + 5, 70 * 64 + 9, (byte) 1));
		Coord back = area.getRegionCenter(41 * 64 + 5, 50 * 64 + 9, 0);
		assertEquals(31 * 64 + 5, back.x * 1526442279);
		assertEquals(70 * 64 + 9, back.y * 1470369101);
		// Plane 2 lies within type 1's planes 0 to 3, so square (48, 49) maps to (60, 61).
		assertArrayEquals(new int[] {60 * 64 + 3, 61 * 64 + 7}, area.getRegionPixels(2, 48 * 64 + 3, 49 * 64 + 7, (byte) 1));
		// The inverse at the block's corner tiles shows both ends of the block map back exactly.
		Coord block = area.getRegionCenter(61 * 64, 60 * 64 + 63, 0);
		assertEquals(49 * 64, block.x * 1526442279);
		assertEquals(48 * 64 + 63, block.y * 1470369101);
	}

	@Test
	void regionEdgesAndPlanesBound() throws IOException {
		WorldMapArea area = new WorldMapArea();
		area.readFromBuffer(areaData(), 7, 0);
		// Type 0 covers one plane and two squares wide; the square after it is outside.
		assertFalse(area.containsPosition(1, 31 * 64 + 5, 70 * 64 + 9, (byte) 0));
		// 32 * 64 is the first tile of square 32, one past type 0's two squares.
		assertFalse(area.containsPosition(0, 32 * 64, 70 * 64, (byte) 0));
		assertTrue(area.containsPosition(0, 30 * 64, 70 * 64 + 63, (byte) 0));
		// 29 * 64 + 63 is the last tile before square 30, so no region maps it.
		assertNull(area.getRegionPixels(0, 29 * 64 + 63, 70 * 64, (byte) 1));
		// Type 1 takes planes 0 to 3 and includes its last square on both axes.
		assertTrue(area.containsPosition(3, 49 * 64 + 63, 49 * 64 + 63, (byte) 0));
		assertFalse(area.containsPosition(4, 49 * 64, 49 * 64, (byte) 0));
		assertFalse(area.containsPosition(0, 50 * 64, 49 * 64, (byte) 0));
		assertNull(area.getRegionCenter(62 * 64, 60 * 64, 0));
		// A region of an unknown type fails the decode.
		byte[] data = areaData().buffer.clone();
		// Type 1's region takes 35 bytes (type, two plane bytes, eight ints), so this byte is its
		// type.
		data[data.length - 35] = 9;
		assertThrows(RuntimeException.class, () -> new WorldMapArea().readFromBuffer(new PacketBuffer(data), 7, 0));
	}

	/**
	 * A world map archive, all arrived: the details group (the one the loading stage waits for)
	 * holds area 3, and the groups "index" and "data" hold its map as file "Main": the area again,
	 * then no regions, squares or elements.
	 */
	static Renderer worldMapArchive() throws IOException {
		return worldMapArchive(new byte[6]);
	}

	/** An archive, all arrived, with room for groups 0 to groups - 1. */
	static Renderer archive(int groups) {
		PathCost fetcher = new PathCost();
		fetcher.reference = new byte[0];
		Renderer archive = new Renderer(null, null, fetcher, 19, false, false, false, false, false);
		archive.groupCount = groups;
		archive.groupNames = new int[groups];
		archive.fileNames = new int[groups][];
		archive.subObjects = new Object[groups][];
		archive.subIndexes = new int[groups][];
		archive.objects = new Object[groups];
		return archive;
	}

	/** Puts the one file of a group into archive. */
	static void put(Renderer archive, int group, byte[] file) {
		archive.subObjects[group] = new Object[] {file};
		archive.subIndexes[group] = new int[] {0};
		archive.objects[group] = file;
	}

	/** The world map archive of worldMapArchive(), its map's data file ("data", "Main") being data. */
	static Renderer worldMapArchive(byte[] data) throws IOException {
		// The details group is followed by the index group and then the data group.
		Renderer archive = archive(ArchiveIds.HUFFMAN.id + 3);
		int details = ArchiveIds.HUFFMAN.id;
		byte[] area = areaData().buffer;
		archive.subObjects[details] = new Object[] {null, null, null, area};
		// The details group holds only file 3, listed in subIndexes; the arrays index files by
		// their id.
		archive.subIndexes[details] = new int[] {3};
		archive.objects[details] = area;
		String[] names = {"index", "data"};
		byte[][] files = {area, data};
		for (int i = 0; i < 2; i++) {
			int group = details + 1 + i;
			// Groups and files are found by the hash of their name, so both must be set.
			archive.groupNames[group] = Archive.hash(names[i]);
			archive.fileNames[group] = new int[] {Archive.hash("Main")};
			put(archive, group, files[i]);
		}
		return archive;
	}

	static Object[] op(int opcode, Object operand) {
		return UiTestSupport.op(opcode, operand);
	}

	/**
	 * The world map loading stage creates the world map with the world map archive, whose details
	 * group holds area 3. A script then asks which area holds a tile (6623), its label (6601),
	 * shows it centred there (6620), and reads the area shown (6616) and where the tile is on it
	 * (6617): all through the one world map the stage made, which the world map component then
	 * draws.
	 */
	@Test
	void theLoadingStageReadsTheAreasAndAScriptShowsOne() throws IOException {
		UiTestSupport.Recording callbacks = UiTestSupport.install();
		Renderer saved = ShapeMaskSet.sharedCache;
		ShapeMaskSet.sharedCache = worldMapArchive();
		TileModelOverlay.mapLoader = null;
		client.loginStage = CurveTables.worldMapStage;
		try {
			ClientUtil.advanceLoadState((byte) 17);
			// The stage must move on once the archive has arrived.
			assertNotSame(CurveTables.worldMapStage, client.loginStage);
			ItemUtils map = TileModelOverlay.mapLoader;
			assertSame(map, BoundingBox.getSharedState(0));
			assertSame(map, ClientHolder.client.getWorldMap());
			WorldMapArea area = map.lookupArea(3, 0);
			assertEquals("Main", area.getName(0));
			// No area is shown until a script or a move picks one.
			assertNull(map.getRegionAt(0));

			// A tile packed as x << 14 | y, with x = 1989 and y = 4489.
			int tile = (31 * 64 + 5) << 14 | 70 * 64 + 9;
			UiTestSupport.load(9660, UiTestSupport.script(0, 0, 0, 0,
					op(0, tile), op(6623, 0),
					op(0, 3), op(6601, 0),
					op(0, 3), op(0, tile), op(6620, 0),
					op(6616, 0),
					op(0, tile), op(6617, 0),
					op(21, 0)));
			UiScriptTest.run(9660);
			assertTrue(callbacks.errors.isEmpty(), callbacks.errors.toString());
			// Four ints: the area from 6623, the area from 6616 and the two coordinates from 6617.
			assertEquals(4, UiTestSupport.intStackSize());
			assertEquals(3, ScriptStack.intStack[0]);
			assertEquals("Surface", ScriptStack.stringStack[0]);
			assertEquals(3, ScriptStack.intStack[1]);
			assertSame(area, map.getRegionAt(0));
			assertEquals(41 * 64 + 5, ScriptStack.intStack[2]);
			assertEquals(50 * 64 + 9, ScriptStack.intStack[3]);
			// The view now sits on the tile's source x, 31 * 64 + 5.
			assertEquals(31 * 64 + 5, map.getFlags((byte) 0));

			// The world map component's draw loads the map of the area shown, and draws it.
			Rasterizer.setRasterBuffer(new int[200 * 150], 200, 150, new float[200 * 150]);
			map.draw(0, 0, 200, 150, 0, 0);
			assertSame(area, map.rendererArea);
			assertTrue(map.renderer.isLoaded());
			assertEquals(22, map.renderer.regions.length);
		} finally {
			ShapeMaskSet.sharedCache = saved;
			TileModelOverlay.mapLoader = null;
			client.loginStage = CurveTables.firstStoresStage;
		}
	}

	/**
	 * Before an area is shown, a script mapping a tile through the area shown (6618) gets one
	 * value, -1, as it gets when no region of the area holds the tile; a value pushed after it
	 * stays where the script put it.
	 */
	@Test
	void aScriptAskingForATileBeforeAnAreaIsShownGetsOneValue() throws IOException {
		UiTestSupport.Recording callbacks = UiTestSupport.install();
		Renderer saved = ShapeMaskSet.sharedCache;
		ShapeMaskSet.sharedCache = worldMapArchive();
		TileModelOverlay.mapLoader = null;
		client.loginStage = CurveTables.worldMapStage;
		try {
			ClientUtil.advanceLoadState((byte) 17);
			assertNull(TileModelOverlay.mapLoader.getRegionAt(0));
			int tile = (31 * 64 + 5) << 14 | 70 * 64 + 9;
			UiTestSupport.load(9661, UiTestSupport.script(0, 0, 0, 0,
					op(0, tile), op(6618, 0), op(0, 7), op(21, 0)));
			UiScriptTest.run(9661);
			assertTrue(callbacks.errors.isEmpty(), callbacks.errors.toString());
			assertEquals(2, UiTestSupport.intStackSize());
			// Only -1 is pushed, so the 7 pushed next lands at index 1.
			assertEquals(-1, ScriptStack.intStack[0]);
			assertEquals(7, ScriptStack.intStack[1]);
		} finally {
			ShapeMaskSet.sharedCache = saved;
			TileModelOverlay.mapLoader = null;
			client.loginStage = CurveTables.firstStoresStage;
		}
	}

	/**
	 * The world map component's first draw comes before the map's groups ("index" and "data")
	 * have arrived: it asks for them and waits, and loads the map on a draw after they came.
	 */
	@Test
	void theDrawWaitsForTheMapsGroups() throws IOException {
		Renderer arrived = worldMapArchive();
		java.util.List<Integer> asked = new java.util.ArrayList<>();
		PathCost fetcher = new PathCost();
		fetcher.reference = new byte[0];
		Renderer archive = new Renderer(null, null, fetcher, 19, false, false, false, false, false) {
			@Override
			void requestImmediate(int group) {
				asked.add(group);
			}
		};
		archive.groupCount = arrived.groupCount;
		archive.groupNames = arrived.groupNames;
		archive.fileNames = arrived.fileNames;
		archive.subIndexes = arrived.subIndexes;
		// Only the details group has arrived; the index and data groups are empty.
		archive.objects = new Object[] {null, arrived.objects[1], null, null};
		archive.subObjects = new Object[][] {null, arrived.subObjects[1], new Object[1], new Object[1]};
		UiTestSupport.install();
		ItemUtils map = new ItemUtils();
		map.init(archive, null, null, null, null, null, 0);
		TileModelOverlay.mapLoader = map;
		try {
			Rasterizer.setRasterBuffer(new int[200 * 150], 200, 150, new float[200 * 150]);
			map.draw(0, 0, 200, 150, 0, 0);
			assertNull(map.renderer);
			// The first draw asks for the index and data groups once each and builds no renderer.
			assertEquals(java.util.Arrays.asList(2, 3), asked);

			archive.objects = arrived.objects;
			archive.subObjects = arrived.subObjects;
			map.draw(0, 0, 200, 150, 0, 0);
			assertTrue(map.renderer.isLoaded());
		} finally {
			TileModelOverlay.mapLoader = null;
		}
	}

	/**
	 * Moving the world map to a tile (PageLoadTask.updateTile): the area holding the tile is shown
	 * and the view placed there; a tile in no area moves nothing, unless forced, when the default
	 * area is shown.
	 */
	@Test
	void movingToATileShowsTheAreaThatHoldsIt() throws IOException {
		ItemUtils map = new ItemUtils();
		map.init(worldMapArchive(), null, null, null, null, null, 0);
		// The tile lies in type 1's block on plane 3, so area 3 is shown.
		PageLoadTask.updateTile(map, 49 * 64 + 1, 48 * 64 + 2, 3, false);
		assertSame(map.lookupArea(3, 0), map.getRegionAt(0));
		assertEquals(3, map.getStateFlag((byte) 0));
		assertEquals(49 * 64 + 1, map.getFlags((byte) 0));

		map.reset();
		PageLoadTask.updateTile(map, 10, 10, 0, false);
		assertNull(map.getRegionAt(0));
		assertEquals(-1, map.getFlags((byte) 0));
		// Forcing shows the default area even though no region holds the tile.
		PageLoadTask.updateTile(map, 10, 10, 0, true);
		assertSame(map.lookupArea(3, 0), map.getRegionAt(0));
		assertEquals(10, map.getFlags((byte) 0));
	}

	/**
	 * The world map component draws a square from its data: the area's map ("data", "Main") holds
	 * square (40, 50), its tiles in group 5 file 2 of the geography archive and its ground image in
	 * group 5 of the ground archive. Its left half carries overlay 0 (shape 0, the whole tile), its
	 * right half only ground. After the draw, centred on the square, the pixels left of the centre
	 * show overlay 0's colour (brightened by the map's 0.725) and those right of it the ground image's.
	 */
	@Test
	void theDrawPaintsASquareFromItsData() throws IOException {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(data);
		out.writeShort(1);                          // one whole square
		out.write(0);                               // its header: format,
		out.write(0);                               // a byte not drawn with,
		out.write(1);                               // one plane
		out.writeShort(0);
		out.writeShort(0);
		out.writeShort(40);                         // square x
		out.writeShort(50);                         // square y
		out.writeInt(5);                            // group in the geography and ground archives
		out.writeInt(2);                            // file in the geography archive
		out.writeShort(0);                          // no chunks
		out.writeShort(0);                          // no elements
		ByteArrayOutputStream tiles = new ByteArrayOutputStream();
		tiles.write(0);
		tiles.write(40);
		tiles.write(50);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				if (x < 32) {
					tiles.write(new byte[] {3, 0, 1, 0, 1});   // overlay 0 and ground
				} else {
					tiles.write(new byte[] {1, 0, 1});         // ground only
				}
			}
		}
		Renderer geography = archive(6);
		geography.subObjects[5] = new Object[] {null, null, tiles.toByteArray()};
		geography.subIndexes[5] = new int[] {2};
		geography.objects[5] = tiles.toByteArray();
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				image.setRGB(x, y, 0x336699);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		javax.imageio.ImageIO.write(image, "png", png);
		Renderer ground = archive(6);
		put(ground, 5, png.toByteArray());
		Renderer config = archive(5);
		// Overlay 0's colour 0x20c040, which the check below brightens.
		put(config, 4, new byte[] {1, 0x20, (byte) 0xc0, 0x40, 0});
		UiTestSupport.install();
		LruCache savedOverlays = EntryTable.cache;
		Archive savedConfig = ArchiveStore.listener;
		EntryTable.cache = new LruCache(64);
		EntryTable.setArchive(config);
		try {
			ItemUtils map = new ItemUtils();
			map.init(worldMapArchive(data.toByteArray()), geography, ground, null, new java.util.HashMap(), null, 0);
			TileModelOverlay.mapLoader = map;
			// Source square (30, 70) is shown as (40, 50); the centre column x = 32 is where
			// overlay gives way to ground.
			map.moveTo(30 * 64 + 32, 70 * 64 + 32, 0, (short) 0);   // shown at (40 * 64 + 32, 50 * 64 + 32)
			Rasterizer.setRasterBuffer(new int[200 * 150], 200, 150, new float[200 * 150]);
			map.draw(20, 10, 160, 120, 0, 0);
			int overlay = ColorTable.correctColorGamma(0x20c040, 0.725);
			// The component spans x 20 to 180 and y 10 to 130, so its centre is (100, 70); x 97
			// falls in the overlay half.
			assertEquals(overlay, Rasterizer.pixels[70 * 200 + 97]);
			assertEquals(overlay, Rasterizer.pixels[20 * 200 + 60]);
			assertEquals(0x336699, Rasterizer.pixels[70 * 200 + 103]);
			assertEquals(0x336699, Rasterizer.pixels[125 * 200 + 170]);
			// The square is cut to the component.
			assertEquals(0, Rasterizer.pixels[70 * 200 + 10]);
			assertEquals(0, Rasterizer.pixels[140 * 200 + 103]);
		} finally {
			EntryTable.cache = savedOverlays;
			EntryTable.setArchive(savedConfig);
			TileModelOverlay.mapLoader = null;
		}
	}
}
