/**
 * Static helpers: one returns a fixed array of six Level constants, and the other samples a
 * density into a symmetric kernel. Both catch any runtime failure and rethrow it through
 * ErrorWrapper.wrapWithContext with a short context string. The constructor always throws, so the
 * class is used only through its static members.
 */
public class FilterMath {

    FilterMath() throws Throwable {
        throw new Error();
    }

     /**
      * Ignores its argument and builds a new array holding Level.ZERO through Level.FIVE, in that
      * order, on every call.
      */
     static Level[] getColorTypes(byte type) {
        try {
            return new Level[]{Level.ZERO, Level.ONE, Level.TWO, Level.THREE, Level.FOUR, Level.FIVE};
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "ol.at(" + ')');
        }
    }

     /**
      * Fills 2*radius+1 slots for the integer offsets -radius to radius, so result[radius] holds
      * offset 0. Each slot is normalPdf((offset-mean)/std)/std; for example, radius 1 gives three
      * slots, for offsets -1, 0 and 1. A radius below -1 makes a negative array size, which is
      * thrown wrapped.
      */
     public static double[] buildKernel(double mean, double std, int radius, byte flags) {
        try {
            double[] result = new double[2 * radius + 1];
            int position = -radius;
            for (int i = 0; position <= radius; i++) {
                result[i] = SpanTable.normalPdf((position - mean) / std) / std;
                ++position;
            }
            return result;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "ol.aw(" + ')');
        }
    }

    public static final int TYPE_FORTY_ONE = 41;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_FORTY_SIX = 46;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_SEVEN = 7;
    public static final int TYPE_NINE = 9;
    public static final int TYPE_FORTY_THREE = 43;
    public static final int TYPE_TWO = 2;
}
