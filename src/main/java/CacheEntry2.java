/**
 * Base node of the linked structures: the rings, deques and hash-table buckets link their nodes
 * through prev and next, and a hash table files a node under key. A node that is in no list has
 * both links null.
 */
public class CacheEntry2 implements net.runelite.api.Node {

	public long key;

	public CacheEntry2 prev;

	public CacheEntry2 next;

	/**
	 * Takes the node out of the list it is in and clears both links. A node that is in no list is
	 * left as it is, so repeat calls do nothing.
	 */
	public void unlink() {
		// prev alone tells whether the node is linked, so a linked node must have next set as
		// well.
		if (this.prev != null) {
			this.prev.next = this.next;
			this.next.prev = this.prev;
			this.next = null;
			this.prev = null;
		}
	}
}
