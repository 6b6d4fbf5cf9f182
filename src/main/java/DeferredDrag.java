/**
 * The dragged widget's sibling list and offsets, kept when its parent is drawn so the dragged
 * widget can be drawn on top afterwards. offsetX and offsetY are stored multiplied by constants.
 */
public class DeferredDrag {

	/**
	 * The dragged widget's siblings as they stood when its parent was drawn.
	 */
	static CachedItem[] items;

	static int offsetX;

	static int offsetY;

	DeferredDrag() {
	}
}
