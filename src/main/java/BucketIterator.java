/*
 * Walks every entry of a NodeTable bucket by bucket, where each bucket slot is a sentinel node
 * whose next chain leads back to that same sentinel. The fields index, cursor and last are shared
 * by all the hasNext-style, next-style and remove-style methods, many of which repeat the same
 * steps as instance or static variants. A reset must run before iterating, and the constructor
 * does this; a next call sets last, and a remove call consumes it.
 */
import java.util.Iterator;

public class BucketIterator implements Iterator {

   /**
    * One more than the bucket slot being walked, so buckets[index - 1] is the sentinel that ends
    * the current chain.
    */
   int index;

   NodeTable table;

   /**
    * Next entry to hand out; equals buckets[index - 1] once the current bucket has nothing left.
    */
   CacheEntry2 cursor;

   /**
    * Entry returned by the latest successful next; null before any next, after a reset and after a
    * remove.
    */
   CacheEntry2 last = null;

   /**
    * Points at bucket 0's first entry, which is bucket 0's own sentinel when that bucket is empty;
    * buckets must have at least one slot.
    */
   void resetIndex() {
      this.cursor = this.table.buckets[0].next;
      this.index = 1;
      this.last = null;
   }

   void resetCursor() {
      this.cursor = this.table.buckets[0].next;
      this.index = 1;
      this.last = null;
   }

   /**
    * Once the current chain is spent, scans later buckets for one whose first node is not its own
    * sentinel. In the subscript, index++ runs before the right-hand buckets[index - 1] is read, so
    * both sides name the same slot. Example with bucketCount 3, bucket 0 empty and bucket 1
    * holding A: cursor is buckets[0], index goes from 1 to 2, buckets[1].next is A, so cursor
    * becomes A and true is returned.
    */
   public boolean hasNext() {
      if(this.cursor != this.table.buckets[this.index - 1]) {
         return true;
      } else {
         while(this.index < this.table.bucketCount) {
            if(this.table.buckets[this.index++].next != this.table.buckets[this.index - 1]) {
               this.cursor = this.table.buckets[this.index - 1].next;
               return true;
            }

            // Parks cursor on the empty bucket's sentinel so the first test still matches
            // buckets[index - 1] if the scan stops here.
            this.cursor = this.table.buckets[this.index - 1];
         }

         // Index has reached bucketCount and no later bucket had entries.
         return false;
      }
   }

   public static void removeCurrent(BucketIterator iterator) {
      if(iterator == null) {
         iterator.firstNext();
      }

      if(iterator.last == null) {
         throw new IllegalStateException();
      } else {
         iterator.last.unlink();
         iterator.last = null;
      }
   }

   /**
    * Static form of next, applying the same steps to the given iterator.
    */
   public static Object nextOf(BucketIterator iterator) {
      if(iterator.cursor != iterator.table.buckets[iterator.index - 1]) {
         CacheEntry2 current = iterator.cursor;
         iterator.cursor = current.next;
         iterator.last = current;
         return current;
      } else {
         while(iterator.index < iterator.table.bucketCount) {
            CacheEntry2 first = iterator.table.buckets[iterator.index++].next;
            if(first != iterator.table.buckets[iterator.index - 1]) {
               iterator.cursor = first.next;
               iterator.last = first;
               return first;
            }
         }

         return null;
      }
   }

   /**
    * Returns the cursor entry and moves along its chain; when the chain is spent, returns the
    * first entry of the next non-empty bucket and leaves cursor on that entry's successor. Running
    * out yields null instead of an exception, and last keeps its previous value in that case.
    */
   public Object next() {
      if(this.cursor != this.table.buckets[this.index - 1]) {
         CacheEntry2 current = this.cursor;
         this.cursor = current.next;
         this.last = current;
         return current;
      } else {
         while(this.index < this.table.bucketCount) {
            CacheEntry2 first = this.table.buckets[this.index++].next;
            if(first != this.table.buckets[this.index - 1]) {
               this.cursor = first.next;
               this.last = first;
               return first;
            }
         }

         return null;
      }
   }

   /**
    * Calls unlink on the entry last returned and clears last, so a second remove without a next in
    * between throws IllegalStateException.
    */
   public void removeLastAlt() {
      if(this.last == null) {
         throw new IllegalStateException();
      } else {
         this.last.unlink();
         this.last = null;
      }
   }

   /**
    * Resets at once so cursor and index are valid before the first hasNext or next.
    */
   public BucketIterator(NodeTable table) {
      this.table = table;
      this.resetCursor();
   }

   void rewindCursor() {
      this.cursor = this.table.buckets[0].next;
      this.index = 1;
      this.last = null;
   }

