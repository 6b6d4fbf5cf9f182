/**
 * The minimap's 512 by 512 sprite, made by the loading stage and drawn from by the minimap.
 */
public class ClientCache {
    static Component2 minimapSprite;

    ClientCache() {
    }
}
