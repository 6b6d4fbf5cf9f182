/**
 * Decodes a Vorbis-style compressed sound into 16-bit PCM. Static setup data (two block sizes,
 * inverse MDCT tables, codebooks, floors, residues, mappings and modes) is parsed once from file
 * (0, 0) of an archive and shared by every instance. Each instance holds one sound's sample rate,
 * loop points and raw packets, read by parseHeader. A PCM read loop calls decodePacket on each
 * packet in order: it decodes floor and residue data, runs an in-place inverse transform, applies
 * window slopes and overlap-adds with the previous block kept in prevWindow. The loop then scales
 * and clips the returned floats into a short buffer. Setup must be parsed before any packet is
 * decoded, which the archive loaders do through ensureSetup, and an optional budget array lets a
 * read stop early and resume at the saved packet index.
 */
public class VorbisSound extends CacheEntry2 {
    /**
     * Loop start sample, handed unchanged to the PcmSound built when a read finishes.
     */
    int loopStart;
    /**
     * Set by parseHeader when the stored loop end is negative, meaning it was complement-encoded;
     * passed on to PcmSound.
     */
    boolean mirrored;
    /**
     * Loop end sample; never negative after parseHeader, because a negative stored value is
     * replaced by its bitwise complement.
     */
    int loopEnd;
    /**
     * Sample rate from the header, passed to PcmSound with the decoded samples.
     */
    int sampleRate;
    /**
     * One byte array per encoded packet, decoded strictly in index order because each block
     * overlaps the one before it.
     */
    byte[][] packets;
    /**
     * Output length in samples: it sizes pcmBuffer and caps how many decoded samples are kept, so
     * samples past this count are dropped.
     */
    int totalSamples;
    /**
     * Scratch buffer for the block being decoded; allocated at long-block size for each packet,
     * then swapped into prevWindow once decoded.
     */
    float[] curWindow;
    /**
     * Size n of the last decoded block; zero means no block yet, so the next decode only primes
     * the overlap and returns null.
     */
    int prevBlockSize;
    /**
     * Index of the next packet to decode; it survives between calls so an interrupted read resumes
     * where it stopped.
     */
    int packetIndex;
    /**
     * Number of entries, starting at the middle of prevWindow, still to be overlapped into the
     * next output; computed as rightEnd − n/2 of the last block.
     */
    int overlapCount;

    /**
     * Codebooks from the setup data, handed to Floor.decodeFloor and ToneMixer.renderSamplesStatic
     * for every packet.
     */
    static Codebook[] codebooks;
    /**
     * Short block length in samples, 2 raised to a 4-bit field of the setup data.
     */
    static int shortBlockSize;
    /**
     * Long block length; also the size of curWindow and prevWindow, so a buffer of this size holds
     * a block of either size.
     */
    static int longBlockSize;
    /**
     * Floor configurations; each packet picks one through mapping.sizes[mapping.rowCount].
     */
    static Floor[] floors;
    /**
     * Guards ensureSetup and loadSetup so each parses the setup file only until one of them
     * succeeds.
     */
    static boolean setupLoaded = false;
    /**
     * Mapping configurations, chosen per packet through blockMap.
     */
    static Mapping[] mappings;
    /**
     * One flag per mode: true selects the long block size, false the short one.
     */
    static boolean[] blockFlags;
    /**
     * One mapping index per mode; blockFlags and blockMap are parallel arrays indexed by the mode
     * number read from each packet.
     */
    static int[] blockMap;
    /**
     * Residue configurations; a mapping lists the ones to decode in its offsets array.
     */
    static ToneMixer[] residues;

    // Reads the block sizes, precomputes the IMDCT tables for both block sizes
    // and parses the codebook, floor, residue, mapping and mode sections.
    static void readSetupBody(byte[] data) {
        // Every setup section is read from the static shared reader. The Codebook, Floor,
        // ToneMixer and Mapping constructors receive that same reader and carry on from where the
        // previous section stopped, so the order of the sections below must match the data.
        BitReader reader = VorbisSound.sharedReader;
        reader.reset(data, 0, -1141874831);

        // Each block size is 2 raised to a 4-bit field, so fields of 8 and 11 give 256 and 2048
        // samples.
        shortBlockSize = 1 << reader.readBitsSized(4, 2064624125);
        longBlockSize = 1 << reader.readBitsSized(4, 499469039);

        // Builds four tables per block size: pass 0 for the short size, pass 1 for the long size.
        // For size n they hold n/2, n/2 and n/4 floats and n/8 ints.
        for (int block = 0; block < 2; block++) {
            int size = block != 0 ? longBlockSize : shortBlockSize;
            int half = size >> 1;
            int quarter = size >> 2;
            int eighth = size >> 3;

            // Interleaved (cos, −sin) pairs at angle 4πi/n. For n = 256, i = 0 gives (1, 0) and i
            // = 16 gives angle π/4, about (0.7071, −0.7071). The first transform passes and every
            // butterfly stage read this table.
            float[] twiddle = new float[half];
            for (int i = 0; i < quarter; i++) {
                twiddle[2 * i] = (float) Math.cos(4 * i * 3.141592653589793 / size);
                twiddle[2 * i + 1] = -(float) Math.sin(4 * i * 3.141592653589793 / size);
            }
            // Interleaved (cos, sin) pairs at angle (2i+1)π/(2n); the last rotation of the
            // transform reads them, so an error here only shows in the final output stage.
            float[] twiddleSin = new float[half];
            for (int i = 0; i < quarter; i++) {
                twiddleSin[2 * i] = (float) Math.cos((2 * i + 1) * 3.141592653589793 / (2 * size));
                twiddleSin[2 * i + 1] = (float) Math.sin((2 * i + 1) * 3.141592653589793 / (2 * size));
            }
            // (cos, −sin) pairs at angle (4i+2)π/n; n/8 pairs fill n/4 floats, and they are used
            // where mirrored halves are recombined.
            float[] slope = new float[quarter];
            for (int i = 0; i < eighth; i++) {
                slope[2 * i] = (float) Math.cos((4 * i + 2) * 3.141592653589793 / size);
                slope[2 * i + 1] = -(float) Math.sin((4 * i + 2) * 3.141592653589793 / size);
            }
            // Permutation over the n/8 groups of eight entries: each index i is bit-reversed over
            // `bits` bits. Over 5 bits, 1 (00001) maps to 16 (10000) and 6 (00110) maps to 12
            // (01100).
            int[] bitReverse = new int[eighth];
            int bits = AbstractSocket.highestSetBit(eighth - 1, -23187275);
            for (int i = 0; i < eighth; i++) {
                int rev = 0;
                int val = i;
                for (int b = bits; b > 0; b--) {
                    rev = rev << 1 | val & 1;
                    val >>>= 1;
                }
                bitReverse[i] = rev;
            }

            // The tables replace any earlier set in the static fields; decoding picks the long or
            // short set from the block flag of each packet's mode.
            if (block != 0) {
                longTwiddleCos = twiddle;
                longTwiddleSin = twiddleSin;
                longSlope = slope;
                longBitRev = bitReverse;
            } else {
                shortTwiddleCos = twiddle;
                shortTwiddleSin = twiddleSin;
                shortSlope = slope;
                shortBitRev = bitReverse;
            }
        }

        // Counts are stored minus one, so an 8-bit field of 0 means one codebook and 255 means
        // 256.
        int codebookCount = reader.readBitsSized(8, 1185910170) + 1;
        codebooks = new Codebook[codebookCount];
        for (int i = 0; i < codebookCount; i++) {
            codebooks[i] = new Codebook(VorbisSound.sharedReader);
        }

        // This section is read only to move the reader forward: each 16-bit entry is discarded.
        int timeCount = reader.readBitsSized(6, -1459606067) + 1;
        for (int i = 0; i < timeCount; i++) {
            reader.readBitsSized(16, 1969954808);
        }

        // Floor count: a 6-bit field plus one, so 1 to 64.
        int floorCount = reader.readBitsSized(6, 392803221) + 1;
        floors = new Floor[floorCount];
        for (int i = 0; i < floorCount; i++) {
            floors[i] = new Floor(VorbisSound.sharedReader);
        }

        // Residue count, also 1 to 64; each ToneMixer parses its own configuration from the
        // reader.
        int residueCount = reader.readBitsSized(6, 277611387) + 1;
        residues = new ToneMixer[residueCount];
        for (int i = 0; i < residueCount; i++) {
            residues[i] = new ToneMixer(VorbisSound.sharedReader);
        }

        // Mapping count, 1 to 64; the constructors run in index order, matching the stored order.
        int mappingCount = reader.readBitsSized(6, 1009991862) + 1;
        mappings = new Mapping[mappingCount];
        for (int i = 0; i < mappingCount; i++) {
            mappings[i] = new Mapping(VorbisSound.sharedReader);
        }

        // Each mode is one block-flag bit, two discarded 16-bit fields and an 8-bit mapping index.
        // That index is used as-is during decoding, so it must be below mappings.length.
        int modeCount = reader.readBitsSized(6, -1068055166) + 1;
        blockFlags = new boolean[modeCount];
        blockMap = new int[modeCount];
        for (int i = 0; i < modeCount; i++) {
            blockFlags[i] = BitReader.readBitStatic(reader, -922246530) != 0;
            reader.readBitsSized(16, -1056528632);
            reader.readBitsSized(16, -1273303678);
            blockMap[i] = reader.readBitsSized(8, -617417890);
        }
    }

    // Packed float: 21-bit mantissa, sign bit, 10-bit biased exponent.
    static float unpackFloat(int packed) {
        // The low 21 bits hold the magnitude.
        int mantissa = packed & 2097151;
        // The sign comes from the top bit alone.
        int sign = packed & Integer.MIN_VALUE;
        // Bits 21 to 30; the mask clears the sign bit before the arithmetic shift, so the field is
        // 0 to 1023.
        int exp = (packed & 2145386496) >> 21;
        if (sign != 0) {
            mantissa = -mantissa;
        }
        // The result is ±magnitude·2^(field−788): a field of 790 with magnitude 5 gives 20.0, and
        // a field of 788 returns the magnitude itself.
        return (float) (mantissa * Math.pow(2.0, exp - 788));
    }

    /**
     * Parses the same setup layout as readSetupBody, step for step, into the same static fields,
     * so whichever parser ran last defines the tables.
     */
    static void readSetupHeader(byte[] data) {
        // Resetting the shared reader to offset 0 discards any position left by an earlier parse.
        BitReader reader = VorbisSound.sharedReader;
        reader.reset(data, 0, -1141874831);

        // The short-size exponent comes first, then the long one; swapping these reads would swap
        // the block sizes.
        shortBlockSize = 1 << reader.readBitsSized(4, 950961170);
        longBlockSize = 1 << reader.readBitsSized(4, -1010237204);

        // For n = 2048 this loop produces 1024 twiddle floats, 1024 rotation floats, 512 slope
        // floats and 256 bit-reverse entries.
        for (int block = 0; block < 2; block++) {
            int size = block != 0 ? longBlockSize : shortBlockSize;
            int half = size >> 1;
            int quarter = size >> 2;
            int eighth = size >> 3;

            float[] twiddle = new float[half];
            for (int i = 0; i < quarter; i++) {
                twiddle[2 * i] = (float) Math.cos(4 * i * 3.141592653589793 / size);
                twiddle[2 * i + 1] = -(float) Math.sin(4 * i * 3.141592653589793 / size);
            }
            float[] twiddleSin = new float[half];
            for (int i = 0; i < quarter; i++) {
                twiddleSin[2 * i] = (float) Math.cos((2 * i + 1) * 3.141592653589793 / (2 * size));
                twiddleSin[2 * i + 1] = (float) Math.sin((2 * i + 1) * 3.141592653589793 / (2 * size));
            }
            float[] slope = new float[quarter];
            for (int i = 0; i < eighth; i++) {
                slope[2 * i] = (float) Math.cos((4 * i + 2) * 3.141592653589793 / size);
                slope[2 * i + 1] = -(float) Math.sin((4 * i + 2) * 3.141592653589793 / size);
            }
            int[] bitReverse = new int[eighth];
            // bits is the reversal width, taken from n/8 − 1 so that every index below n/8 fits.
            int bits = AbstractSocket.highestSetBit(eighth - 1, -23187275);
            for (int i = 0; i < eighth; i++) {
                int rev = 0;
                int val = i;
                for (int b = bits; b > 0; b--) {
                    rev = rev << 1 | val & 1;
                    val >>>= 1;
                }
                bitReverse[i] = rev;
            }

            if (block != 0) {
                longTwiddleCos = twiddle;
                longTwiddleSin = twiddleSin;
                longSlope = slope;
                longBitRev = bitReverse;
            } else {
                shortTwiddleCos = twiddle;
                shortTwiddleSin = twiddleSin;
                shortSlope = slope;
                shortBitRev = bitReverse;
            }
        }

        // Each Codebook constructor reads its full definition before the next one starts.
        int codebookCount = reader.readBitsSized(8, 1415182487) + 1;
        codebooks = new Codebook[codebookCount];
        for (int i = 0; i < codebookCount; i++) {
            codebooks[i] = new Codebook(VorbisSound.sharedReader);
        }

        // The discarded 16-bit entries keep the reader aligned with the floor section that
        // follows.
        int timeCount = reader.readBitsSized(6, 563548961) + 1;
        for (int i = 0; i < timeCount; i++) {
            reader.readBitsSized(16, 35162634);
        }

        int floorCount = reader.readBitsSized(6, 1768467973) + 1;
        floors = new Floor[floorCount];
        for (int i = 0; i < floorCount; i++) {
            floors[i] = new Floor(VorbisSound.sharedReader);
        }

        int residueCount = reader.readBitsSized(6, -301245248) + 1;
        residues = new ToneMixer[residueCount];
        for (int i = 0; i < residueCount; i++) {
            residues[i] = new ToneMixer(VorbisSound.sharedReader);
        }

        int mappingCount = reader.readBitsSized(6, 1234636879) + 1;
        mappings = new Mapping[mappingCount];
        for (int i = 0; i < mappingCount; i++) {
            mappings[i] = new Mapping(VorbisSound.sharedReader);
        }

        // blockFlags[i] and blockMap[i] describe the same mode i; both arrays have exactly
        // modeCount entries.
        int modeCount = reader.readBitsSized(6, 126245592) + 1;
        blockFlags = new boolean[modeCount];
        blockMap = new int[modeCount];
        for (int i = 0; i < modeCount; i++) {
            blockFlags[i] = BitReader.readBitStatic(reader, 713906202) != 0;
            reader.readBitsSized(16, 2070442537);
            reader.readBitsSized(16, -114415670);
            blockMap[i] = reader.readBitsSized(8, -925070531);
        }
    }

