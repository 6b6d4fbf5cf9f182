/**
 * Holds the renderer's shared static state and routes drawing through one of two backends that
 * share a single RasterState context. The static initializer builds reciprocal and sine/cosine
 * lookup tables, creates the context, wraps it in a software and an accelerated backend, and
 * starts on the software one. The selection and target methods later swap between the two
 * backends. The triangle entry points only forward their coordinates to whichever backend is
 * current. The clip setters flush the context, then rebuild its per-row pixel offsets. The palette
 * builders turn each hue/saturation entry plus 128 lightness steps into gamma-corrected packed RGB
 * values in colorLookup, recording the exponent in a static field that the gamma getters report.
 */
public class ColorTable {
   /**
    * Indexed by hue/saturation entry times 128 plus lightness step; 512 entries of 128 steps cover
    * all 65536 slots, so a full palette build rewrites every slot.
    */
   public static int[] colorLookup = new int[65536];
   /**
    * The single RasterState created in the static initializer; both backends were constructed with
    * this same object, so clip sizes, row offsets and scene set here land on the state each
    * backend was given.
    */
   public static RasterState context;
   /**
    * Integer quotients of the table's constant by each index from 1 to 511; slot 0 stays 0 because
    * the filling loop starts at 1.
    */
   static int[] reciprocal32768Table = new int[512];
   /**
    * Slot i holds 65536 / i truncated for i from 1 to 2047, e.g. slot 3 is 21845; slot 0 stays 0,
    * so nothing is divided by zero when filling it.
    */
   static int[] reciprocal65536Table = new int[2048];
   /**
    * Sine of index times the angle step, scaled by 65536 and truncated, so values carry 16
    * fractional bits; 2048 entries times the step 0.0030679615 is about 6.2832, one full turn in
    * radians.
    */
   public static int[] sinTableFixed = new int[2048];
   public static int[] cosTableFixed = new int[2048];
   /**
    * Unscaled float sines of the same angles as sinTableFixed; cosTableFloat does the same for
    * cosine.
    */
   static float[] sinTableFloat = new float[2048];
   static float[] cosTableFloat = new float[2048];
   /**
    * Receives every draw, readiness and target call; only the static initializer, the four
    * selection methods and the three target setters assign it.
    */
   static Camera backend;
   /**
    * Exponent of the most recent gamma-correction call; each correction method writes it as a side
    * effect, so after a palette build it equals the gammaValue used.
    */
   static double gamma;
   /**
    * Fixed at class load and never reassigned; blitRegion compares backend against
    * acceleratedBackend by identity.
    */
   static final Camera softwareBackend, acceleratedBackend;

   /**
    * The nine floats come as the three x values, then the three y values, then the three z values,
    * and are passed on in exactly that order with one color.
    */
   static void drawFlatTriangle(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, int color) {
      backend.drawFlatTriangle(x0, x1, x2, y0, y1, y2, z0, z1, z2, color);
   }

   /**
    * Falls back to software whenever Rasterizer.accelerator is null, even when true is passed;
    * false always selects software. Calling this with true is the only way back to the accelerated
    * backend after a target setter switched away from it.
    */
   public static void useAccelerated(boolean accelerated) {
      backend = accelerated && Rasterizer.accelerator != null ? acceleratedBackend : softwareBackend;
   }

   /**
    * Stores the scene on the shared context object rather than on a backend, so switching backends
    * afterwards does not lose it.
    */
   public static void setScene(TextureSource scene) {
      context.scene = scene;
   }

   /**
    * Rebuilds the whole table: entries 0 to 511 at 128 steps each write colorLookup slots 0
    * through 65535, and gamma ends up equal to gammaValue.
    */
   public static void buildGammaPalette(double gammaValue) {
      ColorTable.buildHuePalette(gammaValue, 0, 512);
   }

   /**
    * Recovers the clip origin from the first row offset: with rowOffsets[0] = 16010 and
    * Rasterizer.width = 800, originY is 20 and originX is 10. The split only matches the clip if
    * Rasterizer.width is unchanged since a clip setter last filled rowOffsets. The values reach
    * setCenter interleaved as x, originX, y, originY.
    */
   public static void drawRowAt(int x, int y) {
      int offset = context.rowOffsets[0];
      int originY = offset / Rasterizer.width;
      int originX = offset - originY * Rasterizer.width;
      context.setCenter(x, originX, y, originY);
   }

   static int getViewWidth() {
      return context.viewWidth;
   }

   public static double getGamma() {
      return gamma;
   }

   static int getViewHeight() {
      return context.viewHeight;
   }

   /**
    * Restores the clip to the rectangle in Rasterizer's clip fields; through setClipRect this also
    * flushes the context and refills rowOffsets.
    */
   public static void resetClip() {
      setClipRect(Rasterizer.clipLeft, Rasterizer.clipTop, Rasterizer.clipRight, Rasterizer.clipBottom);
   }

