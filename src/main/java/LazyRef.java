/**
 * Holds a sound through a ResourceManager state: resolveValue returns state.data and, while that
 * is null, fills it from state.loader.readPcm(null) and then drops the loader. The public
 * accessors wrap that step in state.lock: the getLocked forms wait for the lock, the tryGet forms
 * return null instead of waiting, and every one returns null when there is no state. A LazyRef
 * from the no-argument constructor or a null VorbisSound has no state, which the isNull-style
 * checks report. Static helpers for a script opcode, scene location decoding and long-array
 * wrapping share the class.
 */
public class LazyRef extends CacheEntry2 {

   /**
    * Shared by every accessor; supplies the lock, the cached data and the loader.
    */
   ResourceManager state;
   static int pendingCount;
   static final int SLOT_SIZE = 23;
   static final int SLOT_LIMIT = 6;

   /**
    * Reports whether lazy has no state, like isNull, with failures wrapped.
    */
   public static boolean isDetached(LazyRef lazy, int i) {
      if(lazy == null) {
         lazy.checkNull(i);
      }

      try {
         boolean detached;
         if(lazy.state == null) {
            if(i >= -2036854295) {
               throw new IllegalStateException();
            }

            detached = true;
         } else {
            detached = false;
         }

         return detached;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ec.af(" + ')');
      }
   }

   public LazyRef() {
      this.state = null;
   }

   /**
    * Same fill step as resolveValue but without state.lock; a null lazy or state throws
    * NullPointerException.
    */
   public static PcmSound resolveStatic(LazyRef lazy) {
      if(null == lazy.state.data) {
         lazy.state.data = lazy.state.loader.readPcm(null);
         lazy.state.loader = null;
      }

      return lazy.state.data;
   }

   /**
    * Leaves state null for a null decoder, so every accessor then returns null.
    */
   LazyRef(VorbisSound decoder) {
      if(decoder != null) {
         this.state = new ResourceManager(decoder, (PcmSound)null);
      }

   }

   /**
    * Returns null without waiting when another thread holds state.lock; the finally releases the
    * lock even if decoding throws.
    */
   public PcmSound tryGet(int i) {
      try {
         if(null != this.state) {
            if(i <= -2054147568) {
               throw new IllegalStateException();
            }

            if(this.state.lock.tryLock()) {
               if(i <= -2054147568) {
                  throw new IllegalStateException();
               }

               PcmSound result;
               try {
                  result = this.resolveValue(322931494);
               } finally {
                  this.state.lock.unlock();
               }

               return result;
            }
         }

         return null;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ec.aw(" + ')');
      }
   }

   /**
    * Wraps textureAreaList by reference in a LONG TypedArray, with size and capacity both set from
    * its length, each through its own constant; a null list throws NullPointerException, which is
    * wrapped.
    */
   static TypedArray createTextureList(long[] textureAreaList, int i) {
      try {
         TypedArray array = new TypedArray(Constants.LONG, false);
         array.longs = textureAreaList;
         array.size = textureAreaList.length * -698619497;
         array.capacity = textureAreaList.length * -1789706589;
         return array;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ec.am(" + ')');
      }
   }

   /**
    * Waits for state.lock, so a decode running on another thread blocks this caller until it ends.
    */
   public PcmSound getLocked(int i) {
      try {
         if(null != this.state) {
            if(i >= -27545769) {
               throw new IllegalStateException();
            }

            this.state.lock.lock();

            PcmSound result;
            try {
               result = this.resolveValue(635298394);
            } finally {
               this.state.lock.unlock();
            }

            return result;
         } else {
            return null;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ec.at(" + ')');
      }
   }

   public PcmSound tryGetNow() {
      if(null != this.state && this.state.lock.tryLock()) {
         try {
            return this.resolveValue(140152530);
         } finally {
            this.state.lock.unlock();
         }
      } else {
         return null;
      }
   }

   public static PcmSound resolveStaticAlt(LazyRef lazy) {
      if(null == lazy.state.data) {
         lazy.state.data = lazy.state.loader.readPcm(null);
         lazy.state.loader = null;
      }

      return lazy.state.data;
   }

   /**
    * True for a LazyRef with no state, as also reported by isCleared and hasNoValue.
    */
   public boolean isNull() {
      return this.state == null;
   }

   public boolean isCleared() {
      return this.state == null;
   }

   public PcmSound tryGetLocked() {
      if(null != this.state && this.state.lock.tryLock()) {
         try {
            return this.resolveValue(157841988);
         } finally {
            this.state.lock.unlock();
         }
      } else {
         return null;
      }
   }

   /**
    * Opcode 7900 pops the top int stack value, clamps it to at least 0 and stores it in
    * client.scriptClampedValue; 7901 pushes that value back. Both return 1 for handled, other
    * opcodes 2. Popping -5 stores 0.
    */
   static int execute(int opcode, ScriptDefinition script, boolean ticks, byte l) {
      try {
         if(opcode == 7900) {
            if(l == 0) {
               throw new IllegalStateException();
            } else {
               client.scriptClampedValue = Math.max(ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339], 0) * -1568008463;
               return 1;
            }
         } else if(opcode == 7901) {
            if(l == 0) {
               throw new IllegalStateException();
            } else {
               ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 377494033 * client.scriptClampedValue;
               return 1;
            }
         } else {
            return 2;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ec.cj(" + ')');
      }
   }

   public PcmSound tryGetOnce() {
      if(null != this.state && this.state.lock.tryLock()) {
         try {
            return this.resolveValue(-573371959);
         } finally {
            this.state.lock.unlock();
         }
      } else {
         return null;
      }
   }

   /**
    * Always creates state, even for a null sound.
    */
   public LazyRef(PcmSound sound) {
      this.state = new ResourceManager((VorbisSound)null, sound);
   }

   public PcmSound getLockedAlt() {
      if(null != this.state) {
         this.state.lock.lock();

         PcmSound result;
         try {
            result = this.resolveValue(1955110478);
         } finally {
            this.state.lock.unlock();
         }

         return result;
      } else {
         return null;
      }
   }

   public PcmSound getLockedB() {
      if(null != this.state) {
         this.state.lock.lock();

         PcmSound result;
         try {
            result = this.resolveValue(-1370872671);
         } finally {
            this.state.lock.unlock();
         }

         return result;
      } else {
         return null;
      }
   }

   public PcmSound getLockedC() {
      if(null != this.state) {
         this.state.lock.lock();

         PcmSound result;
         try {
            result = this.resolveValue(2125384846);
         } finally {
            this.state.lock.unlock();
         }

         return result;
      } else {
         return null;
      }
   }

   /**
    * Same fill step as resolveValue, without the lock or error wrapping; resolveB and resolveC
    * repeat it.
    */
   PcmSound resolveA() {
      if(null == this.state.data) {
         this.state.data = this.state.loader.readPcm(null);
         this.state.loader = null;
      }

      return this.state.data;
   }

   PcmSound resolveB() {
      if(null == this.state.data) {
         this.state.data = this.state.loader.readPcm(null);
         this.state.loader = null;
      }

      return this.state.data;
   }

   PcmSound resolveC() {
      if(null == this.state.data) {
         this.state.data = this.state.loader.readPcm(null);
         this.state.loader = null;
      }

      return this.state.data;
   }

   /**
    * The nameCount value picks the tag lookup at the tile given by lastY, frameCount and startY: 0
    * getWallTag, 1 getWallDecorTag, 2 getGameObjectTag, 3 getGroundDecorTag.
    */
   static final void decodeLocation(Actor actor, Scene scene, byte l) {
      try {
         SceneTiles tiles = actor.sceneTiles;
         long encoded = 0L;
         int vertIdx = -1;
         int uvX = 0;
         int uvY = 0;
         if(scene.nameCount * 173220327 == 0) {
            encoded = tiles.getWallTag(scene.lastY * -1807644487, scene.frameCount * -1300241925, 1520132353 * scene.startY);
         }

         if(173220327 * scene.nameCount == 1) {
            encoded = tiles.getWallDecorTag(scene.lastY * -1807644487, -1300241925 * scene.frameCount, 1520132353 * scene.startY);
         }

         if(2 == scene.nameCount * 173220327) {
            if(l <= 8) {
               throw new IllegalStateException();
            }

            encoded = tiles.getGameObjectTag(-1807644487 * scene.lastY, scene.frameCount * -1300241925, scene.startY * 1520132353);
         }

         if(scene.nameCount * 173220327 == 3) {
            if(l <= 8) {
               throw new IllegalStateException();
            }

            encoded = tiles.getGroundDecorTag(scene.lastY * -1807644487, -1300241925 * scene.frameCount, scene.startY * 1520132353);
         }

         // A tag of 0, also the result for any nameCount outside 0 to 3, leaves the outputs at id
         // -1 and both fields 0.
         if(0L != encoded) {
            if(l <= 8) {
               throw new IllegalStateException();
            }

            int info = tiles.getObjectConfig(-1807644487 * scene.lastY, scene.frameCount * -1300241925, 1520132353 * scene.startY, encoded);
            vertIdx = ObjectIdUtil.getObjectId(encoded);
            // The config packs two fields, bits 0 to 4 and bits 6 to 7, skipping bit 5: config 90
            // gives 26 and 1.
            uvX = info & 31;
            uvY = info >> 6 & 3;
         }

         // Results go back into scene fields, each stored through its own constant.
         scene.tickOffset = vertIdx * -1999639203;
         scene.startX = uvX * 1063614571;
         scene.lastX = uvY * -434680447;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ec.kz(" + ')');
      }
   }

   /**
    * Fills state.data from the loader on first use, then clears the loader so later calls return
    * the cached PcmSound; in this class it is called only from accessors holding state.lock.
    */
   PcmSound resolveValue(int i) {
      try {
         if(null == this.state.data) {
            if(i == 1655117492) {
               throw new IllegalStateException();
            }

            this.state.data = this.state.loader.readPcm(null);
            this.state.loader = null;
         }

         return this.state.data;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ec.ac(" + ')');
      }
   }

   public boolean hasNoValue() {
      return this.state == null;
   }

   public boolean checkNull(int i) {
      try {
         boolean detached;
         if(this.state == null) {
            if(i >= -2036854295) {
               throw new IllegalStateException();
            }

            detached = true;
         } else {
            detached = false;
         }

         return detached;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ec.af(" + ')');
      }
   }
}
