import javax.net.ssl.SSLSocket;

/**
 * The TLS socket that the update and login connections are made over: an SSL socket that can
 * also verify its peer, switch its session flag and flush what it has buffered. The socket
 * factory's sockets are of this kind.
 */
public abstract class TlsSocket extends SSLSocket {

	/**
	 * Checks the peer's certificate chain; throws when it is not trusted.
	 */
	public abstract void verify();

	/**
	 * Switches whether new sessions may be created.
	 */
	public abstract void applyFlag(boolean flag);

	/**
	 * Writes out whatever is buffered for the peer.
	 */
	public abstract void flush();
}
