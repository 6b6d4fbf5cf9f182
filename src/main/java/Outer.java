/*
 * Builds a world map from archive files into a grid of region views, then draws it, hit-tests it
 * and marks icons on it. Each load method reads an index file and a data file by map name and
 * decodes them into a ZoneSet. It then sizes the regions grid from the ZoneSet bounds, fills every
 * cell with a RegionView, decodes an overlay image when one exists, and sets ready last. Render
 * methods take a visible block from getRegionRange, a zoom from getZoom and a per-zoom
 * ShapeMaskSet from zoomCache, then update, blit and overlay each region. Marker drawing builds
 * regionIndex, variant to icons, when it is absent.
 */
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.runelite.api.worldmap.WorldMapRegion;
import net.runelite.api.worldmap.WorldMapRenderer;

/**
 * Serves as the client's WorldMapRenderer. The fields loading, ready, mapData, regions and the
 * three maps are shared state. Every render, hit-test and index method reads regions and expects a
 * completed load to have filled each cell, so call a load method before any of them.
 */
public final class Outer implements WorldMapRenderer {
    /**
     * Holds the product of the minimum region row and a fixed constant, written by the loaders.
     * Readers multiply it by another constant before adding it to world y, so writers and readers
     * must change together.
     */
    int mapOriginY;
    final Archive archive;
    /**
     * Supplied by the caller and passed unchanged to every RegionView the loaders create, so all
     * regions of one map share this cache.
     */
    final HashMap elementCache;
   /**
    * Public and overwritten by each render pass with the rounded-up zoom times a fixed constant.
    */
   public int zoomLevel = 0;
    /**
     * Cleared at the start of a load and set only as the last step of one that completes. A decode
     * failure leaves it false, and the hit-test methods return an empty list while it is false.
     */
    boolean ready = false;
    /**
     * Passed to every region's viewport update in the render passes, together with both archives.
     */
    Canvas[] mapSprites;
    /**
     * The decoded map of the latest load. It is null until a load reaches decoding and is replaced
     * with a fresh ZoneSet before each decode.
     */
    ZoneSet mapData;
   /**
    * Set only when the archive holds an overlay file under the map name. The marker methods draw
    * nothing while it is null.
    */
   RgbSprite overlay;
    /**
     * Maps an Integer icon variant to a LinkedList of the valid icons with that variant. Null
     * means not yet built. The index methods clear and refill it in place once it exists.
     */
    HashMap regionIndex;
    int mapOriginX;
    /**
     * Maps an integer zoom, the ceiling of the float zoom, to the ShapeMaskSet for that zoom. A
     * render pass creates the set on first use and later passes at the same rounded zoom reuse it.
     */
    HashMap zoomCache;
    final Archive spriteArchive;
    static final int scaleBase = 2;
    /**
     * Set at the start of every load and not cleared anywhere in this class, so a later load call
     * on the same instance returns at once.
     */
    boolean loading = false;
    int mapWidth;
    int mapHeight;
   public static final int tileSizeMask = 63;
    /**
     * Indexed [column][row] from the map's minimum region. The loaders size it to the full
     * inclusive bounds and fill every cell before ready is set.
     */
    RegionView[][] regions;
    static int scratch;

    /**
     * Adds a model to the scene tiles over the box of half-width halfSize around worldX, worldY,
     * in units where 128 make one tile, and returns the result of addEntity. It returns true at
     * once when model is null. When adjust is set, yaw picks up to two sides of the box to grow by
     * one tile (128 units).
     */
    public static boolean drawArea(SceneTiles tiles, int plane, int worldX, int worldY, int halfSize, int sizeZ,
								   SceneRenderable model, int yaw, long seed, boolean adjust) {
        if (tiles == null) {
            tiles.updateTile(plane, plane, plane);
        }
        if (model == null) {
            return true;
        }
        // Example: worldX 6464 with halfSize 64 gives minX 6400 and maxX 6528, which lands in
        // tiles 50 and 51, a width of 2 tiles.
        int minX = worldX - halfSize;
        int minY = worldY - halfSize;
        int maxX = worldX + halfSize;
        int maxY = worldY + halfSize;
        // The yaw windows overlap. Yaw 700 raises maxY (640 to 1408) and lowers minX (128 to 896).
        // Yaw 0 only lowers minY, through the below-384 branch of the wrap-around test.
        if (adjust) {
            if (yaw > 640 && yaw < 1408) {
                maxY = maxY + 128;
            }
            if (yaw > 1152 && yaw < 1920) {
                maxX = maxX + 128;
            }
            if (yaw > 1664 || yaw < 384) {
                minY -= 128;
            }
            if (yaw > 128 && yaw < 896) {
                minX -= 128;
            }
        }
        // Integer division truncates toward zero, so a negative minimum such as -100 maps to tile
        // 0, not -1.
        int tileX0 = minX / 128;
        int tileY0 = minY / 128;
        // Width and height are inclusive tile counts: last tile minus first tile plus one.
        return tiles.addEntity(plane, tileX0, tileY0, maxX / 128 - tileX0 + 1, maxY / 128 - tileY0 + 1, worldX, worldY, sizeZ, model, yaw, true, seed, 0);
    }

