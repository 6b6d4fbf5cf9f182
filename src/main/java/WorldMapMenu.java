/**
 * Menu entries of the world map widget: while the pointer is over the map it offers Close, which
 * closes the map (opcode 57 with the widget position as arguments).
 */
public class WorldMapMenu {

	static String close = "Close";

	WorldMapMenu() {
	}

	static void addEntries(ItemUtils view, int x, int y, int width, int height, int pointerX, int pointerY, int guard) {
		if (view.pointerInside) {
			Menu.insert(close, "", 57, 0, x, y, -1, false, -1, guard);
		}
	}
}
