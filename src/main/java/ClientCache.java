/**
 * The minimap's 512 by 512 sprite, made by the loading stage and drawn from by the minimap.
 */
public class ClientCache {
    static RgbSprite minimapSprite;

    /**
     * The plane whose ground minimapSprite holds.
     */
    static int minimapPlane;

    /**
     * Draws a plane's ground of the top-level scene into minimapSprite (once the loading stage has
     * made it): after each map load (client.finishLoad) and when the local player changes plane
     * (client.followLocalPlayer).
     */
    static void drawMinimap(int plane) {
        // The plane is recorded even while the sprite does not exist, so minimapPlane always names
        // the last plane asked for.
        minimapPlane = plane;
        // Before the loading stage makes the sprite, nothing is drawn.
        if (minimapSprite != null) {
            MapUtil2.sceneData.sceneTiles.drawMinimap(minimapSprite, plane);
        }
    }

    ClientCache() {
    }
}
