/**
 * Defines eight fixed kinds, each pairing an opcode with an offset that the constructor stores in
 * scaled form. The static block then files every kind into LOOKUP, an array of 33 slots, at an
 * index worked out from its opcode.
 */
public class FieldKind implements Keyed {

	public static final int TYPE_COUNT = 7;

	public static final FieldKind LEVEL_15 = new FieldKind(15, 20);

	public static final FieldKind MEDIUM = new FieldKind(16, -2);

	public static final FieldKind LARGE = new FieldKind(18, -2);

	public static final FieldKind XLARGE = new FieldKind(19, -2);

	public static final FieldKind HUGE = new FieldKind(21, 37);

	public static final FieldKind NONE = new FieldKind(14, 0);

	static final FieldKind TINY = new FieldKind(27, 0);

	public static final FieldKind GIANT = new FieldKind(32, 66);

	public final int opcode;
	public final int offset;

	static final FieldKind[] LOOKUP = new FieldKind[33];

	FieldKind(int opcodeValue, int offsetValue) {
		opcode = opcodeValue * 932075133;
		offset = offsetValue * 482931777;
	}

	public static int readVersion(ClientInfo info) {
		return 156740599 * info.cycle;
	}

	static {
		// Static initializers run in textual order, so every constant above is already built when
		// this array is filled.
		FieldKind[] kinds = new FieldKind[] { TINY, XLARGE, GIANT, MEDIUM, HUGE, LARGE, NONE, LEVEL_15 };

		for (int i = 0; i < kinds.length; ++i) {
			LOOKUP[kinds[i].opcode * 448156373] = kinds[i];
		}
	}
}
