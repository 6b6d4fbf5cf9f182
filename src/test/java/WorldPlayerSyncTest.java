import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Player updates fed through the client's own player sync (EntitySyncReader): the full
 * placement of the local player, then frames of bit-packed movement and update blocks, and what
 * they do to the players shown in the scene; and the figures' step of each game cycle
 * (client.stepFigures) that walks and turns them; and the server's options offered on another
 * player in the menu.
 */
class WorldPlayerSyncTest {

	static final int LOCAL = 5;

	EntitySyncReader reader;
	Actor view;

	/** Writes bit fields and bytes the way the sync passes read them. */
	static final class Bits {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		long acc;
		int count;

		Bits bits(int n, int value) {
			for (int i = n - 1; i >= 0; i--) {
				acc = acc << 1 | (value >> i & 1);
				if (++count == 8) {
					out.write((int) acc);
					acc = 0;
					count = 0;
				}
			}
			return this;
		}

		/** Ends a bit pass on a byte boundary. */
		Bits align() {
			if (count > 0) {
				bits(8 - count, 0);
			}
			return this;
		}

		Bits bytes(int... values) {
			align();
			for (int v : values) {
				out.write(v);
			}
			return this;
		}

		OutputBuffer buffer() {
			byte[] data = out.toByteArray();
			OutputBuffer buffer = new OutputBuffer(data.length + 8);
			System.arraycopy(data, 0, buffer.buffer, 0, data.length);
			return buffer;
		}

		int length() {
			return out.size();
		}
	}

	static int inv(int n) {
		return java.math.BigInteger.valueOf(n & 0xffffffffL).modInverse(java.math.BigInteger.ONE.shiftLeft(32)).intValue();
	}

	@BeforeEach
	void setUp() {
		// The spawn and despawn events go to the host's callbacks.
		if (ClientHolder.client == null) {
			ClientHolder.client = new client();
		}
		client.callbacks = new net.runelite.api.hooks.PrintingCallbacks();
		client.localPlayerIndex = LOCAL * inv(-968136727);
		client.actors = new SplineExtrapolator();
		view = client.actors.createSelectedView(104, 104, 4, 0);
		MapUtil2.sceneData = view;
		view.baseX = 3200 * inv(-1803587969);
		view.baseY = 3200 * inv(1957453421);
		reader = new EntitySyncReader();
	}

	/** The full placement: the local player at (x, y) and every other index idle in region 0. */
	void placeLocal(int x, int y) {
		Bits bits = new Bits().bits(30, x << 14 | y);
		for (int i = 1; i < 2048; i++) {
			if (i != LOCAL) {
				bits.bits(18, 0);
			}
		}
		reader.initLocalA(bits.align().buffer());
	}

	/** A run of n skipped indices: a 0 bit and the count of the others, in its 11-bit form. */
	static Bits skip(Bits bits, int n) {
		return bits.bits(1, 0).bits(2, 3).bits(11, n - 1);
	}

	void decode(Bits bits) {
		bits.align();
		reader.decodeFrameTop(bits.buffer(), bits.length(), -576307041);
	}

	/**
	 * The appearance block: gender, a kit per body part (-1 for none) and five colours, then the
	 * name "" and combat level 0.
	 */
	static int[] appearance(int gender, int hairKit, int... colors) {
		int[] block = new int[23];
		block[0] = 22;
		block[1] = gender;
		for (int part = 0; part < 7; part++) {
			int kit = part == 0 ? hairKit : -1;
			block[2 + part * 2] = kit >> 8 & 0xff;
			block[3 + part * 2] = kit & 0xff;
		}
		for (int i = 0; i < 5; i++) {
			block[16 + i] = colors[i];
		}
		return block;
	}

	static int[] join(int[]... parts) {
		int n = 0;
		for (int[] p : parts) {
			n += p.length;
		}
		int[] all = new int[n];
		n = 0;
		for (int[] p : parts) {
			System.arraycopy(p, 0, all, n, p.length);
			n += p.length;
		}
		return all;
	}

