/**
 * Bit-range helper of the script math operations.
 */
public class BitRangeUtil {

	/**
	 * Sets bits low through high of value, both inclusive. For example, value 0 with low 4 and high
	 * 7 gives 240 (0xf0).
	 */
	static int setBitRange(int value, int low, int high, int guard) {
		// The width high - low + 1 is 4 in that example, shifted up by low.
		return value | client.bitMask(high - low + 1, (byte) 0) << low;
	}

	BitRangeUtil() throws Throwable {
		throw new Error();
	}
}
