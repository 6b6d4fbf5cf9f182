/**
 * The digit alphabet of base-37 names: digit 0 stands for any other character and reads back as
 * '_', digits 1 to 26 are 'a' to 'z' and digits 27 to 36 are '0' to '9'.
 */
public class Base37 {

	/**
	 * A name's digit indexes this table directly, so reordering it changes every name read back.
	 */
	public static final char[] characters = { '_', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l',
			'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6',
			'7', '8', '9' };

	Base37() {
	}
}
