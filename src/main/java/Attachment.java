/**
 * Something attached to a local object, such as the effect it plays; null when nothing is.
 */
public class Attachment {
    /**
     * Any object may be held here, and null means nothing is attached.
     */
    Object target;

    Attachment() {
    }
}
