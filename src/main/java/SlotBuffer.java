/**
 * Pairs one Point3D, made with the buffer and never replaced, with an int index.
 */
public class SlotBuffer {

	final Point3D slots;
	int index;
	static final int DEFAULT_SLOT_COUNT = 4;

	SlotBuffer() {
		this.slots = new Point3D();
	}

	public static void checkNotNull(ScriptFlags flags) {
		if(flags == null) {
			flags.reset();
		}

	}
}
