/**
 * The wide button of the title screen.
 */
public class LargeButtons {
    /**
     * Null until assigned; this class only holds the image.
     */
    static Canvas largeTitleButton;

    LargeButtons() {
    }
}
