/**
 * Set to leave ground items out of the scene menu.
 */
public class GroundItemRules {

	/**
	 * False by default, so ground items are listed until it is set.
	 */
	static boolean hideOptions;

	GroundItemRules() {
	}
}
