/**
 * One of the four modes that ModelBuilder.findModeById looks up by number, 0 to 3.
 */
public class ModeType {

	/**
	 * FIRST to FOURTH hold the numbers 0 to 3 in this order.
	 */
	static final ModeType FIRST = new ModeType(0);

	static final ModeType SECOND = new ModeType(1);

	static final ModeType THIRD = new ModeType(2);

	static final ModeType FOURTH = new ModeType(3);

	/**
	 * The mode's number, stored encoded: the real number is id * -1209641847.
	 */
	final int id;

	ModeType(int id) {
		this.id = id * -115514951;
	}
}
