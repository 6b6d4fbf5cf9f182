/**
 * Defines four fixed tiers, each storing an id and a rank times constants, and exposes the scaled
 * rank through Coded. loadDefinition is a static cache-then-archive lookup for
 * IdentityKitDefinition.
 */
public class Tier implements Coded {

	public static final int DEFAULT_ID;

	static final Tier PRIMARY;

	static final Tier SECONDARY;

	static final Tier TERTIARY;

	static final Tier QUATERNARY;

	final int id;

	final int rank;

	public static final int MAX_LEVEL;

	static {
		DEFAULT_ID = 0;
		PRIMARY = new Tier(2, 1);
		SECONDARY = new Tier(3, 2);
		TERTIARY = new Tier(0, 3);
		QUATERNARY = new Tier(1, 10);
		MAX_LEVEL = 27;
	}

	public static IdentityKitDefinition loadDefinition(int id, int guard) {
		try {
			// A cache miss with no archive returns null and caches nothing. A guard of 970242206
			// or more throws on a cache hit or a missing archive.
			IdentityKitDefinition definition = (IdentityKitDefinition) IdentityKitDefinition.definitionCache.get(id);
			if (null != definition) {
				if (guard >= 970242206) {
					throw new IllegalStateException();
				}
				return definition;
			} else if (null == IdentityKitDefinition.definitionArchive) {
				if (guard >= 970242206) {
					throw new IllegalStateException();
				}
				return null;
			} else {
				// Reads the file from group 3 of the archive. When the data is null, the
				// definition keeps its defaults but is still cached, so later calls for that id
				// skip the archive.
				final byte[] data = Archive.takeFile(IdentityKitDefinition.definitionArchive, 3, id, (byte) 0);
				definition = new IdentityKitDefinition();
				if (data != null) {
					definition.decodeFields(new PacketBuffer(data), 79926931);
				}

				IdentityKitDefinition.definitionCache.put(definition, id);
				return definition;
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "uc.aw(" + ')');
		}
	}

	@Override
	public int readValue() {
		// readValue and readAt return the same product of the stored rank and one constant.
		return this.rank * -1429021695;
	}

	@Override
	public int readAt(int guard) {
		try {
			return this.rank * -1429021695;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "uc.af(" + ')');
		}
	}

	Tier(int id, int rank) {
		this.id = id * -1237449331;
		this.rank = rank * 1111303169;
	}
}
