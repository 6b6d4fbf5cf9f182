/**
 * The texture cache the 3D renderer draws from.
 */
public class TextureHolder {
    /**
     * Starts null; nothing in this class sets it, so readers must check.
     */
    static TextureCache textureCache;

    TextureHolder() {
    }
}
