/**
 * The player variables, one int each, as the server last set them. The class also shows the
 * login fields and fills script arrays.
 */
public class PackedBitsUtil {
    static int[] data;

    /**
     * Shows the login fields: screen 2, with the focus on the username while it is empty and on
     * the password otherwise. With resetMessage the screen asks for the details again.
     */
    static void updateChatState(boolean resetMessage, int guard) {
        Holder.switchScreen(2, (short)-29833);
        // Without resetMessage the message lines are left as they were.
        if(resetMessage) {
            LoginController.showMessage("", "Enter your username/email & password.", "", 1915078832);
        }
        if(LoginState.username.isEmpty()) {
            LoginState.focusedField = 0;
        } else {
            LoginState.focusedField = -1980888379;
        }
    }

    /**
     * Sets the elements from start up to end, end excluded, to value.
     */
    static void fillArray(TypedArray array, Object value, int start, int end, byte guard) {
        // With start at or past end the loop writes nothing; index bounds are left to setElement.
        for(int i = start; i < end; ++i) {
            array.setElement(i, value);
        }
    }

    /**
     * Script opcodes 1200 to 1299 and 2200 to 2299 come here from ModelLoader.dispatchByRange. None of them is
     * implemented in this client, so each one is reported unknown (2), as the dispatcher expects
     * for opcodes that no handler takes.
     */
    static int execute(int opcode, ScriptDefinition script, boolean primary, int guard) {
        // Every argument is ignored, so any opcode in these ranges gets the same result.
        return 2;
    }
}
