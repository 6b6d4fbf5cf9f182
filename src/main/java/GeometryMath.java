/**
 * Integer geometry helpers: the Manhattan distance from a point to a rectangle, and the direction
 * of (x, y) as an index on a 2048-step circle. The constructor throws, so only static methods are
 * used.
 */
public class GeometryMath {
   public static final int DEFAULT_MODE = 2;

   // Manhattan distance from the point (x, y) to the rectangle (minX, minY)-(maxX, maxY).
   public static int rectDistance(int x, int y, int minX, int minY, int maxX, int maxY) {
      int distance = 0;
      // An axis adds nothing while the coordinate is within range, so (0, 0) to (3, -1)-(5, 1)
      // gives 3.
      if (x < minX) {
         distance += minX - x;
      } else if (x > maxX) {
         distance += x - maxX;
      }

      if (y < minY) {
         distance += minY - y;
      } else if (y > maxY) {
         distance += y - maxY;
      }

      return distance;
   }

   GeometryMath() throws Throwable {
      throw new Error();
   }

   // 325.949... = 2048 / (2 * PI): the angle in units of 2048 per full turn.
   public static int angleToIndex(int y, int x) {
      // Masking with 2047 moves negative angles into 1024 to 2047: y -1, x 0 gives -512 & 2047 =
      // 1536.
      return (int)(Math.atan2((double)y, (double)x) * 325.94932345220167) & 2047;
   }

   public static int angleMasked(int y, int x) {
      return (int)(Math.atan2((double)y, (double)x) * 325.94932345220167) & 0x8e690eca;
   }

   public static int rectDistanceAlt(int x, int y, int minX, int minY, int maxX, int maxY) {
      int distance = 0;
      if (x < minX) {
         distance += minX - x;
      } else if (x > maxX) {
         distance += x - maxX;
      }

      if (y < minY) {
         distance += minY - y;
      } else if (y > maxY) {
         distance += y - maxY;
      }

      return distance;
   }

   public static int angleToIndexAlt(int y, int x) {
      return (int)(Math.atan2((double)y, (double)x) * 325.94932345220167) & 2047;
   }
}
