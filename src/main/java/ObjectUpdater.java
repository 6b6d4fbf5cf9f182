/**
 * An enum: a table from int keys to int or string values, read from file group 8 of the config
 * archive. Scripts turn its keys or its values into arrays, after checking that the key and value
 * types are the ones they expect. The class also keeps the view and light that the next model
 * drawn on an interface uses, shows ground item piles in the scene, and reads the overlay
 * transparency setting.
 *
 * The file is a list of opcodes ending with opcode 0: 1 key type and 2 value type (a type
 * character each, as one byte), 3 int entries and 4 string entries (an unsigned short count, then
 * per entry the key as an int and the value as an int or a string).
 */
public class ObjectUpdater extends DefinitionBase {

    /**
     * Decoded enums are cached by id.
     */
    static LruCache cache = new LruCache(64);

    /**
     * The view and light set by prepare for the next interface model.
     */
    static float viewX;
    static float viewY;
    static float viewZ;
    static float zoom;
    static int lightX;
    static int lightY;
    static int lightZ;

    /**
     * The type character of the keys and of the values.
     */
    int expectedKey;
    int storedKey;

    int size;
    int[] keys;
    int[] intValues;
    String[] stringValues;

    ObjectUpdater() {
    }

    /**
     * The enum with this id, read and decoded on first use. A missing file gives an empty enum.
     */
    static ObjectUpdater lookupUpdater(int id, int guard) {
        ObjectUpdater updater = (ObjectUpdater) cache.get((long) id);
        if (updater != null) {
            return updater;
        }
        updater = new ObjectUpdater();
        byte[] data = Archive.getFile(ShapeValidator.archive, 8, id, (byte) 0);
        // A missing file still caches an empty enum, so that id is not read from the archive again
        // while it stays cached.
        if (data != null) {
            updater.decode(new PacketBuffer(data));
        }
        cache.put(updater, (long) id);
        return updater;
    }

    void decode(PacketBuffer buffer) {
        // Opcode 0 ends the file. An opcode other than 1 to 4 throws, so nothing after it is read.
        for (int opcode = buffer.readUnsignedByte((byte) 0); opcode != 0; opcode = buffer.readUnsignedByte((byte) 0)) {
            if (opcode == 1) {
                this.expectedKey = buffer.readUnsignedByte((byte) 0);
            } else if (opcode == 2) {
                this.storedKey = buffer.readUnsignedByte((byte) 0);
            } else if (opcode == 3 || opcode == 4) {
                // A later opcode 3 or 4 replaces the keys and size set by an earlier one.
                this.size = buffer.readUnsignedShort(0);
                this.keys = new int[this.size];
                if (opcode == 3) {
                    this.intValues = new int[this.size];
                } else {
                    this.stringValues = new String[this.size];
                }
                for (int index = 0; index < this.size; ++index) {
                    // Keys and int values are big-endian ints of four bytes each.
                    this.keys[index] = buffer.readIntBE();
                    if (opcode == 3) {
                        this.intValues[index] = buffer.readIntBE();
                    } else {
                        this.stringValues[index] = buffer.readString((byte) 0);
                    }
                }
            } else {
                throw new IllegalStateException("enum opcode " + opcode);
            }
        }
    }

    /**
     * A new int array holding the enum's keys in table order.
     */
    static TypedArray snapshotState(ObjectUpdater updater, int guard) {
        // The copy is sized by size, so an enum with no entries gives an empty int array.
        int[] keys = new int[updater.size];
        if (updater.keys != null) {
            System.arraycopy(updater.keys, 0, keys, 0, updater.size);
        }
        return TypedArray.ofInts(keys);
    }

    /**
     * A new array holding the enum's values in table order, of strings when the values are
     * strings and of ints otherwise.
     */
    TypedArray computeValue(int guard) {
        // Strings are returned whenever they are present. With neither array set, the result is an
        // int array of size zeros.
        if (this.stringValues != null) {
            return TypedArray.ofStrings(this.stringValues.clone());
        }
        int[] values = new int[this.size];
        if (this.intValues != null) {
            System.arraycopy(this.intValues, 0, values, 0, this.size);
        }
        return TypedArray.ofInts(values);
    }

    /**
     * Sets the view and light for the next model that ConfigHolder.drawModel draws.
     */
    static void prepare(float viewX, float viewY, float viewZ, float zoom, int lightX, int lightY, int lightZ, byte guard) {
        ObjectUpdater.viewX = viewX;
        ObjectUpdater.viewY = viewY;
        ObjectUpdater.viewZ = viewZ;
        ObjectUpdater.zoom = zoom;
        ObjectUpdater.lightX = lightX;
        ObjectUpdater.lightY = lightY;
        ObjectUpdater.lightZ = lightZ;
    }

    /**
     * Shows the ground item pile of the tile in the current view's scene as it now stands, for
     * the scene draw (tile.label) and, through the draw's pick, the menus (kind 3 in the tag): the
     * models of its first three items in the pile's order, stacked on the ground at the tile's
     * centre. Which items show is this client's choice; the code names none. A tile whose pile is
     * gone or whose models are not loaded shows none.
     */
    static void refreshTile(int level, int x, int y, int guard) {
        Actor view = Scenes.current;
        SceneTiles tiles = view.sceneTiles;
        // Tiles outside the current scene are ignored, and so is every tile when the view has no
        // scene tiles.
        if (tiles == null || !tiles.inScene(level, x, y)) {
            return;
        }
        SceneRenderable[] models = new SceneRenderable[3];
        int count = 0;
        int topId = 0;
        // The lists are indexed [level][x][y]. A tile without a list shows nothing.
        ObjectList pile = view.objectLists[level][x][y];
        // Items whose model is not loaded are skipped and do not count toward the three.
        for (ObjectNode node = pile == null ? null : (ObjectNode) pile.first(); node != null && count < 3; node = (ObjectNode) pile.next()) {
            int itemId = node.itemId * -1278167567;
            Cursor model = ItemDef.getModel(ItemLoader.loadObjectDef(itemId, 0), node.quantity * -1278625025, (byte) 0);
            if (model != null) {
                // topId is the id of the first item whose model loaded, the one stored in
                // label.first.
                topId = count == 0 ? itemId : topId;
                models[count++] = model;
            }
        }
        if (count == 0) {
            Tile tile = tiles.tileAt(level, x, y);
            // An old label is cleared only on a tile that already exists.
            if (tile != null) {
                tile.label = null;
            }
            return;
        }
        // Tile centre in fine units of 128 per tile: tile 10 gives 10 * 128 + 64 = 1344.
        int fineX = (x << 7) + 64;
        int fineY = (y << 7) + 64;
        Label label = new Label();
        label.x = fineX * -2007404955;
        label.y = fineY * -402897503;
        // The height is taken at the same centre point as x and y.
        label.z = TileHeights.heightAt(view, fineX, fineY, level, -745852708) * -817014975;
        label.tag = PlayerSameWorldComparator.computeTag(level, x, y, 3, false, topId, view.id * 542989475, 369312725) * 5249373417478841607L;
        label.first = models[0];
        label.second = models[1];
        label.third = models[2];
        tiles.ensureTile(level, x, y).label = label;
    }

    /**
     * The overlay transparency setting in percent, 0 to 100: the inverse of
     * CollationUtil.setAlphaPercent, which maps 0..100 onto a brightness of 1.0..0.5.
     */
    static int readFlag(int guard) {
        // A level of 0.75 gives 100 - 0.25 * 200 = 50. A level of 1.0 gives 0, and 0.5 gives 100.
        return Math.round(100.0F - (FloatSink.level - 0.5F) * 200.0F);
    }
}
