/**
 * The name of the item or spell the player has picked to use on something, or null.
 */
public class Selection {

    /**
     * Null while nothing is selected.
     */
    static String selectedName;

    /**
     * Throwing stops the class from being instantiated; it only holds statics.
     */
    Selection() throws Throwable {
        throw new Error();
    }
}
