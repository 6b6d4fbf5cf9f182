/**
 * Forgets every chat line: the per-type lists, the id table and the deque that keeps them in
 * arrival order. The next line starts a fresh history.
 */
public class ChatHistory {

	static void clear(int guard) {
		EntryRegistry.entriesByKey.clear();
		EntryRegistry.nodeCache.clear();
		// All three go together, so no line stays reachable by one of them after the clear.
		EntryRegistry.sentinel.clear();
	}

	ChatHistory() throws Throwable {
		throw new Error();
	}
}
