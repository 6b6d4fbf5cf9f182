/**
 * The input state of a text field component: whether it takes input, whether it has the focus,
 * and the listeners that hear about it. A press or a drag places the caret and the selection in
 * the component's text (SceneUpdater.updateState on its editor). The listener is told when the
 * field gains (resume) or loses (pause) the focus; the caret listener each time a press or a
 * drag moves the caret.
 */
public class OptionSet {

    /**
     * Starts enabled. isEnabled reports only this flag.
     */
    boolean enabled = true;

    boolean active;

    final CachedItem component;

    ItemListener listener;

    ItemListener caretListener;

    OptionSet(CachedItem component) {
        this.component = component;
    }

    boolean isEnabled(int guard) {
        return this.enabled;
    }

    void setActive(boolean active, int guard) {
        // Setting the state it already has does nothing, so the listener hears only real changes.
        if (this.active != active) {
            this.active = active;
            // Without a listener the state still changes.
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
     * A mouse press at (x, y), from the component's top-left, moves the caret there; with shift
     * held the text from the drag anchor to it is selected, with ctrl the word under it.
     */
    void press(int x, int y, boolean ctrl, boolean shift, byte guard) {
        SceneUpdater.updateState(this.component.getEditor(guard), x, y, ctrl, shift);
        this.notifyCaret();
    }

    /**
     * Dragging moves the caret and keeps the drag anchor, selecting the text between them.
     */
    void drag(int x, int y, byte guard) {
        // updateState is given shift held and ctrl released, so a drag always extends the
        // selection from the anchor.
        SceneUpdater.updateState(this.component.getEditor(guard), x, y, false, true);
        this.notifyCaret();
    }

    /**
     * Runs after updateState, so the caret listener sees the caret already moved.
     */
    void notifyCaret() {
        if (this.caretListener != null) {
            this.caretListener.step((short) 0);
        }
    }

    static void setListenerStatic(OptionSet options, ItemListener listener, int guard) {
        // Replaces any earlier listener. Null stops the resume and pause calls.
        options.listener = listener;
    }

    static void setCaretListenerStatic(OptionSet options, ItemListener listener, int guard) {
        options.caretListener = listener;
    }
}
