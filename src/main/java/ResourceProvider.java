/**
 * Supplies definition indexes: three fixed ones and one looked up by index.
 */
public interface ResourceProvider {
   DefinitionIndex primary();

   DefinitionIndex secondary();

   DefinitionIndex tertiary();

   DefinitionIndex resourceAt(int index);
}