    /**
     * The block decoded just before the current one. Its part from the middle up to its right
     * slope end is added into the next output. The read loop allocates it at long size and sets it
     * to null when a read completes.
     */
    float[] prevWindow;
    /**
     * Next write position in pcmBuffer, which is also the number of samples stored so far.
     */
    int pcmOffset;
    /**
     * Output of totalSamples shorts; non-null only while a read is in progress, and a null value
     * makes the next read start over.
     */
    short[] pcmBuffer;

    /**
     * True when the last block's floor was unused; its overlap tail is then not added into the
     * next output.
     */
    boolean prevSilent;

    /**
     * Parses the header and packet table at once; the static setup is only needed later, when
     * packets are decoded.
     */
    VorbisSound(byte[] data) {
        parseHeader(data);
    }

    /**
     * Parses file (0, 0) as setup on the first successful fetch. If that file is not available yet
     * it returns false without setting the flag, so a later call tries again.
     */
    static boolean ensureSetup(Archive archive) {
        if (!setupLoaded) {
            byte[] data = Archive.getFile(archive, 0, 0, (byte) 0);
            if (data == null) {
                return false;
            }
            readSetupBody(data);
            setupLoaded = true;
        }
        return true;
    }

    /**
     * Same steps as ensureSetup and the same flag, so whichever of the two first succeeds does the
     * parsing.
     */
    static boolean loadSetup(Archive archive) {
        if (!setupLoaded) {
            byte[] data = Archive.getFile(archive, 0, 0, (byte) 0);
            if (data == null) {
                return false;
            }
            readSetupBody(data);
            setupLoaded = true;
        }
        return true;
    }

    /**
     * Returns null when either the setup or the sound file is not available; only the
     * missing-setup case calls archive.markMissing with the requested indices.
     */
    static VorbisSound loadFromResource(Archive archive, int fileIndex, int parentIndex) {
        if (!ensureSetup(archive)) {
            archive.markMissing(fileIndex, parentIndex, -438302519);
            return null;
        }
        // The sound's own data is file (fileIndex, parentIndex) of the same archive; the
        // constructor parses it right away.
        byte[] data = Archive.getFile(archive, fileIndex, parentIndex, (byte) 0);
        if (data == null) {
            return null;
        }
        return new VorbisSound(data);
    }

    /**
     * Same sequence as loadFromResource: setup first, then the sound file, with null on either
     * absence.
     */
    static VorbisSound loadFromArchive(Archive archive, int fileIndex, int parentIndex) {
        if (!ensureSetup(archive)) {
            archive.markMissing(fileIndex, parentIndex, -701587483);
            return null;
        }
        byte[] data = Archive.getFile(archive, fileIndex, parentIndex, (byte) 0);
        if (data == null) {
            return null;
        }
        return new VorbisSound(data);
    }

    /**
     * Same sequence again; its only difference is the constant it passes to markMissing.
     */
    static VorbisSound openFromArchive(Archive archive, int fileIndex, int parentIndex) {
        if (!ensureSetup(archive)) {
            archive.markMissing(fileIndex, parentIndex, 82835775);
            return null;
        }
        byte[] data = Archive.getFile(archive, fileIndex, parentIndex, (byte) 0);
        if (data == null) {
            return null;
        }
        return new VorbisSound(data);
    }

    /**
     * Same sequence as the other loaders: setup, then the sound file, then the constructor.
     */
    static VorbisSound fetchFromArchive(Archive archive, int fileIndex, int parentIndex) {
        if (!ensureSetup(archive)) {
            archive.markMissing(fileIndex, parentIndex, 1254486159);
            return null;
        }
        byte[] data = Archive.getFile(archive, fileIndex, parentIndex, (byte) 0);
        if (data == null) {
            return null;
        }
        return new VorbisSound(data);
    }

    /**
     * Header fields are varints in this order: sampleRate, totalSamples, loopStart, loopEnd,
     * packet count. The packets follow.
     */
    void parseHeader(byte[] data) {
        // The fields are read in the order the comment above gives; each readVarint call advances
        // pb.
        PacketBuffer pb = new PacketBuffer(data);
        sampleRate = PacketBuffer.readVarint(pb, 1358414633);
        totalSamples = PacketBuffer.readVarint(pb, 1358414633);
        loopStart = PacketBuffer.readVarint(pb, 1358414633);
        loopEnd = PacketBuffer.readVarint(pb, 1358414633);
        // A negative loop end is complement-encoded: a stored −101 becomes 100, and mirrored is
        // set.
        if (loopEnd < 0) {
            loopEnd = ~loopEnd;
            mirrored = true;
        }
        // The packet count sizes the table; each packet then follows as a length run and its
        // bytes.
        int packetCount = PacketBuffer.readVarint(pb, 1358414633);
        packets = new byte[packetCount][];

        // A packet length is a run of size bytes summed until one is below 255: 255, 255, 10 gives
        // 520, and a length of exactly 255 is stored as 255 then 0.
        for (int i = 0; i < packetCount; i++) {
            int len = 0;
            int chunk;
            do {
                chunk = pb.readSizeByte((byte) -2);
                len += chunk;
            } while (chunk >= 255);
            // The array is exactly len bytes; readBytes fills it from pb's current position, which
            // then sits at the next packet's length.
            byte[] buf = new byte[len];
            pb.readBytes(buf, 0, len, 48009855);
            packets[i] = buf;
        }
    }

    /**
     * Decodes the remaining packets into pcmBuffer and returns the PcmSound, or null once the
     * budget runs out. budget[0] is a sample allowance reduced by the samples written. With 1000
     * and 512 samples per packet, two packets leave −24, so the next check returns null with
     * packetIndex on the third packet, where the next call resumes. A null budget decodes to the
     * end in one call.
     */
    PcmSound readPcm(int[] budget) {
        // A zero or negative allowance returns at once without touching any state.
        if (budget != null && budget[0] <= 0) {
            return null;
        }
        // No buffer means no read is in progress, so the block state is reset and decoding
        // restarts at packet 0.
        if (pcmBuffer == null) {
            // With prevBlockSize 0 the first packet yields no samples; it only fills prevWindow
            // for the overlap.
            prevBlockSize = 0;
            // Sized for a long block so that the buffer swap in decodePacket fits either block
            // size.
            prevWindow = new float[longBlockSize];
            pcmBuffer = new short[totalSamples];
            pcmOffset = 0;
            packetIndex = 0;
        }

        while (packetIndex < packets.length) {
            if (budget != null && budget[0] <= 0) {
                return null;
            }
            // The decoder returns null only for the first packet of a read, when there is no
            // earlier block to overlap.
            float[] block = decodePacket(this, packetIndex);
            if (block != null) {
                int offset = pcmOffset;
                int length = block.length;
                // The last block can run past totalSamples; the excess is dropped. With
                // totalSamples 1000, offset 900 and a 256-sample block, only 100 samples are kept.
                if (length > totalSamples - offset) {
                    length = totalSamples - offset;
                }
                int i = 0;
                while (i < length) {
                    // Scales to 16-bit and clamps: 0.5 becomes 16384, 1.0 becomes 32768 and is
                    // clipped to 32767, and −1.0 becomes −32768.
                    pcmBuffer[offset++] = (short) AbstractSocket.clamp(-32768, 32767, (int) (block[i] * 32768.0F), -475844930);
                    i++;
                }
                if (budget != null) {
                    // Only the samples actually stored are charged against the budget, so clipped
                    // samples cost nothing.
                    budget[0] -= offset - pcmOffset;
                }
                pcmOffset = offset;
            }
            // Advances even when no samples came back, so the priming packet is not decoded twice.
            packetIndex++;
        }

        // Drops prevWindow and hands pcmBuffer to the result. Clearing pcmBuffer makes any later
        // call start a new read from packet 0.
        prevWindow = null;
        short[] result = pcmBuffer;
        pcmBuffer = null;
        // Hands over the sample rate, samples, loop points and mirrored flag; the last argument is
        // always false here.
        return new PcmSound(sampleRate, result, loopStart, loopEnd, mirrored, false);
    }

    /**
     * Same arithmetic as unpackFloat with different local names: exp holds the 21-bit magnitude
     * and scale holds the 10-bit exponent field.
     */
    static float unpackFloatB(int packed) {
        int exp = packed & 2097151;
        int sign = packed & Integer.MIN_VALUE;
        int scale = (packed & 2145386496) >> 21;
        if (sign != 0) {
            exp = -exp;
        }
        // A scale field of 787 with magnitude 6 gives 6·2^−1 = 3.0.
        return (float) (exp * Math.pow(2.0, scale - 788));
    }

    /**
     * Same arithmetic and bit layout as unpackFloat.
     */
    static float decodePackedFloat(int packed) {
        int mantissa = packed & 2097151;
        int sign = packed & Integer.MIN_VALUE;
        int exp = (packed & 2145386496) >> 21;
        if (sign != 0) {
            mantissa = -mantissa;
        }
        // With the sign bit set, a field of 789 and magnitude 3, the result is −3·2 = −6.0.
        return (float) (mantissa * Math.pow(2.0, exp - 788));
    }

