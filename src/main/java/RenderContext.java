/**
 * The software drawing backend. It fills triangles row by row straight into the target pixels,
 * inside the clip rectangle of the shared context: raster.rowOffsets[y] is the index of the first
 * pixel of clip row y, and raster.width and raster.height are the clip size. Vertex positions are
 * clip coordinates.
 *
 * Flat and translucent triangles take an RGB colour. Shaded, blended and textured triangles take
 * one hsl value (an index into colors) per vertex, which is interpolated across the triangle and
 * looked up per pixel through HeaderBlock.drawSpan. A textured triangle takes each pixel from its
 * texture (drawTexturedTriangle), or its shaded vertex colours while the texture is not loaded.
 * Drawing order is left to the caller; the depth values and the depth buffer are not used here.
 */
public class RenderContext extends Camera {

    /**
     * The context shared with the other backend: clip rectangle, row offsets, the clipping and
     * quadFill switches, clipEnd and the current alpha (0 draws opaque).
     */
    final RasterState raster;

    /**
     * Packed RGB colour for every hsl value.
     */
    int[] colors;

    int[] pixels;

    int targetWidth;

    int targetHeight;

    float[] depthBuffer;

    /**
     * The pixels of the texture of the triangle being drawn, null for one without a texture, and
     * the texture's place: three vectors whose dot products with a pixel's ray (from the camera
     * through the pixel) are the texture's u and v times a third, and that third.
     */
    int[] texels;

    final float[] texturePlane = new float[9];

    RenderContext(RasterState context) {
        this.raster = context;
        // hsl values index this shared table.
        this.colors = ColorTable.colorLookup;
    }

    public void setTarget(int[] pixels, int width, int height, float[] depthBuffer) {
        this.pixels = pixels;
        this.targetWidth = width;
        this.targetHeight = height;
        this.depthBuffer = depthBuffer;
    }

    /**
     * True once a target has been set.
     */
    public boolean isReady() {
        // fill draws nothing until a target is set.
        return this.pixels != null;
    }

    public void drawFlatTriangle(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, int color) {
        // All three vertices take the same colour. The z values are not used.
        this.fill(x0, x1, x2, y0, y1, y2, color, color, color, false, 0);
    }

    public void drawTranslucentTriangle(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, int color) {
        // raster.alpha is the share of the old pixel that is kept, with 0 drawing opaque.
        this.fill(x0, x1, x2, y0, y1, y2, color, color, color, false, this.raster.alpha);
    }

    public void drawShadedTriangle(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, int color0, int color1, int color2) {
        this.fill(x0, x1, x2, y0, y1, y2, color0, color1, color2, true, 0);
    }

    public void drawBlendedTriangle(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, int color0, int color1, int color2) {
        this.fill(x0, x1, x2, y0, y1, y2, color0, color1, color2, true, this.raster.alpha);
    }

    /**
     * A triangle in the pixels of texture textureId, which the texture provider (the context's
     * scene, TextureCache) loads: the texture lies on the plane of the camera-space points texX,
     * texY and texZ 0, 1 and 2, its width from point 0 to point 1 and its height from point 0 to
     * point 2, repeating beyond them. A pixel shows the texel where its ray meets that plane: for
     * the ray r, point P and edges U and V, u = r.(V x P) / r.(U x V) and v = r.(P x U) / r.(U x V).
     */
    public void drawTexturedTriangle(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, int color0, int color1, int color2, int texX0, int texX1, int texX2, int texY0, int texY1, int texY2, int texZ0, int texZ1, int texZ2, int textureId) {
        // With no scene or an unloaded texture, texels is null and fill uses the shaded vertex
        // colours.
        this.texels = this.raster.scene == null ? null : this.raster.scene.loadPixels(textureId, -954219982);
        int ux = texX1 - texX0, uy = texY1 - texY0, uz = texZ1 - texZ0;
        int vx = texX2 - texX0, vy = texY2 - texY0, vz = texZ2 - texZ0;
        float[] plane = this.texturePlane;
        // plane[0..2] is V x P, plane[3..5] is P x U and plane[6..8] is U x V, as in the formula
        // above. Floats keep the products from overflowing int.
        plane[0] = (float) vy * texZ0 - (float) vz * texY0;
        plane[1] = (float) vz * texX0 - (float) vx * texZ0;
        plane[2] = (float) vx * texY0 - (float) vy * texX0;
        plane[3] = (float) texY0 * uz - (float) texZ0 * uy;
        plane[4] = (float) texZ0 * ux - (float) texX0 * uz;
        plane[5] = (float) texX0 * uy - (float) texY0 * ux;
        plane[6] = (float) uy * vz - (float) uz * vy;
        plane[7] = (float) uz * vx - (float) ux * vz;
        plane[8] = (float) ux * vy - (float) uy * vx;
        this.fill(x0, x1, x2, y0, y1, y2, color0, color1, color2, true, 0);
        // This is cleared after the fill so the next triangle is not textured.
        this.texels = null;
    }

