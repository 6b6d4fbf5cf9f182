public class Cp1252Codec {
   public static final char[] cp1252Extras = new char[]{'\u20ac', '\u0000', '\u201a', '\u0192', '\u201e', '\u2026', '\u2020', '\u2021', '\u02c6', '\u2030', '\u0160', '\u2039', '\u0152', '\u0000', '\u017d', '\u0000', '\u0000', '\u2018', '\u2019', '\u201c', '\u201d', '\u2022', '\u2013', '\u2014', '\u02dc', '\u2122', '\u0161', '\u203a', '\u0153', '\u0000', '\u017e', '\u0178'};

   static char toTitleCase(char c) {
      return c != 181 && c != 402?Character.toTitleCase(c):c;
   }

   public static int encodeStringCp1252(CharSequence sequence, int start, int end, byte[] dest, int offset) {
      int count = end - start;

      for(int index = 0; index < count; ++index) {
         char ch = sequence.charAt(start + index);
         if(ch > 0 && ch < 128 || ch >= 160 && ch <= 255) {
            dest[offset + index] = (byte)ch;
         } else if(ch == '\u20ac') {
            dest[offset + index] = -128;
         } else if(ch == '\u201a') {
            dest[offset + index] = -126;
         } else if(ch == '\u0192') {
            dest[offset + index] = -125;
         } else if(ch == '\u201e') {
            dest[offset + index] = -124;
         } else if('\u2026' == ch) {
            dest[index + offset] = -123;
         } else if(ch == '\u2020') {
            dest[offset + index] = -122;
         } else if('\u2021' == ch) {
            dest[offset + index] = -121;
         } else if('\u02c6' == ch) {
            dest[index + offset] = -120;
         } else if(ch == '\u2030') {
            dest[index + offset] = -119;
         } else if('\u0160' == ch) {
            dest[index + offset] = -118;
         } else if('\u2039' == ch) {
            dest[offset + index] = -117;
         } else if(ch == '\u0152') {
            dest[offset + index] = -116;
         } else if('\u017d' == ch) {
            dest[offset + index] = -114;
         } else if(ch == '\u2018') {
            dest[index + offset] = -111;
         } else if('\u2019' == ch) {
            dest[index + offset] = -110;
         } else if(ch == '\u201c') {
            dest[offset + index] = -109;
         } else if('\u201d' == ch) {
            dest[index + offset] = -108;
         } else if(ch == '\u2022') {
            dest[offset + index] = -107;
         } else if('\u2013' == ch) {
            dest[index + offset] = -106;
         } else if(ch == '\u2014') {
            dest[index + offset] = -105;
         } else if('\u02dc' == ch) {
            dest[index + offset] = -104;
         } else if('\u2122' == ch) {
            dest[index + offset] = -103;
         } else if(ch == '\u0161') {
            dest[index + offset] = -102;
         } else if('\u203a' == ch) {
            dest[index + offset] = -101;
         } else if('\u0153' == ch) {
            dest[offset + index] = -100;
         } else if('\u017e' == ch) {
            dest[index + offset] = -98;
         } else if(ch == '\u0178') {
            dest[offset + index] = -97;
         } else {
            dest[offset + index] = 63;
         }
      }

      return count;
   }

   public static int encodeStringWindows1252(CharSequence sequence, int start, int end, byte[] dest, int offset) {
      int count = end - start;

      for(int index = 0; index < count; ++index) {
         char ch = sequence.charAt(start + index);
         if(ch > 0 && ch < 128 || ch >= 160 && ch <= 255) {
            dest[offset + index] = (byte)ch;
         } else if(ch == '\u20ac') {
            dest[offset + index] = -128;
         } else if(ch == '\u201a') {
            dest[offset + index] = -126;
         } else if(ch == '\u0192') {
            dest[offset + index] = -125;
         } else if(ch == '\u201e') {
            dest[offset + index] = -124;
         } else if('\u2026' == ch) {
            dest[index + offset] = -123;
         } else if(ch == '\u2020') {
            dest[offset + index] = -122;
         } else if('\u2021' == ch) {
            dest[offset + index] = -121;
         } else if('\u02c6' == ch) {
            dest[index + offset] = -120;
         } else if(ch == '\u2030') {
            dest[index + offset] = -119;
         } else if('\u0160' == ch) {
            dest[index + offset] = -118;
         } else if('\u2039' == ch) {
            dest[offset + index] = -117;
         } else if(ch == '\u0152') {
            dest[offset + index] = -116;
         } else if('\u017d' == ch) {
            dest[offset + index] = -114;
         } else if(ch == '\u2018') {
            dest[index + offset] = -111;
         } else if('\u2019' == ch) {
            dest[index + offset] = -110;
         } else if(ch == '\u201c') {
            dest[offset + index] = -109;
         } else if('\u201d' == ch) {
            dest[index + offset] = -108;
         } else if(ch == '\u2022') {
            dest[offset + index] = -107;
         } else if('\u2013' == ch) {
            dest[index + offset] = -106;
         } else if(ch == '\u2014') {
            dest[index + offset] = -105;
         } else if('\u02dc' == ch) {
            dest[index + offset] = -104;
         } else if('\u2122' == ch) {
            dest[index + offset] = -103;
         } else if(ch == '\u0161') {
            dest[index + offset] = -102;
         } else if('\u203a' == ch) {
            dest[index + offset] = -101;
         } else if('\u0153' == ch) {
            dest[offset + index] = -100;
         } else if('\u017e' == ch) {
            dest[index + offset] = -98;
         } else if(ch == '\u0178') {
            dest[offset + index] = -97;
         } else {
            dest[offset + index] = 63;
         }
      }

      return count;
   }

   public static boolean isPrintable(char c) {
      if(c >= 32 && c < 127 || c > 127 && c < 160 || c > 160 && c <= 255) {
         return true;
      } else if(0 != c) {
         for(int index = 0; index < cp1252Extras.length; ++index) {
            if(c == cp1252Extras[index]) {
               return true;
            }
         }

         return false;
      } else {
         return false;
      }
   }

   public static String decodeCp1252(byte[] bytes, int offset, int length) {
      char[] chars = new char[length];
      int count = 0;

      for(int index = 0; index < length; ++index) {
         int value = bytes[offset + index] & 255;
         if(value != 0) {
            if(value >= 128 && value < 160) {
               char mapped = cp1252Extras[value - 128];
               if(mapped == 0) {
                  mapped = 63;
               }

               value = mapped;
            }

            chars[count++] = (char)value;
         }
      }

      return new String(chars, 0, count);
   }

   public static String decodeCp1252Bytes(byte[] bytes, int offset, int length) {
      char[] chars = new char[length];
      int count = 0;

      for(int index = 0; index < length; ++index) {
         int value = bytes[offset + index] & 255;
         if(value != 0) {
            if(value >= 128 && value < 160) {
               char mapped = cp1252Extras[value - 128];
               if(mapped == 0) {
                  mapped = 63;
               }

               value = mapped;
            }

            chars[count++] = (char)value;
         }
      }

      return new String(chars, 0, count);
   }

   public static byte encodeCp1252(char c) {
      int code;
      if(c > 0 && c < 128 || c >= 160 && c <= 255) {
         code = (byte)c;
      } else if(c == '\u20ac') {
         code = -128;
      } else if(c == '\u201a') {
         code = -126;
      } else if(c == '\u0192') {
         code = -125;
      } else if(c == '\u201e') {
         code = -124;
      } else if('\u2026' == c) {
         code = -123;
      } else if('\u2020' == c) {
         code = -122;
      } else if(c == '\u2021') {
         code = -121;
      } else if('\u02c6' == c) {
         code = -120;
      } else if('\u2030' == c) {
         code = -119;
      } else if('\u0160' == c) {
         code = -118;
      } else if('\u2039' == c) {
         code = -117;
      } else if(c == '\u0152') {
         code = -116;
      } else if('\u017d' == c) {
         code = -114;
      } else if(c == '\u2018') {
         code = -111;
      } else if(c == '\u2019') {
         code = -110;
      } else if('\u201c' == c) {
         code = -109;
      } else if('\u201d' == c) {
         code = -108;
      } else if(c == '\u2022') {
         code = -107;
      } else if(c == '\u2013') {
         code = -106;
      } else if(c == '\u2014') {
         code = -105;
      } else if(c == '\u02dc') {
         code = -104;
      } else if(c == '\u2122') {
         code = -103;
      } else if('\u0161' == c) {
         code = -102;
      } else if(c == '\u203a') {
         code = -101;
      } else if(c == '\u0153') {
         code = -100;
      } else if(c == '\u017e') {
         code = -98;
      } else if(c == '\u0178') {
         code = -97;
      } else {
         code = 63;
      }

      return (byte)code;
   }

   public static boolean isPrintableLatin(char c) {
      if(c >= 32 && c < 127 || c > 127 && c < 160 || c > 160 && c <= 255) {
         return true;
      } else if(0 != c) {
         for(int index = 0; index < cp1252Extras.length; ++index) {
            if(c == cp1252Extras[index]) {
               return true;
            }
         }

         return false;
      } else {
         return false;
      }
   }

   public static byte encodeCp1252Legacy(char c) {
      int code;
      if(c > 0 && c < 128 || c >= 160 && c <= 255) {
         code = (byte)c;
      } else if(c == '\u20ac') {
         code = -128;
      } else if(c == '\u201a') {
         code = -126;
      } else if(c == '\u0192') {
         code = -125;
      } else if(c == '\u201e') {
         code = -124;
      } else if('\u2026' == c) {
         code = -123;
      } else if('\u2020' == c) {
         code = -122;
      } else if(c == '\u2021') {
         code = -121;
      } else if('\u02c6' == c) {
         code = -120;
      } else if('\u2030' == c) {
         code = -119;
      } else if('\u0160' == c) {
         code = -118;
      } else if('\u2039' == c) {
         code = -117;
      } else if(c == '\u0152') {
         code = -116;
      } else if('\u017d' == c) {
         code = -114;
      } else if(c == '\u2018') {
         code = -111;
      } else if(c == '\u2019') {
         code = -110;
      } else if('\u201c' == c) {
         code = -109;
      } else if('\u201d' == c) {
         code = -108;
      } else if(c == '\u2022') {
         code = -107;
      } else if(c == '\u2013') {
         code = -106;
      } else if(c == '\u2014') {
         code = -105;
      } else if(c == '\u02dc') {
         code = -104;
      } else if(c == '\u2122') {
         code = -103;
      } else if('\u0161' == c) {
         code = -102;
      } else if(c == '\u203a') {
         code = -101;
      } else if(c == '\u0153') {
         code = -100;
      } else if(c == '\u017e') {
         code = -98;
      } else if(c == '\u0178') {
         code = -97;
      } else {
         code = 63;
      }

      return (byte)code;
   }

   public static String decodeCp1252Legacy(byte[] bytes, int offset, int length) {
      char[] chars = new char[length];
      int count = 0;

      for(int index = 0; index < length; ++index) {
         int value = bytes[offset + index] & 255;
         if(value != 0) {
            if(value >= 128 && value < 160) {
               char mapped = cp1252Extras[value - 128];
               if(mapped == 0) {
                  mapped = 63;
               }

               value = mapped;
            }

            chars[count++] = (char)value;
         }
      }

      return new String(chars, 0, count);
   }

   public static byte encodeCp1252Variant(char c) {
      int code;
      if(c > 0 && c < 128 || c >= 160 && c <= 255) {
         code = (byte)c;
      } else if(c == '\u20ac') {
         code = -128;
      } else if(c == '\u201a') {
         code = -126;
      } else if(c == '\u0192') {
         code = -125;
      } else if(c == '\u201e') {
         code = -124;
      } else if('\u2026' == c) {
         code = -123;
      } else if('\u2020' == c) {
         code = -122;
      } else if(c == '\u2021') {
         code = -121;
      } else if('\u02c6' == c) {
         code = -120;
      } else if('\u2030' == c) {
         code = -119;
      } else if('\u0160' == c) {
         code = -118;
      } else if('\u2039' == c) {
         code = -117;
      } else if(c == '\u0152') {
         code = -116;
      } else if('\u017d' == c) {
         code = -114;
      } else if(c == '\u2018') {
         code = -111;
      } else if(c == '\u2019') {
         code = -110;
      } else if('\u201c' == c) {
         code = -109;
      } else if('\u201d' == c) {
         code = -108;
      } else if(c == '\u2022') {
         code = -107;
      } else if(c == '\u2013') {
         code = -106;
      } else if(c == '\u2014') {
         code = -105;
      } else if(c == '\u02dc') {
         code = -104;
      } else if(c == '\u2122') {
         code = -103;
      } else if('\u0161' == c) {
         code = -102;
      } else if(c == '\u203a') {
         code = -101;
      } else if(c == '\u0153') {
         code = -100;
      } else if(c == '\u017e') {
         code = -98;
      } else if(c == '\u0178') {
         code = -97;
      } else {
         code = 63;
      }

      return (byte)code;
   }

   static char toTitleCaseSafe(char c) {
      return c != 181 && c != 402?Character.toTitleCase(c):c;
   }

   public static byte encodeWindows1252(char c) {
      byte code;
      if((c <= 0 || c >= 128) && (c < 160 || c > 255)) {
         if(c == 8364) {
            code = -128;
         } else if(c == 8218) {
            code = -126;
         } else if(c == 402) {
            code = -125;
         } else if(c == 8222) {
            code = -124;
         } else if('\u2026' == c) {
            code = -123;
         } else if('\u2020' == c) {
            code = -122;
         } else if('\u2021' == c) {
            code = -121;
         } else if('\u02c6' == c) {
            code = -120;
         } else if(c == 8240) {
            code = -119;
         } else if('\u0160' == c) {
            code = -118;
         } else if('\u2039' == c) {
            code = -117;
         } else if(c == 338) {
            code = -116;
         } else if('\u017d' == c) {
            code = -114;
         } else if(c == 8216) {
            code = -111;
         } else if(c == 8217) {
            code = -110;
         } else if('\u201c' == c) {
            code = -109;
         } else if(c == 8221) {
            code = -108;
         } else if('\u2022' == c) {
            code = -107;
         } else if(c == 8211) {
            code = -106;
         } else if(c == 8212) {
            code = -105;
         } else if('\u02dc' == c) {
            code = -104;
         } else if(c == 8482) {
            code = -103;
         } else if('\u0161' == c) {
            code = -102;
         } else if(c == 8250) {
            code = -101;
         } else if(c == 339) {
            code = -100;
         } else if(c == 382) {
            code = -98;
         } else if(c == 376) {
            code = -97;
         } else {
            code = 63;
         }
      } else {
         code = (byte)c;
      }

      return code;
   }

   public static byte encodeCp1252Fallback(char c) {
      int code;
      if(c > 0 && c < 128 || c >= 160 && c <= 255) {
         code = (byte)c;
      } else if(c == '\u20ac') {
         code = -128;
      } else if(c == '\u201a') {
         code = -126;
      } else if(c == '\u0192') {
         code = -125;
      } else if(c == '\u201e') {
         code = -124;
      } else if('\u2026' == c) {
         code = -123;
      } else if('\u2020' == c) {
         code = -122;
      } else if(c == '\u2021') {
         code = -121;
      } else if('\u02c6' == c) {
         code = -120;
      } else if('\u2030' == c) {
         code = -119;
      } else if('\u0160' == c) {
         code = -118;
      } else if('\u2039' == c) {
         code = -117;
      } else if(c == '\u0152') {
         code = -116;
      } else if('\u017d' == c) {
         code = -114;
      } else if(c == '\u2018') {
         code = -111;
      } else if(c == '\u2019') {
         code = -110;
      } else if('\u201c' == c) {
         code = -109;
      } else if('\u201d' == c) {
         code = -108;
      } else if(c == '\u2022') {
         code = -107;
      } else if(c == '\u2013') {
         code = -106;
      } else if(c == '\u2014') {
         code = -105;
      } else if(c == '\u02dc') {
         code = -104;
      } else if(c == '\u2122') {
         code = -103;
      } else if('\u0161' == c) {
         code = -102;
      } else if(c == '\u203a') {
         code = -101;
      } else if(c == '\u0153') {
         code = -100;
      } else if(c == '\u017e') {
         code = -98;
      } else if(c == '\u0178') {
         code = -97;
      } else {
         code = 63;
      }

      return (byte)code;
   }

   // Flags every tile in the rectangle and copies the border heights from the neighbouring tiles outside it.
   static final void smoothTileEdges(Actor grid, int startX, int startY, int width, int height, int guard) {
      try {
         int[][][] heights = grid.tileHeights;
         int maxX = grid.sizeX * 688942373 - 1;
         int maxY = grid.sizeY * 1737912357 - 1;

         for(int y = startY; y <= startY + height; ++y) {
            for(int x = startX; x <= width + startX; ++x) {
               if(guard <= -1297780954) {
                  throw new IllegalStateException();
               }

               if(x >= 0) {
                  if(guard <= -1297780954) {
                     throw new IllegalStateException();
                  }

                  if(x < heights[0].length - 1) {
                     if(guard <= -1297780954) {
                        throw new IllegalStateException();
                     }

                     if(y >= 0) {
                        if(guard <= -1297780954) {
                           throw new IllegalStateException();
                        }

                        if(y < heights[0][0].length - 1) {
                           if(guard <= -1297780954) {
                              throw new IllegalStateException();
                           }

                           MapUtil.tileFlags[0][x][y] = 127;
                           if(startX == x) {
                              if(guard <= -1297780954) {
                                 throw new IllegalStateException();
                              }

                              if(x > 0) {
                                 if(guard <= -1297780954) {
                                    throw new IllegalStateException();
                                 }

                                 heights[0][x][y] = heights[0][x - 1][y];
                              }
                           }

                           if(width + startX == x) {
                              if(guard <= -1297780954) {
                                 throw new IllegalStateException();
                              }

                              if(x < maxX) {
                                 heights[0][x][y] = heights[0][x + 1][y];
                              }
                           }

                           if(y == startY) {
                              if(guard <= -1297780954) {
                                 throw new IllegalStateException();
                              }

                              if(y > 0) {
                                 heights[0][x][y] = heights[0][x][y - 1];
                              }
                           }

                           if(height + startY == y) {
                              if(guard <= -1297780954) {
                                 throw new IllegalStateException();
                              }

                              if(y < maxY) {
                                 heights[0][x][y] = heights[0][x][y + 1];
                              }
                           }
                        }
                     }
                  }
               }
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "" + ')');
      }
   }

   Cp1252Codec() throws Throwable {
      throw new Error();
   }
}
