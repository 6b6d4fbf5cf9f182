/*
 * Maps long keys to CacheEntry2 nodes with an array of buckets, each a circular doubly linked list
 * around its own sentinel node, choosing the bucket by masking the key with bucketCount - 1.
 * Inserts append at a bucket's tail and set the node's key; lookups scan one bucket and leave
 * cursor just past the match. A separate walk over all nodes keeps its place in bucketIndex and
 * pendingNext. A restart method zeroes bucketIndex and returns the first node, and nextNode
 * continues from there. The clear methods unlink every node and reset cursor and pendingNext.
 */
import java.util.Iterator;

import net.runelite.api.IndexedObjectSet;
import net.runelite.api.IterableHashTable;
import net.runelite.api.Node;

public final class NodeTable implements Iterable, IterableHashTable, IndexedObjectSet {
	CacheEntry2[] buckets;

	/**
	 * Masking with bucketCount - 1 reaches every bucket only when it is a power of two. For
	 * example, with 16, key 37 gives 37 & 15 = 5, and key -1 gives 15, so negative keys still land
	 * in range.
	 */
	int bucketCount;

	/**
	 * Lookup position left by getNodeStatic, findNode and findNodeReverse: the node past the
	 * match, or null after a miss.
	 */
	CacheEntry2 cursor;

	/**
	 * Next node nextNode will hand out from the bucket at bucketIndex - 1; it equals that bucket's
	 * sentinel once the bucket is used up.
	 */
	CacheEntry2 pendingNext;

	/**
	 * One past the bucket the walk is in; 0 means no bucket has been entered yet.
	 */
	int bucketIndex = 0;

	/**
	 * size must be positive, since size 0 makes the mask -1 and the key itself becomes the index
	 * into an empty array.
	 */
	public NodeTable(int size) {
		this.bucketCount = size;

		CacheEntry2 head;
		this.buckets = new CacheEntry2[size];

		// Each bucket starts as an empty circular list headed by a sentinel.
		for (int i = 0; i < size; ++i) {
			head = this.buckets[i] = new CacheEntry2();
			head.next = head;
			head.prev = head;
		}

	}

	public CacheEntry2 getNode(long key) {
		return getNodeStatic(this, key);
	}

	public static CacheEntry2 getNodeStatic(NodeTable table, long key) {
		if (table == null) {
			table.findNodeReverse(key);
		}
		CacheEntry2 head = table.buckets[(int) (key & (long) (table.bucketCount - 1))];
		table.cursor = head.next;

		while (true) {
			if (table.cursor == head) {
				table.cursor = null;
				return null;
			}

			// Inserts append before the sentinel, so this forward scan returns the oldest node
			// stored under key.
			if (table.cursor.key == key) {
				CacheEntry2 found = table.cursor;
				table.cursor = table.cursor.next;
				return found;
			}

			table.cursor = table.cursor.next;
		}
	}

	/**
	 * Scans the bucket backwards from its tail, so it returns the newest node with key and leaves
	 * cursor on the node before it.
	 */
	public CacheEntry2 findNodeReverse(long key) {
		CacheEntry2 head = this.buckets[(int) (key & (long) (this.bucketCount - 1))];
		this.cursor = head.prev;

		while (true) {
			if (this.cursor == head) {
				this.cursor = null;
				return null;
			}

			if (this.cursor.key == key) {
				CacheEntry2 found = this.cursor;
				this.cursor = this.cursor.prev;
				return found;
			}

			this.cursor = this.cursor.prev;
		}
	}

	public static void putEntry(NodeTable table, CacheEntry2 entry, long key) {
		if (table == null) {
			table.restartIterator();
		}
		// Only the first node found under key is removed; if an insert method stored several under
		// the same key, the rest stay linked.
		CacheEntry2 existingNode = table.getNode(key);
		if (existingNode != null) {
			existingNode.unlink();
		}
		table.putNode(entry, key);
	}

	public void putNode(CacheEntry2 entry, long key) {
		insertNodeB(entry, key);
	}

	/**
	 * Returns pendingNext while it is not the current bucket's sentinel, otherwise moves on to the
	 * next non-empty bucket. Example: bucket 0 is empty and bucket 1 holds A then B. After a
	 * restart the loop skips bucket 0 and returns A with bucketIndex 2 and pendingNext B, then
	 * returns B, then leaves bucket 1 and scans on. Returns null once bucketIndex reaches
	 * bucketCount.
	 */
	public CacheEntry2 nextNode() {
		// bucketIndex 0 skips this branch, so a fresh walk never reads a stale pendingNext.
		if (this.bucketIndex > 0 && this.pendingNext != this.buckets[this.bucketIndex - 1]) {
			CacheEntry2 node = this.pendingNext;
			this.pendingNext = this.pendingNext.next;
			return node;
		} else {
			while (this.bucketIndex < this.bucketCount) {
				CacheEntry2 first = this.buckets[this.bucketIndex++].next;
				if (first != this.buckets[this.bucketIndex - 1]) {
					this.pendingNext = first.next;
					return first;
				}
			}

			return null;
		}
	}

