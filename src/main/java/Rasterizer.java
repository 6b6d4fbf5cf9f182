/**
 * Two-dimensional drawing into the current pixel buffer: a buffer of width by height RGB pixels
 * with an optional depth buffer, and a clip rectangle from clipLeft, clipTop (inclusive) to
 * clipRight, clipBottom (exclusive) that every drawing call keeps to.
 */
public class Rasterizer extends DefinitionBase {

	public static int[] pixels;

	public static int width;

	public static int height;

	public static float[] depthBuffer;

	public static int clipLeft = 0;

	public static int clipTop = 0;

	public static int clipRight = 0;

	public static int clipBottom = 0;

	/**
	 * Offset of the buffer's top-left corner from the origin of the screen.
	 */
	public static int originX;

	public static int originY;

	/**
	 * The hardware renderer when one is in use, otherwise null.
	 */
	public static Object accelerator;

	Rasterizer() {
	}

	/**
	 * Makes the given buffer the one that drawing goes to, the triangles of ColorTable included,
	 * and clips to the whole of it.
	 */
	public static void setRasterBuffer(int[] buffer, int bufferWidth, int bufferHeight, float[] depth) {
		pixels = buffer;
		width = bufferWidth;
		height = bufferHeight;
		depthBuffer = depth;
		// The clip is reset to the whole new buffer, so a clip left from a larger buffer cannot
		// index past this one.
		setClip(0, 0, bufferWidth, bufferHeight);
		// ColorTable gets the same buffer, so triangles and 2D drawing share one target.
		ColorTable.blitRegion(buffer, bufferWidth, bufferHeight, depth);
	}

	/**
	 * Sets the clip rectangle, cut down to the buffer.
	 */
	public static void setClip(int left, int top, int right, int bottom) {
		// Right and bottom are exclusive, so setClip(0, 0, width, height) covers every pixel. A
		// left at or past right leaves an empty clip.
		if (left < 0) {
			left = 0;
		}
		if (top < 0) {
			top = 0;
		}
		if (right > width) {
			right = width;
		}
		if (bottom > height) {
			bottom = height;
		}
		clipLeft = left;
		clipTop = top;
		clipRight = right;
		clipBottom = bottom;
	}

	/**
	 * Narrows the clip rectangle to its overlap with the given one.
	 */
	public static void clipTo(int left, int top, int right, int bottom) {
		// This can only shrink the clip, never widen it, so save the state first to get the old
		// clip back.
		if (clipLeft < left) {
			clipLeft = left;
		}
		if (clipTop < top) {
			clipTop = top;
		}
		if (clipRight > right) {
			clipRight = right;
		}
		if (clipBottom > bottom) {
			clipBottom = bottom;
		}
	}

	public static void resetClip() {
		// This covers the whole buffer, unlike clipTo, which only narrows.
		clipLeft = 0;
		clipTop = 0;
		clipRight = width;
		clipBottom = height;
	}

	/**
	 * Copies the clip rectangle into state[0..3], for restoreState to put back.
	 */
	public static void saveState(int[] state) {
		// state needs at least 4 entries.
		state[0] = clipLeft;
		state[1] = clipTop;
		state[2] = clipRight;
		state[3] = clipBottom;
	}

	public static void restoreState(int[] state) {
		clipLeft = state[0];
		clipTop = state[1];
		clipRight = state[2];
		clipBottom = state[3];
	}

	/**
	 * Sets every pixel of the buffer to black.
	 */
	public static void clear() {
		// The clip is ignored here, and the buffer must hold at least width * height pixels.
		int count = width * height;
		for (int index = 0; index < count; index++) {
			pixels[index] = 0;
		}
	}

	public static void fillRectangle(int x, int y, int w, int h, int color) {
		// After clipping, w or h may be zero or negative, and the loops then draw nothing.
		if (x < clipLeft) {
			w -= clipLeft - x;
			x = clipLeft;
		}
		if (y < clipTop) {
			h -= clipTop - y;
			y = clipTop;
		}
		if (x + w > clipRight) {
			w = clipRight - x;
		}
		if (y + h > clipBottom) {
			h = clipBottom - y;
		}
		for (int row = 0; row < h; row++) {
			// Pixels are stored row by row: pixel (x, y) is at x + y * width.
			int index = x + (y + row) * width;
			for (int column = 0; column < w; column++) {
				pixels[index++] = color;
			}
		}
	}

	/**
	 * Fills the rectangle with color blended over what is there: alpha 256 is opaque and 0 leaves
	 * the pixels as they were.
	 */
	public static void fillRectAlpha(int x, int y, int w, int h, int color, int alpha) {
		if (x < clipLeft) {
			w -= clipLeft - x;
			x = clipLeft;
		}
		if (y < clipTop) {
			h -= clipTop - y;
			y = clipTop;
		}
		if (x + w > clipRight) {
			w = clipRight - x;
		}
		if (y + h > clipBottom) {
			h = clipBottom - y;
		}
		for (int row = 0; row < h; row++) {
			int index = x + (y + row) * width;
			for (int column = 0; column < w; column++) {
				pixels[index] = blend(pixels[index], color, alpha);
				index++;
			}
		}
	}