    /**
     * Another parser of the same setup layout as readSetupBody, writing the same static fields.
     */
    static void readSetupLegacy(byte[] data) {
        BitReader reader = VorbisSound.sharedReader;
        reader.reset(data, 0, -1141874831);

        // 1 << field: a field of 0 gives 1 sample and 15 gives 32768.
        shortBlockSize = 1 << reader.readBitsSized(4, 219659510);
        longBlockSize = 1 << reader.readBitsSized(4, -809408058);

        for (int block = 0; block < 2; block++) {
            // Both passes share this code; only the size used and the fields that receive the
            // tables differ.
            int size = block != 0 ? longBlockSize : shortBlockSize;
            int half = size >> 1;
            int quarter = size >> 2;
            int eighth = size >> 3;

            float[] twiddle = new float[half];
            for (int i = 0; i < quarter; i++) {
                // Only n/4 iterations run, but each fills two slots, so all n/2 floats of the
                // table are set.
                twiddle[2 * i] = (float) Math.cos(4 * i * 3.141592653589793 / size);
                twiddle[2 * i + 1] = -(float) Math.sin(4 * i * 3.141592653589793 / size);
            }
            float[] twiddleSin = new float[half];
            for (int i = 0; i < quarter; i++) {
                twiddleSin[2 * i] = (float) Math.cos((2 * i + 1) * 3.141592653589793 / (2 * size));
                twiddleSin[2 * i + 1] = (float) Math.sin((2 * i + 1) * 3.141592653589793 / (2 * size));
            }
            float[] slope = new float[quarter];
            for (int i = 0; i < eighth; i++) {
                slope[2 * i] = (float) Math.cos((4 * i + 2) * 3.141592653589793 / size);
                slope[2 * i + 1] = -(float) Math.sin((4 * i + 2) * 3.141592653589793 / size);
            }
            int[] bitReverse = new int[eighth];
            // Width for reversing indices below n/8; for n = 256 there are 32 indices to permute.
            int bits = AbstractSocket.highestSetBit(eighth - 1, -23187275);
            for (int i = 0; i < eighth; i++) {
                int rev = 0;
                int val = i;
                for (int b = bits; b > 0; b--) {
                    rev = rev << 1 | val & 1;
                    val >>>= 1;
                }
                bitReverse[i] = rev;
            }

            if (block != 0) {
                longTwiddleCos = twiddle;
                longTwiddleSin = twiddleSin;
                longSlope = slope;
                longBitRev = bitReverse;
            } else {
                shortTwiddleCos = twiddle;
                shortTwiddleSin = twiddleSin;
                shortSlope = slope;
                shortBitRev = bitReverse;
            }
        }

        // Codebooks are parsed before floors and residues, which use them while decoding packets.
        int codebookCount = reader.readBitsSized(8, -423936201) + 1;
        codebooks = new Codebook[codebookCount];
        for (int i = 0; i < codebookCount; i++) {
            codebooks[i] = new Codebook(VorbisSound.sharedReader);
        }

        int timeCount = reader.readBitsSized(6, 413444767) + 1;
        for (int i = 0; i < timeCount; i++) {
            reader.readBitsSized(16, -1642816147);
        }

        int floorCount = reader.readBitsSized(6, 862331478) + 1;
        floors = new Floor[floorCount];
        for (int i = 0; i < floorCount; i++) {
            floors[i] = new Floor(VorbisSound.sharedReader);
        }

        // The ToneMixer constructors read residue configurations in stored order, so residues[i]
        // matches index i in a mapping's offsets.
        int residueCount = reader.readBitsSized(6, -664434667) + 1;
        residues = new ToneMixer[residueCount];
        for (int i = 0; i < residueCount; i++) {
            residues[i] = new ToneMixer(VorbisSound.sharedReader);
        }

        int mappingCount = reader.readBitsSized(6, -2005792966) + 1;
        mappings = new Mapping[mappingCount];
        for (int i = 0; i < mappingCount; i++) {
            mappings[i] = new Mapping(VorbisSound.sharedReader);
        }

        // Mode entries give each packet its block size and mapping through two parallel arrays.
        int modeCount = reader.readBitsSized(6, -457879085) + 1;
        blockFlags = new boolean[modeCount];
        blockMap = new int[modeCount];
        for (int i = 0; i < modeCount; i++) {
            blockFlags[i] = BitReader.readBitStatic(reader, 1074114896) != 0;
            reader.readBitsSized(16, 2113514600);
            reader.readBitsSized(16, -1654372091);
            blockMap[i] = reader.readBitsSized(8, -1797071390);
        }
    }

    /**
     * Parses the same setup layout as readSetupBody into the same static fields.
     */
    static void readSetupAlt(byte[] data) {
        BitReader reader = VorbisSound.sharedReader;
        reader.reset(data, 0, -1141874831);

        // The two exponents fix the sizes that every later table, buffer and window slope depends
        // on.
        shortBlockSize = 1 << reader.readBitsSized(4, 1710299730);
        longBlockSize = 1 << reader.readBitsSized(4, 1788276120);

        for (int block = 0; block < 2; block++) {
            int size = block != 0 ? longBlockSize : shortBlockSize;
            int half = size >> 1;
            int quarter = size >> 2;
            int eighth = size >> 3;

            // For n = 256 the loop runs 64 times and fills 128 floats with angles from 0 up to
            // just under π.
            float[] twiddle = new float[half];
            for (int i = 0; i < quarter; i++) {
                twiddle[2 * i] = (float) Math.cos(4 * i * 3.141592653589793 / size);
                twiddle[2 * i + 1] = -(float) Math.sin(4 * i * 3.141592653589793 / size);
            }
            float[] twiddleSin = new float[half];
            for (int i = 0; i < quarter; i++) {
                twiddleSin[2 * i] = (float) Math.cos((2 * i + 1) * 3.141592653589793 / (2 * size));
                twiddleSin[2 * i + 1] = (float) Math.sin((2 * i + 1) * 3.141592653589793 / (2 * size));
            }
            float[] slope = new float[quarter];
            for (int i = 0; i < eighth; i++) {
                slope[2 * i] = (float) Math.cos((4 * i + 2) * 3.141592653589793 / size);
                slope[2 * i + 1] = -(float) Math.sin((4 * i + 2) * 3.141592653589793 / size);
            }
            int[] bitReverse = new int[eighth];
            // The reversal width again comes from n/8 − 1, matching how the transform indexes
            // groups of eight.
            int bits = AbstractSocket.highestSetBit(eighth - 1, -23187275);
            for (int i = 0; i < eighth; i++) {
                int rev = 0;
                int val = i;
                for (int b = bits; b > 0; b--) {
                    rev = rev << 1 | val & 1;
                    val >>>= 1;
                }
                bitReverse[i] = rev;
            }

            if (block != 0) {
                longTwiddleCos = twiddle;
                longTwiddleSin = twiddleSin;
                longSlope = slope;
                longBitRev = bitReverse;
            } else {
                shortTwiddleCos = twiddle;
                shortTwiddleSin = twiddleSin;
                shortSlope = slope;
                shortBitRev = bitReverse;
            }
        }

        // Codebook count: an 8-bit field plus one.
        int codebookCount = reader.readBitsSized(8, 627559482) + 1;
        codebooks = new Codebook[codebookCount];
        for (int i = 0; i < codebookCount; i++) {
            codebooks[i] = new Codebook(VorbisSound.sharedReader);
        }

        int timeCount = reader.readBitsSized(6, 1549500796) + 1;
        for (int i = 0; i < timeCount; i++) {
            reader.readBitsSized(16, 1138418595);
        }

        int floorCount = reader.readBitsSized(6, 795882130) + 1;
        floors = new Floor[floorCount];
        for (int i = 0; i < floorCount; i++) {
            floors[i] = new Floor(VorbisSound.sharedReader);
        }

        int residueCount = reader.readBitsSized(6, -1396686479) + 1;
        residues = new ToneMixer[residueCount];
        for (int i = 0; i < residueCount; i++) {
            residues[i] = new ToneMixer(VorbisSound.sharedReader);
        }

        int mappingCount = reader.readBitsSized(6, -3339012) + 1;
        mappings = new Mapping[mappingCount];
        for (int i = 0; i < mappingCount; i++) {
            mappings[i] = new Mapping(VorbisSound.sharedReader);
        }

        // Each mode consumes 1 + 16 + 16 + 8 = 41 bits of the reader.
        int modeCount = reader.readBitsSized(6, 1913932046) + 1;
        blockFlags = new boolean[modeCount];
        blockMap = new int[modeCount];
        for (int i = 0; i < modeCount; i++) {
            blockFlags[i] = BitReader.readBitStatic(reader, 1259505266) != 0;
            reader.readBitsSized(16, 1057947921);
            reader.readBitsSized(16, 1035919357);
            blockMap[i] = reader.readBitsSized(8, 1054889319);
        }
    }

    /**
     * Parses the same setup layout as readSetupBody into the same static fields.
     */
    static void readSetupFallback(byte[] data) {
        BitReader reader = VorbisSound.sharedReader;
        reader.reset(data, 0, -1141874831);

        shortBlockSize = 1 << reader.readBitsSized(4, 819910251);
        longBlockSize = 1 << reader.readBitsSized(4, 788277732);

        // Block 0 uses shortBlockSize and block 1 longBlockSize.
        for (int block = 0; block < 2; block++) {
            int size = block != 0 ? longBlockSize : shortBlockSize;
            int half = size >> 1;
            int quarter = size >> 2;
            int eighth = size >> 3;

            float[] twiddle = new float[half];
            for (int i = 0; i < quarter; i++) {
                twiddle[2 * i] = (float) Math.cos(4 * i * 3.141592653589793 / size);
                twiddle[2 * i + 1] = -(float) Math.sin(4 * i * 3.141592653589793 / size);
            }
            float[] twiddleSin = new float[half];
            for (int i = 0; i < quarter; i++) {
                twiddleSin[2 * i] = (float) Math.cos((2 * i + 1) * 3.141592653589793 / (2 * size));
                twiddleSin[2 * i + 1] = (float) Math.sin((2 * i + 1) * 3.141592653589793 / (2 * size));
            }
            // For n = 256 this gives 32 pairs; i = 0 is at angle π/128.
            float[] slope = new float[quarter];
            for (int i = 0; i < eighth; i++) {
                slope[2 * i] = (float) Math.cos((4 * i + 2) * 3.141592653589793 / size);
                slope[2 * i + 1] = -(float) Math.sin((4 * i + 2) * 3.141592653589793 / size);
            }
            int[] bitReverse = new int[eighth];
            int bits = AbstractSocket.highestSetBit(eighth - 1, -23187275);
            for (int i = 0; i < eighth; i++) {
                int rev = 0;
                int val = i;
                for (int b = bits; b > 0; b--) {
                    rev = rev << 1 | val & 1;
                    val >>>= 1;
                }
                bitReverse[i] = rev;
            }

            if (block != 0) {
                longTwiddleCos = twiddle;
                longTwiddleSin = twiddleSin;
                longSlope = slope;
                longBitRev = bitReverse;
            } else {
                shortTwiddleCos = twiddle;
                shortTwiddleSin = twiddleSin;
                shortSlope = slope;
                shortBitRev = bitReverse;
            }
        }

        // Setup sections are read in a fixed order: codebooks, the discarded section, floors,
        // residues, mappings, modes.
        int codebookCount = reader.readBitsSized(8, -1671870275) + 1;
        codebooks = new Codebook[codebookCount];
        for (int i = 0; i < codebookCount; i++) {
            codebooks[i] = new Codebook(VorbisSound.sharedReader);
        }

        int timeCount = reader.readBitsSized(6, 1070406609) + 1;
        for (int i = 0; i < timeCount; i++) {
            reader.readBitsSized(16, 743672354);
        }

        int floorCount = reader.readBitsSized(6, 1889016551) + 1;
        floors = new Floor[floorCount];
        for (int i = 0; i < floorCount; i++) {
            floors[i] = new Floor(VorbisSound.sharedReader);
        }

        int residueCount = reader.readBitsSized(6, 1243031587) + 1;
        residues = new ToneMixer[residueCount];
        for (int i = 0; i < residueCount; i++) {
            residues[i] = new ToneMixer(VorbisSound.sharedReader);
        }

        int mappingCount = reader.readBitsSized(6, 874872671) + 1;
        mappings = new Mapping[mappingCount];
        for (int i = 0; i < mappingCount; i++) {
            mappings[i] = new Mapping(VorbisSound.sharedReader);
        }

        // blockFlags and blockMap are reallocated at modeCount entries, replacing any earlier
        // tables.
        int modeCount = reader.readBitsSized(6, -968321234) + 1;
        blockFlags = new boolean[modeCount];
        blockMap = new int[modeCount];
        for (int i = 0; i < modeCount; i++) {
            blockFlags[i] = BitReader.readBitStatic(reader, -2091732480) != 0;
            reader.readBitsSized(16, 1508602118);
            reader.readBitsSized(16, 156375086);
            blockMap[i] = reader.readBitsSized(8, 1826467654);
        }
    }

    /**
     * Parses the same setup layout as readSetupBody into the same static fields.
     */
    static void readSetupRaw(byte[] data) {
        BitReader reader = VorbisSound.sharedReader;
        reader.reset(data, 0, -1141874831);

        shortBlockSize = 1 << reader.readBitsSized(4, 1517119253);
        longBlockSize = 1 << reader.readBitsSized(4, -315110851);

        // The loop runs once per block size; later passes overwrite nothing from earlier ones
        // because the fields differ.
        for (int block = 0; block < 2; block++) {
            int size = block != 0 ? longBlockSize : shortBlockSize;
            int half = size >> 1;
            int quarter = size >> 2;
            int eighth = size >> 3;

            float[] twiddle = new float[half];
            for (int i = 0; i < quarter; i++) {
                twiddle[2 * i] = (float) Math.cos(4 * i * 3.141592653589793 / size);
                twiddle[2 * i + 1] = -(float) Math.sin(4 * i * 3.141592653589793 / size);
            }
            float[] twiddleSin = new float[half];
            for (int i = 0; i < quarter; i++) {
                twiddleSin[2 * i] = (float) Math.cos((2 * i + 1) * 3.141592653589793 / (2 * size));
                twiddleSin[2 * i + 1] = (float) Math.sin((2 * i + 1) * 3.141592653589793 / (2 * size));
            }
            float[] slope = new float[quarter];
            for (int i = 0; i < eighth; i++) {
                slope[2 * i] = (float) Math.cos((4 * i + 2) * 3.141592653589793 / size);
                slope[2 * i + 1] = -(float) Math.sin((4 * i + 2) * 3.141592653589793 / size);
            }
            int[] bitReverse = new int[eighth];
            int bits = AbstractSocket.highestSetBit(eighth - 1, -23187275);
            for (int i = 0; i < eighth; i++) {
                int rev = 0;
                int val = i;
                for (int b = bits; b > 0; b--) {
                    rev = rev << 1 | val & 1;
                    val >>>= 1;
                }
                bitReverse[i] = rev;
            }

            if (block != 0) {
                longTwiddleCos = twiddle;
                longTwiddleSin = twiddleSin;
                longSlope = slope;
                longBitRev = bitReverse;
            } else {
                shortTwiddleCos = twiddle;
                shortTwiddleSin = twiddleSin;
                shortSlope = slope;
                shortBitRev = bitReverse;
            }
        }

        // Same counted codebook section as in the other setup parsers.
        int codebookCount = reader.readBitsSized(8, 533709423) + 1;
        codebooks = new Codebook[codebookCount];
        for (int i = 0; i < codebookCount; i++) {
            codebooks[i] = new Codebook(VorbisSound.sharedReader);
        }

        int timeCount = reader.readBitsSized(6, 1893194953) + 1;
        for (int i = 0; i < timeCount; i++) {
            reader.readBitsSized(16, -1255875600);
        }

        int floorCount = reader.readBitsSized(6, -552544359) + 1;
        floors = new Floor[floorCount];
        for (int i = 0; i < floorCount; i++) {
            floors[i] = new Floor(VorbisSound.sharedReader);
        }

        int residueCount = reader.readBitsSized(6, -1849802233) + 1;
        residues = new ToneMixer[residueCount];
        for (int i = 0; i < residueCount; i++) {
            residues[i] = new ToneMixer(VorbisSound.sharedReader);
        }

        int mappingCount = reader.readBitsSized(6, -902009539) + 1;
        mappings = new Mapping[mappingCount];
        for (int i = 0; i < mappingCount; i++) {
            mappings[i] = new Mapping(VorbisSound.sharedReader);
        }

        // Mode count: a 6-bit field plus one, so 1 to 64 modes.
        int modeCount = reader.readBitsSized(6, 2124796520) + 1;
        blockFlags = new boolean[modeCount];
        blockMap = new int[modeCount];
        for (int i = 0; i < modeCount; i++) {
            blockFlags[i] = BitReader.readBitStatic(reader, -597838633) != 0;
            reader.readBitsSized(16, -1949978826);
            reader.readBitsSized(16, -1491417690);
            blockMap[i] = reader.readBitsSized(8, 2145807367);
        }
    }

