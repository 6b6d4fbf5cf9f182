/*
 * Contract for request content: implementations hand over their body as bytes through four getters
 * and name its ContentType through two.
 */
import java.io.UnsupportedEncodingException;

public interface ContentSource {
	byte[] getRawBytes() throws UnsupportedEncodingException;

	byte[] getBytesFor(int guard) throws UnsupportedEncodingException;

	byte[] getBodyBytes() throws UnsupportedEncodingException;

	byte[] getPayloadBytes() throws UnsupportedEncodingException;

	ContentType getContentType();

	ContentType getContentTypeFor(byte guard);
}
