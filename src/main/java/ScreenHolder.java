/**
 * Static-only holder for a 64-entry LRU cache and shared archive and sprite references. Its
 * constructor throws, and readBaseValue scales a sprite's sizeX by a constant.
 */
public class ScreenHolder extends DefinitionBase
{
	public static LruCache cache = new LruCache(64);

	public static final int STATE_ACTIVE = 1;

	public static final int VERSION_CODE = 1009;

	static Archive listener;

	static RgbSprite secondaryAsset;

	public static int readBaseValue(ItemSprite sprite)
	{
		return 1668257149 * sprite.sizeX;
	}

	ScreenHolder() throws Throwable
	{
		throw new Error();
	}
}
