import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import net.runelite.api.events.ChatMessage;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Chat: lines the game adds through the client's own message path (ClientUtil.sendGameMessage,
 * the path the friends and ignore handling use), the history kept per type and in arrival order,
 * and the ChatMessage posted for each line.
 */
class UiChatTest {

	UiTestSupport.Recording callbacks;

	@BeforeEach
	void setUp() {
		callbacks = UiTestSupport.install();
		// Each test starts with empty history, so counts and index 0 refer only to its own lines.
		ChatHistory.clear(0);
	}

	@Test
	void gameMessageGoesToHistoryAndIsPosted() {
		ClientUtil.sendGameMessage("Welcome");
		// Type 30 holds the game's own lines. Index 0 is the newest line of a type.
		ChatPacket line = EntryRegistry.findEntry(30, 0);
		assertEquals("Welcome", line.value);
		assertEquals(1, EntryRegistry.getCount(30));
		List<ChatMessage> posted = callbacks.of(ChatMessage.class);
		assertEquals(1, posted.size());
		assertTrue(posted.get(0).toString().contains("message=Welcome"), posted.get(0).toString());
	}

	@Test
	void publicAndPrivateLinesReachTheHostAsTheirKinds() {
		VarStore.sendVarcMessage(2, "Alice", "hello all", 0);
		VarStore.sendVarcMessage(3, "Bob", "psst", 0);
		// A type the host has no kind for still posts, as UNKNOWN.
		VarStore.sendVarcMessage(77, "", "odd", 0);
		List<ChatMessage> posted = callbacks.of(ChatMessage.class);
		assertTrue(posted.get(0).toString().contains("type=PUBLICCHAT"), posted.get(0).toString());
		assertTrue(posted.get(1).toString().contains("type=PRIVATECHAT"), posted.get(1).toString());
		assertTrue(posted.get(2).toString().contains("type=UNKNOWN"), posted.get(2).toString());
	}

	@Test
	void aChatLineTypedWithTwoColonsIsAClientCommand(@TempDir File dir) {
		// Kept so the finally block can put back the statics this test changes.
		Object[] kept = {ReflectionTables.fallbackHolder, FileStore.baseDir, UserDirs.homeDir};
		// The changed preferences are saved, here into a directory of the test's own.
		FileStore.baseDir = dir;
		UserDirs.homeDir = dir;
		ReflectionTables.fallbackHolder = new Holder();
		client.connection.cipher = new ScrambleStream(new int[4]);
		client.connection.packetQueue.clear();
		try {
			// Op 5008 sends a typed line: its chat mode, then the text.
			for (String line : new String[] {"::displayfps", "::setdrawdistance far"}) {
				UiTestSupport.load(9302, UiTestSupport.script(0, 0, 0, 0, UiTestSupport.op(0, 0), UiTestSupport.op(3, line),
						UiTestSupport.op(5008, 0), UiTestSupport.op(21, 0)));
				UiScriptTest.run(9302);
			}
			assertTrue(Settings.current.isFpsShown(0));
			// An unaccepted draw distance leaves an error line in type 99 and does not stop the
			// script.
			assertTrue(EntryRegistry.findEntry(99, 0).value.startsWith("Error setting draw distance."), EntryRegistry.findEntry(99, 0).value);
			// Each command then goes to the server as a command, neither as public chat.
			assertEquals(2, client.connection.packetQueue.size());
			for (Object packet : client.connection.packetQueue) {
				assertEquals(HslColor.TYPE_40, ((Packet) packet).model);
			}
		} finally {
			ReflectionTables.fallbackHolder = (Holder) kept[0];
			FileStore.baseDir = (File) kept[1];
			UserDirs.homeDir = (File) kept[2];
		}
	}

	/** Runs "push value, op, return" through the interpreter and gives the int left on top. */
	static int ask(int op, int value) {
		UiTestSupport.load(9300, UiTestSupport.script(0, 0, 0, 0,
				UiTestSupport.op(0, value), UiTestSupport.op(op, 0), UiTestSupport.op(21, 0)));
		UiScriptTest.run(9300);
		return ScriptStack.intStack[UiTestSupport.intStackSize() - 1];
	}

