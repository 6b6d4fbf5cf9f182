/**
 * Draws a line of text inside a clipped box, with a highlighted span and an optional caret. Each
 * field is stored multiplied by one constant and read back through another, so setters and draw
 * methods must keep those pairs matched. The setters fill in geometry, two character indices held
 * in spacingX and spacingY, and four colours. The draw methods clip to the box, split the content
 * around the index span, paint highlights under the selected characters, draw the three parts,
 * and, when shadowed is set, draw a caret where the text up to spacingX ends.
 */
public class LayoutBox {
	/**
	 * x and y give the box's top-left corner and width and height its size, as setClip reads them.
	 */
	int x;
	int y;
	int width;
	int height;
	int paddingX;
	int paddingY;
	int shadowOffsetX;
	int shadowOffsetY;
	int shadowColor;
	int borderColor;
	/**
	 * Both indices default to 0, which gives an empty selected range until a setter runs.
	 */
	int spacingX = 0;
	int spacingY = 0;
	boolean shadowed;
	/**
	 * Caret height is the smaller of the box height and 0.9 times the font ascent, truncated.
	 * Ascent 12 gives 10, but a box 8 high caps it at 8.
	 */
	static final float SHRINK_RATIO;

	static {
		SHRINK_RATIO = 0.9F;
	}

	/**
	 * Sets the four colours that the draw methods read. shadowColor is used for unselected text
	 * and the caret, and borderColor as the second text colour and for a second caret line.
	 * shadowOffsetX colours selected text and shadowOffsetY fills the highlight.
	 */
	public void setShadowColors(int shadowColor, int borderColor, int shadowOffsetX, int shadowOffsetY) {
		this.shadowColor = shadowColor * 1807206195;
		this.borderColor = -1188130681 * borderColor;
		this.shadowOffsetX = shadowOffsetX * 1619072019;
		this.shadowOffsetY = shadowOffsetY * -209057025;
	}

	/**
	 * Stores geometry, padding, the two span indices and the caret flag. check is not read.
	 */
	public void setLayout(int x, int y, int width, int height, int paddingX, int paddingY, int spacingX, int spacingY, boolean shadowed, int check) {
		try {
			this.x = 1977443389 * x;
			this.y = 418693209 * y;
			this.width = width * 1254824079;
			this.height = -1743964541 * height;
			this.paddingX = 1511291731 * paddingX;
			this.paddingY = 1332902709 * paddingY;
			this.spacingX = 431245167 * spacingX;
			// spacingY holds one end of the span and spacingX the caret index, both as character
			// positions in content.
			this.spacingY = spacingY * 262900539;
			// shadowed turns on the caret drawing.
			this.shadowed = shadowed;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapWithContext(exception, "xp.af(" + ')');
		}
	}

	/**
	 * Writes the same fields as setLayout directly into box.
	 */
	public static void setLayoutStatic(LayoutBox box, int x, int y, int width, int height, int paddingX, int paddingY, int spacingX, int spacingY, boolean shadowed) {
		if (box == null) {
			box.setLayout(x, x, x, x, x, x, x, x, shadowed, x);
		}

		box.x = 1977443389 * x;
		box.y = 418693209 * y;
		box.width = width * 1254824079;
		box.height = -1743964541 * height;
		box.paddingX = 1511291731 * paddingX;
		box.paddingY = 1332902709 * paddingY;
		box.spacingX = 431245167 * spacingX;
		box.spacingY = spacingY * 262900539;
		box.shadowed = shadowed;
	}

