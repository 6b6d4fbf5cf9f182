public final class NodeEntry {

   int regionX;
   int regionY;
   static final int CHUNK_SIZE = 32;
   int regionZ;
   final Outer outer;
   int ownerIndex;

   /**
    * Returns the cached entry, or loads its group on a miss. It returns null if the entry is still
    * absent and the group load fails.
    */
   public static CachedItem getCachedItem(ItemCache cache, int key) {
      if(cache == null) {
         cache.ensureLoaded(key);
      }

      // the key packs the group in the high 16 bits and the index in the low 16 bits
      int group = key >> 16;
      // For example, key 0x00030005 gives group 3 and index 5. A negative key yields a negative
      // group through the arithmetic shift.
      int index = key & '\uffff';
      return (cache.items[group] == null || cache.items[group][index] == null) && !cache.loadGroup(group, (byte)125) || cache.items[group] == null?null:cache.items[group][index];
   }

   /**
    * Unlinks the node before the sentinel until the sentinel points to itself, which empties the
    * list. An empty list returns at once.
    */
   public static void drainLinkedList(ObjectList cache) {
      while(cache.sentinel.prev != cache.sentinel) {
         cache.sentinel.prev.unlink();
      }

   }


   NodeEntry(Outer outer) {
      this.outer = outer;
   }
}
