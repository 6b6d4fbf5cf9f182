/**
 * Sprites drawn over the game view: the hint arrows that point at a hinted tile or entity, and the
 * sprite drawn rotated under the camera yaw in the masked minimap corner.
 */
public class Sprites {

    static Component2[] hintArrows;

    static Component2 overlaySprite;

    Sprites() throws Throwable {
        throw new Error();
    }
}
