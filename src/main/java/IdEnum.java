/**
 * Creates three fixed instances whose constructor stores its two arguments each multiplied by its
 * own constant. readAt and readValue both return rawValue times a further constant, and readAt
 * ignores guard. getProfile just returns the holder's profile field.
 */
public class IdEnum implements Coded {

	public static final IdEnum ZERO;
	
	static final IdEnum ONE;
	
	static final IdEnum TWO;
	
	public final int codeValue;

	final int rawValue;

	static {
		ZERO = new IdEnum(0, 0);
		ONE = new IdEnum(1, 1);
		TWO = new IdEnum(2, 2);
	}

	public static Profile getProfile(LocalObjectHolder holder) {
		return holder.profile;
	}

	@Override
	public int readAt(int guard) {
		try {
			return rawValue * 1154368451;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapWithContext(exception, "xk.af(" + ')');
		}
	}

	/**
	 * Builds a new array on each call, ordered ZERO, TWO, ONE.
	 */
	public static IdEnum[] values() {
		return new IdEnum[]{ZERO, TWO, ONE};
	}
	
	public static IdEnum[] copyValues() {
		return new IdEnum[]{ZERO, TWO, ONE};
	}

	@Override
	public int readValue() {
		return this.rawValue * 1154368451;
	}

	IdEnum(int code, int raw) {
		this.codeValue = code * 1780188415;
		this.rawValue = raw * 1043875051;
	}
}
