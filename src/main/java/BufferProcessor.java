import java.security.SecureRandom;

/**
 * Fills in the 24 bytes of random data that identify this machine's client, which FontType
 * .sendBuffered then keeps in ResourceCache.store.
 */
public class BufferProcessor {

    static final int LENGTH = 24;

    BufferProcessor() {
    }

    /**
     * Writes the 24 identifying bytes into data from offset on: the ones kept in the store when it
     * holds a full set, or fresh random bytes when there is no store or it holds fewer.
     */
    static void process(byte[] data, int offset, byte guard) {
        int read = 0;
        if (ResourceCache.store != null) {
            try {
                // Reads from the start, whatever position earlier use of the store left.
                ResourceCache.store.setPosition(0L);
                // Reads exactly LENGTH bytes, or throws when the store holds fewer.
                BufferedPagedStream.readInto(ResourceCache.store, data, offset, LENGTH);
                read = LENGTH;
            } catch (Exception ignored) {
                // Bytes readInto may already have copied count as unread, so the whole range is
                // overwritten below.
                read = 0;
            }
        }

        if (read < LENGTH) {
            byte[] fresh = new byte[LENGTH];
            new SecureRandom().nextBytes(fresh);
            // The fresh bytes are not written back to the store here.
            System.arraycopy(fresh, 0, data, offset, LENGTH);
        }
    }
}
