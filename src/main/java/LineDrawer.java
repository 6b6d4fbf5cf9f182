/**
 * Lines thicker than one pixel: the line is drawn as width parallel one-pixel lines, offset
 * across its direction and centred on it.
 */
public class LineDrawer {

	LineDrawer() {
	}

	/**
	 * Offsets run from -(width - 1) / 2 for width lines: width 3 gives -1, 0, 1 and width 4 gives
	 * -1 to 2. A width of 0 or less draws nothing.
	 */
	static void drawThickLine(int x1, int y1, int x2, int y2, int color, int width, int guard) {
		int dx = x2 - x1;
		int dy = y2 - y1;
		boolean steep = Math.abs(dy) > Math.abs(dx);
		int first = -(width - 1) / 2;
		for (int offset = first; offset < first + width; ++offset) {
			// A steep line is offset in x and a flat one in y, so the copies lie side by side.
			if (steep) {
				Rasterizer.drawLine(x1 + offset, y1, x2 + offset, y2, color);
			} else {
				Rasterizer.drawLine(x1, y1 + offset, x2, y2 + offset, color);
			}
		}
	}
}
