/**
 * Source of textures for the 3D rasterizer; TextureCache provides them.
 */
public interface Scene2 {
}
