import java.util.BitSet;

/**
 * The notes one patch plays in a sequence, kept under the patch number while the sequence is
 * decoded, and the tick of the first audible note on it.
 */
public class PatternNode extends CacheEntry2 {

	/**
	 * Tick of the first note-on with a nonzero velocity for this patch.
	 */
	final int tick;

	/**
	 * Bit n is set once note n has been played on this patch.
	 */
	final BitSet bits = new BitSet(128);

	/**
	 * The tick is final, so it must already be the first audible note's tick when the node is
	 * made.
	 */
	PatternNode(int tick) {
		this.tick = tick;
	}
}