	/**
	 * With check at or above -1242082823, any of these makes it throw IllegalStateException, which
	 * the catch wraps: a null renderer, any selected character, a non-empty before or after part,
	 * or a second caret line. drawLayout, drawText and drawBorder do the same drawing without
	 * these checks.
	 */
	public void drawContent(ByteArrayUtil content, RendererRef renderer, int check) {
		try {
			if (renderer == null) {
				if (check >= -1242082823) {
					throw new IllegalStateException();
				}

				return;
			}

			int ascent = renderer.ascent;
			int cursorHeight = Math.min(this.height * 1431390251, (int) (SHRINK_RATIO * ascent));
			// content derives these offsets from the box width and height.
			int offsetX = content.getXOffset(391317103 * this.width, -1797345819);
			int offsetY = content.getYOffset(this.height * 1431390251, -669134785);
			// paddingX and paddingY are subtracted, so larger values shift the text left and up,
			// and ascent puts the baseline below the top. x 10, paddingX 2 and offsetX 3 give
			// textX 11. y 20 with ascent 12 and no padding or offset gives textY 32.
			int textX = this.x * -853322987 - this.paddingX * 2026602715 + offsetX;
			int textY = this.y * 1820231657 - this.paddingY * -979484899 + offsetY + ascent;
			// The clip takes right and bottom as coordinates, x + width and y + height, and stays
			// set for every draw below.
			Rasterizer.setClip(-853322987 * this.x, 1820231657 * this.y, -853322987 * this.x + 391317103 * this.width, this.y * 1820231657 + 1431390251 * this.height);
			int start = -1219684877 * this.spacingY;
			int end = this.spacingX * -761202801;
			// The two indices may come in either order, so spacingY 7 and spacingX 3 give the span
			// 3 to 7.
			if (start > end) {
				int swap = start;
				start = end;
				end = swap;
			}

			// before, selected and after split the content at the ordered indices. untilCursor
			// runs to spacingX alone, so the caret follows that index whichever way the span was
			// set.
			WidgetSegment before = ByteArrayUtil.getRange(content, 0, start, 1895237727);
			WidgetSegment selected = ByteArrayUtil.getRange(content, start, end, 2132108451);
			// content.length sets the end of the last part, so after runs from end to the end of
			// the text.
			WidgetSegment after = ByteArrayUtil.getRange(content, end, content.length((byte)99), 2090673551);
			WidgetSegment untilCursor = ByteArrayUtil.getRange(content, 0, -761202801 * this.spacingX, 1832853546);
			if (!selected.isEmpty(102293078)) {
				// Each highlight spans the font's full maxAscent plus maxDescent.
				int highlightHeight = renderer.maxAscent + renderer.maxDescent;

				// size and get walk the selected characters in order, with one rectangle each.
				for (int index = 0; index < selected.size(-340776252); ++index) {
					if (check >= -1242082823) {
						throw new IllegalStateException();
					}

					WidgetUtils character = selected.get(index, -1368859848);
					// counter and flags are added to textX and textY as each character's offsets.
					// Subtracting ascent moves the rectangle's top from the baseline to the top of
					// the line.
					int charX = -1493270631 * character.counter + textX;
					int charWidth = renderer.charWidth(character.symbol);
					Rasterizer.fillRectangle(charX, -322934023 * character.flags + textY - ascent, charWidth, highlightHeight, -50531073 * this.shadowOffsetY);
				}
			}

			if (!before.isEmpty(-1826512681)) {
				if (check >= -1242082823) {
					throw new IllegalStateException();
				}

				// Highlights are filled before any text, so the glyphs draw over them. Unselected
				// parts use shadowColor and selected ones use shadowOffsetX, all with borderColor
				// as the second colour.
				renderer.drawRange(before, textX, textY, 1404931067 * this.shadowColor, -2011876041 * this.borderColor, -1);
			}

			if (!selected.isEmpty(-367640683)) {
				renderer.drawRange(selected, textX, textY, this.shadowOffsetX * 1801049627, -2011876041 * this.borderColor, -1);
			}

			if (!after.isEmpty(-1347740863)) {
				if (check >= -1242082823) {
					throw new IllegalStateException();
				}

				renderer.drawRange(after, textX, textY, this.shadowColor * 1404931067, this.borderColor * -2011876041, -1);
			}

			if (this.shadowed) {
				// getEndPosition gives the offset where the text up to spacingX ends, as Integer
				// first and second. Any other types would fail the casts.
				Pair position = untilCursor.getEndPosition(554897908);
				int positionX = (Integer) position.first;
				int positionY = (Integer) position.second;
				int cursorY = textY + positionY;
				int cursorX = textX + positionX;
				// The caret rises from the baseline by cursorHeight.
				int cursorTop = cursorY - cursorHeight;
				// The main caret line uses shadowColor, the same colour as unselected text.
				Rasterizer.drawLine(cursorX, cursorY, cursorX, cursorTop, this.shadowColor * 1404931067);
				// A borderColor of -1 skips the second line, which is drawn one pixel right and
				// one pixel down from the caret.
				if (this.borderColor * -2011876041 != -1) {
					if (check >= -1242082823) {
						throw new IllegalStateException();
					}

					Rasterizer.drawLine(cursorX + 1, cursorY + 1, cursorX + 1, cursorTop + 1, this.borderColor * -2011876041);
				}
			}
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapWithContext(exception, "xp.at(" + ')');
		}
	}

