import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Values that one part of a job sets and another reads: the roof command and the map build, the
 * view's size (op 6203) and the layout pass, a continue (op 1121) and the waiting text, the
 * script switch (ops 3127 and 3128), a jingle and the song started during it, the camera's
 * distance and op 6201, the hint arrow packet, and the logout.
 */
class WorldValuesTest {

	/**
	 * Installed before each test, so each test's UI callbacks are recorded afresh.
	 */
	UiTestSupport.Recording callbacks;

	/** The packets the jobs send are queued on the game connection, its cipher seeded. */
	@BeforeEach
	void setUp() {
		callbacks = UiTestSupport.install();
		// Packets the scripts send go through the connection's cipher, so one is set before any
		// script runs. The queue starts empty so each test counts only its own packets.
		client.connection.cipher = new ScrambleStream(new int[4]);
		client.connection.packetQueue.clear();
	}

	@AfterEach
	void tearDown() {
		// Taken off again so that later tests find the connection as it was before.
		client.connection.cipher = null;
		client.connection.packetQueue.clear();
	}

	static Object[] op(int opcode, Object operand) {
		return UiTestSupport.op(opcode, operand);
	}

	/** Runs the instructions as script 9600 and gives the int stack's top values, bottom first. */
	static int[] run(Object[]... ops) {
		// Script 9600 is loaded afresh on every call, so one run never sees another's
		// instructions.
		UiTestSupport.load(9600, UiTestSupport.script(0, 0, 0, 0, ops));
		UiScriptTest.run(9600);
		// Cut to the current stack size. Index 0 is the value that was pushed first.
		return java.util.Arrays.copyOf(ScriptStack.intStack, UiTestSupport.intStackSize());
	}

	static OutputBuffer payload(int... bytes) {
		OutputBuffer in = new OutputBuffer(bytes.length + 8);
		for (int i = 0; i < bytes.length; i++) {
			// The cast keeps the low 8 bits. So 150 becomes -106, as on the wire.
			in.buffer[i] = (byte) bytes[i];
		}
		return in;
	}

	/** The map around zone (406, 406) from terrain of region (50, 50), loaded as the client loads it. */
	static Actor load(byte[] terrain) {
		// 104 by 104 tiles on 4 planes.
		Actor view = new Actor(0, 104, 104, 4, DirectionMode.DEFAULT);
		LoadRequest load = new LoadRequest(null, new WorldRegionTest.Maps(new String[] {"m50_50"}, new byte[][] {terrain}), view,
				ConfigFactory.create(true));
		// Zone 406 lies in region 406 >> 3 = 50, and the origin 3200 = 50 * 64 is that region's
		// first tile.
		load.regionX = 406;
		load.regionY = 406;
		load.originX = 3200;
		load.originY = 3200;
		load.run();
		return view;
	}

