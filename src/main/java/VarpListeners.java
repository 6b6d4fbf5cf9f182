/**
 * Remembers which player variables scripts changed, so the interfaces that show them can be brought
 * up to date. The last 32 changes are kept; changeCount keeps counting past that.
 */
public class VarpListeners {

	static final int[] changed = new int[32];

	static int changeCount;

	static void notifyVarp(int varpId, byte guard) {
		changed[changeCount++ & 31] = varpId;
	}

	VarpListeners() throws Throwable {
		throw new Error();
	}
}
