/**
 * One tile of a scene plane: its ground (paint or model), wall, wall decoration, ground
 * decoration, item pile and the objects standing on it, plus the state the scene walk keeps while
 * drawing it. bridge is the tile of the plane below that is drawn under this one. The scene code
 * stores the counters and flags multiplied.
 */
public class Tile {

    int x;
    int y;
    int plane;
    int level;
    SceneTile paint;
    /**
     * The tile's colour on the minimap (SceneTiles.drawMinimap): its overlay's, or where it has
     * none its underlay's; 0 for none.
     */
    int minimapRgb;
    SceneModel model;
    Sprite sprite;
    Decor decor;
    Effect effect;
    Label label;
    /**
     * Null when there is no tile below to draw under this one.
     */
    Tile bridge;
    int regionCount;
    /**
     * Fixed at five entries, like objects and regionEdgeFlags. Nothing in this class grows them.
     */
    Region[] regions = new Region[5];
    int objectCount;
    Region[] objects = new Region[5];
    int[] regionEdgeFlags = new int[5];
    int adjacencyFlags;
    int deferredWallFlags;
    int cullFlags;
    int cullMask;
    int cullMaskComplement;
    boolean needsDraw;
    boolean needsBaseDraw;
    boolean needsRegionDraw;
}
