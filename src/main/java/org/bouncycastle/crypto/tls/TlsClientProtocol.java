/*
 * Client-side TLS protocol type whose constructor always fails by throwing a checked Exception
 * undeclared; its stream getters return null, and connect and close do nothing.
 */
package org.bouncycastle.crypto.tls;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;

public class TlsClientProtocol {

    public TlsClientProtocol(InputStream input, OutputStream output, SecureRandom random) {
        try {
            throw new Exception();
        } catch (Throwable throwable) {
            // The leading throw satisfies the compiler; rethrow$ throws itself, so nothing is
            // returned.
            throw rethrow$(throwable);
        }
    }

    /**
     * Rethrows the given throwable unchanged without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // T is erased, so the cast goes unchecked and the checked Exception escapes undeclared.
        throw (T) thrown;
    }

    public InputStream getInputStream() {
        return null;
    }

    public OutputStream getOutputStream() {
        return null;
    }

    public void connect(TlsClient tlsClient) {

    }

    public void close() {

    }
}
