/**
 * A true-colour sprite: width by height RGB pixels, with 0 standing for a transparent pixel. The
 * image sits at xOffset, yOffset inside a frame of maxWidth by maxHeight. Drawing goes into the
 * Rasterizer's current buffer and keeps to its clip.
 */
public class RgbSprite extends Rasterizer implements net.runelite.api.SpritePixels {

	public int[] pixels;

	public int width;

	public int height;

	public int xOffset;

	public int yOffset;

	public int maxWidth;

	public int maxHeight;

	public RgbSprite() {
	}

	/**
	 * A new int array is all 0, so a new sprite is fully transparent.
	 */
	public RgbSprite(int width, int height) {
		this(new int[width * height], width, height);
	}

	public RgbSprite(int[] pixels, int width, int height) {
		this.pixels = pixels;
		this.width = this.maxWidth = width;
		this.height = this.maxHeight = height;
		this.xOffset = this.yOffset = 0;
	}

	public int getWidth() {
		return this.width;
	}

	public RgbSprite copy() {
		RgbSprite copy = new RgbSprite(this.width, this.height);
		copy.maxWidth = this.maxWidth;
		copy.maxHeight = this.maxHeight;
		copy.xOffset = this.xOffset;
		copy.yOffset = this.yOffset;
		// If pixels is longer than width * height, the new array is too short and arraycopy throws
		// IndexOutOfBoundsException.
		System.arraycopy(this.pixels, 0, copy.pixels, 0, this.pixels.length);
		return copy;
	}

	/**
	 * A copy turned left to right within its frame.
	 */
	public RgbSprite mirrored() {
		RgbSprite mirror = new RgbSprite(this.width, this.height);
		mirror.maxWidth = this.maxWidth;
		mirror.maxHeight = this.maxHeight;
		// The gap on the right becomes the gap on the left. With maxWidth 32, width 20 and xOffset
		// 4, the mirror gets 32 - 20 - 4 = 8.
		mirror.xOffset = this.maxWidth - this.width - this.xOffset;
		mirror.yOffset = this.yOffset;
		for (int y = 0; y < this.height; y++) {
			for (int x = 0; x < this.width; x++) {
				// Rows keep their order; column x takes column width - 1 - x of the same row.
				mirror.pixels[x + y * this.width] = this.pixels[this.width - 1 - x + y * this.width];
			}
		}
		return mirror;
	}

	/**
	 * Gives every transparent pixel that touches an opaque one on a side the colour color, which
	 * draws a one-pixel outline round the image. The image must have a one-pixel transparent
	 * border for the outline to show on every side.
	 */
	public void outline(int color) {
		// Writing to a fresh array keeps newly coloured pixels from counting as opaque neighbours
		// later, so the outline stays one pixel thick.
		int[] result = new int[this.width * this.height];
		int index = 0;
		for (int y = 0; y < this.height; y++) {
			for (int x = 0; x < this.width; x++) {
				int pixel = this.pixels[index];
				if (pixel == 0) {
					// The bounds checks stop reads beyond the edges and wraps into the next row.
					// Edge pixels look only inwards.
					if (x > 0 && this.pixels[index - 1] != 0 || x < this.width - 1 && this.pixels[index + 1] != 0
							|| y > 0 && this.pixels[index - this.width] != 0 || y < this.height - 1 && this.pixels[index + this.width] != 0) {
						pixel = color;
					}
				}
				result[index++] = pixel;
			}
		}
		this.pixels = result;
	}

	/**
	 * Gives every transparent pixel whose upper-left neighbour is opaque the colour color, which
	 * draws a shadow one pixel down and to the right.
	 */
	public void shadow(int color) {
		// Going bottom-up and right to left reads each upper-left neighbour before it can be
		// coloured, so the shadow does not run on diagonally. Row 0 and column 0 have no such
		// neighbour and are skipped.
		for (int y = this.height - 1; y > 0; y--) {
			int row = y * this.width;
			for (int x = this.width - 1; x > 0; x--) {
				if (this.pixels[x + row] == 0 && this.pixels[x - 1 + row - this.width] != 0) {
					this.pixels[x + row] = color;
				}
			}
		}
	}

