/*
 * Holds one test, chosen by mode and operand, and runs it against a ValueTester through four entry
 * points that differ in how they handle the static dirty flag. evaluateWith and the static
 * evaluate first copy pendingFlag into dirty, call the mode's matcher, then clear dirty, except
 * that evaluateWith's mode 4 copies pendingFlag in again. evaluateStatic and evaluateSelf never
 * touch dirty. The remaining statics are separate helpers: opening the preferences data file with
 * fallback locations, resetting shared table state, a script-opcode handler that reads item
 * fields, and a linear fraction.
 */
import java.io.File;
import java.io.IOException;

public class PreferenceFile {
    static final int MODE_C = 1;
    static final int MODE_B = 3;
   /**
    * Taken from defaultFlag at construction, so changing defaultFlag later leaves existing
    * instances alone; applyPending copies it into dirty.
    */
   public boolean pendingFlag;
   /**
    * One value shared by all instances: applyPending sets it and clearFlag resets it, so the most
    * recent evaluation decides it.
    */
   public static boolean dirty;
   static final int PREF_ID = 202;
    static final int MODE_A = 2;
   /**
    * Picks the matcher, read through its multiplier: 1 is range, 2 pair, 3 char and 4 flag, and
    * any other value makes every evaluation return false.
    */
   int mode;
   /**
    * Matcher argument: mode 3 casts it to char, and mode 4 passes true only when it is exactly 1,
    * so 2 gives false.
    */
   int operand;
   static int lastCount;
    static final int MODE_D = 1;
   public static boolean defaultFlag;
   public static final int BUFFER_SIZE = 40;
   static final int MAX_SLOTS = 8 + BUFFER_SIZE;

   public void applyPending(ValueTester tester) {
      dirty = pendingFlag;
   }

   /**
    * Tries up to three opens. First the base-directory preferences file if it exists; then, unless
    * selfOnly, the home-directory file named from newDir, oldDir and the build suffix if it
    * exists; then the base-directory file again as a last resort. An IOException on either of the
    * first two falls through, and only the last one fails the call. guard must exceed 1239723906,
    * or the first branch that reaches a guard throws.
    */
   public static PageFile openPreferences(String oldDir, String newDir, boolean selfOnly, int guard) {
      try {
         File preferencesFile = new File(FileStore.baseDir, new StringBuilder().append("preferences").append(oldDir).append(".dat").toString());
         if(preferencesFile.exists()) {
            if(guard <= 1239723906) {
               throw new IllegalStateException();
            }
            try {
               return new PageFile(preferencesFile, "rw", 10000L);
            } catch (IOException e) {
               // fall through to the next location
               ;
            }
         }

         // Stays empty for build types other than 33 and 34, which add _rc and _wip just before
         // .dat in the home-directory name.
         String suffix = "";
         if(-452342813 * BuildInfo.buildType == 33) {
            if(guard <= 1239723906) {
               throw new IllegalStateException();
            }
            suffix = "_rc";
         } else if(34 == BuildInfo.buildType * -452342813) {
            if(guard <= 1239723906) {
               throw new IllegalStateException();
            }
            suffix = "_wip";
         }

         File legacyFile = new File(UserDirs.homeDir, new StringBuilder().append("jagex_").append(newDir).append("_preferences").append(oldDir).append(suffix).append(".dat").toString());
         if(!selfOnly && legacyFile.exists()) {
            if(guard <= 1239723906) {
               throw new IllegalStateException();
            }
            try {
               return new PageFile(legacyFile, "rw", 10000L);
            } catch (IOException e) {
               // fall through to creating the primary file
               ;
            }
         }

         try {
            return new PageFile(preferencesFile, "rw", 10000L);
         } catch (IOException e) {
            // The IOException is dropped and a bare RuntimeException goes to the handler below,
            // which adds the context tag.
            throw new RuntimeException();
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "bo.ac(" + ')');
      }
   }

