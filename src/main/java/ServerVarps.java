/**
 * The player variables as the server last sent them.
 */
public class ServerVarps {

    static final int COUNT = 4000;

    /**
     * Indexed by variable id, so valid ids run from 0 to 3999.
     */
    static int[] values = new int[COUNT];

    ServerVarps() throws Throwable {
        throw new Error();
    }
}
