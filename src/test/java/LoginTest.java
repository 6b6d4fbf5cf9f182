import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.allabex.oldscape.pub.OAuthApi;
import net.runelite.api.hooks.PrintingCallbacks;
import server.GameServer;
import server.PlaceholderCache;
import server.WebServer;
import server.WorldList;

/**
 * The login and the logged-in connection, run by the client's own loop (client.doCycle) against
 * the game server stand-in started in-process on a free port: the login screen's request (state
 * 20), the reply and the logged-in setup (state 30), the first packets (the map, the player's
 * placement, the answer to the keep-alive); then the server's refusals, a dropped connection, a
 * packet the client cannot follow, the packet ciphers staying in step, and a launcher's session
 * token logging in as the launcher sees it through OAuthApi.
 */
class LoginTest {

	/**
	 * The id of the player update, which is also the server's answer to the keep-alive.
	 */
	static final int PLAYER_UPDATE = 16;
	static final int FRIEND_LIST = 31;

	/** A frame of the player sync in which nothing changes (see GameSession.unchangedPlayers). */
	static final byte[] UNCHANGED = {0x00, 0x7f, (byte) 0xf4};

	static GameServer server;
	static client game;
	static File home;
	/**
	 * The statics this class changes, by position; restore() casts each slot back by the same
	 * index, so the list and the restore must stay in step.
	 */
	static Object[] saved;

	@BeforeAll
	static void loadToTheTitleScreen() throws Exception {
		// Taken before anything is changed, so restore() puts back what the run found. Index 8,
		// the socket, is also read when closing a socket opened during the run.
		saved = new Object[] {UserDirs.homeDir, RegionTypeDef.pathCost, ResourceCache.dataStore, ResourceCache.indexStore,
				ResourceCache.indexFiles, ResourceCache.store, FileStore.baseDir, RenderConfig.archiveStore, PlayerRankComparator.socket,
				ReflectionTables.fallbackHolder, ClientContext.slotReader, FloorDecoder.normalizer, ServerInfo.address,
				Connection.port, client.loginModulus, MapUtil2.sceneData, Scenes.current, client.gameState};
		// Port 0 lets the system pick a free port; getPort() gives the one in use.
		server = new GameServer(PlaceholderCache.standard(), "localhost", 0);
		ServerInfo.address = "localhost";
		pointAt(server.getPort());
		// The client's login must go out under the modulus of this server.
		client.loginModulus = GameServer.loginModulus();
		home = Files.createTempDirectory("login-test").toFile();
		UserDirs.homeDir = home;
		// Created only when absent, so a client left by another test class is reused, not
		// replaced.
		if (ClientHolder.client == null) {
			ClientHolder.client = new client();
		}
		if (client.callbacks == null) {
			client.callbacks = new PrintingCallbacks();
		}
		game = (client) ClientHolder.client;
		RegionTypeDef.pathCost = new PathCost();
		game.startUp();
		client.reinitialize();
		// Stored 0 needs no factor, since 0 times any multiplier is 0; the wait below compares the
		// product with 10.
		client.gameState = 0;
		run(() -> client.gameState * 1412765109 == 10, "the title screen");
	}

	@AfterAll
	static void restore() throws IOException {
		client.connection.closeSink((byte) 0);
		client.connection.cipher = null;
		RegionTypeDef.pathCost.reset(0);
		server.close();
		// Closes only a socket opened during the run; the saved one is put back below.
		if (PlayerRankComparator.socket != null && PlayerRankComparator.socket != saved[8]) {
			SessionSocket.close(PlayerRankComparator.socket, 0);
		}
		UserDirs.homeDir = (File) saved[0];
		RegionTypeDef.pathCost = (PathCost) saved[1];
		ResourceCache.dataStore = (BufferedPagedStream) saved[2];
		ResourceCache.indexStore = (BufferedPagedStream) saved[3];
		ResourceCache.indexFiles = (BufferedPagedStream[]) saved[4];
		ResourceCache.store = (BufferedPagedStream) saved[5];
		FileStore.baseDir = (File) saved[6];
		RenderConfig.archiveStore = (DiskStore) saved[7];
		PlayerRankComparator.socket = (SessionSocket) saved[8];
		ReflectionTables.fallbackHolder = (Holder) saved[9];
		ClientContext.slotReader = (ClientUtil) saved[10];
		FloorDecoder.normalizer = (CharNormalizer) saved[11];
		ServerInfo.address = (String) saved[12];
		Connection.port = (Integer) saved[13];
		client.loginModulus = (java.math.BigInteger) saved[14];
		MapUtil2.sceneData = (Actor) saved[15];
		Scenes.current = (Actor) saved[16];
		client.gameState = (Integer) saved[17];
		// Called after every static is back, so the client starts again from the restored values.
		client.reinitialize();
	}