   static int getClipX() {
      return context.clipX;
   }

   static int getTargetWidth() {
      return context.viewWidth;
   }

   /**
    * Throws on any instantiation attempt, so the class is used only through its static members.
    */
   ColorTable() throws Throwable {
      throw new Error();
   }

   static int getTargetHeight() {
      return context.targetHeight;
   }

   public static int getBitDepth() {
      return context.bitDepth;
   }

   /**
    * Holds right minus left from the last clip setter call; getClipHeight returns the matching
    * bottom minus top.
    */
   static int getClipWidth() {
      return context.width;
   }

   /**
    * Reports on whichever backend is current, which a target setter may have switched to software
    * without the caller asking.
    */
   static boolean isBackendReady() {
      return backend.isReady();
   }

   /**
    * A null depth buffer while the accelerated backend is active switches to software before
    * setTarget runs, so the software backend is the one that receives the target. The switch
    * persists: later calls with a depth buffer stay on software until a selection method is called
    * with true.
    */
   public static void blitRegion(int[] pixels, int width, int height, float[] depthBuffer) {
      if(depthBuffer == null && backend == acceleratedBackend) {
         backend = softwareBackend;
      }

      backend.setTarget(pixels, width, height, depthBuffer);
   }

   public static double getGammaValue() {
      return gamma;
   }

   // Sets the clip size and precomputes the pixel offset of each clip row.
   static void setClipRect(int left, int top, int right, int bottom) {
      // Width is right minus left, so left 10 and right 110 give 100. If bottom is above top the
      // height goes negative, the length check fails and the loop writes no offsets.
      context.width = right - left;
      context.height = bottom - top;
      // The flush runs after width and height change but before rowOffsets is rewritten, so the
      // old offsets are still in place while it runs.
      flushBuffer();
      // This check only ever grows the array, to the size nextPowerOfTwo returns; slots past
      // height keep values left by earlier, taller clips.
      if(context.rowOffsets.length < context.height) {
         context.rowOffsets = new int[OffsetRecord.nextPowerOfTwo(context.height, (byte)-63)];
      }

      // Offset of the clip's top-left pixel in a row-major buffer Rasterizer.width pixels wide:
      // top 20, left 10 and width 800 give 16010, and each later row adds 800, giving 16810, 17610
      // and so on.
      int offset = top * Rasterizer.width + left;

      for(int row = 0; row < context.height; ++row) {
         context.rowOffsets[row] = offset;
         offset += Rasterizer.width;
      }

   }

   static int getOriginX() {
      return context.viewWidth;
   }

   /**
    * Passes one color per corner to the backend's shaded-triangle routine, where the flat path
    * passes a single color.
    */
   static void drawTriangle(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, int color0, int color1, int color2) {
      backend.drawShadedTriangle(x0, x1, x2, y0, y1, y2, z0, z1, z2, color0, color1, color2);
   }

   static int getRenderMode() {
      return context.renderMode;
   }

   /**
    * Forwards to the backend's drawTexturedTriangle: the nine coordinate floats, three colors,
    * then three texture x, three texture y and three texture z ints, then the texture id, in that
    * grouped order.
    */
   static void drawShadedSpan(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, int color0, int color1, int color2, int texX0, int texX1, int texX2, int texY0, int texY1, int texY2, int texZ0, int texZ1, int texZ2, int textureId) {
      backend.drawTexturedTriangle(x0, x1, x2, y0, y1, y2, z0, z1, z2, color0, color1, color2, texX0, texX1, texX2, texY0, texY1, texY2, texZ0, texZ1, texZ2, textureId);
   }

   /**
    * Goes to the backend's drawTranslucentTriangle with one color; no texture coordinates are
    * passed.
    */
   public static void drawTexturedTriangle(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, int color) {
      backend.drawTranslucentTriangle(x0, x1, x2, y0, y1, y2, z0, z1, z2, color);
   }

   /**
    * Same forwarding to drawTexturedTriangle as drawShadedSpan.
    */
   static void drawTexturedSpan(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, int color0, int color1, int color2, int texX0, int texX1, int texX2, int texY0, int texY1, int texY2, int texZ0, int texZ1, int texZ2, int textureId) {
      backend.drawTexturedTriangle(x0, x1, x2, y0, y1, y2, z0, z1, z2, color0, color1, color2, texX0, texX1, texX2, texY0, texY1, texY2, texZ0, texZ1, texZ2, textureId);
   }

   /**
    * Sends the same grouped arguments as the textured forwarders, but to the backend's lit
    * textured routine.
    */
   static void drawFogSpan(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, int color0, int color1, int color2, int texX0, int texX1, int texX2, int texY0, int texY1, int texY2, int texZ0, int texZ1, int texZ2, int textureId) {
      backend.drawLitTexturedTriangle(x0, x1, x2, y0, y1, y2, z0, z1, z2, color0, color1, color2, texX0, texX1, texX2, texY0, texY1, texY2, texZ0, texZ1, texZ2, textureId);
   }

