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
     * The movement step of an NPC update (CollisionMap2.loadRegion). Nothing in this client
     * describes its bits, so nothing is read here; the length check at the end of the update then
     * rejects any update that carries movement.
     */
    static void readMovement(Actor actor, OutputBuffer buffer, int guard) {
    }

    /**
     * The step of an NPC update that adds the NPCs new to the view. As with readMovement, nothing
     * is read, and the length check at the end rejects an update that carries additions.
     */
    static void readAdditions(Actor actor, boolean full, OutputBuffer buffer, byte guard) {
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
        ValueNode node = (ValueNode)NodeTable.lookup(flagTable, ((long)(component.id * -852378921) << 32) + (long)(component.childIndex * -217986249));
        return node == null ? 0 : ((Integer)node.value).intValue();
    }
}
