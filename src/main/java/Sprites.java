/**
 * Sprites drawn over the game view: the hint arrows that point at a hinted tile or entity.
 */
public class Sprites {

    static RgbSprite[] hintArrows;

    /**
     * Only statics; constructing one always throws.
     */
    Sprites() throws Throwable {
        throw new Error();
    }
}
