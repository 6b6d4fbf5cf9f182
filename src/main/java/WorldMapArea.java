/*
 * Holds one world map area read from a PacketBuffer and answers tile queries against its list of
 * WorldMapSection regions. Each reader takes, in order, name, label, a packed center Coord, two
 * offsets, one skipped byte, a members flag, zoom, a region count and the regions, then calls
 * initialize on every region with this area. Lookups walk the regions in list order and stop at
 * the first match. The 2D checks first reject tiles whose region index (tile / 64) falls outside
 * the stored min and max. Int fields are kept in a scaled form, and each getter multiplies by its
 * own constant.
 */
import java.util.Iterator;
import java.util.LinkedList;

import net.runelite.api.WorldMapData;

/**
 * Implements WorldMapData. Most accessors come in several variants that return the same value.
 * They differ only in an extra check argument, whether they are static, and whether a
 * RuntimeException is rethrown through ErrorWrapper with a method tag.
 */
public class WorldMapArea implements WorldMapData {

   int minRegionY;
   /**
    * Like offsetX, offsetY, zoom and minRegionX, this starts at a scaled constant, not a plain
    * value. Read it through getRevision, which applies the matching multiplier, rather than using
    * the field directly.
    */
   int revision = 2039120777;
   boolean members;
   int offsetX = -1487912059;
   int offsetY = -385875968;
   int zoom = 1671270721;
   /**
    * Stays null until one of the readers runs. Every center getter and copy method dereferences
    * it, so calling them on a fresh instance throws NullPointerException.
    */
   Coord center = null;
   String label;
   String name;
   int maxRegionX;
   int maxRegionY;
   int minRegionX = 1132620511;
   /**
    * Null until a reader assigns a new list. Every query iterates it, so queries on a fresh
    * instance throw NullPointerException rather than returning false.
    */
   LinkedList regions;
   static final int MAX_PLANES = 3;
   static Canvas spriteCache;
   static GameCursor modelCache;


   /**
    * Fields must be consumed in exactly this order, because each read advances the shared buffer
    * cursor. The stored revision is the argument multiplied by a constant, and getRevision
    * multiplies it back.
    */
   public void readFromBuffer(PacketBuffer buffer, int revision, int unused) {
      try {
         this.revision = revision * -2039120777;
         this.name = buffer.readString((byte)0);
         this.label = buffer.readString((byte)-124);
         // One int carries the whole center; Coord's int constructor splits it into its parts.
         this.center = new Coord(PacketBuffer.readInt(buffer, 1358414633));
         this.offsetX = PacketBuffer.readInt(buffer, 1358414633) * 1487912059;
         this.offsetY = PacketBuffer.readInt(buffer, 1358414633) * -502818793;
         // The value of this byte is dropped, but the read is still needed so the following fields
         // line up.
         buffer.readUnsignedByte((byte)-64);
         // Only a byte equal to 1 sets members; 0 and 2 to 255 all leave it false.
         this.members = buffer.readUnsignedByte((byte)-40) == 1;
         this.zoom = buffer.readUnsignedByte((byte)-66) * -1671270721;
         // Unsigned byte, so 0 to 255 regions. With 0 the list is empty, every containment query
         // returns false and every lookup returns null.
         int regionCount = buffer.readUnsignedByte((byte)-113);
         this.regions = new LinkedList();

         for(int i = 0; i < regionCount; ++i) {
            this.regions.add(this.readRegionInst(buffer, -763380047));
         }

         // Runs only after the loop, so each region's initialize sees this area with its full
         // region list. The argument -1997876744 is the only value initRegions accepts without
         // throwing.
         initRegions(this, -1997876744);
      } catch (RuntimeException e) {
         // Wraps any RuntimeException from parsing with a tag naming this method, so a malformed
         // buffer surfaces as one wrapped exception.
         throw ErrorWrapper.wrapWithContext(e, "ll.af(" + ')');
      }
   }

