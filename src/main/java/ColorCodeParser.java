/**
 * Reads the colour codes of a custom colour chat prefix: after the prefix come up to eight codes,
 * one character each, ended by a colon. Each code is one hex digit or a letter g to z for the
 * values 16 to 35.
 */
public class ColorCodeParser {

    /**
     * The codes found after ChatPrefixes.CUSTOM_COLORS in message, or null when they are missing,
     * more than eight, not ended by a colon or not valid.
     */
    static byte[] parseHex(String message, int guard) {
        int start = ChatPrefixes.CUSTOM_COLORS.length();
        int end = message.indexOf(':', start);
        // A missing colon gives -1, which is also at most start; example: "pattern0af:" has end
        // 10, three codes.
        if(end <= start || end - start > 8) {
            return null;
        }
        byte[] codes = new byte[end - start];
        for(int i = start; i < end; ++i) {
            // Radix 36 takes 0 to 9, then a to z as 10 to 35; capital letters count the same.
            int value = Character.digit(message.charAt(i), 36);
            if(value < 0) {
                return null;
            }
            // Example: "pattern0af:" gives codes 0, 10 and 15.
            codes[i - start] = (byte)value;
        }
        return codes;
    }

    ColorCodeParser() {
    }
}
