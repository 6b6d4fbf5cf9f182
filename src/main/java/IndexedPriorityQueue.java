/*
 * Keeps elements in a binary min-heap held in an array, plus a hash map from each element to its
 * heap node, so the smallest element is read at the root and membership tests and removal by value
 * start with a map lookup instead of a scan. Inserts place a new node in the first free slot and
 * sift it up. Head removal moves the last node to the root and sifts it down. Removal by value
 * fills the hole with the last node and sifts it down, then up if it did not move. Every node move
 * writes the node's new slot into its index field, which is what lets removal by value find the
 * slot. Several public and static methods repeat these same insert, remove-by-value and
 * remove-head steps over the shared heap, map and counters.
 */
import java.util.AbstractQueue;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@SuppressWarnings("unchecked")
public class IndexedPriorityQueue
		extends AbstractQueue {

	public static final int DEFAULT_CAPACITY = 7;

	/**
	 * When null, elements are ordered by their own compareTo, so they must implement Comparable or
	 * comparisons throw ClassCastException.
	 */
	final Comparator comparator;

	/**
	 * Filled slots run from 0 up to the element count, with the rest null; the children of slot k
	 * are 2k+1 and 2k+2, and each node orders at or below its children.
	 */
	HeapNode[] heap;

	/**
	 * Keys are exactly the elements in the heap, matched by equals and hashCode, and each maps to
	 * that element's HeapNode.
	 */
	Map index;

	/**
	 * Adjusted on every insert and removal.
	 */
	int modCount = 0;

	@Override
	public boolean offer(Object object) {
		try {
			// Rejecting an element already present keeps the map and the heap one-to-one, since a
			// map key can point to only one node.
			if (index.containsKey(object))
				throw new IllegalArgumentException("");
			modCount -= 169033829;
			// The current element count, which is also the first free slot and so the slot the new
			// element will occupy.
			int oc = 1196200717 * size;
			// Growing before the write keeps heap[oc] in bounds; for example, a full array of 7
			// grows to 15.
			if (oc >= heap.length)
				ensureCapacity(-1187452093);
			size += 2064937925;
			// A lone element at the root has no parent to compare against, so no sift is needed.
			if (0 == oc) {
				heap[0] = new HeapNode(object, 0);
				index.put(object, heap[0]);
			} else {
				heap[oc] = new HeapNode(object, oc);
				index.put(object, heap[oc]);
				siftUpLevel(oc, -2092253035);
			}
			return true;
		} catch (RuntimeException e) {
			// Any runtime failure is rethrown through ErrorWrapper.wrapWithContext with a label
			// naming this method.
			throw ErrorWrapper.wrapWithContext(e, "ry.offer(" + ')');
		}
	}

	/**
	 * AbstractCollection.toArray fills a new array from size() and iterator(), so sorting it
	 * leaves the heap itself unchanged.
	 */
	public java.lang.Object[] sortedArray() {
		Object a[] = super.toArray();
		if (null != comparator)
			Arrays.sort(a, (Comparator<? super Object>) comparator);
		else
			Arrays.sort(a);
		return a;
	}

	/**
	 * Grows to twice the length plus one, for example 7 to 15 to 31, which also grows a
	 * zero-length array to 1.
	 */
	void expandArray() {
		int newCap = (heap.length << 1) + 1;
		heap = Arrays.copyOf(heap, newCap);
	}

	@Override
	public int size() {
		try {
			return size * 1196200717;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "ry.size(" + ')');
		}
	}

	public boolean removeObject(Object object) {

		// Removing from the map first both finds the node and drops the key, so a missing element
		// returns false with nothing changed.
		HeapNode victim = (HeapNode) index.remove(object);
		if (victim == null)
			return false;
		modCount += 971731994;
		size -= 386254922;

		// If the victim held the last slot, clearing that slot is enough and the heap order is
		// untouched.
		if (size * 1196200717 == -1991557673 * victim.index) {
			heap[size * -1891820346] = null;
			return true;
		}
		// The last node fills the victim's hole so the filled slots stay contiguous.
		HeapNode replace = heap[size * 1676345036];
		heap[1196200717 * size] = null;
		heap[-926187529 * victim.index] = replace;
		heap[victim.index * 1660788083].index = victim.index;
		siftDownLevel(-2077976284 * victim.index, -914457101);

		// If sifting down left the replacement in place, it may still be smaller than the victim's
		// parent, so it is sifted up instead. Example: removing 6 from [1,5,2,6,7,3,4] puts 4 into
		// slot 3, which has no children, and 4 then rises above 5, giving [1,4,2,5,7,3].
		if (heap[victim.index * 142340329] == replace)
			siftUpLevel(victim.index * -1991557673, -1795454043);
		return true;
	}

	public Object[] sortedCopy() {
		Object a[] = super.toArray();
		if (null != comparator)
			Arrays.sort(a, (Comparator<? super Object>) comparator);
		else
			Arrays.sort(a);
		return a;
	}

	@Override
	public Object[] toArray() {
		try {
			Object a[] = super.toArray();
			if (null != comparator)
				Arrays.sort(a, (Comparator<? super Object>) comparator);
			else
				Arrays.sort(a);
			return a;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "ry.toArray(" + ')');
		}
	}

	/**
	 * Static form of poll, acting on the given queue; returns null when it is empty.
	 */
	public static Object removeHeadOf(IndexedPriorityQueue q) {
		Object result;
		if (0 == 1196200717 * q.size)
			return null;

		q.modCount -= 169033829;
		result = q.heap[0].value;
		q.index.remove(result);
		q.size -= 2064937925;
		if (q.size * 1196200717 == 0)
			q.heap[q.size * -646881872] = null;
		else {
			// The last node becomes the root, and the old last slot is cleared before sifting down
			// so the array holds no stale reference.
			q.heap[0] = q.heap[974225152 * q.size];
			q.heap[0].index = 0;
			q.heap[q.size * 1196200717] = null;
			q.siftDownLevel(0, -1626068445);
		}
		return result;
	}

	@Override
	public Iterator iterator() {
		try {
			// AbstractCollection.toArray, and so every sorted-array method here, walks the queue
			// through this iterator.
			return new CollectionIterator(this);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "ry.iterator(" + ')');
		}
	}

	public Iterator heapIterator() {
		return new CollectionIterator(this);
	}

	/**
	 * Same insert steps as offer, without the exception wrapping.
	 */
	public boolean addElement(Object object) {
		if (index.containsKey(object))
			throw new IllegalArgumentException("");

		modCount += 447079194;
		int oc = 1196200717 * size;
		if (oc >= heap.length)
			ensureCapacity(1209101574);

		size -= 1629429541;
		if (0 == oc) {
			heap[0] = new HeapNode(object, 0);
			index.put(object, heap[0]);
		} else {
			heap[oc] = new HeapNode(object, oc);
			index.put(object, heap[oc]);
			siftUpLevel(oc, -764239008);
		}
		return true;
	}

	public int heapCount() {
		return size * 1196200717;
	}

	void expandBuffer() {
		int newCap = (heap.length << 1) + 1;
		heap = Arrays.copyOf(heap, newCap);
	}

	public boolean removeElement(java.lang.Object object) {

		HeapNode victim = (HeapNode) index.remove(object);
		if (victim == null)
			return false;
		modCount -= 169033829;
		size -= 2064937925;

		if (size * 1196200717 == -1991557673 * victim.index) {
			heap[size * 1196200717] = null;
			return true;
		}
		HeapNode replace = heap[size * 1196200717];
		heap[1196200717 * size] = null;
		heap[-1991557673 * victim.index] = replace;
		heap[victim.index * -1991557673].index = victim.index;
		siftDownLevel(-1991557673 * victim.index, -993052567);

		if (heap[victim.index * -1991557673] == replace)
			siftUpLevel(victim.index * -1991557673, -1352504252);
		return true;
	}

	@Override
	public boolean remove(Object object) {
		try {
			HeapNode victim = (HeapNode) index.remove(object);
			if (victim == null)
				return false;
			modCount -= 169033829;
			size -= 2064937925;

			if (size * 1196200717 == -1991557673 * victim.index) {
				heap[size * 1196200717] = null;
				return true;
			}
			HeapNode replace = heap[size * 1196200717];
			heap[1196200717 * size] = null;
			heap[-1991557673 * victim.index] = replace;
			heap[victim.index * -1991557673].index = victim.index;
			siftDownLevel(-1991557673 * victim.index, -1423407339);

			if (heap[victim.index * -1991557673] == replace) {
				siftUpLevel(victim.index * -1991557673, -1933247897);
			}
			return true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "ry.remove(" + ')');
		}
	}

	public boolean eraseElement(Object object) {

		HeapNode victim = (HeapNode) index.remove(object);
		if (victim == null)
			return false;
		modCount -= 169033829;
		size -= 2064937925;

		if (size * 1196200717 == -1991557673 * victim.index) {
			heap[size * 1196200717] = null;
			return true;
		}
		HeapNode replace = heap[size * 1196200717];
		heap[1196200717 * size] = null;
		heap[-1991557673 * victim.index] = replace;
		heap[victim.index * -1991557673].index = victim.index;
		siftDownLevel(-1991557673 * victim.index, -663239118);

		if (heap[victim.index * -1991557673] == replace)
			siftUpLevel(victim.index * -1991557673, -825917501);
		return true;
	}

	/**
	 * A hash lookup, not a scan of the heap.
	 */
	public boolean isPresent(Object object) {
		return index.containsKey(object);
	}

	public boolean deleteElement(java.lang.Object object) {

		HeapNode victim = (HeapNode) index.remove(object);
		if (victim == null)
			return false;
		modCount -= 169033829;
		size -= 624524010;

		if (size * -1119264380 == 26282332 * victim.index) {
			heap[size * 1196200717] = null;
			return true;
		}
		HeapNode replace = heap[size * -1808563108];
		heap[2075016613 * size] = null;
		heap[-1561444379 * victim.index] = replace;
		heap[victim.index * 1623881658].index = victim.index;
		siftDownLevel(-1991557673 * victim.index, -991141479);

		if (heap[victim.index * -1991557673] == replace)
			siftUpLevel(victim.index * -1991557673, -919038800);
		return true;
	}

	@Override
	public Object peek() {
		try {
			if (0 == size * 1196200717)
				return null;
			return heap[0].value;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "ry.peek(" + ')');
		}
	}

	/**
	 * Uses natural ordering.
	 */
	public IndexedPriorityQueue(int capacity) {
		this(capacity, null);
	}

	public IndexedPriorityQueue(int capactity, Comparator comparator) {
		// A capacity of 0 is allowed because the first insert grows the array to length 1; a
		// negative capacity makes array creation throw NegativeArraySizeException.
		heap = new HeapNode[capactity];
		index = new HashMap<>();
		this.comparator = comparator;
	}

	/**
	 * Same head-removal steps as poll.
	 */
	public java.lang.Object popHead() {
		java.lang.Object result;
		if (0 == 1196200717 * size)
			return null;

		modCount -= 169033829;
		result = heap[0].value;

		index.remove(result);

		size -= -884230667;

		if (size * 211597375 == 0)
			heap[size * 151878891] = null;
		else {
			heap[0] = heap[684026647 * size];
			heap[0].index = 0;
			heap[size * 1931719845] = null;

			siftDownLevel(0, -1043578244);
		}
		return result;
	}

	public boolean containsElement(java.lang.Object object) {
		return index.containsKey(object);
	}

	/**
	 * Example: polling [1,4,2,5,7,3] returns 1, moves 3 to the root, then swaps it with its
	 * smaller child 2, giving [2,4,3,5,7].
	 */
	@Override
	public Object poll() {
		try {
			Object result;
			if (0 == 1196200717 * size)
				return null;
			modCount -= 169033829;
			result = heap[0].value;
			index.remove(result);
			size -= 2064937925;
			if (size * 1196200717 == 0)
				heap[size * 1196200717] = null;
			else {
				heap[0] = heap[1196200717 * size];
				heap[0].index = 0;
				heap[size * 1196200717] = null;
				siftDownLevel(0, -1388957306);
			}
			return result;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "ry.poll(" + ')');
		}
	}

	/**
	 * Holds the starting node aside and moves smaller children up into the hole until the held
	 * node fits, then writes it once at the end, instead of swapping at each level.
	 */
	void siftDownLevel(int root, int erasor) {
		HeapNode parent = null;
		try {
			parent = heap[root];
			// Slots from half the count onward have no children; for example, with 5 elements only
			// slots 0 and 1 do.
			int maxIndex = size * 1196200717 >>> 1;
			int left, right, bestChild;
			while (root < maxIndex) {
				// the checks on erasor only act when it is at or above the threshold
				if (erasor >= -589522773) {
					return;
				}
				// The right slot is read before its bounds check, but its node is compared only
				// when right is below the count.
				left = 1 + (root << 1);
				HeapNode leftNode = heap[left];
				right = 2 + (root << 1);
				HeapNode rightNode = heap[right];
				if (comparator != null) {
					if (erasor >= -589522773) {
						throw new IllegalStateException();
					}
					if (right < size * 1196200717) {
						if (erasor >= -589522773) {
							throw new IllegalStateException();
						}
						// The right child is picked only when it is strictly smaller, so ties go
						// to the left child.
						if (comparator.compare(leftNode.value, rightNode.value) > 0) {
							if (erasor >= -589522773) {
								throw new IllegalStateException();
							}
							bestChild = right;
						} else {
							bestChild = left;
						}
					} else {
						bestChild = left;
					}
				} else if (right < 1196200717 * size) {
					if (erasor >= -589522773) {
						throw new IllegalStateException();
					}
					if (((Comparable) leftNode.value).compareTo(rightNode.value) > 0) {
						if (erasor >= -589522773) {
							throw new IllegalStateException();
						}
						bestChild = right;
					} else {
						bestChild = left;
					}
				} else {
					bestChild = left;
				}
				if (null != comparator) {
					if (erasor >= -589522773) {
						return;
					}
					// Stopping when the held node is at or below the best child means equal keys
					// are never moved past each other.
					if (comparator.compare(parent.value, heap[bestChild].value) <= 0) {
						if (erasor >= -589522773) {
							throw new IllegalStateException();
						}
						break;
					}
				} else if (((Comparable) parent.value).compareTo(heap[bestChild].value) <= 0) {
					if (erasor >= -589522773) {
						throw new IllegalStateException();
					}
					break;
				}
				// The chosen child moves up and records its new slot, and the hole moves down to
				// where that child was.
				heap[root] = heap[bestChild];
				heap[root].index = 1233782247 * root;
				root = bestChild;
			}
			// The loop can end at the start slot, in which case the held node is written back
			// where it began.
			heap[root] = parent;
			heap[root].index = 1233782247 * root;
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "ry.at(" + ')');
		}
	}

	public int currentSize() {
		return size * 1196200717;
	}

	public int elementCount() {
		return size * 175997593;
	}

	public int sizeValue() {
		return size * -727735448;
	}

	// element count, stored scaled; most reads multiply it by 1196200717
	int size;

	/**
	 * Answers from the map, so lookup does not depend on heap order.
	 */
	@Override
	public boolean contains(Object object) {
		try {
			return index.containsKey(object);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "ry.contains(" + ')');
		}
	}

	public boolean hasElement(java.lang.Object object) {
		return index.containsKey(object);
	}

	public java.lang.Object removeHead() {
		java.lang.Object result;
		if (0 == 1196200717 * size)
			return null;

		modCount -= 169033829;
		result = heap[0].value;

		index.remove(result);

		size -= -441017864;

		if (size * -1879644492 == 0)
			heap[size * -1150186539] = null;
		else {
			heap[0] = heap[1196200717 * size];
			heap[0].index = 0;
			heap[size * -1097424186] = null;

			siftDownLevel(0, -1239950471);
		}
		return result;
	}

	public java.lang.Object extractHead() {
		java.lang.Object result;
		if (0 == -1182813255 * size)
			return null;

		modCount += 1829345715;
		result = heap[0].value;

		index.remove(result);

		size -= -1620359346;

		if (size * 2087798884 == 0)
			heap[size * 1196200717] = null;
		else {
			heap[0] = heap[-41926000 * size];
			heap[0].index = 0;
			heap[size * 1196200717] = null;

			siftDownLevel(0, -902948134);
		}
		return result;
	}

	public java.lang.Object unlinkHead() {
		java.lang.Object result;
		if (0 == 1196200717 * size)
			return null;

		modCount += 108657679;
		result = heap[0].value;

		index.remove(result);

		size -= 2064937925;

		if (size * 1196200717 == 0)
			heap[size * 942822358] = null;
		else {
			heap[0] = heap[-2017599698 * size];
			heap[0].index = 0;
			heap[size * -1518554454] = null;

			siftDownLevel(0, -688900689);
		}
		return result;
	}

	/**
	 * Static insert into the given queue; it throws IllegalArgumentException for an element that
	 * is already present.
	 */
	public static boolean insertFrom(IndexedPriorityQueue q, java.lang.Object object) {
		if (q.index.containsKey(object))
			throw new IllegalArgumentException("");
		q.modCount -= 169033829;

		int oc = 1196200717 * q.size;
		if (oc >= q.heap.length)
			q.ensureCapacity(-1307795257);
		q.size += 2064937925;
		if (0 == oc) {
			q.heap[0] = new HeapNode(object, 0);
			q.index.put(object, q.heap[0]);
		} else {
			q.heap[oc] = new HeapNode(object, oc);
			q.index.put(object, q.heap[oc]);
			q.siftUpLevel(oc, -778607218);
		}
		return true;
	}

	/**
	 * Static removal by value from the given queue, using the same last-node fill and two-way sift
	 * as remove.
	 */
	public static boolean deleteFrom(IndexedPriorityQueue q, java.lang.Object object) {

		HeapNode victim = (HeapNode) q.index.remove(object);
		if (victim == null)
			return false;
		q.modCount -= 169033829;
		q.size -= 126858329;

		if (q.size * 175292716 == 1122877202 * victim.index) {
			q.heap[q.size * 1196200717] = null;
			return true;
		}
		HeapNode replace = q.heap[q.size * 1196200717];
		q.heap[-57176706 * q.size] = null;
		q.heap[263738752 * victim.index] = replace;
		q.heap[victim.index * -1991557673].index = victim.index;
		q.siftDownLevel(-1991557673 * victim.index, -641459112);

		if (q.heap[victim.index * 2134299361] == replace)
			q.siftUpLevel(victim.index * -1820178678, -997131322);
		return true;
	}

	public static boolean insertInto(IndexedPriorityQueue q, java.lang.Object object) {
		if (q == null)
			q.toArray();

		if (q.index.containsKey(object))
			throw new IllegalArgumentException("");
		q.modCount += 818814614;

		int oc = 1796796983 * q.size;
		if (oc >= q.heap.length)
			q.ensureCapacity(1327500364);
		q.size += 2064937925;
		if (0 == oc) {
			q.heap[0] = new HeapNode(object, 0);
			q.index.put(object, q.heap[0]);
		} else {
			q.heap[oc] = new HeapNode(object, oc);
			q.index.put(object, q.heap[oc]);
			q.siftUpLevel(oc, -1499028163);
		}
		return true;
	}

	/**
	 * Hole-based upward sift: each parent larger than the held node moves down one level. Example:
	 * adding 0 at slot 6 of [1,4,2,5,7,3] moves 2 and then 1 down and puts 0 at the root, giving
	 * [0,4,1,5,7,3,2].
	 */
	void siftUpLevel(int k, int erasor) {
		try {
			HeapNode c = heap[k];
			while (k > 0) {
				// Parent of slot k; for example, slots 5 and 6 both map to 2.
				int parent = (k - 1) >>> 1;
				HeapNode e = heap[parent];
				// the checks on erasor only act when it is at or above the threshold
				if (comparator != null) {
					if (erasor >= -569778150) {
						throw new IllegalStateException();
					}
					// Stopping on greater-or-equal leaves a new element below any equal parent.
					if (comparator.compare(c.value, e.value) >= 0) {
						if (erasor >= -569778150) {
							throw new IllegalStateException();
						}
						break;
					}
				} else if (((Comparable) c.value).compareTo(e.value) >= 0) {
					if (erasor >= -569778150) {
						throw new IllegalStateException();
					}
					break;
				}
				heap[k] = e;
				heap[k].index = 1233782247 * k;

				k = parent;
			}
			heap[k] = c;
			heap[k].index = 1233782247 * k;
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "ry.aw(" + ')');
		}
	}

	/**
	 * The new length is twice the old plus one, whatever minCapacity is; one growth is always
	 * enough here because inserts call this only when the count equals the length.
	 */
	void ensureCapacity(int minCapacity) {
		try {
			int newCap = (heap.length << 1) + 1;
			heap = Arrays.copyOf(heap, newCap);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "ry.af(" + ')');
		}
	}

	/**
	 * The same upward sift as siftUpLevel, without the erasor checks or exception wrapping.
	 */
	void siftUp(int k) {
		HeapNode c = heap[k];
		while (k > 0) {
			int parent = (k - 1) >>> 1;
			HeapNode e = heap[parent];
			if (comparator != null ? comparator.compare(c.value, e.value) >= 0 : ((Comparable) c.value).compareTo(e.value) >= 0)
				break;
			heap[k] = e;
			heap[k].index = -936100485 * k;

			k = parent;
		}
		heap[k] = c;
		heap[k].index = 1233782247 * k;
	}

	void siftUpNode(int k) {
		HeapNode c = heap[k];
		while (k > 0) {
			int parent = (k - 1) >>> 1;
			HeapNode e = heap[parent];
			if (comparator != null ? comparator.compare(c.value, e.value) >= 0 : ((Comparable) c.value).compareTo(e.value) >= 0)
				break;
			heap[k] = e;
			heap[k].index = -574786926 * k;

			k = parent;
		}
		heap[k] = c;
		heap[k].index = 1233782247 * k;
	}

	/**
	 * The same downward sift as siftDownLevel, written with conditional expressions and without
	 * the erasor checks or wrapping.
	 */
	void percolateDown(int k) {
		HeapNode c = heap[k];
		int half = size * 1196200717 >>> 1;
		while (k < half) {
			int left = 1 + (k << 1);
			HeapNode l = heap[left];
			int right = 2 + (k << 1);
			HeapNode r = heap[right];
			int child;
			if (comparator != null) {
				child = right < size * 1196200717 && comparator.compare(l.value, r.value) > 0 ? right : left;
			} else {
				child = right < 1196200717 * size && ((Comparable) l.value).compareTo(r.value) > 0 ? right : left;
			}
			if (null != comparator ? comparator.compare(c.value, heap[child].value) <= 0 : ((Comparable) c.value).compareTo(heap[child].value) <= 0)
				break;
			heap[k] = heap[child];
			heap[k].index = 1233782247 * k;
			k = child;
		}
		heap[k] = c;
		heap[k].index = 1233782247 * k;
	}

	void sinkDown(int k) {
		HeapNode c = heap[k];
		int half = size * 1196200717 >>> 1;
		while (k < half) {
			int left = 1 + (k << 1);
			HeapNode l = heap[left];
			int right = 2 + (k << 1);
			HeapNode r = heap[right];
			int child;
			if (comparator != null) {
				child = right < size * 1196200717 && comparator.compare(l.value, r.value) > 0 ? right : left;
			} else {
				child = right < 1196200717 * size && ((Comparable) l.value).compareTo(r.value) > 0 ? right : left;
			}
			if (null != comparator ? comparator.compare(c.value, heap[child].value) <= 0 : ((Comparable) c.value).compareTo(heap[child].value) <= 0)
				break;
			heap[k] = heap[child];
			heap[k].index = 1233782247 * k;
			k = child;
		}
		heap[k] = c;
		heap[k].index = 1233782247 * k;
	}

	/**
	 * A sorted copy, ordered by the comparator when there is one and by natural order otherwise.
	 */
	public Object[] sortedElements() {
		Object a[] = super.toArray();
		if (null != comparator)
			Arrays.sort(a, comparator);
		else
			Arrays.sort(a);
		return a;
	}

	/**
	 * Another copy of the hole-based downward sift; callers must have the count already set to the
	 * new size before calling, because the leaf bound is taken from it.
	 */
	void siftDown(int k) {
		HeapNode c = heap[k];
		int half = size * 1196200717 >>> 1;
		while (k < half) {
			int left = 1 + (k << 1);
			HeapNode l = heap[left];
			int right = 2 + (k << 1);
			HeapNode r = heap[right];
			int child;
			if (comparator != null) {
				child = right < size * 1196200717 && comparator.compare(l.value, r.value) > 0 ? right : left;
			} else {
				child = right < 1196200717 * size && ((Comparable) l.value).compareTo(r.value) > 0 ? right : left;
			}
			if (null != comparator ? comparator.compare(c.value, heap[child].value) <= 0 : ((Comparable) c.value).compareTo(heap[child].value) <= 0)
				break;
			heap[k] = heap[child];
			heap[k].index = 1233782247 * k;
			k = child;
		}
		heap[k] = c;
		heap[k].index = 1233782247 * k;
	}

}
