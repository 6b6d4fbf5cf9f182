/**
 * Keeps an eased progress value: a timer holds a step count, a step limit and an easing mode, and
 * caches value as Easing.easeProgress of step, limit and the mode's table entry. The constructor
 * computes the value at step zero. tick, tickMax, tickLimit, advanceBy and the static advance and
 * advanceTo each move the step forward once while it is below the limit and then recompute value.
 * readValue and getValueAt only return the cached result. The integer fields are stored scaled and
 * every read multiplies them by a fixed factor, so any direct write has to stay consistent with
 * those reads. The class also carries static helpers for a dialog and an item id set that do not
 * touch timer state.
 */
public abstract class IntervalTimer {

   static final int MAX_STEP = 27;
   int        limit;
   int        base;
   double     value;
   int        step;
   public static final int FLAG_LARGE = 131072;

   public static void advance(IntervalTimer timer) {
      if(timer == null) {
         timer.readValue();
      }

      // Once step reaches limit the timer stops, and further calls leave step and value unchanged.
      if(timer.step * -1162791403 < timer.limit * 918726995) {
         timer.step += 194636093;
         int progress = timer.step * -1162791403;
         int total = timer.limit * 918726995;
         int mode = timer.base * -1386092375;
         // mode indexes ModeFlags.modeTable and the constructor allows 0 to 27, so the table needs
         // at least 28 entries.
         timer.value = Easing.easeProgress(progress, total, ModeFlags.modeTable[mode], -1007974640);
      }

   }

   double getValueAt(int dummy) {
      try {
         return this.value;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "vs.au(" + ')');
      }
   }

   IntervalTimer(int totalSteps, int mode) {
      this.step = 0;
      this.value = 0.0D;
      this.limit = totalSteps * -1007713573;
      this.step = 0;
      // An out-of-range mode falls back to 0 instead of failing, which keeps the table index in
      // bounds.
      if(mode < 0 || mode > 27) {
         mode = 0;
      }

      this.base = mode * 706034585;
      IntervalTimer timer = this;
      int progress = -1162791403 * this.step;
      int total = 918726995 * this.limit;
      int modeIndex = this.base * -1386092375;
      // Computes the value at step 0, so readValue and getValueAt return a meaningful result
      // before the first tick.
      timer.value = Easing.easeProgress(progress, total, ModeFlags.modeTable[modeIndex], 74463701);
   }

   public static void releaseLock(DialogHost dialog) {
      if(dialog == null) {
         dialog.closeAll();
      } else if(DialogHost.activeDialog == dialog && !DialogHost.closing) {
         DialogHost.closedAt = SystemClock.now(-1682751225) * 7330987571873473L;
         StringObjectSorter.sleepMillis(5000L);
         dialog.dismiss((byte)19);
      }
   }

   public void tick() {
      if(this.step * -1162791403 < this.limit * 918726995) {
         this.step += 194636093;
         int progress = this.step * -1162791403;
         int total = this.limit * 918726995;
         int mode = this.base * -1386092375;
         this.value = Easing.easeProgress(progress, total, ModeFlags.modeTable[mode], -1687388584);
      }
   }

   public static void advanceTo(IntervalTimer timer, int flag) {
      if(timer == null) {
         timer.advanceBy(flag);
      }

      try {
         if(timer.step * -1162791403 < timer.limit * 918726995) {
            // Only flag 81920 is accepted, and only while a step remains; at the limit any flag
            // returns without effect.
            if(flag != 81920) {
               throw new IllegalStateException();
            }

            timer.step += 194636093;
            int progress = timer.step * -1162791403;
            int total = timer.limit * 918726995;
            int mode = timer.base * -1386092375;
            timer.value = Easing.easeProgress(progress, total, ModeFlags.modeTable[mode], -1665603147);
         }

      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "vs.al(" + ')');
      }
   }

   public void tickMax() {
      if(this.step * -1162791403 < this.limit * 918726995) {
         this.step += 194636093;
         int progress = this.step * -1162791403;
         int total = this.limit * 918726995;
         int mode = this.base * -1386092375;
         this.value = Easing.easeProgress(progress, total, ModeFlags.modeTable[mode], -468719269);
      }
   }

   public void tickLimit() {
      if(this.step * -1162791403 < this.limit * 918726995) {
         this.step += 194636093;
         int progress = this.step * -1162791403;
         int total = this.limit * 918726995;
         int mode = this.base * -1386092375;
         this.value = Easing.easeProgress(progress, total, ModeFlags.modeTable[mode], -1465803701);
      }
   }

   double readValue() {
      return this.value;
   }

   public static boolean notContained(ItemUtils items, int id) {
      return !items.ids.contains(id);
   }

   public void advanceBy(int flag) {
      try {
         if(this.step * -1162791403 < this.limit * 918726995) {
            if(flag != 81920) {
               throw new IllegalStateException();
            }

            this.step += 194636093;
            int progress = this.step * -1162791403;
            int total = this.limit * 918726995;
            int mode = this.base * -1386092375;
            this.value = Easing.easeProgress(progress, total, ModeFlags.modeTable[mode], -1665603147);
         }

      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "vs.al(" + ')');
      }
   }

}
