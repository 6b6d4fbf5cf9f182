/**
 * The player variables as the client uses them; a change made by the client shows here before
 * the server confirms it.
 */
public class ClientVarps {

    /**
     * One entry per server variable, indexed as ServerVarps is.
     */
    static int[] values = new int[ServerVarps.COUNT];

    ClientVarps() throws Throwable {
        throw new Error();
    }
}
