import java.util.ArrayList;

/**
 * Archive groups that the scene being built still waits for. The scene keeps showing its loading
 * box while any of them is not ready.
 */
public class AssetLoader {
    /**
     * Parallel lists: entry i of archives belongs with entry i of groups. Both add and removal
     * keep the two lists in step.
     */
    final ArrayList archives = new ArrayList();
    final ArrayList groups = new ArrayList();

    AssetLoader() {
    }

    final synchronized void add(Archive archive, int group) {
        this.archives.add(archive);
        this.groups.add(Integer.valueOf(group));
    }

    /**
     * How many groups are still not ready. Groups found ready are dropped, so later calls only
     * look at the rest. With request the missing groups are asked for again.
     */
    final synchronized int remaining(boolean request, boolean urgent, byte guard) {
        // The walk runs backward so that removing entry i does not shift entries still to be
        // visited.
        for(int i = this.archives.size() - 1; i >= 0; --i) {
            Archive archive = (Archive)this.archives.get(i);
            int group = ((Integer)this.groups.get(i)).intValue();
            if(Archive.isGroupReady(archive, group, (byte)1)) {
                this.archives.remove(i);
                this.groups.remove(i);
            } else if(request) {
                archive.tryLoadGroup(group, (byte)125);
            }
        }
        return this.archives.size();
    }

    final synchronized void clear(int guard) {
        this.archives.clear();
        this.groups.clear();
    }
}
