/**
 * A lit model ready to draw: vertexCount vertices and boundingRadius triangular faces, each face
 * with its three vertex indexes, its colours (one per corner, or one for the whole face when
 * faceColors3 holds -1) and its render priority. The static arrays are the shared state of one
 * draw: the projected vertices and the faces sorted into priority buckets.
 */
public class Cursor extends SceneRenderable implements net.runelite.api.Model {

	/**
	 * Projected screen x, y and depth of each vertex of the model being drawn.
	 */
	public static float[] projectedX = new float[6500];

	public static float[] projectedY = new float[6500];

	public static float[] projectedZ = new float[6500];

	/**
	 * Camera-space x, y and z of each vertex of the model being drawn.
	 */
	public static int[] rawX = new int[6500];

	public static int[] rawY = new int[6500];

	public static int[] rawZ = new int[6500];

	/**
	 * Faces in the order in which they are drawn.
	 */
	public static int[] depthOrder = new int[6500];

	/**
	 * The number of faces in each of the twelve priority buckets, the faces of each bucket, and
	 * the depth sums and counts used to place the middle priorities between the others.
	 */
	public static int[] applyAlphaAnimation = new int[12];

	public static int[][] bucketEntries = new int[12][2000];

	public static int[] bucketLengths = new int[12];

	public static int[] bucketCounts = new int[2000];

	public static int[] bucketIndices = new int[12];

	public static char[] bucketCounts2 = new char[6000];

	public static char[][] depthBuckets = new char[6000][512];

	/**
	 * Centre of the vertices of the group that a frame transform works on, summed by the origin
	 * transform and used by the rotations and scalings after it.
	 */
	public static int centerX;

	public static int centerY;

	public static int centerZ;

	public int vertexCount;

	public int[] vertexX;

	public int[] vertexY;

	public int[] vertexZ;

	/**
	 * The number of faces.
	 */
	public int boundingRadius;

	public int[] faceA;

	public int[] faceB;

	public int[] faceC;

	public int[] faceColors1;

	public int[] faceColors2;

	public int[] faceColors3;

	/**
	 * Render priority of each face, 0 to 11, or null when all faces share priority 0.
	 */
	public byte[] faceAlpha;

	/**
	 * The vertexes of each label group, for the frame transforms.
	 */
	public int[][] vertexGroups;

	/**
	 * Largest distance of a vertex from the vertical axis, stored like modelHeight, which
	 * SceneRenderable holds: both read back through 1493606971.
	 */
	public int extent;

	/**
	 * How the model is drawn at present; the renderables set it for one draw and put OFF back.
	 */
	DigestLevel renderMode = DigestLevel.OFF;

	boolean boundsValid;

	public Cursor() {
	}

	/**
	 * Lights the model data: each face gets the colour of its hue and saturation at the lightness
	 * that the light from direction x, y, z gives its surface, on top of ambient and scaled by
	 * contrast.
	 */
	public Cursor(ModelData data, int ambient, int contrast, int x, int y, int z) {
		this.vertexCount = data.vertexCount;
		this.vertexX = data.xs.clone();
		this.vertexY = data.ys.clone();
		this.vertexZ = data.zs.clone();
		this.boundingRadius = data.faceCount;
		this.faceA = data.indices1.clone();
		this.faceB = data.indices2.clone();
		this.faceC = data.indices3.clone();
		this.faceAlpha = data.priorities == null ? null : data.priorities.clone();
		this.faceColors1 = new int[this.boundingRadius];
		this.faceColors2 = new int[this.boundingRadius];
		this.faceColors3 = new int[this.boundingRadius];
		int lightLength = (int) Math.sqrt((double) (x * x + y * y + z * z));
		int scale = contrast * lightLength >> 8;
		for (int face = 0; face < this.boundingRadius; face++) {
			int a = this.faceA[face];
			int b = this.faceB[face];
			int c = this.faceC[face];
			int ux = this.vertexX[b] - this.vertexX[a];
			int uy = this.vertexY[b] - this.vertexY[a];
			int uz = this.vertexZ[b] - this.vertexZ[a];
			int vx = this.vertexX[c] - this.vertexX[a];
			int vy = this.vertexY[c] - this.vertexY[a];
			int vz = this.vertexZ[c] - this.vertexZ[a];
			long nx = (long) uy * vz - (long) vy * uz;
			long ny = (long) uz * vx - (long) vz * ux;
			long nz = (long) ux * vy - (long) vx * uy;
			double length = Math.sqrt((double) (nx * nx + ny * ny + nz * nz));
			int light = ambient;
			if (length > 0.0 && scale != 0) {
				light += (int) ((nx * x + ny * y + nz * z) / (length * scale / 256.0 + 1.0));
			}
			int hsl = data.colors[face] & 0xffff;
			this.faceColors1[face] = adjustLightness(hsl, light);
			this.faceColors3[face] = -1;
		}
		this.invalidateBounds();
	}

