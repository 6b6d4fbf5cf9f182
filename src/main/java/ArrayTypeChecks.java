/**
 * Checks that script arrays hold the kind of value an operation expects.
 */
public class ArrayTypeChecks {

    static void checkType(TypedArray array, Constants type, int guard) {
        // This compares references, so the array's type must be this very Constants instance.
        if(array.type != type) {
            throw new IllegalArgumentException();
        }
    }

    ArrayTypeChecks() {
    }
}
