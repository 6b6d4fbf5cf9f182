/**
 * Node of a doubly linked list. A detached node has both links null.
 */
public class DefinitionBase extends CacheEntry2 {

	public long key;

	public DefinitionBase prev;

	public DefinitionBase next;

	public void unlink() {
		// A null next marks the node as detached, so repeat calls do nothing. A linked node must
		// also have a non-null prev.
		if (this.next != null) {
			this.next.prev = this.prev;
			this.prev.next = this.next;
			this.prev = null;
			this.next = null;
		}
	}

	public void detach() {
		this.unlink();
	}

	public static void unlinkNode(DefinitionBase node) {
		if (node.next != null) {
			node.next.prev = node.prev;
			node.prev.next = node.next;
			node.prev = null;
			node.next = null;
		}
	}

	public DefinitionBase getPrev() {
		return this.prev;
	}

	public void detachNode() {
		if (this.next != null) {
			this.next.prev = this.prev;
			this.prev.next = this.next;
			this.prev = null;
			this.next = null;
		}
	}
}
