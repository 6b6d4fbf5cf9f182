import java.util.HashMap;

/**
 * Reads varbits: bit ranges of a player variable. Each varbit's definition, the variable and the
 * lowest and highest bit of its range, comes from file group 14 of the config archive and is kept
 * once loaded.
 */
public class VarbitReader {

	/**
	 * Holds every definition once read, including the default for a missing file, so each file is
	 * fetched at most once.
	 */
	static final HashMap definitions = new HashMap();

	/**
	 * The definition of varbit id as {variable, low bit, high bit}. A missing file gives bits 0 to
	 * 31 of variable 0. The file holds opcode 1 followed by the variable as an unsigned short and the
	 * two bits as unsigned bytes, and ends with opcode 0.
	 */
	static int[] definition(int id) {
		int[] def = (int[]) definitions.get(Integer.valueOf(id));
		if (def != null) {
			return def;
		}
		def = new int[] {0, 0, 31};
		byte[] data = Archive.getFile(ShapeValidator.archive, 14, id, (byte) 0);
		if (data != null) {
			PacketBuffer buffer = new PacketBuffer(data);
			// Several opcode 1 entries overwrite each other, so the last one counts.
			for (int opcode = buffer.readUnsignedByte((byte) 0); opcode != 0; opcode = buffer.readUnsignedByte((byte) 0)) {
				if (opcode != 1) {
					// Throwing here skips the cache put, so the next call reads the file again.
					throw new RuntimeException("varbit " + id + ": opcode " + opcode);
				}
				def[0] = buffer.readUnsignedShort(0);
				def[1] = buffer.readUnsignedByte((byte) 0);
				def[2] = buffer.readUnsignedByte((byte) 0);
			}
		}
		definitions.put(Integer.valueOf(id), def);
		return def;
	}

	/**
	 * The varbit's bits of its variable, moved down to bit 0.
	 */
	static int read(int id, int guard) {
		int[] def = definition(id);
		// The width is high - low + 1: bits 4 to 7 give a width of 4.
		return ClientVarps.values[def[0]] >> def[1] & client.bitMask(def[2] - def[1] + 1, (byte) 0);
	}

	VarbitReader() throws Throwable {
		throw new Error();
	}
}
