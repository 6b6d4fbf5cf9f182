/**
 * The capacity PreferenceFile.resetTables last gave the entry table. size is kept scaled: it is
 * written as 1793869149 times the plain size.
 */
public class TableInfo {

   /**
    * Undo the scaling before reading it as a count.
    */
   static int size;

   TableInfo() {
   }
}
