/**
 * Adds to a world view's scene the players whose draw profile is the given one. renderFrame calls
 * it once per profile, so each group lands in the scene in a fixed order.
 */
public class ObjectPass {

	ObjectPass() {
	}

	static void addObjects(Actor world, Profile profile, int guard) {
		int count = client.playerIndexList.count * -1051146723;
		int[] indices = client.playerIndexList.indices;
		int plane = world.plane * -71765503;

		for (int i = 0; i < count; ++i) {
			SceneObject player = (SceneObject) NodeTable.lookup(world.objects, indices[i]);
			if (player == null || player.drawProfile != profile || player.hidden) {
				continue;
			}

			int x = player.tileX * 303437413;
			int y = player.tileY * -1160761169;
			// Players off the scene's tile area are not added.
			if (x < 0 || y < 0 || x >> 7 >= world.sizeX * 688942373 || y >> 7 >= world.sizeY * 1737912357) {
				continue;
			}

			long tag = BoolSetJ.computeTag(0, 0, 0, 0, false, indices[i], 0, 369312725);
			int height = TileHeights.heightAt(world, x, y, plane, -745852708);
			world.sceneTiles.addEntity(plane, x, y, height, 60, player, 0, tag, false);
		}
	}
}
