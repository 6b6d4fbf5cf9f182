/*
 * Checks the client's wire and text codecs by writing values and reading them back, or by
 * comparing against fixed known results. Several tests set static client state before the code
 * under test runs: the connection cipher, the installed Huffman codec and the script stacks. The
 * packet tests then replay the written bytes through a fresh ScrambleStream with the same seed, as
 * the receiving side would. huffmanLengths feeds the codec in both the chat-packet and Huffman
 * tests. bytes builds small read buffers, and the last test uses two latches to hold the writer
 * thread mid-write while the connection is closed.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.PriorityQueue;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import org.junit.jupiter.api.Test;

/**
 * The byte buffer, the packet cipher, XTEA and RSA, CP1252 strings and the chat text compression,
 * as the client's packet and chat code use them.
 */
class CodecTest {

    /**
     * Code lengths for the 256 byte values, as the cache's "huffman" file holds them: a Huffman
     * tree over a small frequency table in which a few letters are common.
     */
    static byte[] huffmanLengths() {
        long[] freq = new long[256];
        java.util.Arrays.fill(freq, 1);
        // The space gets weight 1000 and each later letter 50 less, down to 400 for 'u'; every
        // other byte value keeps weight 1, so these thirteen get the shortest codes.
        String common = " etaoinshrdlu";
        for (int i = 0; i < common.length(); i++) {
            freq[common.charAt(i)] = 1000 - 50 * i;
        }
        int[] parent = new int[512];
        // Entries are {weight, node}; equal weights come out in the queue's own order, which is
        // the same on every call, so the lengths are reproducible.
        PriorityQueue<long[]> queue = new PriorityQueue<>((x, y) -> Long.compare(x[0], y[0]));
        for (int i = 0; i < 256; i++) {
            queue.add(new long[] {freq[i], i});
        }
        // Internal nodes are numbered from 256; 256 leaves need 255 merges, so the root is node
        // 510 and the 512-slot parent array is enough.
        int next = 256;
        while (queue.size() > 1) {
            long[] x = queue.poll();
            long[] y = queue.poll();
            parent[(int) x[1]] = next;
            parent[(int) y[1]] = next;
            queue.add(new long[] {x[0] + y[0], next++});
        }
        byte[] lengths = new byte[256];
        for (int i = 0; i < 256; i++) {
            // Counts the edges from leaf i up to the root, next - 1, giving the code length of
            // byte value i.
            for (int node = i; node != next - 1; node = parent[node]) {
                lengths[i]++;
            }
        }
        return lengths;
    }

    /**
     * Appends eight zero bytes after the given values, so a read that runs past them finds zeros,
     * such as a string terminator or an end opcode.
     */
    static PacketBuffer bytes(int... values) {
        byte[] data = new byte[values.length + 8];
        for (int i = 0; i < values.length; i++) {
            data[i] = (byte) values[i];
        }
        return new PacketBuffer(data);
    }

    @Test
    void publicChatPacketCarriesItsCompressedTextThroughTheCipher() {
        int[] seed = {11, 22, 33, 44};
        // The cipher has to be in place before the request is built, because writing the opcode
        // draws from it.
        client.connection.cipher = new ScrambleStream(seed);
        HuffmanHolder.codec = new HuffmanCodec(huffmanLengths());

        Packet packet = ArrayConfig.buildRequest(0, "Red:Wave:Hello \u20acworld", null, -1, -1239986988);

        // The server's side: a cipher of the same seed, then the fields as the client wrote them.
        OutputBuffer in = new OutputBuffer(100);
        // Position after building is the number of bytes written; only those bytes are copied for
        // the receiving side.
        int length = packet.buffer.position();
        System.arraycopy(packet.buffer.buffer, 0, in.buffer, 0, length);
        // A new stream with the same seed yields the same keystream, so readOpcodeByte undoes the
        // offset the writer added to the opcode.
        in.setCipher(new ScrambleStream(seed), 0);
        assertEquals(26, in.readOpcodeByte(0));
        // The length byte counts what follows itself, so it is the total less the opcode and the
        // length byte.
        assertEquals(length - 2, in.readUnsignedByte((byte) 0));
        assertEquals(0, in.readUnsignedByte((byte) 0));
        assertEquals(1, in.readUnsignedByte((byte) 0));
        assertEquals(1, in.readUnsignedByte((byte) 0));
        // The "Red:Wave:" prefix does not come back; the Huffman-packed text decodes to the 12
        // chars after it.
        assertEquals("Hello \u20acworld", CompressedText.read(in, (byte) 0));
        // Reaching exactly the written length shows no bytes were left over or read past.
        assertEquals(length, in.position());
    }

