/**
 * A component of an interface: its place in the tree of components, its size and position, what
 * it draws (a rectangle, text, a sprite, a model or a line), its options, the scripts that its
 * events run and the values its conditions test. The ints are stored encoded under the
 * multipliers their readers undo.
 */
public class CachedItem extends CacheEntry2 {

	public CachedItem[] children;

	public int height;

	public int width;

	public int type;

	public int childIndex;

	public int id;

	public int parentId;

	public int contentType;

	public int scrollY;

	public boolean scripted;

	public int childKey;

	public int[] keyNextCycles;

	public int scrollX;

	public String text;

	public int itemId;

	public int scrollHeight;

	public int color;

	public int lastUpdateCycle;

	public int modelId;

	public int maxChildIndex;

	public int minChildIndex;

	public int modelType;

	public String[][] subOptions;

	public byte[][] keyTriggers;

	public int itemQuantity;

	public int buttonType;

	public int spriteAngle;

	public int rotationX;

	public int modelOffsetY;

	public int widthMode;

	public int heightMode;

	public String[] options;

	public int[] conditionTypes;

	public boolean pressed;

	public boolean hovered;

	public int transparency;

	public int activeColor;

	public int activeHoverColor;

	public int hoverColor;

	public static boolean reportMissing;

	public int bindingKey;

	public String tooltip;

	/**
	 * The component's name (op 1129): the target of its option entries, and the selection its
	 * target entry (or its select button's, button type 2) makes.
	 */
	public String targetName;

	public CachedItem[] dynamicChildren;

	public int lastVarChange;

	public int lastItemChange;

	public int lastStatChange;

	public boolean textShadowed;

	public int shadowColor;

	public int zoom;

	public int rotationY;

	public int modelOffsetX;

	public int lineWidth;

	public Object[] handler;

	public int scrollWidth;

	public int rawWidth;

	public int rawHeight;

	public boolean hasData;

	public String label;

	public boolean linked;

	public int[] keyInitialDelays;

	public Object[] varChangeHandler;

	public int[] varChangeTriggers;

	public Object[] itemChangeHandler;

	public int[] itemChangeTriggers;

	public Object[] statChangeHandler;

	public int[] statChangeTriggers;

	public int hoverParentIndex;

	public int rootIndex;

	public boolean renderWhileDragged;

	public boolean filled;

	public String activeText;

	public int outline;

	public boolean spriteTiling;

	public int animationFrame;

	public boolean orthographic;

	public int rotationZ;

	public Object[] selectListener;

	public int animationId;

	public Object[] eventHandler;

	public int[] valuesA;

	public int aspectWidth;

	public int aspectHeight;

	public Object[] resizeListener;

	public byte[][] secondaryData;

	public int selectedIndex;

	public int x;

	public int y;

	public CachedItem parent;

	public int priorityOpIndex;

	public Object[] loadHandler;

	public Object[] wheelHandler;

	public Object[] pressHandler;

	public Object[] pressRepeatHandler;

	public Object[] releaseHandler;

	public Object[] holdHandler;

	public Object[] enterHandler;

	public Object[] hoverHandler;

	public Object[] leaveHandler;

	public Object[] timerHandler;

	public Object[] chatUpdateHandler;

	public Object[] friendUpdateHandler;

	public Object[] clanUpdateHandler;

	public Object[] stockUpdateHandler;

	public Object[] miscUpdateHandler;

	public Object[] groupUpdateHandler;

	public Object[] settingsUpdateHandler;

	public Object[] playerUpdateHandler;

	public Object[] keyTypedHandler;

	public Object[] keyPressedHandler;

	public Object[] keyReleasedHandler;

	public int lastDrawCycle;

	/**
	 * How a rectangle is filled: flat, gradient, or gradient with alpha.
	 */
	public IdEnum fillMode;

	public int bottomTransparency;

	public int textXAlign;

	public int textYAlign;

	public int lineHeight;

	public int quantityMode;

	public int activeSequence;

	public PlayerAppearance appearance;

	public boolean lineFlipped;

	public int spriteId;

	public int animationCycle;

	public int fontId;

	public boolean verticalFlip;

	public boolean horizontalFlip;

	public int positionMode;

	public boolean noClickThrough;

	public boolean noScrollThrough;

	public String placeholder;

	public int entry;

	public boolean ready;

	public Object[] args1400;

	public Object[] args1401;

	public Object[] args1402;

	public Object[] args1403;

	public Object[] args1404;

	public Object[] args1405;

	public Object[] args1406;

	public Object[] args1408;

	public Object[] args1409;

	public Object[] args1410;

	public Object[] args1411;

	public Object[] args1412;

	public Object[] args1416;

	public Object[] args1417;

	public Object[] args1418;

	public Object[] args1419;

	public Object[] args1420;

	public Object[] args1421;

	public Object[] args1422;

	public Object[] args1423;

	public Object[] args1424;

	public Object[] args1425;

	public Object[] args1426;

	public Object[] args1427;

	public Object[] args1428;

	public Object[] args1429;

	public Object[] args1430;

	public Object[] args1431;

	public Object[] args1434;

	public Object[] args1435;

	public boolean dirty;

	public boolean enabled;

	public int primaryValue;

	public int secondaryValue;

	public String title;

	public boolean active;

	public int targetId;

	public boolean visible;

	public int paddingX;

	public int paddingY;

	public int scaledX;

	public int scaledY;

	public int scaledWidth;

	public int scaledHeight;

	public boolean stackable;

	public int packedFlags;

	public int[] conditionValues;

	public int frame;

	public int frameCycle;

	public boolean hasActions;

	public String opParam;

	public boolean hasHandlers;

	public boolean loaded;

	/**
	 * The component's params by id: Integer or String values.
	 */
	public final java.util.Map params = new java.util.HashMap();

	/**
	 * The state of a text input component (type 12), made on first use, and its input state.
	 */
	WidgetScripts scripts;

	OptionSet inputOptions;

	/**
	 * The web link of a link component (type 11): the address of its JSON document, its label, the
	 * user the link was made for, the content's size, and the linked content (ColorSumBuffer),
	 * with its state as refreshLinked last reported it.
	 */
	String link;

	String linkLabel;

	long linkUser;

	final java.util.Map linkFields = new java.util.HashMap();

	int linkWidth;

	int linkHeight;

	ColorSumBuffer linkedResource;

	/**
	 * -1 matches no state refreshLinked can report, so the first non-loading state of a fresh
	 * resource always counts.
	 */
	int linkSeenState = -1;

