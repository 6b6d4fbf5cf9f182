/**
 * Defines five fixed instances, NONE and ONE to FOUR, each built from equal width and height
 * arguments 0 to 4, and each exposes its stored height through both Coded accessors. A static
 * helper reads one count from a sound group found by id. Another refreshes a scene object before
 * testing its state.
 */
public class BoundaryMode implements Coded {

	public static final int DEFAULT_WIDTH = 12;
	final int heightKey;
	static final BoundaryMode ONE;
	static final BoundaryMode THREE;
	static final BoundaryMode TWO;
	public static final int MAX_SIZE = 22;
	static final BoundaryMode NONE;
	public static final int DEFAULT_HEIGHT = 12;
	static final BoundaryMode FOUR;
	final int widthKey;

	@Override
	public int readAt(int i) {
		try {
			return heightKey * -434289387;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception,
					"fs.af(" + ')');
		}
	}

	BoundaryMode(int widthKey, int heightKey) {
		// Both keys are stored multiplied by a constant. readAt and readValue multiply heightKey
		// by the same read constant, so both accessors return the same number.
		this.widthKey = 1421509563 * widthKey;
		this.heightKey = heightKey * -631053763;
	}

	public static boolean isFocused(SceneObject object) {
		// An object still in the PRIMARY state is refreshed first, so the refresh can move it into
		// SECONDARY before the comparison below.
		if (ClipboardHelper.PRIMARY == object.state) {
			object.refresh(-2067359333);
		}
		return object.state == ClipboardHelper.SECONDARY;
	}

	@Override
	public int readValue() {
		return heightKey * -434289387;
	}

	/**
	 * A found group with an index inside counts yields counts[index], and a missing group or an
	 * index past the end yields 0. Each of those paths throws IllegalStateException when guard is
	 * at or above -1782497834. A negative index returns 0 whatever the guard is.
	 */
	static int tableValue(int groupId, int index, int guard) {
		try {
			SoundGroup group = ((SoundGroup) (IntHashTable.find(SoundGroup.table,
					groupId)));
			if (null == group) {
				if (guard >= -1782497834) {
					throw new IllegalStateException();
				}

				return 0;
			}
			if (index >= 0) {
				if (guard >= -1782497834) {
					throw new IllegalStateException();
				}

				if (index < group.counts.length) {
					return group.counts[index];
				}

				if (guard >= -1782497834) {
					throw new IllegalStateException();
				}
			}
			return 0;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception,
					("fs.aw(" + ')'));
		}
	}

	static {
		NONE = new BoundaryMode(0, 0);
		ONE = new BoundaryMode(1, 1);
		TWO = new BoundaryMode(2, 2);
		THREE = new BoundaryMode(3, 3);
		FOUR = new BoundaryMode(4, 4);
	}
}
