import java.util.HashSet;
import java.util.Iterator;
import java.util.ArrayList;

/**
 * The world map: the areas it knows, the one shown and where it is centred, the element
 * categories hidden by the player, and the icons of the area being walked through.
 */
public class ItemUtils {
    Archive mapArchive;
    Archive geographyArchive;
    Archive groundArchive;
    RendererRef font;
    Object fonts;
    Object sprites;
    /**
     * The areas of the map; the first one read is the default.
     */
    final ArrayList areas = new ArrayList();
    WorldMapArea defaultArea;
    WorldMapArea currentArea;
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
    int centerX;
    int centerY;
    int centerPlane;
    boolean loaded;

    ItemUtils() {
    }

    final void init(Archive mapArchive, Archive geographyArchive, Archive groundArchive, RendererRef font, Object fonts, Object sprites, int guard) {
        this.mapArchive = mapArchive;
        this.geographyArchive = geographyArchive;
        this.groundArchive = groundArchive;
        this.font = font;
        this.fonts = fonts;
        this.sprites = sprites;
        this.loaded = false;
    }

    /**
     * Makes the default area the current one when none is shown yet.
     */
    final void ensureReady() {
        if(this.currentArea == null && this.defaultArea == null && !this.areas.isEmpty()) {
            this.defaultArea = (WorldMapArea)this.areas.get(0);
        }
        if(this.currentArea == null) {
            this.currentArea = this.defaultArea;
        }
        this.loaded = true;
    }

    /**
     * The area that contains the tile, or null when none does.
     */
    static WorldMapArea findArea(ItemUtils map, int x, int y, int plane, int guard) {
        for(int i = 0; i < map.areas.size(); ++i) {
            WorldMapArea area = (WorldMapArea)map.areas.get(i);
            if(area.containsPosition(plane, x, y, (byte)1)) {
                return area;
            }
        }
        return null;
    }

    /**
     * Shows area: its icons are walked afresh from the start.
     */
    final void selectArea(WorldMapArea area, int guard) {
        this.currentArea = area;
        this.icons.clear();
        this.iterator = this.icons.iterator();
        this.state = 0;
    }

    final void moveTo(int x, int y, int plane, short guard) {
        this.centerX = x;
        this.centerY = y;
        this.centerPlane = plane;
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
        this.currentArea = null;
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
        if(this.currentArea != null && !this.areas.contains(this.currentArea)) {
            this.currentArea = this.defaultArea;
        }
    }
}
