/**
 * Represents a mutable 3D float vector with in-place arithmetic, plus a shared static stack of
 * spare instances for reuse. The obtain and pooledCopy methods pop the top spare vector and
 * overwrite its coordinates, or allocate a new one when the stack is empty. The release, recycle
 * and returnToPool methods push the vector back while the count is under capacity. All stack
 * access synchronizes on the pool array. sum, addCopy, cross and crossCopy build their results on
 * pooled copies, so callers can hand results back when done. The class also holds an int-array
 * reversal helper and a masked sprite draw routine.
 */
public class Vector3 {
    // poolSize and poolCapacity are stored multiplied by an encoding constant
    public static Vector3[] pool;
    /**
     * Pushes compare against 1383181451 * poolCapacity, so this value bounds how many spares the
     * stack keeps.
     */
    static int poolCapacity;
    /**
     * Pushes add 1874954227 and pops subtract it, and every index or emptiness test reads it
     * multiplied back, so each push must be balanced by one pop.
     */
    public static int poolSize;

    /**
     * Holds (0, 0, -1); the reference is final but its fields are public, so any in-place
     * operation on it changes the value for every user.
     */
    public static final Vector3 BACKWARD;
    /**
     * Holds (0, 1, 0) and is shared in the same way as BACKWARD.
     */
    public static final Vector3 UP;
    public float x;
    public float y;
    public float z;

    /**
     * Leaves all three components at the float default of 0.
     */
    public Vector3() {
    }

    Vector3(float x, float y, float z) {
        super();
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Copies the coordinates, so later changes to source do not reach the new vector.
     */
    Vector3(Vector3 source) {
        super();
        this.x = source.x;
        this.y = source.y;
        this.z = source.z;
    }

    public static Vector3 create(float x, float y, float z) {
        return obtain(x, y, z);
    }

    /**
     * Pops by decrementing first and then reusing the slot at the new top, overwriting whatever it
     * held; the array still refers to that object until a later push overwrites the slot.
     */
    public static Vector3 obtain(float x, float y, float z) {
        synchronized(Vector3.pool) {
            if(Vector3.poolSize * 1076153625 == 0) {
                return new Vector3(x, y, z);
            }

            // Example: with one spare, the decrement brings the index to 0, so slot 0 is set and
            // returned.
            Vector3.pool[(Vector3.poolSize -= 1874954227) * -275683013].set(x, y, z, 529293118);
            return Vector3.pool[-275683013 * Vector3.poolSize];
        }
    }

    /**
     * Pops the same slot as obtain, testing for an empty stack with the -275683013 multiplier.
     */
    public static Vector3 obtainXyz(float x, float y, float z) {
        synchronized(Vector3.pool) {
            if(Vector3.poolSize * -275683013 == 0) {
                return new Vector3(x, y, z);
            }

            Vector3.pool[(Vector3.poolSize -= 1874954227) * -275683013].set(x, y, z, -1117297520);
            return Vector3.pool[-275683013 * Vector3.poolSize];
        }
    }

    public static Vector3 obtainNew(float x, float y, float z) {
        synchronized(Vector3.pool) {
            if(Vector3.poolSize * -275683013 == 0) {
                return new Vector3(x, y, z);
            }

            Vector3.pool[(Vector3.poolSize -= 1874954227) * -275683013].set(x, y, z, -919052695);
            return Vector3.pool[-275683013 * Vector3.poolSize];
        }
    }

    public static Vector3 obtainBuf(float x, float y, float z) {
        synchronized(Vector3.pool) {
            if(Vector3.poolSize * -275683013 == 0) {
                return new Vector3(x, y, z);
            }

            Vector3.pool[(Vector3.poolSize -= 1874954227) * -275683013].set(x, y, z, -1636692891);
            return Vector3.pool[-275683013 * Vector3.poolSize];
        }
    }

    /**
     * Takes the square root of the summed squares; for example, (3, 4, 0) gives 5. A square too
     * large for float becomes infinity.
     */
    public static float magnitude(Vector3 vector) {
        if(vector == null) {
            vector.zero();
        }

        return (float)Math.sqrt(vector.x * vector.x + vector.y * vector.y + vector.z * vector.z);
    }

    /**
     * Scales the given vector in place instead of returning a new one.
     */
    public static void multiply(Vector3 vector, float factor) {
        if(vector == null) {
            vector.returnToPool();
        }

        vector.x *= factor;
        vector.y *= factor;
        vector.z *= factor;
    }

    /**
     * Scales in place; any RuntimeException is rethrown through ErrorWrapper.wrapWithContext with
     * a short tag, the same pattern the other try blocks here use.
     */
    public final void scale(float factor, int check) {
        try {
            this.x *= factor;
            this.y *= factor;
            this.z *= factor;
        }
        catch(RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "re.ad(" + ')');
        }
    }

