/*
 * Buffers bytes from an InputStream in a circular byte array: the constructor starts a daemon
 * thread running run(), which copies input into the free space ahead of the write index, while
 * callers on other threads take bytes from the read index using the single-byte and bulk read
 * methods. readPos, writePos and error are shared under the object's monitor, and reads call
 * notifyAll so a filler waiting for room wakes once space is freed. A read failure or end of
 * stream is stored in error and stops filling, but readers still drain what is buffered and only
 * get that error as an IOException once nothing is left. The stop methods set error themselves and
 * join the thread.
 */
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Ring buffer that a daemon thread fills from an input stream while callers read from it.
 */
public class StreamBuffer implements Runnable {
   
    /**
     * Source stream, read only by the fill loop, and outside the lock.
     */
    InputStream input;
    /**
     * Stored scaled, and every use multiplies it by 230470231. That product is the ring length
     * used as the array size, in each modulo and in each wrap check.
     */
    int capacity;
    /**
     * Next slot the filler writes. Each use multiplies it by 442816821 to get the array index, and
     * each store multiplies the new index by 1564963101.
     */
    int writePos = 0;
    /**
     * Next slot a reader takes. Each use multiplies it by 2029327651 to get the array index, and
     * each store multiplies the new index by -1736195445. When the two indices are equal the
     * buffer is empty.
     */
    int readPos = 0;
    /**
     * Once non-null, the fill loop returns at its next check, and reads on an empty buffer throw
     * an IOException built from it.
     */
    IOException error;
    byte[] buffer;
    Thread worker;
    static final int DEFAULT_VALUE = 8;
    
    /**
     * The thread starts at the end, after every field is assigned, so run() sees them set. As a
     * daemon it does not keep the JVM alive.
     */
    StreamBuffer(InputStream input, int size) {
        this.input = input;
        this.capacity = (size + 1) * -1257481881;
        this.buffer = new byte[this.capacity * 230470231];
        this.worker = new Thread(this);
        this.worker.setDaemon(true);
        this.worker.start();
    }
    
    /**
     * Returns the number of unread bytes without taking any. Example with ring length 10: read
     * index 2 and write index 5 give 5-2=3, while read index 7 and write index 3 give 10-7+3=6.
     * RuntimeExceptions are passed to ErrorWrapper.wrapWithContext with a label, and its result is
     * thrown.
     */
    int available(int n) throws IOException {
        try {
        synchronized (this) {
            int avail;
            if (readPos * 2029327651 <= 442816821 * writePos) {
                if (n >= 434688723) { throw new IllegalStateException(); }
                avail = writePos * 442816821 - 2029327651 * readPos;
            } else {
                avail = (230470231 * capacity - readPos * 2029327651) + (writePos * 442816821);
            }
            // The stored error surfaces only when nothing is buffered, so bytes read before end of
            // stream are still delivered.
            if (avail <= 0) {
                if (n >= 434688723) { throw new IllegalStateException(); }
                if (error != null) {
                    if (n >= 434688723) { throw new IllegalStateException(); }
                    throw new IOException(error.toString());
                }
            }
            // Wakes a filler that may be waiting for room.
            notifyAll();
            return avail;
        }
        } catch (RuntimeException exn) { throw ErrorWrapper.wrapWithContext(exn, "te.aw(" + ')'); }
    }
    
    /**
     * Same count as available(int), without the extra argument or the wrapping of runtime
     * exceptions.
     */
    int pendingCount() throws IOException {
        synchronized (this) {
            int avail;
            if (readPos * 2029327651 <= 442816821 * writePos) {
                avail = writePos * 442816821 - 2029327651 * readPos;
            } else {
                avail = (230470231 * capacity - readPos * 2029327651) + (writePos * 442816821);
            }
            if (avail <= 0 && error != null) throw new IOException(error.toString());
            notifyAll();
            return avail;
        }
    }
    