	/**
	 * Draws the sprite with its frame's top-left corner at x, y.
	 */
	public void drawAt(int x, int y) {
		// The offsets place the image inside its frame, so x, y name the frame's corner.
		x += this.xOffset;
		y += this.yOffset;
		for (int row = 0; row < this.height; row++) {
			int py = y + row;
			// The clip is half-open: clipTop and clipLeft are drawn, clipBottom and clipRight are
			// not.
			if (py < Rasterizer.clipTop || py >= Rasterizer.clipBottom) {
				continue;
			}
			for (int column = 0; column < this.width; column++) {
				int px = x + column;
				if (px < Rasterizer.clipLeft || px >= Rasterizer.clipRight) {
					continue;
				}
				int pixel = this.pixels[column + row * this.width];
				// Zero is skipped, so transparent pixels leave the buffer beneath as it was.
				if (pixel != 0) {
					Rasterizer.pixels[px + py * Rasterizer.width] = pixel;
				}
			}
		}
	}

	public static void drawImage(RgbSprite sprite, int x, int y) {
		sprite.drawAt(x, y);
	}

	/**
	 * Draws the frame scaled to w by h with its top-left corner at x, y.
	 */
	public void drawScaled(int x, int y, int w, int h) {
		// A zero or negative size draws nothing and keeps the divisions below from dividing by
		// zero.
		if (w <= 0 || h <= 0) {
			return;
		}
		for (int row = 0; row < h; row++) {
			int py = y + row;
			if (py < Rasterizer.clipTop || py >= Rasterizer.clipBottom) {
				continue;
			}
			// Nearest sampling, rounding down. With maxHeight 32 drawn at h 64 and yOffset 4, row
			// 20 reads image row 20 * 32 / 64 - 4 = 6. Frame rows outside the image are skipped.
			int frameY = row * this.maxHeight / h - this.yOffset;
			if (frameY < 0 || frameY >= this.height) {
				continue;
			}
			for (int column = 0; column < w; column++) {
				int px = x + column;
				if (px < Rasterizer.clipLeft || px >= Rasterizer.clipRight) {
					continue;
				}
				int frameX = column * this.maxWidth / w - this.xOffset;
				if (frameX < 0 || frameX >= this.width) {
					continue;
				}
				int pixel = this.pixels[frameX + frameY * this.width];
				if (pixel != 0) {
					Rasterizer.pixels[px + py * Rasterizer.width] = pixel;
				}
			}
		}
	}

	/**
	 * Draws the sprite at x, y cut to the w by h rectangle there.
	 */
	public void drawClipped(int x, int y, int w, int h) {
		// The caller's clip is saved first and restored after, so the narrowing by clipTo lasts
		// only for this draw.
		int[] saved = new int[4];
		Rasterizer.saveState(saved);
		Rasterizer.clipTo(x, y, x + w, y + h);
		this.drawAt(x, y);
		Rasterizer.restoreState(saved);
	}

	/**
	 * Draws the sprite turned by angle (2048 to a full turn) and scaled by zoom out of 4096,
	 * centred on x, y.
	 */
	public void drawRotated(int x, int y, int angle, int zoom) {
		// Zoom 4096 is 1:1, so a 64 by 64 frame at zoom 2048 fills 32 by 32. Halving w and h
		// centres it on x, y. Angle 512 is a quarter turn, π/2.
		int w = this.maxWidth * zoom >> 12;
		int h = this.maxHeight * zoom >> 12;
		// The static method takes zoom out of 256, hence zoom >> 4. The floor of 1 keeps it from
		// dividing by zero.
		drawRotated(this, x - w / 2, y - h / 2, w, h, this.maxWidth / 2, this.maxHeight / 2, (double) angle * Math.PI / 1024.0, Math.max(1, zoom >> 4));
	}