	public static CacheEntry2 nextNodeStatic(NodeTable table) {
		if (table == null) {
			return table.nextNodeReverse();
		} else if (table.bucketIndex > 0 && table.pendingNext != table.buckets[table.bucketIndex - 1]) {
			CacheEntry2 node = table.pendingNext;
			table.pendingNext = table.pendingNext.next;
			return node;
		} else {
			while (table.bucketIndex < table.bucketCount) {
				CacheEntry2 first = table.buckets[table.bucketIndex++].next;
				if (first != table.buckets[table.bucketIndex - 1]) {
					table.pendingNext = first.next;
					return first;
				}
			}

			return null;
		}
	}

	/**
	 * Walks each bucket from tail to head, though buckets still go in ascending order; it shares
	 * bucketIndex and pendingNext with nextNode.
	 */
	public CacheEntry2 nextNodeReverse() {
		if (this.bucketIndex > 0 && this.pendingNext != this.buckets[this.bucketIndex - 1]) {
			CacheEntry2 node = this.pendingNext;
			this.pendingNext = this.pendingNext.prev;
			return node;
		} else {
			while (this.bucketIndex < this.bucketCount) {
				int index = this.bucketIndex;
				this.bucketIndex = index + 1;
				CacheEntry2 first = this.buckets[index].prev;
				if (first != this.buckets[this.bucketIndex - 1]) {
					this.pendingNext = first.prev;
					return first;
				}
			}

			return null;
		}
	}

	/**
	 * Walks from the first bucket again; pendingNext is ignored until a bucket has been entered.
	 */
	public CacheEntry2 restartIterator() {
		this.bucketIndex = 0;
		return this.nextNode();
	}

	public static CacheEntry2 firstNodeStatic(NodeTable table) {
		if (table == null) {
			return table.restartIterator();
		} else {
			table.bucketIndex = 0;
			return table.nextNode();
		}
	}

	public CacheEntry2 restartIterator2() {
		this.bucketIndex = 0;
		return this.nextNode();
	}

	/**
	 * Unlinking first keeps a node from being linked into two lists at once; then it is spliced in
	 * just before the bucket's sentinel.
	 */
	public void insertNodeA(CacheEntry2 entry, long key) {
		if (entry.prev != null) {
			entry.unlink();
		}

		CacheEntry2 head;
		head = this.buckets[(int) (key & (long) (this.bucketCount - 1))];
		entry.prev = head.prev;
		entry.next = head;
		entry.prev.next = entry;
		entry.next.prev = entry;
		// The key is stored only here, so a node is found under the key it was last inserted with.
		entry.key = key;
	}

	/**
	 * Each pass unlinks head.next until the bucket's sentinel points to itself. bucketIndex is
	 * left as is while pendingNext becomes null, so a walk must be restarted before nextNode is
	 * called again.
	 */
	public static void clearStatic(NodeTable table) {
		if (table == null) {
			table.clearAllFast();
		} else {
			for (int index = 0; index < table.bucketCount; ++index) {
				CacheEntry2 head = table.buckets[index];

				while (true) {
					CacheEntry2 node = head.next;
					if (node == head) {
						break;
					}

					node.unlink();
				}
			}

			table.cursor = null;
			table.pendingNext = null;
		}
	}

	public void clearSelf() {
		clearStatic(this);
	}

	public static void clearTableAlt(NodeTable table) {
		if (table == null) {
			table.iterator();
		}

		for (int index = 0; index < table.bucketCount; ++index) {
			CacheEntry2 head = table.buckets[index];

			while (true) {
				CacheEntry2 node = head.next;
				if (node == head) {
					break;
				}

				node.unlink();
			}
		}

		table.cursor = null;
		table.pendingNext = null;
	}

	public static void clearTableAlt2(NodeTable table) {
		if (table == null) {
			table.nextNode();
		}

		for (int index = 0; index < table.bucketCount; ++index) {
			CacheEntry2 head = table.buckets[index];

			while (true) {
				CacheEntry2 node = head.next;
				if (node == head) {
					break;
				}

				node.unlink();
			}
		}

		table.cursor = null;
		table.pendingNext = null;
	}

