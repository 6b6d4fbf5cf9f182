/**
 * A private chat setting, which decides whose private messages are shown: ON (everyone),
 * FRIENDS or OFF, by the id that scripts and the server use (0 to 2). mode is the one the player
 * chose; scripts set it together with the public and trade settings, and it is sent to the
 * server with them. The id is stored encoded and read through -942591207.
 */
public class PrivateChat {

	static final PrivateChat ON = new PrivateChat(0);

	static final PrivateChat FRIENDS = new PrivateChat(1);

	static final PrivateChat OFF = new PrivateChat(2);

	static PrivateChat mode;

	final int id;

	PrivateChat(int id) {
		// The id is stored encoded. forId decodes it with -942591207, so these two constants must
		// change together.
		this.id = id * 1947760937;
	}

	/**
	 * The setting with this id, or null when there is none.
	 */
	static PrivateChat forId(int id, short guard) {
		// An id outside 0 to 2, such as 3 or -1, gives null.
		PrivateChat[] settings = {ON, FRIENDS, OFF};
		for (int index = 0; index < settings.length; ++index) {
			if (settings[index].id * -942591207 == id) {
				return settings[index];
			}
		}
		return null;
	}
}
