import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * The world map's state: the maps (areas) it knows by id, the one shown, the zoom, the place the
 * view is centred on, and which kinds of map element are shown. Scripts read and change it
 * through the world map operations. The world map itself (ItemUtils, held in
 * TileModelOverlay.mapLoader) extends it.
 */
public class SharedState {

	/**
	 * The known maps, WorldMapArea objects by id: the file id in the world map archive's details
	 * group, which ItemUtils.init reads them from (and which WorldMapArea.getRevision returns).
	 */
	final HashMap areas = new HashMap();

	/**
	 * The map shown, and its id; null and -1 while none is.
	 */
	WorldMapArea currentArea;
	/**
	 * Kept in step with currentArea: -1 exactly when no map is shown.
	 */
	int currentId = -1;

	/**
	 * The zoom in percent.
	 */
	int zoom = 100;

	/**
	 * Where the view is centred, and where it is moving to; the target is null when the view
	 * does not move.
	 */
	Coord position;
	Coord target;

	/**
	 * Whether the map is being shown, and whether its element labels are.
	 */
	boolean enabled;
	boolean visible = true;

	/**
	 * How far the view is scrolled off its centre, in map pixels.
	 */
	int offset;

	/**
	 * The element layer drawn, -1 for all; element groups and categories that are hidden; the
	 * elements that are highlighted.
	 */
	int layer = -1;
	final HashSet hiddenGroups = new HashSet();
	final HashSet hiddenCategories = new HashSet();
	final HashSet selected = new HashSet();

	/**
	 * How the map elements are highlighted: 0 none, otherwise a flashing mode.
	 */
	int itemState;

	/**
	 * The map elements of the shown map, TileSource objects.
	 */
	final ArrayList elements = new ArrayList();

	/**
	 * The element under the mouse, and the one last clicked; null when there is none.
	 */
	TileSource hovered;
	TileSource clicked;

	SharedState() {
	}

	void show(int id) {
		this.currentArea = (WorldMapArea) this.areas.get(Integer.valueOf(id));
		// An unknown id gives a null area, and the id falls back to -1 so both fields agree.
		this.currentId = this.currentArea == null ? -1 : id;
	}

	/**
	 * Shows the map that holds the tile and centres the view on it; with jump the view moves
	 * there at once, otherwise it moves there over the next frames.
	 */
	void setRegion(int plane, int x, int y, boolean jump, byte guard) {
		// When no known map holds the tile, the shown map stays the same but the view still moves.
		WorldMapArea area = findRegion(this, plane, x, y, 0);
		if (area != null) {
			this.currentArea = area;
			// The area carries no id here, so the key is found by searching for the same object.
			for (Iterator iterator = this.areas.keySet().iterator(); iterator.hasNext();) {
				Integer id = (Integer) iterator.next();
				if (this.areas.get(id) == area) {
					this.currentId = id.intValue();
				}
			}
		}
		this.moveTo(new Coord(plane, x, y), jump);
	}

	void moveTo(Coord coord, boolean jump) {
		// A jump drops any pending target so the view does not keep moving afterwards.
		if (jump) {
			this.position = coord;
			this.target = null;
		} else {
			this.target = coord;
		}
	}

	WorldMapArea lookupArea(int id, int guard) {
		return (WorldMapArea) this.areas.get(Integer.valueOf(id));
	}

	/**
	 * Shows the map with this id in place of the current one; an unknown id shows none.
	 */
	void removeArea(int id, byte guard) {
		// Same as show; nothing is removed from areas.
		this.show(id);
	}

	int getCount(int guard) {
		// The zoom in percent.
		return this.zoom;
	}

	/**
	 * Sets the zoom, kept within 25 to 800 percent.
	 */
	void clearArea(int zoom, int guard) {
		// Clamped to 800 first, then to 25; for example, 1000 becomes 800 and 10 becomes 25.
		this.zoom = Math.max(25, Math.min(800, zoom));
	}

	/**
	 * True when a map is shown.
	 */
	boolean isEnabled(int guard) {
		// Follows currentArea, not enabled; isReady reports enabled.
		return this.currentArea != null;
	}

	void setPosition(int x, int y, int guard) {
		// Keeps the current plane; setLocationZ and setTile take the plane as an argument.
		this.moveTo(new Coord(this.plane(), x, y), false);
	}

	void setLocation(int x, int y, byte guard) {
		this.moveTo(new Coord(this.plane(), x, y), true);
	}

	void setLocationZ(int plane, int x, int y, byte guard) {
		this.moveTo(new Coord(plane, x, y), false);
	}

	void setTile(int plane, int x, int y, int guard) {
		this.moveTo(new Coord(plane, x, y), true);
	}

	int plane() {
		// Coord fields are stored encoded; the product is the plain plane. Without a position the
		// plane is 0.
		return this.position == null ? 0 : this.position.plane * -1110557383;
	}

