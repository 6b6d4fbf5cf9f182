public class ActorLookup {

	static boolean debugFlag;

	/**
	 * The constructor always throws, so this class is never instantiated and only its static
	 * methods are used.
	 */
	ActorLookup() throws Throwable {
		throw new Error();
	}

	/**
	 * Returns the first actor in the view that has an entry for the given key and
	 * an index other than -1. If none does, the view's fallback actor is returned.
	 */
	public static Actor findByKey(int key, SplineExtrapolator view) {
		// Iteration order of the view decides which actor wins when several match the key.
		for (Actor actor : (Iterable<Actor>) view) {
			if (null != (SceneObject) NodeTable.find(actor.objects, key)
					&& -1 != actor.id * 542989475) {
				return actor;
			}
		}
		return view.getSelectedAt(1968674515);
	}

	/**
	 * Returns the currently selected actor in the given view.
	 */
	public static Actor getHead(SplineExtrapolator view) {
		return view.selectedView;
	}

	/**
	 * Same search as findByKey, with the same index test,
	 * before falling back to the view's fallback actor.
	 */
	public static Actor findByKeyInverse(int key, SplineExtrapolator view) {
		for (Actor actor : (Iterable<Actor>) view) {
			if (null != (SceneObject) NodeTable.find(actor.objects, key)
					&& -1 != actor.id * 542989475) {
				return actor;
			}
		}
		return view.getSelectedAt(1826635999);
	}
}
