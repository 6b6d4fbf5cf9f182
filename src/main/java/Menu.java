/**
 * Entries of a right-click menu, kept in parallel arrays up to optionCount, which is stored
 * multiplied by a constant and read back through 437518483. insert adds an entry to client.menu,
 * add to a given menu, returning the entry's index.
 */
public class Menu {

	static final int MAX_OPTIONS = 500;

	int optionCount;

	String[] options = new String[MAX_OPTIONS];

	String[] targets = new String[MAX_OPTIONS];

	int[] opcodes = new int[MAX_OPTIONS];

	int[] identifiers = new int[MAX_OPTIONS];

	int[] arguments1 = new int[MAX_OPTIONS];

	int[] arguments2 = new int[MAX_OPTIONS];

	int[] itemIds = new int[MAX_OPTIONS];

	boolean[] shiftClick = new boolean[MAX_OPTIONS];

	int[] worldViewIds = new int[MAX_OPTIONS];

	/** The option parameter string of entries that carry one, else null. */
	String[] opParams = new String[MAX_OPTIONS];

	/**
	 * Appends one entry to client.menu. Nothing is added while the menu is open or once it holds
	 * MAX_OPTIONS entries.
	 */
	static void insert(String option, String target, int opcode, int identifier, int argument1, int argument2, int itemId, boolean shift, int worldViewId, int guard) {
		// While the menu is open its entries stay as drawn and clicked; with no menu there is
		// nothing to add to.
		if (client.menuOpen || client.menu == null) {
			return;
		}

		add(client.menu, option, target, opcode, identifier, argument1, argument2, itemId, shift, worldViewId, null, (byte) 0);
	}

	/**
	 * Appends one entry to menu and returns its index, or -1 when the menu is full. opParam is
	 * the entry's option parameter, null for none. An entry sent low priority (its opcode 2000
	 * above its own, as UrlSession gives a player option) goes below the entries that are not,
	 * above the first entry (Cancel), so that a left click runs it as the top entry only when
	 * nothing else is offered.
	 */
	static int add(Menu menu, String option, String target, int opcode, int identifier, int argument1, int argument2, int itemId, boolean shift, int worldViewId, String opParam, byte guard) {
		int count = menu.optionCount * 437518483;
		if (count >= MAX_OPTIONS) {
			return -1;
		}

		int index = count;
		// Steps back past the trailing entries below 2000, never below index 1, so Cancel at 0
		// stays first. Example: count 5, opcodes 3 and 4 below 2000, opcode 2 not: the entry lands
		// at 3.
		while (opcode >= 2000 && index > 1 && menu.opcodes[index - 1] < 2000) {
			--index;
		}
		for (Object array : new Object[] {menu.options, menu.targets, menu.opcodes, menu.identifiers, menu.arguments1, menu.arguments2,
				menu.itemIds, menu.shiftClick, menu.worldViewIds, menu.opParams}) {
			// Every parallel array shifts up one slot from index together, so the rows stay
			// aligned; count below MAX_OPTIONS leaves room for the last.
			System.arraycopy(array, index, array, index + 1, count - index);
		}
		menu.options[index] = option;
		menu.targets[index] = target;
		menu.opcodes[index] = opcode;
		menu.identifiers[index] = identifier;
		menu.arguments1[index] = argument1;
		menu.arguments2[index] = argument2;
		menu.itemIds[index] = itemId;
		menu.shiftClick[index] = shift;
		menu.worldViewIds[index] = worldViewId;
		menu.opParams[index] = opParam;
		menu.optionCount = (count + 1) * 1371610523;
		return index;
	}
}
