/*
 * Orders LongLongSorter entries by their key, read through a multiplier: equal keys compare as 0,
 * otherwise the smaller key goes first. When capacity is set, an entry whose key equals
 * client.currentWorld, also read through its multiplier, goes ahead of the other entry. compare
 * and compareItemObjects cast both objects and delegate to compareItems. compareRaw and the static
 * compareWith repeat the same ordering inline without its guard checks. execute is a separate
 * script-opcode handler for 3500–3502 that takes an id and answers 1 or 0 from client.idRegistry.
 */
import java.util.Comparator;

public class ItemComparator implements Comparator {
   /**
    * When true, an entry whose key matches client.currentWorld sorts ahead of any entry with a
    * different key.
    */
   boolean capacity;
   static Canvas[] canvases;
   public static final int COMPARE_LIMIT = 15;
   static final int COMPARE_SIZE = 16;

   /**
    * Checks run in a fixed order: equal keys give 0 first, then the capacity rule, then plain key
    * order, so distinct keys never compare as 0. Example with capacity false: keys 5 and 9 give
    * -1, and swapped they give 1. Every guard throws unless depth is the value that compare
    * passes.
    */
   int compareItems(LongLongSorter first, LongLongSorter second, int depth) {
      try {
         if(second.key * -1355047097 == first.key * -1355047097) {
            return 0;
         }
         // The client's priority key always sorts ahead of every other entry
         if(this.capacity) {
            if(depth != -852390989) {
               throw new IllegalStateException();
            }
            // first is tested before second, and both can't match here, since equal keys already
            // returned 0.
            if(client.currentWorld * -98902411 == first.key * -1355047097) {
               if(-852390989 != depth) {
                  throw new IllegalStateException();
               } else {
                  return -1;
               }
            } else if(-98902411 * client.currentWorld == second.key * -1355047097) {
               if(depth != -852390989) {
                  throw new IllegalStateException();
               } else {
                  return 1;
               }
            }
         }
         if(first.key * -1355047097 < second.key * -1355047097) {
            if(depth != -852390989) {
               throw new IllegalStateException();
            }
            return -1;
         } else {
            return 1;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "bh.af(" + ')');
      }
   }

   ItemComparator() {
   }

   public static int compareWith(ItemComparator comparator, LongLongSorter first, LongLongSorter second) {
      // Same ordering as compareRaw, using the given comparator's capacity, with no guards and no
      // error wrapping.
      return null == comparator?comparator.compareRaw(first, first):(second.key * -1355047097 == first.key * -1355047097?0:(comparator.capacity?(client.currentWorld * -98902411 == first.key * -1355047097?-1:(-98902411 * client.currentWorld == second.key * -1355047097?1:(first.key * -1355047097 < second.key * -1355047097?-1:1))):(first.key * -1355047097 < second.key * -1355047097?-1:1)));
   }

   public int compare(Object first, Object second) {
      try {
         // A non-LongLongSorter argument throws ClassCastException, which the handler below wraps
         // like any other failure.
         return this.compareItems((LongLongSorter)first, (LongLongSorter)second, -852390989);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "bh.compare(" + ')');
      }
   }

   public boolean equals(Object other) {
      try {
         return super.equals(other);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "bh.equals(" + ')');
      }
   }

   int compareRaw(LongLongSorter first, LongLongSorter second) {
      return second.key * -1355047097 == first.key * -1355047097?0:(this.capacity?(client.currentWorld * -98902411 == first.key * -1355047097?-1:(-98902411 * client.currentWorld == second.key * -1355047097?1:(first.key * -1355047097 < second.key * -1355047097?-1:1))):(first.key * -1355047097 < second.key * -1355047097?-1:1));
   }

   public boolean identityEquals(Object other) {
      return super.equals(other);
   }

   public int compareItemObjects(Object first, Object second) {
      return this.compareItems((LongLongSorter)first, (LongLongSorter)second, -852390989);
   }

   /**
    * Returns 1 when the opcode is handled and 2 for anything outside 3500–3502. Each handled case
    * reads an id from the int stack and writes 1 or 0 back. The size is lowered and raised by the
    * same step, so it ends unchanged.
    */
   static int execute(int opcode, ScriptDefinition script, boolean flag, byte check) {
      try {
         if(opcode == 3500) {
            int value = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
            ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = RegistryUtil.contains(client.idRegistry, value, 1515944500)?1:0;
            return 1;
         } else if(opcode == 3501) {
            int value = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
            ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = client.idRegistry.hasId(value, 661727347)?1:0;
            return 1;
         } else if(opcode == 3502) {
            int value = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
            int[] stack = ScriptStack.intStack;
            int index = (ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1;
            int result;
            if(client.idRegistry.isFlagged(value, -2089530482)) {
               if(check == -1) {
                  throw new IllegalStateException();
               }
               result = 1;
            } else {
               result = 0;
            }
            stack[index] = result;
            return 1;
         } else {
            return 2;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "bh.by(" + ')');
      }
   }
}
