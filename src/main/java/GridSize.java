/*
 * Defines a fixed set of square grid sizes, each holding an ordinal, a width and a height stored
 * multiplied by constants, and computes area from width and height. TINY is built first. The
 * static block then creates the other sizes, fills sortedValues from LongObjectSorter.gridSizes
 * and sorts that array with ElementComparator. current starts as XXLARGE.
 */
import java.util.Arrays;

public class GridSize {

   static final GridSize[] sortedValues;

   static final GridSize SMALL;

   static final GridSize MEDIUM;

   static final GridSize LARGE;

   static final GridSize TINY = new GridSize(0, 8, 8);

   static final GridSize XLARGE;

   static final GridSize XXLARGE;

   final int ordinal;

   static final GridSize HUGE;

   final int width;

   final int height;

   static String label;

    /**
     * areaFor, getArea and computeArea share one formula. A change to how the constructor stores
     * width or height has to be matched in all three.
     */
    int areaFor(int check) {
      try {
         return -1906470739 * this.width * (-318093425 * this.height);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "kq.aw(" + ')');
      }
   }

   
    GridSize(int ordinal, int width, int height) {
      this.ordinal = 108142603 * ordinal;
      this.width = width * -1726328027;
      this.height = 444659567 * height;
   }

    int getArea() {
      return -1906470739 * this.width * (-318093425 * this.height);
   }

    int computeArea() {
      return -1906470739 * this.width * (-318093425 * this.height);
   }

   static {
      SMALL = new GridSize(5, 16, 16);
      MEDIUM = new GridSize(6, 32, 32);
      LARGE = new GridSize(1, 48, 48);
      HUGE = new GridSize(2, 64, 64);
      XLARGE = new GridSize(4, 96, 96);
      XXLARGE = new GridSize(3, 128, 128);
      sortedValues = LongObjectSorter.gridSizes((byte) 110);
      Arrays.sort(sortedValues, new ElementComparator());
   }

   /**
    * The size the route-finding buffers are made at. It is set after the constants above, so it
    * can name one of them.
    */
   static GridSize current = XXLARGE;
}