    /**
     * Short-block twiddle pairs at 4πi/n, built by the setup parsers and read by the first passes
     * and butterflies.
     */
    static float[] shortTwiddleCos;
    /**
     * Short-block rotation pairs for the last transform stage.
     */
    static float[] shortTwiddleSin;
    /**
     * Short-block recombination pairs.
     */
    static float[] shortSlope;
    /**
     * Long-block counterparts of the three short tables.
     */
    static float[] longTwiddleCos;
    static float[] longTwiddleSin;
    static float[] longSlope;
    /**
     * Bit-reversal permutation for short blocks; both permutations are read when groups of eight
     * are reordered.
     */
    static int[] shortBitRev;
    static int[] longBitRev;

    /**
     * Decodes packets[packetIndex] of dv into curWindow, overlap-adds it with the previous block
     * and returns (prevBlockSize + n)/4 finished samples, or null when no block came before it.
     * The new block is kept in prevWindow for the next call, so packets must be decoded in order.
     */
    public static float[] decodePacket(VorbisSound dv, int packetIndex) {
        if (dv == null) {
            return dv.decodeBlockD(packetIndex);
        }

        // Each packet gets its own reader, so the static shared reader is not touched during
        // decoding.
        BitReader reader = new BitReader();
        reader.reset(dv.packets[packetIndex], 0, -1141874831);
        // A fresh zeroed long buffer for every packet; only its first n entries are used.
        dv.curWindow = new float[longBlockSize];

        // The leading bit is read and ignored.
        BitReader.readBitStatic(reader, -1158358734);

        // Mode index, using a bit width derived from the number of modes; the mode selects both
        // the block size and the mapping.
        int idx = reader.readBitsSized(AbstractSocket.highestSetBit(blockMap.length - 1, -23187275), 127593742);
        boolean blockFlag = blockFlags[idx];
        int n = blockFlag ? longBlockSize : shortBlockSize;

        int prevFlag = 0;
        int nextFlag = 0;
        // Only long blocks carry the two neighbour flags, read as previous then next; for short
        // blocks both stay 0.
        if (blockFlag) {
            prevFlag = BitReader.readBitStatic(reader, -1930311990) != 0 ? 1 : 0;
            nextFlag = BitReader.readBitStatic(reader, -628376963) != 0 ? 1 : 0;
        }

        int half = n >> 1;
        int leftStart;
        int leftEnd;
        int leftSize;

        // A long block after a short one (prevFlag 0) uses a short-width left slope centred at
        // n/4: for n = 2048 and short 256 that is 448 to 576 over 128 samples. Otherwise the slope
        // spans 0 to n/2.
        if (blockFlag && prevFlag == 0) {
            leftStart = (n >> 2) - (shortBlockSize >> 2);
            leftEnd = (n >> 2) + (shortBlockSize >> 2);
            leftSize = shortBlockSize >> 1;
        } else {
            leftStart = 0;
            leftEnd = half;
            leftSize = n >> 1;
        }

        int rightStart;
        int rightEnd;
        int rightSize;

        // Mirrors the left case at 3n/4: for n = 2048 and short 256 the right slope runs 1472 to
        // 1600 over 128 samples; otherwise it spans n/2 to n.
        if (blockFlag && nextFlag == 0) {
            rightStart = n - (n >> 2) - (shortBlockSize >> 2);
            rightEnd = n - (n >> 2) + (shortBlockSize >> 2);
            rightSize = shortBlockSize >> 1;
        } else {
            rightStart = half;
            rightEnd = n;
            rightSize = n >> 1;
        }

        // The mode's mapping gives the floor index through mapping.sizes at position rowCount.
        Mapping mapping = mappings[blockMap[idx]];
        int floorCount = mapping.rowCount;
        int formCount = mapping.sizes[floorCount];

        // The floor is read before any residue because both read the same bit stream in sequence.
        FloorDecoder floor = Floor.decodeFloor(floors[formCount], reader, codebooks);
        // True when the floor is unused; passed to every residue decode of this packet.
        boolean lowQuality = !FloorDecoder.isUsed(floor, 1533498860);

        // Each residue the mapping lists decodes into the first n/2 entries of curWindow.
        for (int i = 0; i < mapping.entryCount; i++) {
            ToneMixer.renderSamplesStatic(residues[mapping.offsets[i]], dv.curWindow, n >> 1, lowQuality, reader, codebooks);
        }

        // The floor curve is applied to the same n/2 entries only when the floor is in use.
        if (FloorDecoder.isUsed(floor, 1533498860)) {
            int a = mapping.rowCount;
            int b = mapping.sizes[a];
            FloorDecoder.render(floor, dv.curWindow, n >> 1, (byte) 74);
        }

        // With an unused floor the upper half is zeroed, the transform is skipped, and the block
        // is recorded as silent below.
        if (!FloorDecoder.isUsed(floor, 1533498860)) {
            for (int i = n >> 1; i < n; i++) {
                dv.curWindow[i] = 0.0F;
            }
        } else {
            // In-place inverse transform of the n/2 spectral values into n samples, using the four
            // tables of this block size.
            int n2 = n >> 1;
            int n3 = n >> 2;
            int n4 = n >> 3;
            float[] data = dv.curWindow;

            // Halves the input, then fills the upper half with its negated mirror, data[i] =
            // −data[n−1−i]: for n = 8, data[4] = −data[3] and data[7] = −data[0].
            for (int i = 0; i < n2; i++) {
                data[i] *= 0.5F;
            }
            for (int i = n2; i < n; i++) {
                data[i] = -data[n - i - 1];
            }

            float[] cos = blockFlag ? longTwiddleCos : shortTwiddleCos;
            float[] sin = blockFlag ? longTwiddleSin : shortTwiddleSin;
            float[] slope = blockFlag ? longSlope : shortSlope;
            int[] bitRev = blockFlag ? longBitRev : shortBitRev;

            // First pass: each even front entry is paired with its mirror from the back, and the
            // difference is rotated by the twiddle pair at 4πi/n and stored over the back entry.
            for (int i = 0; i < n3; i++) {
                float v0 = data[4 * i] - data[-4 * i + n - 1];
                float v1 = data[4 * i + 2] - data[-4 * i + n - 3];
                float c = cos[2 * i];
                float s = cos[2 * i + 1];
                data[-4 * i + n - 1] = v0 * c - v1 * s;
                data[-4 * i + n - 3] = v0 * s + v1 * c;
            }
            // Second pass: odd entries of the upper and front halves form sums kept in the upper
            // half and differences rotated by twiddle pairs read backwards from the table end.
            for (int i = 0; i < n4; i++) {
                float v0 = data[n2 + 3 + 4 * i];
                float v1 = data[n2 + 1 + 4 * i];
                float v2 = data[4 * i + 3];
                float v3 = data[4 * i + 1];

                data[n2 + 3 + 4 * i] = v0 + v2;
                data[n2 + 1 + 4 * i] = v1 + v3;
                float cr = cos[n2 - 4 - 4 * i];
                float ci = cos[n2 - 3 - 4 * i];
                data[4 * i + 3] = (v0 - v2) * cr - (v1 - v3) * ci;
                data[4 * i + 1] = (v1 - v3) * cr + (v0 - v2) * ci;
            }

            // The butterfly loop runs k = 0, 1, … while k < stages − 3, then takes the final
            // branch and breaks.
            int stages = AbstractSocket.highestSetBit(n - 1, -23187275);
            int k = 0;
            int i;
            while (true) {
                // Reached once every butterfly stage is done; the remaining steps reorder and
                // finish the samples.
                if (k >= stages - 3) {
                    // Swaps odd entries between bit-reversed groups of eight. Only i < j swaps, so
                    // each pair moves once. Indices 0 and n/8 − 1 reverse to themselves, so they
                    // are skipped.
                    for (i = 1; i < n4 - 1; i++) {
                        int j = bitRev[i];
                        if (i < j) {
                            int a1 = 8 * i;
                            int b1 = 8 * j;

                            float tmp = data[a1 + 1];
                            data[a1 + 1] = data[b1 + 1];
                            data[b1 + 1] = tmp;
                            tmp = data[a1 + 3];
                            data[a1 + 3] = data[b1 + 3];
                            data[b1 + 3] = tmp;
                            tmp = data[a1 + 5];
                            data[a1 + 5] = data[b1 + 5];
                            data[b1 + 5] = tmp;
                            tmp = data[a1 + 7];
                            data[a1 + 7] = data[b1 + 7];
                            data[b1 + 7] = tmp;
                        }
                    }

                    // Packs the odd entries into the first half.
                    for (i = 0; i < n2; i++) {
                        data[i] = data[2 * i + 1];
                    }

                    // Four interleaved streams from the front are written backwards into the last
                    // quarter and the third quarter.
                    for (i = 0; i < n4; i++) {
                        data[n - 1 - 2 * i] = data[4 * i];
                        data[n - 2 - 2 * i] = data[4 * i + 1];
                        data[n - n3 - 1 - 2 * i] = data[4 * i + 2];
                        data[n - n3 - 2 - 2 * i] = data[4 * i + 3];
                    }

                    // Each pair in the third quarter is combined with its mirror from the end
                    // using the slope table, and every result is halved.
                    for (i = 0; i < n4; i++) {
                        float sr = slope[2 * i];
                        float si = slope[2 * i + 1];
                        float r0 = data[n2 + 2 * i];
                        float i0 = data[n2 + 2 * i + 1];
                        float r1 = data[n - 2 - 2 * i];
                        float i1 = data[n - 1 - 2 * i];
                        float diff = si * (r0 - r1) + sr * (i0 + i1);
                        data[n2 + 2 * i] = (r0 + r1 + diff) * 0.5F;
                        data[n - 2 - 2 * i] = (r0 + r1 - diff) * 0.5F;
                        diff = si * (i0 + i1) - sr * (r0 - r1);
                        data[n2 + 2 * i + 1] = (i0 - i1 + diff) * 0.5F;
                        data[n - 1 - 2 * i] = (-i0 + i1 + diff) * 0.5F;
                    }

                    // Rotates the upper-half pairs by the rotation table into the first quarter,
                    // and backwards into the second quarter.
                    for (i = 0; i < n3; i++) {
                        data[i] = data[2 * i + n2] * sin[2 * i] + data[2 * i + 1 + n2] * sin[2 * i + 1];
                        data[n2 - 1 - i] = data[2 * i + n2] * sin[2 * i + 1] - data[2 * i + 1 + n2] * sin[2 * i];
                    }

                    // These four loops unfold the two quarters into a full block by symmetry.
                    // Their order matters: the first saves −data[i] into the last quarter before
                    // the second overwrites data[i].
                    for (i = 0; i < n3; i++) {
                        data[n - n3 + i] = -data[i];
                    }
                    for (i = 0; i < n3; i++) {
                        data[i] = data[n3 + i];
                    }
                    for (i = 0; i < n3; i++) {
                        data[n3 + i] = -data[n3 - i - 1];
                    }
                    for (i = 0; i < n3; i++) {
                        data[n2 + i] = data[n - i - 1];
                    }

                    // Left slope weight sin(π/2·x²), with x =
                    // sin(π(i−leftStart+0.5)/(2·leftSize)), rises from near 0 to near 1. Entries
                    // before leftStart are left as they are; the overlap below never reads them.
                    for (i = leftStart; i < leftEnd; i++) {
                        float x = (float) Math.sin((i - leftStart + 0.5) / leftSize * 0.5 * 3.141592653589793);
                        dv.curWindow[i] *= (float) Math.sin(1.5707963267948966 * x * x);
                    }
                    // Adding π/2 turns the inner sine into a cosine, so this weight equals
                    // cos(π/2·s²) where the left slope uses sin(π/2·s²). For slopes of equal width
                    // their squares sum to 1 at matching positions.
                    for (i = rightStart; i < rightEnd; i++) {
                        float x = (float) Math.sin((i - rightStart + 0.5) / rightSize * 0.5 * 3.141592653589793 + 1.5707963267948966);
                        dv.curWindow[i] *= (float) Math.sin(1.5707963267948966 * x * x);
                    }
                    break;
                }

                // Stage k has 2<<k groups whose halves are l = n>>(k+2) apart. For n = 256 and k =
                // 0 that is 2 groups, l = 64, 16 butterflies each and a twiddle stride of 8
                // entries.
                int l = n >> k + 2;
                int m = 8 << k;

                for (i = 0; i < 2 << k; i++) {
                    // o ends the upper half of group i and p = o − l ends its lower half; the
                    // butterflies step down by 4 from both.
                    int o = n - 2 * l * i;
                    int p = n - l * (2 * i + 1);

                    for (int q = 0; q < n >> k + 4; q++) {
                        int offset = 4 * q;
                        float a1 = data[o - 1 - offset];
                        float b1 = data[o - 3 - offset];
                        float c2 = data[p - 1 - offset];
                        float d2 = data[p - 3 - offset];
                        // Sums stay at o; differences move to p after rotation by the twiddle pair
                        // at q·m.
                        data[o - 1 - offset] = a1 + c2;
                        data[o - 3 - offset] = b1 + d2;

                        float w0 = cos[q * m];
                        float w1 = cos[q * m + 1];

                        data[p - 1 - offset] = (a1 - c2) * w0 - (b1 - d2) * w1;
                        data[p - 3 - offset] = (b1 - d2) * w0 + (a1 - c2) * w1;
                    }
                }

                k++;
            }

        }

        // Stays null when no earlier block exists, so the first packet of a read only primes the
        // overlap.
        float[] output = null;
        if (dv.prevBlockSize > 0) {
            // + binds before >>, so this is (prevBlockSize + n)/4: 256 and 2048 give 576, two 2048
            // blocks give 1024, two 256 blocks give 128.
            int outputLength = dv.prevBlockSize + n >> 2;
            output = new float[outputLength];

            // Adds the previous block's tail, from its midpoint for overlapCount entries, unless
            // that block was silent.
            if (!dv.prevSilent) {
                for (int i = 0; i < dv.overlapCount; i++) {
                    int q = (dv.prevBlockSize >> 1) + i;
                    output[i] += dv.prevWindow[q];
                }
            }

            // Adds the current block from leftStart to n/2 so that it ends at the output's end.
            // With a short 256 block (overlapCount 128) before a long 2048 block with prevFlag 0,
            // the output is 576. Entries k = 448..1023 land at k − 448 = 0..575, overlapping the
            // previous tail exactly on the 128-sample slope.
            if (FloorDecoder.isUsed(floor, 1533498860)) {
                for (int i = leftStart; i < n >> 1; i++) {
                    int q = output.length - (n >> 1) + i;
                    output[q] += dv.curWindow[i];
                }
            }
        }

        // Swaps buffers so the new block becomes prevWindow; curWindow is replaced by a fresh
        // buffer on the next call anyway.
        float[] temp = dv.prevWindow;
        dv.prevWindow = dv.curWindow;
        dv.curWindow = temp;

        dv.prevBlockSize = n;
        // A long block followed by a short one leaves 1600 − 1024 = 576 entries to overlap;
        // otherwise n/2.
        dv.overlapCount = rightEnd - (n >> 1);
        // Recorded so the next call skips this block's tail when its floor was unused.
        dv.prevSilent = !FloorDecoder.isUsed(floor, 1533498860);

        return output;
    }

