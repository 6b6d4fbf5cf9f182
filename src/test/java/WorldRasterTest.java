import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The software renderer: a model drawn into a sprite canvas the way item icons are made
 * (Rasterizer target, ColorTable clip and centre, Cursor.render), triangles clipped at the raster
 * borders, and sprites with transparent pixels; the game view's frame, which follows the local
 * player.
 */
class WorldRasterTest {

	@BeforeAll
	static void palette() {
		// colorLookup must be filled before any test draws a shaded face or reads a colour from
		// it, so the palette is built once for the whole class.
		ColorTable.buildGammaPalette(0.8);
	}

	/** A model of one flat face: a triangle around the origin, pointing down the screen. */
	static Cursor triangle(int hsl) {
		Cursor model = new Cursor();
		model.vertexCount = 3;
		model.vertexX = new int[] {-100, 100, 0};
		model.vertexY = new int[] {-100, -100, 100};
		model.vertexZ = new int[] {0, 0, 0};
		model.boundingRadius = 1;
		model.faceA = new int[] {0};
		model.faceB = new int[] {1};
		model.faceC = new int[] {2};
		model.faceColors1 = new int[] {hsl};
		model.faceColors2 = new int[] {hsl};
		// With -1 in the third colour list the face is expected to take one colour: the checks
		// compare pixels to colorLookup[hsl] exactly.
		model.faceColors3 = new int[] {-1};
		return model;
	}

	@Test
	void drawsAModelIntoASpriteCanvas() {
		// 20 << 10 | 5 << 7 | 64 = 20480 + 640 + 64 = 21184; each field stays within its bits (5 <
		// 8, 64 < 128).
		int hsl = 20 << 10 | 5 << 7 | 64;
		RgbSprite canvas = new RgbSprite(36, 32);
		Rasterizer.setRasterBuffer(canvas.pixels, 36, 32, null);
		Rasterizer.resetClip();
		ColorTable.resetClip();
		// The projection centre is the middle of the 36x32 canvas, and the pixel checks below are
		// counted from it.
		ColorTable.drawRowAt(18, 16);
		triangle(hsl).render(0, 0, 0, 0, 0, 0, 1024);
		int color = ColorTable.colorLookup[hsl];
		assertNotEquals(0, color);
		// 100 units at depth 1024 with a scale of 512 are 50 pixels: the face covers the middle.
		assertEquals(color, canvas.pixels[18 + 16 * 36]);
		assertEquals(color, canvas.pixels[18 + 1 * 36]);
		// Below the apex row the face is narrow; the corners stay empty.
		assertEquals(0, canvas.pixels[0 + 31 * 36]);
		assertEquals(0, canvas.pixels[35 + 31 * 36]);

		// A model behind the near plane is not drawn.
		Arrays.fill(canvas.pixels, 0);
		triangle(hsl).render(0, 0, 0, 0, 0, 0, 10);
		assertEquals(0, Arrays.stream(canvas.pixels).filter(p -> p != 0).count());
	}

	@Test
	void trianglesKeepToTheClip() {
		int[] pixels = new int[16 * 16];
		Rasterizer.setRasterBuffer(pixels, 16, 16, null);
		// Right and bottom are exclusive: the checks expect columns and rows 4 to 11 only.
		Rasterizer.setClip(4, 4, 12, 12);
		// Called after Rasterizer.setClip, as in every test here, so the triangle clip comes from
		// the new bounds.
		ColorTable.resetClip();
		// Far larger than the clip on every side, in clip coordinates.
		ColorTable.drawFlatTriangle(-50, 100, -50, -50, -50, 100, 0, 0, 0, 0xff0000);
		for (int y = 0; y < 16; y++) {
			for (int x = 0; x < 16; x++) {
				boolean inside = x >= 4 && x < 12 && y >= 4 && y < 12;
				assertEquals(inside ? 0xff0000 : 0, pixels[x + y * 16], x + "," + y);
			}
		}
		// A shaded triangle hanging over the clip's right and bottom edges.
		Arrays.fill(pixels, 0);
		int hsl = 10 << 10 | 7 << 7 | 40;
		ColorTable.drawTriangle(2, 30, 2, 2, 2, 30, 0, 0, 0, hsl, hsl, hsl);
		// Only the low 24 bits are compared; the top byte of a shaded pixel is not asserted.
		assertEquals(ColorTable.colorLookup[hsl], pixels[11 + 11 * 16] & 0xffffff);
		// (12, 11) and (11, 12) lie one past the exclusive right and bottom edges.
		assertEquals(0, pixels[12 + 11 * 16]);
		assertEquals(0, pixels[11 + 12 * 16]);
		// Coordinates count from the clip's corner (4, 4), so the triangle's corner lands on
		// raster (6, 6) and (5, 5) stays outside it.
		assertEquals(0, pixels[5 + 5 * 16]);
	}

