import java.util.HashMap;

/**
 * Byte blocks kept by key.
 */
public class DataCache {

	/**
	 * Raw map, so keys and values come back as Object and readers must cast them.
	 */
	final HashMap entries = new HashMap();

	DataCache() {
	}
}
