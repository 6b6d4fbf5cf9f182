import java.util.ArrayList;

/**
 * Graphic effects the server placed on object tiles, kept until the scene draws them.
 */
public class LocationEffects {
    static final ArrayList pending = new ArrayList();

    static void apply(int plane, int x, int y, int graphicId, int height, int delay, int duration, int target, int radius, boolean loop, byte guard) {
        // Readers must index the fields in this order, with loop stored as 1 or 0.
        pending.add(new int[]{plane, x, y, graphicId, height, delay, duration, target, radius, loop ? 1 : 0});
    }

    LocationEffects() {
    }
}
