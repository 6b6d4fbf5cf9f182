/**
 * Percent-encodes a character sequence. ASCII letters, digits and . - * _ stay as they are, and a
 * space becomes +. Any other character becomes % followed by two uppercase hex digits of the byte
 * that UrlSession.toCp1252Byte gives for it. Construction throws Error.
 */
public class UrlEncoder {
	public static final int BACKSPACE = 8;

	static final int CARRIAGE_RETURN = 13;

	public static final int DEFAULT_FLAG = 0;

	public static String urlEncode(CharSequence sequence) {
		int length = sequence.length();
		StringBuilder builder = new StringBuilder(length);

		for (int index = 0; index < length; ++index) {
			char character = sequence.charAt(index);
			if ((character >= 97 && character <= 122) || (character >= 65 && character <= 90) || (character >= 48 && character <= 57) || character == '.' || '-' == character || character == '*' || '_' == character) {
				builder.append(character);
			} else if (' ' == character) {
				builder.append('+');
			} else {
				byte encoded = UrlSession.toCp1252Byte(character, 837403688);
				builder.append('%');
				// Masking after the shift drops the sign extension. Byte -23 gives digits 14 and
				// 9, and 55 + 14 yields E, so the output is %E9.
				int digit = encoded >> 4 & 15;
				if (digit >= 10) {
					builder.append((char)(55 + digit));
				} else {
					builder.append((char)(48 + digit));
				}

				digit = encoded & 15;
				if (digit >= 10) {
					builder.append((char)(55 + digit));
				} else {
					builder.append((char)(digit + 48));
				}
			}
		}

		return builder.toString();
	}

	UrlEncoder() throws Throwable {
		throw new Error();
	}
}
