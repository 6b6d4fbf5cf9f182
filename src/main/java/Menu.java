/**
 * Entries of a right-click menu, kept in parallel arrays up to optionCount, which is stored
 * multiplied by a constant and read back through 437518483. insert adds an entry to client.menu.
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

	/**
	 * Appends one entry to client.menu. Nothing is added while the menu is open or once it holds
	 * MAX_OPTIONS entries.
	 */
	static void insert(String option, String target, int opcode, int identifier, int argument1, int argument2, int itemId, boolean shift, int worldViewId, int guard) {
		Menu menu = client.menu;
		if (client.menuOpen || menu == null) {
			return;
		}

		int index = menu.optionCount * 437518483;
		if (index >= MAX_OPTIONS) {
			return;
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
		menu.optionCount = (index + 1) * 1371610523;
	}
}