   /**
    * Same selection rule as useAccelerated, including the fallback when Rasterizer.accelerator is
    * null.
    */
   public static void enableAccelerated(boolean accelerated) {
      backend = accelerated && Rasterizer.accelerator != null ? acceleratedBackend : softwareBackend;
   }

   /**
    * Same single-color flat path as drawFlatTriangle.
    */
   static void drawFlatSpanBatch(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, int color) {
      backend.drawFlatTriangle(x0, x1, x2, y0, y1, y2, z0, z1, z2, color);
   }

   public static void selectBackend(boolean accelerated) {
      backend = accelerated && Rasterizer.accelerator != null ? acceleratedBackend : softwareBackend;
   }

   public static void chooseBackend(boolean accelerated) {
      backend = accelerated && Rasterizer.accelerator != null ? acceleratedBackend : softwareBackend;
   }

   static boolean isBackendBusy() {
      return backend.isReady();
   }

   static void drawBlendedSpan(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, int color0, int color1, int color2, int texX0, int texX1, int texX2, int texY0, int texY1, int texY2, int texZ0, int texZ1, int texZ2, int textureId) {
      backend.drawLitTexturedTriangle(x0, x1, x2, y0, y1, y2, z0, z1, z2, color0, color1, color2, texX0, texX1, texX2, texY0, texY1, texY2, texZ0, texZ1, texZ2, textureId);
   }

   /**
    * Same full-table rebuild as buildGammaPalette.
    */
   public static void applyGammaPalette(double gammaValue) {
      ColorTable.buildHuePalette(gammaValue, 0, 512);
   }

   public static void resetGammaPalette(double gammaValue) {
      ColorTable.buildHuePalette(gammaValue, 0, 512);
   }

   /**
    * Performs the same steps as buildHuePalette over the entries from start up to end, writing
    * slots start * 128 onward; end above 512 runs past the end of colorLookup and throws.
    */
   static void buildHueRangeA(double gammaValue, int start, int end) {
      int index = start * 128;

      for(int hsl = start; hsl < end; ++hsl) {
         double hue = (double)(hsl >> 3) / 64.0D + 0.0078125D;
         double saturation = (double)(hsl & 7) / 8.0D + 0.0625D;

         for(int lightnessStep = 0; lightnessStep < 128; ++lightnessStep) {
            double lightness = (double)lightnessStep / 128.0D;
            double red = lightness;
            double green = lightness;
            double blue = lightness;
            if(saturation != 0.0D) {
               double q;
               if(lightness < 0.5D) {
                  q = lightness * (1.0D + saturation);
               } else {
                  q = lightness + saturation - lightness * saturation;
               }

               double p = 2.0D * lightness - q;
               double hueRed = hue + 0.3333333333333333D;
               if(hueRed > 1.0D) {
                  --hueRed;
               }

               double hueGreen = hue;
               double hueBlue = hue - 0.3333333333333333D;
               if(hueBlue < 0.0D) {
                  ++hueBlue;
               }

               if(6.0D * hueRed < 1.0D) {
                  red = p + (q - p) * 6.0D * hueRed;
               } else if(2.0D * hueRed < 1.0D) {
                  red = q;
               } else if(3.0D * hueRed < 2.0D) {
                  red = p + (q - p) * (0.6666666666666666D - hueRed) * 6.0D;
               } else {
                  red = p;
               }

               if(6.0D * hueGreen < 1.0D) {
                  green = p + (q - p) * 6.0D * hueGreen;
               } else if(2.0D * hueGreen < 1.0D) {
                  green = q;
               } else if(3.0D * hueGreen < 2.0D) {
                  green = p + (q - p) * (0.6666666666666666D - hueGreen) * 6.0D;
               } else {
                  green = p;
               }

               if(6.0D * hueBlue < 1.0D) {
                  blue = p + (q - p) * 6.0D * hueBlue;
               } else if(2.0D * hueBlue < 1.0D) {
                  blue = q;
               } else if(3.0D * hueBlue < 2.0D) {
                  blue = p + (q - p) * (0.6666666666666666D - hueBlue) * 6.0D;
               } else {
                  blue = p;
               }
            }

            int redByte = (int)(red * 256.0D);
            int greenByte = (int)(green * 256.0D);
            int blueByte = (int)(blue * 256.0D);
            int rgb = gammaCorrectColor((redByte << 16) + (greenByte << 8) + blueByte, gammaValue);
            if(rgb == 0) {
               rgb = 1;
            }

            colorLookup[index++] = rgb;
         }
      }

   }

