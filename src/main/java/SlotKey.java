/**
 * Defines seventeen fixed keys, NONE plus FIRST to SIXTEENTH, each built from a code, a numeric
 * id, a name, a slot and a group. The id is readable through both Coded accessors, and the slot
 * through getIndex and getSlot. The four array methods each build a new array of every key, so a
 * caller may change its copy without affecting other callers.
 */
public class SlotKey implements Coded {

	final int numericId;
	final int slot;
	final int code;
	static final SlotKey FIRST;
	static final SlotKey NINTH;
	static final SlotKey TENTH;
	static final SlotKey ELEVENTH;
	static final SlotKey SEVENTH;
	static final SlotKey EIGHTH;
	static final SlotKey THIRTEENTH;
	static final SlotKey FOURTH;
	static final SlotKey FIFTEENTH;
	static final SlotKey SIXTH;
	static final SlotKey FOURTEENTH;
	static final SlotKey TWELFTH;
	static final SlotKey SECOND;
	static final SlotKey THIRD;
	static final SlotKey SIXTEENTH;
	static final SlotKey NONE;
	static final SlotKey FIFTH;

	@Override
	public int readValue() {
		return numericId * -643146187;
	}

	/**
	 * Index i holds the key built with id i, so for ids 0 to 16 the key is this array at that id.
	 */
	static SlotKey[] copyValues() {
		return (new SlotKey[] { NONE, FIRST, SECOND, THIRD, FOURTH, FIFTH,
				SIXTH, SEVENTH, EIGHTH, NINTH, TENTH, ELEVENTH, TWELFTH,
				THIRTEENTH, FOURTEENTH, FIFTEENTH, SIXTEENTH });
	}

	@Override
	public int readAt(int i) {
		try {
			return numericId * -643146187;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception,
					"fk.af(" + ')');
		}
	}

	static SlotKey[] cloneValues() {
		return (new SlotKey[] { NONE, FIRST, SECOND, THIRD, FOURTH, FIFTH,
				SIXTH, SEVENTH, EIGHTH, NINTH, TENTH, ELEVENTH, TWELFTH,
				THIRTEENTH, FOURTEENTH, FIFTEENTH, SIXTEENTH });
	}

	int getIndex(int i) {
		try {
			return slot * 991174423;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception,
					"fk.ac(" + ')');
		}
	}

	static SlotKey[] listValues() {
		return (new SlotKey[] { NONE, FIRST, SECOND, THIRD, FOURTH, FIFTH,
				SIXTH, SEVENTH, EIGHTH, NINTH, TENTH, ELEVENTH, TWELFTH,
				THIRTEENTH, FOURTEENTH, FIFTEENTH, SIXTEENTH });
	}

	static SlotKey[] allValues() {
		return (new SlotKey[] { NONE, FIRST, SECOND, THIRD, FOURTH, FIFTH,
				SIXTH, SEVENTH, EIGHTH, NINTH, TENTH, ELEVENTH, TWELFTH,
				THIRTEENTH, FOURTEENTH, FIFTEENTH, SIXTEENTH });
	}

	int getSlot() {
		return slot * 991174423;
	}

	static {
		// Slot numbers repeat across groups. FIRST to THIRD have slots 0 to 2 in group 2, FOURTH
		// to SIXTH slots 3 to 5 in group 1, and SEVENTH to NINTH slots 6 to 8 in group 3. TENTH to
		// FIFTEENTH have slots 0 to 5 in group 7, and SIXTEENTH has slot 0 in group 5. NONE uses
		// -1 for both. A slot value alone therefore does not pick out one key.
		NONE = new SlotKey(0, 0, null, -1, -1);
		FIRST = new SlotKey(1, 1, null, 0, 2);
		SECOND = new SlotKey(2, 2, null, 1, 2);
		THIRD = new SlotKey(3, 3, null, 2, 2);
		FOURTH = new SlotKey(4, 4, null, 3, 1);
		FIFTH = new SlotKey(5, 5, null, 4, 1);
		SIXTH = new SlotKey(6, 6, null, 5, 1);
		SEVENTH = new SlotKey(7, 7, null, 6, 3);
		EIGHTH = new SlotKey(8, 8, null, 7, 3);
		NINTH = new SlotKey(9, 9, null, 8, 3);
		TENTH = new SlotKey(10, 10, null, 0, 7);
		ELEVENTH = new SlotKey(11, 11, null, 1, 7);
		TWELFTH = new SlotKey(12, 12, null, 2, 7);
		THIRTEENTH = new SlotKey(13, 13, null, 3, 7);
		FOURTEENTH = new SlotKey(14, 14, null, 4, 7);
		FIFTEENTH = new SlotKey(15, 15, null, 5, 7);
		SIXTEENTH = new SlotKey(16, 16, null, 0, 5);
	}

	SlotKey(int code, int id, String name, int slot, int group) {
		this.code = code * -1653391363;
		this.numericId = -425688035 * id;
		// slot is stored multiplied by a constant, and getIndex and getSlot apply the same read
		// constant, so both return the same number.
		this.slot = slot * 447809703;
	}
}