	@Test
	void spritesSkipTransparentPixelsAndClip() {
		int[] pixels = new int[8 * 8];
		Arrays.fill(pixels, 0x123456);
		Rasterizer.setRasterBuffer(pixels, 8, 8, null);
		RgbSprite sprite = new RgbSprite(3, 3);
		Arrays.fill(sprite.pixels, 0xabcdef);
		// Index 4 is the centre of the 3x3 sprite; a zero pixel is skipped, so at (-1, -1) raster
		// (0, 0) keeps its background.
		sprite.pixels[4] = 0;
		// Hanging over the top-left corner: only its bottom-right 2x2 is on the raster.
		sprite.drawAt(-1, -1);
		assertEquals(0xabcdef, pixels[1 + 0 * 8]);
		assertEquals(0xabcdef, pixels[0 + 1 * 8]);
		assertEquals(0x123456, pixels[0 + 0 * 8]);
		assertEquals(0x123456, pixels[2 + 2 * 8]);
		// Its frame offset moves it, and the far corner clips too.
		sprite.xOffset = 1;
		// With the offset the sprite spans x 6 to 8 and y 5 to 7; column 8 is off the raster and
		// the transparent centre lands on (7, 6).
		sprite.drawAt(5, 5);
		assertEquals(0xabcdef, pixels[7 + 7 * 8]);
		assertEquals(0x123456, pixels[5 + 5 * 8]);
		assertEquals(0x123456, pixels[7 + 6 * 8]);
	}

	@Test
	void drawsTheGroundOfAShadedRegionInsideTheViewport() {
		Actor view = new Actor(0, 104, 104, 4, DirectionMode.DEFAULT);
		MapUtil.allocateRegionArrays();
		EventSink grass = new EventSink();
		grass.rgb = 0x40a040;
		EventSink.postDecode(grass, (short) 0);
		// Key 0 is the entry the terrain's underlay 1 must find for the ground to get a colour.
		EventSink.cache.store(grass, 0L);
		// Underlay 1 and height 10 on every tile of plane 0 of the region at (20, 20).
		java.io.ByteArrayOutputStream terrain = new java.io.ByteArrayOutputStream();
		for (int i = 0; i < 4 * 64 * 64; i++) {
			if (i < 64 * 64) {
				// 82 names underlay 1 (84 is underlay 3 in the region tests); opcode 1 takes one
				// height byte and ends the tile, so no 0 follows it.
				terrain.write(82);
				terrain.write(1);
				terrain.write(10);
			} else {
				// One 0 per tile on planes 1 to 3: tiles with no data.
				terrain.write(0);
			}
		}
		// The region fills view tiles 20 to 83 on both axes.
		MapUtil.loadRegionTiles(view, terrain.toByteArray(), 20, 20, 0, 0);
		MapUtil.shadeRegion(view);

		int[] pixels = new int[200 * 150];
		Rasterizer.setRasterBuffer(pixels, 200, 150, null);
		Rasterizer.setClip(10, 10, 190, 140);
		ColorTable.resetClip();
		// From 1400 units behind and above tile (52, 40), looking north and down.
		view.sceneTiles.draw(52 * 128, -1200, 40 * 128 - 700, 300, 0, 0, 0, 0, false);
		assertNotEquals(0, pixels[100 + 75 * 200]);
		// (11, 139) is the clip's inner bottom-left corner; (5, 75) and (100, 145) below lie
		// outside the clip.
		assertNotEquals(0, pixels[11 + 139 * 200]);
		assertEquals(0, pixels[5 + 75 * 200]);
		assertEquals(0, pixels[100 + 145 * 200]);

		// Turned to look away from the region: tiles behind the camera are left out.
		Arrays.fill(pixels, 0);
		// Yaw 1024 is half of the 2048-unit turn; from tile 10, south of the region's tiles 20 to
		// 83, the camera faces away from all of them.
		view.sceneTiles.draw(52 * 128, -1200, 10 * 128, 300, 1024, 0, 0, 0, false);
		assertEquals(0, Arrays.stream(pixels).filter(p -> p != 0).count());
	}

