/*
 * Keeps named entries in an array whose live prefix is in insertion order until a sort reorders
 * it, with two hash indexes: one keyed by each entry's current name and one by its previous name.
 * Creation rejects a duplicate current name, gets a node from the subclass's spawnNode, assigns
 * both names, appends it to the array and then indexes it. Removal finds the entry by identity
 * with a linear scan, shifts the later entries left and then drops both index keys. Lookups try
 * the current name first and fall back to the previous name. Sorting touches only the live prefix,
 * using natural order or a comparator that can be extended through a ComparatorChain.
 */
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

import net.runelite.api.Nameable;
import net.runelite.api.NameableContainer;

public abstract class WidgetSetter implements NameableContainer {
	public static final int INITIAL_CAPACITY = 3;

	/**
	 * The live entries are the first slots, up to the live length, which is count times 177760187;
	 * slots past that length are never read by the lookups, index scans or sorts.
	 */
	NamedEntry[] nodes;

	/**
	 * Every reader multiplies count by 177760187, and every append or removal adds or subtracts
	 * 1854126733, so any new code that changes count must keep the same pairing.
	 */
	int count;

	// entries keyed by their current name
	HashMap nodesByKey;

	// entries keyed by their previous name
	HashMap nodesByName;

	/**
	 * Null means Arrays.sort uses natural ordering. Once a comparator is set, later set calls only
	 * take effect when it is a ComparatorChain; otherwise they are ignored.
	 */
	Comparator comparator;

	/**
	 * Stored as 269928057 times the constructor argument and read back as capacity times
	 * -1334787127 in getSize and in the fullness checks.
	 */
	final int capacity;

	/**
	 * The bound is the live length, not the array length, so stale slots past the end are never
	 * returned.
	 */
	public final NamedEntry getAt(int index) {
		if (index >= 0 && index < count * 177760187) {
			return this.nodes[index];
		} else
			throw (new ArrayIndexOutOfBoundsException(index));
	}

	public final NamedEntry getIndexedChecked(int index) {
		if (index >= 0 && index < 177760187 * count)
			return this.nodes[index];
		else
			throw (new ArrayIndexOutOfBoundsException(index));
	}

	/**
	 * Never adds anything: it tries the current-name index, then the previous-name index. With
	 * flag 100, a key that fails hasKey yields null instead of throwing.
	 */
	public NamedEntry getOrAdd(ScriptRequest key) {
		NamedEntry obj = findByKey(key, (byte) 7);
		return (null != obj) ? obj : fetchByName(this, key, (byte) 100);
	}

	/**
	 * The flag -1122175628 is above -1510191659, so this never takes the throwing branches and
	 * simply reports a match on either name.
	 */
	public boolean containsEntry(ScriptRequest key) {
		return containsKeyFlag(key, -1122175628);
	}

	abstract NamedEntry[] allocateNodes(int size, byte b);

