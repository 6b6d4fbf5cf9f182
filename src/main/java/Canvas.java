/**
 * A palette sprite: width by height bytes, each an index into palette, with index 0 standing for
 * a transparent pixel. The image sits at xOffset, yOffset inside a frame of maxWidth by
 * maxHeight.
 */
public class Canvas extends Rasterizer {

	public byte[] pixels;

	public int[] palette;

	public int width;

	public int height;

	public int xOffset;

	public int yOffset;

	public int maxWidth;

	public int maxHeight;

	/**
	 * The opacity of each pixel, 0 to 255, or null when every pixel is opaque.
	 */
	public byte[] alphas;

	public Canvas() {
	}

	/**
	 * Widens the image to its whole frame, so that it is maxWidth by maxHeight with no offsets.
	 */
	public void prepare() {
		// Already framed: nothing is copied and the pixel array stays the same object.
		if (this.width == this.maxWidth && this.height == this.maxHeight) {
			return;
		}
		// A new array starts all 0, so the frame outside the old image becomes transparent.
		byte[] framed = new byte[this.maxWidth * this.maxHeight];
		int index = 0;
		for (int y = 0; y < this.height; y++) {
			for (int x = 0; x < this.width; x++) {
				// A 2 by 1 image at offset 3, 4 in a 10-wide frame lands at 43 and 44.
				framed[x + this.xOffset + (y + this.yOffset) * this.maxWidth] = this.pixels[index++];
			}
		}
		// Offsets are cleared only after the copy, because the loop above still reads them.
		this.pixels = framed;
		this.width = this.maxWidth;
		this.height = this.maxHeight;
		this.xOffset = 0;
		this.yOffset = 0;
	}

	/**
	 * Moves every colour of the palette by the given amounts in red, green and blue, each channel
	 * kept within 0 to 255. The transparent index keeps its colour.
	 */
	public void setPosition(int red, int green, int blue) {
		// Starting at 1 keeps entry 0 untouched.
		for (int index = 1; index < this.palette.length; index++) {
			int color = this.palette[index];
			// Red 250 moved by 10 stays at 255; red 5 moved by -10 stays at 0.
			int r = Math.max(0, Math.min(255, (color >> 16 & 255) + red));
			int g = Math.max(0, Math.min(255, (color >> 8 & 255) + green));
			int b = Math.max(0, Math.min(255, (color & 255) + blue));
			this.palette[index] = r << 16 | g << 8 | b;
		}
	}

	/**
	 * Draws the sprite with its frame's top-left corner at x, y, leaving the pixels under
	 * transparent ones as they were.
	 */
	public static void drawSprite(Canvas sprite, int x, int y) {
		x += sprite.xOffset;
		y += sprite.yOffset;
		for (int row = 0; row < sprite.height; row++) {
			int py = y + row;
			// Rows outside the clip window are skipped; row still counts them, so the source index
			// stays correct.
			if (py < Rasterizer.clipTop || py >= Rasterizer.clipBottom) {
				continue;
			}
			for (int column = 0; column < sprite.width; column++) {
				int px = x + column;
				if (px < Rasterizer.clipLeft || px >= Rasterizer.clipRight) {
					continue;
				}
				// & 255 reads the byte as 0 to 255, so indexes above 127 do not turn negative.
				int index = sprite.pixels[column + row * sprite.width] & 255;
				if (index != 0) {
					Rasterizer.pixels[px + py * Rasterizer.width] = sprite.palette[index];
				}
			}
		}
	}
	/**
	 * Sets the pixels of the w by h rectangle at x, y of the image to index 0, the transparent
	 * one.
	 */
	public void fillRect(int x, int y, int w, int h) {
		// Both ranges are clamped to the image, so parts outside it are ignored; zero or negative
		// w or h clears nothing.
		for (int row = Math.max(0, y); row < Math.min(this.height, y + h); row++) {
			for (int column = Math.max(0, x); column < Math.min(this.width, x + w); column++) {
				this.pixels[column + row * this.width] = 0;
			}
		}
	}

	/**
	 * Copies a scaled image into dest: drawHeight rows of drawWidth pixels from offset on, with
	 * stride pixels skipped after each row. The source position starts at fracX, fracY and moves
	 * by stepX, stepY per pixel, in 16.16 fixed point, over rows of sourceWidth bytes. A source
	 * byte is drawn as the grey of that level; 0 is transparent, and alphas, when given, blends
	 * each pixel by its own opacity.
	 */
	public static void drawSprite(int[] dest, byte[] source, byte[] alphas, int fracX, int fracY, int offset, int stride, int drawWidth, int drawHeight, int stepX, int stepY, int sourceWidth) {
		int startX = fracX;
		for (int row = 0; row < drawHeight; row++) {
			// Only the integer part picks the row: fracY 0x28000 selects row 2.
			int sourceRow = (fracY >> 16) * sourceWidth;
			// Every row starts again at the same source column.
			fracX = startX;
			for (int column = 0; column < drawWidth; column++) {
				// The same index reads alphas, so alphas must have the same layout as source.
				int at = sourceRow + (fracX >> 16);
				int level = source[at] & 255;
				if (level != 0) {
					int color = level << 16 | level << 8 | level;
					int alpha = alphas == null ? 255 : alphas[at] & 255;
					// Full opacity overwrites; any other value blends with what dest already
					// holds.
					dest[offset] = alpha == 255 ? color : Rasterizer.blend(dest[offset], color, alpha);
				}
				// offset moves on even for transparent pixels, so dest stays in step with the
				// column.
				offset++;
				fracX += stepX;
			}
			fracY += stepY;
			// For a 640-wide dest and drawWidth 100, a stride of 540 starts each row below the
			// last.
			offset += stride;
		}
	}
}
