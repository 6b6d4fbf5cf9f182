/*
 * Hash table of CacheEntry2 nodes keyed by long, built as an array of circular doubly linked
 * bucket lists, each headed by a sentinel node. A key picks its bucket by masking with bucketCount
 * - 1. Inserts unlink the node from any list it is in and append it at the bucket's tail. Lookups
 * scan from the head and return the first match without unlinking it. The field pair index and
 * iterNode drives whole-table walks, while scanNode is left just past the last lookup hit and is
 * also the cursor advanceNode walks with. The get and iterator methods serve the RuneLite
 * HashTable interface.
 */
import java.util.Iterator;

import net.runelite.api.HashTable;
import net.runelite.api.Node;

public final class IntHashTable implements HashTable {
   /**
    * Next bucket to visit in a whole-table walk; restart sets it to 0.
    */
   int index;
   CacheEntry2[] buckets;
   /**
    * Should be a power of two so the mask reaches every bucket. With 8 buckets, key 21 goes to
    * bucket 5; with 6 buckets, only buckets 0, 1, 4 and 5 would ever be used.
    */
   int bucketCount;
   /**
    * Node the whole-table walk returns next. It is moved on before a node is returned, so the
    * caller can unlink the returned node without breaking the walk.
    */
   CacheEntry2 iterNode;
   CacheEntry2 scanNode;

   /**
    * A node with a non-null prev counts as linked and is unlinked first, so a node sits in at most
    * one list. Appending before the head keeps insertion order, so for duplicate keys lookups
    * return the oldest node. put, addNode, reinsert and insertInto insert the same way.
    */
   public void insertNode(CacheEntry2 node, long key) {
      if(node.prev != null) {
         node.unlink();
      }

      CacheEntry2 head = this.buckets[(int)(key & (long)(this.bucketCount - 1))];
      // The node's own links must be set before its neighbours are patched to point at it, because
      // those patches go through node.prev and node.next.
      node.prev = head.prev;
      node.next = head;
      node.prev.next = node;
      node.next.prev = node;
      node.key = key;
   }

   public void reinsert(CacheEntry2 node, long key) {
      this.put(node, key);
   }

   /**
    * Walks every bucket, so the cost grows with bucketCount plus the number of entries.
    * countLinks, countItems and countNodes are identical.
    */
   public int countEntries() {
      int count = 0;

      for(int bucketIndex = 0; bucketIndex < this.bucketCount; ++bucketIndex) {
         CacheEntry2 head = this.buckets[bucketIndex];

         for(CacheEntry2 node = head.next; node != head; node = node.next) {
            ++count;
         }
      }

      return count;
   }

   public void put(CacheEntry2 node, long key) {
      if(node.prev != null) {
         node.unlink();
      }

      CacheEntry2 head = this.buckets[(int)(key & (long)(this.bucketCount - 1))];
      node.prev = head.prev;
      node.next = head;
      node.prev.next = node;
      node.next.prev = node;
      node.key = key;
   }

   /**
    * Continues in the current bucket until iterNode wraps back to that bucket's head, then scans
    * forward to the next non-empty bucket. Returns null once every bucket is done. It resumes from
    * the saved index, so a fresh walk needs restart. nextBucketNode and advanceIterator are
    * identical.
    */
   public CacheEntry2 nextElement() {
      CacheEntry2 node;
      if(this.index > 0 && this.iterNode != this.buckets[this.index - 1]) {
         node = this.iterNode;
         this.iterNode = node.next;
         return node;
      } else {
         while(this.index < this.bucketCount) {
            node = this.buckets[this.index++].next;
            if(node != this.buckets[this.index - 1]) {
               this.iterNode = node.next;
               return node;
            }
         }

         return null;
      }
   }

   public CacheEntry2 lookup(long key) {
      return find(this, key);
   }

   /**
    * Static forms of lookup: the first node stored under key, left linked, or null.
    */
   public static CacheEntry2 lookup(IntHashTable table, long key) {
      return find(table, key);
   }

