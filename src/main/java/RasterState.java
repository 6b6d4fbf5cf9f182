/**
 * State shared by ColorTable and both drawing backends: the clip size (width, height) with the
 * buffer offset of each clip row, the projection centre and the clip edges around it, the zoom,
 * the texture provider, the translucency of the next triangles and whether clipping is on.
 */
public class RasterState {

	int width;

	int height;

	/**
	 * Room for 1024 clip rows, so height must stay at most 1024 for rowOffsets[y] to be in range.
	 */
	int[] rowOffsets = new int[1024];

	/** Projection centre, relative to the clip origin. */
	int viewHeight;

	int renderMode;

	/** Clip edges relative to the centre: left, right, top and bottom. */
	int clipX;

	int viewWidth;

	int targetHeight;

	int viewDepth;

	/** Zoom: the scale of the perspective divide. */
	int bitDepth = 512;

	TextureSource scene;

	/** Alpha of translucent triangles, 0 for opaque. */
	int alpha;

	boolean enabled = true;

	/** Whether triangles are clipped to the clip edges, whether quads are filled, and the last clip column. */
	boolean clipping;

	boolean quadFill;

	int clipEnd;

	/** Frames flushed since the last clip change; flush counts them. */
	int flushes;

	RasterState() {
	}

	/**
	 * Puts the projection centre at (x, y) of the pixel buffer, given the clip origin
	 * (originX, originY), and derives the clip edges around it.
	 */
	void setCenter(int x, int originX, int y, int originY) {
		// The centre is relative to the clip origin, and the edges are offsets from it. Width 512
		// with centre x 256 gives edges -256 and 256.
		this.viewHeight = x - originX;
		this.renderMode = y - originY;
		this.clipX = -this.viewHeight;
		this.viewWidth = this.width - this.viewHeight;
		this.targetHeight = -this.renderMode;
		this.viewDepth = this.height - this.renderMode;
	}

	/**
	 * Fills row y of the clip from column x to its right edge with color.
	 */
	void clearRect(int x, int y, int color) {
		// Nothing is drawn before a pixel buffer is set or for rows outside the clip.
		if (y < 0 || y >= this.height || Rasterizer.pixels == null) {
			return;
		}

		// A negative x starts at the first column of the row.
		int start = this.rowOffsets[y] + Math.max(0, x);
		int end = this.rowOffsets[y] + this.width;
		// The loop also stops at the end of the pixel buffer, so writes never run past it.
		for (int index = start; index < end && index < Rasterizer.pixels.length; ++index) {
			Rasterizer.pixels[index] = color;
		}
	}

	/**
	 * Runs when the clip changes: the projection centre goes back to the middle of the clip,
	 * until setCenter moves it.
	 */
	void flush() {
		++this.flushes;
		// A 512 by 334 clip centres at (256, 167).
		this.setCenter(this.width / 2, 0, this.height / 2, 0);
	}
}
