/**
 * The provider set through UrlSession.setProvider.
 */
public class ProviderRegistry {
    /**
     * This is null until a provider is set.
     */
    static Provider current;

    ProviderRegistry() {
    }
}
