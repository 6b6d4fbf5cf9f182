/**
 * How many Matrix4 transforms wait in Matrix4.pool, stored encoded: the real count is
 * count * 697366175.
 */
public class PoolCounter {

    static int count;

    PoolCounter() throws Throwable {
        // This always throws, so no instance of this class can be made.
        throw new Error();
    }
}
