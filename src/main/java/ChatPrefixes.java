/**
 * Lower-case prefixes a chat message may start with. A colour prefix picks the colour of the
 * message, and an effect prefix after it picks how the text moves.
 */
public class ChatPrefixes {
    /**
     * Every prefix here ends in its colon except CUSTOM_COLORS, whose codes come before the colon;
     * ColorCodeParser starts reading right after that prefix's length.
     */
    static final String COLOR_0 = "yellow:";
    static final String COLOR_1 = "red:";
    static final String COLOR_2 = "green:";
    static final String COLOR_3 = "cyan:";
    static final String COLOR_4 = "purple:";
    static final String COLOR_5 = "white:";
    static final String COLOR_6 = "flash1:";
    static final String COLOR_7 = "flash2:";
    static final String COLOR_8 = "flash3:";
    static final String COLOR_9 = "glow1:";
    static final String COLOR_10 = "glow2:";
    static final String COLOR_11 = "glow3:";
    static final String COLOR_12 = "rainbow:";
    /**
     * Followed by up to eight colour codes, one character each, and a closing colon.
     */
    static final String CUSTOM_COLORS = "pattern";
    /**
     * Effect prefixes are matched after any colour prefix, so a message may carry one of each,
     * colour first.
     */
    static final String EFFECT_1 = "wave:";
    static final String EFFECT_2 = "wave2:";
    static final String EFFECT_3 = "shake:";
    static final String EFFECT_4 = "scroll:";
    static final String EFFECT_5 = "slide:";

    ChatPrefixes() {
    }
}
