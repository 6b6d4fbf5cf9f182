/**
 * Per region of RegionIds.ids, the loaded bytes of its map terrain group; null until loaded.
 */
public class ByteData {
   /**
    * Entry i belongs to region RegionIds.ids[i]; test for null before use.
    */
   static byte[][] bytes;
}
