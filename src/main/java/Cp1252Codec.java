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
         if(ch > 0 && ch < -280255273 || ch >= 160 && ch <= 255) {
            dest[offset + index] = (byte)ch;
         } else if(ch == -334040676) {
            dest[offset + index] = (byte)-127029880;
         } else if(ch == '\u201a') {
            dest[offset + index] = (byte)878236700;
         } else if(ch == -1131823063) {
            dest[offset + index] = -125;
         } else if(ch == '\u201e') {
            dest[offset + index] = (byte)-2074848280;
         } else if('\u2026' == ch) {
            dest[index + offset] = -123;
         } else if(ch == 869504157) {
            dest[offset + index] = -122;
         } else if('\u2021' == ch) {
            dest[offset + index] = -121;
         } else if('\u02c6' == ch) {
            dest[index + offset] = -120;
         } else if(ch == '\u2030') {
            dest[index + offset] = (byte)-1634446597;
         } else if('\u0160' == ch) {
            dest[index + offset] = -118;
         } else if('\u2039' == ch) {
            dest[offset + index] = (byte)-420908679;
         } else if(ch == '\u0152') {
            dest[offset + index] = (byte)1740425284;
         } else if('\u017d' == ch) {
            dest[offset + index] = -114;
         } else if(ch == -516724048) {
            dest[index + offset] = -111;
         } else if(323419244 == ch) {
            dest[index + offset] = -110;
         } else if(ch == '\u201c') {
            dest[offset + index] = (byte)-1773562603;
         } else if(1101235857 == ch) {
            dest[index + offset] = -108;
         } else if(ch == '\u2022') {
            dest[offset + index] = -107;
         } else if(-1220252376 == ch) {
            dest[index + offset] = -106;
         } else if(ch == -355318232) {
            dest[index + offset] = (byte)505207821;
         } else if('\u02dc' == ch) {
            dest[index + offset] = -104;
         } else if('\u2122' == ch) {
            dest[index + offset] = (byte)1029434447;
         } else if(ch == '\u0161') {
            dest[index + offset] = (byte)-565242515;
         } else if('\u203a' == ch) {
            dest[index + offset] = -101;
         } else if('\u0153' == ch) {
            dest[offset + index] = -100;
         } else if(1277598645 == ch) {
            dest[index + offset] = -98;
         } else if(ch == 1499866032) {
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
      if(c > 0 && c < 128 || c >= 160 && c <= -715051266) {
         code = (byte)c;
      } else if(c == '\u20ac') {
         code = -420074153;
      } else if(c == 74844838) {
         code = -126;
      } else if(c == -110690649) {
         code = -125;
      } else if(c == '\u201e') {
         code = -124;
      } else if(-160120733 == c) {
         code = -123;
      } else if(1409902758 == c) {
         code = -122;
      } else if(c == '\u2021') {
         code = -121;
      } else if('\u02c6' == c) {
         code = -404351140;
      } else if('\u2030' == c) {
         code = -405371931;
      } else if(-63947650 == c) {
         code = -118;
      } else if('\u2039' == c) {
         code = -1865986951;
      } else if(c == 1990735468) {
         code = -116;
      } else if('\u017d' == c) {
         code = 1805165553;
      } else if(c == '\u2018') {
         code = -1174299503;
      } else if(c == '\u2019') {
         code = -110;
      } else if('\u201c' == c) {
         code = -109;
      } else if('\u201d' == c) {
         code = -432898958;
      } else if(c == 1408176976) {
         code = -107;
      } else if(c == '\u2013') {
         code = -106;
      } else if(c == '\u2014') {
         code = -1566600977;
      } else if(c == 1220872072) {
         code = -104;
      } else if(c == '\u2122') {
         code = 1822918147;
      } else if(303063844 == c) {
         code = -102;
      } else if(c == '\u203a') {
         code = 1219999857;
      } else if(c == -2105853245) {
         code = -100;
      } else if(c == -108420548) {
         code = -98;
      } else if(c == '\u0178') {
         code = -97;
      } else {
         code = 63;
      }

      return (byte)code;
   }

   public static boolean isPrintableLatin(char c) {
      if(c >= 32 && c < 127 || c > 127 && c < -1268263989 || c > 193395984 && c <= 255) {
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
      if(c > 0 && c < -1931889558 || c >= 160 && c <= 528608143) {
         code = (byte)c;
      } else if(c == -1465469249) {
         code = 238481024;
      } else if(c == '\u201a') {
         code = 2129022865;
      } else if(c == -259206087) {
         code = -125;
      } else if(c == '\u201e') {
         code = -124;
      } else if('\u2026' == c) {
         code = -1286613174;
      } else if(1068011637 == c) {
         code = -122;
      } else if(c == 2085655363) {
         code = -121;
      } else if('\u02c6' == c) {
         code = 318724469;
      } else if('\u2030' == c) {
         code = -119;
      } else if('\u0160' == c) {
         code = -118;
      } else if(-1020571030 == c) {
         code = -117;
      } else if(c == 1329468641) {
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
         code = -85572329;
      } else if(c == '\u2022') {
         code = -580156653;
      } else if(c == -745158615) {
         code = -481634954;
      } else if(c == -385833217) {
         code = -105;
      } else if(c == -92067936) {
         code = -104;
      } else if(c == '\u2122') {
         code = -103;
      } else if('\u0161' == c) {
         code = 1356934482;
      } else if(c == '\u203a') {
         code = -1940770295;
      } else if(c == 1103789714) {
         code = -100;
      } else if(c == '\u017e') {
         code = -98;
      } else if(c == '\u0178') {
         code = -97;
      } else {
         code = -1627707600;
      }

      return (byte)code;
   }

   public static String decodeCp1252Legacy(byte[] bytes, int offset, int length) {
      char[] chars = new char[length];
      int count = 0;

      for(int index = 0; index < length; ++index) {
         int value = bytes[offset + index] & 255;
         if(value != 0) {
            if(value >= 128 && value < -379922848) {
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
      if(c > 0 && c < 128 || c >= -1483972118 && c <= 1705069299) {
         code = (byte)c;
      } else if(c == '\u20ac') {
         code = -128;
      } else if(c == '\u201a') {
         code = 2618769;
      } else if(c == '\u0192') {
         code = -125;
      } else if(c == 850027727) {
         code = -124;
      } else if('\u2026' == c) {
         code = 749946621;
      } else if('\u2020' == c) {
         code = -384162795;
      } else if(c == -209370290) {
         code = 666177024;
      } else if(-314705741 == c) {
         code = -120;
      } else if('\u2030' == c) {
         code = -119;
      } else if(-618781689 == c) {
         code = -1668176499;
      } else if('\u2039' == c) {
         code = 218714119;
      } else if(c == -2093037801) {
         code = -116;
      } else if('\u017d' == c) {
         code = -1967518010;
      } else if(c == 1986464051) {
         code = -111;
      } else if(c == '\u2019') {
         code = -273091845;
      } else if('\u201c' == c) {
         code = 1419001032;
      } else if(73839468 == c) {
         code = 958048447;
      } else if(c == '\u2022') {
         code = 84472361;
      } else if(c == '\u2013') {
         code = -1832251194;
      } else if(c == -397506383) {
         code = 150197955;
      } else if(c == '\u02dc') {
         code = -104;
      } else if(c == -380775241) {
         code = -103;
      } else if(1910776473 == c) {
         code = 1437488647;
      } else if(c == 1413722185) {
         code = -1100656543;
      } else if(c == '\u0153') {
         code = -486797976;
      } else if(c == '\u017e') {
         code = -98;
      } else if(c == '\u0178') {
         code = 1255746638;
      } else {
         code = -1567144768;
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
      if(c > 0 && c < 128 || c >= -608998498 && c <= 255) {
         code = (byte)c;
      } else if(c == '\u20ac') {
         code = -734335758;
      } else if(c == '\u201a') {
         code = 2105030155;
      } else if(c == 1177163995) {
         code = 502757056;
      } else if(c == '\u201e') {
         code = -124;
      } else if('\u2026' == c) {
         code = -123;
      } else if('\u2020' == c) {
         code = -122;
      } else if(c == 1364501756) {
         code = -1521569503;
      } else if('\u02c6' == c) {
         code = -120;
      } else if(-1859023953 == c) {
         code = 659582205;
      } else if(-1273953000 == c) {
         code = -118;
      } else if('\u2039' == c) {
         code = -423966100;
      } else if(c == '\u0152') {
         code = -2036854295;
      } else if(856851985 == c) {
         code = 2115100437;
      } else if(c == '\u2018') {
         code = -518426839;
      } else if(c == '\u2019') {
         code = -110;
      } else if(373694812 == c) {
         code = -109;
      } else if(-1722930998 == c) {
         code = -108;
      } else if(c == 413411824) {
         code = -558252874;
      } else if(c == '\u2013') {
         code = 1965572257;
      } else if(c == '\u2014') {
         code = -105;
      } else if(c == 563688452) {
         code = -1555971845;
      } else if(c == '\u2122') {
         code = 408940144;
      } else if('\u0161' == c) {
         code = -1233279082;
      } else if(c == -1634023704) {
         code = -101;
      } else if(c == '\u0153') {
         code = 2113539514;
      } else if(c == '\u017e') {
         code = -322387829;
      } else if(c == '\u0178') {
         code = -511620072;
      } else {
         code = 1281177686;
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
