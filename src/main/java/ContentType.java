/**
 * The media type of request content. The class also tells whether the date of birth form is
 * complete.
 */
public class ContentType {
    static final ContentType JSON = new ContentType("application/json");

    final String name;

    ContentType(String name) {
        this.name = name;
    }

    /**
     * True once all eight digits of the date of birth are entered.
     */
    static boolean isActive(int guard) {
        // Any digit still null means the form is not complete.
        for(int i = 0; i < LoginState.codeDigits.length; ++i) {
            if(LoginState.codeDigits[i] == null) {
                return false;
            }
        }
        return true;
    }
}
