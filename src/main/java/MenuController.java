/**
 * Puts the menu back to its resting state: no entries but Cancel, and closed.
 */
public class MenuController {

	static String cancel = "Cancel";

	MenuController() {
	}

	static void closeMenu(byte guard) {
		client.menuOpen = false;
		if (client.menu != null) {
			client.menu.optionCount = 0;
			Menu.insert(cancel, "", 1006, 0, 0, 0, -1, false, -1, guard);
		}
	}
}
