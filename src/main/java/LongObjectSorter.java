/**
 * One world of the world list: its number, host, activity text, player count, location and
 * property flags. The ints are stored encoded: id reads back as id * -811010873, count as
 * count * 353989651, ordinal as ordinal * -641505777, level as level * -1477016689 and settings
 * as settings * -291557275.
 */
public class LongObjectSorter {

	/**
	 * The world list, in the order the world select screen shows it.
	 */
	public static LongObjectSorter[] entries;

	/**
	 * The world list request while it is on its way, otherwise null.
	 */
	public static UrlSession pending;

	/**
	 * Where the world list is fetched from (the setting worldList).
	 */
	static String listUrl;

	/**
	 * Read position of the world list being decoded.
	 */
	public static int position;

	public int id;

	public int count;

	public int ordinal;

	public int level;

	public int settings;

	public String address;

	public String name;

	public LongObjectSorter() {
	}

	/**
	 * The world list in this client's own layout: the count of worlds as a short, then each
	 * world's number (short), settings (int), address and activity (strings ended by 0), location
	 * (byte) and player count (int, -1 for a world that is off). ordinal is its place in the list.
	 */
	static LongObjectSorter[] decode(byte[] data) {
		PacketBuffer buffer = new PacketBuffer(data);
		// A count of 0 gives an empty array, and nothing more is read.
		LongObjectSorter[] worlds = new LongObjectSorter[buffer.readUnsignedShort(0)];
		for (int i = 0; i < worlds.length; i++) {
			LongObjectSorter world = new LongObjectSorter();
			// The reads follow the layout in the method comment, so their order must not change;
			// each encoding factor must stay paired with the read factor in the class comment.
			world.id = buffer.readUnsignedShort(0) * -471233289;
			world.settings = buffer.readIntBE() * -966262419;
			world.address = buffer.readString((byte) 0);
			world.name = buffer.readString((byte) 0);
			world.level = buffer.readUnsignedByte((byte) 0) * -1778042001;
			world.count = buffer.readIntBE() * 66090523;
			// ordinal keeps i, the position in the decoded data.
			world.ordinal = i * -542586641;
			worlds[i] = world;
		}
		return worlds;
	}

	/**
	 * Every flag test below decodes settings through this method.
	 */
	int flags() {
		return this.settings * -291557275;
	}

	public boolean isFlagged(int guard) {
		// isFlagged and hasPriority test the same bit, as do the two isActive forms, and
		// isRestricted, clearState and isSet. The guard arguments are not used.
		return (this.flags() & BitFlag.BIT_1.readAt(0)) != 0;
	}

	public static boolean hasPriority(LongObjectSorter world, int guard) {
		return (world.flags() & BitFlag.BIT_1.readAt(0)) != 0;
	}

	public boolean isActive(int guard) {
		return (this.flags() & BitFlag.BIT_256.readAt(0)) != 0;
	}

	public boolean isActive() {
		return (this.flags() & BitFlag.BIT_256.readAt(0)) != 0;
	}

	public static boolean hasWarning(LongObjectSorter world, int guard) {
		return (world.flags() & BitFlag.BIT_4.readAt(0)) != 0;
	}

	public boolean isRestricted(int guard) {
		return (this.flags() & BitFlag.BIT_8.readAt(0)) != 0;
	}

	public boolean clearState() {
		return (this.flags() & BitFlag.BIT_8.readAt(0)) != 0;
	}

	public boolean isSet() {
		return (this.flags() & BitFlag.BIT_8.readAt(0)) != 0;
	}

	public boolean isBeta(byte guard) {
		return (this.flags() & BitFlag.BIT_65536.readAt(0)) != 0;
	}

	/**
	 * True when the world's flags share at least one bit with the client's flags.
	 */
	public boolean hasFlag() {
		return (ClientSettings.instance.getFlags(0) & this.flags()) != 0;
	}
	public int getId() {
		return this.id * -811010873;
	}

	/**
	 * The grid sizes of the route finder, in the order of their declaration.
	 */
	static GridSize[] gridSizes(byte guard) {
		return new GridSize[] {GridSize.TINY, GridSize.SMALL, GridSize.MEDIUM, GridSize.LARGE, GridSize.HUGE, GridSize.XLARGE, GridSize.XXLARGE};
	}
}
