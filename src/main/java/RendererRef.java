/**
 * Draws glyph bitmaps into Rasterizer.pixels through overrides of TextRange methods, and applies
 * animation frames to Cursor models. Every drawSprite override computes a destination offset x + y
 * * Rasterizer.width, a source offset and per-row gaps. It then trims the glyph against clipTop,
 * clipBottom, clipLeft and clipRight in that order and passes the visible part on. Plain variants
 * go to drawGlyph; those with an extra tint, alpha or blend argument go to drawGlyphBlended. The
 * static applyAnimationFrame is separate from the drawing code and works on Cursor's static state,
 * while the constructors and draw forward to the inherited code.
 */
public final class RendererRef extends TextRange {

    /**
     * Applies frame frameIndex of cache to model. With groups null, the whole frame goes through
     * model.applyFrame. Otherwise each entry of the frame's decoder is transformed or skipped
     * depending on whether its index appears in groups, and invert chooses which side is kept.
     * groups must be ascending and must end with a value no smaller than the largest index,
     * because the scan below reads ahead with no length check.
     */
    public static void applyAnimationFrame(Cursor model, ModelCache cache, int frameIndex, int[] groups, boolean invert) {
        if (null == model)
            model.applyFrame(cache, frameIndex, groups, invert);
        if (groups == null) {
            model.applyFrame(cache, frameIndex);
        } else {
            // The decoder lists the frame's entries by index, and its owner map supplies the value
            // and subData passed to transformVertices for each index.
            TileFlagDecoder decoder = cache.entries[frameIndex];
            PackedTileMap map = decoder.owner;
            int pos = 0;
            int next = groups[pos++];
            // Cursor's center and accumulators are static, so they are reset here before any
            // transform of this pass runs.
            Cursor.centerX = 0;
            Cursor.centerY = 0;
            Cursor.centerZ = 0;
            Cursor.resetAccumulators(-1);
            for (int k = 0; k < decoder.count; k++) {
                int idx = decoder.indexes[k];
                // Moves next forward to the first group value not below idx; for groups {2, 5, 99}
                // and idx 4, next ends at 5. pos only moves forward, so this also relies on
                // decoder.indexes being ascending.
                for (; idx > next; next = groups[pos++]) {
                }
                // An entry whose map value is 0 is transformed either way. Otherwise invert true
                // keeps only the indexes found in groups, and invert false keeps only the rest.
                // With groups {2, 5, 99} and nonzero values at indexes 1, 2, 5 and 7, true
                // transforms 2 and 5 and false transforms 1 and 7.
                if (invert) {
                    if (idx == next || map.values[idx] == 0)
                        Cursor.transformVertices(model, map.values[idx], map.subData[idx], decoder.modesA[k], decoder.modesB[k], decoder.modesC[k]);
                } else if (idx != next || map.values[idx] == 0)
                    Cursor.transformVertices(model, map.values[idx], map.subData[idx], decoder.modesA[k], decoder.modesB[k], decoder.modesC[k]);
            }
        }
    }

