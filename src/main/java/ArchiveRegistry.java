/**
 * The cache set the client opens its archives from; its id goes into the cache file names, and
 * active is the one in use, the default set 0.
 */
public class ArchiveRegistry {

	/**
	 * The field is not final, so the set in use can be replaced.
	 */
	static ArchiveRegistry active = new ArchiveRegistry(0);

	final int id;

	ArchiveRegistry(int id) {
		this.id = id;
	}
}
