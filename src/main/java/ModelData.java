/**
 * An unlit model as stored in the model archive: vertices, triangles with their colours, textures
 * and transparencies, and the label groups that animations move. Kit and definition code merges,
 * recolours and scales these before light turns one into a drawable Cursor.
 * <p>
 * A model file holds, in order: the vertex count and the face count as unsigned shorts; x, y and
 * z of every vertex as signed shorts; the three vertex indexes of every face as unsigned shorts;
 * the colour of every face as an unsigned short; then one byte per face for transparency, one per
 * face for priority, one per vertex for its label, and the texture of every face as a signed short
 * (-1 for none).
 */
public class ModelData {

    /**
     * Sine and cosine of 2048 steps to a full turn, in 16.16 fixed point.
     */
    static int[] sinTable = new int[2048];
    static int[] cosTable = new int[2048];

    static {
        for (int i = 0; i < 2048; ++i) {
            // 0.0030679615 is 2π / 2048, so i = 512 gives sin 65536.
            sinTable[i] = (int) (65536.0D * Math.sin((double) i * 0.0030679615D));
            cosTable[i] = (int) (65536.0D * Math.cos((double) i * 0.0030679615D));
        }
    }

    int vertexCount;
    int[] xs;
    int[] ys;
    int[] zs;
    int faceCount;
    int[] indices1;
    int[] indices2;
    int[] indices3;
    short[] colors;
    short[] textures;
    byte[] transparencies;
    byte[] priorities;
    int[] vertexLabels;

    /**
     * Vertex normals, face normals and per-face copies worked out by lighting; dropped by
     * invalidateCache whenever vertices move.
     */
    int[][] cachedNormals;
    int[][] cachedVertices;
    int[][] cachedFaces;
    boolean cacheValid;

    ModelData() {
    }

    /**
     * Decodes one model file in the layout described above.
     */
    ModelData(byte[] data) {
        PacketBuffer buffer = new PacketBuffer(data);
        this.vertexCount = buffer.readUnsignedShort(1688888747);
        this.faceCount = buffer.readUnsignedShort(1688888747);
        this.xs = new int[this.vertexCount];
        this.ys = new int[this.vertexCount];
        this.zs = new int[this.vertexCount];
        for (int i = 0; i < this.vertexCount; ++i) {
            // The short cast restores the sign: 65535 becomes -1.
            this.xs[i] = (short) buffer.readUnsignedShort(1688888747);
            this.ys[i] = (short) buffer.readUnsignedShort(1688888747);
            this.zs[i] = (short) buffer.readUnsignedShort(1688888747);
        }
        this.indices1 = new int[this.faceCount];
        this.indices2 = new int[this.faceCount];
        this.indices3 = new int[this.faceCount];
        for (int i = 0; i < this.faceCount; ++i) {
            this.indices1[i] = buffer.readUnsignedShort(1688888747);
            this.indices2[i] = buffer.readUnsignedShort(1688888747);
            this.indices3[i] = buffer.readUnsignedShort(1688888747);
        }
        this.colors = new short[this.faceCount];
        for (int i = 0; i < this.faceCount; ++i) {
            this.colors[i] = (short) buffer.readUnsignedShort(1688888747);
        }
        this.transparencies = new byte[this.faceCount];
        this.priorities = new byte[this.faceCount];
        for (int i = 0; i < this.faceCount; ++i) {
            // All transparencies come first, then all priorities, in file order, so the two loops
            // cannot be merged.
            this.transparencies[i] = (byte) buffer.readUnsignedByte((byte) -108);
        }
        for (int i = 0; i < this.faceCount; ++i) {
            this.priorities[i] = (byte) buffer.readUnsignedByte((byte) -108);
        }
        this.vertexLabels = new int[this.vertexCount];
        for (int i = 0; i < this.vertexCount; ++i) {
            this.vertexLabels[i] = buffer.readUnsignedByte((byte) -108);
        }
        this.textures = new short[this.faceCount];
        for (int i = 0; i < this.faceCount; ++i) {
            // 65535 becomes -1, no texture.
            this.textures[i] = (short) buffer.readUnsignedShort(1688888747);
        }
    }

