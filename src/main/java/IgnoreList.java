/**
 * The players the local player ignores, at most 100. The class also clears the value pairs of
 * interface components.
 */
public class IgnoreList extends WidgetSetter {
	final CipherMode context;

	public IgnoreList(CipherMode context) {
		// 100 is the most players the list holds.
		super(100);
		this.context = context;
	}

	/**
	 * Every allocation produces ItemEntry, the ignore list entry.
	 */
	@Override
	NamedEntry[] allocateNodes(int count, byte guard) {
		// Every allocator returns ItemEntry, so each slot of the list holds that type.
		return new ItemEntry[count];
	}

	@Override
	NamedEntry spawnNode(int guard) {
		return new ItemEntry();
	}

	@Override
	NamedEntry allocateNode() {
		return new ItemEntry();
	}

	@Override
	NamedEntry[] allocateArray(int count) {
		return new ItemEntry[count];
	}

	@Override
	NamedEntry allocateSpare() {
		return new ItemEntry();
	}

	@Override
	NamedEntry[] allocateChunk(int count) {
		return new ItemEntry[count];
	}

	@Override
	NamedEntry allocateBuffer() {
		return new ItemEntry();
	}

	/**
	 * Clears value pair index of item, the pair that OuterHolder.setPair sets; both values become
	 * -1.
	 */
	static final void clearEntry(CachedItem item, int index, byte guard) {
		// A component without value pairs throws; index must be within both arrays, which are
		// indexed alike.
		if (null == item.valuesA) {
			throw new RuntimeException();
		}
		item.valuesA[index] = -1;
		item.keyInitialDelays[index] = -1;
	}
}
