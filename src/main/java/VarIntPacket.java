/**
 * A cache entry holding a payload byte array with its DiskStore, Renderer handler and message
 * length, plus a static writer for variable-length integers.
 */
public class VarIntPacket extends CacheEntry2 {
    public byte[] payload;
    public DiskStore context;
    public Renderer handler;
    int messageLength;

    // Writes the value seven bits per byte, most significant group first, with the high bit marking continuation.
    public static void writeVarInt(PacketBuffer buffer, int value) {
        if(buffer != null) {
            // Each nested mask tests for bits above the next 7-bit group. 300 has bits above 7 but
            // none above 14, so it writes 0x82 and then 0x2C. Values up to 127 take one byte, and
            // any negative value takes five.
            if ((value & 0xffffff80) != 0) {
                if ((value & 0xffffc000) != 0) {
                    if((value & 0xffe00000) != 0) {
                        if((value & 0xf0000000) != 0) {
                            buffer.writeByte(value >>> 28 | 0x80, (byte)-76);
                        }
                        buffer.writeByte(value >>> 21 | 0x80, (byte)-5);
                    }
                    buffer.writeByte(value >>> 14 | 0x80, (byte)-16);
                }

                buffer.writeByte(value >>> 7 | 0x80, (byte)-19);
            }

            buffer.writeByte(value & 0x7f, (byte)-115);
        } else {
            buffer.putVarInt(value);
        }

    }

    VarIntPacket() {
    }
}
