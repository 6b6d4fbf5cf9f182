/**
 * A struct: a definition that is nothing but a table of params, int or string values keyed by
 * param id. Structs are read from file group 34 of the config archive and kept in cache by id.
 */
public class StructDefinition extends DefinitionBase {

   static LruCache cache = new LruCache(64);

   /**
    * The config archive the structs are read from.
    */
   static Archive archive;

   /**
    * The struct's id, or -1 until the loader has assigned it.
    */
   int id = -1;

   /**
    * The params, ValueNode objects keyed by param id; null when the struct has none.
    */
   NodeTable slots;

   StructDefinition() {
   }

   /**
    * Reads opcodes until opcode 0. Opcode 249 holds the params: a count, then per param a flag
    * byte (1 for a string value), the param id as a signed medium, and the value, a string or an
    * int. Any other opcode is not part of a struct and fails the decode.
    */
   static void decodeInto(StructDefinition definition, PacketBuffer buffer, byte guard) {
      for(int opcode = buffer.readUnsignedByte((byte)0); opcode != 0; opcode = buffer.readUnsignedByte((byte)0)) {
         if(opcode != 249) {
            // Only opcode 249 is valid; anything else stops the decode with an exception.
            throw new IllegalStateException("struct opcode " + opcode);
         }
         int count = buffer.readUnsignedByte((byte)0);
         // Sized from the first count only; a later 249 adds to the same table.
         if(definition.slots == null) {
            definition.slots = new NodeTable(OffsetRecord.nextPowerOfTwo(count, (byte)4));
         }
         for(int index = 0; index < count; ++index) {
            boolean isString = buffer.readUnsignedByte((byte)0) == 1;
            // A signed medium, so keys may be negative.
            int key = buffer.readMedium(0);
            Object value = isString ? (Object)buffer.readString((byte)0) : (Object)Integer.valueOf(buffer.readIntBE());
            definition.slots.putNode(new ValueNode(value), (long)key);
         }
      }
   }

   /**
    * Finishes a decoded struct. A struct has nothing to derive from its params, so this only
    * makes sure that a struct without params answers lookups with an empty table.
    */
   void initialize(int guard) {
      if(this.slots == null) {
         // An empty table lets lookups run without a null check.
         this.slots = new NodeTable(1);
      }
   }

   int getId() {
      return this.id;
   }

   /**
    * The point depth units in front of the camera at (x, y, z), along the camera's yaw, as seen
    * through the centre of the view; the hint direction is taken from it. mask, cameraX, centerX
    * and centerY only describe the view the point is taken through and do not move the point.
    */
   static Vector3 createSprite(int mask, int cameraX, int x, int y, int z, int centerX, int centerY, int depth, int guard) {
      // Masked to 0..2047, one full turn of the 2048-entry tables.
      int yaw = client.cameraAngle * -2012695269 & 2047;
      // The tables are 16-bit fixed point, so the shift scales back; a sine of 65536 with depth
      // 100 gives 100.
      int forwardX = ColorTable.sinTableFixed[yaw] * depth >> 16;
      int forwardZ = ColorTable.cosTableFixed[yaw] * depth >> 16;
      // y is unchanged: the point moves only in the horizontal plane.
      return Vector3.obtain((float)(x + forwardX), (float)y, (float)(z + forwardZ));
   }
}
