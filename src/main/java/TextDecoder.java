/**
 * Turns bytes and raw chat text into the strings the client shows.
 */
public class TextDecoder {

    TextDecoder() throws Throwable {
        // The class has only static members; constructing it throws.
        throw new Error();
    }

    static String decode(byte[] data, int start, int length, int guard) {
        return Cp1252Codec.decodeCp1252(data, start, length);
    }

    /**
     * Writes the text in sentence case: the first letter and every letter after '.', '!' or '?'
     * is upper case, all others lower case.
     */
    static String decode(String text, int guard) {
        char[] chars = text.toCharArray();
        // This starts true, so the first letter found is capitalised; digits, spaces and other
        // marks leave the state unchanged.
        boolean upper = true;
        for (int i = 0; i < chars.length; ++i) {
            char c = chars[i];
            if (Character.isLetter(c)) {
                // Example: "hi. BYE" becomes "Hi. Bye".
                chars[i] = upper ? Character.toUpperCase(c) : Character.toLowerCase(c);
                upper = false;
            } else if (c == '.' || c == '!' || c == '?') {
                upper = true;
            }
        }
        return new String(chars);
    }
}
