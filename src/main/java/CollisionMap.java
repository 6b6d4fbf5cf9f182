/*
 * Keeps a grid of integer bit flags for one map area and implements CollisionData. It offers many
 * entry points that convert world coordinates to grid indices by subtracting the decoded base,
 * then OR bits into a cell (walls, rectangular objects, single-tile marks) or AND them out. The
 * constructor stores the bounds, sizes the array from the decoded sizes and fills it with
 * resetFlagsStatic, so the bounds must exist before the array does. Wall methods branch on type
 * and direction and write both the wall's tile and the tile across from it. loadMapFlags parses a
 * delta-coded object stream and hands each object, with the collision map for its chosen plane, to
 * MapUtil.addLocation.
 */
import net.runelite.api.CollisionData;

/**
 * Most methods decode the bounds with the same factors: baseX times 374436675, baseY times
 * -1819739011, sizeX times 390915827 and sizeY times 971736139. The flags array is final and sized
 * once in the constructor. Loops and bound checks read the sizes from the fields but index that
 * original array, so any later bounds reset must keep the decoded size equal to the array's
 * dimensions.
 */
public class CollisionMap implements CollisionData {
   static final int FLAG_NORTHWEST_WALL = 16;
   static final int FLAG_EAST_WALL = 4;
   static final int FLAG_NORTHEAST_WALL = 128;
   static final int FLAG_SOUTH_WALL = 8;
   // Bounds are stored multiplied by a constant and decoded on every read.
   int baseX;
   static final int FLAG_WEST_WALL = 32;
   static Canvas sharedCache;
   /**
    * Encoded world y of grid row 0. World-coordinate methods subtract baseY times -1819739011 from
    * a y to get a row index.
    */
   int baseY;
   static final int FLAG_FLOOR_OBJECT = 2048;
   static final int FLAG_HASH_SEED = 1076101384;
   static final int FLAG_EAST_WEST = 6;
   static final int FLAG_NORTH_WALL = 2;
   static final int FLAG_BLOCKED_FLOOR = 64;
   /**
    * Encoded column count. Decoded as sizeX times 390915827, it is the exclusive upper limit for x
    * in loops and bound tests, and it sized the first array dimension.
    */
   int sizeX;
   /**
    * Encoded row count. Decoded as sizeY times 971736139, it limits y in the same way and sized
    * the second array dimension.
    */
   int sizeY;
   /**
    * One int of bit flags per tile, indexed [x][y] in grid-local coordinates (world minus decoded
    * base). The same array object is handed out by getFlags, so writes made through that reference
    * show up here.
    */
   final int[][] flags;
   static final int FLAG_BLOCKED = 1;
   static final int FLAG_NORTH_SOUTH = 12;
   static final int FLAG_SOUTH_EAST = 64;

   /**
    * Returns the decoded world x of column 0. The guard argument is not read.
    */
   int getBaseX(int guard) {
      try {
         return this.baseX * 374436675;
      } catch (RuntimeException e) {
         // Any RuntimeException from the body is passed to ErrorWrapper.wrapWithContext together
         // with a short method tag, and the result is thrown. The other try blocks in this class
         // follow the same pattern, each with its own tag.
         throw ErrorWrapper.wrapWithContext(e, "kb.af(" + ')');
      }
   }

   /**
    * True only for the inner region: x from 1 up to the decoded width minus 6, and y from 1 up to
    * the decoded height minus 6. Index 0 and the last five indices on each axis are excluded.
    * Example: a width of 110 accepts x from 1 to 104. These are the same limits resetFlagsStatic
    * uses to decide which cells start as open.
    */
   boolean isInBounds(int x, int y) {
      return x >= 1 && x < this.sizeX * 390915827 - 5 && y >= 1 && y < this.sizeY * 971736139 - 5;
   }

   /**
    * Forwards type and dir to addObject, which passes them on to addFlagsRect as width and height
    * with rotation 0. The result is a type-by-dir rectangle of bit 256 at world (x, y), plus
    * 131072 when extended.
    */
   public void addBlockedRect(int x, int y, int type, int dir, boolean extended) {
      addObject(this, x, y, type, dir, extended, (byte) -5);
   }

