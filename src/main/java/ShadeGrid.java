/**
 * A Codec that carries one int, decodedValue. Each decode variant reads it from a PacketBuffer and
 * each apply variant writes it to a PacketWriter, so decoding must come first for the written
 * value to reflect input. All three decode variants read the same layout: an int, a byte that is
 * discarded, then a marker byte, where any marker other than 255 adjusts the buffer position and
 * calls skipEntry. Static helpers reset model info, clear the sprite cache and sum a typed int
 * array.
 */
public class ShadeGrid extends Codec {


    public static final int STATUS_FLAG_B = 82;
    static final int VERSION_TWO = 2;
    static final int STATUS_FLAG_A = 75;
    static final int STATUS_FLAG_C = 61;

    /**
     * Supplied once at construction and never reassigned.
     */
    final Registry registry;

    /**
     * The archive this kind of data is read from; the cache reset drops its decoded files.
     */
    static Archive archive;

    /**
     * The shade of each tile corner of the region being built, by x then y.
     */
    static int[][] values;
    /**
     * Resets the shared ModelInfo instance, which is shared by every caller.
     */
    public static void reset(byte guard) {
        try {
            ModelInfo.instance.reset();
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapWithContext(exception, "gn.at(" + ')');
        }
    }

    @Override
    void decodeLegacy(PacketBuffer buffer) {
        this.decodedValue = buffer.readInt(59346936) * -143969521;
        // The byte after the int is read only to advance past it.
        buffer.readUnsignedByte((byte) -45);
        int marker = buffer.readUnsignedByte((byte) -124);
        // A marker of 255 ends the entry with nothing more to consume; any other value moves the
        // position and skips the rest via skipEntry.
        if(marker != 255) {
            buffer.position -= -290410379;
            buffer.skipEntry((byte)5);
        }

    }

    @Override
    void applyVersioned(PacketWriter writer, int guard) {
        try {
            writer.writeInt(this.decodedValue * 1743477743, 2125985619);
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapWithContext(exception, "gn.aw(" + ')');
        }
    }

    ShadeGrid(Registry registry) {
        this.registry = registry;
    }

    public static void checkClient(client gameClient) {
        if(gameClient == null) {
            gameClient.refresh((byte) 0);
        }

    }

    @Override
    void decode(PacketBuffer buffer) {
        // Reads the same layout as decodeLegacy, in the same order.
        this.decodedValue = buffer.readInt(-95050974) * -143969521;
        buffer.readUnsignedByte((byte) -117);
        int marker = buffer.readUnsignedByte((byte) -31);
        if(marker != 255) {
            buffer.position -= -290410379;
            buffer.skipEntry((byte)5);
        }

    }

    @Override
    void apply(PacketWriter writer) {
        // Writes the same single int as applyLegacy and applyVersioned.
        writer.writeInt(this.decodedValue * 1743477743, 251318105);
    }

    @Override
    void applyLegacy(PacketWriter writer) {
        writer.writeInt(this.decodedValue * 1743477743, 796319912);
    }

    /**
     * Calls drawWithLayout with Constants.INTEGER before reading the ints and the size. The sum
     * uses a long so large totals do not wrap: two entries of 2,000,000,000 give 4,000,000,000,
     * which an int could not hold.
     */
    public static long sumArray(TypedArray array, int guard) {
        try {
            SizeKind.drawWithLayout(array, Constants.INTEGER, 2019074334);
            int[] values = array.getIntsAt(1192999187);
            int size = array.getSize(1771498025);
            long total = 0L;

            for(int index = 0; index < size; ++index) {
                if(guard >= 1653696158) {
                    throw new IllegalStateException();
                }

                total += (long)values[index];
            }

            return total;
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapWithContext(exception, "gn.ar(" + ')');
        }
    }

    /**
     * Empties SpriteCache.entries for every user of that shared cache.
     */
    public static void clearCache(int guard) {
        try {
            SpriteCache.entries.clear();
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapWithContext(exception, "gn.al(" + ')');
        }
    }

    @Override
    void decodeVersioned(PacketBuffer buffer, int guard) {
        try {
            this.decodedValue = buffer.readInt(226741175) * -143969521;
            buffer.readUnsignedByte((byte) -91);
            int marker = buffer.readUnsignedByte((byte) -96);
            if(marker != 255) {
                // Unlike the other two decode variants, a non-255 marker skips only when guard
                // matches the expected value; any other guard throws IllegalStateException
                // instead.
                if(guard != 1665789280) {
                    throw new IllegalStateException();
                } else {
                    buffer.position -= -290410379;
                    buffer.skipEntry((byte)5);
                }
            }
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapWithContext(exception, "gn.af(" + ')');
        }
    }

    /**
     * Holds this value until a decode variant replaces it; the apply variants write whatever is
     * stored here.
     */
    int decodedValue = 143969521;
    static boolean ready;
    static Renderer sharedBuffer;
    static int[][] cachedTable;
}
