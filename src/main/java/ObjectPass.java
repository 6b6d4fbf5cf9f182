/**
 * Adds to a world view's scene the world entities whose move mode is the given one, each through
 * ScreenHelper.updateActorMovement, as renderFrame does for the entity the local player stands
 * on (that one is skipped here). renderFrame calls it once per mode, CORNER then ORIGIN, so each
 * group lands in the scene in a fixed order.
 */
public class ObjectPass {

	ObjectPass() {
	}

	static void addObjects(Actor world, Profile profile, int guard) {
		// Id of the entity the local player stands on. renderFrame adds that one itself, so the
		// loop skips it.
		int current = client.currentWorldViewId * -458120041;
		for (int i = 0; i < ArrayLength.sizeOf(world.worldEntityIds, (byte) 0); ++i) {
			int id = world.worldEntityIds.get(i, (byte) 0);
			if (id == current) {
				continue;
			}

			LocalObjectHolder entity = (LocalObjectHolder) NodeTable.lookup(world.nodes, id);
			// Ids with no node in world.nodes are skipped. The move mode is compared to profile by
			// reference.
			if (entity != null && entity.getMoveMode((byte) 0) == profile) {
				ScreenHelper.updateActorMovement(world, entity, false, 245502513);
			}
		}
	}
}
