/**
 * Whether the login screen is being shown.
 */
public class LoginScreen {
    boolean open;

    LoginScreen() {
    }

    /**
     * guard is not used; the flag is returned as it stands.
     */
    final boolean isOpen(int guard) {
        return this.open;
    }

    final void setOpen(boolean open) {
        this.open = open;
    }
}
