/**
 * The builder of the client's icon data.
 */
public class IconHolder {
    /**
     * While this is null, resetIcons does nothing.
     */
    static IconBuilder iconBuilder;

    IconHolder() {
    }
}
