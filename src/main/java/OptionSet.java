/**
 * The input state of a text field component: whether it takes input, whether it has the focus,
 * where the mouse put the caret and the selection anchor, and the listeners that hear about it.
 * The listener is told when the field gains (resume) or loses (pause) the focus; the caret
 * listener is told the caret's x each time a press or a drag moves it.
 */
public class OptionSet {

    boolean enabled = true;

    boolean active;

    /**
     * Where the caret and the selection anchor are, in pixels from the field's left and top.
     */
    int caretX;
    int caretY;
    int anchorX;
    int anchorY;

    ItemListener listener;

    ItemListener caretListener;

    OptionSet() {
    }

    boolean isEnabled(int guard) {
        return this.enabled;
    }

    void setActive(boolean active, int guard) {
        if (this.active != active) {
            this.active = active;
            if (this.listener != null) {
                if (active) {
                    this.listener.resume();
                } else {
                    this.listener.pause();
                }
            }
        }
    }

    /**
     * A mouse press at (x, y) moves the caret there. Without shift the selection anchor moves with
     * it, so nothing is selected; with shift the anchor stays and the text between is selected.
     * With ctrl the press selects from the anchor as well, as it does when held with shift.
     */
    void press(int x, int y, boolean shift, boolean ctrl, byte guard) {
        this.caretX = x;
        this.caretY = y;
        if (!shift && !ctrl) {
            this.anchorX = x;
            this.anchorY = y;
        }
        this.notifyCaret();
    }

    /**
     * Dragging moves the caret and keeps the anchor, selecting the text between them.
     */
    void drag(int x, int y, byte guard) {
        this.caretX = x;
        this.caretY = y;
        this.notifyCaret();
    }

    void notifyCaret() {
        if (this.caretListener != null) {
            this.caretListener.step((short) this.caretX);
        }
    }

    static void setListenerStatic(OptionSet options, ItemListener listener, int guard) {
        options.listener = listener;
    }

    static void setCaretListenerStatic(OptionSet options, ItemListener listener, int guard) {
        options.caretListener = listener;
    }
}
