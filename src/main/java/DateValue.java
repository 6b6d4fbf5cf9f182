/**
 * Pointer event on a component: its phase (0 click, 1 hold) and the mouse position relative to
 * the component, held multiplied by fixed constants, with int overflow wrapping.
 */
public class DateValue extends CacheEntry2 {

    /**
     * Holds the phase times 543020587, not the phase itself, so comparing this field with 1 is
     * false for a phase-1 event.
     */
    public int phase;
    public int mouseX;
    public static final int DATE_TYPE_ID = 1011;
    public int mouseY;
    /**
     * The constructor stores the reference it receives; nothing here rejects null.
     */
    public CachedItem component;
    public static final int ORDER_DEFAULT = 0;
    public static final int ORDER_ALTERNATE = 1;

    /**
     * Each int is multiplied with 32-bit wrapping before being stored. Phase 0 is kept as 0 and
     * phase 1 as 543020587, and mouseX 1 becomes -1651125891.
     */
    public DateValue(int phase, int mouseX, int mouseY, CachedItem cachedItem) {
        this.phase = 543020587 * phase;
        this.mouseX = mouseX * -1651125891;
        this.mouseY = 1558638961 * mouseY;
        this.component = cachedItem;
    }
    public static final String INVALID_DATE_MESSAGE = "Date not valid.";

    /**
     * Writes one byte per character for s from index range up to, but not including, offset,
     * starting at windows1252Offset, and returns offset - range. The destination needs that many
     * bytes of room. When offset does not exceed range, nothing is written and the difference is
     * returned as is.
     */
    public static int encodeWindows1252(CharSequence s, int range, int offset, byte[] windows1252Bytes, int windows1252Offset, int expectedMarker) {
        try {
            // Number of characters to encode.
            final int length = offset - range;

            // Traverse each character in the string.
            for (int index = 0; index < length; ++index) {
                // expectedMarker must exceed 1216585693. The check runs once per character, so a
                // bad marker fails on the first character, while an empty range returns without
                // checking it.
                if (expectedMarker <= 1216585693) {
                    throw new IllegalStateException();
                }
                // Retrieve the current character.
                char c = s.charAt(range + index);

                // A character is stored directly only in 1..127 or 160..255; 'A' (65) becomes byte
                // 65. The value 0 and the values 128..159 also take the table branch, where no
                // entry matches them, so they come out as '?'.
                if ((c <= 0 || c >= '\u0080') && (c < '\u00a0' || c > '\u00ff')) {
                    // Characters outside the directly mapped ranges are looked up in the Windows-1252 table.
                    if (c == '\u20ac') {
                        // Every branch writes to slot windows1252Offset + index, so output
                        // positions line up one to one with input positions. A euro sign at input
                        // position 2 lands at windows1252Offset + 2.
                        windows1252Bytes[windows1252Offset + index] = (byte) '\u0080';
                    } else if ('\u201a' == c) {
                        if (expectedMarker <= 1216585693) {
                            throw new IllegalStateException();
                        }
                        windows1252Bytes[index + windows1252Offset] = (byte) '\u0082';
                    } else if (c == '\u0192') {
                        windows1252Bytes[windows1252Offset + index] = (byte) '\u0083';
                    } else if ('\u201e' == c) {
                        if (expectedMarker <= 1216585693) {
                            throw new IllegalStateException();
                        }
                        windows1252Bytes[windows1252Offset + index] = (byte) '\u0084';
                    } else if ('\u2026' == c) {
                        if (expectedMarker <= 1216585693) {
                            throw new IllegalStateException();
                        }
                        windows1252Bytes[index + windows1252Offset] = (byte) '\u0085';
                    } else if (c == '\u2020') {
                        windows1252Bytes[windows1252Offset + index] = (byte) '\u0086';
                    } else if ('\u2021' == c) {
                        if (expectedMarker <= 1216585693) {
                            throw new IllegalStateException();
                        }
                        windows1252Bytes[windows1252Offset + index] = (byte) '\u0087';
                    } else if ('\u02c6' == c) {
                        if (expectedMarker <= 1216585693) {
                            throw new IllegalStateException();
                        }
                        windows1252Bytes[index + windows1252Offset] = (byte) '\u0088';
                    } else if (c == '\u2030') {
                        windows1252Bytes[index + windows1252Offset] = (byte) '\u0089';
                    } else if ('\u0160' == c) {
                        if (expectedMarker <= 1216585693) {
                            throw new IllegalStateException();
                        }
                        windows1252Bytes[index + windows1252Offset] = (byte) '\u008a';
                    } else if ('\u2039' == c) {
                        if (expectedMarker <= 1216585693) {
                            throw new IllegalStateException();
                        }
                        windows1252Bytes[windows1252Offset + index] = (byte) '\u008b';
                    } else if (c == '\u0152') {
                        windows1252Bytes[windows1252Offset + index] = (byte) '\u008c';
                    } else if ('\u017d' == c) {
                        if (expectedMarker <= 1216585693) {
                            throw new IllegalStateException();
                        }
                        windows1252Bytes[windows1252Offset + index] = (byte) '\u008e';
                    } else if (c == '\u2018') {
                        if (expectedMarker <= 1216585693) {
                            throw new IllegalStateException();
                        }
                        windows1252Bytes[index + windows1252Offset] = (byte) '\u0091';
                    } else if ('\u2019' == c) {
                        windows1252Bytes[index + windows1252Offset] = (byte) '\u0092';
                    } else if (c == '\u201c') {
                        if (expectedMarker <= 1216585693) {
                            throw new IllegalStateException();
                        }
                        windows1252Bytes[windows1252Offset + index] = (byte) '\u0093';
                    } else if ('\u201d' == c) {
                        if (expectedMarker <= 1216585693) {
                            throw new IllegalStateException();
                        }
                        windows1252Bytes[index + windows1252Offset] = (byte) '\u0094';
                    } else if (c == '\u2022') {
                        if (expectedMarker <= 1216585693) {
                            throw new IllegalStateException();
                        }
                        windows1252Bytes[windows1252Offset + index] = (byte) '\u0095';
                    } else if ('\u2013' == c) {
                        if (expectedMarker <= 1216585693) {
                            throw new IllegalStateException();
                        }
                        windows1252Bytes[index + windows1252Offset] = (byte) '\u0096';
                    } else if (c == '\u2014') {
                        if (expectedMarker <= 1216585693) {
                            throw new IllegalStateException();
                        }
                        windows1252Bytes[index + windows1252Offset] = (byte) '\u0097';
                    } else if ('\u02dc' == c) {
                        if (expectedMarker <= 1216585693) {
                            throw new IllegalStateException();
                        }
                        windows1252Bytes[index + windows1252Offset] = (byte) '\u0098';
                    } else if ('\u2122' == c) {
                        if (expectedMarker <= 1216585693) {
                            throw new IllegalStateException();
                        }
                        windows1252Bytes[index + windows1252Offset] = (byte) '\u0099';
                    } else if (c == '\u0161') {
                        if (expectedMarker <= 1216585693) {
                            throw new IllegalStateException();
                        }
                        windows1252Bytes[index + windows1252Offset] = (byte) '\u009a';
                    } else if ('\u203a' == c) {
                        if (expectedMarker <= 1216585693) {
                            throw new IllegalStateException();
                        }
                        windows1252Bytes[index + windows1252Offset] = (byte) '\u009b';
                    } else if ('\u0153' == c) {
                        windows1252Bytes[windows1252Offset + index] = (byte) '\u009c';
                    } else if ('\u017e' == c) {
                        windows1252Bytes[index + windows1252Offset] = (byte) '\u009e';
                    } else if (c == '\u0178') {
                        windows1252Bytes[windows1252Offset + index] = (byte) '\u009f';
                    } else {
                        // Character is unknown, replace it with a question mark.
                        windows1252Bytes[windows1252Offset + index] = (byte) '?';
                    }

                    // Skipping the direct store is required, because it would overwrite the mapped
                    // byte with the character's low eight bits, 0xAC for the euro sign.
                    continue;
                }

                // Characters in the directly mapped ranges are stored as they are.
                windows1252Bytes[windows1252Offset + index] = (byte) c;
            }

            // Return the length of the encoded string in bytes.
            return length;
        } catch (RuntimeException runtimeException2) {
            // Any runtime failure in the loop, such as the marker check or an index outside either
            // buffer, is rethrown as the exception built by ErrorWrapper.wrapWithContext with a
            // fixed context string.
            throw ErrorWrapper.wrapWithContext(runtimeException2, "kg.ac(" + ')');
        }
    }
    static final int RESERVED_ID = 126;
    static Renderer cache;

