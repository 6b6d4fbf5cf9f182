/**
 * The settings of one map load: whether it builds the top-level view, whose scene also gets its
 * occluders merged, or a view carried by a world entity.
 */
public class ConfigFactory {

    /**
     * Only the top-level view's scene gets its occluders merged.
     */
    final boolean topLevel;

    ConfigFactory(boolean topLevel) {
        this.topLevel = topLevel;
    }

    static ConfigFactory create(boolean topLevel) {
        return new ConfigFactory(topLevel);
    }
}