    /**
     * Clips a w by h glyph to the clip rectangle and draws it with drawGlyph; src holds the glyph
     * row by row, w bytes per row.
     */
    @Override
    final void drawSpriteFlat(byte[] src, int x, int y, int w, int h, int color) {
        // This is a row-major offset: x=3, y=2 and Rasterizer.width=100 give 203. dstGap is the number
        // of pixels skipped from the end of one drawn row to the start of the next.
        int dstEnd = x + y * Rasterizer.width;
        int dstGap = Rasterizer.width - w;
        int srcGap = 0;
        int srcStart = 0;
        // Top clipping drops whole rows. With y = -3, clipTop = 0, h = 10 and w = 8, cut is 3 and
        // h becomes 7. srcStart moves 24 bytes in and dstEnd moves three screen rows down.
        if (y < clipTop) {
            int cut = clipTop - y;
            h -= cut;
            y = clipTop;
            srcStart += cut * w;
            dstEnd += cut * Rasterizer.width;
        }
        // Bottom clipping only shortens h, since both start offsets refer to the top row, which
        // stays in place.
        if (y + h > clipBottom)
            h -= y + h - clipBottom;
        // Left clipping moves both starts right and adds the cut to both gaps, because every
        // remaining row now skips those columns in src and on screen. With x = -2 and w = 8, w
        // becomes 6, srcStart grows by 2, srcGap is 2 and dstGap is Rasterizer.width - 6.
        if (x < clipLeft) {
            int cut = clipLeft - x;
            w -= cut;
            x = clipLeft;
            srcStart += cut;
            dstEnd += cut;
            srcGap += cut;
            dstGap += cut;
        }
        // Right clipping keeps the starts and only trims each row, moving the trimmed columns into
        // both gaps.
        if (x + w > clipRight) {
            int cut = x + w - clipRight;
            w -= cut;
            srcGap += cut;
            dstGap += cut;
        }
        // A glyph lying wholly outside the clip rectangle ends with w or h at zero or below and
        // draws nothing.
        if (w > 0 && h > 0)
            drawGlyph(Rasterizer.pixels, src, color, srcStart, dstEnd, w, h, dstGap, srcGap);
    }

    /**
     * Clips exactly as drawSpriteFlat does, then draws through drawGlyphBlended with tint as the
     * last argument.
     */
    @Override
    final void drawSpriteTinted(byte[] src, int x, int y, int w, int h, int color, int tint) {
        int dstStart = x + y * Rasterizer.width;
        int dstGap = Rasterizer.width - w;
        int srcGap = 0;
        int srcStart = 0;
        if (y < clipTop) {
            int cut = clipTop - y;
            h -= cut;
            y = clipTop;
            srcStart += cut * w;
            dstStart += cut * Rasterizer.width;
        }
        if (y + h > clipBottom)
            h -= y + h - clipBottom;
        if (x < clipLeft) {
            int cut = clipLeft - x;
            w -= cut;
            x = clipLeft;
            srcStart += cut;
            dstStart += cut;
            srcGap += cut;
            dstGap += cut;
        }
        if (x + w > clipRight) {
            int cut = x + w - clipRight;
            w -= cut;
            srcGap += cut;
            dstGap += cut;
        }
        if (w > 0 && h > 0)
            drawGlyphBlended(Rasterizer.pixels, src, color, srcStart, dstStart, w, h, dstGap, srcGap, tint);
    }

    /**
     * Clips exactly as drawSpriteFlat does, then draws through drawGlyphBlended with alpha as the
     * last argument.
     */
    @Override
    final void drawSpriteAlpha(byte[] src, int x, int y, int w, int h, int color, int alpha) {
        int dstStart = x + y * Rasterizer.width;
        int dstGap = Rasterizer.width - w;
        int srcGap = 0;
        int srcStart = 0;
        if (y < clipTop) {
            int cut = clipTop - y;
            h -= cut;
            y = clipTop;
            srcStart += cut * w;
            dstStart += cut * Rasterizer.width;
        }
        if (y + h > clipBottom)
            h -= y + h - clipBottom;
        if (x < clipLeft) {
            int cut = clipLeft - x;
            w -= cut;
            x = clipLeft;
            srcStart += cut;
            dstStart += cut;
            srcGap += cut;
            dstGap += cut;
        }
        if (x + w > clipRight) {
            int cut = x + w - clipRight;
            w -= cut;
            srcGap += cut;
            dstGap += cut;
        }
        if (w > 0 && h > 0)
            drawGlyphBlended(Rasterizer.pixels, src, color, srcStart, dstStart, w, h, dstGap, srcGap, alpha);
    }

