/**
 * State of the login screens and the world selector: the screen shown, the text entered, the
 * hover and focus flags and the layout offsets. Ints and longs are kept multiplied, like the
 * fields of the other classes, and every reader multiplies them back.
 */
public class LoginState {

    /**
     * The login screen shown. Readers multiply by -30338501.
     */
    static int screen;
    /**
     * Percentage shown by the loading bar and its label. Readers multiply by 1439150157.
     */
    static int labelValue;
    static String label = "";
    /**
     * Left edge of the 765 pixel title area within the canvas. Readers multiply by 53383595.
     */
    static int xPadding;
    /**
     * Left edge of the login box, 202 past xPadding. Readers multiply by -1677396459.
     */
    static int loginBoxX;
    /**
     * reset sets this back to false, along with the page fields below.
     */
    static boolean worldSelectOpen;
    /**
     * Index into LongObjectSorter.entries of the world under the mouse, -1 for none. Readers
     * multiply by -1369164661.
     */
    static int hoveredWorld = 1853648093;
    static int worldPage;
    static int worldPageCount;
    /**
     * Clock time before which the login screen takes no input, -1 while unset. Readers multiply
     * by 6414092843493180553L.
     */
    static long resumeTime = -2790451764328231353L;
    /**
     * Clock time at which every pending action was first ready, -1 until then. Readers multiply
     * by -766820427029736397L.
     */
    static long readyTime = -8163210390428714747L;
    /**
     * 0 for the username field and 1 for the password field. Readers multiply by -450173939.
     */
    static int focusedField;
    /**
     * Which page the help link on screen 2 opens: 1 the support page, 2 the help centre. Readers
     * multiply by -739684033.
     */
    static int cursorField;
    /**
     * Why the account is blocked on screen 14: 0 an offence, 1 a locked account, 2 an unpaid
     * balance. Readers multiply by 386143697.
     */
    static int messageMode;
    /**
     * Slot of codeDigits that the next digit fills. Readers multiply by -470643107.
     */
    static int dobCursor;
    static String username = "";
    static String password = "";
    /**
     * Starts true, and reset leaves it alone, so the choice lasts across logins.
     */
    static boolean trustDevice = true;
    static boolean rememberHovered;
    static boolean hideHovered;
    static boolean titleVisible;
    static boolean loginPending;
    /**
     * Characters accepted in the username and password fields.
     */
    static String allowedChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789!\"\u00a3$%^&*()-_=+[{]};:'@#~,<.>/?\\| ";
    /**
     * Characters accepted in the authenticator code.
     */
    static String codeChars = "1234567890";
    /**
     * The eight digits of a date of birth, null where not entered yet.
     */
    static String[] codeDigits = new String[8];
    /**
     * Entries of the binary archive that the title screen reads.
     */
    static String[] names = {"title.jpg"};
    /**
     * Sprites that the title screen loads; each must be ready before loading goes on.
     */
    static String[] namesB = {"logo", "titlebox", "titlebutton", "titlebutton_large", "play_now_text", "titlebutton_wide42,1", "runes", "title_mute", "options_radio_buttons,0", "options_radio_buttons,2", "options_radio_buttons,4", "options_radio_buttons,6"};
    /**
     * Sprites that are waited for only when the sprite archive has a group for them.
     */
    static String[] namesC = {};

    /**
     * Drops what the world selector and the code entry hold, so that the next login screen starts
     * from a closed world list, empty code fields and no message of the login that is over. The
     * username is kept.
     */
    static void reset(int guard) {
        // The three message lines are cleared first, and guard is passed through unchanged.
        LoginController.showMessage("", "", "", guard);
        worldSelectOpen = false;
        // hoveredWorld, resumeTime and readyTime get the same stored values as their field
        // initializers, so a reset and a fresh start agree; change both places together.
        hoveredWorld = 1853648093;
        worldPage = 0;
        worldPageCount = 0;
        resumeTime = -2790451764328231353L;
        readyTime = -8163210390428714747L;
        // A new array rather than a cleared one, so every slot is null again, which means not
        // entered.
        codeDigits = new String[8];
        dobCursor = 0;
        // The password is cleared here while the username is kept.
        password = "";
    }

    LoginState() {
    }
}