	/**
	 * "::toggleroof" (a chat line of op 5008) hides the roofs in the preferences: the fixed camera
	 * draws the player's plane alone (Planes.findPath), and the next map build leaves the roof
	 * tiles (settings 16 above the ground) out, the ground in.
	 */
	@Test
	void toggleroofThenAMapBuildLeavesTheRoofTilesOut(@TempDir File dir) {
		// The store, home dir and holder are pointed at the temp dir and a fresh holder, so the
		// preference the command changes stays there. The finally block puts them back.
		Object[] kept = {ReflectionTables.fallbackHolder, FileStore.baseDir, UserDirs.homeDir};
		FileStore.baseDir = dir;
		UserDirs.homeDir = dir;
		ReflectionTables.fallbackHolder = new Holder();
		// A grey underlay definition, cached under key 0, gives the ground and roof tiles a paint.
		EventSink ground = new EventSink();
		ground.rgb = 0x808080;
		EventSink.postDecode(ground, (short) 0);
		EventSink.cache.store(ground, 0L);
		// Underlay 1 on plane 0 at (10, 10), and above it on plane 1 a roof of underlay 1.
		byte[] terrain = WorldRegionTest.terrain(new int[][] {{0, 10, 10, 82, 1, 0}, {1, 10, 10, 82, 65, 0}});
		Actor scene = MapUtil2.sceneData;
		int[] camera = {HealthBarDefinition.frameCounter, HttpRequest.trackedValue, GameState.focusX, PlayerWorldOfflineLastComparator.focusY};
		try {
			Actor shown = load(terrain);
			assertNotNull(shown.sceneTiles.tileAt(1, 10, 10).paint);
			// The fixed camera, 5 tiles south of the player on (10, 10), draws up to plane 3, the
			// roof too; only the player's plane when a tile between them is under a roof (4).
			MapUtil2.sceneData = shown;
			HealthBarDefinition.frameCounter = 10 * 128 * 319017377;
			HttpRequest.trackedValue = 5 * 128 * -89740103;
			GameState.focusX = 10 * 128 * -174382911;
			PlayerWorldOfflineLastComparator.focusY = 10 * 128 * 278361063;
			assertEquals(3, Planes.findPath(0));
			// A roof flag (4) on (10, 7) lies between the camera at y 5 and the player at y 10.
			shown.tileSettings[0][10][7] = 4;
			assertEquals(0, Planes.findPath(0));
			// Cleared so that the drop to plane 0 below comes from the preference alone.
			shown.tileSettings[0][10][7] = 0;
			run(op(0, 0), op(3, "::toggleroof"), op(5008, 0), op(21, 0));
			// The command answers on chat type 99.
			assertEquals("Roofs are now all hidden", EntryRegistry.findEntry(99, 0).value);
			// With roofs hidden, only the player's plane is drawn, even with no roof between.
			assertEquals(0, Planes.findPath(0));
			// Built again, because only a new build reads the preference. The first view kept its
			// roof.
			Actor view = load(terrain);
			Tile roof = view.sceneTiles.tileAt(1, 10, 10);
			// Either no tile or an unpainted one counts as leaving the roof out.
			assertTrue(roof == null || roof.paint == null);
			assertNotNull(view.sceneTiles.tileAt(0, 10, 10).paint);
		} finally {
			MapUtil2.sceneData = scene;
			HealthBarDefinition.frameCounter = camera[0];
			HttpRequest.trackedValue = camera[1];
			GameState.focusX = camera[2];
			PlayerWorldOfflineLastComparator.focusY = camera[3];
			ReflectionTables.fallbackHolder = (Holder) kept[0];
			FileStore.baseDir = (File) kept[1];
			UserDirs.homeDir = (File) kept[2];
		}
	}

	/**
	 * The root interface the server sets is laid out against the game area, which finds its
	 * viewport component (content type 1337); op 6203 then answers that component's size.
	 */
	@Test
	void op6203AnswersTheSizeOfTheRootInterfacesViewport() {
		Object[] kept = {NodeLinker.sharedStore, client.rootInterface, client.viewArea, DialogHost.canvasWidth, Viewport.height};
		byte[] viewport = UiWidgetTest.component(0, 4, 4, 512, 334, 3 << 16, null);
		// Bytes 2 and 3 hold the content type, high byte first: 1337 >> 8 = 5 and 1337 & 255 = 57.
		viewport[2] = (byte) (1337 >> 8);
		viewport[3] = (byte) 1337;
		NodeLinker.sharedStore = new ItemCache(new UiWidgetTest.Groups(new byte[0][], new byte[0][], new byte[0][],
				new byte[][] {UiWidgetTest.component(0, 0, 0, 765, 503, -1, null), viewport}), null, null, null, null);
		DialogHost.canvasWidth = 765 * -1645855529;
		Viewport.height = 503 * -2110936663;
		// With no view area, op 6203 answers -1 before any root interface arrives.
		client.viewArea = null;
		try {
			assertEquals(-1, run(op(6203, 0), op(21, 0))[0]);
			// The bytes 0, 3 read as interface 3, whose components are the two given above.
			client.handlePacket(client.ROOT_INTERFACE, 2, payload(0, 3));
			int[] size = run(op(6203, 0), op(21, 0));
			assertEquals(512, size[0]);
			assertEquals(334, size[1]);
		} finally {
			NodeLinker.sharedStore = (ItemCache) kept[0];
			client.rootInterface = (Integer) kept[1];
			client.viewArea = (CachedItem) kept[2];
			DialogHost.canvasWidth = (Integer) kept[3];
			Viewport.height = (Integer) kept[4];
		}
	}

