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

	public int uid;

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

	public byte[][] primaryData;

	public int[] conditionTypes;

	public boolean pressed;

	public boolean hovered;

	public int transparency;

	public int activeColor;

	public int activeHoverColor;

	public int hoverColor;

	public static boolean reportMissing;

	public int bindingKey;

	public String[] actions;

	public int scrollPos;

	public String tooltip;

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

	public int depth;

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

	public String name;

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

	public FillMode fillMode;

	public int bottomTransparency;

	public int textXAlign;

	public int textYAlign;

	public int lineHeight;

	public int quantityMode;

	public int activeSequence;

	public PlayerAppearance appearance;

	public boolean lineFlipped;

	public int spriteId;

	public int modelRotationX;

	public int modelRotationZ;

	public int modelRotationY;

	public int modelZoom;

	public int animationCycle;

	public int fontId;

	public int textAlignX;

	public int textAlignY;

	public int textLineHeight;

	public boolean verticalFlip;

	public boolean horizontalFlip;

	public int positionMode;

	public IdEnum enumRef;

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

	public Object[] args1407;

	public int[] types1407;

	public Object[] args1408;

	public Object[] args1409;

	public Object[] args1410;

	public Object[] args1411;

	public Object[] args1412;

	public Object[] args1414;

	public int[] types1414;

	public Object[] args1415;

	public int[] types1415;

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

	public int[] valuesB;

	public int[] primaryPositions;

	public int[] secondaryPositions;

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

	public int boundsType;

	public String selectedName;

	public boolean hasActions;

	public String opParam;

	public boolean keyInputEnabled;

	public boolean blocksMouse;

	public boolean blocksWheel;

	public int[] keyModifiers;

	public int[] keyRepeatDelays;

	public boolean hasHandlers;

	public boolean loaded;

	public CachedItem() {
	}

	/**
	 * A copy of source with every field the same; arrays are shared, not copied.
	 */
	public CachedItem(CachedItem source) {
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
		this.uid = source.uid;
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
		this.primaryData = source.primaryData;
		this.conditionTypes = source.conditionTypes;
		this.pressed = source.pressed;
		this.hovered = source.hovered;
		this.transparency = source.transparency;
		this.activeColor = source.activeColor;
		this.activeHoverColor = source.activeHoverColor;
		this.hoverColor = source.hoverColor;
		this.bindingKey = source.bindingKey;
		this.actions = source.actions;
		this.scrollPos = source.scrollPos;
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
		this.depth = source.depth;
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
		this.name = source.name;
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
		this.modelRotationX = source.modelRotationX;
		this.modelRotationZ = source.modelRotationZ;
		this.modelRotationY = source.modelRotationY;
		this.modelZoom = source.modelZoom;
		this.animationCycle = source.animationCycle;
		this.fontId = source.fontId;
		this.textAlignX = source.textAlignX;
		this.textAlignY = source.textAlignY;
		this.textLineHeight = source.textLineHeight;
		this.verticalFlip = source.verticalFlip;
		this.horizontalFlip = source.horizontalFlip;
		this.positionMode = source.positionMode;
		this.enumRef = source.enumRef;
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
		this.args1407 = source.args1407;
		this.types1407 = source.types1407;
		this.args1408 = source.args1408;
		this.args1409 = source.args1409;
		this.args1410 = source.args1410;
		this.args1411 = source.args1411;
		this.args1412 = source.args1412;
		this.args1414 = source.args1414;
		this.types1414 = source.types1414;
		this.args1415 = source.args1415;
		this.types1415 = source.types1415;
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
		this.valuesB = source.valuesB;
		this.primaryPositions = source.primaryPositions;
		this.secondaryPositions = source.secondaryPositions;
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
		this.boundsType = source.boundsType;
		this.selectedName = source.selectedName;
		this.hasActions = source.hasActions;
		this.opParam = source.opParam;
		this.keyInputEnabled = source.keyInputEnabled;
		this.blocksMouse = source.blocksMouse;
		this.blocksWheel = source.blocksWheel;
		this.keyModifiers = source.keyModifiers;
		this.keyRepeatDelays = source.keyRepeatDelays;
		this.hasHandlers = source.hasHandlers;
		this.loaded = source.loaded;
	}
}
