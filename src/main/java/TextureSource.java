/**
 * Source of textures for the 3D rasterizer; TextureCache provides them. Texture ids index the
 * provider's texture list; the pixel forms return null while a texture is not loaded.
 */
public interface TextureSource {

	/**
	 * Callers must handle null from this and from the fetch methods below while a texture is not
	 * loaded.
	 */
	int[] loadPixels(int textureId, int guard);

	boolean isSolid(int textureId);

	boolean hasAlpha(int textureId, short guard);

	int getAverageColor(int textureId, byte guard);

	boolean isOpaque(int textureId);

	int[] fetchPixelsAlt(int textureId);

	boolean isTranslucent(int textureId);

	int[] fetchPixels(int textureId);

	int[] fetchPixelsCached(int textureId);

	int getFrameSize(int textureId);

	int getFrameSizeRaw(int textureId);
}