   /**
    * Returns the decoded row count, which is the second dimension the flags array was allocated
    * with. The byte argument is not read.
    */
   public int getHeight(byte guard) {
      try {
         return this.sizeY * 971736139;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "kb.ac(" + ')');
      }
   }

   /**
    * Stores the four bounds, each multiplied by its encoding constant. The short argument is not
    * read. The constructor calls this before allocating flags, because the array dimensions are
    * read back from these fields.
    */
   final void initBounds(int baseX, int baseY, int sizeX, int sizeY, short s) {
      try {
         this.baseX = -1867042453 * baseX;
         this.baseY = -860005163 * baseY;
         this.sizeX = -694443461 * sizeX;
         this.sizeY = sizeY * 1028072803;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "kb.ap(" + ')');
      }
   }

   /**
    * Delegates to markBlockedOffset, which ORs 262144 into the tile at world (x, y). The third
    * argument there has no effect on the result.
    */
   public void markBlocked(int x, int y) {
      markBlockedOffset(x, y, 2013005646);
   }

   int getBaseXValue() {
      return this.baseX * 374436675;
   }

   /**
    * Grid-local bounds test with the same limits as isInBounds. It reads no flags. The guard
    * checks throw only when guard is at least 2066416697. Every caller in this class passes a
    * smaller value, so those callers always get the plain true or false.
    */
   boolean isWalkable(int x, int y, int guard) {
      try {
         if (x >= 1 && x < this.sizeX * 390915827 - 5) {
            if (guard >= 2066416697) {
               throw new IllegalStateException();
            }

            if (y >= 1) {
               if (guard >= 2066416697) {
                  throw new IllegalStateException();
               }

               if (y < this.sizeY * 971736139 - 5) {
                  if (guard >= 2066416697) {
                     throw new IllegalStateException();
                  }

                  return true;
               }
            }
         }

         return false;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "kb.aa(" + ')');
      }
   }

   /**
    * ORs flag into one cell using grid-local indices, with no bounds test. An index outside the
    * array raises ArrayIndexOutOfBoundsException, which is wrapped and rethrown. Wall methods call
    * this on neighbours at plus or minus one, so a wall on the grid's outermost row or column
    * fails when its partner tile falls outside the array.
    */
   void addFlags(int x, int y, int flag, int guard) {
      try {
         this.flags[x][y] |= flag;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "kb.as(" + ')');
      }
   }

   /**
    * Despite its name, this removes wall bits. It converts (x, y) to grid-local indices using its
    * own factors on baseX and baseY. It then walks the type/dir table and ANDs each listed value
    * out of the wall tile and its partner through clearFlags.
    */
   public void addWallFlags(int x, int y, int type, int dir, boolean extended) {
      x -= this.baseX * 217194615;
      y -= this.baseY * 305374181;
      if (0 == type) {
         if (0 == dir) {
            this.clearFlags(x, y, -569275882, 1600547313);
            this.clearFlags(x - 1, y, 8, 619041223);
         }

         if (1 == dir) {
            this.clearFlags(x, y, 2, -1821804729);
            this.clearFlags(x, 1 + y, 32, -247765161);
         }

         if (2 == dir) {
            this.clearFlags(x, y, 8, -351298640);
            this.clearFlags(1 + x, y, 128, -1512927622);
         }

         if (dir == 3) {
            this.clearFlags(x, y, -2003663730, 1217897476);
            this.clearFlags(x, y - 1, 2, -1485582013);
         }
      }

      if (1 == type || type == 3) {
         if (dir == 0) {
            this.clearFlags(x, y, 1, 1125963441);
            this.clearFlags(x - 1, y + 1, 16, -1334493126);
         }

         if (dir == 1) {
            this.clearFlags(x, y, 4, -1855497278);
            this.clearFlags(x + 1, y + 1, -1940774807, 172343540);
         }

         if (dir == 2) {
            this.clearFlags(x, y, 16, -887024140);
            this.clearFlags(x + 1, y - 1, 1, -2104183399);
         }

         if (3 == dir) {
            this.clearFlags(x, y, -916529734, -1734017852);
            this.clearFlags(x - 1, y - 1, 4, 652381568);
         }
      }

      if (2 == type) {
         if (0 == dir) {
            this.clearFlags(x, y, 130, -1125120126);
            this.clearFlags(x - 1, y, 8, 662687414);
            this.clearFlags(x, y + 1, -1270648325, -56903328);
         }

         if (dir == 1) {
            this.clearFlags(x, y, 10, 600385682);
            this.clearFlags(x, y + 1, 32, -247767428);
            this.clearFlags(1 + x, y, -1798278933, -1513611453);
         }

         if (2 == dir) {
            this.clearFlags(x, y, 40, -1695151623);
            this.clearFlags(x + 1, y, -87977900, 1682497632);
            this.clearFlags(x, y - 1, 2, 1271424267);
         }

         if (3 == dir) {
            this.clearFlags(x, y, 160, 955175039);
            this.clearFlags(x, y - 1, 2, -1183162620);
            this.clearFlags(x - 1, y, 8, 1557815733);
         }
      }

      if (extended) {
         if (type == 0) {
            if (dir == 0) {
               this.clearFlags(x, y, 710866053, 235261548);
               this.clearFlags(x - 1, y, 1866652833, -888421574);
            }

            if (1 == dir) {
               this.clearFlags(x, y, 1024, 854332167);
               this.clearFlags(x, 1 + y, 16384, -2066286103);
            }

            if (dir == 2) {
               this.clearFlags(x, y, 4096, -473315092);
               this.clearFlags(x + 1, y, 65536, 1534521816);
            }

            if (3 == dir) {
               this.clearFlags(x, y, 1090906296, -262628204);
               this.clearFlags(x, y - 1, 1024, -619308829);
            }
         }

         if (1 == type || type == 3) {
            if (0 == dir) {
               this.clearFlags(x, y, 512, 788549608);
               this.clearFlags(x - 1, 1 + y, 8192, -1736699323);
            }

            if (1 == dir) {
               this.clearFlags(x, y, -1122294998, -1206321070);
               this.clearFlags(x + 1, y + 1, 32768, -1678175459);
            }

            if (2 == dir) {
               this.clearFlags(x, y, 8192, -401490484);
               this.clearFlags(x + 1, y - 1, 512, -1423935483);
            }

            if (dir == 3) {
               this.clearFlags(x, y, 32768, 1020232436);
               this.clearFlags(x - 1, y - 1, 2048, 275587998);
            }
         }

         if (type == 2) {
            if (dir == 0) {
               this.clearFlags(x, y, -1769672126, 1506385429);
               this.clearFlags(x - 1, y, 4096, 218314278);
               this.clearFlags(x, 1 + y, 16384, 1470733118);
            }

            if (1 == dir) {
               this.clearFlags(x, y, 5120, -966021632);
               this.clearFlags(x, y + 1, 16384, 277200718);
               this.clearFlags(x + 1, y, 65536, 962560330);
            }

            if (2 == dir) {
               this.clearFlags(x, y, 20480, 2049844229);
               this.clearFlags(x + 1, y, 65536, 209764459);
               this.clearFlags(x, y - 1, 1024, -2055895787);
            }

            if (dir == 3) {
               this.clearFlags(x, y, 685145891, 590959010);
               this.clearFlags(x, y - 1, -76251385, -1528836561);
               this.clearFlags(x - 1, y, 4096, 853530007);
            }
         }
      }
   }

   public void markObjectOffset(int x, int y) {
      markObjectStatic(this, x, y, 1283215938);
   }

   /**
    * markTile and blockTile both forward to markObjectStatic, which ORs 2097152 into the tile at
    * world (x, y). The token is not read there.
    */
   public static void markTile(CollisionMap map, int x, int y, int token) {
      markObjectStatic(map, x, y, token);
   }

   public static void blockTile(CollisionMap map, int x, int y, int token) {
      markObjectStatic(map, x, y, token);
   }

   /**
    * Despite its name, this only tests whether world (x, y) falls in the inner region, through
    * isWalkableAt. No flag bits are read.
    */
   public boolean hasFlag(int x, int y, byte guard) {
      return this.isWalkableAt(x, y, guard);
   }

   /**
    * Clears flag, rather than setting it, at world (x, y) through clearFlagsAt.
    */
   public void updateFlag(int x, int y, int flag, byte guard) {
      this.clearFlagsAt(x, y, flag, guard);
   }

   /**
    * markFloorDecoration and addFloorDecor both set bit 262144 through markBlockedOffset. Their
    * flag argument makes no difference to which bit is set.
    */
   public void markFloorDecoration(int x, int y, int flag) {
      this.markBlockedOffset(x, y, flag);
   }

   public void addFloorDecor(int x, int y, int flag) {
      this.markBlockedOffset(x, y, flag);
   }

   /**
    * Clears bit 262144 at world (x, y), which undoes addFloorDecor and markBlockedOffset on that
    * tile.
    */
   public void removeFloorDecor(int x, int y, byte guard) {
      this.clearBlockedAt(x, y, guard);
   }

   public static void resetBoundsStatic(CollisionMap map, int baseX, int baseY, int sizeX, int sizeY) {
      if (map == null) {
         map.markObjectAt5(baseX, baseX);
         return;
      }
      // Only the encoded bounds are rewritten here. The flags array is not reallocated, so a new
      // size must still match the existing array's dimensions.
      map.baseX = -1867042453 * baseX;
      map.baseY = -860005163 * baseY;
      map.sizeX = -694443461 * sizeX;
      map.sizeY = sizeY * 1028072803;
   }

   /**
    * Converts world (x, y) to grid-local indices with the decoded base, then ANDs flag out of that
    * cell through clearFlags. The byte argument is not read.
    */
   public void clearFlagsAt(int x, int y, int flag, byte guard) {
      try {
         this.clearFlags(x - 374436675 * this.baseX, y - -1819739011 * this.baseY, flag, 13937536);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "kb.au(" + ')');
      }
   }

   /**
    * Converts world coordinates and applies the inner-region test. The value -1877463105 is below
    * isWalkable's throwing limit of 2066416697, so no exception is raised.
    */
   public boolean isWalkableAt(int x, int y, byte guard) {
      try {
         return this.isWalkable(x - 374436675 * this.baseX, y - this.baseY * -1819739011, -1877463105);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "kb.ai(" + ')');
      }
   }

   /**
    * Decoded column count. Valid first indices into flags run from 0 to this value minus one.
    */
   public int getWidth() {
      return this.sizeX * 390915827;
   }

   /**
    * Sets collision bits for a wall at world (x, y). Type 0 is a straight wall, types 1 and 3
    * share a diagonal pattern, and type 2 covers two sides of its tile; dir 0 to 3 chooses the
    * side. Each case ORs a bit into the wall's own tile and the matching bit into the tile across
    * from it, so checks from either tile see the wall. When extended is true, a second set of
    * bits, each 512 times the base bit, is added in the same layout.
    */
   public void addWall(
      int x, int y, int type, int dir, boolean extended, byte guard) {
      try {
         x -= this.baseX * 374436675;
         y -= this.baseY * -1819739011;
         if (type == 0) {
            // Checks of the form guard <= 0 either throw or return. addBlockedWalls passes 81, so
            // on that path every branch runs.
            if (guard <= 0) {
               throw new IllegalStateException();
            }

            // dir 0 puts bit 128 on this tile and bit 8 on the tile at x-1. dir 2 is the mirror
            // case: 8 here and 128 at x+1. The two bits always appear as a pair across the shared
            // edge.
            if (0 == dir) {
               if (guard <= 0) {
                  throw new IllegalStateException();
               }

               this.addFlags(x, y, 128, -1650894354);
               this.addFlags(x - 1, y, 8, -2048535212);
            }

            // dir 1 pairs bit 2 on this tile with bit 32 at y+1. dir 3 mirrors it: 32 here and 2
            // at y-1.
            if (dir == 1) {
               if (guard <= 0) {
                  throw new IllegalStateException();
               }

               this.addFlags(x, y, 2, -1659789808);
               this.addFlags(x, y + 1, 32, -1290735066);
            }

            if (dir == 2) {
               if (guard <= 0) {
                  throw new IllegalStateException();
               }

               this.addFlags(x, y, 8, -1823073727);
               this.addFlags(1 + x, y, 128, -2110445640);
            }

            if (3 == dir) {
               if (guard <= 0) {
                  throw new IllegalStateException();
               }

               this.addFlags(x, y, 32, -1891680953);
               this.addFlags(x, y - 1, 2, -2006815176);
            }
         }

         // The labelled block runs only for type 1 or type 3; any other type breaks out of it.
         // Here the partner tile is diagonal: dir 0 gives 1 here and 16 at (x-1, y+1), dir 1 gives
         // 4 here and 64 at (x+1, y+1), dir 2 gives 16 here and 1 at (x+1, y-1), and dir 3 gives
         // 64 here and 4 at (x-1, y-1).
         corner: {
            if (1 != type) {
               if (guard <= 0) {
                  throw new IllegalStateException();
               }

               if (3 != type) {
                  break corner;
               }
            }

            if (0 == dir) {
               if (guard <= 0) {
                  return;
               }

               this.addFlags(x, y, 1, -1669877838);
               this.addFlags(x - 1, 1 + y, 16, -1402091398);
            }

            if (1 == dir) {
               if (guard <= 0) {
                  throw new IllegalStateException();
               }

               this.addFlags(x, y, 4, -1318401241);
               this.addFlags(x + 1, y + 1, 64, -1316460130);
            }

            if (2 == dir) {
               this.addFlags(x, y, 16, -1889726109);
               this.addFlags(x + 1, y - 1, 1, -2123823891);
            }

            if (3 == dir) {
               if (guard <= 0) {
                  throw new IllegalStateException();
               }

               this.addFlags(x, y, 64, -2034497997);
               this.addFlags(x - 1, y - 1, 4, -1653360317);
            }
         }

         // Type 2 ORs the union of two straight-wall bits onto its own tile. For dir 0, 130 = 128
         // + 2, matching straight walls with dir 0 and dir 1, and each partner gets its half: 8 at
         // x-1 and 32 at y+1. The other directions follow the same rule: 10 = 2 + 8, 40 = 8 + 32
         // and 160 = 32 + 128.
         if (2 == type) {
            if (guard <= 0) {
               return;
            }

            if (0 == dir) {
               if (guard <= 0) {
                  throw new IllegalStateException();
               }

               this.addFlags(x, y, 130, -1285668416);
               this.addFlags(x - 1, y, 8, -1360413855);
               this.addFlags(x, 1 + y, 32, -1750648773);
            }

            if (dir == 1) {
               this.addFlags(x, y, 10, -1779133627);
               this.addFlags(x, y + 1, 32, -1668673063);
               this.addFlags(x + 1, y, 128, -1724226553);
            }

            if (2 == dir) {
               if (guard <= 0) {
                  throw new IllegalStateException();
               }

               this.addFlags(x, y, 40, -1364034127);
               this.addFlags(x + 1, y, 128, -1707729876);
               this.addFlags(x, y - 1, 2, -1800621461);
            }

            if (dir == 3) {
               if (guard <= 0) {
                  throw new IllegalStateException();
               }

               this.addFlags(x, y, 160, -2007208632);
               this.addFlags(x, y - 1, 2, -1594353016);
               this.addFlags(x - 1, y, 8, -1459760755);
            }
         }

         // The extended pass repeats all three layouts with every bit multiplied by 512. So 128
         // becomes 65536, 8 becomes 4096, 2 becomes 1024, 32 becomes 16384, and the type 2 union
         // 130 becomes 66560. Both bit groups are written when extended is true.
         if (extended) {
            if (guard <= 0) {
               return;
            }

            if (0 == type) {
               if (guard <= 0) {
                  return;
               }

               if (dir == 0) {
                  if (guard <= 0) {
                     throw new IllegalStateException();
                  }

                  this.addFlags(x, y, 65536, -1513327932);
                  this.addFlags(x - 1, y, 4096, -1849727772);
               }

               if (1 == dir) {
                  if (guard <= 0) {
                     return;
                  }

                  this.addFlags(x, y, 1024, -2085796575);
                  this.addFlags(x, y + 1, 16384, -2011388336);
               }

               if (2 == dir) {
                  if (guard <= 0) {
                     throw new IllegalStateException();
                  }

                  this.addFlags(x, y, 4096, -1802258084);
                  this.addFlags(x + 1, y, 65536, -1355687225);
               }

               if (dir == 3) {
                  if (guard <= 0) {
                     throw new IllegalStateException();
                  }

                  this.addFlags(x, y, 16384, -1476951755);
                  this.addFlags(x, y - 1, 1024, -1273742163);
               }
            }

            // Same type 1 or type 3 gate as the corner block. The diagonal partners here use 512,
            // 8192, 2048 and 32768, which are the base corner bits times 512.
            extendedCorner: {
               if (type != 1) {
                  if (guard <= 0) {
                     throw new IllegalStateException();
                  }

                  if (3 != type) {
                     break extendedCorner;
                  }
               }

               if (dir == 0) {
                  this.addFlags(x, y, 512, -1979715447);
                  this.addFlags(x - 1, y + 1, 8192, -2004098296);
               }

               if (1 == dir) {
                  if (guard <= 0) {
                     throw new IllegalStateException();
                  }

                  this.addFlags(x, y, 2048, -1390898588);
                  this.addFlags(x + 1, y + 1, 32768, -1475723776);
               }

               if (2 == dir) {
                  if (guard <= 0) {
                     throw new IllegalStateException();
                  }

                  this.addFlags(x, y, 8192, -1957996115);
                  this.addFlags(1 + x, y - 1, 512, -1279213043);
               }

               if (dir == 3) {
                  if (guard <= 0) {
                     throw new IllegalStateException();
                  }

                  this.addFlags(x, y, 32768, -2116131477);
                  this.addFlags(x - 1, y - 1, 2048, -1768624242);
               }
            }

            // 66560, 5120, 20480 and 81920 are 512 times the type 2 unions 130, 10, 40 and 160.
            if (type == 2) {
               if (guard <= 0) {
                  throw new IllegalStateException();
               }

               if (dir == 0) {
                  if (guard <= 0) {
                     throw new IllegalStateException();
                  }

                  this.addFlags(x, y, 66560, -1913976197);
                  this.addFlags(x - 1, y, 4096, -1751627869);
                  this.addFlags(x, 1 + y, 16384, -1859483460);
               }

               if (dir == 1) {
                  if (guard <= 0) {
                     return;
                  }

                  this.addFlags(x, y, 5120, -1680111214);
                  this.addFlags(x, y + 1, 16384, -1915137081);
                  this.addFlags(x + 1, y, 65536, -1697572227);
               }

               if (dir == 2) {
                  if (guard <= 0) {
                     return;
                  }

                  this.addFlags(x, y, 20480, -1426457585);
                  this.addFlags(1 + x, y, 65536, -1380255928);
                  this.addFlags(x, y - 1, 1024, -1582581219);
               }

               if (dir == 3) {
                  if (guard <= 0) {
                     throw new IllegalStateException();
                  }

                  this.addFlags(x, y, 81920, -1804442865);
                  this.addFlags(x, y - 1, 1024, -1937590274);
                  this.addFlags(x - 1, y, 4096, -1346908444);
               }
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "kb.am(" + ')');
      }
   }

   /**
    * Marks every tile of a width-by-height rectangle whose lowest corner is at world (x, y). The
    * bit is 256, plus 131072 when extended, for a total of 131328. Tiles outside the range 0 to
    * size minus 1 are skipped one at a time rather than failing, so a rectangle overlapping the
    * grid edge is clipped. A guard of 9 makes the method throw or return early; the callers shown
    * here pass 110, 11, 32 and -61.
    */
   void addFlagsRect(
      int x, int y, int width, int height, int rotation, boolean extended, byte guard) {
      try {
         int bits = 256;
         if (extended) {
            if (guard == 9) {
               throw new IllegalStateException();
            }

            bits += 131072;
         }

         x -= 374436675 * this.baseX;
         y -= this.baseY * -1819739011;
         int tmp;
         // Rotations 0 and 2 keep the footprint as given, while 1 and 3 swap width and height.
         // Example: a footprint 1 wide and 4 tall at rotation 3 covers 4 columns and 1 row.
         if (rotation != 1) {
            if (guard == 9) {
               throw new IllegalStateException();
            }

            if (rotation == 3) {
               if (guard == 9) {
                  return;
               }

               tmp = width;
               width = height;
               height = tmp;
            }
         } else {
            tmp = width;
            width = height;
            height = tmp;
         }

         // tmp is reused as the column counter after the swap. A column outside the grid is
         // skipped before its row loop starts.
         for (tmp = x; tmp < x + width; tmp++) {
            if (guard == 9) {
               throw new IllegalStateException();
            }

            if (tmp >= 0) {
               if (guard == 9) {
                  return;
               }

               if (tmp < this.sizeX * 390915827) {
                  if (guard == 9) {
                     throw new IllegalStateException();
                  }

                  for (int ty = y; ty < y + height; ty++) {
                     if (guard == 9) {
                        return;
                     }

                     if (ty >= 0) {
                        if (guard == 9) {
                           throw new IllegalStateException();
                        }

                        if (ty < this.sizeY * 971736139) {
                           this.addFlags(tmp, ty, bits, -1753119096);
                        }
                     }
                  }
               }
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "kb.an(" + ')');
      }
   }

   /**
    * ANDs the tile with the fixed mask 0x2687dad1, which clears every bit that is zero in that
    * mask. The base subtraction uses its own factors. There is no bounds test, so an out-of-range
    * index throws ArrayIndexOutOfBoundsException.
    */
   public void clearFlagsMask(int x, int y) {
      x -= this.baseX * -617155569;
      y -= this.baseY * 1878645762;
      this.flags[x][y] &= 0x2687dad1;
   }

   /**
    * Counterpart of addFlagsRect: clears bit 256, and also 131072 when extended, from each in-grid
    * tile of the rotated rectangle. Work is done only when guard is negative. With guard >= 0 the
    * method returns before clearing anything, at the extended check, the rotation check or the
    * first pass of the loop.
    */
   public void removeObject(
      int x, int y, int width, int height, int rotation, boolean extended, byte guard) {
      try {
         int bits = 256;
         if (extended) {
            if (guard >= 0) {
               return;
            }

            bits += 131072;
         }

         x -= 374436675 * this.baseX;
         y -= this.baseY * -1819739011;
         int tmp;
         if (rotation != 1) {
            if (guard >= 0) {
               return;
            }

            if (rotation == 3) {
               if (guard >= 0) {
                  return;
               }

               tmp = width;
               width = height;
               height = tmp;
            }
         } else {
            tmp = width;
            width = height;
            height = tmp;
         }

         tmp = x;

         // Manual column loop that ends once tmp reaches x + width. It ends at once when width is
         // zero or negative.
         while (true) {
            if (tmp >= width + x) {
               return;
            }

            if (guard >= 0) {
               return;
            }

            if (tmp >= 0) {
               if (guard >= 0) {
                  throw new IllegalStateException();
               }

               if (tmp < this.sizeX * 390915827) {
                  if (guard >= 0) {
                     throw new IllegalStateException();
                  }

                  for (int ty = y; ty < y + height; ty++) {
                     if (ty >= 0) {
                        if (guard >= 0) {
                           throw new IllegalStateException();
                        }

                        if (ty < this.sizeY * 971736139) {
                           if (guard >= 0) {
                              throw new IllegalStateException();
                           }

                           this.clearFlags(tmp, ty, bits, -2115960521);
                        }
                     }
                  }
               }
            }

            tmp++;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(
            e, "kb.ag(" + ')');
      }
   }

   /**
    * Removes a wall using the same type/dir layout as addWall, with clearFlags instead of
    * addFlags. Calling it with the arguments that added a wall clears those bits from both the
    * wall tile and its partner. Because removal is AND-NOT, when two objects set the same bit on a
    * tile, removing either one clears that bit for both.
    */
   public void addWallFlagsAt(int x, int y, int type, int dir, boolean extended) {
      x -= this.baseX * 374436675;
      y -= this.baseY * -1819739011;
      if (0 == type) {
         if (0 == dir) {
            this.clearFlags(x, y, 128, -654561016);
            this.clearFlags(x - 1, y, 8, 1545086158);
         }

         if (1 == dir) {
            this.clearFlags(x, y, 2, 605887140);
            this.clearFlags(x, 1 + y, 32, 1329912105);
         }

         if (2 == dir) {
            this.clearFlags(x, y, 8, -1695033910);
            this.clearFlags(1 + x, y, 128, 1377715484);
         }

         if (dir == 3) {
            this.clearFlags(x, y, 32, 695414605);
            this.clearFlags(x, y - 1, 2, -1403740305);
         }
      }

      if (1 == type || type == 3) {
         if (dir == 0) {
            this.clearFlags(x, y, 1, -1452313328);
            this.clearFlags(x - 1, y + 1, 16, 1515763942);
         }

         if (dir == 1) {
            this.clearFlags(x, y, 4, 1865405974);
            this.clearFlags(x + 1, y + 1, 64, 139789000);
         }

         if (dir == 2) {
            this.clearFlags(x, y, 16, -1447054444);
            this.clearFlags(x + 1, y - 1, 1, 921071227);
         }

         if (3 == dir) {
            this.clearFlags(x, y, 64, -1048448256);
            this.clearFlags(x - 1, y - 1, 4, -1558596085);
         }
      }

      if (2 == type) {
         if (0 == dir) {
            this.clearFlags(x, y, 130, 1508466979);
            this.clearFlags(x - 1, y, 8, -1796563524);
            this.clearFlags(x, y + 1, 32, 1379546658);
         }

         if (dir == 1) {
            this.clearFlags(x, y, 10, -2083799392);
            this.clearFlags(x, y + 1, 32, -987379047);
            this.clearFlags(1 + x, y, 128, 680946204);
         }

         if (2 == dir) {
            this.clearFlags(x, y, 40, 1494388128);
            this.clearFlags(x + 1, y, 128, -1062521215);
            this.clearFlags(x, y - 1, 2, 66276323);
         }

         if (3 == dir) {
            this.clearFlags(x, y, 160, -1341864808);
            this.clearFlags(x, y - 1, 2, -1766729810);
            this.clearFlags(x - 1, y, 8, 545738294);
         }
      }

      if (extended) {
         if (type == 0) {
            if (dir == 0) {
               this.clearFlags(x, y, 65536, -429776386);
               this.clearFlags(x - 1, y, 4096, -1930392124);
            }

            if (1 == dir) {
               this.clearFlags(x, y, 1024, 1035195537);
               this.clearFlags(x, 1 + y, 16384, -1099657512);
            }

            if (dir == 2) {
               this.clearFlags(x, y, 4096, -127304458);
               this.clearFlags(x + 1, y, 65536, -1639123010);
            }

            if (3 == dir) {
               this.clearFlags(x, y, 16384, -436381539);
               this.clearFlags(x, y - 1, 1024, -515286002);
            }
         }

         if (1 == type || type == 3) {
            if (0 == dir) {
               this.clearFlags(x, y, 512, -2129866264);
               this.clearFlags(x - 1, 1 + y, 8192, 466102326);
            }

            if (1 == dir) {
               this.clearFlags(x, y, 2048, 1873067575);
               this.clearFlags(x + 1, y + 1, 32768, -513231343);
            }

            if (2 == dir) {
               this.clearFlags(x, y, 8192, 1847160063);
               this.clearFlags(x + 1, y - 1, 512, 1849694831);
            }

            if (dir == 3) {
               this.clearFlags(x, y, 32768, 464951251);
               this.clearFlags(x - 1, y - 1, 2048, -1067238486);
            }
         }

         if (type == 2) {
            if (dir == 0) {
               this.clearFlags(x, y, 66560, -1891351687);
               this.clearFlags(x - 1, y, 4096, 1496432951);
               this.clearFlags(x, 1 + y, 16384, -1575050762);
            }

            if (1 == dir) {
               this.clearFlags(x, y, 5120, -17404877);
               this.clearFlags(x, y + 1, 16384, 342885794);
               this.clearFlags(x + 1, y, 65536, 1110075633);
            }

            if (2 == dir) {
               this.clearFlags(x, y, 20480, -1392708300);
               this.clearFlags(x + 1, y, 65536, 1190275473);
               this.clearFlags(x, y - 1, 1024, -203198251);
            }

            if (dir == 3) {
               this.clearFlags(x, y, 81920, -62695029);
               this.clearFlags(x, y - 1, 1024, -491816911);
               this.clearFlags(x - 1, y, 4096, -1483965889);
            }
         }
      }
   }

   /**
    * -262145 equals ~262144, so this clears only the bit that markBlockedOffset and markBlockedAt
    * set, leaving every other bit on the tile unchanged.
    */
   public void clearBlockedAt(int x, int y, byte guard) {
      try {
         x -= this.baseX * 374436675;
         y -= this.baseY * -1819739011;
         this.flags[x][y] &= -262145;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "kb.av(" + ')');
      }
   }

   int getBaseXAlt() {
      return this.baseX * 374436675;
   }

   int getBaseXScaled() {
      return this.baseX * -890664952;
   }

   public int getWidthChecked(byte guard) {
      try {
         return this.sizeX * 390915827;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "kb.at(" + ')');
      }
   }

   int getBaseYScaled() {
      return 1048134936 * this.baseY;
   }

   /**
    * Decoded world y of row 0. The short argument is not read.
    */
   int getBaseY(short guard) {
      return -1819739011 * this.baseY;
   }

   /**
    * Clears flag at world (x, y) through clearFlagsAt. The byte passed in is not read by that
    * overload.
    */
   public void clearWallAt(int x, int y, int flag) {
      this.clearFlagsAt(x, y, flag, (byte) 66);
   }

   public int getWidthScaled() {
      return this.sizeX * 117010599;
   }

   public static void clearFlagsStatic(CollisionMap map, int x, int y, int flag) {
      if (map == null) {
         map.clearFlagsAt(x, x, x);
         return;
      }
      // Static form of clearFlagsAt for the given map: subtracts that map's decoded base, then
      // ANDs flag out of the cell.
      map.clearFlags(x - 374436675 * map.baseX, y - -1819739011 * map.baseY, flag, -41663322);
   }

   /**
    * Static entry that walks the same type/dir structure as addWall on the given map. Each case
    * ORs its listed literal into the wall tile and the partner tile, using this method's own base
    * factors.
    */
   public static void addWallFlagsStatic(
      CollisionMap map, int x, int y, int type, int dir, boolean extended) {
      if (map == null) {
         map.getBaseX(x);
      }
      x -= map.baseX * 1910682661;
      y -= -547904493 * map.baseY;
      if (type == 0) {
         if (0 == dir) {
            map.addFlags(x, y, 128, -1783222849);
            map.addFlags(x - 1, y, 8, -1889199500);
         }

         if (dir == 1) {
            map.addFlags(x, y, 2, -1690333538);
            map.addFlags(x, y + 1, -1477451920, -1875618764);
         }

         if (dir == 2) {
            map.addFlags(x, y, 8, -2050026353);
            map.addFlags(1 + x, y, 128, -1654247802);
         }

         if (3 == dir) {
            map.addFlags(x, y, 885751396, -1874183828);
            map.addFlags(x, y - 1, 2, -2077919041);
         }
      }

      if (1 == type || 3 == type) {
         if (0 == dir) {
            map.addFlags(x, y, 1, -1342552718);
            map.addFlags(x - 1, 1 + y, 16, -2048400418);
         }

         if (1 == dir) {
            map.addFlags(x, y, 4, -2132039105);
            map.addFlags(x + 1, y + 1, -1214371395, -1265182069);
         }

         if (2 == dir) {
            map.addFlags(x, y, 16, -1798738931);
            map.addFlags(x + 1, y - 1, 1, -1407892118);
         }

         if (3 == dir) {
            map.addFlags(x, y, 321929937, -1273680352);
            map.addFlags(x - 1, y - 1, 4, -2061005305);
         }
      }

      if (2 == type) {
         if (0 == dir) {
            map.addFlags(x, y, 130, -1646217485);
            map.addFlags(x - 1, y, 8, -1974145266);
            map.addFlags(x, 1 + y, -839247866, -1718313376);
         }

         if (dir == 1) {
            map.addFlags(x, y, 10, -1946027288);
            map.addFlags(x, y + 1, 32, -1865359040);
            map.addFlags(x + 1, y, -863410463, -1339889877);
         }

         if (2 == dir) {
            map.addFlags(x, y, 1977786409, -1680701487);
            map.addFlags(x + 1, y, 128, -1750808215);
            map.addFlags(x, y - 1, 2, -2036425584);
         }

         if (dir == 3) {
            map.addFlags(x, y, -1740383170, -1541963228);
            map.addFlags(x, y - 1, 2, -1571028660);
            map.addFlags(x - 1, y, 8, -1911099178);
         }
      }

      if (extended) {
         if (0 == type) {
            if (dir == 0) {
               map.addFlags(x, y, 65536, -1526357174);
               map.addFlags(x - 1, y, 566650298, -1334118899);
            }

            if (1 == dir) {
               map.addFlags(x, y, -2144590222, -1891011898);
               map.addFlags(x, y + 1, 16384, -2066698698);
            }

            if (2 == dir) {
               map.addFlags(x, y, 4096, -2010276883);
               map.addFlags(x + 1, y, 1254394387, -1879035757);
            }

            if (dir == 3) {
               map.addFlags(x, y, -623530075, -1802696308);
               map.addFlags(x, y - 1, 1024, -2066326976);
            }
         }

         if (type == 1 || 3 == type) {
            if (dir == 0) {
               map.addFlags(x, y, 512, -1298481971);
               map.addFlags(x - 1, y + 1, 8192, -1454927570);
            }

            if (1 == dir) {
               map.addFlags(x, y, 1193770619, -1451226032);
               map.addFlags(x + 1, y + 1, 32768, -2004506726);
            }

            if (2 == dir) {
               map.addFlags(x, y, 1628296925, -1934184628);
               map.addFlags(1 + x, y - 1, 512, -1970755300);
            }

            if (dir == 3) {
               map.addFlags(x, y, 32768, -1486632546);
               map.addFlags(x - 1, y - 1, -1978562884, -1964451071);
            }
         }

         if (type == 2) {
            if (dir == 0) {
               map.addFlags(x, y, 1124363628, -1407536173);
               map.addFlags(x - 1, y, 1832772747, -1502637883);
               map.addFlags(x, 1 + y, 1610518975, -1808911446);
            }

            if (dir == 1) {
               map.addFlags(x, y, 5120, -1421228577);
               map.addFlags(x, y + 1, 16384, -1663452844);
               map.addFlags(x + 1, y, -2044160804, -2138093432);
            }

            if (dir == 2) {
               map.addFlags(x, y, -835272515, -2066153205);
               map.addFlags(1 + x, y, 65536, -1930723629);
               map.addFlags(x, y - 1, 1535757995, -1907033980);
            }

            if (dir == 3) {
               map.addFlags(x, y, 414027820, -1765225257);
               map.addFlags(x, y - 1, 1024, -1586824680);
               map.addFlags(x - 1, y, -567599039, -2129018518);
            }
         }
      }
   }

   public static void addObject(CollisionMap map, int x, int y, int
   type, int dir, boolean extended, byte guard) {
      if (map == null) {
         map.addWallFlagsGuarded(x, x, x, x, extended, guard);
         return;
      }
      try {
         // type and dir arrive as width and height at rotation 0. Guard 110 is not the value 9
         // that stops addFlagsRect early, so the whole rectangle is written.
         map.addFlagsRect(x, y, type, dir, 0, extended, (byte) 110);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "kb.ar(" + ')');
      }
   }

   public int getWidthShifted() {
      return this.sizeX * -1365824157;
   }

   public void clearFlagsOffset2(int x, int y, int flag) {
      this.clearFlags(x - 374436675 * this.baseX, y - -1819739011 * this.baseY, flag, 469886859);
   }

   /**
    * Refills the grid through resetFlagsStatic. The token -1152455033 is above the cutoff of
    * -1888020917, so every cell is rewritten.
    */
   public void resetFlags() {
      resetFlagsStatic(this, -1152455033);
   }

   public int getWidthAlt() {
      return this.sizeX * 390915827;
   }

   /**
    * Returns the live array itself, not a copy. Callers index it with grid-local coordinates,
    * meaning world coordinates minus the decoded base.
    */
   public int[][] getFlags() {
      return this.flags;
   }

   /**
    * World-coordinate bounds test: converts (x, y) to grid-local indices and applies isWalkable's
    * inner-region limits.
    */
   public boolean isWalkableOffset(int x, int y) {
      return this.isWalkable(x - 374436675 * this.baseX, y - this.baseY * -1819739011, 747178745);
   }

   /**
    * Re-encodes the four bounds without touching flags. The array keeps the dimensions chosen in
    * the constructor, so a new size must match them.
    */
   final void resetBounds(int baseX, int baseY, int sizeX, int sizeY) {
      this.baseX = -1867042453 * baseX;
      this.baseY = -860005163 * baseY;
      this.sizeX = -694443461 * sizeX;
      this.sizeY = sizeY * 1028072803;
   }

   /**
    * True when any bit of flag is set at grid-local (x, y). A flag of 0 always gives false.
    */
   boolean hasFlagsMasked(int x, int y, int flag) {
      return 0 != (this.flags[x][y] & flag);
   }

   void addFlagAt(int x, int y, int flag) {
      this.flags[x][y] |= flag;
   }

   /**
    * Clears addWall's bit layout from world (x, y). Most branches require check to be 1771209710
    * and either throw IllegalStateException or return when it is not. The bits removed for each
    * type and dir match those addWall sets, including the times-512 extended set.
    */
   public void removeWall(int x, int y, int type, int dir, boolean extended, int check) {
      try {
         x -= 374436675 * this.baseX;
         y -= this.baseY * -1819739011;
         if (0 == type) {
            if (check != 1771209710) {
               throw new IllegalStateException();
            }

            if (0 == dir) {
               if (check != 1771209710) {
                  throw new IllegalStateException();
               }

               this.clearFlags(x, y, 128, 79644360);
               this.clearFlags(x - 1, y, 8, 644082753);
            }

            if (1 == dir) {
               if (check != 1771209710) {
                  throw new IllegalStateException();
               }

               this.clearFlags(x, y, 2, 1742898975);
               this.clearFlags(x, 1 + y, 32, -2125311587);
            }

            if (2 == dir) {
               this.clearFlags(x, y, 8, 271988346);
               this.clearFlags(1 + x, y, 128, 460832479);
            }

            if (dir == 3) {
               if (check != 1771209710) {
                  throw new IllegalStateException();
               }

               this.clearFlags(x, y, 32, 2039315777);
               this.clearFlags(x, y - 1, 2, 1591338738);
            }
         }

         corner: {
            if (1 != type) {
               if (check != 1771209710) {
                  throw new IllegalStateException();
               }

               if (type != 3) {
                  break corner;
               }

               if (check != 1771209710) {
                  return;
               }
            }

            if (dir == 0) {
               this.clearFlags(x, y, 1, 1828845288);
               this.clearFlags(x - 1, y + 1, 16, -1623063180);
            }

            if (dir == 1) {
               if (check != 1771209710) {
                  throw new IllegalStateException();
               }

               this.clearFlags(x, y, 4, -292079239);
               this.clearFlags(x + 1, y + 1, 64, 194713795);
            }

            if (dir == 2) {
               if (check != 1771209710) {
                  return;
               }

               this.clearFlags(x, y, 16, -249215445);
               this.clearFlags(x + 1, y - 1, 1, 394243343);
            }

            if (3 == dir) {
               if (check != 1771209710) {
                  throw new IllegalStateException();
               }

               this.clearFlags(x, y, 64, -1854967063);
               this.clearFlags(x - 1, y - 1, 4, 1925138535);
            }
         }

         if (2 == type) {
            if (check != 1771209710) {
               throw new IllegalStateException();
            }

            if (0 == dir) {
               if (check != 1771209710) {
                  throw new IllegalStateException();
               }

               this.clearFlags(x, y, 130, -1743364886);
               this.clearFlags(x - 1, y, 8, -15431732);
               this.clearFlags(x, y + 1, 32, -2073267138);
            }

            if (dir == 1) {
               if (check != 1771209710) {
                  throw new IllegalStateException();
               }

               this.clearFlags(x, y, 10, 616955200);
               this.clearFlags(x, y + 1, 32, 287158367);
               this.clearFlags(1 + x, y, 128, -1099112745);
            }

            if (2 == dir) {
               if (check != 1771209710) {
                  throw new IllegalStateException();
               }

               this.clearFlags(x, y, 40, 940834236);
               this.clearFlags(x + 1, y, 128, -197290300);
               this.clearFlags(x, y - 1, 2, -32836527);
            }

            if (3 == dir) {
               this.clearFlags(x, y, 160, 908018796);
               this.clearFlags(x, y - 1, 2, 417228594);
               this.clearFlags(x - 1, y, 8, -1709162891);
            }
         }

         if (extended) {
            if (check != 1771209710) {
               throw new IllegalStateException();
            }

            if (type == 0) {
               if (check != 1771209710) {
                  throw new IllegalStateException();
               }

               if (dir == 0) {
                  if (check != 1771209710) {
                     throw new IllegalStateException();
                  }

                  this.clearFlags(x, y, 65536, -1094165222);
                  this.clearFlags(x - 1, y, 4096, -1102666280);
               }

               if (1 == dir) {
                  if (check != 1771209710) {
                     return;
                  }

                  this.clearFlags(x, y, 1024, 293339649);
                  this.clearFlags(x, 1 + y, 16384, -1709368853);
               }

               if (dir == 2) {
                  if (check != 1771209710) {
                     throw new IllegalStateException();
                  }

                  this.clearFlags(x, y, 4096, -1353440862);
                  this.clearFlags(x + 1, y, 65536, 294428024);
               }

               if (3 == dir) {
                  if (check != 1771209710) {
                     return;
                  }

                  this.clearFlags(x, y, 16384, -1750811880);
                  this.clearFlags(x, y - 1, 1024, 1612037320);
               }
            }

            extendedCorner: {
               if (1 != type) {
                  if (check != 1771209710) {
                     return;
                  }

                  if (type != 3) {
                     break extendedCorner;
                  }

                  if (check != 1771209710) {
                     return;
                  }
               }

               if (0 == dir) {
                  if (check != 1771209710) {
                     throw new IllegalStateException();
                  }

                  this.clearFlags(x, y, 512, -425181854);
                  this.clearFlags(x - 1, 1 + y, 8192, 1736180919);
               }

               if (1 == dir) {
                  if (check != 1771209710) {
                     throw new IllegalStateException();
                  }

                  this.clearFlags(x, y, 2048, -1300628231);
                  this.clearFlags(x + 1, y + 1, 32768, 1897388738);
               }

               if (2 == dir) {
                  if (check != 1771209710) {
                     throw new IllegalStateException();
                  }

                  this.clearFlags(x, y, 8192, -837258655);
                  this.clearFlags(x + 1, y - 1, 512, -164379116);
               }

               if (dir == 3) {
                  if (check != 1771209710) {
                     throw new IllegalStateException();
                  }

                  this.clearFlags(x, y, 32768, 1115869620);
                  this.clearFlags(x - 1, y - 1, 2048, -1961150052);
               }
            }

            if (type == 2) {
               if (check != 1771209710) {
                  throw new IllegalStateException();
               }

               if (dir == 0) {
                  this.clearFlags(x, y, 66560, 1370393401);
                  this.clearFlags(x - 1, y, 4096, 584183577);
                  this.clearFlags(x, 1 + y, 16384, -867547926);
               }

               if (1 == dir) {
                  this.clearFlags(x, y, 5120, -1345592533);
                  this.clearFlags(x, y + 1, 16384, -217260783);
                  this.clearFlags(x + 1, y, 65536, -647036317);
               }

               if (2 == dir) {
                  if (check != 1771209710) {
                     throw new IllegalStateException();
                  }

                  this.clearFlags(x, y, 20480, 531105228);
                  this.clearFlags(x + 1, y, 65536, 1470666580);
                  this.clearFlags(x, y - 1, 1024, -1319171677);
               }

               if (dir == 3) {
                  if (check != 1771209710) {
                     throw new IllegalStateException();
                  }

                  this.clearFlags(x, y, 81920, -697202272);
                  this.clearFlags(x, y - 1, 1024, 1857767705);
                  this.clearFlags(x - 1, y, 4096, 1807580683);
               }
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "kb.ad(" + ')');
      }
   }

   public boolean isWalkableRaw(int x, int y) {
      return this.isWalkableAt(x, y, (byte) -50);
   }

   /**
    * Static test of the flag bits at (x, y) on map. Unlike the world-coordinate helpers, no base
    * is subtracted, so callers must pass indices already relative to the grid. When a bit matches
    * and guard is at least 1480850680, it throws instead of returning true.
    */
   public static boolean isBlocked(CollisionMap map, int x, int y, int flag, int guard) {
      if (map == null) {
         map.hasFlagsAt(x, x, x, x);
      }
      try {
         boolean result;
         if (0 != (map.flags[x][y] & flag)) {
            if (guard >= 1480850680) {
               throw new IllegalStateException();
            }

            result = true;
         } else {
            result = false;
         }

         return result;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "kb.ao(" + ')');
      }
   }

   /**
    * Despite its name, this clears flag from the tile by calling clearFlags after subtracting base
    * offsets.
    */
   public void markBlockedOffsetAlt(int x, int y, int flag) {
      this.clearFlags(x - 374436675 * this.baseX, y - -1744213549 * this.baseY, flag, 625154389);
   }

   public boolean isWalkableFlagged(int x, int y) {
      return this.isWalkable(x - -1521128374 * this.baseX, y - this.baseY * -1596089171, -1000142692);
   }

   /**
    * Converts world coordinates to grid-local indices and ORs in 262144. The flag argument is
    * ignored, so every caller sets the same bit. clearBlockedAt and clearBlockedAt2 undo it.
    */
   public void markBlockedOffset(int x, int y, int flag) {
      try {
         x -= 374436675 * this.baseX;
         y -= this.baseY * -1819739011;
         this.flags[x][y] |= 262144;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "kb.ay(" + ')');
      }
   }

   public boolean isInBoundsLoose(int x, int y) {
      return this.isWalkable(x - 374436675 * this.baseX, y - this.baseY * 1913313980, -1118832877);
   }

   /**
    * Same wall layout as addWall, without guard checks or exception wrapping. World coordinates
    * are shifted by the decoded base, each type/dir case ORs the listed bits into the wall tile
    * and its partner, and the extended pass adds the times-512 bits.
    */
   public void addWallFlagsAt2(int x, int y, int type, int dir, boolean
   extended) {
      x -= this.baseX * 374436675;
      y -= this.baseY * -1819739011;
      if (type == 0) {
         if (0 == dir) {
            this.addFlags(x, y, 128, -1833556951);
            this.addFlags(x - 1, y, 8, -2124905575);
         }

         if (dir == 1) {
            this.addFlags(x, y, 2, -1463450995);
            this.addFlags(x, y + 1, 32, -1482206440);
         }

         if (dir == 2) {
            this.addFlags(x, y, 8, -1950428012);
            this.addFlags(1 + x, y, 128, -1965353984);
         }

         if (3 == dir) {
            this.addFlags(x, y, 32, -1986800945);
            this.addFlags(x, y - 1, 2, -1861240475);
         }
      }

      if (1 == type || 3 == type) {
         if (0 == dir) {
            this.addFlags(x, y, 1, -2039186329);
            this.addFlags(x - 1, 1 + y, 16, -1398258572);
         }

         if (1 == dir) {
            this.addFlags(x, y, 4, -1546972559);
            this.addFlags(x + 1, y + 1, 64, -1642539162);
         }

         if (2 == dir) {
            this.addFlags(x, y, 16, -1492780743);
            this.addFlags(x + 1, y - 1, 1, -2130467160);
         }

         if (3 == dir) {
            this.addFlags(x, y, 64, -1709379533);
            this.addFlags(x - 1, y - 1, 4, -1916803783);
         }
      }

      if (2 == type) {
         if (0 == dir) {
            this.addFlags(x, y, 130, -1790008961);
            this.addFlags(x - 1, y, 8, -1825199633);
            this.addFlags(x, 1 + y, 32, -2060549824);
         }

         if (dir == 1) {
            this.addFlags(x, y, 10, -1572623420);
            this.addFlags(x, y + 1, 32, -1946779407);
            this.addFlags(x + 1, y, 128, -1526182347);
         }

         if (2 == dir) {
            this.addFlags(x, y, 40, -1586201159);
            this.addFlags(x + 1, y, 128, -1671833915);
            this.addFlags(x, y - 1, 2, -1902226876);
         }

         if (dir == 3) {
            this.addFlags(x, y, 160, -2085842577);
            this.addFlags(x, y - 1, 2, -2002498545);
            this.addFlags(x - 1, y, 8, -1630883583);
         }
      }

      if (extended) {
         if (0 == type) {
            if (dir == 0) {
               this.addFlags(x, y, 65536, -1655682893);
               this.addFlags(x - 1, y, 4096, -1834624107);
            }

            if (1 == dir) {
               this.addFlags(x, y, 1024, -1700606874);
               this.addFlags(x, 1 + y, 16384, -1730612081);
            }

            if (2 == dir) {
               this.addFlags(x, y, 4096, -1544156290);
               this.addFlags(x + 1, y, 65536, -1385466967);
            }

            if (dir == 3) {
               this.addFlags(x, y, 16384, -1425144017);
               this.addFlags(x, y - 1, 1024, -1365935284);
            }
         }

         if (type == 1 || 3 == type) {
            if (0 == dir) {
               this.addFlags(x, y, 512, -1779191596);
               this.addFlags(x - 1, y + 1, 8192, -1838223301);
            }

            if (1 == dir) {
               this.addFlags(x, y, 2048, -1924111566);
               this.addFlags(x + 1, y + 1, 32768, -1614085309);
            }

            if (2 == dir) {
               this.addFlags(x, y, 8192, -1694679687);
               this.addFlags(1 + x, y - 1, 512, -1405168764);
            }

            if (dir == 3) {
               this.addFlags(x, y, 32768, -1905722427);
               this.addFlags(x - 1, y - 1, 2048, -1651526011);
            }
         }

         if (type == 2) {
            if (dir == 0) {
               this.addFlags(x, y, 66560, -2028152508);
               this.addFlags(x - 1, y, 4096, -1855426161);
               this.addFlags(x, 1 + y, 16384, -1998529880);
            }

            if (dir == 1) {
               this.addFlags(x, y, 5120, -1966154984);
               this.addFlags(x, y + 1, 16384, -1556378366);
               this.addFlags(x + 1, y, 65536, -2070780051);
            }

            if (dir == 2) {
               this.addFlags(x, y, 20480, -1539790041);
               this.addFlags(1 + x, y, 65536, -1633912192);
               this.addFlags(x, y - 1, 1024, -1484024982);
            }

            if (dir == 3) {
               this.addFlags(x, y, 81920, -1985819938);
               this.addFlags(x, y - 1, 1024, -1556741381);
               this.addFlags(x - 1, y, 4096, -1875166790);
            }
         }
      }
   }

   boolean isInBoundsStrict(int x, int y) {
      return x >= 1 && x < this.sizeX * 390915827 - 5 && (y >= 1 && y < this.sizeY * -1733754092 - 5);
   }

   /**
    * With padded set, the grid gets one extra index before each axis and five after: base -1 and
    * size width + 6. Example: a width of 104 gives 110 columns, and world x 0 maps to index 1, the
    * first inner index. Without padding the grid is exactly width by height with base 0.
    * resetFlagsStatic still treats index 0 and the last five indices as border in that case.
    */
   public CollisionMap(int width, int height, boolean padded) {
      if (padded) {
         this.initBounds(-1, -1, width + 6, 6 + height, (short) 3176);
      } else {
         this.initBounds(0, 0, width, height, (short) 3176);
      }

      // Allocation reads the decoded sizes that initBounds just stored, so that call must come
      // first. From here on, the array dimensions are fixed.
      this.flags = new int[this.sizeX * 390915827][this.sizeY * 971736139];
      // Token 542158080 is above -1888020917, so every cell is written with either the inner value
      // or the border value.
      resetFlagsStatic(this, 542158080);
   }

   public static void resetBoundsStaticB(CollisionMap map, int baseX, int baseY, int sizeX, int sizeY) {
      if (map == null) {
         map.markObjectAt3(baseX, baseX);
      }
      map.baseX = -1867042453 * baseX;
      map.baseY = -860005163 * baseY;
      map.sizeX = -694443461 * sizeX;
      map.sizeY = sizeY * 1028072803;
   }

   boolean isInBoundsStrictAlt(int x, int y) {
      return x >= 1 && x < this.sizeX * -1743711550 - 5 && (y >= 1 && y < this.sizeY * 971736139 - 5);
   }

   /**
    * Forwards to addWall with guard 81. Since 81 is positive, none of addWall's guard <= 0 exits
    * fire.
    */
   public void addBlockedWalls(int x, int y, int type, int dir, boolean extended) {
      this.addWall(x, y, type, dir, extended, (byte) 81);
   }

   /**
    * Despite its name, this returns the decoded baseY. The short argument is not read.
    */
   int getBaseXFromWidth(short unused) {
      try {
         return -1819739011 * this.baseY;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "kb.aw(" + ')');
      }
   }

   /**
    * Another walk of addWall's type/dir structure over this map. Each case ORs the literal listed
    * at that point into the wall tile and its partner, after subtracting base offsets computed
    * with this method's own factors.
    */
   public void addWallFlagsFull(int x, int y, int type, int dir, boolean
   extended) {
      x -= this.baseX * 374436675;
      y -= this.baseY * -1804257924;
      if (type == 0) {
         if (0 == dir) {
            this.addFlags(x, y, -1798450494, -1553598600);
            this.addFlags(x - 1, y, 8, -1393436814);
         }

         if (dir == 1) {
            this.addFlags(x, y, 2, -1635389397);
            this.addFlags(x, y + 1, -871053954, -1930951688);
         }

         if (dir == 2) {
            this.addFlags(x, y, 8, -2021078474);
            this.addFlags(1 + x, y, 128, -1379028140);
         }

         if (3 == dir) {
            this.addFlags(x, y, 32, -1856086793);
            this.addFlags(x, y - 1, 2, -1614980417);
         }
      }

      if (1 == type || 3 == type) {
         if (0 == dir) {
            this.addFlags(x, y, 1, -1964654022);
            this.addFlags(x - 1, 1 + y, 16, -1745136854);
         }

         if (1 == dir) {
            this.addFlags(x, y, 4, -1745626160);
            this.addFlags(x + 1, y + 1, 64, -1810116756);
         }

         if (2 == dir) {
            this.addFlags(x, y, 16, -1498313975);
            this.addFlags(x + 1, y - 1, 1, -1363006679);
         }

         if (3 == dir) {
            this.addFlags(x, y, 64, -1702007755);
            this.addFlags(x - 1, y - 1, 4, -1578909627);
         }
      }

      if (2 == type) {
         if (0 == dir) {
            this.addFlags(x, y, 130, -1665676618);
            this.addFlags(x - 1, y, 8, -1472545834);
            this.addFlags(x, 1 + y, 673342483, -1931672183);
         }

         if (dir == 1) {
            this.addFlags(x, y, 10, -1864025019);
            this.addFlags(x, y + 1, 1692715132, -2004554021);
            this.addFlags(x + 1, y, -1343252222, -1940467873);
         }

         if (2 == dir) {
            this.addFlags(x, y, 40, -1317153768);
            this.addFlags(x + 1, y, 128, -1582594290);
            this.addFlags(x, y - 1, 2, -1665737368);
         }

         if (dir == 3) {
            this.addFlags(x, y, -125968549, -1773344338);
            this.addFlags(x, y - 1, 2, -1345850510);
            this.addFlags(x - 1, y, 8, -1573286158);
         }
      }

      if (extended) {
         if (0 == type) {
            if (dir == 0) {
               this.addFlags(x, y, 65536, -1822430515);
               this.addFlags(x - 1, y, 1855468671, -1666038767);
            }

            if (1 == dir) {
               this.addFlags(x, y, 1024, -1527352766);
               this.addFlags(x, 1 + y, 16384, -1362613776);
            }

            if (2 == dir) {
               this.addFlags(x, y, 4096, -1734005865);
               this.addFlags(x + 1, y, 65536, -2005997174);
            }

            if (dir == 3) {
               this.addFlags(x, y, -650893064, -1277876167);
               this.addFlags(x, y - 1, 1024, -1354485975);
            }
         }

         if (type == 1 || 3 == type) {
            if (dir == 0) {
               this.addFlags(x, y, 512, -1375946453);
               this.addFlags(x - 1, y + 1, -480027680, -2022938780);
            }

            if (1 == dir) {
               this.addFlags(x, y, -34947817, -2027572853);
               this.addFlags(x + 1, y + 1, -1901799235, -1590525411);
            }

            if (2 == dir) {
               this.addFlags(x, y, 8192, -2027613255);
               this.addFlags(1 + x, y - 1, -1042543178, -2036732009);
            }

            if (dir == 3) {
               this.addFlags(x, y, 32768, -2112254715);
               this.addFlags(x - 1, y - 1, -1627757078, -1985014030);
            }
         }

         if (type == 2) {
            if (dir == 0) {
               this.addFlags(x, y, 66560, -1516718497);
               this.addFlags(x - 1, y, -2009520810, -1891951727);
               this.addFlags(x, 1 + y, 16384, -1284502729);
            }

            if (dir == 1) {
               this.addFlags(x, y, 5120, -1702946794);
               this.addFlags(x, y + 1, 16384, -2075798336);
               this.addFlags(x + 1, y, 65536, -1871535825);
            }

            if (dir == 2) {
               this.addFlags(x, y, 284277996, -1646076621);
               this.addFlags(1 + x, y, 65536, -1570525502);
               this.addFlags(x, y - 1, -471005111, -1664757292);
            }

            if (dir == 3) {
               this.addFlags(x, y, 81920, -1421331493);
               this.addFlags(x, y - 1, 1522437237, -1742556740);
               this.addFlags(x - 1, y, 4096, -1356132430);
            }
         }
      }
   }

   public void clearFlagsOffset3(int x, int y, int flag) {
      this.clearFlags(x - -837899271 * this.baseX, y - 1441878678 * this.baseY, flag, -1063261406);
   }

   /**
    * Fills every cell of map. Inner cells, where 1 ≤ x < width-5 and 1 ≤ y < height-5, get
    * 1073741824; all other cells get 16777215. A token at or below -1888020917 stops the fill at
    * the start of the first column. Example: with width 110, columns 0 and 105 through 109 are
    * border.
    */
   public static void resetFlagsStatic(CollisionMap map, int token) {
      if (map == null) {
         map.resetFlagsToRow(token);
      }
      try {
         for (int x = 0; x < map.sizeX * 390915827; x++) {
            if (token <= -1888020917) {
               return;
            }

            for (int y = 0; y < map.sizeY * 971736139; y++) {
               if (token <= -1888020917) {
                  throw new IllegalStateException();
               }

               // Inner tiles are open; the outer ring is fully blocked.
               cell: {
                  if (x >= 1) {
                     if (token <= -1888020917) {
                        throw new IllegalStateException();
                     }

                     if (y >= 1) {
                        if (token <= -1888020917) {
                           throw new IllegalStateException();
                        }

                        // Uses the limit x < width - 5, the same as isInBounds. With width 110,
                        // column 104 is the last inner one.
                        if (x < 390915827 * map.sizeX - 5) {
                           if (token <= -1888020917) {
                              throw new IllegalStateException();
                           }

                           if (y < map.sizeY * 971736139 - 5) {
                              // 1073741824 is bit 30 alone. It lies above every wall, object and
                              // marker bit written by this class, so inner cells begin with none
                              // of them set.
                              map.flags[x][y] = 1073741824;
                              break cell;
                           }
                        }
                     }
                  }

                  // 16777215 sets bits 0 through 23. That covers the wall bits from 1 to 81920, as
                  // well as 256, 131072, 262144 and 2097152, so border tiles test as flagged for
                  // all of them.
                  map.flags[x][y] = 16777215;
               }
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "kb.aq(" + ')');
      }
   }

   /**
    * ORs 2097152 into map at world (x, y) after subtracting the decoded base. The token is not
    * read.
    */
   public static void markObjectStatic(CollisionMap map, int x, int y, int token) {
      if (map == null) {
         map.markObjectSized(x, x, x);
         return;
      }
      try {
         x -= 374436675 * map.baseX;
         y -= map.baseY * -1819739011;
         map.flags[x][y] |= 2097152;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "kb.ae(" + ')');
      }
   }

   /**
    * addFlagsRect without guard checks: it uses the same bits, the same width/height swap for
    * rotations 1 and 3, and the same per-tile clipping to the grid.
    */
   void addFlagsRectSimple(int x, int y, int width, int height, int rotation, boolean extended) {
      int bits = 256;
      if (extended) {
         bits += 131072;
      }
      x -= 374436675 * this.baseX;
      y -= this.baseY * -1819739011;
      if (rotation == 1 || rotation == 3) {
         int swap = width;
         width = height;
         height = swap;
      }
      for (int tx = x; tx < x + width; tx++) {
         if (tx >= 0 && tx < this.sizeX * 390915827) {
            for (int ty = y; ty < y + height; ty++) {
               if (ty >= 0 && ty < this.sizeY * 971736139) {
                  this.addFlags(tx, ty, bits, -1928444450);
               }
            }
         }
      }
   }

   /**
    * addFlagsRectPlain, addFlagsRectB and addFlagsRectC all call addFlagsRect at rotation 0. Their
    * guard values 11, 32 and -61 all differ from 9, so the rectangle is always filled.
    */
   public void addFlagsRectPlain(int x, int y, int width, int height, boolean extended) {
      this.addFlagsRect(x, y, width, height, 0, extended, (byte) 11);
   }

   public void addFlagsRectB(int x, int y, int width, int height, boolean extended) {
      this.addFlagsRect(x, y, width, height, 0, extended, (byte) 32);
   }

   public void addFlagsRectC(int x, int y, int width, int height, boolean extended) {
      this.addFlagsRect(x, y, width, height, 0, extended, (byte) -61);
   }

   /**
    * markObjectAt, markObjectAt2 through markObjectAt5 and markObjectSized all OR 2097152 into the
    * tile at world (x, y), with no bounds test.
    */
   public void markObjectAt2(int x, int y) {
      x -= 374436675 * this.baseX;
      y -= this.baseY * -1819739011;
      this.flags[x][y] |= 2097152;
   }

   public void markObjectAt(int x, int y) {
      x -= 374436675 * this.baseX;
      y -= this.baseY * -1819739011;
      this.flags[x][y] |= 2097152;
   }

   public void markObjectAt5(int x, int y) {
      x -= 374436675 * this.baseX;
      y -= this.baseY * -1819739011;
      this.flags[x][y] |= 2097152;
   }

   public void markObjectAt3(int x, int y) {
      x -= 374436675 * this.baseX;
      y -= this.baseY * -1819739011;
      this.flags[x][y] |= 2097152;
   }

   public void markObjectAt4(int x, int y) {
      x -= 374436675 * this.baseX;
      y -= this.baseY * -1819739011;
      this.flags[x][y] |= 2097152;
   }

   /**
    * markBlockedAt, markBlockedAt2 and markBlockedAt3 set 262144, the same bit as
    * markBlockedOffset.
    */
   public void markBlockedAt(int x, int y) {
      x -= 374436675 * this.baseX;
      y -= this.baseY * -1819739011;
      this.flags[x][y] |= 262144;
   }

   public void markBlockedAt2(int x, int y) {
      x -= 374436675 * this.baseX;
      y -= this.baseY * -1819739011;
      this.flags[x][y] |= 262144;
   }

   public void markBlockedAt3(int x, int y) {
      x -= 374436675 * this.baseX;
      y -= this.baseY * -1819739011;
      this.flags[x][y] |= 262144;
   }

   /**
    * Despite its name, this clears bits. The mask starts as 530079190, plus 131072 when extended,
    * and is ANDed out of each in-grid tile of the rotated rectangle, with its own factors for the
    * base and width.
    */
   public void addFlagsRectMasked(
      int x, int y, int width, int height, int rotation, boolean extended) {
      int bits = 530079190;
      if (extended) {
         bits += 131072;
      }
      x -= 1195622953 * this.baseX;
      y -= this.baseY * -1819739011;
      if (rotation == 1 || rotation == 3) {
         int swap = width;
         width = height;
         height = swap;
      }
      for (int tx = x; tx < width + x; tx++) {
         if (tx >= 0 && tx < -2017991533 * this.sizeX) {
            for (int ty = y; ty < y + height; ty++) {
               if (ty >= 0 && ty < this.sizeY * 971736139) {
                  this.clearFlags(tx, ty, bits, 917485703);
               }
            }
         }
      }
   }

   /**
    * Same removal table as addWallFlagsAt: clears addWall's bit layout from the wall tile and its
    * partner, including the times-512 set when extended.
    */
   public void addWallFlagsAt3(int x, int y, int type, int dir, boolean extended) {
      x -= 374436675 * this.baseX;
      y -= this.baseY * -1819739011;
      if (0 == type) {
         if (0 == dir) {
            this.clearFlags(x, y, 128, 1605466646);
            this.clearFlags(x - 1, y, 8, -1816378131);
         }

         if (1 == dir) {
            this.clearFlags(x, y, 2, -1862544721);
            this.clearFlags(x, 1 + y, 32, -577841458);
         }

         if (2 == dir) {
            this.clearFlags(x, y, 8, -1779228147);
            this.clearFlags(1 + x, y, 128, -321601412);
         }

         if (dir == 3) {
            this.clearFlags(x, y, 32, 1016915081);
            this.clearFlags(x, y - 1, 2, -1674617370);
         }
      }

      if (1 == type || type == 3) {
         if (dir == 0) {
            this.clearFlags(x, y, 1, 1286933449);
            this.clearFlags(x - 1, y + 1, 16, 1158370096);
         }

         if (dir == 1) {
            this.clearFlags(x, y, 4, -1450548525);
            this.clearFlags(x + 1, y + 1, 64, 82720586);
         }

         if (dir == 2) {
            this.clearFlags(x, y, 16, -41737437);
            this.clearFlags(x + 1, y - 1, 1, 1789548409);
         }

         if (3 == dir) {
            this.clearFlags(x, y, 64, 1610336945);
            this.clearFlags(x - 1, y - 1, 4, -1189010448);
         }
      }

      if (2 == type) {
         if (0 == dir) {
            this.clearFlags(x, y, 130, 1162035976);
            this.clearFlags(x - 1, y, 8, 355849560);
            this.clearFlags(x, y + 1, 32, 664299862);
         }

         if (dir == 1) {
            this.clearFlags(x, y, 10, 52091746);
            this.clearFlags(x, y + 1, 32, -1472329865);
            this.clearFlags(1 + x, y, 128, 1698538588);
         }

         if (2 == dir) {
            this.clearFlags(x, y, 40, 1778077193);
            this.clearFlags(x + 1, y, 128, 633163194);
            this.clearFlags(x, y - 1, 2, -1414537349);
         }

         if (3 == dir) {
            this.clearFlags(x, y, 160, -879637080);
            this.clearFlags(x, y - 1, 2, -754746340);
            this.clearFlags(x - 1, y, 8, -11393635);
         }
      }

      if (extended) {
         if (type == 0) {
            if (dir == 0) {
               this.clearFlags(x, y, 65536, -710254801);
               this.clearFlags(x - 1, y, 4096, -1981731349);
            }

            if (1 == dir) {
               this.clearFlags(x, y, 1024, 70802678);
               this.clearFlags(x, 1 + y, 16384, 1244760647);
            }

            if (dir == 2) {
               this.clearFlags(x, y, 4096, 1963839939);
               this.clearFlags(x + 1, y, 65536, 936007525);
            }

            if (3 == dir) {
               this.clearFlags(x, y, 16384, -1853197814);
               this.clearFlags(x, y - 1, 1024, -1900076674);
            }
         }

         if (1 == type || type == 3) {
            if (0 == dir) {
               this.clearFlags(x, y, 512, -2073883792);
               this.clearFlags(x - 1, 1 + y, 8192, 275166183);
            }

            if (1 == dir) {
               this.clearFlags(x, y, 2048, -21477668);
               this.clearFlags(x + 1, y + 1, 32768, -1018867300);
            }

            if (2 == dir) {
               this.clearFlags(x, y, 8192, -1956807803);
               this.clearFlags(x + 1, y - 1, 512, 1163388626);
            }

            if (dir == 3) {
               this.clearFlags(x, y, 32768, 362783491);
               this.clearFlags(x - 1, y - 1, 2048, -1623800951);
            }
         }

         if (type == 2) {
            if (dir == 0) {
               this.clearFlags(x, y, 66560, 332234333);
               this.clearFlags(x - 1, y, 4096, 761229078);
               this.clearFlags(x, 1 + y, 16384, -1362953185);
            }

            if (1 == dir) {
               this.clearFlags(x, y, 5120, -799136580);
               this.clearFlags(x, y + 1, 16384, 399175525);
               this.clearFlags(x + 1, y, 65536, -578254540);
            }

            if (2 == dir) {
               this.clearFlags(x, y, 20480, -431282199);
               this.clearFlags(x + 1, y, 65536, -1987827393);
               this.clearFlags(x, y - 1, 1024, -1075840230);
            }

            if (dir == 3) {
               this.clearFlags(x, y, 81920, -1796452036);
               this.clearFlags(x, y - 1, 1024, -1194504668);
               this.clearFlags(x - 1, y, 4096, 1259589036);
            }
         }
      }
   }

   /**
    * Clears 256, plus 131072 when extended, from each in-grid tile of the rotated rectangle. This
    * is the unguarded counterpart of removeObject, so calling it with the same footprint undoes
    * addFlagsRectSimple.
    */
   public void addFlagsRectClipped(int x, int y, int width, int height, int rotation, boolean extended) {
      int bits = 256;
      if (extended) {
         bits += 131072;
      }
      x -= 374436675 * this.baseX;
      y -= this.baseY * -1819739011;
      if (rotation == 1 || rotation == 3) {
         int swap = width;
         width = height;
         height = swap;
      }
      for (int tx = x; tx < width + x; tx++) {
         if (tx >= 0 && tx < 390915827 * this.sizeX) {
            for (int ty = y; ty < y + height; ty++) {
               if (ty >= 0 && ty < this.sizeY * 971736139) {
                  this.clearFlags(tx, ty, bits, -1372069501);
               }
            }
         }
      }
   }

   /**
    * Most removal paths end here. The cell is ANDed with the complement of flag, so a flag of 0
    * changes nothing and a flag of -1 zeroes the cell. The token is not read. Out-of-range indices
    * surface as a wrapped exception.
    */
   void clearFlags(int x, int y, int flag, int token) {
      try {
         this.flags[x][y] &= ~flag;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "kb.al(" + ')');
      }
   }

   public void clearBlockedAt2(int x, int y) {
      x -= this.baseX * 374436675;
      y -= this.baseY * -1819739011;
      this.flags[x][y] &= -262145;
   }

   /**
    * Parses an object stream and hands each object inside the tile-height bounds to
    * MapUtil.addLocation.
    */
   static final void loadMapFlags(Actor actor, byte[] data, int baseX, int baseY, byte guard) {
      try {
         // The stream is a list of groups. Each group starts with a delta for lastY, followed by
         // position deltas ending in 0. A top-level delta of 0 ends the data.
         PacketBuffer buf = new PacketBuffer(data);
         // Starting at -1 means a first delta of 1 gives 0. Later deltas accumulate: deltas 1, 4
         // and 2 give 0, 4 and 6.
         int lastY = -1;

         rows:
         while (true) {
            int delta = buf.readUShortSmart(-375298005);
            if (0 == delta) {
               // Callers must pass guard 0. Any other value throws or breaks out before the first
               // call to addLocation, so no object is ever added.
               if (guard != 0) {
                  throw new IllegalStateException();
               }
               break;
            }
            lastY += delta;
            // packed resets for each group, so positions within a group are delta-coded from 0.
            int packed = 0;
            while (true) {
               int run = PacketBuffer.readUSmart(buf, (byte) 17);
               if (0 == run) {
                  if (guard != 0) {
                     throw new IllegalStateException();
                  }
                  break;
               }
               // Position is packed as level << 12 | x << 6 | y.
               packed += run - 1;
               // Example: packed 4756 = 1·4096 + 10·64 + 20 gives localX 20, localY 10 and level
               // 1.
               int localX = packed & 0x3f;
               int localY = packed >> 6 & 0x3f;
               int level = packed >> 12;
               int attr = buf.readUnsignedByte((byte) -98);
               // attr splits into a 2-bit shape and the bits above it as rotation. Example: attr
               // 10 gives shape 2 and rotation 2.
               int rotation = attr >> 2;
               int shape = attr & 3;
               // The value read as localY becomes the world x offset, and localX becomes the world
               // y offset. With packed 4756, the object lands at (baseX + 10, baseY + 20).
               int worldX = localY + baseX;
               int worldY = baseY + localX;
               if (worldX > 0) {
                  if (guard != 0) {
                     throw new IllegalStateException();
                  }
                  if (worldY > 0) {
                     if (guard != 0) {
                        throw new IllegalStateException();
                     }
                     // Objects at the outer edge are dropped. x and y must be at least 1 and less
                     // than the matching tileHeights dimension minus 2. Example: with 104 columns,
                     // x may run from 1 to 101.
                     if (worldX < actor.tileHeights[0].length - 2 && worldY < actor.tileHeights[0][0].length - 2) {
                        if (guard != 0) {
                           throw new IllegalStateException();
                        }
                        int plane = level;
                        // If bit 2 of the plane-1 setting at this tile is set, the collision plane
                        // drops by one. A level 1 object there then uses collisionMaps[0], while a
                        // level 0 object reaches plane -1 and gets no map.
                        if ((actor.tileSettings[1][worldX][worldY] & 2) == 2) {
                           if (guard != 0) {
                              throw new IllegalStateException();
                           }
                           plane--;
                        }
                        // map stays null when the plane is negative or actor.collisionMaps is
                        // null. addLocation is still called for the object in both cases.
                        CollisionMap map = null;
                        if (plane >= 0) {
                           if (guard != 0) {
                              throw new IllegalStateException();
                           }
                           if (null != actor.collisionMaps) {
                              if (guard != 0) {
                                 break rows;
                              }
                              map = actor.collisionMaps[plane];
                           }
                        }
                        // The original level is passed on, not the adjusted plane. Only the choice
                        // of map reflects the adjustment.
                        MapUtil.addLocation(actor, level, worldX, worldY, lastY, shape, rotation, map);
                     }
                  }
               }
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "kb.au(" + ')');
      }
   }

   /**
    * Three-argument overload taking world coordinates. It uses the same base conversion and
    * AND-out as the byte-argument version.
    */
   public void clearFlagsAt(int x, int y, int flag) {
      this.clearFlags(x - 374436675 * this.baseX, y - -1819739011 * this.baseY, flag, -41663322);
   }

   /**
    * Instance version of resetFlagsStatic's fill, with the same inner/border split, the same
    * values and the same token cutoff at -1887020917 or below.
    */
   public void resetFlagsToRow(int token) {
      try {
         for (int x = 0; x < this.sizeX * 390915827; x++) {
            if (token <= -1888020917) {
               return;
            }

            for (int y = 0; y < this.sizeY * 971736139; y++) {
               if (token <= -1888020917) {
                  throw new IllegalStateException();
               }

               cell: {
                  if (x >= 1) {
                     if (token <= -1888020917) {
                        throw new IllegalStateException();
                     }

                     if (y >= 1) {
                        if (token <= -1888020917) {
                           throw new IllegalStateException();
                        }

                        if (x < 390915827 * this.sizeX - 5) {
                           if (token <= -1888020917) {
                              throw new IllegalStateException();
                           }

                           if (y < this.sizeY * 971736139 - 5) {
                              this.flags[x][y] = 1073741824;
                              break cell;
                           }
                        }
                     }
                  }

                  this.flags[x][y] = 16777215;
               }
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "kb.aq(" + ')');
      }
   }

   /**
    * Despite its name, this fills a width-by-height rectangle with bit 256, plus 131072 when
    * extended, via addFlagsRect at rotation 0. Its own guard argument is ignored.
    */
   public void addWallFlagsGuarded(int x, int y, int width, int height, boolean extended, byte guard) {
      try {
         this.addFlagsRect(x, y, width, height, 0, extended, (byte) 110);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "kb.ar(" + ')');
      }
   }

   public void markObjectSized(int x, int y, int guard) {
      try {
         x -= 374436675 * this.baseX;
         y -= this.baseY * -1819739011;
         this.flags[x][y] |= 2097152;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "kb.ae(" + ')');
      }
   }

   /**
    * Instance form of isBlocked. It takes grid-local indices and returns true when any bit of flag
    * is set, but throws instead when a match meets a guard of 1480850680 or more.
    */
   boolean hasFlagsAt(int x, int y, int flag, int guard) {
      try {
         boolean result;
         if (0 != (this.flags[x][y] & flag)) {
            if (guard >= 1480850680) {
               throw new IllegalStateException();
            }

            result = true;
         } else {
            result = false;
         }

         return result;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "kb.ao(" + ')');
      }
   }
}