   static void buildHueRangeB(double gammaValue, int start, int end) {
      int index = start * 128;

      for(int hsl = start; hsl < end; ++hsl) {
         double hue = (double)(hsl >> 3) / 64.0D + 0.0078125D;
         double saturation = (double)(hsl & 7) / 8.0D + 0.0625D;

         for(int lightnessStep = 0; lightnessStep < 128; ++lightnessStep) {
            double lightness = (double)lightnessStep / 128.0D;
            double red = lightness;
            double green = lightness;
            double blue = lightness;
            if(saturation != 0.0D) {
               double q;
               if(lightness < 0.5D) {
                  q = lightness * (1.0D + saturation);
               } else {
                  q = lightness + saturation - lightness * saturation;
               }

               double p = 2.0D * lightness - q;
               double hueRed = hue + 0.3333333333333333D;
               if(hueRed > 1.0D) {
                  --hueRed;
               }

               double hueGreen = hue;
               double hueBlue = hue - 0.3333333333333333D;
               if(hueBlue < 0.0D) {
                  ++hueBlue;
               }

               if(6.0D * hueRed < 1.0D) {
                  red = p + (q - p) * 6.0D * hueRed;
               } else if(2.0D * hueRed < 1.0D) {
                  red = q;
               } else if(3.0D * hueRed < 2.0D) {
                  red = p + (q - p) * (0.6666666666666666D - hueRed) * 6.0D;
               } else {
                  red = p;
               }

               if(6.0D * hueGreen < 1.0D) {
                  green = p + (q - p) * 6.0D * hueGreen;
               } else if(2.0D * hueGreen < 1.0D) {
                  green = q;
               } else if(3.0D * hueGreen < 2.0D) {
                  green = p + (q - p) * (0.6666666666666666D - hueGreen) * 6.0D;
               } else {
                  green = p;
               }

               if(6.0D * hueBlue < 1.0D) {
                  blue = p + (q - p) * 6.0D * hueBlue;
               } else if(2.0D * hueBlue < 1.0D) {
                  blue = q;
               } else if(3.0D * hueBlue < 2.0D) {
                  blue = p + (q - p) * (0.6666666666666666D - hueBlue) * 6.0D;
               } else {
                  blue = p;
               }
            }

            int redByte = (int)(red * 256.0D);
            int greenByte = (int)(green * 256.0D);
            int blueByte = (int)(blue * 256.0D);
            int rgb = gammaCorrectColor((redByte << 16) + (greenByte << 8) + blueByte, gammaValue);
            if(rgb == 0) {
               rgb = 1;
            }

            colorLookup[index++] = rgb;
         }
      }

   }

   static void buildHueRangeC(double gammaValue, int start, int end) {
      int index = start * 128;

      for(int hsl = start; hsl < end; ++hsl) {
         double hue = (double)(hsl >> 3) / 64.0D + 0.0078125D;
         double saturation = (double)(hsl & 7) / 8.0D + 0.0625D;

         for(int lightnessStep = 0; lightnessStep < 128; ++lightnessStep) {
            double lightness = (double)lightnessStep / 128.0D;
            double red = lightness;
            double green = lightness;
            double blue = lightness;
            if(saturation != 0.0D) {
               double q;
               if(lightness < 0.5D) {
                  q = lightness * (1.0D + saturation);
               } else {
                  q = lightness + saturation - lightness * saturation;
               }

               double p = 2.0D * lightness - q;
               double hueRed = hue + 0.3333333333333333D;
               if(hueRed > 1.0D) {
                  --hueRed;
               }

               double hueGreen = hue;
               double hueBlue = hue - 0.3333333333333333D;
               if(hueBlue < 0.0D) {
                  ++hueBlue;
               }

               if(6.0D * hueRed < 1.0D) {
                  red = p + (q - p) * 6.0D * hueRed;
               } else if(2.0D * hueRed < 1.0D) {
                  red = q;
               } else if(3.0D * hueRed < 2.0D) {
                  red = p + (q - p) * (0.6666666666666666D - hueRed) * 6.0D;
               } else {
                  red = p;
               }

               if(6.0D * hueGreen < 1.0D) {
                  green = p + (q - p) * 6.0D * hueGreen;
               } else if(2.0D * hueGreen < 1.0D) {
                  green = q;
               } else if(3.0D * hueGreen < 2.0D) {
                  green = p + (q - p) * (0.6666666666666666D - hueGreen) * 6.0D;
               } else {
                  green = p;
               }

               if(6.0D * hueBlue < 1.0D) {
                  blue = p + (q - p) * 6.0D * hueBlue;
               } else if(2.0D * hueBlue < 1.0D) {
                  blue = q;
               } else if(3.0D * hueBlue < 2.0D) {
                  blue = p + (q - p) * (0.6666666666666666D - hueBlue) * 6.0D;
               } else {
                  blue = p;
               }
            }

            int redByte = (int)(red * 256.0D);
            int greenByte = (int)(green * 256.0D);
            int blueByte = (int)(blue * 256.0D);
            int rgb = gammaCorrectColor((redByte << 16) + (greenByte << 8) + blueByte, gammaValue);
            if(rgb == 0) {
               rgb = 1;
            }

            colorLookup[index++] = rgb;
         }
      }

   }

