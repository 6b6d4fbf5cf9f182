/**
 * A shape given by the horizontal positions of its vertices around its own origin. Its extents
 * are worked out on demand by updateExtents.
 */
public class BoundedShape {

	int vertexCount;

	int[] verticesX;

	int[] verticesZ;

	/**
	 * Horizontal distance from the origin to the farthest vertex, rounded up; valid after
	 * updateExtents.
	 */
	int radius;

	BoundedShape(int[] verticesX, int[] verticesZ, int vertexCount) {
		this.verticesX = verticesX;
		this.verticesZ = verticesZ;
		this.vertexCount = vertexCount;
	}

	void updateExtents() {
		long farthest = 0L;
		for (int vertex = 0; vertex < this.vertexCount; vertex++) {
			// Widened to long: 50000 squared is 2.5e9, past the int range.
			long x = this.verticesX[vertex];
			long z = this.verticesZ[vertex];
			farthest = Math.max(farthest, x * x + z * z);
		}
		// ceil keeps every vertex inside: vertices (3,4) and (1,1) give 25 and radius 5; no
		// vertices give 0.
		this.radius = (int) Math.ceil(Math.sqrt((double) farthest));
	}

	/**
	 * The radius, worked out afresh.
	 */
	int getRadius2() {
		this.updateExtents();
		return this.radius;
	}
}
