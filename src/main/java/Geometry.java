/*
 * Abstract base for timed shapes built on IntervalTimer. Subclasses supply the coordinate
 * accessors and compute them from the progress that getValue reads from the timer. Static helpers
 * check a scene object's state, copy int arrays and unpack length-prefixed byte blocks that are
 * stored raw, copied or gzip-compressed.
 */
import java.util.Arrays;

public abstract class Geometry extends IntervalTimer {
    static Renderer sharedBuffer;
    static Archive archive;

    /**
     * A PRIMARY object is refreshed first, so the SECONDARY check sees its updated state.
     */
    public static boolean isActive(SceneObject sceneObject) {
        if(ClipboardHelper.PRIMARY == sceneObject.state) {
            sceneObject.refresh(-2067359333);
        }

        return sceneObject.state == ClipboardHelper.SECONDARY;
    }

    Geometry(int duration, int delay) {
        super(duration, delay);
    }

    /**
     * The eased progress from 0 at the start to 1 at the end, as IntervalTimer keeps it.
     */
    double getValue(int guard) {
        return this.getValueAt(guard);
    }

    public static void clearSource(LocalObject localObject) {
        localObject.source = null;
    }

    public abstract int bottom();

    /**
     * Returns a new array of the same length holding the same values, or null when original is
     * null.
     */
    public static int[] copyIntArray(CachedItem instance, int[] original) {
        if(instance == null) {
            instance.getScrollWidth();
        }

        return original != null?Arrays.copyOf(original, original.length):null;
    }

    public abstract int left(int marker);

    public abstract int centerXNow();

    public abstract int centerYNow();

    public abstract int top();

    public abstract int right();

    public abstract int xAt(int marker);

    public abstract int yAt(int marker);

    /**
     * Reads a mode byte and a length. Mode 0 copies that many raw bytes. Any other mode then reads
     * the unpacked length and fills a buffer of that size. A negative length at either point
     * throws.
     */
    final static byte[] decompress(byte[] compressedBytes, int requestedVersion) {
        PacketBuffer readerRaw = new PacketBuffer(compressedBytes);
        int format = readerRaw.readMode();
        int length = readerRaw.readLength();
        if(length >= 0) {
            if(format == 0) {
                // just a raw copy
                byte[] readerInflated = new byte[length];
                readerRaw.readBytes(readerInflated, 0, length);
                return readerInflated;
            } else {
                //need to decompress
                int newLength = readerRaw.readLength();

                if(newLength < 0) {
                    throw new RuntimeException();
                }

                byte[] readerInflated = new byte[newLength];

                if(format == 1) {
                    // Mode 1 fills the output through Renderer.copyRange from the source bytes.
                    Renderer.copyRange(readerInflated, newLength, compressedBytes, length, 9);
                } else {
                    // Other modes inflate with the shared Archive.transformer, and the lock lets
                    // only one thread use it at a time.
                    synchronized(Archive.transformer) {
                        Archive.transformer.inflateGzip(readerRaw, readerInflated);
                        return readerInflated;
                    }
                }

                return readerInflated;
            }
        } else {
            throw new RuntimeException();
        }
    }
}
