/**
 * The archives that spawn point definitions and their models are read from.
 */
public class SpawnPointDef {
    /**
     * Definitions and models come from separate archives.
     */
    static Archive definitionArchive;
    static Archive modelArchive;
    static int cacheKey;

    SpawnPointDef() {
    }
}