    /**
     * Joins the first count parts into one model; null parts are skipped. Face indexes of each part
     * are moved past the vertices of the parts before it.
     */
    public ModelData(ModelData[] parts, int count) {
        // The first pass sums counts so that every array is allocated once.
        for (int p = 0; p < count; ++p) {
            if (parts[p] != null) {
                this.vertexCount += parts[p].vertexCount;
                this.faceCount += parts[p].faceCount;
            }
        }
        this.xs = new int[this.vertexCount];
        this.ys = new int[this.vertexCount];
        this.zs = new int[this.vertexCount];
        this.vertexLabels = new int[this.vertexCount];
        this.indices1 = new int[this.faceCount];
        this.indices2 = new int[this.faceCount];
        this.indices3 = new int[this.faceCount];
        this.colors = new short[this.faceCount];
        this.textures = new short[this.faceCount];
        this.transparencies = new byte[this.faceCount];
        this.priorities = new byte[this.faceCount];
        int vertexBase = 0;
        int faceBase = 0;
        for (int p = 0; p < count; ++p) {
            ModelData part = parts[p];
            if (part == null) {
                continue;
            }
            System.arraycopy(part.xs, 0, this.xs, vertexBase, part.vertexCount);
            System.arraycopy(part.ys, 0, this.ys, vertexBase, part.vertexCount);
            System.arraycopy(part.zs, 0, this.zs, vertexBase, part.vertexCount);
            System.arraycopy(part.vertexLabels, 0, this.vertexLabels, vertexBase, part.vertexCount);
            for (int f = 0; f < part.faceCount; ++f) {
                // Example: after a part of 10 vertices, index 3 of the next part becomes 13.
                this.indices1[faceBase + f] = part.indices1[f] + vertexBase;
                this.indices2[faceBase + f] = part.indices2[f] + vertexBase;
                this.indices3[faceBase + f] = part.indices3[f] + vertexBase;
            }
            System.arraycopy(part.colors, 0, this.colors, faceBase, part.faceCount);
            System.arraycopy(part.textures, 0, this.textures, faceBase, part.faceCount);
            System.arraycopy(part.transparencies, 0, this.transparencies, faceBase, part.faceCount);
            System.arraycopy(part.priorities, 0, this.priorities, faceBase, part.faceCount);
            vertexBase += part.vertexCount;
            faceBase += part.faceCount;
        }
    }

    /**
     * Reads file 0 of group id from the archive, or returns null when the archive has no such
     * file yet.
     */
    public static ModelData load(Archive archive, int id, int file) {
        byte[] data = archive.getFile(id, file, 1799556862);
        return data == null ? null : new ModelData(data);
    }

    public static ModelData getModel(Archive archive, int id, int file) {
        return load(archive, id, file);
    }

    /**
     * A copy whose vertex arrays are its own, so moving its vertices leaves this model alone. With
     * shareFaces set the face arrays are shared; otherwise they are copied too.
     */
    public ModelData duplicate(boolean shareFaces) {
        ModelData copy = new ModelData();
        copy.vertexCount = this.vertexCount;
        copy.faceCount = this.faceCount;
        copy.xs = this.xs.clone();
        copy.ys = this.ys.clone();
        copy.zs = this.zs.clone();
        // Labels, face indexes and priorities are always shared with the original. Lighting caches
        // are not copied.
        copy.vertexLabels = this.vertexLabels;
        copy.indices1 = this.indices1;
        copy.indices2 = this.indices2;
        copy.indices3 = this.indices3;
        copy.priorities = this.priorities;
        // With shareFaces, recolor or retexture on the copy also changes the original.
        copy.colors = shareFaces ? this.colors : this.colors.clone();
        copy.textures = shareFaces ? this.textures : this.textures.clone();
        copy.transparencies = shareFaces ? this.transparencies : this.transparencies.clone();
        return copy;
    }

    /**
     * Replaces every face colour equal to from with to.
     */
    public void recolor(short from, short to) {
        for (int i = 0; i < this.faceCount; ++i) {
            if (this.colors[i] == from) {
                this.colors[i] = to;
            }
        }
    }

