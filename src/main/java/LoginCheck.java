/**
 * Whether a login is already under way, so another may not be started.
 */
public class LoginCheck {

    /**
     * Reads LoginState.loginPending at the time of the call; nothing is cached here.
     */
    static boolean isPending(byte guard) {
        return LoginState.loginPending;
    }

    LoginCheck() {
    }
}
