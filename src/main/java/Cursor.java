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
	 * The texture of each face (an id of the texture cache, ColorTable.context.scene), -1 for
	 * none; null when the model has none.
	 */
	public short[] faceTextures;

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

	/**
	 * Quarter turns about the vertical axis that rotate90, rotate180 and rotate270 have given the
	 * model, 0 to 3; resetOrientation turns it back.
	 */
	int quarterTurns;

	/**
	 * What the last draw worked out for this model and may use again: the face order arrays.
	 * Dropped whenever the model changes shape.
	 */
	Object cachedData;

	public Cursor() {
	}

	/**
	 * Lights the model data: each face gets the colour of its hue and saturation at the lightness
	 * that the light from direction x, y, z gives its surface, on top of ambient and scaled by
	 * contrast.
	 */
	public Cursor(ModelData data, int ambient, int contrast, int x, int y, int z) {
		this.vertexCount = data.vertexCount;
		// Vertex arrays are copied so posing this model leaves data untouched; faceTextures below
		// is shared with data.
		this.vertexX = data.xs.clone();
		this.vertexY = data.ys.clone();
		this.vertexZ = data.zs.clone();
		this.boundingRadius = data.faceCount;
		this.faceA = data.indices1.clone();
		this.faceB = data.indices2.clone();
		this.faceC = data.indices3.clone();
		this.faceAlpha = data.priorities == null ? null : data.priorities.clone();
		this.faceTextures = data.textures;
		this.faceColors1 = new int[this.boundingRadius];
		this.faceColors2 = new int[this.boundingRadius];
		this.faceColors3 = new int[this.boundingRadius];
		// Example: a light of 0, -50, -10 has length 50, since the square root of 2600 is cut to
		// 50.
		int lightLength = (int) Math.sqrt((double) (x * x + y * y + z * z));
		// Example: contrast 768 and light length 50 give scale 768 * 50 >> 8 = 150.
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
			// The cross product is taken in long so that large coordinates do not overflow int.
			long nx = (long) uy * vz - (long) vy * uz;
			long ny = (long) uz * vx - (long) vz * ux;
			long nz = (long) ux * vy - (long) vx * uy;
			double length = Math.sqrt((double) (nx * nx + ny * ny + nz * nz));
			int light = ambient;
			// A face with a zero normal, or a zero scale, keeps the plain ambient light.
			if (length > 0.0 && scale != 0) {
				// The added light is about cos(angle) * 65536 / contrast: with contrast 768 a face
				// facing along the light vector gains about 85.
				light += (int) ((nx * x + ny * y + nz * z) / (length * scale / 256.0 + 1.0));
			}
			// Only the low 16 bits of the colour are taken as hsl.
			int hsl = data.colors[face] & 0xffff;
			this.faceColors1[face] = adjustLightness(hsl, light);
			// -1 marks a flat face: the whole face takes faceColors1.
			this.faceColors3[face] = -1;
		}
		this.vertexGroups = groupVertices(data.vertexLabels, this.vertexCount);
		this.invalidateBounds();
	}

	/**
	 * The vertexes of each label, from the label of each vertex; null when there are no labels.
	 */
	static int[][] groupVertices(int[] labels, int count) {
		if (labels == null) {
			return null;
		}
		int largest = -1;
		// The table starts at 256 labels and grows to fit a larger one.
		int[] sizes = new int[256];
		for (int i = 0; i < count; i++) {
			int label = labels[i];
			if (label >= sizes.length) {
				sizes = java.util.Arrays.copyOf(sizes, label + 1);
			}
			sizes[label]++;
			if (label > largest) {
				largest = label;
			}
		}
		// There is a group for every label from 0 to the largest, empty ones included; no vertices
		// give no groups.
		int[][] groups = new int[largest + 1][];
		for (int label = 0; label <= largest; label++) {
			groups[label] = new int[sizes[label]];
			// Sizes are reset here to serve as fill positions in the second pass.
			sizes[label] = 0;
		}
		for (int i = 0; i < count; i++) {
			int label = labels[i];
			groups[label][sizes[label]++] = i;
		}
		return groups;
	}

	/**
	 * The hsl colour with its lightness, the low seven bits, scaled by light out of 128 and kept
	 * within 2 to 126.
	 */
	static int adjustLightness(int hsl, int light) {
		// Example: lightness 64 with light 96 gives 64 * 96 >> 7 = 48.
		int lightness = (hsl & 127) * light >> 7;
		if (lightness < 2) {
			lightness = 2;
		} else if (lightness > 126) {
			lightness = 126;
		}
		// 0xff80 keeps the nine bits above lightness, hue and saturation.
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
		// Vertices are copied so a frame can move them without moving the source model.
		copy.vertexX = this.vertexX.clone();
		copy.vertexY = this.vertexY.clone();
		copy.vertexZ = this.vertexZ.clone();
		copy.boundingRadius = this.boundingRadius;
		// Face indexes are shared; invertFaces copies faceA and faceC before swapping, so
		// mirroring a copy leaves the source's winding alone.
		copy.faceA = this.faceA;
		copy.faceB = this.faceB;
		copy.faceC = this.faceC;
		copy.faceAlpha = this.faceAlpha;
		copy.faceTextures = this.faceTextures;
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
		copy.quarterTurns = this.quarterTurns;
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
			// top takes the largest -y and bottom the largest y, both from 0; y from -200 to 10
			// gives a height of 210.
			if (-y > top) {
				top = -y;
			}
			if (y > bottom) {
				bottom = y;
			}
			// Squared distance; the one square root comes after the loop.
			int distance = this.vertexX[i] * this.vertexX[i] + this.vertexZ[i] * this.vertexZ[i];
			if (distance > farthest) {
				farthest = distance;
			}
		}
		// Stored encoded, as extent is, both read back through 1493606971.
		this.modelHeight = (top + bottom) * 1353311987;
		// Adding 0.99 rounds the radius up: a squared distance of 50 gives 7.07 + 0.99, cut to 8.
		this.extent = (int) (Math.sqrt((double) farthest) + 0.99) * 1353311987;
		this.boundsValid = true;
		// Every change of shape calls this, so the face order arrays of the last draw are always
		// dropped with it.
		this.cachedData = null;
	}

	/**
	 * Turns the model a quarter turn about the vertical axis.
	 */
	public void rotate90() {
		for (int i = 0; i < this.vertexCount; i++) {
			int x = this.vertexX[i];
			// x takes z and z takes -x: the point 1, 0 in x, z goes to 0, -1.
			this.vertexX[i] = this.vertexZ[i];
			this.vertexZ[i] = -x;
		}
		// & 3 keeps the count within 0 to 3: 3 + 1 wraps to 0.
		this.quarterTurns = this.quarterTurns + 1 & 3;
		this.invalidateBounds();
	}

	public void rotate180() {
		for (int i = 0; i < this.vertexCount; i++) {
			this.vertexX[i] = -this.vertexX[i];
			this.vertexZ[i] = -this.vertexZ[i];
		}
		this.quarterTurns = this.quarterTurns + 2 & 3;
		this.invalidateBounds();
	}

	public void rotate270() {
		for (int i = 0; i < this.vertexCount; i++) {
			int z = this.vertexZ[i];
			this.vertexZ[i] = this.vertexX[i];
			this.vertexX[i] = -z;
		}
		this.quarterTurns = this.quarterTurns + 3 & 3;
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
		// quarterTurns is left as it is; it counts only turns about the vertical axis.
		this.invalidateBounds();
	}

	/**
	 * Mirrors the model front to back. The faces are turned round so that they keep facing out.
	 */
	public void flipZ() {
		for (int i = 0; i < this.vertexCount; i++) {
			this.vertexZ[i] = -this.vertexZ[i];
		}
		// A mirror reverses each face's winding; turning the faces round keeps the outward side
		// out.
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
		this.faceA = this.faceA.clone();
		this.faceC = this.faceC.clone();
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
			// Integer division cuts toward zero: 100 * 3 / 128 is 2; 128 leaves an axis as it is.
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
		// With no label groups every type is ignored, the origin too, so the shared centre keeps
		// its old value.
		if (model.vertexGroups == null) {
			return;
		}
		if (type == 0) {
			int count = 0;
			centerX = 0;
			centerY = 0;
			centerZ = 0;
			for (int label : labels) {
				// Labels beyond the model's groups are skipped, for the centre and for the moves
				// below.
				if (label < model.vertexGroups.length) {
					for (int vertex : model.vertexGroups[label]) {
						centerX += model.vertexX[vertex];
						centerY += model.vertexY[vertex];
						centerZ += model.vertexZ[vertex];
						count++;
					}
				}
			}
			// Example: x values 10 and 30 with offset 5 give centerX 25; with no vertices the
			// centre is the offset alone.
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
					// Angles are taken modulo 256: 64 is a quarter turn.
					double ax = (x & 255) * Math.PI / 128.0;
					double ay = (y & 255) * Math.PI / 128.0;
					double az = (z & 255) * Math.PI / 128.0;
					// The turn about z comes first, then x, then y; another order gives another
					// pose.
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
					// 128 leaves the vertex where it is; 256 doubles its distance from the centre.
					model.vertexX[vertex] = (model.vertexX[vertex] - centerX) * x / 128 + centerX;
					model.vertexY[vertex] = (model.vertexY[vertex] - centerY) * y / 128 + centerY;
					model.vertexZ[vertex] = (model.vertexZ[vertex] - centerZ) * z / 128 + centerZ;
				}
			}
		}
	}

	/**
	 * Draws one face from the projected vertices: a textured face with its texture laid on it from
	 * its corners (the first to the second corner the texture's width, the first to the third its
	 * height; ColorTable.drawTexturedSpan, given their camera-space places), otherwise with one
	 * colour or with its corner colours shaded across it.
	 */
	public static void renderFace(Cursor model, int face) {
		int a = model.faceA[face];
		int b = model.faceB[face];
		int c = model.faceC[face];
		if (model.faceTextures != null && model.faceTextures[face] != -1) {
			// A textured face passes faceColors1 for all three corners, so its shade is one value
			// across the face.
			ColorTable.drawTexturedSpan(projectedX[a], projectedX[b], projectedX[c], projectedY[a], projectedY[b], projectedY[c], projectedZ[a], projectedZ[b], projectedZ[c], model.faceColors1[face], model.faceColors1[face], model.faceColors1[face], rawX[a], rawX[b], rawX[c], rawY[a], rawY[b], rawY[c], rawZ[a], rawZ[b], rawZ[c], model.faceTextures[face]);
		} else if (model.faceColors3[face] == -1) {
			// Flat faces go through colorLookup to turn hsl into the drawn colour; shaded faces
			// pass their hsl corners to drawTriangle as they are.
			int color = ColorTable.colorLookup[model.faceColors1[face]];
			ColorTable.drawFlatTriangle(projectedX[a], projectedX[b], projectedX[c], projectedY[a], projectedY[b], projectedY[c], projectedZ[a], projectedZ[b], projectedZ[c], color);
		} else {
			ColorTable.drawTriangle(projectedX[a], projectedX[b], projectedX[c], projectedY[a], projectedY[b], projectedY[c], projectedZ[a], projectedZ[b], projectedZ[c], model.faceColors1[face], model.faceColors2[face], model.faceColors3[face]);
		}
	}
	public Cursor copyShared(boolean shareFaces) {
		return this.copyModel(shareFaces);
	}

	public Cursor copyFull(boolean shareFaces) {
		return this.copyModel(shareFaces);
	}

	/**
	 * Works out the bounds when they are out of date.
	 */
	public void prepare() {
		if (!this.boundsValid) {
			this.invalidateBounds();
		}
	}

	public int getFaceCount() {
		return this.boundingRadius;
	}

	public int[] getFaceColors1() {
		return this.faceColors1;
	}

	/**
	 * Turns the model back to the way it faced before its quarter turns.
	 */
	public void resetOrientation() {
		int turns = this.quarterTurns;
		if (turns == 1) {
			// The inverse turn; since each rotate adds to quarterTurns, the count ends at 0: 1 + 3
			// wraps round.
			this.rotate270();
		} else if (turns == 2) {
			this.rotate180();
		} else if (turns == 3) {
			this.rotate90();
		}
	}

	/**
	 * Mirrors the model across the diagonal: x and z change places. The faces are turned round so
	 * that they keep facing out.
	 */
	public void swapAxes() {
		for (int i = 0; i < this.vertexCount; i++) {
			int x = this.vertexX[i];
			this.vertexX[i] = this.vertexZ[i];
			this.vertexZ[i] = x;
		}
		this.invertFaces();
		this.invalidateBounds();
	}

	// -- animation frames

	/**
	 * Applies every transform of one frame of the group.
	 */
	public void applyFrame(ModelCache frames, int frame) {
		// A frame out of range or not loaded leaves the model untouched, bounds included.
		if (this.vertexGroups == null || frames == null || frame < 0 || frame >= frames.entries.length) {
			return;
		}
		TileFlagDecoder decoded = frames.entries[frame];
		if (decoded == null) {
			return;
		}
		PackedTileMap skeleton = decoded.owner;
		for (int i = 0; i < decoded.count; i++) {
			int index = decoded.indexes[i];
			// The skeleton entry gives the type and labels; the frame gives the three values.
			transformVertices(this, skeleton.values[index], skeleton.subData[index], decoded.modesA[i], decoded.modesB[i], decoded.modesC[i]);
		}
		// Bounds are worked out once, after every transform of the frame.
		this.invalidateBounds();
	}

	public void applyFrameB(ModelCache frames, int frame) {
		this.applyFrame(frames, frame);
	}

	public void applyFrameC(ModelCache frames, int frame) {
		this.applyFrame(frames, frame);
	}

	/**
	 * Applies the transforms of one frame that work on the label groups in groups, or with invert
	 * those that work on the other groups. Origin transforms are always applied, so that the
	 * centre the others turn about stays right.
	 */
	public void applyFrame(ModelCache frames, int frame, int[] groups, boolean invert) {
		if (groups == null) {
			this.applyFrame(frames, frame);
			return;
		}
		if (this.vertexGroups == null || frames == null || frame < 0 || frame >= frames.entries.length || frames.entries[frame] == null) {
			return;
		}
		// invert makes the transforms outside groups run instead of those inside.
		applyMasked(this, frames.entries[frame], groups, !invert);
		this.invalidateBounds();
	}

	/**
	 * Applies the transforms of decoded whose labels share (inMask) or do not share a label with
	 * mask; origin transforms always.
	 */
	static void applyMasked(Cursor model, TileFlagDecoder decoded, int[] mask, boolean inMask) {
		PackedTileMap skeleton = decoded.owner;
		for (int i = 0; i < decoded.count; i++) {
			int index = decoded.indexes[i];
			int type = skeleton.values[index];
			int[] labels = skeleton.subData[index];
			// Type 0 always runs, so the centre is set for the turns and scalings that follow, on
			// whichever side they are.
			if (type == 0 || sharesLabel(labels, mask) == inMask) {
				transformVertices(model, type, labels, decoded.modesA[i], decoded.modesB[i], decoded.modesC[i]);
			}
		}
	}

	static boolean sharesLabel(int[] labels, int[] mask) {
		for (int label : labels) {
			for (int entry : mask) {
				if (label == entry) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Applies the masked groups of one frame and the rest of another: the transforms of the
	 * current frame on the groups outside mask, then those of the next frame on the groups in it.
	 */
	public static void blendMaskedFrames(Cursor model, ModelCache current, int currentFrame, ModelCache next, int nextFrame, int[] mask) {
		if (model.vertexGroups == null || current == null || currentFrame < 0 || currentFrame >= current.entries.length) {
			return;
		}
		// Without a usable mask or next frame, the whole current frame applies.
		if (mask == null || next == null || nextFrame < 0 || nextFrame >= next.entries.length || next.entries[nextFrame] == null) {
			model.applyFrame(current, currentFrame);
			return;
		}
		if (current.entries[currentFrame] != null) {
			// Current frame first, outside the mask, then the next frame inside it; each pass runs
			// its own origin transforms, which reset the shared centre.
			applyMasked(model, current.entries[currentFrame], mask, false);
		}
		applyMasked(model, next.entries[nextFrame], mask, true);
		model.invalidateBounds();
	}

	/**
	 * Applies the current frame moved part of the way towards the next one: frameNum of the
	 * duration ticks have passed. A transform of the current frame is blended with the transform
	 * of the next frame that works on the same entry of the skeleton and is of the same type;
	 * turns take the shorter way round. Without a next frame, or at the start, the current frame
	 * is applied as it is.
	 */
	public void blendFrames(ModelCache current, int currentFrame, ModelCache next, int nextFrame, int frameNum, int duration) {
		if (this.vertexGroups == null || current == null || currentFrame < 0 || currentFrame >= current.entries.length || current.entries[currentFrame] == null) {
			return;
		}
		TileFlagDecoder from = current.entries[currentFrame];
		TileFlagDecoder to = null;
		// frameNum 0 or duration 0 skip blending; duration 0 would otherwise divide by zero.
		if (next != null && nextFrame >= 0 && nextFrame < next.entries.length && duration > 0 && frameNum > 0) {
			to = next.entries[nextFrame];
			// Frames of different skeletons cannot be paired by entry index, so the current frame
			// applies as it is.
			if (to != null && to.owner != from.owner) {
				to = null;
			}
		}
		if (to == null) {
			this.applyFrame(current, currentFrame);
			return;
		}
		PackedTileMap skeleton = from.owner;
		for (int i = 0; i < from.count; i++) {
			int index = from.indexes[i];
			int type = skeleton.values[index];
			int x = from.modesA[i];
			int y = from.modesB[i];
			int z = from.modesC[i];
			for (int j = 0; j < to.count; j++) {
				// The first entry of the next frame with the same skeleton index is used; it has
				// the same type, which comes from the skeleton. Without one the value stays
				// unblended.
				if (to.indexes[j] == index) {
					if (type == 2) {
						// Example: 250 to 10 halfway is 250 + 16 / 2 = 258, which
						// transformVertices takes modulo 256 as 2.
						x += turnDelta(x, to.modesA[j]) * frameNum / duration;
						y += turnDelta(y, to.modesB[j]) * frameNum / duration;
						z += turnDelta(z, to.modesC[j]) * frameNum / duration;
					} else {
						// Division cuts toward zero: from 10 to 20 at 1 of 3 gives 13.
						x += (to.modesA[j] - x) * frameNum / duration;
						y += (to.modesB[j] - y) * frameNum / duration;
						z += (to.modesC[j] - z) * frameNum / duration;
					}
					break;
				}
			}
			transformVertices(this, type, skeleton.subData[index], x, y, z);
		}
		this.invalidateBounds();
	}

	/**
	 * The shorter turn from one angle to another, in 256ths of a turn.
	 */
	static int turnDelta(int from, int to) {
		int delta = to - from & 255;
		// Example: 250 to 10 gives +16, and 10 to 250 gives -16 rather than +240.
		return delta > 128 ? delta - 256 : delta;
	}

	/**
	 * Applies one frame of a skeletal animation: every bone of the skeleton takes its pose for the
	 * frame, and each vertex moves with the bone its label names.
	 */
	public void readDataFrame(Scheduler frameSet, int frame) {
		if (frameSet == null) {
			return;
		}
		// No mask, so every bone is posed, and the vertices move at once.
		loadAnimationFrame(this, frameSet.skeleton, frameSet, frame, null, false, true);
	}

	public void readDataFrameB(Scheduler frameSet, int frame) {
		this.readDataFrame(frameSet, frame);
	}

	/**
	 * Poses the bones of skeleton for the frame of frameSet; with a mask only the bones whose mask
	 * entry equals match. When apply is set the vertices are then moved with their bones, so that
	 * two calls can pose the bones from two animations before the model moves once.
	 */
	public static void loadAnimationFrame(Cursor model, PackedTileMap skeleton, Scheduler frameSet, int frame, boolean[] mask, boolean match, boolean apply) {
		if (skeleton == null || frameSet == null) {
			return;
		}
		EntryList bones = skeleton.getTail();
		if (bones == null) {
			return;
		}
		bones.sendFiltered(frameSet, frame, mask, match);
		if (apply) {
			skinVertices(model, bones);
		}
	}

	/**
	 * Moves the vertices of each label group by the matrix of the bone of that number.
	 */
	static void skinVertices(Cursor model, EntryList bones) {
		if (model.vertexGroups == null) {
			return;
		}
		float[] point = new float[3];
		// Bones and groups pair by number; the shorter of the two limits both.
		int count = Math.min(bones.count(), model.vertexGroups.length);
		for (int bone = 0; bone < count; bone++) {
			FloatMatrix entry = bones.entryAt(bone);
			// The vertices of a missing bone stay where they are.
			if (entry == null) {
				continue;
			}
			Matrix4 matrix = entry.getCombinedModel(0, 0);
			for (int vertex : model.vertexGroups[bone]) {
				matrix.transformToArray(model.vertexX[vertex], model.vertexY[vertex], model.vertexZ[vertex], point);
				// Casting cuts toward zero, so positions land on whole units.
				model.vertexX[vertex] = (int) point[0];
				model.vertexY[vertex] = (int) point[1];
				model.vertexZ[vertex] = (int) point[2];
			}
		}
		model.invalidateBounds();
	}

	// -- drawing

	/**
	 * Sets the projection of one vertex: its screen position and depth, and its camera-space
	 * position. A vertex that is not valid lies too near to be drawn.
	 */
	public void projectVertex(int index, float screenX, float screenY, float depth, int cameraX, int cameraY, int cameraZ, boolean valid) {
		projectedX[index] = screenX;
		projectedY[index] = screenY;
		// -1 marks a vertex too near to draw; drawFaces skips every face with such a corner.
		projectedZ[index] = valid ? depth : -1.0F;
		rawX[index] = cameraX;
		rawY[index] = cameraY;
		rawZ[index] = cameraZ;
	}

	/**
	 * Draws the model turned by orientation (2048ths of a turn about the vertical axis) with its
	 * origin at world position x, y, z, seen through camera, the transform from world to camera
	 * space. The tag is recorded when the mouse lies on the model.
	 */
	@Override
	void drawInternal(int orientation, Matrix4 camera, int x, int y, int z, long tag) {
		// A model with more vertices than the shared projection arrays hold (6500) is not drawn at
		// all.
		if (this.vertexCount > projectedX.length) {
			return;
		}
		// Orientation is taken modulo 2048.
		int sin = ColorTable.sinTableFixed[orientation & 2047];
		int cos = ColorTable.cosTableFixed[orientation & 2047];
		float[] point = new float[3];
		for (int i = 0; i < this.vertexCount; i++) {
			int vx = this.vertexX[i];
			int vz = this.vertexZ[i];
			if (orientation != 0) {
				// The >> 16 undoes the 16-bit fixed-point scale of the sine and cosine tables.
				int turned = vz * sin + vx * cos >> 16;
				vz = vz * cos - vx * sin >> 16;
				vx = turned;
			}
			camera.transformToArray(vx + x, this.vertexY[i] + y, vz + z, point);
			this.projectCameraPoint(i, point[0], point[1], point[2], 0);
		}
		drawFaces(this, tag);
	}

	/**
	 * Puts a camera-space point on the screen: in perspective, or with zoom above 0 at the scale
	 * that perspective gives at depth zoom.
	 */
	void projectCameraPoint(int index, float cameraX, float cameraY, float cameraZ, int zoom) {
		// In perspective, points nearer than 50 are marked too near; with a zoom every point is
		// kept.
		boolean valid = zoom > 0 || cameraZ >= 50.0F;
		// With a zoom all points share one scale, so distance no longer shrinks the model.
		float scale = valid ? (float) ColorTable.getBitDepth() / (zoom > 0 ? (float) zoom : cameraZ) : 0.0F;
		this.projectVertex(index, ColorTable.getViewHeight() + cameraX * scale, ColorTable.getRenderMode() + cameraY * scale, DepthCurve.scaleCurve(cameraZ, 0), (int) cameraX, (int) cameraY, (int) cameraZ, valid);
	}

	/**
	 * Draws the model turned by orientation, pitch and roll (2048ths of a turn about the vertical,
	 * the x and the z axis) with its origin at camera-space x, y, z.
	 */
	public static void drawModelAt(Cursor model, int orientation, int pitch, int roll, int x, int y, int z, long tag) {
		// drawTurned takes roll before pitch.
		drawTurned(model, orientation, roll, pitch, x, y, z, 0, tag);
	}

	/**
	 * As drawModelAt for an interface model; the first argument is not used, the others are the
	 * turns about the vertical, z and x axis and the camera-space position.
	 */
	public void render(int unused, int yaw, int roll, int pitch, int x, int y, int z) {
		drawTilted(this, yaw, roll, pitch, x, y, z, 0);
	}

	/**
	 * As render, without perspective: the model is drawn at the scale perspective gives at depth
	 * zoom.
	 */
	public static void renderOrthographic(Cursor model, int unused, int yaw, int roll, int pitch, int x, int y, int z, int zoom) {
		// Zoom is raised to at least 1, because 0 would mean perspective.
		drawTilted(model, yaw, roll, pitch, x, y, z, Math.max(1, zoom));
	}

	/**
	 * As drawTurned for an interface model, whose x, y, z is where it stands before the view is
	 * tilted by pitch: the draws give y and z as the zoom times the pitch's sine and cosine, which
	 * the tilt brings onto the line of sight, so that the model shows in the middle.
	 */
	static void drawTilted(Cursor model, int yaw, int roll, int pitch, int x, int y, int z, int zoom) {
		int sin = ColorTable.sinTableFixed[pitch & 2047];
		int cos = ColorTable.cosTableFixed[pitch & 2047];
		// The position is turned by the same pitch that drawTurned gives the vertices.
		drawTurned(model, yaw, roll, pitch, x, y * cos - z * sin >> 16, y * sin + z * cos >> 16, zoom, -1L);
	}

	static void drawTurned(Cursor model, int yaw, int roll, int pitch, int x, int y, int z, int zoom, long tag) {
		if (model.vertexCount > projectedX.length) {
			return;
		}
		int yawSin = ColorTable.sinTableFixed[yaw & 2047];
		int yawCos = ColorTable.cosTableFixed[yaw & 2047];
		int rollSin = ColorTable.sinTableFixed[roll & 2047];
		int rollCos = ColorTable.cosTableFixed[roll & 2047];
		int pitchSin = ColorTable.sinTableFixed[pitch & 2047];
		int pitchCos = ColorTable.cosTableFixed[pitch & 2047];
		for (int i = 0; i < model.vertexCount; i++) {
			int vx = model.vertexX[i];
			int vy = model.vertexY[i];
			int vz = model.vertexZ[i];
			// Vertices turn by roll, then yaw, then pitch; another order gives another pose.
			if (roll != 0) {
				int turned = vy * rollSin + vx * rollCos >> 16;
				vy = vy * rollCos - vx * rollSin >> 16;
				vx = turned;
			}
			if (yaw != 0) {
				int turned = vz * yawSin + vx * yawCos >> 16;
				vz = vz * yawCos - vx * yawSin >> 16;
				vx = turned;
			}
			if (pitch != 0) {
				int turned = vy * pitchCos - vz * pitchSin >> 16;
				vz = vy * pitchSin + vz * pitchCos >> 16;
				vy = turned;
			}
			model.projectCameraPoint(i, (float) (vx + x), (float) (vy + y), (float) (vz + z), zoom);
		}
		drawFaces(model, tag);
	}

	/**
	 * Draws the faces whose corners were all projected, the farthest first, and records the tag
	 * when the mouse lies on a face that is drawn. A face whose third colour is -2 is hidden.
	 */
	static void drawFaces(Cursor model, long tag) {
		int faces = model.boundingRadius;
		int[] order;
		int[] depths;
		// The arrays of the last draw are reused when they have room for every face;
		// invalidateBounds drops them.
		if (model.cachedData instanceof int[][] && ((int[][]) model.cachedData)[0].length >= faces) {
			order = ((int[][]) model.cachedData)[0];
			depths = ((int[][]) model.cachedData)[1];
		} else {
			order = new int[faces];
			depths = new int[faces];
			model.cachedData = new int[][] {order, depths};
		}
		int count = 0;
		for (int face = 0; face < faces; face++) {
			int a = model.faceA[face];
			int b = model.faceB[face];
			int c = model.faceC[face];
			// A face with any corner too near is skipped whole, not clipped.
			if (projectedZ[a] < 0.0F || projectedZ[b] < 0.0F || projectedZ[c] < 0.0F) {
				continue;
			}
			if (model.faceColors3 != null && model.faceColors3[face] == -2) {
				continue;
			}
			order[count] = face;
			// The key is the sum of the three camera-space depths; only the order it gives
			// matters.
			depths[face] = rawZ[a] + rawZ[b] + rawZ[c];
			count++;
		}
		// Boxed so a comparator can be used; Arrays.sort on objects is stable, so faces with equal
		// keys keep their order.
		Integer[] sorted = new Integer[count];
		for (int i = 0; i < count; i++) {
			sorted[i] = order[i];
		}
		final int[] keys = depths;
		final byte[] priorities = model.faceAlpha;
		java.util.Arrays.sort(sorted, (first, second) -> {
			int p1 = priorities == null ? 0 : priorities[first];
			int p2 = priorities == null ? 0 : priorities[second];
			// Lower priority draws first; within a priority, the larger summed depth, the farther
			// face, draws first.
			if (p1 != p2) {
				return p1 - p2;
			}
			return Integer.compare(keys[second], keys[first]);
		});
		// Tags 0 and -1 never pick, and picking also needs the mouse inside the viewport.
		boolean picking = tag != 0L && tag != -1L && ViewportMouse.inside;
		// The mouse position is stored encoded; these multipliers read it back.
		float mouseX = TileIndex.offsetX * 1879042057;
		float mouseY = TileIndex.offsetY * -758639641;
		boolean picked = false;
		for (int i = 0; i < count; i++) {
			int face = sorted[i];
			renderFace(model, face);
			// Every face is still drawn; after the first hit no further face is tested.
			if (picking && !picked && contains(model, face, mouseX, mouseY)) {
				picked = true;
			}
		}
		if (picked) {
			int tags = ViewportTags.tagCount * 1232264553;
			// A full tag list drops the tag, and a tag equal to the last one recorded is not added
			// again.
			if (tags < ViewportTags.tagList.length && (tags == 0 || ViewportTags.tagList[tags - 1] != tag)) {
				ViewportTags.tagList[tags] = tag;
				// The count is stored encoded and read back through 1232264553.
				ViewportTags.tagCount = (tags + 1) * 305890009;
			}
		}
	}

	/**
	 * Whether the projected face covers the point.
	 */
	static boolean contains(Cursor model, int face, float x, float y) {
		int a = model.faceA[face];
		int b = model.faceB[face];
		int c = model.faceC[face];
		float d1 = (x - projectedX[b]) * (projectedY[a] - projectedY[b]) - (projectedX[a] - projectedX[b]) * (y - projectedY[b]);
		float d2 = (x - projectedX[c]) * (projectedY[b] - projectedY[c]) - (projectedX[b] - projectedX[c]) * (y - projectedY[c]);
		float d3 = (x - projectedX[a]) * (projectedY[c] - projectedY[a]) - (projectedX[c] - projectedX[a]) * (y - projectedY[a]);
		// Inside when the three edge tests do not disagree in sign, for either winding; a point on
		// an edge counts as inside.
		boolean negative = d1 < 0.0F || d2 < 0.0F || d3 < 0.0F;
		boolean positive = d1 > 0.0F || d2 > 0.0F || d3 > 0.0F;
		return !(negative && positive);
	}
}
