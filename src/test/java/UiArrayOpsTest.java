import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Script ops that send packets or change arrays, run by the interpreter as a component's script
 * runs them: ops 3116 and 3604 send packets whose length byte covers what follows it, as the
 * stand-in's reader takes it; 8026 removes from an int array, 8027 and 8028 append and insert one
 * array into another, and 8005 searches an int array for an int.
 */
class UiArrayOpsTest {

	UiTestSupport.Recording callbacks;

	@BeforeEach
	void setUp() {
		callbacks = UiTestSupport.install();
		client.connection.packetQueue.clear();
		// The queue is emptied and a cipher set before any op sends, so wholePacket finds exactly
		// this test's one packet.
		client.connection.cipher = new ScrambleStream(new int[4]);
	}

	static Object[] op(int opcode, Object operand) {
		return UiTestSupport.op(opcode, operand);
	}

	/** Runs the ops as script 9500, with two object locals, and then returns. */
	static void run(Object[]... ops) {
		// One extra slot so op 21 (return) always ends the script after the caller's ops.
		Object[][] all = Arrays.copyOf(ops, ops.length + 1);
		all[ops.length] = op(21, 0);
		UiTestSupport.load(9500, UiTestSupport.script(0, 2, 0, 0, all));
		UiScriptTest.run(9500);
	}

	/** The ops that put a new int array of 10, 11, ... (count elements) in object local slot. */
	static Object[][] ints(int slot, int first, int count) {
		// 105 is 'i', the same element type the enum test passes to 8020. The new array is stored
		// with op 36 and loaded again with 35 before op 8011 fills it.
		return new Object[][] {op(0, 105), op(0, count), op(0, count), op(8022, 0), op(36, slot),
			op(35, slot), op(0, first), op(0, 0), op(0, count), op(8011, 0)};
	}

	static Object[][] concat(Object[][]... parts) {
		// Starts empty, so no parts gives an empty op list. Each part is copied into the tail just
		// grown for it, keeping the parts' order.
		Object[][] all = new Object[0][];
		for (Object[][] part : parts) {
			all = Arrays.copyOf(all, all.length + part.length);
			System.arraycopy(part, 0, all, all.length - part.length, part.length);
		}
		return all;
	}

	static int[] contents(Object array) {
		TypedArray typed = (TypedArray) array;
		// Cut to the array's size, so backing ints beyond it never reach the comparison.
		return Arrays.copyOf(typed.getIntsAt(1192999187), typed.getSize(1771498025));
	}

	/** The one packet queued: its bytes after the type byte; its length is the type and length bytes and what the length byte says. */
	static byte[] wholePacket() {
		assertEquals(1, client.connection.packetQueue.size());
		Packet packet = (Packet) client.connection.packetQueue.iterator().next();
		// The length byte at index 1 counts only what follows it. For "Friend\0\5" it holds 8 and
		// the whole packet is 10.
		int length = packet.length * 408172313;
		// Masked with 0xff so a length byte of 128 to 255 is read as positive.
		assertEquals(2 + (packet.buffer.buffer[1] & 0xff), length);
		return Arrays.copyOfRange(packet.buffer.buffer, 2, length);
	}

	static byte[] bytes(String text) {
		return text.getBytes(StandardCharsets.ISO_8859_1);
	}

	@Test
	void op3116SendsTheSecondStringTheValueAndTheFirstUnderItsLengthByte() {
		run(op(0, 7), op(3, "first"), op(3, "second"), op(3116, 0));
		assertTrue(callbacks.errors.isEmpty(), callbacks.errors.toString());
		assertArrayEquals(bytes("second\0\7first\0"), wholePacket());
	}

	@Test
	void op3604SendsTheNameAndTheValueUnderItsLengthByte() {
		run(op(0, 5), op(3, "Friend"), op(3604, 0));
		assertTrue(callbacks.errors.isEmpty(), callbacks.errors.toString());
		assertArrayEquals(bytes("Friend\0\5"), wholePacket());
	}

