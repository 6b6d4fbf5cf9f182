import java.util.HashMap;

/**
 * The second table of ints that scripts fetch by id; an id with no entry gives null.
 */
public class ValueTables {

	static final ValueTables byId = new ValueTables();

	final HashMap values = new HashMap();

	ValueTables() {
	}

	Integer lookup(int id, int guard) {
		// get gives null for a missing id, so callers must check before unboxing.
		return (Integer) this.values.get(Integer.valueOf(id));
	}
}
