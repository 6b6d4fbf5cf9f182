/**
 * Fixed text and links of the login screens.
 */
public class LoginText {
    static String connectingLine1 = "";
    static String connectingLine2 = "Connecting to the server...";
    static String connectingLine3 = "";
    static String browserLine1 = "";
    static String browserLine2 = "Page has opened in the browser.";
    static String browserLine3 = "";
    static String supportUrl = "https://support.game.example/hc/en-gb";
    /**
     * recoveryText below is 68 characters long, so its link covers characters 25 to 58, "Click
     * here to recover your account", and " (online)" stays outside it.
     */
    static String recoveryUrl = "https://secure.game.example/m=accountappeal/passwordrecovery";
    /**
     * The link starts after the first 25 characters and is 34 characters shorter than the whole text.
     */
    static String recoveryText = "Forgotten your password? Click here to recover your account (online)";
    /**
     * Holds three links: characters 0 to 29, 32 to 63 and 70 to 103; the last one goes on for the
     * first 34 characters of the second line.
     */
    static String termsLine1 = "Terms and Conditions of Access, Privacy Policy and Cookie Notice, and the End User Licence Agreement for";
    static String termsLine2 = "the game client and all its content apply.";

    LoginText() {
    }
}
