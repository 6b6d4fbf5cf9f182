/**
 * Port the game connection tries first. Readers multiply by 1229920563.
 */
public class PortConfig {
    /**
     * This holds the encoded value. The port is primaryPort * 1229920563.
     */
    static int primaryPort;

    PortConfig() {
    }
}
