/**
 * A sprite loaded once while the client starts: the first of the defaults record's sprite sets,
 * which the compass component (content type 1339, Vector3.drawMaskedSprite) draws turned with the
 * camera.
 */
public class SpriteHolder {
    /**
     * Loaded once at start-up and reused each time the compass is drawn.
     */
    static RgbSprite primaryAsset;

    SpriteHolder() {
    }
}