   public static CacheEntry2 get(IntHashTable table, long key) {
      return find(table, key);
   }

   /**
    * Returns the first node in the key's bucket whose key matches, still linked, and leaves
    * scanNode on its successor, or null on a miss. extractKey, removeFrom, takeFrom, find and
    * findNode scan the same way.
    */
   public CacheEntry2 removeKey(long key) {
      CacheEntry2 head = this.buckets[(int)(key & (long)(this.bucketCount - 1))];

      for(this.scanNode = head.next; this.scanNode != head; this.scanNode = this.scanNode.next) {
         if(this.scanNode.key == key) {
            CacheEntry2 found = this.scanNode;
            this.scanNode = this.scanNode.next;
            return found;
         }
      }

      this.scanNode = null;
      return null;
   }

   public CacheEntry2 extractKey(long key) {
      CacheEntry2 head = this.buckets[(int)(key & (long)(this.bucketCount - 1))];

      for(this.scanNode = head.next; this.scanNode != head; this.scanNode = this.scanNode.next) {
         if(this.scanNode.key == key) {
            CacheEntry2 found = this.scanNode;
            this.scanNode = this.scanNode.next;
            return found;
         }
      }

      this.scanNode = null;
      return null;
   }

   public static CacheEntry2 removeFrom(IntHashTable table, long key) {
      CacheEntry2 head = table.buckets[(int)(key & (long)(table.bucketCount - 1))];

      for(table.scanNode = head.next; table.scanNode != head; table.scanNode = table.scanNode.next) {
         if(table.scanNode.key == key) {
            CacheEntry2 found = table.scanNode;
            table.scanNode = table.scanNode.next;
            return found;
         }
      }

      table.scanNode = null;
      return null;
   }

   public CacheEntry2 nextBucketNode() {
      CacheEntry2 node;
      if(this.index > 0 && this.iterNode != this.buckets[this.index - 1]) {
         node = this.iterNode;
         this.iterNode = node.next;
         return node;
      } else {
         while(this.index < this.bucketCount) {
            node = this.buckets[this.index++].next;
            if(node != this.buckets[this.index - 1]) {
               this.iterNode = node.next;
               return node;
            }
         }

         return null;
      }
   }

   public int countLinks() {
      int count = 0;

      for(int bucketIndex = 0; bucketIndex < this.bucketCount; ++bucketIndex) {
         CacheEntry2 head = this.buckets[bucketIndex];

         for(CacheEntry2 node = head.next; node != head; node = node.next) {
            ++count;
         }
      }

      return count;
   }

   public static CacheEntry2 takeFrom(IntHashTable table, long key) {
      CacheEntry2 head = table.buckets[(int)(key & (long)(table.bucketCount - 1))];

      for(table.scanNode = head.next; table.scanNode != head; table.scanNode = table.scanNode.next) {
         if(table.scanNode.key == key) {
            CacheEntry2 found = table.scanNode;
            table.scanNode = table.scanNode.next;
            return found;
         }
      }

      table.scanNode = null;
      return null;
   }

   public int countItems() {
      int count = 0;

      for(int bucketIndex = 0; bucketIndex < this.bucketCount; ++bucketIndex) {
         CacheEntry2 head = this.buckets[bucketIndex];

         for(CacheEntry2 node = head.next; node != head; node = node.next) {
            ++count;
         }
      }

      return count;
   }

   public static CacheEntry2 find(IntHashTable table, long key) {
      if(table == null) {
         table.findNode(key);
      }

      // Only the one masked bucket is searched, so keys that share low bits are the only ones
      // compared.
      CacheEntry2 head = table.buckets[(int)(key & (long)(table.bucketCount - 1))];

      for(table.scanNode = head.next; table.scanNode != head; table.scanNode = table.scanNode.next) {
         if(table.scanNode.key == key) {
            CacheEntry2 found = table.scanNode;
            table.scanNode = table.scanNode.next;
            return found;
         }
      }

      table.scanNode = null;
      return null;
   }

