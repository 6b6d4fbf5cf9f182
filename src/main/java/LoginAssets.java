/**
 * Left page arrow of the world list.
 */
public class LoginAssets {
    /**
     * Null until assigned; this class only holds the image.
     */
    static Canvas leftArrow;

    LoginAssets() {
    }
}
