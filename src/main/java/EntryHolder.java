/**
 * A link to an entry kept elsewhere; the entry's index is stored encoded: the real index is
 * index * -1110557383.
 */
public class EntryHolder {

	EntryHolder entry;

	/**
	 * Stored encoded; decode it as the class comment says before using it.
	 */
	int index;

	EntryHolder() {
	}
}