   public int countNodes() {
      int count = 0;

      for(int bucketIndex = 0; bucketIndex < this.bucketCount; ++bucketIndex) {
         CacheEntry2 head = this.buckets[bucketIndex];

         for(CacheEntry2 node = head.next; node != head; node = node.next) {
            ++count;
         }
      }

      return count;
   }

   public void addNode(CacheEntry2 node, long key) {
      if(node.prev != null) {
         node.unlink();
      }

      CacheEntry2 head = this.buckets[(int)(key & (long)(this.bucketCount - 1))];
      node.prev = head.prev;
      node.next = head;
      node.prev.next = node;
      node.next.prev = node;
      node.key = key;
   }

   /**
    * Resets only index. iterNode is then ignored until a non-empty bucket is found, so the walk
    * starts again at bucket 0.
    */
   public CacheEntry2 restart() {
      this.index = 0;
      return this.nextElement();
   }

   public CacheEntry2 advanceIterator() {
      CacheEntry2 node;
      if(this.index > 0 && this.iterNode != this.buckets[this.index - 1]) {
         node = this.iterNode;
         this.iterNode = node.next;
         return node;
      } else {
         while(this.index < this.bucketCount) {
            node = this.buckets[this.index++].next;
            if(node != this.buckets[this.index - 1]) {
               this.iterNode = node.next;
               return node;
            }
         }

         return null;
      }
   }

   public static void insertInto(IntHashTable table, CacheEntry2 node, long key) {
      if(table == null) {
         table.countNodes();
      }

      if(node.prev != null) {
         node.unlink();
      }

      CacheEntry2 head = table.buckets[(int)(key & (long)(table.bucketCount - 1))];
      node.prev = head.prev;
      node.next = head;
      node.prev.next = node;
      node.next.prev = node;
      node.key = key;
   }

   /**
    * bucketCount is used exactly as given. A sentinel per bucket means inserts and scans need no
    * special case for an empty bucket.
    */
   public IntHashTable(int bucketCount) {
      this.index = 0;
      this.bucketCount = bucketCount;
      this.buckets = new CacheEntry2[bucketCount];

      // Each bucket starts as a self-linked sentinel
      for(int bucketIndex = 0; bucketIndex < bucketCount; ++bucketIndex) {
         CacheEntry2 head;
         this.buckets[bucketIndex] = head = new CacheEntry2();
         head.next = head;
         head.prev = head;
      }

   }

   /**
    * Interface lookup: returns the first node stored under key, or null.
    */
   public Node get(long key) {
      return this.lookup(key);
   }

   public Iterator iterator() {
      return new HashTableIterator(this);
   }

   public CacheEntry2 findNode(long key) {
      CacheEntry2 head = this.buckets[(int)(key & (long)(this.bucketCount - 1))];

      for(this.scanNode = head.next; this.scanNode != head; this.scanNode = this.scanNode.next) {
         if(this.scanNode.key == key) {
            CacheEntry2 found = this.scanNode;
            this.scanNode = this.scanNode.next;
            return found;
         }
      }

      this.scanNode = null;
      return null;
   }

   /**
    * Same walk as nextElement, but it keeps its place in scanNode, the field every key lookup
    * overwrites. Any lookup made during this walk changes where the walk continues.
    */
   public CacheEntry2 advanceNode() {
      CacheEntry2 node;
      if(this.index > 0 && this.scanNode != this.buckets[this.index - 1]) {
         node = this.scanNode;
         this.scanNode = node.next;
         return node;
      } else {
         while(this.index < this.bucketCount) {
            node = this.buckets[this.index++].next;
            if(node != this.buckets[this.index - 1]) {
               this.scanNode = node.next;
               return node;
            }
         }

         return null;
      }
   }
}
