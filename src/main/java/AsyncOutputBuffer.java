import java.io.OutputStream;

/**
 * The writer that a socket stream sends through: bytes are queued and a thread writes them out.
 */
public class AsyncOutputBuffer extends AsyncStreamWriter {
    /**
     * The font loader of the loading screen, built once and kept for later calls.
     */
    static ResourceLoader unusedCache;

    /**
     * capacity is passed through unchanged; the queue and the writing thread belong to
     * AsyncStreamWriter.
     */
    AsyncOutputBuffer(OutputStream stream, int capacity) {
        super(stream, capacity);
    }
}
