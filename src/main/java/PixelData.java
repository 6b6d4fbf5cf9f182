/**
 * Per region of RegionIds.ids, the group id of its "m" (map terrain) group in the maps archive.
 */
public class PixelData {
   /**
    * Java starts static arrays as null, so this is null until it is assigned.
    */
   static int[] pixelBuffer;
}
