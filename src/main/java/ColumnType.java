/**
 * The value type of a database column, found by its id among the types Constants defines.
 */
public class ColumnType {

	static final Constants[] TYPES = {Constants.INTEGER, Constants.STRING, Constants.LONG, Constants.TYPED_ARRAY};

	ColumnType() {
	}

	static Constants lookup(int id, byte guard) {
		// guard is ignored; only the four types in TYPES can be found.
		return (Constants) DefinitionCache.findById(TYPES, id, -1006641339);
	}
}
