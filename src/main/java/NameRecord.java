/*
 * Holds a timestamp, a name and a size read from a PacketBuffer, and passes them to
 * ClanSettings.setName. The three layer overrides read a timestamp only when the first byte is not
 * 255, then read a string and an int. The five item overrides each pass all three fields,
 * rescaled, to setName and differ only in the last byte argument. The static helpers clear a
 * shared table, reset the selected sprite entries and rebuild panels from them, and compute the
 * signed difference between two angles.
 */
import java.util.ArrayList;

/**
 * A record can be read more than once. Each read overwrites name and size, but a first byte of 255
 * keeps the timestamp from an earlier read.
 */
public class NameRecord extends Slot {
	
	String name;
    int size;
    long timestamp;
    final OuterHolder outer;
    static byte[][] bytes;
    static final int SIZE = 27;
    static final int VERSION = 2;
    
    NameRecord(final OuterHolder owner) {
        super();
        // The timestamp starts in scaled form and stays until a read finds a first byte other than
        // 255. name starts as null and size as 0.
        this.timestamp = -1149464581190115199L;
        this.name = null;
        this.size = 0;
        this.outer = owner;
    }
    
    public static void clearCaches(final int n) {
        try {
            SharedTables.table.clear();
        }
        catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "gy.af(" + ')');
        }
    }
	
    @Override
    void drawLayer(final PacketBuffer buffer, final int key) {
        try {
            // A first byte of 255 means no timestamp follows. Otherwise the position is shifted
            // and a long is read and stored scaled.
            if (buffer.readUnsignedByte((byte)(-34)) != 255) {
                // A key at or below this bound throws before the timestamp is read.
                if (key <= -1697860482) {
                    throw new IllegalStateException();
                }
                buffer.position -= -290410379;
                this.timestamp = buffer.readLong((byte)5) * 1149464581190115199L;
            }
            this.name = buffer.readString(-1861109934);
            this.size = buffer.readInt(1848980784) * 408634163;
        }
        catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "gy.af(" + ')');
        }
    }

    @Override
    void drawItem(final ClanSettings stream, final int key) {
        try {
            // The timestamp and size are each multiplied by a constant paired with the one used
            // when reading, so both constants must change together.
            stream.setName(8061763569836155007L * this.timestamp, this.name, this.size * 571895803, (byte)1);
        }
        catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "gy.aw(" + ')');
        }
    }

    @Override
    void initLayer(final PacketBuffer buffer) {
        if (buffer.readUnsignedByte((byte)(-37)) != 255) {
            buffer.position -= -290410379;
            this.timestamp = buffer.readLong((byte)5) * 1149464581190115199L;
        }
        this.name = buffer.readString(-1269178392);
        this.size = buffer.readInt(-1026810293) * 408634163;
    }
    
    @Override
    void exitItem(final ClanSettings stream) {
        stream.setName(8061763569836155007L * this.timestamp, this.name, this.size * 571895803, (byte)(-11));
    }

    
    @Override
    void selectItem(final ClanSettings stream) {
        stream.setName(8061763569836155007L * this.timestamp, this.name, this.size * 571895803, (byte)(-71));
    }

   
    @Override
    void finishLayer(final PacketBuffer buffer) {
        if (buffer.readUnsignedByte((byte)(-116)) != 255) {
            buffer.position -= -290410379;
            this.timestamp = buffer.readLong((byte)5) * 1149464581190115199L;
        }
        this.name = buffer.readString(-2019605744);
        this.size = buffer.readInt(-781081895) * 408634163;
    }

    @Override
    void hoverItem(final ClanSettings stream) {
        stream.setName(8061763569836155007L * this.timestamp, this.name, this.size * 571895803, (byte)(-83));
    }
  
    
    public static void broadcastAll(final Archive archive, final int groupId, final int key) {
        try {
            // With nothing selected the method does nothing, except that the guarded key value
            // throws.
            if (SpriteCache.selectedEntries.isEmpty()) {
                if (key == 978399548) {
                    throw new IllegalStateException();
                }
            }
            else {
                final ArrayList list = new ArrayList();
                for (final Object item : SpriteCache.selectedEntries) {
                    if (key == 978399548) {
                        throw new IllegalStateException();
                    }
                    // Every selected item must be a JingleMidiRequest, or the cast throws
                    // ClassCastException, which is then wrapped.
                    JingleMidiRequest entry = (JingleMidiRequest) item;
                    // The four flags are cleared and the volume is set to 0. The entry is then
                    // pointed at the given archive and the scaled group id.
                    entry.paused = false;
                    entry.loaded = false;
                    entry.looping = false;
                    entry.stopped = false;
                    entry.archive = archive;
                    entry.subFileId = groupId * -732003639;
                    entry.volume = 0.0f;
                    list.add(entry);
                }
                // The list holds the same objects as selectedEntries, so the changes above are
                // visible through both. The list goes to rebuildPanels along with four scaled
                // timers.
                Helpers.rebuildPanels(list, 1796471523 * SpriteCache.timerA, SpriteCache.timerB * 1233861781, -27245767 * SpriteCache.timerC, SpriteCache.timerD * -1762687971, false, 1911573298);
            }
        }
        catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "gy.au(" + ')');
        }
    }
    
    @Override
    void enterItem(final ClanSettings stream) {
        stream.setName(8061763569836155007L * this.timestamp, this.name, this.size * 571895803, (byte)(-71));
    }
    
    // signed difference between two angles on a 2048-unit circle
    public static int angleDelta(final int from, final int to, final byte key) {
        try {
            // Masking with 0x7FF keeps the difference in 0 to 2047 even when to is less than from.
            // Example: from 2000 and to 100 gives -1900, and -1900 & 0x7FF is 148.
            final int delta = to - from & 0x7FF;
            // Beyond half a turn the shorter way is backwards, so 2048 is subtracted. Example:
            // from 100 and to 2000 gives 1900, which is returned as -148. Exactly 1024 stays
            // positive, so results run from -1023 to 1024.
            if (delta > 1024) {
                if (key == 15) {
                    throw new IllegalStateException();
                }
                return -(2048 - delta);
            }
            return delta;
        }
        catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "gy.ac(" + ')');
        }
    }
    
}
