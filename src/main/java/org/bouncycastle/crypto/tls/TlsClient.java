package org.bouncycastle.crypto.tls;

/**
 * The client side of a TLS handshake, as TlsClientProtocol.connect takes it.
 */
public interface TlsClient {
}
