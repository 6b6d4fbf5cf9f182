/**
 * The four key ints of every region named in the last region layout, in the order of RegionIds.ids.
 */
public class RegionKeys {
   /**
    * keys[i] belongs to RegionIds.ids[i], so both arrays must be replaced together.
    */
   static int[][] keys;
}
