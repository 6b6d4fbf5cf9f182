/**
 * The download priority the cache uses while the title screen is shown.
 */
public class ScreenModes {
    /**
     * A compile-time constant, so readers take in its value when they are built.
     */
    static final int titleMode = 1;

    ScreenModes() {
    }
}
