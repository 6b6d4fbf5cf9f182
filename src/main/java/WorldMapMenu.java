/**
 * Menu entries of the world map widget, which the input pass asks for while the pointer is over
 * it. The code has nothing that closes the map from its widget (the interface that holds it is
 * opened and closed by the server), nor entries of the map's own, so it offers none.
 */
public class WorldMapMenu {

	WorldMapMenu() {
	}

	/**
	 * Adds nothing for any pointer position or bounds, so the menu gets no map entries.
	 */
	static void addEntries(ItemUtils view, int x, int y, int width, int height, int pointerX, int pointerY, int guard) {
	}
}