	public void setShadowColorsChecked(int shadowColor, int borderColor, int shadowOffsetX, int shadowOffsetY, byte check) {
		try {
			this.shadowColor = shadowColor * 1807206195;
			this.borderColor = -1188130681 * borderColor;
			this.shadowOffsetX = shadowOffsetX * 1619072019;
			this.shadowOffsetY = shadowOffsetY * -209057025;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapWithContext(exception, "xp.aw(" + ')');
		}
	}

	/**
	 * Same as setLayout, without the check argument or error wrapping. setLayoutAlt and
	 * setLayoutStaticAlt do the same.
	 */
	public void setLayoutUnchecked(int x, int y, int width, int height, int paddingX, int paddingY, int spacingX, int spacingY, boolean shadowed) {
		this.x = 1977443389 * x;
		this.y = 418693209 * y;
		this.width = width * 1254824079;
		this.height = -1743964541 * height;
		this.paddingX = 1511291731 * paddingX;
		this.paddingY = 1332902709 * paddingY;
		this.spacingX = 431245167 * spacingX;
		this.spacingY = spacingY * 262900539;
		this.shadowed = shadowed;
	}

	/**
	 * Identical to setShadowColors, as is setShadowColorsAlt2. setShadowColorsChecked only adds
	 * error wrapping.
	 */
	public void setShadowColorsAlt(int shadowColor, int borderColor, int shadowOffsetX, int shadowOffsetY) {
		this.shadowColor = shadowColor * 1807206195;
		this.borderColor = -1188130681 * borderColor;
		this.shadowOffsetX = shadowOffsetX * 1619072019;
		this.shadowOffsetY = shadowOffsetY * -209057025;
	}

	/**
	 * An unchecked copy of drawContent. drawText and drawBorder repeat these steps.
	 */
	public void drawLayout(ByteArrayUtil content, RendererRef renderer) {
		if (renderer == null) {
			return;
		}

		int ascent = renderer.ascent;
		int cursorHeight = Math.min(this.height * 1431390251, (int) (SHRINK_RATIO * ascent));
		int offsetX = content.getXOffset(this.width * 391317103, 488849643);
		int offsetY = content.getYOffset(this.height * 1431390251, -795866386);
		int textX = this.x * -853322987 - this.paddingX * 2026602715 + offsetX;
		int textY = this.y * 1820231657 - this.paddingY * -979484899 + offsetY + ascent;
		Rasterizer.setClip(-853322987 * this.x, 1820231657 * this.y, -853322987 * this.x + 391317103 * this.width, this.y * 1820231657 + 1431390251 * this.height);
		int start = -1219684877 * this.spacingY;
		int end = this.spacingX * -761202801;
		if (start > end) {
			int swap = start;
			start = end;
			end = swap;
		}

		WidgetSegment before = ByteArrayUtil.getRange(content, 0, start, 1833247273);
		WidgetSegment selected = ByteArrayUtil.getRange(content, start, end, 2020687031);
		WidgetSegment after = ByteArrayUtil.getRange(content, end, content.length((byte)77), 2013627225);
		WidgetSegment untilCursor = ByteArrayUtil.getRange(content, 0, -761202801 * this.spacingX, 2124672459);
		if (!selected.isEmpty(-100123674)) {
			int highlightHeight = renderer.maxAscent + renderer.maxDescent;

			// Characters are filled in range order, each with the highlight colour read from
			// shadowOffsetY.
			for (int index = 0; index < selected.size(-221709816); ++index) {
				WidgetUtils character = selected.get(index, 1179719888);
				int charX = -1493270631 * character.counter + textX;
				int charWidth = renderer.charWidth(character.symbol);
				Rasterizer.fillRectangle(charX, -322934023 * character.flags + textY - ascent, charWidth, highlightHeight, -50531073 * this.shadowOffsetY);
			}
		}

		if (!before.isEmpty(-1026645523)) {
			renderer.drawRange(before, textX, textY, this.shadowColor * 1404931067, -2011876041 * this.borderColor, -1);
		}

		if (!selected.isEmpty(-678853041)) {
			renderer.drawRange(selected, textX, textY, this.shadowOffsetX * 1801049627, this.borderColor * -2011876041, -1);
		}

		if (!after.isEmpty(-547767557)) {
			renderer.drawRange(after, textX, textY, this.shadowColor * 1404931067, -2011876041 * this.borderColor, -1);
		}

		if (this.shadowed) {
			Pair position = untilCursor.getEndPosition(771140804);
			int positionX = (Integer) position.first;
			int positionY = (Integer) position.second;
			// The caret's x and y are the end offsets added to the text origin.
			int cursorY = textY + positionY;
			int cursorX = textX + positionX;
			int cursorTop = cursorY - cursorHeight;
			Rasterizer.drawLine(cursorX, cursorY, cursorX, cursorTop, this.shadowColor * 1404931067);
			if (this.borderColor * -2011876041 != -1) {
				Rasterizer.drawLine(cursorX + 1, cursorY + 1, cursorX + 1, cursorTop + 1, this.borderColor * -2011876041);
			}
		}

	}

