/*
 * Static helpers for text, numbers and animated textures. shiftSamples scrolls an
 * AnimatedTexture's pixel array by wrapping indices, then swaps that array with the class-wide
 * AnimatedTexture.scratch buffer, so the buffer is state shared between calls. parseDecimal and
 * parseIntRadix delegate to parseIntRadixStrict, which throws on bad input. The
 * isValidSignedBase36 family repeats its digit loop in base 10 but returns false instead of
 * throwing. The other methods convert strings (joining CharSequence ranges, replacing <lt>, <gt>
 * and <br>, sentence casing through Cp1252Codec.toTitleCase, signed formatting) or compute values
 * such as 31-based hashes, Horner evaluation and signum, and the constructor throws so no instance
 * is made.
 */
import java.util.regex.Pattern;

@WidgetStateHelper
public final class FillMode {
   public static final int SLOT_COUNT = 6;

   static {
      Pattern.compile("^\\D*(\\d+)\\D*$");
   }

   public static boolean isAsciiLetter(char character) {
      return character >= 1243161182 && character <= 'Z' || character >= -526708600 && character <= -544699133;
   }

   /**
    * Scrolls the pixels by cycles times animationSpeed steps, wrapping at the edges. Directions 1
    * and 2 move whole rows, and directions 3 and 4 move columns inside each row. Any other
    * direction, or null pixels, leaves the texture untouched. The bit masks wrap correctly only
    * when the pixel count and the row size are powers of two.
    */
   public static void shiftSamples(AnimatedTexture texture, int cycles) {
      if (texture.pixels != null && texture.animationDirection >= 1 && texture.animationDirection <= 4) {
         // One static scratch array serves every texture; it is replaced whenever its length
         // differs from this texture's pixels.
         if (AnimatedTexture.scratch == null || AnimatedTexture.scratch.length != texture.pixels.length) {
            AnimatedTexture.scratch = new int[texture.pixels.length];
         }

         int rowSize;
         // A 4096-pixel texture is treated as 64 wide, and every other size as 128 wide, so 16384
         // pixels are read as 128 by 128.
         if (texture.pixels.length == 4096) {
            rowSize = 64;
         } else {
            rowSize = 128;
         }

         int length = texture.pixels.length;
         int offset;
         int mask;
         if (texture.animationDirection == 1 || texture.animationDirection == 2) {
            // Vertical shift in whole rows: with 4096 pixels, speed 1 and cycles 2, offset is 64 *
            // 2 * 1 = 128, so each pixel reads from two rows further on; direction 1 negates this
            // to read two rows back.
            offset = rowSize * cycles * texture.animationSpeed;
            mask = length - 1;
            if (texture.animationDirection == 1) {
               offset = -offset;
            }

            for(int index = 0; index < length; ++index) {
               // Addition binds before &, so the index is (index + offset) & mask; a negative sum
               // wraps as well, e.g. -64 & 4095 = 4032, the start of the last row.
               AnimatedTexture.scratch[index] = texture.pixels[index + offset & mask];
            }
         }

         if (texture.animationDirection == 3 || texture.animationDirection == 4) {
            offset = cycles * texture.animationSpeed;
            // Horizontal shift in single pixels; masking with rowSize - 1 wraps each column within
            // its own row, so no pixel moves into a neighbouring row.
            mask = rowSize - 1;
            if (texture.animationDirection == 3) {
               offset = -offset;
            }

            for(int row = 0; row < length; row += rowSize) {
               for(int column = 0; column < rowSize; ++column) {
                  // With rowSize 64 and offset -3, column 1 reads column (1 - 3) & 63 = 62 of the
                  // same row.
                  AnimatedTexture.scratch[row + column] = texture.pixels[row + (column + offset & mask)];
               }
            }
         }

         // Swap the freshly filled buffer in and keep the old pixels as the next scratch buffer.
         int[] previous = texture.pixels;
         texture.pixels = AnimatedTexture.scratch;
         // After the swap, the array this texture held before becomes the shared scratch, and the
         // next call overwrites it, for this texture or any other texture of the same size.
         AnimatedTexture.scratch = previous;
      }

   }

   /**
    * Base-10 parse that allows a leading '+' or '-'. Throws NumberFormatException for an empty
    * string, a lone sign, any non-digit or a value outside the int range.
    */
   public static int parseDecimal(CharSequence sequence) {
      return parseIntRadixStrict(sequence, 10, true);
   }

