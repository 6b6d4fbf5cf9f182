import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * One reflection check the server asked for: for each entry the kind of check, the field or
 * method it concerns, the arguments and the result code. The class also holds the database
 * index archive and pushes typed values onto the script stacks.
 */
public class MemberTable extends CacheEntry2 {
    static Renderer memberCache;

    /**
     * Entries in this check. Readers multiply by 203370847.
     */
    int count;
    /**
     * The id the server gave the check. Readers multiply by the inverse of 153848097.
     */
    int tag;
    int[] kinds;
    int[] errorCodes;
    Field[] fields;
    int[] extras;
    Method[] methods;
    byte[][][] parameterSets;

    MemberTable() {
    }

    /**
     * Pushes value onto the int stack for an int array and onto the object stack otherwise.
     */
    static void applyMember(Constants type, Object value, int guard) {
        if(type == Constants.INTEGER) {
            // value must be an Integer here. The slot written is the stack size after the update,
            // decoded, less one.
            ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = ((Integer)value).intValue();
        } else {
            // As with the int stack, the slot written is the decoded stack size after the update,
            // less one.
            ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = value;
        }
    }
}