	/**
	 * The x of the view centre, -1 without one.
	 */
	int getFlags(byte guard) {
		return this.position == null ? -1 : this.position.x * 1526442279;
	}

	/**
	 * The y of the view centre, -1 without one.
	 */
	static int readItemField(SharedState state, int guard) {
		return state.position == null ? -1 : state.position.y * 1470369101;
	}

	Coord getCoord(int guard) {
		return this.target;
	}

	int getStateFlag(byte guard) {
		return this.currentId;
	}

	WorldMapArea getRegionAt(int guard) {
		return this.currentArea;
	}

	/**
	 * Shows the map with id moveId and moves the view to target, at once when jump is set.
	 */
	static void applyMove(int moveId, Coord target, boolean jump, byte guard) {
		// Acts on the world map instance, not on any other SharedState.
		SharedState state = TileModelOverlay.mapLoader;
		state.show(moveId);
		state.moveTo(target, jump);
	}

	int getElementCount(int guard) {
		return this.elements.size();
	}

	int getLayerCount(int guard) {
		return this.areas.size();
	}

	/**
	 * The known map that holds the tile, or null.
	 */
	static WorldMapArea findRegion(SharedState state, int plane, int x, int y, int guard) {
		for (Iterator iterator = state.areas.values().iterator(); iterator.hasNext();) {
			WorldMapArea area = (WorldMapArea) iterator.next();
			// The first match wins; HashMap order is unspecified when maps overlap.
			if (area.containsPosition(plane, x, y, (byte) 0)) {
				return area;
			}
		}
		return null;
	}

	void clearGroup(int group, int guard) {
		// Adds the group to the hidden set; resetLayer shows all groups again.
		this.hiddenGroups.add(Integer.valueOf(group));
	}

	void resetLayer(int guard) {
		this.hiddenGroups.clear();
	}

	void setLayer(int layer, int guard) {
		this.layer = layer;
	}

	void clearLayers(int guard) {
		this.layer = -1;
	}

	void setVisible(boolean visible, int guard) {
		this.visible = visible;
	}

	void setOffset(int offset, byte guard) {
		this.offset = offset;
	}

	static void setItemState(SharedState state, int itemState, int guard) {
		state.itemState = itemState;
	}

	/**
	 * Stops highlighting anything.
	 */
	void resetBounds(int guard) {
		this.selected.clear();
		// 0 means no highlighting, so flashing stops along with the selection.
		this.itemState = 0;
	}

	void setEnabled(boolean enabled, int guard) {
		this.enabled = enabled;
	}

	/**
	 * Shows (flag set) or hides the map elements of one category.
	 */
	static void setItemFlag(SharedState state, int category, boolean shown, int guard) {
		if (shown) {
			// Removing an absent category or adding a present one leaves the set unchanged.
			state.hiddenCategories.remove(Integer.valueOf(category));
		} else {
			state.hiddenCategories.add(Integer.valueOf(category));
		}
	}

	void setSelected(int element, boolean selected, byte guard) {
		if (selected) {
			this.selected.add(Integer.valueOf(element));
		} else {
			this.selected.remove(Integer.valueOf(element));
		}
	}

	/**
	 * True while the map is shown.
	 */
	boolean isReady(int guard) {
		return this.enabled;
	}

	/**
	 * True unless the category is hidden.
	 */
	boolean isValid(int category, int guard) {
		return !this.hiddenCategories.contains(Integer.valueOf(category));
	}

	/**
	 * True unless the element group is hidden.
	 */
	boolean isInside(int group, int guard) {
		return !this.hiddenGroups.contains(Integer.valueOf(group));
	}

	/**
	 * The position of the element of this variant nearest to near, or null when the shown map has
	 * no such element.
	 */
	Coord findCoord(int variant, Coord near, int guard) {
		Coord best = null;
		// Starts at the largest int so the first matching element is always taken.
		int bestDistance = Integer.MAX_VALUE;
		for (int index = 0; index < this.elements.size(); ++index) {
			TileSource element = (TileSource) this.elements.get(index);
			if (element.getVariant(-1313098329) == variant) {
				// Coords are stored encoded; these products are the plain tile coordinates.
				int dx = element.position.x * 1526442279 - near.x * 1526442279;
				int dy = element.position.y * 1470369101 - near.y * 1470369101;
				// Squared distance orders the same as real distance without a square root; dx 3
				// and dy 4 give 25.
				int distance = dx * dx + dy * dy;
				// Strict less-than keeps the earliest element on ties.
				if (distance < bestDistance) {
					bestDistance = distance;
					// Returns the element's own Coord object.
					best = element.position;
				}
			}
		}
		return best;
	}

	TileSource getTileSource(byte guard) {
		return this.hovered;
	}

	TileSource getTileSourceAlt(byte guard) {
		return this.clicked;
	}
}
