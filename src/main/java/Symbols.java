/**
 * Separator put between a selected item or spell and its target in menu entries.
 */
public class Symbols {

	/**
	 * Placed between the selection's name and the target, as in Item -> Target.
	 */
	static String arrow = "->";

	Symbols() {
	}
}
