/**
 * A group of item slots in parallel arrays. The first set (ids, flags, values, counts, categories,
 * tags, details, indices, extras) describes the inventory slots the last operation was made on;
 * slotIds and slotCounts hold the items of a cached container, found in cache by key.
 */
public class SlotGroup extends CacheEntry2 {

	static IntHashTable cache = new IntHashTable(32);

	int[] ids = new int[0];
	int[] flags = new int[0];
	int[] values = new int[0];
	int[] counts = new int[0];
	int[] categories = new int[0];
	String[] tags = new String[0];
	String[] details = new String[0];
	int[] indices = new int[0];
	int[] extras = new int[0];

	int[] slotIds = {-1};

	int[] slotCounts = {0};

	SlotGroup() {
	}
}
