import java.util.HashMap;
import java.util.Map;

/**
 * Entries kept by name, plus two helpers of the script and map code: the letter test that scripts
 * use and the region the map was last loaded around.
 */
public class DigitClass {

	/**
	 * Entries by name.
	 */
	final Map entries = new HashMap();

	/**
	 * The middle region x of the last map load, kept scaled: readers multiply it by 2139751461, so
	 * a writer stores the plain value times 674658221.
	 */
	static int lastRegionX;

	DigitClass() {
	}

	/**
	 * Only the ASCII letters 'A' to 'Z' and 'a' to 'z' count.
	 */
	static boolean isLetterChar(char ch, int guard) {
		// Non-ASCII letters, such as accented ones, give false, unlike Character.isLetter.
		return ch >= 'A' && ch <= 'Z' || ch >= 'a' && ch <= 'z';
	}
}