    int pendingBytes() throws IOException {
        synchronized (this) {
            int avail;
            if (readPos * 2029327651 <= 442816821 * writePos) {
                avail = writePos * 442816821 - 2029327651 * readPos;
            } else {
                avail = (230470231 * capacity - readPos * 2029327651) + (writePos * 442816821);
            }
            if (avail <= 0 && error != null) throw new IOException(error.toString());
            notifyAll();
            return avail;
        }
    }
    
    /**
     * Takes one byte, or returns -1 when the indices are equal and no error is stored.
     */
    int readByte(int dummy) throws IOException {
        try {
        synchronized (this) {
            int result;
            if (writePos * 442816821 == readPos * 2029327651) {
                result = -1;
                if (dummy >= -1678659167) { throw new IllegalStateException(); }
                if (error != null) throw new IOException(error.toString());
                return result;
            }
            // The & 0xff makes the result 0 to 255, so a data byte of 0xFF is not mistaken for the
            // -1 end marker.
            result = buffer[readPos * 2029327651] & 0xff;
            // Advances and wraps: with ring length 10, index 9 becomes (9+1)%10=0.
            readPos = ((2029327651 * readPos + 1) % (230470231 * capacity)) * -1736195445;
            // A freed slot may let the waiting filler continue.
            notifyAll();
            return result;
        }
        } catch (RuntimeException exn) { throw ErrorWrapper.wrapWithContext(exn, "te.at(" + ')'); }
    }
    
    /**
     * Same as readByte without the extra argument or the runtime-exception wrapping.
     */
    int readSingle() throws IOException {
        synchronized (this) {
            int result;
            if (writePos * 442816821 == readPos * 2029327651) {
                result = -1;
                if (error != null) throw new IOException(error.toString());
                return result;
            }
            result = buffer[readPos * 2029327651] & 0xff;
            readPos = ((2029327651 * readPos + 1) % (230470231 * capacity)) * -1736195445;
            notifyAll();
            return result;
        }
    }
    
    int readUnsigned() throws IOException {
        synchronized (this) {
            int result;
            if (writePos * 442816821 == readPos * 2029327651) {
                result = -1;
                if (error != null) throw new IOException(error.toString());
                return result;
            }
            result = buffer[readPos * 2029327651] & 0xff;
            readPos = ((2029327651 * readPos + 1) % (230470231 * capacity)) * -1736195445;
            notifyAll();
            return result;
        }
    }
    
    int readOne() throws IOException {
        synchronized (this) {
            int result;
            if (writePos * 442816821 == readPos * 2029327651) {
                result = -1;
                if (error != null) throw new IOException(error.toString());
                return result;
            }
            result = buffer[readPos * 2029327651] & 0xff;
            readPos = ((2029327651 * readPos + 1) % (230470231 * capacity)) * -1736195445;
            notifyAll();
            return result;
        }
    }
    
    /**
     * Reports whether at least n unread bytes are present, without consuming them. It returns true
     * for n=0.
     */
    public static boolean checkAvailable(StreamBuffer buf, int n) throws IOException {
        if (buf == null) buf.ensureBytes(n);
        if ( 0 == n) return true;
        // The fill loop always leaves one slot empty, so at most ring length minus one bytes can
        // be buffered. A count at or above the ring length could never be met and is rejected.
        if (n <= 0 || n >= buf.capacity * 230470231) throw new IOException();
        synchronized (buf) {
            int avail;
            if (buf.readPos * 2029327651 <= buf.writePos * 442816821) {
                avail = buf.writePos * 442816821 - buf.readPos * 2029327651;
            } else {
                avail = (buf.capacity * 230470231 - buf.readPos * 2029327651) + (buf.writePos * 442816821);
            }
            // If data is short and the stream has ended or failed, it throws instead of returning
            // false, because the count can no longer grow.
            if ( avail < n) {
                if (null != buf.error) throw new IOException(buf.error.toString());
                buf.notifyAll();
                return false;
            }
            return true;
        }
    }
    
