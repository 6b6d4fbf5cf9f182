/**
 * A wall on a tile: one model, or two for a corner, each turned by its own orientation mask. The
 * scene code stores every field multiplied; readers use x * -1222861919, y * -658078459, z *
 * 1390673375, tag * 9027675054958033925L, primaryOrientation * 900647447 and
 * secondaryOrientation * -1447138463.
 */
public class Sprite {

    int x;
    int y;
    int z;
    long tag;
    int primaryOrientation;
    int secondaryOrientation;
    SceneRenderable primary;
    /**
     * Null unless the wall is a corner with a second model.
     */
    SceneRenderable secondary;
}
