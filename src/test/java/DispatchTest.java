import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Server packets read by the client's own readPacket/handlePacket from its game connection
 * (client.connection, its ciphers seeded as after a login) with a socket for a server: each is
 * written as the server writes it (the opcode through the keystream, a length byte or short where
 * its HeaderBlock says so, the payload) and the state it reaches is checked.
 */
class DispatchTest {

	static final int[] SEEDS = {11, 22, 33, 44};

	UiTestSupport.Recording callbacks;
	ServerSocket listener;
	Socket server;
	OutputStream out;
	ScrambleStream toClient;
	Object[] saved;

	@BeforeEach
	void connect() throws IOException {
		callbacks = UiTestSupport.install();
		saved = new Object[] {ClientContext.slotReader, Scenes.current, UiState.currentWidget, client.tradeSlots[3], ZoneX.base,
				ZoneY.base, NodeLinker.sharedStore, client.gameState, client.rootInterface, DialogHost.canvasWidth, Viewport.height,
				Players.local, client.chatMuteMode};
		ClientContext.slotReader = new ClientUtil(CipherMode.DEFAULT);
		Scenes.current = new Actor(0, 104, 104, 4, DirectionMode.DEFAULT);
		UiState.currentWidget = null;
		listener = new ServerSocket(0);
		Socket socket = new Socket("localhost", listener.getLocalPort());
		server = listener.accept();
		out = server.getOutputStream();
		client.connection.assignSink(new SocketStream(socket, 40000, 5000));
		client.seedCiphers(client.connection, SEEDS);
		int[] complements = new int[SEEDS.length];
		for (int i = 0; i < SEEDS.length; ++i) {
			// The server side's keystream takes the bitwise complement of each client seed, so ~11
			// is -12. Only with these seeds does it stay in step with the client's inbound cipher.
			complements[i] = ~SEEDS[i];
		}
		toClient = new ScrambleStream(complements);
	}

	@AfterEach
	void disconnect() throws IOException {
		// The cipher and any half-read packet are dropped so the next test's seeding starts clean.
		client.connection.closeSink((byte) 0);
		client.connection.cipher = null;
		client.connection.serverPacket = null;
		server.close();
		listener.close();
		ClientContext.slotReader = (ClientUtil) saved[0];
		Scenes.current = (Actor) saved[1];
		UiState.currentWidget = (FriendsChat) saved[2];
		client.tradeSlots[3] = (GrandExchangeOfferData) saved[3];
		ZoneX.base = (Integer) saved[4];
		ZoneY.base = (Integer) saved[5];
		NodeLinker.sharedStore = (ItemCache) saved[6];
		client.gameState = (Integer) saved[7];
		client.rootInterface = (Integer) saved[8];
		DialogHost.canvasWidth = (Integer) saved[9];
		Viewport.height = (Integer) saved[10];
		Players.local = (SceneObject) saved[11];
		client.chatMuteMode = (Integer) saved[12];
		// Projectiles and varps are not among the saved values, so they are emptied instead.
		client.projectiles.clear();
		java.util.Arrays.fill(ClientVarps.values, 0);
	}

	/** Writes a packet as the server does and has the client read it; length -1 or -2 as in HeaderBlock. */
	void send(int id, int length, byte[] payload) throws Exception {
		out.write(packet(id, length, payload));
		out.flush();
		long end = System.currentTimeMillis() + 5000;
		// readPacket returns false until a whole packet is buffered, so it is polled for up to
		// five seconds.
		while (!client.readPacket(client.connection)) {
			assertTrue(System.currentTimeMillis() < end, "packet " + id + " not read");
			Thread.sleep(1);
		}
		// This checks that the opcode decoded through the client's cipher is the one that was
		// written.
		assertSame(HeaderBlock.values()[id], client.connection.lastServerPacket);
	}

	/** A packet's bytes as the server writes them; packets are to be written in the order they are made. */
	byte[] packet(int id, int length, byte[] payload) throws IOException {
		ByteArrayOutputStream packet = new ByteArrayOutputStream();
		// Each call advances the keystream by one, so packets must reach the socket in the order
		// they were made. A packet made but never sent leaves every later opcode decoding wrong,
		// and send() then fails its opcode check. write() keeps only the low 8 bits of the sum.
		packet.write(id + toClient.next((byte) 1));
		// A length of -1 gets a single size byte, so a payload over 255 bytes would wrap. A length
		// of -2 gets a big-endian short, so 300 bytes go as 0x01, 0x2C. A fixed length writes no
		// size at all.
		if (length == -1) {
			packet.write(payload.length);
		} else if (length == -2) {
			packet.write(payload.length >> 8);
			packet.write(payload.length);
		}
		packet.write(payload);
		return packet.toByteArray();
	}

	/** Writes the packets, waits until all have arrived and runs one game cycle: it reads them all, then its input pass runs. */
	void cycle(byte[]... packets) throws Exception {
		int total = 0;
		for (byte[] packet : packets) {
			out.write(packet);
			total += packet.length;
		}
		out.flush();
		// Every byte must be buffered before doCycle. Otherwise the cycle could read only some of
		// the packets and run its input pass before the rest arrive.
		for (long end = System.currentTimeMillis() + 5000; !client.connection.sink.isAvailable(total);) {
			assertTrue(System.currentTimeMillis() < end, "packets not sent");
			Thread.sleep(1);
		}
		ClientHolder.client.doCycle();
	}

