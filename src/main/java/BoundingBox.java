/*
 * Implements the RuneLite AABB interface with seven int coordinates: an origin X, a center and an
 * extreme on each of X, Y and Z. The constructor stores each argument multiplied by its own
 * constant, and each getter returns the stored field multiplied by a different constant. The class
 * also holds three static helpers. One restarts a NodeTable's iteration, one decodes a region
 * chunk layout from a buffer and starts loading it, and one returns the shared map loader.
 */
import net.runelite.api.AABB;

public class BoundingBox implements AABB {

   public int
         getCenterZ() {
      return this.centerZ * 1528866355;
   }

   public int
         getCenterX() {
      return this.centerX * -1389386173;
   }

   public int
         getExtremeY() {
      return this.extremeY * -65913531;
   }

   public int
         getExtremeZ() {
      return this.extremeZ * -1529153599;
   }

   public int
         getCenterY() {
      return this.centerY * 1982909743;
   }

   int centerY;

   BoundingBox(int originX, int centerX, int centerY, int centerZ, int extremeX, int extremeY, int extremeZ) {
      this.originX = originX * 158365973;
      this.centerX = centerX * -1280747925;
      this.centerY = centerY * 711432655;
      this.centerZ = centerZ * -280312581;
      this.extremeX = extremeX * -847372957;
      this.extremeY = extremeY * 1200934285;
      this.extremeZ = extremeZ * 544020545;
   }

   public int
         getExtremeX() {
      return this.extremeX * -1315156917;
   }

   /**
    * Setting bucketIndex to 0 before nextNode makes the walk start again from the table's first
    * bucket, so the returned node is the first one found there.
    */
   public static CacheEntry2 resetAndCreate(NodeTable table) {
      if (table == null) {
         table.restartIterator();
      }

      table.bucketIndex = 0;
      return table.nextNode();
   }

   int centerX;
   int extremeZ;
   int extremeY;
   final int originX;
   static int count = 0;
   int extremeX;
   int centerZ;
   BoundingBox next;

   /**
    * Runs between client.beginDecode and client.endDecode, and the end call is reached only when
    * nothing threw. It reads the base coordinates, a region count, then a bit-packed chunk grid
    * for four levels, then four key ints per region. From the grid it fills parallel per-region
    * arrays, and finally hands the scene target to the loader.
    */
   static void
         loadRegion(Actor actor, OutputBuffer buffer, byte marker) {
      client.beginDecode(actor, buffer);

      try {
         Actor target = Scenes.current;
         target.baseX = buffer.readValue(-135460673) * -668053121;
         target.baseY = buffer.readValue(-1777824827) * 2137414501;
         // The grid dimensions are the target's decoded size divided by 8, so each cell stands for
         // an 8-unit chunk.
         int chunksX = 688942373 * target.sizeX / 8;
         int chunksY = 1737912357 * target.sizeY / 8;
         int regionCount = buffer.readValue(1403444961);
         // Each grid cell is read as a 1-bit presence flag, followed by a 26-bit chunk value only
         // when the flag is set. The cells are read level by level, then X, then Y, so the sender
         // must write them in that same order.
         OutputBuffer.startBitAccess(buffer, (byte) 1);

         int i;
         int j;
         int k;
         for (i = 0; i < 4; ++i) {
            // Any marker other than 1 throws on the first level before any bits are read. The
            // exception is then wrapped by the catch below.
            if (marker != 1) {
               throw new IllegalStateException();
            }

            for (j = 0; j < chunksX; ++j) {
               for (k = 0; k < chunksY; ++k) {
                  if (1 == OutputBuffer.readBits(buffer, 1, -2001323556)) {
                     client.regionChunks[i][j][k] = OutputBuffer.readBits(buffer, 26, -1983059137);
                  } else {
                     client.regionChunks[i][j][k] = -1;
                  }
               }
            }
         }

         OutputBuffer.endBitAccess(buffer, 739581202);
         // The rows are read in region order, four ints each, so the keys for region n occupy
         // bytes 16n to 16n+15 after the bit section.
         RegionKeys.keys = new int[regionCount][4];

         for (i = 0; i < regionCount; ++i) {
            for (j = 0; j < 4; ++j) {
               RegionKeys.keys[i][j] = PacketBuffer.readInt(buffer, 1358414633);
            }
         }

         // These arrays are all sized by regionCount, so the loop below relies on the grid naming
         // no more distinct regions than that. Slots that no region fills keep Java's default of 0
         // or null.
         RegionIds.ids = new int[regionCount];
         PixelData.pixelBuffer = new int[regionCount];
         ScratchData.scratchSizes = new int[regionCount];
         ByteData.bytes = new byte[regionCount][];
         LandscapeData.data = new byte[regionCount][];
         i = 0;

         for (j = 0; j < 4; ++j) {
            for (k = 0; k < chunksX; ++k) {
               for (int l = 0; l < chunksY; ++l) {
                  int chunk = client.regionChunks[j][k][l];
                  if (chunk != -1) {
                     int chunkX = BitFields.extractIndex(chunk) / 8;
                     int chunkY = BitFields.extractOffset(chunk) / 8;
                     // Example: extractIndex 400 and extractOffset 416 give chunkX 50 and chunkY
                     // 52, so regionId is 50*256+52 = 12852.
                     int regionId = (chunkX << 8) + chunkY;

                     int value;
                     // This linear scan over the i ids already stored drops a region that several
                     // chunks share, so i counts distinct regions only.
                     for (value = 0; value < i; ++value) {
                        if (regionId == RegionIds.ids[value]) {
                           regionId = -1;
                           break;
                        }
                     }

                     if (regionId != -1) {
                        RegionIds.ids[i] = regionId;
                        // Taking the bits back out of regionId reverses the packing: for 12852
                        // this yields 50 and 52, so the group names looked up are "m50_52" and
                        // "l50_52".
                        value = regionId >> 8 & 255;
                        int regionY = regionId & 255;
                        PixelData.pixelBuffer[i] = LongStringOption.registry.getGroupId(
                              "m" + value + "_" + regionY, -1022700798);
                        ScratchData.scratchSizes[i] = LongStringOption.registry.getGroupId(
                              "l" + value + "_" + regionY, -1022700798);
                        ++i;
                     }
                  }
               }
            }
         }

         // The state is switched and the loading flag is set before beginLoading runs, so the
         // loader sees the region as loading.
         UrlSession.setState(25, -1667827157);
         client.loadPending = true;
         // The target is recorded as the pending actor before beginLoading runs.
         LoaderState.pendingActor = target;
         SlotComparator.beginLoading(target, (byte) -36);
         client.endDecode(actor, buffer);
      }
      catch (RuntimeException e) {
         // The RuntimeException is rethrown wrapped together with a fixed context string.
         throw ErrorWrapper.wrapWithContext(e,
               new StringBuilder().append("ic.ll(").append(')').toString());
      }
   }

   /**
    * Returns the static TileModelOverlay.mapLoader field. The flag argument is not read.
    */
   static SharedState getSharedState(int flag) {
      try {
         return TileModelOverlay.mapLoader;
      }
      catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e,
               new StringBuilder().append("ic.hd(").append(')').toString());
      }
   }
}
