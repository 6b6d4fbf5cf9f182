/**
 * An int kept in a NodeTable under its key.
 */
public class ScriptKey extends CacheEntry2 {
    /**
     * Final, so the value never changes once the key is in a table.
     */
    final int value;

    ScriptKey(int value) {
        this.value = value;
    }
}
