/**
 * Keeps DefinitionBase nodes in a circular doubly linked list around a head sentinel. The
 * constructor links head to itself, so an empty ring has head.next == head and no link inside the
 * ring is null. Inserts go right after head or right before it, detaching an already linked node
 * through unlinkDual first. The peek methods return head.next, or null when only head remains, and
 * leave the node linked.
 */
public class NodeRing {
   /**
    * Never returned to callers; its next is the first node and its previous the last.
    */
   DefinitionBase head;

   public NodeRing() {
      this.head = new DefinitionBase();
      this.head.next = this.head;
      this.head.previous = this.head;
   }

   public void insertFirst(DefinitionBase node) {
      // A non-null previous is taken to mean the node is linked somewhere, so it is detached
      // before its links are overwritten.
      if(node.previous != null) {
         node.unlinkDual();
      }

      // The node's own links are set before its neighbours are patched; on an empty ring,
      // head.next and head.previous both end up as the node.
      node.previous = this.head;
      node.next = this.head.next;
      node.previous.next = node;
      node.next.previous = node;
   }

   public DefinitionBase peekFirst() {
      DefinitionBase node = this.head.next;
      return node == this.head?null:node;
   }

   public static DefinitionBase peekHead(NodeRing ring) {
      DefinitionBase node = ring.head.next;
      return node == ring.head?null:node;
   }

   public void appendNode(DefinitionBase node) {
      if(node.previous != null) {
         node.unlinkDual();
      }

      node.previous = this.head.previous;
      node.next = this.head;
      node.previous.next = node;
      node.next.previous = node;
   }

   public void addTail(DefinitionBase node) {
      if(node.previous != null) {
         node.unlinkDual();
      }

      node.previous = this.head.previous;
      node.next = this.head;
      node.previous.next = node;
      node.next.previous = node;
   }

   public void pushTail(DefinitionBase node) {
      if(node.previous != null) {
         node.unlinkDual();
      }

      node.previous = this.head.previous;
      node.next = this.head;
      node.previous.next = node;
      node.next.previous = node;
   }

   public static DefinitionBase takeFirst(NodeRing ring) {
      if(ring == null) {
         ring.peekFirst();
      }

      DefinitionBase node = ring.head.next;
      return node == ring.head?null:node;
   }

   public void appendLast(DefinitionBase node) {
      if(node.previous != null) {
         node.unlinkDual();
      }

      node.previous = this.head.previous;
      node.next = this.head;
      node.previous.next = node;
      node.next.previous = node;
   }

   public void prependNode(DefinitionBase node) {
      if(node.previous != null) {
         node.unlinkDual();
      }

      node.previous = this.head;
      node.next = this.head.next;
      node.previous.next = node;
      node.next.previous = node;
   }

   public void insertAtHead(DefinitionBase node) {
      if(node.previous != null) {
         node.unlinkDual();
      }

      node.previous = this.head;
      node.next = this.head.next;
      node.previous.next = node;
      node.next.previous = node;
   }

   public DefinitionBase getFirstNode() {
      DefinitionBase node = this.head.next;
      return node == this.head?null:node;
   }

   public void removeNode(DefinitionBase node) {
      // This one tests next, not previous, to decide whether the node is linked; a node with null
      // next is left alone.
      if(node.next != null) {
         node.unlinkDual();
      }

   }

   /**
    * The chat history's names for appendNode (EntryRegistry, VorbisDecoder.postChatMessage).
    */
   public void addLast(DefinitionBase node) {
      this.appendNode(node);
   }

   public void linkLast(DefinitionBase node) {
      this.appendNode(node);
   }

   /**
    * Unlinks every node, leaving head linked to itself.
    */
   public void clear() {
      while(this.head.next != this.head) {
         this.head.next.unlinkDual();
      }
   }
}
