/**
 * Holds eight paired slots, an int and a short at the same index, filled from an ObjectDef's
 * tables or written one index at a time. set, setEntry and setEntryAlt write both arrays at one
 * index. setArrays and assign swap in caller-supplied arrays. The getters return the field arrays
 * themselves, so writes through a returned array change the table.
 */
public class IntShortTable {
   int[] intValues = new int[8];
   short[] shortValues = new short[8];

   public static void setArrays(IntShortTable table, int[] ints, short[] shorts) {
      if(table == null) {
         table.shortArrayCopy();
      }

      table.intValues = ints;
      table.shortValues = shorts;
   }

   public void assign(int[] values,short[] shorts, byte dummy) {
      try {
         this.intValues = values;
         this.shortValues = shorts;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "wt.ac(" + ')');
      }
   }

   public  int[] getIntValues(int dummy) {
      try {
         return this.intValues;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "wt.af(" + ')');
      }
   }

   public  short[] getShortValues(int dummy) {
      try {
         return this.shortValues;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "wt.aw(" + ')');
      }
   }

   /**
    * index must lie within both arrays, or the store throws and is rethrown wrapped; the int is
    * written first, so a shorter short array leaves the int slot already changed.
    */
   public void set(int index, int value, short shortValue, int dummy) {
      try {
         this.intValues[index] = value;
         this.shortValues[index] = shortValue;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "wt.at(" + ')');
      }
   }

   public  int[] intArray() {
      return this.intValues;
   }

   public  int[] intArrayAlt() {
      return this.intValues;
   }

   public  short[] shortArray() {
      return this.shortValues;
   }

   public  int[] intArrayCopy() {
      return this.intValues;
   }

   public  static int computeHash(Holder holder) {
      return  -551024363 * holder.soundEffectVolume;
   }

   /**
    * With 3 entries in def's int table, slots 0 to 2 are copied from the int and short tables and
    * slots 3 to 7 get -1; more than 8 entries makes arraycopy throw, since both arrays have length
    * 8.
    */
   public IntShortTable(ObjectDef def) {
      int count = 0;
      if(ObjectDef.hasTable(def, 241985674)) {
         count = ObjectDef.getIntTable(def,-2050596886).length;
         System.arraycopy(ObjectDef.getIntTable(def,1709717371), 0, this.intValues, 0, count);
         System.arraycopy(def.getShortTable(( byte)0), 0, this.shortValues, 0, count);
      }

      // unused slots are marked with -1
      for(int i = count; i < 8; ++i) {
         this.intValues[i] = -1;
         this.shortValues[i] = -1;
      }

   }

   public int[] intArrayView() {
      return this.intValues;
   }

   public  void setEntry(int index, int value, short shortValue) {
      this.intValues[index] = value;
      this.shortValues[index] = shortValue;
   }

   public short[] shortArrayView() {
      return this.shortValues;
   }

   public  short[] shortArrayCopy() {
      return this.shortValues;
   }

   public void setEntryAlt(int index, int value, short shortValue) {
      this.intValues[index] = value;
      this.shortValues[index] = shortValue;
   }
}
