/**
 * Writes varbits: a value that does not fit the varbit's range keeps only its low bits.
 */
public class VarbitWriter {

	/**
	 * Puts value into the varbit's bits of its variable and leaves the other bits as they are.
	 */
	static void write(int id, int value, int guard) {
		int[] def = VarbitReader.definition(id);
		int mask = client.bitMask(def[2] - def[1] + 1, (byte) 0) << def[1];
		// The shift comes before the mask, so value bits above the width are dropped: 20 written
		// into a 4-bit varbit at bit 0 stores 4.
		ClientVarps.values[def[0]] = ClientVarps.values[def[0]] & ~mask | value << def[1] & mask;
	}

	VarbitWriter() throws Throwable {
		throw new Error();
	}
}
