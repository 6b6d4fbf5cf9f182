/**
 * Display settings of the running client: low detail, the frame rate overlay, the world map mode
 * and a mask of enabled options. current is the instance in use.
 */
public class Settings {

	public static Settings current = new Settings();

	boolean lowDetail;

	int mapMode;

	int enabledOptions;

	Settings() {
	}

	/**
	 * Whether the frame counter is shown: the preferences' flag (Holder.soundMuted), which the
	 * displayfps, fpson and fpsoff commands set.
	 */
	boolean isFpsShown(int guard) {
		// Reads the shared preferences, not this instance, so every Settings gives the same
		// answer.
		return ReflectionTables.fallbackHolder.isSoundMutedFlag();
	}

	int getMapMode(int guard) {
		return this.mapMode;
	}

	/**
	 * A bit mask; each set bit enables one option.
	 */
	int enabledMask(int guard) {
		return this.enabledOptions;
	}
}
