/**
 * Four fixed movement codes wrap the byte values -1, 0, 1 and 2 and return them through the Coded
 * methods readAt and readValue. values and allValues each build a new array ordered NEUTRAL,
 * REVERSE, FORWARD, BOTH, so a caller may change the array without affecting other callers. The
 * class also holds static helpers for copying packet buffers, testing block flags, comparing
 * items, loading an entry and filling an integer array with an arithmetic series.
 */
public class MovementType implements Coded {

   
   public static final MovementType REVERSE = new MovementType((byte) -1);

   
   public static final MovementType NEUTRAL = new MovementType((byte) 0);

   
   public static final MovementType FORWARD = new MovementType((byte) 1);

   
   public static final MovementType BOTH = new MovementType((byte) 2);

   final byte value;

   
   public static final int MAX_DEPTH = 68;

   
    @Override
    public int readAt(int check) {
      try {
         return this.value;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ko.af(" + ')');
      }
   }

   
    MovementType(byte value) {
      this.value = value;
   }

   public static void copyInto(PacketBuffer target, PacketBuffer source) {
      if(target == null) {
         target.writeBuffer(target);
      }
      // Appends bytes of source's buffer starting at offset 0 onto target. The length is
      // source.position multiplied by a constant.
      target.writeBytes(source.buffer, 0, source.position * 1216585693, -327455358);
   }

   public static boolean testFlags(BlockFlags flags, boolean first, boolean second, boolean third) {
      return flags.testMask(flags.maskC * 166691455, first, second, third, 2146915101);
   }

    @Override
    public int readValue() {
      return this.value;
   }

    public static int compareKeys(ItemComparator comparator, Object left, Object right) {
      if(comparator == null) {
         comparator.equals(left);
      }

      // Both objects must be LongLongSorter instances, otherwise the casts throw
      // ClassCastException.
      return comparator.compareItems((LongLongSorter)left, (LongLongSorter)right, -852390989);
   }

   
    public static MovementType[] values() {
      return new MovementType[]{NEUTRAL, REVERSE, FORWARD, BOTH};
   }

   
    public static MovementType[] allValues() {
      return new MovementType[]{NEUTRAL, REVERSE, FORWARD, BOTH};
   }

    public static void loadInto(CachedItem item, PacketBuffer buffer) {
      if(item == null) {
         item.refresh();
      }
      item.entry = buffer.readEntry((byte) -49);
   }

    // Fills array[from..from+count) with start, start+step, start+2*step, ...
    public static void fillArithmetic(TypedArray array, int start, int step, int from, int count, byte check) {
      try {
         // A negative from is raised to 0 before end is worked out, so from -2 with count 3 fills
         // indexes 0 through 2. A negative count, or a from + count that overflows below zero,
         // fills to the end of the array, and an end past the size is cut to the size. For
         // example, from 2, count 3, start 10 and step 5 on a size-4 array writes 10 at index 2
         // and 15 at index 3. Whenever count is non-negative or any element is written, a check
         // other than 3 throws IllegalStateException.
         ArrayUtils.requireValid(array, Constants.INTEGER, true);
         if(from < 0) {
            if(check != 3) {
               throw new IllegalStateException();
            }
            from = 0;
         }

         int end = from + count;
         if(count >= 0) {
            if(check != 3) {
               throw new IllegalStateException();
            }

            if(end >= 0) {
               if(end > array.getSize(1771498025)) {
                  if(check != 3) {
                     throw new IllegalStateException();
                  }
                  end = array.getSize(1771498025);
               }
            } else {
               end = array.getSize(1771498025);
            }
         } else {
            end = array.getSize(1771498025);
         }

         int[] values = array.getIntsAt(1192999187);
         int current = start;

         for(int index = from; index < end; ++index) {
            if(check != 3) {
               throw new IllegalStateException();
            }

            values[index] = current;
            current += step;
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ko.as(" + ')');
      }
   }

}
