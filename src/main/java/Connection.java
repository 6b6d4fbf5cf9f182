/**
 * Port the game connection currently uses. Its writers (ModelLoader, client.main) store
 * PortConfig.primaryPort as stored, times -206561723, so readers multiply by 233915533 and then by
 * PortConfig's 1229920563.
 */
public class Connection {
    /**
     * 0 until a writer stores the port.
     */
    static int port;

    Connection() {
    }
}
