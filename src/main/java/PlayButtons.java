/**
 * The "play now" caption of the title screen.
 */
public class PlayButtons {
    /**
     * Java starts static fields as null, so this is null until it is assigned.
     */
    static Canvas playNowText;

    PlayButtons() {
    }
}