   PreferenceFile(int mode, int operand) {
      int overflow = operand;
      int identifier = mode;
      this.pendingFlag = defaultFlag;
      this.mode = mode * 1399164689;
      this.operand = 1848379035 * operand;
   }

   /**
    * Same steps as evaluateWith, except that mode 4 clears dirty too. applyPending runs before the
    * null check and every return path then clears dirty, so dirty is false after a normal return;
    * only a matcher that throws leaves it holding pendingFlag.
    */
   public static boolean evaluate(PreferenceFile self, ValueTester tester, int flag) {
      if(self == null) {
        self.evaluateWith(tester, flag);
      }

      self.applyPending(tester);
      boolean result;
      try {
         if(null == tester) {
            if(flag == -46345949) {
               throw new IllegalStateException();
            }

            self.clearFlag(tester);
            result = false;
            return result;
         }

         boolean matched;
         switch(self.mode * -721337871) {
         case 1:
            matched = tester.matchesRange(self.operand * 834760595, (byte)-112);
            self.clearFlag(tester);
            return matched;
         case 2:
            matched = tester.matchesPair(self.operand * 834760595, -195994958);
            self.clearFlag(tester);
            return matched;
         case 3:
            matched = tester.matchesCharWith((char)(self.operand * 834760595), 737785830);
            self.clearFlag(tester);
            return matched;
         case 4:
            boolean enabled;
            if(self.operand * 834760595 == 1) {
               if(flag == -46345949) {
                  throw new IllegalStateException();
               }

               enabled = true;
            } else {
               enabled = false;
            }

            matched = tester.matchesFlag(enabled, (byte)18);
            self.clearFlag(tester);
            return matched;
         default:
            self.clearFlag(tester);
            result = false;
            return result;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "bo.af(" + ')');
      }
   }

   /**
    * How far entering the login authenticator code has got; 0 when none is being entered.
    */
   static int codeState;

