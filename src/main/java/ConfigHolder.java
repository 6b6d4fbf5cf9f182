/**
 * The capabilities a state of ActionDefLoader may carry, and the client context that shared
 * tables are created in.
 */
public class ConfigHolder {

    static final ConfigHolder PRIMARY = new ConfigHolder(0);
    static final ConfigHolder SECONDARY = new ConfigHolder(1);
    static final ConfigHolder EXTRA = new ConfigHolder(2);
    static final ConfigHolder SPECIAL = new ConfigHolder(3);

    /**
     * The context the shared tables are created in; set up with the client.
     */
    static ClientContext config;

    final int id;

    ConfigHolder(int id) {
        this.id = id;
    }

    /**
     * Draws model at x, y and z turned by orientation, with the view and light prepared by
     * ObjectUpdater.prepare; true once it has been drawn.
     */
    static boolean drawModel(Cursor model, int x, int y, int z, int orientation, byte guard) {
        Cursor.drawModelAt(model, orientation, 0, 0, x, y, z, -1L);
        return true;
    }
}
