/**
 * Turns a script handle's node into the object it stands for.
 */
public class HandleResolver {

    HandleResolver() {
    }

    /**
     * The node registered under a handle is itself the object the handle refers to, so it is
     * returned as it is; no node (an unknown handle) gives null. The byte is not read.
     */
    static Object resolve(Node node, byte guard) {
        return node;
    }
}