    @Test
    void scriptTextPacketWritesItsLengthByteAheadOfTheString() {
        int[] seed = {5, 6, 7, 8};
        client.connection.cipher = new ScrambleStream(seed);
        // Emptied so the only queued packet afterwards is the one op 3105 adds.
        client.connection.packetQueue.clear();
        ScriptStack.stringStack[0] = "hello";
        ScriptStack.objectStackSize = -613264871;

        assertEquals(1, FontType.execute(3105, null, false, -1363231406));
        assertEquals(0, ScriptStack.objectStackSize);
        Packet packet = (Packet) ReflectionTables.peekCache(client.connection.packetQueue);
        OutputBuffer in = new OutputBuffer(20);
        // Eight bytes are the opcode, the length byte and "hello" with its terminator.
        System.arraycopy(packet.buffer.buffer, 0, in.buffer, 0, 8);
        in.setCipher(new ScrambleStream(seed), 0);
        assertEquals(4, in.readOpcodeByte(0));
        // 6 is the five chars plus the zero terminator, written ahead of the string.
        assertEquals(6, in.readUnsignedByte((byte) 0));
        assertEquals("hello", in.readString(0));
    }

    @Test
    void packetFieldsReadBackInTheFormsTheyWereWritten() {
        PacketBuffer out = new PacketBuffer(64);
        out.writeByte(200, (byte) 0);
        out.writeShort(0xBEEF, 0);
        PacketBuffer.writeInt(out, 0xCAFEBABE, 0);
        PacketBuffer.writeLong(out, 0x0123456789ABCDEFL);
        out.writeShortLE(0x1234, 0);
        out.writeShortAdd(0x1234, 0);
        out.writeIntK(0x11223344);
        out.writeIntMixedLE(0x55667788, 0);
        PacketBuffer.writeBoolean(out, true, 0);
        out.writeString("name", (byte) 0);

        // Reads the same array from position 0, so each read must consume exactly the width its
        // writer produced.
        PacketBuffer in = new PacketBuffer(out.buffer);
        assertEquals(200, in.readUnsignedByte((byte) 0));
        assertEquals(0xBEEF, in.readUnsignedShort(0));
        assertEquals(0xCAFEBABE, PacketBuffer.readInt(in, 0));
        assertEquals(0x0123456789ABCDEFL, in.readLong((byte) 0));
        assertEquals(0x1234, in.readShortLE(0));
        assertEquals(0x1234, in.readShortAdd(0));
        assertEquals(0x11223344, in.readIntLE(0));
        assertEquals(0x55667788, PacketBuffer.readIntMiddle(in, 0));
        assertEquals(true, in.readBoolean((byte) 0));
        assertEquals("name", in.readString(0));
        assertEquals(out.position(), in.position());

        // The transformed bytes: 128 added, negated, subtracted from 128.
        PacketBuffer t = bytes(133, 0xFB, 123, 0x12, 0xB4, 0xB4, 0x12);
        // 133 - 128 = 5; 0xFB is -5 as a signed byte, negated to 5; 128 - 123 = 5.
        assertEquals(5, t.readUnsignedByteAdd(0));
        assertEquals(5, t.readUnsignedByteNeg((byte) 0));
        assertEquals(5, t.readUnsignedByteSub(0));
        // High byte 0x12 first, then 0xB4 - 128 = 0x34 as the low byte.
        assertEquals(0x1234, t.readUnsignedShortAdd(0));
        // The same pair in little-endian order: 0xB4 less 128 gives the low byte 0x34, then 0x12
        // is the high byte.
        assertEquals(0x1234, t.readShortLEAdd(0));
    }

