/*
 * Implements the RuneLite Deque over CacheEntry2 nodes as a circular doubly linked list around a
 * sentinel, with one cursor field that the walking methods share. A walk starts at sentinel.next
 * or sentinel.prev and stores that node's neighbour in cursor. Step methods return cursor and move
 * it along next or prev, returning null and clearing cursor once they reach the sentinel. Walks
 * leave nodes linked, while peekHead, peekTail and their twins unlink the node they return.
 * Because cursor is a single field, starting a second walk or clearing the list ends the first.
 */
import java.util.Iterator;

import net.runelite.api.Deque;

public class ObjectList implements Deque {
   /**
    * The constructor links it to itself, so an empty list has sentinel.next == sentinel.prev ==
    * sentinel.
    */
   public CacheEntry2 sentinel = new CacheEntry2();
   /**
    * The next node a step method returns. Step methods read it without a null check, so a walk
    * must be started before stepping; it becomes null again when the walk reaches the sentinel.
    */
   CacheEntry2 cursor;

   public CacheEntry2 stepBackwardOther() {
      CacheEntry2 node = this.cursor;
      // Reaching the sentinel ends the walk; otherwise cursor moves to prev, so this walks from
      // the tail toward the head.
      if(node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.prev;
         return node;
      }
   }

   /**
    * Same backward step as stepBackwardOther.
    */
   public CacheEntry2 nextBackward() {
      CacheEntry2 node = this.cursor;
      if(node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.prev;
         return node;
      }
   }

   /**
    * Removes from sentinel.next until only the sentinel is left, then clears cursor, also when the
    * list was already empty.
    */
   public void clearForward() {
      while(true) {
         CacheEntry2 node = this.sentinel.next;
         if(node == this.sentinel) {
            this.cursor = null;
            return;
         }

         node.unlink();
      }
   }

   public void appendNode(CacheEntry2 node) {
      // A node with non-null prev is unlinked first so its old neighbours are repaired; appendNode
      // then puts it right after the sentinel, the first node a walk from first returns.
      if(node.prev != null) {
         node.unlink();
      }

      // Both neighbour fields are set before they are used, because the last two assignments
      // rewire through node.prev and node.next.
      node.prev = this.sentinel;
      node.next = this.sentinel.next;
      node.prev.next = node;
      node.next.prev = node;
   }

   public void clearAll() {
      while(true) {
         CacheEntry2 node = this.sentinel.next;
         if(node == this.sentinel) {
            this.cursor = null;
            return;
         }

         node.unlink();
      }
   }

   /**
    * Inserts just before the sentinel, making the node sentinel.prev.
    */
   public void prependNode(CacheEntry2 node) {
      if(node.prev != null) {
         node.unlink();
      }

      node.prev = this.sentinel.prev;
      node.next = this.sentinel;
      node.prev.next = node;
      node.next.prev = node;
   }

   /**
    * For nodes A, B this returns A with cursor on B; stepForward then returns B with cursor on the
    * sentinel, and the next stepForward returns null.
    */
   public CacheEntry2 pollHeadCursor() {
      CacheEntry2 node = this.sentinel.next;
      if(node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next;
         return node;
      }
   }

   /**
    * Starts a walk at sentinel.prev and continues through previous links; the node stays
    * linked.
    */
   public CacheEntry2 pollTailCursor() {
      CacheEntry2 node = this.sentinel.prev;
      if(node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.prev;
         return node;
      }
   }

   public CacheEntry2 stepForward() {
      CacheEntry2 node = this.cursor;
      if(node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next;
         return node;
      }
   }

   /**
    * Same backward step as stepBackwardOther.
    */
   public CacheEntry2 stepBackwardOrNull() {
      CacheEntry2 node = this.cursor;
      if(node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.prev;
         return node;
      }
   }

   /**
    * Starts a backward walk at sentinel.prev as pollTailCursor does; no node is removed.
    */
   public static CacheEntry2 pollHead(ObjectList list) {
      CacheEntry2 node = list.sentinel.prev;
      if(node == list.sentinel) {
         list.cursor = null;
         return null;
      } else {
         list.cursor = node.prev;
         return node;
      }
   }

   /**
    * Links node immediately before anchor, between anchor.prev and anchor, as linkBefore does.
    */
   public static void linkAfter(CacheEntry2 node, CacheEntry2 anchor) {
      if(node.prev != null) {
         node.unlink();
      }

      node.prev = anchor.prev;
      node.next = anchor;
      node.prev.next = node;
      node.next.prev = node;
   }

