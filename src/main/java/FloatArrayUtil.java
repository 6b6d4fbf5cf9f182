/**
 * Reads a member update from a PacketBuffer into four fields, then copies them onto the ClanMember
 * that writer.members holds under the decoded id. The versioned, plain and legacy variants share
 * one layout, and apply uses only what the preceding decode stored. Two static helpers stand
 * apart: clampPoint limits a two-float handle against a quadratic's roots, and loadById returns a
 * cached ItemSprite, building and caching one from the definition archive on a miss.
 */
public class FloatArrayUtil extends Codec {

    byte flags;

    static final int FORMAT_VERSION = 1;
    int offset;
    String text;
    int id = -217511139;
    final Registry registry;
    public static final int MAX_LEVEL = 61;

    @Override
    void decodeVersioned(PacketBuffer buffer, int i) {
        // Reads in wire order: int id, byte flags, int offset, a skip, then the string; any
        // RuntimeException is rethrown through ErrorWrapper with a context tag.
        try {
            // The read int is scaled by one constant here and by another in apply before it keys
            // writer.members, so changing either constant changes which member is updated.
            id = buffer.readInt(-1683687603) * 217511139;
            flags = PacketBuffer.readByte(buffer, -701704785);
            offset = buffer.readInt(356377334) * -972207701;
            buffer.skip((byte) 5);
            text = buffer.readString((byte) -64);
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapWithContext(exception, "gk.af(" + ')');
        }
    }

    FloatArrayUtil(Registry registry) {
        this.registry = registry;
    }

    @Override
    void applyVersioned(PacketWriter writer, int i) {
        try {
            ClanMember clanMember = (ClanMember) writer.members.get(id * -1380060981);
            clanMember.rankId = flags;
            clanMember.world = offset * -1423844487;
            // Each apply wraps text in a new ScriptRequest rather than reusing one.
            clanMember.nameHolder = new ScriptRequest(text);
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapWithContext(exception, "gk.aw(" + ')');
        }
    }

    @Override
    void decode(PacketBuffer buffer) {
        id = buffer.readInt(-1274010845) * 217511139;
        flags = PacketBuffer.readByte(buffer, -1001259557);
        offset = buffer.readInt(1267148501) * -972207701;
        buffer.skip((byte) 5);
        text = buffer.readString((byte) -21);
    }

    @Override
    void decodeLegacy(PacketBuffer buffer) {
        // The layout matches decode.
        id = buffer.readInt(1389776348) * 217511139;
        flags = PacketBuffer.readByte(buffer, -1936023002);
        offset = buffer.readInt(-666324548) * -972207701;
        buffer.skip((byte) 5);
        text = buffer.readString((byte) -45);
    }

    @Override
    void apply(PacketWriter writer) {
        ClanMember clanMember = (ClanMember) writer.members.get(id * -1380060981);
        clanMember.rankId = flags;
        clanMember.world = offset * -1423844487;
        clanMember.nameHolder = new ScriptRequest(text);
    }

    @Override
    void applyLegacy(PacketWriter writer) {
        ClanMember clanMember = (ClanMember) writer.members.get(id * -1380060981);
        clanMember.rankId = flags;
        clanMember.world = offset * -1423844487;
        clanMember.nameHolder = new ScriptRequest(text);
    }

    // Keeps handle[1] between the two roots of the quadratic defined by handle[0].
    static void clampPoint(float[] handle, int i) {
        try {
            // The quadratic y² + (handle[0] − 2)y + (handle[0] − 1)² has discriminant handle[0](4
            // − 3·handle[0]), which is zero at 4/3, so clamping is done only below that point.
            if (handle[0] + SplineMath.EPSILON < (float) 4 / 3) {
                if (i != -1189994107) {
                    throw new IllegalStateException();
                }
                float shifted = handle[0] - 2.0F;
                float offsetX = handle[0] - 1.0F;
                // For negative handle[0] the root is NaN, both comparisons are false and handle[1]
                // stays unchanged.
                float root = (float) Math.sqrt(shifted * shifted - offsetX * (4.0F * offsetX));
                // Example: handle[0] = 1 gives shifted −1, offsetX 0 and root 1, so upper is 1,
                // lower is 0 and handle[1] is kept within [EPSILON, 1 − EPSILON].
                float upper = (-shifted + root) * 0.5F;
                if (SplineMath.EPSILON + handle[1] > upper) {
                    handle[1] = upper - SplineMath.EPSILON;
                } else {
                    float lower = 0.5F * (-shifted - root);
                    if (handle[1] < SplineMath.EPSILON + lower) {
                        if (i != -1189994107) {
                            throw new IllegalStateException();
                        }
                        handle[1] = SplineMath.EPSILON + lower;
                    }
                }
            } else {
                // At 4/3 both roots meet at 1/3, so larger values are pulled just under that
                // double root.
                handle[0] = (float) 4 / 3 - SplineMath.EPSILON;
                handle[1] = (float) 1 / 3 - SplineMath.EPSILON;
            }
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapWithContext(exception, "gk.ac(" + ')');
        }
    }

    public static ItemSprite loadById(int i, int i1) {
        try {
            ItemSprite itemspritedefinition = (ItemSprite) ItemSprite.cache.get(i);
            if (itemspritedefinition != null) {
                // A cache hit is returned only when i1 equals the expected constant.
                if (i1 != 1635156818) {
                    throw new IllegalStateException();
                } else {
                    return itemspritedefinition;
                }
            } else {
                byte[] is = Archive.getFile(ErrorWrapper.definitionArchive, 72, i, (byte) 0);
                itemspritedefinition = new ItemSprite();
                itemspritedefinition.definitionId = i * -63362239;
                // With no bytes for i, the default definition is still finished and cached, so
                // later calls return it without rereading the archive.
                if (is != null) {
                    itemspritedefinition.decodeFrom(new PacketBuffer(is), (byte) 1);
                }
                itemspritedefinition.finishLoad(-1211747536);
                ItemSprite.cache.put(itemspritedefinition, i);
                return itemspritedefinition;
            }
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapWithContext(exception, "gk.af(" + ')');
        }
    }
}