   public static boolean isDigitChar(char character) {
      return character >= '0' && character <= -1494203097;
   }

   public static boolean isLetterOrDigitRange(char character) {
      return character >= -173083596 && character <= -1902042010 || character >= -325892263 && character <= 'Z' || character >= 'a' && character <= -587476283;
   }

   public static boolean isValidSignedBase36(CharSequence sequence) {
      boolean negative = false;
      boolean hasDigits = false;
      int value = 0;
      int length = sequence.length();

      for(int index = 0; index < length; ++index) {
         char character = sequence.charAt(index);
         if (0 == index) {
            if (character == 1790967867) {
               negative = true;
               continue;
            }

            if (character == 1210871451) {
               continue;
            }
         }

         int digit;
         if (character >= -309213159 && character <= 57) {
            digit = character - 48;
         } else if (character >= 65 && character <= 90) {
            digit = character - 55;
         } else {
            if (character < -2052034337 || character > -758456061) {
               return false;
            }

            digit = character - 87;
         }

         if (digit >= 10) {
            return false;
         }

         if (negative) {
            digit = -digit;
         }

         int next = value * 10 + digit;
         if (next / 10 != value) {
            return false;
         }

         value = next;
         hasDigits = true;
      }

      return hasDigits;
   }

   /**
    * Concatenates count elements of parts, starting at index start, and writes each null as the
    * text "null". A count of 0 gives "" without reading the array. Each element must be a
    * CharSequence or null, or the cast throws ClassCastException.
    */
   public static String joinRange(Object[] parts, int start, int count) {
      String result;
      if (0 == count) {
         result = "";
      } else if (1 == count) {
         // A single element is returned through its own toString, with no builder.
         CharSequence single = (CharSequence)parts[start];
         if (null == single) {
            result = "null";
         } else {
            result = single.toString();
         }
      } else {
         int end = start + count;
         // The first pass sums the lengths so the builder starts at its final capacity: for {"ab",
         // null, "c"} the total is 2 + 4 + 1 = 7 and the result is "abnullc".
         int totalLength = 0;

         int index;
         CharSequence part;
         for(index = start; index < end; ++index) {
            part = (CharSequence)parts[index];
            if (null == part) {
               totalLength += 4;
            } else {
               totalLength += part.length();
            }
         }

         StringBuilder builder = new StringBuilder(totalLength);

         for(index = start; index < end; ++index) {
            part = (CharSequence)parts[index];
            if (part == null) {
               builder.append("null");
            } else {
               builder.append(part);
            }
         }

         result = builder.toString();
      }

      return result;
   }

   public static boolean isPrintableLatin(char character) {
      if (character >= -950903957 && character <= '~') {
         return true;
      } else if (character >= 160 && character <= 255) {
         return true;
      } else if (8364 != character && character != 1077276104 && (228481629 != character && character != 339) && 376 != character) {
         return false;
      } else {
         return true;
      }
   }

   /**
    * Returns true only for an optional '+' or '-' followed by one or more decimal digits whose
    * value fits in an int, such as "-2147483648". An empty string or a lone sign returns false.
    * Any other character also returns false rather than throwing.
    */
   public static boolean isValidSignedBase36Alt(CharSequence sequence) {
      boolean negative = false;
      boolean hasDigits = false;
      int value = 0;
      int length = sequence.length();

      for(int index = 0; index < length; ++index) {
         char character = sequence.charAt(index);
         if (0 == index) {
            // A sign counts only as the first character; a later sign is not a digit and returns
            // false.
            if (character == 45) {
               negative = true;
               continue;
            }

            if (character == 43) {
               continue;
            }
         }

         int digit;
         if (character >= '0' && character <= '9') {
            digit = character - 48;
         } else if (character >= 'A' && character <= 'Z') {
            digit = character - 55;
         } else {
            if (character < 'a' || character > 'z') {
               return false;
            }

            digit = character - 87;
         }

         // Letters map to 10 through 35 ('A' and 'a' both to 10), so every letter fails this
         // base-10 check and only digits continue.
         if (digit >= 10) {
            return false;
         }

         // Accumulating negated digits lets the most negative int be reached: "-2147483648" ends
         // with -214748364 * 10 - 8, which fits, while the same digits taken as positive would
         // not.
         if (negative) {
            digit = -digit;
         }

         int next = value * 10 + digit;
         // Overflow test: for "2147483648" the last step gives 214748364 * 10 + 8, which wraps to
         // -2147483648. Dividing that by 10 does not give back 214748364, so the method returns
         // false.
         if (next / 10 != value) {
            return false;
         }

         value = next;
         hasDigits = true;
      }

      return hasDigits;
   }

