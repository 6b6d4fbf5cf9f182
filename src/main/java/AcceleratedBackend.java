/**
 * The accelerated drawing backend. It has no device of its own in this client: it reports itself
 * not ready, so ColorTable keeps drawing through the software backend, and every triangle it is
 * given goes to a software backend on the same context.
 */
public class AcceleratedBackend extends Camera {

	/**
	 * Every target and draw call is forwarded here unchanged.
	 */
	final RenderContext fallback;

	AcceleratedBackend(RasterState context) {
		this.fallback = new RenderContext(context);
	}

	public void setTarget(int[] pixels, int width, int height, float[] depthBuffer) {
		this.fallback.setTarget(pixels, width, height, depthBuffer);
	}

	public boolean isReady() {
		return false;
	}

	public void drawFlatTriangle(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, int color) {
		this.fallback.drawFlatTriangle(x0, x1, x2, y0, y1, y2, z0, z1, z2, color);
	}

	public void drawTranslucentTriangle(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, int color) {
		this.fallback.drawTranslucentTriangle(x0, x1, x2, y0, y1, y2, z0, z1, z2, color);
	}

	public void drawShadedTriangle(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, int color0, int color1, int color2) {
		this.fallback.drawShadedTriangle(x0, x1, x2, y0, y1, y2, z0, z1, z2, color0, color1, color2);
	}

	public void drawBlendedTriangle(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, int color0, int color1, int color2) {
		this.fallback.drawBlendedTriangle(x0, x1, x2, y0, y1, y2, z0, z1, z2, color0, color1, color2);
	}

	public void drawTexturedTriangle(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, int color0, int color1, int color2, int texX0, int texX1, int texX2, int texY0, int texY1, int texY2, int texZ0, int texZ1, int texZ2, int textureId) {
		this.fallback.drawTexturedTriangle(x0, x1, x2, y0, y1, y2, z0, z1, z2, color0, color1, color2, texX0, texX1, texX2, texY0, texY1, texY2, texZ0, texZ1, texZ2, textureId);
	}

	public void drawLitTexturedTriangle(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, int color0, int color1, int color2, int texX0, int texX1, int texX2, int texY0, int texY1, int texY2, int texZ0, int texZ1, int texZ2, int textureId) {
		this.fallback.drawLitTexturedTriangle(x0, x1, x2, y0, y1, y2, z0, z1, z2, color0, color1, color2, texX0, texX1, texX2, texY0, texY1, texY2, texZ0, texZ1, texZ2, textureId);
	}

	/**
	 * Draws the points start to end of an index list scaled by scale, each index naming a
	 * 3-float vertex in buffer, as flat triangles of the last colour of the context.
	 */
	void drawScaled(int[] indices, float[] buffer, int start, int end, float ox, float scale) {
		// Only whole triples are drawn. With start 0 and end 7, indices 0-2 and 3-5 are drawn and
		// index 6 is dropped.
		for (int i = start; i + 2 < end; i += 3) {
			// Each vertex takes three floats in buffer: x, then y, then z.
			int a = indices[i] * 3;
			int b = indices[i + 1] * 3;
			int c = indices[i + 2] * 3;
			// Only x is shifted by ox. x and y are scaled, while z passes through unscaled.
			this.drawFlatTriangle((buffer[a] - ox) * scale, (buffer[b] - ox) * scale, (buffer[c] - ox) * scale, buffer[a + 1] * scale, buffer[b + 1] * scale, buffer[c + 1] * scale, buffer[a + 2], buffer[b + 2], buffer[c + 2], this.fallback.raster.alpha);
		}
	}

	void drawRange(int[] indices, float[] buffer, int start, int end, int count, float ox) {
		// count plays no part. A scale of 1 leaves coordinates unchanged apart from the x shift.
		this.drawScaled(indices, buffer, start, end, ox, 1.0F);
	}

	/**
	 * Scale that maps value onto the unit range around origin; a value equal to the origin gives 1.
	 */
	static float computeScale(float value, float origin) {
		float span = value - origin;
		// The zero span is caught because 1 / 0 in float gives infinity. Value 3 with origin 1
		// gives 0.5, and so does value -1 with origin 1.
		return span == 0.0F ? 1.0F : 1.0F / Math.abs(span);
	}
}
