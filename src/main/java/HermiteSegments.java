/*
 * Defines five HTTP method constants, each holding its verb string, whether a request body and a
 * response body are allowed, and a scaled integer code. Several accessors return the same verb or
 * the same flag. The class also carries unrelated static helpers: a masked sine-table lookup,
 * power-basis coefficients for a cubic curve written into a FloatCurve, a write-access probe for a
 * file, a character-set membership test and a delegate for level computation.
 */
import java.io.File;
import java.io.RandomAccessFile;

public class HermiteSegments implements Coded {

	/**
	 * The arguments are code, verb, request-body flag and response-body flag. Only POST allows
	 * both, and GET is the only one with no response body.
	 */
	public static final HermiteSegments POST = new HermiteSegments(0, "POST", true, true);
	public static final HermiteSegments GET = new HermiteSegments(1, "GET", true, false);
	static final HermiteSegments PUT = new HermiteSegments(2, "PUT", false, true);
	static final HermiteSegments PATCH = new HermiteSegments(3, "PATCH", false, true);
	static final HermiteSegments DELETE = new HermiteSegments(4, "DELETE", false, true);

	String verb;
	boolean hasRequestBody;
	boolean hasResponseBody;
	int code;

	public String getVerb() {
		return verb;
	}

	boolean checkResponseAllowed(int dummy) {
		try {
			return hasResponseBody;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "au.ap(" + ')');
		}
	}

	@Override
	public int readAt(int dummy) {
		try {
			// Returns the stored field times 562401379 in wrapping int arithmetic. The field
			// already holds the constructor's code times 809595211.
			return 562401379 * code;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "au.af(" + ')');
		}
	}

	@Override
	public int readValue() {
		return 562401379 * code;
	}

	boolean requestAllowed() {
		return hasRequestBody;
	}

	public static int tableLookup(int n, byte dummy) {
		try {
			// Masking with 16383 maps any int, negative ones included, into 0 to 16383, so -1
			// reads entry 16383 and 16384 reads entry 0.
			return TrigLookup.SIN_TABLE[n & 16383];
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "au.at(" + ')');
		}
	}

	boolean requestBodyAllowed() {
		return hasRequestBody;
	}

	public String getVerbLabel() {
		return verb;
	}

	public String getMethodName() {
		return verb;
	}

	HermiteSegments(int code, String verb, boolean hasRequestBody, boolean hasResponseBody) {
		this.code = code * 809595211;
		this.verb = verb;
		this.hasRequestBody = hasRequestBody;
		this.hasResponseBody = hasResponseBody;
	}

	public static final int BUFFER_SIZE = 524288;

	public String getLabel() {
		return verb;
	}

	boolean checkRequestAllowed(byte dummy) {
		try {
			return hasRequestBody;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "au.at(" + ')');
		}
	}

	static final int DEFAULT_TIMEOUT = 38;

	static void computeCubicCoefficients(float p0, float p1, float p2, float p3, FloatCurve curve, byte dummy) {
		try {
			float v0 = p1 - p0;
			float v1 = p2 - p1;
			float v2 = p3 - p2;
			float v3 = v1 - v0;
			curve.firstValue = v2 - v1 - v3;
			curve.biasA = v3 + v3 + v3;
			curve.scaleB = v0 + v0 + v0;
			curve.scaleA = p0;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "au.ap(" + ')');
		}
	}

	public static String getVerbOf(HermiteSegments instance, int dummy) {
		if (instance == null)
			instance.getVerbAt(dummy);
		try {
			return instance.verb;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "au.ac(" + ')');
		}
	}

	static boolean canWriteFile(File file, boolean checkExists, byte dummy) {
		try {
			/* Write the first byte back unchanged to test write access */
			try {
				// Mode rw creates the file when it is absent. On an empty file, read returns -1
				// and write stores its low byte, 0xFF, so the probe leaves one byte behind.
				RandomAccessFile raf = new RandomAccessFile(file, "rw");
				int read = raf.read();
				raf.seek(0);
				raf.write(read);
				raf.seek(0);
				raf.close();
				if (checkExists) {
					// This exception is caught just below, so the method returns false instead of
					// throwing.
					if (dummy >= 8)
						throw new IllegalStateException();
					file.delete();
				}
				return true;
			} catch (Exception e) {
				return false;
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "au.at(" + ')');
		}
	}

	static final int DEFAULT_SIZE = 21;

	boolean responseBodyAllowed() {
		return hasResponseBody;
	}

	static int computeLevel(int start, int value, byte guard) {
		return ScriptOps8000.computeLevel(start, value, guard);
	}

	static boolean isInAlphabet(char ch, byte dummy) {
		try {
			// Scans LoginState.allowedChars linearly and returns true at the first match.
			for (int i = 0; i < LoginState.allowedChars.length(); i++) {
				if (ch == LoginState.allowedChars.charAt(i))
					return true;
			}
			return false;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "au.ar(" + ')');
		}
	}

	public String getVerbAt(int dummy) {
		try {
			return verb;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "au.ac(" + ')');
		}
	}

	boolean allowsRequestBody() {
		return hasRequestBody;
	}

}
