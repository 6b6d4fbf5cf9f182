/**
 * Turns player names into their comparable forms: the cleaned lower-case key that ScriptRequest
 * keeps beside the typed name, and the text of a base-37 encoded name.
 */
public class NameFormatter {

	/**
	 * Keys longer than this are refused, as are names that clean to nothing.
	 */
	static final int MAX_LENGTH = 12;

	NameFormatter() {
	}

	/**
	 * Spaces, no-break spaces, underscores and hyphens all separate words in a name.
	 */
	static boolean isSeparator(char ch) {
		return ch == ' ' || ch == '\u00a0' || ch == '_' || ch == '-';
	}

	/**
	 * Separators at either end are dropped and each inner run of them becomes one '_'; every other
	 * character is lower-cased. A null name, a name that is empty or longer than MAX_LENGTH once
	 * trimmed, or one holding a character that TextUtil.isAllowedChar refuses, has no key and gives
	 * null. The variant names the realm the name belongs to; every variant is cleaned alike.
	 */
	public static String normalize(String name, CipherMode variant, int guard) {
		if (name == null) {
			return null;
		}
		int start = 0;
		int end = name.length();
		while (start < end && isSeparator(name.charAt(start))) {
			start++;
		}
		while (end > start && isSeparator(name.charAt(end - 1))) {
			end--;
		}
		int length = end - start;
		// The length is taken after trimming but before inner runs collapse, so "a__b" counts 4
		// though its key "a_b" has 3.
		if (length < 1 || length > MAX_LENGTH) {
			return null;
		}
		// The key is never longer than the trimmed name, because runs of separators only shrink.
		StringBuilder key = new StringBuilder(length);
		for (int index = start; index < end; index++) {
			char ch = name.charAt(index);
			if (isSeparator(ch)) {
				// The first character is never a separator, so the builder is not empty here.
				if (key.charAt(key.length() - 1) != '_') {
					key.append('_');
				}
			} else if (TextUtil.isAllowedChar(ch, 0)) {
				key.append(Character.toLowerCase(ch));
			} else {
				return null;
			}
		}
		return key.toString();
	}

	/**
	 * Reads a base-37 name back into text, most significant digit first: 39 gives "ab". Values
	 * that are not positive, that reach 37^12, or whose lowest digit is 0 encode no name and give
	 * null.
	 */
	public static String fromLong(long encoded) {
		if (encoded <= 0L || encoded >= 6582952005840035281L) {
			return null;
		}
		if (encoded % 37L == 0L) {
			return null;
		}
		// Counting the digits first sizes the builder exactly; 39 has two digits.
		int digits = 0;
		for (long rest = encoded; rest != 0L; rest /= 37L) {
			digits++;
		}
		StringBuilder builder = new StringBuilder(digits);
		while (encoded != 0L) {
			long previous = encoded;
			encoded /= 37L;
			// previous - encoded * 37 is previous % 37, the digit just removed. Digits come out
			// least significant first, so the text is reversed at the end.
			builder.append(Base37.characters[(int) (previous - encoded * 37L)]);
		}
		return builder.reverse().toString();
	}
}