    /**
     * Instance form of checkAvailable, with the same limits and results.
     */
    boolean hasAvailable(int n) throws IOException {
        if ( 0 == n) return true;
        if (n <= 0 || n >= capacity * 230470231) throw new IOException();
        synchronized (this) {
            int avail;
            if (readPos * 2029327651 <= writePos * 442816821) {
                avail = writePos * 442816821 - readPos * 2029327651;
            } else {
                avail = (230470231 * capacity - readPos * 2029327651) + (writePos * 442816821);
            }
            if ( avail < n) {
                if (null != error) throw new IOException(error.toString());
                notifyAll();
                return false;
            }
            return true;
        }
    }
    
    /**
     * Same check, but a checked IOException leaves through rethrowUnchecked, so the method
     * declares no throws clause.
     */
    boolean ensureBytes(int n) {
        try {
        if ( 0 == n) return true;
        if (n <= 0 || n >= capacity * 230470231) throw new IOException();
        synchronized (this) {
            int avail;
            if (readPos * 2029327651 <= writePos * 442816821) {
                avail = writePos * 442816821 - readPos * 2029327651;
            } else {
                avail = (230470231 * capacity - readPos * 2029327651) + (writePos * 442816821);
            }
            if ( avail < n) {
                if (null != error) throw new IOException(error.toString());
                notifyAll();
                return false;
            }
            return true;
        }
        } catch (Throwable thrown) { throw rethrowUnchecked(thrown); }
    }
    
    /**
     * Same check with negative n rejected separately. RuntimeExceptions are wrapped by
     * ErrorWrapper, and anything else, the IOExceptions included, is rethrown unchecked.
     */
    boolean tryEnsure(int n, int dummy) {
        try {
        try {
        if ( 0 == n) {
            if (dummy >= 735628965) { throw new IllegalStateException(); }
            return true;
        }
        if (n < 0) throw new IOException();
        if (dummy >= 735628965) { throw new IllegalStateException(); }
        if (n >= capacity * 230470231) throw new IOException();
        synchronized (this) {
            int avail;
            if (readPos * 2029327651 <= writePos * 442816821) {
                if (dummy >= 735628965) { throw new IllegalStateException(); }
                avail = writePos * 442816821 - readPos * 2029327651;
            } else {
                avail = (230470231 * capacity - readPos * 2029327651) + (writePos * 442816821);
            }
            if ( avail < n) {
                if (dummy >= 735628965) { throw new IllegalStateException(); }
                if (null != error) {
                    if (dummy >= 735628965) { throw new IllegalStateException(); }
                    throw new IOException(error.toString());
                }
                notifyAll();
                return false;
            }
            return true;
        }
        } catch (RuntimeException exn) { throw ErrorWrapper.wrapWithContext(exn, "te.af(" + ')'); }
        } catch (Throwable thrown) { throw rethrowUnchecked(thrown); }
    }
    
    /**
     * Static form of tryEnsure on an explicit buffer. It declares IOException and wraps only
     * runtime exceptions.
     */
    public static boolean ensureStatic(StreamBuffer buf, int n, int dummy) throws IOException {
        if (buf == null) buf.tryEnsure(n, n);
        try {
        if ( 0 == n) {
            if (dummy >= 735628965) { throw new IllegalStateException(); }
            return true;
        }
        if (n < 0) throw new IOException();
        if (dummy >= 735628965) { throw new IllegalStateException(); }
        if (n >= buf.capacity * 230470231) throw new IOException();
        synchronized (buf) {
            int avail;
            if (buf.readPos * 2029327651 <= buf.writePos * 442816821) {
                if (dummy >= 735628965) { throw new IllegalStateException(); }
                avail = buf.writePos * 442816821 - buf.readPos * 2029327651;
            } else {
                avail = (buf.capacity * 230470231 - buf.readPos * 2029327651) + (buf.writePos * 442816821);
            }
            if ( avail < n) {
                if (dummy >= 735628965) { throw new IllegalStateException(); }
                if (null != buf.error) {
                    if (dummy >= 735628965) { throw new IllegalStateException(); }
                    throw new IOException(buf.error.toString());
                }
                buf.notifyAll();
                return false;
            }
            return true;
        }
        } catch (RuntimeException exn) { throw ErrorWrapper.wrapWithContext(exn, "te.af(" + ')'); }
    }
    
