/**
 * Remembers the last character typed into a login field and how many were typed.
 */
public class TypingHooks {
    static char lastTyped;
    static int typedCount;

    static void onCharTyped(char typed, byte guard) {
        lastTyped = typed;
        // Counts without bound and wraps negative past Integer.MAX_VALUE; guard is not read.
        ++typedCount;
    }

    TypingHooks() {
    }
}
