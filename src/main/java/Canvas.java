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

	public Canvas() {
	}

	/**
	 * Widens the image to its whole frame, so that it is maxWidth by maxHeight with no offsets.
	 */
	public void prepare() {
		if (this.width == this.maxWidth && this.height == this.maxHeight) {
			return;
		}
		byte[] framed = new byte[this.maxWidth * this.maxHeight];
		int index = 0;
		for (int y = 0; y < this.height; y++) {
			for (int x = 0; x < this.width; x++) {
				framed[x + this.xOffset + (y + this.yOffset) * this.maxWidth] = this.pixels[index++];
			}
		}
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
		for (int index = 1; index < this.palette.length; index++) {
			int color = this.palette[index];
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
			if (py < Rasterizer.clipTop || py >= Rasterizer.clipBottom) {
				continue;
			}
			for (int column = 0; column < sprite.width; column++) {
				int px = x + column;
				if (px < Rasterizer.clipLeft || px >= Rasterizer.clipRight) {
					continue;
				}
				int index = sprite.pixels[column + row * sprite.width] & 255;
				if (index != 0) {
					Rasterizer.pixels[px + py * Rasterizer.width] = sprite.palette[index];
				}
			}
		}
	}
}
