/**
 * Builds three 64-symbol alphabets once, at class load. They share A–Z, a–z and 0–9 in slots 0–61
 * and differ only in slots 62 and 63. It also builds a 128-entry reverse table that maps character
 * codes back to 6-bit values. Separately, colorForDelta picks a color tag from the signed gap
 * between two ints, and the constructor keeps the class from being instantiated.
 */
public class Base64Codec {

    static char[] standardAlphabet;
    /**
     * Indexed by character code, so only codes 0–127 fit; a value of -1 marks a code that maps to
     * no symbol.
     */
    static int[] decodeTable;
    static char[] urlSafeAlphabet;
    static char[] specialAlphabet;

    static {
        standardAlphabet = new char[64];
        char c = 'A';
        char i;
        // The index i and the character c advance together, so slot 0 gets 'A' and slot 25 gets
        // 'Z'.
        for (i = 0; i < 26; ++i, ++c) {
            standardAlphabet[i] = c;
        }
        c = 'a';
        for (i = 26; i < 52; ++i, ++c) {
            standardAlphabet[i] = c;
        }
        c = '0';
        for (i = 52; i < 62; ++i, ++c) {
            standardAlphabet[i] = c;
        }
        standardAlphabet[62] = '+';
        standardAlphabet[63] = '/';
        specialAlphabet = new char[64];
        c = 'A';
        for (i = 0; i < 26; ++i, ++c) {
            specialAlphabet[i] = c;
        }
        c = 'a';
        for (i = 26; i < 52; ++i, ++c) {
            specialAlphabet[i] = c;
        }
        c = '0';
        for (i = 52; i < 62; ++i, ++c) {
            specialAlphabet[i] = c;
        }
        specialAlphabet[62] = '*';
        specialAlphabet[63] = '-';
        urlSafeAlphabet = new char[64];
        c = 'A';
        for (i = 0; i < 26; ++i, ++c) {
            urlSafeAlphabet[i] = c;
        }
        c = 'a';
        for (i = 26; i < 52; ++i, ++c) {
            urlSafeAlphabet[i] = c;
        }
        c = '0';
        for (i = 52; i < 62; ++i, ++c) {
            urlSafeAlphabet[i] = c;
        }
        urlSafeAlphabet[62] = '-';
        urlSafeAlphabet[63] = '_';
        // Every entry is set to -1 first, so any code not assigned below reads as unmapped.
        decodeTable = new int[128];
        for (i = 0; i < decodeTable.length; ++i) {
            decodeTable[i] = -1;
        }
        for (i = 65; i <= 90; ++i) {
            // For example, 'C' is code 67, and 67 - 65 gives 2.
            decodeTable[i] = i - 65;
        }
        for (i = 97; i <= 122; ++i) {
            // For example, 'b' is code 98, and 26 + (98 - 97) gives 27.
            decodeTable[i] = 26 + (i - 97);
        }
        for (i = 48; i <= 57; ++i) {
            decodeTable[i] = 52 + (i - 48);
        }
        // Decode all three alphabets' symbols for 62 and 63
        int[] table = decodeTable;
        // Codes 43 '+' and 42 '*' both give 62, while 47 '/' and 45 '-' both give 63, so '-' reads
        // back as 63 and '_' stays -1.
        table[43] = 62;
        table[42] = 62;
        table = decodeTable;
        table[47] = 63;
        table[45] = 63;
    }

    /**
     * Uses delta = value - reference in bands of three on each side of zero; value 5 with
     * reference 10 gives -5, which falls in the third negative band. A guard of zero or less
     * throws in six of the nine branches.
     */
    static final String colorForDelta(int reference, int value, byte guard) {
        try {
            int delta = value - reference;
            if (delta < -9) {
                if (guard <= 0) {
                    throw new IllegalStateException();
                }
                return SplineMath.colorTag(16711680, 1766881302);
            } else if (delta < -6) {
                if (guard <= 0) {
                    throw new IllegalStateException();
                }
                return SplineMath.colorTag(16723968, 2094875072);
            } else if (delta < -3) {
                if (guard <= 0) {
                    throw new IllegalStateException();
                }
                return SplineMath.colorTag(16740352, 1604058724);
            } else if (delta < 0) {
                if (guard <= 0) {
                    throw new IllegalStateException();
                }
                return SplineMath.colorTag(16756736, 1696876415);
            } else if (delta > 9) {
                return SplineMath.colorTag(65280, 1893796991);
            } else if (delta > 6) {
                if (guard <= 0) {
                    throw new IllegalStateException();
                }
                return SplineMath.colorTag(4259584, 1682075465);
            } else if (delta > 3) {
                return SplineMath.colorTag(8453888, 1962309463);
            } else if (delta > 0) {
                if (guard <= 0) {
                    throw new IllegalStateException();
                }
                return SplineMath.colorTag(12648192, 1839879167);
            } else {
                return SplineMath.colorTag(16776960, 1689374078);
            }
        } catch (RuntimeException e) {
            // Any RuntimeException, including a guard failure, is rethrown through ErrorWrapper
            // with a fixed context string.
            throw ErrorWrapper.wrapWithContext(e, "rg.mu(" + ')');
        }
    }

    /**
     * Always throws, so no instance can exist and all members are used statically.
     */
    Base64Codec() throws Throwable {
        throw new Error();
    }

}
