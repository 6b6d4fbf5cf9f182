/**
 * Loads the logo drawn at the top of the title screen.
 */
public class TitleLogo {

    static void load(Archive spriteArchive, int variant, byte guard) {
        // variant and guard are not read; each call replaces Level.pool with what loadFrame
        // returns.
        Level.pool = SpriteDecoder.loadFrame(spriteArchive, "logo", "");
    }

    TitleLogo() {
    }
}
