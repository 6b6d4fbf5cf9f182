/**
 * The box drawn behind the login fields.
 */
public class TitleBoxes {
    /**
     * Starts null, so readers must check it before drawing.
     */
    static Canvas titleBox;

    TitleBoxes() {
    }
}
