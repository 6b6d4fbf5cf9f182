/**
 * Step reached by the login in progress; 0 before one starts.
 */
public class LoginProgress {
    /**
     * Static, so one step value is shared by every user of the class.
     */
    static int step;

    LoginProgress() {
    }
}
