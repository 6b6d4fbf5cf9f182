/**
 * Holds one seconds constant, 3 × 365 × 86,400; construction throws Error.
 */
public class TimeConstants {
	public static final long THREE_YEARS_SECONDS = 94608000L;

	TimeConstants() throws Throwable {
		throw new Error();
	}
}
