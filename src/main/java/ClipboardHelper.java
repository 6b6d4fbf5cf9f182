/*
 * Holds three shared instances and a static getter that returns the client's system clipboard,
 * rethrowing any runtime failure wrapped with a context string.
 */
import java.awt.datatransfer.Clipboard;

public class ClipboardHelper {
	static final int CODE = -117;
	public static final ClipboardHelper PRIMARY = new ClipboardHelper();
	public static int ids[];
	public static final ClipboardHelper SECONDARY = new ClipboardHelper();
	public static final ClipboardHelper TERTIARY = new ClipboardHelper();

	/**
	 * The token argument is not used.
	 */
	public static Clipboard getClipboard(int token) {
		try {
			return ClientHolder.client.getSystemClipboard(-535030348);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "th.pp(" + ')');
		}
	}

	ClipboardHelper() {
	}
}
