/**
 * A copy of the entries of a menu, in the parallel arrays that ItemMenuAction.copySceneData
 * reads one entry from: ids (the identifiers), flags (the opcodes), values and counts (the two
 * arguments), categories (the item ids), tags and details (the option and target texts), indices
 * (the world view ids) and extras (1 for an entry taken by a shift-click, else 0). copyOf takes
 * it from a menu; client.prepareSlots keeps client.slotData a copy of client.menu.
 */
public class SlotGroup {

	int[] ids;
	int[] flags;
	int[] values;
	int[] counts;
	int[] categories;
	String[] tags;
	String[] details;
	int[] indices;
	int[] extras;

	SlotGroup() {
	}

	static SlotGroup copyOf(Menu menu) {
		// optionCount is stored encoded; count is the number of entries in use.
		int count = menu.optionCount * 437518483;
		SlotGroup group = new SlotGroup();
		// Copies only the first count entries into new arrays, so later menu changes leave this
		// copy as it was.
		group.ids = java.util.Arrays.copyOf(menu.identifiers, count);
		group.flags = java.util.Arrays.copyOf(menu.opcodes, count);
		group.values = java.util.Arrays.copyOf(menu.arguments1, count);
		group.counts = java.util.Arrays.copyOf(menu.arguments2, count);
		group.categories = java.util.Arrays.copyOf(menu.itemIds, count);
		group.tags = java.util.Arrays.copyOf(menu.options, count);
		group.details = java.util.Arrays.copyOf(menu.targets, count);
		group.indices = java.util.Arrays.copyOf(menu.worldViewIds, count);
		// The shift-click flags are stored as 1 or 0, one per entry.
		group.extras = new int[count];
		for (int index = 0; index < count; ++index) {
			group.extras[index] = menu.shiftClick[index] ? 1 : 0;
		}

		return group;
	}
}