	// -- the game view and the local player

	static final int LOCAL = 5;
	Object[] kept;
	Actor world;

	@BeforeEach
	void keep() {
		// The order here must match the indices and casts in restore; a field added to one must be
		// added to the other at the same place.
		kept = new Object[] {client.localPlayerIndex, client.actors, MapUtil2.sceneData, Scenes.current, Players.local,
				ColorTable.context.scene, client.viewportWidth, client.viewportHeight, LoginState.username,
				client.fixedCamera, ArchiveDecoder.baseStep, PathFinder.sessionCount, client.cameraPitch, client.cameraAngle};
		// These are created only when absent and are not restored, so every test shares them.
		if (ClientHolder.client == null) {
			ClientHolder.client = new client();
		}
		if (client.callbacks == null) {
			client.callbacks = new net.runelite.api.hooks.PrintingCallbacks();
		}
		if (ClientContext.slotReader == null) {
			ClientContext.slotReader = new ClientUtil(CipherMode.DEFAULT);
		}
		if (ReflectionTables.fallbackHolder == null) {
			// The preferences, which the client reads at its start and the frame reads for roofs.
			ReflectionTables.fallbackHolder = new Holder();
		}
		LoginState.username = "me";
		client.localPlayerIndex = LOCAL * WorldPlayerSyncTest.inv(-968136727);
		client.actors = new SplineExtrapolator();
		world = client.actors.createSelectedView(104, 104, 4, 0);
		MapUtil2.sceneData = world;
		Scenes.current = world;
		// With base 3200, place(…, 3222, 3218) puts the player on view tile (22, 18), whose centre
		// is 22 * 128 + 64 = 2880.
		world.baseX = 3200 * WorldPlayerSyncTest.inv(-1803587969);
		world.baseY = 3200 * WorldPlayerSyncTest.inv(1957453421);
	}

	@AfterEach
	void restore() {
		client.localPlayerIndex = (Integer) kept[0];
		client.actors = (SplineExtrapolator) kept[1];
		MapUtil2.sceneData = (Actor) kept[2];
		Scenes.current = (Actor) kept[3];
		Players.local = (SceneObject) kept[4];
		ColorTable.context.scene = (TextureSource) kept[5];
		client.viewportWidth = (Integer) kept[6];
		client.viewportHeight = (Integer) kept[7];
		LoginState.username = (String) kept[8];
		client.fixedCamera = (Boolean) kept[9];
		ArchiveDecoder.baseStep = (Integer) kept[10];
		PathFinder.sessionCount = (Integer) kept[11];
		client.cameraPitch = (Integer) kept[12];
		client.cameraAngle = (Integer) kept[13];
	}

	/** The server's placement of the local player at (x, y) on plane, every other index idle. */
	static void place(int plane, int x, int y) {
		WorldPlayerSyncTest.Bits bits = new WorldPlayerSyncTest.Bits().bits(30, plane << 28 | x << 14 | y);
		// Every other index from 1 to 2047 gets 18 zero bits.
		for (int i = 1; i < 2048; i++) {
			if (i != LOCAL) {
				bits.bits(18, 0);
			}
		}
		bits.align();
		client.handlePacket(client.PLAYER_PLACEMENT, bits.length(), bits.buffer());
	}

	/** A player update that moves the local player by a 30-bit delta; the others are skipped. */
	static void jump(int plane, int dx, int dy, int... block) {
		WorldPlayerSyncTest.Bits bits = new WorldPlayerSyncTest.Bits().bits(1, 1).bits(1, block.length > 0 ? 1 : 0)
				.bits(2, 3).bits(1, 1).bits(30, plane << 28 | (dx & 0x3fff) << 14 | dy & 0x3fff).align();
		// The block bytes follow only after the other 2046 players' bits and an alignment to a
		// byte.
		WorldPlayerSyncTest.skip(bits, 2046).bytes(block).align();
		client.handlePacket(client.PLAYER_UPDATE, bits.length(), bits.buffer());
	}

