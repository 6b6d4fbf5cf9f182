/**
 * The sine that scripts use.
 */
public class TrigMath {

	/**
	 * 65536 times the sine of angle, in the client's units of 2048 to a full turn; the angle wraps,
	 * so 2560 gives the same as 512, which is 65536.
	 */
	static int getTrigValue(int angle, int guard) {
		// The & 2047 wraps negative angles too: -512 gives 1536.
		return ColorTable.sinTableFixed[angle & 2047];
	}

	TrigMath() throws Throwable {
		throw new Error();
	}
}