    @Test
    void definitionParamsKeepTheirThreeByteKeys() {
        // Opcode 249: a count, then per param a string flag, a three-byte key and the value.
        PacketBuffer b = bytes(249, 2, 0, 0xFF, 0x00, 0x01, 0, 0, 0, 42, 1, 0x00, 0x01, 0x02, 'h', 'i', 0, 0);
        ItemDef item = new ItemDef();
        item.decode(b, 0);
        // 2 bytes for the opcode and count, 8 for the int param, 7 for the string param and 1 for
        // the closing opcode 0 make 18.
        assertEquals(18, b.position());
        // The three key bytes FF 00 01 form 0xFF0001, and the four value bytes 0, 0, 0, 42 give
        // the int 42.
        assertEquals(42, ((ValueNode) item.params.getNode(0xFF0001)).value);
        assertEquals("hi", ((ValueNode) item.params.getNode(0x000102)).value);
    }

    @Test
    void smartValuesSwitchWidthAtTheirBoundaries() {
        PacketBuffer b = bytes(127, 0x80, 0x80, 0xFF, 0xFF);
        assertEquals(127, PacketBuffer.readSmart(b, (byte) 0));
        assertEquals(1, b.position());
        // A first byte of 128 or more starts a two-byte value less 32768: 0x8080 - 0x8000 = 128,
        // and 0xFFFF gives 32767.
        assertEquals(128, PacketBuffer.readSmart(b, (byte) 0));
        assertEquals(32767, PacketBuffer.readSmart(b, (byte) 0));
        assertEquals(5, b.position());

        // Signed smarts: a byte less 64, or a short less 49152.
        b = bytes(0, 127, 0x80, 0x00, 0xFF, 0xFF);
        assertEquals(-64, b.getSMARTSHORT((byte) 0));
        assertEquals(63, b.getSMARTSHORT((byte) 0));
        // 0x8000 - 49152 = -16384 and 0xFFFF - 49152 = 16383, while single bytes 0 and 127 give
        // -64 and 63.
        assertEquals(-16384, b.getSMARTSHORT((byte) 0));
        assertEquals(16383, b.getSMARTSHORT((byte) 0));

        // Big smarts: a short up to 32767, else an int with the top bit cleared.
        b = bytes(0x7F, 0xFF, 0x80, 0x00, 0x80, 0x00);
        assertEquals(32767, PacketBuffer.readBigSmart(b, 0));
        // The first byte has its top bit set, so four bytes are read: 0x80008000 with the top bit
        // cleared is 0x8000 = 32768.
        assertEquals(32768, PacketBuffer.readBigSmart(b, 0));
        assertEquals(6, b.position());
        b = bytes(0x7F, 0xFF, 0x7F, 0xFE);
        // In this form the two-byte value 32767 reads as -1, and values below it come back
        // unchanged.
        assertEquals(-1, b.readLargeSmart((byte) 0));
        assertEquals(32766, b.readLargeSmart((byte) 0));

        // A run of 32767 parts is summed until a smaller one ends it.
        b = bytes(0xFF, 0xFF, 0xFF, 0xFF, 5);
        // Each 0xFFFF pair reads as the smart 32767 and continues the sum; the single byte 5 ends
        // it, giving 65539.
        assertEquals(2 * 32767 + 5, b.readDeltaSmart(0));
    }

    @Test
    void negativeValuesSurviveSignedReadsAndVarInts() {
        PacketBuffer b = bytes(0xFF, 0xFF, 0x80, 0x00, 0xFE);
        assertEquals(-1, b.readShort(0));
        assertEquals(-32768, b.readShort(0));
        assertEquals(-2, b.readByte(0));

        PacketBuffer out = new PacketBuffer(32);
        // Seven bits go in each byte, so -1, a full 32-bit value, needs 5 bytes, 300 needs 2 and
        // 127 fits in 1.
        out.putVarInt(-1);
        out.putVarInt(300);
        out.putVarInt(127);
        assertEquals(5 + 2 + 1, out.position());
        PacketBuffer in = new PacketBuffer(out.buffer);
        assertEquals(-1, PacketBuffer.readVarInt(in, 0));
        assertEquals(300, PacketBuffer.readVarInt(in, 0));
        assertEquals(127, PacketBuffer.readVarInt(in, 0));

        out = new PacketBuffer(16);
        PacketBuffer.writeLong(out, Long.MIN_VALUE + 1);
        PacketBuffer.writeInt(out, Integer.MIN_VALUE, 0);
        in = new PacketBuffer(out.buffer);
        assertEquals(Long.MIN_VALUE + 1, in.readLong((byte) 0));
        assertEquals(Integer.MIN_VALUE, in.readInt(0));
    }

