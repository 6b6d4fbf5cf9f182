/**
 * Plane the fixed camera draws: the current plane of the top-level world view.
 */
public class Planes {

	Planes() {
	}

	static int findPath(int guard) {
		return MapUtil2.sceneData == null ? 0 : MapUtil2.sceneData.plane * -71765503;
	}
}
