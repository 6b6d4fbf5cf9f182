/**
 * A change to one object slot of a tile that the server sent: the object to put there (-1 to
 * remove it), its shape and rotation, and the animation to play. Readers multiply objectId by
 * -1768533279 and animationId by the inverse of 2107006221.
 */
public class LocationEntry {
    Actor scene;
    int plane;
    int x;
    int y;
    int layer;
    int objectId;
    int shape;
    int rotation;
    int mask;
    String[] options;
    int delay;
    int endCycle;
    int animationId;

    LocationEntry() {
    }
}
