/**
 * Display settings of the running client: low detail, the frame rate overlay, the world map mode
 * and a mask of enabled options. current is the instance in use.
 */
public class Settings {

	public static Settings current = new Settings();

	boolean lowDetail;

	boolean fpsShown;

	int mapMode;

	int enabledOptions;

	Settings() {
	}

	boolean isFpsShown(int guard) {
		return this.fpsShown;
	}

	int getMapMode(int guard) {
		return this.mapMode;
	}

	int enabledMask(int guard) {
		return this.enabledOptions;
	}
}
