/**
 * Keeps values under long keys within a size budget, holding each entry both in a NodeTable for
 * lookup and in a RecencyList for use order. freeSpace is the budget left: inserts subtract the
 * new size first, then evict least recent entries from the list tail until it is zero or more,
 * telling the listener about each one. Hits move entries to the front and reset their age. Aging
 * passes count up the age of unreferenced entries and swap old ones for SoftRefNode copies, while
 * lookups turn referenced entries back into StrongRefNode copies. Two unrelated static helpers,
 * recycle and assignTarget, sit alongside.
 */
public final class BoundedCache {

	/**
	 * Size budget left. An insert can push it below zero for a short time, and the eviction loop
	 * adds sizes back until it is zero or more.
	 */
	int freeSpace;
	NodeTable map;
	/**
	 * The front holds the most recently used entry, and pollLast takes the least recent one for
	 * eviction.
	 */
	RecencyList recency = new RecencyList();
	/**
	 * The total budget. An insert whose size is above it throws before anything changes.
	 */
	int maxSize;
	/**
	 * Optional; when set, it is told about each entry the insert loop evicts.
	 */
	EvictionListener listener;

	public BoundedCache(int capacity) {
		// Uses capacity both as the size budget and as the cap on the table size.
		this(capacity, capacity);
	}

	/**
	 * A hit moves the entry to the front of recency order and resets its age to 0. A referenced
	 * entry is replaced by a StrongRefNode holding the same value and size. An entry whose value is
	 * gone is unlinked, its size is credited back, and the lookup misses.
	 */
	public Object get(long key) {
		CacheEntry entry = (CacheEntry) NodeTable.find(this.map, key);
		if (entry == null) {
			return null;
		}
		
		Object value = entry.getValue();
		if (value == null) {
			entry.unlink();
			entry.detach();
			this.freeSpace += entry.size;
			return null;
		}
		
		if (entry.isReferenced()) {
			CacheEntry newEntry = new StrongRefNode(value, entry.size);
			// The key is read through CacheEntry2, so stored entries must be of that type.
			this.map.insert(newEntry, ((CacheEntry2) entry).key);
			this.recency.moveToFront(newEntry);
			newEntry.age = 0L;
			
			entry.unlink();
			entry.detach();
		} else {
			this.recency.moveToFront(entry);
			entry.age = 0L;
		}
		
		return value;
	}

	/**
	 * Any old entry for key is removed first, so its size is credited back before the budget is
	 * charged. Example: maxSize 10, freeSpace 2, size 5 gives freeSpace -3, so least recent
	 * entries are evicted until it is zero or more, and then a strong entry goes to the front with
	 * age 0.
	 */
	public static void insertAndEvict(BoundedCache cache, Object value, long key, int size) {
		// A size above maxSize could not fit even in an empty cache, so it is refused up front.
		if (size > cache.maxSize) {
			throw new IllegalStateException();
		}
		
		cache.evictKey(key);
		cache.freeSpace -= size;
		
		while (cache.freeSpace < 0) {
			CacheEntry entry = (CacheEntry) RecencyList.pollLast(cache.recency);
			if (entry == null) {
				// The list ran empty while freeSpace was still negative, so the insert stops
				// before the new entry is stored.
				throw new RuntimeException("");
			}
			
			if (!entry.isReferenced()) {}
			
			cache.evict(entry);
			
			if (cache.listener != null) {
				// The listener gets the value read from the entry after it was evicted.
				cache.listener.onEvict(entry.getValue());
			}
		}
		
		CacheEntry entry = new StrongRefNode(value, size);
		cache.map.insert(entry, key);
		cache.recency.moveToFront(entry);
		entry.age = 0L;
	}

	public BoundedCache(int maxSize, int limit) {
		this.maxSize = maxSize;
		this.freeSpace = maxSize;
		int tableSize;
		// Double the table size while it stays below maxSize and limit
		for (tableSize = 1; tableSize + tableSize < maxSize && tableSize < limit; tableSize += tableSize) {}
		
		this.map = new NodeTable(tableSize);
	}

