import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Components the client draws itself: the minimap (content type 1338, ModelBuilder.drawMinimap)
 * shows the ground of the scene a map load built (client.finishLoad) around the local player,
 * and the npcs' dots over it (client.drawMinimapMarkers); the compass (1339,
 * Vector3.drawMaskedSprite) draws the loading stage's sprite (SpriteHolder.primaryAsset) turned
 * with the camera. Each draws inside the mask of its component's sprite.
 */
class UiMinimapTest {

	static final int YELLOW = 0xffff00;
	static final int WHITE = 0xffffff;
	static final int RED = 0xff0000;

	Object[] saved;

	@BeforeEach
	void setUp() {
		UiTestSupport.install();
		// These statics are shared with other tests. tearDown restores each one from this array,
		// in the same order.
		saved = new Object[] {MapUtil2.sceneData, Scenes.current, EventSink.archive, EventSink.cache, NodeLinker.sharedStore,
				SpriteCaches.shared, SpriteHolder.primaryAsset, ClientCache.minimapSprite, Alignment.pool, Players.local,
				client.cameraAngle, client.playerX, client.playerY};
		// A fresh cache, so no sprite decoded by an earlier test is reused.
		SpriteCaches.shared = new LruCache(200);
	}

	@AfterEach
	void tearDown() {
		MapUtil2.sceneData = (Actor) saved[0];
		Scenes.current = (Actor) saved[1];
		EventSink.archive = (Archive) saved[2];
		EventSink.cache = (BoundedCache) saved[3];
		NodeLinker.sharedStore = (ItemCache) saved[4];
		SpriteCaches.shared = (LruCache) saved[5];
		SpriteHolder.primaryAsset = (RgbSprite) saved[6];
		ClientCache.minimapSprite = (RgbSprite) saved[7];
		Alignment.pool = (RgbSprite[]) saved[8];
		Players.local = (SceneObject) saved[9];
		client.cameraAngle = (Integer) saved[10];
		client.playerX = (Integer) saved[11];
		client.playerY = (Integer) saved[12];
	}

