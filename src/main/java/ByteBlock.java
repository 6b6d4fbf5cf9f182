/**
 * A block of bytes whose size PageFile.sizeOf measures.
 */
public class ByteBlock {
   /**
    * This class has no code that sets or checks the array.
    */
   byte[] buffer;
}
