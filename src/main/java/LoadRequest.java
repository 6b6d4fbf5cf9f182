/**
 * One map load for a world view, run on its own thread. The caller fills in the region fields,
 * calls start and polls isDone; the view's start position is known as soon as the request is
 * built. A load that gives its origin (the map around a zone) first decodes the terrain and the
 * locations of the regions the view covers; a load without one (SlotComparator.beginLoading,
 * after BoundingBox.loadRegion) decodes the view's chunks instead. The load then shades the
 * view's decoded terrain into its scene and, for the top-level view, merges the scene's occluders.
 */
public class LoadRequest implements Runnable {

    /**
     * A point in the view in fine units: x and z across the ground, y the height.
     */
    static class Position {
        int x;
        int y;
        int z;
    }

    final Object context;
    final Archive archive;
    final Actor view;
    final ConfigFactory settings;

    /**
     * The centre of the view, where a view carried by a world entity starts.
     */
    final Position position = new Position();

    int originX;
    int originY;
    int regionX;
    int regionY;
    int world;
    int actorIndex;

    volatile boolean done;
    volatile boolean cancelled;
    Thread thread;

    LoadRequest(Object context, Archive archive, Actor view, ConfigFactory settings) {
        this.context = context;
        this.archive = archive;
        this.view = view;
        this.settings = settings;
        // sizeX is stored multiplied. A tile is 128 fine units, so 64 per tile is the middle: 104
        // tiles give 6656.
        this.position.x = view.sizeX * 688942373 * 64;
        this.position.z = 1737912357 * view.sizeY * 64;
        this.position.y = 0;
    }

    void start() {
        // As a daemon, the loader does not keep the JVM running on its own.
        this.thread = new Thread(this, "Map loader");
        this.thread.setDaemon(true);
        this.thread.start();
    }

    /**
     * Asks the load to stop; it ends before its next step and then counts as done.
     */
    void cancel() {
        // cancelled is volatile, so the loader thread sees it without taking a lock.
        this.cancelled = true;
    }

    boolean isDone() {
        return this.done;
    }

    @Override
    public void run() {
        try {
            // All requests share the region arrays that MapUtil allocates and releases. A second
            // load waits here until the first ends.
            synchronized (LoadRequest.class) {
                if (!this.cancelled) {
                    MapUtil.allocateRegionArrays();
                    try {
                        this.decodeRegions();
                        // This return still passes through both finally blocks, so the arrays are
                        // released and done is set.
                        if (this.cancelled) {
                            return;
                        }
                        // The scene's tiles, roof tiles left out while the preference hides them
                        // ("::toggleroof"; MapUtil.shadeRegion, its copy, leaves them out in low
                        // memory instead).
                        LandscapeBuilder.buildRegion(this.view, (byte) 0);
                        if (!this.cancelled && this.settings.topLevel) {
                            // The occluder merge (its other copy, mergeWallFaces, has slipped
                            // constants and overruns the occlusion arrays).
                            MapUtil.shadeRegionSimple(this.view);
                        }
                    } finally {
                        // Released even when decoding throws or is cancelled.
                        MapUtil.releaseRegionArrays();
                    }
                }
            }
        } finally {
            // Set whether the load finished, was cancelled or threw, so a caller polling isDone
            // stops waiting.
            this.done = true;
        }
    }

    /**
     * Empties the view's scene, collision and tiles and fills them: a load of chunks (no origin)
     * through decodeChunks; a load with an origin (regionX, regionY, the middle zone, are 0
     * otherwise) places the view at the origin and fills it from the map archive: every region
     * of 64 by 64 tiles that the view covers has its terrain in group "m" + x + "_" + y and its
     * locations in group "l" + x + "_" + y, x and y counting regions.
     * All terrain is decoded before any location, since locations sit on the heights and bridge
     * settings of their tiles. A group that has not arrived is waited for; a region the archive
     * does not list stays empty.
     */
    void decodeRegions() {
        Archive maps = this.archive != null ? this.archive : LongStringOption.registry;
        boolean chunks = this.regionX == 0 && this.regionY == 0;
        // With no archive the view is left as it was, not emptied.
        if (maps == null) {
            return;
        }
        if (!chunks) {
            this.view.baseX = this.originX * -668053121;
            this.view.baseY = this.originY * 2137414501;
        }
        // Cleared before any decoding, so nothing from a previous load survives.
        this.view.sceneTiles.clear();
        for (int level = 0; level < this.view.collisionMaps.length; level++) {
            this.view.collisionMaps[level].resetFlags();
            for (int x = 0; x < this.view.tileSettings[level].length; x++) {
                java.util.Arrays.fill(this.view.tileSettings[level][x], (byte) 0);
            }
        }
        if (chunks) {
            this.decodeChunks(maps);
            return;
        }
        int sizeX = this.view.sizeX * 688942373;
        int sizeY = this.view.sizeY * 1737912357;
        java.util.List regions = new java.util.ArrayList();
        // Regions are 64 tiles wide. For example, originX 3200 with 104 tiles covers regions 50
        // (3200 >> 6) to 51 (3303 >> 6).
        for (int x = this.originX >> 6; x <= this.originX + sizeX - 1 >> 6; x++) {
            for (int y = this.originY >> 6; y <= this.originY + sizeY - 1 >> 6; y++) {
                byte[] terrain = this.waitForFile(maps, "m" + x + "_" + y);
                byte[] locations = this.waitForFile(maps, "l" + x + "_" + y);
                // Checked after both waits, which return null once cancelled.
                if (this.cancelled) {
                    return;
                }
                // The region's corner relative to the origin, which can be negative: region 50
                // with origin 3210 gives -10.
                regions.add(new Object[] {Integer.valueOf((x << 6) - this.originX), Integer.valueOf((y << 6) - this.originY), terrain, locations});
            }
        }
        for (int i = 0; i < regions.size(); i++) {
            Object[] region = (Object[]) regions.get(i);
            if (region[2] != null) {
                MapUtil.loadRegionTiles(this.view, (byte[]) region[2], ((Integer) region[0]).intValue(), ((Integer) region[1]).intValue(), this.originX, this.originY);
            }
        }
        // Starts only once every region's terrain is in, since locations rest on it.
        for (int i = 0; i < regions.size(); i++) {
            Object[] region = (Object[]) regions.get(i);
            if (region[3] != null) {
                MapUtil.applyLocs(this.view, (byte[]) region[3], ((Integer) region[0]).intValue(), ((Integer) region[1]).intValue());
            }
        }
    }

