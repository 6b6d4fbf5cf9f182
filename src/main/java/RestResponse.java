import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The answer to a REST request: the HTTP status, the response headers and the body. A request
 * that failed before an answer came back is a response with status -1, no headers and the error
 * message as its body.
 */
public class RestResponse {

	final int status;

	final Map headers;

	final String body;

	RestResponse(int status, Map headers, String body) {
		this.status = status;
		this.headers = headers;
		this.body = body;
	}

	RestResponse(String error) {
		// The empty map keeps header() working on failed responses, where every name reads as
		// null.
		this(-1, Collections.emptyMap(), error);
	}

	/**
	 * The first value of header name, or null.
	 */
	String header(String name) {
		List values = (List) this.headers.get(name);
		// A header listed with no values counts as absent. Only the first of repeated values is
		// returned.
		return values == null || values.isEmpty() ? null : (String) values.get(0);
	}
}
