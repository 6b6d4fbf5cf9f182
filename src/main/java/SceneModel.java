/**
 * A model as the tile renderer draws it: vertex positions and faces with one hsl colour per face
 * corner. The static arrays hold the per-vertex results of the last projection: screen position
 * and depth, and for textured models the camera-space position.
 */
public class SceneModel {

	/**
	 * The shared arrays hold 4700 vertices, so a model projected into them must have no more. One
	 * projection's results last only until the next.
	 */
	static int[] cameraX = new int[4700];

	static int[] cameraY = new int[4700];

	static int[] cameraZ = new int[4700];

	static float[] screenX = new float[4700];

	static float[] screenY = new float[4700];

	static float[] screenDepth = new float[4700];

	float[] verticesX;

	float[] verticesY;

	float[] verticesZ;

	int[] faceA;

	int[] faceB;

	int[] faceC;

	int[] faceColorA;

	int[] faceColorB;

	int[] faceColorC;

	short[] faceTextures;

	SceneModel(float[] verticesX, float[] verticesY, float[] verticesZ, int[] faceA, int[] faceB, int[] faceC, int[] faceColorA, int[] faceColorB, int[] faceColorC, short[] faceTextures) {
		this.verticesX = verticesX;
		this.verticesY = verticesY;
		this.verticesZ = verticesZ;
		this.faceA = faceA;
		this.faceB = faceB;
		this.faceC = faceC;
		this.faceColorA = faceColorA;
		this.faceColorB = faceColorB;
		this.faceColorC = faceColorC;
		this.faceTextures = faceTextures;
	}
}
