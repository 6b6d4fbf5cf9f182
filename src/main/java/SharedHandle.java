/**
 * A handle on the overlay message source shared by every overlay.
 */
public class SharedHandle {
    Object target;

    SharedHandle() {
    }
}
