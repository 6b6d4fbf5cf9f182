/**
 * The download that the login screen started, if any.
 */
public class Downloads {
    /**
     * Null when the login screen has started no download.
     */
    static UrlSession activeRequest;

    Downloads() {
    }
}
