/**
 * Projectile pass of a frame: every projectile of client.projectiles on the world view's current
 * plane that has started is moved to its position for this cycle and added to the scene;
 * projectiles past their end cycle are unlinked.
 */
public class StaticObjects {

	StaticObjects() {
	}

	static void add(Actor world, byte guard) {
		// Stored encoded; these are the plain plane and cycle.
		int plane = world.plane * -71765503;
		int cycle = client.cycle * -1422845267;

		for (Projectile projectile = (Projectile) client.projectiles.first(); projectile != null; projectile = (Projectile) client.projectiles.next()) {
			// Expired projectiles on other planes are unlinked too; live ones there are only
			// skipped.
			if (projectile.plane != plane || cycle > projectile.endCycle) {
				if (cycle > projectile.endCycle) {
					projectile.unlink();
				}
				continue;
			}

			// Projectiles that have not started stay in the list but are not drawn.
			if (cycle >= projectile.startCycle) {
				projectile.moveTo(cycle);
				// Positions are truncated to ints for the scene.
				world.sceneTiles.addEntity(plane, (int) projectile.x, (int) projectile.y, (int) projectile.z, 60, projectile, projectile.yaw, -1L, false);
			}
		}
	}
}
