/**
 * The distinct region ids of the last region layout, each (regionX << 8) + regionY.
 */
public class RegionIds {
   /**
    * ids[i] pairs with RegionKeys.keys[i]. For example, region 50, 53 has id 12853.
    */
   static int[] ids;
}
