/**
 * One slot of an IndexedPriorityQueue: the queued value and the heap slot it sits in. The slot is
 * kept scaled like the queue's other counters; readers multiply index by -1991557673 to get the
 * plain slot number back.
 */
public class HeapNode {

	final Object value;

	int index;

	HeapNode(Object value, int slot) {
		this.value = value;
		// The slot is stored scaled; the class comment gives the factor readers undo it with.
		this.index = slot * 1233782247;
	}
}
