/**
 * A RuntimeException whose message is String.format applied to the given format and arguments.
 */
public class FormattedException extends RuntimeException {

	public FormattedException(String format, Object[] args) {
		super(String.format(format, args));
	}
}
