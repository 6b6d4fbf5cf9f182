/**
 * Codec for TypedArray values: writes go through the array's own encoder, reads through
 * Profile.readValueArray, so the two formats must agree.
 */
final class NodeSerializer implements TypeCodec {
   static final int TYPE_LIMIT = 250;
   static final int TYPE_NONE = 0;

   @Override
   public void write(Object value, PacketBuffer buffer, int flag) {
      try {
         // The cast is inside the try, so a value that is not a TypedArray surfaces as a
         // ClassCastException wrapped by ErrorWrapper.
         this.writeBody((TypedArray)value, buffer, -2049406126);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "vp.af(" + ')');
      }
   }

   @Override
   public Object readWithTag(PacketBuffer buffer, int flag) {
      try {
         // Every read path delegates to Profile.readValueArray; only the trailing int differs
         // between them.
         return Profile.readValueArray(buffer, -888133188);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "vp.aw(" + ')');
      }
   }

   @Override
   public void writeValue(Object value, PacketBuffer buffer) {
      // Encodes the same way as write, but exceptions, including a failed cast, propagate
      // unwrapped.
      this.writeBody((TypedArray)value, buffer, -2049406126);
   }

   @Override
   public void writeDefault(Object value, PacketBuffer buffer) {
      this.writeBody((TypedArray)value, buffer, -2049406126);
   }

   @Override
   public Object read(PacketBuffer buffer) {
      return Profile.readValueArray(buffer, -320642497);
   }

   @Override
   public Object readValue(PacketBuffer buffer) {
      return Profile.readValueArray(buffer, -98623658);
   }

   /**
    * Uses the same encoder as writeBody with its own flag constant and no error wrapping.
    */
   void writeTo(TypedArray array, PacketBuffer buffer) {
      array.encodeWithFlag(buffer, 1555571458);
   }

   void writeBody(TypedArray array, PacketBuffer buffer, int flag) {
      try {
         // The flag parameter is ignored; encodeWithFlag always receives this fixed constant.
         array.encodeWithFlag(buffer, 235844079);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "vp.ao(" + ')');
      }
   }

}