	@Test
	void removeTakesTheElementOutAndTheArrayGoesOn() {
		// Removes 11 (index 1) and then 14 (the last, which moves nothing), then appends 99.
		run(concat(ints(0, 10, 5), new Object[][] {op(35, 0), op(0, 1), op(8026, 0), op(35, 0), op(0, 3), op(8026, 0),
			op(35, 0), op(0, 99), op(8024, 0), op(35, 0)}));
		assertTrue(callbacks.errors.isEmpty(), callbacks.errors.toString());
		// 8026 leaves the removed value on the int stack, so the two removals leave 11 and then
		// 14.
		assertArrayEquals(new int[] {11, 14}, Arrays.copyOf(ScriptStack.intStack, UiTestSupport.intStackSize()));
		assertArrayEquals(new int[] {10, 12, 13, 99}, contents(ScriptStack.stringStack[0]));
	}

	@Test
	void appendAndInsertPutTheSourceAtTheEndAndAtThePosition() {
		run(concat(ints(0, 10, 3), ints(1, 20, 2), new Object[][] {op(35, 0), op(35, 1), op(8027, 0), op(35, 0)}));
		assertTrue(callbacks.errors.isEmpty(), callbacks.errors.toString());
		assertArrayEquals(new int[] {10, 11, 12, 20, 21}, contents(ScriptStack.stringStack[0]));
		// A new run builds both arrays again, so the insert at index 1 starts from 10, 11, 12 and
		// not from the appended result.
		run(concat(ints(0, 10, 3), ints(1, 20, 2), new Object[][] {op(0, 1), op(35, 0), op(35, 1), op(8028, 0), op(35, 0)}));
		assertTrue(callbacks.errors.isEmpty(), callbacks.errors.toString());
		assertArrayEquals(new int[] {10, 20, 21, 11, 12}, contents(ScriptStack.stringStack[0]));
	}

	@Test
	void searchFindsAnIntInAnIntArray() {
		// 12 from index 0 to the end, then 12 again from index 3 (not there: -1).
		run(concat(ints(0, 10, 5), new Object[][] {op(35, 0), op(0, 0), op(0, 5), op(0, 12), op(8005, 0),
			op(35, 0), op(0, 3), op(0, 5), op(0, 12), op(8005, 0)}));
		assertTrue(callbacks.errors.isEmpty(), callbacks.errors.toString());
		// 12 sits at index 2 of 10 to 14. Searching from index 3 up to 5 passes it by.
		assertArrayEquals(new int[] {2, -1}, Arrays.copyOf(ScriptStack.intStack, UiTestSupport.intStackSize()));
	}

	@Test
	void anEnumsKeysTakeAnAppendedKey() {
		// Enum 0 of the config archive: keys of type 'i', three entries 5, 6 and 7 with int values.
		// Op 8020 pushes its keys as an int array, to which 8024 appends 8.
		byte[] data = {1, 'i', 2, 'i', 3, 0, 3, 0, 0, 0, 5, 0, 0, 0, 50, 0, 0, 0, 6, 0, 0, 0, 60, 0, 0, 0, 7, 0, 0, 0, 70, 0};
		byte[][] none = new byte[0][];
		Archive configs = ShapeValidator.archive;
		ShapeValidator.archive = new UiWidgetTest.Groups(none, none, none, none, none, none, none, none, new byte[][] {data});
		// Cleared so enum 0 is read from the data above and not from an entry cached earlier.
		ObjectUpdater.cache.clear();
		try {
			run(op(0, (int) 'i'), op(0, 0), op(8020, 0), op(36, 0), op(35, 0), op(0, 8), op(8024, 0), op(35, 0));
			assertTrue(callbacks.errors.isEmpty(), callbacks.errors.toString());
			assertArrayEquals(new int[] {5, 6, 7, 8}, contents(ScriptStack.stringStack[0]));
		} finally {
			ShapeValidator.archive = configs;
			// Cleared again so later tests never see this enum.
			ObjectUpdater.cache.clear();
		}
	}
}