	void evictKey(long key) {
		evict((CacheEntry) NodeTable.find(this.map, key));
	}

	/**
	 * Each pass adds one to the age of every unreferenced entry. Once an age exceeds maxAge, the
	 * entry is replaced in the same recency slot by a SoftRefNode. Referenced entries whose value is
	 * gone are removed and their size is credited back.
	 */
	public void ageEntries(int maxAge) {
		// The walk uses the list's own cursor through first and next, starting at the most recent
		// entry.
		for (CacheEntry entry = (CacheEntry) this.recency.first(); entry != null; entry = (CacheEntry) this.recency.next()) {
			if (entry.isReferenced()) {
				if (entry.getValue() == null) {
					entry.unlink();
					entry.detach();
					this.freeSpace += entry.size;
				}
			} else if ((entry.age += 1L) > maxAge) {
				// The replacement keeps the same size, so demotion leaves freeSpace unchanged.
				SoftRefNode replacement = new SoftRefNode(entry.getValue(), entry.size);
				this.map.insert(replacement, ((CacheEntry2) entry).key);
				RecencyList.replace(replacement, entry);
				entry.unlink();
				entry.detach();
			}
		}
	}

	/**
	 * Same steps as get: a miss on an absent key or a lost value, promotion of a referenced entry,
	 * and a move to the front on a hit.
	 */
	public Object fetch(long key) {
		CacheEntry entry = (CacheEntry) NodeTable.find(this.map, key);
		if (entry == null) {
			return null;
		}
		
		Object value = entry.getValue();
		if (value == null) {
			entry.unlink();
			entry.detach();
			this.freeSpace += entry.size;
			return null;
		}
		
		if (entry.isReferenced()) {
			CacheEntry newEntry = new StrongRefNode(value, entry.size);
			this.map.insert(newEntry, ((CacheEntry2) entry).key);
			this.recency.moveToFront(newEntry);
			newEntry.age = 0L;
			
			entry.unlink();
			entry.detach();
		} else {
			this.recency.moveToFront(entry);
			entry.age = 0L;
		}
		
		return value;
	}

	/**
	 * Inserts with size 1, so callers that only use these calls make maxSize a count of entries.
	 */
	public void store(Object value, long key) {
		insert(this, value, key, 1);
	}

	/**
	 * Empties both structures and restores the full budget without calling the listener.
	 */
	public void clear() {
		this.recency.clear();
		NodeTable.clearAll(this.map);
		this.freeSpace = this.maxSize;
	}

	/**
	 * Removes the key's entry if there is one and credits its size; an absent key changes nothing.
	 */
	void dropKey(long key) {
		evict((CacheEntry) NodeTable.find(this.map, key));
	}

	/**
	 * Same budget check, eviction loop and insert as insertAndEvict.
	 */
	public static void insertChecked(BoundedCache cache, Object value, long key, int size) {
		if (cache == null) {
			cache.insertFallback(value, key, size);
		}
		
		if (size > cache.maxSize) {
			throw new IllegalStateException();
		}
		
		cache.evictKey(key);
		cache.freeSpace -= size;
		
		while (cache.freeSpace < 0) {
			CacheEntry entry = (CacheEntry) RecencyList.pollLast(cache.recency);
			if (entry == null) {
				throw new RuntimeException("");
			}
			
			if (!entry.isReferenced()) {}
			
			cache.evict(entry);
			
			if (cache.listener != null) {
				cache.listener.onEvict(entry.getValue());
			}
		}
		
		CacheEntry entry = new StrongRefNode(value, size);
		cache.map.insert(entry, key);
		cache.recency.moveToFront(entry);
		entry.age = 0L;
	}