    /**
     * Fills columns start to end of clip row row (at base) with the texels its pixels show.
     */
    void drawTexels(int base, int row, int start, int end) {
        float[] plane = this.texturePlane;
        // Textures are square. 4096 texels is 64 by 64, and any other length is taken as 128 by
        // 128.
        int size = this.texels.length == 4096 ? 64 : 128;
        // The ray passes through the pixel centre, offset by raster.viewHeight in x and
        // raster.renderMode in y, with raster.bitDepth as its depth.
        float ry = row + 0.5F - this.raster.renderMode;
        float rz = this.raster.bitDepth;
        for (int x = start; x < end; ++x) {
            float rx = x + 0.5F - this.raster.viewHeight;
            float w = rx * plane[6] + ry * plane[7] + rz * plane[8];
            // & (size - 1) wraps into 0 to size - 1 and so repeats the texture. Since size is a
            // power of two, negatives wrap too: -1 becomes 63.
            int u = (int) Math.floor((rx * plane[0] + ry * plane[1] + rz * plane[2]) / w * size) & size - 1;
            int v = (int) Math.floor((rx * plane[3] + ry * plane[4] + rz * plane[5]) / w * size) & size - 1;
            // Texels are stored row by row, and v picks the row.
            this.pixels[base + x] = this.texels[u + v * size];
        }
    }

    public void drawLitTexturedTriangle(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, int color0, int color1, int color2, int texX0, int texX1, int texX2, int texY0, int texY1, int texY2, int texZ0, int texZ1, int texZ2, int textureId) {
        this.fill(x0, x1, x2, y0, y1, y2, color0, color1, color2, true, 0);
    }

