/**
 * Drops the connection to the game server on purpose, as the "clientdrop" command asks, so that
 * the reconnection path can be tried: the socket is closed and the next write fails.
 */
public class TileRotation {

    static void updateSession(int guard) {
        // With no connection the call does nothing, and guard is not read.
        if (client.connection != null) {
            client.connection.closeSink((byte) 0);
        }
    }

    /**
     * The constructor always throws, so no instance is ever made.
     */
    TileRotation() throws Throwable {
        throw new Error();
    }
}
