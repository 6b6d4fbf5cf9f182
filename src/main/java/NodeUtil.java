/**
 * Holds a byte array too large to be kept inline. The class also reads the click flags of
 * interface components.
 */
public class NodeUtil extends CacheEntry2 {
    /**
     * Click flags the server set on components, by component id and child index.
     */
    static NodeTable flagTable = new NodeTable(512);

    byte[] data;

    NodeUtil() {
    }

    /**
     * The update block step of an entity update: the entities queued for an update have their
     * update blocks read here. The world stand-in sends none, so only an update with nothing
     * queued is accepted; anything else fails loudly instead of misreading the buffer.
     */
    static void writeNodes(Actor actor, OutputBuffer buffer, int guard) {
        if(client.pendingOps != 0) {
            throw new IllegalStateException("entity update blocks are not read by this client");
        }
    }

    final void setData(byte[] data) {
        this.data = data;
    }

    final byte[] getData() {
        return this.data;
    }

    /**
     * The flags set for component, or 0 when none were.
     */
    static int getFlags(CachedItem component, int guard) {
        ValueNode node = (ValueNode)NodeTable.lookup(flagTable, ((long)(component.id * -852378921) << 32) + (long)(component.childIndex * -852378921));
        return node == null ? 0 : ((Integer)node.value).intValue();
    }
}