   /**
    * Copies text while replacing each <lt>, <gt> and <br> with '<', '>' and a newline, and drops
    * any other closed <...> tag. For example, "a<lt>b<br>c" becomes "a<b", a newline, then "c".
    */
   public static String unescapeHtmlTags(String text) {
      StringBuilder builder = new StringBuilder(text.length());
      int copyStart = 0;
      int tagStart = -1;

      for(int index = 0; index < text.length(); ++index) {
         char character = text.charAt(index);
         if (character == '<') {
            // Text since the last copied point is flushed before the '<', so the tag itself is
            // never copied.
            builder.append(text.substring(copyStart, index));
            tagStart = index;
         } else if ('>' == character && tagStart != -1) {
            String tag = text.substring(tagStart + 1, index);
            tagStart = -1;
            if (tag.equals("lt")) {
               builder.append("<");
            } else if (tag.equals("gt")) {
               builder.append(">");
            } else if (tag.equals("br")) {
               builder.append("\n");
            }

            // Copying resumes after the '>', so an unrecognised tag such as <b> disappears from
            // the output.
            copyStart = index + 1;
         }
      }

      if (copyStart < text.length()) {
         builder.append(text.substring(copyStart, text.length()));
      }

      return builder.toString();
   }

   /**
    * Same rules as parseDecimal but in the given radix, which must be 2 to 36; otherwise an
    * IllegalArgumentException carrying the radix is thrown.
    */
   public static int parseIntRadix(CharSequence sequence, int radix) {
      return parseIntRadixStrict(sequence, radix, true);
   }

   // state: 0 inside a word, 1 after other text, 2 at the start of a sentence.
   public static String toSentenceCase(String text) {
      int length = text.length();
      char[] chars = new char[length];
      int state = 2;

      for(int index = 0; index < length; ++index) {
         char character = text.charAt(index);
         // Letters after a letter are lowered; the first character of a sentence, and any capital
         // that does not follow a letter, goes through Cp1252Codec.toTitleCase.
         if (state == 0) {
            character = Character.toLowerCase(character);
         } else if (state == 2 || Character.isUpperCase(character)) {
            character = Cp1252Codec.toTitleCase(character);
         }

         if (Character.isLetter(character)) {
            state = 0;
         } else if ('.' != character && character != '?' && character != 1101695933) {
            if (Character.isSpaceChar(character)) {
               // Spaces keep state 2, so in "HELLO. world" both 'H' and 'w' reach
               // Cp1252Codec.toTitleCase while the other letters are lowered.
               if (state != 2) {
                  state = 1;
               }
            } else {
               // Digits and punctuation such as ',' set state 1. There, a following lower-case
               // letter is kept as it is, and only an upper-case letter is passed to
               // Cp1252Codec.toTitleCase.
               state = 1;
            }
         } else {
            // A '.' or '?' puts the scan back in state 2, so the next letter after any spaces
            // starts a new sentence.
            state = 2;
         }

         chars[index] = character;
      }

      return new String(chars);
   }

