/**
 * A bitmap font: one glyph per Windows-1252 code, each with its own size and offsets, plus the
 * advance that moves the pen after it. Text may carry tags: <col=rrggbb> and </col> change the
 * colour, <br> breaks the line, <img=n> draws icon n of sprites, and <lt> and <gt> stand for the
 * angle brackets. Subclasses blit the glyph pixels into the raster.
 */
public abstract class TextRange extends Rasterizer {

    /**
     * Icons that <img=n> tags draw, such as the chat rank icons.
     */
    static Canvas[] sprites;

    /**
     * Glyph pixels, one byte per pixel, nonzero where the glyph is drawn.
     */
    byte[][] glyphPixels = new byte[256][];
    /**
     * These give each glyph's offset from the pen and the line top, and its size. All stay null in
     * a metrics-only font.
     */
    int[] offsetsX;
    int[] offsetsY;
    int[] widths;
    int[] heights;
    int[] palette;
    /**
     * How far the pen moves after each glyph.
     */
    int[] advances = new int[256];
    /**
     * Distance from the top of the line to the baseline.
     */
    int ascent;
    /**
     * Highest any glyph reaches above the baseline, and lowest below it.
     */
    int maxAscent;
    int maxDescent;

    /**
     * Metrics only, for measuring text: the advance of each of the 256 glyphs, then the ascent.
     */
    protected TextRange(byte[] metrics) {
        // In a metrics-only font the glyphPixels entries stay null, so drawChar only advances the
        // pen and draws nothing.
        this.readMetrics(metrics);
    }

    protected TextRange(byte[] metrics, int[] offsetsX, int[] offsetsY, int[] widths, int[] heights, int[] palette, byte[][] pixels) {
        this.offsetsX = offsetsX;
        this.offsetsY = offsetsY;
        this.widths = widths;
        this.heights = heights;
        this.palette = palette;
        this.glyphPixels = pixels;
        this.readMetrics(metrics);
        // These collect the vertical extent of every glyph with a height. Glyphs beyond
        // heights.length keep their default values.
        int top = Integer.MAX_VALUE;
        int bottom = Integer.MIN_VALUE;
        for(int i = 0; i < 256 && i < heights.length; ++i) {
            if(heights[i] > 0) {
                top = Math.min(top, offsetsY[i]);
                bottom = Math.max(bottom, offsetsY[i] + heights[i]);
            }
            // Without a full 256-byte table, each advance is the glyph's right edge. For example,
            // offset 1 and width 6 give 7. This overwrites the advances read from a shorter table.
            if(metrics == null || metrics.length < 256) {
                this.advances[i] = offsetsX[i] + widths[i];
            }
        }
        // This holds only if some glyph has a height. Otherwise maxAscent and maxDescent stay 0.
        if(top <= bottom) {
            if(metrics == null || metrics.length < 257) {
                this.ascent = -top;
            }
            // Example: ascent 10, top 2 and bottom 14 give maxAscent 8 and maxDescent 4.
            this.maxAscent = this.ascent - top;
            this.maxDescent = bottom - this.ascent;
        }
    }

    final void readMetrics(byte[] metrics) {
        if(metrics == null) {
            return;
        }
        // A shorter array sets only the advances it has; the ascent needs byte 256.
        for(int i = 0; i < 256 && i < metrics.length; ++i) {
            // Masking with 255 reads the byte unsigned, so 200 stays 200 instead of -56.
            this.advances[i] = metrics[i] & 255;
        }
        if(metrics.length > 256) {
            this.ascent = metrics[256] & 255;
        }
    }

    abstract void drawSpriteFlat(byte[] src, int x, int y, int w, int h, int color);

    abstract void drawSpriteTinted(byte[] src, int x, int y, int w, int h, int color, int tint);

    abstract void drawSpriteAlpha(byte[] src, int x, int y, int w, int h, int color, int alpha);

    abstract void drawSpriteFlipped(byte[] src, int x, int y, int w, int h, int color);

    abstract void drawSpriteMirrored(byte[] src, int x, int y, int w, int h, int color);

    abstract void drawSpriteGhost(byte[] src, int x, int y, int w, int h, int color);

    abstract void drawSpriteBlended(byte[] src, int x, int y, int w, int h, int color, int blend);

    abstract void drawSpriteShaded(byte[] src, int x, int y, int w, int h, int color);

    abstract void drawSpriteOutline(byte[] src, int x, int y, int w, int h, int color);

