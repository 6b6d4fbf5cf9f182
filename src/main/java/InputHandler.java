/**
 * Whether the login about to be sent carries the authenticator code. The code screen turns it
 * on once a valid code is entered; starting any other login turns it off.
 */
public class InputHandler {
    static boolean codeEnabled;
    /**
     * Holds at most 64 entries.
     */
    static LruCache cache = new LruCache(64);

    static void resetConnection(boolean enabled, byte guard) {
        codeEnabled = enabled;
    }

    /**
     * Drops the authenticator choice when the client state is reset.
     */
    final void reset(byte guard) {
        // Static, so resetting through any handler clears the flag for all.
        codeEnabled = false;
    }

    static void clearCaches(int guard) {
        cache.clear();
    }

    InputHandler() {
    }
}
