/**
 * Whoever knows the name the local player is logged in under. FriendsChat asks it to tell the
 * local player's own entry from the other members.
 */
public interface LocalUser {

	/**
	 * The local player's name, or null before a login.
	 */
	ScriptRequest getUsername(int guard);
}