	/**
	 * Writes the same fields as setLayoutStatic.
	 */
	public static void setLayoutStaticAlt(LayoutBox box, int x, int y, int width, int height, int paddingX, int paddingY, int spacingX, int spacingY, boolean shadowed) {
		if (box == null) {
			box.setShadowColorsAlt(x, x, x, x);
		}

		box.x = 1977443389 * x;
		box.y = 418693209 * y;
		box.width = width * 1254824079;
		box.height = -1743964541 * height;
		box.paddingX = 1511291731 * paddingX;
		box.paddingY = 1332902709 * paddingY;
		box.spacingX = 431245167 * spacingX;
		box.spacingY = spacingY * 262900539;
		box.shadowed = shadowed;
	}

	public void setShadowColorsAlt2(int shadowColor, int borderColor, int shadowOffsetX, int shadowOffsetY) {
		this.shadowColor = shadowColor * 1807206195;
		this.borderColor = -1188130681 * borderColor;
		this.shadowOffsetX = shadowOffsetX * 1619072019;
		this.shadowOffsetY = shadowOffsetY * -209057025;
	}

	/**
	 * Identical to setLayoutUnchecked.
	 */
	public void setLayoutAlt(int x, int y, int width, int height, int paddingX, int paddingY, int spacingX, int spacingY, boolean shadowed) {
		this.x = 1977443389 * x;
		this.y = 418693209 * y;
		this.width = width * 1254824079;
		this.height = -1743964541 * height;
		this.paddingX = 1511291731 * paddingX;
		this.paddingY = 1332902709 * paddingY;
		this.spacingX = 431245167 * spacingX;
		this.spacingY = spacingY * 262900539;
		this.shadowed = shadowed;
	}

	/**
	 * Does the same drawing as drawLayout; only the operand order differs.
	 */
	public void drawText(ByteArrayUtil content, RendererRef renderer) {
		if (renderer == null) {
			return;
		}

		int ascent = renderer.ascent;
		int cursorHeight = Math.min(this.height * 1431390251, (int) (SHRINK_RATIO * ascent));
		int offsetX = content.getXOffset(this.width * 391317103, -1430593431);
		int offsetY = content.getYOffset(1431390251 * this.height, -1975234810);
		int textX = -853322987 * this.x - this.paddingX * 2026602715 + offsetX;
		int textY = this.y * 1820231657 - this.paddingY * -979484899 + offsetY + ascent;
		Rasterizer.setClip(this.x * -853322987, 1820231657 * this.y, this.x * -853322987 + this.width * 391317103, 1431390251 * this.height + this.y * 1820231657);
		int start = -1219684877 * this.spacingY;
		int end = -761202801 * this.spacingX;
		if (start > end) {
			int swap = start;
			start = end;
			end = swap;
		}

		WidgetSegment before = ByteArrayUtil.getRange(content, 0, start, 1887522528);
		WidgetSegment selected = ByteArrayUtil.getRange(content, start, end, 2129554239);
		WidgetSegment after = ByteArrayUtil.getRange(content, end, content.length((byte)96), 1825072294);
		// As in the other draw methods, untilCursor ignores the swap, so it can end before or
		// after the selection.
		WidgetSegment untilCursor = ByteArrayUtil.getRange(content, 0, -761202801 * this.spacingX, 1956194136);
		if (!selected.isEmpty(-1724645967)) {
			int highlightHeight = renderer.maxAscent + renderer.maxDescent;

			for (int index = 0; index < selected.size(-1368361435); ++index) {
				WidgetUtils character = selected.get(index, -32235897);
				int charX = -1493270631 * character.counter + textX;
				int charWidth = renderer.charWidth(character.symbol);
				Rasterizer.fillRectangle(charX, textY + -322934023 * character.flags - ascent, charWidth, highlightHeight, -50531073 * this.shadowOffsetY);
			}
		}

		if (!before.isEmpty(-1157670207)) {
			renderer.drawRange(before, textX, textY, this.shadowColor * 1404931067, this.borderColor * -2011876041, -1);
		}

		if (!selected.isEmpty(-885065341)) {
			renderer.drawRange(selected, textX, textY, 1801049627 * this.shadowOffsetX, this.borderColor * -2011876041, -1);
		}

		if (!after.isEmpty(-1156249168)) {
			renderer.drawRange(after, textX, textY, 1404931067 * this.shadowColor, -2011876041 * this.borderColor, -1);
		}

		if (this.shadowed) {
			Pair position = untilCursor.getEndPosition(829264135);
			int positionX = (Integer) position.first;
			int positionY = (Integer) position.second;
			int cursorY = textY + positionY;
			int cursorX = textX + positionX;
			int cursorTop = cursorY - cursorHeight;
			Rasterizer.drawLine(cursorX, cursorY, cursorX, cursorTop, this.shadowColor * 1404931067);
			if (this.borderColor * -2011876041 != -1) {
				Rasterizer.drawLine(cursorX + 1, cursorY + 1, cursorX + 1, cursorTop + 1, this.borderColor * -2011876041);
			}
		}

	}

