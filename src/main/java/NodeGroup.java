/**
 * A budget shared by the sound sources of one group: the mixer adds the cost of each active
 * source to used, and sources that would take it past the limit stay inactive.
 */
public class NodeGroup {
    /**
     * Only the running total is kept here; the limit is not a field of this class.
     */
    int used;

    NodeGroup() {
    }
}
