/**
 * Height of the point the fixed camera looks at, stored multiplied by a constant and read back
 * through -1657964209. Its x and y are GameState.focusX and PlayerWorldOfflineLastComparator.focusY.
 */
public class CameraZState {

	/**
	 * Read as targetZ * -1657964209; while still 0, the read gives 0.
	 */
	static int targetZ;

	CameraZState() {
	}
}
