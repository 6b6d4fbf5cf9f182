/*
 * Keeps CacheEntry2 nodes in a circular doubly linked list closed by the header sentinel, so an
 * empty list is a header whose next and prev point at itself, and exposes the nodes through the
 * Collection and Iterable interfaces. Insertion methods first detach a node that already has a
 * prev link, then splice it after the header, before the header (at the tail) or after a given
 * anchor. Counting, array export and clearing all walk from header.next until they come back to
 * the header. A shared cursor field records the node after the one last handed out, so a
 * nextAfter-style call must come before the takeCursor methods that read it. contains, remove and
 * the bulk operations throw RuntimeException.
 */
import java.util.Collection;
import java.util.Iterator;

// Doubly linked ring of CacheEntry2 nodes around a sentinel header node.
public class Cache implements Iterable, Collection {

   /**
    * Sentinel that is never part of the contents; the constructor links it to itself, and every
    * walk stops when it reaches it again.
    */
   CacheEntry2 header = new CacheEntry2();

   /**
    * Next node to hand out: set to start.next by the nextAfter family, read and advanced by the
    * takeCursor methods, and set to null once a walk returns to the header. It stays null until
    * one of those methods runs.
    */
   CacheEntry2 cursor;

   /**
    * Object.equals, so this is reference identity regardless of contents.
    */
   public boolean identityEquals(Object other) {
      return super.equals(other);
   }

   /**
    * Splices node between anchor and anchor's old successor; a node with a prev link is unlinked
    * first so it is never linked in two places. The two back-links at the end go through node.prev
    * and node.next, so those must already name the new neighbours. Example: anchor A followed by B
    * gives A, node, B.
    */
   public static void linkAfter(CacheEntry2 node, CacheEntry2 anchor) {
      if(node.prev != null) {
         node.unlink();
      }

      node.prev = anchor;
      node.next = anchor.next;
      node.prev.next = node;
      node.next.prev = node;
   }

   /**
    * Unlinks whatever follows the header until header.next is the header again; on an empty ring
    * the loop body never runs.
    */
   public void clearNodes() {
      while(this.header.next != this.header) {
         this.header.next.unlink();
      }

   }

   public boolean containsAll(Collection collection) {
      throw new RuntimeException();
   }

   public static boolean containsValue(Cache cache, Object value) {
      if(cache == null) {
         return cache.rejectValue(value);
      }

      throw new RuntimeException();
   }

   public boolean isEmpty() {
      return isEmptyOf(this);
   }

   public void clearAllNodes() {
      while(this.header.next != this.header) {
         this.header.next.unlink();
      }

   }

   /**
    * Sizes the array with one counting pass, then fills it in ring order with a second pass, so
    * the ring must not change in between. An empty ring gives a length-zero array.
    */
   CacheEntry2[] toNodeArray() {
      CacheEntry2[] entryArr = new CacheEntry2[sizeOf(this)];
      int entryCount = 0;

      for(CacheEntry2 node = this.header.next; node != this.header; node = node.next) {
         entryArr[entryCount++] = node;
      }

      return entryArr;
   }

   public Iterator iterator() {
      return new EntryListIterator(this);
   }

   public int countElements() {
      return sizeOf(this);
   }

