/**
 * Holds the trade event list that the script opcodes read and sort; null until the server sends
 * one (client.TRADE_EVENTS).
 */
public class EventRegistry {

    /**
     * Static and shared. Readers must allow for null before the list arrives.
     */
    public static SortableList current;

    /**
     * Construction always throws; only the static field is used.
     */
    EventRegistry() throws Throwable {
        throw new Error();
    }
}
