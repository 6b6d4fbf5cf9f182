import java.util.ArrayList;
import java.util.List;

import net.runelite.api.hooks.PrintingCallbacks;

/**
 * What the ui tests share: a client instance with callbacks that keep what they are handed, and
 * a writer of compiled client scripts in the layout StoreTask.decodeDefinition reads.
 */
final class UiTestSupport {

	/**
	 * post and postDeferred both record, so a test sees an event whichever path posts it. error
	 * keeps only the message.
	 */
	static final class Recording extends PrintingCallbacks {
		final List<Object> events = new ArrayList<>();
		final List<String> errors = new ArrayList<>();

		@Override
		public void post(Object event) {
			events.add(event);
		}

		@Override
		public void postDeferred(Object event) {
			events.add(event);
		}

		@Override
		public void error(String message, Throwable reason) {
			errors.add(message);
		}

		<T> List<T> of(Class<T> type) {
			List<T> found = new ArrayList<>();
			for (Object event : events) {
				if (type.isInstance(event)) {
					found.add(type.cast(event));
				}
			}
			return found;
		}
	}

	/** Installs a headless client with recording callbacks, as client.main installs its own. */
	static Recording install() {
		// One client serves every test. Only the callbacks are replaced, so each test starts with
		// empty event and error lists.
		if (ClientHolder.client == null) {
			ClientHolder.client = new client();
		}
		Recording recording = new Recording();
		client.callbacks = recording;
		return recording;
	}

	/** One instruction: an opcode and its int operand, or its string for opcode 3. */
	static Object[] op(int opcode, Object operand) {
		return new Object[] {opcode, operand};
	}

	/**
	 * Compiles the instructions with the given local and argument counts: body (a 4-byte base,
	 * then smart opcodes each with its operand), a trailer of 12 bytes (var-int size, four smart
	 * counts, table count) and the switch tables, and the two-byte length of what passes 12.
	 */
	static byte[] script(int intLocals, int objLocals, int intArgs, int objArgs, Object[]... ops) {
		return script(new int[0][], intLocals, objLocals, intArgs, objArgs, ops);
	}

	/** As script, with switch tables: each a list of case value and jump offset pairs. */
	static byte[] script(int[][] tables, int intLocals, int objLocals, int intArgs, int objArgs, Object[]... ops) {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		out.write(0); out.write(0); out.write(0); out.write(0);
		for (Object[] op : ops) {
			int opcode = (Integer) op[0];
			// Opcodes below 128 take one byte. Larger ones take two with the high bit set: 4000 +
			// 32768 = 36768 = 0x8FA0, written as 0x8F, 0xA0.
			if (opcode < 128) {
				out.write(opcode);
			} else {
				out.write(0x80 | (opcode + 32768 >> 8 & 0x7f));
				out.write(opcode + 32768 & 0xff);
			}
			if (opcode == 3) {
				byte[] text = ((String) op[1]).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
				out.write(text, 0, text.length);
				out.write(0);
			} else if (opcode > 99 || opcode == 21 || opcode == 38 || opcode == 39 || opcode == 63) {
				out.write((Integer) op[1]);
			} else {
				writeVarInt(out, (Integer) op[1]);
			}
		}
		java.io.ByteArrayOutputStream trailer = new java.io.ByteArrayOutputStream();
		// The instruction count comes first in the trailer.
		writeVarInt(trailer, ops.length);
		trailer.write(intLocals);
		trailer.write(objLocals);
		trailer.write(intArgs);
		trailer.write(objArgs);
		trailer.write(tables.length);
		for (int[] table : tables) {
			trailer.write(table.length / 2);
			for (int i = 0; i < table.length; i += 2) {
				writeVarInt(trailer, table[i]);
				writeVarInt(trailer, table[i + 1]);
			}
		}
		// The trailer is padded to 12 bytes, so the length written after it counts only what the
		// tables add beyond 12.
		while (trailer.size() < 12) {
			trailer.write(0);
		}
		out.write(trailer.toByteArray(), 0, trailer.size());
		out.write(trailer.size() - 12);
		// The second length byte is always 0, so the tables can add at most 255 bytes.
		out.write(0);
		return out.toByteArray();
	}

	private static void writeVarInt(java.io.ByteArrayOutputStream out, int value) {
		// Seven bits per byte, most significant group first, with the high bit set on all but the
		// last: 300 is written as 0x82, 0x2C. A negative value such as -1 takes all five bytes.
		if ((value & ~0x7f) != 0) {
			if ((value & ~0x3fff) != 0) {
				if ((value & ~0x1fffff) != 0) {
					if ((value & ~0xfffffff) != 0) {
						out.write(value >>> 28 | 0x80);
					}
					out.write(value >>> 21 | 0x80);
				}
				out.write(value >>> 14 | 0x80);
			}
			out.write(value >>> 7 | 0x80);
		}
		out.write(value & 0x7f);
	}

	/** Decodes the script as the loader does and keeps it under id, where ComponentLoader looks first. */
	static void load(int id, byte[] data) {
		// The script is kept under the id as a long key, and a later load of the same id replaces
		// it.
		ScriptDefinition.cache.put(StoreTask.decodeDefinition(data, 0), (long) id);
	}

	static int intStackSize() {
		return ShadeBuffer.intStackSize * -1006641339;
	}

	private UiTestSupport() {
	}

	/**
	 * The first packet the connection has queued, its first length bytes, the opcode read back
	 * through a keystream of these seeds: ready to read its opcode and payload.
	 */
	static OutputBuffer firstSent(int[] seed, int length) {
		Packet packet = (Packet) ReflectionTables.peekCache(client.connection.packetQueue);
		OutputBuffer out = new OutputBuffer(length + 8);
		System.arraycopy(packet.buffer.buffer, 0, out.buffer, 0, length);
		out.setCipher(new ScrambleStream(seed), 0);
		return out;
	}
}
