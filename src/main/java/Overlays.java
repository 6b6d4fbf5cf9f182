import java.util.ArrayList;

/**
 * Collects, once per frame, the players of the top-level world view that show overhead text, so
 * that EntityOverlays can draw their text after the scene.
 */
public class Overlays {

	static final ArrayList speakers = new ArrayList();

	Overlays() {
	}

	static void update(int guard) {
		speakers.clear();
		Actor world = MapUtil2.sceneData;
		if (world == null) {
			return;
		}

		int count = client.playerIndexList.activeCount * -1051146723;
		int[] indices = client.playerIndexList.activeIndices;
		for (int i = 0; i < count; ++i) {
			SceneObject player = (SceneObject) NodeTable.lookup(world.objects, indices[i]);
			if (player != null && player.overheadText != null && !player.hidden) {
				speakers.add(player);
			}
		}
	}
}