	@Test
	void placesTheLocalPlayerThenWalksAndDressesIt() {
		placeLocal(3222, 3218);
		SceneObject player = Players.local;
		assertNotNull(player);
		assertSame(player, NodeTable.find(view.objects, LOCAL));
		assertEquals((22 << 7) + 64, player.tileX * 303437413);
		assertEquals((18 << 7) + 64, player.tileY * -1160761169);
		assertNull(player.appearance);

		// One tile east (direction 4) with an update block that carries the look (mask 0x40).
		Bits bits = new Bits().bits(1, 1).bits(1, 1).bits(2, 1).bits(3, 4).align();
		skip(bits, 2046).align();
		bits.bytes(join(new int[] {0x40}, appearance(1, 12, 3, 4, 5, 6, 7)));
		decode(bits);
		assertEquals(23, player.pathX[0]);
		assertEquals(18, player.pathY[0]);
		assertEquals(1, player.pathLength * -986510815);
		assertSame(MovementType.FORWARD, player.routeTypes[0]);
		// The walk is to be animated: the player still stands on its tile.
		assertEquals((22 << 7) + 64, player.tileX * 303437413);
		assertNotNull(player.appearance);
		assertEquals(1, player.appearance.gender * inv(-1018868633));
		assertArrayEquals(new int[] {3, 4, 5, 6, 7}, player.appearance.colors);
		// The kits are what it wears, the model's parts.
		assertEquals(12 + 256, player.appearance.equipmentIds[KitPart.slotByPart[0]]);
	}

	@Test
	void aJumpIsWalkedUnlessTheUpdateSaysTeleport() {
		placeLocal(3222, 3218);
		SceneObject player = Players.local;
		// A jump of ten tiles east, read as a 30-bit delta: walked with the player's own type.
		Bits bits = new Bits().bits(1, 1).bits(1, 0).bits(2, 3).bits(1, 1).bits(30, 10 << 14).align();
		skip(bits, 2046);
		decode(bits);
		assertEquals(32, player.pathX[0]);
		assertEquals(1, player.pathLength * -986510815);
		assertEquals((22 << 7) + 64, player.tileX * 303437413);

		// The local player was updated, so it stays in the first pass; the idle ones were
		// skipped and now come in the third. Ten tiles back, with a movement type of 127.
		bits = new Bits().bits(1, 1).bits(1, 1).bits(2, 3).bits(1, 1).bits(30, (-10 & 0x3fff) << 14).align();
		skip(bits, 2046);
		bits.bytes(0x02, 0x20, 127);
		decode(bits);
		assertEquals(0, player.pathLength * -986510815);
		assertEquals((22 << 7) + 64, player.tileX * 303437413);
		assertEquals(22, player.pathX[0]);
	}

	@Test
	void updateBlocksReadTheirMaskInOneToThreeBytes() {
		placeLocal(3222, 3218);
		SceneObject player = Players.local;
		// A step north with a block of mask 0x14406: the second byte (bit 0x2) and the third
		// (bit 0x4000) are there; a spot animation (0x10000), a hit splat (0x4) and the movement
		// type run (0x400) follow in the order the reader takes them.
		Bits bits = new Bits().bits(1, 1).bits(1, 1).bits(2, 1).bits(3, 6).align();
		skip(bits, 2046).align();
		bits.bytes(0x06, 0x44, 0x01,
				1, 0, 2, 1, 44, 0, 80, 0, 7,    // slot 2, animation 300, height 80, delay 7
				1, 5, 12, 0, 0,                 // splat type 5, value 12, delay 0; no bars
				2);                             // run
		decode(bits);
		int[] spot = (int[]) player.spotAnimations.get(2);
		assertEquals(300, spot[0]);
		assertEquals(80, spot[1]);
		assertEquals(5, player.hitSplatTypes[0]);
		assertEquals(12, player.hitSplatValues[0]);
		// The new movement type already applies to this frame's step.
		assertSame(MovementType.BOTH, player.routeTypes[0]);
		assertEquals(19, player.pathY[0]);
	}

