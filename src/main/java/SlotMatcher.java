public class SlotMatcher extends AreaMatcher {
   static final int SLOT_BITS = 14;
   public static Archive archive;
   static final int SLOT_MASK = 1076101600;
   public static ClientUtil slotReader;
   static PendingSpawn cache;

   @Override
   protected boolean isBlockedNorth(int plane, int x, int y, CollisionData collision) {
      // True only at the one tile whose x equals mapMinY and y equals mapOffsetX, each read
      // through its multiplier; plane and collision are unused.
      return this.mapMinY * -1299738657 == x && this.mapOffsetX * 1024531605 == y;
   }

   @Override
   protected boolean isBlockedDiagonal(int plane, int x, int y, CollisionData collision, int check) {
      try {
         if(-906535551 * this.mapMinY == x) {
            // Throws for checks at or below -1006641339 once x matches, even when y then fails.
            if(check <= -1006641339) {
               throw new IllegalStateException();
            }
            if(this.mapOffsetX * 1024531605 == y) {
               if(check <= -1006641339) {
                  throw new IllegalStateException();
               }
               return true;
            }
         }
         return false;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "bn.af(" + ')');
      }
   }

   @Override
   protected boolean isBlockedEast(int plane, int x, int y, CollisionData collision) {
      return -906535551 * this.mapMinY == x && this.mapOffsetX * 871294692 == y;
   }

   public static void drainQueue(Cache queue) {
      // A null queue is dereferenced here and throws.
      if(queue == null) {
         queue.reset();
      }

      // Unlink entries until only the sentinel remains
      while(queue.sentinel.previous != queue.sentinel) {
         queue.sentinel.previous.unlink();
      }

   }

   @Override
   protected boolean isBlockedSouth(int plane, int x, int y, CollisionData collision) {
      return this.mapMinY * -906535551 == x && this.mapOffsetX * 1024531605 == y;
   }

   @Override
   protected boolean isBlockedWest(int plane, int x, int y, CollisionData collision) {
      return this.mapMinY * -906535551 == x && this.mapOffsetX * 1024531605 == y;
   }

   SlotMatcher() {
   }
}
