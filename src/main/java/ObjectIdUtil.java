/**
 * Reads the fields packed into the tags of scene entities, and holds the interface state that the
 * login screen and the inventory operations share. A tag packs the tile x in bits 0-6, the tile y
 * in bits 7-13, the kind in bits 16-18, the interactive flag in bit 19, the id from bit 20 up and
 * the world view id in bits 52-63.
 */
public class ObjectIdUtil {

	/**
	 * The menu entry that ran last, copied from client.slotData (ItemMenuAction.copySceneData);
	 * a blank one, whose values are 0, until an entry has run.
	 */
	public static BitSlotTable current = new BitSlotTable();

	/**
	 * The support link of the login screen, or null when it has none.
	 */
	public static Rect supportLink;

	/**
	 * Height of the login screen's check boxes, read as checkboxHeight * 143401593.
	 */
	public static int checkboxHeight;

	ObjectIdUtil() {
	}

	/**
	 * The id sits from bit 20 up. The unsigned shift drops the tile, kind and flag bits, and the
	 * mask keeps 32 bits, so bits 52 and above never reach the id. A tag of 5 << 20 gives 5.
	 */
	public static int getObjectId(long tag) {
		return (int) (tag >>> 20 & 0xffffffffL);
	}

	/**
	 * The identifier of the menu entry that ran last (0 until one has run).
	 */
	public static int currentId(int guard) {
		return current.id * 1703880999;
	}

	/**
	 * The bits 11 to 16 of a component's flags: the kinds of target that the component's
	 * spell or item can be used on. Zero means that it cannot be used on anything.
	 */
	public static int fromFlags(int flags, int guard) {
		// The shift drops bits 0 to 10 and the mask keeps six bits, so the result is 0 to 63.
		// Flags 0x1800 (bits 11 and 12) give 3.
		return flags >> 11 & 63;
	}
	/**
	 * The int param key of a definition's param table, or defaultValue when the table is null or
	 * does not hold the key. The tables hold each value in a node under its key.
	 */
	public static int lookupParam(NodeTable params, int key, int defaultValue, int guard) {
		if (params == null) {
			return defaultValue;
		}
		CacheEntry2 node = NodeTable.getNodeStatic(params, (long) key);
		Object value = null;
		if (node instanceof ValueNode) {
			value = ((ValueNode) node).value;
		} else if (node instanceof ActionDef.ParamNode) {
			value = ((ActionDef.ParamNode) node).value;
		}
		// An absent node, or a value that is not an Integer, gives defaultValue.
		return value instanceof Integer ? (Integer) value : defaultValue;
	}

	/**
	 * Same lookup and same defaults as lookupParam.
	 */
	public static int indexOf(NodeTable params, int key, int defaultValue, int guard) {
		return lookupParam(params, key, defaultValue, guard);
	}
}
