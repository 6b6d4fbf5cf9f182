/**
 * Holds two ints, valueA and valueB, read from a PacketBuffer and written to ClanSettings as a
 * pair. The three readers each take two short values, first for valueA and then for valueB. The
 * five writers pass them to writeIntPair in the same order and differ only in the trailing byte.
 * clearList is a standalone helper that empties a list in place.
 */
public class PairNode extends Slot {

    final OuterHolder outer;
    int valueB;
    int valueA;

    static final int ID_THIRTY_TWO = 32;
    static Archive spriteArchive;
    public static final int ID_NINETEEN = 19;
    public static final int ID_NEG_THREE = -3;
    static final int ID_THREE = 3;
    static int counter;
    static final int ID_ONE_EIGHTEEN = 118;

    /**
     * Clearing the subList view over the whole range removes every element from the backing list
     * itself.
     */
    public static void clearList(java.util.List buffer) {
        buffer.subList(0, buffer.size()).clear();
    }

    @Override
    void enterItem(ClanSettings buffer) {
        ClanSettings.writeIntPair(buffer, -494510753 * this.valueA, this.valueB * -339511271, (byte) -117);
    }

    @Override
    void drawLayer(PacketBuffer buf, int i) {
        try {
            // valueA is read before valueB; keep this matched with the argument order of
            // writeIntPair.
            this.valueA = PacketBuffer.readShortValue(buf, 1358414633) * -1821294945;
            this.valueB = PacketBuffer.readShortValue(buf, 1358414633) * 1913152553;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapWithContext(runtimeexception, "gc.af(" + ')');
        }
    }

    PairNode(OuterHolder outer) {
        this.outer = outer;
    }

    @Override
    void initLayer(PacketBuffer buf) {
        this.valueA = PacketBuffer.readShortValue(buf, 1358414633) * -1821294945;
        this.valueB = PacketBuffer.readShortValue(buf, 1358414633) * 1913152553;
    }

    @Override
    void selectItem(ClanSettings buffer) {
        ClanSettings.writeIntPair(buffer, -494510753 * this.valueA, this.valueB * -339511271, (byte) 29);
    }

    @Override
    void hoverItem(ClanSettings buffer) {
        ClanSettings.writeIntPair(buffer, -494510753 * this.valueA, this.valueB * -339511271, (byte) 23);
    }

    @Override
    void drawItem(ClanSettings buffer, int i) {
        try {
            ClanSettings.writeIntPair(buffer, -494510753 * this.valueA, this.valueB * -339511271, (byte) -20);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapWithContext(runtimeexception, "gc.aw(" + ')');
        }
    }

    @Override
    void exitItem(ClanSettings buffer) {
        ClanSettings.writeIntPair(buffer, -494510753 * this.valueA, this.valueB * -339511271, (byte) -28);
    }

    @Override
    void finishLayer(PacketBuffer buf) {
        this.valueA = PacketBuffer.readShortValue(buf, 1358414633) * -1821294945;
        this.valueB = PacketBuffer.readShortValue(buf, 1358414633) * 1913152553;
    }
}
