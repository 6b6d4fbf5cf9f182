/*
 * Walks a NodeDeque from its last node toward its sentinel by following prev links, and lets the
 * caller unlink the node it was last given. The cursor starts at sentinel.prev. Each call to next
 * hands out the cursor and moves it to that node's prev. lastReturned remembers the handed-out
 * node until an unlink method clears it. Because the cursor has already moved on, unlinking that
 * node does not disturb the walk.
 */
import java.util.Iterator;

public class NodeIterator implements Iterator {
   NodeDeque owner;
   /**
    * Node the next call returns. It equals the sentinel once the walk has passed the first node.
    */
   CacheEntry2 cursor;
   CacheEntry2 lastReturned;

   /**
    * Each next allows one unlink. A second call, or a call before any next, throws
    * IllegalStateException. remove, discardCurrent, dropCurrent and clearCurrent behave the same
    * way.
    */
   public void unlinkCurrent() {
      if(this.lastReturned == null) {
         throw new IllegalStateException();
      } else {
         this.lastReturned.unlink();
         this.lastReturned = null;
      }
   }

   @Override
   public Object next() {
      // At the sentinel, null is returned and lastReturned becomes null, so a following remove
      // throws; check hasNext first. stepForward, advanceCursor and takeNext are identical.
      CacheEntry2 current = this.cursor;
      if(current == this.owner.sentinel) {
         current = null;
         this.cursor = null;
      } else {
         this.cursor = current.prev;
      }

      this.lastReturned = current;
      return current;
   }

   @Override
   public boolean hasNext() {
      return this.cursor != this.owner.sentinel;
   }

   @Override
   public void remove() {
      if(this.lastReturned == null) {
         throw new IllegalStateException();
      } else {
         this.lastReturned.unlink();
         this.lastReturned = null;
      }
   }

   public Object stepForward() {
      CacheEntry2 current = this.cursor;
      if(current == this.owner.sentinel) {
         current = null;
         this.cursor = null;
      } else {
         this.cursor = current.prev;
      }

      this.lastReturned = current;
      return current;
   }

   public Object advanceCursor() {
      CacheEntry2 current = this.cursor;
      if(current == this.owner.sentinel) {
         current = null;
         this.cursor = null;
      } else {
         this.cursor = current.prev;
      }

      this.lastReturned = current;
      return current;
   }

   public Object takeNext() {
      CacheEntry2 current = this.cursor;
      if(current == this.owner.sentinel) {
         current = null;
         this.cursor = null;
      } else {
         this.cursor = current.prev;
      }

      this.lastReturned = current;
      return current;
   }

   public boolean hasMore() {
      return this.cursor != this.owner.sentinel;
   }

   public boolean moreElements() {
      return this.cursor != this.owner.sentinel;
   }

   public void discardCurrent() {
      if(this.lastReturned == null) {
         throw new IllegalStateException();
      } else {
         this.lastReturned.unlink();
         this.lastReturned = null;
      }
   }

   public void dropCurrent() {
      if(this.lastReturned == null) {
         throw new IllegalStateException();
      } else {
         this.lastReturned.unlink();
         this.lastReturned = null;
      }
   }

   public static boolean readFlag(PcmSound sound) {
      return sound == null?sound.isSelected():sound.eightBit;
   }

   public void clearCurrent() {
      if(this.lastReturned == null) {
         throw new IllegalStateException();
      } else {
         this.lastReturned.unlink();
         this.lastReturned = null;
      }
   }

   public static boolean hasNextFor(NodeIterator iterator) {
      // Static form of hasNext: true while the cursor has not reached the owner's sentinel.
      return iterator == null?iterator.canContinue():iterator.cursor != iterator.owner.sentinel;
   }

   NodeIterator(NodeDeque owner) {
      this.lastReturned = null;
      this.owner = owner;
      // If sentinel.prev is the sentinel itself, hasNext is false from the start.
      this.cursor = this.owner.sentinel.prev;
      this.lastReturned = null;
   }

   public boolean canContinue() {
      return this.cursor != this.owner.sentinel;
   }
}