	@Test
	void aHitSplatsFontIsBuiltFromItsSpriteAndMetrics() {
		Archive[] saved = {SlotMatcher.ITEM_CONFIG, ConfigDefinition.store, VarStore.storage};
		try {
			// Splat type 9 (config group 32) names font 3 (opcode 1): its sprite, one 1 x 1 frame,
			// in the sprite archive, and its metrics beside it.
			byte[][][] config = new byte[33][][];
			config[32] = new byte[10][];
			config[32][9] = new byte[] {1, 0, 3, 0};
			byte[][][] sprites = new byte[4][][];
			sprites[3] = new byte[][] {{0, 1, 0, 0, (byte) 0xff, 0, 1, 0, 1, 1, 0, 0, 0, 0, 0, 1, 0, 1, 0, 1}};
			byte[][][] fonts = new byte[4][][];
			fonts[3] = new byte[][] {new byte[257]};
			java.util.Arrays.fill(fonts[3][0], (byte) 6);
			SlotMatcher.ITEM_CONFIG = new UiWidgetTest.Groups(config);
			ConfigDefinition.store = new UiWidgetTest.Groups(sprites);
			VarStore.storage = new UiWidgetTest.Groups(fonts);
			// Other loads clear the shared glyph arrays; the font decodes its own sprite.
			BitFields.clearCaches(0);
			assertNotNull(ConfigDefinition.getDefinition(9).getModel((byte) 1));
		} finally {
			SlotMatcher.ITEM_CONFIG = saved[0];
			ConfigDefinition.store = saved[1];
			VarStore.storage = saved[2];
		}
	}

	@Test
	void playersComeIntoViewAndLeaveIt() {
		placeLocal(3222, 3218);
		// Index 7 comes into view at (3225, 3230): the idle indices 1-4 and 6 are skipped first.
		Bits bits = skip(new Bits(), 1).align();
		skip(bits, 5).bits(1, 1).bits(2, 0).bits(1, 0).bits(13, 3225).bits(13, 3230).bits(1, 0);
		skip(bits, 2040);
		decode(bits);
		SceneObject other = (SceneObject) NodeTable.find(view.objects, 7);
		assertNotNull(other);
		assertEquals((25 << 7) + 64, other.tileX * 303437413);
		assertEquals((30 << 7) + 64, other.tileY * -1160761169);
		assertTrue(reader.entities[7].isActive(1999186646));

		// Next frame: the local player was skipped and index 7 was added, so both come in the
		// second pass, where index 7 leaves. The idle ones, all skipped, come in the third.
		bits = skip(new Bits(), 1).bits(1, 1).bits(1, 0).bits(2, 0).bits(1, 0).align();
		skip(bits, 2045);
		decode(bits);
		assertNull(NodeTable.find(view.objects, 7));
		assertFalse(reader.entities[7].isActive(1999186646));
		assertNotNull(NodeTable.find(view.objects, LOCAL));
	}

	@Test
	void framesThatDisagreeWithTheListsAreRejected() {
		placeLocal(3222, 3218);
		// A skip run longer than the idle list.
		Bits bits = skip(new Bits(), 1).align();
		skip(bits, 2047);
		assertThrows(RuntimeException.class, () -> decode(bits));
		// A frame with bytes left over.
		reader = new EntitySyncReader();
		placeLocal(3222, 3218);
		Bits extra = skip(new Bits(), 1).align();
		skip(extra, 2046).bytes(0);
		assertThrows(RuntimeException.class, () -> decode(extra));
		// Removing the local player is never valid.
		reader = new EntitySyncReader();
		placeLocal(3222, 3218);
		Bits remove = new Bits().bits(1, 1).bits(1, 0).bits(2, 0).align();
		skip(remove, 2046);
		assertThrows(RuntimeException.class, () -> decode(remove));
	}

	/** A PLAYER_OPTION packet: the slot, low priority or not, and the text. */
	static void playerOption(int slot, boolean lowPriority, String text) {
		OutputBuffer in = new OutputBuffer(32);
		in.writeByte(slot, (byte) 0);
		in.writeByte(lowPriority ? 1 : 0, (byte) 0);
		in.writeString(text, (byte) 0);
		int length = in.position * 1216585693;
		in.position = 0;
		client.handlePacket(client.PLAYER_OPTION, length, in);
	}