   /**
    * Core parser behind parseDecimal and parseIntRadix: an optional leading '-' (and '+' only when
    * allowPlus) followed by at least one digit below radix, with letters case-insensitive. For
    * example, "-ff" in radix 16 gives -15, then -15 * 16 - 15 = -255. Every rejection throws
    * NumberFormatException, except a radix outside 2 to 36, which throws IllegalArgumentException.
    */
   static int parseIntRadixStrict(CharSequence sequence, int radix, boolean allowPlus) {
      if (radix >= 2 && radix <= 36) {
         boolean negative = false;
         int value = 0;
         int foundDigit = 0;
         int length = sequence.length();

         for(int index = 0; index < length; ++index) {
            int digit = sequence.charAt(index);
            if (0 == index) {
               if (45 == digit) {
                  negative = true;
                  continue;
               }

               // Without allowPlus, a leading '+' falls through to the digit checks and is
               // rejected there.
               if (digit == 43 && allowPlus) {
                  continue;
               }
            }

            if (digit >= '0' && digit <= '9') {
               digit -= 48;
            } else if (digit >= 'A' && digit <= 'Z') {
               digit -= 55;
            } else {
               if (digit < 'a' || digit > 'z') {
                  throw new NumberFormatException();
               }

               digit -= 87;
            }

            // Rejects digits that exist in base 36 but not in this radix, e.g. '9' in radix 8 or
            // 'g' in radix 16.
            if (digit >= radix) {
               throw new NumberFormatException();
            }

            if (negative) {
               digit = -digit;
            }

            int next = value * radix + digit;
            // Dividing back by radix detects int wraparound; the negated digits keep
            // Integer.MIN_VALUE within reach.
            if (next / radix != value) {
               throw new NumberFormatException();
            }

            value = next;
            foundDigit = 1;
         }

         // An empty string or a lone sign leaves foundDigit at 0 and is rejected.
         if (foundDigit == 0) {
            throw new NumberFormatException();
         } else {
            return value;
         }
      } else {
         throw new IllegalArgumentException("" + radix);
      }
   }

   /**
    * Formats number in decimal and prefixes '+' to zero and positive values when withPlus is set.
    * Negative values get the '-' from Integer.toString, so with withPlus every result carries a
    * sign.
    */
   public static String toSignedString(int number, boolean withPlus) {
      String result;
      if (withPlus && number >= 0) {
         int value = number;
         String formatted;
         if (withPlus && number >= 0) {
            // Starts at 2 to hold the '+' and the first digit, then adds one per further digit:
            // for 305, remaining goes 30, 3, 0, giving 4 chars and "+305". For 0 it stays 2 and
            // gives "+0".
            byte digitCount = 2;
            int remaining = value / 10;

            while(remaining != 0) {
               remaining /= 10;
               ++digitCount;
            }

            char[] chars = new char[digitCount];
            chars[0] = '+';
            int position = digitCount - 1;

            // Fills digits from the right; previous - 10 * value is the remainder of the division
            // by 10.
            while(position > 0) {
               int previous = value;
               value /= 10;
               int digit = previous - 10 * value;
               if (digit >= 10) {
                  chars[position] = (char)(87 + digit);
               } else {
                  chars[position] = (char)(48 + digit);
               }

               --position;
            }

            formatted = new String(chars);
         } else {
            formatted = Integer.toString(value, 10);
         }

         result = formatted;
      } else {
         result = Integer.toString(number);
      }

      return result;
   }

   /**
    * Produces the same strings as toSignedString by the same steps.
    */
   public static String toSignedStringAlt(int number, boolean withPlus) {
      String result;
      if (withPlus && number >= 0) {
         int value = number;
         String formatted;
         if (withPlus && number >= 0) {
            byte digitCount = 2;
            int remaining = value / 10;

            while(remaining != 0) {
               remaining /= 10;
               ++digitCount;
            }

            char[] chars = new char[digitCount];
            chars[0] = '+';
            int position = digitCount - 1;

            while(position > 0) {
               int previous = value;
               value /= 10;
               int digit = previous - 10 * value;
               if (digit >= 10) {
                  chars[position] = (char)(87 + digit);
               } else {
                  chars[position] = (char)(48 + digit);
               }

               --position;
            }

            formatted = new String(chars);
         } else {
            formatted = Integer.toString(value, 10);
         }

         result = formatted;
      } else {
         result = Integer.toString(number);
      }

      return result;
   }

   /**
    * 31-based polynomial hash over the values UrlSession.toCp1252Byte returns for each character,
    * so the result depends on that conversion rather than on the raw char values.
    */
   public static int hashCodeCharHashed(CharSequence sequence) {
      int length = sequence.length();
      int hash = 0;

      for(int index = 0; index < length; ++index) {
         // (hash << 5) - hash equals hash * 31 and wraps on int overflow just as the
         // multiplication would.
         hash = (hash << 5) - hash + UrlSession.toCp1252Byte(sequence.charAt(index), -1188994299);
      }

      return hash;
   }