	LinkState linkState;

	/**
	 * Whether the linked content changed since it was last taken note of.
	 */
	boolean linkChanged;

	/**
	 * The model the component showed in its last check, to tell when it changes.
	 */
	int lastModelKey = -1;

	/**
	 * What the host was handed for this component, the component the scripts linked it with, and
	 * the option texts as last worked out.
	 */
	public OidHolder holder;

	public CachedItem linkedEntry;

	public String[] optionCache;

	/**
	 * Values kept by the link state of a component: numbered values and a counter.
	 */
	public static final class LinkState {

		final java.util.Map values = new java.util.HashMap();

		int counter;

		/**
		 * Both views of the link state are this same object.
		 */
		public LinkState getVarMap(int guard) {
			return this;
		}

		public LinkState getModelState(int guard) {
			return this;
		}

		/**
		 * put and setValue store alike; a later value for the same key replaces the earlier one.
		 */
		public void put(int key, int value, int guard) {
			this.values.put(key, value);
		}

		public void setValue(int key, int value, int guard) {
			this.values.put(key, value);
		}

		/**
		 * The counter goes up once for each state refreshLinked reports.
		 */
		public int getCounter(int guard) {
			return this.counter;
		}

		public int getValue(int guard) {
			return this.counter;
		}
	}

	public CachedItem() {
		// No font, item or child index: -1 under each field's multiplier. spriteId is kept
		// unencoded, so it is plain -1.
		this.fontId = -1 * 410440623;
		this.spriteId = -1;
		this.childIndex = -1 * -1618486649;
		this.childKey = -1 * 557563533;
		this.itemId = -1 * 1896496035;
		this.hoverParentIndex = -1 * -83953273;
		this.visible = true;
		this.fillMode = IdEnum.ZERO;
	}

	/**
	 * A copy of source with every field the same; arrays are shared, not copied.
	 */
	public CachedItem(CachedItem source) {
		// Only the fields listed here carry over. The params and link fields start as fresh empty
		// maps, and the text input, link and model check state start unset. The node's key and
		// list links stay clear, so the copy is in no list.
		this.children = source.children;
		this.height = source.height;
		this.width = source.width;
		this.type = source.type;
		this.childIndex = source.childIndex;
		this.id = source.id;
		this.parentId = source.parentId;
		this.contentType = source.contentType;
		this.scrollY = source.scrollY;
		this.scripted = source.scripted;
		this.childKey = source.childKey;
		this.keyNextCycles = source.keyNextCycles;
		this.scrollX = source.scrollX;
		this.text = source.text;
		this.itemId = source.itemId;
		this.scrollHeight = source.scrollHeight;
		this.color = source.color;
		this.lastUpdateCycle = source.lastUpdateCycle;
		this.modelId = source.modelId;
		this.maxChildIndex = source.maxChildIndex;
		this.minChildIndex = source.minChildIndex;
		this.modelType = source.modelType;
		this.subOptions = source.subOptions;
		this.keyTriggers = source.keyTriggers;
		this.itemQuantity = source.itemQuantity;
		this.buttonType = source.buttonType;
		this.spriteAngle = source.spriteAngle;
		this.rotationX = source.rotationX;
		this.modelOffsetY = source.modelOffsetY;
		this.widthMode = source.widthMode;
		this.heightMode = source.heightMode;
		this.options = source.options;
		this.conditionTypes = source.conditionTypes;
		this.pressed = source.pressed;
		this.hovered = source.hovered;
		this.transparency = source.transparency;
		this.activeColor = source.activeColor;
		this.activeHoverColor = source.activeHoverColor;
		this.hoverColor = source.hoverColor;
		this.bindingKey = source.bindingKey;
		this.tooltip = source.tooltip;
		this.targetName = source.targetName;
		this.dynamicChildren = source.dynamicChildren;
		this.lastVarChange = source.lastVarChange;
		this.lastItemChange = source.lastItemChange;
		this.lastStatChange = source.lastStatChange;
		this.textShadowed = source.textShadowed;
		this.shadowColor = source.shadowColor;
		this.zoom = source.zoom;
		this.rotationY = source.rotationY;
		this.modelOffsetX = source.modelOffsetX;
		this.lineWidth = source.lineWidth;
		this.handler = source.handler;
		this.scrollWidth = source.scrollWidth;
		this.rawWidth = source.rawWidth;
		this.rawHeight = source.rawHeight;
		this.hasData = source.hasData;
		this.label = source.label;
		this.linked = source.linked;
		this.keyInitialDelays = source.keyInitialDelays;
		this.varChangeHandler = source.varChangeHandler;
		this.varChangeTriggers = source.varChangeTriggers;
		this.itemChangeHandler = source.itemChangeHandler;
		this.itemChangeTriggers = source.itemChangeTriggers;
		this.statChangeHandler = source.statChangeHandler;
		this.statChangeTriggers = source.statChangeTriggers;
		this.hoverParentIndex = source.hoverParentIndex;
		this.rootIndex = source.rootIndex;
		this.renderWhileDragged = source.renderWhileDragged;
		this.filled = source.filled;
		this.activeText = source.activeText;
		this.outline = source.outline;
		this.spriteTiling = source.spriteTiling;
		this.animationFrame = source.animationFrame;
		this.orthographic = source.orthographic;
		this.rotationZ = source.rotationZ;
		this.selectListener = source.selectListener;
		this.animationId = source.animationId;
		this.eventHandler = source.eventHandler;
		this.valuesA = source.valuesA;
		this.aspectWidth = source.aspectWidth;
		this.aspectHeight = source.aspectHeight;
		this.resizeListener = source.resizeListener;
		this.secondaryData = source.secondaryData;
		this.selectedIndex = source.selectedIndex;
		this.x = source.x;
		this.y = source.y;
		this.parent = source.parent;
		this.priorityOpIndex = source.priorityOpIndex;
		this.loadHandler = source.loadHandler;
		this.wheelHandler = source.wheelHandler;
		this.pressHandler = source.pressHandler;
		this.pressRepeatHandler = source.pressRepeatHandler;
		this.releaseHandler = source.releaseHandler;
		this.holdHandler = source.holdHandler;
		this.enterHandler = source.enterHandler;
		this.hoverHandler = source.hoverHandler;
		this.leaveHandler = source.leaveHandler;
		this.timerHandler = source.timerHandler;
		this.chatUpdateHandler = source.chatUpdateHandler;
		this.friendUpdateHandler = source.friendUpdateHandler;
		this.clanUpdateHandler = source.clanUpdateHandler;
		this.stockUpdateHandler = source.stockUpdateHandler;
		this.miscUpdateHandler = source.miscUpdateHandler;
		this.groupUpdateHandler = source.groupUpdateHandler;
		this.settingsUpdateHandler = source.settingsUpdateHandler;
		this.playerUpdateHandler = source.playerUpdateHandler;
		this.keyTypedHandler = source.keyTypedHandler;
		this.keyPressedHandler = source.keyPressedHandler;
		this.keyReleasedHandler = source.keyReleasedHandler;
		this.lastDrawCycle = source.lastDrawCycle;
		this.fillMode = source.fillMode;
		this.bottomTransparency = source.bottomTransparency;
		this.textXAlign = source.textXAlign;
		this.textYAlign = source.textYAlign;
		this.lineHeight = source.lineHeight;
		this.quantityMode = source.quantityMode;
		this.activeSequence = source.activeSequence;
		this.appearance = source.appearance;
		this.lineFlipped = source.lineFlipped;
		this.spriteId = source.spriteId;
		this.animationCycle = source.animationCycle;
		this.fontId = source.fontId;
		this.verticalFlip = source.verticalFlip;
		this.horizontalFlip = source.horizontalFlip;
		this.positionMode = source.positionMode;
		this.noClickThrough = source.noClickThrough;
		this.noScrollThrough = source.noScrollThrough;
		this.placeholder = source.placeholder;
		this.entry = source.entry;
		this.ready = source.ready;
		this.args1400 = source.args1400;
		this.args1401 = source.args1401;
		this.args1402 = source.args1402;
		this.args1403 = source.args1403;
		this.args1404 = source.args1404;
		this.args1405 = source.args1405;
		this.args1406 = source.args1406;
		this.args1408 = source.args1408;
		this.args1409 = source.args1409;
		this.args1410 = source.args1410;
		this.args1411 = source.args1411;
		this.args1412 = source.args1412;
		this.args1416 = source.args1416;
		this.args1417 = source.args1417;
		this.args1418 = source.args1418;
		this.args1419 = source.args1419;
		this.args1420 = source.args1420;
		this.args1421 = source.args1421;
		this.args1422 = source.args1422;
		this.args1423 = source.args1423;
		this.args1424 = source.args1424;
		this.args1425 = source.args1425;
		this.args1426 = source.args1426;
		this.args1427 = source.args1427;
		this.args1428 = source.args1428;
		this.args1429 = source.args1429;
		this.args1430 = source.args1430;
		this.args1431 = source.args1431;
		this.args1434 = source.args1434;
		this.args1435 = source.args1435;
		this.dirty = source.dirty;
		this.enabled = source.enabled;
		this.primaryValue = source.primaryValue;
		this.secondaryValue = source.secondaryValue;
		this.title = source.title;
		this.active = source.active;
		this.targetId = source.targetId;
		this.visible = source.visible;
		this.paddingX = source.paddingX;
		this.paddingY = source.paddingY;
		this.scaledX = source.scaledX;
		this.scaledY = source.scaledY;
		this.scaledWidth = source.scaledWidth;
		this.scaledHeight = source.scaledHeight;
		this.stackable = source.stackable;
		this.packedFlags = source.packedFlags;
		this.conditionValues = source.conditionValues;
		this.frame = source.frame;
		this.frameCycle = source.frameCycle;
		this.hasActions = source.hasActions;
		this.opParam = source.opParam;
		this.hasHandlers = source.hasHandlers;
		this.loaded = source.loaded;
	}
	// -- decoding

