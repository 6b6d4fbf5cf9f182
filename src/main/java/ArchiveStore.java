/**
 * Archive that EntryTable reads its colour definitions from (group 4).
 */
public class ArchiveStore {

	/**
	 * Null until it is assigned. EntryTable reads group 4 from it.
	 */
	static Archive listener;

	ArchiveStore() {
	}
}
