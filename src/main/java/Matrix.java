/**
 * A rotation as a quaternion (x, y, z, w); the identity is (0, 0, 0, 1). Instances are pooled:
 * create (and Scene.obtainPooled, the same pool) takes one from the pool or makes one, and
 * release (or free) resets it and gives it back. Pools.available counts the pooled ones, stored
 * encoded: the real count is Pools.available * 60482423.
 */
public class Matrix {

    static final Matrix[] pool = new Matrix[64];

    float x;
    float y;
    float z;
    float w = 1.0f;

    Matrix() {
    }

    /**
     * An identity rotation, from the pool when it has one.
     */
    static Matrix create() {
        synchronized (pool) {
            // The step 625141319 and the read factor 60482423 must stay paired. The decrement
            // happens before indexing, so the slot read is the top pooled one.
            if (Pools.available * 60482423 == 0) {
                return new Matrix();
            }
            Pools.available -= 625141319;
            // The slot keeps referring to the handed-out matrix until a later release overwrites
            // it.
            Matrix matrix = pool[Pools.available * 60482423];
            // The reset happens again on the way out, so the caller always gets the identity.
            matrix.reset();
            return matrix;
        }
    }

    /**
     * Resets this to the identity and returns it to the pool; a full pool drops it.
     */
    void release() {
        // The reset happens before the lock is taken, so the lock covers only the array write.
        this.reset();
        synchronized (pool) {
            // pool.length is 64, so at most 64 matrices wait here; any released beyond that are
            // dropped.
            if (Pools.available * 60482423 < pool.length) {
                pool[Pools.available * 60482423] = this;
                Pools.available += 625141319;
            }
        }
    }

    /**
     * guard is not used.
     */
    void free(int guard) {
        this.release();
    }

    void reset() {
        this.x = 0.0f;
        this.y = 0.0f;
        this.z = 0.0f;
        this.w = 1.0f;
    }

    /**
     * A turn of angle radians about the axis (ax, ay, az), which must have length 1.
     */
    void setAxisAngle(float ax, float ay, float az, float angle) {
        // Half angles. Example: a turn of π about (0, 0, 1) gives (0, 0, 1, about 0), since
        // sin(π/2) = 1 and cos(π/2) = 0.
        float sin = (float) Math.sin(angle * 0.5f);
        this.x = ax * sin;
        this.y = ay * sin;
        this.z = az * sin;
        this.w = (float) Math.cos(angle * 0.5f);
    }

    /**
     * guard is not used.
     */
    void fromAxisAngle(float ax, float ay, float az, float angle, int guard) {
        this.setAxisAngle(ax, ay, az, angle);
    }

    /**
     * Follows this rotation by other: the result turns a point first by the old this and then by
     * other, the same order as Matrix4.multiplyInPlace.
     */
    void multiply(Matrix other) {
        // All four results go to locals first because each reads every old component. Writing x
        // early would corrupt ny, nz and nw, and the locals also let other be this.
        float nx = other.w * this.x + other.x * this.w + other.y * this.z - other.z * this.y;
        float ny = other.w * this.y - other.x * this.z + other.y * this.w + other.z * this.x;
        float nz = other.w * this.z + other.x * this.y - other.y * this.x + other.z * this.w;
        float nw = other.w * this.w - other.x * this.x - other.y * this.y - other.z * this.z;
        this.x = nx;
        this.y = ny;
        this.z = nz;
        this.w = nw;
    }

    /**
     * guard is not used.
     */
    void multiplyBy(Matrix other, int guard) {
        this.multiply(other);
    }

    /**
     * Fails when a component is not a number, as a rotation built from a bad angle would be.
     */
    void validate() {
        // NaN never equals itself, so isNaN is needed; infinite components pass this check.
        if (Float.isNaN(this.x) || Float.isNaN(this.y) || Float.isNaN(this.z) || Float.isNaN(this.w)) {
            throw new IllegalStateException();
        }
    }
}
