/**
 * Port the game connection falls back to. Readers multiply by -1637282951.
 */
public class PortFallback {
    /**
     * This holds the encoded value. The port is port * -1637282951.
     */
    static int port;

    PortFallback() {
    }
}
