/**
 * Rules of the scene menu: hideObjectOptions leaves scene objects out of it, and addWalkHere puts
 * the Walk here entry (opcode 23) for a viewport point first.
 */
public class MenuRules {

	static boolean hideObjectOptions;

	/**
	 * The option text of the walk entry that addWalkHere inserts with opcode 23.
	 */
	static String walkHere = "Walk here";

	MenuRules() {
	}

	static void addWalkHere(int x, int y, int guard) {
		Menu.insert(walkHere, "", 23, 0, x, y, -1, false, -1, guard);
	}
}