	/** A sprite of one frame in the layout the sprite loader reads (0 transparent). */
	static byte[] sprite(int width, int height, int[] pixels) {
		// Palette index 0 is the transparent colour and is always present. Indices are single
		// bytes, so at most 255 other colours fit.
		java.util.List<Integer> palette = new java.util.ArrayList<>(java.util.List.of(0));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0);
		for (int pixel : pixels) {
			if (!palette.contains(pixel)) {
				palette.add(pixel);
			}
			// One palette index byte per pixel, row by row.
			out.write(palette.indexOf(pixel));
		}
		for (int i = 1; i < palette.size(); i++) {
			// ByteArrayOutputStream.write keeps only the low 8 bits, so the shifts alone split the
			// colour into red, green and blue bytes.
			out.write(palette.get(i) >> 16);
			out.write(palette.get(i) >> 8);
			out.write(palette.get(i));
		}
		for (int value : new int[] {width, height, -1, 0, 0, width, height, 1}) {
			// The -1 marks the single byte holding the palette size without index 0. Every other
			// value goes out as two big-endian bytes.
			if (value == -1) {
				out.write(palette.size() - 1);
			} else {
				out.write(value >> 8);
				out.write(value);
			}
		}
		return out.toByteArray();
	}

	/** A component of content type whose mask is sprite group 0 (a full square of side). */
	static CachedItem masked(int contentType, int side, byte[]... moreSprites) {
		int[] square = new int[side * side];
		java.util.Arrays.fill(square, WHITE);
		byte[][][] groups = new byte[1 + moreSprites.length][][];
		// Group 0 is the mask sprite that spriteId 0 names. Any extra sprites follow in groups 1,
		// 2 and on.
		groups[0] = new byte[][] {sprite(side, side, square)};
		for (int i = 0; i < moreSprites.length; i++) {
			groups[1 + i] = new byte[][] {moreSprites[i]};
		}
		NodeLinker.sharedStore = new ItemCache(new UiWidgetTest.Groups(), null, new UiWidgetTest.Groups(groups), null, null);
		CachedItem item = new CachedItem();
		item.contentType = contentType * WorldPlayerSyncTest.inv(354780731);
		item.spriteId = 0;
		return item;
	}

	static int[] raster(int side) {
		int[] pixels = new int[side * side];
		Rasterizer.setRasterBuffer(pixels, side, side, null);
		Rasterizer.setClip(0, 0, side, side);
		return pixels;
	}

	@Test
	void theMinimapShowsTheBuiltScenesGroundAroundThePlayerAndTheNpcsDots() {
		Actor view = new Actor(0, 104, 104, 4, DirectionMode.DEFAULT);
		MapUtil2.sceneData = view;
		Scenes.current = view;
		// Underlay 1 (file 0 of config group 1) green, on tile (20, 30) of region 50_50 alone.
		EventSink.archive = new UiWidgetTest.Groups(new byte[0][], new byte[][] {{1, 0x20, (byte) 0xa0, 0x20, 0}});
		EventSink.cache = new BoundedCache(64);
		ColorTable.buildGammaPalette(0.8);
		LoadRequest load = new LoadRequest(null, new WorldRegionTest.Maps(new String[] {"m50_50"},
				new byte[][] {WorldRegionTest.terrain(new int[][] {{0, 20, 30, 82, 0}})}), view, ConfigFactory.create(true));
		load.regionX = 406;
		load.regionY = 406;
		load.originX = 3200;
		load.originY = 3200;
		load.run();
		ClientCache.minimapSprite = new RgbSprite(512, 512);
		client.finishLoad(load);

		// The local player stands on that tile (the frame's followLocalPlayer centres the minimap
		// on it), an npc three tiles east and one north; the camera faces north.
		Players.local = new SceneObject(1);
		Players.local.setPosition(20, 30, 0);
		client.followLocalPlayer();
		LocalObject npc = new LocalObject();
		npc.setPosition(23, 31, 0);
		NodeTable.putEntry(view.npcs, npc, 9);
		Alignment.pool = new RgbSprite[] {new RgbSprite(new int[] {YELLOW, YELLOW, YELLOW, YELLOW}, 2, 2),
				new RgbSprite(new int[] {WHITE, WHITE, WHITE, WHITE}, 2, 2)};
		client.cameraAngle = 0;

		int[] pixels = raster(60);
		// The 40-pixel component at (10, 10) in the 60-pixel raster is centred on (30, 30): 10 +
		// 40 / 2 = 30.
		ModelBuilder.drawMinimap(masked(1338, 40), 10, 10, 0, (byte) -16);
		// 4 pixels to a tile: the player's tile covers 28..31 both ways around the centre (30, 30),
		// in the colour the map loader gave it; the tile east of it has no ground.
		int ground = view.sceneTiles.tileGrid[0][20][30].paint.rgb;
		assertNotEquals(0, ground);
		// The underlay was given as 0x20a020 and the gamma palette changes the exact value, so
		// only the dominance of green is checked.
		assertTrue((ground >> 8 & 255) > (ground >> 16 & 255) && (ground >> 8 & 255) > (ground & 255), Integer.toHexString(ground));
		assertEquals(ground, pixels[28 + 28 * 60]);
		assertEquals(ground, pixels[31 + 31 * 60]);
		// (33, 30) falls in the tile east of the player's, which the terrain gave no ground.
		assertEquals(0, pixels[33 + 30 * 60]);
		// The player's dot at the centre, the npc's 12 pixels right and 4 up.
		assertEquals(WHITE, pixels[30 + 30 * 60]);
		assertEquals(YELLOW, pixels[42 + 26 * 60]);
	}

	@Test
	void theCompassDrawsTheLoadedSpriteTurnedWithTheCamera() {
		// The compass sprite: red above its middle row (25 of 51), white below.
		int[] compass = new int[51 * 51];
		for (int i = 0; i < compass.length; i++) {
			// Rows 0 to 24 are red and rows 25 to 50 white, so row 25 is the first white one.
			compass[i] = i / 51 < 25 ? RED : WHITE;
		}
		CachedItem item = masked(1339, 50, sprite(51, 51, compass));
		// The compass sprite was passed as the first extra sprite, so it is file 0 of group 1.
		SpriteHolder.primaryAsset = ArchiveLoader.loadSprite(NodeLinker.sharedStore.indexArchive, 1, 0, -1019010004);

		int[] pixels = raster(50);
		client.cameraAngle = 0;
		Vector3.drawMaskedSprite(item, 0, 0, 0, -1443455720);
		// (25, 10) lies above the sprite's middle row and (25, 40) below it.
		assertEquals(RED, pixels[25 + 10 * 50]);
		assertEquals(WHITE, pixels[25 + 40 * 50]);

		// Half a turn of the camera turns it upside down.
		client.cameraAngle = 1024 * WorldPlayerSyncTest.inv(-2012695269);
		Vector3.drawMaskedSprite(item, 0, 0, 0, -1443455720);
		assertEquals(WHITE, pixels[25 + 10 * 50]);
		assertEquals(RED, pixels[25 + 40 * 50]);
	}
}
