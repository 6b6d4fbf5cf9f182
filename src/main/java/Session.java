/**
 * The game session: it starts at login and ends when the client leaves the game state. The class
 * also holds how far the server's clock is from this machine's, stored encoded: the real offset
 * in milliseconds is timeOffset * -1229276694949097609L.
 */
public class Session {

	static long timeOffset;

	/**
	 * When the session ended, in this machine's milliseconds; 0 while it runs.
	 */
	long endTime;

	Session() {
	}

	void end(int guard) {
		// Only the first end is recorded; later calls keep the original end time.
		if (this.endTime == 0L) {
			this.endTime = System.currentTimeMillis();
		}
	}
}
