/**
 * size is fixed at construction and added to or removed from the owning cache's freeSpace.
 */
public abstract class CacheEntry extends DefinitionBase {

	final int size;

	abstract boolean isReferenced();

	abstract Object getValue();

	abstract boolean isDead();

	abstract Object getKey();

	abstract Object getOwner();

	CacheEntry(int size) {
		this.size = size;
	}
}
