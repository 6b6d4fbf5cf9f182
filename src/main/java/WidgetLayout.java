/**
 * Sizes a widget's dynamic children against the widget, each by its own size modes.
 */
public class WidgetLayout {

	WidgetLayout() {
	}

	static void layoutChildren(CachedItem[] children, CachedItem parent, boolean notify, byte guard) {
		if (children == null) {
			return;
		}

		int width = parent.width * 469894397;
		int height = parent.height * 1156037777;
		// Null slots are skipped. Every other child is sized against the same parent width and
		// height.
		for (int index = 0; index < children.length; ++index) {
			if (children[index] != null) {
				SpanTable.updateMovement(children[index], width, height, notify, 2113929216);
			}
		}
	}
}
