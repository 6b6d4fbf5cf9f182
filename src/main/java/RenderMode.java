/**
 * How the title screen flames are drawn.
 */
public class RenderMode {
    /**
     * The ids 0, 1 and 2 follow the order in which the modes are declared.
     */
    static final RenderMode PRIMARY = new RenderMode(0);
    static final RenderMode SECONDARY = new RenderMode(1);
    static final RenderMode TERTIARY = new RenderMode(2);

    final int id;

    RenderMode(int id) {
        this.id = id;
    }
}
