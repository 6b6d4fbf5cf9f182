/**
 * A sprite stored as palette indices, kept as Canvas keeps it; SpriteLoader builds these from a
 * sprite file. The class also holds the loader of a sprite file's frames as true-colour sprites.
 */
public class IndexedSpriteLookup extends Canvas {

    IndexedSpriteLookup() {
    }

    /**
     * Every frame of the sprite file as a true-colour sprite, or null when the file cannot be read.
     */
    static RgbSprite[] loadImages(Archive archive, int group, int file, int guard) {
        // group and file pick the sprite file within archive; guard plays no part.
        return SpriteDecoder.tryLoadSpriteArray(archive, group, file);
    }
}
