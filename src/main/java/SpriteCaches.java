/**
 * The cache that widget sprites are kept in once decoded, keyed by sprite id and flags.
 */
public class SpriteCaches {

	/**
	 * Bounded to 200 sprites, so an evicted sprite has to be decoded again.
	 */
	static LruCache shared = new LruCache(200);

	SpriteCaches() {
	}
}