   public static boolean hasNextOf2(BucketIterator iterator) {
      if(iterator.cursor != iterator.table.buckets[iterator.index - 1]) {
         return true;
      } else {
         while(iterator.index < iterator.table.bucketCount) {
            if(iterator.table.buckets[iterator.index++].next != iterator.table.buckets[iterator.index - 1]) {
               iterator.cursor = iterator.table.buckets[iterator.index - 1].next;
               return true;
            }

            iterator.cursor = iterator.table.buckets[iterator.index - 1];
         }

         return false;
      }
   }

   /**
    * Restarts from bucket 0 and returns the table's first entry, or null when every bucket is
    * empty.
    */
   public CacheEntry2 firstNext() {
      this.resetCursor();
      return (CacheEntry2)this.next();
   }

   public CacheEntry2 firstNextAlt() {
      this.resetCursor();
      return (CacheEntry2)this.next();
   }

   /**
    * Same steps as next.
    */
   public Object advanceNext() {
      if(this.cursor != this.table.buckets[this.index - 1]) {
         CacheEntry2 current = this.cursor;
         this.cursor = current.next;
         this.last = current;
         return current;
      } else {
         while(this.index < this.table.bucketCount) {
            CacheEntry2 first = this.table.buckets[this.index++].next;
            if(first != this.table.buckets[this.index - 1]) {
               this.cursor = first.next;
               this.last = first;
               return first;
            }
         }

         return null;
      }
   }

   public void removeLast() {
      if(this.last == null) {
         throw new IllegalStateException();
      } else {
         this.last.unlink();
         this.last = null;
      }
   }

   /**
    * Same steps as hasNext, including the cursor and index updates made while scanning.
    */
   public boolean hasMoreNodes() {
      if(this.cursor != this.table.buckets[this.index - 1]) {
         return true;
      } else {
         while(this.index < this.table.bucketCount) {
            if(this.table.buckets[this.index++].next != this.table.buckets[this.index - 1]) {
               this.cursor = this.table.buckets[this.index - 1].next;
               return true;
            }

            this.cursor = this.table.buckets[this.index - 1];
         }

         return false;
      }
   }

   public static void removeOf(BucketIterator iterator) {
      if(iterator.last == null) {
         throw new IllegalStateException();
      } else {
         iterator.last.unlink();
         iterator.last = null;
      }
   }

   public Object nextEntry() {
      if(this.cursor != this.table.buckets[this.index - 1]) {
         CacheEntry2 current = this.cursor;
         this.cursor = current.next;
         this.last = current;
         return current;
      } else {
         while(this.index < this.table.bucketCount) {
            CacheEntry2 first = this.table.buckets[this.index++].next;
            if(first != this.table.buckets[this.index - 1]) {
               this.cursor = first.next;
               this.last = first;
               return first;
            }
         }

         return null;
      }
   }

   public static boolean hasNextOf(BucketIterator iterator) {
      if(iterator.cursor != iterator.table.buckets[iterator.index - 1]) {
         return true;
      } else {
         while(iterator.index < iterator.table.bucketCount) {
            if(iterator.table.buckets[iterator.index++].next != iterator.table.buckets[iterator.index - 1]) {
               iterator.cursor = iterator.table.buckets[iterator.index - 1].next;
               return true;
            }

            iterator.cursor = iterator.table.buckets[iterator.index - 1];
         }

         return false;
      }
   }

   public boolean hasMoreCheck() {
      if(this.cursor != this.table.buckets[this.index - 1]) {
         return true;
      } else {
         while(this.index < this.table.bucketCount) {
            if(this.table.buckets[this.index++].next != this.table.buckets[this.index - 1]) {
               this.cursor = this.table.buckets[this.index - 1].next;
               return true;
            }

            this.cursor = this.table.buckets[this.index - 1];
         }

         return false;
      }
   }

   public void remove() {
      if(this.last == null) {
         throw new IllegalStateException();
      } else {
         this.last.unlink();
         this.last = null;
      }
   }

   /**
    * Looks up key in the entries map of digits and casts the result to OverlayConfig; iterator
    * state is not involved.
    */
   public static OverlayConfig lookupOverlay(DigitClass digits, String key) {
      return (OverlayConfig)digits.entries.get(key);
   }

   public boolean hasMoreAlt() {
      if(this.cursor != this.table.buckets[this.index - 1]) {
         return true;
      } else {
         while(this.index < this.table.bucketCount) {
            if(this.table.buckets[this.index++].next != this.table.buckets[this.index - 1]) {
               this.cursor = this.table.buckets[this.index - 1].next;
               return true;
            }

            this.cursor = this.table.buckets[this.index - 1];
         }

         return false;
      }
   }

   /**
    * Same as firstNext, resetting through resetIndex, which sets the same three fields.
    */
   public CacheEntry2 firstNextAny() {
      this.resetIndex();
      return (CacheEntry2)this.next();
   }
}
