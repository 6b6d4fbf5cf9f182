/**
 * Images kept for the minimap: the drawing surface and the map sprite it is drawn from.
 */
public class ClientCache {
    static Component2 screen;
    static Component2 minimapSprite;

    ClientCache() {
    }
}
