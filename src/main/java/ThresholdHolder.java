/**
 * Static holder. yOffsets is the per-frame y offset table that the sprite decoders in
 * SpriteDecoder fill and the sprite builders read back, beside the other per-frame tables. cache is
 * one of the definition caches that FontType.resetAllCaches empties.
 */
public class ThresholdHolder {

	public static int[] yOffsets;

	/**
	 * Shared by every user of this holder; it is emptied together with the other definition
	 * caches.
	 */
	public static LruCache cache = new LruCache(64);

	ThresholdHolder() {
	}
}
