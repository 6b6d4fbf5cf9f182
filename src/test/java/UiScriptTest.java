import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The client-script interpreter, run as a component's event runs it: a ScriptEvent whose first
 * argument is the script id, through Packet.initWorld (StoreTask.runClientScript).
 */
class UiScriptTest {

	UiTestSupport.Recording callbacks;

	@BeforeEach
	void setUp() {
		callbacks = UiTestSupport.install();
	}

	static void run(Object... args) {
		// args[0] is the script id and the rest are the script's arguments.
		ScriptEvent event = new ScriptEvent();
		event.args = args;
		Packet.initWorld(event, (byte) 0);
	}

	@Test
	void pushTwoIntsAddAndReturn() {
		UiTestSupport.load(9001, UiTestSupport.script(0, 0, 0, 0,
				UiTestSupport.op(0, 2), UiTestSupport.op(0, 3), UiTestSupport.op(4000, 0), UiTestSupport.op(21, 0)));
		run(9001);
		// The add popped both operands and pushed one result.
		assertEquals(1, UiTestSupport.intStackSize());
		assertEquals(5, ScriptStack.intStack[0]);
		assertTrue(callbacks.errors.isEmpty(), callbacks.errors.toString());
	}

	static Object[] op(int opcode, Object operand) {
		return UiTestSupport.op(opcode, operand);
	}

	@Test
	void stringOperations() {
		// "x" with 5 appended, then "Hi" with its tags removed, joined into "x5Hi". "Hello" from 1
		// to 3 gives "el". Comparing "b" with "a" gives 1. The first 'l' in "Hello" is at 2.
		UiTestSupport.load(9002, UiTestSupport.script(0, 0, 0, 0,
				op(3, "x"), op(0, 5), op(4100, 0),
				op(3, "<col=ff0000>Hi</col>"), op(4119, 0), op(4101, 0),
				op(3, "Hello"), op(0, 1), op(0, 3), op(4118, 0),
				op(3, "b"), op(3, "a"), op(4107, 0),
				op(3, "Hello"), op(0, (int) 'l'), op(4120, 0),
				op(21, 0)));
		run(9002);
		assertTrue(callbacks.errors.isEmpty(), callbacks.errors.toString());
		assertEquals("x5Hi", ScriptStack.stringStack[0]);
		assertEquals("el", ScriptStack.stringStack[1]);
		assertEquals(1, ScriptStack.intStack[0]);
		assertEquals(2, ScriptStack.intStack[1]);
		// Two strings remain on the object stack.
		assertEquals(2, ScriptStack.objectStackSize * 1771498025);
	}

	@Test
	void callsSwitchesAndBranches() {
		// 9004(n, s): pushes n * 10 and s + "!".
		UiTestSupport.load(9004, UiTestSupport.script(1, 1, 1, 1,
				op(33, 0), op(0, 10), op(4002, 0), op(35, 0), op(3, "!"), op(4101, 0), op(21, 0)));
		// Calls 9004(4, "s"), then switches on 7: case 7 jumps over the push of 100; a branch on
		// 40 > 39 then jumps over the push of 200.
		UiTestSupport.load(9003, UiTestSupport.script(new int[][] {{3, 5, 7, 1}}, 0, 0, 0, 0,
				op(0, 4), op(3, "s"), op(40, 9004),
				op(0, 7), op(60, 0), op(0, 100),
				op(0, 40), op(0, 39), op(10, 1), op(0, 200),
				op(21, 0)));
		run(9003);
		assertTrue(callbacks.errors.isEmpty(), callbacks.errors.toString());
		assertEquals(1, UiTestSupport.intStackSize());
		// Only the callee's 4 × 10 remains, so neither 100 nor 200 was pushed and the switch value
		// was consumed.
		assertEquals(40, ScriptStack.intStack[0]);
		assertEquals("s!", ScriptStack.stringStack[0]);
	}

