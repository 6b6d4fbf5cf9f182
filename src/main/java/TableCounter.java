/**
 * How many slots of TableEntry.entries are filled; PreferenceFile.resetTables sets it back to 0.
 */
public class TableCounter {

   /**
    * 0 means no slots are filled.
    */
   static int count;

   TableCounter() {
   }
}
