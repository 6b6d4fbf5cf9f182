/**
 * A projectile flying from (x, y) on plane towards (targetX, targetY) on targetPlane between
 * startCycle and endCycle. Its height starts at heightStart, rises with slope and ends at
 * heightEnd; distance is how far from the source tile it leaves. sourceIndex and targetIndex name
 * the actors it flies between, spriteId its graphic (a spot animation). The zone packet gives
 * world tiles and heights above the ground; the projectile keeps the scene's units, as the scene
 * draws it (StaticObjects): fine x and y in the current view (128 to a tile, from the middle of
 * the tile) and heights from the view's level, less being higher.
 */
public class Projectile extends SceneRenderable {

	final int plane;
	final int sourceX;
	final int sourceY;
	final int sourceIndex;
	final int targetIndex;
	final int targetPlane;
	final int targetX;
	final int targetY;
	final int heightStart;
	final int slope;
	final int spriteId;
	final int startCycle;
	final int endCycle;
	final int distance;
	final int heightEnd;

	/** Position for the cycle of the last moveTo. */
	double x;
	double y;
	double z;

	/** Heading in 2048ths of a turn, taken from the direction of flight. */
	int yaw;

	Projectile(int plane, int x, int y, int sourceIndex, int targetIndex, int targetPlane, int targetX, int targetY, int heightStart, int slope, int spriteId, int startCycle, int endCycle, int distance, int heightEnd) {
		Actor view = Scenes.current;
		this.plane = plane;
		// World tile to scene units: subtract the view base, multiply by 128 and add 64 for the
		// tile middle. Tile 3205 with base 3200 gives 704.
		this.sourceX = (x - view.baseX * -1803587969 << 7) + 64;
		this.sourceY = (y - view.baseY * 1957453421 << 7) + 64;
		this.sourceIndex = sourceIndex;
		this.targetIndex = targetIndex;
		this.targetPlane = targetPlane;
		this.targetX = (targetX - view.baseX * -1803587969 << 7) + 64;
		this.targetY = (targetY - view.baseY * 1957453421 << 7) + 64;
		// Ground height minus the given height, because smaller values are higher in the scene.
		this.heightStart = TileHeights.heightAt(view, this.sourceX, this.sourceY, plane, 0) - heightStart;
		this.slope = slope;
		this.spriteId = spriteId;
		this.startCycle = startCycle;
		this.endCycle = endCycle;
		this.distance = distance;
		this.heightEnd = TileHeights.heightAt(view, this.targetX, this.targetY, targetPlane, 0) - heightEnd;
		this.x = this.sourceX;
		this.y = this.sourceY;
		this.z = this.heightStart;
	}

	/**
	 * Places the projectile on the straight line from source to target at the fraction of its
	 * flight that cycle has reached, starting distance units out from the source. The height
	 * follows a curve that leaves heightStart at the given slope and meets heightEnd.
	 */
	void moveTo(int cycle) {
		// The length is at least 1, so a zero or negative flight time cannot divide by zero.
		int length = Math.max(1, this.endCycle - this.startCycle);
		// t is clamped to 0..1, so before startCycle the projectile sits at the start and after
		// endCycle it stays on the target.
		double t = Math.max(0.0D, Math.min(1.0D, (double) (cycle - this.startCycle) / length));
		double dx = this.targetX - this.sourceX;
		double dy = this.targetY - this.sourceY;
		double span = Math.sqrt(dx * dx + dy * dy);
		double startX = this.sourceX;
		double startY = this.sourceY;
		// When source and target are the same point, span is 0 and the distance offset is skipped.
		if (span > 0.0D) {
			startX += dx * this.distance / span;
			startY += dy * this.distance / span;
		}

		this.x = startX + (this.targetX - startX) * t;
		this.y = startY + (this.targetY - startY) * t;
		// 0.02454369 is 2π / 256, so slope counts 256ths of a turn, and slope 32 is 45 degrees.
		double rise = Math.tan(this.slope * 0.02454369D) * (span * t);
		// rise * (1 - t) is zero at both ends, so the height still runs from heightStart to
		// heightEnd. It is subtracted because smaller is higher.
		this.z = this.heightStart + (this.heightEnd - this.heightStart) * t - rise * (1.0D - t);
		// The arguments are (dx, dy), so yaw 0 points along +y.
		this.yaw = (int) (Math.atan2(dx, dy) * 325.949D) & 2047;
	}

	/**
	 * The projectile's graphic: the model of the spot animation spriteId, unposed; the scene
	 * turns it to yaw when it draws it.
	 */
	@Override
	protected Cursor resolveAnimation(int token) {
		return ObjectDefinition.getRotatedModelFor(ActionDefLoader.loadNpcDef(this.spriteId, (byte) -18), -1, (byte) 6);
	}
}
