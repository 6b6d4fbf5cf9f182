/**
 * The per-note settings of an instrument patch that its voices read while they play.
 */
public class Patch extends CacheEntry2 {

	/**
	 * One entry per note number. A negative entry makes the note's sample loop for as long as the
	 * voice sounds; zero or more plays the sample through once.
	 */
	byte[] tileHeights = new byte[128];

	Patch() {
	}
}
