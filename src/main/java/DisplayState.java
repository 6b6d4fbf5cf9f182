/**
 * Set while a redraw of the whole screen is under way; DelayRecord.clearActiveFlags clears it.
 */
public class DisplayState {

	/**
	 * One static flag for the whole client; it starts false.
	 */
	static boolean active;

	DisplayState() {
	}
}
