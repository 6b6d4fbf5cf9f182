// Stand-in for the game server: it answers the client's update protocol with placeholder data.
package server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

/**
 * A stand-in for the game server, listening on this machine. It answers what the client sends:
 * the requests of the update protocol, through which the client fetches its data archives into
 * its file store (PathCost is the client's side). A request is four bytes: 1 for urgent or 0,
 * the archive id, and the group id as a short. The reply is the archive id, the group id as a
 * short, the length as an int and the group's container (PlaceholderCache). A request for a group
 * the archives do not hold gets no reply.
 *
 * A connection whose first byte is 16 is a game connection instead: the login, then the game's
 * packets (GameSession).
 *
 * Start: java -cp CLASSES server.GameServer [port=N] [host=NAME], each also a system property;
 * the defaults are localhost and 43594, the client's own defaults. Beside it, a WebServer listens
 * on webPort (by default port + 1) for what the client fetches over HTTP: /worldlist, its world and
 * one on otherPort (by default port + 2; WorldList). With the argument "modulus" it
 * prints the modulus of its login key (the client's rsaModulus setting) and ends.
 */
public final class GameServer implements AutoCloseable {

	public static final int DEFAULT_PORT = 43594;

	private final PlaceholderCache cache;

	private final ServerSocket socket;

	private final Map<Long, Integer> requestCounts = new HashMap<>();

	private final Map<Long, byte[]> nextReplies = new HashMap<>();

	/**
	 * The first byte of a game connection; an update request starts with 0 or 1.
	 */
	static final int LOGIN_CONNECTION = 16;

	private int logins;

	private int nextLoginReply = -1;

	private GameSession lastSession;

	/**
	 * Listens on host:port (port 0 takes a free one) and serves cache from a thread of its own.
	 */
	public GameServer(PlaceholderCache cache, String host, int port) throws IOException {
		this.cache = cache;
		this.socket = new ServerSocket(port, 50, InetAddress.getByName(host));
		Thread accept = new Thread(this::acceptLoop, "game-server");
		accept.setDaemon(true);
		accept.start();
	}

	public int getPort() {
		return this.socket.getLocalPort();
	}

	/**
	 * How many requests for the group have come in.
	 */
	public synchronized int requestCount(int archive, int group) {
		return this.requestCounts.getOrDefault(key(archive, group), 0);
	}

	/**
	 * The next request for the group gets data in place of its container (a fault to serve).
	 */
	public synchronized void replyOnceWith(int archive, int group, byte[] data) {
		this.nextReplies.put(key(archive, group), data);
	}

	/**
	 * How many logins have come in.
	 */
	public synchronized int logins() {
		return this.logins;
	}

	/**
	 * The user name of the last login.
	 */
	public synchronized String lastUsername() {
		return this.lastSession == null ? null : this.lastSession.username;
	}

	/**
	 * The session token of the last login, null for a login with a password.
	 */
	public synchronized String lastToken() {
		return this.lastSession == null ? null : this.lastSession.token;
	}

	/**
	 * The next login gets this reply code, whatever it sends (a refusal to serve).
	 */
	public synchronized void answerNextLogin(int code) {
		this.nextLoginReply = code;
	}

	/**
	 * Whether a keep-alive gets the stand-in's player update, made for the local player alone (by
	 * default it does). A harness that shows other players with updates of its own turns it off.
	 */
	volatile boolean playerUpdates = true;

	public void sendPlayerUpdates(boolean send) {
		this.playerUpdates = send;
	}

	/**
	 * Sends a packet on the last game connection (see GameSession.send).
	 */
	public void sendToClient(int opcode, int length, byte[] payload) throws IOException {
		this.session().send(opcode, length, payload);
	}

	/**
	 * Sends an opcode and bytes as they are on the last game connection.
	 */
	public void sendRawToClient(int opcode, byte[] bytes) throws IOException {
		this.session().sendRaw(opcode, bytes);
	}

	/**
	 * Closes the last game connection, as a server that goes away does.
	 */
	public void dropClient() {
		this.session().close();
	}

	private synchronized GameSession session() {
		if (this.lastSession == null) {
			throw new IllegalStateException("no game connection");
		}
		return this.lastSession;
	}

