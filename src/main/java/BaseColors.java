/**
 * The colour each body colour slot (0..4) is drawn with in the kit models. A player's chosen
 * colour from PlayerAppearance.colorPalettes replaces it. The values come with the game data; the
 * table starts blank.
 */
public class BaseColors {

    static short[] values = new short[5];

    /**
     * Only static state; making an instance always fails with an Error.
     */
    BaseColors() throws Throwable {
        throw new Error();
    }
}
