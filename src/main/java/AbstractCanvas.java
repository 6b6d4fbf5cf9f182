/*
 * Holds a pixel array, its size and an optional float depth buffer, and declares the drawing
 * primitives that subclasses implement. width and height are stored raw and read back through
 * fixed multipliers in getWidth and getHeight, so any other code that reads them must apply the
 * same constants. Every flush variant passes pixels, the read-back size and depthBuffer to
 * Rasterizer.setRasterBuffer, so set up the depth buffer before flushing.
 */
import net.runelite.api.BufferProvider;

public abstract class AbstractCanvas implements BufferProvider {
	/**
	 * The rendering target.
	 */
	public int[] pixels;

	/**
	 * The render width.
	 */
	public int width;

	/**
	 * The render height.
	 */
	public int height;

	/**
	 * The depth buffer.
	 */
	protected float[] depthBuffer;

	/**
	 * Reads the plane of the list's area through its constant. It uses nothing from a canvas.
	 */
	public static int getAreaSize(PlayerList playerList) {
		return playerList.area.plane * -1110557383;
	}

	public final void allocateDepthBuffer(boolean enabled, int check) {
		try {
			float[] buffer;
			if (enabled) {
				// A check at or above -1364881969 returns and leaves depthBuffer unchanged.
				// setDepthBufferEnabled passes -1608046387, which is lower, so its calls always
				// get through.
				if (check >= -1364881969) {
					return;
				}

				// One float per pixel plus one spare, so a 765 by 503 canvas gets 384,796 entries.
				buffer = new float[1 + this.height * 1893187821 * (-1144170259 * this.width)];
			} else {
				buffer = null;
			}

			// Disabling stores null, so the next flush passes no depth buffer.
			this.depthBuffer = buffer;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapWithContext(exception, "xo.av(" + ')');
		}
	}

	public abstract void drawPixel(int x, int y);

	public static void setDepthBufferStatic(AbstractCanvas canvas, boolean enabled) {
		if (canvas == null) {
			canvas.getHeight();
		}

		// Uses the same sizing as allocateDepthBuffer, without the check argument.
		canvas.depthBuffer = enabled ? new float[1 + canvas.height * 1893187821 * (-1144170259 * canvas.width)] : null;
	}

	public int[] getPixels() {
		return this.pixels;
	}

	public int getWidth() {
		return -1144170259 * this.width;
	}

	public abstract void fillRow(int x, int y, int length);

	public static void flushStatic(AbstractCanvas canvas) {
		Rasterizer.setRasterBuffer(canvas.pixels, canvas.width * -1144170259, canvas.height * 1893187821, canvas.depthBuffer);
	}

	public abstract void drawSprite(int x, int y, int width, int height, int color);

	public final void flush() {
		Rasterizer.setRasterBuffer(this.pixels, -1144170259 * this.width, 1893187821 * this.height, this.depthBuffer);
	}

	public static void setDepthBufferStaticDefault(AbstractCanvas canvas, boolean enabled) {
		if (canvas == null) {
			canvas.flushImageDefault();
		}

		canvas.depthBuffer = enabled ? new float[1 + canvas.height * 1893187821 * (-1144170259 * canvas.width)] : null;
	}

	public abstract void setPixel(int x, int y);

	public int getHeight() {
		return this.height * 1893187821;
	}

	public abstract void drawLine(int x, int y);

	public abstract void drawDot(int x, int y);

	public abstract void drawRect(int x, int y, int width, int height);

	public abstract void fillRect(int x, int y, int width, int height);

	public void setDepthBufferEnabled(boolean enabled) {
		this.allocateDepthBuffer(enabled, -1608046387);
	}

	public abstract void drawGradient(int x, int y, int width, int height);

	protected AbstractCanvas() {
	}

	public void flushImageDefault() {
		this.flushImage(300699084);
	}

	public final void flushImage(int check) {
		try {
			Rasterizer.setRasterBuffer(this.pixels, -1144170259 * this.width, 1893187821 * this.height, this.depthBuffer);
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapWithContext(exception, "xo.ag(" + ')');
		}
	}
}
