/**
 * Hands out Matrix4 objects from the shared Matrix4.pool array, under a lock on that array. When
 * the pool count is zero, a new Matrix4 is created. The constructor always throws Error, so only
 * the static members are usable.
 */
public class ObjectPool {
    public static final int LIMIT_ONE = 1;
    public static final int CAPACITY = 233;
    static final int DEFAULT_CAPACITY = 499;
    static int allocatedCount;
    static int freeCount;

    public static Matrix4 acquire(int guard) {
        try {
            // Locking the pool array makes each count update and slot read atomic with respect to
            // other callers locking the same array.
            synchronized (Matrix4.pool) {
                if (697366175 * PoolCounter.count == 0) {
                    // With an empty pool, a guard other than 1771498025 throws
                    // IllegalStateException instead of allocating.
                    if (guard != 1771498025) {
                        throw new IllegalStateException();
                    } else {
                        return new Matrix4();
                    }
                } else {
                    // Take the last pooled stream and reset it before handing it out.
                    Matrix4.setIdentityStatic(Matrix4.pool[(PoolCounter.count -= -1279220385) * 697366175], -365250568);
                    return Matrix4.pool[697366175 * PoolCounter.count];
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "pc.aw(" + ')');
        }
    }

    public static void resetProtocols(TlsSocket target, boolean reset) {
        if (target == null) {
            target.getEnabledProtocols();
        }
    }

    ObjectPool() throws Throwable {
        throw new Error();
    }
}
