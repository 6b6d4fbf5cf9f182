/**
 * Remembers which player variables scripts changed, so the interfaces that show them can be brought
 * up to date: the change ring the interface pass reads (client.varChanges, the last 32 changes, and
 * client.varChangeCount, which keeps counting past that; readers multiply it by 1949112271).
 */
public class VarpListeners {

	static void notifyVarp(int varpId, byte guard) {
		// The & 31 wraps the slot, so change 33 overwrites change 1.
		client.varChanges[client.varChangeCount * 1949112271 & 31] = varpId;
		client.varChangeCount += -53178577;
	}

	VarpListeners() throws Throwable {
		throw new Error();
	}
}
