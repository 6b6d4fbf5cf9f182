/**
 * One slot of the client's update queue: a piece of text with its detail line and target, the
 * area it belongs to and the action it stands for.
 */
public class UpdateEntry {
    boolean active;
    String text;
    String detail;
    int target;
    int x;
    int y;
    int width;
    int height;
    boolean handled;
    int action;

    UpdateEntry(boolean active) {
        // Only active is set; the other fields keep Java defaults until apply.
        this.active = active;
    }

    static void apply(UpdateEntry entry, String text, String detail, int target, int x, int y, int width, int height, boolean handled, int action, byte guard) {
        // Every field is overwritten and the entry is made active, whatever it held before; guard
        // is not read.
        entry.active = true;
        entry.text = text;
        entry.detail = detail;
        entry.target = target;
        entry.x = x;
        entry.y = y;
        entry.width = width;
        entry.height = height;
        entry.handled = handled;
        entry.action = action;
    }
}
