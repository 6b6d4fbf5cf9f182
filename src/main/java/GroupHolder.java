/**
 * The state of the player's group, or null.
 */
public class GroupHolder {

    static GroupState current;

    /**
     * Construction always throws; the holder is used only through its static field.
     */
    GroupHolder() throws Throwable {
        throw new Error();
    }
}