    /**
     * Fills the pixels whose centres lie inside the triangle. With shaded set, c0 to c2 are hsl
     * values interpolated across the triangle; otherwise c0 is the RGB colour of every pixel.
     * alpha is the share of the existing pixel that is kept, out of 256.
     */
    void fill(float x0, float x1, float x2, float y0, float y1, float y2, int c0, int c1, int c2, boolean shaded, int alpha) {
        if (this.pixels == null) {
            return;
        }

        // Sort the vertices by y, carrying their colours along.
        float tx;
        float ty;
        int tc;
        if (y1 < y0) {
            tx = x0; x0 = x1; x1 = tx;
            ty = y0; y0 = y1; y1 = ty;
            tc = c0; c0 = c1; c1 = tc;
        }
        if (y2 < y1) {
            tx = x1; x1 = x2; x2 = tx;
            ty = y1; y1 = y2; y2 = ty;
            tc = c1; c1 = c2; c2 = tc;
        }
        // Three compare-swaps sort the vertices. The third repeats the first because the second
        // may move a smaller y to index 1.
        if (y1 < y0) {
            tx = x0; x0 = x1; x1 = tx;
            ty = y0; y0 = y1; y1 = ty;
            tc = c0; c0 = c1; c1 = tc;
        }

        // A triangle with no height covers no pixel centre.
        if (y2 <= y0) {
            return;
        }

        int clipWidth = this.raster.width;
        int clipHeight = this.raster.height;
        // Rows whose centre lies in [y0, y2), clamped to the clip: y0 1.2 and y2 4.5 give rows 1
        // to 3.
        int firstRow = Math.max(0, (int) Math.ceil(y0 - 0.5F));
        int lastRow = Math.min(clipHeight - 1, (int) Math.ceil(y2 - 0.5F) - 1);

        for (int row = firstRow; row <= lastRow; ++row) {
            float y = row + 0.5F;
            // The long edge runs from vertex 0 to vertex 2; the short edge is 0-1 above y1 and
            // 1-2 below it.
            float t = (y - y0) / (y2 - y0);
            float longX = x0 + (x2 - x0) * t;
            float longC = c0 + (c2 - c0) * t;
            float shortX;
            float shortC;
            if (y < y1) {
                float s = (y - y0) / (y1 - y0);
                shortX = x0 + (x1 - x0) * s;
                shortC = c0 + (c1 - c0) * s;
            } else if (y2 > y1) {
                float s = (y - y1) / (y2 - y1);
                shortX = x1 + (x2 - x1) * s;
                shortC = c1 + (c2 - c1) * s;
            } else {
                shortX = x1;
                shortC = c1;
            }

            float leftX = Math.min(longX, shortX);
            float rightX = Math.max(longX, shortX);
            // Colours follow their edge when the long edge lies to the right.
            float leftC = longX <= shortX ? longC : shortC;
            float rightC = longX <= shortX ? shortC : longC;
            // Columns whose centre lies in [leftX, rightX), clamped to the clip width, so a shared
            // edge is filled once.
            int start = Math.max(0, (int) Math.ceil(leftX - 0.5F));
            int end = Math.min(clipWidth, (int) Math.ceil(rightX - 0.5F));
            if (start >= end) {
                continue;
            }

            int base = this.raster.rowOffsets[row];
            if (this.texels != null) {
                this.drawTexels(base, row, start, end);
            } else if (shaded) {
                // drawSpan samples colors at 24.8 fixed-point positions: the value at column x is
                // srcStart + step * x.
                float slope = rightX > leftX ? (rightC - leftC) / (rightX - leftX) : 0.0F;
                // For example, a colour rising 0.5 per pixel gives step 128.
                int step = (int) (slope * 256.0F);
                // This extrapolates back to column 0, because drawSpan adds step * x from column
                // 0, not from start.
                int srcStart = (int) ((leftC - slope * leftX) * 256.0F);
                // drawSpan reads alpha from the shared raster, so it is set for this span and put
                // back afterwards.
                int saved = this.raster.alpha;
                this.raster.alpha = alpha;
                HeaderBlock.drawSpan(this, this.pixels, base, 0, 0, start, end, srcStart, step);
                this.raster.alpha = saved;
            } else if (alpha == 0) {
                for (int x = start; x < end; ++x) {
                    this.pixels[base + x] = c0;
                }
            } else {
                // alpha 64 keeps a quarter of the old pixel and adds three quarters of c0.
                int keep = alpha;
                int take = 256 - alpha;
                // Red and blue scale together in one mask and green alone, so the products do not
                // spill into each other: with take 128, 0xff0000 becomes 0x7f0000.
                int src = ((c0 & 0xff00ff) * take >> 8 & 0xff00ff) + ((c0 & 0xff00) * take >> 8 & 0xff00);
                for (int x = start; x < end; ++x) {
                    int dst = this.pixels[base + x];
                    // The source share is computed once per span; only the destination share
                    // changes per pixel.
                    this.pixels[base + x] = src + ((dst & 0xff00ff) * keep >> 8 & 0xff00ff) + ((dst & 0xff00) * keep >> 8 & 0xff00);
                }
            }
        }
    }
}
