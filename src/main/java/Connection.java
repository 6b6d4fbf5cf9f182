/**
 * Port the game connection currently uses. Readers multiply by 233915533.
 */
public class Connection {
    static int port;

    Connection() {
    }
}
