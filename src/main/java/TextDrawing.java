/**
 * Text drawn with its right edge at x.
 */
public class TextDrawing {

	TextDrawing() {
	}

	static void drawRightAligned(RendererRef font, String text, int x, int y, int color, int shadow) {
		// A null font draws nothing.
		if (font != null) {
			// Shifting left by the text's width makes the text end at x.
			font.draw(text, x - font.stringWidth(text), y, color, shadow);
		}
	}
}