	/**
	 * Reads a component in the versioned layout: 255; the type; the content type (unsigned
	 * short); x and y (signed shorts); width and height (unsigned shorts); the width and height
	 * modes (signed bytes); the parent (int, -1 for none); then by type: layer (0) scroll width
	 * and height (unsigned shorts) and no-click-through (byte); rectangle (3) colour (int),
	 * filled (byte) and transparency (byte); text (4) font (signed short), text (string), line
	 * height, horizontal and vertical alignment and shadow (bytes) and colour (int); sprite (5)
	 * sprite (int), angle (unsigned short), tiling, transparency and outline (bytes), shadow
	 * colour (int) and vertical and horizontal flip (bytes); model (6) model (signed short),
	 * offsets x and y (signed shorts), turns x, z and y and zoom (unsigned shorts), animation
	 * (signed short) and orthographic (byte); line (9) width (byte) and colour (int); then the
	 * options: a count byte and that many strings; then the handler arguments, see readHandlers.
	 */
	public void decodeVersioned(PacketBuffer buffer, int guard) {
		// The leading 255 of this layout is skipped without a check; any value there is accepted.
		buffer.readUnsignedByte((byte) 0);
		this.scripted = true;
		// The raw type drives the branches below; the field keeps it under its multiplier.
		int type = buffer.readUnsignedByte((byte) 0);
		this.type = type * 160505209;
		this.contentType = buffer.readUnsignedShort(0) * 1292722931;
		this.x = buffer.readSignedShort() * -1813894053;
		this.y = buffer.readSignedShort() * -779077347;
		this.width = buffer.readUnsignedShort(0) * 1447114837;
		this.height = buffer.readUnsignedShort(0) * 978027633;
		// The width read back through its reader's multiplier, kept under rawWidth's own, so
		// rawWidth holds the size as read from the data.
		this.rawWidth = this.width * 469894397 * 991713435;
		this.rawHeight = this.height * 1156037777 * 523443749;
		this.widthMode = buffer.readSignedByte() * -1464710769;
		this.heightMode = buffer.readSignedByte() * 820704489;
		this.parentId = buffer.readIntBE() * 1541490979;
		if (type == 0) {
			this.scrollWidth = buffer.readUnsignedShort(0) * -1008793957;
			this.scrollHeight = buffer.readUnsignedShort(0) * 1653892309;
			// Every byte but 1 reads as false, here and for the other flags below.
			this.noClickThrough = buffer.readUnsignedByte((byte) 0) == 1;
		} else if (type == 3) {
			this.color = buffer.readIntBE() * 1731560641;
			this.filled = buffer.readUnsignedByte((byte) 0) == 1;
			this.transparency = buffer.readUnsignedByte((byte) 0) * -1072641789;
		} else if (type == 4) {
			this.fontId = buffer.readSignedShort() * 410440623;
			this.text = buffer.readString((byte) 0);
			this.lineHeight = buffer.readUnsignedByte((byte) 0) * -1604875957;
			this.textXAlign = buffer.readUnsignedByte((byte) 0) * -2137161537;
			this.textYAlign = buffer.readUnsignedByte((byte) 0) * 1924562197;
			this.textShadowed = buffer.readUnsignedByte((byte) 0) == 1;
			this.color = buffer.readIntBE() * 1731560641;
		} else if (type == 5) {
			// Stored without a multiplier, unlike the ints around it; getSprite compares it to -1
			// as it is.
			this.spriteId = buffer.readIntBE();
			this.spriteAngle = buffer.readUnsignedShort(0) * 2009248145;
			this.spriteTiling = buffer.readUnsignedByte((byte) 0) == 1;
			this.transparency = buffer.readUnsignedByte((byte) 0) * -1072641789;
			this.outline = buffer.readUnsignedByte((byte) 0) * 1058045521;
			this.shadowColor = buffer.readIntBE() * 1087279005;
			this.verticalFlip = buffer.readUnsignedByte((byte) 0) == 1;
			this.horizontalFlip = buffer.readUnsignedByte((byte) 0) == 1;
		} else if (type == 6) {
			// The same model type decodeLegacy sets for a model; getModel picks the model's source
			// by it.
			this.modelType = 342615175;
			this.modelId = buffer.readSignedShort() * 1272575081;
			this.modelOffsetX = buffer.readSignedShort() * 462604125;
			this.modelOffsetY = buffer.readSignedShort() * 342952557;
			this.rotationX = buffer.readUnsignedShort(0) * -762958853;
			this.rotationZ = buffer.readUnsignedShort(0) * 1456660053;
			this.rotationY = buffer.readUnsignedShort(0) * 1635168909;
			this.zoom = buffer.readUnsignedShort(0) * 301597793;
			this.animationId = buffer.readSignedShort() * 1409693109;
			this.orthographic = buffer.readUnsignedByte((byte) 0) == 1;
		} else if (type == 9) {
			this.lineWidth = buffer.readUnsignedByte((byte) 0) * -264777161;
			this.color = buffer.readIntBE() * 1731560641;
		}
		// With a count of 0 the options stay as they were, null for a new component, never an
		// empty array.
		int options = buffer.readUnsignedByte((byte) 0);
		if (options > 0) {
			this.options = new String[options];
			for (int i = 0; i < options; i++) {
				this.options[i] = buffer.readString((byte) 0);
			}
		}
		// A component of this layout takes part in the menu: the input pass offers its options
		// (those its flags allow) and, with a spell selected, the spell on it.
		this.hasActions = true;
		// Comes last because the handler block follows the options in the data.
		this.readHandlers(buffer);
	}

