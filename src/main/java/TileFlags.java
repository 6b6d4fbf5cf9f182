/**
 * Holds a cache that is emptied with the other definition caches.
 */
public class TileFlags {
    /**
     * Emptied along with the other definition caches, not by this class.
     */
    static LruCache cache = new LruCache(64);

    TileFlags() {
    }
}
