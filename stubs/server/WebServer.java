// Stand-in for the game's web server: serves over HTTP, on this machine, the documents that the
// game server stand-in puts in it.
package server;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.function.Supplier;

/**
 * A plain HTTP server (the JDK's) beside the game server stand-in. Each path answers the body
 * that its supplier gives at the time of the request, with the content type it was given.
 */
public final class WebServer implements AutoCloseable {

	private final HttpServer server;

	/**
	 * Listens on host:port (port 0 takes a free one).
	 */
	public WebServer(String host, int port) throws IOException {
		this.server = HttpServer.create(new InetSocketAddress(host, port), 0);
		this.server.start();
	}

	public int getPort() {
		return this.server.getAddress().getPort();
	}

	/**
	 * Answers GET path with the supplier's bytes.
	 */
	public void serve(String path, String contentType, Supplier<byte[]> body) {
		this.server.createContext(path, exchange -> {
			byte[] bytes = body.get();
			exchange.getResponseHeaders().set("Content-Type", contentType);
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
	}

	@Override
	public void close() {
		this.server.stop(0);
	}
}
