/**
 * Maps a camera-space depth onto the 0..1 range of the depth buffer: the near plane at 50 gives 0
 * and depth grows towards 1 with distance, finely near the camera and coarsely far away.
 */
public class DepthCurve {

	static final float NEAR = 50.0F;

	DepthCurve() {
	}

	static float scaleCurve(float z, int guard) {
		// For example, z = 100 gives 0.5 and z = 200 gives 0.75.
		return z <= NEAR ? 0.0F : 1.0F - NEAR / z;
	}
}