	public void clearAll() {
		for (int index = 0; index < this.bucketCount; ++index) {
			CacheEntry2 head = this.buckets[index];

			while (true) {
				CacheEntry2 node = head.next;
				if (node == head) {
					break;
				}

				node.unlink();
			}
		}

		this.cursor = null;
		this.pendingNext = null;
	}

	public void clearAllFast() {
		for (int index = 0; index < this.bucketCount; ++index) {
			CacheEntry2 head = this.buckets[index];

			while (true) {
				CacheEntry2 node = head.next;
				if (node == head) {
					break;
				}

				node.unlink();
			}
		}

		this.cursor = null;
		this.pendingNext = null;
	}

	public void insertNodeB(CacheEntry2 entry, long key) {
		if (entry.prev != null) {
			entry.unlink();
		}

		CacheEntry2 head;
		head = this.buckets[(int) (key & (long) (this.bucketCount - 1))];
		entry.prev = head.prev;
		entry.next = head;
		entry.prev.next = entry;
		entry.next.prev = entry;
		entry.key = key;
	}

	public CacheEntry2 restartIterator3() {
		this.bucketIndex = 0;
		return this.nextNode();
	}

	public void insertNodeC(CacheEntry2 entry, long key) {
		if (entry.prev != null) {
			entry.unlink();
		}

		CacheEntry2 head;
		head = this.buckets[(int) (key & (long) (this.bucketCount - 1))];
		entry.prev = head.prev;
		entry.next = head;
		entry.prev.next = entry;
		entry.next.prev = entry;
		entry.key = key;
	}

	/**
	 * Each call builds a new BucketIterator over this table.
	 */
	public Iterator iterator() {
		return new BucketIterator(this);
	}

	/**
	 * The int index is widened to a long key, so this is a key lookup, not a position; a negative
	 * index keeps its sign.
	 */
	public CacheEntry2 getNodeAt(int index) {
		return this.getNode((long) index);
	}

	public CacheEntry2 restartIterator4() {
		this.bucketIndex = 0;
		return this.nextNode();
	}

	public Iterator newIterator() {
		return new BucketIterator(this);
	}

	public void insertNodeAlt(CacheEntry2 entry, long key) {
		if (entry.prev != null) {
			entry.unlink();
		}

		CacheEntry2 head;
		head = this.buckets[(int) (key & (long) (this.bucketCount - 1))];
		entry.prev = head.prev;
		entry.next = head;
		entry.prev.next = entry;
		entry.next.prev = entry;
		entry.key = key;
	}

	/**
	 * Same forward scan as getNodeStatic, returning the oldest match.
	 */
	public CacheEntry2 findNode(long key) {
		CacheEntry2 head = this.buckets[(int) (key & (long) (this.bucketCount - 1))];
		this.cursor = head.next;

		while (true) {
			if (this.cursor == head) {
				this.cursor = null;
				return null;
			}

			if (this.cursor.key == key) {
				CacheEntry2 found = this.cursor;
				this.cursor = this.cursor.next;
				return found;
			}

			this.cursor = this.cursor.next;
		}
	}

	/**
	 * Static forms of getNode: the first node stored under key, or null.
	 */
	public static CacheEntry2 find(NodeTable table, long key) {
		return getNodeStatic(table, key);
	}

	public static CacheEntry2 lookup(NodeTable table, long key) {
		return getNodeStatic(table, key);
	}

	public static CacheEntry2 lookupModel(NodeTable table, long key) {
		return getNodeStatic(table, key);
	}

	/**
	 * Appends entry to its key's bucket, as insertNodeA does.
	 */
	public void insert(CacheEntry2 entry, long key) {
		this.insertNodeA(entry, key);
	}

	/**
	 * Removes the node already stored under key, if any, then inserts entry, as putEntry does.
	 */
	public void replaceOrInsert(CacheEntry2 entry, long key) {
		putEntry(this, entry, key);
	}

	public CacheEntry2 next() {
		return this.nextNode();
	}

	public void clear() {
		this.clearAll();
	}

	public static void clear(NodeTable table) {
		clearStatic(table);
	}

	public static void clearAll(NodeTable table) {
		clearStatic(table);
	}

	public static void clearTable(NodeTable table) {
		clearStatic(table);
	}

	@Override
	public Node get(long key) {
		return this.getNode(key);
	}

	@Override
	public Object byIndex(int index) {
		return this.getNodeAt(index);
	}

	/**
	 * The node must be a CacheEntry2, or the cast throws; an existing node under key is unlinked
	 * first.
	 */
	@Override
	public void put(Node node, long key) {
		putEntry(this, (CacheEntry2)node, key);
	}
}
