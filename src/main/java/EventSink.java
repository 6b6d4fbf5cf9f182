/**
 * Definition of a ground underlay, from group 1 of the config archive. Its one setting is a
 * colour (opcode 1, three bytes of RGB), turned after decoding into the hue, saturation and
 * lightness that the terrain shading blends over neighbouring tiles. hueMultiplier weights the
 * hue in that blend. The four values are stored multiplied: read them as hue * 1358036233,
 * saturation * -1090917467, lightness * -1189106491 and hueMultiplier * -486363319.
 */
public class EventSink {

    static Archive archive;

    /**
     * Holds at most 64 decoded definitions, keyed by id.
     */
    static BoundedCache cache = new BoundedCache(64);

    int rgb;
    int hue;
    int saturation;
    int lightness;
    int hueMultiplier;

    /**
     * The definition of id, decoded on first use; ids the archive lacks give the default.
     */
    static EventSink get(int id, int guard) {
        EventSink sink = (EventSink) cache.fetch((long) id);
        if (sink != null) {
            return sink;
        }
        // Group 1 of the archive. A missing file leaves rgb at 0, which decodes as black.
        byte[] data = Archive.getFile(archive, 1, id, (byte) 0);
        sink = new EventSink();
        if (data != null) {
            sink.decode(new PacketBuffer(data), id, 1421069642);
        }
        // Runs even without data, so default definitions still get a hue multiplier of at least 1.
        postDecode(sink, (short) 0);
        // Stored only after postDecode, so cached entries always hold converted values.
        cache.store(sink, (long) id);
        return sink;
    }

    static EventSink getSink(int id, int guard) {
        return get(id, guard);
    }

    /**
     * Reads the opcodes of one definition until 0.
     */
    void decode(PacketBuffer buffer, int id, int guard) {
        CollationUtil.drainInto(this, buffer, id);
    }

    /**
     * Completes a definition whose opcodes have all been read.
     */
    void finish(int id) {
        postDecode(this, (short) 0);
    }

    /**
     * Applies one opcode: 1 reads the colour; other opcodes carry no data.
     */
    void decode(PacketBuffer buffer, int opcode, int id, byte guard) {
        if (opcode == 1) {
            // Three unsigned bytes, red first: bytes 0x12, 0x34 and 0x56 give rgb 0x123456.
            this.rgb = (buffer.readUnsignedByte((byte) -108) << 16) + (buffer.readUnsignedByte((byte) -108) << 8) + buffer.readUnsignedByte((byte) -108);
        }
    }

    /**
     * Turns the colour into hue and saturation in 0..255 and lightness in 0..255; hueMultiplier
     * grows with saturation and with distance of lightness from the middle.
     */
    static void postDecode(EventSink sink, short guard) {
        // Channels are divided by 256, not 255, so a full channel becomes 255/256.
        double r = (double) (sink.rgb >> 16 & 255) / 256.0D;
        double g = (double) (sink.rgb >> 8 & 255) / 256.0D;
        double b = (double) (sink.rgb & 255) / 256.0D;
        double min = Math.min(r, Math.min(g, b));
        double max = Math.max(r, Math.max(g, b));
        double h = 0.0D;
        double s = 0.0D;
        double l = (min + max) / 2.0D;
        // Grey, where all channels are equal, leaves hue and saturation at 0.
        if (min != max) {
            s = l < 0.5D ? (max - min) / (max + min) : (max - min) / (2.0D - max - min);
            if (r == max) {
                h = (g - b) / (max - min);
            } else if (g == max) {
                h = 2.0D + (b - r) / (max - min);
            } else {
                h = 4.0D + (r - g) / (max - min);
            }
        }
        // h counts sixths of the colour circle, from -1 to under 6; after this step it lies in 0
        // to under 1.
        h /= 6.0D;
        if (h < 0.0D) {
            h += 1.0D;
        }
        // Clamped below because full saturation gives exactly 1.0 and would scale to 256.
        int saturation = (int) (s * 256.0D);
        int lightness = (int) (l * 256.0D);
        saturation = Math.max(0, Math.min(255, saturation));
        lightness = Math.max(0, Math.min(255, lightness));
        // Pure red 0xFF0000 gives l = 0.498 and s = 1.0, so the multiplier is (int)(0.498 * 512) =
        // 255.
        int multiplier = l > 0.5D ? (int) ((1.0D - l) * s * 512.0D) : (int) (l * s * 512.0D);
        // Never below 1, so grey and black still get a nonzero weight.
        if (multiplier < 1) {
            multiplier = 1;
        }
        // Unlike saturation and lightness, hue is scaled by the multiplier: h * 256 * multiplier,
        // below 256 times the multiplier.
        sink.hue = (int) (h * 256.0D * (double) multiplier) * 1964810553;
        sink.saturation = saturation * 728171565;
        sink.lightness = lightness * -1930759667;
        sink.hueMultiplier = multiplier * 749564665;
    }
}
