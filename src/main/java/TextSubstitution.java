/**
 * Fills the %1 to %5 markers of widget text with the widget's values 0 to 4, as its conditions
 * evaluate them; values of 999999999 and above show as "*".
 */
public class TextSubstitution {

	TextSubstitution() {
	}

	static String apply(String text, CachedItem item, int guard) {
		// Null text, or text without '%', comes back unchanged and evaluates no condition.
		if (text == null || text.indexOf('%') < 0) {
			return text;
		}

		for (int marker = 1; marker <= 5; ++marker) {
			String tag = "%" + marker;
			int index = text.indexOf(tag);
			while (index >= 0) {
				// This is evaluated for each occurrence, so a repeated marker evaluates its
				// condition again.
				String value = AbstractSocket.formatCount(DialogHost.evaluateCondition(item, marker - 1, 1489104352), (byte) 0);
				text = text.substring(0, index) + value + text.substring(index + 2);
				// Searching past the inserted value means a value containing the marker is not
				// replaced again.
				index = text.indexOf(tag, index + value.length());
			}
		}

		return text;
	}
}