    /**
     * Writes color into raster wherever src is nonzero, over h rows of w pixels.
     */
    static void drawGlyph(int[] raster, byte[] src, int color, int srcIndex, int dstIndex, int w, int h, int dstGap, int srcGap) {
        // For rows to line up, dstGap must be the raster row length minus w, and srcGap the glyph
        // row length minus w.
        for(int row = 0; row < h; ++row) {
            for(int col = 0; col < w; ++col) {
                if(src[srcIndex++] != 0) {
                    raster[dstIndex] = color;
                }
                ++dstIndex;
            }
            dstIndex += dstGap;
            srcIndex += srcGap;
        }
    }

    /**
     * Like drawGlyph, mixing color into the raster at alpha out of 256.
     */
    static void drawGlyphBlended(int[] raster, byte[] src, int color, int srcIndex, int dstIndex, int w, int h, int dstGap, int srcGap, int alpha) {
        // The colour is weighted by alpha once here. Each pixel then only adds the raster's share,
        // 256 - alpha.
        int red = (color >> 16 & 255) * alpha;
        int green = (color >> 8 & 255) * alpha;
        int blue = (color & 255) * alpha;
        int keep = 256 - alpha;
        for(int row = 0; row < h; ++row) {
            for(int col = 0; col < w; ++col) {
                if(src[srcIndex++] != 0) {
                    int under = raster[dstIndex];
                    // Each channel is (under * keep + colour * alpha) >> 8. For example, red 255
                    // at alpha 128 over 0 gives 127. The result stays within 0..255 only for alpha
                    // 0 to 256.
                    raster[dstIndex] = ((under >> 16 & 255) * keep + red >> 8) << 16 | ((under >> 8 & 255) * keep + green >> 8) << 8 | (under & 255) * keep + blue >> 8;
                }
                ++dstIndex;
            }
            dstIndex += dstGap;
            srcIndex += srcGap;
        }
    }

