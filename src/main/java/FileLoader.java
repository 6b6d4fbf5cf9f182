import java.io.File;
import java.io.IOException;

/**
 * Opens the cache files on disk, and holds the binary archive. The class also walks the world
 * list.
 */
public class FileLoader {
    static Renderer archiveAssets;

    /**
     * Opens the cache of game in the user's home directory: the data file, the master index and
     * one index file per archive, creating any that are missing. Release candidate (33) and
     * work-in-progress (34) builds keep caches of their own.
     */
    static void openCache(String game, int buildType, int gameId, int unused, int indexCount, int guard) throws IOException {
        String suffix = "";
        // buildType arrives encoded. Multiplying it back gives the type compared below.
        int type = buildType * -452342813;
        if(type == 33) {
            suffix = "_rc";
        } else if(type == 34) {
            suffix = "_wip";
        }
        // For example, gameId 1 and a release candidate build give the directory .game_cache_1
        // with game + "_rc" inside it.
        File directory = new File(UserDirs.homeDir, ".game_cache_" + gameId + File.separator + game + suffix);
        // Fails only when the directory is still missing after mkdirs tries to create it.
        if(!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create cache directory " + directory);
        }
        FileStore.baseDir = directory;
        ResourceCache.dataStore = new BufferedPagedStream(new PageFile(new File(directory, "main_file_cache.dat2"), "rw", 1048576000L), 5200, 0);
        ResourceCache.indexStore = new BufferedPagedStream(new PageFile(new File(directory, "main_file_cache.idx255"), "rw", 1048576L), 6000, 0);
        // One file per archive, idx0 up to idx(indexCount - 1); an indexCount of 0 opens none.
        BufferedPagedStream[] indexes = new BufferedPagedStream[indexCount];
        for(int i = 0; i < indexCount; ++i) {
            indexes[i] = new BufferedPagedStream(new PageFile(new File(directory, "main_file_cache.idx" + i), "rw", 1048576L), 6000, 0);
        }
        ResourceCache.indexFiles = indexes;
        // The count is stored encoded, not as the plain number of index files.
        ResourceCache.indexCount = indexCount * 373391023;
        ResourceCache.store = new BufferedPagedStream(new PageFile(new File(directory, "random.dat"), "rw", 25L), 24, 0);
    }

    /**
     * The next world of the list, from LongObjectSorter.position on, or null after the last one.
     */
    static LongObjectSorter createSorter(int guard) {
        LongObjectSorter[] worlds = LongObjectSorter.entries;
        // A null list and a position past the end both end the walk with null.
        if(worlds != null && LongObjectSorter.position < worlds.length) {
            // Advances the shared position, so each world is returned once until position is
            // reset.
            return worlds[LongObjectSorter.position++];
        }
        return null;
    }

    /**
     * Script opcodes 1600 to 1699 come here from ModelLoader.dispatchByRange. None of them is
     * implemented in this client, so each one is reported unknown (2), as the dispatcher expects
     * for opcodes that no handler takes.
     */
    static int execute(int opcode, ScriptDefinition script, boolean primary, byte guard) {
        return 2;
    }
}
