/**
 * Handles the client script opcodes from 4200 to 4299: the item definition ops and the item
 * search. This client's numbers are:
 * <ul>
 * <li>4200 name, 4201 ground option and 4202 inventory option (the item id, and for the options
 * the option's number, 1 to 5, on the int stack; the text, "" for none, on the string stack);</li>
 * <li>4203 stackable, 4204 members and 4205 tradable (the item id; 1 or 0);</li>
 * <li>4206 unnoted and 4207 noted (the item id; the item a note stands for, or the note of an
 * item, and the id itself where there is none);</li>
 * <li>4210 search: the text on the string stack and members only (1 or 0) on the int stack go
 * to GrandExchangeSearch.searchItems, which keeps its results sorted by name;</li>
 * <li>4211 result count (-1 when the search found too many to keep) and 4212 next result (the
 * next item id of the results, -1 past the last).</li>
 * </ul>
 * An id with no definition answers as ItemLoader.loadObjectDef's definition of defaults does.
 */
public class ScriptOps4200 {

    static int execute(int opcode, ScriptDefinition script, boolean primary, int guard) {
        // The search ops are handled before the range check, since 4210 to 4212 lie above 4207.
        if (opcode == 4210) {
            int membersOnly = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
            String text = (String) ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025];
            GrandExchangeSearch.searchItems(text, membersOnly == 1, 0);
            return 1;
        }
        if (opcode == 4211) {
            ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = IntIntSorter.resultCount * -46711549;
            return 1;
        }
        if (opcode == 4212) {
            int next = -1;
            // With no results held, or past the last one, 4212 answers -1 and leaves the cursor as
            // it is.
            if (Point3D.tileBuffer != null && ModelBuilder.lastTaskId < IntIntSorter.resultCount * -46711549) {
                // The post-increment moves the cursor, so each call gives the next id.
                next = Point3D.tileBuffer[ModelBuilder.lastTaskId++];
            }
            ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = next;
            return 1;
        }
        if (opcode < 4200 || opcode > 4207) {
            return 2;
        }
        int option = 0;
        // Only the option ops pop an option number, which the script pushed after the item id.
        if (opcode == 4201 || opcode == 4202) {
            option = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
        }
        int id = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
        ItemDef item = ItemLoader.loadObjectDef(id, 1539864336);
        if (opcode <= 4202) {
            String text = item.name;
            if (opcode != 4200) {
                String[] options = opcode == 4201 ? item.groundActions : item.inventoryActions;
                // Options count from 1, so option 1 reads index 0; out of range or unset gives no
                // text.
                text = option >= 1 && option <= options.length && options[option - 1] != null ? options[option - 1] : "";
            }
            ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = text;
            return 1;
        }
        int value;
        if (opcode == 4203) {
            // The field is stored encoded; only a value of exactly 1 once undone counts as
            // stackable.
            value = item.stackable * 922312451 == 1 ? 1 : 0;
        } else if (opcode == 4204) {
            value = item.members ? 1 : 0;
        } else if (opcode == 4205) {
            value = item.tradable ? 1 : 0;
        } else {
            boolean note = item.notedTemplate * -281069471 != -1;
            int other = item.notedId * -1597347533;
            // 4206 on a note gives notedId and 4207 on an unnoted item gives its note; otherwise,
            // or when notedId is -1, the id itself comes back.
            value = other != -1 && note == (opcode == 4206) ? other : id;
        }
        ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = value;
        return 1;
    }

    ScriptOps4200() {
    }
}
