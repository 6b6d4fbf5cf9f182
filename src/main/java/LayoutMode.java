import java.awt.event.WindowEvent;

/**
 * Defines four coded constants with codes and levels 0 to 3, plus KIND_ALIAS, which is the same
 * object as KIND_TWO. readAt and readValue both return the stored level through one multiplier.
 * loadCached returns a sprite from HealthBarDefinition.spriteCache, or loads it from the sprite
 * archive and caches it.
 */
public class LayoutMode implements Coded {

    public static final LayoutMode KIND_ZERO = new LayoutMode(0, 0);

    public static final LayoutMode KIND_ONE;

    static final LayoutMode KIND_TWO;

    public static final LayoutMode KIND_THREE;

    public static final LayoutMode KIND_ALIAS;

    final int code;

    final int level;

    /**
     * allValues, copyValues and cloneValues each return a new array of the four distinct
     * constants; KIND_ALIAS is not listed separately because it is KIND_TWO.
     */
    public static LayoutMode[] allValues() {
        return new LayoutMode[]{KIND_ZERO, KIND_ONE, KIND_TWO, KIND_THREE};
    }

    public static LayoutMode[] copyValues() {
        return new LayoutMode[]{KIND_ZERO, KIND_ONE, KIND_TWO, KIND_THREE};
    }

    public static LayoutMode[] cloneValues() {
        return new LayoutMode[]{KIND_ZERO, KIND_ONE, KIND_TWO, KIND_THREE};
    }

    @Override
    public int readAt(int guard) {
        try {
            return this.level * 1714261557;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "pj.af(" + ')');
        }
    }

    LayoutMode(int code, int level) {
        this.code = code * 1765577473;
        this.level = level * 86496285;
    }

    public static RgbSprite loadCached(HealthBarDefinition definition) {
        // A negative sprite id means there is no sprite, so null is returned without touching the
        // cache.
        if(definition.frontSpriteId * -1248285335 < 0) {
            return null;
        } else {
            RgbSprite sprite = (RgbSprite)HealthBarDefinition.spriteCache.get(definition.frontSpriteId * -1248285335);
            if(null != sprite) {
                return sprite;
            } else {
                // On a cache miss, the sprite is loaded from the archive. Only a non-null result
                // is cached, so a sprite that is absent is looked up in the archive again on every
                // call.
                sprite = ArchiveLoader.loadSprite(HealthBarDefinition.spriteArchive, definition.frontSpriteId * -1248285335, 0, -736857708);
                if(null != sprite) {
                    HealthBarDefinition.spriteCache.put(sprite, -1248285335 * definition.frontSpriteId);
                }

                return sprite;
            }
        }
    }

    public static void onWindowClosing(DialogHost host, WindowEvent event) {
        if(host == null) {
            host.windowClosing(event);
        }

    }

    @Override
    public int readValue() {
        return this.level * 1714261557;
    }

    static {
        KIND_ONE = new LayoutMode(1, 1);
        KIND_TWO = new LayoutMode(2, 2);
        KIND_THREE = new LayoutMode(3, 3);
        // Because this is the same instance, identity comparisons against either name match.
        KIND_ALIAS = KIND_TWO;
    }

    public static final int MAX_SIZE = 300;

    static LoginController sharedCache;
}