	static int id(int type, int index) {
		return EntryRegistry.findEntry(type, index).id * 1963197515;
	}

	@Test
	void scriptsWalkTheHistoryInArrivalOrderAcrossTypes() {
		VarStore.sendVarcMessage(2, "Alice", "one", 0);
		VarStore.sendVarcMessage(30, "", "two", 0);
		VarStore.sendVarcMessage(2, "Bob", "three", 0);
		// Index 0 is the newest of a type, so "one", the older type 2 line, is at index 1.
		int one = id(2, 1);
		int two = id(30, 0);
		int three = id(2, 0);
		assertEquals(2, ask(5017, 2));
		// 5018 gives the next line by arrival and 5019 the previous one, whatever their types.
		// Both give -1 past either end.
		assertEquals(two, ask(5018, one));
		assertEquals(three, ask(5018, two));
		assertEquals(-1, ask(5018, three));
		assertEquals(two, ask(5019, three));
		assertEquals(-1, ask(5019, one));
		// 5004: the line by id: type, cycle, name, sender and text, and its sender's relation.
		ask(5004, three);
		assertEquals(2, ScriptStack.intStack[0]);
		assertEquals("three", ScriptStack.stringStack[2]);
		assertEquals("Bob", ScriptStack.stringStack[0]);
		// An id no line has gives type -1.
		ask(5004, 12345);
		assertEquals(-1, ScriptStack.intStack[0]);
	}

	@Test
	void eachTypeKeepsItsLatestHundredLines() {
		for (int i = 0; i < 101; i++) {
			VarStore.sendVarcMessage(2, "Alice", "line " + i, 0);
		}
		assertEquals(100, EntryRegistry.getCount(2));
		assertEquals("line 100", EntryRegistry.findEntry(2, 0).value);
		assertEquals("line 1", EntryRegistry.findEntry(2, 99).value);
		assertNull(EntryRegistry.findEntry(2, 100));
		// The dropped line is gone from the id table too, and the oldest kept one has no
		// previous line.
		assertEquals(-1, ask(5019, id(2, 99)));
		ask(5004, id(2, 99) - 1);
		assertEquals(-1, ScriptStack.intStack[0]);
	}

	@Test
	void chatModesAreSetTogetherAndAnUnknownPrivateModeFallsBackToOn() {
		client.connection.cipher = new ScrambleStream(new int[4]);
		client.connection.packetQueue.clear();
		// 1, 7 and 2 are set by 5001. The three getters read them back as 1, 0 and 2, the 7 coming
		// back as 0.
		UiTestSupport.load(9301, UiTestSupport.script(0, 0, 0, 0,
				UiTestSupport.op(0, 1), UiTestSupport.op(0, 7), UiTestSupport.op(0, 2), UiTestSupport.op(5001, 0),
				UiTestSupport.op(5000, 0), UiTestSupport.op(5005, 0), UiTestSupport.op(5016, 0),
				UiTestSupport.op(21, 0)));
		UiScriptTest.run(9301);
		assertTrue(callbacks.errors.isEmpty(), callbacks.errors.toString());
		assertEquals(3, UiTestSupport.intStackSize());
		assertEquals(1, ScriptStack.intStack[0]);
		assertEquals(0, ScriptStack.intStack[1]);
		assertEquals(2, ScriptStack.intStack[2]);
		// The three modes go to the server in one packet, after its type byte.
		assertEquals(1, client.connection.packetQueue.size());
		Packet packet = (Packet) client.connection.packetQueue.iterator().next();
		assertEquals(4, packet.length * 408172313);
		assertEquals(1, packet.buffer.buffer[1]);
		assertEquals(0, packet.buffer.buffer[2]);
		assertEquals(2, packet.buffer.buffer[3]);
	}
}
