/**
 * The software drawing backend. It fills triangles row by row straight into the target pixels,
 * inside the clip rectangle of the shared context: raster.rowOffsets[y] is the index of the first
 * pixel of clip row y, and raster.width and raster.height are the clip size. Vertex positions are
 * clip coordinates.
 *
 * Flat and translucent triangles take an RGB colour. Shaded, blended and textured triangles take
 * one hsl value (an index into colors) per vertex, which is interpolated across the triangle and
 * looked up per pixel through HeaderBlock.drawSpan. This backend has no texture sampler, so a
 * textured triangle is drawn with its shaded vertex colours. Drawing order is left to the caller;
 * the depth values and the depth buffer are not used here.
 */
public class RenderContext extends Camera {

    /**
     * The context shared with the other backend: clip rectangle, row offsets, the clipping and
     * quadFill switches, clipEnd and the current alpha (0 draws opaque).
     */
    final RenderContext2 raster;

    /**
     * Packed RGB colour for every hsl value.
     */
    int[] colors;

    int[] pixels;

    int targetWidth;

    int targetHeight;

    float[] depthBuffer;

    RenderContext(RenderContext2 context) {
        this.raster = context;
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
        return this.pixels != null;
    }

    public void drawFlatTriangle(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, int color) {
        this.fill(x0, x1, x2, y0, y1, y2, color, color, color, false, 0);
    }

    public void drawTranslucentTriangle(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, int color) {
        this.fill(x0, x1, x2, y0, y1, y2, color, color, color, false, this.raster.alpha);
    }

    public void drawShadedTriangle(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, int color0, int color1, int color2) {
        this.fill(x0, x1, x2, y0, y1, y2, color0, color1, color2, true, 0);
    }

    public void drawBlendedTriangle(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, int color0, int color1, int color2) {
        this.fill(x0, x1, x2, y0, y1, y2, color0, color1, color2, true, this.raster.alpha);
    }

    public void drawTexturedTriangle(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, int color0, int color1, int color2, int texX0, int texX1, int texX2, int texY0, int texY1, int texY2, int texZ0, int texZ1, int texZ2, int textureId) {
        this.fill(x0, x1, x2, y0, y1, y2, color0, color1, color2, true, 0);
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
        if (y1 < y0) {
            tx = x0; x0 = x1; x1 = tx;
            ty = y0; y0 = y1; y1 = ty;
            tc = c0; c0 = c1; c1 = tc;
        }

        if (y2 <= y0) {
            return;
        }

        int clipWidth = this.raster.width;
        int clipHeight = this.raster.height;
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
            float leftC = longX <= shortX ? longC : shortC;
            float rightC = longX <= shortX ? shortC : longC;
            int start = Math.max(0, (int) Math.ceil(leftX - 0.5F));
            int end = Math.min(clipWidth, (int) Math.ceil(rightX - 0.5F));
            if (start >= end) {
                continue;
            }

            int base = this.raster.rowOffsets[row];
            if (shaded) {
                // drawSpan samples colors at 24.8 fixed-point positions: the value at column x is
                // srcStart + step * x.
                float slope = rightX > leftX ? (rightC - leftC) / (rightX - leftX) : 0.0F;
                int step = (int) (slope * 256.0F);
                int srcStart = (int) ((leftC - slope * leftX) * 256.0F);
                int saved = this.raster.alpha;
                this.raster.alpha = alpha;
                HeaderBlock.drawSpan(this, this.pixels, base, 0, 0, start, end, srcStart, step);
                this.raster.alpha = saved;
            } else if (alpha == 0) {
                for (int x = start; x < end; ++x) {
                    this.pixels[base + x] = c0;
                }
            } else {
                int keep = alpha;
                int take = 256 - alpha;
                int src = ((c0 & 0xff00ff) * take >> 8 & 0xff00ff) + ((c0 & 0xff00) * take >> 8 & 0xff00);
                for (int x = start; x < end; ++x) {
                    int dst = this.pixels[base + x];
                    this.pixels[base + x] = src + ((dst & 0xff00ff) * keep >> 8 & 0xff00ff) + ((dst & 0xff00) * keep >> 8 & 0xff00);
                }
            }
        }
    }
}
