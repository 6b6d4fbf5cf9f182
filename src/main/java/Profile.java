/**
 * An immutable point whose x and y are stored multiplied by constants, with shared instances at
 * (0, 0), (1, 1) and (2, 2). As a Coded value, readValue and readAt both return the same number
 * derived from yPos. Two static helpers sit alongside it: readValueArray parses a length-prefixed
 * array of ints, longs or strings from a PacketBuffer into a TypedArray, and distanceToRect
 * measures how far a point lies outside a rectangle.
 */
public class Profile implements Coded {
    final int xPos;
    final int yPos;
    public static final Profile ORIGIN = new Profile(0, 0);
    static final float HALF_SCALE = 0.5F;
    static final int MAX_SIZE = 8;
    static final int LAYER_TYPE = 3;
    public static final Profile CORNER = new Profile(2, 2);
    public static final Profile UNIT = new Profile(1, 1);

    @Override
    public int readValue() {
        return yPos * 391018745;
    }

    /**
     * The count must be 0 to 5000 and the type byte 0, 1 or 2; anything else throws
     * RuntimeException, which is wrapped. A guard of 1390673375 or more throws
     * IllegalStateException in every branch it checks.
     */
    public static TypedArray readValueArray(PacketBuffer buffer, int guard) {
        try {
            // The 5000 cap is checked before any allocation, so a large length from the stream
            // never sizes an array.
            int count = buffer.readLength(1443638537);
            if (count >= 0) {
                if (count <= 5000) {
                    // Element type: 0 = int, 1 = long, 2 = string.
                    int type = buffer.readUnsignedByte((byte)-25);
                    if (0 == type) {
                        if (guard >= 1390673375) {
                            throw new IllegalStateException();
                        } else {
                            // Int arrays are built here directly, with size and capacity both set
                            // from the element count. Long and string arrays are handed to factory
                            // helpers.
                            int[] ints = new int[count];

                            for(int index = 0; index < count; ++index) {
                                if (guard >= 1390673375) {
                                    throw new IllegalStateException();
                                }

                                // One int is read per element in stream order, so a count of 0
                                // yields an empty array after the type byte.
                                ints[index] = PacketBuffer.readInt(buffer, 1358414633);
                            }

                            TypedArray array = new TypedArray(Constants.INTEGER, false);
                            array.ints = ints;
                            array.size = ints.length * -698619497;
                            array.capacity = ints.length * -1789706589;
                            return array;
                        }
                    } else if (1 == type) {
                        if (guard >= 1390673375) {
                            throw new IllegalStateException();
                        } else {
                            long[] longs = new long[count];

                            for(int index = 0; index < count; ++index) {
                                if (guard >= 1390673375) {
                                    throw new IllegalStateException();
                                }

                                longs[index] = buffer.readLong((byte)5);
                            }

                            return LazyRef.createTextureList(longs, -271206630);
                        }
                    } else if (type == 2) {
                        if (guard >= 1390673375) {
                            throw new IllegalStateException();
                        } else {
                            String[] strings = new String[count];

                            for(int index = 0; index < count; ++index) {
                                if (guard >= 1390673375) {
                                    throw new IllegalStateException();
                                }

                                strings[index] = buffer.readString((byte)-12);
                            }

                            return WorldMapRegionType0.fromStrings(strings, 1808539492);
                        }
                    } else {
                        throw new RuntimeException();
                    }
                } else if (guard >= 1390673375) {
                    throw new IllegalStateException();
                } else {
                    throw new RuntimeException();
                }
            } else {
                throw new RuntimeException();
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "pd.ae(" + ')');
        }
    }

    @Override
    public int readAt(int unused) {
        try {
            return yPos * 391018745;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "pd.af(" + ')');
        }
    }

    // Manhattan distance from the point to the rectangle; zero inside it.
    public static int distanceToRect(int x, int y, int minX, int minY, int maxX, int maxY, int tag) {
        try {
            // Point (2, 10) against x 5..8 and y 0..4 gives 3 + 6 = 9. Points on an edge count as
            // inside.
            int distance = 0;
            if (x < minX) {
                // The tag is checked only on an axis where the point lies outside, so a point
                // inside the rectangle returns 0 whatever the tag.
                if (tag != -8682948) {
                    throw new IllegalStateException();
                }

                distance += minX - x;
            } else if (x > maxX) {
                if (tag != -8682948) {
                    throw new IllegalStateException();
                }

                distance += x - maxX;
            }

            if (y < minY) {
                if (tag != -8682948) {
                    throw new IllegalStateException();
                }

                distance += minY - y;
            } else if (y > maxY) {
                if (tag != -8682948) {
                    throw new IllegalStateException();
                }

                distance += y - maxY;
            }

            return distance;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "pd.aw(" + ')');
        }
    }

    /**
     * The raw field values differ from the arguments: for x of 1, xPos holds -1289933599.
     */
    Profile(int x, int y) {
        xPos = -1289933599 * x;
        yPos = -674969271 * y;
    }
}
