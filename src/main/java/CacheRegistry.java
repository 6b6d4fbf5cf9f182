import java.util.ArrayList;

/**
 * Caches that register themselves to be emptied when the client resets its caches, on logout or a
 * world switch.
 */
public class CacheRegistry {

    /**
     * Holds LruCache objects only: clearCaches casts every entry.
     */
    static final ArrayList caches = new ArrayList();

    static void clearCaches(int guard) {
        for (int index = 0; index < caches.size(); ++index) {
            ((LruCache) caches.get(index)).clear();
        }
    }

    /**
     * Static holder; constructing it always throws.
     */
    CacheRegistry() throws Throwable {
        throw new Error();
    }
}
