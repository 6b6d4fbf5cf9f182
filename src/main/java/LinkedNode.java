/**
 * A node linked through next that holds key, keyHash, slot, and a volatile state and value; state
 * starts at 0.
 */
public class LinkedNode {
    public int keyHash;
    public static final int STATE_READY = 2;
    public volatile int state;
    public volatile Object value;

    public static final int STATE_FREE = 1;
    LinkedNode next;
    int slot;
    Object key;

    LinkedNode() {
        state = 0;
    }

}
