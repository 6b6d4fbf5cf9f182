/**
 * Node of a doubly linked list. A detached node has both links null.
 * These links are a second set beside the ones of CacheEntry2, so that one node can sit in a
 * hash table through those and in a ring or deque through these at the same time.
 */
public class DefinitionBase extends CacheEntry2 {

	public long key;

	public DefinitionBase previous;

	public DefinitionBase next;

	public void unlinkDual() {
		// A null next marks the node as detached, so repeat calls do nothing. A linked node must
		// also have a non-null previous.
		if (this.next != null) {
			this.next.previous = this.previous;
			this.previous.next = this.next;
			this.previous = null;
			this.next = null;
		}
	}

	public void detach() {
		this.unlinkDual();
	}

	public static void unlinkNode(DefinitionBase node) {
		if (node.next != null) {
			node.next.previous = node.previous;
			node.previous.next = node.next;
			node.previous = null;
			node.next = null;
		}
	}

	public DefinitionBase getPrev() {
		return this.previous;
	}

	public void detachNode() {
		if (this.next != null) {
			this.next.previous = this.previous;
			this.previous.next = this.next;
			this.previous = null;
			this.next = null;
		}
	}
}
