/**
 * Runs a scrolling fire effect on a heat grid of 128 columns by 256 rows and composites it onto
 * the screen. Buffer setup (initBuffersFor and its copies) builds three palettes from
 * paletteParams with CurveTables.buildCurveTable, allocates the 32768-cell noise, scratch, heat
 * and blur grids, and smooths a fresh noise map. On each frame, drawFire measures the ticks since
 * lastTick and passes them to updateFire. updateFire scrolls the heat up with noise cooling, seeds
 * hot rows at the bottom, advances the hot and cold countdowns and the wind, adds sparks and
 * box-blurs the grid. renderFrame then fills pixelBuffer with the normal palette or a blend, and
 * blitToPixels draws the heat rows, shifted by the wind, onto DialogHost.screen. The clear methods
 * null the grids, and the next drawFire rebuilds them because heatBuffer is null.
 */
public class FireEffect {
   static final int flameLimit = 122;
   static final int PALETTE_LENGTH = 256;
   /**
    * Holds the horizontal pass of the box blur in updateFire; the vertical pass reads it and
    * writes the result back into heatBuffer. It uses the same row-major 128-by-256 layout as
    * heatBuffer.
    */
   int[] blurBuffer;
   /**
    * Holds rows 0, 1 and 2, which give the normal, hot and cold palettes; each row supplies five
    * arguments to CurveTables.buildCurveTable. It is set once in the constructor and read again on
    * every rebuild.
    */
   final int[][] paletteParams;
   /**
    * Provides the shapes that are cut out of the noise map when it is regenerated. updateFire
    * picks an index from 0 to 11 at random, so this array needs at least twelve entries.
    */
   Canvas[] sprites;
   /**
    * Is the palette that pixelBuffer fades toward and back from while the hot countdown is
    * positive.
    */
   int[] paletteHot;
   /**
    * Holds one sideways offset per heat row. updateFire shifts it along with the heat so a row
    * keeps its offset as it rises, and blitToPixels scales it by the row's height.
    */
   int[] windValues = new int[256];
   /**
    * Sets the phase of the three-sine wind formula; it changes by a fixed step for each new wind
    * entry.
    */
   int windPhase = 0;
   /**
    * Is the working palette that blitToPixels indexes by heat (0 to 255). It is refilled every
    * frame from paletteNormal or from a blend before anything is drawn.
    */
   int[] pixelBuffer;
   /**
    * Acts as a global switch read only by drawFire; when false, that method neither updates nor
    * draws.
    */
   public static boolean enabled = true;
   static final int BLEND_FULL = 1024;
   /**
    * Is the base palette, which is copied to pixelBuffer whenever neither countdown is active.
    */
   int[] paletteNormal;
   /**
    * Is the palette that pixelBuffer fades toward while the cold countdown is positive and the hot
    * one is not.
    */
   int[] paletteCold;
   /**
    * renderFrame and updateFire compare hotCountdown * 1829810023, not the raw field, and change
    * it by multiples of steps. New code should use the same expressions. While that value is
    * positive, the palette blends toward paletteHot.
    */
   int hotCountdown = 0;
   /**
    * Works like hotCountdown, through the product with -189292767, and drives the blend toward
    * paletteCold; the hot state is checked first, so the hot state wins when both are positive.
    */
   int coldCountdown = 0;
   /**
    * Stores the heat field row-major, with index = row * 128 + column, also written (row << 7) +
    * column. Row 255 is the bottom, where new heat appears. A null value marks the buffers as
    * unbuilt, and drawFire then calls initBuffersFor.
    */
   int[] heatBuffer;
   /**
    * Is the row length of every grid; 128 * 256 = 32768 cells, a power of two, which the wrapping
    * mask on noiseBuffer depends on.
    */
   static final int BUFFER_WIDTH = 128;
   /**
    * Holds the smoothed cooling map, which is subtracted from the heat as it scrolls. It is
    * indexed with & (length - 1), so its length must stay a power of two.
    */
   int[] noiseBuffer;
   /**
    * Receives each smoothing pass of generateNoise; the two arrays are then swapped, so which
    * physical array is the live map changes from pass to pass.
    */
   int[] noiseScratch;
   /**
    * Tracks the scroll position into noiseBuffer, compared through noiseOffset * -1797413157. When
    * it passes the buffer length, it is pulled back and the map is regenerated.
    */
   int noiseOffset = 0;
   /**
    * Grows with elapsed steps and is reset to zero after sparks are placed during an update whose
    * blur radius is positive.
    */
   int sparkCount = 0;
   /**
    * Stores the tick of the previous update, compared through lastTick * 1813528075 in drawFire. A
    * zero value marks the first call, which only records the tick.
    */
   int lastTick = 0;
   static RgbSprite[] pendingSprites;
   /**
    * Above this countdown level, blendPalette fades pixelBuffer in from the normal palette instead
    * of using the target palette unchanged.
    */
   static final int BLEND_HOT_LIMIT = 768;

   /**
    * Prepares pixelBuffer for the current state and then draws the heat field at x. Callers pass
    * guard 8: with any other value, a hot state returns without drawing and a cold state throws.
    */
   final void renderFrame(int x, byte guard) {
      try {
         int length = this.pixelBuffer.length;
         if(this.hotCountdown * 1829810023 > 0) {
            if(guard != 8) {
               return;
            }

            // The countdown value itself is the blend level, so blendPalette moves through its
            // fade-in, hold and fade-out ranges as updateFire lowers it.
            this.blendPalette(this.hotCountdown * 1829810023, this.paletteHot, -816776069);
         } else if(-189292767 * this.coldCountdown > 0) {
            if(guard != 8) {
               throw new IllegalStateException();
            }

            this.blendPalette(-189292767 * this.coldCountdown, this.paletteCold, -1912829633);
         } else {
            // With no countdown active, the normal palette is copied as is; paletteNormal must
            // have at least pixelBuffer's 256 entries.
            System.arraycopy(this.paletteNormal, 0, this.pixelBuffer, 0, length);
         }

         // Drawing comes last because blitToPixels looks up every colour in the pixelBuffer filled
         // above.
         blitToPixels(this, x, -1315434492);
      } catch (RuntimeException e) {
         // A runtime failure is rethrown through ErrorWrapper.wrapWithContext with a tag string
         // for this method; the other wrapped methods do the same.
         throw ErrorWrapper.wrapWithContext(e, "cs.as(" + ')');
      }
   }

   /**
    * Builds every palette and grid for effect in the same order as initBuffersFor, without the
    * error wrapping.
    */
   public static void initFromPalettes(FireEffect effect) {
      effect.paletteNormal = CurveTables.buildCurveTable(effect.paletteParams[0][0], effect.paletteParams[0][1], effect.paletteParams[0][2], effect.paletteParams[0][3], effect.paletteParams[0][4], -1406228520);
      effect.paletteHot = CurveTables.buildCurveTable(effect.paletteParams[1][0], effect.paletteParams[1][1], effect.paletteParams[1][2], effect.paletteParams[1][3], effect.paletteParams[1][4], -1406228520);
      effect.paletteCold = CurveTables.buildCurveTable(effect.paletteParams[2][0], effect.paletteParams[2][1], effect.paletteParams[2][2], effect.paletteParams[2][3], effect.paletteParams[2][4], -1406228520);
      effect.pixelBuffer = new int[256];
      effect.noiseOffset = 0;
      effect.noiseBuffer = new int[32768];
      effect.noiseScratch = new int[32768];
      // Noise is generated only after noiseScratch exists, because the smoothing passes write into
      // the scratch array and swap it in. A null sprite means no shape is cut out.
      effect.generateNoise((Canvas)null, 1838483014);
      // The heat and blur grids start at zero, so no flame appears until updateFire has seeded
      // bottom rows and scrolled them up.
      effect.heatBuffer = new int[32768];
      effect.blurBuffer = new int[32768];
   }