	/**
	 * The reply code to a login that has been read.
	 */
	synchronized int loginReply(GameSession session) {
		this.logins++;
		this.lastSession = session;
		int code = this.nextLoginReply;
		this.nextLoginReply = -1;
		if (code == -1) {
			String credential = session.token != null ? session.token : session.password;
			code = credential.isEmpty() ? GameSession.WRONG_PASSWORD : GameSession.LOGIN_OK;
		}
		System.out.println("game server: login" + (session.username.isEmpty() ? "" : " of " + session.username) + (session.token != null ? " with a session token" : "")
				+ ", reply " + code);
		return code;
	}

	/**
	 * The modulus of the stand-in's login key, for the client's loginModulus (setting
	 * rsaModulus).
	 */
	public static java.math.BigInteger loginModulus() {
		return GameSession.MODULUS;
	}

	/**
	 * Writes bytes as they are on the last game connection (the rest of a packet).
	 */
	public void writeToClient(byte[] bytes) throws IOException {
		this.session().write(bytes);
	}

	@Override
	public void close() throws IOException {
		this.socket.close();
	}

	private static long key(int archive, int group) {
		return (long) archive << 16 | group;
	}

	private void acceptLoop() {
		while (!this.socket.isClosed()) {
			try {
				Socket client = this.socket.accept();
				Thread session = new Thread(() -> this.serve(client), "game-server-session");
				session.setDaemon(true);
				session.start();
			} catch (IOException e) {
				if (!this.socket.isClosed()) {
					System.err.println("game server: " + e);
				}
			}
		}
	}

	private void serve(Socket client) {
		try (Socket s = client) {
			DataInputStream in = new DataInputStream(s.getInputStream());
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			if (in.readUnsignedByte() == LOGIN_CONNECTION) {
				new GameSession(this, s, in, out).run();
				return;
			}
			// The first request's urgent flag has been read; each later request starts with its own.
			for (boolean first = true;; first = false) {
				if (!first) {
					in.readUnsignedByte();
				}
				int archive = in.readUnsignedByte();
				int group = in.readUnsignedShort();
				byte[] data;
				synchronized (this) {
					this.requestCounts.merge(key(archive, group), 1, Integer::sum);
					data = this.nextReplies.remove(key(archive, group));
				}
				if (data == null) {
					data = this.cache.reply(archive, group);
				}
				if (data == null) {
					System.err.println("game server: no group " + group + " in archive " + archive);
					continue;
				}
				out.writeByte(archive);
				out.writeShort(group);
				out.writeInt(data.length);
				out.write(data);
				out.flush();
			}
		} catch (EOFException e) {
			// the client closed the connection
		} catch (IOException e) {
			if (!this.socket.isClosed()) {
				System.err.println("game server: " + e);
			}
		}
	}

	public static void main(String[] args) throws IOException {
		Map<String, String> settings = new HashMap<>();
		for (String arg : args) {
			int at = arg.indexOf('=');
			if (at > 0) {
				settings.put(arg.substring(0, at), arg.substring(at + 1));
			}
		}
		if (java.util.Arrays.asList(args).contains("modulus")) {
			System.out.println(GameSession.MODULUS.toString(16));
			return;
		}
		String host = setting(settings, "host", "localhost");
		int port = Integer.parseInt(setting(settings, "port", String.valueOf(DEFAULT_PORT)));
		GameServer server = new GameServer(PlaceholderCache.standard(), host, port);
		System.out.println("game server stand-in listening on " + host + ":" + server.getPort());
		int webPort = Integer.parseInt(setting(settings, "webPort", String.valueOf(server.getPort() + 1)));
		WebServer web = new WebServer(host, webPort);
		System.out.println("web server stand-in listening on " + host + ":" + web.getPort());
		web.serve("/worldlist", "application/octet-stream", new WorldList(host, server.getPort(), Integer.parseInt(setting(settings, "otherPort", String.valueOf(server.getPort() + 2)))));
		LinkDocument.register(web, host);
		while (true) {
			try {
				Thread.sleep(Long.MAX_VALUE);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private static String setting(Map<String, String> settings, String name, String fallback) {
		String value = settings.get(name);
		if (value == null) {
			value = System.getProperty(name);
		}
		return value != null ? value : fallback;
	}
}
