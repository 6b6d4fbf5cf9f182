/**
 * Cache of definitions and other DefinitionBase nodes by key, holding at most capacity of them.
 * A node is filed under its key through the links of CacheEntry2 and kept in order of use
 * through the links of DefinitionBase, so that a full cache drops the node used longest ago.
 */
public final class LruCache {

	final int capacity;

	int remaining;

	final CacheEntry2[] buckets;

	/**
	 * Head of the ring in order of use: head.next is the node used last, head.previous the node
	 * used longest ago.
	 */
	final DefinitionBase head = new DefinitionBase();

	public LruCache(int capacity) {
		this.capacity = capacity;
		this.remaining = capacity;
		int size = 1;
		while (size + size < capacity) {
			size += size;
		}
		this.buckets = new CacheEntry2[size];
		for (int i = 0; i < size; i++) {
			CacheEntry2 bucket = this.buckets[i] = new CacheEntry2();
			bucket.next = bucket;
			bucket.prev = bucket;
		}
		this.head.next = this.head;
		this.head.previous = this.head;
	}

	DefinitionBase find(long key) {
		CacheEntry2 bucket = this.buckets[(int) (key & (long) (this.buckets.length - 1))];
		for (CacheEntry2 node = bucket.next; node != bucket; node = node.next) {
			if (node.key == key) {
				return (DefinitionBase) node;
			}
		}
		return null;
	}

	void moveToFront(DefinitionBase node) {
		node.unlinkDual();
		node.previous = this.head;
		node.next = this.head.next;
		node.previous.next = node;
		node.next.previous = node;
	}

	/**
	 * The node filed under key, which then counts as used last; null when there is none.
	 */
	public DefinitionBase get(long key) {
		DefinitionBase node = this.find(key);
		if (node != null) {
			this.moveToFront(node);
		}
		return node;
	}

	/**
	 * Files node under key in place of any node there before. When the cache is full, the node
	 * used longest ago is dropped first.
	 */
	public void put(DefinitionBase node, long key) {
		this.remove(key);
		if (this.remaining == 0) {
			DefinitionBase oldest = this.head.previous;
			oldest.unlink();
			oldest.unlinkDual();
		} else {
			this.remaining--;
		}
		node.unlink();
		CacheEntry2 bucket = this.buckets[(int) (key & (long) (this.buckets.length - 1))];
		CacheEntry2 entry = node;
		entry.key = key;
		entry.prev = bucket.prev;
		entry.next = bucket;
		entry.prev.next = entry;
		entry.next.prev = entry;
		this.moveToFront(node);
	}

	public void remove(long key) {
		DefinitionBase node = this.find(key);
		if (node != null) {
			node.unlink();
			node.unlinkDual();
			this.remaining++;
		}
	}

	public void clear() {
		while (this.head.next != this.head) {
			DefinitionBase node = this.head.next;
			node.unlink();
			node.unlinkDual();
		}
		this.remaining = this.capacity;
	}
}