	/**
	 * Same lookup steps as get.
	 */
	public Object retrieve(long key) {
		CacheEntry entry = (CacheEntry) NodeTable.find(this.map, key);
		if (entry == null) {
			return null;
		}
		
		Object value = entry.getValue();
		if (value == null) {
			entry.unlink();
			entry.detach();
			this.freeSpace += entry.size;
			return null;
		}
		
		if (entry.isReferenced()) {
			CacheEntry newEntry = new StrongRefNode(value, entry.size);
			this.map.insert(newEntry, ((CacheEntry2) entry).key);
			this.recency.moveToFront(newEntry);
			newEntry.age = 0L;
			
			entry.unlink();
			entry.detach();
		} else {
			this.recency.moveToFront(entry);
			entry.age = 0L;
		}
		
		return value;
	}

	/**
	 * Null is ignored so callers can pass a table lookup straight in. The entry is removed through
	 * unlink and detach, and its size goes back into freeSpace.
	 */
	void evict(CacheEntry entry) {
		if (entry != null) {
			entry.unlink();
			entry.detach();
			this.freeSpace += entry.size;
		}
	}

	/**
	 * Same steps as evict; insertFallback evicts through this one.
	 */
	void evictEntry(CacheEntry entry) {
		if (entry != null) {
			entry.unlink();
			entry.detach();
			this.freeSpace += entry.size;
		}
	}

	public void add(Object value, long key) {
		insert(this, value, key, 1);
	}

	/**
	 * The shared path for put, add, set, store and putStatic, which all pass size 1.
	 */
	public static void insert(BoundedCache cache, Object value, long key, int size) {
		if (cache == null) {
			cache.insertSized(value, key, size);
		}
		
		if (size > cache.maxSize) {
			throw new IllegalStateException();
		}
		
		cache.evictKey(key);
		cache.freeSpace -= size;
		
		while (cache.freeSpace < 0) {
			CacheEntry entry = (CacheEntry) RecencyList.pollLast(cache.recency);
			if (entry == null) {
				throw new RuntimeException("");
			}
			
			if (!entry.isReferenced()) {}
			
			cache.evict(entry);
			
			if (cache.listener != null) {
				cache.listener.onEvict(entry.getValue());
			}
		}
		
		CacheEntry entry = new StrongRefNode(value, size);
		cache.map.insert(entry, key);
		cache.recency.moveToFront(entry);
		entry.age = 0L;
	}

	public void set(Object value, long key) {
		insert(this, value, key, 1);
	}

	/**
	 * Static form of dropKey for a given cache.
	 */
	public static void removeFrom(BoundedCache cache, long key) {
		cache.evict((CacheEntry) NodeTable.find(cache.map, key));
	}

	void clearKey(long key) {
		evict((CacheEntry) NodeTable.find(this.map, key));
	}

	/**
	 * Same aging pass as ageEntries.
	 */
	public void expireOlder(int maxAge) {
		for (CacheEntry entry = (CacheEntry) this.recency.first(); entry != null; entry = (CacheEntry) this.recency.next()) {
			if (entry.isReferenced()) {
				if (entry.getValue() == null) {
					entry.unlink();
					entry.detach();
					this.freeSpace += entry.size;
				}
			} else if ((entry.age += 1L) > maxAge) {
				SoftRefNode replacement = new SoftRefNode(entry.getValue(), entry.size);
				this.map.insert(replacement, ((CacheEntry2) entry).key);
				RecencyList.replace(replacement, entry);
				entry.unlink();
				entry.detach();
			}
		}
	}
	
	/**
	 * Same as clear.
	 */
	public void flush() {
		this.recency.clear();
		NodeTable.clearAll(this.map);
		this.freeSpace = this.maxSize;
	}

	/**
	 * Releases the object to its pool only when it has one.
	 */
	public static void recycle(Recyclable recyclable) {
		if (recyclable.pool != null) {
			Recycler.release(recyclable.pool, (byte) 78);
		}
	}

	/**
	 * Points the request type's sink at the given socket.
	 */
	public static void assignTarget(RequestType requestType, AbstractSocket target) {
		if (requestType == null) {
			requestType.assignSink(target);
		}
		
		requestType.sink = target;
	}
	