    /**
     * Reader used by every setup parser and the configuration constructors they call; the packet
     * decoders use readers of their own.
     */
    static BitReader sharedReader = new BitReader();

    /**
     * Static form of readPcm acting on dv's fields, with the same budget, resume and reset rules.
     */
    public static PcmSound readPcm16(VorbisSound dv, int[] ptr) {
        if (dv == null) {
            return dv.readPcm(ptr);
        }
        if (ptr != null && ptr[0] <= 0) {
            return null;
        }
        // No buffer means no read is in progress: the block state is reset and decoding restarts
        // at packet 0.
        if (dv.pcmBuffer == null) {
            dv.prevBlockSize = 0;
            dv.prevWindow = new float[longBlockSize];
            dv.pcmBuffer = new short[dv.totalSamples];
            dv.pcmOffset = 0;
            dv.packetIndex = 0;
        }

        while (dv.packetIndex < dv.packets.length) {
            if (ptr != null && ptr[0] <= 0) {
                return null;
            }
            // Same per-packet handling as readPcm: clip to the remaining space, scale to 16-bit,
            // then charge the budget.
            float[] block = decodePacket(dv, dv.packetIndex);
            if (block != null) {
                int offset = dv.pcmOffset;
                int length = block.length;
                if (length > dv.totalSamples - offset) {
                    length = dv.totalSamples - offset;
                }
                for (int i = 0; i < length; i++) {
                    dv.pcmBuffer[offset++] = (short) AbstractSocket.clamp(-32768, 32767, (int) (block[i] * 32768.0F), -475844930);
                }
                if (ptr != null) {
                    ptr[0] -= offset - dv.pcmOffset;
                }
                dv.pcmOffset = offset;
            }
            // Moves on even when the packet produced no samples.
            dv.packetIndex++;
        }

        // Completing the read clears both buffers, so the next call decodes from the start again.
        dv.prevWindow = null;
        short[] result = dv.pcmBuffer;
        dv.pcmBuffer = null;
        return new PcmSound(dv.sampleRate, result, dv.loopStart, dv.loopEnd, dv.mirrored, false);
    }

    /**
     * Same steps as readPcm16, including the budget check before every packet.
     */
    public static PcmSound readPcmLegacy(VorbisSound dv, int[] ptr) {
        if (dv == null) {
            return dv.readPcm(ptr);
        }
        if (ptr != null && ptr[0] <= 0) {
            return null;
        }
        if (dv.pcmBuffer == null) {
            dv.prevBlockSize = 0;
            // Long-size buffer so either block size fits after the swap.
            dv.prevWindow = new float[longBlockSize];
            dv.pcmBuffer = new short[dv.totalSamples];
            dv.pcmOffset = 0;
            dv.packetIndex = 0;
        }

        while (dv.packetIndex < dv.packets.length) {
            if (ptr != null && ptr[0] <= 0) {
                return null;
            }
            float[] block = decodePacket(dv, dv.packetIndex);
            if (block != null) {
                int offset = dv.pcmOffset;
                int length = block.length;
                // Samples beyond totalSamples are dropped rather than written.
                if (length > dv.totalSamples - offset) {
                    length = dv.totalSamples - offset;
                }
                for (int i = 0; i < length; i++) {
                    dv.pcmBuffer[offset++] = (short) AbstractSocket.clamp(-32768, 32767, (int) (block[i] * 32768.0F), -475844930);
                }
                if (ptr != null) {
                    ptr[0] -= offset - dv.pcmOffset;
                }
                dv.pcmOffset = offset;
            }
            dv.packetIndex++;
        }

        // The returned PcmSound owns the buffer; the field is cleared so a new read allocates its
        // own.
        dv.prevWindow = null;
        short[] result = dv.pcmBuffer;
        dv.pcmBuffer = null;
        return new PcmSound(dv.sampleRate, result, dv.loopStart, dv.loopEnd, dv.mirrored, false);
    }

