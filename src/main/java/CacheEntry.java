/**
 * size is fixed at construction and added to or removed from the owning cache's freeSpace.
 */
public abstract class CacheEntry extends DefinitionBase {

	final int size;

	/**
	 * Aging passes since the entry was last used; a hit sets it back to 0.
	 */
	long age;

	abstract boolean isReferenced();

	abstract Object getValue();

	abstract boolean isDead();

	abstract Object getKey();

	abstract Object getOwner();

	CacheEntry(int size) {
		this.size = size;
	}
}
