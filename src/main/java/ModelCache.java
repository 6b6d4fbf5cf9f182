/**
 * The frames of one animation frame group. Every file of the group is one frame; its first two
 * bytes name the skeleton group that all of them are built against. The static fields are work
 * state shared with the terrain shading and the model scripts.
 */
public class ModelCache extends DefinitionBase {

    /**
     * Per-column work counts of the terrain shading pass; allocated and dropped together with the
     * other region work arrays in MapUtil.
     */
    static int[] counts;

    /**
     * The map element that the map-element script now running belongs to.
     */
    static MapElementRef mapElement;

    /**
     * One decoded frame per file id; ids with no file stay null.
     */
    TileFlagDecoder[] entries;

    /**
     * Reads every frame of groupId from frameArchive. The skeleton is file 0 of the group named by
     * the first frame, taken from skeletonArchive.
     */
    ModelCache(Archive frameArchive, Archive skeletonArchive, int groupId) {
        // File ids may have gaps; entries is sized by the largest id.
        int[] fileIds = Archive.getFileIds(frameArchive, groupId, 2137204811);
        // A group with no files leaves entries empty.
        int maxId = -1;
        for (int i = 0; i < fileIds.length; ++i) {
            maxId = Math.max(maxId, fileIds[i]);
        }
        this.entries = new TileFlagDecoder[maxId + 1];
        PackedTileMap skeleton = null;
        for (int i = 0; i < fileIds.length; ++i) {
            byte[] data = frameArchive.getFile(groupId, fileIds[i], 2004169621);
            // The skeleton is read from the first frame only, and every frame of the group is
            // built against it.
            if (skeleton == null) {
                // Big-endian unsigned short in the first two bytes.
                int skeletonId = (data[0] & 255) << 8 | data[1] & 255;
                skeleton = new PackedTileMap(skeletonId, skeletonArchive.getFile(skeletonId, 0, 1799556862));
            }
            this.entries[fileIds[i]] = new TileFlagDecoder(data, skeleton);
        }
    }

    /**
     * True when the frame changes face transparency, so a model it is applied to needs its own
     * copy of the alpha values.
     */
    static boolean isFrameValid(ModelCache frames, int frame, byte guard) {
        // Throws when frame is out of range or has no file.
        return frames.entries[frame].hasSpecial;
    }
}