	/**
	 * Reads the arguments of each handler, in this order: load, press, press repeat, release, hold,
	 * enter, hover, leave, timer, wheel, event, var change, item change, stat change, chat update,
	 * friend update, clan update, stock update, misc update, group update, settings update, player
	 * update, key typed, key pressed, key released, select, resize and option (the script that
	 * choosing one of its options runs, ShapeMaskSet.queueObjectOp). Each is a count byte, 0
	 * for none, then per argument a kind byte (0 an int, 1 a string) and the value. The var, item
	 * and stat change handlers are followed by their triggers: a count byte and that many ints.
	 */
	void readHandlers(PacketBuffer buffer) {
		// These reads follow the order of the data; moving one misreads every handler after it.
		this.loadHandler = readHandler(buffer);
		this.pressHandler = readHandler(buffer);
		this.pressRepeatHandler = readHandler(buffer);
		this.releaseHandler = readHandler(buffer);
		this.holdHandler = readHandler(buffer);
		this.enterHandler = readHandler(buffer);
		this.hoverHandler = readHandler(buffer);
		this.leaveHandler = readHandler(buffer);
		this.timerHandler = readHandler(buffer);
		this.wheelHandler = readHandler(buffer);
		this.eventHandler = readHandler(buffer);
		this.varChangeHandler = readHandler(buffer);
		// Each change handler's triggers follow it directly.
		this.varChangeTriggers = readTriggers(buffer);
		this.itemChangeHandler = readHandler(buffer);
		this.itemChangeTriggers = readTriggers(buffer);
		this.statChangeHandler = readHandler(buffer);
		this.statChangeTriggers = readTriggers(buffer);
		this.chatUpdateHandler = readHandler(buffer);
		this.friendUpdateHandler = readHandler(buffer);
		this.clanUpdateHandler = readHandler(buffer);
		this.stockUpdateHandler = readHandler(buffer);
		this.miscUpdateHandler = readHandler(buffer);
		this.groupUpdateHandler = readHandler(buffer);
		this.settingsUpdateHandler = readHandler(buffer);
		this.playerUpdateHandler = readHandler(buffer);
		this.keyTypedHandler = readHandler(buffer);
		this.keyPressedHandler = readHandler(buffer);
		this.keyReleasedHandler = readHandler(buffer);
		this.selectListener = readHandler(buffer);
		this.resizeListener = readHandler(buffer);
		this.handler = readHandler(buffer);
		// Marks that the handler fields were read, even when every one came back null.
		this.hasHandlers = true;
	}

	/**
	 * One handler's arguments. A count of 0 gives null, not an empty array, so isActive can test
	 * the press and hover handlers against null.
	 */
	static Object[] readHandler(PacketBuffer buffer) {
		int count = buffer.readUnsignedByte((byte) 0);
		if (count == 0) {
			return null;
		}
		Object[] args = new Object[count];
		for (int i = 0; i < count; i++) {
			// Any kind other than 0 is read as a string.
			int kind = buffer.readUnsignedByte((byte) 0);
			args[i] = kind == 0 ? (Object) Integer.valueOf(buffer.readIntBE()) : (Object) buffer.readString((byte) 0);
		}
		return args;
	}

	/**
	 * A trigger list; a count of 0 gives null.
	 */
	static int[] readTriggers(PacketBuffer buffer) {
		int count = buffer.readUnsignedByte((byte) 0);
		if (count == 0) {
			return null;
		}
		int[] triggers = new int[count];
		for (int i = 0; i < count; i++) {
			triggers[i] = buffer.readIntBE();
		}
		return triggers;
	}

