/*
 * Holds one decoded map-element definition, together with the static code that loads, decodes and
 * draws these definitions. load fills DefinitionTables.mapElements with one ModelInfo for each
 * file of group 35 of the config archive. It decodes each file as a stream of opcode/payload
 * records that ends at opcode 0, then widens the min/max extents from the decoded points.
 * getDefinition reads that table, and the sprite getters turn iconId or altIconId into an
 * RgbSprite through a static cache and the sprite archive that load stores in
 * PairNode.spriteArchive, so load must run before sprites are requested. A few static helpers for
 * row options, sound groups and playback listeners also live here.
 */
import net.runelite.api.SpritePixels;
import net.runelite.api.worldmap.MapElementConfig;

public class ModelInfo extends DefinitionBase implements MapElementConfig {
   int maxY;
   /**
    * Sprite cache shared by every instance and by the static sprite helpers, keyed by sprite id
    * and built with 256; only non-null sprites are put in it, and clearCache empties it.
    */
   static LruCache cache = new LruCache(256);
   /**
    * Set once in the constructor from the table index times a constant. Every elementId getter
    * multiplies by the same read constant, so all of them return the same value.
    */
   public final int elementId;
   /**
    * Sprite id for the normal icon, overwritten by opcode 1 and read back through a fixed
    * multiplier; new reads or writes must use the constants the existing code uses for this field.
    * A negative read-back id gives a null sprite.
    */
   public int iconId = 602437949;
   /**
    * Sprite id for the alternative icon, set by opcode 2 and read back through its own multiplier
    * in getSprite and getSpriteFor.
    */
   int altIconId = -2116418501;
   public String name;
   public int width;
   /** Description of the world the client is connected to, as the world list gave it. */
   static String serverDescription;
   public boolean visible;
   /**
    * Chosen by opcode 30 from three ModelLoader constants; it stays SECONDARY when that opcode is
    * absent.
    */
   public ModelLoader anchor;
   public boolean interactive;
   public String tooltip;
   /**
    * Flat x/y pairs from opcode 15, so its length is always even; it stays null without that
    * opcode, and the bounds methods then do nothing.
    */
   int[] bounds;
   /**
    * One of four extents widened by computeBounds/updateBounds; like the other numeric fields it
    * is stored scaled and read back through a multiplier.
    */
   int minX;
   public int category;
   int maxX;
   public int priority = 0;
   int minY;
   public String[] actions;
   /**
    * Medium-sized values read by opcode 15 after the points; the count comes from a byte, so there
    * are 0 to 255 of them.
    */
   int[] values;
   /**
    * One signed byte per point from opcode 15, so flags.length equals bounds.length / 2.
    */
   byte[] flags;
   /**
    * Chosen by opcode 29 from three SpriteIndexTable constants, FIRST by default.
    */
   public SpriteIndexTable iconType;
   /**
    * Number of definitions, set by load from the file count of group 35 and read back through
    * 134506511 for the array size and the loop bound.
    */
   public static int count;
   static DefaultItem pool;

   /**
    * Returns the same product as getElementId, report and getElementIdChecked.
    */
   public int getElementIdRaw() {
      return 50924905 * this.elementId;
   }

   /**
    * Builds a definition with its default state. Decoding later overwrites only the fields whose
    * opcodes appear in the data.
    */
   ModelInfo(int id) {
      this.visible = true;
      this.interactive = false;
      this.actions = new String[5];
      this.minX = 1644864961;
      this.minY = -732461627;
      // Integer.MIN_VALUE times any odd multiplier wraps to Integer.MIN_VALUE again, so the
      // read-back maxX and maxY also start at that value, and any decoded coordinate is larger.
      this.maxX = -2147483648;
      this.maxY = -2147483648;
      this.iconType = SpriteIndexTable.FIRST;
      this.anchor = ModelLoader.SECONDARY;
      this.category = 1399651391;
      this.elementId = id * 97014489;
   }

   /**
    * Passes -2030326822, which is exactly the value getSpriteFor tests for, so asking for the
    * alternative icon never throws here.
    */
   public RgbSprite getIconSprite(boolean alternative) {
      return getSpriteFor(this, alternative, -2030326822);
   }

