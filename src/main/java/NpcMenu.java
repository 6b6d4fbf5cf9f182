/**
 * Adds the menu entries for one npc: use item on it, cast the selected spell on it (only when the
 * spell may target npcs), or its own options and Examine. Options go in from 4 down to 0 with
 * opcodes 9 to 13, so option 0 ends up nearest the top.
 */
public class NpcMenu {

	NpcMenu() {
	}

	static void addNpcOptions(LocalObject npc, int id, int x, int y, int worldViewId, int guard) {
		ObjectDef definition = npc.definition;
		// An NPC adds no entries once the menu holds 400.
		if (definition == null || client.menu.optionCount * 437518483 >= 400) {
			return;
		}

		if (definition.transforms != null) {
			// A transformed NPC shows under its current form's name and actions. A null form adds
			// nothing.
			definition = definition.transform((byte) 25);
			if (definition == null) {
				return;
			}
		}

		String target = SplineMath.colorTag(16776960, 0) + definition.name;
		if (client.itemSelectionState * 1604730771 == 1) {
			// With an item selected, this is the only entry the NPC gets: neither its options nor
			// Examine are added.
			Menu.insert(MenuStrings.use, client.selectedItemName + " " + Symbols.arrow + " " + target, 7, id, x, y, -1, false, worldViewId, guard);
		} else if (client.spellSelected) {
			if ((SpellState.targetFlags * -643377373 & 2) == 2) {
				Menu.insert(client.selectedSpellAction, client.selectedSpellName + " " + Symbols.arrow + " " + target, 8, id, x, y, -1, false, worldViewId, guard);
			}
		} else {
			String[] actions = definition.actions;
			if (actions != null) {
				// Counting from index 4 needs actions to hold at least five entries.
				for (int option = 4; option >= 0; --option) {
					if (actions[option] != null) {
						Menu.insert(actions[option], target, 9 + option, id, x, y, -1, false, worldViewId, guard);
					}
				}
			}

			Menu.insert(MenuStrings.examine, target, 1003, id, x, y, -1, false, worldViewId, guard);
		}
	}
}