	/**
	 * Fills the w by h rectangle at x, y with the sprite turned by angle radians about its point
	 * anchorX, anchorY, which lands on the rectangle's centre, and scaled by zoom out of 256.
	 */
	public static void drawRotated(RgbSprite sprite, int x, int y, int w, int h, int anchorX, int anchorY, double angle, int zoom) {
		// Dividing by zoom sets the step through the sprite per screen pixel. Zoom 512 halves the
		// step and so doubles the drawn size. zoom must be positive.
		double sin = Math.sin(angle) * 256.0 / zoom;
		double cos = Math.cos(angle) * 256.0 / zoom;
		int centreX = w / 2;
		int centreY = h / 2;
		for (int row = 0; row < h; row++) {
			int py = y + row;
			if (py < Rasterizer.clipTop || py >= Rasterizer.clipBottom) {
				continue;
			}
			for (int column = 0; column < w; column++) {
				int px = x + column;
				if (px < Rasterizer.clipLeft || px >= Rasterizer.clipRight) {
					continue;
				}
				int dx = column - centreX;
				int dy = row - centreY;
				// Each screen pixel is turned back into the sprite, so the covered area has no
				// gaps. The int cast truncates toward zero.
				int frameX = (int) (dx * cos + dy * sin) + anchorX - sprite.xOffset;
				int frameY = (int) (dy * cos - dx * sin) + anchorY - sprite.yOffset;
				// Points that land outside the image leave the buffer as it was.
				if (frameX >= 0 && frameY >= 0 && frameX < sprite.width && frameY < sprite.height) {
					int pixel = sprite.pixels[frameX + frameY * sprite.width];
					if (pixel != 0) {
						Rasterizer.pixels[px + py * Rasterizer.width] = pixel;
					}
				}
			}
		}
	}

	/**
	 * As the static drawRotated with the angle in 2048ths of a turn, drawing only the parts of
	 * each row that the mask lets through: row r covers rowWidths[r] pixels from column
	 * rowStarts[r].
	 */
	public void drawRotatedMasked(int x, int y, int w, int h, int anchorX, int anchorY, int angle, int zoom, int[] rowStarts, int[] rowWidths) {
		double radians = (double) angle * Math.PI / 1024.0;
		double sin = Math.sin(radians) * 256.0 / zoom;
		double cos = Math.cos(radians) * 256.0 / zoom;
		int centreX = w / 2;
		int centreY = h / 2;
		// Rows past the end of rowStarts are not drawn. rowWidths must be at least as long as
		// rowStarts.
		for (int row = 0; row < h && row < rowStarts.length; row++) {
			int py = y + row;
			if (py < Rasterizer.clipTop || py >= Rasterizer.clipBottom) {
				continue;
			}
			int start = rowStarts[row];
			int end = start + rowWidths[row];
			// The mask alone bounds the columns. w is used only to find the centre.
			for (int column = start; column < end; column++) {
				int px = x + column;
				if (px < Rasterizer.clipLeft || px >= Rasterizer.clipRight) {
					continue;
				}
				int dx = column - centreX;
				int dy = row - centreY;
				int frameX = (int) (dx * cos + dy * sin) + anchorX - this.xOffset;
				int frameY = (int) (dy * cos - dx * sin) + anchorY - this.yOffset;
				if (frameX >= 0 && frameY >= 0 && frameX < this.width && frameY < this.height) {
					// Zero pixels are copied too, so transparent parts of the sprite write 0
					// rather than leaving the buffer.
					Rasterizer.pixels[px + py * Rasterizer.width] = this.pixels[frameX + frameY * this.width];
				}
			}
		}
	}
	/**
	 * Widens the image to its whole frame, so that it is maxWidth by maxHeight with no offsets.
	 */
	public void reset() {
		// When the image is already the frame's size, nothing moves and pixels stays the same
		// array.
		if (this.width == this.maxWidth && this.height == this.maxHeight) {
			return;
		}
		int[] framed = new int[this.maxWidth * this.maxHeight];
		for (int y = 0; y < this.height; y++) {
			// Each image row lands at its offset inside the frame, and the rest stays 0,
			// transparent. With xOffset 3, yOffset 2 and maxWidth 40, row 0 starts at 3 + 2 * 40 =
			// 83.
			System.arraycopy(this.pixels, y * this.width, framed, this.xOffset + (y + this.yOffset) * this.maxWidth, this.width);
		}
		this.pixels = framed;
		this.width = this.maxWidth;
		this.height = this.maxHeight;
		this.xOffset = 0;
		this.yOffset = 0;
	}