	/**
	 * Repeats drawLayout, drawing the highlight, the three text parts and the caret.
	 */
	public void drawBorder(ByteArrayUtil content, RendererRef renderer) {
		if (renderer == null) {
			return;
		}

		int ascent = renderer.ascent;
		int cursorHeight = Math.min(this.height * 1431390251, (int) (SHRINK_RATIO * ascent));
		int offsetX = content.getXOffset(this.width * 391317103, -241553792);
		int offsetY = content.getYOffset(this.height * 1431390251, -1634566347);
		int textX = this.x * -853322987 - this.paddingX * 2026602715 + offsetX;
		int textY = this.y * 1820231657 - this.paddingY * -979484899 + offsetY + ascent;
		Rasterizer.setClip(this.x * -853322987, 1820231657 * this.y, this.x * -853322987 + 391317103 * this.width, 1431390251 * this.height + this.y * 1820231657);
		int start = -1219684877 * this.spacingY;
		int end = -761202801 * this.spacingX;
		if (start > end) {
			int swap = start;
			start = end;
			end = swap;
		}

		WidgetSegment before = ByteArrayUtil.getRange(content, 0, start, 2016010089);
		WidgetSegment selected = ByteArrayUtil.getRange(content, start, end, 1912246720);
		WidgetSegment after = ByteArrayUtil.getRange(content, end, content.length((byte)100), 2083071421);
		WidgetSegment untilCursor = ByteArrayUtil.getRange(content, 0, -761202801 * this.spacingX, 2069188833);
		if (!selected.isEmpty(-844428492)) {
			int highlightHeight = renderer.maxAscent + renderer.maxDescent;

			for (int index = 0; index < selected.size(897756356); ++index) {
				WidgetUtils character = selected.get(index, -685758655);
				int charX = -1493270631 * character.counter + textX;
				int charWidth = renderer.charWidth(character.symbol);
				// The rectangle's top is the character's line top, ascent above its baseline.
				Rasterizer.fillRectangle(charX, textY + -322934023 * character.flags - ascent, charWidth, highlightHeight, -50531073 * this.shadowOffsetY);
			}
		}

		if (!before.isEmpty(-1161589463)) {
			renderer.drawRange(before, textX, textY, this.shadowColor * 1404931067, this.borderColor * -2011876041, -1);
		}

		if (!selected.isEmpty(-2144728780)) {
			renderer.drawRange(selected, textX, textY, 1801049627 * this.shadowOffsetX, this.borderColor * -2011876041, -1);
		}

		if (!after.isEmpty(-619201102)) {
			renderer.drawRange(after, textX, textY, this.shadowColor * 1404931067, -2011876041 * this.borderColor, -1);
		}

		if (this.shadowed) {
			Pair position = untilCursor.getEndPosition(1496144561);
			int positionX = (Integer) position.first;
			int positionY = (Integer) position.second;
			int cursorY = textY + positionY;
			int cursorX = positionX + textX;
			int cursorTop = cursorY - cursorHeight;
			Rasterizer.drawLine(cursorX, cursorY, cursorX, cursorTop, this.shadowColor * 1404931067);
			// As in drawContent, the second line is skipped when borderColor reads -1.
			if (this.borderColor * -2011876041 != -1) {
				Rasterizer.drawLine(cursorX + 1, cursorY + 1, cursorX + 1, cursorTop + 1, -2011876041 * this.borderColor);
			}
		}

	}
}
