/**
 * Location shapes, as numbered in the map data. Each id is stored multiplied: read it as id *
 * -93451035. The decorations run from decorStraight (4) to decorDiagonalBoth (8). floorDecoration
 * is the plain centrepiece shape (10) and floorVariant its diagonal form (11), which is animated
 * as the plain shape.
 */
public class ObjectKind {

    static final ObjectKind wallCorner = new ObjectKind(2);
    static final ObjectKind decorStraight = new ObjectKind(4);
    static final ObjectKind decorOffset = new ObjectKind(5);
    static final ObjectKind decorDiagonalOut = new ObjectKind(6);
    static final ObjectKind decorDiagonalIn = new ObjectKind(7);
    static final ObjectKind decorDiagonalBoth = new ObjectKind(8);
    static final ObjectKind floorDecoration = new ObjectKind(10);
    static final ObjectKind floorVariant = new ObjectKind(11);

    final int id;

    ObjectKind(int id) {
        // Stored multiplied so that id * -93451035 gives the id back. A kind made any other way
        // would not read back correctly.
        this.id = id * -791359251;
    }
}
