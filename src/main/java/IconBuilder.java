/**
 * The client's identity data: a seed mixed from the code signers and the time it was made.
 */
public class IconBuilder {
    int iconSeed;
    long iconTimestamp;

    IconBuilder() {
    }

    /**
     * Clears the identity data of the current builder, so that it is made again.
     */
    static void resetIcons(int guard) {
        IconBuilder builder = IconHolder.iconBuilder;
        if(builder != null) {
            // Zeroed seed and time mark the data as not made; with no builder there is nothing to
            // clear.
            builder.iconSeed = 0;
            builder.iconTimestamp = 0L;
        }
    }
}