	static void frame() {
		Rasterizer.setRasterBuffer(new int[200 * 150], 200, 150, null);
		client.viewportWidth = 200 * WorldPlayerSyncTest.inv(1357272997);
		client.viewportHeight = 150 * WorldPlayerSyncTest.inv(-1897988279);
		ColorTable.context.scene = new TextureCache(new UiWidgetTest.Groups(), null, 20, 0.8, 128);
		Rect.renderFrame(0, 0, 200, 150, 0);
	}

	@Test
	void eachFrameOfTheGameViewFollowsTheLocalPlayer() {
		place(1, 3222, 3218);
		frame();
		// The scene is drawn on the player's plane, centred on it (the walk centre of the scene
		// draw and the minimap read playerX/playerY), and the camera looks at it: from the south,
		// at yaw 0.
		assertEquals(1, Planes.findPath(0));
		// (22 << 7) + 64 = 2880, the centre of tile 22; the y values are likewise tile 18's
		// centre.
		assertEquals((22 << 7) + 64, client.playerX * 211847097);
		assertEquals((18 << 7) + 64, client.playerY * -1810547151);
		assertEquals((22 << 7) + 64, GameState.focusX * 27881281);
		assertEquals((18 << 7) + 64, PlayerWorldOfflineLastComparator.focusY * -192942121);
		assertEquals((22 << 7) + 64, HealthBarDefinition.frameCounter * -915910047);
		// The camera is south of the player, so its ground z is below the player's.
		assertTrue(HttpRequest.trackedValue * -525624951 < (18 << 7) + 64);

		// Teleported (movement type 127) ten tiles east, five north and a plane up: the next
		// frame is there.
		jump(1, 10, 5, 0x02, 0x20, 127);
		assertEquals((32 << 7) + 64, Players.local.tileX * 303437413);
		// tileX changed with the packet; playerX and the focus move only once a frame runs.
		frame();
		assertEquals(2, Planes.findPath(0));
		assertEquals((32 << 7) + 64, client.playerX * 211847097);
		// 18 + 5 = 23 and 22 + 10 = 32.
		assertEquals((23 << 7) + 64, client.playerY * -1810547151);
		assertEquals((32 << 7) + 64, GameState.focusX * 27881281);
		assertEquals((23 << 7) + 64, PlayerWorldOfflineLastComparator.focusY * -192942121);
	}

	@Test
	void theLocalPlayerOutsideTheInnerAreaIsPutOnItsNextTileNotWalked() {
		// Tile 95 is outside tiles 12 to 91: a jump of ten tiles west (not a teleport) places it.
		place(0, 3295, 3218);
		jump(0, -10, 0);
		// 95 - 10 = 85, set at once with no path.
		assertEquals((85 << 7) + 64, Players.local.tileX * 303437413);
		assertEquals(0, Players.local.pathLength * -986510815);
		// Inside, the same jump is walked: the player still stands on its tile.
		jump(0, -10, 0);
		assertEquals((85 << 7) + 64, Players.local.tileX * 303437413);
		// The second jump is walked: tile 75 is queued on the path while tileX stays 85.
		assertEquals(75, Players.local.pathX[0]);
	}

	@Test
	void eachFramePutsTheLocalPlayerIntoTheSceneOnceItHasALook() {
		place(0, 3222, 3218);
		frame();
		// The frame marks the tile of each figure it puts into the scene (tileCycles).
		assertNotEquals(client.markerId * 1067132621, world.tileCycles[22][18]);
		// The player update gives it its look (mask 0x40); the next frame puts it on its tile.
		WorldPlayerSyncTest.Bits bits = new WorldPlayerSyncTest.Bits().bits(1, 1).bits(1, 1).bits(2, 0).align();
		WorldPlayerSyncTest.skip(bits, 2046).bytes(WorldPlayerSyncTest.join(new int[] {0x40}, WorldPlayerSyncTest.appearance(0, -1, 0, 0, 0, 0, 0)));
		client.handlePacket(client.PLAYER_UPDATE, bits.length(), bits.buffer());
		frame();
		assertEquals(client.markerId * 1067132621, world.tileCycles[22][18]);
	}

	// -- the camera

	/** CAMERA_MODE: eased (1) or placed at once (0), with the easing's least step and rate. */
	static void cameraMode(int eased, int step, int rate) {
		// Step and rate each go as two bytes, high byte first.
		WorldPlayerSyncTest.Bits bits = new WorldPlayerSyncTest.Bits().bytes(eased, step >> 8, step & 255, rate >> 8, rate & 255);
		client.handlePacket(client.CAMERA_MODE, bits.length(), bits.buffer());
	}

