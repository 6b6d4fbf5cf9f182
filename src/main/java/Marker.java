/**
 * The format bytes that open the two kinds of world map data section: dataFormat starts the
 * region data read by MapRegion, INSTANCE the square data read by MapSquare. Each id is stored
 * multiplied: read it as id * -1922429309. The two flags are world settings read elsewhere:
 * flagValue is switched by a client script and membersWorld is set while the world is a members
 * world.
 */
public class Marker {

    static final Marker dataFormat = new Marker(0);
    static final Marker INSTANCE = new Marker(1);

    static boolean flagValue;
    static boolean membersWorld;

    final int id;

    Marker(int id) {
        // The factor here and the read factor in the class comment must change together.
        this.id = id * -671272917;
    }
}
