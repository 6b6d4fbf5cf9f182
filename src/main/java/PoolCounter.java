/**
 * How many ByteStream2 transforms wait in ByteStream2.pool, stored encoded: the real count is
 * count * 697366175.
 */
public class PoolCounter {

    static int count;

    PoolCounter() throws Throwable {
        throw new Error();
    }
}
