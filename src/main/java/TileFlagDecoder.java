/**
 * Decodes per-entry flag bytes against a PackedTileMap into parallel arrays of entry indexes and
 * three values for each index. Two readers walk the same bytes: one over a count and the flag
 * bytes, the other over the values that follow them. Results go first into static 500-slot scratch
 * arrays shared by all instances and are then copied into arrays of exact length.
 */
public class TileFlagDecoder {

    int count;
    static int[] tmpA;
    boolean hasSpecial;
    static int[] tmpC;
    PackedTileMap owner = null;
    static int[] tmpB;
    int[] indexes;
    int[] modesA;
    int[] modesB;
    int[] modesC;
    static int[] indexBuf = new int[500];

    static {
        tmpA = new int[500];
        tmpB = new int[500];
        tmpC = new int[500];
    }

    public static String textOf(WorldMapArea area) {
        return area.label;
    }

    TileFlagDecoder(byte[] data, PackedTileMap map) {
        count = -1;
        hasSpecial = false;
        owner = map;
        PacketBuffer flagReader = new PacketBuffer(data);
        PacketBuffer valueReader = new PacketBuffer(data);
        flagReader.position = -580820758;
        int entryCount = flagReader.readUByte((byte) -100);
        int lastIndex = -1;
        int outCount = 0;
        // Values follow directly after the flag bytes
        valueReader.position = (1216585693 * flagReader.position + entryCount) * -290410379;

        int index;
        for (index = 0; index < entryCount; ++index) {
            int flags = flagReader.readUByte((byte) -105);
            if (flags > 0) {
                if (owner.values[index] != 0) {
                    // Before an entry whose map value is nonzero, the nearest earlier entry after
                    // the last emitted one whose map value is 0 is emitted with zero values; e.g.
                    // with lastIndex 1, index 4 and map values of 0 at entries 2 and 3, entry 3 is
                    // added.
                    for (int prior = index - 1; prior > lastIndex; --prior) {
                        if (owner.values[prior] == 0) {
                            indexBuf[outCount] = prior;
                            tmpA[outCount] = 0;
                            tmpB[outCount] = 0;
                            tmpC[outCount] = 0;
                            ++outCount;
                            break;
                        }
                    }
                }

                indexBuf[outCount] = index;
                int defaultValue = 0;
                if (owner.values[index] == 3) {
                    defaultValue = 128;
                }

                // Bits 1, 2 and 4 each decide whether the matching value is read or defaulted;
                // flags of 5 read A and C and give B the default, which is 128 when the map value
                // is 3 and 0 otherwise.
                if ((flags & 1) != 0) {
                    tmpA[outCount] = PacketBuffer.readIntValue(valueReader, -1133978962);
                } else {
                    tmpA[outCount] = defaultValue;
                }

                if ((flags & 2) != 0) {
                    tmpB[outCount] = PacketBuffer.readIntValue(valueReader, -625367336);
                } else {
                    tmpB[outCount] = defaultValue;
                }

                if ((flags & 4) != 0) {
                    tmpC[outCount] = PacketBuffer.readIntValue(valueReader, 59714909);
                } else {
                    tmpC[outCount] = defaultValue;
                }

                lastIndex = index;
                ++outCount;
                if (owner.values[index] == 5) {
                    hasSpecial = true;
                }
            }
        }

        // The value reader must stop exactly at the end of the data, or the constructor throws
        // before any result array is built.
        if (valueReader.position * 1216585693 != data.length) {
            throw new RuntimeException();
        } else {
            count = outCount;
            indexes = new int[outCount];
            modesA = new int[outCount];
            modesB = new int[outCount];
            modesC = new int[outCount];

            for (index = 0; index < outCount; ++index) {
                indexes[index] = indexBuf[index];
                modesA[index] = tmpA[index];
                modesB[index] = tmpB[index];
                modesC[index] = tmpC[index];
            }

            flagReader.position = 1 * valueReader.position;
        }
    }

}