   /**
    * Drops every palette and grid and resets the noise scroll and spark count. The countdowns,
    * wind table and lastTick are kept, and drawFire rebuilds the buffers on its next call because
    * heatBuffer is null.
    */
   void releaseBuffers(int guard) {
      try {
         this.paletteNormal = null;
         this.paletteHot = null;
         this.paletteCold = null;
         this.pixelBuffer = null;
         this.noiseBuffer = null;
         this.noiseScratch = null;
         this.heatBuffer = null;
         this.blurBuffer = null;
         this.noiseOffset = 0;
         this.sparkCount = 0;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "cs.ac(" + ')');
      }
   }

   /**
    * Per-frame entry point: advances the simulation by the ticks elapsed since the previous call
    * and then draws at x. Any Exception, including failures wrapped by the inner handler, is
    * caught and logged through client.logger.debug, so a failed frame does not reach the caller.
    */
   void drawFire(int x, int tick, int guard) {
      if(enabled) {
         try {
            int currentTick = tick;
            int drawX = x;
            FireEffect effect = this;
            // check holds a fixed value above -132401071, so the early-exit branches that compare
            // against it are not taken.
            int check = 507026539;

            try {
               if(effect.heatBuffer == null) {
                  if(check <= -132401071) {
                     return;
                  }

                  // Rebuilds the buffers lazily after a clear method has nulled them, so clearing
                  // while the effect is idle costs nothing until the next draw.
                  initBuffersFor(effect, (byte)-96);
               }

               // A stored lastTick of zero marks the first call, and the current tick becomes the
               // starting point for measuring elapsed time.
               if(0 == effect.lastTick * 1813528075) {
                  if(check <= -132401071) {
                     throw new IllegalStateException();
                  }

                  effect.lastTick = currentTick * -89924189;
               }

               int elapsed = currentTick - effect.lastTick * 1813528075;
               // Gaps of 256 ticks or more are discarded instead of simulated, since a 256-row
               // grid cannot scroll further. For example, last tick 1000 and current tick 1300
               // give 300, which becomes 0: only lastTick is updated, and the frame is redrawn
               // unchanged. A negative gap also skips the update, because only elapsed > 0
               // advances.
               if(elapsed >= 256) {
                  if(check <= -132401071) {
                     throw new IllegalStateException();
                  }

                  elapsed = 0;
               }

               // lastTick is stored even when elapsed was discarded, so the next frame measures
               // from this tick.
               effect.lastTick = currentTick * -89924189;
               if(elapsed > 0) {
                  if(check <= -132401071) {
                     return;
                  }

                  // 65280 is the guard updateFire expects; any other value makes it return or
                  // throw partway through.
                  effect.updateFire(elapsed, 65280);
               }

               // The frame is redrawn even when no time has passed, so the fire stays visible
               // between ticks.
               effect.renderFrame(drawX, (byte)8);
            } catch (RuntimeException e) {
               throw ErrorWrapper.wrapWithContext(e, "cs.ap(" + ')');
            }
         } catch (Exception e) {
            client.logger.debug("failed drawing fire", e);
         }

      }
   }

   /**
    * Advances the fire by steps rows; callers in this class pass 1 to 255. The noise scroll may
    * regenerate the map first. Then the heat scrolls up with cooling, new bottom rows are seeded,
    * the countdowns and wind advance, and, when the blur radius is positive, sparks are added and
    * the grid is box-blurred horizontally and then vertically.
    */
   final void updateFire(int steps, int guard) {
      try {
         this.noiseOffset += 2045946240 * steps;
         // Once the scroll passes the noise length, it is pulled back by one length and the map is
         // rebuilt with a random sprite from indexes 0 to 11 cut out of it, so the cooling pattern
         // changes over time.
         if(-1797413157 * this.noiseOffset > this.noiseBuffer.length) {
            if(guard != 65280) {
               throw new IllegalStateException();
            }

            this.noiseOffset -= this.noiseBuffer.length * 2096358739;
            int spriteIndex = (int)(Math.random() * 12.0D);
            this.generateNoise(this.sprites[spriteIndex], 1838483014);
         }

         // scroll the heat field up by the elapsed steps, cooling it with the noise map
         int index = 0;
         int sourceOffset = BUFFER_WIDTH * steps;
         // The copy reads from steps rows down and covers the 256 - steps rows that survive. For
         // example, steps 3 copies cells 384 onward to cells 0 onward, 253 rows in all, and leaves
         // the bottom 3 rows to be filled below.
         int count = (256 - steps) * BUFFER_WIDTH;

         for(int i = 0; i < count; ++i) {
            if(guard != 65280) {
               return;
            }

            // Each cell loses steps times its noise value divided by 6, read at the scrolled noise
            // position. The mask wraps that position around the buffer. For example, with steps 2
            // and noise 90, the cell drops by 30.
            int value = this.heatBuffer[sourceOffset + index] - steps * this.noiseBuffer[(this.noiseOffset * -1797413157 + index) & this.noiseBuffer.length - 1] / 6;
            // Heat is clamped at zero so it stays a valid index into pixelBuffer when drawn.
            if(value < 0) {
               if(guard != 65280) {
                  throw new IllegalStateException();
               }

               value = 0;
            }

            this.heatBuffer[index++] = value;
         }

         int margin = 10;
         // Only columns 11 to 117 can ignite. Columns 0 to 10 and 118 to 127 always get zero in
         // the new rows, which keeps the flame's sides cool.
         int rightEdge = BUFFER_WIDTH - margin;

         // fill the new bottom rows with random hot spots
         for(int row = 256 - steps; row < 256; ++row) {
            if(guard != 65280) {
               throw new IllegalStateException();
            }

            int rowBase = row * BUFFER_WIDTH;

            for(int column = 0; column < BUFFER_WIDTH; ++column) {
               // Each eligible cell has a 50% chance of full heat 255. Every other cell in the new
               // rows, including both borders, is set to 0, so stale values from before the scroll
               // never remain there.
               if((int)(Math.random() * 100.0D) < 50 && column > margin) {
                  if(guard != 65280) {
                     throw new IllegalStateException();
                  }

                  if(column < rightEdge) {
                     this.heatBuffer[rowBase + column] = 255;
                     continue;
                  }
               }

               this.heatBuffer[column + rowBase] = 0;
            }
         }

         if(1829810023 * this.hotCountdown > 0) {
            if(guard != 65280) {
               throw new IllegalStateException();
            }

            // Active countdowns shrink in proportion to the elapsed steps, which moves
            // blendPalette through its ranges.
            this.hotCountdown -= steps * -260574884;
         }

         if(this.coldCountdown * -189292767 > 0) {
            if(guard != 65280) {
               throw new IllegalStateException();
            }

            this.coldCountdown -= steps * 1018336132;
         }

         if(this.hotCountdown * 1829810023 == 0) {
            if(guard != 65280) {
               return;
            }

            // A new state starts only when neither countdown is active. The roll ranges from 0 to
            // 2000 / steps - 1: 0 starts the hot state and 1 starts the cold state. With steps 1,
            // each has a 1 in 2000 chance per update; with steps 4 the range is 500, so longer
            // updates keep roughly the same rate per tick.
            if(-189292767 * this.coldCountdown == 0) {
               if(guard != 65280) {
                  throw new IllegalStateException();
               }

               int roll = (int)(Math.random() * (double)(2000 / steps));
               if(roll == 0) {
                  if(guard != 65280) {
                     throw new IllegalStateException();
                  }

                  this.hotCountdown = 2012306432;
               }

               if(roll == 1) {
                  if(guard != 65280) {
                     throw new IllegalStateException();
                  }

                  this.coldCountdown = -1298955264;
               }
            }
         }

         // The wind table is shifted by the same number of rows as the heat, so each rising row
         // keeps the sway it was born with.
         for(int i = 0; i < 256 - steps; ++i) {
            this.windValues[i] = this.windValues[i + steps];
         }

         for(int i = 256 - steps; i < 256; ++i) {
            if(guard != 65280) {
               throw new IllegalStateException();
            }

            // New wind entries add three sines of the phase, divided by 14, 15 and 16, with
            // amplitudes 16, 14 and 12. The truncated sum therefore stays between -42 and 42
            // pixels.
            this.windValues[i] = (int)(Math.sin((double)(-1095452139 * this.windPhase) / 14.0D) * 16.0D + Math.sin((double)(this.windPhase * -1095452139) / 15.0D) * 14.0D + Math.sin((double)(this.windPhase * -1095452139) / 16.0D) * 12.0D);
            this.windPhase -= 1884797635;
         }

         this.sparkCount += 1413464351 * steps;
         // The blur radius is (steps plus the low bit of a value derived from client.cycle) / 2.
         // With steps 1, it is 0 or 1 depending on that bit; with steps 4, it is 2. A radius of 0
         // skips both the sparks and the blur for this update.
         int radius = ((client.cycle * -1422845267 & 1) + steps) / 2;
         if(radius > 0) {
            int sparkRows = 128;
            int sparkMargin = 2;
            int sparkWidth = BUFFER_WIDTH - sparkMargin - sparkMargin;

            for(int i = 0; i < this.sparkCount * -164102372; ++i) {
               if(guard != 65280) {
                  throw new IllegalStateException();
               }

               int sparkX = (int)(Math.random() * (double)sparkWidth) + sparkMargin;
               int sparkY = (int)(Math.random() * (double)sparkRows) + sparkRows;
               // Sparks land in columns 2 to 125 and rows 128 to 255, the lower half of the field,
               // at heat 192.
               this.heatBuffer[(sparkY << 7) + sparkX] = 192;
            }

            this.sparkCount = 0;

            // horizontal box blur into the blur buffer
            for(int row = 0; row < 256; ++row) {
               if(guard != 65280) {
                  throw new IllegalStateException();
               }

               int sum = 0;
               int rowBase = row * BUFFER_WIDTH;

               for(int column = -radius; column < BUFFER_WIDTH; ++column) {
                  if(guard != 65280) {
                     throw new IllegalStateException();
                  }

                  if(column + radius < BUFFER_WIDTH) {
                     if(guard != 65280) {
                        return;
                     }

                     sum += this.heatBuffer[radius + (rowBase + column)];
                  }

                  if(column - (1 + radius) >= 0) {
                     if(guard != 65280) {
                        return;
                     }

                     sum -= this.heatBuffer[rowBase + column - (radius + 1)];
                  }

                  if(column >= 0) {
                     if(guard != 65280) {
                        throw new IllegalStateException();
                     }

                     this.blurBuffer[rowBase + column] = sum / (radius * 2 + 1);
                  }
               }
            }

            // vertical box blur back into the heat field
            for(int column = 0; column < BUFFER_WIDTH; ++column) {
               if(guard != 65280) {
                  throw new IllegalStateException();
               }

               int sum = 0;

               for(int row = -radius; row < 256; ++row) {
                  if(guard != 65280) {
                     throw new IllegalStateException();
                  }

                  int rowBase = row * BUFFER_WIDTH;
                  if(radius + row < 256) {
                     if(guard != 65280) {
                        return;
                     }

                     sum += this.blurBuffer[column + rowBase + radius * BUFFER_WIDTH];
                  }

                  if(row - (1 + radius) >= 0) {
                     if(guard != 65280) {
                        return;
                     }

                     sum -= this.blurBuffer[rowBase + column - (radius + 1) * BUFFER_WIDTH];
                  }

                  if(row >= 0) {
                     if(guard != 65280) {
                        throw new IllegalStateException();
                     }

                     this.heatBuffer[column + rowBase] = sum / (1 + radius * 2);
                  }
               }
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "cs.aq(" + ')');
      }
   }

   /**
    * Mixes two 0xRRGGBB colours, with weight out of 256 going to second. Green is multiplied
    * alone, and red and blue together under the 0xFF00FF mask, which leaves eight spare bits for
    * each product. For example, 0x0000FF and 0xFF0000 at weight 128 give 0x7F007F.
    */
   final int blendColors(int first, int second, int weight, int guard) {
      try {
         int inverse = 256 - weight;
         return (((first & '\uff00') * inverse + (second & '\uff00') * weight & 16711680) + ((first & 16711935) * inverse + (second & 16711935) * weight & -16711936)) >> 8;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "cs.ao(" + ')');
      }
   }

   /**
    * Drops effect's palettes and grids and resets its noise scroll and spark count, matching
    * releaseBuffers.
    */
   public static void clearFire(FireEffect effect) {
      if(effect == null) {
         effect.loadPalettes();
      } else {
         effect.paletteNormal = null;
         effect.paletteHot = null;
         effect.paletteCold = null;
         effect.pixelBuffer = null;
         effect.noiseBuffer = null;
         effect.noiseScratch = null;
         effect.heatBuffer = null;
         effect.blurBuffer = null;
         effect.noiseOffset = 0;
         effect.sparkCount = 0;
      }
   }

   /**
    * Chooses the palette and draws in the same way as renderFrame, without the guard check or
    * error wrapping.
    */
   final void selectPalette(int x) {
      int length = this.pixelBuffer.length;
      if(this.hotCountdown * 1829810023 > 0) {
         this.blendPalette(this.hotCountdown * 1829810023, this.paletteHot, -1400961359);
      } else if(-189292767 * this.coldCountdown > 0) {
         this.blendPalette(-189292767 * this.coldCountdown, this.paletteCold, -1988085531);
      } else {
         System.arraycopy(this.paletteNormal, 0, this.pixelBuffer, 0, length);
      }

      blitToPixels(this, x, -1315434492);
   }

   /**
    * Fills pixelBuffer according to level. Above 768, it fades from normal toward target with
    * weight 1024 - level; from 257 to 768, it copies target unchanged; at 256 or below, it fades
    * back toward normal with weight 256 - level. For example, level 900 gives 124/256 of target,
    * level 500 gives pure target and level 64 gives 64/256 of target. Callers in this class pass
    * guards below -736778281.
    */
   final void blendPalette(int level, int[] target, int guard) {
      try {
         int length = this.pixelBuffer.length;

         for(int i = 0; i < length; ++i) {
            if(level > BLEND_HOT_LIMIT) {
               if(guard >= -736778281) {
                  throw new IllegalStateException();
               }

               this.pixelBuffer[i] = this.blendColors(this.paletteNormal[i], target[i], BLEND_FULL - level, 207190940);
            } else if(level > 256) {
               if(guard >= -736778281) {
                  return;
               }

               this.pixelBuffer[i] = target[i];
            } else {
               this.pixelBuffer[i] = this.blendColors(target[i], this.paletteNormal[i], 256 - level, 2076292181);
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "cs.al(" + ')');
      }
   }

   /**
    * Joins five colours into a 256-entry ramp of four 64-entry segments: entries 0-63 go from
    * color0 toward color1, 64-127 from color1 toward color2, 128-191 from color2 toward color3 and
    * 192-255 from color3 toward color4. The position i within the segment goes to
    * SceneUtil.blendColor.
    */
   static int[] makeGradient(int color0, int color1, int color2, int color3, int color4) {
      int[] gradient = new int[256];

      int i;
      for(i = 0; i < 64; ++i) {
         gradient[i] = SceneUtil.blendColor(color0, color1, i, -950637401);
      }

      for(i = 0; i < 64; ++i) {
         gradient[i + 64] = SceneUtil.blendColor(color1, color2, i, -1500895364);
      }

      for(i = 0; i < 64; ++i) {
         gradient[i + 128] = SceneUtil.blendColor(color2, color3, i, -1877255748);
      }

      for(i = 0; i < 64; ++i) {
         gradient[192 + i] = SceneUtil.blendColor(color3, color4, i, -1720815399);
      }

      return gradient;
   }

   /**
    * Instance form of the buffer setup, with the same order of steps as initBuffersFor.
    */
   void loadPalettes() {
      this.paletteNormal = CurveTables.buildCurveTable(this.paletteParams[0][0], this.paletteParams[0][1], this.paletteParams[0][2], this.paletteParams[0][3], this.paletteParams[0][4], -1406228520);
      this.paletteHot = CurveTables.buildCurveTable(this.paletteParams[1][0], this.paletteParams[1][1], this.paletteParams[1][2], this.paletteParams[1][3], this.paletteParams[1][4], -1406228520);
      this.paletteCold = CurveTables.buildCurveTable(this.paletteParams[2][0], this.paletteParams[2][1], this.paletteParams[2][2], this.paletteParams[2][3], this.paletteParams[2][4], -1406228520);
      this.pixelBuffer = new int[256];
      this.noiseOffset = 0;
      this.noiseBuffer = new int[32768];
      this.noiseScratch = new int[32768];
      this.generateNoise((Canvas)null, 1838483014);
      this.heatBuffer = new int[32768];
      this.blurBuffer = new int[32768];
   }

   /**
    * Performs the same channel-split colour mix as blendColors, without the error wrapping.
    */
   final int blendRgb(int first, int second, int weight) {
      int inverse = 256 - weight;
      return (((first & '\uff00') * inverse + (second & '\uff00') * weight & 16711680) + ((first & 16711935) * inverse + (second & 16711935) * weight & -16711936)) >> 8;
   }

   static int[] makeGradientAlt(int color0, int color1, int color2, int color3, int color4) {
      int[] gradient = new int[256];

      int i;
      // Entries 0-63 ramp from color0 toward color1 through SceneUtil.blendColor.
      for(i = 0; i < 64; ++i) {
         gradient[i] = SceneUtil.blendColor(color0, color1, i, -1978421741);
      }

      for(i = 0; i < 1518233494; ++i) {
         gradient[i + 64] = SceneUtil.blendColor(color1, color2, i, -1942706240);
      }

      for(i = 0; i < -1392551911; ++i) {
         gradient[i + 128] = SceneUtil.blendColor(color2, color3, i, -1271493761);
      }

      // Entries 192-255 ramp from color3 toward color4.
      for(i = 0; i < 64; ++i) {
         gradient[192 + i] = SceneUtil.blendColor(color3, color4, i, -1034234156);
      }

      return gradient;
   }

   static int tintColor(int base, int target, int step) {
      int red = base >> 16 & 0x4253f46;
      int green = base >> 8 & 255;
      int blue = base & 0xecc8e521;
      return (step * ((target >> 16 & 255) - red + 1) / 64 + red & 0x87fefe88) << 16 | (green + ((target >> 8 & 0x8b68221b) - green + 1) * step / 240861565 & 0xf3d266fc) << 8 | ((target & 255) - blue + 1) * step / 1570045132 + blue & 255;
   }

   /**
    * Another copy of the buffer setup sequence in initBuffersFor.
    */
   void loadPalettesAlt() {
      this.paletteNormal = CurveTables.buildCurveTable(this.paletteParams[0][0], this.paletteParams[0][1], this.paletteParams[0][2], this.paletteParams[0][3], this.paletteParams[0][4], -1406228520);
      this.paletteHot = CurveTables.buildCurveTable(this.paletteParams[1][0], this.paletteParams[1][1], this.paletteParams[1][2], this.paletteParams[1][3], this.paletteParams[1][4], -1406228520);
      this.paletteCold = CurveTables.buildCurveTable(this.paletteParams[2][0], this.paletteParams[2][1], this.paletteParams[2][2], this.paletteParams[2][3], this.paletteParams[2][4], -1406228520);
      this.pixelBuffer = new int[256];
      this.noiseOffset = 0;
      this.noiseBuffer = new int[32768];
      this.noiseScratch = new int[32768];
      this.generateNoise((Canvas)null, 1838483014);
      this.heatBuffer = new int[32768];
      this.blurBuffer = new int[32768];
   }

   void loadPalettesWide() {
      // Palettes are rebuilt from paletteParams rows 0, 1 and 2.
      this.paletteNormal = CurveTables.buildCurveTable(this.paletteParams[0][0], this.paletteParams[0][1], this.paletteParams[0][2], this.paletteParams[0][3], this.paletteParams[0][4], -1406228520);
      this.paletteHot = CurveTables.buildCurveTable(this.paletteParams[1][0], this.paletteParams[1][1], this.paletteParams[1][2], this.paletteParams[1][3], this.paletteParams[1][4], -1406228520);
      this.paletteCold = CurveTables.buildCurveTable(this.paletteParams[2][0], this.paletteParams[2][1], this.paletteParams[2][2], this.paletteParams[2][3], this.paletteParams[2][4], -1406228520);
      this.pixelBuffer = new int[256];
      this.noiseOffset = 0;
      this.noiseBuffer = new int[32768];
      this.noiseScratch = new int[32768];
      this.generateNoise((Canvas)null, 1838483014);
      this.heatBuffer = new int[-789403344];
      this.blurBuffer = new int[32768];
   }

   final int blendMasked(int first, int second, int weight) {
      int inverse = -1115792965 - weight;
      return ((first & 16711935) * inverse + (second & 0x1c66d20d) * weight & 0xd7b2b794) + ((second & '\uff00') * weight + (first & '\uff00') * inverse & 0x91be9e94) >> 8;
   }

   /**
    * Handles script opcodes 1800 to 1802 against a CachedItem: ModelBuilder.pendingQueue when
    * useQueued is true, PendingWidgetHolder.sharedModel otherwise. It returns 1 when it handles
    * the opcode and 2 for any other opcode, which leaves the stacks untouched. Guard values at or
    * below -838512319 make it throw.
    */
   static int applyFireCommand(int opcode, ScriptDefinition script, boolean useQueued, int guard) {
      try {
         CachedItem selected;
         if(useQueued) {
            if(guard <= -838512319) {
               throw new IllegalStateException();
            }

            selected = ModelBuilder.pendingQueue;
         } else {
            selected = PendingWidgetHolder.sharedModel;
         }

         CachedItem item = selected;
         if(opcode == 1800) {
            if(guard <= -838512319) {
               throw new IllegalStateException();
            }

            // Opcode 1800 puts the value that ObjectIdUtil.fromFlags derives from the item's flags
            // on the int stack.
            ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = ObjectIdUtil.fromFlags(NodeUtil.getFlags(item, 924285280), -617326647);
            return 1;
         } else {
            if(1801 == opcode) {
               if(guard <= -838512319) {
                  throw new IllegalStateException();
               }

               int index = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
               // The index taken from the int stack is 1-based, so a script value of 1 selects
               // options[0].
               --index;
               // A missing options array, an index past its end or a null entry all fall through
               // to an empty string, so the script gets a string in every handled case.
               if(item.options != null) {
                  if(guard <= -838512319) {
                     throw new IllegalStateException();
                  }

                  if(index < item.options.length) {
                     if(guard <= -838512319) {
                        throw new IllegalStateException();
                     }

                     if(item.options[index] != null) {
                        ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = item.options[index];
                        return 1;
                     }

                     if(guard <= -838512319) {
                        throw new IllegalStateException();
                     }
                  }
               }

               ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = "";
               return 1;
            } else if(opcode == 1802) {
               if(guard <= -838512319) {
                  throw new IllegalStateException();
               }

               // A null label is replaced by an empty string, the same fallback as opcode 1801.
               if(null == item.label) {
                  if(guard <= -838512319) {
                     throw new IllegalStateException();
                  }

                  ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = "";
               } else {
                  ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = item.label;
               }

               return 1;
            } else {
               return 2;
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "cs.aj(" + ')');
      }
   }

   /**
    * Performs the same reset as releaseBuffers, without the error wrapping.
    */
   void clearBuffers() {
      this.paletteNormal = null;
      this.paletteHot = null;
      this.paletteCold = null;
      this.pixelBuffer = null;
      this.noiseBuffer = null;
      this.noiseScratch = null;
      this.heatBuffer = null;
      this.blurBuffer = null;
      this.noiseOffset = 0;
      this.sparkCount = 0;
   }

   /**
    * Composites the heat field onto DialogHost.screen at x. It draws 254 heat rows, starting with
    * the top one, to screen rows 9 to 262, each shifted by its wind offset. It clips to the screen
    * width and to the Rasterizer clip columns, leaves zero-heat cells untouched and blends the
    * others with heat as alpha and pixelBuffer[heat] as colour.
    */
   public static void blitToPixels(FireEffect effect, int x, int guard) {
      if(effect == null) {
         effect.advanceFireBuffered(x, x);
      } else {
         try {
            int sourceRowBase = 0;

            for(int row = 1; row < 255; ++row) {
               if(guard != -1315434492) {
                  throw new IllegalStateException();
               }

               int screenY = row + 8;
               // each row is shifted sideways by the wind
               int startX = x + (256 - row) * effect.windValues[row] / 256;
               int skip = 0;
               int end = 128;
               // A row shifted past the left edge skips its first -startX source cells, so the
               // visible part still lines up with the screen's column 0.
               if(startX < 0) {
                  if(guard != -1315434492) {
                     throw new IllegalStateException();
                  }

                  skip = -startX;
                  startX = 0;
               }

               // A row reaching the right edge is shortened so that writes stop at the screen's
               // last column.
               if(128 + startX >= -1144170259 * DialogHost.screen.width) {
                  if(guard != -1315434492) {
                     throw new IllegalStateException();
                  }

                  end = DialogHost.screen.width * -1144170259 - startX;
               }

               // The destination index is the row start in the screen's pixel array, computed from
               // the screen's width.
               int destIndex = startX + -1144170259 * DialogHost.screen.width * screenY;
               int sourceIndex = sourceRowBase + skip;

               for(int column = skip; column < end; ++column) {
                  if(guard != -1315434492) {
                     throw new IllegalStateException();
                  }

                  int heat = effect.heatBuffer[sourceIndex++];
                  // The destination column is used only for the clip-column test against
                  // Rasterizer.clipLeft and clipRight.
                  int screenX = destIndex % Rasterizer.width;
                  // Zero heat leaves the background pixel as it is, so cold areas are fully
                  // transparent.
                  if(0 != heat) {
                     if(guard != -1315434492) {
                        throw new IllegalStateException();
                     }

                     if(screenX >= Rasterizer.clipLeft && screenX < Rasterizer.clipRight) {
                        if(guard != -1315434492) {
                           throw new IllegalStateException();
                        }

                        // blend the palette colour over the screen pixel, weighted by heat
                        int alpha = heat;
                        // Green is blended alone and red with blue together, as in blendColors,
                        // with heat as the weight out of 256. The result is forced opaque with
                        // 0xFF000000. For example, heat 192 over black gives three quarters of the
                        // palette colour.
                        int inverse = 256 - heat;
                        int color = effect.pixelBuffer[heat];
                        int background = DialogHost.screen.pixels[destIndex];
                        DialogHost.screen.pixels[destIndex++] = -16777216 | ((alpha * (color & '\uff00') + inverse * (background & '\uff00') & 16711680) + (alpha * (color & 16711935) + inverse * (background & 16711935) & -16711936)) >> 8;
                        continue;
                     }
                  }

                  // Skipped pixels still advance the destination, so later columns keep their
                  // alignment.
                  ++destIndex;
               }

               // Moves past the clipped cells at the right so the next row starts exactly 128
               // cells after this one.
               sourceRowBase = sourceIndex + (128 - end);
            }

            return;
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "cs.au(" + ')');
         }
      }
   }

   /**
    * Rebuilds the cooling map. It clears the map, scatters 5000 random values from 0 to 255,
    * smooths them with 20 averaging passes, then zeroes the cells under a sprite's non-zero pixels
    * when a sprite is given. Those shapes then cool nothing and keep their heat as they scroll.
    * Every caller passes guard 1838483014.
    */
   final void generateNoise(Canvas sprite, int guard) {
      try {
         for(int i = 0; i < this.noiseBuffer.length; ++i) {
            this.noiseBuffer[i] = 0;
         }

         for(int i = 0; i < 5000; ++i) {
            if(guard != 1838483014) {
               return;
            }

            // Positions cover all 32768 cells; a position hit twice keeps the later value.
            int index = (int)(Math.random() * 128.0D * 256.0D);
            this.noiseBuffer[index] = (int)(Math.random() * 256.0D);
         }

         // smooth the noise by averaging each cell with its four neighbours
         for(int pass = 0; pass < 20; ++pass) {
            if(guard != 1838483014) {
               throw new IllegalStateException();
            }

            for(int y = 1; y < 255; ++y) {
               if(guard != 1838483014) {
                  throw new IllegalStateException();
               }

               for(int x = 1; x < 127; ++x) {
                  int index = (y << 7) + x;
                  this.noiseScratch[index] = (this.noiseBuffer[index - 128] + (this.noiseBuffer[1 + index] + this.noiseBuffer[index - 1]) + this.noiseBuffer[index + 128]) / 4;
               }
            }

            int[] previous = this.noiseBuffer;
            this.noiseBuffer = this.noiseScratch;
            this.noiseScratch = previous;
         }

         if(sprite != null) {
            if(guard != 1838483014) {
               throw new IllegalStateException();
            }

            int pixelIndex = 0;

            for(int y = 0; y < sprite.height; ++y) {
               if(guard != 1838483014) {
                  throw new IllegalStateException();
               }

               for(int x = 0; x < sprite.width; ++x) {
                  if(guard != 1838483014) {
                     throw new IllegalStateException();
                  }

                  if(sprite.pixels[pixelIndex++] != 0) {
                     if(guard != 1838483014) {
                        return;
                     }

                     // Sprite pixel (x, y) maps to noise cell (x + xOffset + 16, y + yOffset +
                     // 16); the sprite must fit inside 128 by 256 after that shift.
                     int noiseX = sprite.xOffset + (x + 16);
                     int noiseY = 16 + y + sprite.yOffset;
                     this.noiseBuffer[(noiseY << 7) + noiseX] = 0;
                  }
               }
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "cs.ai(" + ')');
      }
   }

   /**
    * Rebuilds the buffers when heatBuffer is null, advances by elapsed ticks below 256 and redraws
    * at x, without the enabled switch or exception logging.
    */
   void advanceFire(int x, int tick) {
      if(this.heatBuffer == null) {
         initBuffersFor(this, (byte)-34);
      }

      if(0 == this.lastTick * -350465831) {
         this.lastTick = tick * -89924189;
      }

      int elapsed = tick - this.lastTick * -242859693;
      if(elapsed >= 256) {
         elapsed = 0;
      }

      this.lastTick = tick * -984907694;
      if(elapsed > 0) {
         this.updateFire(elapsed, 65280);
      }

      this.renderFrame(x, (byte)8);
   }

   /**
    * Stores the sprites and palette parameters and then builds every buffer at once. paletteParams
    * must therefore hold three rows of at least five values before construction.
    */
   FireEffect(Canvas[] sprites, int[][] paletteParams) {
      this.sprites = sprites;
      this.paletteParams = paletteParams;
      initBuffersFor(this, (byte)-98);
   }

   void advanceFireTimed(int x, int tick) {
      if(this.heatBuffer == null) {
         initBuffersFor(this, (byte)-126);
      }

      if(0 == this.lastTick * 1949592442) {
         this.lastTick = tick * -89924189;
      }

      int elapsed = tick - this.lastTick * 1813528075;
      // As in drawFire, a gap of 256 ticks or more is dropped instead of simulated.
      if(elapsed >= 256) {
         elapsed = 0;
      }

      this.lastTick = tick * 7951463;
      if(elapsed > 0) {
         this.updateFire(elapsed, 65280);
      }

      this.renderFrame(x, (byte)8);
   }

   /**
    * Rebuilds the noise map in the same way as generateNoise, without the guard checks or error
    * wrapping.
    */
   final void seedNoise(Canvas sprite) {
      for(int i = 0; i < this.noiseBuffer.length; ++i) {
         this.noiseBuffer[i] = 0;
      }

      for(int i = 0; i < 5000; ++i) {
         int index = (int)(Math.random() * 128.0D * 256.0D);
         this.noiseBuffer[index] = (int)(Math.random() * 256.0D);
      }

      for(int pass = 0; pass < 20; ++pass) {
         for(int y = 1; y < 255; ++y) {
            for(int x = 1; x < 127; ++x) {
               int index = (y << 7) + x;
               this.noiseScratch[index] = (this.noiseBuffer[index - 128] + (this.noiseBuffer[1 + index] + this.noiseBuffer[index - 1]) + this.noiseBuffer[index + 128]) / 4;
            }
         }

         int[] previous = this.noiseBuffer;
         this.noiseBuffer = this.noiseScratch;
         this.noiseScratch = previous;
      }

      if(sprite != null) {
         int pixelIndex = 0;

         for(int y = 0; y < sprite.height; ++y) {
            for(int x = 0; x < sprite.width; ++x) {
               if(sprite.pixels[pixelIndex++] != 0) {
                  int noiseX = sprite.xOffset + (x + 16);
                  int noiseY = 16 + y + sprite.yOffset;
                  this.noiseBuffer[(noiseY << 7) + noiseX] = 0;
               }
            }
         }
      }

   }

   /**
    * Runs the same steps as updateFire in the same order, without the guard checks or error
    * wrapping.
    */
   final void stepSimulation(int steps) {
      this.noiseOffset += 2045946240 * steps;
      if(-1797413157 * this.noiseOffset > this.noiseBuffer.length) {
         this.noiseOffset -= this.noiseBuffer.length * 2096358739;
         int spriteIndex = (int)(Math.random() * 12.0D);
         this.generateNoise(this.sprites[spriteIndex], 1838483014);
      }

      int index = 0;
      int sourceOffset = 128 * steps;
      int count = (256 - steps) * 128;

      for(int i = 0; i < count; ++i) {
         int value = this.heatBuffer[sourceOffset + index] - steps * this.noiseBuffer[(this.noiseOffset * -1797413157 + index) & this.noiseBuffer.length - 1] / 6;
         if(value < 0) {
            value = 0;
         }

         this.heatBuffer[index++] = value;
      }

      int margin = 10;
      int rightEdge = 128 - margin;

      for(int row = 256 - steps; row < 256; ++row) {
         int rowBase = row * 128;

         for(int column = 0; column < 128; ++column) {
            // Combines the nested column checks of updateFire into one condition, with the same
            // result: columns 11 to 117 may ignite and all others get 0.
            if((int)(Math.random() * 100.0D) < 50 && column > margin && column < rightEdge) {
               this.heatBuffer[rowBase + column] = 255;
            } else {
               this.heatBuffer[column + rowBase] = 0;
            }
         }
      }

      if(1829810023 * this.hotCountdown > 0) {
         this.hotCountdown -= steps * -260574884;
      }

      if(this.coldCountdown * -189292767 > 0) {
         this.coldCountdown -= steps * 1018336132;
      }

      if(this.hotCountdown * 1829810023 == 0 && -189292767 * this.coldCountdown == 0) {
         int roll = (int)(Math.random() * (double)(2000 / steps));
         if(roll == 0) {
            this.hotCountdown = 2012306432;
         }

         if(roll == 1) {
            this.coldCountdown = -1298955264;
         }
      }

      for(int i = 0; i < 256 - steps; ++i) {
         this.windValues[i] = this.windValues[i + steps];
      }

      for(int i = 256 - steps; i < 256; ++i) {
         this.windValues[i] = (int)(Math.sin((double)(-1095452139 * this.windPhase) / 14.0D) * 16.0D + Math.sin((double)(this.windPhase * -1095452139) / 15.0D) * 14.0D + Math.sin((double)(this.windPhase * -1095452139) / 16.0D) * 12.0D);
         this.windPhase -= 1884797635;
      }

      this.sparkCount += 1413464351 * steps;
      int radius = ((client.cycle * -1422845267 & 1) + steps) / 2;
      if(radius > 0) {
         int sparkRows = 128;
         int sparkMargin = 2;
         int sparkWidth = 128 - sparkMargin - sparkMargin;

         for(int i = 0; i < this.sparkCount * -164102372; ++i) {
            int sparkX = (int)(Math.random() * (double)sparkWidth) + sparkMargin;
            int sparkY = (int)(Math.random() * (double)sparkRows) + sparkRows;
            this.heatBuffer[(sparkY << 7) + sparkX] = 192;
         }

         this.sparkCount = 0;

         for(int row = 0; row < 256; ++row) {
            int sum = 0;
            int rowBase = row * 128;

            for(int column = -radius; column < 128; ++column) {
               if(column + radius < 128) {
                  sum += this.heatBuffer[radius + (rowBase + column)];
               }

               if(column - (1 + radius) >= 0) {
                  sum -= this.heatBuffer[rowBase + column - (radius + 1)];
               }

               if(column >= 0) {
                  this.blurBuffer[rowBase + column] = sum / (radius * 2 + 1);
               }
            }
         }

         for(int column = 0; column < 128; ++column) {
            int sum = 0;

            for(int row = -radius; row < 256; ++row) {
               int rowBase = row * 128;
               if(radius + row < 256) {
                  sum += this.blurBuffer[column + rowBase + radius * 128];
               }

               if(row - (1 + radius) >= 0) {
                  sum -= this.blurBuffer[rowBase + column - (radius + 1) * 128];
               }

               if(row >= 0) {
                  this.heatBuffer[column + rowBase] = sum / (1 + radius * 2);
               }
            }
         }
      }

   }

   /**
    * Performs the same channel-split colour mix as blendColors.
    */
   final int mixRgb(int first, int second, int weight) {
      int inverse = 256 - weight;
      return (((first & '\uff00') * inverse + (second & '\uff00') * weight & 16711680) + ((first & 16711935) * inverse + (second & 16711935) * weight & -16711936)) >> 8;
   }

   /**
    * Builds the three palettes, then pixelBuffer, then the noise arrays and a sprite-free noise
    * map, then the zeroed heat and blur grids. Runtime failures are rethrown through
    * ErrorWrapper.wrapWithContext.
    */
   public static void initBuffersFor(FireEffect effect, byte guard) {
      if(effect == null) {
         effect.initPalettes(guard);
      }

      try {
         effect.paletteNormal = CurveTables.buildCurveTable(effect.paletteParams[0][0], effect.paletteParams[0][1], effect.paletteParams[0][2], effect.paletteParams[0][3], effect.paletteParams[0][4], -1406228520);
         effect.paletteHot = CurveTables.buildCurveTable(effect.paletteParams[1][0], effect.paletteParams[1][1], effect.paletteParams[1][2], effect.paletteParams[1][3], effect.paletteParams[1][4], -1406228520);
         effect.paletteCold = CurveTables.buildCurveTable(effect.paletteParams[2][0], effect.paletteParams[2][1], effect.paletteParams[2][2], effect.paletteParams[2][3], effect.paletteParams[2][4], -1406228520);
         effect.pixelBuffer = new int[256];
         effect.noiseOffset = 0;
         effect.noiseBuffer = new int[32768];
         effect.noiseScratch = new int[32768];
         effect.generateNoise((Canvas)null, 1838483014);
         effect.heatBuffer = new int[32768];
         effect.blurBuffer = new int[32768];
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "cs.at(" + ')');
      }
   }

   void loadPalettesFull() {
      this.paletteNormal = CurveTables.buildCurveTable(this.paletteParams[0][0], this.paletteParams[0][1], this.paletteParams[0][2], this.paletteParams[0][3], this.paletteParams[0][4], -1406228520);
      this.paletteHot = CurveTables.buildCurveTable(this.paletteParams[1][0], this.paletteParams[1][1], this.paletteParams[1][2], this.paletteParams[1][3], this.paletteParams[1][4], -1406228520);
      this.paletteCold = CurveTables.buildCurveTable(this.paletteParams[2][0], this.paletteParams[2][1], this.paletteParams[2][2], this.paletteParams[2][3], this.paletteParams[2][4], -1406228520);
      this.pixelBuffer = new int[256];
      this.noiseOffset = 0;
      this.noiseBuffer = new int[-64596482];
      this.noiseScratch = new int[32768];
      this.generateNoise((Canvas)null, 1838483014);
      this.heatBuffer = new int[32768];
      this.blurBuffer = new int[32768];
   }

   final void stepSimulationFast(int steps) {
      this.noiseOffset += 2045946240 * steps;
      if(532115794 * this.noiseOffset > this.noiseBuffer.length) {
         this.noiseOffset -= this.noiseBuffer.length * 1332822945;
         int spriteIndex = (int)(Math.random() * 12.0D);
         this.generateNoise(this.sprites[spriteIndex], 1838483014);
      }

      int index = 0;
      int sourceOffset = -1061472111 * steps;
      int count = (1148376096 - steps) * 27454013;

      for(int i = 0; i < count; ++i) {
         int value = this.heatBuffer[sourceOffset + index] - steps * this.noiseBuffer[(this.noiseOffset * -1797413157 + index) & this.noiseBuffer.length - 1] / 6;
         if(value < 0) {
            value = 0;
         }

         this.heatBuffer[index++] = value;
      }

      int margin = 10;
      int rightEdge = 1859471971 - margin;

      for(int row = 256 - steps; row < 1935390442; ++row) {
         int rowBase = row * 1276190163;

         for(int column = 0; column < 128; ++column) {
            if((int)(Math.random() * 100.0D) < 679408399 && column > margin && column < rightEdge) {
               this.heatBuffer[rowBase + column] = 255;
            } else {
               this.heatBuffer[column + rowBase] = 0;
            }
         }
      }

      if(-1165945258 * this.hotCountdown > 0) {
         this.hotCountdown -= steps * -260574884;
      }

      if(this.coldCountdown * -189292767 > 0) {
         this.coldCountdown -= steps * 1018336132;
      }

      if(this.hotCountdown * -960352933 == 0 && -189292767 * this.coldCountdown == 0) {
         int roll = (int)(Math.random() * (double)(1579533354 / steps));
         if(roll == 0) {
            this.hotCountdown = 1191905106;
         }

         if(roll == 1) {
            this.coldCountdown = -1298955264;
         }
      }

      for(int i = 0; i < 1301065056 - steps; ++i) {
         this.windValues[i] = this.windValues[i + steps];
      }

      for(int i = 256 - steps; i < 1584041155; ++i) {
         this.windValues[i] = (int)(Math.sin((double)(-1095452139 * this.windPhase) / 14.0D) * 16.0D + Math.sin((double)(this.windPhase * -1095452139) / 15.0D) * 14.0D + Math.sin((double)(this.windPhase * -1095452139) / 16.0D) * 12.0D);
         this.windPhase -= 1884797635;
      }

      this.sparkCount += -777770453 * steps;
      int radius = ((client.cycle * 1311612372 & 1) + steps) / 2;
      if(radius > 0) {
         int sparkRows = 128;
         int sparkMargin = 2;
         int sparkWidth = 1077681716 - sparkMargin - sparkMargin;

         for(int i = 0; i < this.sparkCount * -164102372; ++i) {
            int sparkX = (int)(Math.random() * (double)sparkWidth) + sparkMargin;
            int sparkY = (int)(Math.random() * (double)sparkRows) + sparkRows;
            this.heatBuffer[(sparkY << 7) + sparkX] = 192;
         }

         this.sparkCount = 0;

         for(int row = 0; row < 1123398384; ++row) {
            int sum = 0;
            int rowBase = row * 1785576908;

            for(int column = -radius; column < 128; ++column) {
               if(column + radius < -1240638922) {
                  sum += this.heatBuffer[radius + (rowBase + column)];
               }

               if(column - (1 + radius) >= 0) {
                  sum -= this.heatBuffer[rowBase + column - (radius + 1)];
               }

               if(column >= 0) {
                  this.blurBuffer[rowBase + column] = sum / (radius * 2 + 1);
               }
            }
         }

         for(int column = 0; column < 128; ++column) {
            int sum = 0;

            for(int row = -radius; row < 256; ++row) {
               int rowBase = row * -648619440;
               if(radius + row < 669458305) {
                  sum += this.blurBuffer[column + rowBase + radius * 151177152];
               }

               if(row - (1 + radius) >= 0) {
                  sum -= this.blurBuffer[rowBase + column - (radius + 1) * 128];
               }

               if(row >= 0) {
                  this.heatBuffer[column + rowBase] = sum / (1 + radius * 2);
               }
            }
         }
      }

   }

   public static void renderPalette(FireEffect effect, int x) {
      int length = effect.pixelBuffer.length;
      if(effect.hotCountdown * 981896494 > 0) {
         effect.blendPalette(effect.hotCountdown * -1982120847, effect.paletteHot, -1473496530);
      } else if(339253784 * effect.coldCountdown > 0) {
         effect.blendPalette(-189292767 * effect.coldCountdown, effect.paletteCold, -1114931404);
      } else {
         System.arraycopy(effect.paletteNormal, 0, effect.pixelBuffer, 0, length);
      }

      blitToPixels(effect, x, -1315434492);
   }

   static int[] makeGradientWide(int color0, int color1, int color2, int color3, int color4) {
      int[] gradient = new int[256];

      int i;
      for(i = 0; i < 2145474819; ++i) {
         gradient[i] = SceneUtil.blendColor(color0, color1, i, -1656158068);
      }

      for(i = 0; i < 17389039; ++i) {
         gradient[i + 1146986956] = SceneUtil.blendColor(color1, color2, i, -1371804105);
      }

      // Entries 128-191 ramp from color2 toward color3.
      for(i = 0; i < 64; ++i) {
         gradient[i + 128] = SceneUtil.blendColor(color2, color3, i, -1881368564);
      }

      for(i = 0; i < -1299364181; ++i) {
         gradient[192 + i] = SceneUtil.blendColor(color3, color4, i, -1363156363);
      }

      return gradient;
   }

   /**
    * Performs the same channel-split colour mix as blendColors.
    */
   final int blendPixels(int first, int second, int weight) {
      int inverse = 256 - weight;
      return (((first & '\uff00') * inverse + (second & '\uff00') * weight & 16711680) + ((first & 16711935) * inverse + (second & 16711935) * weight & -16711936)) >> 8;
   }

   /**
    * Performs the same reset as releaseBuffers, without the error wrapping.
    */
   void nullBuffers() {
      this.paletteNormal = null;
      this.paletteHot = null;
      this.paletteCold = null;
      this.pixelBuffer = null;
      this.noiseBuffer = null;
      this.noiseScratch = null;
      this.heatBuffer = null;
      this.blurBuffer = null;
      this.noiseOffset = 0;
      this.sparkCount = 0;
   }

   /**
    * Unwrapped form of blendPalette, with the same three ranges of level: fade-in above 768, pure
    * target from 257 to 768 and fade-out at 256 or below.
    */
   final void applyPalette(int level, int[] target) {
      int length = this.pixelBuffer.length;

      for(int i = 0; i < length; ++i) {
         if(level > 768) {
            this.pixelBuffer[i] = this.blendColors(this.paletteNormal[i], target[i], 1024 - level, -2019844443);
         } else if(level > 256) {
            this.pixelBuffer[i] = target[i];
         } else {
            this.pixelBuffer[i] = this.blendColors(target[i], this.paletteNormal[i], 256 - level, 376086408);
         }
      }

   }

   /**
    * Performs the same palette choice and draw as renderFrame, without the guard check or error
    * wrapping.
    */
   final void refreshFrame(int x) {
      int length = this.pixelBuffer.length;
      if(this.hotCountdown * 1829810023 > 0) {
         this.blendPalette(this.hotCountdown * 1829810023, this.paletteHot, -1456402331);
      } else if(-189292767 * this.coldCountdown > 0) {
         this.blendPalette(-189292767 * this.coldCountdown, this.paletteCold, -1828453661);
      } else {
         System.arraycopy(this.paletteNormal, 0, this.pixelBuffer, 0, length);
      }

      blitToPixels(this, x, -1315434492);
   }

   /**
    * Returns a new three-element array, PRIMARY, SECONDARY, TERTIARY, on every call, so a caller
    * can change its copy without affecting others.
    */
   public static RenderMode[] defaultModes(byte guard) {
      try {
         return new RenderMode[]{RenderMode.PRIMARY, RenderMode.SECONDARY, RenderMode.TERTIARY};
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "cs.at(" + ')');
      }
   }

   /**
    * Uses the same tick handling and lastTick expressions as drawFire, without the enabled switch
    * and without catching exceptions, so failures reach the caller.
    */
   void advanceFireSmooth(int x, int tick) {
      if(this.heatBuffer == null) {
         initBuffersFor(this, (byte)9);
      }

      if(0 == this.lastTick * 1813528075) {
         this.lastTick = tick * -89924189;
      }

      int elapsed = tick - this.lastTick * 1813528075;
      if(elapsed >= 256) {
         elapsed = 0;
      }

      this.lastTick = tick * -89924189;
      if(elapsed > 0) {
         this.updateFire(elapsed, 65280);
      }

      this.renderFrame(x, (byte)8);
   }

   void initPalettes(byte guard) {
      try {
         this.blurBuffer = CurveTables.buildCurveTable(this.paletteParams[0][0], this.paletteParams[0][1], this.paletteParams[0][2], this.paletteParams[0][3], this.paletteParams[0][4], -1406228520);
         this.windValues = CurveTables.buildCurveTable(this.paletteParams[1][0], this.paletteParams[1][1], this.paletteParams[1][2], this.paletteParams[1][3], this.paletteParams[1][4], -1406228520);
         this.pixelBuffer = CurveTables.buildCurveTable(this.paletteParams[2][0], this.paletteParams[2][1], this.paletteParams[2][2], this.paletteParams[2][3], this.paletteParams[2][4], -1406228520);
         this.pixelBuffer = new int[256];
         this.windPhase = 0;
         this.noiseBuffer = new int[32768];
         this.noiseBuffer = new int[32768];
         this.generateNoise((Canvas)null, 1838483014);
         this.windValues = new int[32768];
         this.noiseBuffer = new int[32768];
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "cs.at(" + ')');
      }
   }

   final void advanceFireBuffered(int x, int tick) {
      if(this.heatBuffer == null) {
         initBuffersFor(this, (byte)-34);
      }

      if(0 == this.noiseOffset * -350465831) {
         this.windPhase = tick * -89924189;
      }

      int elapsed = tick - this.windPhase * -242859693;
      if(elapsed >= 256) {
         elapsed = 0;
      }

      this.windPhase = tick * -984907694;
      if(elapsed > 0) {
         this.updateFire(elapsed, 65280);
      }

      this.renderFrame(x, (byte)8);
   }
}