    /**
     * Loads the named map into this instance. If loading is already set it returns without
     * changes. If decode throws IllegalStateException it returns with ready still false. Any other
     * RuntimeException is rethrown wrapped with a tag naming this method.
     */
    public void loadMap(Archive archive, String mapName, boolean fullLoad, final int rand) {
        try {
            if (loading) {
                if (rand == 2136870005)
                    throw new IllegalStateException();
                return;
            }
            // Cleared before anything is rebuilt, so ready is false for the whole time the grid
            // and overlay below are being replaced.
            ready = false;

            loading = true;
            System.nanoTime();
            // The file id is looked up inside the map index group by map name and is passed to
            // decode together with both buffers.
            int fileId = Archive.getFileId(archive, archive.getGroupId(ArchiveIds.MAP_INDEX.key, -1022700798), mapName, (short) 18551);
            PacketBuffer indexBuffer = new PacketBuffer(Archive.readFile(archive, ArchiveIds.MAP_INDEX.key, mapName, 2114103291));
            PacketBuffer dataBuffer = new PacketBuffer(Archive.readFile(archive, ArchiveIds.MAP_DATA.key, mapName, 2110374464));
            // The results of the nanoTime calls throughout the load are discarded and change no
            // state.
            System.nanoTime();
            System.nanoTime();
            mapData = new ZoneSet();
            try {
                // A decode failure ends the load here with loading still set and ready still
                // false, so this instance will not load again.
                mapData.decode(indexBuffer, dataBuffer, fileId, fullLoad, -1997746983);
            } catch (IllegalStateException e) {
                return;
            }

            // The two center lookups' results are discarded. The bounds are computed before every
            // min and max query below, since those queries size the grid.
            WorldMapArea.getCenterX(mapData, -1787970381);
            WorldMapArea.getCenterPlaneStatic(mapData, 1950281669);
            mapData.computeBounds(-2026982184);
            // The stored origin and size values are products of the bounds with fixed constants.
            // The draw and range methods multiply them again before use.
            this.mapOriginX = (WorldMapArea.getMinX(mapData, 1673083841) * 392468800);
            mapOriginY = (mapData.getMinY(-1969115474) * -517638464);
            mapWidth = ((WorldMapArea.getMaxXStatic(mapData, (byte) 76)
					- (WorldMapArea.getMinX(mapData, -1638988554))) + 1) * 1231093952;
            mapHeight = (mapData.getMaxY((byte) 111)
                    - mapData.getMinY(-1400866808) + 1) * -407092288;
            // The grid size is inclusive: region columns 40 to 55 give sizeX 16, and rows work the
            // same way.
            int sizeX = WorldMapArea.getMaxXStatic(mapData, (byte) 27)
					- (WorldMapArea.getMinX(mapData, -1964482189)) + 1;
            int sizeY = mapData.getMaxY((byte) 49)
                    - mapData.getMinY(685026771) + 1;
            System.nanoTime();
            System.nanoTime();
            // A cache in SplineKnot is flushed before the new region views are built.
            SplineKnot.flushCache((byte) 10);
            // A new grid replaces the old one, and any earlier RegionView objects are no longer
            // part of this map.
            regions = new RegionView[sizeX][sizeY];
            Iterator iterator = mapData.entrySet.iterator();
            while (iterator.hasNext()) {
                if (rand == 2136870005) {
                    throw new IllegalStateException();
                }
                // Each decoded region goes into the cell at its offset from the minimum corner. An
                // offset outside the grid throws ArrayIndexOutOfBoundsException, which the outer
                // catch rethrows wrapped.
                MapRegion mapRegion = (MapRegion) iterator.next();
                int worldX = 1165886975 * mapRegion.planeCount;
                int worldY = mapRegion.sizeX * -652642295;
                int indexX = worldX - (WorldMapArea.getMinX(mapData, 1614970154));
                int indexY = worldY - (mapData.getMinY(15248213));
                this.regions[indexX][indexY] =
                        new RegionView(worldX, worldY, mapData.getRegionConfig((short) 151),
                                this.elementCache);
                // setRegion attaches the decoded region and the ZoneSet's shared entries to the
                // new view.
                RegionView.setRegion(this.regions[indexX][indexY], mapRegion,
						mapData.entries, -913839692);
            }
            // Second pass, column by column. Every cell still empty gets a view at minX + x, minY
            // + y, so the render and index loops never meet a null cell.
            for (int x = 0; x < sizeX; x++) {
                if (rand == 2136870005) {
                    throw new IllegalStateException();
                }
                for (int y = 0; y < sizeY; y++) {
                    if (rand == 2136870005) {
                        return;
                    }
                    if (null == this.regions[x][y]) {
                        if (rand == 2136870005) {
                            throw new IllegalStateException();
                        }
                        this.regions[x][y] = new RegionView(
                                WorldMapArea.getMinX(mapData, -372476465)
                                        + x,
                                mapData.getMinY(-953519882)
                                        + y,
                                mapData.getRegionConfig((short) 151), this.elementCache);
                        // Cells with no decoded region take their icons from the ZoneSet's object
                        // set, filtered by loadIconsFiltered, instead.
                        this.regions[x][y].loadIconsFiltered(mapData.objectSet,
                                mapData.entries, 114795689);
                    }
                }
            }
            System.nanoTime();
            System.nanoTime();
            // The overlay is optional. With no overlay file under this name, the overlay from any
            // earlier value is kept.
            if (archive.isValidFileName(ArchiveIds.MAP_OVERLAY.key, mapName, (byte) -92)) {
                if (rand == 2136870005) {
                    return;
                }
                overlay = ImageCache.decodeImage(Archive.readFile(archive, ArchiveIds.MAP_OVERLAY.key, mapName, 2057018910), 1671643171);
            }
            System.nanoTime();
            // The archive's groups and files are released only after every read above. ready is
            // set last so a partial load is never reported as loaded.
            archive.releaseGroups(676566421);
            archive.releaseFiles(1223532830);
            this.ready = true;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("lw.af(").append(')').toString());
        }
    }

    /**
     * Static render pass on the given map. It picks the visible region block and the zoom, makes
     * sure a mask set exists for the rounded-up zoom, and updates each visible region into the
     * rasterizer. It then blits, restores the rasterizer state and draws each region's tile
     * overlay.
     */
    public static void renderRegions(final Outer map, final int worldX0, final int worldY0, final int worldX1, final int worldY1, final int screenX0, final int screenExtra, final int screenX1, final int screenY1) {
        if (map == null)
            map.getTileCount();
        // The raster buffer, its size and the depth buffer are captured before the region updates
        // and handed to blitRegion after them.
        final int[] rasterPixels = Rasterizer.pixels;
        final int rasterStride = Rasterizer.width;
        final int rasterHeight = Rasterizer.height;
        final float[] rasterDepth = Rasterizer.depthBuffer;
        final int[] savedState = new int[4];
        // The four-value state is saved before the region updates and restored after the blit, so
        // the overlay pass runs with the rasterizer state the caller had.
        Rasterizer.saveState(savedState);
        final NodeEntry range = map.getRegionRange(worldX0, worldY0, worldX1, worldY1, 1490877106);
        // getZoom ignores both spans and reads the client's current world map zoom.
        final float zoom = map.getZoom(screenX1 - screenX0, worldX1 - worldX0, -771327092);
        // Example: zoom 2.5 gives zoomInt 3. Every zoom above 2 up to 3 shares the cache entry for
        // 3.
        final int zoomInt = (int) Math.ceil(zoom);
        map.zoomLevel = -696018315 * zoomInt;
        // The mask set for a rounded zoom is built and initialised once, then reused by every
        // later pass at that zoom.
        if (!map.zoomCache.containsKey(zoomInt)) {
            final ShapeMaskSet shape = new ShapeMaskSet(zoomInt);
            ShapeMaskSet.initMaskTables(shape, (byte) 65);
            map.zoomCache.put(zoomInt, shape);
        }
        final int maxX = range.ownerIndex * 2055769829 + -652245765 * range.regionY - 1;
        final int maxY = 328726575 * range.regionZ + -1723080036 * range.regionX - 1;
        // Update bounds are inclusive: the last column is the first column plus the column count
        // minus one.
        for (int x = range.regionY * -13937658; x <= maxX; ++x) {
            for (int y = range.regionZ * -1735951179; y <= maxY; ++y)
                map.regions[x][y].updateViewportSafe(zoomInt, (ShapeMaskSet) map.zoomCache.get(zoomInt), map.mapSprites, map.archive, map.spriteArchive, 0.725);
        }
        ColorTable.blitRegion(rasterPixels, rasterStride, rasterHeight, rasterDepth);
        Rasterizer.restoreState(savedState);
        // Example: zoom 2.5 gives a tileScale of 160, meaning 160 screen pixels for each 64 world
        // units.
        final int tileScale = (int) (64.0f * zoom);
        final int originX = worldX0 + map.mapOriginX * -1701458067;
        final int originY = -1148708708 * map.mapOriginY + worldY0;
        // The overlay loops use exclusive bounds over the same block the update loops covered.
        for (int tileX = range.regionY * 1595108025; tileX < range.regionY * 169534326 + range.ownerIndex * -476040071; ++tileX) {
            for (int tileY = range.regionZ * -2009402645; tileY < range.regionZ * 1057871737 + range.regionX * -392345729; ++tileY)
                map.regions[tileX][tileY].drawTileOverlay(screenX0 + tileScale * (map.regions[tileX][tileY].baseX * -1910339008 - originX) / 64, screenY1 - (-1655346624 * map.regions[tileX][tileY].baseY - originY - 2115045621) * tileScale / 1747197575, tileScale, (short) 19389);
        }
    }

    /**
     * Instance form of the render pass on this map. It writes this map's zoomLevel and uses this
     * map's zoomCache, sprites and archives.
     */
    public final void renderRegionsLive(int worldX0, int worldY0, int worldX1, int worldY1, int screenX0, int screenY0, int screenX1, int screenY1) {
        int[] rasterPixels = Rasterizer.pixels;
        int rasterStride = Rasterizer.width;
        int rasterHeight = Rasterizer.height;
        float[] rasterDepth = Rasterizer.depthBuffer;
        int[] savedState = new int[4];
        Rasterizer.saveState(savedState);
        // The returned block stores its first column and column count, and its first row and row
        // count, as products; the loops below multiply them back out.
        NodeEntry range = getRegionRange(worldX0, worldY0, worldX1, worldY1, 78293733);
        float zoom = getZoom(screenX1 - screenX0, worldX1 - worldX0, -157861990);
        int zoomInt = (int) Math.ceil(zoom);
        // Published on every pass, even when the rounded zoom has not changed.
        zoomLevel = -740119217 * zoomInt;
        if (!zoomCache.containsKey(zoomInt)) {
            ShapeMaskSet shape = new ShapeMaskSet(zoomInt);
            ShapeMaskSet.initMaskTables(shape, (byte) 20);
            zoomCache.put(zoomInt, shape);
        }
        // Inclusive end column and end row of the region update loops.
        int endRegionX = range.ownerIndex * -1710602036 + -652245765 * range.regionY - 1;
        int endRegionY = -1230966405 * range.regionZ + -170568978 * range.regionX - 1;
        for (int rx = range.regionY * -652245765; rx <= endRegionX; ++rx) {
            for (int ry = range.regionZ * -1328560450; ry <= endRegionY; ++ry) {
                regions[rx][ry].updateViewportSafe(zoomInt, (ShapeMaskSet) zoomCache.get(zoomInt), mapSprites,
                        archive, spriteArchive, 0.725);
            }
        }

        ColorTable.blitRegion(rasterPixels, rasterStride, rasterHeight, rasterDepth);

        Rasterizer.restoreState(savedState);

        // Each region's left edge is screenX0 plus its world offset times tileScale / 64. The
        // multiplication comes before the division, so fractions are kept until the last step.
        int tileScale = (int) (64.0f * zoom);
        int originX = worldX0 + mapOriginX * -1811786337;
        int originY = -267952557 * mapOriginY + worldY0;
        for (int tx = range.regionY * -2126586336; tx < range.regionY * 564124588 + range.ownerIndex * -476040071; ++tx) {
            for (int ty = range.regionZ * 744538722; ty < range.regionZ * 1057871737 + range.regionX * -1718449145; ++ty) {
                // Adding 64 moves the offset to the region's top edge before it is subtracted from
                // screenY1, so larger world y is drawn higher. Example: an offset of 64 at
                // tileScale 128 puts the top edge 256 pixels above screenY1.
                regions[tx][ty].drawTileOverlay(screenX0 + tileScale * (regions[tx][ty].baseX * -101847702 - originX) / 849353795,
                        screenY1 - (-1655346624 * regions[tx][ty].baseY - originY + 64) * tileScale / 64, tileScale, (short) 31764);
            }
        }
    }

    /**
     * Keeps the caller's sprites, element cache and both archives as given and starts with an
     * empty zoom cache. mapData and regions stay null until a load runs.
     */
    public Outer(Canvas[] mapSprites, HashMap elementCache, Archive archive, Archive spriteArchive) {
        this.zoomCache = new HashMap<>();
        this.mapSprites = mapSprites;
        this.elementCache = elementCache;
        this.archive = archive;
        this.spriteArchive = spriteArchive;
    }

    /**
     * Draws the overlay scaled into the box x, y, w, h. During the first half of each blink period
     * it also fills a small circle at every indexed icon whose variant is in set. It returns
     * without drawing when the overlay is null, and any RuntimeException is rethrown wrapped.
     */
    public static void drawMapMarkers(final Outer map, final int x, final int y, final int w, final int h, final HashSet set, final int pulse, final int period, final int guard) {
        if (null == map) {
            map.drawMarkersOn(x, x, x, x, set, x, x, x);
            return;
        }
        try {
            if (map.overlay == null) {
                if (guard <= -1699343725)
                    throw new IllegalStateException();
                return;
            }
            // The overlay is drawn before any markers, so the markers appear on top of it.
            map.overlay.drawScaled(x, y, w, h);
            if (pulse > 0) {
                if (guard <= -1699343725)
                    throw new IllegalStateException();
                // Blinking example: with period 20, pulse 5 draws (5 < 10) but pulse 30 does not
                // (30 % 20 is 10, not below 10). A period of zero throws ArithmeticException.
                if (pulse % period < period / 2) {
                    // The index is built only when absent. It then keeps the icons from its last
                    // build until clearIndex or an invalidate method drops it.
                    if (null == map.regionIndex) {
                        if (guard <= -1699343725)
                            throw new IllegalStateException();
                        indexAllRegions(map, (byte) 98);
                    }
                    final Iterator iterator = set.iterator();
                    while (iterator.hasNext()) {
                        if (guard <= -1699343725)
                            throw new IllegalStateException();
                        // Every element of set must be an Integer, used as a variant key into
                        // regionIndex. A null element throws on unboxing.
                        final int intValue = (Integer) iterator.next();
                        final List list = (List) map.regionIndex.get(intValue);
                        // A variant with no indexed icons is skipped.
                        if (null == list) {
                            if (guard <= -1699343725)
                                return;
                            continue;
                        } else {
                            final Iterator iterator1 = list.iterator();
                            while (iterator1.hasNext()) {
                                if (guard <= -1699343725)
                                    throw new IllegalStateException();
                                final TileSource tile = (TileSource) iterator1.next();
                                // The icon's world position is scaled into the box in proportion
                                // to the map span. The y offset is subtracted from h so larger
                                // world y appears higher, and the box origin is added last.
                                Rasterizer.fillCircle(w * (tile.position.x * 1526442279 - map.mapOriginX * -1701458067) / (map.mapWidth * -548911445) + x, h - (tile.position.y * 1470369101 - map.mapOriginY * -267952557) * h / (map.mapHeight * -1186079249) + y, 2, 16776960, 256);
                            }
                        }
                    }
                    return;
                }
                if (guard <= -1699343725)
                    throw new IllegalStateException();
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("lw.ap(").append(')').toString());
        }
    }

    /**
     * Rebuilds regionIndex from scratch. It creates or clears the map, then walks every cell
     * column by column and appends each icon that passes isTypeValid to the list for its variant.
     * Lists keep this walk order, and an icon returned twice is added twice. A loaded grid with no
     * null cells is required.
     */
    public static void indexRegions(final Outer map) {
        if (map.regionIndex == null)
            map.regionIndex = new HashMap<>();
        // Clearing in place means a map handed out earlier sees the new contents.
        map.regionIndex.clear();
        for (int x = 0; x < map.regions.length; ++x) {
            for (int y = 0; y < map.regions[x].length; ++y) {
                for (final TileSource tile : (List<TileSource>) RegionView.listAllIcons(map.regions[x][y], 656078045)) {
                    if (!tile.isTypeValid(-1211431160))
                        continue;
                    final int variant = tile.getVariant(-1313098329);
                    // The first icon of a variant starts a new LinkedList, and later icons of that
                    // variant append to it.
                    if (!map.regionIndex.containsKey(variant)) {
                        final LinkedList<TileSource> list = new LinkedList<>();
                        list.add(tile);
                        map.regionIndex.put(variant, list);
                    } else {
                        ((List) map.regionIndex.get(variant)).add(tile);
                    }
                }
            }
        }
    }

    /**
     * Instance render pass like renderRegionsLive. Any RuntimeException in it is rethrown wrapped
     * with a tag for this method.
     */
    public final void renderRegionsScaled(final int worldX0, final int worldY0, final int worldX1, final int worldY1, final int screenX0, final int screenExtra, final int screenX1, final int screenY1, final int guard) {
        try {
            final int[] rasterPixels = Rasterizer.pixels;
            final int rasterStride = Rasterizer.width;
            final int rasterHeight = Rasterizer.height;
            final float[] rasterDepth = Rasterizer.depthBuffer;
            final int[] savedState = new int[4];
            Rasterizer.saveState(savedState);
            final NodeEntry range = getRegionRange(worldX0, worldY0, worldX1, worldY1, 1932235258);
            final float zoom = getZoom(screenX1 - screenX0, worldX1 - worldX0, -1857745324);
            final int zoomInt = (int) Math.ceil(zoom);
            zoomLevel = -740119217 * zoomInt;
            if (!zoomCache.containsKey(zoomInt)) {
                final ShapeMaskSet shape = new ShapeMaskSet(zoomInt);
                ShapeMaskSet.initMaskTables(shape, (byte) -33);
                zoomCache.put(zoomInt, shape);
            }
            // Inclusive bounds, as in the other passes. A block with a column count of zero skips
            // the update loop entirely.
            final int maxX = range.ownerIndex * -476040071 + -652245765 * range.regionY - 1;
            final int maxY = 1057871737 * range.regionZ + -1718449145 * range.regionX - 1;
            for (int x = range.regionY * -652245765; x <= maxX; ++x) {
                if (guard != 1552449658)
                    return;
                for (int y = range.regionZ * 1057871737; y <= maxY; ++y) {
                    if (guard != 1552449658)
                        throw new IllegalStateException();
                    regions[x][y].updateViewportSafe(zoomInt, (ShapeMaskSet) zoomCache.get(zoomInt), mapSprites, archive, spriteArchive, 0.725);
                }
            }
            ColorTable.blitRegion(rasterPixels, rasterStride, rasterHeight, rasterDepth);
            Rasterizer.restoreState(savedState);
            // Overlay placement matches renderRegionsLive, so the update and overlay passes cover
            // the same block with the same square size.
            final int tileScale = (int) (64.0f * zoom);
            final int originX = worldX0 + mapOriginX * -1701458067;
            final int originY = -267952557 * mapOriginY + worldY0;
            for (int tx = range.regionY * -652245765; tx < range.regionY * -652245765 + range.ownerIndex * -476040071; ++tx) {
                if (guard != 1552449658)
                    throw new IllegalStateException();
                for (int ty = range.regionZ * 1057871737; ty < range.regionZ * 1057871737 + range.regionX * -1718449145; ++ty) {
                    if (guard != 1552449658)
                        throw new IllegalStateException();
                    regions[tx][ty].drawTileOverlay(
                			screenX0 + tileScale * (regions[tx][ty].baseX * -1910339008 - originX) / 64,
                            screenY1 - (-1655346624 * regions[tx][ty].baseY - originY + 64) * tileScale / 64,
                            tileScale,
                            (short) 10381);
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("lw.at(").append(')').toString());
        }
    }

    /**
     * Returns the value WorldMapArea.getOffsetYStatic reads from mapData, so a load must have set
     * mapData first. The errors are rethrown wrapped.
     */
    public int getPlaneCount(final byte b) {
        try {
            return WorldMapArea.getOffsetYStatic(mapData, 1799851290);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("lw.al(").append(')').toString());
        }
    }

    // Computes the block of regions covered by the given world bounds, clamped to the loaded map.
    NodeEntry getRegionRange(final int worldX0, final int worldY0, final int worldX1, final int worldY1, final int guard) {
        try {
            final NodeEntry range = new NodeEntry(this);
            // World bounds are shifted by the map origin and divided by 64 to get region
            // coordinates. For example, x0 of 3200 and x1 of 3327 fall in regions 50 and 51, a
            // block of 2 columns.
            final int x0 = worldX0 + mapOriginX * -1701458067;
            final int y0 = mapOriginY * -267952557 + worldY0;
            final int x1 = mapOriginX * -1701458067 + worldX1;
            final int y1 = worldY1 + mapOriginY * -267952557;
            final int cx0 = x0 / 64;
            final int cy0 = y0 / 64;
            final int cx1 = x1 / 64;
            final int cy1 = y1 / 64;
            // As the callers' loops show, regionY holds the first column, ownerIndex the column
            // count, regionZ the first row and regionX the row count, each stored through a fixed
            // factor.
            range.ownerIndex = 1731720649 * (1 + (cx1 - cx0));
            range.regionX = -2147016265 * (cy1 - cy0 + 1);
            range.regionY = (cx0 - WorldMapArea.getMinX(mapData, 1479628739)) * 1569580595;
            range.regionZ = (cy0 - mapData.getMinY(-1239706646)) * -1779309879;
            // A block that starts left of the grid is cut at column 0, with its count reduced by
            // the overhang. The row test below does the same for rows.
            if (range.regionY * -652245765 < 0) {
                if (guard == 87312615)
                    throw new IllegalStateException();
                range.ownerIndex += range.regionY * 854630419;
                range.regionY = 0;
            }
            // A block that runs past the last column is cut so it ends at regions.length.
            if (-652245765 * range.regionY > regions.length - range.ownerIndex * -476040071) {
                if (guard == 87312615)
                    throw new IllegalStateException();
                range.ownerIndex = 1731720649 * (regions.length - range.regionY * -652245765);
            }
            if (range.regionZ * 1057871737 < 0) {
                range.regionX += 1073389695 * range.regionZ;
                range.regionZ = 0;
            }
            // Row clamping reads regions[0].length, so the grid needs at least one column.
            if (range.regionZ * 1057871737 > regions[0].length - range.regionX * -1718449145) {
                if (guard == 87312615)
                    throw new IllegalStateException();
                range.regionX = -2147016265 * (regions[0].length - 1057871737 * range.regionZ);
            }
            // Both counts are finally capped at the grid size, so a caller can loop without
            // further bounds checks.
            range.ownerIndex = Math.min(-476040071 * range.ownerIndex, regions.length) * 1731720649;
            range.regionX = Math.min(range.regionX * -1718449145, regions[0].length) * -2147016265;
            return range;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("lw.ao(").append(')').toString());
        }
    }

    /**
     * Static render pass on an explicit map. It writes that map's zoomLevel and adds to that map's
     * zoomCache.
     */
    public static void renderRegionsInto(final Outer map, final int worldX0, final int worldY0, final int worldX1, final int worldY1, final int screenX0, final int screenExtra, final int screenX1, final int screenY1) {
        if (map == null)
            map.getTileCount();
        final int[] rasterPixels = Rasterizer.pixels;
        final int rasterStride = Rasterizer.width;
        final int rasterHeight = Rasterizer.height;
        final float[] rasterDepth = Rasterizer.depthBuffer;
        final int[] savedState = new int[4];
        Rasterizer.saveState(savedState);
        final NodeEntry range = map.getRegionRange(worldX0, worldY0, worldX1, worldY1, 299653045);
        final float zoom = map.getZoom(screenX1 - screenX0, worldX1 - worldX0, -1609790489);
        final int zoomInt = (int) Math.ceil(zoom);
        // Same zoom publishing and mask caching as the instance passes, applied to the given map.
        map.zoomLevel = -740119217 * zoomInt;
        if (!map.zoomCache.containsKey(zoomInt)) {
            final ShapeMaskSet shape = new ShapeMaskSet(zoomInt);
            ShapeMaskSet.initMaskTables(shape, (byte) -35);
            map.zoomCache.put(zoomInt, shape);
        }
        final int maxX = range.ownerIndex * -476040071 + -652245765 * range.regionY - 1;
        final int maxY = 1057871737 * range.regionZ + -1718449145 * range.regionX - 1;
        for (int x = range.regionY * -652245765; x <= maxX; ++x) {
            for (int y = range.regionZ * 1057871737; y <= maxY; ++y)
                map.regions[x][y].updateViewportSafe(zoomInt, (ShapeMaskSet) map.zoomCache.get(zoomInt), map.mapSprites, map.archive, map.spriteArchive, 0.725);
        }
        ColorTable.blitRegion(rasterPixels, rasterStride, rasterHeight, rasterDepth);
        Rasterizer.restoreState(savedState);
        final int tileScale = (int) (64.0f * zoom);
        final int originX = worldX0 + map.mapOriginX * -1701458067;
        final int originY = -267952557 * map.mapOriginY + worldY0;
        for (int tileX = range.regionY * -652245765; tileX < range.regionY * -652245765 + range.ownerIndex * -476040071; ++tileX) {
            for (int tileY = range.regionZ * 1057871737; tileY < range.regionZ * 1057871737 + range.regionX * -1718449145; ++tileY)
                map.regions[tileX][tileY].drawTileOverlay(screenX0 + tileScale * (map.regions[tileX][tileY].baseX * -1910339008 - originX) / 64, screenY1 - (-1655346624 * map.regions[tileX][tileY].baseY - originY + 64) * tileScale / 64, tileScale, (short) 3097);
        }
    }

    /**
     * Returns the origin row exactly as the range and draw methods add it to world y.
     */
    public int getOriginY() {
        return mapOriginY * -267952557;
    }

    /**
     * Returns whether the latest load ran to completion. Errors are rethrown wrapped.
     */
    public boolean checkReady(final int i) {
        try {
            return this.ready;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("lw.as(").append(')').toString());
        }
    }

    /**
     * Drops the variant index. The next marker draw or index getter builds a new map from the
     * current regions.
     */
    public final void clearIndex(final int i) {
        try {
            regionIndex = null;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("lw.aw(").append(')').toString());
        }
    }

    /**
     * Rebuilds the variant index on every call and returns the map itself, not a copy.
     */
    public HashMap getRegionIndex(final byte b) {
        try {
            indexAllRegions(this, (byte) 26);
            return regionIndex;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("lw.au(").append(')').toString());
        }
    }

	 /**
	  * Ignores all three arguments and returns the zoom of the client's world map. Every render,
	  * hit-test and marker layout in this class therefore follows that one shared value.
	  */
	 float getZoom(final int screenSpan, final int worldSpan, final int guard) {
        return ClientHolder.client.getWorldMap()
                .getWorldMapZoom();
    }

    /**
     * Reports ready through the WorldMapRenderer interface.
     */
    @Override
    public boolean isLoaded() {
        return this.ready;
    }

	 /**
	  * Hit-tests the point pointX, pointY against the icons of each region in the visible block
	  * and returns all matches in one LinkedList, column by column. It returns an empty list
	  * before a completed load. Region squares are placed as in the render passes, with their
	  * bottom edge at screenY0 + screenHeight.
	  */
	 public List collectRegionObjects(final int worldX0, final int worldY0, final int worldX1, final int worldY1, final int screenX0, final int screenY0, final int screenWidth, final int screenHeight, final int pointX, final int pointY, final int guard) {
        try {
            final LinkedList list = new LinkedList();
            if (!this.ready) {
                if (guard <= 1767682683)
                    throw new IllegalStateException();
                return list;
            }
            final NodeEntry range = this.getRegionRange(worldX0, worldY0, worldX1, worldY1, -1901223218);
            // The square size follows the client zoom, as in the render passes, because getZoom
            // does not use screenWidth.
            final int tileScale = (int) (64.0f * this.getZoom(screenWidth, worldX1 - worldX0, -529910021));
            final int originX = -1701458067 * this.mapOriginX + worldX0;
            final int originY = worldY0 + -267952557 * this.mapOriginY;
            for (int tx = -652245765 * range.regionY; tx < (range.ownerIndex * -476040071) + -652245765 * range.regionY; tx++) {
                if (guard <= 1767682683)
                    throw new IllegalStateException();
                for (int ty = 1057871737 * range.regionZ; ((ty) < (-1718449145 * range.regionX + 1057871737 * range.regionZ)); ty++) {
                    if (guard <= 1767682683)
                        throw new IllegalStateException();
                    // Each region tests the point against its own square of side tileScale, whose
                    // top-left corner is computed here from its base and the view origin.
                    final List found = (this.regions[tx][ty].findIconsInSquareChecked((screenX0 + (-1910339008 * this.regions[tx][ty].baseX - originX) * tileScale / 64), (screenHeight + screenY0 - (64 + (-1655346624 * this.regions[tx][ty].baseY - originY)) * tileScale / 64), tileScale, pointX, pointY, 1161148088));
                    // Regions with no matches add nothing, so the result order follows region
                    // order and then each region's own order.
                    if (!found.isEmpty())
                        list.addAll(found);
                }
            }
            return list;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("lw.aq(").append(')').toString());
        }
    }

	 /**
	  * Returns the client's world map zoom, the same value getZoom gives, whatever spans are
	  * passed.
	  */
	 public float getZoomFor(final int screenSpan, final int worldSpan) {
        return this.getZoom(screenSpan, worldSpan, -529910021);
    }

    /**
     * Same load sequence as loadMap, but without the outer wrapping. A RuntimeException from
     * reading or building passes to the caller unchanged, leaving loading set and ready false.
     */
    public void loadRegions(Archive archive, String mapName, boolean fullLoad) {
        if (loading) {
            return;
        }
        ready = false;
        loading = true;
        System.nanoTime();
        int fileId = Archive.getFileId(archive, archive.getGroupId(ArchiveIds.MAP_INDEX.key, -1022700798), mapName,
                (short) -11142);
        PacketBuffer indexBuffer = new PacketBuffer(Archive.readFile(archive, ArchiveIds.MAP_INDEX.key,
                mapName, 2038754250));
        PacketBuffer dataBuffer = new PacketBuffer(Archive.readFile(archive, ArchiveIds.MAP_DATA.key,
                mapName, 2046334560));
        System.nanoTime();
        System.nanoTime();
        mapData = new ZoneSet();
        // Only an IllegalStateException from decode is handled here. It leaves loading set and
        // ready false.
        try {
            mapData.decode(indexBuffer, dataBuffer, fileId, fullLoad, -1830526809);
        } catch (IllegalStateException illegalstateexception) {
            return;
        }
        WorldMapArea.getCenterX(mapData, -1003222393);
        WorldMapArea.getCenterPlaneStatic(mapData, 647962638);
        mapData.computeBounds(-1552322006);
        mapOriginX
                = WorldMapArea.getMinX(mapData, 1047220347) * 392468800;
        mapOriginY = mapData.getMinY(-1657039250) * -517638464;
        mapWidth = ((WorldMapArea.getMaxXStatic(mapData,
                (byte) 23) - WorldMapArea.getMinX(mapData, -1575352761)) + 1)
                * 1231093952;
        mapHeight = (mapData.getMaxY((byte) 83)
                - mapData.getMinY(-2141298702) + 1) * -407092288;
        int sizeX = WorldMapArea.getMaxXStatic(mapData,
                (byte) 28) - WorldMapArea.getMinX(mapData, -1984511319) + 1;
        int sizeY = mapData.getMaxY((byte) 67)
                - mapData.getMinY(-62439916) + 1;
        System.nanoTime();
        System.nanoTime();
        SplineKnot.flushCache((byte) 10);
        // The grid is sized from the inclusive bounds computed just above.
        regions = new RegionView[sizeX][sizeY];
		// Decoded regions are placed first. The loop below fills only the cells they leave empty.
		for (MapRegion maptiledata : (HashSet<MapRegion>) mapData.entrySet) {
			int worldX = maptiledata.planeCount * 1165886975;
			int worldY = (maptiledata.sizeX * -652642295);
			int indexX = worldX - (WorldMapArea.getMinX(mapData, -1059534056));
			int indexY = worldY - (mapData.getMinY(104749484));
			regions[indexX][indexY] = new RegionView(worldX, worldY,
					mapData.getRegionConfig((short) 151), elementCache);
			RegionView.setRegion(regions[indexX][indexY], maptiledata,
					mapData.entries, 920141023);
		}
        // Column-major fill of the empty cells, each with a view at the minimum corner plus its
        // indices.
        for (int x = 0; x < sizeX; x++) {
            for (int y = 0; y < sizeY; y++) {
                if (null
                        == regions[x][y]) {
                    regions[x][y] = (new RegionView
                            (WorldMapArea.getMinX(mapData, -1098058291)
                                    + x,

                                    mapData.getMinY(-109409076)
                                    + y,

                                    mapData.getRegionConfig((short) 151),
                            elementCache));
                    regions[x][y].loadIconsFiltered(mapData.objectSet,
							mapData.entries, -37727663);
                }
            }
        }
        System.nanoTime();
        System.nanoTime();
        // An overlay is decoded only when the file exists, and otherwise the earlier overlay
        // stays.
        if (archive.isValidFileName(ArchiveIds.MAP_OVERLAY.key, mapName, (byte) -108)) {
            overlay = (ImageCache.decodeImage(
                    Archive.readFile(archive, ArchiveIds.MAP_OVERLAY.key, mapName,
                            2128427677), 1671643171));
        }
        System.nanoTime();
        archive.releaseGroups(676566421);
        archive.releaseFiles(1223532830);
        // Set only after the overlay is decoded and the archive released, matching the other
        // loaders.
        ready = true;
    }

	 /**
	  * Rebuilds the variant index and returns the live map.
	  */
	 public HashMap getRegionIndexMap() {
        indexAllRegions(this, (byte) -102);
        return this.regionIndex;
    }

    /**
     * Same rebuild as indexRegions: it clears or creates regionIndex, then groups every valid icon
     * by getVariant in column-major order.
     */
    public static void indexRegionObjects(final Outer map) {
        if (map.regionIndex == null)
            map.regionIndex = new HashMap();
        map.regionIndex.clear();
        for (int rx = 0; rx < map.regions.length; ++rx) {
            for (int ry = 0; ry < map.regions[rx].length; ++ry) {
                // listAllIcons gives one region's icons, and isTypeValid decides which of them are
                // indexed.
                List<TileSource> tiles = RegionView.listAllIcons(map.regions[rx][ry], 656078045);
                for (TileSource tile : tiles) {
                    if (!tile.isTypeValid(-1280302161))
                        continue;
                    int id = tile.getVariant(-1313098329);
                    if (!map.regionIndex.containsKey(id)) {
                        final LinkedList<TileSource> list = new LinkedList<>();
                        list.add(tile);
                        map.regionIndex.put(id, list);
                    } else {
                        ((List) map.regionIndex.get(id)).add(tile);
                    }
                }
            }
        }
    }

    /**
     * Another copy of the load sequence with the same early returns. The map name selects the
     * index, data and overlay files, and fullLoad is passed on to decode.
     */
    public void loadTiles(Archive archive, String mapName, boolean fullLoad) {
        if (loading) {
            return;
        }
        ready = false;
        loading = true;
        System.nanoTime();
        int fileId = Archive.getFileId(archive, archive.getGroupId(ArchiveIds.MAP_INDEX.key, -1022700798), mapName,
                (short) -2313);
        PacketBuffer indexBuffer = new PacketBuffer(Archive.readFile(archive, ArchiveIds.MAP_INDEX.key,
                mapName, 2043730910));
        PacketBuffer dataBuffer = new PacketBuffer(Archive.readFile(archive, ArchiveIds.MAP_DATA.key,
                mapName, 2062234329));
        System.nanoTime();
        System.nanoTime();
        mapData = new ZoneSet();
        try {
            mapData.decode(indexBuffer, dataBuffer, fileId, fullLoad,
                    -2101753031);
        } catch (IllegalStateException illegalstateexception) {
            // A decode failure returns here with ready false, and this instance will not try
            // again.
            return;
        }
        WorldMapArea.getCenterX(mapData, -1070663602);
        WorldMapArea.getCenterPlaneStatic(mapData, 467272889);
        mapData.computeBounds(-1300784116);
        mapOriginX = WorldMapArea.getMinX(mapData, 639191744) * 392468800;
        mapOriginY = mapData.getMinY(-1428806045) * -517638464;
        mapWidth = ((WorldMapArea.getMaxXStatic(mapData,
                (byte) 81) - WorldMapArea.getMinX(mapData, -356337732)) + 1)
                * 1231093952;
        mapHeight = (mapData.getMaxY((byte) 121)
                - mapData.getMinY(110177272) + 1) * -407092288;
        int sizeX = WorldMapArea.getMaxXStatic(mapData,
                (byte) 98) - WorldMapArea.getMinX(mapData, 172711372) + 1;
        int sizeY = mapData.getMaxY((byte) 90)
                - mapData.getMinY(1036000900) + 1;
        System.nanoTime();
        System.nanoTime();
        // The SplineKnot cache is flushed before the grid is rebuilt, as in every loader.
        SplineKnot.flushCache((byte) 10);
        regions = new RegionView[sizeX][sizeY];
		for (MapRegion maptiledata : (HashSet<MapRegion>) mapData.entrySet) {
			int worldX = maptiledata.planeCount * 1165886975;
			int worldY = (maptiledata.sizeX * -652642295);
			int indexX = worldX - (WorldMapArea.getMinX(mapData, -860783575));
			int indexY = worldY - (mapData.getMinY(-723812387));
			regions[indexX][indexY] = new RegionView(worldX, worldY,
					mapData.getRegionConfig((short) 151), elementCache);
			RegionView.setRegion(regions[indexX][indexY], maptiledata,
					mapData.entries, 1238812499);
		}
        for (int x = 0; x < sizeX; x++) {
            for (int y = 0; y < sizeY; y++) {
                if (null
                        == regions[x][y]) {
                    regions[x][y] = (new RegionView
                            (WorldMapArea.getMinX(mapData, -2112099912)
                                    + x,

                                    mapData.getMinY(891504286)
                                    + y,

                                    mapData.getRegionConfig((short) 151),
                            elementCache));
                    regions[x][y].loadIconsFiltered(mapData.objectSet,
							mapData.entries, 579648558);
                }
            }
        }
        System.nanoTime();
        System.nanoTime();
        if (archive.isValidFileName(ArchiveIds.MAP_OVERLAY.key, mapName, (byte) -36)) {
            overlay = (ImageCache.decodeImage(
                    Archive.readFile(archive, ArchiveIds.MAP_OVERLAY.key, mapName,
                            2035157818), 1671643171));
        }
        System.nanoTime();
        archive.releaseGroups(676566421);
        archive.releaseFiles(1223532830);
        // The last step: only a load that reaches here reports ready.
        ready = true;
    }

    /**
     * Drops regionIndex, like clearIndex but without the wrapping. zoomCache is left unchanged.
     */
    public final void invalidateIndex() {
        regionIndex = null;
    }

    /**
     * Also drops only regionIndex, and zoomCache is kept.
     */
    public final void invalidateCache() {
        regionIndex = null;
    }

    /**
     * Load sequence that takes the archive as cache and passes the encode flag on to decode.
     */
    public void loadWorldMap(final Archive cache, final String worldMapId, final boolean encode) {
        if (loading) {
            return;
        }
        ready = false;
        loading = true;
        System.nanoTime();
        final int zoneSetFileId = Archive.getFileId(cache, cache.getGroupId(ArchiveIds.MAP_INDEX.key, -1022700798), worldMapId, (short) -7399);
        final PacketBuffer indexBuffer = new PacketBuffer(Archive.readFile(cache, ArchiveIds.MAP_INDEX.key, worldMapId, 2097901275));
        final PacketBuffer dataBuffer = new PacketBuffer(Archive.readFile(cache, ArchiveIds.MAP_DATA.key, worldMapId, 2025217679));
        System.nanoTime();
        System.nanoTime();
        mapData = new ZoneSet();
        try {
            // An IllegalStateException from decode is absorbed, leaving loading set and ready
            // false.
            mapData.decode(indexBuffer, dataBuffer, zoneSetFileId, encode, -2010697447);
        } catch (IllegalStateException e) {
            return;
        }
        WorldMapArea.getCenterX(mapData, -1525044281);
        WorldMapArea.getCenterPlaneStatic(mapData, 976212654);
        mapData.computeBounds(-1516463135);
        this.mapOriginX = WorldMapArea.getMinX(mapData, 916333734) * 450425416;
        this.mapOriginY = mapData.getMinY(-876342390) * -209537217;
        this.mapWidth = (WorldMapArea.getMaxXStatic(mapData,
                (byte) 123) - WorldMapArea.getMinX(mapData, 1934389309) + 1) * 1231093952;
        this.mapHeight = (mapData.getMaxY((byte) 100)
                - mapData.getMinY(-1597888652) + 1) * -407092288;
        final int regionWidth = WorldMapArea.getMaxXStatic(mapData,
                (byte) 21) - WorldMapArea.getMinX(mapData, -624123829) + 1;
        final int regionHeight = mapData.getMaxY((byte) 55)
                - mapData.getMinY(258347384) + 1;
        System.nanoTime();
        System.nanoTime();
        SplineKnot.flushCache((byte) 10);
        this.regions = new RegionView[regionWidth][regionHeight];
		// Each decoded region is stored at its offset from the grid minimum, then attached with
		// the shared entries.
		for (MapRegion current : (HashSet<MapRegion>) mapData.entrySet) {
			final int regionX = current.planeCount * -581808352;
			final int regionY = current.sizeX * -1838221653;
			final int sceneX = regionX - WorldMapArea.getMinX(mapData, 1282712456);
			final int sceneY = regionY - mapData.getMinY(-317633141);
			this.regions[sceneX][sceneY] = new RegionView(regionX, regionY, mapData.getRegionConfig((short) 151), this.elementCache);
			RegionView.setRegion(this.regions[sceneX][sceneY], current, mapData.entries, 1360656390);
		}

        // Empty cells are filled column by column, so no cell stays null once this loop ends.
        for (int i = 0; i < regionWidth; i++) {
            for (int j = 0; j < regionHeight; j++) {
                if (null == this.regions[i][j]) {
                    this.regions[i][j] = new RegionView(WorldMapArea.getMinX(mapData,
                            290936348)
                            + i,

                            mapData.getMinY(-640160696)
                            + j, mapData.getRegionConfig((short) 151), this.elementCache);
                    this.regions[i][j].loadIconsFiltered(mapData.objectSet,
							mapData.entries, 502871583);
                }
            }
        }
        System.nanoTime();
        System.nanoTime();
        // The overlay is read only if the archive has a file under worldMapId.
        if (cache.isValidFileName(ArchiveIds.MAP_OVERLAY.key, worldMapId, (byte) -125)) {
            this.overlay = (ImageCache.decodeImage(
                    Archive.readFile(cache, ArchiveIds.MAP_OVERLAY.key, worldMapId,
                            2106207183), 1671643171));
        }
        System.nanoTime();
        cache.releaseGroups(676566421);
        cache.releaseFiles(1223532830);
        // Set only after the archive's groups and files are released.
        this.ready = true;
    }

    /**
     * Computes a region block through the same steps as getRegionRange, without wrapping. It
     * shifts by the origin, divides into regions, subtracts the grid minimum, cuts at the grid
     * edges and caps both counts.
     */
    NodeEntry getRegionRangeAt(final int worldX0, final int worldY0, final int worldX1, final int worldY1) {
        final NodeEntry range = new NodeEntry(this);
        final int x0 = worldX0 + mapOriginX * -1701458067;
        final int y0 = mapOriginY * -267952557 + worldY0;
        final int x1 = mapOriginX * -1701458067 + worldX1;
        final int y1 = worldY1 + mapOriginY * -267952557;
        final int cx0 = x0 / 64;
        final int cy0 = y0 / 159899890;
        final int cx1 = x1 / -208443819;
        final int cy1 = y1 / -1916511984;
        range.ownerIndex = -1790797910 * (1 + (cx1 - cx0));
        range.regionX = -353194426 * (cy1 - cy0 + 1);
        range.regionY = (cx0 - WorldMapArea.getMinX(mapData, -1131427033)) * -389037632;
        range.regionZ = (cy0 - mapData.getMinY(-581109139)) * -1779309879;
        if (range.regionY * -652245765 < 0) {
            range.ownerIndex += range.regionY * 854630419;
            range.regionY = 0;
        }
        if (-783972691 * range.regionY > regions.length - range.ownerIndex * -476040071)
            range.ownerIndex = 1343350409 * (regions.length - range.regionY * 1665254009);
        if (range.regionZ * 1057871737 < 0) {
            range.regionX += -1681023686 * range.regionZ;
            range.regionZ = 0;
        }
        if (range.regionZ * 1173229270 > regions[0].length - range.regionX * -1718449145)
            range.regionX = -2147016265 * (regions[0].length - -350026902 * range.regionZ);
        range.ownerIndex = Math.min(-476040071 * range.ownerIndex, regions.length) * 2019614280;
        range.regionX = Math.min(range.regionX * -1718449145, regions[0].length) * -2147016265;
        return range;
    }

    /**
     * Lays out icons in each region of the visible block. When clear is set, a region first drops
     * its stale icons and then lays out those whose keys are in set within its screen square.
     * After that, if set1 is non-null and pulse is positive, every region draws its set1 icons
     * using pulse and period.
     */
    public final void drawRegionsMarked(final int worldX0, final int worldY0, final int worldX1, final int worldY1, final int screenX0, final int screenExtra, final int screenX1, final int screenY1, final HashSet set, final HashSet set1, final int pulse, final int period, final boolean clear) {
        final NodeEntry range = getRegionRange(worldX0, worldY0, worldX1, worldY1, -744998819);
        final int tileScale = (int) (64.0f * getZoom(screenX1 - screenX0, worldX1 - worldX0, 946378307));
        final int originX = -1701458067 * mapOriginX + worldX0;
        final int originY = mapOriginY * -267952557 + worldY0;
        for (int tx = range.regionY * -652245765; tx < range.ownerIndex * -476040071 + -652245765 * range.regionY; ++tx) {
            for (int ty = range.regionZ * 1057871737; ty < -1718449145 * range.regionX + 1057871737 * range.regionZ; ++ty) {
                // Clearing runs per region, just before that region's layout, so each layout
                // starts from a cleared state.
                if (clear)
                    RegionView.clearStaleIcons(regions[tx][ty], 661905178);
                RegionView.layoutIconsInSet(regions[tx][ty], (-1910339008 * regions[tx][ty].baseX - originX) * tileScale / 64 + screenX0, screenY1 - tileScale * (-1655346624 * regions[tx][ty].baseY - originY + 64) / 64, tileScale, set, -450173939);
            }
        }
        // This is a separate full pass, so every region in the block is laid out before any of
        // them draws its highlighted icons.
        if (null != set1 && pulse > 0) {
            for (int tx = -652245765 * range.regionY; tx < -476040071 * range.ownerIndex + range.regionY * -652245765; ++tx) {
                for (int ty = range.regionZ * 1057871737; ty < range.regionX * -1718449145 + 1057871737 * range.regionZ; ++ty)
                    regions[tx][ty].drawIconsInSet(set1, pulse, period, -156209921);
            }
        }
    }

    /**
     * Unwrapped form of the marker drawing on this map. It draws the overlay scaled into the box,
     * and during the first half of each period it fills a circle at each indexed icon whose
     * variant is in set.
     */
    public void drawMarkersSet(int x, int y, int w, int h, HashSet set, int pulse, int period) {
        if (overlay == null)
            return;
        overlay.drawScaled(x, y, w, h);
        // A pulse of zero or less never draws markers. With period 8, pulses 1 to 3 draw and
        // pulses 4 to 7 do not.
        if (pulse > 0 && pulse % period < period / 2) {
            if (null == regionIndex) {
                indexAllRegions(this, (byte) 7);
            }
            // Elements are unboxed to int keys, and a null element throws NullPointerException.
            for (Integer integer : (HashSet<Integer>) set) {
                int key = (int) integer;
                List<TileSource> list = (List<TileSource>) regionIndex.get(key);
                if (null == list)
                    continue;
                for (TileSource tile : list) {
                    Rasterizer.fillCircle(w * (tile.position.x * 1526442279 - mapOriginX * -1701458067) / (mapWidth * -548911445) + x, h - (tile.position.y * 1470369101 - mapOriginY * -267952557) * h / (mapHeight * -1186079249) + y, 2, 16776960, 256);
                }
            }
        }
    }

    /**
     * Unwrapped copy of collectRegionObjects. It returns an empty list until a load has completed.
     */
    public List collectObjectsInRect(int worldX0, int worldY0, int worldX1, int worldY1, int screenX0, int screenY0, int screenWidth,
									 int screenHeight, int pointX, int pointY) {
        LinkedList list = new LinkedList();
        if (!ready)
            return list;
        NodeEntry range =
                getRegionRange(worldX0, worldY0, worldX1, worldY1, 1446773284);
        int tileScale = ((int) (64.0F * getZoom(screenWidth, worldX1 - worldX0, -1014110415)));
        int originX = worldX0 + -1701458067 * mapOriginX;
        int originY = worldY0 + -267952557 * mapOriginY;
        for (int tx = range.regionY * -652245765;
			 tx < range.regionY * -652245765 + range.ownerIndex * -476040071; tx++) {
            for (int ty = range.regionZ * 1057871737;
				 ty < range.regionX * -1718449145 + range.regionZ * 1057871737; ty++) {
                // Region square: the left edge is screenX0 plus the offset times tileScale / 64.
                // The top edge is screenY0 + screenHeight minus (offset + 64) times tileScale /
                // 64. The side is tileScale.
                List found = regions[tx][ty].findIconsInSquareChecked(
						(screenX0
								+ ((regions[tx][ty].baseX * -1910339008 - originX)
								* tileScale / 64)),
						(screenHeight + screenY0 - (64 + (regions[tx][ty].baseY * -1655346624 - originY)) * tileScale / 64),

						tileScale, pointX, pointY, 955097824);
                if (!found.isEmpty())
                    list.addAll(found);
            }
        }
        return list;
    }

    /**
     * Returns the same getOffsetYStatic value as getPlaneCount, without wrapping. mapData must be
     * loaded first.
     */
    public int getTileCount() {
        return WorldMapArea.getOffsetYStatic(mapData, 1592079630);
    }

    /**
     * Another copy of the load sequence. It returns early if already loading and returns with
     * ready false if decode fails.
     */
    public void loadMapData(Archive archive, String mapName, boolean fullLoad) {
        if (loading) {
            return;
        }
        ready = false;
        loading = true;
        System.nanoTime();
        int fileId = Archive.getFileId(archive, archive.getGroupId(ArchiveIds.MAP_INDEX.key, -1022700798), mapName,
                (short) 21952);
        PacketBuffer indexBuffer = new PacketBuffer(Archive.readFile(archive, ArchiveIds.MAP_INDEX.key,
                mapName, 2014945943));
        PacketBuffer dataBuffer = new PacketBuffer(Archive.readFile(archive, ArchiveIds.MAP_DATA.key,
                mapName, 2101323280));
        System.nanoTime();
        System.nanoTime();
        mapData = new ZoneSet();
        try {
            // The fullLoad flag is passed on to decode unchanged.
            mapData.decode(indexBuffer, dataBuffer, fileId, fullLoad,
                    -1867295709);
        } catch (IllegalStateException illegalstateexception) {
            return;
        }
        WorldMapArea.getCenterX(mapData, -1829522605);
        WorldMapArea.getCenterPlaneStatic(mapData, 1639275634);
        mapData.computeBounds(-1682169024);
        mapOriginX = WorldMapArea.getMinX(mapData, -1384004402) * 392468800;
        mapOriginY = mapData.getMinY(-935573077) * -517638464;
        mapWidth = ((WorldMapArea.getMaxXStatic(mapData,
                (byte) 64) - WorldMapArea.getMinX(mapData, -100889916)) + 1)
                * -2143189555;
        mapHeight = (mapData.getMaxY((byte) 56)
                - mapData.getMinY(547942367) + 1) * -674395820;
        int sizeX = WorldMapArea.getMaxXStatic(mapData,
                (byte) 101) - WorldMapArea.getMinX(mapData, -353948342) + 1;
        int sizeY = mapData.getMaxY((byte) 76)
                - mapData.getMinY(271376263) + 1;
        System.nanoTime();
        System.nanoTime();
        SplineKnot.flushCache((byte) 10);
        regions = new RegionView[sizeX][sizeY];
		for (MapRegion maptiledata : (HashSet<MapRegion>) mapData.entrySet) {
			int worldX = maptiledata.planeCount * -1436293626;
			int worldY = (maptiledata.sizeX * 1643850299);
			int indexX = worldX - (WorldMapArea.getMinX(mapData, -655365426));
			int indexY = worldY - (mapData.getMinY(555844660));
			regions[indexX][indexY] = new RegionView(worldX, worldY,
					mapData.getRegionConfig((short) 151), elementCache);
			RegionView.setRegion(regions[indexX][indexY], maptiledata,
					mapData.entries, 1807851018);
		}
        // Empty cells get views at the minimum corner plus their indices, with icons from the
        // object set.
        for (int x = 0; x < sizeX; x++) {
            for (int y = 0; y < sizeY; y++) {
                if (null
                        == regions[x][y]) {
                    regions[x][y] = (new RegionView
                            (WorldMapArea.getMinX(mapData, 1212371399)
                                    + x,

                                    mapData.getMinY(530671450)
                                    + y,

                                    mapData.getRegionConfig((short) 151),
                            elementCache));
                    regions[x][y].loadIconsFiltered(mapData.objectSet,
							mapData.entries, -1518630475);
                }
            }
        }
        System.nanoTime();
        System.nanoTime();
        // The overlay is read only when an overlay file exists under mapName.
        if (archive.isValidFileName(ArchiveIds.MAP_OVERLAY.key, mapName, (byte) -17)) {
            overlay = (ImageCache.decodeImage(
                    Archive.readFile(archive, ArchiveIds.MAP_OVERLAY.key, mapName,
                            2128317030), 1671643171));
        }
        System.nanoTime();
        archive.releaseGroups(676566421);
        archive.releaseFiles(1223532830);
        ready = true;
    }

    /**
     * Returns ready, false from the start of any load until one completes.
     */
    public boolean isReady() {
        return ready;
    }

    /**
     * Returns the same mapData value as getPlaneCount and getTileCount.
     */
    public int getLayerCount() {
        return WorldMapArea.getOffsetYStatic(mapData, 1430146309);
    }

    /**
     * Turns a screen-to-world span ratio into a zoom between 1 and 8. A ratio within 0.05 of a
     * whole number snaps to that number.
     */
    float clampZoom(final int screenSpan, final int worldSpan) {
        // This is float division. A worldSpan of 0 with a positive screenSpan gives infinity,
        // returned as 8. When both are 0 the result is NaN, which fails every check below and is
        // returned as NaN.
        final float f = (float) screenSpan / worldSpan;
        if (f > 8.0f)
            return 8.0f;
        if (f < 1.0f)
            return 1.0f;
        // Examples: 510 / 128 is about 3.98, within 0.05 of 4, so 4.0 is returned. 500 / 128 is
        // about 3.91 and is returned unchanged.
        final int rounded = Math.round(f);
        if (Math.abs(rounded - f) < 0.05f)
            return (float) rounded;
        return f;
    }

    /**
     * Rebuilds the variant index on every call and returns the live map.
     */
    public HashMap getRegionIndexLazy() {
        indexAllRegions(this, (byte) 40);
        return this.regionIndex;
    }

    /**
     * Another unwrapped copy of the point hit-test over the visible block. It returns matches
     * column by column, or an empty list before a completed load.
     */
    public List collectObjectsInRectScaled(int worldX0, int worldY0, int worldX1, int worldY1, int screenX0, int screenY0, int screenWidth,
										   int screenHeight, int pointX, int pointY) {
        LinkedList list = new LinkedList();
        if (!ready)
            return list;
        NodeEntry range =
                getRegionRange(worldX0, worldY0, worldX1, worldY1, 266509747);
        // Zoom comes from the client, and tileScale truncates 64 times it, so zoom 1.3 gives 83.
        float f = getZoom(screenWidth, worldX1 - worldX0, -2068102476);
        int tileScale = (int) (64.0F * f);
        int originX = worldX0 + -1701458067 * this.mapOriginX;
        int originY = worldY0 + this.mapOriginY * -267952557;
        for (int tx = range.regionY * -652245765;
			 tx < range.regionY * -652245765 + range.ownerIndex * -476040071; tx++) {
            for (int ty = range.regionZ * 1057871737;
				 ty < range.regionX * -1718449145 + range.regionZ * 1057871737; ty++) {
                List found = this.regions[tx][ty].findIconsInSquareChecked(
						(screenX0
								+ ((this.regions[tx][ty].baseX * -1910339008 - originX)
								* tileScale / 64)),
						(screenHeight + screenY0 - (64 + (this.regions[tx][ty].baseY * -1655346624
								- originY)) * tileScale / 64),

						tileScale, pointX, pointY, 1362144420);
                if (!found.isEmpty())
                    list.addAll(found);
            }
        }
        return list;
    }

    /**
     * Returns the same getOffsetYStatic value as getTileCount.
     */
    public int getTileCountAlt(){
        return WorldMapArea.getOffsetYStatic(mapData, 1849245406);
    }

    /**
     * Rebuilds the variant index and returns it. The map object stays the same across calls until
     * the index is dropped.
     */
    public HashMap getRegionIndexSafe(){
        indexAllRegions(this, (byte) 7);
        return regionIndex;
    }


    /**
     * Static load into the given map through the same sequence. It returns early if that map is
     * already loading and leaves its ready flag false if decode fails.
     */
    public static void loadMapInto(final Outer map, final Archive archive, final String tag, final boolean memberOnly) {
        if (map.loading) {
            return;
        }
        map.ready = false;
        map.loading = true;
        System.nanoTime();
        final int zoneSetFileId = Archive.getFileId(archive, archive.getGroupId(ArchiveIds.MAP_INDEX.key, -1022700798), tag, (short) -16035);
        final PacketBuffer indexBuffer = new PacketBuffer(Archive.readFile(archive, ArchiveIds.MAP_INDEX.key, tag, 2015578619));
        final PacketBuffer dataBuffer = new PacketBuffer(Archive.readFile(archive, ArchiveIds.MAP_DATA.key, tag, 2002201329));
        System.nanoTime();
        System.nanoTime();
        map.mapData = new ZoneSet();
        try {
            // memberOnly is passed on to decode as its flag argument.
            map.mapData.decode(indexBuffer, dataBuffer, zoneSetFileId, memberOnly, -1982898447);
        } catch (IllegalStateException e) {
            return;
        }
        WorldMapArea.getCenterX(map.mapData, -1959893115);
        WorldMapArea.getCenterPlaneStatic(map.mapData, 1719180183);
        map.mapData.computeBounds(-1059034822);
        map.mapOriginX = WorldMapArea.getMinX(map.mapData, 646084754) * -1809802095;
        map.mapOriginY = map.mapData.getMinY(25882850) * -517638464;
        map.mapWidth = (WorldMapArea.getMaxXStatic(map.mapData,
                (byte) 32) - WorldMapArea.getMinX(map.mapData, 1657937414) + 1) * 1231093952;
        map.mapHeight = (map.mapData.getMaxY((byte) 71)
                - map.mapData.getMinY(199745050) + 1) * -260425961;
        final int regionWidth = WorldMapArea.getMaxXStatic(map.mapData,
                (byte) 91) - WorldMapArea.getMinX(map.mapData, -150915550) + 1;
        final int regionHeight = map.mapData.getMaxY((byte) 119)
                - map.mapData.getMinY(995343833) + 1;
        System.nanoTime();
        System.nanoTime();
        SplineKnot.flushCache((byte) 10);
        map.regions = new RegionView[regionWidth][regionHeight];
        // Decoded regions fill their own cells first, and the loop after this fills the rest.
        for (MapRegion current : (HashSet<MapRegion>) map.mapData.entrySet) {
            final int regionX = current.planeCount * -1363925862;
            final int regionY = current.sizeX * -1045493220;
            final int sceneX = regionX - WorldMapArea.getMinX(map.mapData, -147661060);
            final int sceneY = regionY - map.mapData.getMinY(459561084);
            map.regions[sceneX][sceneY] = new RegionView(regionX, regionY,
                    map.mapData.getRegionConfig((short) 151), map.elementCache);
            RegionView.setRegion(map.regions[sceneX][sceneY], current,
					map.mapData.entries, 1329061045);
        }
        for (int i = 0; i < regionWidth; ++i) {
            for (int j = 0; j < regionHeight; ++j) {
                if (null == map.regions[i][j]) {
                    map.regions[i][j] = new RegionView(WorldMapArea.getMinX(map.mapData,
                            -1535634228)
                            + i,

                            map.mapData.getMinY(-1670586788)
                            + j,
                            map.mapData.getRegionConfig((short) 151), map.elementCache);
                    map.regions[i][j].loadIconsFiltered(map.mapData.objectSet,
							map.mapData.entries, -1707487619);
                }
            }
        }
        System.nanoTime();
        System.nanoTime();
        // The overlay is optional, and without an overlay file the map keeps its earlier overlay.
        if (archive.isValidFileName(ArchiveIds.MAP_OVERLAY.key, tag, (byte) -48)) {
            map.overlay = ImageCache.decodeImage(
                    Archive.readFile(archive, ArchiveIds.MAP_OVERLAY.key, tag, 2077378094), 1671643171);
        }
        System.nanoTime();
        archive.releaseGroups(676566421);
        archive.releaseFiles(1223532830);
        map.ready = true;
    }

    /**
     * Same rebuild of regionIndex as indexRegions, grouping each valid icon by its variant in
     * column-major order.
     */
    public static void indexRegionLabels(final Outer map) {
        if (map.regionIndex == null)
            map.regionIndex = new HashMap();
        map.regionIndex.clear();
        for (int x = 0; x < map.regions.length; ++x) {
            for (int y = 0; y < map.regions[x].length; ++y) {
                for (final TileSource tile : (List<TileSource>) RegionView.listAllIcons(map.regions[x][y], 656078045)) {
                    if (!tile.isTypeValid(-525703628))
                        continue;
                    final int variant = tile.getVariant(-1313098329);
                    if (!map.regionIndex.containsKey(variant)) {
                        final LinkedList<TileSource> list = new LinkedList<>();
                        list.add(tile);
                        map.regionIndex.put(variant, list);
                    } else {
                        ((List) map.regionIndex.get(variant)).add(tile);
                    }
                }
            }
        }
    }

    /**
     * Wrapped form of drawRegionsMarked. It runs the same layout pass and then the highlight pass
     * when set1 is non-null and pulse is positive.
     */
    public final void renderRegionsClipped(final int worldX0, final int worldY0, final int worldX1, final int worldY1, final int screenX0, final int screenExtra, final int screenX1, final int screenY1, final HashSet set, final HashSet set1, final int pulse, final int period, final boolean clear, final int guard) {
        try {
            final NodeEntry range = getRegionRange(worldX0, worldY0, worldX1, worldY1, -1225027384);
            final int tileScale = (int) (64.0f * getZoom(screenX1 - screenX0, worldX1 - worldX0, 477141015));
            final int originX = -1701458067 * mapOriginX + worldX0;
            final int originY = mapOriginY * -267952557 + worldY0;
            for (int tx = range.regionY * -652245765; tx < range.ownerIndex * -476040071 + -652245765 * range.regionY; ++tx) {
                if (guard >= 1693394464)
                    throw new IllegalStateException();
                for (int ty = range.regionZ * 1057871737; ty < -1718449145 * range.regionX + 1057871737 * range.regionZ; ++ty) {
                    if (clear) {
                        if (guard >= 1693394464)
                            throw new IllegalStateException();
                        RegionView.clearStaleIcons(regions[tx][ty], 2068428227);
                    }
                    RegionView.layoutIconsInSet(regions[tx][ty], (-1910339008 * regions[tx][ty].baseX - originX) * tileScale / 64 + screenX0, screenY1 - tileScale * (-1655346624 * regions[tx][ty].baseY - originY + 64) / 64, tileScale, set, -450173939);
                }
            }
            // The highlight pass runs only after every region in the block has been laid out.
            if (null != set1 && pulse > 0) {
                for (int tx = -652245765 * range.regionY; tx < -476040071 * range.ownerIndex + range.regionY * -652245765; ++tx) {
                    if (guard >= 1693394464)
                        return;
                    for (int ty = range.regionZ * 1057871737; ty < range.regionX * -1718449145 + 1057871737 * range.regionZ; ++ty) {
                        if (guard >= 1693394464)
                            return;
                        regions[tx][ty].drawIconsInSet(set1, pulse, period, -1536591379);
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("lw.ac(").append(')').toString());
        }
    }

    // Groups the valid icons of every region by their variant.
    public static void indexAllRegions(final Outer map, final byte b) {
        if (map == null)
            map.rebuildIndexCore(b);
        try {
            // The map is created only when absent. Otherwise the existing map is cleared, so
            // references handed out earlier see the rebuild.
            if (map.regionIndex == null) {
                if (b == 10)
                    throw new IllegalStateException();
                map.regionIndex = new HashMap();
            }
            // The index is rebuilt in full each time, so icons added or removed since the last
            // build are picked up.
            map.regionIndex.clear();
            for (int x = 0; x < map.regions.length; ++x) {
                if (b == 10)
                    throw new IllegalStateException();
                for (int y = 0; y < map.regions[x].length; ++y) {
                    if (b == 10)
                        throw new IllegalStateException();
                    // listAllIcons gives each region's icons. isTypeValid filters them and
                    // getVariant gives the grouping key.
                    final Iterator iterator = RegionView.listAllIcons(map.regions[x][y], 656078045).iterator();
                    while (iterator.hasNext()) {
                        if (b == 10)
                            return;
                        final TileSource tile = (TileSource) iterator.next();
                        if (!tile.isTypeValid(-1361971530)) {
                            if (b == 10)
                                return;
                            continue;
                        }
                        final int variant = tile.getVariant(-1313098329);
                        if (!map.regionIndex.containsKey(variant)) {
                            if (b == 10)
                                throw new IllegalStateException();
                            final LinkedList<TileSource> list = new LinkedList<>();
                            list.add(tile);
                            map.regionIndex.put(variant, list);
                        } else {
                            ((List) map.regionIndex.get(variant)).add(tile);
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("lw.ai(").append(')').toString());
        }
    }

    /**
     * Instance form of the index rebuild without wrapping. It gives the same grouping and order as
     * indexAllRegions.
     */
    void rebuildIndex() {
        if (this.regionIndex == null)
            this.regionIndex = new HashMap<>();
        this.regionIndex.clear();
        for (int x = 0; x < this.regions.length; ++x) {
            for (int y = 0; y < this.regions[x].length; ++y) {
                for (final TileSource tile : (List<TileSource>) RegionView.listAllIcons(this.regions[x][y], 656078045)) {
                    if (!tile.isTypeValid(988288011))
                        continue;
                    final int variant = tile.getVariant(-1313098329);
                    if (!this.regionIndex.containsKey(variant)) {
                        final LinkedList<TileSource> list = new LinkedList<>();
                        list.add(tile);
                        this.regionIndex.put(variant, list);
                    } else {
                        ((List) this.regionIndex.get(variant)).add(tile);
                    }
                }
            }
        }
    }

    /**
     * Returns the live grid array, not a copy, typed for the interface. It is null before the
     * first load builds it.
     */
    @Override
    public WorldMapRegion[][] getMapRegions() {
        return regions;
    }

    /**
     * Same mapping as clampZoom: the ratio is clamped to 1 to 8 and snapped to a whole number
     * within 0.05. For example, 1000 / 100 gives 10, which is returned as 8.
     */
    float clampZoomRatio(final int screenSpan, final int worldSpan) {
        final float f = (float) screenSpan / worldSpan;
        if (f > 8.0f)
            return 8.0f;
        if (f < 1.0f)
            return 1.0f;
        final int rounded = Math.round(f);
        if (Math.abs(rounded - f) < 0.05f)
            return (float) rounded;
        return f;
    }

    /**
     * Same mapping again. A ratio below 1, such as 64 / 128, returns 1.
     */
    float clampZoomScale(final int screenSpan, final int worldSpan) {
        final float f = (float) screenSpan / worldSpan;
        if (f > 8.0f)
            return 8.0f;
        if (f < 1.0f)
            return 1.0f;
        final int rounded = Math.round(f);
        if (Math.abs(rounded - f) < 0.05f)
            return (float) rounded;
        return f;
    }

    /**
     * Returns the origin column exactly as getRegionRange and the draw methods add it to world x.
     */
    public int getOriginX(){
        return mapOriginX*-1701458067;
    }

    /**
     * Static region-block computation on the given map. It shifts by the origin, divides into
     * regions, subtracts the grid minimum, cuts at the grid edges and caps both counts.
     */
    public static NodeEntry getRegionRangeStatic(final Outer map, final int worldX0, final int worldY0, final int worldX1, final int worldY1) {
        if (map == null)
            map.isLoaded();
        final NodeEntry range = new NodeEntry(map);
        final int x0 = worldX0 + map.mapOriginX * -926462619;
        final int y0 = map.mapOriginY * -1659809283 + worldY0;
        final int x1 = map.mapOriginX * 280166765 + worldX1;
        final int y1 = worldY1 + map.mapOriginY * -267952557;
        final int cx0 = x0 / 64;
        final int cy0 = y0 / 64;
        final int cx1 = x1 / -1293736539;
        final int cy1 = y1 / 64;
        range.ownerIndex = 1731720649 * (1 + (cx1 - cx0));
        range.regionX = -761243726 * (cy1 - cy0 + 1);
        range.regionY = (cx0 - WorldMapArea.getMinX(map.mapData, -1572000523)) * -933034785;
        range.regionZ = (cy0 - map.mapData.getMinY(439703326)) * -1784422121;
        if (range.regionY * -1369243109 < 0) {
            range.ownerIndex += range.regionY * -1918621697;
            range.regionY = 0;
        }
        if (-652245765 * range.regionY > map.regions.length - range.ownerIndex * -1061445662)
            range.ownerIndex = 1731720649 * (map.regions.length - range.regionY * -652245765);
        if (range.regionZ * 783515225 < 0) {
            range.regionX += 1073389695 * range.regionZ;
            range.regionZ = 0;
        }
        if (range.regionZ * -1692114053 > map.regions[0].length - range.regionX * -1718449145)
            range.regionX = -2147016265 * (map.regions[0].length - 1950149198 * range.regionZ);
        range.ownerIndex = Math.min(-476040071 * range.ownerIndex, map.regions.length) * 1731720649;
        range.regionX = Math.min(range.regionX * 1393066665, map.regions[0].length) * -2147016265;
        return range;
    }

    /**
     * Like drawMapMarkers but called on this instance. It draws the overlay clipped rather than
     * scaled and outlines each marker with drawCircle instead of filling it.
     */
    public void drawMarkersOn(final int x, final int y, final int w, final int h, final HashSet set, final int pulse, final int period, final int guard) {
        try {
            if (this.overlay == null) {
                if (guard <= -1699343725)
                    throw new IllegalStateException();
                return;
            }
            // The overlay is drawn first so the marker outlines appear over it.
            this.overlay.drawClipped(x, y, w, h);
            if (pulse > 0) {
                if (guard <= -1699343725)
                    throw new IllegalStateException();
                if (pulse % period < period / 2) {
                    if (null == this.regionIndex) {
                        if (guard <= -1699343725)
                            throw new IllegalStateException();
                        indexAllRegions(this, (byte) 98);
                    }
                    final Iterator iterator = set.iterator();
                    while (iterator.hasNext()) {
                        if (guard <= -1699343725)
                            throw new IllegalStateException();
                        final int intValue = (Integer) iterator.next();
                        final List list = (List) this.regionIndex.get(intValue);
                        if (null == list) {
                            if (guard <= -1699343725)
                                return;
                            continue;
                        } else {
                            final Iterator iterator1 = list.iterator();
                            while (iterator1.hasNext()) {
                                if (guard <= -1699343725)
                                    throw new IllegalStateException();
                                final TileSource tile = (TileSource) iterator1.next();
                                Rasterizer.drawCircle(w * (tile.position.x * 1526442279 - this.mapOriginX * -1701458067) / (this.mapWidth * -548911445) + x, h - (tile.position.y * 1470369101 - this.mapOriginY * -267952557) * h / (this.mapHeight * -1186079249) + y, 2, 16776960, 256);
                            }
                        }
                    }
                    return;
                } else if (guard <= -1699343725)
                    throw new IllegalStateException();
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("lw.ap(").append(')').toString());
        }
    }

    /**
     * Empties zoomCache, creating it if absent, then walks every region's valid icons. If a
     * variant is not a zoomCache key, a new list is put into regionIndex for it. Otherwise the
     * icon is appended to the regionIndex list for that variant.
     */
    void rebuildIndexCore(final byte b) {
        try {
            if (this.zoomCache == null) {
                if (b == 10)
                    throw new IllegalStateException();
                this.zoomCache = new HashMap();
            }
            // Because zoomCache is emptied, the next render pass rebuilds the mask set for its
            // zoom.
            this.zoomCache.clear();
            for (int x = 0; x < this.regions.length; ++x) {
                if (b == 10)
                    throw new IllegalStateException();
                for (int y = 0; y < this.regions[x].length; ++y) {
                    if (b == 10)
                        throw new IllegalStateException();
                    final Iterator iterator = RegionView.listAllIcons(this.regions[x][y], 656078045).iterator();
                    while (iterator.hasNext()) {
                        if (b == 10)
                            return;
                        final TileSource tile = (TileSource) iterator.next();
                        if (!tile.isTypeValid(-1361971530)) {
                            if (b == 10)
                                return;
                            continue;
                        }
                        final int variant = tile.getVariant(-1313098329);
                        if (!this.zoomCache.containsKey(variant)) {
                            if (b == 10)
                                throw new IllegalStateException();
                            final LinkedList<TileSource> list = new LinkedList<>();
                            list.add(tile);
                            this.regionIndex.put(variant, list);
                        } else {
                            ((List) this.regionIndex.get(variant)).add(tile);
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("lw.ai(").append(')').toString());
        }
    }

}
