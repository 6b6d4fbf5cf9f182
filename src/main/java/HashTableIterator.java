import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks every node of an IntHashTable, bucket by bucket and along each bucket's next links. remove
 * unlinks the node most recently returned.
 */
public class HashTableIterator implements Iterator {

   final IntHashTable table;

   /**
    * The bucket after the one being walked.
    */
   int bucket;

   CacheEntry2 cursor;

   CacheEntry2 lastReturned;

   HashTableIterator(IntHashTable table) {
      this.table = table;
      // Bucket heads are sentinels: a bucket's chain ends when next leads back to its own head,
      // which is what hasNext checks for.
      this.cursor = table.buckets[0].next;
      this.bucket = 1;
   }

   /**
    * Moves the cursor on to the first node of a later bucket when the current bucket is used up.
    */
   @Override
   public boolean hasNext() {
      // Skips any run of empty buckets in one call; bucketCount bounds the walk.
      while(this.cursor == this.table.buckets[this.bucket - 1]) {
         if(this.bucket >= this.table.bucketCount) {
            return false;
         }

         this.cursor = this.table.buckets[this.bucket++].next;
      }

      return true;
   }

   @Override
   public Object next() {
      if(!this.hasNext()) {
         throw new NoSuchElementException();
      }

      CacheEntry2 node = this.cursor;
      this.cursor = node.next;
      this.lastReturned = node;
      return node;
   }

   @Override
   public void remove() {
      if(this.lastReturned == null) {
         throw new IllegalStateException();
      }

      this.lastReturned.unlink();
      // A second remove without a next in between throws instead of unlinking again.
      this.lastReturned = null;
   }
}
