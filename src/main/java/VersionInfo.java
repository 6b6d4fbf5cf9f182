/**
 * The Java version the client runs on, as major version, minor version and update number.
 */
public class VersionInfo {
    /**
     * All three stay 0 until parse sets them.
     */
    int majorVersion;
    int minorVersion;
    int updateVersion;

    VersionInfo() {
    }

    /**
     * Reads a version such as "1.8.0_292": the part after the first dot is the major version, then
     * the minor version and the update after the underscore. Parts that do not parse stay 0.
     */
    final void parse(String version) {
        CurveTables.parseVersionInto(this, version);
    }
}