   /**
    * Removes and returns sentinel.prev, or null on an empty list; the cursor is not touched.
    */
   public CacheEntry2 peekTail() {
      CacheEntry2 node = this.sentinel.prev;
      if(node == this.sentinel) {
         return null;
      } else {
         // The returned node is detached, but cursor is left untouched, so a walk whose cursor
         // sits on this node still points at it.
         node.unlink();
         return node;
      }
   }

   /**
    * True while sorter.index, multiplied by a constant, is below the owner's count.
    */
   public static boolean isBelowLimit(StringIntSorter sorter) {
      return sorter.index * 1037363109 < sorter.owner.count(1843377283);
   }

   public CacheEntry2 takeForward() {
      return this.stepForward();
   }

   /**
    * Places node between anchor.prev and anchor; anchor must be linked because anchor.prev is
    * dereferenced, and passing the sentinel as anchor puts the node at the tail.
    */
   public static void linkBefore(CacheEntry2 node, CacheEntry2 anchor) {
      if(node.prev != null) {
         node.unlink();
      }

      node.prev = anchor.prev;
      node.next = anchor;
      node.prev.next = node;
      node.next.prev = node;
   }

   public void addTailNode(CacheEntry2 node) {
      if(node.prev != null) {
         node.unlink();
      }

      node.prev = this.sentinel.prev;
      node.next = this.sentinel;
      node.prev.next = node;
      node.next.prev = node;
   }

   public void addHeadNode(CacheEntry2 node) {
      if(node.prev != null) {
         node.unlink();
      }

      node.prev = this.sentinel;
      node.next = this.sentinel.next;
      node.prev.next = node;
      node.next.prev = node;
   }

   /**
    * Continues a forward walk from cursor as stepForward does; it does not start at the tail.
    */
   public static CacheEntry2 pollTail(ObjectList list) {
      CacheEntry2 node = list.cursor;
      if(node == list.sentinel) {
         list.cursor = null;
         return null;
      } else {
         list.cursor = node.next;
         return node;
      }
   }

   /**
    * Adds one value from source.reader to totals[slot]; a slot outside the array throws
    * ArrayIndexOutOfBoundsException, and the sum wraps on int overflow.
    */
   public static void addToSlot(ChunkSource source, int slot) {
      int value = source.reader.readValue((byte)5);
      source.totals[slot] += value;
   }

   public CacheEntry2 peekTailNode() {
      CacheEntry2 node = this.sentinel.prev;
      if(node == this.sentinel) {
         return null;
      } else {
         node.unlink();
         return node;
      }
   }

   public static CacheEntry2 pollTailChecked(ObjectList list) {
      if(list == null) {
         list.stepBackwardAlt();
      }

      // Same backward-walk start as pollTailCursor.
      CacheEntry2 node = list.sentinel.prev;
      if(node == list.sentinel) {
         list.cursor = null;
         return null;
      } else {
         list.cursor = node.prev;
         return node;
      }
   }

   /**
    * Also removes from sentinel.next, exactly as clearForward does.
    */
   public void clearBackward() {
      while(true) {
         CacheEntry2 node = this.sentinel.next;
         if(node == this.sentinel) {
            this.cursor = null;
            return;
         }

         node.unlink();
      }
   }

   /**
    * Removes and returns sentinel.next, or null when empty; cursor stays as it was.
    */
   public CacheEntry2 peekHead() {
      CacheEntry2 node = this.sentinel.next;
      if(node == this.sentinel) {
         return null;
      } else {
         node.unlink();
         return node;
      }
   }

   public void insertHead(CacheEntry2 node) {
      if(node.prev != null) {
         node.unlink();
      }

      node.prev = this.sentinel;
      node.next = this.sentinel.next;
      node.prev.next = node;
      node.next.prev = node;
   }

   /**
    * Empties through clearForward, so cursor ends up null.
    */
   public void clear() {
      this.clearForward();
   }

   public CacheEntry2 stepForwardNode() {
      CacheEntry2 node = this.sentinel.next;
      if(node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next;
         return node;
      }
   }

   public CacheEntry2 takeFirst() {
      return this.pollHeadCursor();
   }

   public CacheEntry2 takeHeadCursor() {
      CacheEntry2 node = this.sentinel.next;
      if(node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next;
         return node;
      }
   }

