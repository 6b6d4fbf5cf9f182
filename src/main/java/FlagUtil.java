/**
 * Static helpers: setFlags writes a new flags value into the buffer in the same scaled form its
 * reads use, and marks the buffer dirty only when the value changes; getCount reads a byte
 * buffer's anchor index.
 */
public class FlagUtil extends ClientHolder {

   public static final int FLAG_A = 42;
   public static final int FLAG_B = 50;
   static final int MAX_FLAGS = 1013;

   public static void setFlags(ByteArrayUtil buffer, int flags) {
      if(flags != -197294049 * buffer.flags) {
         buffer.flags = flags * 397407199;
         buffer.markDirty(-1130342171);
      }

   }

   public static int getCount(ByteBuffer byteBuffer) {
      return byteBuffer.anchorIndex * 1938071929;
   }

   FlagUtil() throws Throwable {
      throw new Error();
   }
}