    /**
     * Replaces the angle brackets of text with <lt> and <gt>, so that it is drawn as written.
     */
    static String normalize(String text) {
        // Example: "a<b>" becomes "a<lt>b<gt>".
        StringBuilder out = new StringBuilder(text.length());
        for(int i = 0; i < text.length(); ++i) {
            char c = text.charAt(i);
            if(c == '<') {
                out.append("<lt>");
            } else if(c == '>') {
                out.append("<gt>");
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    static int glyphOf(char c) {
        // Masking with 255 keeps the index within the 256-entry glyph tables.
        return Cp1252Codec.encodeCp1252(c) & 255;
    }

    final int charWidth(char c) {
        return this.advances[glyphOf(c)];
    }

    /**
     * Width of a tag drawn inline: an icon for <img=n>, one bracket for <lt> and <gt>, nothing
     * for the others.
     */
    final int tagWidth(String tag) {
        if(tag.equals("lt")) {
            // '<' and '>' have the same codes in Windows-1252 as in ASCII, so they index advances
            // directly.
            return this.advances['<'];
        }
        if(tag.equals("gt")) {
            return this.advances['>'];
        }
        if(tag.startsWith("img=")) {
            Canvas icon = iconOf(tag);
            // An unknown icon, or one out of range, takes no width.
            return icon == null ? 0 : icon.maxWidth;
        }
        return 0;
    }

    static Canvas iconOf(String tag) {
        try {
            // The tag starts with "img=", so the number begins at index 4. A non-number or an
            // index outside sprites gives null.
            int index = Integer.parseInt(tag.substring(4));
            if(sprites != null && index >= 0 && index < sprites.length) {
                return sprites[index];
            }
        } catch (NumberFormatException e) {
        }
        return null;
    }

    /**
     * Width of one line of text, tags included.
     */
    final int stringWidth(String text) {
        if(text == null) {
            return 0;
        }
        int width = 0;
        // -1 means outside a tag. This tag handling must match drawPlain, so that measured widths
        // fit what is drawn.
        int tagStart = -1;
        for(int i = 0; i < text.length(); ++i) {
            char c = text.charAt(i);
            if(c == '<') {
                // A second '<' inside a tag restarts it, so "<<lt>" measures as a single '<'. An
                // unclosed '<' hides the rest of the line.
                tagStart = i;
            } else if(c == '>' && tagStart != -1) {
                width += this.tagWidth(text.substring(tagStart + 1, i));
                tagStart = -1;
            } else if(tagStart == -1) {
                width += this.charWidth(c);
            }
        }
        return width;
    }

    /**
     * Splits text into lines no wider than maxWidth, breaking after spaces where it can and at
     * every <br>. A maxWidth of 0 or less breaks only at <br>.
     */
    final String[] splitLines(String text, int maxWidth) {
        java.util.ArrayList lines = new java.util.ArrayList();
        // A limit of -1 keeps empty pieces, so a trailing <br> gives an empty last line. text must
        // not be null.
        String[] paragraphs = text.split("<br>", -1);
        for(int p = 0; p < paragraphs.length; ++p) {
            String rest = paragraphs[p];
            while(maxWidth > 0 && this.stringWidth(rest) > maxWidth) {
                int cut = -1;
                // This keeps the last space before which the text still fits. Prefix widths
                // include tags.
                for(int i = rest.indexOf(' '); i != -1 && this.stringWidth(rest.substring(0, i)) <= maxWidth; i = rest.indexOf(' ', i + 1)) {
                    cut = i;
                }
                // With no usable space, the word itself is cut at the longest prefix that fits. At
                // least one char is kept, so the loop always shortens rest.
                if(cut <= 0) {
                    cut = rest.length() - 1;
                    // A single character wider than maxWidth stays on its own line.
                    if(cut < 1) {
                        break;
                    }
                    while(cut > 1 && this.stringWidth(rest.substring(0, cut)) > maxWidth) {
                        --cut;
                    }
                    lines.add(rest.substring(0, cut));
                    rest = rest.substring(cut);
                } else {
                    lines.add(rest.substring(0, cut));
                    // The space at the cut is dropped. The forced cut above keeps every character.
                    rest = rest.substring(cut + 1);
                }
            }
            lines.add(rest);
        }
        return (String[])lines.toArray(new String[lines.size()]);
    }

    final int getLineCount(String text, int maxWidth) {
        return this.splitLines(text, maxWidth).length;
    }

    final int getMaxLineWidth(String text, int maxWidth) {
        String[] lines = this.splitLines(text, maxWidth);
        int widest = 0;
        for(int i = 0; i < lines.length; ++i) {
            widest = Math.max(widest, this.stringWidth(lines[i]));
        }
        return widest;
    }

    /**
     * Draws one line with its baseline at y. A shadow of 0 or more is drawn one pixel down and
     * right first, in that colour. Alpha below 256 mixes the text into the raster.
     */
    final void drawLine(String text, int x, int y, int color, int shadow, int alpha) {
        // The shadow is drawn first, so the text covers it.
        if(shadow >= 0) {
            this.drawPlain(text, x + 1, y + 1, shadow, true, alpha);
        }
        this.drawPlain(text, x, y, color, false, alpha);
    }

    final void drawPlain(String text, int x, int y, int color, boolean shadow, int alpha) {
        // Glyph y offsets count from the line top, so the baseline moves up by the ascent.
        int top = y - this.ascent;
        int tagStart = -1;
        int current = color;
        for(int i = 0; i < text.length(); ++i) {
            char c = text.charAt(i);
            if(c == '<') {
                tagStart = i;
                continue;
            }
            if(c == '>' && tagStart != -1) {
                String tag = text.substring(tagStart + 1, i);
                tagStart = -1;
                if(tag.startsWith("col=")) {
                    // The shadow pass ignores col tags, but /col still resets to the colour passed
                    // in, which there is the shadow colour.
                    if(!shadow) {
                        try {
                            // The value is hex rrggbb. A malformed value leaves the colour as it
                            // was.
                            current = Integer.parseInt(tag.substring(4), 16);
                        } catch (NumberFormatException e) {
                        }
                    }
                } else if(tag.equals("/col")) {
                    current = color;
                } else if(tag.equals("lt")) {
                    x += this.drawChar('<', x, top, current, alpha);
                } else if(tag.equals("gt")) {
                    x += this.drawChar('>', x, top, current, alpha);
                } else if(tag.startsWith("img=")) {
                    Canvas icon = iconOf(tag);
                    if(icon != null) {
                        if(!shadow) {
                            // Icons sit on the baseline. The shadow pass skips drawing them but
                            // still advances x, so later shadows line up with the text.
                            Canvas.drawSprite(icon, x, y - icon.maxHeight);
                        }
                        x += icon.maxWidth;
                    }
                }
                continue;
            }
            // Characters inside an unclosed tag are never drawn.
            if(tagStart == -1) {
                x += this.drawChar(c, x, top, current, alpha);
            }
        }
    }

    final int drawChar(char c, int x, int top, int color, int alpha) {
        int glyph = glyphOf(c);
        // Space (32) and glyphs without pixels or width draw nothing but still advance the pen.
        if(glyph != 32 && this.glyphPixels != null && this.glyphPixels[glyph] != null && this.widths[glyph] > 0) {
            // Alpha 256 and above draws flat; anything lower blends.
            if(alpha < 256) {
                this.drawSpriteAlpha(this.glyphPixels[glyph], x + this.offsetsX[glyph], top + this.offsetsY[glyph], this.widths[glyph], this.heights[glyph], color, alpha);
            } else {
                this.drawSpriteFlat(this.glyphPixels[glyph], x + this.offsetsX[glyph], top + this.offsetsY[glyph], this.widths[glyph], this.heights[glyph], color);
            }
        }
        return this.advances[glyph];
    }

    final void drawString(String text, int x, int y, int color, int shadow) {
        if(text != null) {
            // Null text draws nothing. Alpha 256 is fully opaque.
            this.drawLine(text, x, y, color, shadow, 256);
        }
    }

    /**
     * Draws text wrapped into the box at (x, y), width by height. xAlign and yAlign place the lines
     * at the start (0), centre (1) or end (2) of the box; a lineHeight of 0 uses the ascent.
     * Returns the number of lines.
     */
    final int drawLines(String text, int x, int y, int width, int height, int color, int shadow, int xAlign, int yAlign, int lineHeight) {
        return this.drawAligned(text, x, y, width, height, color, shadow, 256, xAlign, yAlign, lineHeight);
    }

    final int drawAligned(String text, int x, int y, int width, int height, int color, int shadow, int alpha, int xAlign, int yAlign, int lineHeight) {
        if(text == null) {
            return 0;
        }
        // Only 0 falls back to the ascent; negative heights are used as given.
        if(lineHeight == 0) {
            lineHeight = this.ascent;
        }
        // The box width is also the wrap width, so a width of 0 or less wraps only at <br>.
        String[] lines = this.splitLines(text, width);
        int total = lines.length * lineHeight;
        // y is the box top, so the first baseline sits one ascent below it.
        int baseline = y + this.ascent;
        if(yAlign == 1) {
            // Example: height 50 with 3 lines of 12 gives an offset of 7. Text taller than the box
            // starts above it.
            baseline += (height - total) / 2;
        } else if(yAlign == 2) {
            baseline += height - total;
        }
        for(int i = 0; i < lines.length; ++i) {
            int lineWidth = this.stringWidth(lines[i]);
            int lineX = x;
            if(xAlign == 1) {
                // A line wider than the box gets a negative offset and sticks out left when
                // centred or end-aligned.
                lineX += (width - lineWidth) / 2;
            } else if(xAlign == 2) {
                lineX += width - lineWidth;
            }
            this.drawLine(lines[i], lineX, baseline, color, shadow, alpha);
            baseline += lineHeight;
        }
        return lines.length;
    }

    /**
     * The area that characters start to start + length - 1 of text cover when the text is drawn
     * centred on x with its baseline at y, for hit tests on links inside the text.
     */
    final Rect buildRect(int start, int length, String text, int x, int y) {
        // This matches text drawn centred: the left edge is x minus half the width, rounded toward
        // zero.
        int left = x - this.stringWidth(text) / 2;
        // start and length are clamped to the text, so out-of-range values give a shorter or
        // zero-width rect.
        int from = Math.max(0, Math.min(start, text.length()));
        int to = Math.max(from, Math.min(start + length, text.length()));
        int rectX = left + this.stringWidth(text.substring(0, from));
        int rectWidth = this.stringWidth(text.substring(from, to));
        // The height spans the tallest glyph above the baseline and the deepest below it.
        return new Rect(rectX, y - this.maxAscent, rectWidth, this.maxAscent + this.maxDescent);
    }

    /**
     * Fills a box behind text in black.
     */
    final void fillBounds(int x, int y, int width, int height) {
        // Colour 0 is black.
        Rasterizer.fillRectangle(x, y, width, height, 0);
    }

    /**
     * Draws a laid-out run of glyphs: each glyph of range sits at x plus its own x, on the line
     * whose baseline is y plus the glyph's line offset. A shadow of 0 or more is drawn one pixel
     * down and right first; an alpha below 0 draws opaque.
     */
    final void drawRange(WidgetSegment range, int x, int y, int color, int shadow, int alpha) {
        // Negative alpha means opaque; 0 to 255 blend through drawChar.
        int a = alpha < 0 ? 256 : alpha;
        for(int i = 0; i < range.size(0); ++i) {
            WidgetUtils glyph = range.get(i, 0);
            // The glyph's x is stored multiplied; multiplying back gives its pixel offset.
            int gx = x + glyph.counter * -1493270631;
            // Subtracting the ascent turns the glyph's baseline into the line top that drawChar
            // expects.
            int top = y + glyph.flags * -322934023 - this.ascent;
            if(shadow >= 0) {
                // The shadow goes first, so the glyph covers it.
                this.drawChar(glyph.symbol, gx + 1, top + 1, shadow, a);
            }
            this.drawChar(glyph.symbol, gx, top, color, a);
        }
    }
}
