/**
 * The security manager the client found when it started, if any.
 */
public class SecurityContext {
    final SecurityManager manager;

    SecurityContext(SecurityManager manager) {
        this.manager = manager;
    }
}
