/**
 * A music-player step that waits a number of advances and then runs the task it wraps until that
 * one is done; with no task it is a plain pause. The class also checks the arrays that the script
 * array operations take from the object stack.
 */
public class Bits extends Task {

    final Task inner;

    /**
     * Advances still to wait before the wrapped task runs.
     */
    int remaining;

    public Bits(Task inner, int delay) {
        super(null);
        this.inner = inner;
        this.remaining = delay;
        taskName = "Bits";
    }

    public boolean advance() {
        // A delay of 0 or less runs the wrapped task on the first advance.
        if(this.remaining > 0) {
            --this.remaining;
            return false;
        }
        // After the wait, every advance calls the wrapped task again until update reports done;
        // with no task the step ends at once.
        return this.inner == null || this.inner.update((byte) 40);
    }

    /**
     * The stack value as an array. A null value, a value that is no array, or an array of another
     * type than type (when type is not null) fails the script with a RuntimeException.
     */
    static TypedArray requireTypedArray(Object value, Constants type, int guard) {
        // instanceof is false for null, so a null value fails here too.
        if(!(value instanceof TypedArray)) {
            throw new RuntimeException();
        }
        TypedArray array = (TypedArray)value;
        ArrayUtils.requireValid(array, type, false);
        return array;
    }
}
