/**
 * Draws an interface group that is opened inside a widget: every top-level widget of the group,
 * once the group is loaded, with the given clip and origin.
 */
public class InterfaceRenderer {

	InterfaceRenderer() {
	}

	static void draw(int groupId, int left, int top, int right, int bottom, int x, int y, int slot, byte guard) {
		ItemCache loader = NodeLinker.sharedStore;
		// Nothing is drawn while there is no store or the group is not loaded yet.
		if (loader == null || !loader.ensureLoaded(groupId)) {
			return;
		}

		CachedItem[] items = loader.items[groupId];
		if (items != null) {
			// Covers every item of the group, indices 0 to length - 1.
			Scene.drawEntities(items, 0, items.length - 1, -1, -1, left, top, right, bottom, x, y, slot, 1166750206);
		}
	}
}
