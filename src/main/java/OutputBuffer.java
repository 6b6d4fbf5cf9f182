
/**
 * Extends PacketBuffer with a ScrambleStream cipher and a bit cursor. Scrambled byte reads
 * subtract the cipher's next value and writes add it, so both ends must draw stream values in the
 * same order. The isNext and checkSmallNext tests look at the byte at position without moving
 * position. Bit reads take fields most significant bit first from bitOffset, which is derived from
 * position beforehand and rounded up into position afterwards. Resets drop the cipher and zero
 * bitOffset on top of the base reset, and many methods repeat one body under different names, some
 * adding a guard argument and ErrorWrapper tagging.
 */
public class OutputBuffer extends PacketBuffer implements net.runelite.api.PacketBuffer {
    /**
     * BIT_MASKS[n] has the low n bits set, for n from 0 to 32, so index 31 is Integer.MAX_VALUE
     * and index 32 is -1, all bits.
     */
    static final int[] BIT_MASKS;
    /**
     * Null after every reset; each scrambled read or write needs it set first through initKeys,
     * setKeys, setCipher or one of the other setters.
     */
    ScrambleStream cipher;
    /**
     * position and bitOffset are never used raw. Every access multiplies by a constant, so changing one
     * constant without its partners moves the positions.
     */
    int bitOffset;

    static {
        BIT_MASKS = new int[]{0, 1, 3, 7, 15, 31, 63, 127, 255, 511, 1023, 2047, 4095, 8191, 16383, 32767, 65535, 131071, 262143, 524287, 1048575, 2097151, 4194303, 8388607, 16777215, 33554431, 67108863, 134217727, 268435455, 536870911, 1073741823, Integer.MAX_VALUE, -1};
    }

    public OutputBuffer(int size) {
        super(size);
    }

    public void syncBitOffset() {
        // Converts the current byte position into bitOffset's form so that bit reads begin at the
        // byte where byte reads stopped.
        this.bitOffset = this.position * -2061765336;
    }

