import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ArrayList;

/**
 * The world map: the areas it knows, the one shown and where it is centred (its SharedState), the
 * element categories hidden by the player, the icons of the area being walked through, and the
 * widget's pointer. It is one object, held in TileModelOverlay.mapLoader: the loading stage
 * creates it and hands it the world map archives, the world map script operations read it
 * (BoundingBox.getSharedState), and the world map components draw it (content types 1400, 1401).
 */
public class ItemUtils extends SharedState {
    Archive mapArchive;
    Archive geographyArchive;
    Archive groundArchive;
    RendererRef font;
    HashMap fonts;
    Canvas[] sprites;
    /**
     * The area shown when none is chosen: the first one read.
     */
    WorldMapArea defaultArea;
    boolean showCoordinates;
    /**
     * Element categories the player chose to hide.
     */
    final HashSet ids = new HashSet();
    /**
     * Walks the icons of the current area; null while there is none.
     */
    Iterator iterator;
    final ArrayList icons = new ArrayList();
    ValueNode record;
    int index;
    /**
     * Zoom steps applied, multiplied by -1305785909 when stored.
     */
    int count;
    int state;
    boolean loaded;
    /**
     * The map squares of the area shown, loaded by the draw, and the area they belong to.
     */
    Outer renderer;
    WorldMapArea rendererArea;

    /**
     * The pointer relative to the map widget and whether it is over it, and the last press.
     */
    int pointerX;
    int pointerY;
    boolean pointerInside;
    int clickX = -1;
    int clickY = -1;

    ItemUtils() {
    }

    /**
     * Keeps the archives and reads the area definitions: each file of the details group of the
     * world map archive (the group the loading stage waits for) is one area, known by its file id.
     */
    final void init(Archive mapArchive, Archive geographyArchive, Archive groundArchive, RendererRef font, HashMap fonts, Canvas[] sprites, int guard) {
        this.mapArchive = mapArchive;
        this.geographyArchive = geographyArchive;
        this.groundArchive = groundArchive;
        this.font = font;
        this.fonts = fonts;
        this.sprites = sprites;
        this.loaded = false;
        // With no files (null), no area is read and defaultArea stays null.
        int group = ArchiveIds.HUFFMAN.id;
        int[] files = Archive.getFileIds(mapArchive, group, 0);
        for (int i = 0; files != null && i < files.length; ++i) {
            WorldMapArea area = new WorldMapArea();
            area.readFromBuffer(new PacketBuffer(Archive.getFile(mapArchive, group, files[i], (byte) 0)), files[i], 0);
            this.areas.put(Integer.valueOf(files[i]), area);
            // Only the first file read becomes the default.
            if (this.defaultArea == null) {
                this.defaultArea = area;
            }
        }
    }

    /**
     * Makes the default area the current one when none is shown yet.
     */
    final void ensureReady() {
        if(this.currentArea == null && this.defaultArea != null) {
            this.show(this.defaultArea.getRevision(0));
        }
        // The map is marked loaded even when there is no area to show.
        this.loaded = true;
    }

    /**
     * The area that contains the tile, or null when none does.
     */
    static WorldMapArea findArea(ItemUtils map, int x, int y, int plane, int guard) {
        // findRegion takes the plane first; this method takes it third.
        return findRegion(map, plane, x, y, 0);
    }

    /**
     * Shows area: its icons are walked afresh from the start.
     */
    final void selectArea(WorldMapArea area, int guard) {
        // A null area shows none (-1).
        this.show(area == null ? -1 : area.getRevision(0));
        this.icons.clear();
        // The list is emptied first, so the walk starts over no icons.
        this.iterator = this.icons.iterator();
        this.state = 0;
    }

    final void moveTo(int x, int y, int plane, short guard) {
        this.moveTo(new Coord(plane, x, y), true);
    }

    /**
     * Starts the icon walk again from the first icon.
     */
    final void refresh() {
        this.iterator = this.icons.iterator();
    }

    /**
     * Forgets the area shown and the position, so the map opens at the default area again.
     */
    final void reset() {
        // With -1 nothing is shown, and the next ensureReady shows the default area again.
        this.show(-1);
        this.position = null;
        this.target = null;
        this.iterator = null;
        this.state = 0;
        this.count = 0;
    }

    final void resetCount(int value) {
        this.count = 0;
    }

    /**
     * Drops a current area the map no longer knows.
     */
    final void validate() {
        // containsValue scans every known area.
        if(this.currentArea != null && !this.areas.containsValue(this.currentArea)) {
            // Falls back to the default area, which is null when no area was read.
            this.selectArea(this.defaultArea, 0);
        }
    }

    /**
     * The zoom in map pixels per tile: 4 at 100 percent.
     */
    public float getWorldMapZoom() {
        // A zoom of 100 gives 4.0 pixels per tile, and 50 gives 2.0.
        return this.zoom / 25.0F;
    }