	/** Bytes written with DataOutputStream's big-endian forms: Integer as int, Short as short, Byte, String (zero-ended), Long. */
	static byte[] bytes(Object... values) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(bytes);
		for (Object value : values) {
			if (value instanceof Integer) {
				data.writeInt((Integer) value);
			} else if (value instanceof Short) {
				data.writeShort((Short) value);
			} else if (value instanceof Byte) {
				data.writeByte((Byte) value);
			} else if (value instanceof Long) {
				data.writeLong((Long) value);
			} else {
				// writeBytes keeps only each char's low byte, and a zero byte ends the string.
				data.writeBytes((String) value);
				data.writeByte(0);
			}
		}
		return bytes.toByteArray();
	}

	static long base37(String name) {
		long value = 0;
		for (char c : name.toCharArray()) {
			// 'a' to 'z' map to 1 to 26 and '0' to '9' to 27 to 36, so "chat" is ((3*37 + 8)*37 +
			// 1)*37 + 20 = 162968.
			value = value * 37 + (c >= 'a' ? c - 'a' + 1 : c - '0' + 27);
		}
		return value;
	}

	/** The friends chat's state, with the member list: full state FRIENDS_CHAT, one member FRIENDS_CHAT_MEMBER. */
	static byte[] chat(String... members) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// A chat's full state is the owner's name, the chat's name as a base-37 long, a byte and
		// the member count as a short. Each member is a name, an int id, a rank byte and a string.
		body.write(bytes("Owner", base37("chat"), (byte) 0, (short) members.length));
		for (String member : members) {
			body.write(bytes(member, 5, (byte) 0, ""));
		}
		return body.toByteArray();
	}

	static WidgetFlag member(String name) {
		return (WidgetFlag) UiState.currentWidget.findByKey(new ScriptRequest(name, CipherMode.DEFAULT), (byte) 7);
	}

	@Test
	void packetsReachTheirState() throws Exception {
		// The friends chat: the first state creates it, then a member joins.
		send(client.FRIENDS_CHAT, -2, chat("Alice"));
		assertNotNull(UiState.currentWidget);
		assertEquals("chat", UiState.currentWidget.name);
		assertEquals(1, UiState.currentWidget.countNodes((byte) 0));
		send(client.FRIENDS_CHAT_MEMBER, -1, bytes("Bob", 7, (byte) 1, ""));
		assertEquals(7, member("Bob").getMemberId((byte) 0));
		assertEquals(2, UiState.currentWidget.countNodes((byte) 0));
		// A trading offer into its slot: flags, item, price, total, sold, spent.
		send(client.TRADE_OFFER, 20, bytes((byte) 3, (byte) (2 | 8), (short) 4151, 1500, 10, 4, 6000));
		assertEquals(4151, client.tradeSlots[3].itemId * -2108203757);
		assertEquals(1, client.tradeSlots[3].isSellFlag());
		// A stock update for the components that watch the offers, as the input pass reads it.
		assertEquals(client.tickCounter * 276515071, client.stockUpdateCycle * 736785051);
		// A projectile from tile 3,5 of the zone at 16,24: its payload bytes are read plainly, not
		// through the cipher that only the opcode goes through.
		send(client.ZONE_BASE, 2, bytes((byte) 16, (byte) 24));
		// The projectile payload ends with the distance byte 16 and then the tile byte 0x35, which
		// is x << 4 | y for tile 3,5. Added to the zone at 16,24, that gives tile 19,29.
		send(client.ZONE_PACKETS[0], -1, bytes((short) 258, (short) 0, (short) 0, (short) 0, (short) 0, 0, (short) 0,
				(short) 0, (short) 40, (byte) 16, (byte) 0x35));
		Projectile projectile = (Projectile) client.projectiles.getFirst();
		assertEquals(258, projectile.spriteId);
		assertEquals(16, projectile.distance);
		// Tiles are 128 units wide and the projectile starts from a tile's centre: (19 << 7) + 64
		// = 2496.
		assertEquals((19 << 7) + 64, projectile.sourceX);
		assertEquals((29 << 7) + 64, projectile.sourceY);
		assertEquals(client.cycle * -1422845267 + 40, projectile.endCycle);
	}

	@Test
	void aFriendsChatStateReplacesTheMembersAndAnEmptyOneLeavesIt() throws Exception {
		send(client.FRIENDS_CHAT, -2, chat("Alice", "Bob"));
		FriendsChat chat = UiState.currentWidget;
		send(client.FRIENDS_CHAT, -2, chat("Carol"));
		// A second full state keeps the same chat object and replaces only its member list.
		assertSame(chat, UiState.currentWidget);
		assertEquals(1, chat.countNodes((byte) 0));
		assertNull(member("Alice"));
		assertNotNull(member("Carol"));
		// A count of -1 keeps the members as they are.
		send(client.FRIENDS_CHAT, -2, bytes("Owner", base37("chat"), (byte) 0, (short) -1));
		assertSame(chat, UiState.currentWidget);
		assertNotNull(member("Carol"));
		// A member leaves with rank -128, only when the id is the one the chat holds.
		send(client.FRIENDS_CHAT_MEMBER, -1, bytes("Carol", 6, (byte) -128));
		assertNotNull(member("Carol"));
		send(client.FRIENDS_CHAT_MEMBER, -1, bytes("Carol", 5, (byte) -128));
		assertNull(member("Carol"));
		// Left: nothing to update until a new chat's state comes.
		send(client.FRIENDS_CHAT, -2, new byte[0]);
		assertNull(UiState.currentWidget);
		send(client.FRIENDS_CHAT_MEMBER, -1, bytes("Dave", 5, (byte) 0, ""));
		assertNull(UiState.currentWidget);
		send(client.FRIENDS_CHAT, -2, chat("Dave"));
		// Once left, the next full state builds a new chat object rather than reusing the old one.
		assertNotSame(chat, UiState.currentWidget);
		assertNotNull(member("Dave"));
	}

	@Test
	void theRootInterfaceGetsTheInputPassAndIsDrawn() throws Exception {
		Object[] kept = {NodeLinker.sharedStore, client.gameState, client.rootInterface, DialogHost.canvasWidth, Viewport.height,
				Players.local};
		try {
			byte[][] group = {UiWidgetTest.component(0, 0, 0, 100, 100, -1, null),
					UiWidgetTest.component(3, 10, 20, 30, 5, 3 << 16, null)};
			NodeLinker.sharedStore = new ItemCache(new UiWidgetTest.Groups(new byte[0][], new byte[0][], new byte[0][], group),
					null, null, null, null);
			client.gameState = 30 * 699986077;
			// No player placed: the frame has no viewport to draw, only the interfaces.
			Players.local = null;
			DialogHost.canvasWidth = 100 * -1645855529;
			Viewport.height = 100 * -2110936663;
			// ROOT_INTERFACE has a fixed length, so after the keyed opcode only the short group id
			// 3 is written.
			out.write(bytes((byte) (client.ROOT_INTERFACE + toClient.next((byte) 1)), (short) 3));
			out.flush();
			// The game cycle reads the packet; the input pass then reaches the root's components.
			ClientHolder.client.doCycle();
			// The packet may not have arrived by the first cycle, so cycles repeat until the root
			// is set.
			for (long end = System.currentTimeMillis() + 5000; client.rootInterface * 1230015341 != 3;) {
				assertTrue(System.currentTimeMillis() < end, "root interface not set");
				Thread.sleep(1);
				ClientHolder.client.doCycle();
			}
			// One more cycle runs the input pass over the root now that it is set.
			ClientHolder.client.doCycle();
			CachedItem root = NodeLinker.sharedStore.getItem(3 << 16, 0);
			assertEquals(client.tickCounter * 276515071, root.lastUpdateCycle * -530114031);
			// The frame draws it over the game, its components all due for drawing as the logged-in
			// setup leaves them (TileDataLoader.resetClientState).
			java.util.Arrays.fill(client.redrawFlags, true);
			int[] pixels = new int[100 * 100];
			Rasterizer.setRasterBuffer(pixels, 100, 100, null);
			ClientHolder.client.draw();
			// Pixel 20 * 100 + 10 is x 10, y 20, the child's top-left corner in the 100-wide
			// buffer.
			assertEquals(0xff0000, pixels[20 * 100 + 10]);
			assertEquals(0, pixels[25 * 100 + 10]);
		} finally {
			NodeLinker.sharedStore = (ItemCache) kept[0];
			client.gameState = (Integer) kept[1];
			client.rootInterface = (Integer) kept[2];
			DialogHost.canvasWidth = (Integer) kept[3];
			Viewport.height = (Integer) kept[4];
			Players.local = (SceneObject) kept[5];
		}
	}

	@Test
	void theWheelAndTheScrollbarArrowsScrollALayer() throws Exception {
		Object[] kept = {NodeLinker.sharedStore, client.gameState, client.rootInterface, DialogHost.canvasWidth, Viewport.height,
				InputState.rawMouseX, InputState.rawMouseY, InputState.pendingButtons};
		try {
			// A layer 100 high over content 300 high; its scrollbar is at its right edge.
			byte[] layer = UiWidgetTest.component(0, 0, 0, 100, 100, -1, null);
			// Bytes 20 and 21 carry the content height big-endian: 300 is 0x01, 0x2C.
			layer[20] = 300 >> 8;
			layer[21] = (byte) 300;
			NodeLinker.sharedStore = new ItemCache(new UiWidgetTest.Groups(new byte[0][], new byte[0][], new byte[0][],
					new byte[][] {layer}), null, null, null, null);
			client.gameState = 30 * 699986077;
			client.rootInterface = 3 * 2064660069;
			DialogHost.canvasWidth = 200 * -1645855529;
			Viewport.height = 100 * -2110936663;
			CachedItem scrolled = NodeLinker.sharedStore.getItem(3 << 16, 0);
			// The client works the scrollbars of components that run no scripts (scripts scroll
			// their own).
			scrolled.scripted = false;
			// Two wheel clicks over the layer: 45 a click.
			InputState.rawMouseX = 50 * -1582372461;
			InputState.rawMouseY = 50 * 1836151493;
			// Each wheel click scrolls 45, so two clicks give 90.
			client.scrollHandler.rotation = 2;
			ClientHolder.client.doCycle();
			assertEquals(90, scrolled.scrollY * -915859377);
			// The button held on the bottom arrow: 4 further.
			InputState.rawMouseX = 105 * -1582372461;
			InputState.rawMouseY = 95 * 1836151493;
			InputState.pendingButtons = -472932745;
			ClientHolder.client.doCycle();
			// Holding the arrow for one cycle adds 4 to the 90 the wheel left.
			assertEquals(94, scrolled.scrollY * -915859377);
		} finally {
			NodeLinker.sharedStore = (ItemCache) kept[0];
			client.gameState = (Integer) kept[1];
			client.rootInterface = (Integer) kept[2];
			DialogHost.canvasWidth = (Integer) kept[3];
			Viewport.height = (Integer) kept[4];
			InputState.rawMouseX = (Integer) kept[5];
			InputState.rawMouseY = (Integer) kept[6];
			InputState.pendingButtons = (Integer) kept[7];
		}
	}

	@Test
	void aKeyTypedInTheGameReachesTheKeyTypedScriptOfAComponentInAPlainLayerOnce() throws Exception {
		// Script 9400 keeps the event's key code and character. Its component is inside a root
		// layer with no options nor handlers. The state set here is restored after each test.
		UiTestSupport.load(9400, UiTestSupport.script(2, 0, 2, 0,
				UiTestSupport.op(33, 0), UiTestSupport.op(33, 1), UiTestSupport.op(21, 0)));
		byte[][] group = {UiWidgetTest.component(0, 0, 0, 100, 100, -1, null),
				UiWidgetTest.component(3, 10, 20, 30, 5, 3 << 16, null)};
		NodeLinker.sharedStore = new ItemCache(new UiWidgetTest.Groups(new byte[0][], new byte[0][], new byte[0][], group),
				null, null, null, null);
		NodeLinker.sharedStore.getItem(3 << 16, 0).options = null;
		NodeLinker.sharedStore.getItem(3 << 16 | 1, 0).keyTypedHandler = new Object[] {9400, -2147483640, -2147483639};
		client.gameState = 30 * 699986077;
		client.rootInterface = 3 * 2064660069;
		DialogHost.canvasWidth = 100 * -1645855529;
		Viewport.height = 100 * -2110936663;
		java.awt.Canvas window = new java.awt.Canvas();
		client.keyboard.keyPressed(new java.awt.event.KeyEvent(window, java.awt.event.KeyEvent.KEY_PRESSED, 0, 0,
				java.awt.event.KeyEvent.VK_A, 'a'));
		client.keyboard.keyReleased(new java.awt.event.KeyEvent(window, java.awt.event.KeyEvent.KEY_RELEASED, 0, 0,
				java.awt.event.KeyEvent.VK_A, 'a'));
		// A sentinel of -1 shows whether the handler ran in this cycle.
		ScriptStack.intStack[0] = -1;
		ClientHolder.client.doCycle();
		// The script sees the client's own key code for A, 48, not AWT's VK_A (65).
		assertEquals(48, ScriptStack.intStack[0]);
		assertEquals('a', ScriptStack.intStack[1]);
		// Once: the next cycle has no key typed.
		ScriptStack.intStack[0] = -1;
		ClientHolder.client.doCycle();
		assertEquals(-1, ScriptStack.intStack[0]);
	}

	@Test
	void aReflectionCheckResolvesWhatItNamesOrGivesTheReason() throws Exception {
		send(client.REFLECTION_CHECK, -2, bytes((byte) 4, 77,
				(byte) 0, "client", "rootInterface",
				(byte) 0, "NoSuchClass", "x",
				(byte) 1, "java.lang.String", "hash", 9,
				(byte) 4, "client", "bitMask", (byte) 2, "I", "B", "I"));
		MemberTable check = (MemberTable) ReflectionTables.cache.peekTail();
		// The first byte of the check gives 4 entries. The int 77 after it is kept with the check.
		assertEquals(4, check.count * 203370847);
		assertEquals("rootInterface", check.fields[0].getName());
		// A class that is not there, and one of the platform's own (refused), give their codes.
		assertEquals(-1, check.errorCodes[1]);
		assertEquals(-2, check.errorCodes[2]);
		assertEquals(9, check.extras[2]);
		// A method is matched by its name, parameter types and return type.
		assertEquals(client.class.getDeclaredMethod("bitMask", int.class, byte.class), check.methods[3]);
		assertEquals(0, check.errorCodes[3]);
	}

	/**
	 * The root interface (group 3): a layer whose handlers are set by the caller; logged in, no
	 * player placed, so a game cycle runs the input pass over it and no viewport.
	 */
	static CachedItem watcher() {
		NodeLinker.sharedStore = new ItemCache(new UiWidgetTest.Groups(new byte[0][], new byte[0][], new byte[0][],
				new byte[][] {UiWidgetTest.component(0, 0, 0, 100, 100, -1, null)}), null, null, null, null);
		client.gameState = 30 * 699986077;
		client.rootInterface = 3 * 2064660069;
		Players.local = null;
		DialogHost.canvasWidth = 100 * -1645855529;
		Viewport.height = 100 * -2110936663;
		CachedItem watcher = NodeLinker.sharedStore.getItem(3 << 16, 0);
		// Both flags are set so the input pass runs this layer's handlers, since it runs none
		// otherwise.
		watcher.scripted = true;
		watcher.hasHandlers = true;
		return watcher;
	}

	/** A handler whose script sets player variable varp to 1. */
	static Object[] setsVarp(int script, int varp) {
		UiTestSupport.load(script, UiTestSupport.script(0, 0, 0, 0, UiTestSupport.op(0, 1), UiTestSupport.op(2, varp),
				UiTestSupport.op(21, 0)));
		return new Object[] {script};
	}

	@Test
	void theServerSetsThePlayersStateThatScriptsChatAndComponentsRead() throws Exception {
		// A player variable, as a script reads it (get_varp), and its change in the ring of changes.
		send(client.VARP, 6, bytes((short) 77, 123456));
		UiTestSupport.load(9310, UiTestSupport.script(0, 0, 0, 0, UiTestSupport.op(1, 77), UiTestSupport.op(21, 0)));
		UiScriptTest.run(9310);
		assertEquals(123456, ScriptStack.intStack[UiTestSupport.intStackSize() - 1]);
		// The ring holds 32 entries: the newest is at (count - 1) & 31, so a count of 33 puts it
		// in slot 0.
		assertEquals(77, client.varChanges[client.varChangeCount * 1949112271 - 1 & 31]);
		// A private message, into the chat history.
		ChatHistory.clear(0);
		send(client.MESSAGE, -2, bytes((byte) 3, "Alice", "hi there"));
		ChatPacket line = EntryRegistry.findEntry(3, 0);
		assertEquals("Alice", line.name);
		assertEquals("hi there", line.value);
		// Public chat muted: a player's line is not shown over its head, until it is unmuted.
		PlayerList view = new PlayerList(0);
		SceneObject bob = new SceneObject(1);
		bob.nameEntry = new ScriptRequest("Bob", CipherMode.DEFAULT);
		bob.appearance = new PlayerAppearance();
		view.players.add(bob);
		send(client.CHAT_MUTE, 1, bytes((byte) 1));
		PlayerList.setChatMessage(view, 0, RenderFlags.KIND_NONE, false, "hello", null, (short) -19267);
		assertNull(bob.overheadText);
		send(client.CHAT_MUTE, 1, bytes((byte) 0));
		PlayerList.setChatMessage(view, 0, RenderFlags.KIND_NONE, false, "hello", null, (short) -19267);
		assertEquals("hello", bob.overheadText);
		// Click flags for children 1 to 2 of component 5:0, as the input pass looks them up.
		CachedItem.clearAll(0);
		// The payload is the component id as an int, the first and last child as shorts, then the
		// flags as an int.
		send(client.COMPONENT_FLAGS, -1, bytes(5 << 16, (short) 1, (short) 2, 1 << 17));
		CachedItem child = new CachedItem();
		child.id = (5 << 16) * 620615911;
		child.childIndex = 2 * -1618486649;
		assertTrue(CachedItem.isFlagged(child, (byte) 0));
		child.childIndex = 3 * -1618486649;
		// Child 3 is outside the range 1 to 2, so it gets no flags.
		assertFalse(CachedItem.isFlagged(child, (byte) 0));
		// Components watching item container 93, skill 5 and the misc, player and clan updates run
		// their scripts in the cycle that reads the changes.
		CachedItem watcher = watcher();
		watcher.itemChangeHandler = setsVarp(9311, 301);
		watcher.itemChangeTriggers = new int[] {93};
		watcher.statChangeHandler = setsVarp(9312, 302);
		watcher.statChangeTriggers = new int[] {5};
		watcher.miscUpdateHandler = setsVarp(9313, 303);
		watcher.playerUpdateHandler = setsVarp(9314, 304);
		watcher.clanUpdateHandler = setsVarp(9315, 305);
		// This first cycle lets the handlers react to earlier changes in this test. Varps 301 to
		// 305 are then zeroed so only the five packets below can set them.
		ClientHolder.client.doCycle();
		java.util.Arrays.fill(ClientVarps.values, 301, 306, 0);
		// All five changes are read in one cycle, and their handlers run in that same cycle.
		cycle(packet(client.ITEM_CHANGED, 2, bytes((short) 93)), packet(client.STAT_CHANGED, 1, bytes((byte) 5)),
				packet(client.MISC_CHANGED, 0, new byte[0]), packet(client.PLAYER_CHANGED, 0, new byte[0]),
				packet(client.CLAN_CHANGED, 0, new byte[0]));
		assertArrayEquals(new int[] {1, 1, 1, 1, 1}, java.util.Arrays.copyOfRange(ClientVarps.values, 301, 306));
	}

	@Test
	void aClanChannelAndSettingsFromTheServerTakeTheirDeltasOnlyOnce() throws Exception {
		// Channel slot 0 in full: hash 77, count 0; the name, the value 5 and member Alice.
		send(client.CLAN_CHANNEL, -2, bytes((byte) 0, 77L, 0L, (byte) 4, "Clan", (byte) 0, (byte) 1, (byte) 2,
				(byte) 3, 5, (byte) 0, (byte) 255, (byte) 1, (byte) 255, "Alice", 1, (byte) 0, 0L, (byte) 0));
		// Its delta made at count 1: Alice moves to world 9 with rank 4.
		byte[] delta = bytes((byte) 0, 77L, 1L, (byte) 2, 0, (byte) 4, 9, 0L, "Alice", (byte) 0);
		send(client.CLAN_CHANNEL_DELTA, -2, delta);
		PacketWriter channel = client.channels[0];
		assertEquals("Clan", channel.label);
		assertEquals(5, channel.value);
		ClanMember alice = (ClanMember) channel.members.get(0);
		assertEquals(9, alice.getWorld());
		assertEquals(4, alice.getRankId());
		// The guest settings in full (owner key 5, version 0, a member Bob), then a delta that makes
		// him rank 3.
		send(client.CLAN_SETTINGS, -2, bytes((byte) -1, 5L, 0, (byte) 13, (byte) 255, "Bob", 0, (byte) 0));
		send(client.CLAN_SETTINGS_DELTA, -2, bytes((byte) -1, 5L, 1, (byte) 2, 0, (byte) 3, (byte) 0));
		ClanSettings settings = (ClanSettings) ClanSettingsHolder.settings;
		assertEquals("Bob", settings.names[0]);
		assertEquals(3, settings.data[0]);
		// The same channel delta again is not for the channel as it now is: Registry's
		// check refuses it.
		out.write(packet(client.CLAN_CHANNEL_DELTA, -2, delta));
		out.flush();
		assertThrows(RuntimeException.class, () -> {
			while (!client.readPacket(client.connection)) {
				Thread.sleep(1);
			}
		});
		client.channels[0] = null;
		ClanSettingsHolder.settings = null;
	}

	/** Channel slot 0 in full from the server (hash 78, count 0): member Alice, world 1, rank 0. */
	void sendChannelWithAlice() throws Exception {
		send(client.CLAN_CHANNEL, -2, bytes((byte) 0, 78L, 0L, (byte) 1, (byte) 255, "Alice", 1, (byte) 0, 0L, (byte) 0));
	}

	@Test
	void theClanScriptOpsReadTheChannelAsItsDeltaLeftIt() throws Exception {
		sendChannelWithAlice();
		// The delta made at count 1: Alice moves to world 9 with rank 4.
		send(client.CLAN_CHANNEL_DELTA, -2, bytes((byte) 0, 78L, 1L, (byte) 2, 0, (byte) 4, 9, 0L, "Alice", (byte) 0));
		// The guest settings: members Bob and Amy, in that order.
		send(client.CLAN_SETTINGS, -2, bytes((byte) -1, 6L, 0, (byte) 13, (byte) 255, "Bob", 0, (byte) 13, (byte) 255, "Amy", 0,
				(byte) 0));
		UiTestSupport.load(9320, UiTestSupport.script(0, 0, 0, 0, UiTestSupport.op(0, 0), UiTestSupport.op(3800, 0),
				UiTestSupport.op(0, 0), UiTestSupport.op(0, 0), UiTestSupport.op(3801, 0),
				UiTestSupport.op(0, 0), UiTestSupport.op(0, 0), UiTestSupport.op(3802, 0),
				UiTestSupport.op(0, 0), UiTestSupport.op(0, 0), UiTestSupport.op(3803, 0),
				UiTestSupport.op(0, -1), UiTestSupport.op(3806, 0),
				UiTestSupport.op(0, -1), UiTestSupport.op(0, 0), UiTestSupport.op(3811, 0),
				UiTestSupport.op(0, -1), UiTestSupport.op(0, 1), UiTestSupport.op(3807, 0), UiTestSupport.op(21, 0)));
		UiScriptTest.run(9320);
		assertTrue(callbacks.errors.isEmpty(), callbacks.errors.toString());
		assertArrayEquals(new int[] {1, 4, 9, 2, 1}, java.util.Arrays.copyOf(ScriptStack.intStack, UiTestSupport.intStackSize()));
		assertEquals("Alice", ScriptStack.stringStack[0]);
		assertEquals("Amy", ScriptStack.stringStack[1]);
		client.channels[0] = null;
		ClanSettingsHolder.settings = null;
	}

	@Test
	void aMemberActionOpSendsTheMembersNameWithTheFlag() throws Exception {
		sendChannelWithAlice();
		client.connection.packetQueue.clear();
		UiTestSupport.load(9321, UiTestSupport.script(0, 0, 0, 0, UiTestSupport.op(0, 0), UiTestSupport.op(0, 0),
				UiTestSupport.op(0, 1), UiTestSupport.op(3805, 0), UiTestSupport.op(21, 0)));
		UiScriptTest.run(9321);
		client.channels[0] = null;
		assertTrue(callbacks.errors.isEmpty(), callbacks.errors.toString());
		// The type byte, the length (channel, member index, flag and the name with its end), then those.
		Packet packet = (Packet) client.connection.packetQueue.iterator().next();
		// The 10 payload bytes are the channel byte 1, member index short 2, flag byte 1, and
		// "Alice" with its zero end 6. The 2 covers the type and length bytes.
		assertEquals(2 + 10, packet.length * 408172313);
		// Copying from index 1 skips the type byte, leaving the length byte and the 10 payload
		// bytes.
		assertArrayEquals(bytes((byte) 10, (byte) 0, (short) 0, (byte) 1, "Alice"), java.util.Arrays.copyOfRange(packet.buffer.buffer, 1, 12));
		client.connection.packetQueue.clear();
	}

	/** Presses the mouse at (x, y) on the root for one game cycle. */
	static void pressAt(int x, int y) throws Exception {
		Object[] kept = {InputState.rawMouseX, InputState.rawMouseY, InputState.pendingButtons};
		try {
			InputState.rawMouseX = x * -1582372461;
			InputState.rawMouseY = y * 1836151493;
			// The press position is set along with the raw pointer, so the press lands where the
			// pointer is.
			InputState.pressX = x * -1381321399;
			InputState.pressY = y * -1212534565;
			InputState.buttonFlags = -31985145;
			InputState.pendingButtons = -31985145 * 472912913;
			ClientHolder.client.doCycle();
		} finally {
			InputState.rawMouseX = (Integer) kept[0];
			InputState.rawMouseY = (Integer) kept[1];
			InputState.pendingButtons = (Integer) kept[2];
			// buttonFlags is cleared here so a later cycle does not see the press again.
			InputState.buttonFlags = 0;
		}
	}

	@Test
	void aPressOnAnInputComponentReachesItAsAPointerEvent() throws Exception {
		try {
			// The root is an input field (type 12) with a press handler; the mouse is pressed on it.
			CachedItem field = watcher();
			field.type = 12 * 160505209;
			field.pressHandler = setsVarp(9316, 306);
			pressAt(50, 50);
			assertSame(field, client.focusTracker.target);
			assertTrue(field.getOptions(0).active);
		} finally {
			client.focusTracker.target = null;
		}
	}

	@Test
	void aPressInsideAnInputsTextPutsTheCaretThere() throws Exception {
		CachedItem field = watcher();
		field.type = 12 * 160505209;
		field.getEditor(0).setText("abc", (byte) 0);
		try {
			// With no font each character is 8 wide: x 15 is nearer the start of "c" than its end.
			pressAt(15, 5);
			assertEquals(2, field.getEditor(0).cursor());
		} finally {
			client.focusTracker.target = null;
		}
	}

	/** Presses a key (and types its character) and lets it go, as the window hands them on. */
	static void key(int awtCode, char typed) {
		java.awt.Canvas window = new java.awt.Canvas();
		client.keyboard.keyPressed(new java.awt.event.KeyEvent(window, java.awt.event.KeyEvent.KEY_PRESSED, 0, 0, awtCode, typed));
		client.keyboard.keyReleased(new java.awt.event.KeyEvent(window, java.awt.event.KeyEvent.KEY_RELEASED, 0, 0, awtCode, typed));
	}

	@Test
	void keysTypedInTheGameEditTheFocusedTextInput() throws Exception {
		CachedItem field = watcher();
		field.type = 12 * 160505209;
		try {
			client.focusTracker.bindTargetChecked(field, (byte) 0);
			key(java.awt.event.KeyEvent.VK_H, 'h');
			key(java.awt.event.KeyEvent.VK_I, 'i');
			// The backspace removes the "i", and all three keys are handled in the one cycle
			// below.
			key(java.awt.event.KeyEvent.VK_BACK_SPACE, '\b');
			ClientHolder.client.doCycle();
			assertEquals("h", field.getTextInput(0).getText(0).toString());
		} finally {
			client.focusTracker.target = null;
		}
	}

	@Test
	void escapeDropsTheTextInputsFocusAndTheKeysAfterItGoNowhere() throws Exception {
		CachedItem field = watcher();
		field.type = 12 * 160505209;
		client.focusTracker.bindTargetChecked(field, (byte) 0);
		// Escape types no character, so CHAR_UNDEFINED is passed as its char.
		key(java.awt.event.KeyEvent.VK_ESCAPE, java.awt.event.KeyEvent.CHAR_UNDEFINED);
		key(java.awt.event.KeyEvent.VK_H, 'h');
		ClientHolder.client.doCycle();
		assertNull(client.focusTracker.target);
		assertFalse(field.getTextInput(0).isActive(0));
		assertEquals("", field.getTextInput(0).getText(0).toString());
	}

	@Test
	void enterOnAnInputWithNoEnterScriptDropsTheFocus() throws Exception {
		CachedItem field = watcher();
		field.type = 12 * 160505209;
		client.focusTracker.bindTargetChecked(field, (byte) 0);
		key(java.awt.event.KeyEvent.VK_ENTER, '\n');
		ClientHolder.client.doCycle();
		assertNull(client.focusTracker.target);
	}

	@Test
	void theItemChangeRingWrapsAt32AndALongerGapRunsTheHandlerUnscanned() throws Exception {
		CachedItem watcher = watcher();
		watcher.itemChangeHandler = setsVarp(9311, 301);
		watcher.itemChangeTriggers = new int[] {93};
		// Starting the count at 0 puts the first change in slot 0.
		client.itemChangeCount = 0;
		ClientHolder.client.doCycle();
		// 32 changes of another container: the ring holds them all and none is watched.
		byte[][] changes = new byte[33][];
		for (int i = 0; i < 32; ++i) {
			changes[i] = packet(client.ITEM_CHANGED, 2, bytes((short) 1));
		}
		cycle(java.util.Arrays.copyOf(changes, 32));
		assertEquals(0, ClientVarps.values[301]);
		// 33: more than the ring holds, so the handler runs without a look at them.
		for (int i = 0; i < 33; ++i) {
			changes[i] = packet(client.ITEM_CHANGED, 2, bytes((short) 1));
		}
		cycle(changes);
		assertEquals(1, ClientVarps.values[301]);
		// The 66th change, the watched one, is found where the ring has wrapped to (slot 1).
		ClientVarps.values[301] = 0;
		// By now 32 + 33 = 65 changes have gone in, so the 66th lands at index 65 & 31 = 1.
		cycle(packet(client.ITEM_CHANGED, 2, bytes((short) 93)));
		assertEquals(1, ClientVarps.values[301]);
	}

	@Test
	void aVarChangeHookSetByAScriptRunsWhenAWatchedVarChanges() throws Exception {
		watcher();
		setsVarp(9321, 301);
		// Script 9320 hooks script 9321 to the root's var changes, watching varp 77 (op 2407: the
		// component's id, then the trigger list, "Y").
		UiTestSupport.load(9320, UiTestSupport.script(0, 0, 0, 0, UiTestSupport.op(0, 9321), UiTestSupport.op(0, 77),
				UiTestSupport.op(0, 1), UiTestSupport.op(0, 3 << 16), UiTestSupport.op(3, "Y"), UiTestSupport.op(2407, 0),
				UiTestSupport.op(21, 0)));
		UiScriptTest.run(9320);
		ClientHolder.client.doCycle();
		ClientVarps.values[301] = 0;
		// Varp 78 is not in the trigger list, so the hook stays idle.
		cycle(packet(client.VARP, 6, bytes((short) 78, 1)));
		assertEquals(0, ClientVarps.values[301]);
		cycle(packet(client.VARP, 6, bytes((short) 77, 1)));
		assertEquals(1, ClientVarps.values[301]);
	}

	/** Model 0 of a model archive: one face over three vertices (as WorldNpcSyncTest's). */
	static final byte[] MODEL = {0, 3, 0, 1, 0, 0, 0, 0, 0, 0, 0, 100, 0, 0, 0, 0, 0, 0, 0, 100, 0, 0, 0, 0, 0, 1, 0, 2, 0, 100, 0, 0,
			0, 0, 0, -1, -1};

	/** Items whose ground model is model 0, as the item loader leaves them. */
	static void items(int... ids) {
		for (int id : ids) {
			ItemDef def = new ItemDef();
			def.decode(new PacketBuffer(new byte[] {1, 0, 0, 0}), 0);
			def.postDecode(0);
			def.id = id * 607402269;
			ItemDef.cache.put(def, id);
		}
	}

	/** Ground item packets of the zone at 16,24 for tile 3,5 of it: x<<4|y, sent with the ids' encodings. */
	void spawn(int itemId, int quantity) throws Exception {
		// The item id goes high byte first, then the low byte + 128. The quantity goes as bits
		// 16-23, 24-31, 0-7, then 8-15, so 5 is sent as 0, 0, 5, 0. The tile byte 0x35 + 128 comes
		// last.
		send(client.ZONE_PACKETS[5], 7, new byte[] {(byte) (itemId >> 8), (byte) (itemId + 128), (byte) (quantity >> 16),
				(byte) (quantity >> 24), (byte) quantity, (byte) (quantity >> 8), (byte) (0x35 + 128)});
	}

	void remove(int itemId, int quantity) throws Exception {
		// Here the tile comes first, and the id's low byte is sent as 128 minus it. The quantity
		// keeps the same mixed order as a spawn.
		send(client.ZONE_PACKETS[6], 7, new byte[] {(byte) (0x35 + 128), (byte) (itemId >> 8), (byte) (128 - itemId), (byte) (quantity >> 16),
				(byte) (quantity >> 24), (byte) quantity, (byte) (quantity >> 8)});
	}

	/** The pile on tile 19,29 as the menus read it: id, quantity pairs in list order. */
	static java.util.List<Integer> pile() {
		java.util.List<Integer> items = new java.util.ArrayList<>();
		ObjectList pile = Scenes.current.objectLists[0][19][29];
		// A tile with no pile gives an empty list.
		for (ObjectNode node = pile == null ? null : (ObjectNode) pile.first(); node != null; node = (ObjectNode) pile.next()) {
			items.add(node.itemId * -1278167567);
			items.add(node.quantity * -1278625025);
		}
		return items;
	}

	@Test
	void groundItemsComeChangeAndGoAndAPlayerTakesALocationsShape() throws Exception {
		Object[] kept = {DelayRecord.packTable, ActionDef.modelArchive};
		try {
			DelayRecord.packTable = new UiWidgetTest.Groups(new byte[][] {MODEL});
			ActionDef.modelArchive = DelayRecord.packTable;
			items(9401);
			send(client.ZONE_BASE, 2, bytes((byte) 16, (byte) 24));
			// An item is dropped on tile 19,29: into the pile the menus read, and shown on the tile
			// for the scene draw, tagged as a pile there (kind 3) for the pick.
			spawn(9401, 5);
			assertEquals(java.util.List.of(9401, 5), pile());
			Label shown = Scenes.current.sceneTiles.tileAt(0, 19, 29).label;
			assertNotNull(shown.first);
			long tag = shown.tag * 907455366364395703L;
			// The tag's low 19 bits pack x | y << 7 | kind << 16: 19 + 3712 + 196608 = 200339.
			assertEquals(19 | 29 << 7 | 3 << 16, tag & 0x7ffff);
			assertEquals(19 * 128 + 64, shown.x * -1662479507);
			// Its quantity changes, then it is taken: the pile and the tile are empty again.
			send(client.ZONE_PACKETS[12], 4, new byte[] {(byte) 9401, (byte) (9401 >> 8), (byte) (128 - 0x35), 9});
			assertEquals(java.util.List.of(9401, 9), pile());
			remove(9401, 9);
			assertEquals(java.util.List.of(), pile());
			assertNull(Scenes.current.sceneTiles.tileAt(0, 19, 29).label);
			// Player 7 is shown as location 900 (model 0, shape 10) on tile 19,29 for 100 cycles
			// from now, over the tiles 18,28 to 20,30.
			WorldRegionTest.define(900, 1, 1, 0, 0, 10);
			SceneObject player = new SceneObject(7);
			NodeTable.putEntry(Scenes.current.objects, player, 7);
			send(client.ZONE_PACKETS[11], 14, new byte[] {-1, 7, 0, (byte) (0x35 + 128), (byte) (128 - 1), -1, 0, 0, (byte) (128 - 40),
					(byte) (128 - 1), (byte) (900 >> 8), (byte) (900 + 128), 0, 100});
			assertNotNull(player.getModel(0));
			assertEquals(client.cycle * -1422845267 + 100, player.endTick * -531848807);
			assertEquals(java.util.List.of(18, 28, 20, 30), java.util.List.of(player.minX * -2014968995, player.minY * 855169737,
					player.maxX * -1151402741, player.maxY * -1098440261));
		} finally {
			DelayRecord.packTable = (Archive) kept[0];
			ActionDef.modelArchive = (Archive) kept[1];
			ItemDef.cache.remove(9401);
			ItemDef.modelCache.remove(Integer.valueOf(9401));
			ActionDef.cache.remove(900);
		}
	}

	@Test
	void aLocationTheServerAddsWaitsForTheNextTickAndIsThenPlaced() throws Exception {
		Object[] kept = {ActionDef.modelArchive, client.actors.selectedView};
		// The view the zone updates address is the world's top view, whose timed changes the
		// game cycle ticks (TimerOption.tickTimers), as the loading stage makes it.
		Scenes.current = client.actors.createSelectedView(104, 104, 4, 0);
		try {
			ActionDef.modelArchive = new UiWidgetTest.Groups(new byte[][] {MODEL});
			// Location 900 (model 0, shape 10), turned once, on tile 19,29, with the five option
			// flags and no option texts.
			WorldRegionTest.define(900, 1, 1, 0, 0, 10);
			send(client.ZONE_BASE, 2, bytes((byte) 16, (byte) 24));
			send(client.ZONE_PACKETS[9], -1, new byte[] {0, 0x35, 10 << 2 | 1, 900 >> 8, (byte) (900 + 128), (byte) -31});
			Scene change = PolynomialRootSolver.findMatchingNode(Scenes.current, 0, 19, 29, 2, 0);
			assertEquals(900, change.unusedA * -1768533279);
			// A location added by the server waits in the timed changes, so the tile has no object
			// until the tick below.
			assertEquals(0, Scenes.current.sceneTiles.getGameObjectTag(0, 19, 29));
			TimerOption.tickTimers(0);
			long tag = Scenes.current.sceneTiles.getGameObjectTag(0, 19, 29);
			assertEquals(900, ObjectIdUtil.getObjectId(tag));
			assertEquals(1, Scenes.current.sceneTiles.getObjectConfig(0, 19, 29, tag) >> 6 & 3);
		} finally {
			ActionDef.modelArchive = (Archive) kept[0];
			ActionDef.cache.remove(900);
			Scenes.current.unlink();
			client.actors.selectedView = (Actor) kept[1];
		}
	}

	@Test
	void aRemovalTakesOneItemWhoseIdAndQuantityMatchAndTheTileShowsWhatIsLeft() throws Exception {
		Object kept = DelayRecord.packTable;
		try {
			DelayRecord.packTable = new UiWidgetTest.Groups(new byte[][] {MODEL});
			items(9401, 9402);
			send(client.ZONE_BASE, 2, bytes((byte) 16, (byte) 24));
			spawn(9401, 5);
			spawn(9401, 5);
			spawn(9402, 5);
			assertEquals(java.util.List.of(9401, 5, 9401, 5, 9402, 5), pile());
			// Three piles on the tile fill all three shown slots.
			assertNotNull(Scenes.current.sceneTiles.tileAt(0, 19, 29).label.third);
			// The quantity must match too.
			remove(9401, 7);
			assertEquals(6, pile().size());
			// Only the low 15 bits of the id count, and only one of two alike items goes.
			remove(9401 | 0x8000, 5);
			assertEquals(java.util.List.of(9401, 5, 9402, 5), pile());
			Label shown = Scenes.current.sceneTiles.tileAt(0, 19, 29).label;
			assertNotNull(shown.second);
			assertNull(shown.third);
			remove(9402, 5);
			remove(9401, 5);
			assertNull(Scenes.current.sceneTiles.tileAt(0, 19, 29).label);
		} finally {
			DelayRecord.packTable = (Archive) kept;
			for (int id = 9401; id <= 9402; id++) {
				ItemDef.cache.remove(id);
				ItemDef.modelCache.remove(Integer.valueOf(id));
			}
		}
	}
}
