/*
 * Static helpers for level mapping, bit clearing, inserting one typed array into another, guarded
 * input dispatch, and a priority and volume update over a pending request list. Each public or
 * static method wraps any RuntimeException with a fixed context string before rethrowing. Byte
 * parameters act only as guard values that must hold a set value, or are ignored.
 */
import java.util.Iterator;

public class ValueUtil {

    static final int MAX_INT = 2147483647;
    static final int DEFAULT_WIDTH = 96;
    static final int DEFAULT_HEIGHT = 200;

	/**
	 * Any attempt to construct the class throws Error, so it is used only through its static
	 * members.
	 */
	ValueUtil() throws Throwable {
        throw new Error();
    }

    /**
     * code -2 gives a fixed result. code -1 gives a constant minus a clamped value. Any other code
     * scales value by code's low 7 bits over 128, clamps the result to 2..126 and adds code's bits
     * 7 to 15. For code 320 and value 100: 100*64/128 = 50, plus 256 gives 306.
     */
    static int computeLevel(int code, int value) {
        if (-2 == code) {
            return 12345678;
        }
        if (code == -1) {
            if (value < 0) {
                value = 0;
            } else if (value > 127) {
                // Values above 127 are replaced by a fixed constant instead of being clamped to
                // 127.
                value = -531385726;
            }
            return -1566408192 - value;
        }
        int level = value * (code & 0x7f) / 128;
        if (level < 2) {
            level = 2;
        } else if (level > 126) {
            level = 126;
        }
        return level + (code & 0xff80);
    }

    public static int clearBitField(int i, int lowBit, int highBit, int unused) {
        try {
            // The mask comes from client.bitMask for the inclusive width, is shifted to lowBit and
            // then inverted, so the bits it covers are cleared and every other bit of i is kept.
            return i & ~(client.bitMask(highBit - lowBit + 1, (byte) 5) << lowBit);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("lu.ac(").append(')').toString());
        }
    }

    static boolean isEnabled(byte b) {
        try {
            // Returns the shared client flag; the byte argument plays no part.
            return (client.flagSet);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("lu.nz(").append(')').toString());
        }
    }

    /**
     * Inserts all of source into target at position i, which must lie in 0..target size; otherwise
     * a RuntimeException is thrown and wrapped. Target size 5, source size 3 and i 2 move the tail
     * from 2 to 5, copy source into 2..4 and leave size 8.
     */
    public static void appendBuffer(TypedArray target, TypedArray source, int i, byte b) {
        try {
            ArrayUtils.validateMutable(target);
            ArrayTypeChecks.checkType(source, target.type, 2019074334);
            if (i >= 0) {
                if (b != 15) {
                    throw new IllegalStateException();
                }
                if (i <= target.size * -1549457881) {
                    if (0 == -1549457881 * source.size) {
                        if (b != 15) {
                            throw new IllegalStateException();
                        }
                        return;
                    }
                    // Capacity is grown to the combined size before any copy, so both copies stay
                    // within bounds.
                    target.checkSize(-1549457881 * source.size + target.size * -1549457881, 962628418);
                    if (i < -1549457881 * target.size) {
                        if (b != 15) {
                            throw new IllegalStateException();
                        }
                        // The tail has to move first; copying source in first would overwrite
                        // elements not yet shifted.
                        FormatSymbols.copyRange(target, i, target, source.size * -1549457881 + i, -1549457881 * target.size - i, (byte) 5);
                    }
                    FormatSymbols.copyRange(source, 0, target, i, source.size * -1549457881, (byte) 78);
                    target.size += source.size * 1;
                    return;
                }
                if (b != 15) {
                    throw new IllegalStateException();
                }
            }
            throw new RuntimeException();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("lu.ah(").append(')').toString());
        }
    }

    static final boolean dispatchInput(KeyInputHandler inputTarget, int mouseX, int mouseY, int mouseButton, int eventType, Matrix4 buffer, int keyCode, int typedChar, int keyType, byte b) {
        try {
            // Before initialization nothing is drawn or handled, and the method reports false.
            if (!TileIndex.initialized) {
                return false;
            }
            // The indicator is drawn from the key arguments before the mouse event is passed on,
            // and handleInput's result is returned as is.
            Helpers.drawIndicator(buffer, keyCode, typedChar, keyType, (byte) -90);
            return ConfigHolder.handleInput(inputTarget, mouseX, mouseY, mouseButton, eventType, (byte) -90);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("lu.ar(").append(')').toString());
        }
    }

    public static void setListPriority(int priority, byte b) {
        try {
            if (!SpriteCache.pendingEntries.isEmpty()) {
                if (b >= 3) {
                    throw new IllegalStateException();
                }
                Iterator iterator = SpriteCache.pendingEntries.iterator();
                while (iterator.hasNext()) {
                    if (b >= 3) {
                        throw new IllegalStateException();
                    }
                    JingleMidiRequest queuedIo = (JingleMidiRequest) iterator.next();
                    if (queuedIo == null) {
                        if (b >= 3) {
                            throw new IllegalStateException();
                        }
                        continue;
                    }
                    // Every non-null pending entry gets the priority, stored as a product with a
                    // fixed constant.
                    queuedIo.subFileId = -732003639 * priority;
                }
                // Index 0 exists because the list was checked as non-empty. Only that first entry
                // can have its volume changed, and only if its loader is playing and it is not
                // stopped.
                JingleMidiRequest queuedIo = (JingleMidiRequest) SpriteCache.pendingEntries.get(0);
                if (queuedIo != null && queuedIo.loader != null && MidiSynth.isPlayingOf(queuedIo.loader, (byte) -45)) {
                    if (b >= 3) {
                        throw new IllegalStateException();
                    }
                    if (!queuedIo.stopped) {
                        if (b >= 3) {
                            throw new IllegalStateException();
                        }
                        queuedIo.loader.setVolume(priority, 1398752956);
                        // The entry records the volume that was just applied to its loader.
                        queuedIo.volume = priority;
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("lu.ac(").append(')').toString());
        }
    }
}