	@Test
	void failuresAreReportedAndEndTheRun() {
		// An opcode below 100 that the interpreter does not know.
		UiTestSupport.load(9005, UiTestSupport.script(0, 0, 0, 0, op(99, 0), op(21, 0)));
		// Each run is its own event, so one failure does not stop the next run.
		run(9005);
		// An opcode that no handler range takes.
		UiTestSupport.load(9006, UiTestSupport.script(0, 0, 0, 0, op(9000, 0), op(21, 0)));
		run(9006);
		// Stack underflow: an add with nothing pushed.
		UiTestSupport.load(9007, UiTestSupport.script(0, 0, 0, 0, op(4000, 0), op(21, 0)));
		run(9007);
		// A jump onto itself runs until the op limit of the event runner.
		UiTestSupport.load(9008, UiTestSupport.script(0, 0, 0, 0, op(6, -1), op(21, 0)));
		run(9008);
		// A string function given bad bounds.
		UiTestSupport.load(9009, UiTestSupport.script(0, 0, 0, 0,
				op(3, "abc"), op(0, 2), op(0, 9), op(4118, 0), op(21, 0)));
		run(9009);
		// One error per run, each ending with the opcode that failed.
		assertEquals(5, callbacks.errors.size(), callbacks.errors.toString());
		assertTrue(callbacks.errors.get(0).endsWith(" 99"), callbacks.errors.get(0));
		assertTrue(callbacks.errors.get(1).endsWith(" 9000"), callbacks.errors.get(1));
		assertTrue(callbacks.errors.get(2).endsWith(" 4000"), callbacks.errors.get(2));
		assertTrue(callbacks.errors.get(3).endsWith(" 6"), callbacks.errors.get(3));
		assertTrue(callbacks.errors.get(4).endsWith(" 4118"), callbacks.errors.get(4));
	}

	static byte[] itemNamed(String name) {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		// The record: byte 2, the name zero-terminated in ISO-8859-1, then a closing 0.
		out.write(2);
		out.writeBytes(name.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
		out.write(0);
		out.write(0);
		return out.toByteArray();
	}

	@Test
	void itemSearchFromAScriptFindsTheItemsAndTheirNames() {
		// Items 0 and 1 in group 10 of the config archive, as ScriptOps8000.init finds them.
		Archive configs = Transformer.connection;
		int count = ItemDef.count;
		byte[][] none = new byte[0][];
		Transformer.connection = new UiWidgetTest.Groups(none, none, none, none, none, none, none, none, none, none,
				new byte[][] {itemNamed("Iron sword"), itemNamed("Bronze sword")});
		ItemDef.count = 2 * 627375209;
		// The cache is cleared before and after, so no definition cached by another test is reused
		// or left behind for the next one.
		ItemDef.cache.clear();
		try {
			// 9010: searches "SWORD" (members only: no), then the count, the results' names and the
			// end of the results, and the name of item 999, which the archive does not hold.
			UiTestSupport.load(9010, UiTestSupport.script(0, 0, 0, 0,
					op(3, "SWORD"), op(0, 0), op(4210, 0), op(4211, 0),
					op(4212, 0), op(4200, 0), op(4212, 0), op(4200, 0), op(4212, 0),
					op(0, 999), op(4200, 0), op(21, 0)));
			run(9010);
			assertTrue(callbacks.errors.isEmpty(), callbacks.errors.toString());
			// "SWORD" matches both names regardless of case. The names come back Bronze first,
			// then Iron, and -1 marks the end of the results.
			assertEquals(2, ScriptStack.intStack[0]);
			assertEquals("Bronze sword", ScriptStack.stringStack[0]);
			assertEquals("Iron sword", ScriptStack.stringStack[1]);
			assertEquals(-1, ScriptStack.intStack[1]);
			// A missing definition keeps its defaults, as ItemLoader.loadObjectDef leaves them.
			assertEquals("null", ScriptStack.stringStack[2]);
		} finally {
			Transformer.connection = configs;
			ItemDef.count = count;
			ItemDef.cache.clear();
		}
	}

	@Test
	void lineCountOfTextInABoxNarrowerThanAGlyph() {
		// Op 4108 measures with the font of interface cache file 0: every glyph 6 wide, so "ab"
		// in a box 3 wide breaks into one line per glyph.
		byte[] metrics = new byte[257];
		// All 257 entries are 6, so every glyph measures 6 wide.
		java.util.Arrays.fill(metrics, (byte) 6);
		Renderer fonts = WorldMapAreaTest.archive(1);
		WorldMapAreaTest.put(fonts, 0, metrics);
		Renderer saved = MayaAnimThreadFactory.interfaceCache;
		MayaAnimThreadFactory.interfaceCache = fonts;
		try {
			UiTestSupport.load(9011, UiTestSupport.script(0, 0, 0, 0,
					op(3, "ab"), op(0, 3), op(0, 0), op(4108, 0), op(21, 0)));
			// The timeout ends the run if line breaking never gets past a glyph wider than the
			// box.
			assertTimeoutPreemptively(java.time.Duration.ofSeconds(10), () -> run(9011));
			assertTrue(callbacks.errors.isEmpty(), callbacks.errors.toString());
			assertEquals(2, ScriptStack.intStack[0]);
		} finally {
			MayaAnimThreadFactory.interfaceCache = saved;
		}
	}
}
