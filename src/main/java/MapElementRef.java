/**
 * The map element that a map-element script runs for (ModelLoader.lookupCached gives its
 * definition): its id, stored multiplied, read as id * 1321013979.
 */
public class MapElementRef {

    /**
     * Stored multiplied; apply the factor above before any lookup.
     */
    int id;
}
