/**
 * The map element definitions of group 35, indexed by id.
 */
public class DefinitionTables {

	/**
	 * An id outside the array's length throws, so callers must check it first.
	 */
	static ModelInfo[] mapElements;

	DefinitionTables() {
	}
}
