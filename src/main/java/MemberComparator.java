import java.util.Comparator;

/**
 * Orders the members of a friend or chat list; compare hands both to the typed compareEntries.
 */
public abstract class MemberComparator implements Comparator {

	/**
	 * Negative when first sorts before second, positive when after, 0 when they tie.
	 */
	abstract int compareEntries(ChatPlayerEntry first, ChatPlayerEntry second, int guard);

	@Override
	public int compare(Object first, Object second) {
		// Both arguments must be ChatPlayerEntry, or the cast throws ClassCastException; guard is
		// always 0 from here.
		return this.compareEntries((ChatPlayerEntry) first, (ChatPlayerEntry) second, 0);
	}
}
