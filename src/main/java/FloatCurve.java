/**
 * Holds a curve of knots read from a packet buffer and turns it into a per-frame lookup table. A
 * parse method fills the two boundary modes, a range flag and a linked array of knots. A rebuild
 * method then records the first and last knot frames, samples every frame between them through
 * PlayerNameComparator.sample, and clears the knots. After that, valueAt and its twins answer from
 * the table, using the edge values outside the range. While knots exist, the index lookups
 * binary-search them, cache the hit in cursor and set dirty when it moves; frames and cursor stay
 * scaled and are multiplied back on each read.
 */
public class FloatCurve {
   float scale;
   /**
    * Starts true and is set true again whenever an index lookup moves the cursor; nothing shown
    * clears it.
    */
   boolean dirty = true;
   /**
    * Never null after any parse method runs, since an unmatched id is replaced by NONE; endMode
    * follows the same rule.
    */
   BoundaryMode startMode;
   BoundaryMode endMode;
   float endValueAlt;
   boolean inverted;
   float gain;
   float offset;
   int startFrame;
   int endFrame;
   float slopeA;
   float slopeB;
   float scaleA;
   float scaleB;
   float biasA;
   /**
    * Written only by rebuildAt, with the curve sampled one frame before the start; endValueAlt
    * gets the frame after the end.
    */
   float firstValue;
   SplineKnot[] keys;
   /**
    * Index of the knot last found, kept scaled: read as cursor * 291283811 and written as index *
    * 2116679243.
    */
   int cursor = 0;
   /**
    * One value per frame from start to end inclusive, indexed by frame minus start frame; null
    * until a rebuild method runs.
    */
   float[] samples;
   boolean ready;
   static final int MIN_KEYS = 2;
   /**
    * Returned by the value lookups for frames before the start frame; rightValue plays the same
    * part after the end frame.
    */
   float leftValue;
   float rightValue;
   /**
    * True when the byte read after the two mode ids is nonzero.
    */
   boolean hasRange;
   static final String ACCESS_TOKEN_KEY = "JX_ACCESS_TOKEN";

   /**
    * Returns the knot whose span holds the time, or null when indexFor gives -1 or an index past
    * the array end.
    */
   SplineKnot keyAt(float time) {
      int index = this.indexFor(time, -2120944882);
      return index >= 0 && index < this.keys.length?this.keys[index]:null;
   }

