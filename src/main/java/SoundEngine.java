/**
 * Runs each present mixer in a two-slot array through one processing pass. processAll,
 * processMixers, pumpMixers and run share the same loop: empty slots are skipped, and an exception
 * is logged through ErrorLog.report instead of propagating. run also names the current thread
 * first. indexForOffset is a separate helper that maps an offset onto consecutive sized entries of
 * a TypedArray.
 */
public class SoundEngine implements Runnable {

   public static final int CHANNEL_COUNT = 3;
   /**
    * Each pass reads both slots through this field and skips a slot left null.
    */
   public volatile SoundMixer[] mixers = new SoundMixer[2];
   public static final int STREAM_PRIORITY = 11;
   static String label;


   public static void processAll(SoundEngine engine) {
      // A null engine throws here.
      if(engine == null) {
         engine.pumpMixers();
      }

      // The try surrounds the whole loop, so if the first mixer throws, the second is skipped for
      // that pass.
      try {
         for(int i = 0; i < 2; ++i) {
            SoundMixer mixer = engine.mixers[i];
            if(mixer != null) {
               mixer.process((short)10702);
            }
         }
      } catch (Exception e) {
         ErrorLog.report((String)null, e, -1526077501);
      }

   }

   /**
    * Makes a single pass rather than looping.
    */
   public void run() {
      this.nameThread();

      try {
         try {
            for(int i = 0; i < 2; ++i) {
               SoundMixer mixer = this.mixers[i];
               if(mixer != null) {
                  mixer.process((short)-26984);
               }
            }
         } catch (Exception e) {
            ErrorLog.report((String)null, e, -1573127636);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "dx.run(" + ')');
      }

   }

   public void processMixers() {
      try {
         for(int i = 0; i < 2; ++i) {
            SoundMixer mixer = this.mixers[i];
            if(mixer != null) {
               mixer.process((short)-2607);
            }
         }
      } catch (Exception e) {
         ErrorLog.report((String)null, e, -2085447033);
      }

   }

   public void pumpMixers() {
      try {
         for(int i = 0; i < 2; ++i) {
            SoundMixer mixer = this.mixers[i];
            if(mixer != null) {
               mixer.process((short)-9629);
            }
         }
      } catch (Exception e) {
         ErrorLog.report((String)null, e, -1250160974);
      }

   }

   public void nameThread() {
      Thread.currentThread().setName("Sound Engine");
   }

   // Returns the index of the entry that contains the given offset, or -1.
   public static int indexForOffset(TypedArray array, int offset, byte check) {
      try {
         SizeKind.drawWithLayout(array, Constants.INTEGER, 2019074334);
         // A negative offset skips the search and yields -1.
         if(offset >= 0) {
            if(check <= 1) {
               throw new IllegalStateException();
            }

            int[] sizes = array.getIntsAt(1192999187);
            int count = array.getSize(1771498025);

            // Subtracts each entry's size until the offset falls inside one; with sizes {10, 20,
            // 5} and offset 25, 25 is not below 10 so it becomes 15, which is below 20, giving 1,
            // while offset 35 runs past all three and gives -1.
            for(int i = 0; i < count; ++i) {
               if(check <= 1) {
                  throw new IllegalStateException();
               }

               if(offset < sizes[i]) {
                  return i;
               }

               offset -= sizes[i];
            }
         }

         return -1;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "dx.ae(" + ')');
      }
   }

}
