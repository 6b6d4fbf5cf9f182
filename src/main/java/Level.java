/**
 * Defines six fixed levels, each pairing a code, rank and weight kept in scaled form and
 * multiplied back on every read. readAt and readValue return the rank, while weightOf, getWeight
 * and weightAt return the weight. values and its aliases build a fresh array ordered ZERO to FIVE
 * on each call. configure and extractTable are static helpers that set ObjectDef's two archives
 * and return a table's array.
 */
public class Level implements Coded {
   static final Level ONE = new Level(1, 1, (String)null, 9);
   static final Level TWO = new Level(2, 2, (String)null, 3);
   static final Level THREE = new Level(3, 3, (String)null, 6);
   static final Level FOUR = new Level(4, 4, (String)null, 1);
   final int code;
   final int rank;
   final int weight;
   public static final int LIMIT = 85;
   static Canvas pool;
   static final Level FIVE;
   static final Level ZERO;

   static {
      // FIVE and ZERO are built after ONE to FOUR; values reads them only when called, by which
      // point class setup is complete.
      FIVE = new Level(5, 5, (String)null, 3);
      ZERO = new Level(0, 0, (String)null, 0);
   }

   // Values are stored scaled by multipliers and decoded again on read.
   Level(int code_, int rank_, String _unused, int weight_) {
      this.code = code_ * -544170127;
      this.rank = rank_ * -1323725495;
      this.weight = weight_ * 2137956995;
   }

   @Override
   public int readAt(int guard) {
      try {
         return -207817479 * this.rank;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "fe.af(" + ')');
      }
   }

   public static int weightOf(Level level, int guard) {
      if(level == null) {
         level.weightAt(guard);
      }

      try {
         return 1276918827 * level.weight;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "fe.ac(" + ')');
      }
   }

   @Override
   public int readValue() {
      return -207817479 * this.rank;
   }

   static Level[] values() {
      return new Level[]{ZERO, ONE, TWO, THREE, FOUR, FIVE};
   }

   static Level[] valuesArray() { return values(); }
   static Level[] constants() { return values(); }
   static Level[] allConstants() { return values(); }

   int getWeight() {
      return 1276918827 * this.weight;
   }

   int weightValue() { return getWeight(); }

   /**
    * Order matters: the first archive becomes the definition archive and the second the model
    * archive.
    */
   public static void configure(Archive first, Archive second, int guard) {
      try {
         ObjectDef.definitionArchive = first;
         ObjectDef.modelArchive = second;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "fe.af(" + ')');
      }
   }

   /**
    * Returns the array itself, so changes the caller makes are seen through data.
    */
   public static int[][] extractTable(TableData data) {
      return data.table;
   }

   int weightAt(int guard) {
      try {
         return 1276918827 * this.weight;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "fe.ac(" + ')');
      }
   }
}
