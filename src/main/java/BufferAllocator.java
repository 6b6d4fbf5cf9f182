import java.util.ArrayDeque;

/**
 * Hands out byte arrays for buffers and takes them back. Arrays of the common sizes are kept in
 * small pools so that a released array can serve the next request of the same size.
 */
public class BufferAllocator {

    static final int[] POOL_SIZES = {100, 5000, 10000, 30000};
    static final int[] POOL_LIMITS = {1000, 250, 50, 50};
    /**
     * ArrayDeque is not thread-safe; allocate and release lock the class around every pool access.
     */
    static final ArrayDeque[] pools = new ArrayDeque[POOL_SIZES.length];

    static {
        for (int i = 0; i < pools.length; ++i) {
            pools[i] = new ArrayDeque();
        }
    }

    BufferAllocator() throws Throwable {
        throw new Error();
    }

    /**
     * Returns an array of exactly size bytes, reused from the pool for that size when one is
     * there. A reused array keeps its old contents unless cleared is set.
     */
    static synchronized byte[] allocate(int size, boolean cleared, int guard) {
        for (int i = 0; i < POOL_SIZES.length; ++i) {
            if (POOL_SIZES[i] == size) {
                // An empty pool gives null, and a fresh array follows.
                byte[] pooled = (byte[]) pools[i].poll();
                if (pooled != null) {
                    if (cleared) {
                        java.util.Arrays.fill(pooled, (byte) 0);
                    }
                    return pooled;
                }
                break;
            }
        }
        // A fresh array is always zero-filled by Java, so cleared needs no work here.
        return new byte[size];
    }

    static byte[] create(int size, byte guard) {
        return allocate(size, false, 1862088618);
    }

    /**
     * Keeps the array for reuse when its length is a pooled size and that pool is not full;
     * otherwise it is left to the garbage collector.
     */
    static synchronized void release(byte[] array, int guard) {
        for (int i = 0; i < POOL_SIZES.length; ++i) {
            // A null array throws NullPointerException here.
            if (POOL_SIZES[i] == array.length) {
                if (pools[i].size() < POOL_LIMITS[i]) {
                    // After release the caller must not use the array; a later allocate may hand
                    // it out again.
                    pools[i].add(array);
                }
                return;
            }
        }
    }
}
