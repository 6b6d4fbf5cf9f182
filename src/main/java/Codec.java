/**
 * Abstract base for records that are read from a PacketBuffer in plain, versioned or legacy form
 * and then applied to a PacketWriter in the matching form. The static clearCaches empties three
 * ItemDef caches and wraps any runtime failure with a context tag.
 */
public abstract class Codec extends CacheEntry2
{

	public static void clearCaches(int guard)
	{
		try
		{
			ItemDef.cache.clear();
			ItemDef.modelCache.clear();
			ItemDef.iconCache.clear();
		}
		catch(RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "gh.ac(" + ')');
		}
	}

	public static final int MAX_DEPTH = 12;

	static final int DEFAULT_LENGTH = 45;

	abstract void decode(PacketBuffer buffer);

	abstract void decodeVersioned(PacketBuffer buffer, int version);

	abstract void applyVersioned(PacketWriter writer, int version);

	abstract void decodeLegacy(PacketBuffer buffer);

	abstract void apply(PacketWriter writer);

	abstract void applyLegacy(PacketWriter writer);

	Codec()
	{
	}

}