   /**
    * Picks altIconId or iconId, scales it to a sprite id and looks it up through getSprite(int,
    * int). A RuntimeException from that path is rethrown as whatever ErrorWrapper.wrapWithContext
    * builds from it and a fixed label.
    */
   public static RgbSprite getSpriteFor(ModelInfo info, boolean alternative, int check) {
      if(info == null) {
         return info.getSprite(alternative, check);
      }

      try {
         int spriteId;
         if(alternative) {
            if(check != -2030326822) {
               throw new IllegalStateException();
            }

            spriteId = info.altIconId * -1719022835;
         } else {
            spriteId = 191158763 * info.iconId;
         }

         // -179058894 differs from 1008529799, so a negative sprite id yields null instead of an
         // exception.
         return info.getSprite(spriteId, -179058894);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ha.ao(" + ')');
      }
   }

   /**
    * Negative id gives null; a cached sprite is returned as is; otherwise the sprite is loaded
    * from the sprite archive and cached. A missing sprite is not cached, so each later call tries
    * the archive again.
    */
   RgbSprite loadSpriteById(int id) {
      if(id < 0) {
         return null;
      } else {
         RgbSprite cached = (RgbSprite)cache.get(id);
         if(null != cached) {
            return cached;
         } else {
            // Reads entry id, child 0, of PairNode.spriteArchive, which load sets; before load
            // this archive reference has not been set here.
            RgbSprite sprite = ArchiveLoader.loadSprite(PairNode.spriteArchive, id, 0, -1025618998);
            if(sprite != null) {
               cache.put(sprite, id);
            }

            return sprite;
         }
      }
   }

   /**
    * Feeds opcode/payload records to read2 until a 0 opcode. 946467017 is above 716123019, so none
    * of read2's check guards fire.
    */
   void readLoop(PacketBuffer buffer) {
      while(true) {
         int opcode = buffer.getUNSIGNEDBYTE((byte)-61);
         if(opcode == 0) {
            return;
         }

         this.read2(buffer, opcode, 946467017);
      }
   }

   /**
    * Same loop as readLoop, passing 1862198609, which is also above read2's 716123019 threshold.
    */
   void readOpcodes(PacketBuffer buffer) {
      while(true) {
         int opcode = buffer.getUNSIGNEDBYTE((byte)-104);
         if(opcode == 0) {
            return;
         }

         this.read2(buffer, opcode, 1862198609);
      }
   }

   /**
    * load calls this with -271727835. That value is not 531047836, so the 0 terminator ends the
    * loop without throwing.
    */
   void readValues(PacketBuffer buffer, int check) {
      try {
         while(true) {
            int opcode = buffer.getUNSIGNEDBYTE((byte)-122);
            if(opcode == 0) {
               if(check == 531047836) {
                  throw new IllegalStateException();
               }
               break;
            }

            this.read2(buffer, opcode, 733819842);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ha.ac(" + ')');
      }
   }

   /**
    * Decodes one record into this definition. Every guard compares check with 716123019, and all
    * callers here pass larger values, so decoding runs fully. An opcode not handled here reads no
    * bytes, so the next byte is taken as the next opcode.
    */
   void read2(PacketBuffer buffer, int opcode, int check) {
      try {
         if(1 == opcode) {
            if(check <= 716123019) {
               throw new IllegalStateException();
            }

            this.iconId = buffer.getUNSIGNEDLEINT((byte)40) * -602437949;
         } else if(opcode == 2) {
            if(check <= 716123019) {
               throw new IllegalStateException();
            }

            this.altIconId = buffer.getUNSIGNEDLEINT((byte)-12) * 2116418501;
         } else if(opcode == 3) {
            if(check <= 716123019) {
               throw new IllegalStateException();
            }

            this.name = buffer.getSTRING((byte)-34);
         } else if(4 == opcode) {
            if(check <= 716123019) {
               throw new IllegalStateException();
            }

            // Width comes from PacketBuffer.getALTSMART2or4S and is stored scaled.
            this.width = PacketBuffer.getALTSMART2or4S(buffer, -420447141) * -1863364139;
         } else if(5 == opcode) {
            if(check <= 716123019) {
               throw new IllegalStateException();
            }

            // Reads a value only to move the buffer past it.
            PacketBuffer.getALTSMART2or4S(buffer, -3870877);
         } else if(6 == opcode) {
            if(check <= 716123019) {
               throw new IllegalStateException();
            }

            // An unsigned byte, so the priority before scaling is 0 to 255.
            this.priority = buffer.getUNSIGNEDBYTE((byte)-91) * -6488521;
         } else if(7 == opcode) {
            // Bit 0 clear hides the element, and bit 1 set makes it interactive. For example, 2
            // gives hidden and interactive, and 1 keeps both defaults. Because each bit only moves
            // a field away from its default, a later opcode 7 cannot make the element visible
            // again.
            int settings = buffer.getUNSIGNEDBYTE((byte)-87);
            if((settings & 1) == 0) {
               if(check <= 716123019) {
                  throw new IllegalStateException();
               }

               this.visible = false;
            }

            if(2 == (settings & 2)) {
               if(check <= 716123019) {
                  throw new IllegalStateException();
               }

               this.interactive = true;
            }
         } else if(8 == opcode) {
            if(check <= 716123019) {
               throw new IllegalStateException();
            }

            buffer.getUNSIGNEDBYTE((byte)-76);
         } else {
            if(opcode >= 10) {
               if(check <= 716123019) {
                  return;
               }

               if(opcode <= 14) {
                  // Opcodes 10 to 14 fill actions[0] to actions[4]. Opcode 12, for example, writes
                  // actions[2].
                  this.actions[opcode - 10] = buffer.getSTRING((byte)-93);
                  return;
               }
            }

            if(opcode == 15) {
               if(check <= 716123019) {
                  throw new IllegalStateException();
               }

               // Layout: a point count byte, 2 × count smart shorts as x,y pairs, one discarded
               // medium, a value-count byte, that many mediums, then one signed byte per point.
               int pointCount = buffer.getUNSIGNEDBYTE((byte)-46);
               // At most 255 points, so the array holds at most 510 entries.
               this.bounds = new int[pointCount * 2];

               int index;
               for(index = 0; index < 2 * pointCount; ++index) {
                  this.bounds[index] = buffer.getSMARTSHORT((byte)-24);
               }

               // Read and discarded so that the value count is read from the right position.
               PacketBuffer.getHIGHMEDIUM(buffer, 1358414633);
               this.values = new int[buffer.getUNSIGNEDBYTE((byte)-109)];

               for(index = 0; index < this.values.length; ++index) {
                  if(check <= 716123019) {
                     throw new IllegalStateException();
                  }

                  this.values[index] = PacketBuffer.getHIGHMEDIUM(buffer, 1358414633);
               }

               this.flags = new byte[pointCount];

               for(index = 0; index < pointCount; ++index) {
                  if(check <= 716123019) {
                     return;
                  }

                  this.flags[index] = PacketBuffer.getBYTE(buffer, -1974408444);
               }
            } else if(16 == opcode) {
               if(check <= 716123019) {
                  throw new IllegalStateException();
               }
            } else if(opcode == 17) {
               if(check <= 716123019) {
                  throw new IllegalStateException();
               }

               this.tooltip = buffer.getSTRING((byte)-89);
            } else if(18 == opcode) {
               // Opcodes 18 and 21 to 28 only read their fixed-size payloads to keep the buffer
               // aligned; nothing is stored.
               buffer.getUNSIGNEDLEINT((byte)-35);
            } else if(19 == opcode) {
               if(check <= 716123019) {
                  throw new IllegalStateException();
               }

               this.category = buffer.getUNSIGNEDINT(-2135911376) * -1399651391;
            } else if(opcode == 21) {
               if(check <= 716123019) {
                  throw new IllegalStateException();
               }

               PacketBuffer.getHIGHMEDIUM(buffer, 1358414633);
            } else if(22 == opcode) {
               if(check <= 716123019) {
                  throw new IllegalStateException();
               }

               PacketBuffer.getHIGHMEDIUM(buffer, 1358414633);
            } else if(opcode == 23) {
               buffer.getUNSIGNEDBYTE((byte)-126);
               buffer.getUNSIGNEDBYTE((byte)-79);
               buffer.getUNSIGNEDBYTE((byte)-25);
            } else if(24 == opcode) {
               if(check <= 716123019) {
                  return;
               }

               buffer.getSMARTSHORT((byte)-105);
               buffer.getSMARTSHORT((byte)-61);
            } else if(opcode == 25) {
               if(check <= 716123019) {
                  throw new IllegalStateException();
               }

               buffer.getUNSIGNEDLEINT((byte)-17);
            } else if(28 == opcode) {
               if(check <= 716123019) {
                  return;
               }

               buffer.getUNSIGNEDBYTE((byte)-27);
            } else if(29 == opcode) {
               // The byte read picks one of the three listed constants through
               // DefinitionCache.findById, in the order FIRST, SECOND, THIRD.
               this.iconType = (SpriteIndexTable)DefinitionCache.findById(new SpriteIndexTable[]{SpriteIndexTable.FIRST, SpriteIndexTable.SECOND, SpriteIndexTable.THIRD}, buffer.getUNSIGNEDBYTE((byte)-18), -1006641339);
            } else if(30 == opcode) {
               // Same lookup with the order TERTIARY, PRIMARY, SECONDARY, so the byte value of a
               // constant depends on its position in this array.
               this.anchor = (ModelLoader)DefinitionCache.findById(new ModelLoader[]{ModelLoader.TERTIARY, ModelLoader.PRIMARY, ModelLoader.SECONDARY}, buffer.getUNSIGNEDBYTE((byte)-26), -1006641339);
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ha.ap(" + ')');
      }
   }

   // bounds holds x/y pairs; widens the min/max extents to cover every point
   void computeBounds(int check) {
      try {
         if(this.bounds != null) {
            // load passes -1294853769, not -1215107081, so the loop runs and none of the inner
            // guards fire.
            if(check == -1215107081) {
               return;
            }

            // Steps by 2 over the x,y pairs. bounds is allocated as pointCount * 2, so index + 1
            // stays in range.
            for(int index = 0; index < this.bounds.length; index += 2) {
               if(this.bounds[index] < -1093298753 * this.minX) {
                  if(check == -1215107081) {
                     return;
                  }

                  this.minX = this.bounds[index] * 502618687;
               } else if(this.bounds[index] > this.maxX * -1252222821) {
                  if(check == -1215107081) {
                     throw new IllegalStateException();
                  }

                  this.maxX = this.bounds[index] * -834302573;
               }

               if(this.bounds[index + 1] < this.minY * -1709027597) {
                  if(check == -1215107081) {
                     throw new IllegalStateException();
                  }

                  this.minY = this.bounds[index + 1] * -1415022021;
               } else if(this.bounds[1 + index] > this.maxY * 1502275431) {
                  if(check == -1215107081) {
                     throw new IllegalStateException();
                  }

                  this.maxY = -527678377 * this.bounds[index + 1];
               }
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ha.aq(" + ')');
      }
   }

   /**
    * The same widening as computeBounds with no check argument. The extents only grow, so running
    * it again over the same points changes nothing.
    */
   public static void updateBounds(ModelInfo info) {
      if(info.bounds != null) {
         for(int index = 0; index < info.bounds.length; index += 2) {
            if(info.bounds[index] < -1093298753 * info.minX) {
               info.minX = info.bounds[index] * 502618687;
            } else if(info.bounds[index] > -1252222821 * info.maxX) {
               info.maxX = info.bounds[index] * -834302573;
            }

            if(info.bounds[1 + index] < -1709027597 * info.minY) {
               info.minY = info.bounds[index + 1] * -1415022021;
            } else if(info.bounds[index + 1] > 1502275431 * info.maxY) {
               info.maxY = -527678377 * info.bounds[1 + index];
            }
         }
      }
   }

   /**
    * Affects every definition at once; the next lookup of each id reloads its sprite from the
    * archive.
    */
   public static void clearCache() {
      cache.clear();
   }

   /**
    * Returns the option text at index, or null. If the bit at index in the value from
    * BitFields.getObjectSize is clear and the item has no handler, the result is null at once.
    * Otherwise the option is returned only when it exists, is non-null and is not blank.
    */
   static String getRowOptionText(CachedItem item, int index, byte check) {
      try {
         if(!GrandExchangeSearch.hasFlagAt(BitFields.getObjectSize(item, (short)255), index)) {
            if(check == 1) {
               throw new IllegalStateException();
            }

            if(null == item.handler) {
               if(check == 1) {
                  throw new IllegalStateException();
               }

               return null;
            }
         }

         if(null != item.options) {
            if(check == 1) {
               throw new IllegalStateException();
            }

            if(item.options.length > index && null != item.options[index]) {
               if(check == 1) {
                  throw new IllegalStateException();
               }

               // For example, with options {"Take", "  "}, index 0 returns "Take", and index 1
               // trims to empty and falls through to null.
               if(!item.options[index].trim().isEmpty()) {
                  return item.options[index];
               }

               if(check == 1) {
                  throw new IllegalStateException();
               }
            }
         }

         return null;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ha.oe(" + ')');
      }
   }

   /**
    * Decodes one record with the same opcode table as read2 but without check guards. Unhandled
    * opcodes again read nothing.
    */
   void readOld(PacketBuffer buffer, int opcode) {
      if(1 == opcode) {
         this.iconId = buffer.getUNSIGNEDLEINT((byte)52) * -602437949;
      } else if(opcode == 2) {
         this.altIconId = buffer.getUNSIGNEDLEINT((byte)13) * 2116418501;
      } else if(opcode == 3) {
         this.name = buffer.getSTRING((byte)-116);
      } else if(4 == opcode) {
         this.width = PacketBuffer.getALTSMART2or4S(buffer, -310997918) * -1863364139;
      } else if(5 == opcode) {
         PacketBuffer.getALTSMART2or4S(buffer, -923367481);
      } else if(6 == opcode) {
         this.priority = buffer.getUNSIGNEDBYTE((byte)-36) * -6488521;
      } else if(7 == opcode) {
         int settings = buffer.getUNSIGNEDBYTE((byte)-24);
         if((settings & 1) == 0) {
            this.visible = false;
         }

         if(2 == (settings & 2)) {
            this.interactive = true;
         }
      } else if(8 == opcode) {
         buffer.getUNSIGNEDBYTE((byte)-66);
      } else if(opcode >= 10 && opcode <= 14) {
         this.actions[opcode - 10] = buffer.getSTRING((byte)-40);
      } else if(opcode == 15) {
         int pointCount = buffer.getUNSIGNEDBYTE((byte)-79);
         this.bounds = new int[pointCount * 2];

         int index;
         for(index = 0; index < 2 * pointCount; ++index) {
            this.bounds[index] = buffer.getSMARTSHORT((byte)-102);
         }

         PacketBuffer.getHIGHMEDIUM(buffer, 1358414633);
         this.values = new int[buffer.getUNSIGNEDBYTE((byte)-66)];

         for(index = 0; index < this.values.length; ++index) {
            this.values[index] = PacketBuffer.getHIGHMEDIUM(buffer, 1358414633);
         }

         this.flags = new byte[pointCount];

         for(index = 0; index < pointCount; ++index) {
            this.flags[index] = PacketBuffer.getBYTE(buffer, -1235374206);
         }
      } else if(16 == opcode) {
         ;
      } else if(opcode == 17) {
         this.tooltip = buffer.getSTRING((byte)-9);
      } else if(18 == opcode) {
         buffer.getUNSIGNEDLEINT((byte)-98);
      } else if(19 == opcode) {
         this.category = buffer.getUNSIGNEDINT(278438698) * -1399651391;
      } else if(opcode == 21) {
         PacketBuffer.getHIGHMEDIUM(buffer, 1358414633);
      } else if(22 == opcode) {
         PacketBuffer.getHIGHMEDIUM(buffer, 1358414633);
      } else if(opcode == 23) {
         buffer.getUNSIGNEDBYTE((byte)-85);
         buffer.getUNSIGNEDBYTE((byte)-94);
         buffer.getUNSIGNEDBYTE((byte)-114);
      } else if(24 == opcode) {
         buffer.getSMARTSHORT((byte)-101);
         buffer.getSMARTSHORT((byte)-99);
      } else if(opcode == 25) {
         buffer.getUNSIGNEDLEINT((byte)70);
      } else if(28 == opcode) {
         buffer.getUNSIGNEDBYTE((byte)-68);
      } else if(29 == opcode) {
         this.iconType = (SpriteIndexTable)DefinitionCache.findById(new SpriteIndexTable[]{SpriteIndexTable.FIRST, SpriteIndexTable.SECOND, SpriteIndexTable.THIRD}, buffer.getUNSIGNEDBYTE((byte)-48), -1006641339);
      } else if(30 == opcode) {
         this.anchor = (ModelLoader)DefinitionCache.findById(new ModelLoader[]{ModelLoader.TERTIARY, ModelLoader.PRIMARY, ModelLoader.SECONDARY}, buffer.getUNSIGNEDBYTE((byte)-36), -1006641339);
      }

   }

   /**
    * MapElementConfig entry point. The RgbSprite result is returned as SpritePixels, so
    * RgbSprite must implement that type.
    */
   public SpritePixels getMapIcon(boolean alternative) {
      return this.getIconSprite(alternative);
   }

   /**
    * Reads the category back through -566293439; opcode 19 and the constructor write it with their
    * own constants, so those constants have to be kept in step with this one.
    */
   public int getCategory() {
      return this.category * -566293439;
   }

   /**
    * Must run before any sprite lookup, since it stores the sprite archive the lookups read. It
    * then decodes every definition file of group 35 into a new table, replacing any earlier table.
    */
   public static void load(Archive configArchive, Archive spriteArchive) {
      PairNode.spriteArchive = spriteArchive;
      count = configArchive.getFileCount(35, 1774572236) * -521828625;
      DefinitionTables.mapElements = new ModelInfo[134506511 * count];

      for(int id = 0; id < count * 134506511; ++id) {
         // A slot is filled even when the file is missing. Such a definition keeps its constructor
         // defaults and skips both decoding and bounds.
         byte[] data = Archive.getFile(configArchive, 35, id, (byte)0);
         DefinitionTables.mapElements[id] = new ModelInfo(id);
         if(data != null) {
            DefinitionTables.mapElements[id].readValues(new PacketBuffer(data), -271727835);
            // Runs after decoding because bounds exists only once opcode 15 has been read.
            DefinitionTables.mapElements[id].computeBounds(-1294853769);
         }
      }
   }

   /**
    * Returns the loaded definition, or a fresh default one for a negative, out-of-range or empty
    * slot. The fresh object is not stored, so getDefinition(-1) returns a new instance on every
    * call.
    */
   public static ModelInfo getDefinition(int id) {
      if(id >= 0 && id < DefinitionTables.mapElements.length && null != DefinitionTables.mapElements[id]) {
         return DefinitionTables.mapElements[id];
      }

      return new ModelInfo(id);
   }

   /**
    * Check 1442696956 is not 1008529799, so a negative sprite id returns null.
    */
   public RgbSprite getSprite(boolean alternative) {
      return this.getSprite(alternative ? this.altIconId * -1719022835 : 191158763 * this.iconId, 1442696956);
   }

   /**
    * Static form of getElementIdChecked; for non-null info it returns the same product as the
    * other elementId getters.
    */
   public static int getElementIdValue(ModelInfo info, int check) {
      if(info == null) {
         return info.getElementIdChecked(check);
      } else {
         try {
            return info.elementId * 50924905;
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "ha.al(" + ')');
         }
      }
   }

   /**
    * Another copy of the opcode table without guards, with the same payload layout as readOld and
    * decode.
    */
   void read1(PacketBuffer buffer, int opcode) {
      if(1 == opcode) {
         this.iconId = buffer.getUNSIGNEDLEINT((byte)-78) * -602437949;
      } else if(opcode == 2) {
         this.altIconId = buffer.getUNSIGNEDLEINT((byte)66) * 2116418501;
      } else if(opcode == 3) {
         this.name = buffer.getSTRING((byte)-59);
      } else if(4 == opcode) {
         this.width = PacketBuffer.getALTSMART2or4S(buffer, -2058378584) * -1863364139;
      } else if(5 == opcode) {
         PacketBuffer.getALTSMART2or4S(buffer, 702528297);
      } else if(6 == opcode) {
         this.priority = buffer.getUNSIGNEDBYTE((byte)-56) * -6488521;
      } else if(7 == opcode) {
         int settings = buffer.getUNSIGNEDBYTE((byte)-32);
         if((settings & 1) == 0) {
            this.visible = false;
         }

         if(2 == (settings & 2)) {
            this.interactive = true;
         }
      } else if(8 == opcode) {
         buffer.getUNSIGNEDBYTE((byte)-76);
      } else if(opcode >= 10 && opcode <= 14) {
         this.actions[opcode - 10] = buffer.getSTRING((byte)-79);
      } else if(opcode == 15) {
         int pointCount = buffer.getUNSIGNEDBYTE((byte)-96);
         this.bounds = new int[pointCount * 2];

         int index;
         for(index = 0; index < 2 * pointCount; ++index) {
            this.bounds[index] = buffer.getSMARTSHORT((byte)-57);
         }

         PacketBuffer.getHIGHMEDIUM(buffer, 1358414633);
         this.values = new int[buffer.getUNSIGNEDBYTE((byte)-118)];

         for(index = 0; index < this.values.length; ++index) {
            this.values[index] = PacketBuffer.getHIGHMEDIUM(buffer, 1358414633);
         }

         this.flags = new byte[pointCount];

         for(index = 0; index < pointCount; ++index) {
            this.flags[index] = PacketBuffer.getBYTE(buffer, -1192979559);
         }
      } else if(16 == opcode) {
         ;
      } else if(opcode == 17) {
         this.tooltip = buffer.getSTRING((byte)-54);
      } else if(18 == opcode) {
         buffer.getUNSIGNEDLEINT((byte)25);
      } else if(19 == opcode) {
         this.category = buffer.getUNSIGNEDINT(1872332611) * -1399651391;
      } else if(opcode == 21) {
         PacketBuffer.getHIGHMEDIUM(buffer, 1358414633);
      } else if(22 == opcode) {
         PacketBuffer.getHIGHMEDIUM(buffer, 1358414633);
      } else if(opcode == 23) {
         buffer.getUNSIGNEDBYTE((byte)-44);
         buffer.getUNSIGNEDBYTE((byte)-22);
         buffer.getUNSIGNEDBYTE((byte)-113);
      } else if(24 == opcode) {
         buffer.getSMARTSHORT((byte)-62);
         buffer.getSMARTSHORT((byte)-18);
      } else if(opcode == 25) {
         buffer.getUNSIGNEDLEINT((byte)3);
      } else if(28 == opcode) {
         buffer.getUNSIGNEDBYTE((byte)-14);
      } else if(29 == opcode) {
         this.iconType = (SpriteIndexTable)DefinitionCache.findById(new SpriteIndexTable[]{SpriteIndexTable.FIRST, SpriteIndexTable.SECOND, SpriteIndexTable.THIRD}, buffer.getUNSIGNEDBYTE((byte)-39), -1006641339);
      } else if(30 == opcode) {
         this.anchor = (ModelLoader)DefinitionCache.findById(new ModelLoader[]{ModelLoader.TERTIARY, ModelLoader.PRIMARY, ModelLoader.SECONDARY}, buffer.getUNSIGNEDBYTE((byte)-26), -1006641339);
      }

   }

   /**
    * Instance form of getSpriteFor with the same check value and the same wrapping of runtime
    * exceptions.
    */
   public RgbSprite getSprite(boolean alternative, int check) {
      try {
         int spriteId;
         if(alternative) {
            if(check != -2030326822) {
               throw new IllegalStateException();
            }

            spriteId = this.altIconId * -1719022835;
         } else {
            spriteId = 191158763 * this.iconId;
         }

         return this.getSprite(spriteId, -179058894);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ha.ao(" + ')');
      }
   }

   /**
    * Static copy of the sprite lookup: negative id gives null, a cache hit is returned, and only
    * non-null loaded sprites are cached.
    */
   public static RgbSprite loadSprite(ModelInfo info, int id) {
      if(info == null) {
         info.findSprite(id);
      }

      if(id < 0) {
         return null;
      } else {
         RgbSprite cached = (RgbSprite)cache.get(id);
         if(null != cached) {
            return cached;
         } else {
            RgbSprite sprite = ArchiveLoader.loadSprite(PairNode.spriteArchive, id, 0, -1071436806);
            if(sprite != null) {
               cache.put(sprite, id);
            }

            return sprite;
         }
      }
   }

   /**
    * Returns the element id through the read multiplier, wrapping any RuntimeException with a
    * fixed label.
    */
   public int getElementIdChecked(int check) {
      try {
         return this.elementId * 50924905;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ha.al(" + ')');
      }
   }

   /**
    * Static decoder that writes into info with the same opcode table as read1, so info must
    * already be built.
    */
   public static void decode(ModelInfo info, PacketBuffer buffer, int opcode) {
      if(info == null) {
         info.getElementIdChecked(opcode);
      }

      if(1 == opcode) {
         info.iconId = buffer.getUNSIGNEDLEINT((byte)26) * -602437949;
      } else if(opcode == 2) {
         info.altIconId = buffer.getUNSIGNEDLEINT((byte)-7) * 2116418501;
      } else if(opcode == 3) {
         info.name = buffer.getSTRING((byte)-34);
      } else if(4 == opcode) {
         info.width = PacketBuffer.getALTSMART2or4S(buffer, -494666461) * -1863364139;
      } else if(5 == opcode) {
         PacketBuffer.getALTSMART2or4S(buffer, -2024510699);
      } else if(6 == opcode) {
         info.priority = buffer.getUNSIGNEDBYTE((byte)-42) * -6488521;
      } else if(7 == opcode) {
         int settings = buffer.getUNSIGNEDBYTE((byte)-80);
         if((settings & 1) == 0) {
            info.visible = false;
         }

         if(2 == (settings & 2)) {
            info.interactive = true;
         }
      } else if(8 == opcode) {
         buffer.getUNSIGNEDBYTE((byte)-114);
      } else if(opcode >= 10 && opcode <= 14) {
         info.actions[opcode - 10] = buffer.getSTRING((byte)-118);
      } else if(opcode == 15) {
         int pointCount = buffer.getUNSIGNEDBYTE((byte)-76);
         info.bounds = new int[pointCount * 2];

         int index;
         for(index = 0; index < 2 * pointCount; ++index) {
            info.bounds[index] = buffer.getSMARTSHORT((byte)-104);
         }

         PacketBuffer.getHIGHMEDIUM(buffer, 1358414633);
         info.values = new int[buffer.getUNSIGNEDBYTE((byte)-79)];

         for(index = 0; index < info.values.length; ++index) {
            info.values[index] = PacketBuffer.getHIGHMEDIUM(buffer, 1358414633);
         }

         info.flags = new byte[pointCount];

         for(index = 0; index < pointCount; ++index) {
            info.flags[index] = PacketBuffer.getBYTE(buffer, -1171716212);
         }
      } else if(16 == opcode) {
         ;
      } else if(opcode == 17) {
         info.tooltip = buffer.getSTRING((byte)-63);
      } else if(18 == opcode) {
         buffer.getUNSIGNEDLEINT((byte)-51);
      } else if(19 == opcode) {
         info.category = buffer.getUNSIGNEDINT(-963697083) * -1399651391;
      } else if(opcode == 21) {
         PacketBuffer.getHIGHMEDIUM(buffer, 1358414633);
      } else if(22 == opcode) {
         PacketBuffer.getHIGHMEDIUM(buffer, 1358414633);
      } else if(opcode == 23) {
         buffer.getUNSIGNEDBYTE((byte)-118);
         buffer.getUNSIGNEDBYTE((byte)-86);
         buffer.getUNSIGNEDBYTE((byte)-8);
      } else if(24 == opcode) {
         buffer.getSMARTSHORT((byte)-45);
         buffer.getSMARTSHORT((byte)-30);
      } else if(opcode == 25) {
         buffer.getUNSIGNEDLEINT((byte)-3);
      } else if(28 == opcode) {
         buffer.getUNSIGNEDBYTE((byte)-47);
      } else if(29 == opcode) {
         info.iconType = (SpriteIndexTable)DefinitionCache.findById(new SpriteIndexTable[]{SpriteIndexTable.FIRST, SpriteIndexTable.SECOND, SpriteIndexTable.THIRD}, buffer.getUNSIGNEDBYTE((byte)-98), -1006641339);
      } else if(30 == opcode) {
         info.anchor = (ModelLoader)DefinitionCache.findById(new ModelLoader[]{ModelLoader.TERTIARY, ModelLoader.PRIMARY, ModelLoader.SECONDARY}, buffer.getUNSIGNEDBYTE((byte)0), -1006641339);
      }

   }

   /**
    * Central sprite lookup used by the getSprite overloads. It throws only when id is negative and
    * check is exactly 1008529799; every caller shown passes something else.
    */
   RgbSprite getSprite(int id, int check) {
      try {
         if(id < 0) {
            if(check == 1008529799) {
               throw new IllegalStateException();
            }

            return null;
         } else {
            RgbSprite cached = (RgbSprite)cache.get(id);
            if(null != cached) {
               return cached;
            } else {
               RgbSprite sprite = ArchiveLoader.loadSprite(PairNode.spriteArchive, id, 0, -73340831);
               if(sprite != null) {
                  cache.put(sprite, id);
               }

               return sprite;
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ha.as(" + ')');
      }
   }

   /**
    * Same lookup as loadSprite, reached with a ModelInfo argument.
    */
   public static RgbSprite loadSpriteFor(ModelInfo info, int id) {
      if(info == null) {
         info.computeBounds(id);
      }

      if(id < 0) {
         return null;
      } else {
         RgbSprite cached = (RgbSprite)cache.get(id);
         if(null != cached) {
            return cached;
         } else {
            RgbSprite sprite = ArchiveLoader.loadSprite(PairNode.spriteArchive, id, 0, -958814123);
            if(sprite != null) {
               cache.put(sprite, id);
            }

            return sprite;
         }
      }
   }

   /**
    * Instance copy of the sprite lookup. Like the others, it leaves failed loads uncached.
    */
   RgbSprite findSprite(int id) {
      if(id < 0) {
         return null;
      } else {
         RgbSprite cached = (RgbSprite)cache.get(id);
         if(null != cached) {
            return cached;
         } else {
            RgbSprite sprite = ArchiveLoader.loadSprite(PairNode.spriteArchive, id, 0, -1025618998);
            if(sprite != null) {
               cache.put(sprite, id);
            }

            return sprite;
         }
      }
   }

   /**
    * Unlinks the SoundGroup stored under id in SoundGroup.table, if one exists. A missing group
    * throws only when check is not 1771498025.
    */
   static void unlinkGroup(int id, int check) {
      try {
         SoundGroup group = (SoundGroup)IntHashTable.find(SoundGroup.table, id);
         if(group == null) {
            if(check != 1771498025) {
               throw new IllegalStateException();
            }
         } else {
            group.unlink();
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ha.aq(" + ')');
      }
   }

   /**
    * Adds the listener only if SpriteCache.listeners does not already contain it, so it cannot be
    * added twice. A check of 497367429 returns without adding it.
    */
   public static void addEventListener(PlaybackListener listener, int check) {
      try {
         if(!SpriteCache.listeners.contains(listener)) {
            if(check == 497367429) {
               return;
            }

            SpriteCache.listeners.add(listener);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ha.aw(" + ')');
      }
   }

   /**
    * Multiplies the stored elementId by 50924905, the read constant shared by every elementId
    * getter.
    */
   public int getElementId() {
      return 50924905 * this.elementId;
   }

   /**
    * Returns the same value as getElementId.
    */
   public int report() {
      return 50924905 * this.elementId;
   }

   /**
    * The definition ShadeGrid.reset puts back; no code sets it yet.
    */
   static ModelInfo instance;

   /**
    * Puts the decoded state back to that of a new definition: visible, not interactive, five
    * empty actions and no bounds.
    */
   void reset() {
      // Only these seven fields change. iconId, altIconId, name, tooltip, category, iconType,
      // anchor, bounds, values and flags keep what they held.
      this.visible = true;
      this.interactive = false;
      this.actions = new String[5];
      this.minX = 1644864961;
      this.minY = -732461627;
      this.maxX = -2147483648;
      this.maxY = -2147483648;
   }
}
