/**
 * Size of the checkbox sprites on the login screen. Readers multiply by 1866852397.
 */
public class LoginIcons {
    /**
     * Stored multiplied, so a read must apply the factor above before the value is used as pixels.
     */
    static int checkboxWidth;

    LoginIcons() {
    }
}