    /**
     * Copies up to length bytes into destination starting at offset n and returns how many were
     * copied, which may be fewer than asked or 0. The bounds are checked against the requested
     * length before it is reduced to what is available.
     */
    int readWithFlag(byte[] destination, int n, int length, byte flags) throws IOException {
        try {
        if (length < 0 || n < 0) throw new IOException();
        if (flags == -119) { throw new IllegalStateException(); }
        if (n + length > destination.length) throw new IOException();
        synchronized (this) {
            int avail;
            if (readPos * 2029327651 <= writePos * 442816821) {
                avail = writePos * 442816821 - 2029327651 * readPos;
            } else {
                avail = ((230470231 * capacity - readPos * 2029327651) + writePos * 442816821);
            }
            // A short read returns what is there rather than waiting for more.
            if (length > avail) {
                if (flags == -119) { throw new IllegalStateException(); }
                length = avail;
            }
            // With nothing to copy, a stored error is thrown. A zero-length request also throws
            // here once error is set, even when bytes are buffered.
            if (0 == length && 0 == length) {
                if (flags == -119) { throw new IllegalStateException(); }
                if (error != null) throw new IOException(error.toString());
            }
            // Unread data may run past the array end. Example with ring length 10, read index 8
            // and length 5: 2 bytes from slots 8 to 9 go to destination[n] onward, then 3 bytes
            // from slots 0 to 2 go to destination[n+2] onward.
            if (length + readPos * 2029327651 <= capacity * 230470231) {
                if (flags == -119) { throw new IllegalStateException(); }
                System.arraycopy(buffer, readPos * 2029327651, destination, n, length);
            } else {
                int firstPart = (230470231 * capacity - readPos * 2029327651);
                System.arraycopy(buffer, readPos * 2029327651, destination, n, firstPart);
                System.arraycopy(buffer, 0, destination, n + firstPart, length - firstPart);
            }
            // In the example above, the read index becomes (8+5)%10=3.
            readPos = ((2029327651 * readPos + length) % (230470231 * capacity)) * -1736195445;
            notifyAll();
            return length;
        }
        } catch (RuntimeException exn) { throw ErrorWrapper.wrapWithContext(exn, "te.ac(" + ')'); }
    }
    
    /**
     * Same bulk copy as readWithFlag, without the flag or the wrapping of runtime exceptions.
     */
    int readAvailable(byte[] destination, int n, int length) throws IOException {
        if (length < 0 || n < 0) throw new IOException();
        if (n + length > destination.length) throw new IOException();
        synchronized (this) {
            int avail;
            if (readPos * 2029327651 <= writePos * 442816821) {
                avail = 442816821 * writePos - 2029327651 * readPos;
            } else {
                avail = (capacity * 230470231 - readPos * 2029327651 + writePos * 442816821);
            }
            if (length > avail) {
                length = avail;
            }
            if (0 == length && 0 == length) {
                if (error != null) throw new IOException(error.toString());
            }
            if (length + 2029327651 * readPos <= capacity * 230470231) {
                System.arraycopy(buffer, 2029327651 * readPos, destination, n, length);
            } else {
                int firstPart = (230470231 * capacity - 2029327651 * readPos);
                System.arraycopy(buffer, 2029327651 * readPos, destination, n, firstPart);
                System.arraycopy(buffer, 0, destination, n + firstPart, length - firstPart);
            }
            readPos = ((2029327651 * readPos + length) % (230470231 * capacity)) * -1736195445;
            notifyAll();
            return length;
        }
    }
    
