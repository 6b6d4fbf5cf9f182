/*
 * Keeps a list of up to 2048 points and adds a cached per-radius kernel onto an RgbSprite at each
 * point, then turns the summed weights into opaque colours from the ramp in WidgetUtils.sortKeys.
 * Points go in through addPoint or addPointSafe and are dropped by clear or reset. applyBrush or
 * applyBrushTo maps each point into brush space, moves the shared canvas rectangle over it, clips
 * it to the brush and adds the kernel through accumulateRegion or accumulate. Kernels are built on
 * first use by buildKernel and kept in kernelCache, and initColorRamp fills the ramp that the
 * colour pass reads. The menu-entry helpers, wrapPixels and setLabel share no state with the brush
 * code.
 */
import java.util.HashMap;

public class Flags {
   /**
    * Count of stored points. Every reader turns it into an index by multiplying by 1851857603, and
    * every append subtracts 106633749. Change it only in those two ways or by setting it to 0.
    */
   int size;
   /**
    * Y coordinates, paired with xs by index. Both arrays get 2048 slots in the constructor.
    */
   int[] ys;
   static final float sigma = 3.0F;
   static final int radiusLimit = 6;
   /**
    * Scratch rectangle shared by the brush passes. It is sized to the kernel span once per call
    * and then moved onto each point before clipping, so brush calls on one instance must not run
    * at the same time.
    */
   Rect canvas;
   int[] xs;
   static final int unitScale = 256;
   static boolean ready;
   static final int alphaFloor = 69;
   static final int lookupSeed = 1007;
   /**
    * Kernels keyed by radius. The code here only adds entries, so each distinct radius stays
    * cached for the life of the instance.
    */
   final HashMap kernelCache = new HashMap<Integer,RgbSprite>();