	/**
	 * Reads a component in the legacy layout: the type; the button type; the content type
	 * (unsigned short); x and y (signed shorts); width and height (unsigned shorts); the
	 * transparency (byte); the parent (int, -1 for none); the text (string); the colour, active
	 * colour and hover colour (ints); the sprite (int) and the model (signed short); then the
	 * options as in the versioned layout, and for a button type other than 0 the button's
	 * tooltip (string), the label of its menu entry. A legacy component runs no scripts.
	 */
	public void decodeLegacy(PacketBuffer buffer, byte guard) {
		// The legacy layout has no leading 255, no size modes, no type block and no handlers; the
		// handler fields keep whatever they held.
		this.scripted = false;
		this.type = buffer.readUnsignedByte((byte) 0) * 160505209;
		this.buttonType = buffer.readUnsignedByte((byte) 0) * -1131205219;
		this.contentType = buffer.readUnsignedShort(0) * 1292722931;
		this.x = buffer.readSignedShort() * -1813894053;
		this.y = buffer.readSignedShort() * -779077347;
		this.width = buffer.readUnsignedShort(0) * 1447114837;
		this.height = buffer.readUnsignedShort(0) * 978027633;
		this.rawWidth = this.width * 469894397 * 991713435;
		this.rawHeight = this.height * 1156037777 * 523443749;
		this.transparency = buffer.readUnsignedByte((byte) 0) * -1072641789;
		this.parentId = buffer.readIntBE() * 1541490979;
		this.text = buffer.readString((byte) 0);
		this.color = buffer.readIntBE() * 1731560641;
		this.activeColor = buffer.readIntBE() * 2038467839;
		this.hoverColor = buffer.readIntBE() * 1328245035;
		this.spriteId = buffer.readIntBE();
		// Read raw so -1 can be tested before it is encoded; with -1 the model type and model stay
		// as they were.
		int model = buffer.readSignedShort();
		if (model != -1) {
			this.modelType = 342615175;
			this.modelId = model * 1272575081;
		}
		int options = buffer.readUnsignedByte((byte) 0);
		if (options > 0) {
			this.options = new String[options];
			for (int i = 0; i < options; i++) {
				this.options[i] = buffer.readString((byte) 0);
			}
		}
		// The button type read back from the value just stored; the tooltip is in the data only
		// when it is nonzero.
		if (this.buttonType * 1631043765 != 0) {
			this.tooltip = buffer.readString((byte) 0);
		}
	}

	/**
	 * Reads the extra data of a component: its binding key (int) and its params: a count byte,
	 * then per param a flag byte (1 for a string), the id as a signed medium and the value.
	 */
	public void decodeExtras(PacketBuffer buffer, int guard) {
		// The binding key is kept unencoded.
		this.bindingKey = buffer.readIntBE();
		int count = buffer.readUnsignedByte((byte) 0);
		for (int i = 0; i < count; i++) {
			boolean isString = buffer.readUnsignedByte((byte) 0) == 1;
			// The id is boxed to an Integer key, matching the int lookups of the param readers.
			int key = buffer.readMedium(0);
			// Any flag but 1 means an int value. An id that comes twice keeps its last value.
			this.params.put(key, isString ? (Object) buffer.readString((byte) 0) : (Object) Integer.valueOf(buffer.readIntBE()));
		}
	}

	// -- params


	/**
	 * The param's value, or fallback when the component has none.
	 */
	public Object readField(int param, Object fallback, int guard) {
		// setParam never stores null, so null here means the param is absent.
		Object value = this.params.get(param);
		return value == null ? fallback : value;
	}

	/**
	 * The param as a string, or fallback when it is absent or an int.
	 */
	public String getStringParam(int param, String fallback, int guard) {
		Object value = this.params.get(param);
		return value instanceof String ? (String) value : fallback;
	}

	/**
	 * The param as an int, or fallback when it is absent or a string.
	 */
	public static int getIntParam(CachedItem item, int param, int fallback, byte guard) {
		Object value = item.params.get(param);
		return value instanceof Integer ? (Integer) value : fallback;
	}

	/**
	 * A null value removes the param, so a stored param is never null.
	 */
	public void setParam(int param, Object value, int guard) {
		if (value == null) {
			this.params.remove(param);
		} else {
			this.params.put(param, value);
		}
	}

	/**
	 * Whether the server set click flags on the component.
	 */
	public static boolean isFlagged(CachedItem item, byte guard) {
		// Any nonzero flags count, whatever bits they hold.
		return NodeUtil.getFlags(item, 924285280) != 0;
	}

	/**
	 * Forgets the click flags the server set on components.
	 */
	public static void clearAll(int guard) {
		// The table is replaced by a new empty one rather than emptied, so every component loses
		// its flags at once.
		InterfaceEvents.table = new IntHashTable(32);
	}

	/**
	 * The text with its %-references resolved for the component: the references that the chat
	 * text formatter knows.
	 */
	public static String resolveString(CachedItem item, String text, int guard) {
		// Only %1 is replaced, with the component's item id, or 0 when item is null. For example
		// "Take %1" with item id 995 gives "Take 995". Null text stays null.
		return text == null ? null : text.replace("%1", String.valueOf(item == null ? 0 : item.itemId * 220844043));
	}

	// -- options

	public static void setOption(CachedItem item, int index, String text, int guard) {
		if (item.options == null || item.options.length <= index) {
			String[] grown = new String[index + 1];
			if (item.options != null) {
				System.arraycopy(item.options, 0, grown, 0, item.options.length);
			}
			item.options = grown;
		}
		item.options[index] = text;
		// The option texts worked out before no longer match, so they are dropped.
		item.optionCache = null;
	}

	/**
	 * Sets one sub-option, growing both levels as setOption grows the options; rows of options
	 * never set stay null.
	 */
	public static void setSubOption(CachedItem item, int option, int index, String text, int guard) {
		if (item.subOptions == null || item.subOptions.length <= option) {
			String[][] grown = new String[option + 1][];
			if (item.subOptions != null) {
				System.arraycopy(item.subOptions, 0, grown, 0, item.subOptions.length);
			}
			item.subOptions = grown;
		}
		String[] row = item.subOptions[option];
		if (row == null || row.length <= index) {
			String[] grown = new String[index + 1];
			if (row != null) {
				System.arraycopy(row, 0, grown, 0, row.length);
			}
			item.subOptions[option] = row = grown;
		}
		row[index] = text;
	}

	// -- text input components

	/**
	 * The state of a text input component, made on first use; null for other components.
	 */
	public static WidgetScripts getScripts(CachedItem item, byte guard) {
		// Only text input components (type 12) get state; the new state points back at its
		// component.
		if (item.scripts == null && item.type * 1795407049 == 12) {
			item.scripts = new WidgetScripts();
			item.scripts.state.component = item;
		}
		return item.scripts;
	}

