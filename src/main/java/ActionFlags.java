/**
 * Waits for an archive to be ready group by group. The class also loads single sprites by name
 * and saves the preferences whenever one of them changes.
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
     * True once every group of the archive is ready. Groups found ready are not checked again.
     */
    static boolean isReady(ActionFlags action, int guard) {
        while(action.readyCount < action.archive.getGroupCount(1820206791)) {
            if(!action.archive.isGroupReady(action.readyCount, (byte)1)) {
                return false;
            }
            ++action.readyCount;
        }
        return true;
    }

    /**
     * Loads the first frame of the sprite stored as file in group, or null when the archive has
     * no such entry or its data is not there yet.
     */
    static Canvas loadSprite(Archive archive, String group, String file, int guard) {
        if(!archive.isValidFileName(group, file, (byte)-8)) {
            return null;
        }
        int id = archive.getGroupId(group, -1022700798);
        if(!SpriteBounds.loadSpriteData(archive, id, Archive.getFileId(archive, id, file, (short)-5059), 1518282872)) {
            return null;
        }
        Canvas canvas = new Canvas();
        canvas.maxWidth = SpriteDecoder.canvasWidth * -867682607;
        canvas.maxHeight = 1177119463 * ParallelArraySorter.sortCount;
        canvas.xOffset = LongStringOption.lookupTable[0];
        canvas.yOffset = ThresholdHolder.yOffsets[0];
        canvas.width = Entity.sharedBuffer[0];
        canvas.height = PendingWorldLogin.worldIds[0];
        canvas.palette = ClipboardHelper.ids;
        canvas.pixels = AsyncTask.buffers[0];
        BitFields.clearCaches(1532343720);
        return canvas;
    }

    /**
     * Writes the preferences out after one of them changed.
     */
    static void preferencesChanged(byte guard) {
        Holder.flushPreferencesOne();
    }
}
