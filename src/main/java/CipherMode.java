/**
 * Defines fixed id-and-label mode constants, a grouped VALUES constant built from five of them,
 * and a static routine that XTEA-decrypts whole 8-byte blocks of a PacketBuffer in place while
 * keeping the buffer's position. Both constructors store the id scaled by a constant factor, and
 * toString returns the label.
 */
public class CipherMode {
	public static final CipherMode DEFAULT = new CipherMode(7,0,"","");
	public static final CipherMode VALUES;
	final int id;

	final String label;
	static final int VERSION_CODE = 17;
	static final CipherMode ZERO = new CipherMode(0,1,"","");
	static final CipherMode VARIANT_B = new CipherMode(6,2,"","");
	static final CipherMode VARIANT_C = new CipherMode(8,4,"","");
	static final CipherMode VARIANT_D = new CipherMode(1,5,"","");
	static final CipherMode VARIANT_E = new CipherMode(3,6,"","");
	static final CipherMode VARIANT_A = new CipherMode(5,7,"","");
	static final CipherMode VARIANT_F = new CipherMode(4,3,"","");


	// XTEA-decrypts the 8-byte blocks between offset and end in place
	public static void decryptBlocks(PacketBuffer buf, int[] cipherKey, int offset, int end) {
		
		if(buf == null) {
			buf.clear();
		}
		int savePos = buf.position * 1216585693;
		buf.position = offset * -290410379;
		// Integer division drops any tail shorter than 8 bytes: offset 0 and end 20 give 2 blocks,
		// and bytes 16 to 19 are left untouched.
		int blockCount = (end - offset) / 8;

		for (int i = 0; i < blockCount; i++) {
			int dataA = PacketBuffer.readInt(buf,1358414633);
			int dataB = PacketBuffer.readInt(buf,1358414633);
			int sum = -957401312;
			int delta = -1640531527;
			int rounds = 32;

			while (rounds-- > 0) {
				// Each of the 32 rounds undoes dataB before dataA, with sum stepped down between
				// them, which reverses the order the encryption used.
				dataB -= dataA + (dataA << 4 ^ dataA >>> 5) ^ sum + cipherKey[sum >>> 11 & 3];
				sum -= delta;
				dataA -= (dataB << 4 ^ dataB >>> 5) + dataB ^ cipherKey[sum & 3] + sum;
			}

			// Steps back over the block just read so that the decrypted pair overwrites it.
			buf.position -= 1971684264;
			PacketBuffer.writeInt(buf, dataA, 1197743329);
			PacketBuffer.writeInt(buf, dataB, 938088332);
		}


		buf.position = -290410379 * savePos;
	}

	CipherMode(int id, int ordinal, String name, String label, boolean grouped, CipherMode[] members) {
		this.id = 2133908127 * id;
		this.label = label;
	}

	static {
		// Static initializers run in text order, so the five constants grouped here are already
		// built when this runs.
		VALUES = new CipherMode(2, -1,   "","",true, new CipherMode[]{DEFAULT, ZERO, VARIANT_B, VARIANT_C, VARIANT_F});
	}

	CipherMode(int id, int ordinal, String name, String label) {
		this.id = 2133908127 * id;
		this.label = label;
	}

	@Override
	public String toString() {
		try {
			return this.label;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "va.toString(" + ')');
		}
	}

	public static int previousIndex(int index, byte dir) {
		try {
			return (index & CoordUtil.LOCAL_MASK * -1364170625) - 1;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "va.at(" + ')');
		}
	}
}