    /**
     * A load of chunks: client.regionChunks holds, for each plane and 8x8 chunk of the view, the
     * chunk it copies (-1: none), as BoundingBox.loadRegion read it with the regions they come
     * from (RegionIds.ids) and those regions' terrain and location groups (PixelData.pixelBuffer,
     * ScratchData.scratchSizes). Those groups are fetched as decodeRegions fetches its own, into
     * ByteData.bytes and LandscapeData.data; then every chunk's terrain, then every chunk's
     * locations, is copied from its source chunk into its place in the view, turned by its
     * rotation. A chunk value holds, as BitFields reads it, the source plane (bits 24-25), its
     * chunk x (bits 14-23), chunk y (bits 3-13) and the rotation (bits 1-2). A place with no
     * chunk, or whose region the archive lacks, stays empty.
     */
    void decodeChunks(Archive maps) {
        int[] ids = RegionIds.ids;
        for (int i = 0; i < ids.length; i++) {
            ByteData.bytes[i] = this.waitForGroup(maps, PixelData.pixelBuffer[i]);
            LandscapeData.data[i] = this.waitForGroup(maps, ScratchData.scratchSizes[i]);
            if (this.cancelled) {
                return;
            }
        }
        // Pass 0 lays every chunk's terrain and pass 1 its locations, so locations find finished
        // tiles.
        for (int pass = 0; pass < 2; pass++) {
            for (int plane = 0; plane < 4; plane++) {
                // A chunk is 8 tiles, so 104 tiles give 13 chunks.
                for (int x = 0; x < this.view.sizeX * 688942373 / 8; x++) {
                    for (int y = 0; y < this.view.sizeY * 1737912357 / 8; y++) {
                        int chunk = client.regionChunks[plane][x][y];
                        if (chunk == -1) {
                            continue;
                        }
                        int chunkX = BitFields.extractIndex(chunk);
                        int chunkY = BitFields.extractOffset(chunk);
                        int region = 0;
                        // The region id is (regionX << 8) + regionY, with regionX = chunkX / 8.
                        // For example, chunk 400, 440 gives 50 * 256 + 55 = 12855. The search has
                        // no bound, so every chunk's region must be listed in ids.
                        while (ids[region] != (chunkX / 8 << 8) + chunkY / 8) {
                            region++;
                        }
                        byte[] data = pass == 0 ? ByteData.bytes[region] : LandscapeData.data[region];
                        if (data == null) {
                            continue;
                        }
                        int sourcePlane = BitFields.extractLayer(chunk);
                        int rotation = BitFields.extractMode(chunk);
                        if (pass == 0) {
                            // The last two put the height noise of tiles without a height at
                            // the source chunk's world tiles.
                            MapUtil.loadChunkTiles(this.view, data, plane, x * 8, y * 8, sourcePlane, (chunkX & 7) * 8, (chunkY & 7) * 8, rotation, (chunkX - x) * 8, (chunkY - y) * 8);
                        } else {
                            MapUtil.loadLocations(this.view, data, plane, x * 8, y * 8, sourcePlane, (chunkX & 7) * 8, (chunkY & 7) * 8, rotation);
                        }
                    }
                }
            }
        }
    }

    /**
     * File 0 of the named group, once it has arrived; null when the archive has no such group or
     * the load is cancelled while it waits.
     */
    byte[] waitForFile(Archive archive, String group) {
        return this.waitForGroup(archive, archive.getGroupId(group, 0));
    }

    /**
     * File 0 of group id, as waitForFile.
     */
    byte[] waitForGroup(Archive archive, int id) {
        if (id == -1) {
            return null;
        }
        // Polls every 20 ms until the file arrives or the load is cancelled.
        while (!this.cancelled) {
            byte[] data = Archive.getFile(archive, id, 0, (byte) 0);
            if (data != null) {
                return data;
            }
            try {
                Thread.sleep(20L);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as if the group were missing. The catch clears the
                // thread's interrupt status.
                return null;
            }
        }
        return null;
    }
}