    public final void scaleInPlace(float factor) {
        this.x *= factor;
        this.y *= factor;
        this.z *= factor;
    }

    /**
     * Multiplies by the reciprocal of the length; for example, (0, 3, 4) has length 5 and becomes
     * (0, 0.6, 0.8). A zero vector gives 1/0 = infinity, and 0 times infinity makes every
     * component NaN.
     */
    public static void normalizeStatic(Vector3 vector) {
        if(vector == null) {
            vector.returnToPool();
        }

        float inverse = 1f / vector.length(-1047702587);
        vector.x *= inverse;
        vector.y *= inverse;
        vector.z *= inverse;
    }

    /**
     * Delegates to normalizeChecked, so it has the same zero-length behaviour.
     */
    public void normalizeNow() {
        this.normalizeChecked(743103878);
    }

    public final void normalizeChecked(int check) {
        try {
            float inverse = 1f / this.length(-1674747920);
            this.x *= inverse;
            this.y *= inverse;
            this.z *= inverse;
        }
        catch(RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "re.ai(" + ')');
        }
    }

    /**
     * Uses the same reciprocal math as normalizeStatic, with no exception wrapping.
     */
    public final void normalize() {
        float inverse = 1f / this.length(142120251);
        this.x *= inverse;
        this.y *= inverse;
        this.z *= inverse;
    }

    public final void normalizeFull() {
        float inverse = 1f / this.length(394889008);
        this.x *= inverse;
        this.y *= inverse;
        this.z *= inverse;
    }

    /**
     * Squares and sums in float before widening for Math.sqrt, so float overflow happens before
     * the square root.
     */
    final float length(int check) {
        try {
            return (float)Math.sqrt(this.x * this.x + this.y * this.y + this.z * this.z);
        }
        catch(RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "re.ay(" + ')');
        }
    }

    /**
     * Dereferences vector directly, so passing null raises NullPointerException.
     */
    public static float lengthOf(Vector3 vector) {
        return (float)Math.sqrt(vector.x * vector.x + vector.y * vector.y + vector.z * vector.z);
    }

    /**
     * Pushes only while the count is below capacity; a vector offered to a full stack is simply
     * not kept.
     */
    public void release(byte check) {
        try {
            synchronized(Vector3.pool) {
                if(-275683013 * Vector3.poolSize < 1383181451 * Vector3.poolCapacity) {
                    // Increments first, then writes at the new count minus one; for example, an
                    // empty stack stores into slot 0. Releasing the same vector twice puts it in
                    // two slots, so two later pops would share it.
                    Vector3.pool[(Vector3.poolSize += 1874954227) * -275683013 - 1] = this;
                }
            }
        }
        catch(RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "re.aq(" + ')');
        }
    }

    /**
     * Same push as release, without exception wrapping.
     */
    public void recycle() {
        synchronized(Vector3.pool) {
            if(-275683013 * Vector3.poolSize < 1383181451 * Vector3.poolCapacity) {
                Vector3.pool[(Vector3.poolSize += 1874954227) * -275683013 - 1] = this;
            }
        }
    }

    /**
     * Delegates to release, so it follows the same capacity rule.
     */
    public void releaseSelf() {
        this.release((byte) -61);
    }

    /**
     * Performs the same guarded push as recycle.
     */
    public void returnToPool() {
        synchronized(Vector3.pool) {
            if(-275683013 * Vector3.poolSize < 1383181451 * Vector3.poolCapacity) {
                Vector3.pool[(Vector3.poolSize += 1874954227) * -275683013 - 1] = this;
            }
        }
    }

    /**
     * Performs the same push as release, with the same wrapping tag.
     */
    public final void recycleNow(byte check) {
        try {
            synchronized(Vector3.pool) {
                if(-275683013 * Vector3.poolSize < 1383181451 * Vector3.poolCapacity) {
                    Vector3.pool[(Vector3.poolSize += 1874954227) * -275683013 - 1] = this;
                }
            }
        }
        catch(RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "re.aq(" + ')');
        }
    }

    /**
     * Copies source's coordinates into a popped or new vector, so the result is independent of
     * source and first arguments are never modified.
     */
    public static Vector3 pooledCopy(Vector3 source) {
        synchronized(Vector3.pool) {
            if(0 == Vector3.poolSize * -275683013) {
                return new Vector3(source);
            }

            Vector3.pool[(Vector3.poolSize -= 1874954227) * -275683013].setFrom(source, -1087315157);
            return Vector3.pool[-275683013 * Vector3.poolSize];
        }
    }

    public static Vector3 pooledCopyAlt(Vector3 source) {
        synchronized(Vector3.pool) {
            if(0 == Vector3.poolSize * -275683013) {
                return new Vector3(source);
            }

            Vector3.pool[(Vector3.poolSize -= 1874954227) * -275683013].setFrom(source, -531179757);
            return Vector3.pool[-275683013 * Vector3.poolSize];
        }
    }

    public static Vector3 pooledCopyOther(Vector3 source) {
        synchronized(Vector3.pool) {
            if(0 == Vector3.poolSize * -275683013) {
                return new Vector3(source);
            }

            Vector3.pool[(Vector3.poolSize -= 1874954227) * -275683013].setFrom(source, 1174079356);
            return Vector3.pool[-275683013 * Vector3.poolSize];
        }
    }

    /**
     * Routes through set so the copy goes through the single wrapped setter.
     */
    void setFrom(Vector3 source, int check) {
        try {
            this.set(source.x, source.y, source.z, -1774047214);
        }
        catch(RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "re.as(" + ')');
        }
    }

    void copyFrom(Vector3 source) {
        this.set(source.x, source.y, source.z, -1713639664);
    }

    void copyInto(Vector3 source) {
        this.set(source.x, source.y, source.z, -378485520);
    }

    void copyValues(Vector3 source) {
        this.set(source.x, source.y, source.z, 566082735);
    }

    /**
     * Zeroes all components in place, as clearValues and zero also do.
     */
    public final void reset() {
        this.x = 0f;
        this.y = 0f;
        this.z = 0f;
    }

    public final void clearValues() {
        this.x = 0f;
        this.y = 0f;
        this.z = 0f;
    }

    public final void zero() {
        this.x = 0f;
        this.y = 0f;
        this.z = 0f;
    }

    public void setVec(float x, float y, float z) {
        this.set(x, y, z, 1267188025);
    }

    /**
     * Serves as the main setter that the copy and setVec methods route through.
     */
    public void set(float x, float y, float z, int check) {
        try {
            this.x = x;
            this.y = y;
            this.z = z;
        }
        catch(RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "re.ao(" + ')');
        }
    }

    public void setValues(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setCoords(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setXyz(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setRaw(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void assign(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Zeroes the given vector in place and wraps any RuntimeException.
     */
    public static void clear(Vector3 vector, byte check) {
        if(vector == null) {
            vector.recycleNow(check);
        }

        try {
            vector.x = 0f;
            vector.y = 0f;
            vector.z = 0f;
        }
        catch(RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "re.al(" + ')');
        }
    }

    /**
     * Reverses values from start to end, both inclusive; for example, [1, 2, 3, 4] with start 0
     * and end 3 becomes [4, 3, 2, 1].
     */
    static void reverse(int[] values, int start, int end, short check) {
        try {
            while(true) {
                if(start >= end) {
                    break;
                }

                // check never changes inside the loop, so a value of 1024 or more stops the loop
                // before any swap happens and the array is left unchanged.
                if(check >= 1024) {
                    break;
                }

                // Indexes outside the array raise ArrayIndexOutOfBoundsException, which is
                // rethrown wrapped.
                int temp = values[start];
                values[start] = values[end];
                values[end] = temp;
                ++start;
                --end;
            }
        }
        catch(RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "re.az(" + ')');
        }
    }

    final void addTo(Vector3 other) {
        this.x += other.x;
        this.y += other.y;
        this.z += other.z;
    }

    /**
     * The sum is built on the vector returned by pooledCopy(first), and second is added to
     * it. Example: (1, 2, 3) plus (4, 5, 6) gives (5, 7, 9).
     */
    public static final Vector3 sum(Vector3 first, Vector3 second) {
        // Taking a pooled copy keeps first unchanged; only the copy receives the addition.
        Vector3 result = pooledCopy(first);
        result.addInPlace(second, -2040674306);
        return result;
    }

    final void addInPlace(Vector3 other, int check) {
        try {
            this.x += other.x;
            this.y += other.y;
            this.z += other.z;
        }
        catch(RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "re.aa(" + ')');
        }
    }

    final void accumulate(Vector3 other) {
        this.x += other.x;
        this.y += other.y;
        this.z += other.z;
    }

    final void addFrom(Vector3 other) {
        this.x += other.x;
        this.y += other.y;
        this.z += other.z;
    }

    /**
     * Subtracts component-wise in place; for example, (5, 7, 9) minus (4, 5, 6) gives (1, 2, 3).
     */
    public final void subtract(Vector3 other) {
        this.x -= other.x;
        this.y -= other.y;
        this.z -= other.z;
    }

    public final void subtractInPlace(Vector3 other, byte check) {
        try {
            this.x -= other.x;
            this.y -= other.y;
            this.z -= other.z;
        }
        catch(RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "re.an(" + ')');
        }
    }

    /**
     * Computes the same pooled sum as sum.
     */
    public static final Vector3 addCopy(Vector3 first, Vector3 second) {
        Vector3 result = pooledCopy(first);
        result.addInPlace(second, -2080476827);
        return result;
    }

    /**
     * Adds dx, dy and dz to x, y and z respectively, modifying the vector in place.
     */
    public static void offset(Vector3 vector, float dx, float dy, float dz, int check) {
        if(vector == null) {
            vector.shift(dx, dx, dx, check);
        }

        try {
            vector.x += dx;
            vector.y += dy;
            vector.z += dz;
        }
        catch(RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "re.am(" + ')');
        }
    }

    /**
     * The first argument goes to z, not x; for example, shift(1, 2, 3, c) on (0, 0, 0) gives (2,
     * 3, 1).
     */
    public final void shift(float dz, float dx, float dy, int check) {
        try {
            this.z += dz;
            this.x += dx;
            this.y += dy;
        }
        catch(RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "re.am(" + ')');
        }
    }

    final void crossInPlace(Vector3 other, int check) {
        try {
            // All three products are computed from the old components before set writes any of
            // them; for example, (1, 0, 0) crossed with (0, 1, 0) gives (0, 0, 1).
            this.set(other.z * this.y - other.y * this.z, this.z * other.x - this.x * other.z, this.x * other.y - this.y * other.x, -1461194985);
        }
        catch(RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "re.ae(" + ')');
        }
    }

    final void crossAssign(Vector3 other) {
        this.set(other.z * this.y - other.y * this.z, this.z * other.x - this.x * other.z, this.x * other.y - this.y * other.x, 886458449);
    }

    /**
     * The result is built on the vector returned by pooledCopy(first), then crossed with
     * second in place.
     */
    public static final Vector3 cross(Vector3 first, Vector3 second) {
        Vector3 result = pooledCopy(first);
        result.crossInPlace(second, 2076403503);
        return result;
    }

    /**
     * Performs the same pooled cross product as cross.
     */
    public static final Vector3 crossCopy(Vector3 first, Vector3 second) {
        Vector3 result = pooledCopy(first);
        result.crossInPlace(second, 2118469053);
        return result;
    }

    /**
     * Sums the component products; for example, (1, 2, 3) and (4, 5, 6) give 32.
     */
    public static float dot(Vector3 first, Vector3 second) {
        return first.y * second.y + first.x * second.x + second.z * first.z;
    }

    final float dotProduct(Vector3 other) {
        return this.y * other.y + this.x * other.x + other.z * this.z;
    }

    final float dotWith(Vector3 other, byte check) {
        try {
            return this.y * other.y + this.x * other.x + other.z * this.z;
        }
        catch(RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "re.ar(" + ')');
        }
    }

    /**
     * Joins the components with ", " using Java's float text, so (1, 2, 3) prints as "1.0, 2.0,
     * 3.0".
     */
    public static String format(Vector3 vector) {
        if(vector == null) {
            vector.reset();
        }

        return vector.x + ", " + vector.y + ", " + vector.z;
    }

    @Override
    public String toString() {
        try {
            return this.x + ", " + this.y + ", " + this.z;
        }
        catch(RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "re.toString(" + ')');
        }
    }

    /**
     * Compares with exact float ==, so NaN components never match and 0.0 matches -0.0.
     */
    boolean matches(Vector3 other) {
        return other.z == this.z && other.x == this.x && other.y == this.y;
    }

    public static boolean isEqual(Vector3 first, Vector3 second) {
        return second.z == first.z && second.x == first.x && second.y == first.y;
    }

    /**
     * Returns true only when all three components match.
     */
    boolean equalTo(Vector3 other, int check) {
        try {
            if(other.x == this.x && other.y == this.y) {
                if(other.z == this.z) {
                    return true;
                }

                // When x and y match but z differs, any check other than 883469030 raises
                // IllegalStateException, which is then wrapped.
                if(check != 883469030) {
                    throw new IllegalStateException();
                }
            }

            return false;
        }
        catch(RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "re.au(" + ')');
        }
    }

    boolean sameAs(Vector3 other) {
        return other.z == this.z && other.x == this.x && other.y == this.y;
    }

    /**
     * Looks up the widget's span table in NodeLinker.sharedStore and draws nothing if none is
     * found.
     */
    static final void drawMaskedSprite(CachedItem widget, int x, int y, int unused, int check) {
        try {
            SpanTable mask = widget.getSpanTable(NodeLinker.sharedStore, false);
            if(mask == null) {
                return;
            }

            // Below the threshold, it draws the primary sprite rotated by the camera angle and
            // clipped to the mask's starts and lengths; otherwise it fills the masked area with
            // colour 0.
            if(client.minimapState * -71360733 < 3) {
                // On this branch, any check other than -1443455720 raises IllegalStateException
                // before drawing.
                if(check != -1443455720) {
                    throw new IllegalStateException();
                }

                SpriteHolder.primaryAsset.drawRotatedMasked(x, y, mask.originX * 143943703, 298036503 * mask.originY, 25, 25, -2012695269 * client.cameraAngle, 256, mask.starts, mask.lengths);
            }
            else {
                Rasterizer.fillMask(x, y, 0, mask.starts, mask.lengths);
            }
        }
        catch(RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "re.oz(" + ')');
        }
    }

    static {
        // Of the vectors built here, only UP and BACKWARD are kept in fields.
        new Vector3(0f, 0f, 0f);
        new Vector3(1f, 1f, 1f);
        new Vector3(1f, 0f, 0f);
        UP = new Vector3(0f, 1f, 0f);
        new Vector3(0f, 0f, 1f);
        new Vector3(1f, 0f, 0f);
        new Vector3(-1f, 0f, 0f);
        new Vector3(0f, 0f, 1f);
        BACKWARD = new Vector3(0f, 0f, -1f);
        new Vector3(0f, 1f, 0f);
        new Vector3(0f, -1f, 0f);
        // The later assignment replaces this empty array, so the stack starts with 16 slots.
        pool = new Vector3[0];
        poolCapacity = -1509576144;
        pool = new Vector3[16];
        // Starts with a count of zero, so the first obtain calls allocate new vectors until
        // something is released.
        poolSize = 0;
    }
}
