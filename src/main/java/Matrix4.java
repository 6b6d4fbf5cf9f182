/*
 * Stores a 4x4 float transform as sixteen public fields and offers operations on it: identity,
 * scale and quaternion-rotation setters, a 24-term determinant, a cofactor inverse, matrix
 * products, point transforms with and without a perspective divide, Euler-angle and column-length
 * extraction, and two stream layouts for reading. Points are treated as column vectors, so each x,
 * y or z result reads one row (x from m0, m4, m8, m12), and the product methods compute the
 * argument times this. A static last-in-first-out pool, locked on the pool array, hands out
 * identity or copied matrices and takes them back through release and recycle until its capacity
 * is reached. A separate values array serves the array-based helpers and is kept apart from the
 * fields. Three static helpers work on other types: a cached ConfigDefinition loader, a bit-field
 * read from ViewportTags.tagList and an int read into IntValueHolder.
 */
import java.util.Arrays;
import java.util.Objects;

public final class Matrix4 {

    // Elements in column-major order; m12, m13 and m14 hold the translation.
    public float m0;

    public float m1;

    public float m2;

    /**
     * m3, m7 and m11 form the bottom row together with m15. They are zero in affine matrices and
     * feed w = m3·x + m7·y + m11·z + m15 in the project methods and in the fourth slot written by
     * transformToArray.
     */
    public float m3;

    public float m4;

    public float m5;

    public float m6;

    public float m7;

    public float m8;

    public float m9;

    public float m10;

    public float m11;

    /**
     * With m13 and m14 this is added unscaled by every point transform, so it moves points but has
     * no effect on the upper 3x3 block.
     */
    public float m12;

    public float m13;

    public float m14;

    /**
     * Homogeneous w term: 1 after the default constructor, the identity setters and
     * setDiagonalXyz, 0 after clear and setZero, and caller-chosen in setScale4 and
     * setDiagonal4Static.
     */
    public float m15;

    /**
     * Sixteen-slot array used by formatMatrix, the add/hash helpers over values, equalsStatic and
     * the float paths of readFromA, readFromB, readFromC and readStatic2. Those methods neither
     * read nor write m0..m15, so the array and the fields can hold different numbers.
     */
    public float[] values;

    // Pool
    static Matrix4[] pool = new Matrix4[0];

    /**
     * Pool capacity, stored multiplied by a constant; recycle and release compare the pooled count
     * against it through another multiplier, so it must only be set through the pool init methods.
     */
    static int poolSize;

    /**
     * Magnitude below which formatMatrix prints an entry as 0.0.
     */
    static final float EPSILON = 0.0001f;

    /**
     * Shared identity instance. Its fields are public and mutable, so a write to it would be seen
     * by every holder; callers must treat it as read-only.
     */
    public static final Matrix4 IDENTITY = new Matrix4();

    public static final int DEFAULT_FLAGS = 0x57;

    public static Archive scratch;

    static {
        // Runs once when the class loads, so the pool accepts up to 16 matrices before any other
        // pool method is called.
        initPool(16);
    }

    /**
     * Copies all sixteen fields through copyStatic; the values array of other is not copied.
     */
    public Matrix4(final Matrix4 other) {
        this.copyFrom(other);
    }

    /**
     * Fills the new matrix from the stream through read and readStatic; b picks the compact angle
     * layout or the sixteen-float layout.
     */
    public Matrix4(final PacketBuffer in, final boolean b) {
        this.read(in, b);
    }

    /**
     * Only the four diagonal entries need setting because float fields start at 0, which gives the
     * identity.
     */
    public Matrix4() {
        this.m0 = 1.0f;
        this.m5 = 1.0f;
        this.m10 = 1.0f;
        this.m15 = 1.0f;
    }

    /**
     * Builds a four-line, tab-separated dump of the values array, one line per group of four
     * consecutive entries, each line ending in a newline (the last one too).
     */
    public String formatMatrix() {
        final StringBuilder builder = new StringBuilder();
        this.eulerAnglesB((short)-2126);
        this.eulerAnglesA(1901292354);
        for (int row = 0; row < 4; ++row) {
            for (int col = 0; col < 4; ++col) {
                if (col > 0) {
                    builder.append("\t");
                }
                // Line row holds values[4*row] through values[4*row+3]; row 1 prints indices 4, 5,
                // 6 and 7. The m fields are not read here.
                float value = this.values[col + 4 * row];
                // sqrt(value*value) is |value|, so any entry below EPSILON, including -0.0 and
                // 0.00005 (which would otherwise append as 5.0E-5), is printed as 0.0.
                if (Math.sqrt(value * value) < Matrix4.EPSILON) {
                    value = 0.0f;
                }
                builder.append(value);
            }
            builder.append("\n");
        }
        return builder.toString();
    }

