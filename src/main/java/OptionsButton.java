/**
 * The options button of the title screen.
 */
public class OptionsButton {
    /**
     * Nothing in this class assigns it.
     */
    static Canvas sprite;

    OptionsButton() {
    }
}
