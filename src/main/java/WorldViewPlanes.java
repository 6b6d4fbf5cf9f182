/**
 * Plane on which the entries of a picked tag are placed: the plane of the world view the tag
 * belongs to. A world entity's view is used only while the entity is shown; a hidden one, or a
 * missing view, gives -1 and the tag is skipped.
 */
public class WorldViewPlanes {

	WorldViewPlanes() {
	}

	static int resolvePlane(int worldViewId, LocalObjectHolder entity, Actor view, int guard) {
		if (view == null) {
			return -1;
		}

		// For the top-level view (a negative id) the entity is not tested, so it may be null
		// there.
		if (worldViewId >= 0 && (entity == null || entity.isHidden((byte) 35))) {
			return -1;
		}

		// Read through its multiplier, as plane is stored.
		return view.plane * -71765503;
	}
}
