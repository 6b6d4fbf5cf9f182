/**
 * Settings the client was started with: the directory name that its preference files carry and
 * its feature flags. The four layer constants name the scene layers that a location can be
 * animated in; their ids are stored multiplied and read as id * 1920067021.
 */
public class ClientSettings {

    static final ClientSettings wall = new ClientSettings(0);
    static final ClientSettings wallDecoration = new ClientSettings(1);
    static final ClientSettings floorDecoration = new ClientSettings(2);
    static final ClientSettings interactive = new ClientSettings(3);

    /**
     * The settings in use. The directory comes from the client.dir system property, "client" when
     * it is not set.
     */
    static ClientSettings instance = new ClientSettings(System.getProperty("client.dir", "client"), 0);

    final int id;
    String directory;
    int flags;

    /**
     * The least op limit and the least op-count warning threshold a script run is given, from the
     * client.minScriptOps and client.minScriptWarnOps system properties; 0 (no minimum) when they
     * are not set.
     */
    int minScriptOps = Integer.getInteger("client.minScriptOps", 0);
    /**
     * Integer.getInteger also gives the default when a property is set but is not a valid integer.
     */
    int minScriptWarnOps = Integer.getInteger("client.minScriptWarnOps", 0);

    ClientSettings(int id) {
        // Layer ids are stored times 1561169669 and read back times 1920067021.
        this.id = id * 1561169669;
    }

    ClientSettings(String directory, int flags) {
        // The settings instance is no layer; its id stays 0.
        this.id = 0;
        this.directory = directory;
        this.flags = flags;
    }

    /**
     * guard is ignored.
     */
    int getFlags(int guard) {
        return this.flags;
    }
}