   /**
    * Recovers the last sampled frame from its scaled field; the guard argument does not affect the
    * result.
    */
   public static int endFrameOf(FloatCurve curve, int guard) {
      if(curve == null) {
         curve.getCursor(guard);
      }

      try {
         return curve.endFrame * -676408603;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ff.ap(" + ')');
      }
   }

   /**
    * Before the start frame gives leftValue, after the end frame gives rightValue, else the table
    * entry; with frames 5 to 8, frame 7 reads samples[2] and frame 3 returns leftValue.
    */
   public float valueAt(int frame, byte guard) {
      try {
         if(frame < this.startFrame((byte)113)) {
            return this.leftValue;
         } else {
            return frame > endFrameOf(this, -837042100)?this.rightValue:this.samples[frame - this.startFrame((byte)114)];
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ff.at(" + ')');
      }
   }

   /**
    * Recovers the first sampled frame from its scaled field; the byte argument is not read.
    */
   int startFrame(byte guard) {
      try {
         return -516697813 * this.startFrame;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ff.ac(" + ')');
      }
   }

   /**
    * Gives end minus start, one less than the sample table size; frames 5 to 8 give 3.
    */
   int sampleCount(byte guard) {
      try {
         return endFrameOf(this, 684385588) - this.startFrame((byte)10);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ff.aq(" + ')');
      }
   }

   // Finds the knot whose span contains the time, trying the cached cursor first
   // and otherwise binary-searching; returns -1 outside the frame range.
   int indexFor(float time, int guard) {
      try {
         // Fast path: if the cached knot starts at or before the time and either has no successor
         // or its successor starts later, the cached index is returned without searching.
         if(291283811 * this.cursor >= 0 && 1720703541 * this.keys[291283811 * this.cursor].frame <= time) {
            // Every guard check here throws IllegalStateException when guard is at or above
            // -1916430582, so callers must pass a smaller value to get a result.
            if(guard >= -1916430582) {
               throw new IllegalStateException();
            }

            if(null == this.keys[291283811 * this.cursor].next) {
               return this.cursor * 291283811;
            }

            if(guard >= -1916430582) {
               throw new IllegalStateException();
            }

            if(this.keys[this.cursor * 291283811].next.frame * 1720703541 > time) {
               if(guard >= -1916430582) {
                  throw new IllegalStateException();
               }

               return this.cursor * 291283811;
            }
         }

         // Times before the stored start frame or after the stored end frame skip the search and
         // return -1, leaving the cursor unchanged.
         if(!(time < this.startFrame((byte)59))) {
            if(guard >= -1916430582) {
               throw new IllegalStateException();
            }

            if(!(time > endFrameOf(this, -940356251))) {
               int count = this.length((byte)1);
               // found begins as the current cursor, so if the loop ends without a break the
               // cursor keeps its old value.
               int found = this.cursor * 291283811;
               if(count > 0) {
                  if(guard >= -1916430582) {
                     throw new IllegalStateException();
                  }

                  // With knot frames 0, 10, 20 and time 15: mid is 1, 15 is not below 10 but above
                  // it, and 15 is below 20, so found becomes 1.
                  int low = 0;
                  int high = count - 1;
                  do {
                     int mid = high + low >> 1;
                     if(time < 1720703541 * this.keys[mid].frame) {
                        if(guard >= -1916430582) {
                           throw new IllegalStateException();
                        }

                        // A time below keys[mid] but above the knot before it lies in that earlier
                        // knot's span.
                        if(time > this.keys[mid - 1].frame * 1720703541) {
                           if(guard >= -1916430582) {
                              throw new IllegalStateException();
                           }

                           found = mid - 1;
                           break;
                        }

                        high = mid - 1;
                     } else {
                        // A time equal to keys[mid]'s frame belongs to mid itself.
                        if(!(time > this.keys[mid].frame * 1720703541)) {
                           found = mid;
                           break;
                        }

                        if(guard >= -1916430582) {
                           throw new IllegalStateException();
                        }

                        // A time between keys[mid] and the next knot also belongs to mid;
                        // otherwise the search moves right.
                        if(time < 1720703541 * this.keys[1 + mid].frame) {
                           if(guard >= -1916430582) {
                              throw new IllegalStateException();
                           }

                           found = mid;
                           break;
                        }

                        low = 1 + mid;
                     }
                  } while(low <= high);
               }

               if(this.cursor * 291283811 != found) {
                  if(guard >= -1916430582) {
                     throw new IllegalStateException();
                  }

                  // Stores the new index scaled and raises dirty so other code can tell the cursor
                  // moved.
                  this.cursor = 2116679243 * found;
                  this.dirty = true;
               }

               return 291283811 * this.cursor;
            }
         }

         return -1;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ff.ao(" + ')');
      }
   }

   /**
    * Same result as keyAt, but once a valid index is found a guard at or below 681706275 throws
    * IllegalStateException.
    */
   SplineKnot keyFor(float time, int guard) {
      try {
         int index = this.indexFor(time, -1998379979);
         if(index >= 0) {
            if(guard <= 681706275) {
               throw new IllegalStateException();
            }

            if(index < this.keys.length) {
               return this.keys[index];
            }
         }

         return null;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ff.as(" + ')');
      }
   }

   /**
    * Same value as sampleCount, without guard or exception wrapping.
    */
   int spanLength() {
      return endFrameOf(this, -1630795611) - this.startFrame((byte)9);
   }

   /**
    * Same fast path and binary search as indexFor, without guard checks or exception wrapping; it
    * also moves the cursor and sets dirty.
    */
   int cursorFor(float time) {
      if(this.cursor * 291283811 >= 0 && 1720703541 * this.keys[291283811 * this.cursor].frame <= time && (null == this.keys[this.cursor * 291283811].next || this.keys[this.cursor * 291283811].next.frame * 1720703541 > time)) {
         return this.cursor * 291283811;
      }

      if(!(time < this.startFrame((byte)119)) && !(time > endFrameOf(this, 422727551))) {
         int count = this.length((byte)1);
         int found = this.cursor * 291283811;
         if(count > 0) {
            int low = 0;
            int high = count - 1;
            do {
               int mid = high + low >> 1;
               if(time < 1720703541 * this.keys[mid].frame) {
                  if(time > this.keys[mid - 1].frame * 1720703541) {
                     found = mid - 1;
                     break;
                  }

                  high = mid - 1;
               } else {
                  if(!(time > this.keys[mid].frame * 1720703541)) {
                     found = mid;
                     break;
                  }

                  if(time < 1720703541 * this.keys[1 + mid].frame) {
                     found = mid;
                     break;
                  }

                  low = 1 + mid;
               }
            } while(low <= high);
         }

         if(this.cursor * 291283811 != found) {
            this.cursor = 2116679243 * found;
            this.dirty = true;
         }

         return 291283811 * this.cursor;
      }

      return -1;
   }

   /**
    * Same value as sampleCount, without exception wrapping.
    */
   int sampleSpan() {
      return endFrameOf(this, 1088347616) - this.startFrame((byte)114);
   }

   /**
    * Unwrapped form of startFrame(byte).
    */
   int getStartFrame() {
      return -516697813 * this.startFrame;
   }

   /**
    * Reads in a fixed order, each read consuming the buffer: knot count, a value passed to
    * TokenType.getRenderConfig whose result is dropped, start mode id, end mode id, range flag,
    * then each knot; returns the count.
    */
   int readFrom(PacketBuffer buffer, int version) {
      int count = buffer.readCount(763043477);
      TokenType.getRenderConfig(buffer.readValue((byte)-80), 292421332);
      int startId = buffer.readValue((byte)-70);
      BoundaryMode start = (BoundaryMode)DefinitionCache.findById(new BoundaryMode[]{BoundaryMode.NONE, BoundaryMode.ONE, BoundaryMode.TWO, BoundaryMode.THREE, BoundaryMode.FOUR}, startId, -1006641339);
      // An unknown mode id falls back to NONE, so a malformed id still yields a usable curve.
      if(null == start) {
         start = BoundaryMode.NONE;
      }

      this.startMode = start;
      int endId = buffer.readValue((byte)-85);
      BoundaryMode end = (BoundaryMode)DefinitionCache.findById(new BoundaryMode[]{BoundaryMode.NONE, BoundaryMode.ONE, BoundaryMode.TWO, BoundaryMode.THREE, BoundaryMode.FOUR}, endId, -1006641339);
      if(end == null) {
         end = BoundaryMode.NONE;
      }

      this.endMode = end;
      this.hasRange = buffer.readValue((byte)-110) != 0;
      // Replacing keys discards any earlier knots, but cursor is not reset here.
      this.keys = new SplineKnot[count];
      SplineKnot previous = null;

      for(int i = 0; i < count; ++i) {
         SplineKnot knot = new SplineKnot();
         knot.decode(buffer, version, (byte)70);
         this.keys[i] = knot;
         // Each knot is linked to the one after it, which is what the lookups' fast path reads
         // through next.
         if(null != previous) {
            previous.next = knot;
         }

         previous = knot;
      }

      return count;
   }

   /**
    * Static form of the same read order that throws IllegalStateException when guard equals
    * -376263658 at either fallback or at each knot, and wraps any runtime error with context.
    */
   public static int readFromStatic(FloatCurve curve, PacketBuffer buffer, int version, int guard) {
      if(curve == null) {
         return curve.parse(buffer, version, version);
      }

      try {
         int count = buffer.readCount(1111754451);
         TokenType.getRenderConfig(buffer.readValue((byte)-35), 292421332);
         int startId = buffer.readValue((byte)-104);
         BoundaryMode start = (BoundaryMode)DefinitionCache.findById(new BoundaryMode[]{BoundaryMode.NONE, BoundaryMode.ONE, BoundaryMode.TWO, BoundaryMode.THREE, BoundaryMode.FOUR}, startId, -1006641339);
         if(null == start) {
            if(guard == -376263658) {
               throw new IllegalStateException();
            }

            start = BoundaryMode.NONE;
         }

         curve.startMode = start;
         int endId = buffer.readValue((byte)-67);
         BoundaryMode end = (BoundaryMode)DefinitionCache.findById(new BoundaryMode[]{BoundaryMode.NONE, BoundaryMode.ONE, BoundaryMode.TWO, BoundaryMode.THREE, BoundaryMode.FOUR}, endId, -1006641339);
         if(end == null) {
            if(guard == -376263658) {
               throw new IllegalStateException();
            }

            end = BoundaryMode.NONE;
         }

         curve.endMode = end;
         curve.hasRange = buffer.readValue((byte)-99) != 0;
         curve.keys = new SplineKnot[count];
         SplineKnot previous = null;

         for(int i = 0; i < count; ++i) {
            if(guard == -376263658) {
               throw new IllegalStateException();
            }

            SplineKnot knot = new SplineKnot();
            knot.decode(buffer, version, (byte)22);
            curve.keys[i] = knot;
            if(null != previous) {
               if(guard == -376263658) {
                  throw new IllegalStateException();
               }

               previous.next = knot;
            }

            previous = knot;
         }

         return count;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ff.af(" + ')');
      }
   }

   // Precomputes one sample per frame, then drops the knots.
   public static void initSamples(FloatCurve curve, int guard) {
      if(curve == null) {
         curve.rebuildAt(guard);
      }

      try {
         // Start and end come from the first and last knots, so at least one knot must exist and
         // the last must not be before the first, or the table size goes negative.
         curve.startFrame = curve.keys[0].frame * 1451069983;
         curve.endFrame = curve.keys[curve.length((byte)1) - 1].frame * 1984554257;
         // The table holds end - start + 1 entries; knots at frames 2 and 6 give five samples for
         // frames 2 through 6.
         curve.samples = new float[curve.sampleCount((byte)-28) + 1];

         for(int frame = curve.startFrame((byte)104); frame <= endFrameOf(curve, 79226392); ++frame) {
            // Throws IllegalStateException on the first frame if guard is at or above 2102783434.
            if(guard >= 2102783434) {
               throw new IllegalStateException();
            }

            curve.samples[frame - curve.startFrame((byte)127)] = PlayerNameComparator.sample(curve, frame, (byte)-13);
         }

         // After this, length reports 0 and the knot lookups have no array to search.
         curve.keys = null;
         // Edge values are the curve sampled one frame outside each end, taken after the knots are
         // cleared.
         curve.leftValue = PlayerNameComparator.sample(curve, curve.startFrame((byte)57) - 1, (byte)-89);
         curve.rightValue = PlayerNameComparator.sample(curve, endFrameOf(curve, 280001911) + 1, (byte)-71);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ff.aw(" + ')');
      }
   }

   /**
    * Same value as startFrame(byte), unwrapped.
    */
   int startFrameRaw() {
      return -516697813 * this.startFrame;
   }

   /**
    * Same value as endFrameOf, read directly.
    */
   int endFrame() {
      return this.endFrame * -676408603;
   }

   int endFrameRaw() {
      return this.endFrame * -676408603;
   }

   /**
    * Static rebuild with the same steps and order as initSamples, but no guard check and no
    * exception wrapping.
    */
   public static void rebuildFrom(FloatCurve curve) {
      curve.startFrame = curve.keys[0].frame * 1451069983;
      curve.endFrame = curve.keys[curve.length((byte)1) - 1].frame * 1984554257;
      curve.samples = new float[curve.sampleCount((byte)33) + 1];

      for(int frame = curve.startFrame((byte)126); frame <= endFrameOf(curve, -1959976028); ++frame) {
         curve.samples[frame - curve.startFrame((byte)100)] = PlayerNameComparator.sample(curve, frame, (byte)-5);
      }

      curve.keys = null;
      curve.leftValue = PlayerNameComparator.sample(curve, curve.startFrame((byte)118) - 1, (byte)-49);
      curve.rightValue = PlayerNameComparator.sample(curve, endFrameOf(curve, -1788074213) + 1, (byte)2);
   }

   /**
    * Instance form of rebuildFrom, with identical steps and order.
    */
   void rebuild() {
      this.startFrame = this.keys[0].frame * 1451069983;
      this.endFrame = this.keys[this.length((byte)1) - 1].frame * 1984554257;
      this.samples = new float[this.sampleCount((byte)-41) + 1];

      for(int frame = this.startFrame((byte)125); frame <= endFrameOf(this, 144742098); ++frame) {
         this.samples[frame - this.startFrame((byte)115)] = PlayerNameComparator.sample(this, frame, (byte)2);
      }

      this.keys = null;
      this.leftValue = PlayerNameComparator.sample(this, this.startFrame((byte)127) - 1, (byte)-80);
      this.rightValue = PlayerNameComparator.sample(this, endFrameOf(this, 997903727) + 1, (byte)-28);
   }

   /**
    * Same lookup as valueAt, without exception wrapping.
    */
   public float sampleValue(int frame) {
      return frame < this.startFrame((byte)89)?this.leftValue:(frame > endFrameOf(this, 642450293)?this.rightValue:this.samples[frame - this.startFrame((byte)30)]);
   }

   /**
    * With keys null it returns 0 only when guard is 1; any other guard throws, and the error is
    * wrapped with context. Every shown caller passes 1.
    */
   int length(byte guard) {
      try {
         if(null == this.keys) {
            if(guard != 1) {
               throw new IllegalStateException();
            }

            return 0;
         } else {
            return this.keys.length;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ff.al(" + ')');
      }
   }

   /**
    * Unwrapped static reader with the same field order as readFrom; returns the knot count.
    */
   public static int readKeys(FloatCurve curve, PacketBuffer buffer, int version) {
      if(curve == null) {
         return curve.spanLength();
      }

      int count = buffer.readCount(-912779801);
      TokenType.getRenderConfig(buffer.readValue((byte)-94), 292421332);
      int startId = buffer.readValue((byte)-105);
      BoundaryMode start = (BoundaryMode)DefinitionCache.findById(new BoundaryMode[]{BoundaryMode.NONE, BoundaryMode.ONE, BoundaryMode.TWO, BoundaryMode.THREE, BoundaryMode.FOUR}, startId, -1006641339);
      if(null == start) {
         start = BoundaryMode.NONE;
      }

      curve.startMode = start;
      int endId = buffer.readValue((byte)-9);
      BoundaryMode end = (BoundaryMode)DefinitionCache.findById(new BoundaryMode[]{BoundaryMode.NONE, BoundaryMode.ONE, BoundaryMode.TWO, BoundaryMode.THREE, BoundaryMode.FOUR}, endId, -1006641339);
      if(end == null) {
         end = BoundaryMode.NONE;
      }

      curve.endMode = end;
      curve.hasRange = buffer.readValue((byte)-54) != 0;
      curve.keys = new SplineKnot[count];
      SplineKnot previous = null;

      for(int i = 0; i < count; ++i) {
         SplineKnot knot = new SplineKnot();
         knot.decode(buffer, version, (byte)86);
         curve.keys[i] = knot;
         if(null != previous) {
            previous.next = knot;
         }

         previous = knot;
      }

      return count;
   }

   FloatCurve() {}

   /**
    * Same search and cursor update as indexFor, without guard checks or wrapping.
    */
   int advanceTo(float time) {
      if(this.cursor * 291283811 >= 0 && 1720703541 * this.keys[291283811 * this.cursor].frame <= time && (null == this.keys[this.cursor * 291283811].next || this.keys[this.cursor * 291283811].next.frame * 1720703541 > time)) {
         return this.cursor * 291283811;
      }

      if(!(time < this.startFrame((byte)111)) && !(time > endFrameOf(this, -181733762))) {
         int count = this.length((byte)1);
         int found = this.cursor * 291283811;
         if(count > 0) {
            int low = 0;
            int high = count - 1;
            do {
               int mid = high + low >> 1;
               if(time < 1720703541 * this.keys[mid].frame) {
                  if(time > this.keys[mid - 1].frame * 1720703541) {
                     found = mid - 1;
                     break;
                  }

                  high = mid - 1;
               } else {
                  if(!(time > this.keys[mid].frame * 1720703541)) {
                     found = mid;
                     break;
                  }

                  if(time < 1720703541 * this.keys[1 + mid].frame) {
                     found = mid;
                     break;
                  }

                  low = 1 + mid;
               }
            } while(low <= high);
         }

         if(this.cursor * 291283811 != found) {
            this.cursor = 2116679243 * found;
            this.dirty = true;
         }

         return 291283811 * this.cursor;
      }

      return -1;
   }

   /**
    * Same as keyAt.
    */
   SplineKnot keyAtTime(float time) {
      int index = this.indexFor(time, -2013839746);
      return index >= 0 && index < this.keys.length ? this.keys[index] : null;
   }

   /**
    * Static copy of advanceTo working on the given curve, moving its cursor and setting its dirty
    * flag.
    */
   public static int seekIndex(FloatCurve curve, float time) {
      if(curve.cursor * 291283811 >= 0 && 1720703541 * curve.keys[291283811 * curve.cursor].frame <= time && (null == curve.keys[curve.cursor * 291283811].next || curve.keys[curve.cursor * 291283811].next.frame * 1720703541 > time)) {
         return curve.cursor * 291283811;
      }

      if(!(time < curve.startFrame((byte)21)) && !(time > endFrameOf(curve, -456483105))) {
         int count = curve.length((byte)1);
         int found = curve.cursor * 291283811;
         if(count > 0) {
            int low = 0;
            int high = count - 1;
            do {
               int mid = high + low >> 1;
               if(time < 1720703541 * curve.keys[mid].frame) {
                  if(time > curve.keys[mid - 1].frame * 1720703541) {
                     found = mid - 1;
                     break;
                  }

                  high = mid - 1;
               } else {
                  if(!(time > curve.keys[mid].frame * 1720703541)) {
                     found = mid;
                     break;
                  }

                  if(time < 1720703541 * curve.keys[1 + mid].frame) {
                     found = mid;
                     break;
                  }

                  low = 1 + mid;
               }
            } while(low <= high);
         }

         if(curve.cursor * 291283811 != found) {
            curve.cursor = 2116679243 * found;
            curve.dirty = true;
         }

         return 291283811 * curve.cursor;
      }

      return -1;
   }

   /**
    * Same lookup as sampleValue.
    */
   public float sampleValueAt(int frame) {
      return frame < this.startFrame((byte) 5) ? this.leftValue : (frame > endFrameOf(this, 1424853330) ? this.rightValue : this.samples[frame - this.startFrame((byte) 110)]);
   }

   /**
    * Knot count, or 0 once a rebuild has cleared the knots; count and numKeys give the same value.
    */
   int size() {
      return null == this.keys ? 0 : this.keys.length;
   }

   int count() {
      return null == this.keys ? 0 : this.keys.length;
   }

   /**
    * Same read order as readFrom, applied to the given curve; returns the knot count.
    */
   public static int parseKeys(FloatCurve curve, PacketBuffer buffer, int version) {
      if (curve == null) {
         return curve.getStartFrame();
      } else {
         int numKeys = buffer.readCount(2065450034);
         TokenType.getRenderConfig(buffer.readValue((byte) -120), 292421332);
         int startMode = buffer.readValue((byte) -71);
         BoundaryMode startModeValue = (BoundaryMode) DefinitionCache.findById(new BoundaryMode[] {BoundaryMode.NONE, BoundaryMode.ONE, BoundaryMode.TWO, BoundaryMode.THREE, BoundaryMode.FOUR}, startMode, -1006641339);
         if (null == startModeValue) {
            startModeValue = BoundaryMode.NONE;
         }

         curve.startMode = startModeValue;
         int endMode = buffer.readValue((byte) -89);
         BoundaryMode endModeValue = (BoundaryMode) DefinitionCache.findById(new BoundaryMode[] {BoundaryMode.NONE, BoundaryMode.ONE, BoundaryMode.TWO, BoundaryMode.THREE, BoundaryMode.FOUR}, endMode, -1006641339);
         if (endModeValue == null) {
            endModeValue = BoundaryMode.NONE;
         }

         curve.endMode = endModeValue;
         curve.hasRange = buffer.readValue((byte) -63) != 0;
         curve.keys = new SplineKnot[numKeys];
         SplineKnot previous = null;

         for (int i = 0; i < numKeys; ++i) {
            SplineKnot knot = new SplineKnot();
            knot.decode(buffer, version, (byte) 105);
            curve.keys[i] = knot;
            if (null != previous) {
               previous.next = knot;
            }

            previous = knot;
         }

         return numKeys;
      }
   }

   /**
    * Same steps as rebuildFrom.
    */
   public static void rebuildStatic(FloatCurve curve) {
      curve.startFrame = curve.keys[0].frame * 1451069983;
      curve.endFrame = curve.keys[curve.length((byte) 1) - 1].frame * 1984554257;
      curve.samples = new float[curve.sampleCount((byte) -54) + 1];

      for (int frame = curve.startFrame((byte) 10); frame <= endFrameOf(curve, 834747381); ++frame) {
         curve.samples[frame - curve.startFrame((byte) 40)] = PlayerNameComparator.sample(curve, frame, (byte) -114);
      }

      curve.keys = null;
      curve.leftValue = PlayerNameComparator.sample(curve, curve.startFrame((byte) 73) - 1, (byte) -79);
      curve.rightValue = PlayerNameComparator.sample(curve, endFrameOf(curve, -1367308898) + 1, (byte) -121);
   }

   int numKeys() {
      return null == this.keys ? 0 : this.keys.length;
   }

   /**
    * Keeps the usual field order but reads the first four fields with readSize, readConfigValue
    * and readIndexValue; the range flag still uses readValue. Guard -376263658 throws as in
    * readFromStatic.
    */
   int parse(PacketBuffer buffer, int version, int guard) {
      try {
         int count = buffer.readSize(1111754451);
         TokenType.getRenderConfig(buffer.readConfigValue((byte)-35), 292421332);
         int startId = buffer.readIndexValue((byte)-104);
         BoundaryMode start = (BoundaryMode)DefinitionCache.findById(new BoundaryMode[]{BoundaryMode.NONE, BoundaryMode.ONE, BoundaryMode.TWO, BoundaryMode.THREE, BoundaryMode.FOUR}, startId, -1006641339);
         if(null == start) {
            if(guard == -376263658) {
               throw new IllegalStateException();
            }

            start = BoundaryMode.NONE;
         }

         this.startMode = start;
         int endId = buffer.readIndexValue((byte)-67);
         BoundaryMode end = (BoundaryMode)DefinitionCache.findById(new BoundaryMode[]{BoundaryMode.NONE, BoundaryMode.ONE, BoundaryMode.TWO, BoundaryMode.THREE, BoundaryMode.FOUR}, endId, -1006641339);
         if(end == null) {
            if(guard == -376263658) {
               throw new IllegalStateException();
            }

            end = BoundaryMode.NONE;
         }

         this.endMode = end;
         this.hasRange = buffer.readValue((byte)-99) != 0;
         this.keys = new SplineKnot[count];
         SplineKnot previous = null;

         for(int i = 0; i < count; ++i) {
            if(guard == -376263658) {
               throw new IllegalStateException();
            }

            SplineKnot knot = new SplineKnot();
            knot.decode(buffer, version, (byte)22);
            this.keys[i] = knot;
            if(null != previous) {
               if(guard == -376263658) {
                  throw new IllegalStateException();
               }

               previous.next = knot;
            }

            previous = knot;
         }

         return count;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ff.af(" + ')');
      }
   }

   void rebuildAt(int guard) {
      try {
         // This path fills firstValue and endValueAlt for the edge samples, unlike the rebuild
         // methods above.
         this.startFrame = this.keys[0].frame * 1451069983;
         this.endFrame = this.keys[this.length((byte)1) - 1].frame * 1984554257;
         this.samples = new float[this.sampleCount((byte)-28) + 1];

         for(int frame = this.startFrame((byte)104); frame <= endFrameOf(this, 79226392); ++frame) {
            if(guard >= 2102783434) {
               throw new IllegalStateException();
            }

            this.samples[frame - this.startFrame((byte)127)] = PlayerNameComparator.sample(this, frame, (byte)-13);
         }

         // leftValue and rightValue are not written here, so the value lookups keep whatever edge
         // values they held before.
         this.keys = null;
         this.firstValue = PlayerNameComparator.sample(this, this.startFrame((byte)57) - 1, (byte)-89);
         this.endValueAlt = PlayerNameComparator.sample(this, endFrameOf(this, 280001911) + 1, (byte)-71);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ff.aw(" + ')');
      }
   }

   /**
    * Returns the decoded cursor index, which is -1 or higher as the lookups use it.
    */
   int getCursor(int guard) {
      try {
         return this.cursor * 291283811;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ff.ap(" + ')');
      }
   }
}
