/**
 * Per region of RegionIds.ids, the loaded bytes of its landscape locations group; null until
 * loaded.
 */
public class LandscapeData {
   /**
    * Indexed like RegionIds.ids. An entry is null when the archive lacks the group or the load was
    * cancelled.
    */
   static byte[][] data;
}