    /**
     * Extracts three angles in radians from the upper block: pitch from m2, then the other two
     * from atan2 of the matching entries. Runtime failures are rethrown through
     * ErrorWrapper.wrapWithContext with a fixed context tag.
     */
    float[] eulerAnglesA(final int key) {
        try {
            final float[] angles = new float[3];
            // The key check is reached only when m2 < 0.999; any key other than the one
            // formatMatrix passes throws, and the throw is wrapped like any other failure.
            if (this.m2 < 0.999) {
                if (key != 1901292354) {
                    throw new IllegalStateException();
                }
                // Both bounds must hold for the regular branch. m2 at or below -0.999, at or above
                // 0.999, or NaN (every comparison false) falls through to the locked-pitch case.
                if (this.m2 > -0.999) {
                    angles[1] = (float)-Math.asin(this.m2);
                    final double cos = Math.cos(angles[1]);
                    // -asin keeps the pitch in [-π/2, π/2], where cos is positive, so dividing
                    // both atan2 arguments by it leaves the angle unchanged. Example: m2 = 0.5
                    // gives pitch -π/6 ≈ -0.5236.
                    angles[0] = (float)Math.atan2(this.m6 / cos, this.m10 / cos);
                    angles[2] = (float)Math.atan2(this.m1 / cos, this.m0 / cos);
                    return angles;
                }
            }
            angles[0] = 0.0f;
            // Pitch is locked at +π/2 for positive m2 and -π/2 for negative m2; the first angle is
            // fixed at 0 and the remaining rotation is read from m9 and m5.
            angles[1] = (float)Math.atan2(this.m2, 0.0);
            angles[2] = (float)Math.atan2(-this.m9, this.m5);
            return angles;
        }
        catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "rj.aq(" + ')');
        }
    }

    /**
     * Transformed x of the point (x, y, z, 1), via transformPointXShort: x·m0 + y·m4 + z·m8 + m12.
     */
    public float transformPointX(final float x, final float y, final float z) {
        return this.transformPointXShort(x, y, z, (short)(-7464));
    }

    /**
     * Second Euler extraction, driven by m6 rather than m2: the first angle is -asin(m6) and the
     * other two come from atan2 of column pairs. The short argument only acts as a check: 177
     * throws in the regular branch and in the gimbal branch when m6 is negative.
     */
    public float[] eulerAnglesB(final short code) {
        try {
            final float[] angles = new float[3];
            // m6 outside [-1, 1] makes asin return NaN, so cos is NaN, the threshold test below
            // fails and the gimbal branch runs.
            angles[0] = (float)-Math.asin(this.m6);
            // |cos| > 0.005 holds while the first angle is within about 89.7 degrees (acos(0.005)
            // ≈ 1.5658 rad) of zero; nearer to ±90 degrees the two atan2 pairs become unreliable.
            if (Math.abs(Math.cos(angles[0])) > 0.005) {
                if (code == 177) {
                    throw new IllegalStateException();
                }
                final double numA = this.m2;
                final double denA = this.m10;
                final double numB = this.m4;
                final double denB = this.m5;
                angles[1] = (float)Math.atan2(numA, denA);
                angles[2] = (float)Math.atan2(numB, denB);
            }
            else {
                // Gimbal case: the third angle is forced to 0 and the second is read from m1 and
                // m0, with its sign chosen by m6. Example: m1 = 1, m0 = 0 gives π/2 when m6 < 0
                // and -π/2 otherwise.
                final double numC = this.m1;
                final double denC = this.m0;
                if (this.m6 < 0.0f) {
                    if (code == 177) {
                        throw new IllegalStateException();
                    }
                    angles[1] = (float)Math.atan2(numC, denC);
                }
                else {
                    angles[1] = (float)-Math.atan2(numC, denC);
                }
                angles[2] = 0.0f;
            }
            return angles;
        }
        catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "rj.ao(" + ')');
        }
    }

    /**
     * Sets every entry, m15 included, to 0. A zero matrix has determinant 0, and project would
     * divide by a w of 0.
     */
    public void setZero(final int n) {
        try {
            final float n2 = 0.0f;
            this.m0 = n2;
            this.m1 = n2;
            this.m2 = n2;
            this.m3 = n2;
            this.m4 = n2;
            this.m5 = n2;
            this.m6 = n2;
            this.m7 = n2;
            this.m8 = n2;
            this.m9 = n2;
            this.m10 = n2;
            this.m11 = n2;
            this.m12 = n2;
            this.m13 = n2;
            this.m14 = n2;
            this.m15 = n2;
        }
        catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "rj.al(" + ')');
        }
    }

    /**
     * Entry-wise sum over the fields, reading rhs and writing this. Passing this as rhs doubles
     * every entry; the values array is not touched.
     */
    public void add(final Matrix4 rhs, final int n) {
        this.m0 += rhs.m0;
        this.m1 += rhs.m1;
        this.m2 += rhs.m2;
        this.m3 += rhs.m3;
        this.m4 += rhs.m4;
        this.m5 += rhs.m5;
        this.m6 += rhs.m6;
        this.m7 += rhs.m7;
        this.m8 += rhs.m8;
        this.m9 += rhs.m9;
        this.m10 += rhs.m10;
        this.m11 += rhs.m11;
        this.m12 += rhs.m12;
        this.m13 += rhs.m13;
        this.m14 += rhs.m14;
        this.m15 += rhs.m15;
    }

    /**
     * Returns the three values Vector3.length gives for the first three columns, in column order;
     * translation and the bottom row are not read. Each call allocates three Vector3 objects.
     */
    public float[] getAxisAngles(final int n) {
        try {
            final float[] angles = new float[3];
            final Vector3 v1 = new Vector3(this.m0, this.m1, this.m2);
            final Vector3 v2 = new Vector3(this.m4, this.m5, this.m6);
            final Vector3 v3 = new Vector3(this.m8, this.m9, this.m10);
            angles[0] = v1.length(982821613);
            angles[1] = v2.length(-29893703);
            angles[2] = v3.length(-2079689725);
            return angles;
        }
        catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "rj.az(" + ')');
        }
    }

    /**
     * Builds a full affine matrix from params: the rotation quaternion fills the upper 3x3 block
     * and the translation fills m12..m14.
     */
    public void setFromTransformA(final ModelParams transform, final int wValue) {
        // Ten pairwise products of the quaternion parts w, x, y and z; each rotation entry below
        // is the sum of four of them, for example m1 = 2(zw + xy).
        final float qXx = transform.rotation.w * transform.rotation.w;
        final float qXy = transform.rotation.w * transform.rotation.x;
        final float qXz = transform.rotation.y * transform.rotation.w;
        final float qWz = transform.rotation.z * transform.rotation.w;
        final float qYx = transform.rotation.x * transform.rotation.x;
        final float qYy = transform.rotation.y * transform.rotation.x;
        final float qYz = transform.rotation.z * transform.rotation.x;
        final float qZy = transform.rotation.y * transform.rotation.y;
        final float qZz = transform.rotation.z * transform.rotation.y;
        final float qZw = transform.rotation.z * transform.rotation.z;
        // The diagonal is written as w²+x²-y²-z² and the like, so a non-unit quaternion scales the
        // block by its squared length. Example: w = z = √½ (a quarter turn about z) gives m0 = 0,
        // m1 = 1, m4 = -1, m5 = 0 and m10 = 1, which sends the x axis to y.
        this.m0 = qXx + qYx - qZw - qZy;
        this.m1 = qWz + qYy + qWz + qYy;
        this.m2 = qYz - qXz - qXz + qYz;
        this.m4 = qYy - qWz - qWz + qYy;
        this.m5 = qXx + qZy - qYx - qZw;
        this.m6 = qZz + qZz + qXy + qXy;
        this.m8 = qYz + qYz + qXz + qXz;
        this.m9 = qZz - qXy - qXy + qZz;
        this.m10 = qXx + qZw - qZy - qYx;
        // Unlike setFromRotation, this also clears the bottom row and sets m15 to 1, so every
        // entry is defined by params alone.
        this.m11 = 0.0f;
        this.m7 = 0.0f;
        this.m3 = 0.0f;
        // The translation is stored as given, not rotated, so transformed points are rotated first
        // and translated second.
        this.m12 = transform.translation.x;
        this.m13 = transform.translation.y;
        this.m14 = transform.translation.z;
        this.m15 = 1.0f;
    }

    /**
     * Copies the transform's twelve entries into the fields and fixes the bottom row. Runtime
     * failures are rethrown wrapped with context.
     */
    public void setFromDecomposed(final AffineTransform transform, final int n) {
        try {
            // Transform entry mRC lands in field m(4C+R): m10 goes to m1, m01 to m4, and m23 to
            // m14.
            this.m0 = transform.m00;
            this.m1 = transform.m10;
            this.m2 = transform.m20;
            // The bottom row is forced to (0, 0, 0, 1) whatever this held, since the transform
            // supplies only three rows.
            this.m3 = 0.0f;
            this.m4 = transform.m01;
            this.m5 = transform.m11;
            this.m6 = transform.m21;
            this.m7 = 0.0f;
            this.m8 = transform.m02;
            this.m9 = transform.m12;
            this.m10 = transform.m22;
            this.m11 = 0.0f;
            this.m12 = transform.m03;
            this.m13 = transform.m13;
            this.m14 = transform.m23;
            this.m15 = 1.0f;
        }
        catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "rj.ay(" + ')');
        }
    }

    /**
     * Determinant of the full 4x4 matrix; the int argument does not change the result. Runtime
     * failures are rethrown wrapped with context.
     */
    float determinant(final int n) {
        try {
            // 24 four-factor products, one per permutation of the columns. For a diagonal matrix
            // only m0·m5·m10·m15 survives, so diag(2, 3, 4, 1) gives 24 and the identity gives 1.
            // For affine matrices (m3 = m7 = m11 = 0, m15 = 1) six terms survive and the result
            // equals the 3x3 determinant of the upper block.
            return this.m12 * (this.m9 * (this.m3 * this.m6)) + (this.m8 * (this.m3 * this.m5) * this.m14
                + (this.m13 * (this.m4 * this.m3 * this.m10) + (this.m13 * (this.m2 * this.m7 * this.m8)
                + (this.m12 * (this.m11 * (this.m5 * this.m2)) + (this.m15 * (this.m9 * (this.m2 * this.m4))
                + (this.m12 * (this.m10 * (this.m7 * this.m1)) + (this.m9 * (this.m0 * this.m7) * this.m14
                + (this.m11 * (this.m0 * this.m6) * this.m13 + (this.m15 * (this.m10 * (this.m0 * this.m5))
                - this.m14 * (this.m11 * (this.m5 * this.m0)) - this.m15 * (this.m9 * (this.m0 * this.m6))))
                - this.m7 * this.m0 * this.m10 * this.m13 - this.m15 * (this.m10 * (this.m1 * this.m4))
                + this.m14 * (this.m4 * this.m1 * this.m11) + this.m15 * (this.m6 * this.m1 * this.m8)
                - this.m1 * this.m6 * this.m11 * this.m12 - this.m7 * this.m1 * this.m8 * this.m14))
                - this.m4 * this.m2 * this.m11 * this.m13 - this.m8 * (this.m5 * this.m2) * this.m15))
                - this.m12 * (this.m7 * this.m2 * this.m9) - this.m14 * (this.m4 * this.m3 * this.m9)))
                - this.m3 * this.m5 * this.m10 * this.m12 - this.m3 * this.m6 * this.m8 * this.m13);
        }
        catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "rj.ad(" + ')');
        }
    }

    /**
     * Transformed z of (x, y, z, 1): m2·x + m6·y + m10·z + m14. No w is computed or divided out.
     */
    public float transformPointZ(final float x, final float y, final float z, final byte b) {
        try {
            return this.m14 + (x * this.m2 + y * this.m6 + z * this.m10);
        }
        catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "rj.aj(" + ')');
        }
    }

    public static void setRotationFrom(Matrix4 es, final Matrix rotation, final int n) {
        if (es == null) {
            es.setFromRotationD(rotation, n);
            return;
        }
        // Writes only the nine entries of the upper 3x3 block. Translation, the bottom row and m15
        // keep their old values, so es must be reset with setIdentity first when a pure rotation
        // is wanted.
        try {
            final float wx = rotation.w * rotation.w;
            final float wy = rotation.w * rotation.x;
            final float wz = rotation.y * rotation.w;
            final float ww = rotation.z * rotation.w;
            final float xx = rotation.x * rotation.x;
            final float xy = rotation.x * rotation.y;
            final float xz = rotation.z * rotation.x;
            final float yy = rotation.y * rotation.y;
            final float yz = rotation.z * rotation.y;
            final float zz = rotation.z * rotation.z;
            // Same quaternion-to-matrix sums as setFromTransformA; the identity quaternion (w = 1)
            // gives m0 = m5 = m10 = 1 and zeros elsewhere in the block.
            es.m0 = wx + xx - zz - yy;
            es.m1 = xy + ww + xy + ww;
            es.m2 = xz + (xz - wz - wz);
            es.m4 = xy + (xy - ww - ww);
            es.m5 = wx + yy - xx - zz;
            es.m6 = wy + (wy + yz + yz);
            es.m8 = wz + xz + xz + wz;
            es.m9 = yz - wy - wy + yz;
            es.m10 = zz + wx - yy - xx;
        }
        catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "rj.ae(" + ')');
        }
    }

    public static void setUniformScale(Matrix4 es, final float n, final byte b) {
        if (es == null) {
            es.setFromDiagonalF(n, b);
        }
        try {
            // Delegates to setDiagonalXyz, so es ends up as identity except for n on m0, m5 and
            // m10.
            es.setDiagonalXyz(n, n, n, 1337249877);
        }
        catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "rj.ai(" + ')');
        }
    }

    /**
     * Pops a pooled matrix or allocates one. Either way the caller receives the identity: new
     * instances start as identity and pooled ones are reset before they are returned.
     */
    public static Matrix4 obtain() {
        synchronized (Matrix4.pool) {
            // A count of zero means the pool is empty; a fresh instance is returned and the pool
            // is left unchanged.
            if (PoolCounter.count * 697366175 == 0) {
                return new Matrix4();
            }
            final Matrix4[] pool = Matrix4.pool;
            // The count is read through a multiplier, lowered by one and written back through
            // another multiplier. The slot at the lowered index is the one most recently filled by
            // release or recycle. That slot keeps its reference, but the next push overwrites it.
            final int ap = PoolCounter.count * 697366175 - 1;
            PoolCounter.count = ap * -1279220385;
            final Matrix4 obj = pool[ap];
            // The reset is needed because a recycled matrix still holds whatever its last owner
            // wrote.
            obj.setIdentity();
            return obj;
        }
    }

    /**
     * Writes all sixteen entries, so the previous contents do not matter.
     */
    void setIdentityA() {
        this.m0 = 1.0f;
        this.m1 = 0.0f;
        this.m2 = 0.0f;
        this.m3 = 0.0f;
        this.m4 = 0.0f;
        this.m5 = 1.0f;
        this.m6 = 0.0f;
        this.m7 = 0.0f;
        this.m8 = 0.0f;
        this.m9 = 0.0f;
        this.m10 = 1.0f;
        this.m11 = 0.0f;
        this.m12 = 0.0f;
        this.m13 = 0.0f;
        this.m14 = 0.0f;
        this.m15 = 1.0f;
    }

    /**
     * Transformed x of (x, y, z, 1): x·m0 + y·m4 + z·m8 + m12. Runtime failures are rethrown
     * wrapped with context.
     */
    public float transformPointXShort(final float x, final float y, final float z, final short s) {
        try {
            return x * this.m0 + y * this.m4 + z * this.m8 + this.m12;
        }
        catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "rj.ax(" + ')');
        }
    }

    /**
     * Adds rhs.values into this.values entry by entry over this array's length. A shorter rhs
     * array throws ArrayIndexOutOfBoundsException; extra entries in a longer one are ignored. The
     * m fields are not changed.
     */
    public void addValues(final Matrix4 rhs) {
        for (int i = 0; i < this.values.length; ++i) {
            this.values[i] += rhs.values[i];
        }
    }

    @Override
    public String toString() {
        // Lists the fields in index order m0..m15 rather than row by row; the values array is not
        // shown.
        return "Mat4{m0=" + this.m0 + ", m1=" + this.m1 + ", m2=" + this.m2 + ", m3=" + this.m3 + ", m4=" + this.m4 + ", m5=" + this.m5 + ", m6=" + this.m6 + ", m7=" + this.m7 + ", m8=" + this.m8 + ", m9=" + this.m9 + ", m10=" + this.m10 + ", m11=" + this.m11 + ", m12=" + this.m12 + ", m13=" + this.m13 + ", m14=" + this.m14 + ", m15=" + this.m15 + '}';
    }

    @Override
    public int hashCode() {
        // Boxes sixteen floats and allocates a varargs array on each call. It agrees with equals,
        // because Float.hashCode and Float.compare both work on the float bit patterns.
        return Objects.hash(this.m0, this.m1, this.m2, this.m3, this.m4, this.m5, this.m6, this.m7, this.m8, this.m9, this.m10, this.m11, this.m12, this.m13, this.m14, this.m15);
    }

    /**
     * Identity except for the three arguments on m0, m5 and m10, via setDiagonalXyz.
     */
    public void setDiagonalValues(final float n, final float n2, final float n3) {
        this.setDiagonalXyz(n, n2, n3, 1337249877);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // The class is final, so the getClass test accepts exactly the same objects that
        // instanceof would.
        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }
        final Matrix4 mat4 = (Matrix4)o;
        // Float.compare makes NaN equal to NaN and 0.0f unequal to -0.0f, matching hashCode. Only
        // the sixteen fields are compared; the values array is ignored.
        return Float.compare(mat4.m0, this.m0) == 0 && Float.compare(mat4.m1, this.m1) == 0 && Float.compare(mat4.m2, this.m2) == 0 && Float.compare(mat4.m3, this.m3) == 0 && Float.compare(mat4.m4, this.m4) == 0 && Float.compare(mat4.m5, this.m5) == 0 && Float.compare(mat4.m6, this.m6) == 0 && Float.compare(mat4.m7, this.m7) == 0 && Float.compare(mat4.m8, this.m8) == 0 && Float.compare(mat4.m9, this.m9) == 0 && Float.compare(mat4.m10, this.m10) == 0 && Float.compare(mat4.m11, this.m11) == 0 && Float.compare(mat4.m12, this.m12) == 0 && Float.compare(mat4.m13, this.m13) == 0 && Float.compare(mat4.m14, this.m14) == 0 && Float.compare(mat4.m15, this.m15) == 0;
    }

    /**
     * Delegates to setFromTransformA, so rotation, translation and bottom row are all written.
     */
    public void setFromQuaternion(final ModelParams params) {
        this.setFromTransformA(params, 1734592813);
    }

    /**
     * Same 24-term expression as determinant, without the error wrapping.
     */
    float determinantCached() {
        return this.m12 * (this.m9 * (this.m3 * this.m6)) + (this.m8 * (this.m3 * this.m5) * this.m14
            + (this.m13 * (this.m4 * this.m3 * this.m10) + (this.m13 * (this.m2 * this.m7 * this.m8)
            + (this.m12 * (this.m11 * (this.m5 * this.m2)) + (this.m15 * (this.m9 * (this.m2 * this.m4))
            + (this.m12 * (this.m10 * (this.m7 * this.m1)) + (this.m9 * (this.m0 * this.m7) * this.m14
            + (this.m11 * (this.m0 * this.m6) * this.m13 + (this.m15 * (this.m10 * (this.m0 * this.m5))
            - this.m14 * (this.m11 * (this.m5 * this.m0)) - this.m15 * (this.m9 * (this.m0 * this.m6))))
            - this.m7 * this.m0 * this.m10 * this.m13 - this.m15 * (this.m10 * (this.m1 * this.m4))
            + this.m14 * (this.m4 * this.m1 * this.m11) + this.m15 * (this.m6 * this.m1 * this.m8)
            - this.m1 * this.m6 * this.m11 * this.m12 - this.m7 * this.m1 * this.m8 * this.m14))
            - this.m4 * this.m2 * this.m11 * this.m13 - this.m8 * (this.m5 * this.m2) * this.m15))
            - this.m12 * (this.m7 * this.m2 * this.m9) - this.m14 * (this.m4 * this.m3 * this.m9)))
            - this.m3 * this.m5 * this.m10 * this.m12 - this.m3 * this.m6 * this.m8 * this.m13);
    }

    /**
     * Uniform scale n with identity everywhere else, via setDiagonalXyz.
     */
    public void setUniformDiagonal(final float n) {
        this.setDiagonalXyz(n, n, n, 63582662);
    }

    public static void resetIdentity(Matrix4 es) {
        if (es == null) {
            es.clear();
            return;
        }
        // Writes all sixteen entries to identity values, so nothing from the old contents is left.
        es.m0 = 1.0f;
        es.m1 = 0.0f;
        es.m2 = 0.0f;
        es.m3 = 0.0f;
        es.m4 = 0.0f;
        es.m5 = 1.0f;
        es.m6 = 0.0f;
        es.m7 = 0.0f;
        es.m8 = 0.0f;
        es.m9 = 0.0f;
        es.m10 = 1.0f;
        es.m11 = 0.0f;
        es.m12 = 0.0f;
        es.m13 = 0.0f;
        es.m14 = 0.0f;
        es.m15 = 1.0f;
    }

    /**
     * Offsets Arrays.hashCode(values) by a constant. Arrays.hashCode returns 0 for a null array,
     * so a null values array hashes to the constant alone.
     */
    public int hashValues() {
        int n = -1922008182;
        return 1 * 1334767888 + Arrays.hashCode(this.values);
    }

    /**
     * Returns 31 plus Arrays.hashCode(values); the m fields are not part of the hash.
     */
    public int hashValuesB() {
        int n = 31;
        n = n * 1 + Arrays.hashCode(this.values);
        return n;
    }

    /**
     * Replaces es with its inverse, computed as the adjugate times the reciprocal determinant.
     * Runtime failures are rethrown wrapped with context.
     */
    public static void invert(Matrix4 es, final int n) {
        if (es == null) {
            es.invertB(n);
            return;
        }
        try {
            // det holds 1/determinant. For a singular matrix float division gives Infinity, so the
            // entries become infinite or NaN and no exception is thrown; callers that can meet
            // singular input must test the determinant first.
            final float det = 1.0f / es.determinant(1122818978);
            // Each result is one adjugate entry times det. The first is (m5·m10·m15 - m5·m11·m14 -
            // m9·m6·m15 + m9·m7·m14 + m13·m6·m11 - m13·m7·m10)·det; for diag(2, 2, 2, 1), det =
            // 1/8 and that entry is 4/8 = 0.5.
            final float r0 = (es.m9 * es.m7 * es.m14 + (es.m13 * (es.m6 * es.m11) + (es.m5 * es.m10 * es.m15 - es.m5 * es.m11 * es.m14 - es.m15 * (es.m9 * es.m6))) - es.m7 * es.m10 * es.m13) * det;
            final float r2 = (-es.m1 * es.m10 * es.m15 + es.m1 * es.m11 * es.m14 + es.m9 * es.m2 * es.m15 - es.m13 * (es.m2 * es.m11) - es.m14 * (es.m3 * es.m9) + es.m10 * es.m3 * es.m13) * det;
            final float r3 = (es.m14 * (es.m5 * es.m3) + (es.m2 * es.m7 * es.m13 + (es.m15 * (es.m6 * es.m1) - es.m14 * (es.m7 * es.m1) - es.m15 * (es.m2 * es.m5))) - es.m13 * (es.m6 * es.m3)) * det;
            final float r4 = (es.m9 * (es.m6 * es.m3) + (es.m6 * -es.m1 * es.m11 + es.m7 * es.m1 * es.m10 + es.m11 * (es.m2 * es.m5) - es.m9 * (es.m7 * es.m2) - es.m3 * es.m5 * es.m10)) * det;
            final float r5 = (es.m7 * es.m10 * es.m12 + (es.m8 * es.m6 * es.m15 + (-es.m4 * es.m10 * es.m15 + es.m14 * (es.m4 * es.m11)) - es.m12 * (es.m11 * es.m6) - es.m8 * es.m7 * es.m14)) * det;
            final float r6 = (es.m8 * es.m3 * es.m14 + (es.m15 * (es.m10 * es.m0) - es.m11 * es.m0 * es.m14 - es.m15 * (es.m2 * es.m8) + es.m11 * es.m2 * es.m12) - es.m12 * (es.m10 * es.m3)) * det;
            final float r7 = det * (es.m7 * es.m0 * es.m14 + es.m6 * -es.m0 * es.m15 + es.m15 * (es.m2 * es.m4) - es.m12 * (es.m2 * es.m7) - es.m4 * es.m3 * es.m14 + es.m6 * es.m3 * es.m12);
            final float r8 = (es.m2 * es.m7 * es.m8 + (es.m0 * es.m6 * es.m11 - es.m10 * (es.m0 * es.m7) - es.m11 * (es.m2 * es.m4)) + es.m3 * es.m4 * es.m10 - es.m3 * es.m6 * es.m8) * det;
            final float r9 = (es.m13 * (es.m8 * es.m7) + (es.m12 * (es.m5 * es.m11) + (es.m15 * (es.m4 * es.m9) - es.m13 * (es.m4 * es.m11) - es.m15 * (es.m5 * es.m8))) - es.m12 * (es.m7 * es.m9)) * det;
            final float r10 = (es.m12 * (es.m3 * es.m9) + (es.m11 * es.m0 * es.m13 + es.m9 * -es.m0 * es.m15 + es.m15 * (es.m1 * es.m8) - es.m1 * es.m11 * es.m12 - es.m13 * (es.m8 * es.m3))) * det;
            final float r11 = (es.m12 * (es.m7 * es.m1) + (es.m5 * es.m0 * es.m15 - es.m13 * (es.m7 * es.m0) - es.m4 * es.m1 * es.m15) + es.m3 * es.m4 * es.m13 - es.m12 * (es.m3 * es.m5)) * det;
            final float r12 = (es.m5 * -es.m0 * es.m11 + es.m9 * (es.m7 * es.m0) + es.m4 * es.m1 * es.m11 - es.m8 * (es.m7 * es.m1) - es.m3 * es.m4 * es.m9 + es.m8 * (es.m3 * es.m5)) * det;
            final float r13 = det * (es.m13 * (es.m4 * es.m10) + -es.m4 * es.m9 * es.m14 + es.m14 * (es.m8 * es.m5) - es.m10 * es.m5 * es.m12 - es.m13 * (es.m8 * es.m6) + es.m6 * es.m9 * es.m12);
            final float r14 = det * (es.m13 * (es.m8 * es.m2) + (es.m14 * (es.m0 * es.m9) - es.m10 * es.m0 * es.m13 - es.m8 * es.m1 * es.m14 + es.m12 * (es.m1 * es.m10)) - es.m12 * (es.m9 * es.m2));
            final float r15 = (es.m12 * (es.m5 * es.m2) + (es.m6 * es.m0 * es.m13 + -es.m0 * es.m5 * es.m14 + es.m14 * (es.m1 * es.m4) - es.m12 * (es.m1 * es.m6) - es.m2 * es.m4 * es.m13)) * det;
            final float r16 = det * (es.m2 * es.m4 * es.m9 + (es.m0 * es.m5 * es.m10 - es.m9 * (es.m0 * es.m6) - es.m10 * (es.m1 * es.m4) + es.m8 * (es.m1 * es.m6)) - es.m2 * es.m5 * es.m8);
            // Fields are written only after all sixteen results exist, because each cofactor reads
            // the original entries; assigning m0 earlier would feed the new value into every later
            // cofactor.
            es.m0 = r0;
            es.m1 = r2;
            es.m2 = r3;
            es.m3 = r4;
            es.m4 = r5;
            es.m5 = r6;
            es.m6 = r7;
            es.m7 = r8;
            es.m8 = r9;
            es.m9 = r10;
            es.m10 = r11;
            es.m11 = r12;
            es.m12 = r13;
            es.m13 = r14;
            es.m14 = r15;
            es.m15 = r16;
        }
        catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "rj.ag(" + ')');
        }
    }

    /**
     * Despite the name, returns the transformed z of (x, y, z, 1): m2·x + m6·y + m10·z + m14.
     */
    public float transformW(final float x, final float y, final float z) {
        return this.m14 + (x * this.m2 + y * this.m6 + z * this.m10);
    }

    /**
     * Replaces the pool with an empty array of the given capacity and sets the count to zero.
     * Matrices pooled before the call are dropped, and poolSize is stored through a multiplier for
     * recycle and release to compare against.
     */
    static void initPool(final int poolSize) {
        Matrix4.poolSize = poolSize * 1115715251;
        Matrix4.pool = new Matrix4[poolSize];
        PoolCounter.count = 0;
    }

    /**
     * Same effect as initPool: a new empty pool of the given capacity with the count reset.
     */
    static void resetPool(final int poolSize) {
        Matrix4.poolSize = poolSize * 1115715251;
        Matrix4.pool = new Matrix4[poolSize];
        PoolCounter.count = 0;
    }

    /**
     * Same effect as initPool: a new empty pool of the given capacity with the count reset.
     */
    static void allocPool(final int poolSize) {
        Matrix4.poolSize = poolSize * 1115715251;
        Matrix4.pool = new Matrix4[poolSize];
        PoolCounter.count = 0;
    }

    /**
     * Same effect as initPool; the old contents are discarded, not carried over into the new
     * array.
     */
    static void growPool(final int poolSize) {
        Matrix4.poolSize = poolSize * 1115715251;
        Matrix4.pool = new Matrix4[poolSize];
        PoolCounter.count = 0;
    }

    /**
     * Same effect as initPool; a smaller size simply gives a smaller new array, and nothing
     * already pooled is kept.
     */
    static void shrinkPool(final int poolSize) {
        Matrix4.poolSize = poolSize * 1115715251;
        Matrix4.pool = new Matrix4[poolSize];
        PoolCounter.count = 0;
    }

    /**
     * Same contract as obtain: the result is the identity whether it was allocated or popped.
     */
    public static Matrix4 obtainFromPool() {
        synchronized (Matrix4.pool) {
            if (697366175 * PoolCounter.count == 0) {
                return new Matrix4();
            }
            // The compound assignment lowers the stored count before it indexes the pool, and the
            // return reads the same slot again, so the matrix that was reset is the one returned.
            setIdentityStatic(Matrix4.pool[(PoolCounter.count -= -1279220385) * 697366175], -227668178);
            return Matrix4.pool[697366175 * PoolCounter.count];
        }
    }

    public static void addInPlace(final Matrix4 es, final Matrix4 rhs) {
        if (es == null) {
            es.setIdentityA();
        }
        // Adds rhs.values into es.values over the length of es.values; a shorter rhs array throws
        // ArrayIndexOutOfBoundsException. The m fields are not changed.
        for (int i = 0; i < es.values.length; ++i) {
            es.values[i] += rhs.values[i];
        }
    }

    /**
     * Like obtain, but the result holds a copy of rhs's sixteen fields. An empty pool falls back
     * to the copy constructor.
     */
    public static Matrix4 copyFromPool(final Matrix4 rhs) {
        synchronized (Matrix4.pool) {
            if (697366175 * PoolCounter.count == 0) {
                return new Matrix4(rhs);
            }
            // The popped slot is overwritten with every field of rhs, so none of its previous
            // owner's data remains.
            copyStatic(Matrix4.pool[(PoolCounter.count -= -1279220385) * 697366175], rhs, (byte)70);
            return Matrix4.pool[697366175 * PoolCounter.count];
        }
    }

    /**
     * Same contract as copyFromPool: a pooled or new matrix holding rhs's sixteen fields.
     */
    public static Matrix4 copyFromPoolB(final Matrix4 rhs) {
        synchronized (Matrix4.pool) {
            if (697366175 * PoolCounter.count == 0) {
                return new Matrix4(rhs);
            }
            copyStatic(Matrix4.pool[(PoolCounter.count -= -1279220385) * 697366175], rhs, (byte)(-100));
            return Matrix4.pool[697366175 * PoolCounter.count];
        }
    }

    /**
     * Same entry-wise add over values as addValues; the lengths follow the same rule.
     */
    public void addValuesB(final Matrix4 rhs) {
        for (int i = 0; i < this.values.length; ++i) {
            this.values[i] += rhs.values[i];
        }
    }

    /**
     * Copies all sixteen fields of rhs; passing this leaves it unchanged, and the values array is
     * not copied.
     */
    public void copyFrom(final Matrix4 rhs) {
        copyStatic(this, rhs, (byte)18);
    }

    /**
     * Fills only the upper 3x3 block from the quaternion, with the same sums as setFromTransformA.
     * Translation, the bottom row and m15 keep their old values.
     */
    public void setFromRotation(final Matrix rotation) {
        final float wx = rotation.w * rotation.w;
        final float wy = rotation.w * rotation.x;
        final float wz = rotation.y * rotation.w;
        final float ww = rotation.z * rotation.w;
        final float xx = rotation.x * rotation.x;
        final float xy = rotation.x * rotation.y;
        final float xz = rotation.z * rotation.x;
        final float yy = rotation.y * rotation.y;
        final float yz = rotation.z * rotation.y;
        final float zz = rotation.z * rotation.z;
        this.m0 = wx + xx - zz - yy;
        this.m1 = xy + ww + xy + ww;
        this.m2 = xz + (xz - wz - wz);
        this.m4 = xy + (xy - ww - ww);
        this.m5 = wx + yy - xx - zz;
        this.m6 = wy + (wy + yz + yz);
        this.m8 = wz + xz + xz + wz;
        this.m9 = yz - wy - wy + yz;
        this.m10 = zz + wx - yy - xx;
    }

    /**
     * Returns 31 plus Arrays.hashCode(values), the same as hashValuesB.
     */
    public int hashArray() {
        int n = 31;
        n = n * 1 + Arrays.hashCode(this.values);
        return n;
    }

    /**
     * Reads one of two stream layouts chosen by b: a compact form of three angles and a
     * translation, or sixteen floats.
     */
    void readFromA(final PacketBuffer in, final boolean b) {
        if (b) {
            // A new AffineTransform is created per call, so rotations from earlier reads cannot
            // carry over into this one.
            final AffineTransform transform = new AffineTransform();
            // 14-bit angles; 0x3FFF spans a full turn in radians
            AffineTransform.rotateYOf(transform, (float) ((float) (in.readUShort((byte)(-66)) & 0x3FFF) * 0.0003834951969714103), (byte)0);
            AffineTransform.rotateZOf(transform, (float) ((float) (in.readUShort((byte)(-38)) & 0x3FFF) * 0.0003834951969714103), (short)(-28386));
            AffineTransform.rotateAxisOf(transform, (float) (0.0003834951969714103 * (float) (in.readUShort((byte)(-102)) & 0x3FFF)), (byte)2);
            // The three translation reads follow the three angle reads and are passed on without
            // scaling. Reading them in any other order would misplace every later field in the
            // stream.
            transform.translateChecked(in.readUShort((byte)(-101)), in.readUShort((byte)(-58)), in.readUShort((byte)(-44)), (byte)(-107));
            this.setFromDecomposed(transform, -49138250);
        }
        else {
            // Flag false: sixteen floats go into values in index order; the m fields are not
            // written on this path.
            for (int i = 0; i < 16; ++i) {
                this.values[i] = in.readFloat(-860696634);
            }
        }
    }

    public static void setIdentityStatic(Matrix4 es, final int n) {
        if (es == null) {
            es.setZeroB(n);
            return;
        }
        try {
            // Writes all sixteen entries, so data left by an earlier owner of a pooled matrix
            // cannot survive the reset.
            es.m0 = 1.0f;
            es.m1 = 0.0f;
            es.m2 = 0.0f;
            es.m3 = 0.0f;
            es.m4 = 0.0f;
            es.m5 = 1.0f;
            es.m6 = 0.0f;
            es.m7 = 0.0f;
            es.m8 = 0.0f;
            es.m9 = 0.0f;
            es.m10 = 1.0f;
            es.m11 = 0.0f;
            es.m12 = 0.0f;
            es.m13 = 0.0f;
            es.m14 = 0.0f;
            es.m15 = 1.0f;
        }
        catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "rj.as(" + ')');
        }
    }

    /**
     * Same angles as eulerAnglesA without the key check: pitch -asin(m2) inside (-0.999, 0.999),
     * otherwise the locked-pitch case with the first angle 0 and pitch ±π/2 by the sign of m2.
     */
    float[] getEulerAnglesC() {
        final float[] angles = new float[3];
        if (this.m2 < 0.999 && this.m2 > -0.999) {
            angles[1] = (float)-Math.asin(this.m2);
            final double cos = Math.cos(angles[1]);
            angles[0] = (float)Math.atan2(this.m6 / cos, this.m10 / cos);
            angles[2] = (float)Math.atan2(this.m1 / cos, this.m0 / cos);
        }
        else {
            angles[0] = 0.0f;
            angles[1] = (float)Math.atan2(this.m2, 0.0);
            angles[2] = (float)Math.atan2(-this.m9, this.m5);
        }
        return angles;
    }

    public static void invertInPlace(final Matrix4 mat4) {
        if (mat4 == null) {
            mat4.setIdentity();
            return;
        }
        // Same cofactor computation and write order as invert, without error wrapping. A singular
        // matrix again yields infinite or NaN entries instead of an exception.
        final float det = 1.0f / mat4.determinant(592156573);
        final float r0 = (mat4.m9 * mat4.m7 * mat4.m14 + (mat4.m13 * (mat4.m6 * mat4.m11) + (mat4.m5 * mat4.m10 * mat4.m15 - mat4.m5 * mat4.m11 * mat4.m14 - mat4.m15 * (mat4.m9 * mat4.m6))) - mat4.m7 * mat4.m10 * mat4.m13) * det;
        final float r2 = (-mat4.m1 * mat4.m10 * mat4.m15 + mat4.m1 * mat4.m11 * mat4.m14 + mat4.m9 * mat4.m2 * mat4.m15 - mat4.m13 * (mat4.m2 * mat4.m11) - mat4.m14 * (mat4.m3 * mat4.m9) + mat4.m10 * mat4.m3 * mat4.m13) * det;
        final float r3 = (mat4.m14 * (mat4.m5 * mat4.m3) + (mat4.m2 * mat4.m7 * mat4.m13 + (mat4.m15 * (mat4.m6 * mat4.m1) - mat4.m14 * (mat4.m7 * mat4.m1) - mat4.m15 * (mat4.m2 * mat4.m5))) - mat4.m13 * (mat4.m6 * mat4.m3)) * det;
        final float r4 = (mat4.m9 * (mat4.m6 * mat4.m3) + (mat4.m6 * -mat4.m1 * mat4.m11 + mat4.m7 * mat4.m1 * mat4.m10 + mat4.m11 * (mat4.m2 * mat4.m5) - mat4.m9 * (mat4.m7 * mat4.m2) - mat4.m3 * mat4.m5 * mat4.m10)) * det;
        final float r5 = (mat4.m7 * mat4.m10 * mat4.m12 + (mat4.m8 * mat4.m6 * mat4.m15 + (-mat4.m4 * mat4.m10 * mat4.m15 + mat4.m14 * (mat4.m4 * mat4.m11)) - mat4.m12 * (mat4.m11 * mat4.m6) - mat4.m8 * mat4.m7 * mat4.m14)) * det;
        final float r6 = (mat4.m8 * mat4.m3 * mat4.m14 + (mat4.m15 * (mat4.m10 * mat4.m0) - mat4.m11 * mat4.m0 * mat4.m14 - mat4.m15 * (mat4.m2 * mat4.m8) + mat4.m11 * mat4.m2 * mat4.m12) - mat4.m12 * (mat4.m10 * mat4.m3)) * det;
        final float r7 = det * (mat4.m7 * mat4.m0 * mat4.m14 + mat4.m6 * -mat4.m0 * mat4.m15 + mat4.m15 * (mat4.m2 * mat4.m4) - mat4.m12 * (mat4.m2 * mat4.m7) - mat4.m4 * mat4.m3 * mat4.m14 + mat4.m6 * mat4.m3 * mat4.m12);
        final float r8 = (mat4.m2 * mat4.m7 * mat4.m8 + (mat4.m0 * mat4.m6 * mat4.m11 - mat4.m10 * (mat4.m0 * mat4.m7) - mat4.m11 * (mat4.m2 * mat4.m4)) + mat4.m3 * mat4.m4 * mat4.m10 - mat4.m3 * mat4.m6 * mat4.m8) * det;
        final float r9 = (mat4.m13 * (mat4.m8 * mat4.m7) + (mat4.m12 * (mat4.m5 * mat4.m11) + (mat4.m15 * (mat4.m4 * mat4.m9) - mat4.m13 * (mat4.m4 * mat4.m11) - mat4.m15 * (mat4.m5 * mat4.m8))) - mat4.m12 * (mat4.m7 * mat4.m9)) * det;
        final float r10 = (mat4.m12 * (mat4.m3 * mat4.m9) + (mat4.m11 * mat4.m0 * mat4.m13 + mat4.m9 * -mat4.m0 * mat4.m15 + mat4.m15 * (mat4.m1 * mat4.m8) - mat4.m1 * mat4.m11 * mat4.m12 - mat4.m13 * (mat4.m8 * mat4.m3))) * det;
        final float r11 = (mat4.m12 * (mat4.m7 * mat4.m1) + (mat4.m5 * mat4.m0 * mat4.m15 - mat4.m13 * (mat4.m7 * mat4.m0) - mat4.m4 * mat4.m1 * mat4.m15) + mat4.m3 * mat4.m4 * mat4.m13 - mat4.m12 * (mat4.m3 * mat4.m5)) * det;
        final float r12 = (mat4.m5 * -mat4.m0 * mat4.m11 + mat4.m9 * (mat4.m7 * mat4.m0) + mat4.m4 * mat4.m1 * mat4.m11 - mat4.m8 * (mat4.m7 * mat4.m1) - mat4.m3 * mat4.m4 * mat4.m9 + mat4.m8 * (mat4.m3 * mat4.m5)) * det;
        final float r13 = det * (mat4.m13 * (mat4.m4 * mat4.m10) + -mat4.m4 * mat4.m9 * mat4.m14 + mat4.m14 * (mat4.m8 * mat4.m5) - mat4.m10 * mat4.m5 * mat4.m12 - mat4.m13 * (mat4.m8 * mat4.m6) + mat4.m6 * mat4.m9 * mat4.m12);
        final float r14 = det * (mat4.m13 * (mat4.m8 * mat4.m2) + (mat4.m14 * (mat4.m0 * mat4.m9) - mat4.m10 * mat4.m0 * mat4.m13 - mat4.m8 * mat4.m1 * mat4.m14 + mat4.m12 * (mat4.m1 * mat4.m10)) - mat4.m12 * (mat4.m9 * mat4.m2));
        final float r15 = (mat4.m12 * (mat4.m5 * mat4.m2) + (mat4.m6 * mat4.m0 * mat4.m13 + -mat4.m0 * mat4.m5 * mat4.m14 + mat4.m14 * (mat4.m1 * mat4.m4) - mat4.m12 * (mat4.m1 * mat4.m6) - mat4.m2 * mat4.m4 * mat4.m13)) * det;
        final float r16 = det * (mat4.m2 * mat4.m4 * mat4.m9 + (mat4.m0 * mat4.m5 * mat4.m10 - mat4.m9 * (mat4.m0 * mat4.m6) - mat4.m10 * (mat4.m1 * mat4.m4) + mat4.m8 * (mat4.m1 * mat4.m6)) - mat4.m2 * mat4.m5 * mat4.m8);
        mat4.m0 = r0;
        mat4.m1 = r2;
        mat4.m2 = r3;
        mat4.m3 = r4;
        mat4.m4 = r5;
        mat4.m5 = r6;
        mat4.m6 = r7;
        mat4.m7 = r8;
        mat4.m8 = r9;
        mat4.m9 = r10;
        mat4.m10 = r11;
        mat4.m11 = r12;
        mat4.m12 = r13;
        mat4.m13 = r14;
        mat4.m14 = r15;
        mat4.m15 = r16;
    }

    /**
     * Identical to getEulerAnglesC; NaN in m2 takes the locked-pitch branch because both
     * comparisons are false.
     */
    float[] getEulerAnglesD() {
        final float[] angles = new float[3];
        if (this.m2 < 0.999 && this.m2 > -0.999) {
            angles[1] = (float)-Math.asin(this.m2);
            final double cos = Math.cos(angles[1]);
            angles[0] = (float)Math.atan2(this.m6 / cos, this.m10 / cos);
            angles[2] = (float)Math.atan2(this.m1 / cos, this.m0 / cos);
        }
        else {
            angles[0] = 0.0f;
            angles[1] = (float)Math.atan2(this.m2, 0.0);
            angles[2] = (float)Math.atan2(-this.m9, this.m5);
        }
        return angles;
    }

    /**
     * Same angles as eulerAnglesB without its argument check: first angle -asin(m6), then
     * atan2(m2, m10) and atan2(m4, m5) away from gimbal lock.
     */
    public float[] getEulerAnglesE() {
        final float[] angles = new float[3];
        angles[0] = (float)-Math.asin(this.m6);
        // Past about 89.7 degrees from zero the gimbal branch sets the third angle to 0 and takes
        // the second from m1 and m0, negated unless m6 is negative.
        if (Math.abs(Math.cos(angles[0])) > 0.005) {
            final double numA = this.m2;
            final double denA = this.m10;
            final double numB = this.m4;
            final double denB = this.m5;
            angles[1] = (float)Math.atan2(numA, denA);
            angles[2] = (float)Math.atan2(numB, denB);
        }
        else {
            final double numC = this.m1;
            final double denC = this.m0;
            if (this.m6 < 0.0f) {
                angles[1] = (float)Math.atan2(numC, denC);
            }
            else {
                angles[1] = (float)-Math.atan2(numC, denC);
            }
            angles[2] = 0.0f;
        }
        return angles;
    }

    /**
     * Identical to getEulerAnglesE; the extra parentheses around the negation do not change the
     * value.
     */
    public float[] getEulerAnglesF() {
        final float[] angles = new float[3];
        angles[0] = (float)-Math.asin(this.m6);
        if (Math.abs(Math.cos(angles[0])) > 0.005) {
            final double numA = this.m2;
            final double denA = this.m10;
            final double numB = this.m4;
            final double denB = this.m5;
            angles[1] = (float)Math.atan2(numA, denA);
            angles[2] = (float)Math.atan2(numB, denB);
        }
        else {
            final double numC = this.m1;
            final double denC = this.m0;
            if (this.m6 < 0.0f) {
                angles[1] = (float)Math.atan2(numC, denC);
            }
            else {
                angles[1] = (float)(-Math.atan2(numC, denC));
            }
            angles[2] = 0.0f;
        }
        return angles;
    }

    public static void readOi(final IntValueHolder holder, final PacketBuffer in) {
        if (holder == null) {
            holder.load(in);
        }
        // Stores the next int from in into holder.value; the only stream data consumed is that one
        // read.
        holder.value = in.readIntVal((byte)(-103));
    }

    public void setDiagonalXyz(final float n, final float m0, final float m5, final int n2) {
        try {
            // Reset first so that off-diagonal entries, translation and m15 take identity values.
            // Afterwards the first argument is on m0, the second on m5 and the third on m10; (2,
            // 3, 4) scales x by 2, y by 3 and z by 4 with m15 = 1.
            setIdentityStatic(this, 540558951);
            this.m0 = n;
            this.m5 = m0;
            this.m10 = m5;
        }
        catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "rj.aa(" + ')');
        }
    }

    /**
     * Writes all sixteen entries to identity values.
     */
    void setIdentityB() {
        this.m0 = 1.0f;
        this.m1 = 0.0f;
        this.m2 = 0.0f;
        this.m3 = 0.0f;
        this.m4 = 0.0f;
        this.m5 = 1.0f;
        this.m6 = 0.0f;
        this.m7 = 0.0f;
        this.m8 = 0.0f;
        this.m9 = 0.0f;
        this.m10 = 1.0f;
        this.m11 = 0.0f;
        this.m12 = 0.0f;
        this.m13 = 0.0f;
        this.m14 = 0.0f;
        this.m15 = 1.0f;
    }

    /**
     * Returns the transformed z through transformPointZ: m2·x + m6·y + m10·z + m14.
     */
    public float transformPointYZ(final float x, final float y, final float z) {
        return this.transformPointZ(x, y, z, (byte)75);
    }

    /**
     * Same two layouts as readFromA: the compact angles and translation through setFromDecomposed,
     * or sixteen floats into values.
     */
    void readFromB(final PacketBuffer in, final boolean b) {
        if (b) {
            final AffineTransform transform = new AffineTransform();
            AffineTransform.rotateYOf(transform, (float) ((float) (in.readUShort((byte)(-68)) & 0x3FFF) * 0.0003834951969714103), (byte)0);
            AffineTransform.rotateZOf(transform, (float) ((float) (in.readUShort((byte)(-39)) & 0x3FFF) * 0.0003834951969714103), (short)(-16995));
            AffineTransform.rotateAxisOf(transform, (float) (0.0003834951969714103 * (float) (in.readUShort((byte)(-84)) & 0x3FFF)), (byte)2);
            transform.translateChecked(in.readUShort((byte)(-40)), in.readUShort((byte)(-89)), in.readUShort((byte)(-106)), (byte)(-45));
            this.setFromDecomposed(transform, 1267800258);
        }
        else {
            for (int i = 0; i < 16; ++i) {
                this.values[i] = in.readFloat(-85935968);
            }
        }
    }

    /**
     * Same contract as copyFromPool, with the pop written out through explicit locals.
     */
    public static Matrix4 copyFromPoolC(final Matrix4 rhs) {
        synchronized (Matrix4.pool) {
            if (PoolCounter.count * 697366175 == 0) {
                return new Matrix4(rhs);
            }
            final Matrix4[] pool = Matrix4.pool;
            // The count is lowered by one and stored back before the slot is read, so the most
            // recently pushed matrix is the one reused.
            final int ap = PoolCounter.count * 697366175 - 1;
            PoolCounter.count = ap * -1279220385;
            final Matrix4 obj = pool[ap];
            obj.copyFrom(rhs);
            return obj;
        }
    }

    public static void setIdentityStatic2(final Matrix4 mat4) {
        if (mat4 == null) {
            mat4.clear();
        }
        // Writes all sixteen entries to identity values.
        mat4.m0 = 1.0f;
        mat4.m1 = 0.0f;
        mat4.m2 = 0.0f;
        mat4.m3 = 0.0f;
        mat4.m4 = 0.0f;
        mat4.m5 = 1.0f;
        mat4.m6 = 0.0f;
        mat4.m7 = 0.0f;
        mat4.m8 = 0.0f;
        mat4.m9 = 0.0f;
        mat4.m10 = 1.0f;
        mat4.m11 = 0.0f;
        mat4.m12 = 0.0f;
        mat4.m13 = 0.0f;
        mat4.m14 = 0.0f;
        mat4.m15 = 1.0f;
    }

    /**
     * Zeroes every field, m15 included; the result has determinant 0 and cannot be inverted to
     * finite values.
     */
    public void clear() {
        final float n = 0.0f;
        this.m0 = n;
        this.m1 = n;
        this.m2 = n;
        this.m3 = n;
        this.m4 = n;
        this.m5 = n;
        this.m6 = n;
        this.m7 = n;
        this.m8 = n;
        this.m9 = n;
        this.m10 = n;
        this.m11 = n;
        this.m12 = n;
        this.m13 = n;
        this.m14 = n;
        this.m15 = n;
    }

    /**
     * Same two layouts as readFromA; only the argument values differ.
     */
    void readFromC(final PacketBuffer in, final boolean b) {
        if (b) {
            final AffineTransform transform = new AffineTransform();
            AffineTransform.rotateYOf(transform, (float) ((float) (in.readUShort((byte)(-56)) & 0x3FFF) * 0.0003834951969714103), (byte)0);
            AffineTransform.rotateZOf(transform, (float) ((float) (in.readUShort((byte)(-42)) & 0x3FFF) * 0.0003834951969714103), (short)(-22560));
            AffineTransform.rotateAxisOf(transform, (float) (0.0003834951969714103 * (float) (in.readUShort((byte)(-5)) & 0x3FFF)), (byte)2);
            transform.translateChecked(in.readUShort((byte)(-84)), in.readUShort((byte)(-79)), in.readUShort((byte)(-19)), (byte)(-81));
            this.setFromDecomposed(transform, -551923938);
        }
        else {
            for (int i = 0; i < 16; ++i) {
                this.values[i] = in.readFloat(171454773);
            }
        }
    }

    /**
     * Uniform scale n with identity elsewhere, via setDiagonalXyz.
     */
    public void setUniform(final float n) {
        this.setDiagonalXyz(n, n, n, 1783517242);
    }

    /**
     * Same result as setUniform.
     */
    public void setUniformB(final float n) {
        this.setDiagonalXyz(n, n, n, 1578203307);
    }

    /**
     * Pushes this into the pool when there is room; when the pool is full the call does nothing
     * and the instance is left for the garbage collector. The caller must stop using the matrix
     * afterwards, since obtain can hand it out and reset it. Recycling one instance twice puts it
     * in two slots, so two later callers would share it.
     */
    public void recycle(final int n) {
        try {
            synchronized (Matrix4.pool) {
                // The count and poolSize are compared through their multipliers; at capacity
                // nothing is stored.
                if (697366175 * PoolCounter.count < poolSize * 886646907) {
                    // The int argument serves only as a check: one value throws (wrapped with
                    // context), and recycleSelf passes a different one.
                    if (n == -1150230503) {
                        throw new IllegalStateException();
                    }
                    // The count is raised first, then the slot at the new count minus one takes
                    // this, which is the first free slot.
                    Matrix4.pool[(PoolCounter.count -= 1279220385) * 697366175 - 1] = this;
                }
            }
        }
        catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "rj.ac(" + ')');
        }
    }

    /**
     * Same result as setDiagonalXyz without the error wrapping: identity, then the three arguments
     * on m0, m5 and m10.
     */
    public void setDiagonalB(final float n, final float m0, final float m5) {
        setIdentityStatic(this, -237129298);
        this.m0 = n;
        this.m5 = m0;
        this.m10 = m5;
    }

    /**
     * Full 4x4 transform of (v1, v2, v3, 1) followed by division by w, with the result taken from
     * Vector3.obtain. Runtime failures are rethrown wrapped with context.
     */
    public Vector3 projectPoint(final float v1, final float v2, final float v3, final byte b) {
        try {
            // w = m3·v1 + m7·v2 + m11·v3 + m15. An affine matrix gives w = 1 and leaves the point
            // undivided; a w of 0 makes the factor Infinity and the components infinite or NaN.
            // Example: m11 = 1, m15 = 0 and the point (2, 4, 2) give w = 2 and a result of (1, 2,
            // 1) when the rest is identity.
            final float perspective = 1.0f / (this.m15 + (v3 * this.m11 + (this.m3 * v1 + this.m7 * v2)));
            return Vector3.obtain((v3 * this.m8 + (v1 * this.m0 + v2 * this.m4) + this.m12) * perspective, (v1 * this.m1 + v2 * this.m5 + this.m9 * v3 + this.m13) * perspective, perspective * (this.m14 + (this.m6 * v2 + v1 * this.m2 + v3 * this.m10)));
        }
        catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "rj.ab(" + ')');
        }
    }

    /**
     * Writes the transformed point into array through transformPointInto; the array needs at least
     * three slots.
     */
    public void transformPoint(final float x, final float y, final float z, final float[] array) {
        transformPointInto(this, x, y, z, array, (byte)(-34));
    }

    /**
     * Same entry-wise add over values as addValues.
     */
    public void addArr(final Matrix4 rhs) {
        for (int i = 0; i < this.values.length; ++i) {
            this.values[i] += rhs.values[i];
        }
    }

    /**
     * Same entry-wise add over values as addValues.
     */
    public void addArrB(final Matrix4 rhs) {
        for (int i = 0; i < this.values.length; ++i) {
            this.values[i] += rhs.values[i];
        }
    }

    /**
     * Replaces this with mat4 × this, so this is applied to a point first and mat4 second.
     * Example: this translates by (1, 0, 0) (m12 = 1) and mat4 is a uniform scale of 2; the new
     * m12 is this.m12·mat4.m0 = 2, so the translation is scaled as well.
     */
    public void multiplyInPlace(final Matrix4 mat4, int guard) {
        // Each result pairs one row of mat4 with one column of this; the first takes mat4.m0, m4,
        // m8 and m12 against this.m0..m3.
        final float r0 = this.m3 * mat4.m12 + (this.m0 * mat4.m0 + this.m1 * mat4.m4 + this.m2 * mat4.m8);
        final float r2 = this.m3 * mat4.m13 + (this.m1 * mat4.m5 + mat4.m1 * this.m0 + mat4.m9 * this.m2);
        final float r3 = this.m1 * mat4.m6 + this.m0 * mat4.m2 + mat4.m10 * this.m2 + mat4.m14 * this.m3;
        final float r4 = this.m0 * mat4.m3 + this.m1 * mat4.m7 + mat4.m11 * this.m2 + mat4.m15 * this.m3;
        final float r5 = mat4.m8 * this.m6 + (this.m5 * mat4.m4 + this.m4 * mat4.m0) + this.m7 * mat4.m12;
        final float r6 = this.m7 * mat4.m13 + (mat4.m9 * this.m6 + (this.m4 * mat4.m1 + mat4.m5 * this.m5));
        final float r7 = mat4.m10 * this.m6 + (this.m4 * mat4.m2 + this.m5 * mat4.m6) + mat4.m14 * this.m7;
        final float r8 = this.m7 * mat4.m15 + (this.m4 * mat4.m3 + this.m5 * mat4.m7 + this.m6 * mat4.m11);
        final float r9 = this.m11 * mat4.m12 + (mat4.m4 * this.m9 + mat4.m0 * this.m8 + this.m10 * mat4.m8);
        final float r10 = mat4.m13 * this.m11 + (mat4.m5 * this.m9 + mat4.m1 * this.m8 + this.m10 * mat4.m9);
        final float r11 = mat4.m2 * this.m8 + this.m9 * mat4.m6 + mat4.m10 * this.m10 + mat4.m14 * this.m11;
        final float r12 = this.m11 * mat4.m15 + (this.m8 * mat4.m3 + this.m9 * mat4.m7 + mat4.m11 * this.m10);
        final float r13 = this.m15 * mat4.m12 + (this.m12 * mat4.m0 + mat4.m4 * this.m13 + mat4.m8 * this.m14);
        final float r14 = mat4.m9 * this.m14 + (mat4.m5 * this.m13 + mat4.m1 * this.m12) + mat4.m13 * this.m15;
        final float r15 = mat4.m2 * this.m12 + this.m13 * mat4.m6 + this.m14 * mat4.m10 + this.m15 * mat4.m14;
        final float r16 = this.m15 * mat4.m15 + (mat4.m7 * this.m13 + mat4.m3 * this.m12 + mat4.m11 * this.m14);
        // Assignment starts only after all sixteen sums exist, so passing this as mat4 correctly
        // squares the matrix.
        this.m0 = r0;
        this.m1 = r2;
        this.m2 = r3;
        this.m3 = r4;
        this.m4 = r5;
        this.m5 = r6;
        this.m6 = r7;
        this.m7 = r8;
        this.m8 = r9;
        this.m9 = r10;
        this.m10 = r11;
        this.m11 = r12;
        this.m12 = r13;
        this.m13 = r14;
        this.m14 = r15;
        this.m15 = r16;
    }

    /**
     * Inverts this in place through invert; a singular matrix gives infinite or NaN entries.
     */
    public void invertSelf() {
        invert(this, -1413933172);
    }

    /**
     * Stores right times left into left, in the same order as multiplyInPlace: left is applied to a
     * point first and right second. Only left is written, so passing the same instance twice
     * squares it.
     */
    public static void multiply(final Matrix4 left, final Matrix4 right) {
        // The first result is row 0 of right (right.m0, m4, m8, m12) dotted with column 0 of left
        // (left.m0..m3); the others follow the same pattern.
        final float r0 = left.m3 * right.m12 + (left.m0 * right.m0 + left.m1 * right.m4 + left.m2 * right.m8);
        final float r2 = left.m3 * right.m13 + (left.m1 * right.m5 + right.m1 * left.m0 + right.m9 * left.m2);
        final float r3 = left.m1 * right.m6 + left.m0 * right.m2 + right.m10 * left.m2 + right.m14 * left.m3;
        final float r4 = left.m0 * right.m3 + left.m1 * right.m7 + right.m11 * left.m2 + right.m15 * left.m3;
        final float r5 = right.m8 * left.m6 + (left.m5 * right.m4 + left.m4 * right.m0) + left.m7 * right.m12;
        final float r6 = left.m7 * right.m13 + (right.m9 * left.m6 + (left.m4 * right.m1 + right.m5 * left.m5));
        final float r7 = right.m10 * left.m6 + (left.m4 * right.m2 + left.m5 * right.m6) + right.m14 * left.m7;
        final float r8 = left.m7 * right.m15 + (left.m4 * right.m3 + left.m5 * right.m7 + left.m6 * right.m11);
        final float r9 = left.m11 * right.m12 + (right.m4 * left.m9 + right.m0 * left.m8 + left.m10 * right.m8);
        final float r10 = right.m13 * left.m11 + (right.m5 * left.m9 + right.m1 * left.m8 + left.m10 * right.m9);
        final float r11 = right.m2 * left.m8 + left.m9 * right.m6 + right.m10 * left.m10 + right.m14 * left.m11;
        final float r12 = left.m11 * right.m15 + (left.m8 * right.m3 + left.m9 * right.m7 + right.m11 * left.m10);
        final float r13 = left.m15 * right.m12 + (left.m12 * right.m0 + right.m4 * left.m13 + right.m8 * left.m14);
        final float r14 = right.m9 * left.m14 + (right.m5 * left.m13 + right.m1 * left.m12) + right.m13 * left.m15;
        final float r15 = right.m2 * left.m12 + left.m13 * right.m6 + left.m14 * right.m10 + left.m15 * right.m14;
        final float r16 = left.m15 * right.m15 + (right.m7 * left.m13 + right.m3 * left.m12 + right.m11 * left.m14);
        // Left is overwritten only once every sum is computed; writing earlier would make later
        // sums read updated entries.
        left.m0 = r0;
        left.m1 = r2;
        left.m2 = r3;
        left.m3 = r4;
        left.m4 = r5;
        left.m5 = r6;
        left.m6 = r7;
        left.m7 = r8;
        left.m8 = r9;
        left.m9 = r10;
        left.m10 = r11;
        left.m11 = r12;
        left.m12 = r13;
        left.m13 = r14;
        left.m14 = r15;
        left.m15 = r16;
    }

    public static void setUniformStatic(Matrix4 es, final float n) {
        if (es == null) {
            es.recycleSelf();
            return;
        }
        // Uniform scale n with identity elsewhere, via setDiagonalXyz.
        es.setDiagonalXyz(n, n, n, -672624586);
    }

    public static void transformPointInto(Matrix4 es, final float v1, final float v2, final float v3, final float[] array, final byte b) {
        if (es == null) {
            es.transformInto2(v1, v1, v1, array, b);
            return;
        }
        try {
            // Affine transform of (v1, v2, v3, 1): translation m12..m14 is always added and
            // nothing is divided by w.
            array[0] = es.m12 + (es.m0 * v1 + v2 * es.m4 + es.m8 * v3);
            array[1] = v3 * es.m9 + (v2 * es.m5 + es.m1 * v1) + es.m13;
            array[2] = es.m10 * v3 + (v2 * es.m6 + v1 * es.m2) + es.m14;
            // The fourth slot is written only for arrays longer than three and gets w = m3·x +
            // m7·y + m11·z + m15. A byte argument of 1 throws there; transformPoint passes -34. An
            // array shorter than three fails and is rethrown wrapped.
            if (array.length > 3) {
                if (b == 1) {
                    throw new IllegalStateException();
                }
                array[3] = es.m11 * v3 + (es.m7 * v2 + es.m3 * v1) + es.m15;
            }
        }
        catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "rj.ah(" + ')');
        }
    }

    void setIdentityC() {
        // Writes all sixteen entries to identity values.
        this.m0 = 1.0f;
        this.m1 = 0.0f;
        this.m2 = 0.0f;
        this.m3 = 0.0f;
        this.m4 = 0.0f;
        this.m5 = 1.0f;
        this.m6 = 0.0f;
        this.m7 = 0.0f;
        this.m8 = 0.0f;
        this.m9 = 0.0f;
        this.m10 = 1.0f;
        this.m11 = 0.0f;
        this.m12 = 0.0f;
        this.m13 = 0.0f;
        this.m14 = 0.0f;
        this.m15 = 1.0f;
    }

    /**
     * Transformed z of (x, y, z, 1) for the given matrix: m2·x + m6·y + m10·z + m14. A null matrix
     * throws NullPointerException.
     */
    public static float transformWStatic(final Matrix4 mat4, final float x, final float y, final float z) {
        return mat4.m14 + (x * mat4.m2 + y * mat4.m6 + z * mat4.m10);
    }

    /**
     * Same matrix as setFromTransformA, with the products held in differently named locals: the
     * rotation fills the upper block, the translation goes to m12..m14 and the bottom row becomes
     * (0, 0, 0, 1).
     */
    public void setFromQuaternionB(final ModelParams transform) {
        final float qXx = transform.rotation.w * transform.rotation.w;
        final float qYx = transform.rotation.w * transform.rotation.x;
        final float qXz = transform.rotation.w * transform.rotation.y;
        final float qWz = transform.rotation.z * transform.rotation.w;
        final float qYy = transform.rotation.x * transform.rotation.x;
        final float qXy = transform.rotation.x * transform.rotation.y;
        final float qXw = transform.rotation.x * transform.rotation.z;
        final float qZy = transform.rotation.y * transform.rotation.y;
        final float qZx = transform.rotation.y * transform.rotation.z;
        final float qZz = transform.rotation.z * transform.rotation.z;
        // With w = 1 and x = y = z = 0 the diagonal is 1 and every off-diagonal sum is 0, giving
        // the identity rotation.
        this.m0 = qYy + qXx - qZz - qZy;
        this.m1 = qXy + qWz + qXy + qWz;
        this.m2 = qXw - qXz - qXz + qXw;
        this.m4 = qXy - qWz - qWz + qXy;
        this.m5 = qZy + qXx - qYy - qZz;
        this.m6 = qZx + qYx + qZx + qYx;
        this.m8 = qXz + qXw + qXw + qXz;
        this.m9 = qZx - qYx - qYx + qZx;
        this.m10 = qZz + qXx - qZy - qYy;
        this.m11 = 0.0f;
        this.m7 = 0.0f;
        this.m3 = 0.0f;
        this.m12 = transform.translation.x;
        this.m13 = transform.translation.y;
        this.m14 = transform.translation.z;
        this.m15 = 1.0f;
    }

    public void setFromTransform(final AffineTransform transform) {
        // Delegates to setFromDecomposed, so the bottom row is reset to (0, 0, 0, 1).
        this.setFromDecomposed(transform, 479560175);
    }

    public void setFromDecomposedC(final AffineTransform transform) {
        // Same mapping as setFromDecomposed without the error wrapping: transform entry mRC goes
        // to field m(4C+R).
        this.m0 = transform.m00;
        this.m1 = transform.m10;
        this.m2 = transform.m20;
        this.m3 = 0.0f;
        this.m4 = transform.m01;
        this.m5 = transform.m11;
        this.m6 = transform.m21;
        this.m7 = 0.0f;
        this.m8 = transform.m02;
        this.m9 = transform.m12;
        this.m10 = transform.m22;
        this.m11 = 0.0f;
        this.m12 = transform.m03;
        this.m13 = transform.m13;
        this.m14 = transform.m23;
        this.m15 = 1.0f;
    }

    float determinantB() {
        // Same 24-term determinant expression as determinant.
        return this.m12 * (this.m9 * (this.m3 * this.m6)) + (this.m8 * (this.m3 * this.m5) * this.m14
            + (this.m13 * (this.m4 * this.m3 * this.m10) + (this.m13 * (this.m2 * this.m7 * this.m8)
            + (this.m12 * (this.m11 * (this.m5 * this.m2)) + (this.m15 * (this.m9 * (this.m2 * this.m4))
            + (this.m12 * (this.m10 * (this.m7 * this.m1)) + (this.m9 * (this.m0 * this.m7) * this.m14
            + (this.m11 * (this.m0 * this.m6) * this.m13 + (this.m15 * (this.m10 * (this.m0 * this.m5))
            - this.m14 * (this.m11 * (this.m5 * this.m0)) - this.m15 * (this.m9 * (this.m0 * this.m6))))
            - this.m7 * this.m0 * this.m10 * this.m13 - this.m15 * (this.m10 * (this.m1 * this.m4))
            + this.m14 * (this.m4 * this.m1 * this.m11) + this.m15 * (this.m6 * this.m1 * this.m8)
            - this.m1 * this.m6 * this.m11 * this.m12 - this.m7 * this.m1 * this.m8 * this.m14))
            - this.m4 * this.m2 * this.m11 * this.m13 - this.m8 * (this.m5 * this.m2) * this.m15))
            - this.m12 * (this.m7 * this.m2 * this.m9) - this.m14 * (this.m4 * this.m3 * this.m9)))
            - this.m3 * this.m5 * this.m10 * this.m12 - this.m3 * this.m6 * this.m8 * this.m13);
    }

    /**
     * The same push as recycle, without the argument check or the error wrapping; the same
     * ownership rule applies.
     */
    public void release() {
        synchronized (Matrix4.pool) {
            // At capacity nothing is stored and the matrix is simply no longer referenced by the
            // pool.
            if (697366175 * PoolCounter.count < poolSize * 886646907) {
                Matrix4.pool[(PoolCounter.count -= 1279220385) * 697366175 - 1] = this;
            }
        }
    }

    /**
     * Same as setFromRotation: only the upper 3x3 block is written from the quaternion.
     */
    public void setFromRotationB(final Matrix rotation) {
        final float wx = rotation.w * rotation.w;
        final float wy = rotation.w * rotation.x;
        final float wz = rotation.y * rotation.w;
        final float ww = rotation.z * rotation.w;
        final float xx = rotation.x * rotation.x;
        final float xy = rotation.x * rotation.y;
        final float xz = rotation.z * rotation.x;
        final float yy = rotation.y * rotation.y;
        final float yz = rotation.z * rotation.y;
        final float zz = rotation.z * rotation.z;
        this.m0 = wx + xx - zz - yy;
        this.m1 = xy + ww + xy + ww;
        this.m2 = xz + (xz - wz - wz);
        this.m4 = xy + (xy - ww - ww);
        this.m5 = wx + yy - xx - zz;
        this.m6 = wy + (wy + yz + yz);
        this.m8 = wz + xz + xz + wz;
        this.m9 = yz - wy - wy + yz;
        this.m10 = zz + wx - yy - xx;
    }

    public static float transformYStatic(final Matrix4 mat4, final float x, final float y, final float z) {
        if (mat4 == null) {
            mat4.setDiagonalValues(x, x, x);
        }
        // Transformed y of (x, y, z, 1): x·m1 + y·m5 + z·m9 + m13. For the identity with m13 = 5
        // this returns y + 5.
        return x * mat4.m1 + mat4.m5 * y + z * mat4.m9 + mat4.m13;
    }

    float computeDeterminant() {
        // Same 24-term determinant expression as determinant.
        return this.m12 * (this.m9 * (this.m3 * this.m6)) + (this.m8 * (this.m3 * this.m5) * this.m14
            + (this.m13 * (this.m4 * this.m3 * this.m10) + (this.m13 * (this.m2 * this.m7 * this.m8)
            + (this.m12 * (this.m11 * (this.m5 * this.m2)) + (this.m15 * (this.m9 * (this.m2 * this.m4))
            + (this.m12 * (this.m10 * (this.m7 * this.m1)) + (this.m9 * (this.m0 * this.m7) * this.m14
            + (this.m11 * (this.m0 * this.m6) * this.m13 + (this.m15 * (this.m10 * (this.m0 * this.m5))
            - this.m14 * (this.m11 * (this.m5 * this.m0)) - this.m15 * (this.m9 * (this.m0 * this.m6))))
            - this.m7 * this.m0 * this.m10 * this.m13 - this.m15 * (this.m10 * (this.m1 * this.m4))
            + this.m14 * (this.m4 * this.m1 * this.m11) + this.m15 * (this.m6 * this.m1 * this.m8)
            - this.m1 * this.m6 * this.m11 * this.m12 - this.m7 * this.m1 * this.m8 * this.m14))
            - this.m4 * this.m2 * this.m11 * this.m13 - this.m8 * (this.m5 * this.m2) * this.m15))
            - this.m12 * (this.m7 * this.m2 * this.m9) - this.m14 * (this.m4 * this.m3 * this.m9)))
            - this.m3 * this.m5 * this.m10 * this.m12 - this.m3 * this.m6 * this.m8 * this.m13);
    }

    float calculateDeterminant() {
        // Same 24-term determinant expression as determinant.
        return this.m12 * (this.m9 * (this.m3 * this.m6)) + (this.m8 * (this.m3 * this.m5) * this.m14
            + (this.m13 * (this.m4 * this.m3 * this.m10) + (this.m13 * (this.m2 * this.m7 * this.m8)
            + (this.m12 * (this.m11 * (this.m5 * this.m2)) + (this.m15 * (this.m9 * (this.m2 * this.m4))
            + (this.m12 * (this.m10 * (this.m7 * this.m1)) + (this.m9 * (this.m0 * this.m7) * this.m14
            + (this.m11 * (this.m0 * this.m6) * this.m13 + (this.m15 * (this.m10 * (this.m0 * this.m5))
            - this.m14 * (this.m11 * (this.m5 * this.m0)) - this.m15 * (this.m9 * (this.m0 * this.m6))))
            - this.m7 * this.m0 * this.m10 * this.m13 - this.m15 * (this.m10 * (this.m1 * this.m4))
            + this.m14 * (this.m4 * this.m1 * this.m11) + this.m15 * (this.m6 * this.m1 * this.m8)
            - this.m1 * this.m6 * this.m11 * this.m12 - this.m7 * this.m1 * this.m8 * this.m14))
            - this.m4 * this.m2 * this.m11 * this.m13 - this.m8 * (this.m5 * this.m2) * this.m15))
            - this.m12 * (this.m7 * this.m2 * this.m9) - this.m14 * (this.m4 * this.m3 * this.m9)))
            - this.m3 * this.m5 * this.m10 * this.m12 - this.m3 * this.m6 * this.m8 * this.m13);
    }

    public float transformX(final float x, final float y, final float z) {
        // Transformed x of (x, y, z, 1). For a scale of 2 with m12 = 3 it returns 2x + 3.
        return this.m8 * z + (y * this.m4 + x * this.m0) + this.m12;
    }

    public Vector3 project(final float x, final float y, final float z) {
        // Same perspective transform as projectPoint: the three transformed coordinates are
        // divided by w, and a w of 0 gives non-finite components.
        final float perspective = 1.0f / (this.m15 + (z * this.m11 + (this.m3 * x + this.m7 * y)));
        return Vector3.obtain((z * this.m8 + (this.m0 * x + y * this.m4) + this.m12) * perspective, (x * this.m1 + y * this.m5 + this.m9 * z + this.m13) * perspective, perspective * (this.m14 + (this.m6 * y + x * this.m2 + z * this.m10)));
    }

    float evaluateDeterminant() {
        // Same 24-term determinant expression as determinant.
        return this.m12 * (this.m9 * (this.m3 * this.m6)) + (this.m8 * (this.m3 * this.m5) * this.m14
            + (this.m13 * (this.m4 * this.m3 * this.m10) + (this.m13 * (this.m2 * this.m7 * this.m8)
            + (this.m12 * (this.m11 * (this.m5 * this.m2)) + (this.m15 * (this.m9 * (this.m2 * this.m4))
            + (this.m12 * (this.m10 * (this.m7 * this.m1)) + (this.m9 * (this.m0 * this.m7) * this.m14
            + (this.m11 * (this.m0 * this.m6) * this.m13 + (this.m15 * (this.m10 * (this.m0 * this.m5))
            - this.m14 * (this.m11 * (this.m5 * this.m0)) - this.m15 * (this.m9 * (this.m0 * this.m6))))
            - this.m7 * this.m0 * this.m10 * this.m13 - this.m15 * (this.m10 * (this.m1 * this.m4))
            + this.m14 * (this.m4 * this.m1 * this.m11) + this.m15 * (this.m6 * this.m1 * this.m8)
            - this.m1 * this.m6 * this.m11 * this.m12 - this.m7 * this.m1 * this.m8 * this.m14))
            - this.m4 * this.m2 * this.m11 * this.m13 - this.m8 * (this.m5 * this.m2) * this.m15))
            - this.m12 * (this.m7 * this.m2 * this.m9) - this.m14 * (this.m4 * this.m3 * this.m9)))
            - this.m3 * this.m5 * this.m10 * this.m12 - this.m3 * this.m6 * this.m8 * this.m13);
    }

    public void setScale4(final float sx, final float sy, final float sz, final float sw) {
        // Writes all sixteen entries, putting the fourth argument on m15. Example: (1, 1, 1, 0.5)
        // makes w = 0.5 for every point, so project doubles each coordinate.
        this.m0 = sx;
        this.m1 = 0.0f;
        this.m2 = 0.0f;
        this.m3 = 0.0f;
        this.m4 = 0.0f;
        this.m5 = sy;
        this.m6 = 0.0f;
        this.m7 = 0.0f;
        this.m8 = 0.0f;
        this.m9 = 0.0f;
        this.m10 = sz;
        this.m11 = 0.0f;
        this.m12 = 0.0f;
        this.m13 = 0.0f;
        this.m14 = 0.0f;
        this.m15 = sw;
    }

    public void setDiagonal4(final float n, final float n2, final float n3, final float n4) {
        // Same result as setScale4, through setDiagonal4Static.
        setDiagonal4Static(this, n, n2, n3, n4, (byte)(-97));
    }

    /**
     * Cache first. On a miss, entry id is read from ConfigDefinition.store with the argument 38
     * and decoded when present. postDecode runs, and the result is cached, even when no data was
     * found, so a missing entry becomes a default definition and is not read again. A check at or
     * below -1110921513 throws.
     */
    public static ConfigDefinition loadDefinition(final int id, final int check) {
        try {
            final ConfigDefinition cached = (ConfigDefinition) ConfigDefinition.definitionCache.get(id);
            if (cached != null) {
                if (check <= -1110921513) {
                    throw new IllegalStateException();
                }
                return cached;
            }
            final byte[] data = Archive.getFile(ConfigDefinition.store, 38, id, (byte)0);
            final ConfigDefinition definition = new ConfigDefinition();
            if (null != data) {
                if (check <= -1110921513) {
                    throw new IllegalStateException();
                }
                definition.decodeAll(new PacketBuffer(data), (byte) -15);
            }
            definition.postDecode(-448016434);
            ConfigDefinition.definitionCache.put(definition, id);
            return definition;
        }
        catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "rj.af(" + ')');
        }
    }

    public Vector3 projectCoords(final float x, final float y, final float z) {
        // Same perspective transform as projectPoint, without the error wrapping.
        final float perspective = 1.0f / (this.m15 + (z * this.m11 + (this.m3 * x + this.m7 * y)));
        return Vector3.obtain((z * this.m8 + (this.m0 * x + y * this.m4) + this.m12) * perspective, (x * this.m1 + y * this.m5 + this.m9 * z + this.m13) * perspective, perspective * (this.m14 + (this.m6 * y + x * this.m2 + z * this.m10)));
    }

    public void read(final PacketBuffer in, final boolean b) {
        // Delegates to readStatic. Both layouts write the m fields here, unlike the float paths of
        // readFromA, readFromB and readFromC.
        readStatic(this, in, b, 233086428);
    }

    public Vector3 projectVector(final float x, final float y, final float z) {
        // Same perspective transform as projectPoint; a w of 0 gives non-finite components.
        final float perspective = 1.0f / (this.m15 + (z * this.m11 + (this.m3 * x + this.m7 * y)));
        return Vector3.obtain((z * this.m8 + (this.m0 * x + y * this.m4) + this.m12) * perspective, (x * this.m1 + y * this.m5 + this.m9 * z + this.m13) * perspective, perspective * (this.m14 + (this.m6 * y + x * this.m2 + z * this.m10)));
    }

    public float transformY(final float x, final float y, final float z) {
        // Transformed y of (x, y, z, 1): x·m1 + y·m5 + z·m9 + m13.
        return x * this.m1 + this.m5 * y + z * this.m9 + this.m13;
    }

    public float transformXB(final float x, final float y, final float z) {
        // Same transformed x as transformX.
        return this.m8 * z + (y * this.m4 + x * this.m0) + this.m12;
    }

    public void transformToArray(final float x, final float y, final float z, final float[] array) {
        // The first three slots get the affine transform of (x, y, z, 1) with no divide; arrays
        // shorter than three throw ArrayIndexOutOfBoundsException after the slots before it were
        // written.
        array[0] = this.m12 + (this.m0 * x + y * this.m4 + this.m8 * z);
        array[1] = z * this.m9 + (y * this.m5 + this.m1 * x) + this.m13;
        array[2] = this.m10 * z + (y * this.m6 + x * this.m2) + this.m14;
        // A fourth slot, when present, receives w = m3·x + m7·y + m11·z + m15, which is 1 for
        // affine matrices.
        if (array.length > 3) {
            array[3] = this.m11 * z + (this.m7 * y + this.m3 * x) + this.m15;
        }
    }

    public void transformToArrayB(final float x, final float y, final float z, final float[] array) {
        // Same writes as transformToArray, including the optional fourth slot for w.
        array[0] = this.m12 + (this.m0 * x + y * this.m4 + this.m8 * z);
        array[1] = z * this.m9 + (y * this.m5 + this.m1 * x) + this.m13;
        array[2] = this.m10 * z + (y * this.m6 + x * this.m2) + this.m14;
        if (array.length > 3) {
            array[3] = this.m11 * z + (this.m7 * y + this.m3 * x) + this.m15;
        }
    }

    public float transformZ(final float x, final float y, final float z) {
        // Transformed z of (x, y, z, 1): m2·x + m6·y + m10·z + m14.
        return this.m14 + (x * this.m2 + y * this.m6 + z * this.m10);
    }

    /**
     * Reads one of two layouts into es: with b true, three angles applied as rotations in Y, Z and
     * a third axis, then a translation, converted through setFromDecomposed; with b false, sixteen
     * floats straight into m0..m15.
     */
    public static void readStatic(Matrix4 es, final PacketBuffer in, final boolean b, final int n) {
        if (es == null) {
            es.readFromE(in, b, n);
            return;
        }
        if (b) {
            final boolean b2 = b;
            final PacketBuffer in2 = in;
            final Matrix4 target = es;
            final int n2 = 233086428;
            try {
                if (b2) {
                    final AffineTransform transform = new AffineTransform();
                    // Example: a raw value of 0x1000 masks to 4096 and scales to about 1.5708 rad,
                    // a quarter turn; a raw 0xC000 masks to 0, so the top two bits never affect
                    // the angle.
                    AffineTransform.rotateYOf(transform, (float) ((float) (in2.readUShort((byte)(-82)) & 0x3FFF) * 0.0003834951969714103), (byte)0);
                    AffineTransform.rotateZOf(transform, (float) ((float) (in2.readUShort((byte)(-52)) & 0x3FFF) * 0.0003834951969714103), (short)(-7249));
                    AffineTransform.rotateAxisOf(transform, (float) (0.0003834951969714103 * (float) (in2.readUShort((byte)(-101)) & 0x3FFF)), (byte)2);
                    // The translation reads come after the three angle reads. The rotations are
                    // applied in the read order, and changing either order would give a different
                    // matrix or misread the stream.
                    transform.translateChecked(in2.readUShort((byte)(-47)), in2.readUShort((byte)(-106)), in2.readUShort((byte)(-121)), (byte)(-106));
                    // The bottom row is set to (0, 0, 0, 1) there, whatever target held before.
                    target.setFromDecomposed(transform, 479560175);
                }
                else {
                    for (int i = 0; i < 16; ++i) {
                        if (n2 >= 1256576692) {
                            throw new IllegalStateException();
                        }
                        target.values[i] = in2.readFloat(-1172375052);
                    }
                }
            }
            catch (RuntimeException ex) {
                throw ErrorWrapper.wrapWithContext(ex, "rj.ap(" + ')');
            }
        }
        else {
            // Sixteen floats in field order m0..m15, so the stream holds the matrix in the same
            // order as the fields.
            es.m0 = in.readFloat2();
            es.m1 = in.readFloat2();
            es.m2 = in.readFloat2();
            es.m3 = in.readFloat2();
            es.m4 = in.readFloat2();
            es.m5 = in.readFloat2();
            es.m6 = in.readFloat2();
            es.m7 = in.readFloat2();
            es.m8 = in.readFloat2();
            es.m9 = in.readFloat2();
            es.m10 = in.readFloat2();
            es.m11 = in.readFloat2();
            es.m12 = in.readFloat2();
            es.m13 = in.readFloat2();
            es.m14 = in.readFloat2();
            es.m15 = in.readFloat2();
        }
    }

    public void setFromRotationC(final Matrix rotation) {
        // Delegates to setRotationFrom, so only the upper 3x3 block changes.
        setRotationFrom(this, rotation, -2023786499);
    }

    public void setCoordsTemp(final Matrix4 rhs, final int n) {
        try {
            // Same product as multiplyInPlace, rhs × this, with failures rethrown wrapped with
            // context.
            final float r0 = this.m3 * rhs.m12 + (this.m0 * rhs.m0 + this.m1 * rhs.m4 + this.m2 * rhs.m8);
            final float r2 = this.m3 * rhs.m13 + (this.m1 * rhs.m5 + rhs.m1 * this.m0 + rhs.m9 * this.m2);
            final float r3 = this.m1 * rhs.m6 + this.m0 * rhs.m2 + rhs.m10 * this.m2 + rhs.m14 * this.m3;
            final float r4 = this.m0 * rhs.m3 + this.m1 * rhs.m7 + rhs.m11 * this.m2 + rhs.m15 * this.m3;
            final float r5 = rhs.m8 * this.m6 + (this.m5 * rhs.m4 + this.m4 * rhs.m0) + this.m7 * rhs.m12;
            final float r6 = this.m7 * rhs.m13 + (rhs.m9 * this.m6 + (this.m4 * rhs.m1 + rhs.m5 * this.m5));
            final float r7 = rhs.m10 * this.m6 + (this.m4 * rhs.m2 + this.m5 * rhs.m6) + rhs.m14 * this.m7;
            final float r8 = this.m7 * rhs.m15 + (this.m4 * rhs.m3 + this.m5 * rhs.m7 + this.m6 * rhs.m11);
            final float r9 = this.m11 * rhs.m12 + (rhs.m4 * this.m9 + rhs.m0 * this.m8 + this.m10 * rhs.m8);
            final float r10 = rhs.m13 * this.m11 + (rhs.m5 * this.m9 + rhs.m1 * this.m8 + this.m10 * rhs.m9);
            final float r11 = rhs.m2 * this.m8 + this.m9 * rhs.m6 + rhs.m10 * this.m10 + rhs.m14 * this.m11;
            final float r12 = this.m11 * rhs.m15 + (this.m8 * rhs.m3 + this.m9 * rhs.m7 + rhs.m11 * this.m10);
            final float r13 = this.m15 * rhs.m12 + (this.m12 * rhs.m0 + rhs.m4 * this.m13 + rhs.m8 * this.m14);
            final float r14 = rhs.m9 * this.m14 + (rhs.m5 * this.m13 + rhs.m1 * this.m12) + rhs.m13 * this.m15;
            final float r15 = rhs.m2 * this.m12 + this.m13 * rhs.m6 + this.m14 * rhs.m10 + this.m15 * rhs.m14;
            final float r16 = this.m15 * rhs.m15 + (rhs.m7 * this.m13 + rhs.m3 * this.m12 + rhs.m11 * this.m14);
            // Every sum is computed before the first field is written, so rhs may be this.
            this.m0 = r0;
            this.m1 = r2;
            this.m2 = r3;
            this.m3 = r4;
            this.m4 = r5;
            this.m5 = r6;
            this.m6 = r7;
            this.m7 = r8;
            this.m8 = r9;
            this.m9 = r10;
            this.m10 = r11;
            this.m11 = r12;
            this.m12 = r13;
            this.m13 = r14;
            this.m14 = r15;
            this.m15 = r16;
        }
        catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "rj.an(" + ')');
        }
    }

    public void recycleSelf() {
        // Pushes this into the pool through recycle, with an argument that does not trigger its
        // check.
        this.recycle(1118270412);
    }

    public float dotProduct(final float x, final float y, final float z, final int n4) {
        try {
            // Despite the name, returns the transformed y of (x, y, z, 1): x·m1 + y·m5 + z·m9 +
            // m13.
            return x * this.m1 + this.m5 * y + z * this.m9 + this.m13;
        }
        catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "rj.ak(" + ')');
        }
    }

    public static void setDiagonal4Static(Matrix4 es, final float m0, final float m5, final float m6, final float m7, final byte b) {
        if (es == null) {
            es.setDiagonalRaw(m0, m0, m0, m0, b);
            return;
        }
        try {
            // Writes all sixteen entries; the four arguments land on m0, m5, m10 and m15 in that
            // order, and every other entry is 0.
            es.m0 = m0;
            es.m1 = 0.0f;
            es.m2 = 0.0f;
            es.m3 = 0.0f;
            es.m4 = 0.0f;
            es.m5 = m5;
            es.m6 = 0.0f;
            es.m7 = 0.0f;
            es.m8 = 0.0f;
            es.m9 = 0.0f;
            es.m10 = m6;
            es.m11 = 0.0f;
            es.m12 = 0.0f;
            es.m13 = 0.0f;
            es.m14 = 0.0f;
            es.m15 = m7;
        }
        catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "rj.av(" + ')');
        }
    }

    public float[] getEulerAnglesG() {
        // Same as getAxisAngles: the Vector3.length values of the first three columns, in column
        // order.
        final float[] angles = new float[3];
        final Vector3 v1 = new Vector3(this.m0, this.m1, this.m2);
        final Vector3 v2 = new Vector3(this.m4, this.m5, this.m6);
        final Vector3 v3 = new Vector3(this.m8, this.m9, this.m10);
        angles[0] = v1.length(931603061);
        angles[1] = v2.length(-1098407405);
        angles[2] = v3.length(-630166555);
        return angles;
    }

    public float transformWB(final float x, final float y, final float z) {
        // Returns the transformed z, like transformZ.
        return this.m14 + (x * this.m2 + y * this.m6 + z * this.m10);
    }

    public static void zeroStatic(final Matrix4 mat4) {
        if (mat4 == null) {
            mat4.release();
            return;
        }
        // Zeroes all sixteen fields of the given matrix, m15 included.
        mat4.m0 = 0.0f;
        mat4.m1 = 0.0f;
        mat4.m2 = 0.0f;
        mat4.m3 = 0.0f;
        mat4.m4 = 0.0f;
        mat4.m5 = 0.0f;
        mat4.m6 = 0.0f;
        mat4.m7 = 0.0f;
        mat4.m8 = 0.0f;
        mat4.m9 = 0.0f;
        mat4.m10 = 0.0f;
        mat4.m11 = 0.0f;
        mat4.m12 = 0.0f;
        mat4.m13 = 0.0f;
        mat4.m14 = 0.0f;
        mat4.m15 = 0.0f;
    }

    /**
     * Bits 16 to 18 of ViewportTags.tagList[n], as a value from 0 to 7. n2 is not used. Example: 0x50000
     * gives 5, and 0xF0000 gives 7 because bit 19 is masked off. An n outside the table throws,
     * wrapped with context.
     */
    public static int getFlags(final int n, final int n2) {
        try {
            return (int)(ViewportTags.tagList[n] >>> 16 & 0x7L);
        }
        catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "rj.at(" + ')');
        }
    }

    public float transformPointYD(final float x, final float y, final float z) {
        // Returns the transformed y through dotProduct.
        return this.dotProduct(x, y, z, -1713215239);
    }

    public void transformInto2(final float x, final float y, final float z, final float[] array, final byte b) {
        try {
            array[0] = this.m5 + (this.m15 * x + y * this.m7 + this.m13 * z);
            array[1] = z * this.m9 + (y * this.m9 + this.m6 * x) + this.m15;
            array[2] = this.m7 * z + (y * this.m3 + x * this.m0) + this.m11;
            if (array.length > 3) {
                if (b == 1) {
                    throw new IllegalStateException();
                }
                array[3] = this.m8 * z + (this.m8 * y + this.m7 * x) + this.m14;
            }
        }
        catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "rj.ah(" + ')');
        }
    }

    void readFromE(final PacketBuffer in, final boolean b, final int n) {
        if (!b) {
            this.m6 = in.readFloat4();
            this.m14 = in.readFloat2();
            this.m2 = in.readFloat2();
            this.m1 = in.readFloat3();
            this.m1 = in.readFloat3();
            this.m7 = in.readFloat2();
            this.m11 = in.readFloat2();
            this.m2 = in.readFloat4();
            this.m9 = in.readFloat3();
            this.m8 = in.readFloat3();
            this.m5 = in.readFloat3();
            this.m15 = in.readFloat3();
            this.m5 = in.readFloat2();
            this.m1 = in.readFloat4();
            this.m5 = in.readFloat2();
            this.m15 = in.readFloat4();
        }
        else {
            try {
                final Matrix4 es = this;
                final PacketBuffer in2 = in;
                final boolean b2 = b;
                final int n2 = 233086428;
                if (b2) {
                    final AffineTransform transform = new AffineTransform();
                    AffineTransform.rotateYOf(transform, (float) ((float) (in2.readUByte((byte)(-82)) & 0x3FFF) * 0.0003834951969714103), (byte)0);
                    AffineTransform.rotateZOf(transform, (float) ((float) (in2.readUShort((byte)(-52)) & 0x3FFF) * 0.0003834951969714103), (short)(-7249));
                    AffineTransform.rotateAxisOf(transform, (float) (0.0003834951969714103 * (float) (in2.readUShort((byte)(-101)) & 0x3FFF)), (byte)2);
                    transform.translateChecked(in2.readUByte((byte)(-47)), in2.readUShort((byte)(-106)), in2.readSByte((byte)(-121)), (byte)(-106));
                    es.setFromDecomposed(transform, 479560175);
                }
                else {
                    for (int i = 0; i < 16; ++i) {
                        if (n2 >= 1256576692) {
                            throw new IllegalStateException();
                        }
                        es.values[i] = in2.readFloat(-1172375052);
                    }
                }
            }
            catch (RuntimeException ex) {
                throw ErrorWrapper.wrapWithContext(ex, "rj.ap(" + ')');
            }
        }
    }

    public static float[] getEulerAnglesStatic(final Matrix4 mat4) {
        if (mat4 == null) {
            mat4.formatMatrix();
        }
        // Same as getAxisAngles for the given matrix: the Vector3.length values of its first three
        // columns.
        final float[] angles = new float[3];
        final Vector3 v1 = new Vector3(mat4.m0, mat4.m1, mat4.m2);
        final Vector3 v2 = new Vector3(mat4.m4, mat4.m5, mat4.m6);
        final Vector3 v3 = new Vector3(mat4.m8, mat4.m9, mat4.m10);
        angles[0] = v1.length(-92820716);
        angles[1] = v2.length(-598738678);
        angles[2] = v3.length(-76088480);
        return angles;
    }

    void setZeroB(final int n) {
        try {
            this.m4 = 1.0f;
            this.m10 = 0.0f;
            this.m14 = 0.0f;
            this.m7 = 0.0f;
            this.m15 = 0.0f;
            this.m6 = 1.0f;
            this.m1 = 0.0f;
            this.m3 = 0.0f;
            this.m6 = 0.0f;
            this.m9 = 0.0f;
            this.m8 = 1.0f;
            this.m1 = 0.0f;
            this.m6 = 0.0f;
            this.m11 = 0.0f;
            this.m12 = 0.0f;
            this.m10 = 1.0f;
        }
        catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "rj.as(" + ')');
        }
    }

    public void setIdentity() {
        // Resets every field to identity through setIdentityStatic; the values array is not
        // touched.
        setIdentityStatic(this, 23888595);
    }

    public static float[] getEulerAnglesStaticB(final Matrix4 mat4) {
        if (mat4 == null) {
            mat4.formatMatrix();
        }
        // Identical to getEulerAnglesStatic: three Vector3.length values taken from the first
        // three columns.
        final float[] angles = new float[3];
        final Vector3 v1 = new Vector3(mat4.m0, mat4.m1, mat4.m2);
        final Vector3 v2 = new Vector3(mat4.m4, mat4.m5, mat4.m6);
        final Vector3 v3 = new Vector3(mat4.m8, mat4.m9, mat4.m10);
        angles[0] = v1.length(-315559777);
        angles[1] = v2.length(-415550935);
        angles[2] = v3.length(-838885095);
        return angles;
    }

    public void copyFromOther(final Matrix4 mat4, final byte b) {
        this.m5 = mat4.m14;
        this.m3 = mat4.m3;
        this.m0 = mat4.m13;
        this.m13 = mat4.m10;
        this.m4 = mat4.m1;
        this.m15 = mat4.m10;
        this.m12 = mat4.m14;
        this.m9 = mat4.m8;
        this.m7 = mat4.m5;
        this.m11 = mat4.m14;
        this.m11 = mat4.m7;
        this.m11 = mat4.m8;
        this.m1 = mat4.m1;
        this.m6 = mat4.m6;
        this.m1 = mat4.m1;
        this.m6 = mat4.m8;
    }

    public void setFromDiagonalF(final float n, final byte b) {
        try {
            // Uniform scale n with identity elsewhere; failures are rethrown wrapped with context.
            this.setDiagonalXyz(n, n, n, 1337249877);
        }
        catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "rj.ai(" + ')');
        }
    }

    public void invertB(final int n) {
        try {
            final float det = 1.0f / this.determinant(1122818978);
            final float r0 = (this.m10 * this.m12 * this.m5 + (this.m11 * (this.m11 * this.m1) + (this.m11 * this.m14 * this.m6 - this.m9 * this.m0 * this.m9 - this.m12 * (this.m0 * this.m9))) - this.m4 * this.m2 * this.m10) * det;
            final float r2 = (-this.m3 * this.m12 * this.m8 + this.m15 * this.m15 * this.m10 + this.m4 * this.m8 * this.m4 - this.m14 * (this.m4 * this.m8) - this.m15 * (this.m14 * this.m14) + this.m10 * this.m6 * this.m2) * det;
            final float r3 = (this.m8 * (this.m12 * this.m8) + (this.m1 * this.m7 * this.m9 + (this.m13 * (this.m11 * this.m8) - this.m5 * (this.m2 * this.m15) - this.m2 * (this.m5 * this.m5))) - this.m7 * (this.m2 * this.m7)) * det;
            final float r4 = (this.m8 * (this.m11 * this.m7) + (this.m8 * -this.m3 * this.m8 + this.m13 * this.m10 * this.m4 + this.m7 * (this.m9 * this.m10) - this.m13 * (this.m10 * this.m4) - this.m8 * this.m7 * this.m3)) * det;
            final float r5 = (this.m13 * this.m3 * this.m12 + (this.m8 * this.m0 * this.m3 + (-this.m13 * this.m4 * this.m0 + this.m11 * (this.m11 * this.m3)) - this.m4 * (this.m4 * this.m12) - this.m11 * this.m3 * this.m13)) * det;
            final float r6 = (this.m6 * this.m10 * this.m7 + (this.m11 * (this.m13 * this.m1) - this.m15 * this.m13 * this.m10 - this.m11 * (this.m13 * this.m6) + this.m2 * this.m14 * this.m14) - this.m2 * (this.m1 * this.m14)) * det;
            final float r7 = det * (this.m1 * this.m12 * this.m12 + this.m13 * -this.m8 * this.m1 + this.m14 * (this.m11 * this.m10) - this.m5 * (this.m12 * this.m6) - this.m6 * this.m1 * this.m1 + this.m11 * this.m11 * this.m4);
            final float r8 = (this.m2 * this.m15 * this.m15 + (this.m1 * this.m14 * this.m7 - this.m14 * (this.m2 * this.m14) - this.m4 * (this.m0 * this.m3)) + this.m10 * this.m8 * this.m14 - this.m3 * this.m13 * this.m3) * det;
            final float r9 = (this.m5 * (this.m0 * this.m10) + (this.m3 * (this.m1 * this.m6) + (this.m3 * (this.m10 * this.m8) - this.m8 * (this.m9 * this.m1) - this.m10 * (this.m14 * this.m13))) - this.m8 * (this.m14 * this.m12)) * det;
            final float r10 = (this.m11 * (this.m0 * this.m7) + (this.m0 * this.m7 * this.m4 + this.m7 * -this.m14 * this.m2 + this.m15 * (this.m15 * this.m3) - this.m3 * this.m13 * this.m9 - this.m15 * (this.m10 * this.m4))) * det;
            final float r11 = (this.m14 * (this.m9 * this.m9) + (this.m12 * this.m1 * this.m15 - this.m13 * (this.m7 * this.m11) - this.m7 * this.m7 * this.m0) + this.m2 * this.m14 * this.m5 - this.m12 * (this.m1 * this.m7)) * det;
            final float r12 = (this.m11 * -this.m6 * this.m2 + this.m2 * (this.m1 * this.m13) + this.m14 * this.m13 * this.m4 - this.m7 * (this.m10 * this.m15) - this.m14 * this.m8 * this.m11 + this.m9 * (this.m10 * this.m14)) * det;
            final float r13 = det * (this.m12 * (this.m8 * this.m13) + -this.m0 * this.m1 * this.m3 + this.m0 * (this.m1 * this.m5) - this.m11 * this.m11 * this.m7 - this.m4 * (this.m8 * this.m13) + this.m1 * this.m7 * this.m7);
            final float r14 = det * (this.m11 * (this.m9 * this.m8) + (this.m6 * (this.m8 * this.m8) - this.m7 * this.m0 * this.m15 - this.m5 * this.m15 * this.m9 + this.m8 * (this.m2 * this.m8)) - this.m4 * (this.m15 * this.m0));
            final float r15 = (this.m14 * (this.m13 * this.m1) + (this.m6 * this.m9 * this.m7 + -this.m13 * this.m2 * this.m15 + this.m4 * (this.m8 * this.m9) - this.m7 * (this.m6 * this.m13) - this.m7 * this.m6 * this.m6)) * det;
            final float r16 = det * (this.m11 * this.m13 * this.m8 + (this.m1 * this.m0 * this.m8 - this.m8 * (this.m14 * this.m13) - this.m4 * (this.m0 * this.m6) + this.m9 * (this.m9 * this.m8)) - this.m0 * this.m8 * this.m0);
            this.m6 = r0;
            this.m11 = r2;
            this.m7 = r3;
            this.m8 = r4;
            this.m3 = r5;
            this.m6 = r6;
            this.m5 = r7;
            this.m4 = r8;
            this.m9 = r9;
            this.m3 = r10;
            this.m2 = r11;
            this.m7 = r12;
            this.m7 = r13;
            this.m4 = r14;
            this.m12 = r15;
            this.m5 = r16;
        }
        catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "rj.ag(" + ')');
        }
    }

    public void toArray(final float[] array) {
        // Copies the fields into array slots 0 to 15 in field order. A shorter array throws
        // ArrayIndexOutOfBoundsException after the slots before it were filled.
        array[0] = this.m0;
        array[1] = this.m1;
        array[2] = this.m2;
        array[3] = this.m3;
        array[4] = this.m4;
        array[5] = this.m5;
        array[6] = this.m6;
        array[7] = this.m7;
        array[8] = this.m8;
        array[9] = this.m9;
        array[10] = this.m10;
        array[11] = this.m11;
        array[12] = this.m12;
        array[13] = this.m13;
        array[14] = this.m14;
        array[15] = this.m15;
    }

    public static void readStatic2(Matrix4 es, final PacketBuffer in, final boolean b) {
        if (es == null) {
            es.getEulerAnglesD();
        }
        // Same two layouts as readFromA but into es: the true path goes through setFromDecomposed,
        // and the false path fills es.values, leaving the m fields as they were.
        if (b) {
            final AffineTransform transform = new AffineTransform();
            AffineTransform.rotateYOf(transform, (float) ((float) (in.readUShort((byte)(-60)) & 0x3FFF) * 0.0003834951969714103), (byte)0);
            AffineTransform.rotateZOf(transform, (float) ((float) (in.readUShort((byte)(-91)) & 0x3FFF) * 0.0003834951969714103), (short)(-4487));
            AffineTransform.rotateAxisOf(transform, (float) (0.0003834951969714103 * (float) (in.readUShort((byte)(-62)) & 0x3FFF)), (byte)2);
            transform.translateChecked(in.readUShort((byte)(-105)), in.readUShort((byte)(-46)), in.readUShort((byte)(-94)), (byte)(-111));
            es.setFromDecomposed(transform, 1008970228);
        }
        else {
            for (int i = 0; i < 16; ++i) {
                es.values[i] = in.readFloat(-1675425100);
            }
        }
    }

    public static void copyStatic(Matrix4 es, final Matrix4 mat4, final byte b) {
        if (es == null) {
            es.copyFromOther(es, b);
            return;
        }
        // Copies all sixteen fields of mat4 into es; es and mat4 may be the same object, and
        // neither values array is touched.
        es.m0 = mat4.m0;
        es.m1 = mat4.m1;
        es.m2 = mat4.m2;
        es.m3 = mat4.m3;
        es.m4 = mat4.m4;
        es.m5 = mat4.m5;
        es.m6 = mat4.m6;
        es.m7 = mat4.m7;
        es.m8 = mat4.m8;
        es.m9 = mat4.m9;
        es.m10 = mat4.m10;
        es.m11 = mat4.m11;
        es.m12 = mat4.m12;
        es.m13 = mat4.m13;
        es.m14 = mat4.m14;
        es.m15 = mat4.m15;
    }

    public static boolean equalsStatic(Matrix4 es, final Object o) {
        if (es == null) {
            es.determinantCached();
        }
        // A null o is not an instance of Matrix4, so it returns false.
        if (!(o instanceof Matrix4)) {
            return false;
        }
        final Matrix4 mat4 = (Matrix4)o;
        // Compares the values arrays with !=, so unlike equals, NaN never matches and 0.0 equals
        // -0.0. The m fields are not compared.
        for (int i = 0; i < 16; ++i) {
            if (mat4.values[i] != es.values[i]) {
                return false;
            }
        }
        return true;
    }

    public void setDiagonalRaw(final float m4, final float m12, final float m13, final float m14, final byte b) {
        try {
            this.m4 = m4;
            this.m15 = 0.0f;
            this.m15 = 0.0f;
            this.m15 = 0.0f;
            this.m6 = 0.0f;
            this.m12 = m12;
            this.m10 = 0.0f;
            this.m13 = 0.0f;
            this.m15 = 0.0f;
            this.m6 = 0.0f;
            this.m3 = m13;
            this.m11 = 0.0f;
            this.m15 = 0.0f;
            this.m10 = 0.0f;
            this.m4 = 0.0f;
            this.m10 = m14;
        }
        catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "rj.av(" + ')');
        }
    }

    public void setFromRotationD(final Matrix rotation, final int n) {
        try {
            final float wx = rotation.y * rotation.w;
            final float wy = rotation.z * rotation.x;
            final float wz = rotation.y * rotation.y;
            final float ww = rotation.z * rotation.z;
            final float xx = rotation.y * rotation.y;
            final float xy = rotation.w * rotation.z;
            final float xz = rotation.z * rotation.y;
            final float yy = rotation.y * rotation.w;
            final float yz = rotation.w * rotation.y;
            final float zz = rotation.x * rotation.x;
            this.m7 = wx + xx - zz - yy;
            this.m12 = xy + ww + xy + ww;
            this.m11 = xz + (xz - wz - wz);
            this.m2 = xy + (xy - ww - ww);
            this.m14 = wx + yy - xx - zz;
            this.m4 = wy + (wy + yz + yz);
            this.m1 = wz + xz + xz + wz;
            this.m14 = yz - wy - wy + yz;
            this.m1 = zz + wx - yy - xx;
        }
        catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "rj.ae(" + ')');
        }
    }
}
