/**
 * Holds an array of FloatMatrix entries decoded from a PacketBuffer, where any entry may name
 * another entry as its parent by index. The constructor reads a base value, decodes entryCount
 * matrices that all share it, and then resolves the parent links. Every send method walks the
 * entries in array order and passes each one to Scheduler.renderFrame together with its position
 * and the scheduler's current tick. An optional boolean filter keeps only the entries whose flag
 * equals the given argument. The accessors return the array itself or a single entry, giving null
 * past the end.
 */
public class EntryList {

   public static final int LEVEL_COUNT = 9;

   public static final int TABLE_SIZE = 256;

   static final boolean DEBUG = false;

   static int sharedCounter = 0;

   /**
    * Stored already multiplied by a constant; the constructor multiplies it again before passing
    * it to each FloatMatrix.
    */
   int baseIndex;

   /**
    * Array positions double as the indexes used by filter arrays and by link indexes.
    */
   FloatMatrix[] entries;

   /**
    * Entry i is sent when the filter is null or filter[i] equals match. For example, a filter of
    * {true,false,true} with match true sends entries 0 and 2 with those indexes. A non-null filter
    * shorter than the array throws ArrayIndexOutOfBoundsException.
    */
   void sendFiltered(Scheduler scheduler, int level, boolean[] filter,
         boolean match) {
      int position = scheduler.getTick(2011880333);
      int index = 0;
      FloatMatrix[] arr = getEntries((byte) 100);

      for (int i = 0; i < arr.length; ++i) {
         FloatMatrix s = arr[i];
         if (null == filter || match == filter[index]) {
            Scheduler.renderFrame(scheduler, level, s, index, position, -1827910137);
         }

         ++index;
      }

   }

