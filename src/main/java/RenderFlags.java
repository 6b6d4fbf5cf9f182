import java.awt.event.WindowEvent;

/**
 * Defines seventeen coded constants, each with an id, an order, and enabled and visible flags.
 * readAt and readValue both return the stored id through one multiplier. The three value-array
 * methods list every constant in one fixed order that differs from id order. Small helpers are
 * also kept here: applyState has a TypedArray encode itself into a PacketBuffer, and hasMore tests
 * whether an iterator's index is below its list size.
 */
public class RenderFlags implements Coded {

    static final RenderFlags KIND_FIRST;

    static final RenderFlags KIND_SECOND;

    static final RenderFlags KIND_THIRD;

    static final RenderFlags KIND_FOURTH;

    static final RenderFlags KIND_FIFTH;

    static final RenderFlags KIND_SIXTH;

    static final RenderFlags KIND_SEVENTH;

    static final RenderFlags KIND_EIGHTH;

    static final RenderFlags KIND_NINTH;

    static final RenderFlags KIND_TENTH;

    static final RenderFlags KIND_ELEVENTH;

    static final RenderFlags KIND_TWELFTH;

    static final RenderFlags KIND_THIRTEENTH;

    static final RenderFlags KIND_FOURTEENTH;

    static final RenderFlags KIND_FIFTEENTH;

    static final RenderFlags KIND_SIXTEENTH;

    /**
     * Only KIND_FIRST and KIND_SECOND are built with this set to true.
     */
    public final boolean enabled;

    /**
     * KIND_SECOND is the only constant built with this set to false.
     */
    public final boolean visible;

    /**
     * The sixteen numbered kinds get orders 0, 1, 2, 3, 10, 22, then 41 through 49, then 52;
     * KIND_NONE gets -1. The value is stored through a multiplier.
     */
    public final int order;

    static int[][][] occlusion;

    /**
     * Each call returns a new 17-element array containing every constant once, in this fixed
     * non-id order; KIND_NONE is eighth.
     */
    public static RenderFlags[] allValues() {
        return new RenderFlags[]{KIND_SEVENTH, KIND_EIGHTH, KIND_THIRD, KIND_SECOND, KIND_ELEVENTH, KIND_SIXTEENTH, KIND_TENTH, KIND_NONE, KIND_FOURTEENTH, KIND_FIRST, KIND_FOURTH, KIND_SIXTH, KIND_FIFTH, KIND_TWELFTH, KIND_THIRTEENTH, KIND_FIFTEENTH, KIND_NINTH};
    }

    public static RenderFlags[] copyValues() {
        return new RenderFlags[]{KIND_SEVENTH, KIND_EIGHTH, KIND_THIRD, KIND_SECOND, KIND_ELEVENTH, KIND_SIXTEENTH, KIND_TENTH, KIND_NONE, KIND_FOURTEENTH, KIND_FIRST, KIND_FOURTH, KIND_SIXTH, KIND_FIFTH, KIND_TWELFTH, KIND_THIRTEENTH, KIND_FIFTEENTH, KIND_NINTH};
    }

    public static RenderFlags[] snapshotValues() {
        return new RenderFlags[]{KIND_SEVENTH, KIND_EIGHTH, KIND_THIRD, KIND_SECOND, KIND_ELEVENTH, KIND_SIXTEENTH, KIND_TENTH, KIND_NONE, KIND_FOURTEENTH, KIND_FIRST, KIND_FOURTH, KIND_SIXTH, KIND_FIFTH, KIND_TWELFTH, KIND_THIRTEENTH, KIND_FIFTEENTH, KIND_NINTH};
    }

    final int id;

    static final int SLOT_LIMIT = 98;

    /**
     * The third boolean argument is accepted but not stored.
     */
    RenderFlags(int id, int order, boolean flag, boolean enabled, boolean visible) {
        this.id = id * -398998651;
        this.order = order * 1409467009;
        this.enabled = enabled;
        this.visible = visible;
    }

    @Override
    public int readAt(int guard) {
        try {
            return this.id * -542261939;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "pg.af(" + ')');
        }
    }

    @Override
    public int readValue() {
        return this.id * -542261939;
    }

    public static void applyState(NodeSerializer serializer, TypedArray array, PacketBuffer buffer) {
        if(serializer == null) {
            serializer.writeTo(array, buffer);
        }

        // The array writes itself into the buffer, and serializer takes no part on this path.
        array.encodeWithFlag(buffer, 845679640);
    }

    public static void onWindowActivated(DialogHost host, WindowEvent event) {
        if(host == null) {
            host.windowActivated(event);
        }
    }

    /**
     * This is true while the index is below the list size, each read through its own multiplier.
     * For example, index 2 of a three-item list gives true, and index 3 gives false.
     */
    public static boolean hasMore(CollectionIterator iterator) {
        return iterator.index * 1301429347 < iterator.list.size * 1196200717;
    }

    static {
        KIND_FIRST = new RenderFlags(1, 0, true, true, true);
        KIND_SECOND = new RenderFlags(2, 1, true, true, false);
        KIND_THIRD = new RenderFlags(3, 2, false, false, true);
        KIND_FOURTH = new RenderFlags(4, 3, false, false, true);
        KIND_FIFTH = new RenderFlags(5, 10, false, false, true);
        KIND_SIXTH = new RenderFlags(6, 22, false, false, true);
        KIND_SEVENTH = new RenderFlags(7, 41, false, false, true);
        KIND_EIGHTH = new RenderFlags(8, 42, false, false, true);
        KIND_NINTH = new RenderFlags(9, 43, false, false, true);
        KIND_TENTH = new RenderFlags(10, 44, false, false, true);
        KIND_ELEVENTH = new RenderFlags(11, 45, false, false, true);
        KIND_TWELFTH = new RenderFlags(12, 46, false, false, true);
        KIND_THIRTEENTH = new RenderFlags(13, 47, false, false, true);
        KIND_FOURTEENTH = new RenderFlags(14, 48, false, false, true);
        KIND_FIFTEENTH = new RenderFlags(15, 49, false, false, true);
        KIND_SIXTEENTH = new RenderFlags(16, 52, false, false, true);
    }

    /**
     * This is declared after the static block, so it is assigned after the sixteen other
     * constants; code in that block reading KIND_NONE would see null.
     */
    static final RenderFlags KIND_NONE = new RenderFlags(0, -1, true, false, true);
}
