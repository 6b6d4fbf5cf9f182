/**
 * A triangle drawing backend of the 3D rasterizer. ColorTable holds a software and an accelerated
 * one and sends every triangle to the one selected. Positions are clip coordinates with depths;
 * colours are RGB for flat and translucent triangles and hsl values otherwise.
 */
public abstract class Camera {

	/**
	 * Called before drawing so that the triangles land in this pixel and depth buffer.
	 */
	public abstract void setTarget(int[] pixels, int width, int height, float[] depthBuffer);

	public abstract boolean isReady();

	/**
	 * color is one RGB value for the whole triangle.
	 */
	public abstract void drawFlatTriangle(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, int color);

	/**
	 * color is one RGB value; the class comment groups this with the flat triangle as RGB.
	 */
	public abstract void drawTranslucentTriangle(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, int color);

	/**
	 * color0 to color2 are hsl values, one per corner, in the order of the positions.
	 */
	public abstract void drawShadedTriangle(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, int color0, int color1, int color2);

	public abstract void drawBlendedTriangle(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, int color0, int color1, int color2);

	/**
	 * textureId picks the texture; the tex arguments come in threes like the positions.
	 */
	public abstract void drawTexturedTriangle(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, int color0, int color1, int color2, int texX0, int texX1, int texX2, int texY0, int texY1, int texY2, int texZ0, int texZ1, int texZ2, int textureId);

	public abstract void drawLitTexturedTriangle(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, int color0, int color1, int color2, int texX0, int texX1, int texX2, int texY0, int texY1, int texY2, int texZ0, int texZ1, int texZ2, int textureId);
}
