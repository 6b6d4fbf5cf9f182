/**
 * Overrides LandscapeBuilder's directional tests so that each one holds at exactly one tile, where
 * x and y equal targetX and targetY read through their multipliers; plane and collision never
 * matter. The four straight-direction overrides are identical. The diagonal one differs only in a
 * guard that throws when check is at or below -1006641339 and x already matches. drainQueue is a
 * separate helper that empties a Cache's node list.
 */
public class SlotMatcher extends LandscapeBuilder {
   static final int SLOT_BITS = 14;
   public static Archive ITEM_CONFIG;
   static final int SLOT_MASK = 1076101600;
   public static ClientUtil slotReader;
   static Renderer cache;

   @Override
   protected boolean isBlockedNorth(int plane, int x, int y, CollisionMap collision) {
      // True only at the one tile whose x equals targetX and y equals targetY, each read
      // through its multiplier; plane and collision are unused.
      return this.targetX * -906535551 == x && this.targetY * 1024531605 == y;
   }

   @Override
   protected boolean isBlockedDiagonal(int plane, int x, int y, CollisionMap collision, int check) {
      try {
         if(-906535551 * this.targetX == x) {
            if(check <= -1006641339) {
               throw new IllegalStateException();
            }
            if(this.targetY * 1024531605 == y) {
               if(check <= -1006641339) {
                  throw new IllegalStateException();
               }
               return true;
            }
         }
         return false;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "bn.af(" + ')');
      }
   }

   @Override
   protected boolean isBlockedEast(int plane, int x, int y, CollisionMap collision) {
      return -906535551 * this.targetX == x && this.targetY * 1024531605 == y;
   }

   public static void drainQueue(Cache queue) {
      if(queue == null) {
         queue.clearNodes();
      }

      // Unlink entries until only the sentinel remains
      while(queue.header.prev != queue.header) {
         // Always takes the node just before the header. The loop depends on unlink detaching that
         // node from the list, and an empty list skips the loop.
         queue.header.prev.unlink();
      }

   }

   @Override
   protected boolean isBlockedSouth(int plane, int x, int y, CollisionMap collision) {
      return this.targetX * -906535551 == x && this.targetY * 1024531605 == y;
   }

   @Override
   protected boolean isBlockedWest(int plane, int x, int y, CollisionMap collision) {
      return this.targetX * -906535551 == x && this.targetY * 1024531605 == y;
   }

   SlotMatcher() {
   }
}