	/**
	 * A continue on a component (op 2121) tells the server which one and marks it as waiting
	 * (client.pendingItem, drawn as the waiting text); the next interface opened clears it.
	 */
	@Test
	void aContinueWaitsUntilTheNextInterfaceOpens() {
		Object[] kept = {NodeLinker.sharedStore, client.pendingItem};
		NodeLinker.sharedStore = new ItemCache(new UiWidgetTest.Groups(new byte[0][], new byte[0][], new byte[0][],
				new byte[][] {UiWidgetTest.component(0, 0, 0, 300, 200, -1, null), UiWidgetTest.component(4, 10, 10, 200, 20, 3 << 16, null)},
				new byte[][] {UiWidgetTest.component(0, 0, 0, 100, 100, -1, null)}), null, null, null, null);
		try {
			// 3 << 16 | 1 is component 1 of interface 3, the 200 by 20 line.
			run(op(0, 3 << 16 | 1), op(2121, 0), op(21, 0));
			assertSame(NodeLinker.sharedStore.getItem(3 << 16 | 1, 0), client.pendingItem);
			// Exactly one packet, the continue.
			assertEquals(1, client.connection.packetQueue.size());
			Packet sent = (Packet) client.connection.packetQueue.iterator().next();
			assertSame(HslColor.outgoingPacketType, sent.model);
			PageLoadTask.loadScene(3 << 16, 4, 0, -2000000000);
			assertNull(client.pendingItem);
			Point3D.handleSelection((ScriptWidget) client.subInterfaces.restart(), true, -788686614);
		} finally {
			NodeLinker.sharedStore = (ItemCache) kept[0];
			client.pendingItem = (CachedItem) kept[1];
		}
	}

	@Test
	void op3128AnswersTheSwitchOp3127Set() {
		boolean kept = client.flagSet;
		try {
			// The switch is set to 1 and then to 0. Each op 3128 pushes it as it stands then, so
			// the stack holds 1, then 0.
			int[] answers = run(op(0, 1), op(3127, 0), op(3128, 0), op(0, 0), op(3127, 0), op(3128, 0), op(21, 0));
			assertEquals(1, answers[0]);
			assertEquals(0, answers[1]);
		} finally {
			client.flagSet = kept;
		}
	}

	/** The music archive (song 5), the jingles archive (jingle 3) and two synths the mixer plays. */
	SoundMixer music() {
		// Kept in a field rather than a local, so endMusic restores them even when the test fails.
		music = new Object[] {ReflectionTables.fallbackHolder, ItemCache.sharedPool, FloatSink.sinkBuffer, SpriteCache.pendingSource};
		ReflectionTables.fallbackHolder = new Holder();
		SoundMixer.configureRate(SoundTest.RATE, false, 0);
		SoundMixer mixer = new SoundMixer();
		SoundQueue queue = new SoundQueue();
		ArrayList synths = new ArrayList();
		// Two synths are made because a jingle over a song takes the song's synth, and the song
		// then needs the other.
		for (int i = 0; i < 2; i++) {
			MidiSynth synth = new MidiSynth(mixer);
			queue.attachTo(synth);
			synths.add(synth);
		}
		mixer.setSinkSlot(queue, 0);
		IdentityKitDefinition.setArchives(null, null, null, synths, 0);
		// Song 5 and jingle 3 are both the same short track.
		ItemCache.sharedPool = SoundTest.archive(5, 0, SoundTest.packedTrack());
		FloatSink.sinkBuffer = SoundTest.archive(3, 0, SoundTest.packedTrack());
		return mixer;
	}