    /**
     * target.childIndex times -217986249 serves both as the slot before which nothing is examined
     * and as the key to match. Each element's childKey is multiplied by -1993001915 before
     * comparing. The n-th match, counting from zero, is returned, or null when fewer than n + 1
     * matches follow.
     */
    static CachedItem findMatchingChild(int n, CachedItem parent, CachedItem target, int expectedMarker) {
        try {
            int count = 0;
            CachedItem result = null;

            // If childIndex times -217986249 is 3, the scan starts at index 4, so target and every
            // earlier sibling are skipped.
            int n_test = 1 + target.childIndex * -217986249;
            while (n_test < parent.children.length) {
                CachedItem element = parent.children[n_test];

                // Empty slots are skipped and never counted. expectedMarker must equal
                // -1744307497, but it is checked only when the scan meets a null slot or a match.
                if (null == element) {
                    if (expectedMarker != -1744307497) {
                        throw new IllegalStateException();
                    }
                } else {
                    if (target.childIndex * -217986249 == -1993001915 * element.childKey) {
                        if (expectedMarker != -1744307497) {
                            throw new IllegalStateException();
                        }
                        // count rises before the comparison, so the first match is tested against
                        // n == 0 and the second against n == 1. A negative n never matches, and
                        // the scan runs to the end.
                        if (n == ++count - 1) {
                            return element;
                        }
                    }
                }

                n_test += 1;
            }

            // Reached when the scan ends without the n-th match, giving null.
            return result;
        } catch (RuntimeException e) {
            // Failures such as a null parent or target, or a negative start slot, are rethrown
            // through ErrorWrapper.wrapWithContext with this method's context string.
            throw ErrorWrapper.wrapWithContext(e, "kg.au(" + ')');
        }
    }
}
