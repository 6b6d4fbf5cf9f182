/**
 * Holds shared constants and one static StatusHandle. The constructor always throws Error, so no
 * instance can be made.
 */
public class GameConstants {

	public static final String EMPTY_STRING = "";
	public static final int CHANNEL_COUNT = 2;
	static final int HASH_SEED = 1076101432;
	static final int MAX_SLOTS = 507;
	public static final int ROW_COUNT = 12;
	static StatusHandle sharedHandle;


	GameConstants() throws Throwable {
		throw new Error();
	}

}
