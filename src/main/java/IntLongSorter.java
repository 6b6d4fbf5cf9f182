/**
 * Holds shared drawing state and two helpers. One draws a thick line segment as two filled
 * triangles through ColorTable. The other sorts an int key array in place and moves a parallel
 * long array in step. Three no-argument methods each empty the shared 64-entry LruCache. Both main
 * routines catch RuntimeException and rethrow it through ErrorWrapper.wrapWithContext with a short
 * tag. The constructor always throws Error, so the class is used only through its static members.
 */
public class IntLongSorter extends DefinitionBase {
   public static final double SCALE_FACTOR = 0.0003834951969714103;
   static Canvas primaryCache = null;
   public static ResourceProvider renderer;
   static Canvas secondaryCache = null;
   static LruCache cache = new LruCache(64);

   public static void clearCache() {
      cache.clear();
   }

   public static void flushCache() {
      cache.clear();
   }

   public static void resetCache() {
      cache.clear();
   }

   // Draws a thick line as two triangles; the last argument is an integrity guard value.
   static final void drawLine(int startX, int startY, int endX, int endY, int color, int thickness, int guard) {
      try {
         int deltaX = endX - startX;
         int deltaY = endY - startY;
         int absDeltaX;
         if (deltaX >= 0) {
            if (guard <= 2031988775) {
               throw new IllegalStateException();
            }

            absDeltaX = deltaX;
         } else {
            absDeltaX = -deltaX;
         }

         int absDeltaY = deltaY >= 0 ? deltaY : -deltaY;
         // The length is the larger absolute delta, so each direction component below stays within
         // plus or minus 65536; from (0,0) to (10,4), length is 10, normalX is 65536 and normalY
         // is 26214.
         int length = absDeltaX;
         if (length < absDeltaY) {
            if (guard <= 2031988775) {
               throw new IllegalStateException();
            }

            length = absDeltaY;
         }

         // A zero-length segment draws nothing, and returning here keeps the divisions below from
         // dividing by zero.
         if (0 == length) {
            if (guard <= 2031988775) {
               throw new IllegalStateException();
            }

            return;
         }

         // direction in 16.16 fixed point, turned into a perpendicular offset
         int normalX = (deltaX << 16) / length;
         int normalY = (deltaY << 16) / length;
         // Negating one component turns the direction a quarter turn to get the perpendicular; in
         // the example, 26214 <= 65536, so normalX becomes -65536.
         if (normalY <= normalX) {
            if (guard <= 2031988775) {
               throw new IllegalStateException();
            }

            normalX = -normalX;
         } else {
            normalY = -normalY;
         }

         // Shifting by 17 removes the 16 fraction bits and halves the thickness, so each edge sits
         // half a thickness from the centre line; thickness 4 with normalX -65536 gives -262144 >>
         // 17 = -2.
         int offsetXLow = thickness * normalY >> 17;
         int offsetXHigh = thickness * normalY + 1 >> 17;
         int offsetYLow = thickness * normalX >> 17;
         int offsetYHigh = thickness * normalX + 1 >> 17;
         // Corners are computed relative to the Rasterizer origin.
         int localX = startX - Rasterizer.originX;
         int localY = startY - Rasterizer.originY;
         // Corners 0 and 1 lie on opposite sides of the start point, and corners 2 and 3 lie at
         // the end point; the quad is split into triangles (0,1,2) and (0,2,3).
         int cornerX0 = offsetXLow + localX;
         int cornerX1 = localX - offsetXHigh;
         int cornerX2 = localX + deltaX - offsetXHigh;
         int cornerX3 = deltaX + localX + offsetXLow;
         int cornerY0 = localY + offsetYLow;
         int cornerY1 = localY - offsetYHigh;
         int cornerY2 = deltaY + localY - offsetYHigh;
         int cornerY3 = localY + deltaY + offsetYLow;
         // Each triangle's three x coordinates go to clearRect before that triangle is drawn.
         ColorTable.clearRect(cornerX0, cornerX1, cornerX2);
         ColorTable.drawTexturedTriangle(cornerY0, cornerY1, cornerY2, cornerX0, cornerX1, cornerX2, 0.0F, 0.0F, 0.0F, color);
         ColorTable.clearRect(cornerX0, cornerX2, cornerX3);
         ColorTable.drawTexturedTriangle(cornerY0, cornerY2, cornerY3, cornerX0, cornerX2, cornerX3, 0.0F, 0.0F, 0.0F, color);
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapWithContext(exception, "ht.mz(" + ')');
      }
   }

   static void sort(int[] a, long[] v, int lo, int hi, byte guard) {
      ParallelArraySorter.sortIntsWithLongs(a, v, lo, hi);
   }

   IntLongSorter() throws Throwable {
      throw new Error();
   }

   // Quicksort on the keys, moving the matching values along with them.
   public static void sortKeysWithValues(int[] keys, long[] values, int low, int high, byte guard) {
      try {
         // The range is inclusive, so a range of fewer than two elements is left unchanged.
         if (low < high) {
            if (guard >= 1) {
               throw new IllegalStateException();
            }

            // The middle pair is swapped to the high end in both arrays, so each key keeps its
            // value.
            int mid = (high + low) / 2;
            int storeIndex = low;
            int pivotKey = keys[mid];
            keys[mid] = keys[high];
            keys[high] = pivotKey;
            long pivotValue = values[mid];
            values[mid] = values[high];
            values[high] = pivotValue;
            int tieBreakMask;
            // The pivot plus one would overflow at Integer.MAX_VALUE, so the mask drops the
            // odd-index adjustment there.
            if (pivotKey == Integer.MAX_VALUE) {
               if (guard >= 1) {
                  throw new IllegalStateException();
               }

               tieBreakMask = 0;
            } else {
               tieBreakMask = 1;
            }

            for(int index = low; index < high; ++index) {
               // At odd indices, keys equal to the pivot also go left, which splits runs of
               // duplicates between the two sides; with pivot 5, a 5 at index 3 moves left and a 5
               // at index 4 stays.
               if (keys[index] < (index & tieBreakMask) + pivotKey) {
                  if (guard >= 1) {
                     throw new IllegalStateException();
                  }

                  int tmpKey = keys[index];
                  keys[index] = keys[storeIndex];
                  keys[storeIndex] = tmpKey;
                  long tmpValue = values[index];
                  values[index] = values[storeIndex];
                  values[storeIndex++] = tmpValue;
               }
            }

            // The pivot pair lands at storeIndex, after every pair moved left.
            keys[high] = keys[storeIndex];
            keys[storeIndex] = pivotKey;
            values[high] = values[storeIndex];
            values[storeIndex] = pivotValue;
            // The recursive calls pass negative guard values, so the guard >= 1 checks never throw
            // on them.
            sortKeysWithValues(keys, values, low, storeIndex - 1, (byte)-45);
            sortKeysWithValues(keys, values, storeIndex + 1, high, (byte)-54);
         }

      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapWithContext(exception, "ht.as(" + ')');
      }
   }
}