	/**
	 * Fills the rectangle with rows that run from topColor at the top to bottomColor at the bottom.
	 */
	public static void fillGradient(int x, int y, int w, int h, int topColor, int bottomColor) {
		// Alpha 256 at both ends means the rows are written without blending.
		fillGradientAlpha(x, y, w, h, topColor, bottomColor, 256, 256);
	}

	/**
	 * As fillGradient, with the opacity also running from topAlpha to bottomAlpha, 256 being
	 * opaque.
	 */
	public static void fillGradientAlpha(int x, int y, int w, int h, int topColor, int bottomColor, int topAlpha, int bottomAlpha) {
		// An h of 0 would divide by zero below.
		if (h <= 0) {
			return;
		}
		for (int row = 0; row < h; row++) {
			int py = y + row;
			if (py < clipTop || py >= clipBottom) {
				continue;
			}
			// row * 256 / h with h 4 gives 0, 64, 128 and 192, so the last row never quite reaches
			// bottomColor.
			int color = mix(topColor, bottomColor, row * 256 / h);
			int alpha = topAlpha + (bottomAlpha - topAlpha) * row / h;
			int left = Math.max(x, clipLeft);
			int right = Math.min(x + w, clipRight);
			int index = left + py * width;
			for (int px = left; px < right; px++) {
				// At 256 or above the colour is written directly, skipping the blend.
				pixels[index] = alpha >= 256 ? color : blend(pixels[index], color, alpha);
				index++;
			}
		}
	}

	public static void drawRect(int x, int y, int w, int h, int color) {
		drawHorizontalLine(x, y, w, color);
		// h - 1 and w - 1 keep the far edges inside the w by h box.
		drawHorizontalLine(x, y + h - 1, w, color);
		drawVerticalLine(x, y, h, color);
		drawVerticalLine(x + w - 1, y, h, color);
	}

	public static void drawRectAlpha(int x, int y, int w, int h, int color, int alpha) {
		fillRectAlpha(x, y, w, 1, color, alpha);
		fillRectAlpha(x, y + h - 1, w, 1, color, alpha);
		// The sides cover only the inner rows, so no corner pixel is blended twice.
		if (h > 2) {
			fillRectAlpha(x, y + 1, 1, h - 2, color, alpha);
			fillRectAlpha(x + w - 1, y + 1, 1, h - 2, color, alpha);
		}
	}

	public static void drawHorizontalLine(int x, int y, int length, int color) {
		// A row outside the clip draws nothing. Otherwise the length is cut at both clip edges,
		// and a negative length draws nothing.
		if (y < clipTop || y >= clipBottom) {
			return;
		}
		if (x < clipLeft) {
			length -= clipLeft - x;
			x = clipLeft;
		}
		if (x + length > clipRight) {
			length = clipRight - x;
		}
		int index = x + y * width;
		for (int i = 0; i < length; i++) {
			pixels[index + i] = color;
		}
	}

	public static void drawVerticalLine(int x, int y, int length, int color) {
		// A column outside the clip draws nothing. Otherwise the length is cut at the top and
		// bottom clip edges.
		if (x < clipLeft || x >= clipRight) {
			return;
		}
		if (y < clipTop) {
			length -= clipTop - y;
			y = clipTop;
		}
		if (y + length > clipBottom) {
			length = clipBottom - y;
		}
		int index = x + y * width;
		for (int i = 0; i < length; i++) {
			pixels[index + i * width] = color;
		}
	}

	/**
	 * Draws a line from (x0, y0) to (x1, y1), both ends included, stepping along the longer axis.
	 */
	public static void drawLine(int x0, int y0, int x1, int y1, int color) {
		int dx = x1 - x0;
		int dy = y1 - y0;
		// Stepping along the longer axis gives one pixel per step with no gaps.
		int steps = Math.max(Math.abs(dx), Math.abs(dy));
		// A steps of 0 would divide by zero, so a zero-length line is drawn as one pixel.
		if (steps == 0) {
			setPixel(x0, y0, color);
			return;
		}
		for (int i = 0; i <= steps; i++) {
			// Adding half of steps, signed like the delta, rounds to the nearest pixel; plain
			// integer division would truncate toward zero.
			setPixel(x0 + (dx * i + (dx >= 0 ? steps / 2 : -steps / 2)) / steps, y0 + (dy * i + (dy >= 0 ? steps / 2 : -steps / 2)) / steps, color);
		}
	}

