import java.awt.Component;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * Counts the clicks of the mouse wheel over the component it is installed on, until the game loop
 * takes them.
 */
public class MouseWheelHandler implements MouseWheelListener {

    Component component;
    volatile int rotation;

    /**
     * Starts listening on component; a handler listens on one component at a time.
     */
    void install(Component component) {
        // Detaching from any earlier component first means wheel turns on two components are never
        // summed together.
        this.release();
        this.component = component;
        component.addMouseWheelListener(this);
    }

    /**
     * Stops listening, so the wheel no longer counts.
     */
    void release() {
        if (this.component != null) {
            this.component.removeMouseWheelListener(this);
            this.component = null;
        }
    }

    /**
     * The clicks counted since the last call; positive when turned towards the user.
     */
    synchronized int takeRotation() {
        // Reading and clearing under the lock that mouseWheelMoved also takes means no click
        // arriving between the two steps is lost.
        int value = this.rotation;
        this.rotation = 0;
        return value;
    }

    @Override
    public synchronized void mouseWheelMoved(MouseWheelEvent event) {
        this.rotation += event.getWheelRotation();
    }
}
