/**
 * Orders ChatPlayerEntry entries by world, ascending or descending depending on the flag. Entries
 * on the same world are passed on to compareSafely in the chain.
 */
public class PlayerWorldComparator extends ComparatorChain {
   static final int defaultWeight = 90;
   /**
    * When true, the entry with the smaller encoded world sorts first; when false the order is
    * reversed. It is fixed at construction.
    */
   final boolean ascending;
   public static final int defaultSortKey = 14;

   @Override
   public int compare(Object left, Object right) {
      try {
         ChatPlayerEntry first = (ChatPlayerEntry)left;
         ChatPlayerEntry second = (ChatPlayerEntry)right;
         // The guard 2115721439 is above 2054846976, so the IllegalStateException checks in
         // compareEntries never fire from this call.
         return compareEntries(this, first, second, 2115721439);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "em.compare(" + ')');
      }
   }

   int compareKeys(ChatPlayerEntry first, ChatPlayerEntry second) {
      // The worlds are compared as their products with 584845755. For products 5 and 9, ascending
      // returns 5 - 9 = -4 so first sorts before second, and descending returns 4.
      return first.world * 584845755 != 584845755 * second.world?(this.ascending?584845755 * first.world - 584845755 * second.world:584845755 * second.world - first.world * 584845755):this.compareSafely(first, second, -1309674587);
   }

   public PlayerWorldComparator(boolean ascending) {
      this.ascending = ascending;
   }

   /**
    * Same as compare, but unchecked exceptions propagate unwrapped. Its guard 2113263975 is also
    * above the 2054846976 threshold.
    */
   public int compareObjects(Object left, Object right) {
      ChatPlayerEntry first = (ChatPlayerEntry)left;
      ChatPlayerEntry second = (ChatPlayerEntry)right;
      return compareEntries(this, first, second, 2113263975);
   }

   int compareKeysOrdered(ChatPlayerEntry first, ChatPlayerEntry second) {
      return first.world * 584845755 != 584845755 * second.world?(this.ascending?584845755 * first.world - 584845755 * second.world:584845755 * second.world - first.world * 584845755):this.compareSafely(first, second, -1309674587);
   }

   /**
    * Tests and subtracts the worlds with the multipliers written on this line, and falls back to
    * compareSafely when the two tested products are equal.
    */
   int compareAltKeys(ChatPlayerEntry first, ChatPlayerEntry second) {
      return first.world * 584845755 != -1609668091 * second.world?(this.ascending?-1060804090 * first.world - 584845755 * second.world:584845755 * second.world - first.world * 584845755):this.compareSafely(first, second, -1309674587);
   }

   /**
    * Shared comparison used by compare and compareObjects. A guard at or below 2054846976 makes it
    * throw whenever the worlds differ; when the worlds are equal the guard is never checked.
    */
   public static int compareEntries(PlayerWorldComparator comparator, ChatPlayerEntry first, ChatPlayerEntry second, int guard) {
      if(comparator == null) {
         comparator.compareKeysWithFlag(first, first, guard);
      }

      try {
         if(first.world * 584845755 != 584845755 * second.world) {
            if(guard <= 2054846976) {
               throw new IllegalStateException();
            }

            int result;
            if(comparator.ascending) {
               if(guard <= 2054846976) {
                  throw new IllegalStateException();
               }

               result = 584845755 * first.world - 584845755 * second.world;
            } else {
               result = 584845755 * second.world - first.world * 584845755;
            }

            return result;
         } else {
            return comparator.compareSafely(first, second, -1309674587);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "em.af(" + ')');
      }
   }

   /**
    * Same shape as compareAltKeys, but with its own set of multipliers for the test and for each
    * subtraction.
    */
   int compareReversedKeys(ChatPlayerEntry first, ChatPlayerEntry second) {
      return first.world * 584845755 != 1915508288 * second.world?(this.ascending?407904930 * first.world - 584845755 * second.world:-168050055 * second.world - first.world * 584845755):this.compareSafely(first, second, -1309674587);
   }

   /**
    * When the worlds differ, ascending order subtracts the flags fields and descending order
    * subtracts the worlds. Equal worlds go to compareSafely.
    */
   int compareKeysWithFlag(ChatPlayerEntry first, ChatPlayerEntry second, int guard) {
      try {
         if(first.world * 584845755 != 584845755 * second.world) {
            if(guard <= 2054846976) {
               throw new IllegalStateException();
            }

            int result;
            if(this.ascending) {
               if(guard <= 2054846976) {
                  throw new IllegalStateException();
               }

               result = 584845755 * first.flags - 584845755 * second.flags;
            } else {
               result = 584845755 * second.world - first.world * 584845755;
            }

            return result;
         } else {
            return this.compareSafely(first, second, -1309674587);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "em.af(" + ')');
      }
   }
}
