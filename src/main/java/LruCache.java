/**
 * Cache of definitions and other DefinitionBase nodes by key, holding at most capacity of them.
 * A node is filed under its key in a NodeTable (through the links of CacheEntry2) and kept in
 * order of use in a NodeRing (through the links of DefinitionBase), so that a full cache drops
 * the node used longest ago.
 */
public final class LruCache {

	final int capacity;

	int remaining;

	final NodeTable table;

	/**
	 * The ring in order of use: its first node is the one used last, its last node the one used
	 * longest ago.
	 */
	final NodeRing order = new NodeRing();

	public LruCache(int capacity) {
		this.capacity = capacity;
		this.remaining = capacity;
		int size = 1;
		// The table size is the smallest power of two whose double reaches capacity. Examples: 100
		// gives 64, 64 gives 32, 65 gives 64, and 1 gives 1.
		while (size + size < capacity) {
			size += size;
		}
		this.table = new NodeTable(size);
	}

	/**
	 * The node filed under key, which then counts as used last; null when there is none.
	 */
	public DefinitionBase get(long key) {
		DefinitionBase node = (DefinitionBase) this.table.getNode(key);
		if (node != null) {
			this.order.insertFirst(node);
		}
		return node;
	}

	/**
	 * Files node under key in place of any node there before. When the cache is full, the node
	 * used longest ago is dropped first.
	 */
	public void put(DefinitionBase node, long key) {
		// Removing first gives back the slot of any node under the same key, so a replacement
		// never evicts a different node.
		this.remove(key);
		// remaining counts free slots, and 0 means the cache is full.
		if (this.remaining == 0) {
			// Both unlink calls are needed: the node is on the ring and in the table, and one call
			// alone leaves it reachable through the other.
			DefinitionBase oldest = this.order.head.previous;
			oldest.unlink();
			oldest.unlinkDual();
		} else {
			this.remaining--;
		}
		this.table.putNode(node, key);
		this.order.insertFirst(node);
	}

	public void remove(long key) {
		DefinitionBase node = (DefinitionBase) this.table.getNode(key);
		if (node != null) {
			node.unlink();
			node.unlinkDual();
			this.remaining++;
		}
	}

	public void clear() {
		// The first node is fetched again after each removal, so the loop ends when the ring is
		// empty.
		for (DefinitionBase node = this.order.peekFirst(); node != null; node = this.order.peekFirst()) {
			node.unlink();
			node.unlinkDual();
		}
		this.remaining = this.capacity;
	}
}
