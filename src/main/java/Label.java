/**
 * The items lying on one tile, as the scene draws them: up to three item models stacked at the
 * tile, raised by height. Coordinates and the tag are stored multiplied: x * -1662479507, y *
 * 671669857, z * 1742420161, height * 968535228 and tag * 907455366364395703L.
 */
public class Label {

    /**
     * Multiply each field by its factor from the class comment before use.
     */
    int x;
    int y;
    int z;
    int height;
    long tag;
    SceneRenderable first;
    SceneRenderable second;
    SceneRenderable third;

    /**
     * Checks a TypedArray as ArrayUtils.requireValid does.
     */
    static void applyLayout(TypedArray array, Constants type, boolean mutable, int guard) {
        ArrayUtils.requireValid(array, type, mutable);
    }

    /**
     * Same check as applyLayout.
     */
    static void resolve(TypedArray array, Constants type, boolean mutable, int guard) {
        ArrayUtils.requireValid(array, type, mutable);
    }

    static void prepare(TypedArray array, Constants type, boolean mutable, int guard) {
        ArrayUtils.requireValid(array, type, mutable);
    }
}