	/**
	 * The node is unlinked under its old names before they are overwritten, because unlinkNode
	 * removes by node.name and node.prevName; reversing the order would remove the new keys, and
	 * unlinkNode throws when the name is not indexed. The array position is not changed.
	 */
	final void rekey(NamedEntry node, ScriptRequest newKey, ScriptRequest newPrevKey, byte b) {
		try {
			unlinkNode(node, -212001229);
			NamedEntry.assignNames(node, newKey, newPrevKey, 934667381);
			linkNode(node, (byte) -27);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, "tr.bk(" + ')');
		}
	}

	/**
	 * Despite the name, it never creates anything. A found entry with flags of 1 or more throws
	 * IllegalStateException; otherwise the lookup falls back to the previous name.
	 */
	NamedEntry getOrCreateEntry(ScriptRequest key, byte flags) {
		try {
			NamedEntry node = findByKey(key, (byte) 7);
			if (null != node) {
				if (flags >= 1)
					throw (new IllegalStateException());
				return node;
			}
			return fetchByName(this, key, (byte) 115);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, "tr.bl(" + ')');
		}
	}

	/**
	 * Empties the array and both indexes but leaves the comparator in place.
	 */
	public static void clearTable(WidgetSetter table, int flag) {
		if (table == null) {
			table.reset(flag);
			return;
		}
		try {
			table.count = 0;
			Arrays.fill(table.nodes, null);
			table.nodesByKey.clear();
			table.nodesByName.clear();
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, "tr.bd(" + ')');
		}
	}

	abstract NamedEntry spawnNode(int guard);

	abstract NamedEntry allocateNode();

	public int countNodes(byte b) {
		try {
			return 177760187 * count;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, "tr.ba(" + ')');
		}
	}

	/**
	 * True when the live length equals the stored capacity; hasSpace returns this same value.
	 */
	public boolean isFilled(int b) {
		try {
			return count * 177760187 == -1334787127 * capacity;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, "tr.bb(" + ')');
		}
	}

	/**
	 * The current name is always put, replacing any entry indexed under the same name. With b
	 * equal to 1, the previous name is never indexed. If another entry already held this previous
	 * name, that entry loses its prevName and gets fireNameChanged(-1). For example, if A has
	 * previous name x and B is linked with x, the index maps x to B and A.prevName becomes null.
	 */
	final void linkNode(NamedEntry node, byte b) {
		try {
			nodesByKey.put(node.name, node);
			if (null != node.prevName) {
				if (b == 1)
					return;
				NamedEntry obj = ((NamedEntry) nodesByName.put(node.prevName, node));
				if (obj != null) {
					if (b == 1)
						throw (new IllegalStateException());
					if (obj != node) {
						obj.prevName = null;
						obj.fireNameChanged(-1);
					}
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, "tr.bj(" + ')');
		}
	}

	/**
	 * Only the live prefix is sorted. With no comparator, the natural ordering is used, so entries
	 * must be Comparable or Arrays.sort throws ClassCastException. A null comparator also throws
	 * here when guard <= 20480.
	 */
	public final void sortChecked(short guard) {
		try {
			if (comparator == null) {
				if (guard <= 20480)
					throw (new IllegalStateException());
				Arrays.sort(nodes, 0, 177760187 * count);
			} else
				Arrays.sort(nodes, 0, 177760187 * count, comparator);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, "tr.bh(" + ')');
		}
	}

	public int nodeCount() {
		return 177760187 * count;
	}

	abstract NamedEntry[] allocateArray(int size);

	/**
	 * Matches only the current name, so an entry that is reachable only by its previous name is
	 * not removed.
	 */
	public final boolean eraseKey(ScriptRequest key) {
		NamedEntry node = findByKey(key, (byte) 7);
		if (node == null)
			return false;
		removeEntry(node, 1290027649);
		return true;
	}

	/**
	 * A non-negative index throws IllegalStateException unless guard is 1435899983, while a
	 * negative index goes straight to ArrayIndexOutOfBoundsException.
	 */
	public final NamedEntry nodeAt(int index, int guard) {
		try {
			if (index >= 0) {
				if (guard != 1435899983)
					throw (new IllegalStateException());
				if (index < 177760187 * count)
					return nodes[index];
				if (guard != 1435899983)
					throw (new IllegalStateException());
			}
			throw (new ArrayIndexOutOfBoundsException(index));
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, "tr.be(" + ')');
		}
	}

	/**
	 * A key that fails hasKey is reported as absent before either index is consulted.
	 */
	public boolean containsKey(ScriptRequest key) {
		if (!key.hasKey(846964310))
			return false;
		if (nodesByKey.containsKey(key))
			return true;
		return nodesByName.containsKey(key);
	}

	/**
	 * The first comparator installed is kept. A later one is appended only when the current
	 * comparator is a ComparatorChain, and is otherwise dropped. Either taken branch requires a
	 * guard of 1191542678.
	 */
	public static void applyComparator(WidgetSetter table, Comparator comparator, int guard) {
		if (table == null) {
			table.setSorter(comparator, guard);
			return;
		}
		try {
			if (null == table.comparator) {
				if (guard != 1191542678)
					throw (new IllegalStateException());
				table.comparator = comparator;
			} else if (table.comparator instanceof ComparatorChain) {
				if (guard != 1191542678)
					throw (new IllegalStateException());
				((ComparatorChain) table.comparator).appendComparator(comparator, 2068533580);
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, "tr.bw(" + ')');
		}
	}

	public static void disableSorting(WidgetSetter table, byte guard) {
		if (table == null)
			table.resetSorter(guard);
		try {
			table.comparator = null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, "tr.bf(" + ')');
		}
	}

	/**
	 * Count shrinks before the shift, so the copy length is the new live length minus i. For
	 * example, with a new length of 3 and i of 1, slots 2 and 3 move to 1 and 2; removing the last
	 * entry copies nothing.
	 */
	final void removeIndex(int i) {
		count -= -1854126733;
		if (i < 177760187 * count)
			System.arraycopy(nodes, i + 1, nodes, i, 177760187 * count - i);
	}

	abstract NamedEntry allocateSpare();

	/**
	 * notifyRemoved fires before the index lookup, so it also runs for a node that is not in the
	 * array. That case returns quietly only when flag is 1290027649, and leaves the maps
	 * untouched.
	 */
	final void removeEntry(NamedEntry node, int flag) {
		notifyRemoved(node);
		try {
			int index = indexOfEntry(node, (byte) 79);
			if (index == -1) {
				if (flag != 1290027649)
					throw (new IllegalStateException());
				return;
			}
			removeAt(index, -1150979506);
			unlinkNode(node, 671438280);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, "tr.bq(" + ')');
		}
	}

	/**
	 * The guard check applies only when a shift is needed: a b of -1884278965 or below then
	 * throws.
	 */
	final void removeAt(int idx, int b) {
		try {
			count -= -1854126733;
			if (idx < 177760187 * count) {
				if (b <= -1884278965)
					throw (new IllegalStateException());
				System.arraycopy(nodes, idx + 1, nodes, idx, count * 177760187 - idx);
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, "tr.bm(" + ')');
		}
	}

	/**
	 * Same effect as reset, without the exception wrapping.
	 */
	public void clear() {
		count = 0;
		Arrays.fill(nodes, null);
		nodesByKey.clear();
		nodesByName.clear();
	}

	abstract NamedEntry[] allocateChunk(int size);

	/**
	 * Throws when the current name is not indexed, before the previous-name index is touched. The
	 * array is not changed.
	 */
	final void dropNode(NamedEntry node) {
		if (nodesByKey.remove(node.name) == null)
			throw (new IllegalStateException());
		if (node.prevName != null)
			nodesByName.remove(node.prevName);
	}

	/**
	 * Follows the same rules as applyComparator, without the guard.
	 */
	public final void setComparator(Comparator comparator) {
		if (null == this.comparator)
			this.comparator = comparator;
		else if (this.comparator instanceof ComparatorChain)
			((ComparatorChain) (this.comparator)).appendComparator(comparator, 2088006332);
	}

	/**
	 * Returns the capacity, not the number of live entries.
	 */
	public int getSize() {
		return capacity * -1334787127;
	}

	/**
	 * Changes only the indexes, so the caller must also take the node out of nodes, for example
	 * through removeAt.
	 */
	public static void detachNode(WidgetSetter table, NamedEntry item) {
		if (table.nodesByKey.remove(item.name) == null)
			throw (new IllegalStateException());
		if (item.prevName != null)
			table.nodesByName.remove(item.prevName);
	}

	/**
	 * Creates an entry with no previous name and fires onPrepare.
	 */
	NamedEntry createNamed(ScriptRequest key) {
		return (createNode(key, null, -1518092848));
	}

	/**
	 * Count is updated before the store, and the entry goes at the updated live length minus one,
	 * right after the last live entry. Capacity is not checked, so a full array surfaces as a
	 * wrapped ArrayIndexOutOfBoundsException.
	 */
	final void appendNode(NamedEntry node, int flag) {
		try {
			nodes[(count -= 1854126733) * 177760187 - 1] = node;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, "tr.bv(" + ')');
		}
	}

	public static int sizeOf(WidgetSetter table) {
		return table.count * 177760187;
	}

	/**
	 * Indexes the node without appending it to the array. Unlike linkNode, a displaced holder of
	 * the same previous name loses it without any name-change event.
	 */
	public static void insertExisting(WidgetSetter table, NamedEntry node) {
		if (table == null)
			table.pushBack(node);
		table.nodesByKey.put(node.name, node);
		if (null != node.prevName) {
			NamedEntry obj = ((NamedEntry) table.nodesByName.put(node.prevName, node));
			if (obj != null && obj != node)
				obj.prevName = null;
		}
	}

	/**
	 * Works like removeEntry without notifyRemoved, and always returns quietly when the node is
	 * not in the array.
	 */
	final void removeNode(NamedEntry obj) {
		int index = indexOfEntry(obj, (byte) 40);
		if (index == -1) {
			return;
		}
		removeAt(index, -1430213212);
		unlinkNode(obj, 946552860);
	}

	abstract NamedEntry allocateBuffer();

	/**
	 * Looks up the current name only.
	 */
	public static NamedEntry lookupKey(WidgetSetter table, ScriptRequest key) {
		if (table == null) {
			return (table.createNode(key, key));
		}
		if (!key.hasKey(846964310)) {
			return null;
		}
		return (NamedEntry) (table.nodesByKey.get(key));
	}

	NamedEntry peekByName(ScriptRequest key) {
		if (!key.hasKey(846964310)) {
			return null;
		}
		return (NamedEntry) (nodesByName.get(key));
	}

	/**
	 * Compares by identity, not equals. A hit throws when flag is 0 or less.
	 */
	final int indexOfEntry(NamedEntry obj, byte flag) {
		try {
			for (int i = 0; i < count * 177760187; i++) {
				if (obj == this.nodes[i]) {
					if (flag <= 0)
						throw (new IllegalStateException());
					return i;
				}
			}
			return -1;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, "tr.bp(" + ')');
		}
	}

	/**
	 * Fired after the three-argument createNode has appended and indexed the entry.
	 */
	public void prepareNode(ScriptRequest oldKey, ScriptRequest oldPrevKey) {
		onPrepare(oldKey, oldPrevKey);
	}

	/**
	 * Same rules and guard value as applyComparator, applied to this table.
	 */
	public final void setSorter(Comparator compartor, int flag) {
		try {
			if (null == comparator) {
				if (flag != 1191542678)
					throw (new IllegalStateException());
				this.comparator = compartor;
			} else if (comparator instanceof ComparatorChain) {
				if (flag != 1191542678)
					throw (new IllegalStateException());
				((ComparatorChain) comparator).appendComparator(compartor, 2068533580);
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, "tr.bw(" + ')');
		}
	}

	/**
	 * Same behaviour as eraseKey.
	 */
	public final boolean deleteKey(ScriptRequest key) {
		NamedEntry entry = findByKey(key, (byte) 7);
		if (entry == null) {
			return false;
		}
		removeEntry(entry, 1290027649);
		return true;
	}

	/**
	 * Same behaviour as eraseKey.
	 */
	public final boolean discardKey(ScriptRequest key) {
		NamedEntry entry = findByKey(key, (byte) 7);
		if (entry == null) {
			return false;
		}
		removeEntry(entry, 1290027649);
		return true;
	}

	/**
	 * allocateNodes is called while the base constructor runs, so a subclass override cannot rely
	 * on its own fields being set yet. Both maps start at capacity / 8, which is 0 for capacities
	 * below 8; a HashMap grows as needed.
	 */
	WidgetSetter(int capacity) {
		this.comparator = null;
		this.count = 0;
		this.capacity = 269928057 * capacity;
		this.nodes = allocateNodes(capacity, (byte) -102);
		this.nodesByKey = new HashMap(capacity / 8);
		this.nodesByName = new HashMap(capacity / 8);
	}

	/**
	 * Returns a copy of the live prefix, so resizing or writing the returned array leaves the
	 * table unchanged; its elements are the same entry objects.
	 */
	public Nameable[] getMembers() {
		return Arrays.copyOf(getNodes(), getCount());
	}

	NamedEntry createAnon(ScriptRequest key) {
		return (createNode(key, null, -1518092848));
	}

	NamedEntry createByKey(ScriptRequest key, int flag) {
		try {
			return createNode(key, null, -1518092848);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, "tr.bz(" + ')');
		}
	}

	public int getCount() {
		return 177760187 * count;
	}

	/**
	 * Looks up the previous name only. When the key fails hasKey, a b of 1 or less throws;
	 * otherwise the result is null.
	 */
	public static NamedEntry fetchByName(WidgetSetter table, ScriptRequest key, byte b) {
		if (table == null)
			table.getOrCreateEntry(key, b);
		try {
			if (!key.hasKey(846964310)) {
				if (b <= 1)
					throw (new IllegalStateException());
				return null;
			}
			return (NamedEntry) (table.nodesByName.get(key));
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, "tr.bg(" + ')');
		}
	}

	/**
	 * Bounds-checks against the live length, like the instance getAt.
	 */
	public static NamedEntry getAt(WidgetSetter table, int index) {
		if (table == null) {
			table.collapseAt(index);
		}
		if (index >= 0 && index < 177760187 * table.count) {
			return table.nodes[index];
		}
		throw (new ArrayIndexOutOfBoundsException(index));
	}

	public void reset(int guard) {
		try {
			count = 0;
			Arrays.fill(nodes, null);
			nodesByKey.clear();
			nodesByName.clear();
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, "tr.bd(" + ')');
		}
	}

	/**
	 * Empty hook for subclasses, reached through notifyRemoved at the start of removeEntry.
	 */
	public void onRemoved(NamedEntry namedentry) {
	}

	public boolean isAtCapacity() {
		return count * 177760187 == -1334787127 * capacity;
	}

	/**
	 * Clears the four caches of the given ItemCache and does not touch this table.
	 */
	public static void clearCaches(ItemCache cache) {
		cache.entryCache.clear();
		cache.itemCache.clear();
		cache.indexCache.clear();
		cache.groupCache.clear();
	}

	/**
	 * Changes only the array, so the caller must index the entry with linkNode or insertExisting.
	 */
	final void pushBack(NamedEntry entry) {
		nodes[(count -= 1854126733) * 177760187 - 1] = entry;
	}

	final void pushLast(NamedEntry entry) {
		nodes[(count -= 1854126733) * 177760187 - 1] = entry;
	}

	public final void resetSorter(byte guard) {
		try {
			comparator = null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, "tr.bf(" + ')');
		}
	}

	/**
	 * Same behaviour as getOrCreateEntry.
	 */
	public NamedEntry lookupOrCreate(ScriptRequest key, byte b) {
		try {
			NamedEntry obj = findByKey(key, (byte) 7);
			if (null != obj) {
				if (b >= 1)
					throw (new IllegalStateException());
				return obj;
			}
			return fetchByName(this, key, (byte) 115);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, "tr.bl(" + ')');
		}
	}

	final void pushEnd(NamedEntry entry) {
		nodes[(count -= 1854126733) * 177760187 - 1] = entry;
	}

	/**
	 * Wraps the string in a ScriptRequest with RequestType.sharedSink and matches current names
	 * only.
	 */
	public Nameable findByName(String name) {
		return findNode(new ScriptRequest(name, RequestType.sharedSink));
	}

	final int indexOfNode(NamedEntry node) {
		for (int i = 0; i < count * 177760187; i++) {
			if (node == nodes[i]) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The duplicate check covers only current names, so a key equal to another entry's previous
	 * name is accepted. The entry is appended before it is indexed, and onPrepare runs last, once
	 * the entry can be found.
	 */
	NamedEntry createNode(ScriptRequest key, ScriptRequest value, int flag) {
		try {
			if (findByKey(key, (byte) 7) != null)
				throw (new IllegalStateException());
			NamedEntry node = (spawnNode(690274569));
			NamedEntry.assignNames(node, key, value, 2123915518);
			appendNode(node, -817960703);
			linkNode(node, (byte) -22);
			prepareNode(key, value);
			return node;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, "tr.bn(" + ')');
		}
	}

	public void notifyRemoved(NamedEntry namedentry) {
		onRemoved(namedentry);
	}

	public void onPrepare(ScriptRequest key, ScriptRequest value) {
	}

	public static String nameOf(ContentType type) {
		return type.name;
	}

	/**
	 * Sorting moves only array slots; the indexes hold entries rather than positions, so they stay
	 * valid.
	 */
	public static void sortNodes(WidgetSetter table) {
		if (table == null)
			table.sortInPlace();
		if (table.comparator == null)
			Arrays.sort(table.nodes, 0, table.count * 177760187);
		else
			Arrays.sort(table.nodes, 0, 177760187 * table.count, table.comparator);
	}

	/**
	 * Each caller shown passes 7 for b, so a key that fails hasKey yields null rather than
	 * IllegalStateException.
	 */
	NamedEntry findByKey(ScriptRequest key, byte b) {
		try {
			if (!key.hasKey(846964310)) {
				if (b != 7)
					throw (new IllegalStateException());
				return null;
			}
			return (NamedEntry) nodesByKey.get(key);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, "tr.by(" + ')');
		}
	}

	/**
	 * A missing current name throws IllegalStateException on either branch. The previous-name key
	 * is removed whatever entry it maps to, even if linkNode has since given it to another entry.
	 */
	final void unlinkNode(NamedEntry node, int b) {
		try {
			if (nodesByKey.remove(node.name) == null) {
				if (b == 1776938835)
					throw (new IllegalStateException());
				throw (new IllegalStateException());
			}
			if (node.prevName != null)
				nodesByName.remove(node.prevName);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, "tr.br(" + ')');
		}
	}

	/**
	 * Same test as isFilled and isAtCapacity.
	 */
	public static boolean isFull(WidgetSetter table) {
		return table.count * 177760187 == -1334787127 * table.capacity;
	}

	public static int indexOf(WidgetSetter table, NamedEntry node) {
		for (int i = 0; i < table.count * 177760187; i++) {
			if (node == table.nodes[i])
				return i;
		}
		return -1;
	}

	public NamedEntry findNode(ScriptRequest key) {
		return findByKey(key, (byte) 7);
	}

	/**
	 * A flag of -1510191659 or below throws whenever the key fails hasKey or matches a current
	 * name, so only a previous-name match returns normally.
	 */
	public boolean containsKeyFlag(ScriptRequest key, int flag) {
		try {
			if (!key.hasKey(846964310)) {
				if (flag <= -1510191659)
					throw (new IllegalStateException());
				return false;
			}
			if (nodesByKey.containsKey(key)) {
				if (flag <= -1510191659)
					throw (new IllegalStateException());
				return true;
			} else
				return nodesByName.containsKey(key);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, "tr.bo(" + ')');
		}
	}

	NamedEntry peekByKey(ScriptRequest key) {
		if (!key.hasKey(846964310))
			return null;
		return (NamedEntry) nodesByKey.get(key);
	}

	NamedEntry lookupEntry(ScriptRequest key) {
		if (!key.hasKey(846964310))
			return null;
		return (NamedEntry) nodesByKey.get(key);
	}

	final void pushTail(NamedEntry entry) {
		nodes[(count -= 1854126733) * 177760187 - 1] = entry;
	}

	/**
	 * Same shift as removeIndex.
	 */
	final void collapseAt(int rank) {
		count -= -1854126733;
		if (rank < 177760187 * count)
			System.arraycopy(nodes, rank + 1, nodes, rank, 177760187 * count - rank);
	}

	/**
	 * Behaves like getOrCreateEntry on the given table.
	 */
	public static NamedEntry findOrCreate(WidgetSetter table, ScriptRequest key, byte flag) {
		if (table == null) {
			return (table.lookupOrCreate(key, flag));
		}
		try {
			NamedEntry obj = (table.findByKey(key, (byte) 7));
			if (null != obj) {
				if (flag >= 1) {
					throw (new IllegalStateException());
				}
				return obj;
			}
			return fetchByName(table, key, (byte) 115);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, "tr.bl(" + ')');
		}
	}

	/**
	 * Identity scan of the live prefix; returns -1 when the node is absent.
	 */
	public static int findIndex(WidgetSetter table, NamedEntry node) {
		if (table == null) {
			table.sortAll();
		}
		for (int i = 0; i < table.count * 177760187; i++) {
			if (node == table.nodes[i]) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Previous-name lookup with no flag check, so a key that fails hasKey always gives null.
	 */
	public static NamedEntry lookupByName(WidgetSetter table, ScriptRequest key) {
		if (table == null) {
			return (table.peekByName(key));
		}
		if (!key.hasKey(846964310)) {
			return null;
		}
		return (NamedEntry) (table.nodesByName.get(key));
	}

	/**
	 * A key with no current-name entry throws when flag is 8 or less, and otherwise returns false.
	 */
	public final boolean removeKey(ScriptRequest key, byte flag) {
		try {
			NamedEntry instance = findByKey(key, (byte) 7);
			if (instance == null) {
				if (flag <= 8)
					throw (new IllegalStateException());
				return false;
			}
			removeEntry(instance, 1290027649);
			return true;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, "tr.bx(" + ')');
		}
	}

	/**
	 * Like the three-argument createNode but without onPrepare.
	 */
	NamedEntry createNode(ScriptRequest key, ScriptRequest prevKey) {
		if (findByKey(key, (byte) 7) != null) {
			throw (new IllegalStateException());
		}
		NamedEntry instance = spawnNode(690274569);
		NamedEntry.assignNames(instance, key, prevKey, 2021786874);
		appendNode(instance, -817960703);
		linkNode(instance, (byte) -63);
		return instance;
	}

	/**
	 * Same lookup order as getOrAdd; a missing or invalid key yields null.
	 */
	public NamedEntry get(ScriptRequest key) {
		NamedEntry pair = findByKey(key, (byte) 7);
		if (null != pair)
			return pair;
		return (fetchByName(this, key, (byte) 14));
	}

	/**
	 * Same as sortNodes on this table, with no guard.
	 */
	public final void sortInPlace() {
		if (comparator == null)
			Arrays.sort(nodes, 0, 177760187 * count);
		else
			Arrays.sort(nodes, 0, 177760187 * count, comparator);
	}

	public final void sortAll() {
		if (comparator == null)
			Arrays.sort(nodes, 0, 177760187 * count);
		else
			Arrays.sort(nodes, 0, 177760187 * count, comparator);
	}

	/**
	 * Creates and indexes an entry like the two-argument createNode, without onPrepare.
	 */
	public static NamedEntry createEntry(WidgetSetter table, ScriptRequest key, ScriptRequest value) {
		if (table == null)
			table.isAtCapacity();
		if (table.findByKey(key, (byte) 7) != null)
			throw (new IllegalStateException());
		NamedEntry node = (table.spawnNode(690274569));
		NamedEntry.assignNames(node, key, value, 1823142826);
		table.appendNode(node, -817960703);
		table.linkNode(node, (byte) 105);
		return node;
	}

	/**
	 * Changes only the indexes, like detachNode.
	 */
	public static void unregister(WidgetSetter table, NamedEntry node) {
		if (table.nodesByKey.remove(node.name) == null) {
			throw (new IllegalStateException());
		}
		if (node.prevName != null) {
			table.nodesByName.remove(node.prevName);
		}
	}

	/**
	 * Returns the backing array itself, including slots past the live length, so writes to it
	 * change the table.
	 */
	public NamedEntry[] getNodes() {
		return nodes;
	}

	public int length() {
		return count * 177760187;
	}

	/**
	 * Other names the friend and ignore lists are called by: tryAdd is removeKey (true when the
	 * name was there and is now gone), hasSpace is isFilled (true when the table is full), size is
	 * countNodes, and contains and containsName are containsKeyFlag.
	 */
	public final boolean tryAdd(ScriptRequest key, byte flag) {
		return removeKey(key, flag);
	}

	public boolean hasSpace(int b) {
		return isFilled(b);
	}

	public int size(byte b) {
		return countNodes(b);
	}

	public boolean contains(ScriptRequest key, int flag) {
		return containsKeyFlag(key, flag);
	}

	public boolean containsName(ScriptRequest key, int flag) {
		return containsKeyFlag(key, flag);
	}

	/**
	 * createFresh is createByKey, and this createEntry is the three-argument createNode: both add
	 * a new entry and fire onPrepare.
	 */
	/**
	 * The script commands' names for sortChecked, applyComparator and disableSorting.
	 */
	public final void refresh(short guard) {
		sortChecked(guard);
	}

	public static void addComparator(WidgetSetter table, Comparator comparator, int guard) {
		applyComparator(table, comparator, guard);
	}

	public static void clear(WidgetSetter table, byte guard) {
		disableSorting(table, guard);
	}

	NamedEntry createFresh(ScriptRequest key, int flag) {
		return createByKey(key, flag);
	}

	/**
	 * Passes flag through, but the three-argument createNode does not use it.
	 */
	NamedEntry createEntry(ScriptRequest key, ScriptRequest prevKey, int flag) {
		return createNode(key, prevKey, flag);
	}

	/**
	 * Afterwards sorting uses natural ordering, so the entries must then be Comparable.
	 */
	public final void clearComparator() {
		comparator = null;
	}

}
