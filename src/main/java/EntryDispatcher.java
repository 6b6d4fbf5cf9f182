/**
 * Delivers the chat lines that scripts queued during a run.
 */
public class EntryDispatcher {

	/**
	 * Adds the line to the chat of its kind. channel names the chat channel the line came from;
	 * chat lines keep no channel, so it is not stored.
	 */
	static void dispatch(int kind, String source, String message, String target, String channel, byte guard) {
		// Only kind, source, message and target are passed on; channel and guard are dropped.
		VorbisDecoder.postChatMessage(kind, source, message, target, -694972437);
	}

	/**
	 * Construction always throws Error, so the class is used only through its static dispatch
	 * method.
	 */
	EntryDispatcher() throws Throwable {
		throw new Error();
	}
}
