/**
 * The holder a widget keeps (CachedItem.holder), handed out by FontType.getHolder. No file reads
 * any member of it, so it declares none.
 */
public class OidHolder {

    /**
     * Package-private, so only classes in this package create holders.
     */
    OidHolder() {
    }
}
