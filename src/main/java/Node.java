/**
 * A node of the client's linked lists and tables (CacheEntry2), as its subclasses are kept.
 */
public class Node extends CacheEntry2 {
}
