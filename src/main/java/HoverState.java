/**
 * The widget under the mouse in the last interface pass.
 */
public class HoverState {

	/**
	 * Static, so only one hovered widget is tracked at a time.
	 */
	static CachedItem item;

	HoverState() {
	}
}
