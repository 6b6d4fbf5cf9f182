/**
 * Where the mouse is over the 3D view and whether the view is being picked from, plus the
 * language the client runs in.
 */
public class TileIndex {
    /**
     * The client language.
     */
    static CollationMode cachedHandle = CollationMode.activeMode;
    /**
     * The language index used in page links.
     */
    static int worldIndex;
    /**
     * Mouse position within the 3D view. Readers multiply x by 1879042057 and y by -758639641.
     */
    static int offsetX;
    /**
     * Stored multiplied, like offsetX; read it with the factor given above.
     */
    static int offsetY;
    /**
     * Set once the bounds of the model under test were taken; picking then uses the box instead
     * of the mouse ray.
     */
    static boolean clipped;
    /**
     * Set once the client has finished starting; nothing is drawn before.
     */
    static boolean initialized;
    /**
     * The box of the model under test.
     */
    static BoxState viewDirection = new BoxState();

    /**
     * Only static state; instances hold nothing.
     */
    TileIndex() {
    }
}