    @Test
    void stringsStopAtTheirTerminatorAndMapCp1252() {
        PacketBuffer out = new PacketBuffer(64);
        out.writeString("", (byte) 0);
        out.writeString("\u20ac\u2026\u2122 caf\u00e9", (byte) 0);
        out.writeString("\u4e2d", (byte) 0);
        // The euro, ellipsis and trade mark signs take single bytes 0x80, 0x85, 0x99; a char
        // outside CP1252 is sent as '?'.
        assertEquals(1 + 9 + 2, out.position());
        // Index 1 is the first char of the second string, because the empty string took only its
        // terminator at index 0.
        assertEquals((byte) 0x80, out.buffer[1]);
        assertEquals((byte) 0x99, out.buffer[3]);
        // Index 10 is after the 1-byte and 9-byte strings; the Chinese char became '?'.
        assertEquals('?', out.buffer[10]);

        PacketBuffer in = new PacketBuffer(out.buffer);
        assertEquals("", in.readString(0));
        assertEquals(1, in.position());
        assertEquals("\u20ac\u2026\u2122 caf\u00e9", in.readString(0));
        assertEquals("?", in.readString(0));
        assertEquals(12, in.position());

        // A byte of 0x80..0x9F that CP1252 leaves undefined reads as '?'.
        assertEquals("a?b", bytes('a', 0x81, 'b', 0).readString(0));
        // With no zero byte before the end of the array, the read fails rather than returning a
        // string.
        assertThrows(RuntimeException.class, () -> new PacketBuffer(new byte[] {'a', 'b'}).readString(0));
    }

