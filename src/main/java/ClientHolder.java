/**
 * Holds the running client, so that code without a reference to it can reach its callbacks and
 * instance state. The start sets it before anything else is built.
 */
public class ClientHolder {

	/**
	 * The running client instance.
	 */
	public static client client;

	ClientHolder() {
	}

	/**
	 * Leaves the world list: the list stops taking input and the login screen shows again. The
	 * guard is passed by callers; it picks nothing here.
	 */
	static void refreshScreen(byte guard) {
		// Only the flag changes; guard is ignored.
		LoginState.worldSelectOpen = false;
	}
}