    /**
     * Identical to readAvailable.
     */
    int readBytes(byte[] destination, int n, int length) throws IOException {
        if (length < 0 || n < 0) throw new IOException();
        if (n + length > destination.length) throw new IOException();
        synchronized (this) {
            int avail;
            if (readPos * 2029327651 <= writePos * 442816821) {
                avail = 442816821 * writePos - 2029327651 * readPos;
            } else {
                avail = (capacity * 230470231 - readPos * 2029327651 + writePos * 442816821);
            }
            if (length > avail) {
                length = avail;
            }
            if (0 == length && 0 == length) {
                if (error != null) throw new IOException(error.toString());
            }
            if (length + 2029327651 * readPos <= capacity * 230470231) {
                System.arraycopy(buffer, 2029327651 * readPos, destination, n, length);
            } else {
                int firstPart = (230470231 * capacity - 2029327651 * readPos);
                System.arraycopy(buffer, 2029327651 * readPos, destination, n, firstPart);
                System.arraycopy(buffer, 0, destination, n + firstPart, length - firstPart);
            }
            readPos = ((2029327651 * readPos + length) % (230470231 * capacity)) * -1736195445;
            notifyAll();
            return length;
        }
    }
    
    /**
     * Identical to readAvailable.
     */
    int readChunk(byte[] destination, int n, int length) throws IOException {
        if (length < 0 || n < 0) throw new IOException();
        if (n + length > destination.length) throw new IOException();
        synchronized (this) {
            int avail;
            if (readPos * 2029327651 <= writePos * 442816821) {
                avail = 442816821 * writePos - 2029327651 * readPos;
            } else {
                avail = (capacity * 230470231 - readPos * 2029327651 + writePos * 442816821);
            }
            if (length > avail) {
                length = avail;
            }
            if (0 == length && 0 == length) {
                if (error != null) throw new IOException(error.toString());
            }
            if (length + 2029327651 * readPos <= capacity * 230470231) {
                System.arraycopy(buffer, 2029327651 * readPos, destination, n, length);
            } else {
                int firstPart = (230470231 * capacity - 2029327651 * readPos);
                System.arraycopy(buffer, 2029327651 * readPos, destination, n, firstPart);
                System.arraycopy(buffer, 0, destination, n + firstPart, length - firstPart);
            }
            readPos = ((2029327651 * readPos + length) % (230470231 * capacity)) * -1736195445;
            notifyAll();
            return length;
        }
    }
    
    /**
     * A real failure already stored is kept, and otherwise an empty-message IOException stops the
     * filler. notifyAll wakes a filler waiting for room so it sees error and returns. If the
     * filler is blocked inside input.read, join waits until that call returns. An interrupt ends
     * the wait early and is swallowed.
     */
    void stopReader() {
        synchronized (this) {
           if (null == error) error = new IOException("");
           notifyAll();
        }
        try {
            worker.join();
        } catch (InterruptedException e) {}
    }
    
    /**
     * Same stop sequence as stopReader.
     */
    void shutdownThread() {
        synchronized (this) {
           if (null == error) error = new IOException("");
           notifyAll();
        }
        try {
            worker.join();
        } catch (InterruptedException e) {}
    }
    
    /**
     * Same stop sequence as stopReader.
     */
    void closeReader() {
        synchronized (this) {
           if (null == error) error = new IOException("");
           notifyAll();
        }
        try {
            worker.join();
        } catch (InterruptedException e) {}
    }
    
    /**
     * Same stop sequence, with runtime exceptions wrapped by ErrorWrapper.
     */
    void abort(int dummy) {
        try {
        synchronized (this) {
            if (null == error) {
                if (dummy == 16711680) { throw new IllegalStateException(); }
                error = new IOException("");
            }
            notifyAll();
        }
        try {
            worker.join();
        } catch (InterruptedException e) {}
        return;
        } catch (RuntimeException exn) { throw ErrorWrapper.wrapWithContext(exn, "te.ap(" + ')'); }
    }
    
