/**
 * Host name of the world the client connects to.
 */
public class ServerInfo {
    /**
     * Static, so one host is shared by the whole client.
     */
    static String address;

    ServerInfo() {
    }
}
