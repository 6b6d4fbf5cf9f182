/**
 * Removes pending entries from the list of a world view.
 */
public class QueueHelper {

    QueueHelper() throws Throwable {
        throw new Error();
    }

    /**
     * Takes entry out of the pending list of view; an entry in no list is left as it is.
     */
    static void remove(Actor view, Scene entry, byte guard) {
        // Unlinking goes through the entry alone, so view is not searched.
        entry.unlink();
    }
}