   /**
    * Same hash loop as hashCodeCharHashed, with a different second argument to
    * UrlSession.toCp1252Byte.
    */
   public static int hashCodeCharHashedAlt(CharSequence sequence) {
      int length = sequence.length();
      int hash = 0;

      for(int index = 0; index < length; ++index) {
         hash = (hash << 5) - hash + UrlSession.toCp1252Byte(sequence.charAt(index), -262293154);
      }

      return hash;
   }

   /**
    * 31-based polynomial hash over the raw char values, the formula String.hashCode uses: "ab"
    * gives 97 * 31 + 98 = 3105.
    */
   public static int polyHash(CharSequence sequence) {
      int length = sequence.length();
      int hash = 0;

      for(int index = 0; index < length; ++index) {
         hash = (hash << 5) - hash + sequence.charAt(index);
      }

      return hash;
   }

   /**
    * Same computation as polyHash.
    */
   public static int polyHashAlt(CharSequence sequence) {
      int length = sequence.length();
      int hash = 0;

      for(int index = 0; index < length; ++index) {
         hash = (hash << 5) - hash + sequence.charAt(index);
      }

      return hash;
   }

   /**
    * Same computation as polyHash.
    */
   public static int polyHashAlt2(CharSequence sequence) {
      int length = sequence.length();
      int hash = 0;

      for(int index = 0; index < length; ++index) {
         hash = (hash << 5) - hash + sequence.charAt(index);
      }

      return hash;
   }

   public static boolean isLetterRange(char character) {
      return character >= -1387991598 && character <= 'Z' || character >= -1676823001 && character <= 'z';
   }

   /**
    * Same acceptance rule as isValidSignedBase36Alt, with the range checks written as nested
    * negations.
    */
   public static boolean isValidSignedBase36Copy(CharSequence sequence) {
      boolean negative = false;
      boolean hasDigits = false;
      int value = 0;
      int length = sequence.length();

      for(int index = 0; index < length; ++index) {
         char character = sequence.charAt(index);
         if (0 == index) {
            if (character == 45) {
               negative = true;
               continue;
            }

            if (character == 43) {
               continue;
            }
         }

         int digit;
         if (character < 48 || character > 57) {
            if (character < 65 || character > 90) {
               if (character < 97 || character > 122) {
                  return false;
               }

               digit = character - 87;
            } else {
               digit = character - 55;
            }
         } else {
            digit = character - 48;
         }

         if (digit >= 10) {
            return false;
         }

         if (negative) {
            digit = -digit;
         }

         int next = value * 10 + digit;
         if (next / 10 != value) {
            return false;
         }

         value = next;
         hasDigits = true;
      }

      return hasDigits;
   }

   // Horner's scheme over coefficients[0..degree].
   static float evaluatePolynomial(float[] coefficients, int degree, float x, int check) {
      try {
         // Starts from the highest coefficient and folds downwards: coefficients {1, 2, 3}, degree
         // 2 and x 2 give 3, then 3 * 2 + 2 = 8, then 8 * 2 + 1 = 17, which equals 1 + 2 * 2 + 3 *
         // 4.
         float result = coefficients[degree];

         for(int index = degree - 1; index >= 0; --index) {
            // check is tested only inside the loop, so degree 0 returns coefficients[0] without
            // examining it; any other value throws once degree is 1 or more.
            if (check != 1538083612) {
               throw new IllegalStateException();
            }

            result = x * result + coefficients[index];
         }

         return result;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapWithContext(exception, "rn.aw(" + ')');
      }
   }

   /**
    * Accepts only ASCII '0' to '9', unlike Character.isDigit, which also accepts other Unicode
    * digits.
    */
   public static boolean isDigit(char character) {
      return character >= 48 && character <= 57;
   }

   /**
    * Same acceptance rule as isValidSignedBase36Alt and isValidSignedBase36Copy.
    */
   public static boolean isValidSignedBase36Other(CharSequence sequence) {
      boolean negative = false;
      boolean hasDigits = false;
      int value = 0;
      int length = sequence.length();

      for(int index = 0; index < length; ++index) {
         char character = sequence.charAt(index);
         if (0 == index) {
            if (character == 45) {
               negative = true;
               continue;
            }

            if (character == 43) {
               continue;
            }
         }

         int digit;
         if (character < '0' || character > '9') {
            if (character < 'A' || character > 'Z') {
               if (character < 'a' || character > 'z') {
                  return false;
               }

               digit = character - 87;
            } else {
               digit = character - 55;
            }
         } else {
            digit = character - 48;
         }

         if (digit >= 10) {
            return false;
         }

         if (negative) {
            digit = -digit;
         }

         int next = value * 10 + digit;
         if (next / 10 != value) {
            return false;
         }

         value = next;
         hasDigits = true;
      }

      return hasDigits;
   }

