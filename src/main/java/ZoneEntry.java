/**
 * A positioned entry of a world map zone: what it is, where it is, its kind and the data it
 * points at. Zones record only position and kind; the other two may be null.
 */
public class ZoneEntry {

    final Object source;
    final Coord position;
    final Object kind;
    final Object data;

    /**
     * Nothing is checked here. Zones pass null source and data, and no field changes after
     * construction.
     */
    ZoneEntry(Object source, Coord position, Object kind, Object data) {
        this.source = source;
        this.position = position;
        this.kind = kind;
        this.data = data;
    }
}
