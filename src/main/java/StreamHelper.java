/**
 * The help link under the login fields, laid out when the screen is drawn.
 */
public class StreamHelper {
    /**
     * Null until the login screen is first drawn.
     */
    static Rect helpLink;

    StreamHelper() {
    }
}
