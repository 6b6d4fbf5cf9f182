/**
 * Whether text content has nothing but spaces in it.
 */
public class TextChecks {

	TextChecks() {
	}

	static boolean isBlank(ByteArrayUtil text, byte guard) {
		// Null text counts as blank, and so does empty text.
		if (text == null) {
			return true;
		}

		for (int index = 0; index < text.length((byte) 0); ++index) {
			if (!Character.isWhitespace(text.charAt(index))) {
				return false;
			}
		}

		return true;
	}
}
