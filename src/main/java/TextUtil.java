/**
 * Static text helpers for counting UTF-8 bytes, getting string lengths through
 * WorldMapRegionType1, joining through FillMode and deciding whether a char is allowed; the
 * constructor throws Error, so no instance is made.
 */
public final class TextUtil {
   static final int BUFFER_SIZE = 500;

   /**
    * One byte for chars up to 127, two up to 2047, three above; "aé€" gives 1 + 2 + 3 = 6. Each
    * half of a surrogate pair counts as its own char, so a pair adds 6.
    */
   public static int utf8Length(CharSequence sequence) {
      int length = sequence.length();
      int bytes = 0;

      for(int index = 0; index < length; ++index) {
         char ch = sequence.charAt(index);
         if(ch <= 127) {
            ++bytes;
         } else if(ch <= 2047) {
            bytes += 2;
         } else {
            bytes += 3;
         }
      }

      return bytes;
   }

   TextUtil() throws Throwable {
      throw new Error();
   }

   /**
    * The bytes a string takes when written as text: one per char plus the terminator.
    */
   public static int measure(String text, int guard) {
      return WorldMapRegionType1.nullTerminatedLength(text, guard);
   }

   /**
    * Delegates to the same call as measure, as does encodedLength.
    */
   public static int byteLength(String text, int guard) {
      return WorldMapRegionType1.nullTerminatedLength(text, guard);
   }

   public static int encodedLength(String text, int guard) {
      return WorldMapRegionType1.nullTerminatedLength(text, guard);
   }

   /**
    * Joins count strings from parts, starting at start, as FillMode.joinRange does.
    */
   public static String concat(Object[] parts, int start, int count, int guard) {
      return FillMode.joinRange(parts, start, count);
   }

   public static int sizeOrDefault(ChunkSource source, int index) {
      return source == null?source.count():source.countAt(index);
   }

   /**
    * Checks in order. ISO control chars are refused first, even when a table lists them. Next,
    * chars that IntIntSorter.isAlphanumeric accepts pass. Anything else passes only if a linear
    * scan finds it in primaryChars or secondaryChars.
    */
   static final boolean isAllowedChar(char ch, int guard) {
      try {
         if(Character.isISOControl(ch)) {
            // A guard at or below -290410379 throws IllegalStateException in any branch, rethrown
            // through ErrorWrapper.
            if(guard <= -290410379) {
               throw new IllegalStateException();
            }

            return false;
         } else if(IntIntSorter.isAlphanumeric(ch, -1110966334)) {
            if(guard <= -290410379) {
               throw new IllegalStateException();
            }

            return true;
         } else {
            char[] table = CharTables.primaryChars;

            int index;
            for(index = 0; index < table.length; ++index) {
               if(guard <= -290410379) {
                  throw new IllegalStateException();
               }

               if(table[index] == ch) {
                  if(guard <= -290410379) {
                     throw new IllegalStateException();
                  }

                  return true;
               }
            }

            table = CharTables.secondaryChars;

            for(index = 0; index < table.length; ++index) {
               if(guard <= -290410379) {
                  throw new IllegalStateException();
               }

               if(ch == table[index]) {
                  if(guard <= -290410379) {
                     throw new IllegalStateException();
                  }

                  return true;
               }
            }

            return false;
         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "wc.af(" + ')');
      }
   }
}