	/**
	 * Draws the sprite with its frame's top-left corner at x, y inside the areaWidth by
	 * areaHeight area at areaX, areaY, keeping to the parts of the area that the mask lets
	 * through: row r of the area covers lengths[r] pixels from column starts[r].
	 */
	public void drawMasked(int x, int y, int areaX, int areaY, int areaWidth, int areaHeight, int[] starts, int[] lengths) {
		int left = x + this.xOffset;
		int top = y + this.yOffset;
		for (int row = 0; row < this.height; row++) {
			int areaRow = top + row;
			// Rows outside the area or past the mask are skipped before the clip is checked.
			if (areaRow < 0 || areaRow >= areaHeight || areaRow >= starts.length) {
				continue;
			}
			int py = areaY + areaRow;
			if (py < Rasterizer.clipTop || py >= Rasterizer.clipBottom) {
				continue;
			}
			int start = starts[areaRow];
			// The mask's run is also cut at the area's right edge.
			int end = Math.min(areaWidth, start + lengths[areaRow]);
			for (int column = 0; column < this.width; column++) {
				int areaColumn = left + column;
				if (areaColumn < start || areaColumn >= end) {
					continue;
				}
				int px = areaX + areaColumn;
				if (px < Rasterizer.clipLeft || px >= Rasterizer.clipRight) {
					continue;
				}
				int pixel = this.pixels[column + row * this.width];
				if (pixel != 0) {
					Rasterizer.pixels[px + py * Rasterizer.width] = pixel;
				}
			}
		}
	}
	/**
	 * As drawAt, each pixel blended over the one under it at alpha out of 256.
	 */
	public void drawAlpha(int x, int y, int alpha) {
		x += this.xOffset;
		y += this.yOffset;
		for (int row = 0; row < this.height; row++) {
			int py = y + row;
			if (py < Rasterizer.clipTop || py >= Rasterizer.clipBottom) {
				continue;
			}
			for (int column = 0; column < this.width; column++) {
				int px = x + column;
				if (px < Rasterizer.clipLeft || px >= Rasterizer.clipRight) {
					continue;
				}
				int pixel = this.pixels[column + row * this.width];
				if (pixel != 0) {
					int at = px + py * Rasterizer.width;
					Rasterizer.pixels[at] = Rasterizer.blend(Rasterizer.pixels[at], pixel, alpha);
				}
			}
		}
	}

	/**
	 * As drawScaled, each pixel blended over the one under it at alpha out of 256.
	 */
	public void drawScaledAlpha(int x, int y, int w, int h, int alpha) {
		// A zero or negative size draws nothing and keeps the divisions below from dividing by
		// zero.
		if (w <= 0 || h <= 0) {
			return;
		}
		for (int row = 0; row < h; row++) {
			int py = y + row;
			if (py < Rasterizer.clipTop || py >= Rasterizer.clipBottom) {
				continue;
			}
			int frameY = row * this.maxHeight / h - this.yOffset;
			if (frameY < 0 || frameY >= this.height) {
				continue;
			}
			for (int column = 0; column < w; column++) {
				int px = x + column;
				if (px < Rasterizer.clipLeft || px >= Rasterizer.clipRight) {
					continue;
				}
				int frameX = column * this.maxWidth / w - this.xOffset;
				if (frameX < 0 || frameX >= this.width) {
					continue;
				}
				int pixel = this.pixels[frameX + frameY * this.width];
				if (pixel != 0) {
					int at = px + py * Rasterizer.width;
					Rasterizer.pixels[at] = Rasterizer.blend(Rasterizer.pixels[at], pixel, alpha);
				}
			}
		}
	}
}
