/**
 * Option words of the scene menu.
 */
public class MenuStrings {

	/**
	 * These are display text and not final, so each can be reassigned.
	 */
	static String use = "Use";

	static String take = "Take";

	static String examine = "Examine";

	MenuStrings() {
	}
}