    /**
     * Instance form of decodePacket's block decode on this sound's fields. It runs the butterfly
     * stages as a plain loop before the bit-reversal reorder, which is the same order decodePacket
     * follows.
     */
    float[] decodeBlockA(int index) {
        BitReader r = new BitReader();
        r.reset(this.packets[index], 0, -1141874831);
        this.curWindow = new float[longBlockSize];

        // The leading bit is skipped, as in decodePacket.
        BitReader.readBitStatic(r, 1203615627);

        // Mode index width comes from the number of modes; i then indexes blockFlags and blockMap.
        int n_bits = AbstractSocket.highestSetBit(blockMap.length - 1, -23187275);
        int i = r.readBitsSized(n_bits, 1183478156);
        boolean long_window = blockFlags[i];
        int n = long_window ? longBlockSize : shortBlockSize;
        boolean prev_flag = false;
        boolean next_flag = false;

        // The neighbour flags exist only in long blocks and decide the widths of the two slopes.
        if (long_window) {
            prev_flag = (BitReader.readBitStatic(r, 334879723) != 0);
            next_flag = (BitReader.readBitStatic(r, 744608795) != 0);
        }

        int window_center = n >> 1;
        int left_begin;
        int left_end;
        int left_n;
        int right_begin;
        int right_end;
        int right_n;

        // For n = 2048 and short 512 without a long neighbour, the left slope runs 384 to 640 over
        // 256 samples.
        if (long_window && !prev_flag) {
            left_begin = (n >> 2) - (shortBlockSize >> 2);
            left_end = (n >> 2) + (shortBlockSize >> 2);
            left_n = shortBlockSize >> 1;
        } else {
            left_begin = 0;
            left_end = window_center;
            left_n = n >> 1;
        }

        // With the same sizes, the right slope runs 1408 to 1664 over 256 samples.
        if (long_window && !next_flag) {
            right_begin = n - (n >> 2) - (shortBlockSize >> 2);
            right_end = n - (n >> 2) + (shortBlockSize >> 2);
            right_n = shortBlockSize >> 1;
        } else {
            right_begin = window_center;
            right_end = n;
            right_n = n >> 1;
        }

        Mapping m = mappings[blockMap[i]];
        int floor_num = m.rowCount;
        int floor_si = m.sizes[floor_num];

        // The floor is decoded before the residues, since both read r in sequence.
        FloorDecoder fs = Floor.decodeFloor(floors[floor_si], r, codebooks);

        boolean no_residue = !FloorDecoder.isUsed(fs, 1533498860);
        // Residues fill the first n/2 entries of curWindow in the order the mapping lists them.
        for (int rn = 0; rn < m.entryCount; ++rn) {
            ToneMixer rs = residues[m.offsets[rn]];
            ToneMixer.renderSamplesStatic(rs, this.curWindow, n >> 1, no_residue, r, codebooks);
        }

        if (FloorDecoder.isUsed(fs, 1533498860)) {
            int ch = m.rowCount;
            int mag = m.sizes[ch];
            FloorDecoder.render(fs, this.curWindow, n >> 1, (byte) 33);
        }

        // An unused floor leaves a silent block: the upper half is cleared and the transform
        // skipped.
        if (!FloorDecoder.isUsed(fs, 1533498860)) {
            for (int j = n >> 1; j < n; ++j) {
                this.curWindow[j] = 0.0F;
            }
        } else {
            int n2 = n >> 1;
            int n4 = n >> 2;
            int n8 = n >> 3;
            float[] buf = this.curWindow;

            // Halving and negated mirroring prepare the n-entry input for the passes below.
            for (int j = 0; j < n2; ++j) {
                buf[j] *= 0.5F;
            }

            for (int j = n2; j < n; ++j) {
                buf[j] = -buf[n - j - 1];
            }

            float[] A = long_window ? longTwiddleCos : shortTwiddleCos;
            float[] B = long_window ? longTwiddleSin : shortTwiddleSin;
            float[] C = long_window ? longSlope : shortSlope;
            int[] rev = long_window ? longBitRev : shortBitRev;

            // Front even entries minus mirrored back entries, rotated by twiddle pairs.
            for (int j = 0; j < n4; ++j) {
                float r1 = buf[4 * j] - buf[n - 4 * j - 1];
                float r2 = buf[4 * j + 2] - buf[n - 4 * j - 3];
                float m1 = A[2 * j];
                float m2 = A[2 * j + 1];
                buf[n - 4 * j - 1] = r1 * m1 - r2 * m2;
                buf[n - 4 * j - 3] = r1 * m2 + r2 * m1;
            }

            for (int j = 0; j < n8; ++j) {
                float r2 = buf[n2 + 3 + 4 * j];
                float m1 = buf[n2 + 1 + 4 * j];
                float r1 = buf[4 * j + 3];
                float m2 = buf[4 * j + 1];
                buf[n2 + 3 + 4 * j] = r2 + r1;
                buf[n2 + 1 + 4 * j] = m1 + m2;
                float r4 = A[n2 - 4 - 4 * j];
                float m4 = A[n2 - 3 - 4 * j];
                buf[4 * j + 3] = (r2 - r1) * r4 - (m1 - m2) * m4;
                buf[4 * j + 1] = (m1 - m2) * r4 + (r2 - r1) * m4;
            }

            // Stage count for the butterfly loop; the last three levels are handled by the reorder
            // steps after it.
            int n_vec = AbstractSocket.highestSetBit(n - 1, -23187275);

            // Stage s halves the group span each time: n>>(s+2) between halves, 2<<s groups,
            // n>>(s+4) butterflies per group.
            for (int stage = 0; stage < n_vec - 3; ++stage) {
                int loop_count = n >> stage + 2;
                int step = 8 << stage;

                for (int group = 0; group < 2 << stage; ++group) {
                    int s0 = n - loop_count * 2 * group;
                    int s1 = n - loop_count * (2 * group + 1);

                    for (int q = 0; q < n >> stage + 4; ++q) {
                        int n1 = 4 * q;
                        float r0 = buf[s0 - 1 - n1];
                        float p0 = buf[s0 - 3 - n1];
                        float r1 = buf[s1 - 1 - n1];
                        float p1 = buf[s1 - 3 - n1];
                        buf[s0 - 1 - n1] = r0 + r1;
                        buf[s0 - 3 - n1] = p0 + p1;
                        float r2 = A[q * step];
                        float p2 = A[q * step + 1];
                        buf[s1 - 1 - n1] = (r0 - r1) * r2 - (p0 - p1) * p2;
                        buf[s1 - 3 - n1] = (p0 - p1) * r2 + (r0 - r1) * p2;
                    }
                }
            }

            // Bit-reversed swap of odd entries in groups of eight; j < n2_1 keeps each pair from
            // swapping twice.
            for (int j = 1; j < n8 - 1; ++j) {
                int n2_1 = rev[j];
                if (j < n2_1) {
                    float p2 = buf[8 * j + 1];
                    buf[8 * j + 1] = buf[8 * n2_1 + 1];
                    buf[8 * n2_1 + 1] = p2;
                    p2 = buf[8 * j + 3];
                    buf[8 * j + 3] = buf[8 * n2_1 + 3];
                    buf[8 * n2_1 + 3] = p2;
                    p2 = buf[8 * j + 5];
                    buf[8 * j + 5] = buf[8 * n2_1 + 5];
                    buf[8 * n2_1 + 5] = p2;
                    p2 = buf[8 * j + 7];
                    buf[8 * j + 7] = buf[8 * n2_1 + 7];
                    buf[8 * n2_1 + 7] = p2;
                }
            }

            // Compaction, stream interleave, slope recombination and final rotation, in the same
            // order as in decodePacket.
            for (int j = 0; j < n2; ++j) {
                buf[j] = buf[2 * j + 1];
            }

            for (int j = 0; j < n8; ++j) {
                buf[n - 1 - 2 * j] = buf[4 * j];
                buf[n - 2 - 2 * j] = buf[4 * j + 1];
                buf[n - n4 - 1 - 2 * j] = buf[4 * j + 2];
                buf[n - n4 - 2 - 2 * j] = buf[4 * j + 3];
            }

            for (int j = 0; j < n8; ++j) {
                float r2 = C[2 * j];
                float r1 = C[2 * j + 1];
                float r0 = buf[n2 + 2 * j];
                float p0 = buf[n2 + 2 * j + 1];
                float p1 = buf[n - 2 - 2 * j];
                float p2 = buf[n - 1 - 2 * j];
                float r4 = r1 * (r0 - p1) + r2 * (p0 + p2);
                buf[n2 + 2 * j] = (r0 + p1 + r4) * 0.5F;
                buf[n - 2 - 2 * j] = (r0 + p1 - r4) * 0.5F;
                r4 = r1 * (p0 + p2) - r2 * (r0 - p1);
                buf[n2 + 2 * j + 1] = (p0 - p2 + r4) * 0.5F;
                buf[n - 1 - 2 * j] = (-p0 + p2 + r4) * 0.5F;
            }

            for (int j = 0; j < n4; ++j) {
                buf[j] = buf[2 * j + n2] * B[2 * j] + buf[2 * j + 1 + n2] * B[2 * j + 1];
                buf[n2 - 1 - j] = buf[2 * j + n2] * B[2 * j + 1] - buf[2 * j + 1 + n2] * B[2 * j];
            }

            // Unfolding into the full block; each loop reads values the next one overwrites, so
            // the order must stay.
            for (int j = 0; j < n4; ++j) {
                buf[n - n4 + j] = -buf[j];
            }

            for (int j = 0; j < n4; ++j) {
                buf[j] = buf[n4 + j];
            }

            for (int j = 0; j < n4; ++j) {
                buf[n4 + j] = -buf[n4 - j - 1];
            }

            for (int j = 0; j < n4; ++j) {
                buf[n2 + j] = buf[n - j - 1];
            }

            // Left slope weight rising from near 0 to near 1 across left_n samples.
            for (int j = left_begin; j < left_end; ++j) {
                float x = (float) Math.sin(((double) (j - left_begin) + 0.5) / left_n * 0.5 * 3.141592653589793);
                this.curWindow[j] *= (float) Math.sin(1.5707963267948966 * x * x);
            }

            // Right slope weight falling from near 1 to near 0; its square plus the next block's
            // matching left weight squared is 1.
            for (int j = right_begin; j < right_end; ++j) {
                float x = (float) Math.sin(((double) (j - right_begin) + 0.5) / right_n * 0.5 * 3.141592653589793 + 1.5707963267948966);
                this.curWindow[j] *= (float) Math.sin(1.5707963267948966 * x * x);
            }
        }

        // Null unless an earlier block exists.
        float[] result = null;

        if (this.prevBlockSize > 0) {
            int prev_window_center = this.prevBlockSize >> 1;
            int window_center1 = n >> 1;

            int idx0;
            // (prevBlockSize + n)/4 by precedence: 2048 then 512 gives 640.
            int output_n = this.prevBlockSize + n >> 2;
            result = new float[output_n];
            if (!this.prevSilent) {
                // The previous block's tail starts at its own midpoint, prev_window_center.
                for (int k = 0; k < this.overlapCount; ++k) {
                    idx0 = prev_window_center + k;
                    result[k] += this.prevWindow[idx0];
                }
            }

            // The current block from left_begin up to its midpoint ends exactly at the last output
            // entry.
            if (FloorDecoder.isUsed(fs, 1533498860)) {
                for (int k = left_begin; k < window_center1; ++k) {
                    idx0 = result.length - window_center1 + k;
                    result[idx0] += this.curWindow[k];
                }
            }
        }

        // Buffer swap plus state update prepare the overlap for the next packet.
        float[] temp1 = this.prevWindow;
        this.prevWindow = this.curWindow;
        this.curWindow = temp1;

        this.prevBlockSize = n;
        // Entries past the midpoint still to overlap: n/2 for a full right slope, fewer than n/2
        // past it for a long block next to a short one.
        this.overlapCount = right_end - (n >> 1);
        this.prevSilent = !FloorDecoder.isUsed(fs, 1533498860);

        return result;
    }

    /**
     * Same steps as decodeBlockA on this sound's fields; only the constant arguments passed to the
     * reader and render calls differ.
     */
    float[] decodeBlockB(int index) {
        BitReader r = new BitReader();
        r.reset(this.packets[index], 0, -1141874831);
        this.curWindow = new float[longBlockSize];

        BitReader.readBitStatic(r, 834455602);

        int n_bits = AbstractSocket.highestSetBit(blockMap.length - 1, -23187275);
        int i = r.readBitsSized(n_bits, -572367294);
        boolean long_window = blockFlags[i];
        int n = long_window ? longBlockSize : shortBlockSize;
        boolean prev_flag = false;
        boolean next_flag = false;

        if (long_window) {
            prev_flag = (BitReader.readBitStatic(r, -1493151618) != 0);
            next_flag = (BitReader.readBitStatic(r, -1671053448) != 0);
        }

        int window_center = n >> 1;
        int left_begin;
        int left_end;
        int left_n;
        int right_begin;
        int right_end;
        int right_n;

        // Left slope narrows to short width only for a long block whose previous neighbour is
        // short.
        if (long_window && !prev_flag) {
            left_begin = (n >> 2) - (shortBlockSize >> 2);
            left_end = (n >> 2) + (shortBlockSize >> 2);
            left_n = shortBlockSize >> 1;
        } else {
            left_begin = 0;
            left_end = window_center;
            left_n = n >> 1;
        }

        if (long_window && !next_flag) {
            right_begin = n - (n >> 2) - (shortBlockSize >> 2);
            right_end = n - (n >> 2) + (shortBlockSize >> 2);
            right_n = shortBlockSize >> 1;
        } else {
            right_begin = window_center;
            right_end = n;
            right_n = n >> 1;
        }

        Mapping m = mappings[blockMap[i]];
        int floor_num = m.rowCount;
        int floor_si = m.sizes[floor_num];

        // The floor decode must precede the residue loop, as both consume r in order.
        FloorDecoder fs = Floor.decodeFloor(floors[floor_si], r, codebooks);

        boolean no_residue = !FloorDecoder.isUsed(fs, 1533498860);
        for (int rn = 0; rn < m.entryCount; ++rn) {
            ToneMixer rs = residues[m.offsets[rn]];
            ToneMixer.renderSamplesStatic(rs, this.curWindow, n >> 1, no_residue, r, codebooks);
        }

        if (FloorDecoder.isUsed(fs, 1533498860)) {
            int ch = m.rowCount;
            int mag = m.sizes[ch];
            FloorDecoder.render(fs, this.curWindow, n >> 1, (byte) 87);
        }

        // A silent block skips the transform and keeps only its cleared upper half.
        if (!FloorDecoder.isUsed(fs, 1533498860)) {
            for (int j = n >> 1; j < n; ++j) {
                this.curWindow[j] = 0.0F;
            }
        } else {
            int n2 = n >> 1;
            int n4 = n >> 2;
            int n8 = n >> 3;
            float[] buf = this.curWindow;

            for (int j = 0; j < n2; ++j) {
                buf[j] *= 0.5F;
            }

            for (int j = n2; j < n; ++j) {
                buf[j] = -buf[n - j - 1];
            }

            float[] A = long_window ? longTwiddleCos : shortTwiddleCos;
            float[] B = long_window ? longTwiddleSin : shortTwiddleSin;
            float[] C = long_window ? longSlope : shortSlope;
            int[] rev = long_window ? longBitRev : shortBitRev;

            for (int j = 0; j < n4; ++j) {
                float r1 = buf[4 * j] - buf[n - 4 * j - 1];
                float r2 = buf[4 * j + 2] - buf[n - 4 * j - 3];
                float m1 = A[2 * j];
                float m2 = A[2 * j + 1];
                buf[n - 4 * j - 1] = r1 * m1 - r2 * m2;
                buf[n - 4 * j - 3] = r1 * m2 + r2 * m1;
            }

            for (int j = 0; j < n8; ++j) {
                float r2 = buf[n2 + 3 + 4 * j];
                float m1 = buf[n2 + 1 + 4 * j];
                float r1 = buf[4 * j + 3];
                float m2 = buf[4 * j + 1];
                buf[n2 + 3 + 4 * j] = r2 + r1;
                buf[n2 + 1 + 4 * j] = m1 + m2;
                float r4 = A[n2 - 4 - 4 * j];
                float m4 = A[n2 - 3 - 4 * j];
                buf[4 * j + 3] = (r2 - r1) * r4 - (m1 - m2) * m4;
                buf[4 * j + 1] = (m1 - m2) * r4 + (r2 - r1) * m4;
            }

            int n_vec = AbstractSocket.highestSetBit(n - 1, -23187275);

            // Butterfly stages run before the reorder, as in decodeBlockA.
            for (int stage = 0; stage < n_vec - 3; ++stage) {
                int loop_count = n >> stage + 2;
                int step = 8 << stage;

                for (int group = 0; group < 2 << stage; ++group) {
                    int s0 = n - loop_count * 2 * group;
                    int s1 = n - loop_count * (2 * group + 1);

                    for (int q = 0; q < n >> stage + 4; ++q) {
                        int n1 = 4 * q;
                        float r0 = buf[s0 - 1 - n1];
                        float p0 = buf[s0 - 3 - n1];
                        float r1 = buf[s1 - 1 - n1];
                        float p1 = buf[s1 - 3 - n1];
                        buf[s0 - 1 - n1] = r0 + r1;
                        buf[s0 - 3 - n1] = p0 + p1;
                        float r2 = A[q * step];
                        float p2 = A[q * step + 1];
                        buf[s1 - 1 - n1] = (r0 - r1) * r2 - (p0 - p1) * p2;
                        buf[s1 - 3 - n1] = (p0 - p1) * r2 + (r0 - r1) * p2;
                    }
                }
            }

            for (int j = 1; j < n8 - 1; ++j) {
                int n2_1 = rev[j];
                if (j < n2_1) {
                    float p2 = buf[8 * j + 1];
                    buf[8 * j + 1] = buf[8 * n2_1 + 1];
                    buf[8 * n2_1 + 1] = p2;
                    p2 = buf[8 * j + 3];
                    buf[8 * j + 3] = buf[8 * n2_1 + 3];
                    buf[8 * n2_1 + 3] = p2;
                    p2 = buf[8 * j + 5];
                    buf[8 * j + 5] = buf[8 * n2_1 + 5];
                    buf[8 * n2_1 + 5] = p2;
                    p2 = buf[8 * j + 7];
                    buf[8 * j + 7] = buf[8 * n2_1 + 7];
                    buf[8 * n2_1 + 7] = p2;
                }
            }

            for (int j = 0; j < n2; ++j) {
                buf[j] = buf[2 * j + 1];
            }

            for (int j = 0; j < n8; ++j) {
                buf[n - 1 - 2 * j] = buf[4 * j];
                buf[n - 2 - 2 * j] = buf[4 * j + 1];
                buf[n - n4 - 1 - 2 * j] = buf[4 * j + 2];
                buf[n - n4 - 2 - 2 * j] = buf[4 * j + 3];
            }

            for (int j = 0; j < n8; ++j) {
                float r2 = C[2 * j];
                float r1 = C[2 * j + 1];
                float r0 = buf[n2 + 2 * j];
                float p0 = buf[n2 + 2 * j + 1];
                float p1 = buf[n - 2 - 2 * j];
                float p2 = buf[n - 1 - 2 * j];
                float r4 = r1 * (r0 - p1) + r2 * (p0 + p2);
                buf[n2 + 2 * j] = (r0 + p1 + r4) * 0.5F;
                buf[n - 2 - 2 * j] = (r0 + p1 - r4) * 0.5F;
                r4 = r1 * (p0 + p2) - r2 * (r0 - p1);
                buf[n2 + 2 * j + 1] = (p0 - p2 + r4) * 0.5F;
                buf[n - 1 - 2 * j] = (-p0 + p2 + r4) * 0.5F;
            }

            for (int j = 0; j < n4; ++j) {
                buf[j] = buf[2 * j + n2] * B[2 * j] + buf[2 * j + 1 + n2] * B[2 * j + 1];
                buf[n2 - 1 - j] = buf[2 * j + n2] * B[2 * j + 1] - buf[2 * j + 1 + n2] * B[2 * j];
            }

            for (int j = 0; j < n4; ++j) {
                buf[n - n4 + j] = -buf[j];
            }

            for (int j = 0; j < n4; ++j) {
                buf[j] = buf[n4 + j];
            }

            for (int j = 0; j < n4; ++j) {
                buf[n4 + j] = -buf[n4 - j - 1];
            }

            for (int j = 0; j < n4; ++j) {
                buf[n2 + j] = buf[n - j - 1];
            }

            // Window slopes are applied after the transform, only within their begin..end ranges.
            for (int j = left_begin; j < left_end; ++j) {
                float x = (float) Math.sin(((double) (j - left_begin) + 0.5) / left_n * 0.5 * 3.141592653589793);
                this.curWindow[j] *= (float) Math.sin(1.5707963267948966 * x * x);
            }

            for (int j = right_begin; j < right_end; ++j) {
                float x = (float) Math.sin(((double) (j - right_begin) + 0.5) / right_n * 0.5 * 3.141592653589793 + 1.5707963267948966);
                this.curWindow[j] *= (float) Math.sin(1.5707963267948966 * x * x);
            }
        }

        float[] result = null;

        if (this.prevBlockSize > 0) {
            int prev_window_center = this.prevBlockSize >> 1;
            int window_center1 = n >> 1;

            int idx0;
            // Output length (prevBlockSize + n)/4; two 256 blocks give 128 samples.
            int output_n = this.prevBlockSize + n >> 2;
            result = new float[output_n];
            if (!this.prevSilent) {
                for (int k = 0; k < this.overlapCount; ++k) {
                    idx0 = prev_window_center + k;
                    result[k] += this.prevWindow[idx0];
                }
            }

            if (FloorDecoder.isUsed(fs, 1533498860)) {
                for (int k = left_begin; k < window_center1; ++k) {
                    idx0 = result.length - window_center1 + k;
                    result[idx0] += this.curWindow[k];
                }
            }
        }

        float[] temp1 = this.prevWindow;
        this.prevWindow = this.curWindow;
        this.curWindow = temp1;

        // Stores n so the next call knows where this block's tail starts.
        this.prevBlockSize = n;
        this.overlapCount = right_end - (n >> 1);
        this.prevSilent = !FloorDecoder.isUsed(fs, 1533498860);

        return result;
    }

