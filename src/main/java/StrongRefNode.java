public class StrongRefNode extends CacheEntry {
    Object strongRef;

    @Override Object getOwner() {
        return strongRef;
    }

    @Override Object getValue() {
        return strongRef;
    }

    /**
     * The value is held by a plain reference and stays reachable for as long as this entry does.
     */
    StrongRefNode(Object value, int size) {
        super(size);
        this.strongRef = value;
    }

    public static String[] getSessionSettings(TlsSocket socket) {
        if (socket == null) {
            socket.getEnableSessionCreation();
        }
        return null;
    }

    @Override Object getKey() {
        return strongRef;
    }

    /**
     * Takes the node before the sentinel, the tail of the list. An empty list, where prev is
     * the sentinel, returns null and changes nothing.
     */
    public static CacheEntry2 unlinkNode(ObjectList list) {
        CacheEntry2 node = list.sentinel.prev;
        if (node == list.sentinel) {
            return null;
        }
        node.unlink();
        return node;
    }

    @Override boolean isDead() {
        return false;
    }

    @Override boolean isReferenced() {
        return false;
    }
}
