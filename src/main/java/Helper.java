public interface Helper {

	/**
	 * A null renderer takes the first branch.
	 */
	static IconInfo resolve(WorldMapRenderer renderer, int id) {
		if (renderer == null) {
			return renderer.getIconInfoById(id);
		}
		return renderer.createIconInfo(
			ModelLoader.load(id, (byte) -25), (byte) 0
		);
	}
}