	Object[] music;

	@AfterEach
	void endMusic() {
		// Only tests that called music() changed these.
		if (music != null) {
			ReflectionTables.fallbackHolder = (Holder) music[0];
			ItemCache.sharedPool = (Renderer) music[1];
			FloatSink.sinkBuffer = (Renderer) music[2];
			SpriteCache.pendingSource = (ArrayList) music[3];
			// The player's flag and lists are static, so they would carry into the next test.
			client.musicPending = false;
			SpriteCache.actions.clear();
			SpriteCache.pendingEntries.clear();
			SpriteCache.queuedEntries.clear();
			SpriteCache.selectedEntries.clear();
		}
	}

	/** Runs the music player's steps as ten game cycles do. */
	static void cycles() {
		for (int cycle = 0; cycle < 10; cycle++) {
			SpriteCache.runActions();
			client.endJingle();
		}
	}

	/** The song the music player plays, checked to be playing. */
	static JingleMidiRequest playing() {
		// Exactly one request is playing.
		assertEquals(1, SpriteCache.pendingEntries.size());
		JingleMidiRequest request = (JingleMidiRequest) SpriteCache.pendingEntries.get(0);
		assertTrue(MidiSynth.isPlayingOf(request.loader, (byte) 0));
		return request;
	}

	/**
	 * A jingle (op 3202) plays; a song started meanwhile (op 3201) waits in the selection, and
	 * once the jingle has played out the game loop's step starts it.
	 */
	@Test
	void aSongStartedDuringAJinglePlaysAfterIt() {
		SoundMixer mixer = music();
		// Op 3202 is given 3 and 0. Op 3201 is given 5 and four zeros.
		run(op(0, 3), op(0, 0), op(3202, 0), op(0, 5), op(0, 0), op(0, 0), op(0, 0), op(0, 0), op(3201, 0), op(21, 0));
		cycles();
		// The song waits while the jingle plays.
		assertTrue(client.musicPending);
		assertSame(FloatSink.sinkBuffer, playing().archive);
		assertEquals(5, ((JingleMidiRequest) SpriteCache.selectedEntries.get(0)).archiveId * 1633172061);
		// The jingle's note, then its release: the track has played out.
		mixer.mixBlock(new int[SoundTest.RATE], SoundTest.RATE);
		cycles();
		assertFalse(client.musicPending);
		JingleMidiRequest song = playing();
		assertSame(ItemCache.sharedPool, song.archive);
		assertEquals(5, song.archiveId * 1633172061);
	}

	/**
	 * A jingle over a song that played (op 3201, then 3202) stops it; once the jingle has played
	 * out the song plays again, on a synth of its own (the jingle took the song's).
	 */
	@Test
	void aSongAJingleStoppedPlaysAgainAfterIt() {
		SoundMixer mixer = music();
		run(op(0, 5), op(0, 0), op(0, 0), op(0, 0), op(0, 0), op(3201, 0), op(21, 0));
		cycles();
		JingleMidiRequest song = playing();
		run(op(0, 3), op(0, 0), op(3202, 0), op(21, 0));
		cycles();
		assertSame(FloatSink.sinkBuffer, playing().archive);
		mixer.mixBlock(new int[SoundTest.RATE], SoundTest.RATE);
		cycles();
		// The same request as before, not a new one.
		assertSame(song, playing());
	}