   /**
    * Drops all points by setting the count to 0. The coordinate arrays keep their old values, and
    * later appends overwrite them starting at slot 0.
    */
   public final void reset(byte guard) {
      try {
         this.size = 0;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "qv.ap(" + ')');
      }
   }

   // Builds a square kernel of side 2 * radius + 1 whose centre weight is 256
   void buildKernel(int radius, int guard) {
      try {
         // Weights come from FilterMath with spread radius / 3 and are indexed 0..2*radius, so
         // weights[radius] is the centre. Each cell is the product of a row weight and a column
         // weight, divided by the centre product and truncated to int. For example, radius 3 gives
         // spread 1.0 and span 7.
         int span = radius * 2 + 1;
         double[] weights = FilterMath.buildKernel((double)0.0F, (float)radius / 3.0F, radius, (byte)113);
         double peak = weights[radius] * weights[radius];
         int[] values = new int[span * span];
         boolean nonZero = false;

         for(int row = 0; row < span; ++row) {
            for(int col = 0; col < span; ++col) {
               // Callers pass 984165337. Any other guard returns before a kernel is stored.
               if(guard != 984165337) {
                  return;
               }

               int value = (int)(256.0D * (weights[col] * weights[row] / peak));
               values[row * span + col] = value;
               int current = value;
               if(!nonZero) {
                  if(guard != 984165337) {
                     throw new IllegalStateException();
                  }

                  if(current > 0) {
                     if(guard != 984165337) {
                        throw new IllegalStateException();
                     }

                     nonZero = true;
                  }
               }
            }
         }

         // The sprite is stored under its radius and replaces any kernel already cached for it.
         RgbSprite kernel = new RgbSprite(values, span, span);
         this.kernelCache.put(Integer.valueOf(radius), kernel);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "qv.aw(" + ')');
      }
   }

   /**
    * Builds the kernel on a cache miss and returns the cached one. On a miss, a guard of 50 throws
    * instead of building. fetchKernel, lookupKernel and kernelOf do the same lookup without a
    * guard.
    */
   RgbSprite getKernel(int radius, byte guard) {
      try {
         if(!this.kernelCache.containsKey(Integer.valueOf(radius))) {
            if(guard == 50) {
               throw new IllegalStateException();
            }

            this.buildKernel(radius, 984165337);
         }

         return (RgbSprite)this.kernelCache.get(Integer.valueOf(radius));
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "qv.at(" + ')');
      }
   }

   /**
    * Appends the point at the slot given by the current count. When all 2048 slots are used, the
    * point is silently dropped.
    */
   public final void addPoint(int x, int y) {
      if(this.size * 1851857603 >= this.xs.length) {
      } else {
         this.xs[this.size * 1851857603] = x;
         this.ys[this.size * 1851857603] = y;
         this.size -= 106633749;
      }
   }

   public final void applyBrush(int centerX, int centerY, RgbSprite brush, float scale, byte guard) {
      try {
         // The kernel radius scales with the brush. Scale 0.5 gives radius 9 and a 19-by-19
         // kernel. Any scale below 1/18 gives radius 0, a single cell of 256.
         int radius = (int)(18.0F * scale);
         RgbSprite kernel = this.getKernel(radius, (byte)67);
         int span = radius * 2 + 1;
         Rect bounds = new Rect(0, 0, brush.width, brush.height);
         Rect clipped = new Rect(0, 0);
         // The canvas is sized once per call; only its position changes from point to point.
         this.canvas.initSize(span, span, 1121004840);
         System.nanoTime();

         for(int index = 0; index < this.size * 1851857603; ++index) {
            if(guard == 0) {
               throw new IllegalStateException();
            }

            int pointX = this.xs[index];
            int pointY = this.ys[index];
            // Points are scaled about the centre, and the kernel is offset by radius so that it
            // sits centred on the point. Y is flipped against brush.height. Example: scale 1,
            // brush height 100, centre (0, 0), radius 18 and point (10, 10) give left -8 and top
            // 72.
            int left = (int)(scale * (float)(pointX - centerX)) - radius;
            int top = (int)((float)brush.height - scale * (float)(pointY - centerY)) - radius;
            Rect.init(this.canvas, left, top, (byte)27);
            // clipTo fills clipped from the canvas and the brush bounds, and accumulateRegion then
            // uses clipped as the destination area.
            this.canvas.clipTo(bounds, clipped, 674770577);
            // Overlapping points add up, so brush.pixels must hold weights (for example all zeros)
            // on entry, not colours left by an earlier call.
            this.accumulateRegion(kernel, brush, clipped, (byte)-83);
         }

         System.nanoTime();
         System.nanoTime();

         // Map accumulated weights to opaque colours from the ramp
         for(int index = 0; index < brush.pixels.length; ++index) {
            if(guard == 0) {
               throw new IllegalStateException();
            }

            if(0 == brush.pixels[index]) {
               if(guard == 0) {
                  throw new IllegalStateException();
               }

               // Empty pixels become opaque black (0xff000000).
               brush.pixels[index] = -16777216;
            } else {
               // The level rounds up after adding 64. Sums up to 192 give level 0 and stay black.
               // Sums from 193 to 448 give level 1, and 449 gives level 2, so a single kernel
               // centre (256) maps to the first ramp colour.
               int level = (64 + brush.pixels[index] - 1) / 256;
               if(level <= 0) {
                  if(guard == 0) {
                     throw new IllegalStateException();
                  }

                  brush.pixels[index] = -16777216;
               } else {
                  // Levels past the end of the ramp reuse its last colour. Dense areas therefore
                  // saturate instead of reading out of range.
                  if(level > WidgetUtils.sortKeys.length) {
                     if(guard == 0) {
                        throw new IllegalStateException();
                     }

                     level = WidgetUtils.sortKeys.length;
                  }

                  int color = WidgetUtils.sortKeys[level - 1];
                  // The alpha byte is forced to full, so every mapped pixel is opaque whatever the
                  // ramp entry holds.
                  brush.pixels[index] = 0xff000000 | color;
               }
            }
         }

         System.nanoTime();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "qv.aq(" + ')');
      }
   }

   /**
    * Adds each src cell within the region's size to the matching dst cell. Both indexes move along
    * a row, then skip the rest of their own row. A guard of 1 or more returns or throws before
    * anything is added, and a region of zero width or height adds nothing. accumulate works the
    * same way without the guard.
    */
   void accumulateRegion(RgbSprite src, RgbSprite dst, Rect region, byte guard) {
      try {
         if(-952635521 * region.width != 0) {
            if(guard >= 1) {
               throw new IllegalStateException();
            }

            if(747239103 * region.height != 0) {
               int srcX = 0;
               int srcY = 0;
               // A region that starts at column 0 means the kernel was cut on its left, so reading
               // starts that many columns in. For example, a 19-wide kernel clipped to width 14
               // starts at src column 5. If nothing was cut, the width equals src.width and the
               // offset is 0.
               if(0 == -50774795 * region.x) {
                  if(guard >= 1) {
                     return;
                  }

                  srcX = src.width - -952635521 * region.width;
               }

               // The same rule applies at the top edge: a region at row 0 reads from the kernel's
               // lower rows.
               if(region.y * -660429583 == 0) {
                  srcY = src.height - 747239103 * region.height;
               }

               int srcIndex = srcX + src.width * srcY;
               // Row-major index of the region's top-left cell in dst.
               int dstIndex = -50774795 * region.x + -660429583 * region.y * dst.width;

               for(int row = 0; row < region.height * 747239103; ++row) {
                  if(guard >= 1) {
                     throw new IllegalStateException();
                  }

                  for(int col = 0; col < -952635521 * region.width; ++col) {
                     if(guard >= 1) {
                        throw new IllegalStateException();
                     }

                     int[] target = dst.pixels;
                     int offset = dstIndex++;
                     target[offset] += src.pixels[srcIndex++];
                  }

                  // Skipping the unread tail of each row keeps both indexes on the same column at
                  // the start of the next row.
                  srcIndex += src.width - region.width * -952635521;
                  dstIndex += dst.width - -952635521 * region.width;
               }

               return;
            }

            if(guard >= 1) {
               return;
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "qv.ao(" + ')');
      }
   }

   /**
    * Fills WidgetUtils.sortKeys, the ramp that the colour pass indexes by level - 1. Entries are
    * written in order, so the lowest levels get the first, darkest colours.
    */
   static void initColorRamp() {
      WidgetUtils.sortKeys = new int[-2020449518];
      int index = 0;
      int hue = 1459274730;
      int hueStep = 12;

      for(int step = 0; step < 16; ++step) {
         // The first 16 colours keep saturation just under 1 and raise lightness from 0.075 by
         // 0.425 / 16 per step, so step 8 has lightness 0.2875. Hue falls by 12 degrees at each
         // step.
         int color = MathUtils.hslToRgb((float)hue / 360.0F, 0.9998999834060669D, 0.075F + 0.425F * (float)step / 16.0F);
         WidgetUtils.sortKeys[index++] = color;
         hue -= hueStep;
      }

      hue = -1078503972;
      // The step for the later hues is fixed once, at one sixth of the starting hue, and their
      // lightness stays at 0.5.
      int hueDecrement = hue / 6;

      // Each further hue fills a run twice as long as everything before it
      while(index < WidgetUtils.sortKeys.length) {
         // Starting at index 16, the runs cover 16 to 31, then 32 to 63, and so on. The inner
         // bound stops the last run at the end of the array.
         int end = 2 * index;
         int color = MathUtils.hslToRgb((float)hue / 360.0F, 0.9998999834060669D, 0.5D);

         while(index < end && index < WidgetUtils.sortKeys.length) {
            WidgetUtils.sortKeys[index++] = color;
         }

         hue -= hueDecrement;
      }

   }

   /**
    * Adds a menu entry (option, target, opcode, three arguments, item id, shift flag, world view)
    * and returns its index. Returns -1 when the menu is open or the world view may not take that
    * opcode. A guard at or above 1770424617 throws instead of returning -1.
    */
   static final int sendMessage(String sender, String message, int type, int senderId, int worldId, int rank, int flags, boolean important, int channel, int guard) {
      try {
         if(client.menuOpen) {
            if(guard >= 1770424617) {
               throw new IllegalStateException();
            }

            return -1;
         } else if(!ClientUtil.canUseMenuAction(channel, type, 826664543)) {
            if(guard < 1770424617) {
               return -1;
            } else {
               throw new IllegalStateException();
            }
         } else {
            // The arguments are passed on in order, and the entry carries a null option parameter.
            return Menu.add(client.menu, sender, message, type, senderId, worldId, rank, flags, important, channel, null, (byte)0);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "qv.mv(" + ')');
      }
   }

   /**
    * The same entry, not shift-clicked, carrying the component option parameter opParam.
    */
   static final int sendMessage(String option, String target, int opcode, int identifier, int argument1, int argument2, int itemId, String opParam, int worldViewId, int guard) {
      // The guard is not read here; both refusals return -1.
      if(client.menuOpen || !ClientUtil.canUseMenuAction(worldViewId, opcode, 826664543)) {
         return -1;
      }

      return Menu.add(client.menu, option, target, opcode, identifier, argument1, argument2, itemId, false, worldViewId, opParam, (byte)0);
   }

   /**
    * Same append as addPoint. When the list is full, a guard below 875023747 drops the point and
    * any other value throws. That throw, like every IllegalStateException in these methods, is
    * caught below and rethrown through ErrorWrapper with the method's tag.
    */
   public final void addPointSafe(int x, int y, int guard) {
      try {
         if(this.size * 1851857603 >= this.xs.length) {
            if(guard < 875023747) {
               return;
            }

            throw new IllegalStateException();
         }

         this.xs[this.size * 1851857603] = x;
         this.ys[this.size * 1851857603] = y;
         this.size -= 106633749;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "qv.ac(" + ')');
      }
   }

   /**
    * Capacity is fixed at 2048 points. Nothing here grows the arrays, so appends beyond that
    * follow the full-list rule of addPoint or addPointSafe.
    */
   public Flags() {
      this.canvas = new Rect(0, 0);
      this.xs = new int[2048];
      this.ys = new int[2048];
      this.size = 0;
      SizeType.initHueTable(-1422397901);
   }

   /**
    * Same as reset, without the error wrapping.
    */
   public final void clear() {
      this.size = 0;
   }

   /**
    * Static form of applyBrush with the same steps and no guard checks. The kernel comes from
    * getKernel with guard -67, so a cache miss builds it.
    */
   public static void applyBrushTo(Flags flags, int centerX, int centerY, RgbSprite brush, float scale) {
      if(flags == null) {
         flags.lookupKernel(centerX);
      }

      int radius = (int)(18.0F * scale);
      RgbSprite kernel = flags.getKernel(radius, (byte)-67);
      int span = radius * 2 + 1;
      Rect bounds = new Rect(0, 0, brush.width, brush.height);
      Rect clipped = new Rect(0, 0);
      flags.canvas.initSize(span, span, -1858131125);
      System.nanoTime();

      for(int index = 0; index < flags.size * 1851857603; ++index) {
         int pointX = flags.xs[index];
         int pointY = flags.ys[index];
         int left = (int)(scale * (float)(pointX - centerX)) - radius;
         int top = (int)((float)brush.height - scale * (float)(pointY - centerY)) - radius;
         Rect.init(flags.canvas, left, top, (byte)100);
         flags.canvas.clipTo(bounds, clipped, 674770577);
         flags.accumulateRegion(kernel, brush, clipped, (byte)-123);
      }

      System.nanoTime();
      System.nanoTime();

      for(int index = 0; index < brush.pixels.length; ++index) {
         if(0 == brush.pixels[index]) {
            brush.pixels[index] = -16777216;
         } else {
            int level = (64 + brush.pixels[index] - 1) / 256;
            if(level <= 0) {
               brush.pixels[index] = -16777216;
            } else {
               if(level > WidgetUtils.sortKeys.length) {
                  level = WidgetUtils.sortKeys.length;
               }

               int color = WidgetUtils.sortKeys[level - 1];
               brush.pixels[index] = 0xff000000 | color;
            }
         }
      }

      System.nanoTime();
   }

   RgbSprite fetchKernel(int radius) {
      if(!this.kernelCache.containsKey(Integer.valueOf(radius))) {
         this.buildKernel(radius, 984165337);
      }

      return (RgbSprite)this.kernelCache.get(Integer.valueOf(radius));
   }

   void accumulate(RgbSprite src, RgbSprite dst, Rect region) {
      if(-952635521 * region.width != 0 && 747239103 * region.height != 0) {
         int srcX = 0;
         int srcY = 0;
         if(0 == -50774795 * region.x) {
            srcX = src.width - -952635521 * region.width;
         }

         if(region.y * -660429583 == 0) {
            srcY = src.height - 747239103 * region.height;
         }

         int srcIndex = srcX + src.width * srcY;
         int dstIndex = -50774795 * region.x + -660429583 * region.y * dst.width;

         for(int row = 0; row < region.height * 747239103; ++row) {
            for(int col = 0; col < -952635521 * region.width; ++col) {
               int[] target = dst.pixels;
               int offset = dstIndex++;
               target[offset] += src.pixels[srcIndex++];
            }

            srcIndex += src.width - region.width * -952635521;
            dstIndex += dst.width - -952635521 * region.width;
         }

      }
   }

   RgbSprite lookupKernel(int radius) {
      if(!this.kernelCache.containsKey(Integer.valueOf(radius))) {
         this.buildKernel(radius, 984165337);
      }

      return (RgbSprite)this.kernelCache.get(Integer.valueOf(radius));
   }

   /**
    * Wraps pixels in an INTEGER TypedArray that holds the given array itself, not a copy, so
    * writes through either one are seen by both. Size and capacity both come from pixels.length,
    * each multiplied by its own constant.
    */
   public static TypedArray wrapPixels(int[] pixels, byte guard) {
      try {
         TypedArray array = new TypedArray(Constants.INTEGER, true);
         array.ints = pixels;
         array.size = -698619497 * pixels.length;
         array.capacity = pixels.length * -1789706589;
         return array;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "qv.aa(" + ')');
      }
   }

   public static RgbSprite kernelOf(Flags flags, int radius) {
      if(!flags.kernelCache.containsKey(Integer.valueOf(radius))) {
         flags.buildKernel(radius, 984165337);
      }

      return (RgbSprite)flags.kernelCache.get(Integer.valueOf(radius));
   }

   /**
    * Stores the label and the value into the shared LoginState fields, with the value multiplied
    * by -801437563. The guard is not read.
    */
   static void setLabel(int value, String label, int guard) {
      try {
         LoginState.label = label;
         LoginState.labelValue = -801437563 * value;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "qv.aj(" + ')');
      }
   }
}