	/**
	 * Starts the component's input state afresh.
	 */
	public void reset(int guard) {
		// Unlike getScripts this runs for any type and replaces both states; whatever they held is
		// dropped.
		this.scripts = new WidgetScripts();
		this.scripts.state.component = this;
		this.inputOptions = new OptionSet(this);
	}

	/**
	 * The input options of a text input component, made on first use; null for other types.
	 */
	public OptionSet getOptions(int guard) {
		if (this.inputOptions == null && this.type * 1795407049 == 12) {
			this.inputOptions = new OptionSet(this);
		}
		return this.inputOptions;
	}

	/**
	 * null for any component but a text input; getTextField and getEditor return the same.
	 */
	public ByteBuffer getTextInput(int guard) {
		WidgetScripts scripts = getScripts(this, (byte) 0);
		return scripts == null ? null : scripts.state;
	}

	public ByteBuffer getTextField(int guard) {
		return this.getTextInput(guard);
	}

	public ByteBuffer getEditor(int guard) {
		return this.getTextInput(guard);
	}

	public static RenderUtil getLayout(CachedItem item, int guard) {
		WidgetScripts scripts = getScripts(item, (byte) 0);
		return scripts == null ? null : scripts.modelCache;
	}

	public static InputFilter getInputFilter(CachedItem item, int guard) {
		WidgetScripts scripts = getScripts(item, (byte) 0);
		return scripts == null ? null : scripts.referenceList;
	}

	/**
	 * The colours of a text input: the text, the highlight (the active colour) and the background
	 * (the hover colour).
	 */
	public static TextColors getTextColors(CachedItem item, int guard) {
		// Each colour is read back through its multiplier.
		return new TextColors(item.color * -218821823, item.activeColor * 601256703, item.hoverColor * -598340221);
	}

	/**
	 * Whether the component takes pointer events: a link or text input component.
	 */
	public boolean wantsPointerEvents(int guard) {
		int type = this.type * 1795407049;
		return type == 11 || type == 12;
	}

	/**
	 * Whether the input pass takes the component and the components inside it: one of the scripted
	 * layout (its handlers are read with it), a layer, one with a hook set by a script
	 * (ComponentBase.execute marks it dirty), one with options, handlers or a button type, or one
	 * that shows the client's own content (a content type: the viewport, whose scene entries the
	 * input pass builds, the minimap, the world map), or a link or text input component.
	 */
	public boolean isActive(int guard) {
		// The cheap checks come first; any one is enough.
		if (this.scripted || this.type * 1795407049 == 0 || this.dirty || this.wantsPointerEvents(guard)) {
			return true;
		}
		// An options array that is empty or holds only nulls does not count.
		if (this.options != null) {
			for (String option : this.options) {
				if (option != null) {
					return true;
				}
			}
		}
		return this.buttonType * 1631043765 != 0 || this.pressHandler != null || this.hoverHandler != null
				|| this.contentType * 354780731 != 0;
	}

	/**
	 * Whether x, y, relative to the component, lies inside it; for a link component whose content
	 * has an endpoint, inside the content's click bounds (left, top, right and bottom, as fractions
	 * of the component's size).
	 */
	public boolean contains(int x, int y, int unused1, int unused2, int guard) {
		// getTarget is non-null only with a loaded linked resource, so linkedResource is set
		// there. Right and bottom are exclusive: width 100 and bounds 0.25 to 0.75 take x from 25
		// to 74.
		float[] bounds = this.getTarget(guard) != null ? this.linkedResource.getFloatsAlt() : new float[] {0, 0, 1, 1};
		int width = this.width * 469894397;
		int height = this.height * 1156037777;
		return x >= bounds[0] * width && y >= bounds[1] * height && x < bounds[2] * width && y < bounds[3] * height;
	}

	/**
	 * The scroll width read back through its multiplier.
	 */
	public int getScrollWidth() {
		return this.scrollWidth * 22441875;
	}

	// -- link components

	/**
	 * Links the component to the JSON document at url (script op 1130): a new linked resource that
	 * linker fetches; a label picks the message of a version 2 document, an empty one keeps none.
	 */
	public void setLink(String url, String label, NodeLinker linker, long user) {
		// Replaces any earlier link; the old resource is dropped.
		this.link = url;
		this.linkLabel = label;
		this.linkUser = user;
		this.newLinkedResource().loadFromUrl(url, label, linker);
	}

	/**
	 * A new linked resource in place of the old one, with the empty content that a document below
	 * version 2 is read into.
	 */
	ColorSumBuffer newLinkedResource() {
		this.linkedResource = new ColorSumBuffer();
		this.linkedResource.content = new OverlayConfig();
		// A fresh resource reports its first state again, even one equal to the old resource's
		// last.
		this.linkSeenState = -1;
		return this.linkedResource;
	}

	/**
	 * Marks the link changed for consumeUpdate; setting the same value again still counts.
	 */
	public static void setLinkField(CachedItem item, String name, int value, int guard) {
		item.linkFields.put(name, value);
		item.linkChanged = true;
	}

	/**
	 * The size of the linked content; 0 by 0 reads back as none in getCoords.
	 */
	public void setExtent(int width, int height, short guard) {
		this.linkWidth = width;
		this.linkHeight = height;
		this.linkChanged = true;
	}

	/**
	 * Gives the component the JSON document in text (script op 1150), read at once into a new
	 * linked resource; linker fetches its images.
	 */
	public void setFilter(String text, NodeLinker linker, byte guard) {
		this.newLinkedResource().parseJson(text, linker, guard);
	}

	/**
	 * Links the component to the template url with its account and device placeholders filled in
	 * (script op 1151), as setLink does, with a label.
	 */
	public static void openTemplateLink(CachedItem item, String url, String label, String extra, String deviceId, String userHash, NodeLinker linker, int guard) {
		// Keeps the user the link was last made for.
		item.setLink(url, label, linker, item.linkUser);
	}

	/**
	 * The endpoint of the linked content, where a click in its click bounds leads; null while it
	 * has none.
	 */
	public String getTarget(int guard) {
		ColorSumBuffer resource = this.linkedResource;
		// null until the resource has loaded, even while it exists.
		return resource != null && resource.isLoaded() ? resource.getNameAlt() : null;
	}