    /**
     * The same clipping and the same drawGlyph call, with the same arguments, as drawSpriteFlat.
     */
    @Override
    final void drawSpriteFlipped(byte[] src, int x, int y, int w, int h, int color) {
        int dstStart = x + y * Rasterizer.width;
        int dstGap = Rasterizer.width - w;
        int srcGap = 0;
        int srcStart = 0;
        if (y < clipTop) {
            int cut = clipTop - y;
            h -= cut;
            y = clipTop;
            srcStart += cut * w;
            dstStart += cut * Rasterizer.width;
        }
        if (y + h > clipBottom)
            h -= y + h - clipBottom;
        if (x < clipLeft) {
            int cut = clipLeft - x;
            w -= cut;
            x = clipLeft;
            srcStart += cut;
            dstStart += cut;
            srcGap += cut;
            dstGap += cut;
        }
        if (x + w > clipRight) {
            int cut = x + w - clipRight;
            w -= cut;
            srcGap += cut;
            dstGap += cut;
        }
        if (w > 0 && h > 0)
            drawGlyph(Rasterizer.pixels, src, color, srcStart, dstStart, w, h, dstGap, srcGap);
    }

    /**
     * The same clipping and the same drawGlyph call, with the same arguments, as drawSpriteFlat.
     */
    @Override
    final void drawSpriteMirrored(byte[] src, int x, int y, int w, int h, int color) {
        int dstStart = x + y * Rasterizer.width;
        int dstGap = Rasterizer.width - w;
        int srcGap = 0;
        int srcStart = 0;
        if (y < clipTop) {
            int cut = clipTop - y;
            h -= cut;
            y = clipTop;
            srcStart += cut * w;
            dstStart += cut * Rasterizer.width;
        }
        if (y + h > clipBottom)
            h -= y + h - clipBottom;
        if (x < clipLeft) {
            int cut = clipLeft - x;
            w -= cut;
            x = clipLeft;
            srcStart += cut;
            dstStart += cut;
            srcGap += cut;
            dstGap += cut;
        }
        if (x + w > clipRight) {
            int cut = x + w - clipRight;
            w -= cut;
            srcGap += cut;
            dstGap += cut;
        }
        if (w > 0 && h > 0)
            drawGlyph(Rasterizer.pixels, src, color, srcStart, dstStart, w, h, dstGap, srcGap);
    }

    /**
     * The same clipping and the same drawGlyph call, with the same arguments, as drawSpriteFlat.
     */
    @Override
    final void drawSpriteGhost(byte[] src, int x, int y, int w, int h, int color) {
        int dstStart = x + y * Rasterizer.width;
        int dstGap = Rasterizer.width - w;
        int srcGap = 0;
        int srcStart = 0;
        if (y < clipTop) {
            int cut = clipTop - y;
            h -= cut;
            y = clipTop;
            srcStart += cut * w;
            dstStart += cut * Rasterizer.width;
        }
        if (y + h > clipBottom)
            h -= y + h - clipBottom;
        if (x < clipLeft) {
            int cut = clipLeft - x;
            w -= cut;
            x = clipLeft;
            srcStart += cut;
            dstStart += cut;
            srcGap += cut;
            dstGap += cut;
        }
        if (x + w > clipRight) {
            int cut = x + w - clipRight;
            w -= cut;
            srcGap += cut;
            dstGap += cut;
        }
        if (w > 0 && h > 0)
            drawGlyph(Rasterizer.pixels, src, color, srcStart, dstStart, w, h, dstGap, srcGap);
    }

