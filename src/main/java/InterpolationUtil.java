/**
 * Samples a height grid at four cell corners through UiState.smoothHeight and blends the results
 * with MapUtil.interpolate. It also checks an area against SceneTiles.
 */
public class InterpolationUtil {

    /**
     * Throwing Error stops the class from being instantiated.
     */
    InterpolationUtil() throws Throwable {
        throw new Error();
    }

    public static final int SHIFT_B = 8;

    public static final int MAX_MASK = 8388607;

    static final int SEED_A = 34;

    static final int SEED_B = 50;

    static final int MASK_LIMIT = 8388607;

    static final int bilinearInterpolate(int x, int y, int cellSize, int guard) {
        try {
            // cellSize must be a power of two, since the fraction uses a mask; x 70 with cellSize
            // 32 gives cell 2 and fraction 6.
            int cellX = x / cellSize;
            int fracX = x & cellSize - 1;
            int cellY = y / cellSize;
            int fracY = y & cellSize - 1;
            int topLeft = UiState.smoothHeight(cellX, cellY, 1201012857);
            int topRight = UiState.smoothHeight(cellX + 1, cellY, 674219772);
            int bottomLeft = UiState.smoothHeight(cellX, cellY + 1, -400496384);
            int bottomRight = UiState.smoothHeight(cellX + 1, cellY + 1, -1735484339);
            // Blends along x on both rows first, then blends those two results along y.
            int top = MapUtil.interpolate(topLeft, topRight, fracX, cellSize);
            int bottom = MapUtil.interpolate(bottomLeft, bottomRight, fracX, cellSize);
            return MapUtil.interpolate(top, bottom, fracY, cellSize);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "mz.ae(" + ')');
        }
    }

    public static boolean isWithinBounds(SceneTiles tiles, int x, int y, int width, int height) {
        return tiles == null ? tiles.checkArea(x, x, x, x) : tiles.contains(tiles.level, x, y, width, height);
    }
}
