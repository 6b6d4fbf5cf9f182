import java.util.Calendar;
import java.util.TimeZone;

/**
 * The client-script interpreter's value stacks and the state that its date and math operations
 * share. The int stack's size is kept in ShadeBuffer.intStackSize. Strings and other objects share
 * one stack whose size, objectStackSize, is stored encoded: the real size is
 * objectStackSize * 1771498025.
 */
public class ScriptStack {

	/**
	 * Both stacks have exactly this many slots, and indexing a slot at 1000 or above throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static final int STACK_SIZE = 1000;

	public static int[] intStack = new int[STACK_SIZE];

	public static Object[] stringStack = new Object[STACK_SIZE];

	public static int objectStackSize = 0;

	/**
	 * Walk state of the widget-tree operations.
	 */
	public static IntStackTree tree = new IntStackTree();

	/**
	 * Turns a day count into a date. Day numbers start at midnight, so the calendar works in the
	 * game's own time zone rather than the machine's.
	 */
	public static final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/London"));

	/**
	 * Indexed from 0, which matches Calendar.MONTH, so January is monthNames[0].
	 */
	public static final String[] monthNames = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

	/**
	 * Natural logarithm of 2, so that log(x) / logBase is the base-2 logarithm.
	 */
	public static final double logBase = Math.log(2.0);

	public static boolean blocked;

	public static boolean flagged;

	/**
	 * Makes a world view of sizeX by sizeY tiles and four planes under the given id, in the
	 * client's table of views.
	 */
	public static Actor newActor(int id, int sizeX, int sizeY, int guard) {
		// The plane count is always four and the direction mode is always the default, whatever
		// the caller passes.
		return client.actors.createWorldView(id, sizeX, sizeY, 4, DirectionMode.DEFAULT);
	}
}
