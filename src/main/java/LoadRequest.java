/**
 * One map load for a world view, run on its own thread. The caller fills in the region fields,
 * calls start and polls isDone; the view's start position is known as soon as the request is
 * built. A load that gives its origin (the map around a zone) first decodes the terrain and the
 * locations of the regions the view covers; the load then shades the view's decoded terrain into
 * its scene and, for the top-level view, merges the scene's occluders.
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
        this.position.x = view.sizeX * 688942373 * 64;
        this.position.z = 1737912357 * view.sizeY * 64;
        this.position.y = 0;
    }

    void start() {
        this.thread = new Thread(this, "Map loader");
        this.thread.setDaemon(true);
        this.thread.start();
    }

    /**
     * Asks the load to stop; it ends before its next step and then counts as done.
     */
    void cancel() {
        this.cancelled = true;
    }

    boolean isDone() {
        return this.done;
    }

    @Override
    public void run() {
        try {
            synchronized (LoadRequest.class) {
                if (!this.cancelled) {
                    MapUtil.allocateRegionArrays();
                    try {
                        this.decodeRegions();
                        if (this.cancelled) {
                            return;
                        }
                        MapUtil.shadeRegion(this.view);
                        if (!this.cancelled && this.settings.topLevel) {
                            // The occluder merge (its other copy, mergeWallFaces, has slipped
                            // constants and overruns the occlusion arrays).
                            MapUtil.shadeRegionSimple(this.view);
                        }
                    } finally {
                        MapUtil.releaseRegionArrays();
                    }
                }
            }
        } finally {
            this.done = true;
        }
    }

    /**
     * For a load with an origin (regionX, regionY, the middle zone, are 0 otherwise): places the
     * view at the origin, empties its scene, collision and tiles, and fills them from the map
     * archive: every region of 64 by 64 tiles that the view covers has its terrain in group
     * "m" + x + "_" + y and its locations in group "l" + x + "_" + y, x and y counting regions.
     * All terrain is decoded before any location, since locations sit on the heights and bridge
     * settings of their tiles. A group that has not arrived is waited for; a region the archive
     * does not list stays empty.
     */
    void decodeRegions() {
        Archive maps = this.archive != null ? this.archive : LongStringOption.registry;
        if (maps == null || this.regionX == 0 && this.regionY == 0) {
            return;
        }
        this.view.baseX = this.originX * -668053121;
        this.view.baseY = this.originY * 2137414501;
        this.view.sceneTiles.clear();
        for (int level = 0; level < this.view.collisionMaps.length; level++) {
            this.view.collisionMaps[level].resetFlags();
            for (int x = 0; x < this.view.tileSettings[level].length; x++) {
                java.util.Arrays.fill(this.view.tileSettings[level][x], (byte) 0);
            }
        }
        int sizeX = this.view.sizeX * 688942373;
        int sizeY = this.view.sizeY * 1737912357;
        java.util.List regions = new java.util.ArrayList();
        for (int x = this.originX >> 6; x <= this.originX + sizeX - 1 >> 6; x++) {
            for (int y = this.originY >> 6; y <= this.originY + sizeY - 1 >> 6; y++) {
                byte[] terrain = this.waitForFile(maps, "m" + x + "_" + y);
                byte[] locations = this.waitForFile(maps, "l" + x + "_" + y);
                if (this.cancelled) {
                    return;
                }
                regions.add(new Object[] {Integer.valueOf((x << 6) - this.originX), Integer.valueOf((y << 6) - this.originY), terrain, locations});
            }
        }
        for (int i = 0; i < regions.size(); i++) {
            Object[] region = (Object[]) regions.get(i);
            if (region[2] != null) {
                MapUtil.loadRegionTiles(this.view, (byte[]) region[2], ((Integer) region[0]).intValue(), ((Integer) region[1]).intValue(), this.originX, this.originY);
            }
        }
        for (int i = 0; i < regions.size(); i++) {
            Object[] region = (Object[]) regions.get(i);
            if (region[3] != null) {
                MapUtil.applyLocs(this.view, (byte[]) region[3], ((Integer) region[0]).intValue(), ((Integer) region[1]).intValue());
            }
        }
    }

    /**
     * File 0 of the named group, once it has arrived; null when the archive has no such group or
     * the load is cancelled while it waits.
     */
    byte[] waitForFile(Archive archive, String group) {
        int id = archive.getGroupId(group, 0);
        if (id == -1) {
            return null;
        }
        while (!this.cancelled) {
            byte[] data = Archive.getFile(archive, id, 0, (byte) 0);
            if (data != null) {
                return data;
            }
            try {
                Thread.sleep(20L);
            } catch (InterruptedException e) {
                return null;
            }
        }
        return null;
    }
}
