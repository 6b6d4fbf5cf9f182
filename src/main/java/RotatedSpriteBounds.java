/**
 * Precomputes, for each of 16 rotation steps, the four corners of a sprite rotated about its
 * pivot, together with three bounding rectangles: one over all corners, one over corners 2 and 3
 * with the origin, and one over corners 0 and 1 with the origin. Sine and cosine come from
 * LongIntSorter's tables, and products are shifted right by 16 to scale them down. The half-size
 * fields of SpriteBounds supply the corner offsets. A static helper tests one settings bit of a
 * LongObjectSorter.
 */
public class RotatedSpriteBounds extends SpriteBounds {
    /**
     * Indexed by step and then by corner, paired entry for entry with xPoints.
     */
    final int[][] yPoints;

    final int[][] xPoints = new int[16][4];

    final Rect[] bounds;

    /**
     * Per step, the absolute centerY term times sine, scaled down by 16 bits; extentX uses cosine
     * instead.
     */
    final int[] extentY;

    final int[] extentX;

    final Rect[] backBounds;

    final Rect[] frontBounds;

    /**
     * flags and extra are passed only to the superclass.
     */
    RotatedSpriteBounds(int imageWidth, int imageHeight, int pivotX, int pivotY, int flags, int extra) {
        super(imageWidth, imageHeight, pivotX, pivotY, flags, extra);

        this.yPoints = new int[16][4];
        this.extentY = new int[16];
        this.extentX = new int[16];
        this.bounds = new Rect[16];
        this.backBounds = new Rect[16];
        this.frontBounds = new Rect[16];

        // One set of corner points and bounding rectangles per 1/16 turn.
        for (int i = 0; i < 16; i++) {
            // Steps lie 128 table entries apart and are masked to 0..2047, so step 4 reads entry
            // 512 and step 15 entry 1920.
            int angle = i * 128;
            int cos = LongIntSorter.COS_TABLE[angle & 0x7ff];
            int sin = LongIntSorter.SIN_TABLE[angle & 0x7ff];
            // Rotates the pivot, with x negated, to get the origin that every corner is offset
            // from.
            int originX = -(cos * pivotX - sin * pivotY >> 16);
            int originY = (cos * pivotY + sin * pivotX >> 16);
            // cornerX1/cornerY1 and cornerX2/cornerY2 rotate the two half-size diagonals; corners
            // 0 and 2, and corners 1 and 3, are mirror images through the origin.
            int cornerX1 = (cos * (centerX * 185103673) - sin * (centerY * 2096932439) >> 16);
            int cornerY1 = ((sin * (185103673 * centerX) + cos * (centerY * 2096932439)) >> 16);
            int cornerX2 = (cos * (centerX * 185103673) + sin * (centerY * 2096932439) >> 16);
            int cornerY2 = (cos * (centerY * 2096932439) - sin * (centerX * 185103673) >> 16);
            // Replaces the rows allocated earlier, so every step owns new four-element arrays.
            this.xPoints[i] = new int[4];
            this.yPoints[i] = new int[4];
            this.xPoints[i][0] = -cornerX1 + originX;
            this.yPoints[i][0] = cornerY1 + originY;
            this.xPoints[i][1] = cornerX2 + originX;
            this.yPoints[i][1] = originY + cornerY2;
            this.xPoints[i][2] = cornerX1 + originX;
            this.yPoints[i][2] = originY - cornerY1;
            this.xPoints[i][3] = -cornerX2 + originX;
            this.yPoints[i][3] = -cornerY2 + originY;
            this.extentY[i] = Math.abs(centerY * 2096932439 * sin) >> 16;
            this.extentX[i] = Math.abs(centerY * 2096932439 * cos) >> 16;
            int fullMinX = Math.min(this.xPoints[i][0], Math.min(this.xPoints[i][1], Math.min(this.xPoints[i][2], this.xPoints[i][3])));
            int fullMaxX = Math.max(this.xPoints[i][0], Math.max(this.xPoints[i][1], Math.max(this.xPoints[i][2], this.xPoints[i][3])));
            int fullMinY = Math.min(this.yPoints[i][0], Math.min(this.yPoints[i][1], Math.min(this.yPoints[i][2], this.yPoints[i][3])));
            int fullMaxY = Math.max(this.yPoints[i][0], Math.max(this.yPoints[i][1], Math.max(this.yPoints[i][2], this.yPoints[i][3])));
            // Rect takes x, y, width and height; width and height are max minus min, so they are
            // never negative.
            this.bounds[i] = new Rect(fullMinX, fullMinY, fullMaxX - fullMinX, fullMaxY - fullMinY);
            // Unlike bounds, backBounds and frontBounds each include the origin point as well as
            // two corners.
            int backMinX = Math.min(this.xPoints[i][2], Math.min(this.xPoints[i][3], originX));
            int backMaxX = Math.max(this.xPoints[i][2], Math.max(this.xPoints[i][3], originX));
            int backMinY = Math.min(this.yPoints[i][2], Math.min(this.yPoints[i][3], originY));
            int backMaxY = Math.max(this.yPoints[i][2], Math.max(this.yPoints[i][3], originY));
            this.backBounds[i] = new Rect(backMinX, backMinY, backMaxX - backMinX, backMaxY - backMinY);
            int frontMinX = Math.min(this.xPoints[i][0], Math.min(this.xPoints[i][1], originX));
            int frontMaxX = Math.max(this.xPoints[i][0], Math.max(this.xPoints[i][1], originX));
            int frontMinY = Math.min(this.yPoints[i][0], Math.min(this.yPoints[i][1], originY));
            int frontMaxY = Math.max(this.yPoints[i][0], Math.max(this.yPoints[i][1], originY));
            this.frontBounds[i] = new Rect(frontMinX, frontMinY, frontMaxX - frontMinX, frontMaxY - frontMinY);
        }

    }

    /**
     * Supplies fixed flags and an extra of 0.
     */
    public RotatedSpriteBounds(int imageWidth, int imageHeight, int pivotX, int pivotY) {
        this(imageWidth, imageHeight, pivotX, pivotY, 2359552, 0);
    }

    public static boolean hasAnimFlag(LongObjectSorter sorter) {
        if (sorter == null) {
                return sorter.clearState();
        } else {
            // True when the bit selected by BIT_8 is set in sorter.settings.
            return (BitFlag.BIT_8.readAt(-2130058315) & -291557275 * sorter.settings) != 0;
        }
    }
}
