/**
 * A value kept in a NodeTable under its key.
 */
public class ValueNode extends CacheEntry2 {
    Object value;

    ValueNode(Object value) {
        this.value = value;
    }

    /**
     * The key the node is kept under, as an int.
     */
    final int getKey(int guard) {
        // The cast keeps only what fits an int; guard is not read.
        return (int)this.key;
    }
}
