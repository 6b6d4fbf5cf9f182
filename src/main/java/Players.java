/**
 * Holds the local player once the login has placed it in the top-level world view.
 */
public class Players {

	/**
	 * This stays null until the login sets it.
	 */
	public static SceneObject local;

	Players() {
	}
}
