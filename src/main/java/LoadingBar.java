/**
 * Progress shown by the title screen loading bar.
 */
public class LoadingBar {
    static int progress;
    /**
     * Starts at 100, so progress counts out of 100 until setProgress sets another maximum.
     */
    static int total = 100;

    static void setProgress(int value, int max, byte guard) {
        progress = value;
        total = max;
    }

    LoadingBar() {
    }
}