	/** The menu the viewport builds with player 7 under the mouse, at its tile 25, 30. */
	static void buildMenuOverPlayer7() {
		MenuController.closeMenu((byte) 0);
		ViewportTags.tagList[0] = 25 | 30 << 7 | 7L << 20 | 4095L << 52;
		ViewportTags.tagCount = 305890009;
		MenuMode.buildActionMenu(100, 100, 0, 0, Integer.MAX_VALUE);
	}

	/**
	 * A player option the server sets (slot 3, "Trade with") is offered on another player, named
	 * by its appearance block, once it is under the mouse; a left click runs the top entry, which
	 * sends the player option packet (25: the option's number 4, the player's index); sent low
	 * priority, the option stands below Walk here. The text "null" takes the option away.
	 */
	@Test
	void aPlayerOptionFromTheServerIsOfferedOnAnotherPlayerAndSendsItsPacket() {
		String username = LoginState.username;
		ClientUtil friends = ClientContext.slotReader;
		int[] seed = {1, 6, 1, 8};
		try {
			LoginState.username = "me";
			ClientContext.slotReader = new ClientUtil(CipherMode.DEFAULT);
			placeAtStart();
			// Index 7 comes into view at (3225, 3230) with an appearance block naming it "Bob",
			// level 3.
			Bits bits = skip(new Bits(), 1).align();
			skip(bits, 5).bits(1, 1).bits(2, 0).bits(1, 0).bits(13, 3225).bits(13, 3230).bits(1, 1);
			skip(bits, 2040).align();
			int[] block = appearance(0, -1, 0, 0, 0, 0, 0);
			block[0] = 25;
			bits.bytes(join(new int[] {0x40}, java.util.Arrays.copyOf(block, 21), new int[] {'B', 'o', 'b', 0, 3}));
			client.handlePacket(client.PLAYER_UPDATE, bits.length(), bits.buffer());
			playerOption(3, false, "Trade with");

			client.connection.cipher = new ScrambleStream(seed);
			client.connection.packetQueue.clear();
			buildMenuOverPlayer7();
			int top = client.menu.optionCount * 437518483 - 1;
			assertEquals("Trade with", client.menu.options[top]);
			assertTrue(client.menu.targets[top].contains("Bob"), client.menu.targets[top]);
			InputState.clickButton = 1 * 734274053;
			MenuController.step();
			Packet packet = (Packet) ReflectionTables.peekCache(client.connection.packetQueue);
			OutputBuffer out = new OutputBuffer(16);
			System.arraycopy(packet.buffer.buffer, 0, out.buffer, 0, 4);
			out.setCipher(new ScrambleStream(seed), 0);
			assertEquals(25, out.readOpcodeByte(0));
			assertEquals(4, out.readUnsignedByte((byte) 0));
			assertEquals(7, out.readUnsignedShort());

			// Sent low priority, it stands below Walk here, the top entry that a left click runs.
			playerOption(3, true, "Trade with");
			buildMenuOverPlayer7();
			assertEquals("Trade with", client.menu.options[1]);
			assertEquals("Walk here", client.menu.options[2]);

			playerOption(3, false, "null");
			buildMenuOverPlayer7();
			assertEquals(2, client.menu.optionCount * 437518483);
			assertEquals("Walk here", client.menu.options[1]);
		} finally {
			LoginState.username = username;
			ClientContext.slotReader = friends;
			InputState.clickButton = 0;
			ViewportTags.tagCount = 0;
			MenuController.closeMenu((byte) 0);
			client.connection.packetQueue.clear();
			client.connection.cipher = null;
		}
	}

	/** Game cycles as client.doCycle counts them, each with the figures' step. */
	static void cycles(int n) {
		for (int i = 0; i < n; i++) {
			client.cycle += -616212187;
			client.stepFigures();
		}
	}