	/**
	 * The camera stands off from its focus by a distance between the pair op 6201 sets: the
	 * first for a view 334 high or lower, the second for one 434 high or higher (Facing, with the
	 * camera's scale; here straight ahead, so all of it along z).
	 */
	@Test
	void theCameraStandsOffByThePairOfOp6201() {
		Object[] kept = {client.primaryValue, client.secondaryValue, client.fixedCamera, HttpRequest.trackedValue};
		client.fixedCamera = false;
		try {
			run(op(0, 200), op(0, 600), op(6201, 0), op(21, 0));
			Facing.drawProjectile(0, 0, 1000, 0, 0, 256, 334, 0);
			assertEquals(1000 - 200, HttpRequest.trackedValue * -525624951);
			// 384 lies halfway from 334 to 434: 200 + (600 - 200) * 50 / 100 = 400. The camera
			// stands 1000 - 400 = 600 off.
			Facing.drawProjectile(0, 0, 1000, 0, 0, 256, 384, 0);
			assertEquals(1000 - 400, HttpRequest.trackedValue * -525624951);
			// Heights past 434 keep the second value, so 503 gives 600.
			Facing.drawProjectile(0, 0, 1000, 0, 0, 256, 503, 0);
			assertEquals(1000 - 600, HttpRequest.trackedValue * -525624951);
		} finally {
			client.primaryValue = (Short) kept[0];
			client.secondaryValue = (Short) kept[1];
			client.fixedCamera = (Boolean) kept[2];
			HttpRequest.trackedValue = (Integer) kept[3];
		}
	}

	/**
	 * The hint arrow packet sets the arrow as Rect.renderFrame reads it (type 2: over a tile, at
	 * its offsets, its height doubled).
	 */
	@Test
	void theHintArrowPacketSetsTheArrowTheFrameDraws() {
		// Type 2, then x and y as two bytes each, high byte first (3222 = 12 * 256 + 150), then
		// offsets 64 and 32, then height 50.
		client.handlePacket(client.HINT_ARROW, 8, payload(2, 3222 >> 8, 3222 & 255, 3220 >> 8, 3220 & 255, 64, 32, 50));
		assertEquals(2, client.hintType * 580675769);
		assertEquals(3222, client.hintX * 2046626993);
		assertEquals(3220, client.hintY * -706859121);
		assertEquals(64, -1264646389 * client.hintOffsetX);
		assertEquals(32, 1526733511 * client.hintOffsetY);
		// The height is stored doubled: 50 gives 100.
		assertEquals(100, 30866370 * client.hintHeight);
		// Reset so that later tests see no arrow.
		client.hintType = 0;
	}

	/**
	 * The logout button (content type 205, as the menu runs it) asks for a logout; the client
	 * sends it, the server ends the session, and the client goes to the title screen rather than
	 * reconnecting, the session's state (a hint arrow among it) cleared.
	 */
	@Test
	void theLogoutButtonLeavesTheGameForTheTitleScreen() throws Exception {
		LoginTest.loadToTheTitleScreen();
		try {
			LoginTest.logIn("erin", "secret");
			int logins = LoginTest.server.logins();
			// The same arrow in signed bytes. -106 is 150, so x = 12 * 256 + 150 = 3222. -110 is
			// 146, so y = 3218.
			LoginTest.server.sendToClient(client.HINT_ARROW, 8, new byte[] {2, 12, -106, 12, -110, 64, 64, 0});
			LoginTest.run(() -> client.hintType * 580675769 == 2, "the hint arrow");
			CachedItem button = new CachedItem();
			button.contentType = 205 * WorldPlayerSyncTest.inv(354780731);
			assertTrue(SpanTable.handleOpcode(button, 2116354552));
			LoginTest.run(() -> LoginTest.state() == 10, "the title screen");
			// No new login, so the client did not reconnect.
			assertEquals(logins, LoginTest.server.logins());
			assertNull(client.connection.sink);
			assertEquals(0, client.actionState);
			// The session ended without counting as an I/O error.
			assertFalse(client.ioError);
			assertEquals(0, client.hintType * 580675769);
		} finally {
			LoginTest.restore();
		}
	}
}
