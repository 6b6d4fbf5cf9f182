/**
 * Where an overlay message is fetched from: the group key, the endpoint and the suffix that are
 * joined into its address. The class also holds the camera's minimum easing step, leaves the
 * login sub-screens, and reads how many player variables the config archive defines.
 */
public class ArchiveDecoder {
    /**
     * The least distance the camera moves towards its target in one step. Readers multiply by
     * 1669951291.
     */
    static int baseStep;

    String key;
    String endpoint;
    String suffix;

    ArchiveDecoder() {
    }

    final void configure(String key, String endpoint, String suffix, byte guard) {
        this.key = key;
        this.endpoint = endpoint;
        this.suffix = suffix;
    }

    /**
     * Leaves a login sub-screen: back to the login fields when toLogin is set, otherwise back to
     * the first screen, with no message left from the connection or reply that led away.
     */
    static void closeScreen(boolean toLogin, byte guard) {
        // Only the first-screen path blanks the message lines.
        if(toLogin) {
            PackedBitsUtil.updateChatState(true, 581168904);
        } else {
            Holder.switchScreen(0, (short)-29833);
            LoginController.showMessage("", "", "", 0);
        }
    }

    /**
     * Group 16 of the config archive holds one file per player variable; the count sizes the
     * arrays the variables are kept in.
     */
    static void decode(Renderer configArchive, int guard) {
        // The count is kept multiplied by this factor, so readers must undo it.
        BufferSettings.sizeFactor = configArchive.getFileCount(16, 1774572236) * -842172097;
    }
}