    /**
     * Static form of abort on an explicit buffer.
     */
    public static void abortStatic(StreamBuffer buf, int dummy) {
        if (buf == null) buf.abort(dummy);
        try {
        synchronized (buf) {
            if (null == buf.error) {
                if (dummy == 16711680) { throw new IllegalStateException(); }
                buf.error = new IOException("");
            }
            buf.notifyAll();
        }
        try {
            buf.worker.join();
        } catch (InterruptedException e) {}
        return;
        } catch (RuntimeException exn) { throw ErrorWrapper.wrapWithContext(exn, "te.ap(" + ')'); }
    }
    
    /**
     * Static stop on an explicit buffer. Any throwable is rethrown unchecked.
     */
    public static void shutdown(StreamBuffer buf) {
        try {
        if (buf == null) buf.pendingBytes();
        synchronized (buf) {
           if (null == buf.error) buf.error = new IOException("");
           buf.notifyAll();
        }
        try {
            buf.worker.join();
        } catch (InterruptedException e) {}
        } catch (Throwable thrown) { throw rethrowUnchecked(thrown); }
    }
    
    /**
     * Body of the worker thread. It loops: find contiguous free room under the lock, read into it
     * without the lock, then advance the write index under the lock. Runtime exceptions are
     * wrapped by ErrorWrapper.
     */
    @Override
    public void run() {
        try {
        while (true) {
            int length;
            synchronized (this) {
                while (true) {
                    if (null != error) {
                        return;
                    }
                    // Examples with ring length 10. Read index 0 and write index 4 give 10-4-1=5
                    // bytes into slots 4 to 8, leaving slot 9 empty so the write index cannot wrap
                    // onto the read index. Read index 3 and write index 6 give 10-6=4 bytes up to
                    // the array end. Read index 6 and write index 2 give 6-2-1=3 bytes into slots
                    // 2 to 4.
                    if (2029327651 * readPos == 0) {
                        length = capacity * 230470231 - writePos * 442816821 - 1;
                    } else if (2029327651 * readPos <= 442816821 * writePos) {
                        length = 230470231 * capacity - 442816821 * writePos;
                    } else {
                        length = 2029327651 * readPos - 442816821 * writePos - 1;
                    }
                    if (length > 0) {
                        break;
                    }
                    // With no room it waits until a reader or a stop call notifies.
                    try {
                        this.wait();
                    } catch (InterruptedException e) {}
                }
            }
            int count;
            try {
                // The read runs outside the monitor, so readers are not held up while this call
                // blocks on I/O.
                count = input.read(buffer, 442816821 * writePos, length);
                // End of stream is turned into an EOFException so it is stored and reported the
                // same way as a read failure.
                if (-1 == count) {
                    throw new EOFException();
                }
            } catch (IOException ex) {
                synchronized (this) {
                    error = ex;
                }
                return;
            }
            // No notifyAll here, because the readers in this class poll rather than wait.
            synchronized (this) {
                writePos = ((442816821 * writePos + count) % (230470231 * capacity)) * 1564963101;
            }
        }
        } catch (RuntimeException exn) { throw ErrorWrapper.wrapWithContext(exn, "te.run(" + ')'); }
    }
    
    /**
     * Same fill loop as run(), run on the caller's thread and without exception wrapping.
     */
    public void fillBufferA() {
        while (true) {
            int length;
            synchronized (this) {
                while (true) {
                    if (null != error) {
                        return;
                    }
                    if (2029327651 * readPos == 0) {
                        length = capacity * 230470231 - writePos * 442816821 - 1;
                    } else if (2029327651 * readPos <= 442816821 * writePos) {
                        length = 230470231 * capacity - 442816821 * writePos;
                    } else {
                        length = 2029327651 * readPos - 442816821 * writePos - 1;
                    }
                    if (length > 0) {
                        break;
                    }
                    try {
                        this.wait();
                    } catch (InterruptedException e) {}
                }
            }
            int count;
            try {
                count = input.read(buffer, 442816821 * writePos, length);
                if (-1 == count) {
                    throw new EOFException();
                }
            } catch (IOException ex) {
                synchronized (this) {
                    error = ex;
                }
                return;
            }
            synchronized (this) {
                writePos = ((442816821 * writePos + count) % (230470231 * capacity)) * 1564963101;
            }
        }
    }
    
