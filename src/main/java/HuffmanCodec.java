/**
 * Builds a prefix code from per-symbol bit lengths, then packs symbol bytes into a bit stream and
 * unpacks them again. The constructor fills codes, which holds each symbol's bits left-aligned in
 * an int, and tree, a flat array walked one bit at a time. lengths is kept as given, and every
 * encoder reads it together with codes. The encoders track an absolute bit position starting at
 * dstOffset * 8 and write each code most significant bit first, touching up to five bytes per
 * symbol. The decoders read source bytes from bit 7 down and step through tree until a leaf yields
 * a symbol, stopping after the requested number of output bytes.
 */
public class HuffmanCodec {
    // encode table
    int[]   codes;
    /**
     * Bit length per symbol, indexed by symbol value; zero means the symbol has no code and
     * encoding it throws. The caller's array is stored as is, not copied, and codes uses the same
     * indexes: codes[i] holds the top lengths[i] bits of symbol i's code, with every lower bit
     * zero.
     */
    byte[]  lengths;

    // decode tree
    int[]   tree;

    static final int BUFFER_SIZE = 2048;
    static final int LINE_WIDTH = 60;

    // Builds canonical codes from the bit lengths and the matching decode tree.
    public HuffmanCodec(byte[] lengths) {
        int lengthCount = lengths.length;
        this.codes = new int[lengthCount];
        this.lengths = lengths;
        // intCodes[L] holds the next free code of length L, left-aligned. All entries start at
        // zero, so the first symbol with a nonzero length always gets the all-zero code. Index 0
        // is never written and stays zero; length 1 inherits that value once both 1-bit codes are
        // used. Lengths must be in 1..32, because a larger or negative length indexes outside this
        // array.
        int[] intCodes = new int[32 + 1];
        // Decode tree as a flat array. For a node at index p, a 0 bit moves to p + 1 and a 1 bit
        // moves to the index stored in tree[p]; a negative entry ~s is a leaf for symbol s. Index
        // 0 is the root, and a stored 0 means no 1-branch exists yet, which works because no child
        // is ever placed at index 0.
        this.tree = new int[8];
        int code, nextCode, numBits;

        // One past the highest tree index used so far; each new 1-branch child is placed here.
        int treeLength = 0;
        // Example with lengths {1, 2, 2}: symbol 0 gets 0, symbol 1 gets 10 and symbol 2 gets 11,
        // stored as 0x00000000, 0x80000000 and 0xC0000000.
        for (int i = 0; i < lengthCount; i++) {
            int curByteValue = lengths[i];
            // Zero-length symbols keep codes[i] at 0 and add nothing to the tree.
            if (0 != curByteValue) {
                // codeBit is the last bit of a code of this length; for length 2 it is 1 << 30,
                // the second bit from the top.
                int codeBit = 1 << (32 - curByteValue);
                code = intCodes[curByteValue];
                codes[i] = code;
                // If that last bit is clear, the sibling code (same prefix, last bit set) becomes
                // the next free code of this length; for example, taking 10 leaves 11 next.
                if (0 == (code & codeBit)) {
                    nextCode = code | codeBit;
                    // Each shorter length whose pending code equals the code just taken is a
                    // prefix of it, because left-aligned zeros match, so that prefix is now in
                    // use. It moves to its own sibling by setting its last bit. If that bit is
                    // already set, it inherits the pending code one length shorter and the walk
                    // stops. The walk also stops at the first length whose pending code differs.
                    for (int cB = curByteValue - 1; cB >= 1; cB--) {
                        if (code == intCodes[cB]) {
                            int nextBit = 1 << (32 - cB);
                            if (0 == (nextBit & intCodes[cB])) {
                                intCodes[cB] |= nextBit;
                            } else {
                                intCodes[cB] = intCodes[cB-1];
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                } else {
                    // Both codes under this prefix are now taken, so the next free code of this
                    // length is the pending code one length shorter, padded with zeros. For length
                    // 1 that is intCodes[0], which is zero.
                    nextCode = intCodes[curByteValue - 1];
                }
                intCodes[curByteValue] = nextCode;
                // Longer lengths whose pending code still starts with the taken code would collide
                // with it, so they move to nextCode as well.
                for (int cB = curByteValue + 1; cB <= 32; cB++) {
                    if (code == intCodes[cB]) {
                        intCodes[cB] = nextCode;
                    }
                }

                // Walks from the root along the code's bits, creating 1-branch children as needed.
                // Because the first coded symbol takes the all-zero code, its path uses only 0
                // bits, so treeLength is already nonzero before any 1-branch is created.
                int codePTR = 0; // current node in the decode tree
                // Start at the top bit because codes are left-aligned; the unsigned shift by 0
                // leaves Integer.MIN_VALUE unchanged.
                codeBit = Integer.MIN_VALUE >>> 0;
                for (numBits = 0; numBits < curByteValue;) {
                    if (0 != (code & codeBit)) {
                        // An unset 1-branch gets the next unused index; an existing one is
                        // followed, so codes sharing a prefix share nodes.
                        if (0 == tree[codePTR]) {
                            tree[codePTR] = treeLength;
                        }
                        codePTR = tree[codePTR];
                    } else {
                        // A 0 bit always goes to the adjacent index.
                        codePTR++;
                    }
                    // The array doubles before codePTR is read or written again, so the next step
                    // and the leaf store stay in range; the copy keeps all existing links.
                    if (codePTR >= tree.length) {
                        int[] newTree = new int[2 * tree.length];
                        for (int j = 0; j < tree.length; j++) {
                            newTree[j] = tree[j];
                        }
                        tree = newTree;
                    }
                    codeBit >>>= 1;
                    numBits++;
                }
                // Leaves are stored complemented so they are negative and never mistaken for a
                // child index; for {1, 2, 2} the tree becomes [2, ~0, 4, ~1, ~2].
                tree[codePTR] = ~i;
                // Raising treeLength past the leaf makes later 1-branches land beyond every node
                // used so far.
                if (codePTR >= treeLength) {
                    treeLength = codePTR + 1;
                }
            }
        }
    }

    /**
     * Packs srcLen symbol bytes from src[offset..] into dst starting at byte dstOffset, using
     * codec's tables, and returns the number of dst bytes written, with a partial last byte
     * counted.
     */
    public static int encodeWithCodec(HuffmanCodec codec, byte[] src, int offset, int srcLen, byte[] dst, int dstOffset) {
        if (codec == null) {
            codec.encodeBits(src, offset, offset, src, offset);
        }
        int value = 0;
        // numBits is an absolute bit position in dst, so the byte index and the bit within it come
        // from >> 3 and & 7.
        int numBits = dstOffset << 3;
        int srcEnd = srcLen + offset;
        for (; offset < srcEnd; offset++) {
            // & 255 turns the signed byte into an index in 0..255, so codes and lengths need 256
            // entries for arbitrary input.
            int currentByte = src[offset] & 255;
            int codeValue = codec.codes[currentByte];
            byte codeLength = codec.lengths[currentByte];
            // A symbol without a code ends encoding with a RuntimeException whose message is the
            // symbol value; bytes already written stay in dst.
            if (0 == codeLength)
                throw new RuntimeException("" + currentByte);
            int curPos = numBits >> 3;
            int bitMask = numBits & 0x7;
            // (-bitMask) >> 31 is 0 when the position is byte-aligned and -1 otherwise, so value
            // either starts fresh or keeps the bits already placed in the current partial byte.
            // The code's top byte, shifted right by bitMask, is then ORed in. dst is never read
            // here, so its old contents are overwritten.
            value = value & (-bitMask) >> 31 | codeValue >>> (24 + bitMask);
            // Index of the last byte this code reaches: with curPos 0, bitMask 6 and length 5, (5
            // + 6 - 1) >> 3 = 1, so two bytes are written.
            int codeLenInBytes = curPos + (codeLength + bitMask - 1 >> 3);
            // Bits after the code are written as zeros, since codes are zero below their length;
            // the next symbol ORs into them through value.
            dst[curPos] = (byte) value;
            if (curPos >= codeLenInBytes) {
                numBits += codeLength;
            } else {
                // Each further byte takes the next 8 code bits, and value ends as the last byte
                // written so the following symbol can continue it.
                value = codeValue >>> (16 + bitMask);
                dst[++curPos] = (byte) value;
                if (curPos >= codeLenInBytes) {
                    numBits += codeLength;
                } else {
                    value = codeValue >>> (8 + bitMask);
                    dst[++curPos] = (byte) value;
                    if (curPos >= codeLenInBytes) {
                        numBits += codeLength;
                    } else {
                        value = codeValue >>> (bitMask);
                        dst[++curPos] = (byte) value;
                        if (curPos >= codeLenInBytes) {
                            numBits += codeLength;
                        } else {
                            // Only a code needing 33 or more bits from the start of its first byte
                            // reaches here, for example length 26 starting at bit 7; its lowest
                            // bits are shifted left into a fifth byte.
                            value = codeValue << (8 - bitMask);
                            dst[++curPos] = (byte) value;
                            numBits += codeLength;
                        }
                    }
                }
            }
        }
        // Additive binds tighter than shift, so this is (numBits + 7) >> 3, rounding up to whole
        // bytes; 5 bits from dstOffset 0 return 1.
        return (7 + numBits >> 3) - dstOffset;
    }

    /**
     * Instance form of the same packing over this codec's own tables. Example with the {1, 2, 2}
     * code: symbols 1 then 2 from dstOffset 0 give dst[0] = 0xB0 (1011 0000) and return 1.
     */
    int encodeBits(byte[] src, int offset, int srcLen, byte[] dst, int dstOffset) {
        int value = 0;
        // Starting at bit dstOffset * 8 means the first code always begins byte-aligned, with
        // value cleared.
        int numBits = dstOffset << 3;
        int srcEnd = srcLen + offset;
        for (; offset < srcEnd; offset++) {
            int currentByte = src[offset] & 255;
            int codeValue = codes[currentByte];
            byte codeLength = lengths[currentByte];
            if (0 == codeLength)
                throw new RuntimeException("" + currentByte);
            int curPos = numBits >> 3;
            int bitMask = numBits & 0x7;
            // For the second symbol in the example, bitMask is 2: 0x80 is kept and 0xC0000000 >>>
            // 26 = 0x30 is ORed in, giving 0xB0.
            value = value & (-bitMask) >> 31 | codeValue >>> (24 + bitMask);
            // Length 12 at bit 3 gives (12 + 3 - 1) >> 3 = 1: five bits go into this byte and
            // seven into the next.
            int codeLenInBytes = curPos + (codeLength + bitMask - 1 >> 3);
            dst[curPos] = (byte) value;
            if (curPos >= codeLenInBytes) {
                numBits += codeLength;
            } else {
                value = codeValue >>> (16 + bitMask);
                dst[++curPos] = (byte) value;
                if (curPos >= codeLenInBytes) {
                    numBits += codeLength;
                } else {
                    value = codeValue >>> (8 + bitMask);
                    dst[++curPos] = (byte) value;
                    if (curPos >= codeLenInBytes) {
                        numBits += codeLength;
                    } else {
                        value = codeValue >>> (bitMask);
                        dst[++curPos] = (byte) value;
                        if (curPos >= codeLenInBytes) {
                            numBits += codeLength;
                        } else {
                            value = codeValue << (8 - bitMask);
                            dst[++curPos] = (byte) value;
                            numBits += codeLength;
                        }
                    }
                }
            }
        }
        // The count starts at dstOffset, so bytes before it are not included.
        return (7 + numBits >> 3) - dstOffset;
    }

    /**
     * Runs the same byte-writing steps as encodeBits on this codec's tables, writing each code
     * most significant bit first from byte dstOffset, and returns the byte count rounded up.
     */
    int encodeBytes(byte[] src, int offset, int srcLen, byte[] dst, int dstOffset) {
        int value = 0;
        int numBits = dstOffset << 3;
        int srcEnd = srcLen + offset;
        for (; offset < srcEnd; offset++) {
            int currentByte = src[offset] & 255;
            int codeValue = codes[currentByte];
            byte codeLength = lengths[currentByte];
            // A symbol with no code throws, with the symbol value as the message.
            if (0 == codeLength)
                throw new RuntimeException("" + currentByte);
            int curPos = numBits >> 3;
            int bitMask = numBits & 0x7;
            value = value & (-bitMask) >> -2104696926 | codeValue >>> (24 + bitMask);
            // Up to five bytes can be touched per symbol, because a 32-bit code may start as late
            // as bit 7.
            int codeLenInBytes = curPos + (codeLength + bitMask - 1 >> 3);
            dst[curPos] = (byte) value;
            if (curPos >= codeLenInBytes) {
                numBits += codeLength;
            } else {
                value = codeValue >>> (16 + bitMask);
                dst[++curPos] = (byte) value;
                if (curPos >= codeLenInBytes) {
                    numBits += codeLength;
                } else {
                    value = codeValue >>> (8 + bitMask);
                    dst[++curPos] = (byte) value;
                    if (curPos >= codeLenInBytes) {
                        numBits += codeLength;
                    } else {
                        value = codeValue >>> (bitMask);
                        dst[++curPos] = (byte) value;
                        if (curPos >= codeLenInBytes) {
                            numBits += codeLength;
                        } else {
                            value = codeValue << (8 - bitMask);
                            dst[++curPos] = (byte) value;
                            numBits += codeLength;
                        }
                    }
                }
            }
        }
        // Bytes written from dstOffset onward, with a partial last byte counted.
        return (7 + numBits >> 3) - dstOffset;
    }

    /**
     * Reads bits from src[offset] onward, most significant first, walking tree from the root. Each
     * leaf writes its symbol to dst and restarts at the root, until length symbols are out.
     * Returns the number of source bytes touched, counting a partly used last byte. src must hold
     * enough bits; otherwise reads run past its end and throw ArrayIndexOutOfBoundsException.
     */
    int decodeBuffer(byte[] src, int offset, byte[] dst, int dstOffset, int length) {
        // Zero length returns before src is read, so src may then be empty.
        if (0 == length)
            return 0;
        // nodeIndex carries across source bytes, so a code may span a byte boundary.
        int nodeIndex = 0;
        int dstEnd = length + dstOffset;
        int srcEnd = offset;
        byte currentByte;
        do {
            currentByte = src[srcEnd];
            // A negative signed byte means bit 7 is set: a 1 bit follows the stored link, and a 0
            // bit moves to the next index.
            if (currentByte < 0)
                nodeIndex = tree[nodeIndex];
            else
                nodeIndex++;
            int nodeValue = tree[nodeIndex];
            // A negative entry is a leaf; ~nodeValue recovers the symbol, and the cast keeps its
            // low 8 bits.
            if (nodeValue < 0) {
                dst[dstOffset++] = (byte) (~nodeValue);
                // Stops mid-byte once length symbols are written; the remaining bits of this byte
                // are ignored.
                if (dstOffset >= dstEnd) break;
                nodeIndex = 0;
            }
            // The same step repeats for bits 6 down to 0, using masks 64 through 1.
            if (0 != (currentByte & 64))
                nodeIndex = tree[nodeIndex];
            else
                nodeIndex++;
            nodeValue = tree[nodeIndex];
            if (nodeValue < 0) {
                dst[dstOffset++] = (byte) (~nodeValue);
                if (dstOffset >= dstEnd) break;
                nodeIndex = 0;
            }
            if (0 != (currentByte & 32))
                nodeIndex = tree[nodeIndex];
            else
                nodeIndex++;
            nodeValue = tree[nodeIndex];
            if (nodeValue < 0) {
                dst[dstOffset++] = (byte) (~nodeValue);
                if (dstOffset >= dstEnd) break;
                nodeIndex = 0;
            }
            if (0 != (currentByte & 16))
                nodeIndex = tree[nodeIndex];
            else
                nodeIndex++;
            nodeValue = tree[nodeIndex];
            if (nodeValue < 0) {
                dst[dstOffset++] = (byte) (~nodeValue);
                if (dstOffset >= dstEnd) break;
                nodeIndex = 0;
            }
            if (0 != (currentByte & 8))
                nodeIndex = tree[nodeIndex];
            else
                nodeIndex++;
            nodeValue = tree[nodeIndex];
            if (nodeValue < 0) {
                dst[dstOffset++] = (byte) (~nodeValue);
                if (dstOffset >= dstEnd) break;
                nodeIndex = 0;
            }
            if (0 != (currentByte & 4))
                nodeIndex = tree[nodeIndex];
            else
                nodeIndex++;
            nodeValue = tree[nodeIndex];
            if (nodeValue < 0) {
                dst[dstOffset++] = (byte) (~nodeValue);
                if (dstOffset >= dstEnd) break;
                nodeIndex = 0;
            }
            if (0 != (currentByte & 2))
                nodeIndex = tree[nodeIndex];
            else
                nodeIndex++;
            nodeValue = tree[nodeIndex];
            if (nodeValue < 0) {
                dst[dstOffset++] = (byte) (~nodeValue);
                if (dstOffset >= dstEnd) break;
                nodeIndex = 0;
            }
            if (0 != (currentByte & 1))
                nodeIndex = tree[nodeIndex];
            else
                nodeIndex++;
            nodeValue = tree[nodeIndex];
            if (nodeValue < 0) {
                dst[dstOffset++] = (byte) (~nodeValue);
                if (dstOffset >= dstEnd) break;
                nodeIndex = 0;
            }
        } while (++srcEnd > 0);
        // srcEnd is not advanced on a break, hence the + 1. Decoding 0xB0 with length 2 and the
        // {1, 2, 2} tree yields symbols 1 and 2 within the first byte and returns 1.
        return 1 + srcEnd - offset;
    }

    /**
     * Performs the same bit walk as decodeBuffer inside a try. Any RuntimeException, such as an
     * out-of-range read of src or write of dst, is rethrown through ErrorWrapper.wrapWithContext
     * with a fixed context label.
     */
    int decodeTree(byte[] src, int offset, byte[] dst, int dstOffset, int length, byte guard) {
        try {
            // With zero length nothing is read and 0 is returned.
            if (0 == length) {
                if (guard == 9)
                    throw new IllegalStateException();
                return 0;
            }
            int nodeIndex = 0;
            int dstEnd = length + dstOffset;
            int srcEnd = offset;
            byte currentByte;
            do {
                currentByte = src[srcEnd];
                if (currentByte < 0) {
                    if (guard == 9)
                        throw new IllegalStateException();
                    nodeIndex = tree[nodeIndex];
                } else
                    nodeIndex++;
                int nodeValue = tree[nodeIndex];
                // A leaf was reached: emit its symbol and restart from the root unless the output
                // is full.
                if (nodeValue < 0) {
                    if (guard == 9)
                        throw new IllegalStateException();
                    dst[dstOffset++] = (byte) (~nodeValue);
                    // Reaching dstEnd breaks out mid-byte, leaving srcEnd on the current byte for
                    // the return value.
                    if (dstOffset >= dstEnd) {
                        if (guard == 9)
                            throw new IllegalStateException();
                        break;
                    }
                    nodeIndex = 0;
                }
                if (0 != (currentByte & 64)) {
                    if (guard == 9)
                        throw new IllegalStateException();
                    nodeIndex = tree[nodeIndex];
                } else
                    nodeIndex++;
                nodeValue = tree[nodeIndex];
                if (nodeValue < 0) {
                    if (guard == 9)
                        throw new IllegalStateException();
                    dst[dstOffset++] = (byte) (~nodeValue);
                    if (dstOffset >= dstEnd) {
                        if (guard == 9)
                            throw new IllegalStateException();
                        break;
                    }
                    nodeIndex = 0;
                }
                if (0 != (currentByte & 32)) {
                    if (guard == 9)
                        throw new IllegalStateException();
                    nodeIndex = tree[nodeIndex];
                } else
                    nodeIndex++;
                nodeValue = tree[nodeIndex];
                if (nodeValue < 0) {
                    if (guard == 9)
                        throw new IllegalStateException();
                    dst[dstOffset++] = (byte) (~nodeValue);
                    if (dstOffset >= dstEnd) {
                        if (guard == 9)
                            throw new IllegalStateException();
                        break;
                    }
                    nodeIndex = 0;
                }
                if (0 != (currentByte & 16)) {
                    if (guard == 9)
                        throw new IllegalStateException();
                    nodeIndex = tree[nodeIndex];
                } else
                    nodeIndex++;
                nodeValue = tree[nodeIndex];
                if (nodeValue < 0) {
                    if (guard == 9)
                        throw new IllegalStateException();
                    dst[dstOffset++] = (byte) (~nodeValue);
                    if (dstOffset >= dstEnd) {
                        if (guard == 9)
                            throw new IllegalStateException();
                        break;
                    }
                    nodeIndex = 0;
                }
                if (0 != (currentByte & 8)) {
                    nodeIndex = tree[nodeIndex];
                } else
                    nodeIndex++;
                nodeValue = tree[nodeIndex];
                if (nodeValue < 0) {
                    if (guard == 9)
                        throw new IllegalStateException();
                    dst[dstOffset++] = (byte) (~nodeValue);
                    if (dstOffset >= dstEnd) {
                        if (guard == 9)
                            throw new IllegalStateException();
                        break;
                    }
                    nodeIndex = 0;
                }
                if (0 != (currentByte & 4)) {
                    if (guard == 9)
                        throw new IllegalStateException();
                    nodeIndex = tree[nodeIndex];
                } else
                    nodeIndex++;
                nodeValue = tree[nodeIndex];
                if (nodeValue < 0) {
                    if (guard == 9)
                        throw new IllegalStateException();
                    dst[dstOffset++] = (byte) (~nodeValue);
                    if (dstOffset >= dstEnd) {
                        if (guard == 9)
                            throw new IllegalStateException();
                        break;
                    }
                    nodeIndex = 0;
                }
                if (0 != (currentByte & 2)) {
                    if (guard == 9)
                        throw new IllegalStateException();
                    nodeIndex = tree[nodeIndex];
                } else
                    nodeIndex++;
                nodeValue = tree[nodeIndex];
                if (nodeValue < 0) {
                    if (guard == 9)
                        throw new IllegalStateException();
                    dst[dstOffset++] = (byte) (~nodeValue);
                    if (dstOffset >= dstEnd) {
                        if (guard == 9)
                            throw new IllegalStateException();
                        break;
                    }
                    nodeIndex = 0;
                }
                if (0 != (currentByte & 1)) {
                    if (guard == 9)
                        throw new IllegalStateException();
                    nodeIndex = tree[nodeIndex];
                } else
                    nodeIndex++;
                nodeValue = tree[nodeIndex];
                if (nodeValue < 0) {
                    if (guard == 9)
                        throw new IllegalStateException();
                    dst[dstOffset++] = (byte) (~nodeValue);
                    if (dstOffset >= dstEnd) {
                        if (guard == 9)
                            throw new IllegalStateException();
                        break;
                    }
                    nodeIndex = 0;
                }
            } while (++srcEnd > 0);
            // Counts the bytes touched from offset, including the byte the walk stopped in.
            return 1 + srcEnd - offset;
        } catch (RuntimeException runtimeexception) {
            // The caller sees whatever wrapWithContext returns thrown in place of the original
            // exception.
            throw (ErrorWrapper.wrapWithContext(runtimeexception, "oo.aw(" + ')'));
        }
    }

    /**
     * Bit walk with no exception wrapping; like decodeBuffer, it returns the source bytes touched
     * and needs enough input bits for length symbols.
     */
    int decodeSymbols(byte[] src, int offset, byte[] dst, int dstOffset, int length) {
        if (0 == length)
            return 0;
        // Decoding always begins at the root, so offset must point at the first bit of a code.
        int nodeIndex = 0;
        int dstEnd = length + dstOffset;
        int srcEnd = offset;
        byte currentByte;
        do {
            currentByte = src[srcEnd];
            if (currentByte < 0)
                nodeIndex = tree[nodeIndex];
            else
                nodeIndex++;
            int nodeValue = tree[nodeIndex];
            if (nodeValue < 0) {
                dst[dstOffset++] = (byte) (~nodeValue);
                // dstEnd is exclusive: the break comes right after the length-th symbol is stored.
                if (dstOffset >= dstEnd) break;
                nodeIndex = 0;
            }
            if (0 != (currentByte & 64))
                nodeIndex = tree[nodeIndex];
            else
                nodeIndex++;
            nodeValue = tree[nodeIndex];
            if (nodeValue < 0) {
                dst[dstOffset++] = (byte) (~nodeValue);
                if (dstOffset >= dstEnd) break;
                nodeIndex = 0;
            }
            if (0 != (currentByte & 32))
                nodeIndex = tree[nodeIndex];
            else
                nodeIndex++;
            nodeValue = tree[nodeIndex];
            if (nodeValue < 0) {
                dst[dstOffset++] = (byte) (~nodeValue);
                if (dstOffset >= dstEnd) break;
                nodeIndex = 0;
            }
            if (0 != (currentByte & 16))
                nodeIndex = tree[nodeIndex];
            else
                nodeIndex++;
            nodeValue = tree[nodeIndex];
            if (nodeValue < 0) {
                dst[dstOffset++] = (byte) (~nodeValue);
                if (dstOffset >= dstEnd) break;
                nodeIndex = 0;
            }
            if (0 != (currentByte & 8))
                nodeIndex = tree[nodeIndex];
            else
                nodeIndex++;
            nodeValue = tree[nodeIndex];
            if (nodeValue < 0) {
                dst[dstOffset++] = (byte) (~nodeValue);
                if (dstOffset >= dstEnd) break;
                nodeIndex = 0;
            }
            if (0 != (currentByte & 4))
                nodeIndex = tree[nodeIndex];
            else
                nodeIndex++;
            nodeValue = tree[nodeIndex];
            if (nodeValue < 0) {
                dst[dstOffset++] = (byte) (~nodeValue);
                if (dstOffset >= dstEnd) break;
                nodeIndex = 0;
            }
            if (0 != (currentByte & 2))
                nodeIndex = tree[nodeIndex];
            else
                nodeIndex++;
            nodeValue = tree[nodeIndex];
            if (nodeValue < 0) {
                dst[dstOffset++] = (byte) (~nodeValue);
                if (dstOffset >= dstEnd) break;
                nodeIndex = 0;
            }
            if (0 != (currentByte & 1))
                nodeIndex = tree[nodeIndex];
            else
                nodeIndex++;
            nodeValue = tree[nodeIndex];
            if (nodeValue < 0) {
                dst[dstOffset++] = (byte) (~nodeValue);
                if (dstOffset >= dstEnd) break;
                nodeIndex = 0;
            }
        } while (++srcEnd > 0);
        // Includes the partly consumed final byte, since srcEnd still points at it.
        return 1 + srcEnd - offset;
    }

    /**
     * Static counterpart reading codec's tables; packs srcLen bytes from src[offset..] into dst at
     * dstOffset and returns the bytes used.
     */
    public static int encodeBytesWith(HuffmanCodec codec, byte[] src, int offset, int srcLen, byte[] dst, int dstOffset) {
        if (null == codec) {
            codec.encodeBytes(src, offset, offset, src, offset);
        }
        int value = 0;
        int numBits = dstOffset << 3;
        int srcEnd = srcLen + offset;
        for (; offset < srcEnd; offset++) {
            int currentByte = src[offset] & 255;
            int codeValue = codec.codes[currentByte];
            byte codeLength = codec.lengths[currentByte];
            if (0 == codeLength)
                throw new RuntimeException("" + currentByte);
            int curPos = numBits >> 3;
            int bitMask = numBits & 0x7;
            // The mask keeps earlier bits of a partial byte and clears value at a byte boundary
            // before the code's top byte is ORed in.
            value = value & (-bitMask) >> 31 | codeValue >>> (24 + bitMask);
            // Index of the last byte this code spans; each branch below writes one more byte until
            // it is reached.
            int codeLenInBytes = curPos + (codeLength + bitMask - 1 >> 3);
            dst[curPos] = (byte) value;
            if (curPos >= codeLenInBytes) {
                numBits += codeLength;
            } else {
                value = codeValue >>> (16 + bitMask);
                dst[++curPos] = (byte) value;
                if (curPos >= codeLenInBytes) {
                    numBits += codeLength;
                } else {
                    value = codeValue >>> (8 + bitMask);
                    dst[++curPos] = (byte) value;
                    if (curPos >= codeLenInBytes) {
                        numBits += codeLength;
                    } else {
                        value = codeValue >>> (bitMask);
                        dst[++curPos] = (byte) value;
                        if (curPos >= codeLenInBytes) {
                            numBits += codeLength;
                        } else {
                            value = codeValue << (8 - bitMask);
                            dst[++curPos] = (byte) value;
                            numBits += codeLength;
                        }
                    }
                }
            }
        }
        // Rounded-up byte count measured from dstOffset.
        return (7 + numBits >> 3) - dstOffset;
    }

    /**
     * Packs like encodeBits but inside a try, so a RuntimeException raised in the loop, such as a
     * write past the end of dst or a missing code, reaches the caller wrapped by
     * ErrorWrapper.wrapWithContext with a context label.
     */
    int encodeChecked(byte[] src, int offset, int srcLen, byte[] dst, int dstOffset, int guard) {
        int numBits, value = 0, currentByte, bitMask, codeValue;
        byte codeLength;
        int srcEnd = srcLen + offset;
        try {
            // The bit position starts at the first bit of dst[dstOffset].
            numBits = dstOffset << 3;
            int curPos;
            for (; offset < srcEnd; offset++) {
                if (guard >= -290410379)
                    throw new IllegalStateException();
                currentByte = src[offset] & 255;
                codeValue = codes[currentByte];
                codeLength = lengths[currentByte];
                if (0 == codeLength) {
                    if (guard >= -290410379)
                        throw new IllegalStateException();
                    // A symbol with no code throws its value as the message; the catch below wraps
                    // it.
                    throw new RuntimeException(currentByte + "");
                }
                curPos = numBits >> 3;
                bitMask = numBits & 7;
                // Keeps the partial byte's earlier bits unless the position is byte-aligned, then
                // ORs in the code's top bits.
                value = value & (-bitMask) >> 31 | codeValue >>> (24 + bitMask);
                int codeLenInBytes = curPos + (codeLength + bitMask - 1 >> 3);
                dst[curPos] = (byte) value;
                if (curPos >= codeLenInBytes) {
                    numBits += codeLength;
                } else {
                    value = codeValue >>> (16 + bitMask);
                    dst[++curPos] = (byte) value;
                    if (curPos >= codeLenInBytes) {
                        numBits += codeLength;
                    } else {
                        value = codeValue >>> (8 + bitMask);
                        dst[++curPos] = (byte) value;
                        if (curPos >= codeLenInBytes) {
                            if (guard >= -290410379)
                                throw new IllegalStateException();
                            numBits += codeLength;
                        } else {
                            value = codeValue >>> (bitMask);
                            dst[++curPos] = (byte) value;
                            if (curPos >= codeLenInBytes) {
                                if (guard >= -290410379)
                                    throw new IllegalStateException();
                                numBits += codeLength;
                            } else {
                                value = codeValue << (8 - bitMask);
                                dst[++curPos] = (byte) value;
                                numBits += codeLength;
                            }
                        }
                    }
                }
            }
        } catch (RuntimeException runtimeexception){
            // Exceptions leave wrapped, so the return below is reached only when every symbol was
            // encoded.
            throw (ErrorWrapper.wrapWithContext(runtimeexception, "oo.af(" + ')'));
        }
        // Bytes from dstOffset to the end bit, rounded up.
        return (7 + numBits >> 3) - dstOffset;
    }

    /**
     * Static form of encodeChecked that reads codec's tables, with the same wrapping of any
     * RuntimeException from the loop.
     */
    public static int encodeWithCodecChecked(HuffmanCodec codec, byte[] src, int offset, int srcLen, byte[] dst, int dstOffset, int guard) {
        if (null == codec)
            codec.encodeChecked(src, offset, offset, src, offset, offset);
        int numBits, value = 0, currentByte, bitMask, codeValue;
        byte codeLength;
        int srcEnd = srcLen + offset;
        try {
            // Absolute bit position in dst, starting byte-aligned at dstOffset.
            numBits = dstOffset << 3;
            int curPos;
            for (; offset < srcEnd; offset++) {
                if (guard >= -290410379)
                    throw new IllegalStateException();
                currentByte = src[offset] & 255;
                codeValue = codec.codes[currentByte];
                codeLength = codec.lengths[currentByte];
                if (0 == codeLength) {
                    if (guard >= -290410379)
                        throw new IllegalStateException();
                    // The missing-code message is the symbol value, 0..255.
                    throw new RuntimeException(currentByte + "");
                }
                curPos = numBits >> 3;
                bitMask = numBits & 7;
                // value mirrors the byte at curPos, so later codes extend it without reading dst.
                value = value & (-bitMask) >> 31 | codeValue >>> (24 + bitMask);
                int codeLenInBytes = curPos + (codeLength + bitMask - 1 >> 3);
                dst[curPos] = (byte) value;
                if (curPos >= codeLenInBytes) {
                    numBits += codeLength;
                } else {
                    value = codeValue >>> (16 + bitMask);
                    dst[++curPos] = (byte) value;
                    if (curPos >= codeLenInBytes) {
                        numBits += codeLength;
                    } else {
                        value = codeValue >>> (8 + bitMask);
                        dst[++curPos] = (byte) value;
                        if (curPos >= codeLenInBytes) {
                            if (guard >= -290410379)
                                throw new IllegalStateException();
                            numBits += codeLength;
                        } else {
                            value = codeValue >>> (bitMask);
                            dst[++curPos] = (byte) value;
                            if (curPos >= codeLenInBytes) {
                                if (guard >= -290410379)
                                    throw new IllegalStateException();
                                numBits += codeLength;
                            } else {
                                value = codeValue << (8 - bitMask);
                                dst[++curPos] = (byte) value;
                                numBits += codeLength;
                            }
                        }
                    }
                }
            }
        } catch (RuntimeException runtimeexception) {
            // The same context label as encodeChecked is attached.
            throw (ErrorWrapper.wrapWithContext(runtimeexception, "oo.af(" + ')'));
        }
        // Number of bytes written from dstOffset, with a partial last byte counted.
        return (7 + numBits >> 3) - dstOffset;
    }

    /**
     * Static packing over codec's tables that follows the same byte-writing steps as
     * encodeWithCodec.
     */
    public static int encodeWithCodecMasked(HuffmanCodec codec, byte[] src, int offset, int srcLen, byte[] dst, int dstOffset) {
        if (null == codec) {
            codec.encodeBits(src, offset, offset, src, offset);
        }
        int value = 0;
        // Encoding starts at the first bit of dst[dstOffset].
        int numBits = dstOffset << 3;
        int srcEnd = srcLen + offset;
        for (; offset < srcEnd; offset++) {
            int currentByte = src[offset] & 255;
            int codeValue = codec.codes[currentByte];
            byte codeLength = codec.lengths[currentByte];
            // Throws with the symbol value when that symbol has length 0.
            if (0 == codeLength)
                throw new RuntimeException("" + currentByte);
            int curPos = numBits >> 3;
            int bitMask = numBits & 0x7;
            value = value & (-bitMask) >> -404199594 | codeValue >>> (24 + bitMask);
            // The last byte index this code touches; a code ending exactly on a byte boundary does
            // not spill into the next byte.
            int codeLenInBytes = curPos + (codeLength + bitMask - 1 >> 3);
            dst[curPos] = (byte) value;
            if (curPos >= codeLenInBytes) {
                numBits += codeLength;
            } else {
                value = codeValue >>> (16 + bitMask);
                dst[++curPos] = (byte) value;
                if (curPos >= codeLenInBytes) {
                    numBits += codeLength;
                } else {
                    value = codeValue >>> (8 + bitMask);
                    dst[++curPos] = (byte) value;
                    if (curPos >= codeLenInBytes) {
                        numBits += codeLength;
                    } else {
                        value = codeValue >>> (bitMask);
                        dst[++curPos] = (byte) value;
                        if (curPos >= codeLenInBytes) {
                            numBits += codeLength;
                        } else {
                            value = codeValue << (8 - bitMask);
                            dst[++curPos] = (byte) value;
                            numBits += codeLength;
                        }
                    }
                }
            }
        }
        // Returns the count of dst bytes from dstOffset through the last partly filled byte.
        return (7 + numBits >> 3) - dstOffset;
    }


}