	/**
	 * The hsl colour with its lightness, the low seven bits, scaled by light out of 128 and kept
	 * within 2 to 126.
	 */
	static int adjustLightness(int hsl, int light) {
		int lightness = (hsl & 127) * light >> 7;
		if (lightness < 2) {
			lightness = 2;
		} else if (lightness > 126) {
			lightness = 126;
		}
		return (hsl & 0xff80) + lightness;
	}

	/**
	 * A model draws itself.
	 */
	@Override
	protected Cursor resolveAnimation(int token) {
		return this;
	}

	public void setRenderMode(DigestLevel mode) {
		this.renderMode = mode;
	}

	/**
	 * A copy of the model. Its vertex arrays are its own, so that a frame can be applied to it; the
	 * face arrays are shared unless shareFaces is false, in which case the colours are copied too.
	 */
	public Cursor copyModel(boolean shareFaces) {
		Cursor copy = new Cursor();
		copy.vertexCount = this.vertexCount;
		copy.vertexX = this.vertexX.clone();
		copy.vertexY = this.vertexY.clone();
		copy.vertexZ = this.vertexZ.clone();
		copy.boundingRadius = this.boundingRadius;
		copy.faceA = this.faceA;
		copy.faceB = this.faceB;
		copy.faceC = this.faceC;
		copy.faceAlpha = this.faceAlpha;
		copy.vertexGroups = this.vertexGroups;
		if (shareFaces) {
			copy.faceColors1 = this.faceColors1;
			copy.faceColors2 = this.faceColors2;
			copy.faceColors3 = this.faceColors3;
		} else {
			copy.faceColors1 = this.faceColors1.clone();
			copy.faceColors2 = this.faceColors2.clone();
			copy.faceColors3 = this.faceColors3.clone();
		}
		copy.modelHeight = this.modelHeight;
		copy.extent = this.extent;
		copy.boundsValid = this.boundsValid;
		return copy;
	}

	public static Cursor copyOf(Cursor model, boolean shareFaces) {
		return model.copyModel(shareFaces);
	}

	/**
	 * Works out modelHeight and extent again from the vertices.
	 */
	public void invalidateBounds() {
		int top = 0;
		int bottom = 0;
		int farthest = 0;
		for (int i = 0; i < this.vertexCount; i++) {
			int y = this.vertexY[i];
			if (-y > top) {
				top = -y;
			}
			if (y > bottom) {
				bottom = y;
			}
			int distance = this.vertexX[i] * this.vertexX[i] + this.vertexZ[i] * this.vertexZ[i];
			if (distance > farthest) {
				farthest = distance;
			}
		}
		this.modelHeight = (top + bottom) * 1353311987;
		this.extent = (int) (Math.sqrt((double) farthest) + 0.99) * 1353311987;
		this.boundsValid = true;
	}

	/**
	 * Turns the model a quarter turn about the vertical axis.
	 */
	public void rotate90() {
		for (int i = 0; i < this.vertexCount; i++) {
			int x = this.vertexX[i];
			this.vertexX[i] = this.vertexZ[i];
			this.vertexZ[i] = -x;
		}
		this.invalidateBounds();
	}

	public void rotate180() {
		for (int i = 0; i < this.vertexCount; i++) {
			this.vertexX[i] = -this.vertexX[i];
			this.vertexZ[i] = -this.vertexZ[i];
		}
		this.invalidateBounds();
	}

	public void rotate270() {
		for (int i = 0; i < this.vertexCount; i++) {
			int z = this.vertexZ[i];
			this.vertexZ[i] = this.vertexX[i];
			this.vertexX[i] = -z;
		}
		this.invalidateBounds();
	}

	/**
	 * Turns the model a quarter turn about the x axis, counter-clockwise seen from +x.
	 */
	public void rotateX90Ccw() {
		for (int i = 0; i < this.vertexCount; i++) {
			int y = this.vertexY[i];
			this.vertexY[i] = this.vertexZ[i];
			this.vertexZ[i] = -y;
		}
		this.invalidateBounds();
	}

	/**
	 * Mirrors the model front to back. The faces are turned round so that they keep facing out.
	 */
	public void flipZ() {
		for (int i = 0; i < this.vertexCount; i++) {
			this.vertexZ[i] = -this.vertexZ[i];
		}
		this.invertFaces();
		this.invalidateBounds();
	}

	/**
	 * Mirrors the model left to right. The faces are turned round so that they keep facing out.
	 */
	public void flipX() {
		for (int i = 0; i < this.vertexCount; i++) {
			this.vertexX[i] = -this.vertexX[i];
		}
		this.invertFaces();
		this.invalidateBounds();
	}

	/**
	 * Reverses the winding of every face.
	 */
	public void invertFaces() {
		for (int face = 0; face < this.boundingRadius; face++) {
			int a = this.faceA[face];
			this.faceA[face] = this.faceC[face];
			this.faceC[face] = a;
		}
	}

