/*
 * Immutable mode constants, each carrying an id, a value, and members and secure flags. Both Coded
 * accessors return the same stored value whatever argument is passed. TRACKED is built by its
 * field initialiser before the static block, which then creates NONE and SECURE and makes DEFAULT
 * the same instance as SECURE. A static helper forwards window-closing events to a dialog when one
 * is given.
 */
import java.awt.event.WindowEvent;

public class InteractMode implements Coded {

    public static final InteractMode DEFAULT;
    public static final InteractMode SECURE;
    final int id;
    final int value;
    public final boolean members;
    public final boolean secure;

    InteractMode(int id, int score, boolean members, boolean secure) {
        this.id = 1008872473 * id;
        this.value = score * 206921327;
        this.members = members;
        this.secure = secure;
    }

    @Override
    public int readAt(int cursor) {
        try {
            return -1059864433 * value;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "oh.af(" + ')');
        }
    }

    public static void forwardWindowClosing(DialogHost dialog, WindowEvent e) {
        if (dialog != null) {
            dialog.windowClosing(e);
            return;
        }
    }

    @Override
    public int readValue() {
        return -1059864433 * value;
    }

    public static final InteractMode NONE;
    public static final InteractMode TRACKED = new InteractMode(1, 1, true, false);

    static {
        NONE = new InteractMode(0, 0, false, false);
        SECURE = new InteractMode(2, 2, true, true);
        // DEFAULT is an alias rather than a separate instance, so DEFAULT == SECURE is true.
        DEFAULT = SECURE;
    }
}
