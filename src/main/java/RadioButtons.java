/**
 * Option radio button sprite, the fifth frame of its group.
 */
public class RadioButtons {
    /**
     * This is null until its sprite group is loaded.
     */
    static Canvas radioButton4;

    RadioButtons() {
    }
}