   /**
    * TableInfo.size is written before the array is made, so a negative size changes it and then
    * fails with NegativeArraySizeException, which is wrapped. A valid call replaces the entry
    * array with an empty one and restarts the count at 0.
    */
   static void resetTables(int size, int unused) {
      try {
         TableInfo.size = 1793869149 * size;
         TableEntry.entries = new TableEntry[size];
         TableCounter.count = 0;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "bo.af(" + ')');
      }
   }

   /**
    * Reads an item id off the int stack for every opcode and looks the item up. For 2500–2505 it
    * writes back x, y, width, height, stackable as 1 or 0, or parentId, and returns 1. Any other
    * opcode returns 2 with the stack size left lowered and nothing written. Opcodes 2500 and
    * 2503–2505 throw unless check exceeds 1.
    */
   static int execute(int opcode, ScriptDefinition script, boolean flag, byte check) {
      try {
         int itemId = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
         // The lookup happens before the opcode is matched, so unhandled opcodes still fetch the
         // item.
         CachedItem item = NodeLinker.sharedStore.getItem(itemId, 162503728);
         if(opcode == 2500) {
            if(check <= 1) {
               throw new IllegalStateException();
            }

            ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = item.x * 748626899;
            return 1;
         } else if(2501 == opcode) {
            ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = item.y * -1397075659;
            return 1;
         } else if(opcode == 2502) {
            ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = item.width * 469894397;
            return 1;
         } else if(opcode == 2503) {
            if(check <= 1) {
               throw new IllegalStateException();
            }

            ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = item.height * 1156037777;
            return 1;
         } else if(opcode == 2504) {
            if(check <= 1) {
               throw new IllegalStateException();
            }

            int[] localIntegerStackArray = ScriptStack.intStack;
            int index = (ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1;
            int value;
            if(item.stackable) {
               if(check <= 1) {
                  throw new IllegalStateException();
               }
               value = 1;
            } else {
               value = 0;
            }

            localIntegerStackArray[index] = value;
            return 1;
         } else if(2505 == opcode) {
            if(check <= 1) {
               throw new IllegalStateException();
            }

            ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 1399008907 * item.parentId;
            return 1;
         } else {
            return 2;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "bo.bs(" + ')');
      }
   }

   /**
    * Mode dispatch like evaluateSelf for a passed instance, leaving dirty unchanged; a null tester
    * gives false.
    */
   public static boolean evaluateStatic(PreferenceFile self, ValueTester tester) {
      if(self == null) {
         self.clearFlag(tester);
      }

      if(null == tester) {
         return false;
      } else {
         boolean matched;
         switch(self.mode * -721337871) {
         case 1:
            matched = tester.matchesRange(self.operand * 834760595, (byte)-58);
            return matched;
         case 2:
            matched = tester.matchesPair(self.operand * 834760595, 386982169);
            return matched;
         case 3:
            matched = tester.matchesCharWith((char)(self.operand * 834760595), -1505228982);
            return matched;
         case 4:
            matched = tester.matchesFlag(self.operand * 834760595 == 1, (byte)15);
            return matched;
         default:
            return false;
         }
      }
   }

   /**
    * Neither reads nor writes dirty, and has no guard. Example: mode 4 with operand 1 asks
    * matchesFlag(true), and with operand 0 it asks matchesFlag(false).
    */
   boolean evaluateSelf(ValueTester tester) {
      if(null == tester) {
         return false;
      } else {
         boolean matched;
         switch(this.mode * -721337871) {
         case 1:
            matched = tester.matchesRange(this.operand * 834760595, (byte)-101);
            return matched;
         case 2:
            matched = tester.matchesPair(this.operand * 834760595, -389501795);
            return matched;
         case 3:
            matched = tester.matchesCharWith((char)(this.operand * 834760595), 149942444);
            return matched;
         case 4:
            matched = tester.matchesFlag(this.operand * 834760595 == 1, (byte)97);
            return matched;
         default:
            return false;
         }
      }
   }

   /**
    * Clears the flag for every instance at once; the tester is ignored.
    */
   public void clearFlag(ValueTester tester) {
      dirty = false;
   }

   /**
    * Linear position of value between min and max: value 15, min 10 and max 30 give 5 / 20 = 0.25.
    * Values outside the range fall below 0 or above 1. min equal to max gives NaN or infinity from
    * float division rather than an exception.
    */
   static float computeFraction(int value, int min, int max, int unused) {
      try {
         return (float)(value - min) / (float)(max - min);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "bo.af(" + ')');
      }
   }

   /**
    * dirty takes pendingFlag on entry. A null tester or an unknown mode clears it and returns
    * false, and flag -46345949 makes a null tester throw instead.
    */
   boolean evaluateWith(ValueTester tester, int flag) {
      this.applyPending(tester);
      boolean result;
      try {
         if(null == tester) {
            if(flag == -46345949) {
               throw new IllegalStateException();
            }

            this.clearFlag(tester);
            result = false;
            return result;
         }

         boolean flagMatched;
         boolean matched;
         // This switch reads the mode, and mode 4 reapplies the pending flag
         // rather than clearing it.
         switch(this.mode * -721337871) {
         case 1:
            matched = tester.matchesRange(this.operand * 834760595, (byte)-112);
            this.clearFlag(tester);
            return matched;
         case 2:
            matched = tester.matchesPair(this.operand * 834760595, -195994958);
            this.clearFlag(tester);
            return matched;
         case 3:
            matched = tester.matchesCharWith((char)(this.operand * 834760595), 737785830);
            this.clearFlag(tester);
            return matched;
         case 4:
            boolean enabled;
            if(this.operand * 834760595 == 1) {
               if(flag == -46345949) {
                  throw new IllegalStateException();
               }

               enabled = true;
            } else {
               enabled = false;
            }

            flagMatched = tester.matchesFlag(enabled, (byte)18);
            this.applyPending(tester);
            return flagMatched;
         default:
            this.clearFlag(tester);
            result = false;
            return result;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "bo.af(" + ')');
      }
   }
}
