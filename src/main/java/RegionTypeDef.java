/**
 * The kind of a world map region, by the id that comes before its data: 0 to 3, each decoded by
 * its own region class. The id is stored multiplied by a constant and read back through 805003913.
 */
public class RegionTypeDef implements Coded {

	static final RegionTypeDef TYPE_0 = new RegionTypeDef(0);

	static final RegionTypeDef TYPE_1 = new RegionTypeDef(1);

	static final RegionTypeDef TYPE_2 = new RegionTypeDef(2);

	static final RegionTypeDef TYPE_3 = new RegionTypeDef(3);

	final int id;

	RegionTypeDef(int id) {
		// The id is stored times -2047822919 and readAt reads it back times 805003913, so the two
		// constants must change together.
		this.id = id * -2047822919;
	}

	public int readAt(int guard) {
		return this.id * 805003913;
	}

	static RegionTypeDef[] values(int guard) {
		// A new array is made on each call, in the order of ids 0 to 3.
		return new RegionTypeDef[] {TYPE_0, TYPE_1, TYPE_2, TYPE_3};
	}

	/**
	 * The archive fetcher the config archives are built with; DefinitionCache replaces it when
	 * the connection is set up again.
	 */
	static PathCost pathCost = new PathCost();

	/**
	 * Loads the map around world tile (x, y): the map is rebuilt centred on the 8-tile zone that
	 * holds it, and force reloads it even when that zone is already the centre. plane is the
	 * plane the camera looks at, which the load does not need.
	 */
	static void loadArea(int x, int y, int plane, boolean force, int guard) {
		// Shifting by 3 turns tiles into 8-tile zones. Tile 3222, 3218 lies in zone 402, 402.
		WidgetScripts.loadMap(x >> 3, y >> 3, force, (byte) 0);
	}
}
