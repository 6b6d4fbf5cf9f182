/**
 * The six-digit authenticator code typed on the login screen, kept for the login that follows.
 * It is stored encoded: the real code is channelId * -1475006867.
 */
public class ChatChannel {

	/**
	 * The default is 0, so a read before any code is typed gives 0.
	 */
	static int channelId;

	ChatChannel() throws Throwable {
		throw new Error();
	}
}