   /**
    * A null start means the first node. Reaching the header ends the walk with null and a cleared
    * cursor; otherwise start is returned and cursor points at its successor, ready for takeCursor.
    * Example: ring header, A, B with start null returns A and leaves cursor at B.
    */
   CacheEntry2 advanceFrom(CacheEntry2 start) {
      if(start == null) {
         start = this.header.next;
      }

      if(start == this.header) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = start.next;
         return start;
      }
   }

   /**
    * Grows the array only when it is shorter than size(); Arrays.copyOf keeps the given component
    * type. A longer array keeps its trailing slots untouched, with no null written after the last
    * node. Example: two nodes and length 5 overwrite slots 0 and 1 and leave slots 2 to 4 as they
    * were.
    */
   public Object[] toArray(Object[] array) {
      int entryCount = 0;
      if(array.length < this.size()) {
         array = java.util.Arrays.copyOf(array, this.size());
      }

      for(CacheEntry2 node = this.header.next; node != this.header; node = node.next) {
         array[entryCount++] = node;
      }

      return array;
   }

   /**
    * Appends before the header, i.e. at the tail, with the old last node header.prev as node's
    * predecessor. On an empty ring header.prev is the header itself, so node becomes both first
    * and last.
    */
   public void linkLast(CacheEntry2 node) {
      if(node.prev != null) {
         node.unlink();
      }

      node.prev = this.header.prev;
      node.next = this.header;
      node.prev.next = node;
      node.next.prev = node;
   }

   public boolean remove(Object element) {
      throw new RuntimeException();
   }

   public int countItems() {
      return sizeOf(this);
   }

   public boolean addAll(Collection collection) {
      throw new RuntimeException();
   }

   public boolean removeAll(Collection collection) {
      throw new RuntimeException();
   }

   public boolean rejectCollectionF(Collection collection) {
      throw new RuntimeException();
   }

   /**
    * Always reports true, because linkLast accepts any node, including one that is moved from
    * elsewhere in the ring.
    */
   boolean addNode(CacheEntry2 node) {
      this.linkLast(node);
      return true;
   }

   public void resetNodes() {
      this.clearNodes();
   }

   /**
    * Identity comparison from Object; a RuntimeException is handed to ErrorWrapper.wrapWithContext
    * with a context string, and the result is thrown.
    */
   public boolean equals(Object other) {
      try {
         return super.equals(other);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "qn.equals(" + ')');
      }
   }

   public static boolean removeAllFrom(Cache cache, Collection collection) {
      if(cache == null) {
         cache.rejectBulk(collection);
      }

      throw new RuntimeException();
   }

   public void purgeNodes() {
      while(this.header.next != this.header) {
         this.header.next.unlink();
      }

   }

   public int identityHashCode() {
      return super.hashCode();
   }

   /**
    * Counts by a full walk, so its cost grows with the ring length; size and the other count
    * methods call it.
    */
   public static int sizeOf(Cache cache) {
      if(cache == null) {
         cache.identityHash();
      }

      int entryCount = 0;

      for(CacheEntry2 node = cache.header.next; node != cache.header; node = node.next) {
         ++entryCount;
      }

      return entryCount;
   }

   public int size() {
      return sizeOf(this);
   }

   public int hashIdentity() {
      return super.hashCode();
   }

   public boolean rejectQuery(Object element) {
      throw new RuntimeException();
   }

   /**
    * The cast rejects any element that is not a CacheEntry2 with ClassCastException before
    * anything is linked.
    */
   public boolean add(Object element) {
      return this.addNode((CacheEntry2)element);
   }

   CacheEntry2 advanceAfter(CacheEntry2 start) {
      if(start == null) {
         start = this.header.next;
      }

      if(start == this.header) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = start.next;
         return start;
      }
   }

   /**
    * cursor must have been set by the nextAfter family. Reaching the header ends the walk by
    * returning null and clearing cursor; otherwise the cursor node is returned and cursor moves
    * one step on.
    */
   public CacheEntry2 takeCursorNext() {
      CacheEntry2 current = this.cursor;
      if(current == this.header) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = current.next;
         return current;
      }
   }

   boolean appendNode(CacheEntry2 node) {
      this.linkLast(node);
      return true;
   }

   public void addLastNode(CacheEntry2 node) {
      if(node.prev != null) {
         node.unlink();
      }

      node.prev = this.header.prev;
      node.next = this.header;
      node.prev.next = node;
      node.next.prev = node;
   }

   public static void insertAfter(CacheEntry2 node, CacheEntry2 anchor) {
      if(node.prev != null) {
         node.unlink();
      }

      node.prev = anchor;
      node.next = anchor.next;
      node.prev.next = node;
      node.next.prev = node;
   }

   /**
    * Inserts right after the header, so node becomes the first one walked; pushing A and then B
    * yields B, A.
    */
   public void pushFront(CacheEntry2 node) {
      if(node.prev != null) {
         node.unlink();
      }

      node.prev = this.header;
      node.next = this.header.next;
      node.prev.next = node;
      node.next.prev = node;
   }

   public void prependNode(CacheEntry2 node) {
      if(node.prev != null) {
         node.unlink();
      }

      node.prev = this.header;
      node.next = this.header.next;
      node.prev.next = node;
      node.next.prev = node;
   }

   public void linkFirst(CacheEntry2 node) {
      if(node.prev != null) {
         node.unlink();
      }

      node.prev = this.header;
      node.next = this.header.next;
      node.prev.next = node;
      node.next.prev = node;
   }

   /**
    * The ring is empty exactly when the sentinel points back to itself.
    */
   public boolean isEmptyNodes() {
      return this.header.next == this.header;
   }

   /**
    * Returns the difference of both values scaled by the same constant; int multiplication and
    * subtraction wrap on overflow, so the sign need not follow which value is larger.
    */
   public static int compareByKey(ItemEntry first, ItemEntry second) {
      return first.value * -1135457307 - -1135457307 * second.value;
   }

   /**
    * Restarts the walk: returns the first node, or null on an empty ring, and leaves cursor on its
    * successor.
    */
   public CacheEntry2 firstNode() {
      return nextAfter(this, (CacheEntry2)null);
   }

   CacheEntry2 advanceSkip(CacheEntry2 start) {
      if(start == null) {
         start = this.header.next;
      }

      if(start == this.header) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = start.next;
         return start;
      }
   }

   /**
    * Identity hash, matching the identity comparison in equals; failures are wrapped as in equals.
    */
   public int hashCode() {
      try {
         return super.hashCode();
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "qn.hashCode(" + ')');
      }
   }

   public CacheEntry2 takeCursorAlt() {
      CacheEntry2 current = this.cursor;
      if(current == this.header) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = current.next;
         return current;
      }
   }

   public CacheEntry2 takeCursor() {
      CacheEntry2 current = this.cursor;
      if(current == this.header) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = current.next;
         return current;
      }
   }

   /**
    * Same count as sizeOf, taken directly on this ring.
    */
   int countNodes() {
      int entryCount = 0;

      for(CacheEntry2 node = this.header.next; node != this.header; node = node.next) {
         ++entryCount;
      }

      return entryCount;
   }

   public boolean retainAll(Collection collection) {
      throw new RuntimeException();
   }

   public boolean isEmptyLinks() {
      return this.header.next == this.header;
   }

   public boolean isEmptyChain() {
      return this.header.next == this.header;
   }

   public boolean isEmptyRing() {
      return this.header.next == this.header;
   }

   CacheEntry2[] toNodeArrayCopy() {
      CacheEntry2[] entryArr = new CacheEntry2[sizeOf(this)];
      int entryCount = 0;

      for(CacheEntry2 node = this.header.next; node != this.header; node = node.next) {
         entryArr[entryCount++] = node;
      }

      return entryArr;
   }

   CacheEntry2[] toNodeArrayDup() {
      CacheEntry2[] entryArr = new CacheEntry2[sizeOf(this)];
      int entryCount = 0;

      for(CacheEntry2 node = this.header.next; node != this.header; node = node.next) {
         entryArr[entryCount++] = node;
      }

      return entryArr;
   }

   public static boolean isEmptyFrom(Cache cache, Collection collection) {
      if(cache == null) {
         return cache.isEmptyCheck();
      }

      throw new RuntimeException();
   }

   /**
    * For a non-null cache this is the same splice as linkFirst, placing node right after that
    * cache's header.
    */
   public static void linkFirstOf(Cache cache, CacheEntry2 node) {
      if(cache == null) {
         cache.addBeforeCursor(node);
      } else {
         if(node.prev != null) {
            node.unlink();
         }

         node.prev = cache.header;
         node.next = cache.header.next;
         node.prev.next = node;
         node.next.prev = node;
      }
   }

   public void wipeNodes() {
      this.clearNodes();
   }

   public CacheEntry2 headerNode() {
      return this.header;
   }

   /**
    * Returns the identity hash of the given cache through superHashCode.
    */
   public static int hashOf(Cache cache) {
      if(cache == null) {
         cache.toNodeArrayCopy();
      }

      return cache.superHashCode();
   }

   /**
    * Builds the same EntryListIterator that iterator() returns, for the given cache.
    */
   public static Iterator iteratorOf(Cache cache) {
      if(cache == null) {
         cache.emptyCheck();
      }

      return new EntryListIterator(cache);
   }

   public boolean contains(Object element) {
      throw new RuntimeException();
   }

   public void linkTail(CacheEntry2 node) {
      if(node.prev != null) {
         node.unlink();
      }

      node.prev = this.header.prev;
      node.next = this.header;
      node.prev.next = node;
      node.next.prev = node;
   }

   public void clear() {
      this.clearNodes();
   }

   /**
    * Compares the sentinel's next link with the sentinel itself, without counting.
    */
   public static boolean isEmptyOf(Cache cache) {
      if(cache == null) {
         cache.isEmptyCheck();
      }

      return cache.header.next == cache.header;
   }

   public static boolean containsAllOf(Cache cache, Collection collection) {
      if(cache == null) {
         cache.headerNode();
      }

      throw new RuntimeException();
   }

   public boolean rejectContains(Object element) {
      throw new RuntimeException();
   }

   public boolean emptyCheck() {
      return isEmptyOf(this);
   }

   public CacheEntry2 firstNodeAlt() {
      return nextAfter(this, (CacheEntry2)null);
   }

   public boolean rejectItem(Object element) {
      throw new RuntimeException();
   }

   public boolean rejectObject(Object element) {
      throw new RuntimeException();
   }

   public Object[] toArrayCopy() {
      return this.toNodeArray();
   }

   /**
    * Static form of advanceFrom for a non-null cache; firstNode and lookupEntry go through it, so
    * each of them also moves cursor.
    */
   public static CacheEntry2 nextAfter(Cache cache, CacheEntry2 start) {
      if(cache == null) {
         return cache.previousFrom(start);
      } else {
         if(start == null) {
            start = cache.header.next;
         }

         if(start == cache.header) {
            cache.cursor = null;
            return null;
         } else {
            cache.cursor = start.next;
            return start;
         }
      }
   }

   public int countOf() {
      return sizeOf(this);
   }

   public Object[] toArrayDup() {
      return this.toNodeArray();
   }

   /**
    * There is no length check, so the array needs at least size() slots, or
    * ArrayIndexOutOfBoundsException is thrown once it is full.
    */
   public Object[] fillArray(Object[] array) {
      int entryCount = 0;

      for(CacheEntry2 node = this.header.next; node != this.header; node = node.next) {
         array[entryCount++] = node;
      }

      return array;
   }

   public Object[] fillArrayAlt(Object[] array) {
      int entryCount = 0;

      for(CacheEntry2 node = this.header.next; node != this.header; node = node.next) {
         array[entryCount++] = node;
      }

      return array;
   }

   boolean offerNode(CacheEntry2 node) {
      this.linkLast(node);
      return true;
   }

   boolean pushNode(CacheEntry2 node) {
      this.linkLast(node);
      return true;
   }

   boolean insertNode(CacheEntry2 node) {
      this.linkLast(node);
      return true;
   }

   public Object[] toArrayCopyAlt() {
      return this.toNodeArray();
   }

   public boolean rejectValue(Object element) {
      throw new RuntimeException();
   }

   /**
    * For a non-null cache this builds the same two-pass node array as toNodeArray.
    */
   public static CacheEntry2[] nodesOf(Cache cache) {
      if(cache == null) {
         cache.isEmptyChain();
      }

      CacheEntry2[] entryArr = new CacheEntry2[sizeOf(cache)];
      int entryCount = 0;

      for(CacheEntry2 node = cache.header.next; node != cache.header; node = node.next) {
         entryArr[entryCount++] = node;
      }

      return entryArr;
   }

   public Object[] toArray() {
      return this.toNodeArray();
   }

   public boolean rejectElement(Object element) {
      throw new RuntimeException();
   }

   public boolean rejectMember(Object element) {
      throw new RuntimeException();
   }

   public boolean rejectBulk(Collection collection) {
      throw new RuntimeException();
   }

   public boolean rejectBulkAlt(Collection collection) {
      throw new RuntimeException();
   }

   public int countEntries() {
      return sizeOf(this);
   }

   /**
    * Same walk step as nextAfter: a null start begins at the first node, and reaching the header
    * clears cursor and returns null.
    */
   public static CacheEntry2 nextOf(Cache cache, CacheEntry2 start) {
      if(cache == null) {
         cache.identityHash();
      }

      if(start == null) {
         start = cache.header.next;
      }

      if(start == cache.header) {
         cache.cursor = null;
         return null;
      } else {
         cache.cursor = start.next;
         return start;
      }
   }

   public boolean rejectCollectionA(Collection collection) {
      throw new RuntimeException();
   }

   public boolean rejectCollectionB(Collection collection) {
      throw new RuntimeException();
   }

   public boolean rejectCollectionC(Collection collection) {
      throw new RuntimeException();
   }

   public boolean rejectCollectionD(Collection collection) {
      throw new RuntimeException();
   }

   public boolean rejectCollectionE(Collection collection) {
      throw new RuntimeException();
   }

   public void drainNodes() {
      while(this.header.next != this.header) {
         this.header.next.unlink();
      }

   }

   public void emptyNodes() {
      this.clearNodes();
   }

   public CacheEntry2 asNodeGraph() {
      return ReflectionTables.peekCache(this);
   }

   /**
    * Closes the sentinel on itself so that every splice finds real neighbours from the start:
    * linkLast reads header.prev and pushFront reads header.next, and both would be null otherwise.
    */
   public Cache() {
      this.header.next = this.header;
      this.header.prev = this.header;
   }

   /**
    * Splices node after the node that cursor names, so cursor must hold a ring node. cursor itself
    * is not moved, so the next takeCursor call returns the cursor node and the call after it
    * returns node.
    */
   public void addBeforeCursor(CacheEntry2 node) {
      if(node.next != null) {
         node.unlink();
      }

      node.prev = this.cursor;
      node.next = this.cursor.next;
      node.prev.next = node;
      node.next.prev = node;
   }

   public boolean isEmptyCheck() {
      return isEmptyOf(this);
   }

   public CacheEntry2 firstNodeOf() {
      return nextAfter(this, (CacheEntry2)null);
   }

   /**
    * Identity hash, with a RuntimeException wrapped through ErrorWrapper as in hashCode.
    */
   int identityHash() {
      try {
         return super.hashCode();
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "qn.hashCode(" + ')');
      }
   }

   CacheEntry2 previousFrom(CacheEntry2 start) {
      if(start == null) {
         start = this.cursor.prev;
      }

      if(start == this.cursor) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = start.next;
         return start;
      }
   }

   private int superHashCode() {
      return super.hashCode();
   }

   /**
    * Tail append through linkLast, so a node that is already linked is moved rather than linked
    * twice.
    */
   public void addLast(CacheEntry2 node) {
      this.linkLast(node);
   }

   /**
    * Returns the cursor node and moves the cursor on, as takeCursorNext does.
    */
   public CacheEntry2 next() {
      return this.takeCursorNext();
   }

   /**
    * Like firstNode it moves cursor, so a peek restarts any walk in progress.
    */
   public CacheEntry2 peekEntry() {
      return this.firstNode();
   }

   /**
    * Delegates to nextAfter, so a null start returns the first node and the call updates that
    * cache's cursor.
    */
   public static CacheEntry2 lookupEntry(Cache cache, CacheEntry2 start) {
      return nextAfter(cache, start);
   }

   /**
    * Unlinks every node, as clearNodes does.
    */
   public void reset() {
      this.clearNodes();
   }

   /**
    * The ring keeps its nodes in memory, so there is nothing to fetch: the nodes stay as they are.
    */
   public void load() {
   }

   /**
    * True once the ring holds at least one node.
    */
   public static boolean isLoaded(Cache cache) {
      return !isEmptyOf(cache);
   }
}