	/**
	 * What a click on a link component does: 0 opens the endpoint of its content, 1 sends the place
	 * clicked.
	 */
	public static int getClickMode(CachedItem item, int guard) {
		return item.getTarget(guard) != null ? 0 : 1;
	}

	/**
	 * The size of the linked content, or null when none was set.
	 */
	public int[] getCoords(int guard) {
		// Only 0 by 0 counts as unset; 0 by 50 still gives an array.
		return this.linkWidth == 0 && this.linkHeight == 0 ? null : new int[] {this.linkWidth, this.linkHeight};
	}

	/**
	 * The "id" link field, or -1 when it is missing or not an int.
	 */
	public int getContentId(int guard) {
		Object id = this.linkFields.get("id");
		return id instanceof Integer ? (Integer) id : -1;
	}

	public ColorSumBuffer getLinkedResource(byte guard) {
		return this.linkedResource;
	}

	/**
	 * Made on first use and kept; getRenderState returns the same object.
	 */
	public LinkState getState(byte guard) {
		if (this.linkState == null) {
			this.linkState = new LinkState();
		}
		return this.linkState;
	}

	public LinkState getRenderState(byte guard) {
		return this.getState(guard);
	}

	/**
	 * Polls the linked resource through linker (ColorSumBuffer.advanceState): true when that brings
	 * it to a state it has not reported yet, other than still loading (0); new content, parsed (1)
	 * or with its images come (2), is kept for consumeUpdate. Each report counts in the state.
	 */
	public static boolean refreshLinked(CachedItem item, ItemCache cache, NodeLinker linker, byte guard) {
		ColorSumBuffer resource = item.linkedResource;
		if (resource == null) {
			return false;
		}
		// The poll comes first, so the state compared is the one it just reached.
		ColorSumBuffer.advanceState(resource, linker);
		int state = resource.getStateMul();
		// Loading (0) is never reported, and a state is reported once until it changes.
		if (state == 0 || state == item.linkSeenState) {
			return false;
		}
		item.linkSeenState = state;
		// OR, so a change not yet taken by consumeUpdate survives a later state that brings no new
		// content.
		item.linkChanged |= state == 1 || state == 2;
		item.getState((byte) 0).counter++;
		return true;
	}

	/**
	 * Draws the linked content into the component at x, y, cut to it: each image that has come,
	 * scaled into its placement, then each label, in white with a shadow, in its font (an index of
	 * FontType.fontsFor) and aligned in its placement. A placement is left, top, right and bottom
	 * as fractions of the component's size.
	 */
	static void drawLinked(CachedItem item, int x, int y) {
		ColorSumBuffer resource = item.linkedResource;
		if (resource == null || !resource.isLoaded()) {
			return;
		}
		int width = item.width * 469894397;
		int height = item.height * 1156037777;
		// Everything below is cut to the component's area.
		Rasterizer.clipTo(x, y, x + width, y + height);
		// Images first, so the labels lie over them; images not yet come are skipped. Fractions
		// become pixels by truncation: width 200, height 100 and placement 0.1, 0.2, 0.6, 0.7 draw
		// at x + 20, y + 20, 100 by 50.
		for (Object entry : resource.getJobsAlt()) {
			ClientOutput image = (ClientOutput) entry;
			RgbSprite sprite = image.getSprite();
			float[] at = image.placement;
			if (sprite != null) {
				sprite.drawScaled(x + (int) (at[0] * width), y + (int) (at[1] * height), (int) ((at[2] - at[0]) * width), (int) ((at[3] - at[1]) * height));
			}
		}
		FontType[] fonts = FontType.fontsFor(0);
		for (Object entry : resource.getLinks()) {
			OverlayLabel label = (OverlayLabel) entry;
			int font = label.count * -2135123207;
			// With no font list or an index outside FontType.fontsFor(0), the default font is
			// used.
			RendererRef renderer = client.fontList != null && font >= 0 && font < fonts.length ? (RendererRef) client.fontList.get(fonts[font]) : null;
			if (renderer == null) {
				renderer = FontStore.defaultFont;
			}
			float[] at = label.coords;
			// When the default font is null too, the label is skipped.
			if (renderer != null) {
				renderer.drawAligned(label.label, x + (int) (at[0] * width), y + (int) (at[1] * height), (int) ((at[2] - at[0]) * width), (int) ((at[3] - at[1]) * height), 0xffffff, 0, 256,
						label.width * -2087214391, label.height * -1043538817, 0);
			}
		}
	}

	/**
	 * Whether the link changed since the last call.
	 */
	public static boolean consumeUpdate(CachedItem item, byte guard) {
		// Reading clears the flag, so only the first caller after a change sees it.
		boolean changed = item.linkChanged;
		item.linkChanged = false;
		return changed;
	}

	/**
	 * Whether the model the component shows changed since the last check.
	 */
	public static boolean refreshModel(CachedItem item, ItemCache cache, int guard) {
		// Packs the type from bit 24 up with the id: type 1 and id 500 give 16777716. Type 0 with
		// id -1 gives -1, the starting value, so that first check reports no change.
		int key = item.modelType * 1818206519 << 24 ^ item.modelId * 1369103321;
		if (key == item.lastModelKey) {
			return false;
		}
		item.lastModelKey = key;
		return true;
	}

	// -- what the component draws

	/**
	 * The component's font, from the sprites and font archives of cache, or null while it is not
	 * there.
	 */
	public RendererRef getFont(ItemCache cache, int guard) {
		int fontId = this.fontId * -1106746545;
		// -1 or a missing archive gives null, with nothing cached.
		if (fontId == -1 || cache.indexArchive == null || cache.fallbackArchive == null) {
			return null;
		}
		// Fonts are cached under their id.
		RendererRef font = (RendererRef) cache.indexCache.get((long) fontId);
		if (font != null) {
			return font;
		}
		// Not there yet gives null; a later call tries again.
		if (!SpriteBounds.loadSpriteData(cache.indexArchive, fontId, 0, 0)) {
			return null;
		}
		byte[] metrics = cache.fallbackArchive.getFile(fontId, 0, 0);
		if (metrics == null) {
			// BitFields.clearCaches runs on both ways out after a successful loadSpriteData:
			// missing metrics and built font.
			BitFields.clearCaches(0);
			return null;
		}
		// The font is built before BitFields.clearCaches runs below.
		font = new RendererRef(metrics, LongStringOption.lookupTable, ThresholdHolder.yOffsets, Entity.sharedBuffer, PendingWorldLogin.worldIds, ClipboardHelper.ids, AsyncTask.buffers);
		BitFields.clearCaches(0);
		cache.indexCache.put(font, (long) fontId);
		return font;
	}