	/**
	 * Fills the circle of the given radius around (x, y), blended at alpha out of 256.
	 */
	public static void fillCircle(int x, int y, int radius, int color, int alpha) {
		for (int dy = -radius; dy <= radius; dy++) {
			int py = y + dy;
			if (py < clipTop || py >= clipBottom) {
				continue;
			}
			// This is the half-width of the row: radius 5 and dy 3 give span 4, which is 9 pixels.
			int span = (int) Math.sqrt((double) (radius * radius - dy * dy));
			int left = Math.max(x - span, clipLeft);
			// The + 1 is needed because right is exclusive.
			int right = Math.min(x + span + 1, clipRight);
			int index = left + py * width;
			for (int px = left; px < right; px++) {
				pixels[index] = alpha >= 256 ? color : blend(pixels[index], color, alpha);
				index++;
			}
		}
	}

	/**
	 * Draws the outline of the circle of the given radius around (x, y), blended at alpha out of
	 * 256.
	 */
	public static void drawCircle(int x, int y, int radius, int color, int alpha) {
		// 8 samples per unit of radius is more than the 2πr circumference, so neighbouring samples
		// land on the same or adjacent pixels.
		int steps = Math.max(8, radius * 8);
		int lastX = Integer.MIN_VALUE;
		int lastY = Integer.MIN_VALUE;
		for (int i = 0; i < steps; i++) {
			double angle = Math.PI * 2.0 * i / steps;
			int px = x + (int) Math.round(Math.cos(angle) * radius);
			int py = y + (int) Math.round(Math.sin(angle) * radius);
			// Consecutive samples on the same pixel are blended only once, so a translucent
			// outline stays even.
			if ((px != lastX || py != lastY) && px >= clipLeft && px < clipRight && py >= clipTop && py < clipBottom) {
				int index = px + py * width;
				pixels[index] = alpha >= 256 ? color : blend(pixels[index], color, alpha);
			}
			lastX = px;
			lastY = py;
		}
	}

	/**
	 * Draws a size by size square at (x, y) through mask, a size * size array in which -1 marks a
	 * covered pixel. The mask is read from column offsetX and row offsetY on. Covered pixels take
	 * foreground; the others take background when opaque is true and are left otherwise.
	 */
	public static void fillMasked(int x, int y, int offsetX, int offsetY, int foreground, int background, byte[] mask, int size, boolean opaque) {
		for (int row = offsetY; row < size; row++) {
			// offsetX and offsetY skip leading mask columns and rows, but drawing still starts at
			// (x, y).
			int py = y + row - offsetY;
			if (py < clipTop || py >= clipBottom) {
				continue;
			}
			for (int column = offsetX; column < size; column++) {
				int px = x + column - offsetX;
				if (px < clipLeft || px >= clipRight) {
					continue;
				}
				// Only the byte -1 (0xff) counts as covered; any other value is uncovered.
				if (mask[column + row * size] == -1) {
					pixels[px + py * width] = foreground;
				} else if (opaque) {
					pixels[px + py * width] = background;
				}
			}
		}
	}

	static void setPixel(int x, int y, int color) {
		if (x >= clipLeft && x < clipRight && y >= clipTop && y < clipBottom) {
			// Pixels outside the clip are dropped.
			pixels[x + y * width] = color;
		}
	}

	/**
	 * color over base at alpha out of 256.
	 */
	static int blend(int base, int color, int alpha) {
		int keep = 256 - alpha;
		// Red and blue are blended in one multiply and green in another; alpha must stay within 0
		// to 256 so keep is not negative. >>> keeps the top bit from sign-extending. Black at 128
		// over white gives 0x7f7f7f.
		return ((color & 0xff00ff) * alpha + (base & 0xff00ff) * keep & 0xff00ff00) + ((color & 0xff00) * alpha + (base & 0xff00) * keep & 0xff0000) >>> 8;
	}

	/**
	 * The colour at position out of 256 between from and to.
	 */
	static int mix(int from, int to, int position) {
		// Position 0 gives from, and 256 gives to.
		return blend(from, to, position);
	}
	/**
	 * Fills the rows of a mask with color: row i, at y + i, from x + starts[i] for lengths[i]
	 * pixels, within the clip.
	 */
	public static void fillMask(int x, int y, int color, int[] starts, int[] lengths) {
		// The loop stops at the shorter array, so mismatched lengths draw only the rows both
		// arrays share.
		for (int row = 0; row < starts.length && row < lengths.length; row++) {
			int py = y + row;
			if (py < clipTop || py >= clipBottom) {
				continue;
			}
			int from = Math.max(clipLeft, x + starts[row]);
			int to = Math.min(clipRight, x + starts[row] + lengths[row]);
			for (int px = from; px < to; px++) {
				pixels[px + py * width] = color;
			}
		}
	}
}
