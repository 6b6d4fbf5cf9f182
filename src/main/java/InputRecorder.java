/**
 * Records the mouse while it is switched on; index is the number of samples taken since the
 * recording was last sent.
 */
public class InputRecorder {

    /**
     * Static, so all mouse samples go to this one recorder.
     */
    static InputRecorder instance;

    int index;
}