   static boolean isBackendAvailable() {
      return backend.isReady();
   }

   /**
    * Same channel-by-channel gamma step as gammaCorrectColor, including the write to gamma.
    */
   static int correctColorGamma(int rgb, double gammaValue) {
      gamma = gammaValue;
      int red = rgb >> 16;
      int green = (rgb & '\uff00') >> 8;
      int blue = rgb & 255;
      red = (int)(Math.pow((double)red / 256.0D, gammaValue) * 256.0D);
      green = (int)(Math.pow((double)green / 256.0D, gammaValue) * 256.0D);
      blue = (int)(Math.pow((double)blue / 256.0D, gammaValue) * 256.0D);
      return (red << 16) + (green << 8) + blue;
   }

   /**
    * Same computation as gammaCorrectColor, including the write to gamma.
    */
   static int correctColorGammaB(int rgb, double gammaValue) {
      gamma = gammaValue;
      int red = rgb >> 16;
      int green = (rgb & '\uff00') >> 8;
      int blue = rgb & 255;
      red = (int)(Math.pow((double)red / 256.0D, gammaValue) * 256.0D);
      green = (int)(Math.pow((double)green / 256.0D, gammaValue) * 256.0D);
      blue = (int)(Math.pow((double)blue / 256.0D, gammaValue) * 256.0D);
      return (red << 16) + (green << 8) + blue;
   }

   /**
    * Same restore of Rasterizer's clip rectangle as resetClip.
    */
   public static void resetClipDefault() {
      setClipRect(Rasterizer.clipLeft, Rasterizer.clipTop, Rasterizer.clipRight, Rasterizer.clipBottom);
   }

   public static double getGammaLevel() {
      return gamma;
   }

   static int getTargetStride() {
      return context.viewHeight;
   }

   static int getRenderFlags() {
      return context.renderMode;
   }

   public static void clearRect(int x, int y, int color) {
      context.clearRect(x, y, color);
   }

   // Fills colorLookup with gamma-corrected RGB values for 128 lightness steps of each hue/saturation entry.
   static void buildHuePalette(double gammaValue, int start, int end) {
      // Each hue/saturation entry owns 128 consecutive slots, so entry 9 starts at slot 1152; an
      // end above 512 makes the writes run past the 65536 slots and throw.
      int index = start * 128;

      for(int hsl = start; hsl < end; ++hsl) {
         // The bits above the low three pick one of 64 hues and the low three bits one of 8
         // saturations; each added term is half a bucket, centring the value. Entry 9 gives hue
         // 1/64 + 1/128 = 0.0234375 and saturation 1/8 + 1/16 = 0.1875.
         double hue = (double)(hsl >> 3) / 64.0D + 0.0078125D;
         double saturation = (double)(hsl & 7) / 8.0D + 0.0625D;

         for(int lightnessStep = 0; lightnessStep < 128; ++lightnessStep) {
            // Lightness runs from 0 to 127/128 and never reaches 1, which keeps every channel
            // below 1 and every byte at most 255 after scaling by 256.
            double lightness = (double)lightnessStep / 128.0D;
            // Grey starting values, kept only when the saturation test below is false.
            double red = lightness;
            double green = lightness;
            double blue = lightness;
            if(saturation != 0.0D) {
               double q;
               // q is the upper channel bound and p the lower one, 2 * lightness - q, as in the
               // usual HSL-to-RGB conversion; lightness 0.25 with saturation 0.5 gives q 0.375 and
               // p 0.125.
               if(lightness < 0.5D) {
                  q = lightness * (1.0D + saturation);
               } else {
                  q = lightness + saturation - lightness * saturation;
               }

               double p = 2.0D * lightness - q;
               // Red samples the hue a third of a turn ahead and blue a third behind, each wrapped
               // back into the range 0 to 1.
               double hueRed = hue + 0.3333333333333333D;
               if(hueRed > 1.0D) {
                  --hueRed;
               }

               double hueGreen = hue;
               double hueBlue = hue - 0.3333333333333333D;
               if(hueBlue < 0.0D) {
                  ++hueBlue;
               }

               // Piecewise ramp per channel: rises from p to q over the first sixth, holds q up to
               // one half, falls back to p by two thirds, then stays at p. A hue of 0.1 with p
               // 0.125 and q 0.375 gives 0.125 + 0.25 * 0.6 = 0.275.
               if(6.0D * hueRed < 1.0D) {
                  red = p + (q - p) * 6.0D * hueRed;
               } else if(2.0D * hueRed < 1.0D) {
                  red = q;
               } else if(3.0D * hueRed < 2.0D) {
                  red = p + (q - p) * (0.6666666666666666D - hueRed) * 6.0D;
               } else {
                  red = p;
               }

               if(6.0D * hueGreen < 1.0D) {
                  green = p + (q - p) * 6.0D * hueGreen;
               } else if(2.0D * hueGreen < 1.0D) {
                  green = q;
               } else if(3.0D * hueGreen < 2.0D) {
                  green = p + (q - p) * (0.6666666666666666D - hueGreen) * 6.0D;
               } else {
                  green = p;
               }

               if(6.0D * hueBlue < 1.0D) {
                  blue = p + (q - p) * 6.0D * hueBlue;
               } else if(2.0D * hueBlue < 1.0D) {
                  blue = q;
               } else if(3.0D * hueBlue < 2.0D) {
                  blue = p + (q - p) * (0.6666666666666666D - hueBlue) * 6.0D;
               } else {
                  blue = p;
               }
            }

            // Scaling truncates, so 0.275 becomes 70 from 70.4; the three bytes are then packed as
            // red in bits 16 to 23, green in 8 to 15 and blue in 0 to 7 before gamma correction.
            int redByte = (int)(red * 256.0D);
            int greenByte = (int)(green * 256.0D);
            int blueByte = (int)(blue * 256.0D);
            int rgb = gammaCorrectColor((redByte << 16) + (greenByte << 8) + blueByte, gammaValue);
            // Keeps every entry nonzero: a result of pure black is stored as 1 instead.
            if(rgb == 0) {
               rgb = 1;
            }

            colorLookup[index++] = rgb;
         }
      }

   }

