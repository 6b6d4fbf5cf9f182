/**
 * Waits for an archive to be ready group by group. The class also saves the preferences
 * whenever one of them changes.
 */
public class ActionFlags {
    final Archive archive;
    /**
     * The name the archive is shown under while it loads.
     */
    final String name;
    /**
     * Groups found ready so far; the scan resumes from here on the next call.
     */
    int readyCount;

    ActionFlags(Archive archive, String name) {
        this.archive = archive;
        this.name = name;
    }

    /**
     * True once every group of the archive is ready; ids the archive skips are passed over. Groups
     * found ready are not checked again.
     */
    static boolean isReady(ActionFlags action, int guard) {
        // The group count is read again on every pass.
        while(action.readyCount < action.archive.getGroupCount(1820206791)) {
            // Returns without advancing, so the next call checks this same group first.
            if(action.archive.hasGroup(action.readyCount) && !action.archive.isGroupReady(action.readyCount, (byte)1)) {
                return false;
            }
            // readyCount only grows, so each group found ready is passed over on later calls.
            ++action.readyCount;
        }
        return true;
    }

    /**
     * Writes the preferences out after one of them changed.
     */
    static void preferencesChanged(byte guard) {
        Holder.flushPreferencesOne();
    }
}