   /**
    * Exchanges whole chains by swapping sentinels and cursors, so no node is relinked and the cost
    * does not depend on length; each list continues the walk the other had in progress.
    */
   public void swapContents(ObjectList other) {
      CacheEntry2 ownSentinel = this.sentinel;
      CacheEntry2 ownCursor = this.cursor;
      this.sentinel = other.sentinel;
      this.cursor = other.cursor;
      other.sentinel = ownSentinel;
      other.cursor = ownCursor;
   }

   /**
    * Goes through addLastNode to prependNode, so the value lands before the sentinel. A value
    * that is not a CacheEntry2 fails the cast.
    */
   public void addLast(Object value) {
      this.addLastNode((CacheEntry2)value);
   }

   public CacheEntry2 stepBackwardCursor() {
      CacheEntry2 node = this.sentinel.prev;
      if(node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.prev;
         return node;
      }
   }

   public static void linkTail(ObjectList list, CacheEntry2 node) {
      if(list == null) {
         list.takeFirst();
      }

      if(node.prev != null) {
         node.unlink();
      }

      // Tail insert before the sentinel, as prependNode does.
      node.prev = list.sentinel.prev;
      node.next = list.sentinel;
      node.prev.next = node;
      node.next.prev = node;
   }

   public CacheEntry2 stepForwardCursor() {
      CacheEntry2 node = this.cursor;
      if(node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next;
         return node;
      }
   }

   public static CacheEntry2 pollHeadFrom(ObjectList list) {
      CacheEntry2 node = list.sentinel.next;
      // Static form of pollHeadCursor, starting a forward walk on the given list.
      if(node == list.sentinel) {
         list.cursor = null;
         return null;
      } else {
         list.cursor = node.next;
         return node;
      }
   }

   /**
    * Every insert reads sentinel.prev or sentinel.next, so these self-links must exist before the
    * first insert.
    */
   public ObjectList() {
      this.sentinel.next = this.sentinel;
      this.sentinel.prev = this.sentinel;
   }

   public CacheEntry2 stepForwardAlias() {
      CacheEntry2 node = this.cursor;
      if(node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next;
         return node;
      }
   }

   public CacheEntry2 stepForwardOther() {
      CacheEntry2 node = this.cursor;
      if(node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next;
         return node;
      }
   }

   public CacheEntry2 takeTail() {
      return this.pollTailCursor();
   }

   public void addLastNode(CacheEntry2 node) {
      this.prependNode(node);
   }

   public CacheEntry2 peekFirstNode() {
      CacheEntry2 node = this.sentinel.next;
      if(node == this.sentinel) {
         return null;
      } else {
         node.unlink();
         return node;
      }
   }

   public Iterator iterator() {
      return new DequeIterator(this);
   }

   public CacheEntry2 stepBackwardLast() {
      CacheEntry2 node = this.cursor;
      if(node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.prev;
         return node;
      }
   }

   /**
    * Goes through peekFirstNode, so it removes sentinel.next, not sentinel.prev.
    */
   public CacheEntry2 peekLast() {
      return this.peekFirstNode();
   }

   /**
    * Empties from sentinel.prev using unlink; the loop ends only once sentinel.prev is the
    * sentinel again.
    */
   public void clearViaNext() {
      while(true) {
         CacheEntry2 node = this.sentinel.prev;
         if(node == this.sentinel) {
            this.cursor = null;
            return;
         }

         node.unlink();
      }
   }

   /**
    * Continues a backward walk from cursor.
    */
   public CacheEntry2 stepBackwardAlt() {
      return this.stepBackwardLast();
   }

   /**
    * Starts a walk from sentinel.next; next continues it.
    */
   public CacheEntry2 first() {
      return this.pollHeadCursor();
   }

   public CacheEntry2 next() {
      return this.stepForward();
   }

   /**
    * add, append and insert queue the node just before the sentinel, so a walk from first meets
    * nodes in the order they were added.
    */
   public void add(CacheEntry2 node) {
      this.prependNode(node);
   }

   public void append(CacheEntry2 node) {
      this.prependNode(node);
   }

   public void insert(CacheEntry2 node) {
      this.prependNode(node);
   }

   /**
    * Same walk as first and next: from sentinel.next along next links.
    */
   public CacheEntry2 peekFirst() {
      return this.pollHeadCursor();
   }

   public CacheEntry2 nextNode() {
      return this.stepForward();
   }
}