	@Test
	void aStepFromThePlayerUpdateIsWalkedOverTheGameCycles() {
		String username = LoginState.username;
		ClientUtil friends = ClientContext.slotReader;
		try {
			LoginState.username = "me";
			ClientContext.slotReader = new ClientUtil(CipherMode.DEFAULT);
			placeAtStart();
			SceneObject player = Players.local;
			// One tile east (direction 4), walked.
			Bits bits = new Bits().bits(1, 1).bits(1, 0).bits(2, 1).bits(3, 4).align();
			skip(bits, 2046).align();
			client.handlePacket(client.PLAYER_UPDATE, bits.length(), bits.buffer());
			int from = (22 << 7) + 64;
			cycles(1);
			// 4 fine units a cycle, facing east (1536, 1537 as PlayerOnlineComparator.angleOf rounds it); it
			// turns the short way round, 32 a cycle.
			assertEquals(from + 4, player.tileX * 303437413);
			assertEquals((18 << 7) + 64, player.tileY * -1160761169);
			assertEquals(1537, player.facing * 1455508697);
			assertEquals(2048 - 32, player.yaw * -586567781);
			cycles(30);
			assertEquals(from + 124, player.tileX * 303437413);
			assertEquals(1, player.pathLength * -986510815);
			cycles(1);
			assertEquals(from + 128, player.tileX * 303437413);
			assertEquals(0, player.pathLength * -986510815);
			assertEquals(1537, player.yaw * -586567781);
			cycles(5);
			assertEquals(from + 128, player.tileX * 303437413);
		} finally {
			LoginState.username = username;
			ClientContext.slotReader = friends;
		}
	}

	@Test
	void aForcedMoveArrivesByItsCycleAndThePlayerThenWalksToItsEnd() {
		placeLocal(3222, 3218);
		SceneObject player = Players.local;
		int now = client.cycle * -1422845267;
		// An update block only (mask 0x200 in the second byte): the forced move to one tile
		// east within 8 cycles, facing 128 meanwhile, then its end two tiles east.
		Bits bits = new Bits().bits(1, 1).bits(1, 1).bits(2, 0).align();
		skip(bits, 2046).align();
		bits.bytes(0x02, 0x02, 1, 0, 2, 0, 0, 8, 0, 20, 128);
		decode(bits);
		assertEquals(now + 8, player.startCycle * -498749091);
		// The end is the player's tile; it is not put there at once.
		assertEquals(24, player.pathX[0]);
		assertEquals((22 << 7) + 64, player.tileX * 303437413);
		cycles(6);
		assertTrue(player.tileX * 303437413 < (23 << 7) + 64);
		assertEquals(128, player.facing * 1455508697);
		cycles(1);
		assertEquals((23 << 7) + 64, player.tileX * 303437413);
		cycles(1);
		assertEquals((23 << 7) + 64, player.tileX * 303437413);
		// Then it walks the tile to its end, 4 units a cycle.
		cycles(32);
		assertEquals((24 << 7) + 64, player.tileX * 303437413);
		assertEquals((18 << 7) + 64, player.tileY * -1160761169);
	}

	/** Bar type 3, as the config archive would give it with no records: 30 wide, no sprites. */
	static final int BAR = 3;

	/**
	 * A frame that updates only the local player, with the splat and bar block (mask 0x4): no
	 * splats, one update of bar BAR.
	 */
	static Bits barFrame(int... bar) {
		Bits bits = new Bits().bits(1, 1).bits(1, 1).bits(2, 0).align();
		skip(bits, 2046).align();
		return bits.bytes(join(new int[] {0x04, 0, 1, BAR}, bar));
	}

	/**
	 * Draws the overhead pass into a 512 x 334 viewport whose camera looks north at the local
	 * player from 1000 units south, level with its overhead point, so that the point lands in
	 * the middle (256, 167); returns the pixels.
	 */
	static int[] drawOverheads(Actor view) {
		SceneObject player = Players.local;
		int[] saved = {HealthBarDefinition.frameCounter, SettingsRecord.counter, HttpRequest.trackedValue,
				ObjectPool.freeCount, CameraState.counter, client.viewportWidth, client.viewportHeight};
		int[] pixels = new int[512 * 334];
		try {
			HealthBarDefinition.frameCounter = player.tileX * 303437413 * inv(-915910047);
			HttpRequest.trackedValue = (player.tileY * -1160761169 - 1000) * inv(-525624951);
			SettingsRecord.counter = -EntityOverlays.TEXT_HEIGHT * inv(-623256307);
			ObjectPool.freeCount = 0;
			CameraState.counter = 0;
			client.viewportWidth = 512 * inv(1357272997);
			client.viewportHeight = 334 * inv(-1897988279);
			Rasterizer.setRasterBuffer(pixels, 512, 334, null);
			Overlays.update(0);
			EntityOverlays.drawAll(view, 0, 0, 512, 334, (byte) 50);
		} finally {
			HealthBarDefinition.frameCounter = saved[0];
			SettingsRecord.counter = saved[1];
			HttpRequest.trackedValue = saved[2];
			ObjectPool.freeCount = saved[3];
			CameraState.counter = saved[4];
			client.viewportWidth = saved[5];
			client.viewportHeight = saved[6];
		}
		return pixels;
	}