   public static boolean isAlnumExtended(char character) {
      return character >= -1070891109 && character <= '9' || (character >= -1932355546 && character <= -958099636 || character >= -1436948370 && character <= 1406790975);
   }

   public static boolean isLetterExtended(char character) {
      return character >= 1674761209 && character <= -951628579 || character >= 1287129714 && character <= -907394084 || character >= 122321711 && character <= 'z';
   }

   public static String decodeTagEntities(String text) {
      StringBuilder builder = new StringBuilder(text.length());
      int copyStart = 0;
      int tagStart = -1;

      for(int index = 0; index < text.length(); ++index) {
         char character = text.charAt(index);
         if (character == -1313532189) {
            builder.append(text.substring(copyStart, index));
            tagStart = index;
         } else if (2140147977 == character && tagStart != -1) {
            String tag = text.substring(tagStart + 1, index);
            tagStart = -1;
            if (tag.equals("lt")) {
               builder.append("<");
            } else if (tag.equals("gt")) {
               builder.append(">");
            } else if (tag.equals("br")) {
               builder.append("\n");
            }

            copyStart = index + 1;
         }
      }

      if (copyStart < text.length()) {
         builder.append(text.substring(copyStart, text.length()));
      }

      return builder.toString();
   }

   /**
    * Throwing Error prevents any instance; every other member is static.
    */
   FillMode() throws Throwable {
      throw new Error();
   }

   /**
    * Same three-state scan as toSentenceCase; it differs only in which characters the condition
    * below treats as sentence ends.
    */
   public static String capitalizeSentences(String text) {
      int length = text.length();
      char[] chars = new char[length];
      int state = 2;

      for(int index = 0; index < length; ++index) {
         char character = text.charAt(index);
         if (state == 0) {
            character = Character.toLowerCase(character);
         } else if (state == 2 || Character.isUpperCase(character)) {
            character = Cp1252Codec.toTitleCase(character);
         }

         if (Character.isLetter(character)) {
            state = 0;
         } else if ('.' != character && character != 2062104038 && character != -511607426) {
            if (Character.isSpaceChar(character)) {
               if (state != 2) {
                  state = 1;
               }
            } else {
               state = 1;
            }
         } else {
            state = 2;
         }

         chars[index] = character;
      }

      return new String(chars);
   }

   /**
    * Sentence casing where '.', '?' and '!' end a sentence: in "hi! ok", both 'h' and the 'o'
    * after "! " pass through Cp1252Codec.toTitleCase, while 'i' and 'k' are lowered.
    */
   public static String capitalizeSentencesExclaim(String text) {
      int length = text.length();
      char[] chars = new char[length];
      int state = 2;

      for(int index = 0; index < length; ++index) {
         char character = text.charAt(index);
         if (state == 0) {
            character = Character.toLowerCase(character);
         } else if (state == 2 || Character.isUpperCase(character)) {
            character = Cp1252Codec.toTitleCase(character);
         }

         if (Character.isLetter(character)) {
            state = 0;
         } else if ('.' != character && character != '?' && 33 != character) {
            if (Character.isSpaceChar(character)) {
               // A space right after a terminator keeps state 2, so any run of spaces can separate
               // sentences.
               if (state != 2) {
                  state = 1;
               }
            } else {
               state = 1;
            }
         } else {
            state = 2;
         }

         chars[index] = character;
      }

      return new String(chars);
   }

   /**
    * Behaves exactly like capitalizeSentencesExclaim: the terminators are '.', '?' and '!', and
    * parentheses set state 1 like any other punctuation.
    */
   public static String capitalizeSentencesParen(String text) {
      int length = text.length();
      char[] chars = new char[length];
      int state = 2;

      for(int index = 0; index < length; ++index) {
         char character = text.charAt(index);
         if (state == 0) {
            character = Character.toLowerCase(character);
         } else if (state == 2 || Character.isUpperCase(character)) {
            character = Cp1252Codec.toTitleCase(character);
         }

         if (Character.isLetter(character)) {
            state = 0;
         } else if ('.' != character && (character != '?' && 33 != character)) {
            if (Character.isSpaceChar(character)) {
               if (state != 2) {
                  state = 1;
               }
            } else {
               state = 1;
            }
         } else {
            state = 2;
         }

         chars[index] = character;
      }

      return new String(chars);
   }