   static int getClipYOffset() {
      return context.clipX;
   }

   /**
    * Same steps as setClipRect; only the byte passed to nextPowerOfTwo differs.
    */
   static void setClipRegion(int left, int top, int right, int bottom) {
      context.width = right - left;
      context.height = bottom - top;
      flushBuffer();
      if(context.rowOffsets.length < context.height) {
         context.rowOffsets = new int[OffsetRecord.nextPowerOfTwo(context.height, (byte)-106)];
      }

      int offset = top * Rasterizer.width + left;

      for(int row = 0; row < context.height; ++row) {
         context.rowOffsets[row] = offset;
         offset += Rasterizer.width;
      }

   }

   /**
    * Same effect as setScene, storing the scene on the shared context.
    */
   public static void setRenderTarget(TextureSource scene) {
      context.scene = scene;
   }

   static int getRowCount() {
      return context.targetHeight;
   }

   public static int getBitDepthValue() {
      return context.bitDepth;
   }

   static int getClipHeight() {
      return context.height;
   }

   static int getClipXCopy() {
      return context.clipX;
   }

   static boolean isBackendEnabled() {
      return backend.isReady();
   }

   /**
    * Same fallback-then-setTarget sequence as blitRegion, with the same lasting switch to
    * software.
    */
   public static void blitRegionCopy(int[] pixels, int width, int height, float[] depthBuffer) {
      if(depthBuffer == null && backend == acceleratedBackend) {
         backend = softwareBackend;
      }

      backend.setTarget(pixels, width, height, depthBuffer);
   }

   static boolean isBackendPresent() {
      return backend.isReady();
   }

   /**
    * Same origin recovery from rowOffsets[0] and the same setCenter call as drawRowAt.
    */
   public static void drawRowAtSlot(int x, int y) {
      int offset = context.rowOffsets[0];
      int originY = offset / Rasterizer.width;
      int originX = offset - originY * Rasterizer.width;
      context.setCenter(x, originX, y, originY);
   }

   public static void blitRegionScaled(int[] pixels, int width, int height, float[] depthBuffer) {
      if(depthBuffer == null && backend == acceleratedBackend) {
         backend = softwareBackend;
      }

      backend.setTarget(pixels, width, height, depthBuffer);
   }

   /**
    * Passes a single triangle's nine coordinates and one color to the flat-triangle routine.
    */
   static void drawFlatQuad(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, int color) {
      backend.drawFlatTriangle(x0, x1, x2, y0, y1, y2, z0, z1, z2, color);
   }

   public static void resetClipFrame() {
      setClipRect(Rasterizer.clipLeft, Rasterizer.clipTop, Rasterizer.clipRight, Rasterizer.clipBottom);
   }

   static int getClipXOffset() {
      return context.clipX;
   }

   /**
    * Same steps as setClipRect apart from the byte passed to nextPowerOfTwo.
    */
   static void setClipWindow(int left, int top, int right, int bottom) {
      context.width = right - left;
      context.height = bottom - top;
      flushBuffer();
      if(context.rowOffsets.length < context.height) {
         context.rowOffsets = new int[OffsetRecord.nextPowerOfTwo(context.height, (byte)-39)];
      }

      int offset = top * Rasterizer.width + left;

      for(int row = 0; row < context.height; ++row) {
         context.rowOffsets[row] = offset;
         offset += Rasterizer.width;
      }

   }

   /**
    * Same steps as setClipRect apart from the byte passed to nextPowerOfTwo.
    */
   static void setClipArea(int left, int top, int right, int bottom) {
      context.width = right - left;
      context.height = bottom - top;
      flushBuffer();
      if(context.rowOffsets.length < context.height) {
         context.rowOffsets = new int[OffsetRecord.nextPowerOfTwo(context.height, (byte)1)];
      }

      int offset = top * Rasterizer.width + left;

      for(int row = 0; row < context.height; ++row) {
         context.rowOffsets[row] = offset;
         offset += Rasterizer.width;
      }

   }