    /**
     * Same steps as decodeBlockA on this sound's fields; only the constant arguments passed to the
     * reader and render calls differ.
     */
    float[] decodeBlockC(int index) {
        BitReader r = new BitReader();
        r.reset(this.packets[index], 0, -1141874831);
        this.curWindow = new float[longBlockSize];

        BitReader.readBitStatic(r, -126278012);

        int n_bits = AbstractSocket.highestSetBit(blockMap.length - 1, -23187275);
        int i = r.readBitsSized(n_bits, 82437047);
        boolean long_window = blockFlags[i];
        int n = long_window ? longBlockSize : shortBlockSize;
        boolean prev_flag = false;
        boolean next_flag = false;

        if (long_window) {
            prev_flag = (BitReader.readBitStatic(r, -1579719450) != 0);
            next_flag = (BitReader.readBitStatic(r, 795790276) != 0);
        }

        int window_center = n >> 1;
        int left_begin;
        int left_end;
        int left_n;
        int right_begin;
        int right_end;
        int right_n;

        // For n = 256 with the short size also 256, the narrowed slope would span 0 to 128, the
        // same as the full one.
        if (long_window && !prev_flag) {
            left_begin = (n >> 2) - (shortBlockSize >> 2);
            left_end = (n >> 2) + (shortBlockSize >> 2);
            left_n = shortBlockSize >> 1;
        } else {
            left_begin = 0;
            left_end = window_center;
            left_n = n >> 1;
        }

        if (long_window && !next_flag) {
            right_begin = n - (n >> 2) - (shortBlockSize >> 2);
            right_end = n - (n >> 2) + (shortBlockSize >> 2);
            right_n = shortBlockSize >> 1;
        } else {
            right_begin = window_center;
            right_end = n;
            right_n = n >> 1;
        }

        Mapping m = mappings[blockMap[i]];
        int floor_num = m.rowCount;
        int floor_si = m.sizes[floor_num];

        // Floor, then residues, then floor rendering: the order in which the packet's bits are
        // laid out.
        FloorDecoder fs = Floor.decodeFloor(floors[floor_si], r, codebooks);

        boolean no_residue = !FloorDecoder.isUsed(fs, 1533498860);
        for (int rn = 0; rn < m.entryCount; ++rn) {
            ToneMixer rs = residues[m.offsets[rn]];
            ToneMixer.renderSamplesStatic(rs, this.curWindow, n >> 1, no_residue, r, codebooks);
        }

        if (FloorDecoder.isUsed(fs, 1533498860)) {
            int ch = m.rowCount;
            int mag = m.sizes[ch];
            FloorDecoder.render(fs, this.curWindow, n >> 1, (byte) 123);
        }

        if (!FloorDecoder.isUsed(fs, 1533498860)) {
            for (int j = n >> 1; j < n; ++j) {
                this.curWindow[j] = 0.0F;
            }
        } else {
            int n2 = n >> 1;
            int n4 = n >> 2;
            int n8 = n >> 3;
            float[] buf = this.curWindow;

            for (int j = 0; j < n2; ++j) {
                buf[j] *= 0.5F;
            }

            for (int j = n2; j < n; ++j) {
                buf[j] = -buf[n - j - 1];
            }

            float[] A = long_window ? longTwiddleCos : shortTwiddleCos;
            float[] B = long_window ? longTwiddleSin : shortTwiddleSin;
            float[] C = long_window ? longSlope : shortSlope;
            int[] rev = long_window ? longBitRev : shortBitRev;

            for (int j = 0; j < n4; ++j) {
                float r1 = buf[4 * j] - buf[n - 4 * j - 1];
                float r2 = buf[4 * j + 2] - buf[n - 4 * j - 3];
                float m1 = A[2 * j];
                float m2 = A[2 * j + 1];
                buf[n - 4 * j - 1] = r1 * m1 - r2 * m2;
                buf[n - 4 * j - 3] = r1 * m2 + r2 * m1;
            }

            for (int j = 0; j < n8; ++j) {
                float r2 = buf[n2 + 3 + 4 * j];
                float m1 = buf[n2 + 1 + 4 * j];
                float r1 = buf[4 * j + 3];
                float m2 = buf[4 * j + 1];
                buf[n2 + 3 + 4 * j] = r2 + r1;
                buf[n2 + 1 + 4 * j] = m1 + m2;
                float r4 = A[n2 - 4 - 4 * j];
                float m4 = A[n2 - 3 - 4 * j];
                buf[4 * j + 3] = (r2 - r1) * r4 - (m1 - m2) * m4;
                buf[4 * j + 1] = (m1 - m2) * r4 + (r2 - r1) * m4;
            }

            int n_vec = AbstractSocket.highestSetBit(n - 1, -23187275);

            // Each stage doubles the group count and halves the span, down to groups of eight
            // entries.
            for (int stage = 0; stage < n_vec - 3; ++stage) {
                int loop_count = n >> stage + 2;
                int step = 8 << stage;

                for (int group = 0; group < 2 << stage; ++group) {
                    int s0 = n - loop_count * 2 * group;
                    int s1 = n - loop_count * (2 * group + 1);

                    for (int q = 0; q < n >> stage + 4; ++q) {
                        int n1 = 4 * q;
                        float r0 = buf[s0 - 1 - n1];
                        float p0 = buf[s0 - 3 - n1];
                        float r1 = buf[s1 - 1 - n1];
                        float p1 = buf[s1 - 3 - n1];
                        buf[s0 - 1 - n1] = r0 + r1;
                        buf[s0 - 3 - n1] = p0 + p1;
                        float r2 = A[q * step];
                        float p2 = A[q * step + 1];
                        buf[s1 - 1 - n1] = (r0 - r1) * r2 - (p0 - p1) * p2;
                        buf[s1 - 3 - n1] = (p0 - p1) * r2 + (r0 - r1) * p2;
                    }
                }
            }

            for (int j = 1; j < n8 - 1; ++j) {
                int n2_1 = rev[j];
                if (j < n2_1) {
                    float p2 = buf[8 * j + 1];
                    buf[8 * j + 1] = buf[8 * n2_1 + 1];
                    buf[8 * n2_1 + 1] = p2;
                    p2 = buf[8 * j + 3];
                    buf[8 * j + 3] = buf[8 * n2_1 + 3];
                    buf[8 * n2_1 + 3] = p2;
                    p2 = buf[8 * j + 5];
                    buf[8 * j + 5] = buf[8 * n2_1 + 5];
                    buf[8 * n2_1 + 5] = p2;
                    p2 = buf[8 * j + 7];
                    buf[8 * j + 7] = buf[8 * n2_1 + 7];
                    buf[8 * n2_1 + 7] = p2;
                }
            }

            for (int j = 0; j < n2; ++j) {
                buf[j] = buf[2 * j + 1];
            }

            for (int j = 0; j < n8; ++j) {
                buf[n - 1 - 2 * j] = buf[4 * j];
                buf[n - 2 - 2 * j] = buf[4 * j + 1];
                buf[n - n4 - 1 - 2 * j] = buf[4 * j + 2];
                buf[n - n4 - 2 - 2 * j] = buf[4 * j + 3];
            }

            for (int j = 0; j < n8; ++j) {
                float r2 = C[2 * j];
                float r1 = C[2 * j + 1];
                float r0 = buf[n2 + 2 * j];
                float p0 = buf[n2 + 2 * j + 1];
                float p1 = buf[n - 2 - 2 * j];
                float p2 = buf[n - 1 - 2 * j];
                float r4 = r1 * (r0 - p1) + r2 * (p0 + p2);
                buf[n2 + 2 * j] = (r0 + p1 + r4) * 0.5F;
                buf[n - 2 - 2 * j] = (r0 + p1 - r4) * 0.5F;
                r4 = r1 * (p0 + p2) - r2 * (r0 - p1);
                buf[n2 + 2 * j + 1] = (p0 - p2 + r4) * 0.5F;
                buf[n - 1 - 2 * j] = (-p0 + p2 + r4) * 0.5F;
            }

            for (int j = 0; j < n4; ++j) {
                buf[j] = buf[2 * j + n2] * B[2 * j] + buf[2 * j + 1 + n2] * B[2 * j + 1];
                buf[n2 - 1 - j] = buf[2 * j + n2] * B[2 * j + 1] - buf[2 * j + 1 + n2] * B[2 * j];
            }

            for (int j = 0; j < n4; ++j) {
                buf[n - n4 + j] = -buf[j];
            }

            for (int j = 0; j < n4; ++j) {
                buf[j] = buf[n4 + j];
            }

            for (int j = 0; j < n4; ++j) {
                buf[n4 + j] = -buf[n4 - j - 1];
            }

            for (int j = 0; j < n4; ++j) {
                buf[n2 + j] = buf[n - j - 1];
            }

            // Left and right slopes use the same weight formula, with the right one phase-shifted
            // by π/2.
            for (int j = left_begin; j < left_end; ++j) {
                float x = (float) Math.sin(((double) (j - left_begin) + 0.5) / left_n * 0.5 * 3.141592653589793);
                this.curWindow[j] *= (float) Math.sin(1.5707963267948966 * x * x);
            }

            for (int j = right_begin; j < right_end; ++j) {
                float x = (float) Math.sin(((double) (j - right_begin) + 0.5) / right_n * 0.5 * 3.141592653589793 + 1.5707963267948966);
                this.curWindow[j] *= (float) Math.sin(1.5707963267948966 * x * x);
            }
        }

        float[] result = null;

        if (this.prevBlockSize > 0) {
            int prev_window_center = this.prevBlockSize >> 1;
            int window_center1 = n >> 1;

            int idx0;
            // Output length (prevBlockSize + n)/4, then the two contributions are added into it.
            int output_n = this.prevBlockSize + n >> 2;
            result = new float[output_n];
            if (!this.prevSilent) {
                for (int k = 0; k < this.overlapCount; ++k) {
                    idx0 = prev_window_center + k;
                    result[k] += this.prevWindow[idx0];
                }
            }

            if (FloorDecoder.isUsed(fs, 1533498860)) {
                for (int k = left_begin; k < window_center1; ++k) {
                    idx0 = result.length - window_center1 + k;
                    result[idx0] += this.curWindow[k];
                }
            }
        }

        float[] temp1 = this.prevWindow;
        this.prevWindow = this.curWindow;
        this.curWindow = temp1;

        // Saving n, the overlap count and the silent flag is what lets the next packet overlap
        // correctly.
        this.prevBlockSize = n;
        this.overlapCount = right_end - (n >> 1);
        this.prevSilent = !FloorDecoder.isUsed(fs, 1533498860);

        return result;
    }

