/**
 * Separators and tags used when numbers and menu texts are formatted, and the raw element copy
 * behind the TypedArray helpers.
 */
public class FormatSymbols {

    /**
     * Put between each group of three digits, counted from the right.
     */
    public static final String thousandsSeparator = ",";

    /**
     * detailOpen and detailClose are used as a pair around an added detail.
     */
    public static final String detailOpen = "(";

    public static final String detailClose = ")";

    /**
     * Ends a colour started with a col tag.
     */
    public static final String colorEnd = "</col>";

    public static final String SEPARATOR = " ";

    /**
     * Stands between a selected spell or item and its target in a menu text.
     */
    public static final String arrowSymbol = "->";

    /**
     * The constructor always throws. The class holds only constants and static helpers.
     */
    FormatSymbols() throws Throwable {
        throw new Error();
    }

    /**
     * Copies length elements of source from srcPos into target at destPos, through the backing
     * array that matches source's element type. Both arrays must have that type; overlapping
     * ranges of one array are copied as if through a temporary copy. Counts are not changed.
     */
    static void copyElements(TypedArray source, int srcPos, TypedArray target, int destPos, int length, byte guard) {
        // Only source's type is checked. Any type other than INTEGER or LONG is copied as objects.
        if (source.type == Constants.INTEGER) {
            System.arraycopy(source.getIntsAt(1192999187), srcPos, target.getIntsAt(1192999187), destPos, length);
        } else if (source.type == Constants.LONG) {
            System.arraycopy(source.getLongsAt(-2070870073), srcPos, target.getLongsAt(-2070870073), destPos, length);
        } else {
            System.arraycopy(source.getObjectsAt(-1530110983), srcPos, target.getObjectsAt(-1530110983), destPos, length);
        }
    }

    /**
     * Same as copyElements, with the same preconditions.
     */
    static void copyRange(TypedArray source, int srcPos, TypedArray target, int destPos, int length, byte guard) {
        copyElements(source, srcPos, target, destPos, length, guard);
    }
}