    /**
     * Clips exactly as drawSpriteFlat does, then draws through drawGlyphBlended with blend as the
     * last argument.
     */
    @Override
    final void drawSpriteBlended(byte[] src, int x, int y, int w, int h, int color, int blend) {
        int dstStart = x + y * Rasterizer.width;
        int dstGap = Rasterizer.width - w;
        int srcGap = 0;
        int srcStart = 0;
        if (y < clipTop) {
            int cut = clipTop - y;
            h -= cut;
            y = clipTop;
            srcStart += cut * w;
            dstStart += cut * Rasterizer.width;
        }
        if (y + h > clipBottom)
            h -= y + h - clipBottom;
        if (x < clipLeft) {
            int cut = clipLeft - x;
            w -= cut;
            x = clipLeft;
            srcStart += cut;
            dstStart += cut;
            srcGap += cut;
            dstGap += cut;
        }
        if (x + w > clipRight) {
            int cut = x + w - clipRight;
            w -= cut;
            srcGap += cut;
            dstGap += cut;
        }
        if (w > 0 && h > 0)
            drawGlyphBlended(Rasterizer.pixels, src, color, srcStart, dstStart, w, h, dstGap, srcGap, blend);
    }

    /**
     * The same clipping and the same drawGlyph call, with the same arguments, as drawSpriteFlat.
     */
    @Override
    final void drawSpriteShaded(byte[] src, int x, int y, int w, int h, int color) {
        int dstStart = x + y * Rasterizer.width;
        int dstGap = Rasterizer.width - w;
        int srcGap = 0;
        int srcStart = 0;
        if (y < clipTop) {
            int cut = clipTop - y;
            h -= cut;
            y = clipTop;
            srcStart += cut * w;
            dstStart += cut * Rasterizer.width;
        }
        if (y + h > clipBottom)
            h -= y + h - clipBottom;
        if (x < clipLeft) {
            int cut = clipLeft - x;
            w -= cut;
            x = clipLeft;
            srcStart += cut;
            dstStart += cut;
            srcGap += cut;
            dstGap += cut;
        }
        if (x + w > clipRight) {
            int cut = x + w - clipRight;
            w -= cut;
            srcGap += cut;
            dstGap += cut;
        }
        if (w > 0 && h > 0)
            drawGlyph(Rasterizer.pixels, src, color, srcStart, dstStart, w, h, dstGap, srcGap);
    }

    /**
     * The same clipping and the same drawGlyph call, with the same arguments, as drawSpriteFlat.
     */
    @Override
    final void drawSpriteOutline(byte[] src, int x, int y, int w, int h, int color) {
        int dstStart = x + y * Rasterizer.width;
        int dstGap = Rasterizer.width - w;
        int srcGap = 0;
        int srcStart = 0;
        if (y < clipTop) {
            int cut = clipTop - y;
            h -= cut;
            y = clipTop;
            srcStart += cut * w;
            dstStart += cut * Rasterizer.width;
        }
        if (y + h > clipBottom)
            h -= y + h - clipBottom;
        if (x < clipLeft) {
            int cut = clipLeft - x;
            w -= cut;
            x = clipLeft;
            srcStart += cut;
            dstStart += cut;
            srcGap += cut;
            dstGap += cut;
        }
        if (x + w > clipRight) {
            int cut = x + w - clipRight;
            w -= cut;
            srcGap += cut;
            dstGap += cut;
        }
        if (w > 0 && h > 0)
            drawGlyph(Rasterizer.pixels, src, color, srcStart, dstStart, w, h, dstGap, srcGap);
    }

    /**
     * Passes the metrics and the per-glyph offset, size, palette and bitmap arrays unchanged to
     * the TextRange constructor.
     */
    public RendererRef(byte[] metrics, int[] offsetsX, int[] offsetsY, int[] widths, int[] heights, int[] palette, byte[][] glyphs) {
        super(metrics, offsetsX, offsetsY, widths, heights, palette, glyphs);
    }

    /**
     * Builds from the metrics alone and leaves everything else to the TextRange constructor.
     */
    public RendererRef(byte[] metrics) {
        super(metrics);
    }

    /**
     * Draws text with its baseline at y; a shadow of -1 draws no shadow.
     */
    public void draw(String text, int x, int y, int color, int shadow) {
        this.drawString(text, x, y, color, shadow);
    }
}
