/**
 * A two-dimensional int table, handed out as is by Level.extractTable and ProofOfWork.tableOf.
 */
public class TableData {
   /**
    * Handed out without copying, so a change is seen by every holder.
    */
   int[][] table;
}
