import javax.net.ssl.SSLSession;

/**
 * The session of a secure connection to the game server, as the connection code sees it.
 */
public interface TlsSession extends SSLSession {

	/**
	 * Fails once the session has been invalidated, so nothing more is sent over it.
	 */
	default void ensureOpen() {
		// An invalidated session throws here instead of going on to the write.
		if (!this.isValid()) {
			throw new IllegalStateException();
		}
	}
}
