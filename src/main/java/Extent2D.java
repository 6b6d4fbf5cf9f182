/**
 * Adds two constant-scaled coordinates to IntervalTimer and maps the value from getValueAt to a
 * rounded int between them.
 */
public class Extent2D extends IntervalTimer {
   int originX = 0;
   int originY = 0;
   public static final int CAPACITY = 13;
   public static final int GROWTH = 3;

   public int computeOffset() {
      // Linear blend round(v*(y - x) + x), with x and y the stored coordinates multiplied back; v
      // = 0.5, x = 10, y = 30 gives 20.
      return (int)Math.round(this.getValueAt(-1876038295) * (this.originY * 1714549097 - -550630141 * this.originX) + -550630141 * this.originX);
   }

   public Extent2D(int originX, int originY, int start, int end) {
      super(start, end);
      this.originX = originX * -1665219157;
      this.originY = originY * 692956889;
   }

   public int computeScaled(byte guard) {
      try {
         return (int)Math.round(this.getValueAt(-2019567295) * (this.originY * 1714549097 - -550630141 * this.originX) + -550630141 * this.originX);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "vy.af(" + ')');
      }
   }
}
