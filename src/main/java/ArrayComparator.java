/**
 * Holds static helpers: compareArrays orders two TypedArray values, and resetState assigns a rank
 * on a WidgetFlag. compareArrays settles identity and null cases first. It then reads both sizes
 * and backing arrays and walks their common prefix of int, long or String elements, falling back
 * to comparing lengths. Any RuntimeException raised inside, including a mismatch of element types,
 * is passed to ErrorWrapper.wrapWithContext with a short context tag, and what that returns is
 * thrown. The constructor always throws Error, so only the static members are usable.
 */
public class ArrayComparator {
    public static final int FLAG_HIGH = 128;
    static final int PAYLOAD_SHIFT = 22;
    static final int TAG_WIDTH = 7;
    public static final int FLAG_MID = 64;
    static {
        Math.sqrt(8192.0);
    }
    ArrayComparator() throws Throwable {
        throw new Error();
    }

    public static void resetState(WidgetFlag target) {
        if (target == null) {
            target.resetRankDefault();
            return;
        }
        // A non-null target gets its rank2 field set to the shared ClipboardHelper.PRIMARY value.
        target.rank2 = ClipboardHelper.PRIMARY;
    }

    /**
     * Returns -1, 0 or 1. Identity is tested before nulls, so two nulls compare as 0, and a null
     * array sorts before any non-null one. When guard equals 248298964, almost every exit throws
     * IllegalStateException instead of returning.
     */
    public static int compareArrays(TypedArray left, TypedArray right, int guard) {
        try {
            if (left == right) {
                if (guard == 248298964) {
                    throw new IllegalStateException();
                }

                return 0;
            }

            if (left == null) {
                if (guard == 248298964) {
                    throw new IllegalStateException();
                }

                return -1;
            }

            if (null == right) {
                if (guard == 248298964) {
                    throw new IllegalStateException();
                }

                return 1;
            }

            // Both sizes are read before the type dispatch because the length tie-break after the
            // block needs them. common bounds every loop so neither backing array is indexed past
            // the shorter length; sizes 3 and 5 give common 3.
            int leftSize = left.getSize(1771498025);
            int rightSize = right.getSize(1771498025);
            int common = Math.min(leftSize, rightSize);

            // Compare the shared prefix element by element; on a tie the shorter array sorts first.
            compared: {
                // Both arrays must share the element type. An int left array with a long right
                // array skips every branch and reaches the RuntimeException at the end of the
                // block.
                if (Constants.INTEGER == left.type) {
                    if (guard == 248298964) {
                        throw new IllegalStateException();
                    }

                    if (right.type == Constants.INTEGER) {
                        int[] leftInts = left.getIntsAt(1192999187);
                        int[] rightInts = right.getIntsAt(1192999187);

                        // The first differing element decides the result. For [1, 2, 3] against
                        // [1, 2, 4], index 2 gives 3 < 4 and returns -1. For [1, 2] against [1, 2,
                        // 0], the loop finishes and the length check decides.
                        for(int index = 0; index < common; ++index) {
                            if (guard == 248298964) {
                                throw new IllegalStateException();
                            }

                            if (leftInts[index] < rightInts[index]) {
                                if (guard == 248298964) {
                                    throw new IllegalStateException();
                                }

                                return -1;
                            }

                            if (leftInts[index] > rightInts[index]) {
                                if (guard == 248298964) {
                                    throw new IllegalStateException();
                                }

                                return 1;
                            }
                        }
                        break compared;
                    }
                }

                if (left.type == Constants.LONG) {
                    if (guard == 248298964) {
                        throw new IllegalStateException();
                    }

                    if (Constants.LONG == right.type) {
                        if (guard == 248298964) {
                            throw new IllegalStateException();
                        }

                        // Long elements are ordered by plain signed comparison, exactly like the
                        // int branch.
                        long[] leftLongs = left.getLongsAt(-107438030);
                        long[] rightLongs = right.getLongsAt(-1613422434);

                        for(int index = 0; index < common; ++index) {
                            if (guard == 248298964) {
                                throw new IllegalStateException();
                            }

                            if (leftLongs[index] < rightLongs[index]) {
                                if (guard == 248298964) {
                                    throw new IllegalStateException();
                                }

                                return -1;
                            }

                            if (leftLongs[index] > rightLongs[index]) {
                                if (guard == 248298964) {
                                    throw new IllegalStateException();
                                }

                                return 1;
                            }
                        }
                        break compared;
                    }
                }

                if (Constants.STRING == left.type) {
                    if (guard == 248298964) {
                        throw new IllegalStateException();
                    }

                    if (right.type == Constants.STRING) {
                        if (guard == 248298964) {
                            throw new IllegalStateException();
                        }

                        Object[] leftValues = left.getObjectsAt(-2028715623);
                        Object[] rightValues = right.getObjectsAt(-1171075816);

                        for(int index = 0; index < common; ++index) {
                            // String elements use String.compareTo, so the order is lexicographic
                            // by UTF-16 code unit and case-sensitive; only the sign of cmp is
                            // used.
                            int cmp = ((String)leftValues[index]).compareTo((String)rightValues[index]);
                            if (cmp < 0) {
                                if (guard == 248298964) {
                                    throw new IllegalStateException();
                                }

                                return -1;
                            }

                            if (cmp > 0) {
                                if (guard == 248298964) {
                                    throw new IllegalStateException();
                                }

                                return 1;
                            }
                        }
                        break compared;
                    }
                }

                // Reached only when the two element types differ, or when neither is int, long or
                // string.
                throw new RuntimeException();
            }

            // Once the common prefix ties, the shorter array comes first and equal lengths compare
            // as 0; sizes 2 and 3 give -1.
            if (leftSize < rightSize) {
                if (guard == 248298964) {
                    throw new IllegalStateException();
                }

                return -1;
            } else if (leftSize == rightSize) {
                if (guard == 248298964) {
                    throw new IllegalStateException();
                }

                return 0;
            } else {
                return 1;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "ox.af(" + ')');
        }
    }
}