	/** The camera the frame's scene draw took: x, z (ground plane), pitch and yaw. */
	static int[] camera() {
		return new int[] {HealthBarDefinition.frameCounter * -915910047, HttpRequest.trackedValue * -525624951,
				ObjectPool.freeCount * -2105622257, CameraState.counter * 2107040277};
	}

	@Test
	void theEasedCameraMovesEachFrameTowardWhereTheViewPlacesIt() {
		place(0, 3222, 3218);
		// A script turns the camera (op 5504: pitch 256, yaw 512); the frame places it at once.
		UiTestSupport.load(9801, UiTestSupport.script(0, 0, 0, 0, UiTestSupport.op(0, 256), UiTestSupport.op(0, 512),
				UiTestSupport.op(5504, 0), UiTestSupport.op(21, 0)));
		ScriptEvent turn = new ScriptEvent();
		turn.args = new Object[] {9801};
		Packet.initWorld(turn, (byte) 0);
		frame();
		int[] placed = camera();
		assertEquals(256, placed[2]);
		assertEquals(512, placed[3]);

		// Eased, at least 2 and a tenth of the distance left per frame. The player is teleported
		// ten tiles east: the view would put the camera 1280 further east, and each frame it
		// goes part of the way, keeping the script's pitch and yaw.
		cameraMode(1, 2, 100);
		jump(0, 10, 0, 0x02, 0x20, 127);
		frame();
		assertEquals(placed[0] + 1280, SceneOutputHelper.targetX * -149712381);
		int[] eased = camera();
		assertArrayEquals(new int[] {placed[0] + 1280 * 100 / 1000 + 2, placed[1], 256, 512}, eased);
		frame();
		// The second frame: (1280 - 130) * 100 / 1000 + 2 = 115 + 2 = 117 more, with integer
		// division.
		assertEquals(eased[0] + (placed[0] + 1280 - eased[0]) * 100 / 1000 + 2, camera()[0]);
		// What is left shrinks by at least a tenth plus 2 each frame, so 100 frames end exactly on
		// the target.
		for (int i = 0; i < 100; i++) {
			frame();
		}
		assertArrayEquals(new int[] {placed[0] + 1280, placed[1], 256, 512}, camera());
	}

	@Test
	void theArrowKeysHeldTurnTheCameraAndTiltItWithinItsBounds() {
		place(0, 3222, 3218);
		client.cameraAngle = 2040 * 2053872915;
		client.cameraPitch = 256 * 912461383;
		// Held keys are shared static state; the finally releases them even when an assertion
		// fails.
		try {
			// Left and up held for 30 cycles: the angle wraps past 2047, the pitch stops at 383.
			client.keyboard.held[96] = client.keyboard.held[98] = true;
			for (int i = 0; i < 30; i++) {
				client.turnCamera();
			}
			frame();
			// + binds tighter than &, so the whole sum is wrapped into 0 to 2047.
			assertEquals(2040 + 30 * client.CAMERA_TURN & 2047, camera()[3]);
			assertEquals(383, camera()[2]);
			// Down held long: the pitch stops at 128.
			client.keyboard.held[98] = false;
			client.keyboard.held[99] = true;
			for (int i = 0; i < 100; i++) {
				client.turnCamera();
			}
			assertEquals(128, client.cameraPitch * 33962871);
		} finally {
			java.util.Arrays.fill(client.keyboard.held, false);
		}
	}

	@Test
	void anEasingStepPastTheTargetEndsOnItAndThePlainCameraIsPlacedAtOnce() {
		place(0, 3232, 3218);
		frame();
		int[] placed = camera();
		// A least step longer than the way west ends on the target, not past it.
		cameraMode(1, 5000, 0);
		jump(0, -10, 0, 0x02, 0x20, 127);
		frame();
		assertArrayEquals(new int[] {placed[0] - 1280, placed[1]}, Arrays.copyOf(camera(), 2));
		// With no speed the eased camera stays where it is; placed at once again, it is there.
		cameraMode(1, 0, 0);
		jump(0, 10, 0, 0x02, 0x20, 127);
		frame();
		assertEquals(placed[0] - 1280, camera()[0]);
		cameraMode(0, 0, 0);
		frame();
		// The two jumps cancel, so the camera placed at once is back where it started.
		assertArrayEquals(placed, camera());
	}
}