    /**
     * Reads a packet with the same field order as decodeBlockA (skipped bit, mode index, neighbour
     * flags, floor, residues), then runs the in-place transform passes and window slopes over
     * curWindow.
     */
    float[] decodeBlockD(int index) {
        BitReader r = new BitReader();
        r.reset(this.packets[index], 0, -1141874831);
        this.curWindow = new float[shortBlockSize];

        BitReader.readBitStatic(r, -1158358734);

        int n_bits = AbstractSocket.highestSetBit(longBitRev.length - 1, -23187275);
        int i = r.readBitsSized(n_bits, 127593742);
        boolean long_window = blockFlags[i];
        int n = long_window ? longBlockSize : shortBlockSize;
        boolean prev_flag = false;
        boolean next_flag = false;

        // Neighbour flags are read only for long blocks, as in the other decoders.
        if (long_window) {
            prev_flag = (BitReader.readBitStatic(r, -1930311990) != 0);
            next_flag = (BitReader.readBitStatic(r, -628376963) != 0);
        }

        int window_center = n >> 1;
        int left_begin;
        int left_end;
        int left_n;
        int right_begin;
        int right_end;
        int right_n;

        if (long_window && !prev_flag) {
            left_begin = (n >> 2) - (longBlockSize >> 2);
            left_end = (n >> 2) + (shortBlockSize >> 2);
            left_n = shortBlockSize >> 1;
        } else {
            left_begin = 0;
            left_end = window_center;
            left_n = n >> 1;
        }

        // Right slope bounds use the same formulas as decodeBlockA.
        if (long_window && !next_flag) {
            right_begin = n - (n >> 2) - (shortBlockSize >> 2);
            right_end = n - (n >> 2) + (shortBlockSize >> 2);
            right_n = shortBlockSize >> 1;
        } else {
            right_begin = window_center;
            right_end = n;
            right_n = n >> 1;
        }

        Mapping m = mappings[blockMap[i]];
        int floor_num = m.entryCount;
        int floor_si = m.offsets[floor_num];

        FloorDecoder fs = Floor.decodeFloor(floors[floor_si], r, codebooks);

        boolean no_residue = !FloorDecoder.isUsed(fs, 1533498860);

        for (int rn = 0; rn < m.rowCount; ++rn) {
            ToneMixer rs = residues[m.offsets[rn]];
            ToneMixer.renderSamplesStatic(rs, this.curWindow, n >> 1, no_residue, r, codebooks);
        }

        if (FloorDecoder.isUsed(fs, 1533498860)) {
            int ch = m.rowCount;
            int mag = m.sizes[ch];
            FloorDecoder.render(fs, this.curWindow, n >> 1, (byte) 74);
        }

        if (!FloorDecoder.isUsed(fs, 1533498860)) {
            for (int j = n >> 1; j < n; ++j) {
                this.prevWindow[j] = 0.0F;
            }
        } else {
            int n2 = n >> 1;
            int n4 = n >> 2;
            int n8 = n >> 3;
            float[] buf = this.curWindow;

            for (int j = 0; j < n2; ++j) {
                buf[j] *= 0.5F;
            }

            for (int j = n2; j < n; ++j) {
                buf[j] = -buf[n - j - 1];
            }

            float[] A = long_window ? longTwiddleSin : longTwiddleSin;
            float[] B = long_window ? shortSlope : shortSlope;
            float[] C = long_window ? shortSlope : longTwiddleSin;
            int[] rev = long_window ? blockMap : longBitRev;

            // First pass over mirrored pairs, rotated by pairs from table A.
            for (int j = 0; j < n4; ++j) {
                float r1 = buf[4 * j] - buf[n - 4 * j - 1];
                float r2 = buf[4 * j + 2] - buf[n - 4 * j - 3];
                float m1 = A[2 * j];
                float m2 = A[2 * j + 1];
                buf[n - 4 * j - 1] = r1 * m1 - r2 * m2;
                buf[n - 4 * j - 3] = r1 * m2 + r2 * m1;
            }

            for (int j = 0; j < n8; ++j) {
                float r2 = buf[n2 + 3 + 4 * j];
                float m1 = buf[n2 + 1 + 4 * j];
                float r1 = buf[4 * j + 3];
                float m2 = buf[4 * j + 1];
                buf[n2 + 3 + 4 * j] = r2 + r1;
                buf[n2 + 1 + 4 * j] = m1 + m2;
                float r4 = A[n2 - 4 - 4 * j];
                float m4 = A[n2 - 3 - 4 * j];
                buf[4 * j + 3] = (r2 - r1) * r4 - (m1 - m2) * m4;
                buf[4 * j + 1] = (m1 - m2) * r4 + (r2 - r1) * m4;
            }

            int n_vec = AbstractSocket.highestSetBit(n - 1, -23187275);

            // Butterfly stages with the same shape as in decodeBlockA: span n>>(stage+2), 2<<stage
            // groups, twiddle stride 8<<stage.
            for (int stage = 0; stage < n_vec - 3; ++stage) {
                int loop_count = n >> stage + 2;
                int step = 8 << stage;

                for (int group = 0; group < 2 << stage; ++group) {
                    int s0 = n - loop_count * 2 * group;
                    int s1 = n - loop_count * (2 * group + 1);

                    for (int q = 0; q < n >> stage + 4; ++q) {
                        int n1 = 4 * q;
                        float r0 = buf[s0 - 1 - n1];
                        float p0 = buf[s0 - 3 - n1];
                        float r1 = buf[s1 - 1 - n1];
                        float p1 = buf[s1 - 3 - n1];
                        buf[s0 - 1 - n1] = r0 + r1;
                        buf[s0 - 3 - n1] = p0 + p1;
                        float r2 = A[q * step];
                        float p2 = A[q * step + 1];
                        buf[s1 - 1 - n1] = (r0 - r1) * r2 - (p0 - p1) * p2;
                        buf[s1 - 3 - n1] = (p0 - p1) * r2 + (r0 - r1) * p2;
                    }
                }
            }

            for (int j = 1; j < n8 - 1; ++j) {
                int n2_1 = rev[j];
                if (j < n2_1) {
                    float p2 = buf[8 * j + 1];
                    buf[8 * j + 1] = buf[8 * n2_1 + 1];
                    buf[8 * n2_1 + 1] = p2;
                    p2 = buf[8 * j + 3];
                    buf[8 * j + 3] = buf[8 * n2_1 + 3];
                    buf[8 * n2_1 + 3] = p2;
                    p2 = buf[8 * j + 5];
                    buf[8 * j + 5] = buf[8 * n2_1 + 5];
                    buf[8 * n2_1 + 5] = p2;
                    p2 = buf[8 * j + 7];
                    buf[8 * j + 7] = buf[8 * n2_1 + 7];
                    buf[8 * n2_1 + 7] = p2;
                }
            }

            // Compaction into the first half, followed by the interleave and recombination passes.
            for (int j = 0; j < n2; ++j) {
                buf[j] = buf[2 * j + 1];
            }

            for (int j = 0; j < n8; ++j) {
                buf[n - 1 - 2 * j] = buf[4 * j];
                buf[n - 2 - 2 * j] = buf[4 * j + 1];
                buf[n - n4 - 1 - 2 * j] = buf[4 * j + 2];
                buf[n - n4 - 2 - 2 * j] = buf[4 * j + 3];
            }

            for (int j = 0; j < n8; ++j) {
                float r2 = C[2 * j];
                float r1 = C[2 * j + 1];
                float r0 = buf[n2 + 2 * j];
                float p0 = buf[n2 + 2 * j + 1];
                float p1 = buf[n - 2 - 2 * j];
                float p2 = buf[n - 1 - 2 * j];
                float r4 = r1 * (r0 - p1) + r2 * (p0 + p2);
                buf[n2 + 2 * j] = (r0 + p1 + r4) * 0.5F;
                buf[n - 2 - 2 * j] = (r0 + p1 - r4) * 0.5F;
                r4 = r1 * (p0 + p2) - r2 * (r0 - p1);
                buf[n2 + 2 * j + 1] = (p0 - p2 + r4) * 0.5F;
                buf[n - 1 - 2 * j] = (-p0 + p2 + r4) * 0.5F;
            }

            for (int j = 0; j < n4; ++j) {
                buf[j] = buf[2 * j + n2] * B[2 * j] + buf[2 * j + 1 + n2] * B[2 * j + 1];
                buf[n2 - 1 - j] = buf[2 * j + n2] * B[2 * j + 1] - buf[2 * j + 1 + n2] * B[2 * j];
            }

            for (int j = 0; j < n4; ++j) {
                buf[n - n4 + j] = -buf[j];
            }

            for (int j = 0; j < n4; ++j) {
                buf[j] = buf[n4 + j];
            }

            for (int j = 0; j < n4; ++j) {
                buf[n4 + j] = -buf[n4 - j - 1];
            }

            for (int j = 0; j < n4; ++j) {
                buf[n2 + j] = buf[n - j - 1];
            }

            // Left slope weight sin(π/2·x²), rising across left_n samples.
            for (int j = left_begin; j < left_end; ++j) {
                float x = (float) Math.sin(((double) (j - left_begin) + 0.5) / left_n * 0.5 * 3.141592653589793);
                this.curWindow[j] *= (float) Math.sin(1.5707963267948966 * x * x);
            }

            for (int j = right_begin; j < right_end; ++j) {
                float x = (float) Math.sin(((double) (j - right_begin) + 0.5) / right_n * 0.5 * 3.141592653589793 + 1.5707963267948966);
                this.curWindow[j] *= (float) Math.sin(1.5707963267948966 * x * x);
            }
        }

        float[] result1 = null;

        if (this.loopEnd > 0) {
            // + binds before >>, so the length is (overlapCount + n)/4.
            int result_size = this.overlapCount + n >> 2;
            result1 = new float[result_size];

            if (!this.prevSilent) {
                for (int k = 0; k < this.overlapCount; ++k) {
                    int idx0 = (this.pcmOffset >> 1) + k;
                    result1[k] += this.prevWindow[idx0];
                }
            }

            if (FloorDecoder.isUsed(fs, 1533498860)) {
                for (int k = left_begin; k < n >> 1; ++k) {
                    int idx0 = result1.length - (n >> 1) + k;
                    result1[idx0] += this.prevWindow[k];
                }
            }
        }


        float[] temp = this.prevWindow;
        this.curWindow = this.curWindow;
        this.prevWindow = temp;

        this.totalSamples = n;
        this.packetIndex = right_end - (n >> 1);
        this.mirrored = !FloorDecoder.isUsed(fs, 1533498860);
        return result1;
    }
}