	/** The pixel of the bar row (just above the text line) at dx from the bar's left end. */
	static int barPixel(int[] pixels, int dx) {
		return pixels[256 - 15 + dx + (167 - EntityOverlays.TEXT_LINE - 1) * 512];
	}

	@Test
	void aHealthBarFromThePlayerUpdateIsQueuedAndDrawnAboveThePlayer() {
		String username = LoginState.username;
		ClientUtil friends = ClientContext.slotReader;
		try {
			LoginState.username = "me";
			ClientContext.slotReader = new ClientUtil(CipherMode.DEFAULT);
			HealthBarDefinition.definitionCache.put(new HealthBarDefinition(), BAR);
			placeAtStart();
			SceneObject player = Players.local;
			// Bar BAR at 20 of its 30 wide, from now (duration 0, delay 0).
			Bits bits = barFrame(0, 0, 20);
			client.handlePacket(client.PLAYER_UPDATE, bits.length(), bits.buffer());
			int now = client.cycle * -1422845267;
			SpawnQueue bar = (SpawnQueue) player.healthBars.get(BAR);
			assertNotNull(bar);
			StringConstants update = TextureCache.takeExpired(bar, now);
			assertEquals(now, update.cycle * 876498697);
			assertEquals(20, update.health);

			int[] pixels = drawOverheads(view);
			assertEquals(0x00ff00, barPixel(pixels, 0));
			assertEquals(0x00ff00, barPixel(pixels, 19));
			assertEquals(0xff0000, barPixel(pixels, 20));
			assertEquals(0xff0000, barPixel(pixels, 29));
			assertEquals(0, barPixel(pixels, 30));
			assertEquals(0, pixels[256 + 167 * 512]);
		} finally {
			LoginState.username = username;
			ClientContext.slotReader = friends;
		}
	}

	@Test
	void aBarMovesToItsEndWidthOverItsDurationAndGoesWhenItsTimeIsOver() {
		HealthBarDefinition.definitionCache.put(new HealthBarDefinition(), BAR);
		placeLocal(3222, 3218);
		SceneObject player = Players.local;
		// From 30 down to 10 over 10 cycles, starting 4 cycles from now.
		decode(barFrame(10, 4, 30, 10));
		assertEquals(0, barPixel(drawOverheads(view), 0));
		cycles(4 + 5);
		int[] pixels = drawOverheads(view);
		assertEquals(0x00ff00, barPixel(pixels, 19));
		assertEquals(0xff0000, barPixel(pixels, 20));
		// The bar stays at its end width for the definition's 70 cycles after the update's
		// duration, then its queue is dropped.
		cycles(5 + 69);
		pixels = drawOverheads(view);
		assertEquals(0x00ff00, barPixel(pixels, 9));
		assertEquals(0xff0000, barPixel(pixels, 10));
		cycles(1);
		assertEquals(0, barPixel(drawOverheads(view), 0));
		assertTrue(player.healthBars.isEmpty());
	}

	/** PLAYER_PLACEMENT: the local player at 3222, 3218, no other player in the region. */
	static void placeAtStart() {
		Bits place = new Bits().bits(30, 3222 << 14 | 3218);
		for (int i = 1; i < 2047; i++) {
			place.bits(18, 0);
		}
		place.align();
		client.handlePacket(client.PLAYER_PLACEMENT, place.length(), place.buffer());
	}
}
