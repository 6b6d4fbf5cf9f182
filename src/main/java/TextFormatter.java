/**
 * Makes player text safe to show in the tagged text renderer.
 */
public class TextFormatter {

    TextFormatter() throws Throwable {
        // The class has only static members; constructing it throws.
        throw new Error();
    }

    /**
     * Escapes every '<' and '>' so that the text cannot open a tag: they become <lt> and <gt>.
     */
    static String format(String text) {
        // The buffer is sized for text without brackets; each bracket adds three more chars.
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); ++i) {
            char c = text.charAt(i);
            if (c == '<') {
                // Example: "a<b" becomes "a<lt>b".
                out.append("<lt>");
            } else if (c == '>') {
                out.append("<gt>");
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