    @Test
    void theOtherCp1252CodersAgreeWithThePacketStringEncoder() {
        // A letter, an accented letter, the euro sign, a dash, a double dagger and a char outside CP1252.
        String text = "a\u00e9\u20ac\u2013\u2021\u4e2d";
        byte[] expected = new byte[text.length()];
        byte[] bytes = new byte[text.length()];
        // The first encoder's output is the reference that every other coder below is compared
        // with.
        Cp1252Codec.encodeStringCp1252(text, 0, text.length(), expected, 0);
        Cp1252Codec.encodeStringWindows1252(text, 0, text.length(), bytes, 0);
        assertArrayEquals(expected, bytes);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // The font finds a char's glyph by its CP1252 byte.
            assertEquals(expected[i] & 255, TextRange.glyphOf(c));
            assertEquals(expected[i], Cp1252Codec.encodeCp1252Legacy(c));
            assertEquals(expected[i], Cp1252Codec.encodeCp1252Variant(c));
            assertEquals(expected[i], Cp1252Codec.encodeCp1252Fallback(c));
        }
        // Decoding gives back every char except the one outside CP1252, which was encoded as '?'.
        assertEquals(text.replace('\u4e2d', '?'), Cp1252Codec.decodeCp1252Legacy(expected, 0, expected.length));
        assertEquals(true, Cp1252Codec.isPrintableLatin('\u00e9'));
    }

    @Test
    void bitReadsCrossByteBoundaries() {
        OutputBuffer b = new OutputBuffer(8);
        b.buffer[0] = 7;
        b.buffer[1] = (byte) 0b1011_0110;
        b.buffer[2] = (byte) 0b1100_1010;
        b.buffer[3] = (byte) 0xFF;
        b.buffer[4] = (byte) 0x80;
        b.buffer[5] = 0x01;
        b.buffer[6] = 0x02;
        b.buffer[7] = 0x03;
        assertEquals(7, b.readUnsignedByte((byte) 0));
        // Bit reading starts at the current byte position, byte 1, after the plain byte read.
        OutputBuffer.startBitAccess(b, (byte) 0);
        assertEquals(0b101, OutputBuffer.readBits(b, 3, -2001681718));
        assertEquals(0b10110, OutputBuffer.readBits(b, 5, -2001681718));
        assertEquals(0b1100, OutputBuffer.readBits(b, 4, -2001681718));
        // Four bits left in byte 2, then all of byte 3 and the top bit of byte 4.
        assertEquals(0b1010_1111_1111_1, OutputBuffer.readBits(b, 13, -2001681718));
        OutputBuffer.endBitAccess(b, 0);
        // 3 + 5 + 4 + 13 = 25 bits from bit 8 end at bit 33, and ending bit access rounds up to
        // byte 5.
        assertEquals(5, b.position());
        OutputBuffer.startBitAccess(b, (byte) 0);
        // Restarting at byte 5 reads its 24 bits as 0x010203.
        assertEquals(0x01020300 >>> 8, OutputBuffer.readBits(b, 24, -2001681718));
    }

    @Test
    void packetCipherFollowsTheIsaacSequence() {
        ScrambleStream stream = new ScrambleStream(new int[] {1, 2, 3, 4});
        // 513 values span three batches of 256, so indices 255/256 and 511/512 sit on either side
        // of each regeneration.
        int[] values = new int[513];
        for (int i = 0; i < values.length; i++) {
            values[i] = stream.next((byte) 1);
        }
        assertEquals(-621246914, values[0]);
        assertEquals(1957022519, values[1]);
        assertEquals(681500538, values[255]);
        assertEquals(1010642953, values[256]);
        assertEquals(-962902924, values[511]);
        assertEquals(1316094024, values[512]);
    }

    @Test
    void xteaMatchesTheStandardVectorAndLeavesPartialBlocks() {
        int[] key = {0x00010203, 0x04050607, 0x08090a0b, 0x0c0d0e0f};
        // Byte 0 lies outside the encrypted range; bytes 1 to 8 are one whole block, and bytes 9
        // to 11 are a partial block.
        PacketBuffer b = new PacketBuffer(new byte[] {9, 0x41, 0x42, 0x43, 0x44, 0x45, 0x46, 0x47, 0x48, 1, 2, 3});
        b.setPosition(12);
        // The range 1 to 12 covers one 8-byte block; the position set to 12 beforehand is kept.
        b.encryptXteaRange(key, 1, 12, -1090917467);
        assertEquals(12, b.position());
        assertEquals(9, b.buffer[0]);
        b.setPosition(1);
        assertEquals(0x497df3d0, b.readInt(0));
        assertEquals(0x72612cb5, b.readInt(0));
        // The three bytes after the last whole block are left as they were.
        assertEquals(1, b.buffer[9]);
        assertEquals(3, b.buffer[11]);

        b.decryptXtea(key, 1, 12);
        // After decryption the position is 9, the end of the one whole block.
        assertEquals(9, b.position());
        assertArrayEquals(new byte[] {9, 0x41, 0x42, 0x43, 0x44, 0x45, 0x46, 0x47, 0x48, 1, 2, 3}, b.buffer);
    }

    @Test
    void rsaBlockIsTheModPowOfTheWrittenBytes() {
        // A fixed seed makes the primes, and so the key, the same on every run.
        Random random = new Random(7);
        BigInteger p = BigInteger.probablePrime(256, random);
        BigInteger q = BigInteger.probablePrime(256, random);
        BigInteger modulus = p.multiply(q);
        BigInteger exponent = BigInteger.valueOf(65537);
        // The private exponent is the inverse of 65537 modulo (p-1)(q-1), so modPow with it
        // reverses the block.
        BigInteger secret = exponent.modInverse(p.subtract(BigInteger.ONE).multiply(q.subtract(BigInteger.ONE)));

        PacketBuffer b = new PacketBuffer(100);
        b.writeByte(10, (byte) 0);
        PacketBuffer.writeInt(b, 0x01020304, 0);
        PacketBuffer.writeLong(b, -5L);
        // Encrypts the 13 bytes written so far and writes a two-byte length followed by the block.
        b.writeBigInteger(exponent, modulus);

        PacketBuffer in = new PacketBuffer(b.buffer);
        int length = in.readUnsignedShort(0);
        assertEquals(b.position(), 2 + length);
        byte[] block = new byte[length];
        in.readBytes(block, 0, length);
        // toByteArray drops leading zero bytes; the plain text starts with 10, nonzero with its
        // top bit clear, so its bytes come back unshifted.
        PacketBuffer plain = new PacketBuffer(new BigInteger(block).modPow(secret, modulus).toByteArray());
        assertEquals(10, plain.readUnsignedByte((byte) 0));
        assertEquals(0x01020304, plain.readInt(0));
        assertEquals(-5L, plain.readLong((byte) 0));
    }

    @Test
    void huffmanCodesEveryByteValueAndCountsTheBytesItUses() {
        HuffmanCodec codec = new HuffmanCodec(huffmanLengths());
        byte[] text = new byte[300];
        for (int i = 0; i < 256; i++) {
            text[i] = (byte) i;
        }
        for (int i = 256; i < text.length; i++) {
            text[i] = (byte) "the end".charAt(i % 7);
        }
        byte[] packed = new byte[600];
        // A marker just before output offset 3 shows the encoder writes nothing before its start
        // offset.
        packed[2] = 0x55;
        int written = codec.encodeBits(text, 0, text.length, packed, 3);
        assertEquals(0x55, packed[2]);
        byte[] back = new byte[text.length];
        // The decoder reports the packed bytes it consumed, which must equal what the encoder
        // reported writing.
        assertEquals(written, codec.decodeBuffer(packed, 3, back, 0, text.length));
        assertArrayEquals(text, back);

        // Common letters take fewer bits than the rest, and a message of none takes no bytes.
        byte[] common = "the rain".getBytes();
        // The eight chars of "the rain" all have short codes, so they pack into fewer than eight
        // bytes.
        assertEquals(true, codec.encodeBits(common, 0, common.length, packed, 0) < common.length);
        assertEquals(0, codec.decodeBuffer(packed, 0, back, 0, 0));
        byte[] noCode = new byte[256];
        noCode['a'] = 1;
        noCode['b'] = 1;
        // Only 'a' and 'b' have a nonzero length, so 'c' has no code and encoding it throws.
        assertThrows(RuntimeException.class, () -> new HuffmanCodec(noCode).encodeBits(new byte[] {'c'}, 0, 1, new byte[4], 0));
    }

    /**
     * The connection's writer thread is still sending the first packet when a second is queued
     * and the connection is closed: the second still goes out before the stream is closed.
     */
    @Test
    void bytesQueuedWhileTheWriterIsBusyGoOutBeforeTheConnectionCloses() throws Exception {
        // writing signals that the writer thread has entered the bulk write; release keeps it
        // blocked there.
        CountDownLatch writing = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // Single-byte writes pass straight through; the bulk write blocks until release is counted
        // down.
        OutputStream slow = new OutputStream() {
            @Override
            public void write(int b) {
                sent.write(b);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                writing.countDown();
                try {
                    release.await();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                sent.write(b, off, len);
            }
        };
        AsyncOutputBuffer writer = new AsyncOutputBuffer(slow, 5000);
        writer.writeBytesChecked(new byte[] {1, 2, 3}, 0, 3, (byte) 81);
        // Waiting here makes sure the second packet is queued while the first is still being
        // written.
        writing.await();
        writer.writeBytesChecked(new byte[] {4, 5}, 0, 2, (byte) 81);
        // stopWriter runs on its own thread because it may wait for the blocked writer.
        Thread closing = new Thread(() -> writer.stopWriter(259906826));
        closing.start();
        // Polls under the writer's monitor until the close has been recorded, so the write is
        // released only after closing has begun.
        for (boolean closed = false; !closed; Thread.sleep(1)) {
            synchronized (writer) {
                closed = writer.closed;
            }
        }
        release.countDown();
        closing.join(10000);
        // Both packets arrive in order, so the bytes queued before the close were still sent.
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5}, sent.toByteArray());
    }
}
