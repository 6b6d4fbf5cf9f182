/**
 * Reads values from a buffer and keeps a running total per slot, beside the entries read so far.
 */
public class ChunkSource {

   /**
    * The buffer values are read from.
    */
   PacketBuffer reader;

   /**
    * Running total per slot.
    */
   int[] totals;

   /**
    * Its length is what count() reports, whether or not the slots are filled.
    */
   Object[] entries;

   /**
    * Where reading has got to.
    */
   Counter counter = new Counter();

   /**
    * A read position. stackTop is kept scaled like a buffer offset: readers multiply it by
    * 1216585693.
    */
   static class Counter {

      int stackTop;
   }

   ChunkSource(PacketBuffer reader, int slots, int capacity) {
      this.reader = reader;
      // Every total starts at 0; countAt with a slot outside 0 to slots - 1 throws.
      this.totals = new int[slots];
      this.entries = new Object[capacity];
   }

   /**
    * The number of entries the source has room for.
    */
   int count() {
      return this.entries.length;
   }

   /**
    * The running total of one slot.
    */
   int countAt(int slot) {
      return this.totals[slot];
   }
}
