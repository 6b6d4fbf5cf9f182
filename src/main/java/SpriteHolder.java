/**
 * A sprite loaded once while the client starts.
 */
public class SpriteHolder {
    static Component2 primaryAsset;

    SpriteHolder() {
    }
}
