/*
 * Decodes a world map area together with its map regions, map squares and a list of typed
 * positions. The area definition comes from a header buffer. The body buffer holds, in order, a
 * count and the regions, a count and the squares, and then the entry list; readFull, readSets and
 * readAllSets all follow this order. A region or square whose header read throws
 * IllegalStateException is dropped, and reading goes on. computeBounds widens the area's region
 * bounds over both sets, and the list readers keep flagged entries only when includeFlagged is
 * true.
 */
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public class ZoneSet extends WorldMapArea {
   /**
    * Regions that decoded without error. It is a HashSet, so entries that are equal under equals
    * and hashCode are kept only once.
    */
   HashSet entrySet;
   /**
    * Typed positions from the most recent list read; each read replaces the list rather than
    * appending to it.
    */
   List entries;
   public static final int MAX_ENTRIES = 64;
   /**
    * Map squares from the body, kept in the same way as entrySet.
    */
   HashSet objectSet;

   ZoneSet() {
   }

   /**
    * The name the world map loader decodes a zone set with; the same as readFull.
    */
   void decode(PacketBuffer header, PacketBuffer body, int id, boolean includeFlagged, int check) {
      this.readFull(header, body, id, includeFlagged, check);
   }

   /**
    * Reads the area definition at the start of the header buffer; the zone set's file id stands in
    * for the area's revision.
    */
   void readHeader(PacketBuffer header, int id, int check) {
      this.readFromBuffer(header, id, check);
   }

   /**
    * Widens the area's bounds, in map squares, so they also cover every decoded region and
    * square. The grid the loader builds from these bounds then has a cell for each of them.
    */
   void computeBounds(int check) {
      // Regions and squares are merged into one list so a single loop can widen the bounds. A set
      // that is still null, before any read, adds nothing.
      java.util.ArrayList squares = new java.util.ArrayList();
      if(this.entrySet != null) {
         squares.addAll(this.entrySet);
      }
      if(this.objectSet != null) {
         squares.addAll(this.objectSet);
      }
      for(int i = 0; i < squares.size(); ++i) {
         TileDataLoader square = (TileDataLoader)squares.get(i);
         // Each square's planeCount and sizeX act as its x and y here. Bounds only widen: with
         // minRegionX 10 and maxRegionX 20, a square at x 25 raises the maximum to 25 and leaves
         // the minimum alone.
         int x = square.planeCount * 1165886975;
         int y = square.sizeX * -652642295;
         if(this.minRegionX * -1772867871 > x) {
            this.minRegionX = x * 1014863137;
         }
         if(this.maxRegionX * 1634868523 < x) {
            this.maxRegionX = x * 1427487107;
         }
         if(this.minRegionY * 82083805 > y) {
            this.minRegionY = y * 109498485;
         }
         if(this.maxRegionY * -990520379 < y) {
            this.maxRegionY = y * -1039209715;
         }
      }
   }

   /**
    * The settings each map square of this zone set is drawn with: the area itself (its zoom,
    * offsets and name).
    */
   WorldMapArea getRegionConfig(short check) {
      return this;
   }

   /**
    * check must be below -1736903306 whenever the body has at least one square, or
    * IllegalStateException is thrown. The header read passes its own fixed check value.
    */
   void readFull(PacketBuffer header, PacketBuffer body, int id, boolean includeFlagged, int check) {
      try {
         this.readHeader(header, id, 1836641783);
         int count = body.readCount(1874329640);
         // count only sizes the set, so dropped or equal entries leave it holding fewer than
         // count.
         this.entrySet = new HashSet(count);

         int i;
         for(i = 0; i < count; ++i) {
            MapRegion region = new MapRegion();

            // A failing region header is skipped instead of ending the whole read. Other runtime
            // exceptions still reach the wrapper below.
            try {
               region.readHeaderV2(body, 1711668224);
            } catch (IllegalStateException e) {
               continue;
            }

            this.entrySet.add(region);
         }

         count = body.readCount(1329815493);
         this.objectSet = new HashSet(count);

         for(i = 0; i < count; ++i) {
            if(check >= -1736903306) {
               throw new IllegalStateException();
            }

            MapSquare square = new MapSquare();

            try {
               square.readHeader(body, -2015769013);
            } catch (IllegalStateException e) {
               continue;
            }

            this.objectSet.add(square);
         }

         // The list comes last in the body, so it can only be read after both sets.
         this.readList(body, includeFlagged, 1472075408);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "lq.dr(" + ')');
      }
   }

   /**
    * Fills the given zone set's entries using the same record format and flag filter as readList.
    */
   public static void readListInto(ZoneSet zones, PacketBuffer buffer, boolean includeFlagged) {
      if(zones == null) {
         zones.readListBasic(buffer, includeFlagged);
      }

      zones.entries = new LinkedList();
      int count = buffer.readCount(-1895571422);

      for(int i = 0; i < count; ++i) {
         // Each record is a type, a coordinate and a flag. The flag is read even when the record
         // is dropped, so the buffer stays lined up with the next record.
         int type = buffer.readInt8((byte)-88);
         Coord position = new Coord(PacketBuffer.readCoord(buffer, 1358414633));
         boolean flagged = buffer.readBoolFlag((byte)-104) == 1;
         if(includeFlagged || !flagged) {
            zones.entries.add(new ZoneEntry(null, position, type, null));
         }
      }

   }

   /**
    * Uses the same body order as readFull, but takes no check value and does not wrap runtime
    * failures.
    */
   void readSets(PacketBuffer header, PacketBuffer body, int id, boolean includeFlagged) {
      this.readHeader(header, id, 150906481);
      int count = body.readCount(2100351480);
      this.entrySet = new HashSet(count);

      int i;
      for(i = 0; i < count; ++i) {
         MapRegion region = new MapRegion();

         try {
            region.readHeaderV2(body, 1305502855);
         } catch (IllegalStateException e) {
            continue;
         }

         this.entrySet.add(region);
      }

      count = body.readCount(-845622804);
      this.objectSet = new HashSet(count);

      for(i = 0; i < count; ++i) {
         MapSquare square = new MapSquare();

         try {
            square.readHeader(body, -1721537687);
         } catch (IllegalStateException e) {
            continue;
         }

         this.objectSet.add(square);
      }

      this.readList(body, includeFlagged, 173704507);
   }

   /**
    * Identical to readSets, with the same body order.
    */
   void readAllSets(PacketBuffer header, PacketBuffer body, int id, boolean includeFlagged) {
      this.readHeader(header, id, -804297034);
      int count = body.readCount(148312323);
      this.entrySet = new HashSet(count);

      int i;
      for(i = 0; i < count; ++i) {
         MapRegion region = new MapRegion();

         try {
            region.readHeaderV2(body, 2084575145);
         } catch (IllegalStateException e) {
            continue;
         }

         this.entrySet.add(region);
      }

      count = body.readCount(-1264371238);
      this.objectSet = new HashSet(count);

      for(i = 0; i < count; ++i) {
         MapSquare square = new MapSquare();

         try {
            square.readHeader(body, -1799568728);
         } catch (IllegalStateException e) {
            continue;
         }

         this.objectSet.add(square);
      }

      this.readList(body, includeFlagged, -2106493151);
   }

   /**
    * check must be below 1735989807 whenever the list is not empty, or IllegalStateException is
    * thrown. Example: three records with the middle one flagged and includeFlagged false yield two
    * entries.
    */
   void readList(PacketBuffer buffer, boolean includeFlagged, int check) {
      try {
         this.entries = new LinkedList();
         int count = buffer.readCount(-1740584653);

         for(int i = 0; i < count; ++i) {
            if(check >= 1735989807) {
               throw new IllegalStateException();
            }

            int type = buffer.readInt8((byte)25);
            Coord position = new Coord(PacketBuffer.readCoord(buffer, 1358414633));
            int flagged;
            if(buffer.readBoolFlag((byte)-89) == 1) {
               if(check >= 1735989807) {
                  throw new IllegalStateException();
               }

               flagged = 1;
            } else {
               flagged = 0;
            }

            // When includeFlagged is false, a flagged record is dropped; unflagged ones fall
            // through and are added.
            if(!includeFlagged) {
               if(check >= 1735989807) {
                  throw new IllegalStateException();
               }

               if(flagged != 0) {
                  continue;
               }

               if(check >= 1735989807) {
                  return;
               }
            }

            this.entries.add(new ZoneEntry(null, position, type, null));
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "lq.ds(" + ')');
      }
   }

   /**
    * Uses the same record format and flag filter as readList, without a check value.
    */
   void readListFiltered(PacketBuffer buffer, boolean includeFlagged) {
      this.entries = new LinkedList();
      int count = buffer.readCount(258428753);

      for(int i = 0; i < count; ++i) {
         int type = buffer.readInt8((byte)95);
         Coord position = new Coord(PacketBuffer.readCoord(buffer, 1358414633));
         boolean flagged = buffer.readBoolFlag((byte)-61) == 1;
         if(includeFlagged || !flagged) {
            this.entries.add(new ZoneEntry(null, position, type, null));
         }
      }

   }

   /**
    * Same as readListFiltered.
    */
   void readListBasic(PacketBuffer buffer, boolean includeFlagged) {
      this.entries = new LinkedList();
      int count = buffer.readCount(-1082296138);

      for(int i = 0; i < count; ++i) {
         int type = buffer.readInt8((byte)-37);
         Coord position = new Coord(PacketBuffer.readCoord(buffer, 1358414633));
         boolean flagged = buffer.readBoolFlag((byte)-58) == 1;
         if(includeFlagged || !flagged) {
            this.entries.add(new ZoneEntry(null, position, type, null));
         }
      }

   }
}
