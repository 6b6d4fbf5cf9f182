import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The scene moves and is textured: figures' animations and poses stepped each game cycle
 * (client.stepFigures), a projectile from the zone packet in the scene's units, a textured face
 * drawn from the texture cache's pixels, and the frame's step (client.cycleDelta) by which spot
 * animations and animated textures move on. The data is served as the client reads it: frames
 * (archive 0) of a skeleton (archive 1), sequences, npcs and spot animations of the config
 * archive, models, texture definitions and their sprites.
 */
class WorldAnimationTest {

	/**
	 * The local player's index, which is also the slot used in view.objects.
	 */
	static final int LOCAL = 5;

	Actor view;
	/**
	 * Statics in a fixed order, which tearDown restores by position. Both lists must change
	 * together.
	 */
	Object[] saved;

	/** A sprite set of one frame of rgb pixels (0 transparent), in the layout SpriteDecoder reads. */
	static byte[] sprite(int[] pixels, int width, int height) {
		// Palette index 0 is reserved for transparent. Pixel value 0 maps to index 0, so a black
		// pixel cannot be drawn.
		java.util.List<Integer> palette = new java.util.ArrayList<>();
		palette.add(0);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0);
		for (int p : pixels) {
			if (!palette.contains(p)) {
				palette.add(p);
			}
			// Indices and the colour count are single bytes, so a sprite may hold at most 255
			// colours besides 0.
			out.write(palette.indexOf(p));
		}
		for (int i = 1; i < palette.size(); i++) {
			write(out, 3, palette.get(i));
		}
		write(out, 2, width);
		write(out, 2, height);
		out.write(palette.size() - 1);
		write(out, 2, 0);
		write(out, 2, 0);
		write(out, 2, width);
		write(out, 2, height);
		write(out, 2, 1);
		return out.toByteArray();
	}

	static void write(ByteArrayOutputStream out, int bytes, int value) {
		for (int i = bytes - 1; i >= 0; i--) {
			// Big-endian in the given number of bytes. For example, write(out, 3, 0x110000) writes
			// 0x11 0x00 0x00.
			out.write(value >> i * 8);
		}
	}

	/**
	 * A model of one face over three vertices, in the layout ModelData reads: colour 100, the third
	 * vertex on label 1, the face's texture given (-1 for none).
	 */
	static byte[] model(int[][] vertices, int texture) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		write(out, 2, 3);
		write(out, 2, 1);
		for (int[] v : vertices) {
			write(out, 2, v[0]);
			write(out, 2, v[1]);
			write(out, 2, v[2]);
		}
		write(out, 2, 0);
		write(out, 2, 1);
		write(out, 2, 2);
		write(out, 2, 100);
		out.write(0);
		out.write(0);
		out.write(0);
		out.write(0);
		out.write(1);
		write(out, 2, texture);
		return out.toByteArray();
	}

	/** A frame of skeleton 0: label 1 (entry 1, a translation) moved x along x. */
	static byte[] frame(int x) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		write(out, 2, 0);
		out.write(2);
		out.write(0);
		// A zero move writes a flag of 0 and no value.
		out.write(x == 0 ? 0 : 1);
		if (x != 0) {
			write(out, 4, x);
		}
		return out.toByteArray();
	}

	/** A sequence of frames of group 0 (opcode 1: durations, frame ids, groups), no frame step. */
	static byte[] sequence(int[] frames, int[] durations) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(1);
		write(out, 2, frames.length);
		// Durations come before frame ids, and every frame is in group 0.
		for (int d : durations) write(out, 2, d);
		for (int f : frames) write(out, 2, f);
		for (int f : frames) write(out, 2, 0);
		out.write(0);
		return out.toByteArray();
	}

	/** A texture definition: its sprite group, average colour, flag, direction and speed. */
	static byte[] texture(int sprite, int direction, int speed) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		write(out, 4, sprite);
		write(out, 4, 0);
		out.write(0);
		out.write(direction);
		out.write(speed);
		return out.toByteArray();
	}

	/**
	 * Four quarters of a 64 by 64 texture: 0x110000 top left, 0x002200 top right, 0x000033
	 * bottom left, 0x444444 bottom right.
	 */
	static int[] quarters() {
		int[] pixels = new int[64 * 64];
		for (int y = 0; y < 64; y++) {
			for (int x = 0; x < 64; x++) {
				pixels[x + y * 64] = y < 32 ? (x < 32 ? 0x110000 : 0x002200) : (x < 32 ? 0x000033 : 0x444444);
			}
		}
		return pixels;
	}

	/** The texture cache over texture 0 (quarters, still) and texture 1 (quarters, rows moving). */
	static TextureCache textures() {
		byte[] quarters = sprite(quarters(), 64, 64);
		// Texture 1's direction 2 and speed 1 make its rows move, while texture 0 stays still.
		return new TextureCache(new UiWidgetTest.Groups(new byte[][] {texture(0, 0, 0), texture(1, 2, 1)}),
				new UiWidgetTest.Groups(new byte[][] {quarters}, new byte[][] {quarters}), 20, 1.0, 128);
	}

	@BeforeEach
	void setUp() {
		saved = new Object[] {SplineKnot.clientHandle, MathUtil.archiveSource, ActionType.handler, MathUtil.sequenceCache,
				MathUtil.skeletonCache, ObjectDef.definitionArchive, ObjectDef.modelArchive, ObjectDef.cacheTable,
				ObjectDefinition.definitionArchive, ObjectDefinition.modelArchive, client.localPlayerIndex, client.actors,
				MapUtil2.sceneData, Scenes.current, ColorTable.context.scene, client.connection.inBuffer, ZoneX.base, ZoneY.base,
				Players.local, client.gameState, client.rootInterface, client.viewportWidth, client.viewportHeight, LoginState.username};
		UiTestSupport.install();
		if (ClientContext.slotReader == null) {
			ClientContext.slotReader = new ClientUtil(CipherMode.DEFAULT);
		}
		// The config archive: npc 2 (model 0, idle pose sequence 1), sequences 0 (frames 1 and 2
		// for 2 and 3 cycles) and 1 (frames 0 and 1 for 4 each), spot animation 0 (model 0,
		// sequence 0) and 1 (model 0).
		byte[][][] config = new byte[14][][];
		config[9] = new byte[][] {null, null, {1, 1, 0, 0, 12, 1, 13, 0, 1, 0}};
		config[12] = new byte[][] {sequence(new int[] {1, 2}, new int[] {2, 3}), sequence(new int[] {0, 1}, new int[] {4, 4})};
		config[13] = new byte[][] {{1, 0, 0, 2, 0, 0, 0}, {1, 0, 0, 0}};
		UiWidgetTest.Groups configArchive = new UiWidgetTest.Groups(config);
		UiWidgetTest.Groups models = new UiWidgetTest.Groups(new byte[][] {model(new int[][] {{0, 0, 0}, {100, 0, 0}, {0, -100, 0}}, -1)});
		SplineKnot.clientHandle = configArchive;
		ObjectDef.definitionArchive = configArchive;
		ObjectDefinition.definitionArchive = configArchive;
		ObjectDef.modelArchive = models;
		ObjectDefinition.modelArchive = models;
		// Skeleton 0: entry 0 the origin of label 1, entry 1 a translation of label 1; its frames
		// 0, 1 and 2 move label 1 by 0, 10 and 20.
		MathUtil.archiveSource = new UiWidgetTest.Groups(new byte[][] {frame(0), frame(10), frame(20)});
		ActionType.handler = new UiWidgetTest.Groups(new byte[][] {{2, 0, 1, 1, 1, 1, 1}});
		MathUtil.sequenceCache = new LruCache(64);
		MathUtil.skeletonCache = new LruCache(100);
		ObjectDef.cacheTable = new LruCache(64);
		ObjectDefinition.definitionCache.clear();
		ObjectDefinition.modelCache.clear();
		client.localPlayerIndex = LOCAL * WorldPlayerSyncTest.inv(-968136727);
		client.actors = new SplineExtrapolator();
		view = client.actors.createSelectedView(104, 104, 4, 0);
		// The scene, npc lookups and drawing all share this single view.
		MapUtil2.sceneData = view;
		Scenes.current = view;
		view.baseX = 3200 * WorldPlayerSyncTest.inv(-1803587969);
		view.baseY = 3200 * WorldPlayerSyncTest.inv(1957453421);
	}

	@AfterEach
	void tearDown() {
		SplineKnot.clientHandle = (Archive) saved[0];
		MathUtil.archiveSource = (Archive) saved[1];
		ActionType.handler = (Archive) saved[2];
		MathUtil.sequenceCache = (LruCache) saved[3];
		MathUtil.skeletonCache = (LruCache) saved[4];
		ObjectDef.definitionArchive = (Archive) saved[5];
		ObjectDef.modelArchive = (Archive) saved[6];
		ObjectDef.cacheTable = (LruCache) saved[7];
		// Restored before the caches are cleared, so nothing is reloaded from this test's
		// archives.
		ObjectDefinition.definitionArchive = (Archive) saved[8];
		ObjectDefinition.modelArchive = (Archive) saved[9];
		ObjectDefinition.definitionCache.clear();
		ObjectDefinition.modelCache.clear();
		client.localPlayerIndex = (Integer) saved[10];
		client.actors = (SplineExtrapolator) saved[11];
		MapUtil2.sceneData = (Actor) saved[12];
		Scenes.current = (Actor) saved[13];
		ColorTable.context.scene = (TextureSource) saved[14];
		client.connection.inBuffer = (OutputBuffer) saved[15];
		ZoneX.base = (Integer) saved[16];
		ZoneY.base = (Integer) saved[17];
		Players.local = (SceneObject) saved[18];
		client.gameState = (Integer) saved[19];
		client.rootInterface = (Integer) saved[20];
		client.viewportWidth = (Integer) saved[21];
		client.viewportHeight = (Integer) saved[22];
		LoginState.username = (String) saved[23];
		// Clears the projectile the projectile test adds.
		client.projectiles.clear();
	}

	/** A zone packet as the connection hands it on: its payload in the connection's buffer. */
	static void zonePacket(int id, WorldPlayerSyncTest.Bits payload) {
		client.connection.inBuffer = payload.buffer();
		client.handlePacket(id, payload.length(), client.connection.inBuffer);
	}

	/** Game cycles as client.doCycle counts them, each with the figures' step. */
	static void cycles(int n) {
		for (int i = 0; i < n; i++) {
			client.cycle += -616212187;
			// The figures' step runs once for each cycle added.
			client.stepFigures();
		}
	}

	/** The x of the labelled vertex of the npc's model as the scene draws it now. */
	static int drawnX(LocalObject npc) {
		return npc.resolveAnimation(0).vertexX[2];
	}

	@Test
	void anNpcsAnimationAndIdlePosePlayTheirFramesInTurn() {
		SceneObject local = new SceneObject(LOCAL);
		local.setPosition(50, 50, 0);
		NodeTable.putEntry(view.objects, local, LOCAL);
		// The npc update adds npc 9 (definition 2) with its block: 0x1, sequence 0 after 1 cycle.
		WorldPlayerSyncTest.Bits bits = new WorldPlayerSyncTest.Bits().align();
		WorldNpcSyncTest.add(WorldNpcSyncTest.count(bits, 1), 9, 3, 0, 5, 2, 1).align();
		bits.bytes(0x01, 0, 0, 1);
		client.connection.packetLength = bits.length() * WorldPlayerSyncTest.inv(745654293);
		client.handlePacket(client.NPC_UPDATE, bits.length(), bits.buffer());
		LocalObject npc = (LocalObject) NodeTable.lookup(view.npcs, 9);
		assertEquals(0, npc.sequence.getId(0));
		assertEquals(1, npc.targetId * 1817974403);

		// The first cycle puts it in its idle pose (sequence 1) and counts the delay off.
		cycles(1);
		assertEquals(1, npc.animationState.getId(0));
		assertEquals(0, npc.sequence.getSubFrame(0));
		// Then the animation's frames each last their cycles: frame 0 (file 1) for 2, frame 1
		// (file 2) for 3, as the pose's frame 0 (file 0) and frame 1 (file 1) last 4 each.
		cycles(2);
		assertEquals(1, npc.sequence.getFrame((byte) 0));
		assertEquals(0, npc.animationState.getFrame((byte) 0));
		// 20 is the animation's file 2 (20) plus the pose's file 0 (0).
		assertEquals(20, drawnX(npc));
		cycles(1);
		assertEquals(1, npc.animationState.getFrame((byte) 0));
		// 30 is the animation's file 2 (20) plus the pose's file 1 (10).
		assertEquals(30, drawnX(npc));
		// Past its last frame the animation ends; the pose plays on, over again.
		cycles(2);
		assertFalse(npc.sequence.hasAnimation(0));
		assertEquals(1, npc.animationState.getFrame((byte) 0));
		// Only the pose is left: file 1 gives 10.
		assertEquals(10, drawnX(npc));
		cycles(2);
		assertEquals(0, npc.animationState.getFrame((byte) 0));
		assertEquals(1, npc.animationState.getId(0));
		assertEquals(0, drawnX(npc));
		// The pose's frame 0 lasts 4 cycles, so its frame 1 comes back.
		cycles(4);
		assertEquals(1, npc.animationState.getFrame((byte) 0));
	}

	@Test
	void aProjectileFliesInTheScenesFineUnits() {
		zonePacket(client.ZONE_BASE, new WorldPlayerSyncTest.Bits().bytes(16, 24));
		// Spot animation 1 from tile (3, 5) of the zone to world tile (3230, 3240), 40 above the
		// ground at both ends, level, from now for 40 cycles.
		int target = 3230 << 14 | 3240;
		zonePacket(client.ZONE_PACKETS[0], new WorldPlayerSyncTest.Bits().bytes(0, 1, 0, 128 - 40, 0, 0, 0, 128 - 40, 0, 0,
				target >> 16 & 255, target >>> 24, target & 255, target >> 8 & 255, 0, 128, 0, 128, 0, 40, 0, 0x35));
		Projectile projectile = (Projectile) client.projectiles.getFirst();
		// Half way: half way between the middles of tiles (19, 29) and (30, 40) of the scene.
		int now = client.cycle * -1422845267;
		// Moves 20 of the 40 cycles on. The finally block puts the cycle back for the next tests.
		client.cycle += 20 * -616212187;
		try {
			StaticObjects.add(view, (byte) 0);
			// Tile 19's middle is 2432 + 64 = 2496. Half of 11 tiles is 704, giving 3200.
			assertEquals((19 << 7) + 64 + (11 << 7) / 2, (int) projectile.x);
			assertEquals((29 << 7) + 64 + (11 << 7) / 2, (int) projectile.y);
			assertEquals(-40, (int) projectile.z);
			// The projectile is placed on the tile under its current position.
			assertSame(projectile, view.sceneTiles.tileGrid[0][(int) projectile.x >> 7][(int) projectile.y >> 7].objects[0].renderable);
		} finally {
			client.cycle = now * WorldPlayerSyncTest.inv(-1422845267);
		}
	}

	/** Draws the model into a canvas 120 wide and high, its origin 1024 in front of the centre. */
	static int[] draw(Cursor model) {
		int[] pixels = new int[120 * 120];
		Rasterizer.setRasterBuffer(pixels, 120, 120, null);
		Rasterizer.resetClip();
		ColorTable.resetClip();
		// The projection centre is the canvas middle, 60,60.
		ColorTable.drawRowAt(60, 60);
		model.render(0, 0, 0, 0, 0, 0, 1024);
		return pixels;
	}

	@Test
	void aTexturedFaceShowsItsTexturesPixels() {
		ColorTable.context.scene = textures();
		// A face from (-100, -100) across to (100, -100) and down to (-100, 100): the texture's
		// width along its first edge and its height along its second. At depth 1024 and scale 512
		// the corners are at (10, 10), (110, 10) and (10, 110).
		Cursor model = new ModelData(model(new int[][] {{-100, -100, 0}, {100, -100, 0}, {-100, 100, 0}}, 0)).light(64, 850, -30, -50, -30);
		int[] pixels = draw(model);
		assertEquals(0x110000, pixels[20 + 20 * 120]);
		assertEquals(0x002200, pixels[85 + 15 * 120]);
		assertEquals(0x000033, pixels[15 + 85 * 120]);
		// 80 + 80 = 160 lies past the hypotenuse x + y = 120, outside the face.
		assertEquals(0, pixels[80 + 80 * 120]);
		// A texture whose sprite is not there leaves the face's colour.
		byte[] quarters = sprite(quarters(), 64, 64);
		// Texture 0 names sprite group 7, which the sprite archive does not hold.
		ColorTable.context.scene = new TextureCache(new UiWidgetTest.Groups(new byte[][] {texture(7, 0, 0)}),
				new UiWidgetTest.Groups(new byte[][] {quarters}, new byte[][] {quarters}), 20, 1.0, 128);
		// The palette must be built before the expected colour is looked up.
		ColorTable.buildGammaPalette(0.8);
		assertEquals(ColorTable.colorLookup[model.faceColors1[0]], draw(model)[20 + 20 * 120] & 0xffffff);
		assertNotEquals(0, ColorTable.colorLookup[model.faceColors1[0]]);
	}

	@Test
	void aTexturedOverlaysTilesShowItsTexturesPixels() {
		ColorTable.context.scene = textures();
		// Overlay 0 names texture 0 (opcode 2) and lies on plane 0 of the region at (20, 20).
		LruCache overlays = EntryTable.cache;
		EntryTable.cache = new LruCache(64);
		EntryTable overlay = new EntryTable();
		EntryTable.decodeStream(overlay, new PacketBuffer(new byte[] {2, 0, 0}), 0, 0);
		EntryTable.cache.put(overlay, 0);
		ByteArrayOutputStream terrain = new ByteArrayOutputStream();
		for (int i = 0; i < 4 * 64 * 64; i++) {
			// Only plane 0's 4096 tiles get the overlay. The other planes get a single zero byte
			// each.
			terrain.writeBytes(i < 64 * 64 ? new byte[] {2, 0, 1, 1, 10} : new byte[1]);
		}
		try {
			MapUtil.allocateRegionArrays();
			MapUtil.loadRegionTiles(view, terrain.toByteArray(), 20, 20, 0, 0);
			MapUtil.shadeRegion(view);
			int[] pixels = new int[200 * 150];
			Rasterizer.setRasterBuffer(pixels, 200, 150, null);
			Rasterizer.setClip(0, 40, 200, 150);
			ColorTable.resetClip();
			view.sceneTiles.draw(52 * 128, -1200, 40 * 128 - 700, 300, 0, 0, 0, 0, false);
			// Below the horizon every pixel is one of the texture's.
			assertEquals(java.util.Set.of(0x110000, 0x002200, 0x000033, 0x444444),
					java.util.Arrays.stream(pixels, 40 * 200, 150 * 200).boxed().collect(java.util.stream.Collectors.toSet()));
		} finally {
			EntryTable.cache = overlays;
		}
	}

	@Test
	void eachFrameMovesSpotAnimationsAndAnimatedTexturesOnByTheCyclesSinceTheLast() {
		LoginState.username = "me";
		WorldRasterTest.place(0, 3222, 3218);
		client.gameState = 30 * WorldPlayerSyncTest.inv(1412765109);
		client.rootInterface = -1 * WorldPlayerSyncTest.inv(1230015341);
		Rasterizer.setRasterBuffer(new int[200 * 150], 200, 150, null);
		client.viewportWidth = 200 * WorldPlayerSyncTest.inv(1357272997);
		client.viewportHeight = 150 * WorldPlayerSyncTest.inv(-1897988279);
		TextureCache textures = textures();
		ColorTable.context.scene = textures;
		ClientHolder.client.draw();
		// Texture 1 is in use, and spot animation 0 starts on tile (22, 20) of the scene.
		int[] before = textures.load(1).clone();
		zonePacket(client.ZONE_BASE, new WorldPlayerSyncTest.Bits().bytes(16, 16));
		int packed = 6 << 4 | 4;
		// (22, 20) = zone base (16, 16) + (6, 4). The packed 6 << 4 | 4 = 100 is sent as -100 &
		// 255 = 156.
		zonePacket(client.ZONE_PACKETS[4], new WorldPlayerSyncTest.Bits().bytes(-packed & 255, 0, 128, 0, 128, 128));
		SpotAnimation effect = (SpotAnimation) view.spotAnimations.first();
		assertEquals(0, effect.getAnimationFrame());

		// Two cycles, then a frame: frame 0 of the spot animation's sequence has lasted its 2, and
		// the texture (its sprite doubled to 128 by 128) has moved up two rows: row 63 shows the
		// bottom quarter.
		client.cycle += 2 * -616212187;
		ClientHolder.client.draw();
		// The draw counts the two cycles added since the last frame.
		assertEquals(2, client.cycleDelta * -2086128627);
		assertEquals(1, effect.getAnimationFrame());
		// Row 63 of 128 is source row 31, in the top-left quarter.
		assertEquals(0x110000, before[63 * 128]);
		// Two rows up, row 63 shows row 65, which is source row 32 in the bottom-left quarter.
		assertEquals(0x000033, textures.load(1)[63 * 128]);
		assertEquals(before[65 * 128], textures.load(1)[63 * 128]);
		// Three more: past its last frame it ends, and the frame drops it.
		client.cycle += 3 * -616212187;
		ClientHolder.client.draw();
		assertTrue(effect.finished());
		assertNull(view.spotAnimations.first());
	}

	/**
	 * A skeletal curve's cubic segment: its time runs as the cube of the segment's parameter u and
	 * its value as u, so at an eighth of the span the solve finds u = 0.5 and the value is 0.5.
	 */
	@Test
	void aCurvesCubicSegmentIsSolvedForItsTime() {
		FloatCurve curve = new FloatCurve();
		curve.gain = 0.0F;
		curve.endValueAlt = 1.0F;
		curve.slopeB = 1.0F;
		curve.scale = 1.0F;
		// The time runs as u cubed: 0.125 = 0.5³, and since the value runs as u it is also 0.5.
		assertEquals(0.5F, SplineMath.evaluateCubicSegment(curve, 0.125F), 1e-3F);
	}
}
