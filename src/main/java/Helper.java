/**
 * Looks up a cached model by id and asks the renderer for its CameraState.
 */
public interface Helper {

	static CameraState resolve(WorldMapRenderer renderer, int id) {
		if (renderer == null) {
			return renderer.getIconInfoById(id);
		}
		return renderer.lookupState(
			ModelLoader.lookupCached(id, (byte) -25), (byte) 0
		);
	}
}