	public void reset() {
		this.recency.clear();
		NodeTable.clearAll(this.map);
		this.freeSpace = this.maxSize;
	}

	public void empty() {
		this.recency.clear();
		NodeTable.clearAll(this.map);
		this.freeSpace = this.maxSize;
	}

	public static void putStatic(BoundedCache cache, Object value, long key) {
		if (cache == null) {
			cache.put(value, key);
			return;
		}
		
		insert(cache, value, key, 1);
	}

	/**
	 * Same lookup steps as get, run on the given cache.
	 */
	public static Object getStatic(BoundedCache cache, long key) {
		CacheEntry entry = (CacheEntry) NodeTable.find(cache.map, key);
		if (entry == null) {
			return null;
		}
		
		Object value = entry.getValue();
		if (value == null) {
			entry.unlink();
			entry.detach();
			cache.freeSpace += entry.size;
			return null;
		}
		
		if (entry.isReferenced()) {
			CacheEntry newEntry = new StrongRefNode(value, entry.size);
			cache.map.insert(newEntry, ((CacheEntry2) entry).key);
			cache.recency.moveToFront(newEntry);
			newEntry.age = 0L;
			
			entry.unlink();
			entry.detach();
		} else {
			cache.recency.moveToFront(entry);
			entry.age = 0L;
		}
		
		return value;
	}

	/**
	 * Least recent entries are evicted until freeSpace is back to zero or more.
	 */
	public void insertSized(Object value, long key, int size) {
		if (size > this.maxSize) {
			throw new IllegalStateException();
		}
		
		this.evictKey(key);
		this.freeSpace -= size;
		
		while (this.freeSpace < 0) {
			CacheEntry entry = (CacheEntry) RecencyList.pollLast(this.recency);
			if (entry == null) {
				throw new RuntimeException("");
			}
			
			if (!entry.isReferenced()) {}
			
			evict(entry);
			
			if (this.listener != null) {
				// Unlike the other insert paths, this one passes the evicted entry's key to the
				// listener, not its value.
				this.listener.onEvict(entry.getKey());
			}
		}
		
		CacheEntry entry = new StrongRefNode(value, size);
		// Stores the new entry through map.put rather than insert.
		this.map.put(entry, key);
		this.recency.moveToFront(entry);
		entry.age = 0L;
	}

	void removeKey(long key) {
		evict((CacheEntry) NodeTable.find(this.map, key));
	}

	public void put(Object value, long key) {
		insert(this, value, key, 1);
	}

	/**
	 * The size is checked against maxSize. freeSpace is reduced by size, and least recent entries
	 * are evicted until freeSpace is back to zero or more.
	 */
	public void insertFallback(Object value, long key, int size) {
		if (size > this.maxSize) {
			throw new IllegalStateException();
		}
		
		this.evictKey(key);
		this.freeSpace -= size;
		
		while (this.freeSpace < 0) {
			CacheEntry entry = (CacheEntry) RecencyList.pollLast(this.recency);
			if (entry == null) {
				throw new RuntimeException("");
			}
			
			if (!entry.isReferenced()) {}
			
			evictEntry(entry);
			
			if (this.listener != null) {
				this.listener.onEvict(entry.getValue());
			}
		}
		
		CacheEntry entry = new StrongRefNode(value, size);
		// Stores through replaceOrInsert and places the entry with addFirst, not insert and
		// moveToFront.
		this.map.replaceOrInsert(entry, key);
		this.recency.addFirst(entry);
		entry.age = 0L;
	}

	/**
	 * Ages the entries as ageEntries does: an entry older than maxAge is kept only softly.
	 */
	public void prune(int maxAge) {
		this.ageEntries(maxAge);
	}

	/**
	 * Runs one aging pass; the argument is a maximum age, not a size.
	 */
	public void setLimit(int maxAge) {
		this.ageEntries(maxAge);
	}
}
