/**
 * An object standing on one or more tiles: its model, turned by orientation, covering the tiles
 * from minX, minY to maxX, maxY, with its origin tile at originX, originY. The scene code stores
 * the fields multiplied; readers use minX * -1193957357, maxX * -158811479, minY *
 * 1581408207, maxY * -499861321 and tag * -3451756420657839043L.
 */
public class Region {

    int z;
    int centerX;
    int centerY;
    int orientation;
    /**
     * Read the bounds only through their multipliers. The raw field values are not tile numbers.
     */
    int minX;
    int maxX;
    int minY;
    int maxY;
    int originX;
    int originY;
    int drawPriority;
    int lastDrawnCycle;
    /**
     * tag is a long, so it is read back through a long multiplier.
     */
    long tag;
    SceneRenderable renderable;
}
