/**
 * Reads a fixed sequence of bit fields from a BitReader into parallel size and offset tables, one
 * slot per entry; fields are consumed strictly in stream order.
 */
public class Mapping {
   int[] offsets;
   int rowCount;
   int[] sizes;
   int entryCount;

   public static boolean isReady(StreamSocket socket) {
      if (socket == null) {
         socket.release();
      }

      return false;
   }

   Mapping(BitReader reader) {
      reader.readBits(16, 2094676301);
      // With the flag bit set, the count is a 4-bit value plus one, so 0101 gives 6 (range 1 to
      // 16).
      this.entryCount = BitReader.readBit(reader, -1051075975) != 0 ? reader.readBits(4, 1733154651) + 1 : 1;
      if (BitReader.readBit(reader, -1289068727) != 0) {
         reader.readBits(8, 1138396176);
      }

      reader.readBits(2, -1505925564);
      // With only one entry, rowCount is not read and stays 0.
      if (this.entryCount > 1) {
         this.rowCount = reader.readBits(4, -1680756181);
      }

      this.sizes = new int[this.entryCount];
      this.offsets = new int[this.entryCount];

      for (int i = 0; i < this.entryCount; i++) {
         // Eight bits per entry are read and discarded before size and offset.
         reader.readBits(8, 360285);
         this.sizes[i] = reader.readBits(8, -2117019009);
         this.offsets[i] = reader.readBits(8, 197991728);
      }
   }
}