	@BeforeEach
	void atTheTitleScreen() {
		// Every test starts at the title screen; backToTheTitleScreen() logs out after each one.
		assertEquals(10, client.gameState * 1412765109);
	}

	@AfterEach
	void backToTheTitleScreen() {
		// Points back at the server first, since a test may have left the client on a port that
		// nothing listens on.
		pointAt(server.getPort());
		if (client.gameState * 1412765109 != 10) {
			client.logOut();
		}
	}

	/** Points the client at a port, as client.main does. */
	static void pointAt(int port) {
		// Both fields hold the port in multiplied form and are written in this order, as
		// client.main does.
		PortConfig.primaryPort = port * -1523414533;
		Connection.port = -206561723 * PortConfig.primaryPort;
	}

	/** Runs the client's cycle until the condition holds. */
	static void run(BooleanSupplier until, String what) throws InterruptedException {
		// Each wait has a 20 second limit; the failure message gives the state reached.
		long end = System.currentTimeMillis() + 20000;
		while (!until.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, "no " + what + " (state " + client.gameState * 1412765109 + ")");
			game.doCycle();
			// Gives the server's thread time to answer between cycles.
			Thread.sleep(2);
		}
	}

	static int state() {
		return client.gameState * 1412765109;
	}

	/** Logs in from the login screen as the user does (fields filled, Enter) and waits for the player. */
	static void logIn(String username, String password) throws InterruptedException {
		LoginState.username = username;
		LoginState.password = password;
		// Cleared so the wait below sees this session's player, not one left by the previous
		// session.
		Players.local = null;
		// This moves to state 20 at once; the reply is read in later cycles.
		StoreTask.handleLoginInput((byte) 4);
		assertEquals(20, state());
		run(() -> state() != 20, "reply to the login");
		assertEquals(30, state());
		run(() -> Players.local != null, "placement");
	}

	static HeaderBlock packet(int id) {
		return HeaderBlock.values()[id];
	}

	@Test
	void logsInAndHandlesTheFirstPackets() throws Exception {
		int logins = server.logins();
		logIn("alice", "secret");
		assertEquals(logins + 1, server.logins());
		assertEquals("alice", server.lastUsername());
		// The tile fields hold the position shifted left by 7, so the shift right gives the offset
		// from the map's base: 3222 - 3168 = 54.
		assertEquals(3168, MapUtil2.sceneData.baseX * -1803587969);
		assertEquals(3168, MapUtil2.sceneData.baseY * 1957453421);
		assertEquals(3222 - 3168, Players.local.tileX * 303437413 >> 7);
		assertEquals(3218 - 3168, Players.local.tileY * -1160761169 >> 7);
		// Its look comes in the player update after the placement.
		run(() -> Players.local.appearance != null, "look");
		assertSame(packet(21), client.connection.secondLastServerPacket);
		// The player goes by the name it logged in with: the lists refuse it as the player's own.
		ClientContext.slotReader.addIgnore("Alice", (byte) -2);
		assertEquals("You cannot add yourself to your own ignore list.", EntryRegistry.findEntry(30, 0).value);
		// The keep-alive goes out through the cipher; the server's answer is a player update.
		run(() -> client.connection.secondLastServerPacket == packet(PLAYER_UPDATE), "answer to the keep-alive");
		assertEquals(30, state());
	}

	/** A press of the first button at x, y of the title area, for the next cycle. */
	static void click(int x, int y) {
		// Coordinates are relative to the title area, so the title's x padding is added.
		x += LoginState.xPadding * 53383595;
		InputState.pressX = x * -1381321399;
		InputState.pressY = y * -1212534565;
		InputState.buttonFlags = -31985145;
	}

	@Test
	void theWorldListIsFetchedSortedAndChoosingAWorldMovesTheLogin() throws Exception {
		// Choosing a world rewrites the address, port and description; these are put back in
		// finally.
		Object[] kept = {LongObjectSorter.listUrl, LongObjectSorter.entries, client.serverEnvironment, client.currentWorld,
				PortFallback.port, ModelInfo.serverDescription};
		try (WebServer web = new WebServer("localhost", 0)) {
			// Worlds 301 and 302, as a stand-in on port 40301 lists itself and one on 40302.
			web.serve("/worldlist", "application/octet-stream", new WorldList("localhost", 40301, 40302));
			LongObjectSorter.listUrl = "http://localhost:" + web.getPort() + "/worldlist";
			LongObjectSorter.entries = null;
			// Any environment but 0 gives the 40000 + N port rule checked below.
			client.serverEnvironment = 4 * -545548605;
			// The World button starts the request; the list opens once it is there.
			click(50, 480);
			run(() -> LoginState.worldSelectOpen, "world list");
			assertEquals(2, LongObjectSorter.entries.length);
			assertEquals(301, LongObjectSorter.entries[0].getId());
			// The World column's descending arrow.
			click(300, 10);
			game.doCycle();
			assertEquals(302, LongObjectSorter.entries[0].getId());
			// A click on the hovered world (the draw sets it from the mouse) chooses it.
			LoginState.hoveredWorld = 0;
			click(400, 100);
			game.doCycle();
			assertTrue(!LoginState.worldSelectOpen);
			assertEquals("localhost", ServerInfo.address);
			assertEquals(302, client.currentWorld * -98902411);
			// Outside environment 0 world N is on port 40000 + N.
			assertEquals(40302, Connection.port * 233915533 * 1229920563);
		} finally {
			LongObjectSorter.listUrl = (String) kept[0];
			LongObjectSorter.entries = (LongObjectSorter[]) kept[1];
			client.serverEnvironment = (Integer) kept[2];
			client.currentWorld = (Integer) kept[3];
			PortFallback.port = (Integer) kept[4];
			ModelInfo.serverDescription = (String) kept[5];
		}
	}

	@Test
	void refusalsShowTheServersAnswer() throws Exception {
		// An empty password (a login with tokens may send one): the wrong-password screen.
		LoginState.username = "bob";
		LoginState.password = "";
		// Starts the login in state 20 directly, without going through the input handler.
		UrlSession.setState(20, 0);
		run(() -> state() != 20, "reply");
		assertEquals(10, state());
		assertEquals(3, LoginState.screen * -30338501);
		assertEquals(ChatTypes.code3Line2, LoginController.line2);
		// A refused login leaves no open connection.
		assertNull(client.connection.sink);
		// Try again (OverlayConfig.handleClick, the box's centre, y 276): the login box, the
		// reason kept.
		try {
			InputState.clickButton = 734274053;
			// Values are written in multiplied form; the box's x plus 180 is its centre.
			InputState.clickX = (LoginState.loginBoxX * -1677396459 + 180) * -1531524289;
			InputState.clickY = 276 * -1679487841;
			OverlayConfig.handleClick(game, WavLoadThreadFactory.wavLoader, FontStore.defaultFont, (byte) 0);
		} finally {
			InputState.clickButton = 0;
		}
		assertEquals(2, LoginState.screen * -30338501);
		assertEquals(ChatTypes.code3Line2, LoginController.line2);
		// Any other code: its message.
		server.answerNextLogin(7);
		LoginState.password = "secret";
		StoreTask.handleLoginInput((byte) 4);
		run(() -> state() != 20, "reply");
		assertEquals(10, state());
		assertEquals(ChatTypes.code7Line2, LoginController.line2);
		assertNull(client.connection.sink);
	}

	@Test
	void aRefusalWithAScreenOfItsOwnDrawsItsWayBack() throws Exception {
		// Reply 4 (a blocked account): screen 14, drawn with its Back button where
		// OverlayConfig.handleClick takes it (the box's centre, y 326), which leads to screen 0.
		server.answerNextLogin(4);
		LoginState.username = "fay";
		LoginState.password = "secret";
		StoreTask.handleLoginInput((byte) 4);
		run(() -> state() != 20, "reply");
		assertEquals(14, LoginState.screen * -30338501);
		// Without a window the title is laid out for a width of 0; the box as in one of 765.
		int boxX = LoginState.loginBoxX;
		AbstractCanvas before = DialogHost.screen;
		// A box x of 202 puts its centre at 202 + 180 = 382, the x of the click below.
		LoginState.loginBoxX = 202 * 1808279869;
		DialogHost.screen = new MainBuffer(765, 503, game, true);
		try {
			client.drawTitle();
			Canvas button = IntLongSorter.secondaryCache;
			// The button is drawn with its top left at (382 - 75, 326 - 20), so that pixel is the
			// button's first.
			assertEquals(button.palette[button.pixels[0] & 255], Rasterizer.pixels[(326 - 20) * 765 + 382 - 75]);
			InputState.clickButton = 734274053;
			InputState.clickX = 382 * -1531524289;
			InputState.clickY = 326 * -1679487841;
			OverlayConfig.handleClick(game, WavLoadThreadFactory.wavLoader, FontStore.defaultFont, (byte) 0);
			assertEquals(0, LoginState.screen * -30338501);
			// No line is left of the connection.
			assertEquals("", LoginController.line1 + LoginController.line2 + LoginController.line3);
		} finally {
			InputState.clickButton = 0;
			LoginState.loginBoxX = boxX;
			DialogHost.screen = before;
		}
	}

	@Test
	void cancelOnTheCodeScreenLeavesNoLineOfTheReply() throws Exception {
		// Reply 56: screen 4, whose Cancel (OverlayConfig.handleClick, 80 right of the box's
		// centre, y 321) leads to screen 0, with the box as in a window 765 wide.
		server.answerNextLogin(56);
		LoginState.username = "gus";
		LoginState.password = "secret";
		StoreTask.handleLoginInput((byte) 4);
		run(() -> LoginState.screen * -30338501 == 4, "code screen");
		int boxX = LoginState.loginBoxX;
		AbstractCanvas before = DialogHost.screen;
		// The same box as before; Cancel is at 382 + 80 = 462.
		LoginState.loginBoxX = 202 * 1808279869;
		DialogHost.screen = new MainBuffer(765, 503, game, true);
		try {
			InputState.clickButton = 734274053;
			InputState.clickX = 462 * -1531524289;
			InputState.clickY = 321 * -1679487841;
			OverlayConfig.handleClick(game, WavLoadThreadFactory.wavLoader, FontStore.defaultFont, (byte) 0);
			assertEquals(0, LoginState.screen * -30338501);
			client.drawTitle();
			// No yellow of the message lines (baselines 201 to 231) across the box.
			for (int i = 185 * 765; i < 235 * 765; i++) {
				assertTrue(Rasterizer.pixels[i] != 0xffff00 || i % 765 < 202 || i % 765 > 562, "a line at " + i % 765);
			}
		} finally {
			InputState.clickButton = 0;
			LoginState.loginBoxX = boxX;
			DialogHost.screen = before;
		}
	}

	@Test
	void aDroppedConnectionIsReconnectedOrEndsAtTheTitleScreen() throws Exception {
		logIn("carol", "secret");
		int logins = server.logins();
		server.dropClient();
		// State 40 is the reconnection; state 30 returns once the server counts the new login.
		run(() -> state() == 40, "reconnection");
		run(() -> state() == 30 && server.logins() == logins + 1, "new login");
		assertTrue(!client.reconnecting);
		// The server gone: the reconnection fails and the title screen shows why.
		int closedPort;
		// The socket is opened and closed only to get a port that nothing listens on.
		try (ServerSocket probe = new ServerSocket(0)) {
			closedPort = probe.getLocalPort();
		}
		pointAt(closedPort);
		server.dropClient();
		run(() -> state() == 10, "the title screen");
		assertEquals(ChatTypes.codeNeg1Line2, LoginController.line2);
		assertNull(client.connection.sink);
	}

	/**
	 * A dropped connection while a world entity's view is current (WORLD_ENTITIES, 44, then
	 * WORLD_VIEW, 88, with its id), then a logout there: each next session's packets address the
	 * top-level view again.
	 */
	@Test
	void aNewSessionStartsOnTheTopLevelView() throws Exception {
		logIn("gina", "secret");
		for (int session = 0; session < 2; session++) {
			server.sendToClient(44, -2, new byte[] {0, 0, 0, 0, 7, 2, 2, 3, 0x22, 25, 64, 25, 64, 0, 0});
			server.sendToClient(88, 2, new byte[] {0, 7});
			run(() -> Scenes.current != MapUtil2.sceneData, "the entity's view");
			int logins = server.logins();
			if (session == 0) {
				server.dropClient();
			} else {
				client.logOut();
				logIn("gina", "secret");
			}
			run(() -> state() == 30 && server.logins() == logins + 1, "the next session");
			assertSame(MapUtil2.sceneData, Scenes.current);
		}
	}

	@Test
	void packetsTheClientCannotFollowEndTheSession() throws Exception {
		int logins = server.logins();
		// An id with no length in the table.
		logIn("dave", "secret");
		// Sent raw, since the id has no length in the table to frame it with.
		server.sendRawToClient(200, new byte[0]);
		run(() -> state() == 10, "logout");
		assertNull(client.connection.sink);
		assertNull(client.connection.cipher);
		// An id with a length but no handler.
		logIn("dave", "secret");
		server.sendToClient(0, 3, new byte[3]);
		run(() -> state() == 10, "logout");
		// A handler that finds the packet longer than what it reads.
		logIn("dave", "secret");
		// The three bytes of UNCHANGED plus one more, which the handler leaves unread.
		server.sendToClient(PLAYER_UPDATE, -2, new byte[] {0x00, 0x7f, (byte) 0xf4, 0});
		run(() -> state() == 10, "logout");
		// One login for each of the three sessions, each ended by the client.
		assertEquals(logins + 3, server.logins());
	}

	@Test
	void theCiphersKeepOpcodesInStep() throws Exception {
		logIn("erin", "secret");
		// A packet that arrives in parts is read when it is whole (no keep-alive answer between).
		client.connection.counter = 0;
		// The header declares 3 bytes but only 1 follows; the other 2 are written after 20 cycles.
		server.sendRawToClient(PLAYER_UPDATE, new byte[] {0, 3, UNCHANGED[0]});
		run(() -> client.connection.serverPacket == packet(PLAYER_UPDATE), "start of the packet");
		for (int i = 0; i < 20; i++) {
			game.doCycle();
		}
		assertSame(packet(PLAYER_UPDATE), client.connection.serverPacket);
		server.writeToClient(new byte[] {UNCHANGED[1], UNCHANGED[2]});
		run(() -> client.connection.serverPacket == null, "rest of the packet");
		// More packets than one refill of the keystream (256 words), then a different one last.
		ClientContext.slotReader.state = 0;
		for (int i = 0; i < 300; i++) {
			server.sendToClient(PLAYER_UPDATE, -2, UNCHANGED);
		}
		server.sendToClient(FRIEND_LIST, -2, new byte[0]);
		run(() -> ClientContext.slotReader.state != 0 || state() != 30, "last packet");
		assertEquals(30, state());
		assertNotNull(client.connection.sink);
	}

	@Test
	void aLaunchersSessionTokenLogsInFromScreenOne() throws Exception {
		OAuthApi launcher = game;
		logIn("frank", "secret");
		game.sessionToken = "launcher-session";
		// The payload's exp is in seconds and getTokenExpiry() gives milliseconds: 2,000,000,000 ×
		// 1000.
		String expiry = java.util.Base64.getUrlEncoder().withoutPadding().encodeToString("{\"exp\":2000000000}".getBytes());
		game.authToken = "e30." + expiry + ".";
		try {
			assertEquals(2000000000000L, launcher.getTokenExpiry());
			client.logOut();
			// The title opens again, on the terms here; Accept leads to the token login, and Enter
			// there logs in with the token.
			java.awt.Canvas window = new java.awt.Canvas();
			// The terms screen comes up only sometimes; its Accept button is 80 left of the
			// counter, at y 311.
			if (LoginState.screen * -30338501 == 12) {
				int acceptX = ColourUtils.counter * 299977365 - 80;
				InputState.instance.mousePressed(new java.awt.event.MouseEvent(window, java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0,
						acceptX, 311, 1, false, java.awt.event.MouseEvent.BUTTON1));
				run(() -> LoginState.screen * -30338501 != 12, "the terms accepted");
			}
			assertEquals(1, LoginState.screen * -30338501);
			assertTrue(launcher.isOnLoginScreen());
			assertFalse(launcher.isAuthenticated());
			// Cleared so the wait below sees the player of the token login.
			Players.local = null;
			client.keyboard.keyPressed(new java.awt.event.KeyEvent(window, java.awt.event.KeyEvent.KEY_PRESSED, 0, 0,
					java.awt.event.KeyEvent.VK_ENTER, '\n'));
			run(() -> state() == 30 && Players.local != null, "login with the token");
			assertEquals("launcher-session", server.lastToken());
			assertTrue(launcher.isAuthenticated());
			assertFalse(launcher.isOnLoginScreen());
		} finally {
			// Cleared so that later tests log in with a password.
			game.sessionToken = null;
			game.authToken = null;
		}
	}
}
