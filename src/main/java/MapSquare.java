/**
 * Holds the header and tile data of one map square, whose tiles the inherited readTile fills from
 * a PacketBuffer. A header reader first reads a fixed sequence of bytes, shorts and smarts into
 * the fields. readData or decodeData must run after it, because they size the plane arrays from
 * sizeY and reject tile data whose four key bytes differ from the planeCount, sizeX, baseX2 and
 * baseY2 the header set. Those four values also form the key behind equals, hashCode and the
 * packed-key getters. Fields are written as a read value times a constant, so each getter returns
 * a product, not the raw field.
 */
public class MapSquare extends TileDataLoader {
   /**
    * Set by the header readers from one unsigned byte and returned by getVersion, getVersionValue
    * and getVersionCopy.
    */
   int version;
   static Canvas sharedBuffer;
   /**
    * Set from one unsigned header byte; getFlags and getFlagsAlt read it through one multiplier
    * and getFlagsScaled through another, so the two do not return the same number.
    */
   int regionFlags;
   /**
    * Fourth value of the key; tile data must repeat it, and the y coordinates passed to readTile
    * start from a value derived from it.
    */
   int baseY2;
   static RgbSprite[] sharedLocTypes;
   /**
    * Third value of the key, and the base from which the x coordinates passed to readTile are
    * derived.
    */
   int baseX2;

   /**
    * Packs the four key values one per byte, planeCount lowest and baseY2 highest, because
    * multiplication binds before the shift and the OR comes last. With values 1, 2, 3 and 4 the
    * result is 0x04030201, as from hashCode, getPackedKey and getPackedId.
    */
   public int packKey() {
      return this.planeCount * 1165886975 | this.sizeX * -652642295 << 8 | this.baseX2 * 719315667 << 16 | this.baseY2 * -1828466757 << 24;
   }

