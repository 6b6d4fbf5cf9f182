/**
 * Whether a widget is hidden: it is when it is not visible itself or when any widget it hangs
 * under is not.
 */
public class ItemVisibility {

	ItemVisibility() {
	}

	static boolean isHidden(CachedItem item, int guard) {
		for (CachedItem current = item; current != null; current = current.parent) {
			if (!current.visible) {
				return true;
			}
		}

		return false;
	}
}