    void updatePointer(int mouseX, int mouseY, boolean inside, int x, int y, int width, int height, int guard) {
        this.pointerX = mouseX - x;
        this.pointerY = mouseY - y;
        // The pointer counts as inside only with the flag set and within [0, width) by [0, height)
        // of the widget.
        this.pointerInside = inside && this.pointerX >= 0 && this.pointerY >= 0 && this.pointerX < width && this.pointerY < height;
    }

    /** A press over the map is remembered; a click is where the last press happened. */
    void handleClicks(int x, int y, boolean held, boolean clicked, byte guard) {
        // Only a click moves the remembered point; a held button alone changes nothing.
        if (clicked) {
            this.clickX = x;
            this.clickY = y;
        }
    }

    /**
     * Draws the area shown (the default one when none is chosen) centred on the view position: the
     * first draw of an area loads its map squares from the world map archive, and they are drawn
     * once the load is done. A view moving to a target is placed there.
     */
    void draw(int x, int y, int width, int height, int cycle, int mode) {
        // Filled with 0 first, so the component stays blank on every frame that returns early.
        Rasterizer.fillRectangle(x, y, width, height, 0);
        this.ensureReady();
        WorldMapArea area = this.currentArea;
        if (area == null) {
            return;
        }
        if (this.target != null) {
            this.moveTo(this.target, true);
        }
        // A new renderer is built whenever the area differs from the one last loaded.
        if (this.renderer == null || this.rendererArea != area) {
            // The load reads the map's groups whole, so the draw waits for them (asking for each
            // that has not come) and loads on a later frame.
            boolean index = this.mapArchive.isEntryReady(ArchiveIds.MAP_INDEX.key, area.getName(0), (byte) 0);
            boolean data = this.mapArchive.isEntryReady(ArchiveIds.MAP_DATA.key, area.getName(0), (byte) 0);
            // The overlay is waited for only when the archive has one under the area's name.
            if (!index || !data || this.mapArchive.isValidFileName(ArchiveIds.MAP_OVERLAY.key, area.getName(0), (byte) 0)
                    && !this.mapArchive.isEntryReady(ArchiveIds.MAP_OVERLAY.key, area.getName(0), (byte) 0)) {
                return;
            }
            // Set only once the groups are ready, so each early return above retries on a later
            // frame.
            this.rendererArea = area;
            this.renderer = new Outer(this.sprites, this.fonts, this.geographyArchive, this.groundArchive);
            this.renderer.loadMap(this.mapArchive, area.getName(0), Marker.membersWorld, 0);
        }
        // The load may finish frames later; until then only the blank fill shows.
        if (!this.renderer.isLoaded()) {
            return;
        }
        // With no view position, the area's centre is used.
        Coord at = this.position == null ? area.copyCenter((byte) 0) : this.position;
        int[] shown = area.getRegionPixels(at.plane * -1110557383, at.x * 1526442279, at.y * 1470369101, (byte) 1);
        // A position outside the area's regions centres on the middle of the loaded map.
        if (shown == null) {
            shown = new int[] {this.renderer.mapOriginX * -1701458067 + this.renderer.mapWidth * -548911445 / 2,
                    this.renderer.getOriginY() + this.renderer.mapHeight * -1186079249 / 2};
        }
        float scale = this.getWorldMapZoom();
        // Width 400 at zoom 4 shows 100 tiles, 50 on either side of the centre.
        int halfWidth = (int) (width / scale / 2);
        int halfHeight = (int) (height / scale / 2);
        int originX = this.renderer.mapOriginX * -1701458067;
        int originY = this.renderer.getOriginY();
        // The squares are cut to the component, as its blank background is.
        int[] clip = new int[4];
        // The caller's clip is saved here and put back after drawing.
        Rasterizer.saveState(clip);
        Rasterizer.clipTo(x, y, x + width, y + height);
        // The bounds are taken relative to the loaded map's origin.
        this.renderer.renderRegionsScaled(shown[0] - halfWidth - originX, shown[1] - halfHeight - originY,
                shown[0] + halfWidth - originX, shown[1] + halfHeight - originY, x, y, x + width, y + height, 1552449658);
        Rasterizer.restoreState(clip);
    }

    /**
     * The overview: the loaded map's overview image scaled to the rectangle, framed.
     */
    void drawOverview(int x, int y, int width, int height, int guard) {
        if (this.renderer != null && this.renderer.isLoaded()) {
            // An empty set: no element category is left out of the overview.
            this.renderer.drawMarkersSet(x, y, width, height, new HashSet(), 0, 1);
        }
        // The frame is drawn in white, even while nothing is loaded.
        Rasterizer.drawRect(x, y, width, height, 16777215);
    }
}
