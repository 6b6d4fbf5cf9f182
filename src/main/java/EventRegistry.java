/**
 * Holds the trade event list that the script opcodes read and sort; null until a list is loaded.
 */
public class EventRegistry {

    public static SortableList current;

    EventRegistry() throws Throwable {
        throw new Error();
    }
}
