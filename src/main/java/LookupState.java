/**
 * Tracks how far a name has been checked against three archives. Setting a different name through
 * setName, assignName, applyName or updateName clears the resolved flag, resets the count to stage
 * 0 and calls resolve at once. resolve walks three stages in order, testing the read count against
 * 33 and 66 to find where it stands, and sets resolved when the last stage passes. A failed check
 * returns with the count left at its stage, so a later call resumes there instead of starting
 * over. The count is kept scaled, and every getter multiplies it by the same factor before
 * returning it.
 */
public class LookupState {

   static final int    CODE_LIMIT = 66;
   static final int    PREFIX_FLAG = 0;
   int      resolveCount;
   String   name;
   static final int    DEFAULT_CODE = 100;
   Archive  source;

   static final int SUFFIX_CODE = 33;
   boolean  resolved;

   boolean isResolved() {
      return this.resolved;
   }

   void setName(String newName, byte dummy) {
      try {
         if(newName == null) {
            return;
         }

         if(newName.isEmpty()) {
            // An empty name is ignored only when dummy is positive; a zero or negative dummy
            // throws.
            if(dummy <= 0) {
               throw new IllegalStateException();
            }

            return;
         }

         // Compares references, so an equal string held in a different object still counts as new
         // and restarts resolution from stage 0.
         if(this.name == newName) {
            return;
         }

         this.name = newName;
         this.resolveCount = 0;
         this.resolved = false;
         this.resolve(-651988981);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "vr.af(" + ')');
      }
   }

   // Checks the name against each archive in turn and returns the progress reached.
   int resolve(int dummy) {
      try {
         if(null == this.name) {
            // Every dummy check here needs a value above -852378921, and the name setters all pass
            // larger constants.
            if(dummy <= -852378921) {
               throw new IllegalStateException();
            }

            // With no name there is nothing to look up, so the state is marked resolved at once.
            this.resolveCount = -1580453964;
            this.resolved = true;
         } else {
            // First stage: if the first archive lacks the name, the current count is returned and
            // the next resolve call retries this stage.
            if(203421533 * this.resolveCount < 33) {
               if(dummy <= -852378921) {
                  throw new IllegalStateException();
               }

               if(!this.source.containsName(ArchiveIds.ARCHIVE_A.id, this.name, (byte)1)) {
                  if(dummy <= -852378921) {
                     throw new IllegalStateException();
                  }

                  return this.resolveCount * 203421533;
               }

               this.resolveCount = -1724140651;
            }

            if(this.resolveCount * 203421533 == 33) {
               if(dummy <= -852378921) {
                  throw new IllegalStateException();
               }

               // The second archive has to contain the name only when matchesName holds for it;
               // otherwise this stage passes straight through.
               if(this.source.matchesName(ArchiveIds.ARCHIVE_B.id, this.name, (byte)-2)) {
                  if(dummy <= -852378921) {
                     throw new IllegalStateException();
                  }

                  if(!this.source.containsName(ArchiveIds.ARCHIVE_B.id, this.name, (byte)7)) {
                     if(dummy <= -852378921) {
                        throw new IllegalStateException();
                     }

                     return this.resolveCount * 203421533;
                  }
               }

               this.resolveCount = 846685994;
            }

            if(this.resolveCount * 203421533 == 66) {
               // Final stage: the name being present in the third archive completes the lookup and
               // sets resolved.
               if(!this.source.containsName(this.name, ArchiveIds.ARCHIVE_C.id, (byte)-69)) {
                  return this.resolveCount * 203421533;
               }

               this.resolveCount = -1580453964;
               this.resolved = true;
            }
         }

         return this.resolveCount * 203421533;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "vr.aw(" + ')');
      }
   }

   int getCount() {
      return this.resolveCount * 203421533;
   }

   int currentCountChecked(int dummy) {
      try {
         return this.resolveCount * 203421533;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "vr.ac(" + ')');
      }
   }

   void assignName(String newName) {
      // Unlike setName, this ignores an empty name without any dummy check.
      if(newName == null || newName.isEmpty()) {
         return;
      }

      if(this.name == newName) {
         return;
      }

      this.name = newName;
      this.resolveCount = 0;
      this.resolved = false;
      this.resolve(1163141926);
   }

   void applyName(String newName) {
      if(newName == null || newName.isEmpty()) {
         return;
      }

      if(this.name == newName) {
         return;
      }

      this.name = newName;
      this.resolveCount = 0;
      this.resolved = false;
      this.resolve(576121273);
   }

   boolean checkResolved() {
      return this.resolved;
   }

   boolean isResolvedChecked(int dummy) {
      try {
         return this.resolved;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "vr.at(" + ')');
      }
   }

   boolean resolvedFlag() {
      return this.resolved;
   }

   LookupState(Archive source) {
      // Starts at stage 0 with no name, and nothing is checked until a name is set or resolve is
      // called.
      this.resolved = false;
      this.resolveCount = 0;
      this.source = source;
   }

   int currentCount() {
      return this.resolveCount * 203421533;
   }

   void updateName(String newName) {
      if(newName == null || newName.isEmpty()) {
         return;
      }

      if(this.name == newName) {
         return;
      }

      this.name = newName;
      this.resolveCount = 0;
      this.resolved = false;
      this.resolve(1878227551);
   }

   int countValue() {
      return this.resolveCount * 203421533;
   }

}