	/**
	 * The component's sprite, flipped as the component says, with its outline and shadow, kept in
	 * sprites; null while it is not there.
	 */
	public RgbSprite getSprite(ItemCache cache, boolean active, LruCache sprites, int guard) {
		if (this.spriteId == -1 || cache.indexArchive == null) {
			return null;
		}
		// The key holds every option that changes the cached sprite: the id in the low bits, the
		// outline from bit 36, the horizontal flip at bit 39, the vertical flip at bit 40 and the
		// shadow colour from bit 42. Sprite 100 flipped horizontally with outline 1 gives 100 +
		// 2^39 + 2^36.
		long key = (long) this.spriteId + ((long) (this.verticalFlip ? 1 : 0) << 40) + ((long) (this.horizontalFlip ? 1 : 0) << 39) + ((long) (this.outline * 338791089) << 36) + ((long) (this.shadowColor * -1702138187) << 42);
		RgbSprite sprite = (RgbSprite) sprites.get(key);
		if (sprite != null) {
			return sprite;
		}
		// Not there yet gives null and caches nothing, so a later call tries again.
		sprite = ArchiveLoader.loadSprite(cache.indexArchive, this.spriteId, 0, 0);
		if (sprite == null) {
			return null;
		}
		// Flips come before the outline and shadow, so those follow the flipped image.
		if (this.horizontalFlip) {
			sprite = sprite.mirrored();
		}
		if (this.verticalFlip) {
			int[] flipped = new int[sprite.pixels.length];
			for (int row = 0; row < sprite.height; row++) {
				System.arraycopy(sprite.pixels, row * sprite.width, flipped, (sprite.height - 1 - row) * sprite.width, sprite.width);
			}
			sprite.pixels = flipped;
			// The offset is mirrored within the full height: max height 32, height 20 and offset 2
			// give 10.
			sprite.yOffset = sprite.maxHeight - sprite.height - sprite.yOffset;
		}
		// Outline 1 draws an outline in colour 1; 2 or more adds a second in 0xffffff.
		if (this.outline * 338791089 > 0) {
			sprite.outline(1);
		}
		if (this.outline * 338791089 >= 2) {
			sprite.outline(16777215);
		}
		if (this.shadowColor * -1702138187 != 0) {
			sprite.shadow(this.shadowColor * -1702138187);
		}
		// The finished sprite is cached, under the key that describes it.
		sprites.put(sprite, key);
		return sprite;
	}

	/**
	 * The mask of the component's sprite: for each row, where its first drawn pixel is and how
	 * many pixels from there to its last; null while the sprite is not there.
	 */
	public SpanTable getSpanTable(ItemCache cache, boolean active) {
		// Goes through SpriteCaches.shared, so the sprite is shared with its other users.
		RgbSprite sprite = this.getSprite(cache, active, SpriteCaches.shared, 0);
		if (sprite == null) {
			return null;
		}
		int[] starts = new int[sprite.height];
		int[] lengths = new int[sprite.height];
		for (int row = 0; row < sprite.height; row++) {
			int first = -1;
			int last = -1;
			for (int column = 0; column < sprite.width; column++) {
				// A nonzero pixel counts as drawn.
				if (sprite.pixels[column + row * sprite.width] != 0) {
					if (first == -1) {
						first = column;
					}
					last = column;
				}
			}
			starts[row] = first == -1 ? 0 : first;
			// Length is last minus first: pixels at columns 3 and 7 give start 3 and length 4. An
			// empty row and a one-pixel row both give length 0; an empty row starts at 0.
			lengths[row] = first == -1 ? 0 : last - first;
		}
		return new SpanTable(sprite.width, sprite.height, lengths, starts, 0);
	}

	/**
	 * The component's model: a model of the archive (type 1), an npc's head (2), the player's head
	 * (3), an item (4), the player (5) or an npc (6), in the frame of animation given; null while
	 * it is not there.
	 */
	public Cursor getModel(ItemCache cache, MathUtil animation, int frame, boolean active, PlayerAppearance appearance, ObjectDef npc, NpcOverrides overrides, int guard) {
		int type = this.modelType * 1818206519;
		int id = this.modelId * 1369103321;
		Cursor model = null;
		// Only archive models (type 1) are cached, in the item cache under 65536 plus the id (id 5
		// gives 65541); the others are built on each call.
		if (type == 1) {
			if (id == -1 || cache.tertiaryArchive == null) {
				return null;
			}
			long key = (1L << 16) + id;
			model = (Cursor) cache.itemCache.get(key);
			if (model == null) {
				ModelData data = ModelData.load(cache.tertiaryArchive, id, 0);
				if (data == null) {
					return null;
				}
				// Every built model takes the same lighting.
				model = data.light(64, 768, -50, -10, -50);
				cache.itemCache.put(model, key);
			}
		} else if (type == 2) {
			if (npc == null) {
				return null;
			}
			ModelData data = npc.getHeadModel(null, (byte) 0);
			model = data == null ? null : data.light(64, 768, -50, -10, -50);
		} else if (type == 3 || type == 5) {
			if (appearance == null) {
				return null;
			}
			if (type == 3) {
				ModelData data = appearance.buildModel((byte) 0);
				model = data == null ? null : data.light(64, 768, -50, -10, -50);
			} else {
				// Player (5) and npc (6) models take the animation themselves and return before
				// the frame transform below.
				model = appearance.getModel(animation, frame, null, -1, 0);
				return model;
			}
		} else if (type == 4) {
			ItemDef item = ItemLoader.loadObjectDef(id, 0);
			model = item == null ? null : ItemDef.getModel(item, 10, (byte) 0);
		} else if (type == 6) {
			return npc == null ? null : npc.getModel(animation, frame, null, -1, null, (byte) 0);
		}
		// Types 1 to 4 get the frame transform here; other types give null.
		if (model != null && animation != null) {
			model = animation.transformFrame(model, frame);
		}
		return model;
	}

	/**
	 * Script opcodes 6800 to 6899. No opcode of this range is known to this build; like every
	 * handler it returns 2 for an opcode it does not run.
	 */
	static int execute(int opcode, ScriptDefinition script, boolean flag, byte guard) {
		// Every opcode of the range gives 2.
		return 2;
	}
	/**
	 * Has the component drawn again.
	 */
	public void refresh() {
		WidgetUpdater.invalidate(this, 1853994895);
	}
}