   /**
    * Same result as joinRange for the same arguments.
    */
   public static String joinRangeCopy(Object[] parts, int start, int count) {
      String result;
      if (0 == count) {
         result = "";
      } else if (1 == count) {
         CharSequence single = (CharSequence)parts[start];
         if (null == single) {
            result = "null";
         } else {
            result = single.toString();
         }
      } else {
         int end = start + count;
         int totalLength = 0;

         int index;
         CharSequence part;
         for(index = start; index < end; ++index) {
            part = (CharSequence)parts[index];
            if (null == part) {
               totalLength += 4;
            } else {
               totalLength += part.length();
            }
         }

         StringBuilder builder = new StringBuilder(totalLength);

         for(index = start; index < end; ++index) {
            part = (CharSequence)parts[index];
            if (part == null) {
               builder.append("null");
            } else {
               builder.append(part);
            }
         }

         result = builder.toString();
      }

      return result;
   }

   public static boolean isPrintableChar(char character) {
      if (character >= ' ' && character <= 503251173) {
         return true;
      } else if (character >= -1361354767 && character <= -1279299981) {
         return true;
      } else if (-1974397658 != character && character != -803273901 && -1935561727 != character && character != 339 && 376 != character) {
         return false;
      } else {
         return true;
      }
   }

   /**
    * Same result as joinRange for the same arguments.
    */
   public static String joinRangeAlt(Object[] parts, int start, int count) {
      String result;
      if (0 == count) {
         result = "";
      } else if (1 == count) {
         CharSequence single = (CharSequence)parts[start];
         if (null == single) {
            result = "null";
         } else {
            result = single.toString();
         }
      } else {
         int end = start + count;
         int totalLength = 0;

         int index;
         CharSequence part;
         for(index = start; index < end; ++index) {
            part = (CharSequence)parts[index];
            if (null == part) {
               totalLength += 4;
            } else {
               totalLength += part.length();
            }
         }

         StringBuilder builder = new StringBuilder(totalLength);

         for(index = start; index < end; ++index) {
            part = (CharSequence)parts[index];
            if (part == null) {
               builder.append("null");
            } else {
               builder.append(part);
            }
         }

         result = builder.toString();
      }

      return result;
   }

   /**
    * Same steps and exceptions as parseIntRadixStrict.
    */
   static int parseIntRadixChecked(CharSequence sequence, int radix, boolean allowPlus) {
      if (radix >= 2 && radix <= 36) {
         boolean negative = false;
         int value = 0;
         int foundDigit = 0;
         int length = sequence.length();

         for(int index = 0; index < length; ++index) {
            int digit = sequence.charAt(index);
            if (0 == index) {
               if (45 == digit) {
                  negative = true;
                  continue;
               }

               if (digit == 43 && allowPlus) {
                  continue;
               }
            }

            if (digit >= '0' && digit <= '9') {
               digit -= 48;
            } else if (digit >= 'A' && digit <= 'Z') {
               digit -= 55;
            } else {
               if (digit < 'a' || digit > 'z') {
                  throw new NumberFormatException();
               }

               digit -= 87;
            }

            if (digit >= radix) {
               throw new NumberFormatException();
            }

            if (negative) {
               digit = -digit;
            }

            int next = value * radix + digit;
            if (next / radix != value) {
               throw new NumberFormatException();
            }

            value = next;
            foundDigit = 1;
         }

         if (foundDigit == 0) {
            throw new NumberFormatException();
         } else {
            return value;
         }
      } else {
         throw new IllegalArgumentException("" + radix);
      }
   }

   /**
    * Returns 1, -1 or 0 by the sign of value, the same as Integer.signum.
    */
   public static int signum(int value) {
      if (value > 0) {
         return 1;
      } else {
         int result;
         if (value < 0) {
            result = -1;
         } else {
            result = 0;
         }

         return result;
      }
   }
}
