/**
 * Loads client scripts by id, and answers the component script operations that need more than a
 * lookup.
 */
public class ComponentLoader {

    /**
     * The script with this id, read from the scripts archive and decoded on first use, or null
     * when the archive does not have it.
     */
    static ScriptDefinition load(Integer id, int guard) {
        // Cache first, so each script is decoded once.
        ScriptDefinition script = (ScriptDefinition)ScriptDefinition.cache.get((long)id.intValue());
        if(script != null) {
            return script;
        }
        byte[] data = Archive.getFile(RecordFactory.records, id.intValue(), 0, (byte)0);
        // A missing file is not cached; the archive is asked again on the next call.
        if(data == null) {
            return null;
        }
        script = StoreTask.decodeDefinition(data, 0);
        ScriptDefinition.cache.put(script, (long)id.intValue());
        return script;
    }

    /**
     * Operations 1708 and 1709 of the component getters are not supported; the result 2 tells the
     * interpreter that the operation is unknown.
     */
    static int executeComponentOp(CachedItem component, int guard) {
        // component is not read.
        return 2;
    }
}