    /**
     * Static form of syncBitOffset.
     */
    public static void startBitAccess(OutputBuffer buffer, byte check) {
        if (buffer == null) {
            buffer.resetBuffer(check);
            return;
        }
        try {
            buffer.bitOffset = buffer.position * -2061765336;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "wf.al()");
        }
    }

    // One byte below 128, otherwise two bytes.
    public int readSmart(int check) {
        try {
            // The byte is unscrambled by subtracting the next cipher value and masking to 0..255
            // before the size test.
            int first = this.buffer[(this.position -= 290410379) * 1216585693 - 1] - this.cipher.next((byte)88) & 255;
            if (first < 128) {
                return first;
            }
            // A first byte of 0x81 and a second of 0x02 give (0x81 - 128) << 8 + 2 = 258, so
            // two-byte results span 0 to 32767.
            return (first - 128 << 8) + (this.buffer[(this.position -= 290410379) * 1216585693 - 1] - this.cipher.next((byte)96) & 255);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "wf.ao()");
        }
    }

    /**
     * Fills dest from offset for length bytes, unscrambling each by subtracting one cipher value;
     * position advances once per byte.
     */
    public void readBytesXor(byte[] dest, int offset, int length, int check) {
        try {
            for (int i = 0; i < length; ++i) {
                // The guard sits inside the loop, so a check of 1058045521 throws only when length
                // is above zero.
                if (check == 1058045521) {
                    throw new IllegalStateException();
                }

                dest[i + offset] = (byte) (this.buffer[(this.position -= 290410379) * 1216585693 - 1] - this.cipher.next((byte)79));
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "wf.as()");
        }
    }

    /**
     * Returns true when the unscrambled byte at position is 128 or more, the case in which
     * readSmart takes two bytes; position does not move.
     */
    public boolean isNextSmall() {
        int next = this.buffer[this.position * 1216585693] - this.cipher.peek(478036767) & 255;
        return next < 128 ? false : true;
    }

    /**
     * Same test as isNextSmall.
     */
    public boolean isNextWide() {
        int next = this.buffer[this.position * 1216585693] - this.cipher.peek(478036767) & 255;
        return next < 128 ? false : true;
    }

    /**
     * Consumes one byte and one stream value and returns 0..255.
     * Only an opcode comes through the cipher; payload bytes use PacketBuffer's readUnsignedByte.
     */
    public int readOpcodeByte(int check) {
        try {
            return this.buffer[(this.position -= 290410379) * 1216585693 - 1] - this.cipher.next((byte)45) & 255;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "wf.ap()");
        }
    }

    /**
     * Same test as isNextWide, plus a guard: with a byte below 128, a check of 1 or more throws
     * IllegalStateException.
     */
    public boolean checkSmallNext(byte check) {
        try {
            int next = this.buffer[this.position * 1216585693] - this.cipher.peek(478036767) & 255;
            if (next < 128) {
                if (check >= 1) {
                    throw new IllegalStateException();
                }
                return false;
            }

            return true;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "wf.aq()");
        }
    }

    /**
     * bitOffset is advanced by count before the loop, so the locals keep the starting point; a
     * count of 0 returns 0.
     */
    public int readBits(int count) {
        int byteIndex = this.bitOffset * -1488236839 >> 3;
        // Number of unread bits left in the current byte: at bit index 13 this is 8 - 5 = 3, in
        // byte 1.
        int bitsInByte = 8 - ((this.bitOffset * -1488236839) & 7);
        int value = 0;
        this.bitOffset += -1724231319 * count;
        // Each pass takes all remaining bits of a byte and shifts them above the bits still to
        // come; after the first byte every byte offers 8. Reading 5 bits at index 13 gives (byte1
        // & 7) << 2, then count 2 with bitsInByte 8.
        for (; count > bitsInByte; bitsInByte = 8) {
            value += (this.buffer[byteIndex++] & BIT_MASKS[bitsInByte]) << count - bitsInByte;
            count -= bitsInByte;
        }

        // An exact fit masks the last byte's remaining bits; otherwise the bits after the field
        // are shifted away and count bits are kept. Masking after the shift also drops the sign
        // extension of the signed byte.
        if (count == bitsInByte) {
            value += this.buffer[byteIndex] & BIT_MASKS[bitsInByte];
        } else {
            value += this.buffer[byteIndex] >> bitsInByte - count & BIT_MASKS[count];
        }

        return value;
    }

    /**
     * Scrambles by adding the next cipher value, the inverse of the subtraction in the read
     * methods; check is not used.
     */
    public void writeByte(int value, int check) {
        try {
            this.buffer[(this.position -= 290410379) * 1216585693 - 1] = (byte) (value + this.cipher.next((byte)31));
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "wf.ac()");
        }
    }

    public void alignToByte() {
        // Rounds the bit cursor up to a whole byte and writes it back to position: bit index 13
        // gives (13 + 7) / 8 = 2, and 16 also gives 2.
        this.position = -290410379 * ((this.bitOffset * -1488236839 + 7) / 8);
    }

    /**
     * The result is negative once position has passed end; check is not used.
     */
    public int bytesLeft(int end, int check) {
        try {
            return end - this.position * 1216585693;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "wf.am()");
        }
    }

    public int bytesRemaining(int end) {
        return end - this.position * 1216585693;
    }

    public void writeByteOffset(int value) {
        this.buffer[(this.position -= 290410379) * 1216585693 - 1] = (byte) (value + this.cipher.next((byte)60));
    }

    /**
     * Replaces any previous stream with a new one built from keys; check is not used.
     */
    public void initKeys(int[] keys, byte check) {
        try {
            this.cipher = new ScrambleStream(keys);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "wf.aw()");
        }
    }

    /**
     * Same as readBytesXor without the guard or the error wrapping.
     */
    public void readBytesSub(byte[] dest, int offset, int length) {
        for (int i = 0; i < length; ++i) {
            dest[i + offset] = (byte) (this.buffer[(this.position -= 290410379) * 1216585693 - 1] - this.cipher.next((byte)26));
        }

    }

    /**
     * Same as readOpcodeByte without the error wrapping.
     */
    public int readByteSub() {
        int value = (this.buffer[(this.position -= 290410379) * 1216585693 - 1] - this.cipher.next((byte)117) & 255);
        return value;
    }

    public void setCipherKeys(int[] keys) {
        this.cipher = new ScrambleStream(keys);
    }

    /**
     * Stores the given reference, not a copy; check is not used.
     */
    public void setCipher(ScrambleStream stream, int check) {
        try {
            this.cipher = stream;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "wf.at()");
        }
    }

    /**
     * Same extraction as readBits. A check of -1979899816 or more throws when the field spans
     * bytes or ends exactly on a byte boundary, and by then bitOffset has already advanced.
     */
    public int readBitsChecked(int count, int check) {
        try {
            int byteIndex = this.bitOffset * -1488236839 >> 3;
            int bitsInByte = 8 - ((this.bitOffset * -1488236839) & 7);
            int value = 0;
            this.bitOffset += -1724231319 * count;
            for (; count > bitsInByte; bitsInByte = 8) {
                if (check >= -1979899816) {
                    throw new IllegalStateException();
                }

                value += (this.buffer[byteIndex++] & BIT_MASKS[bitsInByte]) << count - bitsInByte;
                count -= bitsInByte;
            }

            if (count == bitsInByte) {
                if (check >= -1979899816) {
                    throw new IllegalStateException();
                }

                value += this.buffer[byteIndex] & BIT_MASKS[bitsInByte];
            } else {
                value += this.buffer[byteIndex] >> bitsInByte - count & BIT_MASKS[count];
            }

            return value;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "wf.au()");
        }
    }

    public void alignBytesChecked(int check) {
        try {
            this.position = -290410379 * ((this.bitOffset * -1488236839 + 7) / 8);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "wf.ai()");
        }
    }

    /**
     * The length in bytes, as bits, minus the current bit index: length 4 at bit index 13 gives 32
     * - 13 = 19.
     */
    public int bitsRemaining(int length, int check) {
        try {
            return length * 8 - -1488236839 * this.bitOffset;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "wf.aa()");
        }
    }

    /**
     * check is ignored and the base reset always gets a fixed argument; afterwards a cipher must
     * be set again before any scrambled I/O.
     */
    @Override
    public void reset(byte check) {
        try {
            super.reset((byte)119);
            this.cipher = null;
            this.bitOffset = 0;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "wf.af()");
        }
    }

    /**
     * Static form of alignBytesChecked.
     */
    public static void endBitAccess(OutputBuffer buffer, int check) {
        if (buffer == null) {
            buffer.alignBytesChecked(check);
        }
        try {
            buffer.position = (buffer.bitOffset * -1488236839 + 7) / 8 * -290410379;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "wf.ai()");
        }
    }

    /**
     * Same arithmetic as bitsRemaining.
     */
    public int bitPositionOf(int length) {
        return length * 8 - -1488236839 * this.bitOffset;
    }

    /**
     * Static form of readByteSub.
     */
    public static int readUnsignedByteFrom(OutputBuffer buffer) {
        return buffer.buffer[(buffer.position -= 290410379) * 1216585693 - 1] - buffer.cipher.next((byte)117) & 255;
    }

    public int readBitsUnchecked(int count) {
        int byteIndex = this.bitOffset * -1488236839 >> 3;
        int bitsInByte = 8 - ((this.bitOffset * -1488236839) & 7);
        int value = 0;
        this.bitOffset += -1724231319 * count;
        for (; count > bitsInByte; bitsInByte = 8) {
            value += (this.buffer[byteIndex++] & BIT_MASKS[bitsInByte]) << count - bitsInByte;
            count -= bitsInByte;
        }

        if (count == bitsInByte) {
            value += this.buffer[byteIndex] & BIT_MASKS[bitsInByte];
        } else {
            value += this.buffer[byteIndex] >> bitsInByte - count & BIT_MASKS[count];
        }

        return value;
    }

    /**
     * Same as reset, passing a different argument to the base reset.
     */
    @Override
    public void clearAll() {
        super.reset((byte)22);
        this.cipher = null;
        this.bitOffset = 0;
    }

    /**
     * Static form of initKeys.
     */
    public static void initKeysStatic(OutputBuffer buffer, int[] keys, byte check) {
        if (buffer == null) {
            buffer.initKeys(keys, check);
        }
        try {
            buffer.cipher = new ScrambleStream(keys);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "wf.aw()");
        }
    }

    /**
     * Stores the reference itself; assignKeyStream below does the same.
     */
    public void setKeyStream(ScrambleStream stream) {
        this.cipher = stream;
    }

    public void assignKeyStream(ScrambleStream stream) {
        this.cipher = stream;
    }

    /**
     * Static form of readSmart.
     */
    public static int readSmartFrom(OutputBuffer buffer) {
        int first = buffer.buffer[(buffer.position -= 290410379) * 1216585693 - 1] - buffer.cipher.next((byte)9) & 255;
        if (first < 128) {
            return first;
        }
        return (first - 128 << 8) + (buffer.buffer[(buffer.position -= 290410379) * 1216585693 - 1] - buffer.cipher.next((byte)25) & 255);
    }

    /**
     * Static form of readBitsChecked, with the same guard on check.
     */
    public static int readBits(OutputBuffer buffer, int count, int check) {
        if (buffer == null) {
            buffer.readBitsChecked(count, count);
        }
        try {
            int byteIndex = buffer.bitOffset * -1488236839 >> 3;
            int bitsInByte = 8 - ((buffer.bitOffset * -1488236839) & 7);
            int value = 0;
            buffer.bitOffset += -1724231319 * count;
            for (; count > bitsInByte; bitsInByte = 8) {
                if (check >= -1979899816) {
                    throw new IllegalStateException();
                }

                value += (buffer.buffer[byteIndex++] & BIT_MASKS[bitsInByte]) << count - bitsInByte;
                count -= bitsInByte;
            }

            if (count == bitsInByte) {
                if (check >= -1979899816) {
                    throw new IllegalStateException();
                }

                value += buffer.buffer[byteIndex] & BIT_MASKS[bitsInByte];
            } else {
                value += buffer.buffer[byteIndex] >> bitsInByte - count & BIT_MASKS[count];
            }

            return value;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "wf.au()");
        }
    }

    /**
     * Same as readBytesSub.
     */
    public void readBytesRaw(byte[] dest, int offset, int length) {
        for (int i = 0; i < length; ++i) {
            dest[i + offset] = (byte) (this.buffer[(this.position -= 290410379) * 1216585693 - 1] - this.cipher.next((byte)80));
        }

    }

    /**
     * Same as clearAll with another base-reset argument.
     */
    @Override
    public void resetState() {
        super.reset((byte)59);
        this.cipher = null;
        this.bitOffset = 0;
    }

    /**
     * Same as syncBitOffset.
     */
    public void markBitOffset() {
        this.bitOffset = this.position * -2061765336;
    }

    /**
     * Same as bitsRemaining.
     */
    public int bitPosition(int length) {
        return length * 8 - -1488236839 * this.bitOffset;
    }

    /**
     * Same as alignToByte.
     */
    public void alignBytes() {
        this.position = (this.bitOffset * -1488236839 + 7) / 8 * -290410379;
    }

    /**
     * Same as setCipherKeys.
     */
    public void setKeys(int[] keys) {
        this.cipher = new ScrambleStream(keys);
    }

    /**
     * Same as reset.
     */
    public void resetBuffer(byte check) {
        try {
            super.reset((byte)119);
            this.cipher = null;
            this.bitOffset = 0;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "wf.af()");
        }
    }

    /**
     * Depends only on link.id times a fixed constant, not on any buffer state.
     */
    public static int nodeIdOf(NodeLink link) {
        return -1708320976 * link.id;
    }
}
