/**
 * Whether a widget is hidden: it is when it is not visible itself or when any widget it hangs
 * under is not. The widgets above are found through their parent ids in the interface cache
 * (NodeLinker.sharedStore), up to a widget with no parent (-1).
 */
public class ItemVisibility {

	ItemVisibility() {
	}

	static boolean isHidden(CachedItem item, int guard) {
		// The widget itself is checked first, then each parent up to the top.
		for (CachedItem current = item; current != null; current = parentOf(current)) {
			if (!current.visible) {
				return true;
			}
		}

		return false;
	}

	private static CachedItem parentOf(CachedItem item) {
		// The stored id is multiplied back, and -1 marks a widget with no parent.
		int parentId = item.parentId * 1399008907;
		return parentId == -1 ? null : NodeLinker.sharedStore.getItem(parentId, 0);
	}
}
