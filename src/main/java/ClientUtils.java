/*
 * Static client helpers: an integer hash that maps a grid point to 0..255, replacement of the
 * shared selection list followed by a viewport change, and sending one int in a packet. Runtime
 * failures are rethrown wrapped by ErrorWrapper.wrapWithContext with a method label.
 */
import java.util.ArrayList;

public class ClientUtils extends DefinitionBase {

    static int lastX;
    static int lastY;
    public static LruCache cache = new LruCache(64);

    public static void ignorePacketA(Archive archive) {
    }

    /**
     * Construction always throws, so the class is used only through its static members.
     */
    ClientUtils() throws Throwable {
        throw new Error();
    }

    public static void ignorePacketB(Archive archive) {
    }

    public static void ignorePacketC(Archive archive) {
    }

    public static void ignorePacketD(Archive archive) {
    }

    public static void clearItemSource(AnimatedTexture texture) {
        if (texture == null) {
            texture.getV();
        }

        texture.pixels = null;
    }

    // Integer noise for a grid point, in the range 0..255.
    static final int hashNoise(int x, int y, int ignored) {
        try {
            // Overflow wraps, and the mask clears the sign bit, so bits 19..26 give 0..255.
            // Example: x=0, y=0 gives value 1376312589, which shifted right by 19 is 2625, and
            // 2625 & 255 = 65.
            int n = x + y * 57;
            n = (n << 13) ^ n;
            int value = (n * n * 15731 + 789221) * n + 1376312589 & Integer.MAX_VALUE;
            return (value >> 19) & 255;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "hv.ag(" + ')');
        }
    }

    public static void replaceList(ArrayList entries, int x, int y, int width, int height, int ignored) {
        try {
            // Clearing first makes the shared list equal to entries instead of appending to it.
            SpriteCache.selectedEntries.clear();
            SpriteCache.selectedEntries.addAll(entries);
            TokenType.setViewport(x, y, width, height, 424492701);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "hv.am(" + ')');
        }
    }

    public static void ignorePacketE(Archive archive) {
    }

    static void sendValuePacket(int value, int ignored) {
        try {
            Packet packet = PlayerNameComparator.obtainBuffer(HslColor.TYPE_69, client.connection.cipher, -2143011926);
            packet.buffer.writeInt(value, (byte) 99);
            client.connection.send(packet, (short) 29452);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "hv.is(" + ')');
        }
    }
}
