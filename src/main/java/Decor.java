/**
 * A decoration on a wall, drawn pushed out from the wall by offsetX and offsetY, with a second
 * model for decorations that face two ways. orientationFlags holds the wall sides it faces; for
 * a decoration that blocks movement it also names the direction from origin to target. The
 * scene code stores the fields multiplied; readers use orientationFlags * -310888395, offsetY *
 * -1572389463, rotation * -264803905 and tag * 1018809780381384529L.
 */
public class Decor {

    int x;
    int y;
    int z;
    long tag;
    int orientationFlags;
    int rotation;
    int offsetX;
    int offsetY;
    int originX;
    int originY;
    int targetX;
    int targetY;
    SceneRenderable primary;
    SceneRenderable secondary;

    /**
     * Sets origin to the tile and target one step along the direction, as StatusHandle.moveBy
     * does.
     */
    void moveTo(int x, int y) {
        StatusHandle.moveBy(this, x, y);
    }

    /**
     * The number in decimal; with separators set, a comma goes between each group of three
     * digits, so 1234567 gives "1,234,567".
     */
    static String formatNumber(int value, boolean separators, int guard) {
        String digits = Integer.toString(value);
        if (!separators) {
            return digits;
        }
        // Skips a leading minus sign so no separator lands right after it; -123456 gives
        // "-123,456", stopping before position 1.
        int start = value < 0 ? 1 : 0;
        StringBuilder out = new StringBuilder(digits);
        // Inserting from the right end leftward keeps each earlier index valid, since an insert
        // only shifts characters after it; 1234567 inserts at 4 then 1.
        for (int at = digits.length() - 3; at > start; at -= 3) {
            out.insert(at, FormatSymbols.thousandsSeparator);
        }
        return out.toString();
    }
}