   /**
    * Returns the decoded offsetX; the check argument is not read.
    */
   int getOffsetX(short check) {
      try {
         return this.offsetX * -1212235085;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ll.aa(" + ')');
      }
   }

   /**
    * check must be 0: any other value throws IllegalStateException as soon as the list has a
    * region. With an empty list the method returns false whatever check is. Unlike isInBounds, it
    * skips the min/max region test and asks each region directly, including the plane.
    */
   public boolean containsPosition(int plane, int x, int y, byte check) {
      try {
         Iterator iterator = this.regions.iterator();

         while(iterator.hasNext()) {
            if(check != 0) {
               throw new IllegalStateException();
            }

            WorldMapSection region = (WorldMapSection)iterator.next();
            if(region.containsPosition(plane, x, y, 1019052903)) {
               if(check != 0) {
                  throw new IllegalStateException();
               }

               return true;
            }
         }

         return false;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ll.at(" + ')');
      }
   }

   /**
    * Decodes the center's plane; this throws if center is still null.
    */
   public int getCenterPlane() {
      return -1110557383 * this.center.plane;
   }

   /**
    * Returns the getPosition result of the first region containing the plane/x/y, or null. check
    * must be positive, but it is tested only after a region matches, so check 0 with no match
    * still returns null.
    */
   public int[] getRegionPixels(int plane, int x, int y, byte check) {
      try {
         Iterator iterator = this.regions.iterator();

         while(true) {
            if(iterator.hasNext()) {
               WorldMapSection region = (WorldMapSection)iterator.next();
               if(!region.containsPosition(plane, x, y, -739948834)) {
                  continue;
               }

               if(check <= 0) {
                  throw new IllegalStateException();
               }

               int[] position = region.getPosition(plane, x, y, -2061697618);
               return position;
            }

            return null;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ll.ap(" + ')');
      }
   }

   /**
    * Static form of the plane-aware containment test, with no check argument and no exception
    * wrapping.
    */
   public static boolean hasRegionAt(WorldMapArea area, int plane, int x, int y) {
      LinkedList regionList = area.regions;
      Iterator iterator = regionList.iterator();

      while(iterator.hasNext()) {
         WorldMapSection region = (WorldMapSection)iterator.next();
         if(region.containsPosition(plane, x, y, -583488589)) {
            return true;
         }
      }

      return false;
   }

   /**
    * Uses the plane-less containsCoord and returns the first matching region's getCoord. Passing
    * -431848939 as check throws IllegalStateException once the list is non-empty.
    */
   public Coord getRegionCenter(int x, int y, int check) {
      try {
         Iterator iterator = this.regions.iterator();

         while(iterator.hasNext()) {
            if(check == -431848939) {
               throw new IllegalStateException();
            }

            WorldMapSection region = (WorldMapSection)iterator.next();
            if(region.containsCoord(x, y, (byte)-51)) {
               Coord coord = region.getCoord(x, y, (byte)1);
               return coord;
            }
         }

         return null;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ll.aq(" + ')');
      }
   }

   /**
    * Integer division truncates toward zero, so tiles -63 to 63 all give region 0. Example: x =
    * 3200, y = 3210 gives regionX 50 and regionY 50, which must lie within both stored ranges
    * before any region is asked.
    */
   public boolean isInBounds(int x, int y) {
      // region coordinates are tile coordinates divided by 64
      int regionX = x / 64;
      int regionY = y / 64;
      // Both bounds are inclusive, so a region index equal to the min or max passes.
      if(regionX < this.minRegionX * -1772867871 || regionX > this.maxRegionX * 1634868523) {
         return false;
      } else if(regionY < this.minRegionY * 82083805 || regionY > this.maxRegionY * -990520379) {
         return false;
      } else {
         // Passing the bounds is necessary but not enough; some region must also contain the exact
         // tile.
         LinkedList regionList = this.regions;
         Iterator iterator = regionList.iterator();

         while(iterator.hasNext()) {
            WorldMapSection region = (WorldMapSection)iterator.next();
            if(region.containsCoord(x, y, (byte)-86)) {
               return true;
            }
         }

         return false;
      }
   }

   /**
    * Same value as getOffsetX, without the check argument or wrapping.
    */
   int getOffsetXScaled() {
      return this.offsetX * -1212235085;
   }

   public boolean isMembers(int check) {
      try {
         return this.members;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ll.al(" + ')');
      }
   }

   public String getName(int check) {
      try {
         return this.name;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ll.au(" + ')');
      }
   }

   public String getLabel(int check) {
      try {
         return this.label;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ll.ai(" + ')');
      }
   }

   /**
    * The max fields start at 0, and 0 decodes to 0 under any multiplier. While they stay 0, the
    * bounds test admits only region indices of at most 0, for example x = 100 gives regionX 1 and
    * fails.
    */
   public WorldMapArea() {
      this.maxRegionX = 0;
      this.minRegionY = 2037985163;
      this.maxRegionY = 0;
      this.members = false;
   }

   /**
    * Returns the decoded zoom, which the readers fill from one unsigned byte.
    */
   public int getZoom(int check) {
      try {
         return -1935146689 * this.zoom;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ll.an(" + ')');
      }
   }

   /**
    * Same lookup as getRegionPixels, with no check argument.
    */
   public int[] getRegionArray(int plane, int x, int y) {
      LinkedList regionList = this.regions;
      Iterator iterator = regionList.iterator();

      while(true) {
         if(iterator.hasNext()) {
            WorldMapSection region = (WorldMapSection)iterator.next();
            if(!region.containsPosition(plane, x, y, -374926623)) {
               continue;
            }

            int[] position = region.getPosition(plane, x, y, -217478083);
            return position;
         }

         return null;
      }
   }

   /**
    * Returns the decoded minRegionX, the lower bound used by the bounds tests.
    */
   public static int getMinX(WorldMapArea area, int check) {
      if(area == null) {
         area.getMaxYAlt(check);
      }

      try {
         return area.minRegionX * -1772867871;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ll.ar(" + ')');
      }
   }

   /**
    * Returns the decoded minRegionY.
    */
   public int getMinY(int check) {
      try {
         return 82083805 * this.minRegionY;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ll.ay(" + ')');
      }
   }

   /**
    * Returns the decoded maxRegionY, the inclusive upper bound for regionY.
    */
   public int getMaxY(byte check) {
      try {
         return this.maxRegionY * -990520379;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ll.ad(" + ')');
      }
   }

   /**
    * Same as getRegionCenter, without the check guard.
    */
   public Coord getRegionCenterAt(int x, int y) {
      LinkedList regionList = this.regions;
      Iterator iterator = regionList.iterator();

      while(iterator.hasNext()) {
         WorldMapSection region = (WorldMapSection)iterator.next();
         if(region.containsCoord(x, y, (byte)-25)) {
            Coord coord = region.getCoord(x, y, (byte)1);
            return coord;
         }
      }

      return null;
   }

   /**
    * Decodes the revision stored by the last reader.
    */
   public int getRevision(int check) {
      try {
         return -1921573561 * this.revision;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ll.as(" + ')');
      }
   }

   /**
    * Builds a new Coord from center with Coord's copy constructor.
    */
   public Coord copyCenter(byte check) {
      try {
         return new Coord(this.center);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ll.ab(" + ')');
      }
   }

   /**
    * Same plane-aware test as hasRegionAt.
    */
   public static boolean containsInRegions(WorldMapArea area, int plane, int x, int y) {
      LinkedList regionList = area.regions;
      Iterator iterator = regionList.iterator();

      while(iterator.hasNext()) {
         WorldMapSection region = (WorldMapSection)iterator.next();
         if(region.containsPosition(plane, x, y, 1154244271)) {
            return true;
         }
      }

      return false;
   }

   /**
    * Static form of isInBounds with identical bounds and region checks.
    */
   public static boolean isInBoundsOf(WorldMapArea area, int x, int y) {
      if(area == null) {
         area.getCenterPlane();
      }

      int regionX = x / 64;
      int regionY = y / 64;
      if(regionX < area.minRegionX * -1772867871 || regionX > area.maxRegionX * 1634868523) {
         return false;
      } else if(regionY < area.minRegionY * 82083805 || regionY > area.maxRegionY * -990520379) {
         return false;
      } else {
         LinkedList regionList = area.regions;
         Iterator iterator = regionList.iterator();

         while(iterator.hasNext()) {
            WorldMapSection region = (WorldMapSection)iterator.next();
            if(region.containsCoord(x, y, (byte)-112)) {
               return true;
            }
         }

         return false;
      }
   }

   public int[] getRegionPixelsAt(int plane, int x, int y) {
      LinkedList regionList = this.regions;
      Iterator iterator = regionList.iterator();

      while(true) {
         if(iterator.hasNext()) {
            WorldMapSection region = (WorldMapSection)iterator.next();
            if(!region.containsPosition(plane, x, y, -1277241328)) {
               continue;
            }

            int[] position = region.getPosition(plane, x, y, -1441258792);
            return position;
         }

         return null;
      }
   }

   /**
    * Same field sequence as readFromBuffer, but exceptions propagate unwrapped.
    */
   public void readData(PacketBuffer buffer, int revision) {
      this.revision = revision * -2039120777;
      this.name = buffer.readString((byte)-43);
      this.label = buffer.readString((byte)-82);
      this.center = new Coord(PacketBuffer.readInt(buffer, 1358414633));
      this.offsetX = PacketBuffer.readInt(buffer, 1358414633) * 1487912059;
      this.offsetY = PacketBuffer.readInt(buffer, 1358414633) * -502818793;
      buffer.readUnsignedByte((byte)-117);
      this.members = buffer.readUnsignedByte((byte)-69) == 1;
      this.zoom = buffer.readUnsignedByte((byte)-68) * -1671270721;
      int regionCount = buffer.readUnsignedByte((byte)-72);
      this.regions = new LinkedList();

      for(int i = 0; i < regionCount; ++i) {
         this.regions.add(this.readRegionInst(buffer, -1463670163));
      }

      initRegions(this, -1997876744);
   }

   /**
    * With check above -817960703 this behaves like isInBounds. With check at or below that value,
    * a tile under the minimum X still returns false, but every other path throws
    * IllegalStateException. Example: check -96026724 is above the limit, so the normal result
    * comes back.
    */
   public static boolean containsPoint(WorldMapArea area, int x, int y, int check) {
      if(area == null) {
         return area.containsPositionAlt(x, x, x);
      } else {
         try {
            int regionX = x / 64;
            int regionY = y / 64;
            if(regionX < area.minRegionX * -1772867871) {
               return false;
            } else if(check > -817960703 && regionX <= area.maxRegionX * 1634868523) {
               if(regionY < area.minRegionY * 82083805) {
                  return false;
               } else if(check > -817960703 && regionY <= area.maxRegionY * -990520379) {
                  Iterator iterator = area.regions.iterator();

                  while(iterator.hasNext()) {
                     if(check > -817960703) {
                        WorldMapSection region = (WorldMapSection)iterator.next();
                        if(region.containsCoord(x, y, (byte)-120)) {
                           if(check > -817960703) {
                              return true;
                           }

                           throw new IllegalStateException();
                        }

                        if(check > -817960703) {
                           continue;
                        }

                        throw new IllegalStateException();
                     }

                     throw new IllegalStateException();
                  }

                  return false;
               } else {
                  if(check > -817960703) {
                     return false;
                  }

                  throw new IllegalStateException();
               }
            } else {
               if(check > -817960703) {
                  return false;
               }

               throw new IllegalStateException();
            }
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "ll.ac(" + ')');
         }
      }
   }

   /**
    * Returns the decoded maxRegionX, the inclusive upper bound for regionX.
    */
   public int getMaxX() {
      return this.maxRegionX * 1634868523;
   }

   /**
    * The leading type byte is resolved through DefinitionCache among the RegionTypeDef values. The
    * def's decoded id chooses one of four region classes, and any other id throws
    * IllegalStateException. The new region then reads its own fields from the same buffer, leaving
    * the cursor after it.
    */
   WorldMapSection readRegion(PacketBuffer buffer) {
      int typeId = buffer.readUnsignedByte((byte)-54);
      RegionTypeDef type = (RegionTypeDef)DefinitionCache.findById(RegionTypeDef.values(1992579451), typeId, -1006641339);
      Object region = null;
      switch(805003913 * type.id) {
      case 0:
         region = new WorldMapRegionType0();
         break;
      case 1:
         region = new WorldMapRegionType1();
         break;
      case 2:
         region = new WorldMapRegionType2();
         break;
      case 3:
         region = new WorldMapRegionType3();
         break;
      default:
         throw new IllegalStateException("");
      }

      ((WorldMapSection)region).read(buffer, -2016132073);
      return (WorldMapSection)region;
   }

   /**
    * Delegates to containsPoint with -96026724. That value is above -817960703, so the guarded
    * throws are never reached.
    */
   public boolean surfaceContainsPosition(int x, int y) {
      boolean contains = containsPoint(this, x, y, -96026724);
      return contains;
   }

   /**
    * Calls initialize on every region in list order, passing the owning area.
    */
   public static void notifyRegions(WorldMapArea area) {
      Iterator iterator = area.regions.iterator();

      while(iterator.hasNext()) {
         WorldMapSection region = (WorldMapSection)iterator.next();
         region.initialize(area, 1839135485);
      }

   }

   /**
    * Plane-aware first-match test, the same as containsTileAlt and hasRegionAt.
    */
   public boolean containsTileAny(int plane, int x, int y) {
      Iterator iterator = this.regions.iterator();

      while(iterator.hasNext()) {
         WorldMapSection region = (WorldMapSection)iterator.next();
         if(region.containsPosition(plane, x, y, 1422034714)) {
            return true;
         }
      }

      return false;
   }

   /**
    * Static reader that fills the given area with the same field order as readFromBuffer.
    */
   public static void readInto(WorldMapArea area, PacketBuffer buffer, int revision) {
      if(area == null) {
         area.getMaxXB();
      }

      area.revision = revision * -2039120777;
      area.name = buffer.readString((byte)-55);
      area.label = buffer.readString((byte)-89);
      area.center = new Coord(PacketBuffer.readInt(buffer, 1358414633));
      area.offsetX = PacketBuffer.readInt(buffer, 1358414633) * 1487912059;
      area.offsetY = PacketBuffer.readInt(buffer, 1358414633) * -502818793;
      buffer.readUnsignedByte((byte)-6);
      area.members = buffer.readUnsignedByte((byte)-126) == 1;
      area.zoom = buffer.readUnsignedByte((byte)-28) * -1671270721;
      int regionCount = buffer.readUnsignedByte((byte)-74);
      area.regions = new LinkedList();

      for(int i = 0; i < regionCount; ++i) {
         area.regions.add(area.readRegionInst(buffer, -1620297760));
      }

      initRegions(area, -1997876744);
   }

   /**
    * Returns true as soon as one region reports the plane/x/y; false for an empty list.
    */
   public boolean containsTileAlt(int plane, int x, int y) {
      Iterator iterator = this.regions.iterator();

      while(iterator.hasNext()) {
         WorldMapSection region = (WorldMapSection)iterator.next();
         if(region.containsPosition(plane, x, y, -2091952821)) {
            return true;
         }
      }

      return false;
   }

   /**
    * Same as copyCenter, without the check argument.
    */
   public Coord copyCenterAlt() {
      Coord copy = new Coord(this.center);
      return copy;
   }

   /**
    * Callers in this class all pass -1997876744. Any other check throws once the list has a
    * region, and the throw is wrapped like any other RuntimeException.
    */
   public static void initRegions(WorldMapArea area, int check) {
      if(area == null) {
         area.notifyRegionsLoad(check);
      }

      try {
         Iterator iterator = area.regions.iterator();

         while(iterator.hasNext()) {
            if(check != -1997876744) {
               throw new IllegalStateException();
            }

            WorldMapSection region = (WorldMapSection)iterator.next();
            region.initialize(area, 1896416407);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ll.ao(" + ')');
      }
   }

   /**
    * Decodes the x part of center.
    */
   public static int getCenterX(WorldMapArea area, int check) {
      if(area == null) {
         area.getCenterXAlt(check);
      }

      try {
         return area.center.x * 1526442279;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ll.ag(" + ')');
      }
   }

   /**
    * Another copy of isInBounds: inclusive region-range test first, then the first region whose
    * containsCoord accepts x/y.
    */
   public boolean isInBoundsAlt(int x, int y) {
      int regionX = x / 64;
      int regionY = y / 64;
      if(regionX < this.minRegionX * -1772867871 || regionX > this.maxRegionX * 1634868523) {
         return false;
      } else if(regionY < this.minRegionY * 82083805 || regionY > this.maxRegionY * -990520379) {
         return false;
      } else {
         LinkedList regionList = this.regions;
         Iterator iterator = regionList.iterator();

         while(iterator.hasNext()) {
            WorldMapSection region = (WorldMapSection)iterator.next();
            if(region.containsCoord(x, y, (byte)-93)) {
               return true;
            }
         }

         return false;
      }
   }

   /**
    * Plane-aware lookup returning the first matching region's getPosition, or null.
    */
   public int[] getRegionPixelsAlt(int plane, int x, int y) {
      LinkedList regionList = this.regions;
      Iterator iterator = regionList.iterator();

      while(true) {
         if(iterator.hasNext()) {
            WorldMapSection region = (WorldMapSection)iterator.next();
            if(!region.containsPosition(plane, x, y, 621323775)) {
               continue;
            }

            int[] position = region.getPosition(plane, x, y, 653908212);
            return position;
         }

         return null;
      }
   }

   /**
    * Static plane-aware containment test, identical in result to hasRegionAt.
    */
   public static boolean containsTileStatic(WorldMapArea area, int plane, int x, int y) {
      if(area == null) {
         area.getLabelAlt();
      }

      Iterator iterator = area.regions.iterator();

      while(iterator.hasNext()) {
         WorldMapSection region = (WorldMapSection)iterator.next();
         if(region.containsPosition(plane, x, y, 860953156)) {
            return true;
         }
      }

      return false;
   }

   /**
    * Decodes offsetY with the same multiplier as getOffsetYRaw.
    */
   int getOffsetYScaled() {
      return -284745817 * this.offsetY;
   }

   /**
    * Another copy of getRegionArray.
    */
   public int[] getRegionPixelsB(int plane, int x, int y) {
      LinkedList regionList = this.regions;
      Iterator iterator = regionList.iterator();

      while(true) {
         if(iterator.hasNext()) {
            WorldMapSection region = (WorldMapSection)iterator.next();
            if(!region.containsPosition(plane, x, y, -1451328824)) {
               continue;
            }

            int[] position = region.getPosition(plane, x, y, 2071885052);
            return position;
         }

         return null;
      }
   }

   /**
    * Same read sequence as readData, ending with region initialization.
    */
   public void readInline(PacketBuffer buffer, int revision) {
      this.revision = revision * -2039120777;
      this.name = buffer.readString((byte)-99);
      this.label = buffer.readString((byte)-9);
      this.center = new Coord(PacketBuffer.readInt(buffer, 1358414633));
      this.offsetX = PacketBuffer.readInt(buffer, 1358414633) * 1487912059;
      this.offsetY = PacketBuffer.readInt(buffer, 1358414633) * -502818793;
      buffer.readUnsignedByte((byte)-6);
      this.members = buffer.readUnsignedByte((byte)-69) == 1;
      this.zoom = buffer.readUnsignedByte((byte)-53) * -1671270721;
      int regionCount = buffer.readUnsignedByte((byte)-71);
      this.regions = new LinkedList();

      for(int i = 0; i < regionCount; ++i) {
         this.regions.add(this.readRegionInst(buffer, -1392867944));
      }

      initRegions(this, -1997876744);
   }

   /**
    * Same value as getCenterX, read from the instance.
    */
   public int getCenterXAlt() {
      return this.center.x * 1526442279;
   }

   /**
    * Decoded minRegionX, the same as getMinX.
    */
   public int getMinXAlt() {
      return this.minRegionX * -1772867871;
   }

   /**
    * Static accessor for the decoded maxRegionX, with exception wrapping.
    */
   public static int getMaxXStatic(WorldMapArea area, byte check) {
      if(area == null) {
         area.getMaxXAlt(check);
      }

      try {
         return 1634868523 * area.maxRegionX;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ll.ae(" + ')');
      }
   }

   /**
    * Instance form of notifyRegions.
    */
   void notifyRegionsInst() {
      LinkedList regionList = this.regions;
      Iterator iterator = regionList.iterator();

      while(iterator.hasNext()) {
         WorldMapSection region = (WorldMapSection)iterator.next();
         region.initialize(this, 1940723127);
      }

   }

   /**
    * Same decoded offsetX as getOffsetX.
    */
   int getOffsetXAlt() {
      return this.offsetX * -1212235085;
   }

   /**
    * Returns the name string set by the last reader, or null before any read.
    */
   public String getNameAlt() {
      return this.name;
   }

   /**
    * Static accessor for the decoded offsetY.
    */
   public static int getOffsetYStatic(WorldMapArea area, int check) {
      if(area == null) {
         area.getOffsetYRaw(check);
      }

      try {
         return -284745817 * area.offsetY;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ll.am(" + ')');
      }
   }

   /**
    * Returns the label read right after the name.
    */
   public String getLabelAlt() {
      return this.label;
   }

   /**
    * Another reader with the same field order as readFromBuffer.
    */
   public void readAlt(PacketBuffer buffer, int revision) {
      this.revision = revision * -2039120777;
      this.name = buffer.readString((byte)-16);
      this.label = buffer.readString((byte)-77);
      this.center = new Coord(PacketBuffer.readInt(buffer, 1358414633));
      this.offsetX = PacketBuffer.readInt(buffer, 1358414633) * 1487912059;
      this.offsetY = PacketBuffer.readInt(buffer, 1358414633) * -502818793;
      buffer.readUnsignedByte((byte)-68);
      this.members = buffer.readUnsignedByte((byte)-91) == 1;
      this.zoom = buffer.readUnsignedByte((byte)-9) * -1671270721;
      int regionCount = buffer.readUnsignedByte((byte)-115);
      this.regions = new LinkedList();

      for(int i = 0; i < regionCount; ++i) {
         this.regions.add(this.readRegionInst(buffer, 428006287));
      }

      initRegions(this, -1997876744);
   }

   /**
    * Same type-dispatch as readRegion; an unknown type id throws before any region fields are
    * read.
    */
   WorldMapSection readRegionAlt(PacketBuffer buffer) {
      int typeId = buffer.readUnsignedByte((byte)-54);
      RegionTypeDef type = (RegionTypeDef)DefinitionCache.findById(RegionTypeDef.values(2133776552), typeId, -1006641339);
      Object region = null;
      switch(805003913 * type.id) {
      case 0:
         region = new WorldMapRegionType0();
         break;
      case 1:
         region = new WorldMapRegionType1();
         break;
      case 2:
         region = new WorldMapRegionType2();
         break;
      case 3:
         region = new WorldMapRegionType3();
         break;
      default:
         throw new IllegalStateException("");
      }

      ((WorldMapSection)region).read(buffer, -1820849830);
      return (WorldMapSection)region;
   }

   /**
    * Same string as getLabelAlt.
    */
   public String getLabelB() {
      return this.label;
   }

   /**
    * Same decoded center x as getCenterX.
    */
   public int getCenterXB() {
      return this.center.x * 1526442279;
   }

   /**
    * Static form of readRegion, reading the region through the given buffer.
    */
   public static WorldMapSection readRegionStatic(WorldMapArea area, PacketBuffer buffer) {
      if(area == null) {
         area.copyCenterD();
      }

      int typeId = buffer.readUnsignedByte((byte)-108);
      RegionTypeDef type = (RegionTypeDef)DefinitionCache.findById(RegionTypeDef.values(2080919923), typeId, -1006641339);
      Object region = null;
      switch(805003913 * type.id) {
      case 0:
         region = new WorldMapRegionType0();
         break;
      case 1:
         region = new WorldMapRegionType1();
         break;
      case 2:
         region = new WorldMapRegionType2();
         break;
      case 3:
         region = new WorldMapRegionType3();
         break;
      default:
         throw new IllegalStateException("");
      }

      ((WorldMapSection)region).read(buffer, -1886752953);
      return (WorldMapSection)region;
   }

   /**
    * Same decoded offsetY as getOffsetYScaled.
    */
   int getOffsetYAlt() {
      return -284745817 * this.offsetY;
   }

   /**
    * Same decoded offsetY again.
    */
   int getOffsetYAlt2() {
      return -284745817 * this.offsetY;
   }

   /**
    * Same decoded zoom as getZoom; getZoomB through getZoomE below repeat it.
    */
   public int getZoomAlt() {
      return -1935146689 * this.zoom;
   }

   public int getZoomB() {
      return -1935146689 * this.zoom;
   }

   public int getZoomC() {
      return -1935146689 * this.zoom;
   }

   public int getZoomD() {
      return -1935146689 * this.zoom;
   }

   public int getZoomE() {
      return -1935146689 * this.zoom;
   }

   /**
    * Same decoded minRegionX as getMinXAlt.
    */
   public int getMinXB() {
      return this.minRegionX * -1772867871;
   }

   public int getMinXC() {
      return this.minRegionX * -1772867871;
   }

   /**
    * Same decoded maxRegionX as getMaxX.
    */
   public int getMaxXB() {
      return 1634868523 * this.maxRegionX;
   }

   /**
    * Another copy of notifyRegions on this instance.
    */
   void notifyRegionsAlt() {
      LinkedList regionList = this.regions;
      Iterator iterator = regionList.iterator();

      while(iterator.hasNext()) {
         WorldMapSection region = (WorldMapSection)iterator.next();
         region.initialize(this, 2037217318);
      }

   }

   /**
    * Same decoded plane as getCenterPlane.
    */
   public int getCenterPlaneB() {
      return -1110557383 * this.center.plane;
   }

   /**
    * A further equivalent of copyCenter.
    */
   public Coord copyCenterB() {
      Coord copy = new Coord(this.center);
      return copy;
   }

   /**
    * Decodes the y part of center.
    */
   public int getCenterYB() {
      return 1470369101 * this.center.y;
   }

   // the region type id read first selects the concrete region class
   WorldMapSection readRegionInst(PacketBuffer buffer, int check) {
      // The readers call this variant for every region. A failure in the type lookup or in the
      // region's own read is rethrown with this method's tag.
      try {
         int typeId = buffer.readUnsignedByte((byte)-64);
         RegionTypeDef type = (RegionTypeDef)DefinitionCache.findById(RegionTypeDef.values(2077012818), typeId, -1006641339);
         Object region = null;
         switch(805003913 * type.id) {
         case 0:
            region = new WorldMapRegionType0();
            break;
         case 1:
            region = new WorldMapRegionType1();
            break;
         case 2:
            region = new WorldMapRegionType2();
            break;
         case 3:
            region = new WorldMapRegionType3();
            break;
         default:
            throw new IllegalStateException("");
         }

         ((WorldMapSection)region).read(buffer, -1979822224);
         return (WorldMapSection)region;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ll.aw(" + ')');
      }
   }

   /**
    * Static accessor for the decoded center plane, with exception wrapping.
    */
   public static int getCenterPlaneStatic(WorldMapArea area, int check) {
      if(area == null) {
         area.getCenterPlaneAlt(check);
      }

      try {
         return -1110557383 * area.center.plane;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ll.av(" + ')');
      }
   }

   /**
    * Returns the label without wrapping; this throws if area is null.
    */
   public static String getLabelStatic(WorldMapArea area) {
      return area.label;
   }

   /**
    * Another equivalent of copyCenter.
    */
   public Coord copyCenterC() {
      Coord copy = new Coord(this.center);
      return copy;
   }

   public Coord copyCenterD() {
      Coord copy = new Coord(this.center);
      return copy;
   }

   public Coord copyCenterE() {
      Coord copy = new Coord(this.center);
      return copy;
   }

   /**
    * Decoded center y, wrapped like the other checked getters.
    */
   public int getCenterY(int check) {
      try {
         return this.center.y * 1470369101;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ll.ah(" + ')');
      }
   }

   /**
    * Same loop and guard as initRegions, on this instance.
    */
   void notifyRegionsLoad(int check) {
      try {
         Iterator iterator = this.regions.iterator();

         while(iterator.hasNext()) {
            if(check != -1997876744) {
               throw new IllegalStateException();
            }

            WorldMapSection region = (WorldMapSection)iterator.next();
            region.initialize(this, 1896416407);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ll.ao(" + ')');
      }
   }

   /**
    * Decoded offsetY with exception wrapping.
    */
   int getOffsetYRaw(int check) {
      try {
         return -284745817 * this.offsetY;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ll.am(" + ')');
      }
   }

   /**
    * Returns the decoded minRegionY, the same value getMinY gives.
    */
   public int getMaxYAlt(int check) {
      try {
         return 82083805 * this.minRegionY;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ll.ay(" + ')');
      }
   }

   /**
    * Decoded center plane with exception wrapping.
    */
   public int getCenterPlaneAlt(int check) {
      try {
         return -1110557383 * this.center.plane;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ll.av(" + ')');
      }
   }

   /**
    * Decoded maxRegionX with exception wrapping.
    */
   public int getMaxXAlt(byte check) {
      try {
         return 1634868523 * this.maxRegionX;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ll.ae(" + ')');
      }
   }

   /**
    * Decoded center x with exception wrapping.
    */
   public int getCenterXAlt(int check) {
      try {
         return this.center.x * 1526442279;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ll.ag(" + ')');
      }
   }

   /**
    * Instance form of containsPoint, taking check as the third argument. It is the same inclusive
    * region-range test followed by the region scan, and it throws for check at or below -817960703
    * except when regionX is below the minimum.
    */
   public boolean containsPositionAlt(int x, int y, int check) {
      try {
         int regionX = x / 64;
         int regionY = y / 64;
         if(regionX < this.minRegionX * -1772867871) {
            return false;
         } else if(check > -817960703 && regionX <= this.maxRegionX * 1634868523) {
            if(regionY < this.minRegionY * 82083805) {
               return false;
            } else if(check > -817960703 && regionY <= this.maxRegionY * -990520379) {
               Iterator iterator = this.regions.iterator();

               while(iterator.hasNext()) {
                  if(check > -817960703) {
                     WorldMapSection region = (WorldMapSection)iterator.next();
                     if(region.containsCoord(x, y, (byte)-120)) {
                        if(check > -817960703) {
                           return true;
                        }

                        throw new IllegalStateException();
                     }

                     if(check > -817960703) {
                        continue;
                     }

                     throw new IllegalStateException();
                  }

                  throw new IllegalStateException();
               }

               return false;
            } else {
               if(check > -817960703) {
                  return false;
               }

               throw new IllegalStateException();
            }
         } else {
            if(check > -817960703) {
               return false;
            }

            throw new IllegalStateException();
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ll.ac(" + ')');
      }
   }
}
