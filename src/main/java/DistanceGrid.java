/**
 * Holds the working storage for a search over a grid: two row-by-column int tables, visited and
 * distances, plus a queue and a parents array of one size derived from the cell count, and a mask
 * built from that size minus one. The constructor allocates all four arrays once, and resetGrid
 * clears the two tables between searches. Integer fields are stored multiplied by a fixed
 * constant, and each getter multiplies again by its own constant, so these fields are written and
 * read only through the methods here. Most accessors hand out the live arrays rather than copies,
 * so callers write straight into the grid's storage.
 */
public class DistanceGrid {

   int cursor;

   final int[][] distances;

   final int[] queue;

   final int[][] visited;

   final int[] parents;

   final int mask;

   int marker;

   static final int INITIAL_CAPACITY = 11;

   static final String BUILD_TAG = "beta";

    int getCursor(byte check) {
      try {
         return this.cursor * -1498593853;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "kp.at(" + ')');
      }
   }

    /**
     * Sets cursor and marker together. getCursor, getMarker and getMarkerIndex apply their own
     * constants when reading them back.
     */
    void setPosition(int cursor, int marker, int check) {
      try {
         this.cursor = -822226197 * cursor;
         this.marker = marker * -1305407767;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "kp.aw(" + ')');
      }
   }

    int getMask() {
      return -1253395125 * this.mask;
   }

   /**
    * Returns the live queue array. Every queue accessor here returns this same object.
    */
   int[] getQueue() {
      return this.queue;
   }

    public static int[][] distancesOf(DistanceGrid grid, int check) {
      if(grid == null) {
         grid.getDistancesRaw(check);
      }

      try {
         return grid.distances;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "kp.as(" + ')');
      }
   }

    int getMarker(byte check) {
      try {
         return 1292544345 * this.marker;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "kp.ac(" + ')');
      }
   }

    public static int[][] visitedOf(DistanceGrid grid, int check) {
      if(grid == null) {
         grid.getVisitedRaw(check);
      }

      try {
         return grid.visited;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "kp.ao(" + ')');
      }
   }

    /**
     * The row count is the length of visited, which always matches distances because the
     * constructor builds both tables with the same dimensions.
     */
    int getRows(int check) {
      try {
         return this.visited.length;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "kp.ap(" + ')');
      }
   }

    int[][] getDistances() {
      return this.distances;
   }

   int[] getParents(int check) {
      try {
         return this.parents;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "kp.au(" + ')');
      }
   }

    int getMaskChecked(byte check) {
      try {
         return -1253395125 * this.mask;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "kp.ai(" + ')');
      }
   }

    /**
     * Sets every visited cell to 0 and every distance to 99999999. It walks both tables using
     * visited's shape, which the constructor guarantees is also distances' shape. A check of
     * -414370359 throws IllegalStateException at the first row, and ErrorWrapper wraps it. A grid
     * with zero rows returns without testing check at all.
     */
    public static void resetGrid(DistanceGrid grid, int check) {
      if(grid == null) {
         grid.fillDistances(check);
         return;
      }

      try {
         for(int row = 0; row < grid.visited.length; ++row) {
            if(check == -414370359) {
               throw new IllegalStateException();
            }

            for(int column = 0; column < grid.visited[row].length; ++column) {
               if(check == -414370359) {
                  throw new IllegalStateException();
               }

               grid.visited[row][column] = 0;
               grid.distances[row][column] = 99999999;
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "kp.af(" + ')');
      }
   }

    /**
     * Clears visited the way resetGrid does, but takes no check and does no wrapping, and it sets
     * each distance to 1529781244.
     */
    void resetVisited() {
      for(int row = 0; row < this.visited.length; ++row) {
         for(int column = 0; column < this.visited[row].length; ++column) {
            this.visited[row][column] = 0;
            this.distances[row][column] = 1529781244;
         }
      }

   }

   int[][] getDistanceTable() {
      return this.distances;
   }

    int getMarkerIndex() {
      return 1292544345 * this.marker;
   }

   int[][] getVisitedTable() {
      return this.visited;
   }

   int[][] getVisitedArray() {
      return this.visited;
   }

   /**
    * The queue and parents arrays take whatever size OffsetRecord.nextPowerOfTwo returns for a
    * quarter of the cell count. Integer division happens first, so a 128 by 128 grid passes 16384
    * / 4 = 4096 and a 3 by 3 grid passes 9 / 4 = 2. The mask is kept from that size minus one.
    */
   DistanceGrid(int rows, int columns) {
      this.visited = new int[rows][columns];
      this.distances = new int[rows][columns];
      int size = OffsetRecord.nextPowerOfTwo(rows * columns / 4, (byte) -25);
      this.queue = new int[size];
      this.parents = new int[size];
      this.mask = (size - 1) * -973525917;
   }

    int[] getQueueArray() {
      return this.queue;
   }

    /**
     * Returns the same queue array as getQueue, not a copy, so writes through it change the grid's
     * queue.
     */
    int[] getQueueCopy() {
      return this.queue;
   }

    int[] getParentArray() {
      return this.parents;
   }

    int[] getQueueRef() {
      return this.queue;
   }

    int getRowCount() {
      return this.visited.length;
   }

    public static int[] queueOf(DistanceGrid grid, int check) {
      if(grid == null) {
         grid.getQueueRaw(check);
      }

      try {
         return grid.queue;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "kp.al(" + ')');
      }
   }

    void setPositionRaw(int cursor, int marker) {
      this.cursor = -822226197 * cursor;
      this.marker = marker * -1305407767;
   }

    int getMaskRaw() {
      return -1253395125 * this.mask;
   }

    /**
     * Reads the parameter from def.params through ObjectIdUtil.lookupParam, and returns
     * defaultValue in whatever case that lookup uses it. No grid is involved.
     */
    public static int lookupIndex(ActionDef def, int key, int defaultValue) {
      if(def == null) {
         def.getParam(key, key);
      }

      return ObjectIdUtil.lookupParam(def.params, key, defaultValue, -1962721277);
   }

    public static int getColumnCount(DistanceGrid grid, int check) {
      if(grid == null) {
         grid.getColumnCountRaw(check);
      }

      try {
         // Takes the width from row 0 of visited. A grid built with zero rows therefore throws
         // ArrayIndexOutOfBoundsException here, which is rethrown through ErrorWrapper.
         return grid.visited[0].length;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "kp.aq(" + ')');
      }
   }

    int getMaskBits() {
      return -1253395125 * this.mask;
   }

    int[][] getVisitedRaw(int check) {
      try {
         return this.visited;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "kp.ao(" + ')');
      }
   }

    int[][] getDistancesRaw(int check) {
      try {
         return this.distances;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "kp.as(" + ')');
      }
   }

    int[] getQueueRaw(int check) {
      try {
         return this.queue;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "kp.al(" + ')');
      }
   }

    int getColumnCountRaw(int check) {
      try {
         return this.visited[0].length;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "kp.aq(" + ')');
      }
   }

    /**
     * Uses the same check rule and wrapping as resetGrid, but writes 0 into distances and 99999999
     * into visited.
     */
    void fillDistances(int check) {
      try {
         for(int row = 0; row < this.visited.length; ++row) {
            if(check == -414370359) {
               throw new IllegalStateException();
            }

            for(int column = 0; column < this.visited[row].length; ++column) {
               if(check == -414370359) {
                  throw new IllegalStateException();
               }

               this.distances[row][column] = 0;
               this.visited[row][column] = 99999999;
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "kp.af(" + ')');
      }
   }

}