   /**
    * A decoded linkIndex below 0 means the entry has no parent; any other value makes
    * entries[thatIndex] the parent. For example, link 0 on entry 2 makes entry 0 its parent. A
    * check of 63 throws on the first entry, and an empty array never tests the check.
    */
   void linkEntries(byte check) {
      try {
         FloatMatrix[] entries = this.entries;

         for (int i = 0; i < entries.length; ++i) {
            if (check == 63) {
               throw new IllegalStateException();
            }

            FloatMatrix e = entries[i];
            if (e.linkIndex * 2098147621 >= 0) {
               if (check == 63) {
                  return;
               }

               e.parent = this.entries[2098147621 * e.linkIndex];
            }
         }
      }
      catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e,
               new StringBuilder().append("ig.af(").append(')').toString());
      }
   }

   public int size(int check) {
      try {
         return this.entries.length;
      }
      catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e,
               new StringBuilder().append("ig.aw(").append(')').toString());
      }
   }

   /**
    * Behaves like getEntrySafe. An index at or past the size returns null when i exceeds the
    * constant, and otherwise throws IllegalStateException, which the catch then wraps.
    */
   public static FloatMatrix elementAt(EntryList elist, int index, int i) {
      if (elist == null)
         return elist.getEntrySafe(index, index);

      try {
         if (index >= elist.size(2080336986)) {
            if (i > -1530815025) {
               return null;
            }

            throw new IllegalStateException();
         } else {
            return elist.entries[index];
         }
      }
      catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e,
               new StringBuilder().append("ig.at(").append(')').toString());
      }
   }

   void sendMatching(Scheduler scheduler, int level, boolean[] filter,
         boolean match) {
      int position = scheduler.getTick(2011880333);
      int index = 0;
      FloatMatrix[] arr = getEntries((byte) -32);

      for (int i = 0; i < arr.length; ++i) {
         FloatMatrix s = arr[i];
         if (null == filter || match == filter[index]) {
            Scheduler.renderFrame(scheduler, level, s, index, position, -1827910137);
         }

         ++index;
      }

   }

   public int count() {
      return this.size(2012758528);
   }

   /**
    * A negative index still reaches the array and throws ArrayIndexOutOfBoundsException; only
    * indexes past the end give null.
    */
   FloatMatrix entryAt(int index) {
      if (index >= this.size(1553119860)) {
         return null;
      } else {
         return this.entries[index];
      }
   }

   FloatMatrix elementAtChecked(int index) {
      if (index >= this.size(1987477293)) {
         return null;
      } else {
         return this.entries[index];
      }
   }

   /**
    * Resolves the same parent links as linkEntries, but without the check argument or the
    * exception wrapping.
    */
   void linkAll() {
      FloatMatrix[] l = this.entries;

      for (int i = 0; i < l.length; ++i) {
         FloatMatrix s = l[i];
         if (s.linkIndex * 2098147621 >= 0) {
            s.parent = this.entries[2098147621 * s.linkIndex];
         }
      }

   }

   /**
    * Sends every entry with no filter through sendFilteredAll, using a check byte that passes its
    * negative-value test.
    */
   public static void sendAll(EntryList list, Scheduler scheduler, int level,
         int check) {
      if (list == null)
         list.sendAllRaw(scheduler, level, level);

      try {
         list.sendFilteredAll(scheduler, level, null, false, (byte) -114);
      }
      catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e,
               new StringBuilder().append("ig.ap(").append(')').toString());
      }
   }

   FloatMatrix itemAt(int index) {
      if (index >= this.size(1463015360)) {
         return null;
      } else {
         return this.entries[index];
      }
   }

   FloatMatrix[] getEntries(byte check) {
      try {
         return this.entries;
      }
      catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e,
               new StringBuilder().append("ig.ac(").append(')').toString());
      }
   }

   FloatMatrix[] entryArray() {
      return this.entries;
   }

   FloatMatrix[] entryArrayAlt() {
      return this.entries;
   }

   void sendAllEntries(Scheduler scheduler, int level) {
      this.sendFilteredAll(scheduler, level, null, false, (byte) -46);
   }

   /**
    * The check byte must be negative, or the first entry throws IllegalStateException. An empty
    * array skips that test entirely. With a filter, entry i is sent only when filter[i] equals
    * negate, so true selects the flagged entries.
    */
   void sendFilteredAll(Scheduler scheduler, int level, boolean[] filter,
         boolean negate, byte check) {
      try {
         int position = scheduler.getTick(2011880333);
         int index = 0;
         FloatMatrix[] arr = getEntries((byte) -49);

         for (int i = 0; i < arr.length; ++i) {
            if (check >= 0) {
               throw new IllegalStateException();
            }

            FloatMatrix entry = arr[i];
            if (null != filter) {
               if (check >= 0) {
                  throw new IllegalStateException();
               }

               if (negate == filter[index]) {
                  if (check >= 0) {
                     throw new IllegalStateException();
                  }

                  Scheduler.renderFrame(scheduler, level, entry, index, position, -1827910137);
               }
            } else {
               Scheduler.renderFrame(scheduler, level, entry, index, position, -1827910137);
            }

            ++index;
         }

      }
      catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e,
               new StringBuilder().append("ig.aq(").append(')').toString());
      }
   }

   /**
    * The root argument is passed to renderFrame as its level. The filter rule matches
    * sendFiltered.
    */
   public static void sendFromRoot(EntryList eList, Scheduler scheduler, int root, boolean[] filter,
         boolean match) {
      if (eList == null) {
         eList.entryAt(root);
      }

      int position = scheduler.getTick(2011880333);
      int index = 0;
      FloatMatrix[] arr = eList.getEntries((byte) -117);

      for (int i = 0; i < arr.length; ++i) {
         FloatMatrix entry = arr[i];
         if (null == filter || match == filter[index]) {
            Scheduler.renderFrame(scheduler, root, entry, index, position, -1827910137);
         }

         ++index;
      }

   }

   /**
    * The loop is the same as in sendFromRoot; root again serves as the level passed to
    * renderFrame.
    */
   public static void sendFromRootAt(EntryList list, Scheduler scheduler, int root,
         boolean[] filter, boolean match) {
      if (list == null) {
         list.size(root);
      }

      int position = scheduler.getTick(2011880333);
      int index = 0;
      FloatMatrix[] arr = list.getEntries((byte) 108);

      for (int i = 0; i < arr.length; ++i) {
         FloatMatrix entry = arr[i];
         if (null == filter || match == filter[index]) {
            Scheduler.renderFrame(scheduler, root, entry, index, position, -1827910137);
         }

         ++index;
      }

   }

   /**
    * The base value is read before the entries, and every matrix then reads its own bytes from the
    * same buffer in array order. Links are resolved only after all entries exist, so an entry may
    * point to a later one. The check value 68 avoids linkEntries' throwing branch.
    */
   EntryList(PacketBuffer buffer, int entryCount) {
      this.entries = new FloatMatrix[entryCount];
      this.baseIndex = buffer.readCount((byte) -43) * -899547729;

      for (int i = 0; i < this.entries.length; ++i) {
         FloatMatrix matrix = new FloatMatrix(-1399490225 * this.baseIndex,
               buffer, false);
         this.entries[i] = matrix;
      }

      this.linkEntries((byte) 68);
   }

   void sendSelected(Scheduler scheduler, int level, boolean[] filter,
         boolean match) {
      int position = scheduler.getTick(2011880333);
      int index = 0;
      FloatMatrix[] arr = this.getEntries((byte) -9);

      for (int i = 0; i < arr.length; ++i) {
         FloatMatrix entry = arr[i];
         if (null == filter || match == filter[index]) {
            Scheduler.renderFrame(scheduler, level, entry, index, position, -1827910137);
         }

         ++index;
      }

   }

   public static void resolveLinksStatic(EntryList list) {
      if (list == null)
         list.count();

      FloatMatrix[] arr = list.entries;

      for (int i = 0; i < arr.length; ++i) {
         FloatMatrix entry = arr[i];
         if (entry.linkIndex * 2098147621 >= 0) {
            entry.parent = list.entries[2098147621 * entry.linkIndex];
         }
      }

   }

   /**
    * Tests bit 20 of flags: 0x100000 gives true and 0xFFFFF gives false. When the bit is set and
    * check equals the constant, it throws instead of returning.
    */
   public static boolean hasFlagBit20(int flags, int check) {
      try {
         boolean result;
         if (0 != (flags >> 20 & 1)) {
            if (check == -2124099768) {
               throw new IllegalStateException();
            }

            result = true;
         } else {
            result = false;
         }

         return result;
      }
      catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e,
               new StringBuilder().append("ig.at(").append(')').toString());
      }
   }

   /**
    * A negative index throws ArrayIndexOutOfBoundsException, which is then wrapped like the
    * IllegalStateException thrown for an out-of-range index.
    */
   FloatMatrix getEntrySafe(int index, int i) {
      try {
         if (index >= size(2080336986)) {
            if (i > -1530815025) {
               return null;
            }
            throw new IllegalStateException();
         } else {
            return entries[index];
         }
      }
      catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e,
               new StringBuilder().append("ig.at(").append(')').toString());
      }
   }

   /**
    * The check parameter is not read; the call always sends every entry unfiltered.
    */
   void sendAllRaw(Scheduler scheduler, int level, int check) {
      try {
         this.sendFilteredAll(scheduler, level, null, false, (byte) -114);
      }
      catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e,
               new StringBuilder().append("ig.ap(").append(')').toString());
      }
   }
}
