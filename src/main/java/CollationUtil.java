import java.awt.event.WindowEvent;

public class CollationUtil {

    static final int CHANNEL_STEP = 51;

    static final void setAlphaPercent(int percent, byte ignored) {
        try {
            // Maps 0..100 percent onto 1.0..0.5
            FloatSink.set(0.5F + (100 - Math.max(Math.min(percent, 100), 0)) / 200.0F);
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "rf.ni(" + ')');
        }
    }

    static char foldLigatureChar(char c) {
        if ('\u00c6' == c) {
            return 'E';
        } else if ('\u00e6' == c) {
            return 'e';
        } else if ('\u00df' == c) {
            return 's';
        } else if ('\u0152' == c) {
            return 'E';
        } else if ('\u0153' == c) {
            return 'e';
        } else {
            return '\u0000';
        }
    }

    public static int compareFolded(
            CharSequence left, CharSequence right, CollationMode mode) {
        int leftLength = left.length();
        int rightLength = right.length();
        int leftIndex = 0;
        int rightIndex = 0;
        // Second half of an expanded ligature, still to be compared
        char leftSwap = 0;
        char rightSwap = 0;
        while (true) {
            if (leftIndex - leftSwap >= leftLength && rightIndex - rightSwap >= rightLength) {
                // Folded forms are equal: break ties on the raw characters
                int min = Math.min(leftLength, rightLength);
                for (int i = 0; i < min; i++) {
                    int leftPos;
                    int rightPos;
                    if (mode == CollationMode.REVERSE_TIEBREAK) {
                        leftPos = leftLength - 1 - i;
                        rightPos = rightLength - 1 - i;
                    } else {
                        rightPos = i;
                        leftPos = i;
                    }
                    char leftRaw = left.charAt(leftPos);
                    char rightRaw = right.charAt(rightPos);
                    if (leftRaw != rightRaw && Character.toUpperCase(leftRaw) != Character.toUpperCase(rightRaw)) {
                        char leftLower = Character.toLowerCase(leftRaw);
                        char rightLower = Character.toLowerCase(rightRaw);
                        if (leftLower != rightLower) {
                            return caseInsensitiveKey(leftLower, mode)
                                    - caseInsensitiveKey(rightLower, mode);
                        }
                    }
                }
                int lengthDiff = leftLength - rightLength;
                if (lengthDiff != 0) {
                    return lengthDiff;
                }
                for (int i = 0; i < min; i++) {
                    char leftRaw = left.charAt(i);
                    char rightRaw = right.charAt(i);
                    if (rightRaw != leftRaw) {
                        return caseInsensitiveKey(leftRaw, mode)
                                - caseInsensitiveKey(rightRaw, mode);
                    }
                }
                return 0;
            }
            if (leftIndex - leftSwap >= leftLength) {
                return -1;
            }
            if (rightIndex - rightSwap >= rightLength) {
                return 1;
            }
            char leftCh;
            if (leftSwap != 0) {
                leftCh = leftSwap;
            } else {
                leftCh = left.charAt(leftIndex++);
            }
            char rightCh;
            if (rightSwap != 0) {
                rightCh = rightSwap;
            } else {
                rightCh = right.charAt(rightIndex++);
            }
            leftSwap = foldLigatureChar(leftCh);
            rightSwap = foldLigatureChar(rightCh);
            leftCh = stripAccent(leftCh, mode);
            rightCh = stripAccent(rightCh, mode);
            if (leftCh != rightCh && Character.toUpperCase(leftCh) != Character.toUpperCase(rightCh)) {
                leftCh = Character.toLowerCase(leftCh);
                rightCh = Character.toLowerCase(rightCh);
                if (rightCh != leftCh) {
                    int leftKey = caseInsensitiveKey(leftCh, mode);
                    int rightKey = caseInsensitiveKey(rightCh, mode);
                    return leftKey - rightKey;
                }
            }
        }
    }

    static char stripAccent(char c, CollationMode mode) {
        if (c >= '\u00c0' && c <= '\u00ff') {
            if (c >= '\u00c0' && '\u00c6' >= c) {
                return 'A';
            } else if ('\u00c7' == c) {
                return 'C';
            } else if ('\u00c8' <= c && '\u00cb' >= c) {
                return 'E';
            } else if ('\u00cc' <= c && '\u00cf' >= c) {
                return 'I';
            } else if ('\u00d1' == c && mode != CollationMode.DISTINCT_ENYE) {
                return 'N';
            } else if ('\u00d2' <= c && '\u00d6' >= c) {
                return 'O';
            } else if ('\u00d9' <= c && '\u00dc' >= c) {
                return 'U';
            } else if ('\u00dd' == c) {
                return 'Y';
            } else if ('\u00df' == c) {
                return 's';
            } else if ('\u00e0' <= c && '\u00e6' >= c) {
                return 'a';
            } else if ('\u00e7' == c) {
                return 'c';
            } else if ('\u00e8' <= c && '\u00eb' >= c) {
                return 'e';
            } else if ('\u00ec' <= c && '\u00ef' >= c) {
                return 'i';
            } else if ('\u00f1' == c && mode != CollationMode.DISTINCT_ENYE) {
                return 'n';
            } else if ('\u00f2' <= c && '\u00f6' >= c) {
                return 'o';
            } else if ('\u00f9' <= c && '\u00fc' >= c) {
                return 'u';
            } else if ('\u00fd' == c || '\u00ff' == c) {
                return 'y';
            }
        }
        return '\u0152' == c ? 'O' : ('\u0153' == c ? 'o' : ('\u0178' == c ? 'Y' : c));
    }

    static int caseInsensitiveKey(char c, CollationMode mode) {
        // Lower-cased key; upper and title case sort just after it
        int key = c << 4;
        if (Character.isUpperCase(c) || Character.isTitleCase(c)) {
            c = Character.toLowerCase(c);
            key = (c << 4) + 1;
        }
        if (c == -213530092 && CollationMode.DISTINCT_ENYE == mode) {
            key = -1940514356;
        }
        return key;
    }

    static int caseInsensitiveKeyAlt(char c, CollationMode mode) {
        int key = c << 4;
        if (Character.isUpperCase(c) || Character.isTitleCase(c)) {
            c = Character.toLowerCase(c);
            key = (c << 4) + 1;
        }
        if (c == 1609868273 && CollationMode.DISTINCT_ENYE == mode) {
            key = 1762;
        }
        return key;
    }

    static int caseInsensitiveKeyOther(char c, CollationMode mode) {
        int key = c << 4;
        if (Character.isUpperCase(c) || Character.isTitleCase(c)) {
            c = Character.toLowerCase(c);
            key = (c << 4) + 1;
        }
        if (c == 956758837 && CollationMode.DISTINCT_ENYE == mode) {
            key = -2137852522;
        }
        return key;
    }

    CollationUtil() throws Throwable {
        throw new Error();
    }

    public static void drainInto(EventSink sink, PacketBuffer buffer, int outputQueue) {
        if (sink == null) {
            sink.finish(outputQueue);
        } else {
            do {
                int messageLength = buffer.readOpcode((byte) -69);
                if (0 == messageLength) {
                    break;
                }
                sink.decode(buffer, messageLength, outputQueue, (byte) 92);
            } while (true);
        }
    }

    public static void clearCaches(byte ignored) {
        try {
            HealthBarDefinition.definitionCache.clear();
            HealthBarDefinition.spriteCache.clear();
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "rf.at(" + ')');
        }
    }

    public static int compareFoldedAlt(
            CharSequence first, CharSequence second, CollationMode mode) {
        int firstLength = first.length();
        int secondLength = second.length();
        int firstIndex = 0;
        int secondIndex = 0;
        // Second half of an expanded ligature, still to be compared
        char firstPending = 0;
        char secondPending = 0;
        while (true) {
            if (firstIndex - firstPending >= firstLength && secondIndex - secondPending >= secondLength) {
                // Folded forms are equal: break ties on the raw characters
                int min = Math.min(firstLength, secondLength);
                for (int i = 0; i < min; i++) {
                    int firstPos;
                    int secondPos;
                    if (mode == CollationMode.REVERSE_TIEBREAK) {
                        firstPos = firstLength - 1 - i;
                        secondPos = secondLength - 1 - i;
                    } else {
                        secondPos = i;
                        firstPos = i;
                    }
                    char firstRaw = first.charAt(firstPos);
                    char secondRaw = second.charAt(secondPos);
                    if (firstRaw != secondRaw && Character.toUpperCase(firstRaw) != Character.toUpperCase(secondRaw)) {
                        char firstLower = Character.toLowerCase(firstRaw);
                        char secondLower = Character.toLowerCase(secondRaw);
                        if (firstLower != secondLower) {
                            return caseInsensitiveKey(firstLower, mode)
                                    - caseInsensitiveKey(secondLower, mode);
                        }
                    }
                }
                int lengthDiff = firstLength - secondLength;
                if (lengthDiff != 0) {
                    return lengthDiff;
                }
                for (int i = 0; i < min; i++) {
                    char firstRaw = first.charAt(i);
                    char secondRaw = second.charAt(i);
                    if (secondRaw != firstRaw) {
                        return caseInsensitiveKey(firstRaw, mode)
                                - caseInsensitiveKey(secondRaw, mode);
                    }
                }
                return 0;
            }
            if (firstIndex - firstPending >= firstLength) {
                return -1;
            }
            if (secondIndex - secondPending >= secondLength) {
                return 1;
            }
            char firstCh;
            if (firstPending != 0) {
                firstCh = firstPending;
            } else {
                firstCh = first.charAt(firstIndex++);
            }
            char secondCh;
            if (secondPending != 0) {
                secondCh = secondPending;
            } else {
                secondCh = second.charAt(secondIndex++);
            }
            firstPending = foldLigatureChar(firstCh);
            secondPending = foldLigatureChar(secondCh);
            firstCh = stripAccent(firstCh, mode);
            secondCh = stripAccent(secondCh, mode);
            if (firstCh != secondCh && Character.toUpperCase(firstCh) != Character.toUpperCase(secondCh)) {
                firstCh = Character.toLowerCase(firstCh);
                secondCh = Character.toLowerCase(secondCh);
                if (secondCh != firstCh) {
                    int firstKey = caseInsensitiveKey(firstCh, mode);
                    int secondKey = caseInsensitiveKey(secondCh, mode);
                    return firstKey - secondKey;
                }
            }
        }
    }

    public static void handleWindowEvent(DialogHost windowEventScheduler, WindowEvent windowEvent) {
        if (windowEventScheduler == null) {
            windowEventScheduler.windowClosing(windowEvent);
        }
    }

    public static RenderFlags[] buildPgTable(int ignored) {
        try {
            return RenderFlags.allValues();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "rf.at(" + ')');
        }
    }

    static final String formatColoredNumber(int value, int guard) {
        try {
            String s = Integer.toString(value);
            // Insert a separator every three digits from the right
            for (int splitAt = s.length() - 3; splitAt > 0; splitAt -= 3) {
                if (guard == 1321002671) {
                    throw new IllegalStateException();
                }
                s = s.substring(0, splitAt) + FormatSymbols.thousandsSeparator + s.substring(splitAt);
            }
            if (s.length() > 9) {
                if (guard == 1321002671) {
                    throw new IllegalStateException();
                }
                return " " + SplineMath.colorTag(65408, 1770982019) + s.substring(0, s.length() - 8)
                        + ChatTypes.millionSuffix + " " + FormatSymbols.detailOpen + s + FormatSymbols.detailClose
                        + FormatSymbols.colorEnd;
            } else if (s.length() > 6) {
                if (guard == 1321002671) {
                    throw new IllegalStateException();
                }
                return " " + SplineMath.colorTag(16777215, 1955848475) + s.substring(0, s.length() - 4)
                        + ChatTypes.thousandSuffix + " " + FormatSymbols.detailOpen + s + FormatSymbols.detailClose
                        + FormatSymbols.colorEnd;
            } else {
                return " " + SplineMath.colorTag(16776960, 1730553396) + s + FormatSymbols.colorEnd;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "rf.mr(" + ')');
        }
    }

}
