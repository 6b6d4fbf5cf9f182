import java.util.ArrayList;

/**
 * Collects, once per frame, the players of the top-level world view that show something over
 * their heads (overhead text, a health bar or a hit splat), so that EntityOverlays can draw it
 * after the scene.
 */
public class Overlays {

	static final ArrayList speakers = new ArrayList();

	Overlays() {
	}

	static void update(int guard) {
		// Cleared before the scene check, so with no scene the list ends empty instead of keeping
		// the previous frame's players.
		speakers.clear();
		Actor world = MapUtil2.sceneData;
		if (world == null) {
			return;
		}

		int count = client.playerIndexList.activeCount * -1051146723;
		int[] indices = client.playerIndexList.activeIndices;
		for (int i = 0; i < count; ++i) {
			SceneObject player = (SceneObject) NodeTable.lookup(world.objects, indices[i]);
			// A hit splat slot of -1 is empty; one filled slot of the four is enough to list the
			// player.
			if (player != null && !player.hidden && (player.overheadText != null || !player.healthBars.isEmpty()
					|| player.hitSplatTypes[0] != -1 || player.hitSplatTypes[1] != -1 || player.hitSplatTypes[2] != -1
					|| player.hitSplatTypes[3] != -1)) {
				speakers.add(player);
			}
		}
	}
}
