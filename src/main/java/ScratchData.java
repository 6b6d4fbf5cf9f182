/**
 * Per region of RegionIds.ids, the group id of its "l" (landscape locations) group in the maps
 * archive.
 */
public class ScratchData {
   /**
    * Indexed like RegionIds.ids, so both arrays must keep the same region order.
    */
   static int[] scratchSizes;
}
