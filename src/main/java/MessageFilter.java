import java.awt.Component;

/**
 * The panel that the game screen is painted on; redrawing the screen repaints it.
 */
public class MessageFilter {

    Component panel;

    MessageFilter(Component panel) {
        // Stored as given, with no null check.
        this.panel = panel;
    }
}
