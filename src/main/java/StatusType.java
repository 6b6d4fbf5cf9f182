/**
 * Defines nine fixed statuses built with ids and levels 0 to 8. The level is exposed through both
 * Coded accessors, and three methods each return a new array of all statuses. forId resolves an id
 * through DefinitionCache over the mode list. clearCaches empties the object definition and model
 * caches.
 */
public class StatusType implements Coded {

	final int level;
	final int idKey;
	static final StatusType FIRST_STATUS;
	static final StatusType STATUS_THREE;
	static final StatusType STATUS_FIVE;
	static final StatusType STATUS_EIGHT;
	static final StatusType STATUS_SIX;
	static final StatusType STATUS_TWO;
	static final StatusType STATUS_ONE;
	static final StatusType STATUS_FOUR;
	static final StatusType NONE;
	public static final int LIMIT = 103;

	@Override
	public int readValue() {
		return level * 1144934615;
	}

	/**
	 * The array is ordered by the constructor's first argument. FIRST_STATUS, built from 7, sits
	 * at index 7 despite its name, so index i holds the status built from i.
	 */
	static StatusType[] copyValues() {
		return (new StatusType[] { NONE, STATUS_ONE, STATUS_TWO, STATUS_THREE,
				STATUS_FOUR, STATUS_FIVE, STATUS_SIX, FIRST_STATUS,
				STATUS_EIGHT });
	}

	StatusType(int idKey, int level) {
		this.idKey = idKey * -1127725445;
		this.level = level * 1269539559;
	}

	static StatusType forId(int id) {
		// forId never returns null. As a result, a miss cannot be told apart from a genuine
		// STATUS_EIGHT match.
		StatusType status = ((StatusType) (DefinitionCache.findById((MayaAnimThreadFactory
				.getAllModes((byte) -65)), id, (-1006641339))));
		// unknown ids fall back to the last status
		if (null == status) {
			status = STATUS_EIGHT;
		}

		return status;
	}

	static StatusType[] cloneValues() {
		return (new StatusType[] { NONE, STATUS_ONE, STATUS_TWO, STATUS_THREE,
				STATUS_FOUR, STATUS_FIVE, STATUS_SIX, FIRST_STATUS,
				STATUS_EIGHT });
	}

	static StatusType[] allValues() {
		return (new StatusType[] { NONE, STATUS_ONE, STATUS_TWO, STATUS_THREE,
				STATUS_FOUR, STATUS_FIVE, STATUS_SIX, FIRST_STATUS,
				STATUS_EIGHT });
	}

	@Override
	public int readAt(int i) {
		try {
			return level * 1144934615;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception,
					"fm.af(" + ')');
		}
	}

	public static void clearCaches(byte guard) {
		try {
			// The definition cache is cleared before the model cache. If the first clear throws,
			// the model cache is left as it was and the failure is rethrown with context.
			ObjectDefinition.definitionCache.clear();
			ObjectDefinition.modelCache.clear();
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, "fm.at(" + ')');
		}
	}

	static {
		NONE = new StatusType(0, 0);
		STATUS_ONE = new StatusType(1, 1);
		STATUS_TWO = new StatusType(2, 2);
		STATUS_THREE = new StatusType(3, 3);
		STATUS_FOUR = new StatusType(4, 4);
		STATUS_FIVE = new StatusType(5, 5);
		STATUS_SIX = new StatusType(6, 6);
		FIRST_STATUS = new StatusType(7, 7);
		STATUS_EIGHT = new StatusType(8, 8);
	}
}
