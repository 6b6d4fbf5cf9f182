/**
 * The private chat setting used when a script names one that does not exist: mode 0, private
 * messages from everyone shown.
 */
public class ChatModeDefaults {

	/**
	 * This is built once when the class loads, and every fallback shares that instance.
	 */
	static final PrivateChat DEFAULT = PrivateChat.forId(0, (short) 222);

	ChatModeDefaults() throws Throwable {
		throw new Error();
	}
}
