/**
 * The game the client runs; its index names the files the game keeps, such as the preferences.
 */
public class HorizontalAlignment {
    /**
     * The instance in use, whose index names the game's files.
     */
    static HorizontalAlignment active = new HorizontalAlignment("game");

    final String index;

    HorizontalAlignment(String index) {
        this.index = index;
    }
}
