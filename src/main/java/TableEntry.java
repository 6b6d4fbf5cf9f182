/**
 * One slot of the table that PreferenceFile.resetTables replaces; the table itself is the static
 * entries array.
 */
public class TableEntry {

   /**
    * Replaced, not cleared, by PreferenceFile.resetTables.
    */
   static TableEntry[] entries;

   TableEntry() {
   }
}