   public static void clearRectBuffer(int x, int y, int color) {
      context.clearRect(x, y, color);
   }

   static int getClipSpan() {
      return context.width;
   }

   public static void flushFrame() {
      context.flush();
   }

   public static void flushOutput() {
      context.flush();
   }

   // Applies the gamma exponent to each 8-bit channel of a packed RGB value.
   static int gammaCorrectColor(int rgb, double gammaValue) {
      // Writing gamma on every call means the gamma getters report the exponent of the latest
      // correction, whether or not it came from a palette build.
      gamma = gammaValue;
      // The shift keeps any bits above 23, so red is only the top byte when the input fits in 24
      // bits, as the packed palette values do.
      int red = rgb >> 16;
      // The mask keeps bits 8 to 15 before the shift brings them down to 0 to 255.
      int green = (rgb & '\uff00') >> 8;
      int blue = rgb & 255;
      // Each channel is scaled to 0 to 1 by dividing by 256, raised to the exponent and scaled
      // back; channel 128 with exponent 0.5 gives sqrt(0.5) * 256 = 181 after truncation, while
      // exponents above 1 darken and a channel of 0 stays 0 for any positive exponent.
      red = (int)(Math.pow((double)red / 256.0D, gammaValue) * 256.0D);
      green = (int)(Math.pow((double)green / 256.0D, gammaValue) * 256.0D);
      blue = (int)(Math.pow((double)blue / 256.0D, gammaValue) * 256.0D);
      return (red << 16) + (green << 8) + blue;
   }

   /**
    * Same origin recovery and setCenter call as drawRowAt, so it relies on the same unchanged
    * Rasterizer.width.
    */
   public static void drawRowAtIndex(int x, int y) {
      int offset = context.rowOffsets[0];
      int originY = offset / Rasterizer.width;
      int originX = offset - originY * Rasterizer.width;
      context.setCenter(x, originX, y, originY);
   }

   public static void drawRowAtOffset(int x, int y) {
      int offset = context.rowOffsets[0];
      int originY = offset / Rasterizer.width;
      int originX = offset - originY * Rasterizer.width;
      context.setCenter(x, originX, y, originY);
   }

   public static void drawRowAtPos(int x, int y) {
      int offset = context.rowOffsets[0];
      int originY = offset / Rasterizer.width;
      int originX = offset - originY * Rasterizer.width;
      context.setCenter(x, originX, y, originY);
   }

   public static void drawRowAtCursor(int x, int y) {
      int offset = context.rowOffsets[0];
      int originY = offset / Rasterizer.width;
      int originX = offset - originY * Rasterizer.width;
      context.setCenter(x, originX, y, originY);
   }

   public static void clearRectFull(int x, int y, int color) {
      context.clearRect(x, y, color);
   }

   public static void clearRectFast(int x, int y, int color) {
      context.clearRect(x, y, color);
   }

   /**
    * Gives the same result as gammaCorrectColor: shifting first and then masking the low byte
    * selects the same bits 8 to 15 for green.
    */
   static int correctColorGammaMasked(int rgb, double gammaValue) {
      gamma = gammaValue;
      int red = rgb >> 16;
      int green = rgb >> 8 & 255;
      int blue = rgb & 255;
      red = (int)(Math.pow((double)red / 256.0D, gammaValue) * 256.0D);
      green = (int)(Math.pow((double)green / 256.0D, gammaValue) * 256.0D);
      blue = (int)(Math.pow((double)blue / 256.0D, gammaValue) * 256.0D);
      return (red << 16) + (green << 8) + blue;
   }

   /**
    * Forwards three corner colors to the backend's shaded routine, as drawTriangle does.
    */
   static void drawTriangleFlat(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, int color0, int color1, int color2) {
      backend.drawShadedTriangle(x0, x1, x2, y0, y1, y2, z0, z1, z2, color0, color1, color2);
   }

   /**
    * Forwards one color to the translucent-triangle routine, as drawTexturedTriangle does.
    */
   public static void drawTexturedQuad(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, int color) {
      backend.drawTranslucentTriangle(x0, x1, x2, y0, y1, y2, z0, z1, z2, color);
   }

   static void drawAlphaSpan(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, int color0, int color1, int color2, int texX0, int texX1, int texX2, int texY0, int texY1, int texY2, int texZ0, int texZ1, int texZ2, int textureId) {
      backend.drawTexturedTriangle(x0, x1, x2, y0, y1, y2, z0, z1, z2, color0, color1, color2, texX0, texX1, texX2, texY0, texY1, texY2, texZ0, texZ1, texZ2, textureId);
   }