	/**
	 * Scales the vertices by x, y and z out of 128.
	 */
	public void scale2(int x, int y, int z) {
		for (int i = 0; i < this.vertexCount; i++) {
			this.vertexX[i] = this.vertexX[i] * x / 128;
			this.vertexY[i] = this.vertexY[i] * y / 128;
			this.vertexZ[i] = this.vertexZ[i] * z / 128;
		}
		this.invalidateBounds();
	}

	/**
	 * Moves every vertex by x, y and z.
	 */
	public void shiftVertices(int x, int y, int z) {
		for (int i = 0; i < this.vertexCount; i++) {
			this.vertexX[i] += x;
			this.vertexY[i] += y;
			this.vertexZ[i] += z;
		}
		this.invalidateBounds();
	}

	/**
	 * Zeroes the centre that the frame transforms share.
	 */
	public static void resetAccumulators(int guard) {
		centerX = 0;
		centerY = 0;
		centerZ = 0;
	}

	/**
	 * Applies one transform of an animation frame to the vertices of the groups in labels. Type 0
	 * takes the centre of those vertices, offset by x, y, z; type 1 moves them by x, y, z; type 2
	 * turns them about the centre by x, y, z (in 256ths of a turn, applied as z, x, then y); type 3
	 * scales them about the centre by x, y, z out of 128.
	 */
	public static void transformVertices(Cursor model, int type, int[] labels, int x, int y, int z) {
		if (model.vertexGroups == null) {
			return;
		}
		if (type == 0) {
			int count = 0;
			centerX = 0;
			centerY = 0;
			centerZ = 0;
			for (int label : labels) {
				if (label < model.vertexGroups.length) {
					for (int vertex : model.vertexGroups[label]) {
						centerX += model.vertexX[vertex];
						centerY += model.vertexY[vertex];
						centerZ += model.vertexZ[vertex];
						count++;
					}
				}
			}
			if (count > 0) {
				centerX = centerX / count + x;
				centerY = centerY / count + y;
				centerZ = centerZ / count + z;
			} else {
				centerX = x;
				centerY = y;
				centerZ = z;
			}
			return;
		}
		for (int label : labels) {
			if (label >= model.vertexGroups.length) {
				continue;
			}
			for (int vertex : model.vertexGroups[label]) {
				if (type == 1) {
					model.vertexX[vertex] += x;
					model.vertexY[vertex] += y;
					model.vertexZ[vertex] += z;
				} else if (type == 2) {
					int vx = model.vertexX[vertex] - centerX;
					int vy = model.vertexY[vertex] - centerY;
					int vz = model.vertexZ[vertex] - centerZ;
					double ax = (x & 255) * Math.PI / 128.0;
					double ay = (y & 255) * Math.PI / 128.0;
					double az = (z & 255) * Math.PI / 128.0;
					double rx = vx * Math.cos(az) + vy * Math.sin(az);
					double ry = vy * Math.cos(az) - vx * Math.sin(az);
					double ry2 = ry * Math.cos(ax) - vz * Math.sin(ax);
					double rz = vz * Math.cos(ax) + ry * Math.sin(ax);
					double rx2 = rx * Math.cos(ay) + rz * Math.sin(ay);
					double rz2 = rz * Math.cos(ay) - rx * Math.sin(ay);
					model.vertexX[vertex] = (int) rx2 + centerX;
					model.vertexY[vertex] = (int) ry2 + centerY;
					model.vertexZ[vertex] = (int) rz2 + centerZ;
				} else if (type == 3) {
					model.vertexX[vertex] = (model.vertexX[vertex] - centerX) * x / 128 + centerX;
					model.vertexY[vertex] = (model.vertexY[vertex] - centerY) * y / 128 + centerY;
					model.vertexZ[vertex] = (model.vertexZ[vertex] - centerZ) * z / 128 + centerZ;
				}
			}
		}
	}

	/**
	 * Draws one face from the projected vertices, with one colour or with its corner colours
	 * shaded across it.
	 */
	public static void renderFace(Cursor model, int face) {
		int a = model.faceA[face];
		int b = model.faceB[face];
		int c = model.faceC[face];
		if (model.faceColors3[face] == -1) {
			int color = ColorTable.colorLookup[model.faceColors1[face]];
			ColorTable.drawFlatTriangle(projectedX[a], projectedX[b], projectedX[c], projectedY[a], projectedY[b], projectedY[c], projectedZ[a], projectedZ[b], projectedZ[c], color);
		} else {
			ColorTable.drawTriangle(projectedX[a], projectedX[b], projectedX[c], projectedY[a], projectedY[b], projectedY[c], projectedZ[a], projectedZ[b], projectedZ[c], model.faceColors1[face], model.faceColors2[face], model.faceColors3[face]);
		}
	}
}
