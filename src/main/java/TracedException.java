/**
 * Unchecked wrapper that ErrorWrapper.wrapWithContext puts around a failure. The original
 * failure is kept as the cause, and context collects the call-site labels that the failure
 * passed through on its way out, separated by single spaces.
 */
public class TracedException extends RuntimeException {

	/**
	 * Not final, so labels can be appended after construction.
	 */
	public String context;

	public TracedException(Throwable cause, String context) {
		// The cause stays reachable through getCause.
		super(cause);
		this.context = context;
	}

	/**
	 * The message is only the label trail; the cause's own message is left out.
	 */
	@Override
	public String getMessage() {
		return this.context;
	}
}
