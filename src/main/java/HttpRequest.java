import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

/**
 * A REST request that is carried out a step at a time by processStep: prepare sets up the
 * connection, the first step sends the request and its body, the second reads the answer into a
 * RestResponse. The class also holds the z of the camera, stored encoded: the real z is
 * trackedValue * -525624951.
 */
public class HttpRequest {

	static int trackedValue;

	final URL url;

	final String method;

	final Map headers;

	final byte[] body;

	HttpURLConnection connection;

	boolean prepared;

	/**
	 * 0 before sending, 1 once sent, 2 once answered.
	 */
	int step;

	RestResponse result;

	HttpRequest(URL url, String method, Map headers, byte[] body) {
		this.url = url;
		this.method = method;
		this.headers = headers;
		this.body = body;
	}

	/**
	 * Opens the connection and sets the method and headers; nothing is sent yet.
	 */
	static void prepare(HttpRequest request, byte guard) throws IOException {
		request.connection = (HttpURLConnection) request.url.openConnection();
		request.connection.setRequestMethod(request.method);
		// Five-second limits on connecting and on each read, so a stalled server ends a step with
		// an IOException instead of blocking it.
		request.connection.setConnectTimeout(5000);
		request.connection.setReadTimeout(5000);
		if (request.headers != null) {
			for (Iterator iterator = request.headers.entrySet().iterator(); iterator.hasNext();) {
				Map.Entry header = (Map.Entry) iterator.next();
				request.connection.setRequestProperty((String) header.getKey(), (String) header.getValue());
			}
		}
		if (request.body != null) {
			// Must be set before step 0 calls getOutputStream, which refuses otherwise.
			request.connection.setDoOutput(true);
		}
		request.prepared = true;
	}

	/**
	 * Does the next step; true while steps remain.
	 */
	static boolean processStep(HttpRequest request, int guard) throws IOException {
		if (!request.prepared) {
			// A request can be stepped without an explicit prepare.
			prepare(request, (byte) 0);
		}
		if (request.step == 0) {
			if (request.body != null) {
				// Opening the output stream connects, so connect is only called when there is no
				// body.
				OutputStream out = request.connection.getOutputStream();
				out.write(request.body);
				out.close();
			} else {
				request.connection.connect();
			}
			request.step = 1;
			return true;
		}
		if (request.step == 1) {
			int status = request.connection.getResponseCode();
			// A status of 400 or more has its body on the error stream; getInputStream throws for
			// it.
			InputStream in = status >= 400 ? request.connection.getErrorStream() : request.connection.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			// getErrorStream can be null when no body was sent; the answer text is then empty.
			if (in != null) {
				byte[] chunk = new byte[4096];
				for (int read = in.read(chunk); read != -1; read = in.read(chunk)) {
					data.write(chunk, 0, read);
				}
				in.close();
			}
			request.result = new RestResponse(status, request.connection.getHeaderFields(), new String(data.toByteArray(), StandardCharsets.UTF_8));
			request.connection.disconnect();
			request.step = 2;
		}
		// Also false once step is 2, so further calls do nothing.
		return false;
	}

	/**
	 * The answer, or null before the last step.
	 */
	Object getResult(byte guard) {
		return this.result;
	}

	/**
	 * Puts the given part of the game screen on the window, without redrawing the rest: the label
	 * box of WidgetUtils uses it when only its text area changed.
	 */
	static void redrawArea(int x, int y, int width, int height, int guard) {
		DialogHost.screen.drawSprite(x, y, width, height, guard);
	}
}