   int getFlags(int guard) {
      // Any RuntimeException is rethrown wrapped with a label naming the method, the pattern every
      // try block in this class follows.
      try {
         return this.regionFlags * 381949617;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "lc.ap(" + ')');
      }
   }

   @Override
   void readData(PacketBuffer buffer, int guard) {
      try {
         // Clamps the plane count to at most four before the arrays are sized: a header value of 6
         // gives four planes of 64 by 64 tiles, while 2 leaves two.
         this.sizeY = Math.min(this.sizeY * -595421445, 4) * 81790003;
         // overlayIds always gets a single plane whatever sizeY holds; the other arrays get one
         // plane each.
         this.overlayIds = new short[1][64][64];
         this.underlayIds = new short[this.sizeY * -595421445][64][64];
         this.shapes = new byte[this.sizeY * -595421445][64][64];
         this.rotations = new byte[this.sizeY * -595421445][64][64];
         // The innermost location arrays stay null here and are left to readTile.
         this.locations = new WidgetPosition[this.sizeY * -595421445][64][64][];
         // The first byte must equal the Marker.INSTANCE id read through this multiplier, or
         // IllegalStateException is thrown before any tile is read.
         int formatVersion = buffer.readUnsignedByte((byte)-84);
         if(Marker.INSTANCE.id * -1922429309 != formatVersion) {
            // Callers pass a guard above 1735692994; at or below it, each of these checks throws
            // or returns before any tile is read.
            if(guard <= 1735692994) {
               throw new IllegalStateException();
            }

            throw new IllegalStateException("");
         } else {
            // The next four bytes must repeat planeCount, sizeX, baseX2 and baseY2 in that order;
            // they are compared in that order, and any mismatch falls through to the throw at the
            // end.
            int planeCountRead = buffer.readUnsignedByte((byte)-39);
            int sizeXRead = buffer.readUnsignedByte((byte)-102);
            int baseXRead = buffer.readUnsignedByte((byte)-29);
            int baseYRead = buffer.readUnsignedByte((byte)-71);
            if(planeCountRead == this.planeCount * 1165886975) {
               if(guard <= 1735692994) {
                  return;
               }

               if(sizeXRead == -652642295 * this.sizeX) {
                  if(guard <= 1735692994) {
                     throw new IllegalStateException();
                  }

                  if(baseXRead == this.baseX2 * 719315667) {
                     if(guard <= 1735692994) {
                        throw new IllegalStateException();
                     }

                     if(baseYRead == this.baseY2 * -1828466757) {
                        // Reads an 8 by 8 block, x outer and y inner, so the buffer must hold the
                        // tiles column by column; each readTile call consumes its own bytes.
                        for(int x = 0; x < 8; ++x) {
                           if(guard <= 1735692994) {
                              throw new IllegalStateException();
                           }

                           for(int y = 0; y < 8; ++y) {
                              if(guard <= 1735692994) {
                                 throw new IllegalStateException();
                              }

                              this.readTile(this.baseX2 * 1459558040 + x, -1742832168 * this.baseY2 + y, buffer, 2069581516);
                           }
                        }

                        return;
                     }

                     if(guard <= 1735692994) {
                        throw new IllegalStateException();
                     }
                  }
               }
            }

            // Reached whenever one of the four key bytes differed from the header.
            throw new IllegalStateException("");
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "lc.aw(" + ')');
      }
   }

   @Override
   public boolean equals(Object other) {
      try {
         if(!(other instanceof MapSquare)) {
            return false;
         } else {
            MapSquare square = (MapSquare)other;
            // Compares the same four values that hashCode packs, so equal squares hash equally;
            // version, regionFlags and the other fields are ignored. Any argument that is not a
            // MapSquare, null included, gives false.
            return square.planeCount * 1165886975 == this.planeCount * 1165886975 && square.sizeX * -652642295 == this.sizeX * -652642295?square.baseX2 * 719315667 == this.baseX2 * 719315667 && this.baseY2 * -1828466757 == square.baseY2 * -1828466757:false;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "lc.equals(" + ')');
      }
   }

   int getFlagsScaled() {
      return this.regionFlags * -1547365176;
   }

   int getBaseX() {
      return this.baseX2 * 719315667;
   }

   @Override
   public int hashCode() {
      try {
         // Any hashed collection keyed by MapSquare relies on this staying in step with equals.
         return this.planeCount * 1165886975 | this.sizeX * -652642295 << 8 | this.baseX2 * 719315667 << 16 | this.baseY2 * -1828466757 << 24;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "lc.hashCode(" + ')');
      }
   }

   int getBaseXChecked(int guard) {
      try {
         return this.baseX2 * 719315667;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "lc.aq(" + ')');
      }
   }

   public static void readHeaderStatic(MapSquare square, PacketBuffer buffer) {
      if(square == null) {
         square.getVersionCopy();
      }

      int formatVersion = buffer.readUnsignedByte((byte)-123);
      // A format byte other than the CameraControl.SECONDARY id throws before any field is changed.
      if(formatVersion != CameraControl.SECONDARY.id * -2056626366) {
         throw new IllegalStateException("");
      } else {
         // Wire order is fixed: two bytes, two shorts, two bytes, two shorts, two bytes, then two
         // smarts. Reordering any of these reads shifts every field after it.
         square.baseX = buffer.readUnsignedByte((byte)-60) * -375335246;
         square.sizeY = buffer.readUnsignedByte((byte)-76) * 81790003;
         square.lastRegionId = buffer.readUnsignedShort(1603040122) * 1769057545;
         square.baseY = buffer.readUnsignedShort(-1242821224) * -587367834;
         square.version = buffer.readUnsignedByte((byte)2) * -577187463;
         square.regionFlags = buffer.readUnsignedByte((byte)-106) * -807130313;
         square.planeCount = buffer.readUnsignedShort(1368623110) * -94504449;
         square.sizeX = buffer.readUnsignedShort(-76407775) * 1502649660;
         square.baseX2 = buffer.readUnsignedByte((byte)-110) * 717455227;
         square.baseY2 = buffer.readUnsignedByte((byte)-91) * 879533427;
         square.archiveId = buffer.readSmart((byte)90) * -418443195;
         square.regionId = buffer.readSmart((byte)69) * -693392621;
      }
   }

   int getBaseY(int guard) {
      try {
         return this.baseY2 * -1828466757;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "lc.ao(" + ')');
      }
   }

   int getVersion(byte guard) {
      try {
         return this.version * -939145015;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "lc.at(" + ')');
      }
   }

   @Override
   void decodeData(PacketBuffer buffer) {
      // Same steps as readData without a guard: sizeY is clamped to four planes before the arrays
      // are built.
      this.sizeY = Math.min(this.sizeY * -595421445, 4) * 81790003;
      this.overlayIds = new short[1][64][64];
      this.underlayIds = new short[this.sizeY * -595421445][64][64];
      this.shapes = new byte[this.sizeY * -595421445][64][64];
      this.rotations = new byte[this.sizeY * -595421445][64][64];
      this.locations = new WidgetPosition[this.sizeY * -595421445][64][64][];
      int formatVersion = buffer.readUnsignedByte((byte)-71);
      if(Marker.INSTANCE.id * -730317546 != formatVersion) {
         throw new IllegalStateException("");
      } else {
         int planeCountRead = buffer.readUnsignedByte((byte)-14);
         int sizeXRead = buffer.readUnsignedByte((byte)-65);
         int baseXRead = buffer.readUnsignedByte((byte)-71);
         int baseYRead = buffer.readUnsignedByte((byte)-39);
         // All four key bytes must match the header at once; otherwise no tile is read and
         // IllegalStateException is thrown.
         if(planeCountRead == this.planeCount * -1651285349 && sizeXRead == -652642295 * this.sizeX && baseXRead == this.baseX2 * 1590127891 && baseYRead == this.baseY2 * 328846438) {
            // Reads 64 tiles column by column, each at a base derived from baseX2 and baseY2 plus
            // its offset.
            for(int x = 0; x < 8; ++x) {
               for(int y = 0; y < 8; ++y) {
                  this.readTile(this.baseX2 * 1459558040 + x, -1181515027 * this.baseY2 + y, buffer, 1875743711);
               }
            }

         } else {
            throw new IllegalStateException("");
         }
      }
   }

   public static ModelCache tryCreate(Archive archive, Archive modelArchive, int groupId, int guard) {
      try {
         // Returns a ModelCache only when every file of groupId in archive is present and file 0
         // of the group they name exists in modelArchive; otherwise it returns null.
         boolean complete = true;
         int referencedGroup = -1;
         // The guard must equal -908959487; any other value always throws, either inside the loop
         // or at the final check when there are no files.
         int[] fileIds = Archive.getFileIds(archive, groupId, 2137204811);

         for(int i = 0; i < fileIds.length; ++i) {
            if(guard != -908959487) {
               throw new IllegalStateException();
            }

            byte[] data = archive.getFile(groupId, fileIds[i], 2004169621);
            // A missing file marks the result incomplete, but the loop goes on, so a later present
            // file can still supply the group id.
            if(null == data) {
               if(guard != -908959487) {
                  throw new IllegalStateException();
               }

               complete = false;
            } else if(referencedGroup == -1) {
               if(guard != -908959487) {
                  throw new IllegalStateException();
               }

               // the first two bytes of the first available file name the group in the second archive
               referencedGroup = (data[0] & 255) << 8 | data[1] & 255;
            }
         }

         if(referencedGroup != -1) {
            if(guard != -908959487) {
               throw new IllegalStateException();
            }

            if(modelArchive.getFile(referencedGroup, 0, 1799556862) == null) {
               if(guard != -908959487) {
                  throw new IllegalStateException();
               }

               complete = false;
            }
         } else {
            // With no present file the group stays -1, so the result is null.
            complete = false;
         }

         if(!complete) {
            if(guard != -908959487) {
               throw new IllegalStateException();
            } else {
               return null;
            }
         } else {
            try {
               // An exception of any kind from the constructor also yields null.
               return new ModelCache(archive, modelArchive, groupId);
            } catch (Exception ignored) {
               return null;
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "lc.af(" + ')');
      }
   }

   public int getPackedKey() {
      return this.planeCount * 1165886975 | this.sizeX * -652642295 << 8 | this.baseX2 * 719315667 << 16 | this.baseY2 * -1828466757 << 24;
   }

   public int getPackedId() {
      return this.planeCount * 1165886975 | this.sizeX * -652642295 << 8 | this.baseX2 * 719315667 << 16 | this.baseY2 * -1828466757 << 24;
   }

   /**
    * Same wire layout as readHeader; the format byte is checked against CameraControl.SECONDARY.id
    * through another multiplier, and each field is stored through its own constant.
    */
   void readHeaderV1(PacketBuffer buffer) {
      int formatVersion = buffer.readUnsignedByte((byte)-115);
      if(formatVersion != CameraControl.SECONDARY.id * 1194409570) {
         throw new IllegalStateException("");
      } else {
         this.baseX = buffer.readUnsignedByte((byte)-74) * 3801863;
         this.sizeY = buffer.readUnsignedByte((byte)-57) * -1326142149;
         this.lastRegionId = buffer.readUnsignedShort(-1145890378) * -213552996;
         this.baseY = buffer.readUnsignedShort(605727305) * -1421849205;
         this.version = buffer.readUnsignedByte((byte)-79) * 1216729573;
         this.regionFlags = buffer.readUnsignedByte((byte)-21) * -1577422255;
         this.planeCount = buffer.readUnsignedShort(-1069727866) * 1469004368;
         this.sizeX = buffer.readUnsignedShort(1298166805) * 2127009337;
         this.baseX2 = buffer.readUnsignedByte((byte)-76) * -857029285;
         this.baseY2 = buffer.readUnsignedByte((byte)-101) * -1164271616;
         this.archiveId = buffer.readSmart((byte)-9) * -418443195;
         this.regionId = buffer.readSmart((byte)-2) * -1900151796;
      }
   }

   /**
    * Same wire layout and multipliers as readHeader, but with no guard and no wrapping of
    * exceptions.
    */
   void readHeaderV2(PacketBuffer buffer) {
      int formatVersion = buffer.readUnsignedByte((byte)-84);
      if(formatVersion != CameraControl.SECONDARY.id * 944343001) {
         throw new IllegalStateException("");
      } else {
         this.baseX = buffer.readUnsignedByte((byte)-20) * 1613106537;
         this.sizeY = buffer.readUnsignedByte((byte)-81) * 81790003;
         this.lastRegionId = buffer.readUnsignedShort(-896541031) * -2070231737;
         this.baseY = buffer.readUnsignedShort(-1278114663) * -1421849205;
         this.version = buffer.readUnsignedByte((byte)-14) * -577187463;
         this.regionFlags = buffer.readUnsignedByte((byte)-6) * -1577422255;
         this.planeCount = buffer.readUnsignedShort(1943376871) * -94504449;
         this.sizeX = buffer.readUnsignedShort(-2038966583) * 2127009337;
         this.baseX2 = buffer.readUnsignedByte((byte)-83) * -857029285;
         this.baseY2 = buffer.readUnsignedByte((byte)-97) * 879533427;
         this.archiveId = buffer.readSmart((byte)21) * -418443195;
         this.regionId = buffer.readSmart((byte)-111) * -693392621;
      }
   }

   /**
    * Returns false when b is not a MapSquare; otherwise compares the four key fields of both
    * squares through the multipliers shown.
    */
   public static boolean keysEqual(MapSquare a, Object b) {
      if(a == null){
         return a.isSameKey(b);
      }

      if(!(b instanceof MapSquare)) {
         return false;
      } else {
         MapSquare otherSquare = (MapSquare)b;
         return otherSquare.planeCount * -104765505 == a.planeCount * 1165886975 && a.sizeX * -4502118 == otherSquare.sizeX * -1160783081?otherSquare.baseX2 * 1433485383 == a.baseX2 * 308407740 && a.baseY2 * -1828466757 == otherSquare.baseY2 * -1648833290:false;
      }
   }

   /**
    * Same wire layout and multipliers as readHeader, with no guard and no wrapping of exceptions.
    */
   void readHeaderV3(PacketBuffer buffer) {
      int formatVersion = buffer.readUnsignedByte((byte)-117);
      if(formatVersion != CameraControl.SECONDARY.id * 944343001) {
         throw new IllegalStateException("");
      } else {
         this.baseX = buffer.readUnsignedByte((byte)-86) * 1613106537;
         this.sizeY = buffer.readUnsignedByte((byte)-32) * 81790003;
         this.lastRegionId = buffer.readUnsignedShort(-435043343) * -2070231737;
         this.baseY = buffer.readUnsignedShort(-839729045) * -1421849205;
         this.version = buffer.readUnsignedByte((byte)-18) * -577187463;
         this.regionFlags = buffer.readUnsignedByte((byte)-64) * -1577422255;
         this.planeCount = buffer.readUnsignedShort(855008921) * -94504449;
         this.sizeX = buffer.readUnsignedShort(303934059) * 2127009337;
         this.baseX2 = buffer.readUnsignedByte((byte)-124) * -857029285;
         this.baseY2 = buffer.readUnsignedByte((byte)-89) * 879533427;
         this.archiveId = buffer.readSmart((byte)-36) * -418443195;
         this.regionId = buffer.readSmart((byte)12) * -693392621;
      }
   }

   /**
    * Identical in layout and multipliers to readHeader and readHeaderV3; a wrong format byte
    * throws before any field changes.
    */
   void readHeaderV4(PacketBuffer buffer) {
      int formatVersion = buffer.readUnsignedByte((byte)-114);
      if(formatVersion != CameraControl.SECONDARY.id * 944343001) {
         throw new IllegalStateException("");
      } else {
         this.baseX = buffer.readUnsignedByte((byte)-44) * 1613106537;
         this.sizeY = buffer.readUnsignedByte((byte)-115) * 81790003;
         this.lastRegionId = buffer.readUnsignedShort(645447657) * -2070231737;
         this.baseY = buffer.readUnsignedShort(373816875) * -1421849205;
         this.version = buffer.readUnsignedByte((byte)-50) * -577187463;
         this.regionFlags = buffer.readUnsignedByte((byte)-15) * -1577422255;
         this.planeCount = buffer.readUnsignedShort(-418982420) * -94504449;
         this.sizeX = buffer.readUnsignedShort(331126737) * 2127009337;
         this.baseX2 = buffer.readUnsignedByte((byte)-117) * -857029285;
         this.baseY2 = buffer.readUnsignedByte((byte)-31) * 879533427;
         this.archiveId = buffer.readSmart((byte)91) * -418443195;
         this.regionId = buffer.readSmart((byte)76) * -693392621;
      }
   }

   static void processPending(boolean flush, byte guard) {
      try {
         // With flush set, the work goes to ProjectionRenderer.flushQueue and the pending list is
         // not walked here.
         if(flush) {
            if(guard != 0) {
               throw new IllegalStateException();
            }

            ProjectionRenderer.flushQueue(-1132301654);
         } else {
            // guard must be 0, or the walk stops before the first entry. The size is read again on
            // each pass because entries are removed in place.
            for(int index = 0; index < SpriteCache.pendingEntries.size(); ++index) {
               if(guard != 0) {
                  return;
               }

               JingleMidiRequest request = (JingleMidiRequest)SpriteCache.pendingEntries.get(index);
               if(null == request) {
                  // Removal shifts later entries down, so the index steps back to visit the entry
                  // that moved into this slot; without it, the entry right after each removal
                  // would be skipped.
                  SpriteCache.pendingEntries.remove(index);
                  --index;
               } else if(request.loaded) {
                  if(guard != 0) {
                     throw new IllegalStateException();
                  }

                  // The loader's mode is lowered only while it reads as positive.
                  if(request.loader.mode * -1703331115 > 0) {
                     if(guard != 0) {
                        throw new IllegalStateException();
                     }

                     request.loader.mode -= -2025050499;
                  }

                  // Stop, reset and volume 0 run in this order before the entry leaves the list.
                  request.loader.stop(-1387583930);
                  request.loader.reset(2024858392);
                  request.loader.setVolume(0, 2077852112);
                  // Uses the same step-back as for null entries, so the shifted entry is still
                  // processed in this pass.
                  SpriteCache.pendingEntries.remove(index);
                  --index;
               } else {
                  // entries are released on the pass after they were first marked
                  request.loaded = true;
               }
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "lc.ar(" + ')');
      }
   }

   int getVersionValue() {
      return this.version * -939145015;
   }

   /**
    * Leaves every field at its default until a header reader runs.
    */
   MapSquare() {}

   int getFlagsAlt() {
      return this.regionFlags * 381949617;
   }

   int getBaseYValue() {
      return this.baseX2 * 719315667;
   }

   void readHeader(PacketBuffer buffer, int guard) {
      try {
         // The guard only chooses which IllegalStateException a wrong format byte throws; a
         // matching byte reads the header either way.
         int formatVersion = buffer.readUnsignedByte((byte)-50);
         if(formatVersion != CameraControl.SECONDARY.id * 944343001) {
            if(guard >= -1708170583) {
               throw new IllegalStateException();
            }

            throw new IllegalStateException("");
         } else {
            // Every field after the format byte is read in this order; archiveId and regionId are
            // smarts, so the buffer decides how many bytes they take.
            this.baseX = buffer.readUnsignedByte((byte)-4) * 1613106537;
            this.sizeY = buffer.readUnsignedByte((byte)-3) * 81790003;
            this.lastRegionId = buffer.readUnsignedShort(2068176878) * -2070231737;
            this.baseY = buffer.readUnsignedShort(-552704424) * -1421849205;
            this.version = buffer.readUnsignedByte((byte)-90) * -577187463;
            this.regionFlags = buffer.readUnsignedByte((byte)-69) * -1577422255;
            this.planeCount = buffer.readUnsignedShort(-685512461) * -94504449;
            this.sizeX = buffer.readUnsignedShort(1744614343) * 2127009337;
            this.baseX2 = buffer.readUnsignedByte((byte)-59) * -857029285;
            this.baseY2 = buffer.readUnsignedByte((byte)-49) * 879533427;
            this.archiveId = buffer.readSmart((byte)9) * -418443195;
            this.regionId = buffer.readSmart((byte)-13) * -693392621;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "lc.af(" + ')');
      }
   }

   int getBaseXCopy() {
      return this.baseX2 * 719315667;
   }

   int getBaseYCopy() {
      return this.baseY2 * -1828466757;
   }

   int getVersionCopy(){
      return this.version * -939145015;
   }

   public boolean isSameKey(Object b){
      // Any argument that is not a MapSquare, null included, gives false before any field is read.
      if(!(b instanceof MapSquare)) {
         return false;
      } else {
         MapSquare otherSquare = (MapSquare)b;
         return otherSquare.archiveId * -104765505 == this.sizeX * 1165886975 && this.baseX * -4502118 == otherSquare.lastRegionId * -1160783081?otherSquare.regionFlags * 1433485383 == this.baseX2 * 308407740 && this.baseX2 * -1828466757 == otherSquare.regionFlags * -1648833290:false;
      }
   }
}