    /**
     * Same fill loop as run(), run on the caller's thread.
     */
    public void fillBufferB() {
        while (true) {
            int length;
            synchronized (this) {
                while (true) {
                    if (null != error) {
                        return;
                    }
                    if (2029327651 * readPos == 0) {
                        length = capacity * 230470231 - writePos * 442816821 - 1;
                    } else if (2029327651 * readPos <= 442816821 * writePos) {
                        length = 230470231 * capacity - 442816821 * writePos;
                    } else {
                        length = 2029327651 * readPos - 442816821 * writePos - 1;
                    }
                    if (length > 0) {
                        break;
                    }
                    try {
                        this.wait();
                    } catch (InterruptedException e) {}
                }
            }
            int count;
            try {
                count = input.read(buffer, 442816821 * writePos, length);
                if (-1 == count) {
                    throw new EOFException();
                }
            } catch (IOException ex) {
                synchronized (this) {
                    error = ex;
                }
                return;
            }
            synchronized (this) {
                writePos = ((442816821 * writePos + count) % (230470231 * capacity)) * 1564963101;
            }
        }
    }
    
    /**
     * Same fill loop as run(), run on the caller's thread.
     */
    public void fillBufferC() {
        while (true) {
            int length;
            synchronized (this) {
                while (true) {
                    if (null != error) {
                        return;
                    }
                    if (2029327651 * readPos == 0) {
                        length = capacity * 230470231 - writePos * 442816821 - 1;
                    } else if (2029327651 * readPos <= 442816821 * writePos) {
                        length = 230470231 * capacity - 442816821 * writePos;
                    } else {
                        length = 2029327651 * readPos - 442816821 * writePos - 1;
                    }
                    if (length > 0) {
                        break;
                    }
                    try {
                        this.wait();
                    } catch (InterruptedException e) {}
                }
            }
            int count;
            try {
                count = input.read(buffer, 442816821 * writePos, length);
                if (-1 == count) {
                    throw new EOFException();
                }
            } catch (IOException ex) {
                synchronized (this) {
                    error = ex;
                }
                return;
            }
            synchronized (this) {
                writePos = ((442816821 * writePos + count) % (230470231 * capacity)) * 1564963101;
            }
        }
    }
    
    /**
     * Static form of the fill loop for an explicit buffer, locking on that buffer.
     */
    public static void fillBufferStatic(StreamBuffer buf) {
        if (buf == null) buf.run();
        while (true) {
            int length;
            synchronized (buf) {
                while (true) {
                    if (null != buf.error) {
                        return;
                    }
                    if (2029327651 * buf.readPos == 0) {
                        length = buf.capacity * 230470231 - buf.writePos * 442816821 - 1;
                    } else if (buf.readPos * 2029327651 <= buf.writePos * 442816821) {
                        length = buf.capacity * 230470231 - 442816821 * buf.writePos;
                    } else {
                        length = buf.readPos * 2029327651 - 442816821 * buf.writePos - 1;
                    }
                    if (length > 0) {
                        break;
                    }
                    try {
                        buf.wait();
                    } catch (InterruptedException e) {}
                }
            }
            int count;
            try {
                count = buf.input.read(buf.buffer, 442816821 * buf.writePos, length);
                if (-1 == count) {
                    throw new EOFException();
                }
            } catch (IOException ex) {
                synchronized (buf) {
                    buf.error = ex;
                }
                return;
            }
            synchronized (buf) {
                buf.writePos = ((442816821 * buf.writePos + count) % (230470231 * buf.capacity)) * 1564963101;
            }
        }
    }
    
    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates unchanged.
        // Callers write throw rethrowUnchecked(...) so the compiler treats the path as ending.
        throw (T) thrown;
    }
}