   static void drawDepthSpan(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, int color0, int color1, int color2, int texX0, int texX1, int texX2, int texY0, int texY1, int texY2, int texZ0, int texZ1, int texZ2, int textureId) {
      backend.drawTexturedTriangle(x0, x1, x2, y0, y1, y2, z0, z1, z2, color0, color1, color2, texX0, texX1, texX2, texY0, texY1, texY2, texZ0, texZ1, texZ2, textureId);
   }

   static void drawSmoothSpan(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, int color0, int color1, int color2, int texX0, int texX1, int texX2, int texY0, int texY1, int texY2, int texZ0, int texZ1, int texZ2, int textureId) {
      backend.drawTexturedTriangle(x0, x1, x2, y0, y1, y2, z0, z1, z2, color0, color1, color2, texX0, texX1, texX2, texY0, texY1, texY2, texZ0, texZ1, texZ2, textureId);
   }

   /**
    * Sends three corner colors to the backend's blended-triangle routine, with no texture data.
    */
   static void drawQuadSpan(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, int color0, int color1, int color2) {
      backend.drawBlendedTriangle(x0, x1, x2, y0, y1, y2, z0, z1, z2, color0, color1, color2);
   }

   /**
    * Same steps as setClipRect apart from the byte passed to nextPowerOfTwo.
    */
   static void setClipBox(int left, int top, int right, int bottom) {
      context.width = right - left;
      context.height = bottom - top;
      flushBuffer();
      if(context.rowOffsets.length < context.height) {
         context.rowOffsets = new int[OffsetRecord.nextPowerOfTwo(context.height, (byte)-119)];
      }

      int offset = top * Rasterizer.width + left;

      for(int row = 0; row < context.height; ++row) {
         context.rowOffsets[row] = offset;
         offset += Rasterizer.width;
      }

   }

   /**
    * Same forwarding to the lit textured routine as drawFogSpan.
    */
   static void drawLitSpan(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, int color0, int color1, int color2, int texX0, int texX1, int texX2, int texY0, int texY1, int texY2, int texZ0, int texZ1, int texZ2, int textureId) {
      backend.drawLitTexturedTriangle(x0, x1, x2, y0, y1, y2, z0, z1, z2, color0, color1, color2, texX0, texX1, texX2, texY0, texY1, texY2, texZ0, texZ1, texZ2, textureId);
   }

   static void drawQuadSpanA(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, int color0, int color1, int color2) {
      backend.drawBlendedTriangle(x0, x1, x2, y0, y1, y2, z0, z1, z2, color0, color1, color2);
   }

   static void drawQuadSpanB(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, int color0, int color1, int color2) {
      backend.drawBlendedTriangle(x0, x1, x2, y0, y1, y2, z0, z1, z2, color0, color1, color2);
   }

   static int getViewDepth() {
      return context.viewDepth;
   }

   /**
    * The clip setters call this between changing width and height and rewriting rowOffsets;
    * flushFrame and flushOutput make the same context call.
    */
   public static void flushBuffer() {
      context.flush();
   }

   static {
      // The lookup tables are filled first; the context is created next because both backend
      // constructors take it.
      for(int index = 1; index < 512; ++index) {
         reciprocal32768Table[index] = '耀' / index;
      }

      for(int index = 1; index < 2048; ++index) {
         reciprocal65536Table[index] = 65536 / index;
      }

      for(int index = 0; index < 2048; ++index) {
         // The angle is index times 0.0030679615, so index 512 is about a quarter turn; there the
         // fixed sine comes out at or just under 65536, because the cast truncates toward zero.
         double sin = Math.sin((double)index * 0.0030679615D);
         double cos = Math.cos((double)index * 0.0030679615D);
         sinTableFixed[index] = (int)(sin * 65536.0D);
         cosTableFixed[index] = (int)(cos * 65536.0D);
         sinTableFloat[index] = (float)sin;
         cosTableFloat[index] = (float)cos;
      }

      // Both backends share this one context, and backend starts on software, so
      // Rasterizer.accelerator is not consulted until a selection method runs.
      context = new RasterState();
      softwareBackend = new RenderContext(context);
      acceleratedBackend = new AcceleratedBackend(context);
      backend = softwareBackend;
   }

   /**
    * Whether the scene is drawn in low detail; renderFrame sets it from the settings for the
    * scene draw only.
    */
   static boolean lowDetail;

   public static void setLowDetail(boolean value) {
      lowDetail = value;
   }

   /**
    * The debug overlay of the scene draw: an outline of the area the 3D view is clipped to.
    */
   public static void drawOverlay() {
      // The corner is at clipLeft and clipTop, with width right minus left and height bottom minus
      // top. It draws through Rasterizer directly, not through the current backend.
      Rasterizer.drawRect(Rasterizer.clipLeft, Rasterizer.clipTop, Rasterizer.clipRight - Rasterizer.clipLeft, Rasterizer.clipBottom - Rasterizer.clipTop, 16776960);
   }
}
