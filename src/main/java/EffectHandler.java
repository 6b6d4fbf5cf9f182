import java.util.WeakHashMap;

/**
 * Values the server set on loaded entries, by entry.
 */
public class EffectHandler {
    static final WeakHashMap values = new WeakHashMap();

    static void apply(Object entry, int value, byte guard) {
        // A repeated entry overwrites its value; weak keys drop entries nothing else holds.
        values.put(entry, Integer.valueOf(value));
    }

    EffectHandler() {
    }
}
