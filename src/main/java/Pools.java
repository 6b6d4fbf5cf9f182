/**
 * Number of rotations left in Matrix.pool, stored multiplied by a constant and read back
 * through 60482423.
 */
public class Pools {

	/**
	 * Zero stays zero when decoded, so an empty pool needs no decoding to detect.
	 */
	static int available;

	Pools() {
	}
}
