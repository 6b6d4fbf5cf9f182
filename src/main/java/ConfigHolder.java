/**
 * The capabilities a state of ActionDefLoader may carry, and the client context that shared
 * tables are created in. Also holds the model draw, the load scripts of a newly opened interface
 * and the focus test of mouse input.
 */
public class ConfigHolder {

    static final ConfigHolder PRIMARY = new ConfigHolder(0);
    static final ConfigHolder SECONDARY = new ConfigHolder(1);
    static final ConfigHolder EXTRA = new ConfigHolder(2);
    static final ConfigHolder SPECIAL = new ConfigHolder(3);

    /**
     * The context the shared tables are created in; set up with the client.
     */
    static ClientContext config;

    final int id;

    ConfigHolder(int id) {
        this.id = id;
    }

    /**
     * Draws model at x, y and z turned by orientation, with the view and light prepared by
     * ObjectUpdater.prepare; true once it has been drawn.
     */
    static boolean drawModel(Cursor model, int x, int y, int z, int orientation, byte guard) {
        // Pitch and roll are 0; the tag -1 never records a mouse pick.
        Cursor.drawModelAt(model, orientation, 0, 0, x, y, z, -1L);
        return true;
    }

    /**
     * Runs the load scripts of an interface group that has just been opened: every component of
     * the group with a load handler gets a script event at once. A group that is not loaded runs
     * nothing.
     */
    static void onLoad(int group, short guard) {
        // -1 means no group; a group that fails to load runs no scripts.
        if (group == -1 || !NodeLinker.sharedStore.loadGroup(group, (byte) 52)) {
            return;
        }
        CachedItem[] items = NodeLinker.sharedStore.items[group];
        for (int index = 0; index < items.length; ++index) {
            CachedItem item = items[index];
            // Empty slots and components without a load handler are passed over; events are raised
            // in component order.
            if (item != null && item.loadHandler != null) {
                ScriptEvent event = new ScriptEvent();
                event.source = item;
                event.args = item.loadHandler;
                Packet.initWorld(event, (byte) -110);
            }
        }
    }

    /**
     * Offers a mouse event to the component that holds the keyboard focus; true when there is one
     * to take it.
     */
    static boolean handleInput(KeyInputHandler target, int mouseX, int mouseY, int button, int type, byte guard) {
        // The position, button and type are not used: only whether a focus target exists decides.
        return target != null && target.getTargetChecked(0) != null;
    }
}