    /**
     * Replaces every face texture equal to from with to.
     */
    public void retexture(short from, short to) {
        for (int i = 0; i < this.faceCount; ++i) {
            if (this.textures[i] == from) {
                this.textures[i] = to;
            }
        }
    }

    /**
     * Multiplies every vertex by x, y and z over 128, so 128 keeps the size.
     */
    public void scale(int x, int y, int z) {
        for (int i = 0; i < this.vertexCount; ++i) {
            // Integer division truncates: 100 at scale 192 becomes 150.
            this.xs[i] = this.xs[i] * x / 128;
            this.ys[i] = this.ys[i] * y / 128;
            this.zs[i] = this.zs[i] * z / 128;
        }
        this.invalidateCache();
    }

    /**
     * Turns the model by quarter turns about the vertical axis, mirroring it in x first when
     * mirrored is set; a mirrored model has its faces wound the other way so they still face out.
     */
    public void rotate(int quarterTurns, boolean mirrored) {
        if (mirrored) {
            for (int i = 0; i < this.vertexCount; ++i) {
                this.xs[i] = -this.xs[i];
            }
            // Swapping the two index arrays reverses winding. Only references move, so a copy
            // sharing them keeps its own order.
            int[] swap = this.indices2;
            this.indices2 = this.indices3;
            this.indices3 = swap;
        }
        // & 3 wraps the count: 5 turns is 1, and -1 is 3.
        for (int turn = 0; turn < (quarterTurns & 3); ++turn) {
            for (int i = 0; i < this.vertexCount; ++i) {
                int x = this.xs[i];
                // One quarter turn maps (x, z) to (z, -x).
                this.xs[i] = this.zs[i];
                this.zs[i] = -x;
            }
        }
        this.invalidateCache();
    }

    public void translate(int x, int y, int z) {
        for (int i = 0; i < this.vertexCount; ++i) {
            this.xs[i] += x;
            this.ys[i] += y;
            this.zs[i] += z;
        }
        this.invalidateCache();
    }

    /**
     * Moves every vertex up or down by the ground height under it, taken bilinearly from heights
     * (128 units a tile) around centreX, centreY, less the height the model stands at.
     */
    public void fitToGround(int[][] heights, int centerX, int height, int centerY) {
        for (int i = 0; i < this.vertexCount; ++i) {
            int x = this.xs[i] + centerX;
            int z = this.zs[i] + centerY;
            int tileX = x >> 7;
            int tileZ = z >> 7;
            // Vertices off the map, or in its last row or column, keep their height.
            if (tileX < 0 || tileZ < 0 || tileX + 1 >= heights.length || tileZ + 1 >= heights[0].length) {
                continue;
            }
            // Position within the tile, 0 to 127; at 64 the result is the mean of the two corners.
            int fx = x & 127;
            int fz = z & 127;
            int south = heights[tileX][tileZ] * (128 - fx) + heights[tileX + 1][tileZ] * fx >> 7;
            int north = heights[tileX][tileZ + 1] * (128 - fx) + heights[tileX + 1][tileZ + 1] * fx >> 7;
            int ground = south * (128 - fz) + north * fz >> 7;
            // Only the ground relative to height is added, so a model on level ground at that
            // height is unchanged.
            this.ys[i] += ground - height;
        }
        this.invalidateCache();
    }

    /**
     * Drops the normals and face copies worked out by lighting, so the next light computes them
     * again.
     */
    public void invalidateCache() {
        // Every vertex edit must end here, or light reuses normals of the old shape.
        this.cachedNormals = null;
        this.cachedVertices = null;
        this.cachedFaces = null;
        this.cacheValid = false;
    }

    public byte[] getFaceTransparencies() {
        return this.transparencies;
    }

    /**
     * Lights the model with the given ambient level, contrast and light direction, giving the
     * drawable model.
     */
    public Cursor light(int ambient, int contrast, int x, int y, int z) {
        return new Cursor(this, ambient, contrast, x, y, z);
    }
}
