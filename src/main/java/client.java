import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.io.IOException;
import java.math.BigInteger;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.allabex.oldscape.pub.OAuthApi;
import com.allabex.oldscape.pub.OtlTokenRequester;
import com.allabex.oldscape.pub.RefreshAccessTokenRequester;
import com.auth0.jwt.JWT;
import com.auth0.jwt.exceptions.JWTDecodeException;

import net.runelite.api.clan.ClanRank;
import net.runelite.api.hooks.Callbacks;
import net.runelite.api.hooks.PrintingCallbacks;

/**
 * The game: its static state, read by the rest of the program as client.x, the hooks that the
 * host is told about, and the cycle and frame that the shell (DialogHost) runs. main puts it in a
 * window and starts the loop. To the program that launches it, it answers as OAuthApi: the
 * tokens the launcher handed over, whether a login got in and whether the login screen shows.
 *
 * Stored ints follow the program's convention: a field that readers multiply by a constant R is
 * stored times the inverse of R, and fields set here use that inverse.
 */
public final class client extends DialogHost implements LocalUser, OAuthApi {

	/**
	 * Messages of the client; "{}" in a message is replaced by the next argument, and a trailing
	 * Throwable is printed with its stack trace.
	 */
	static final class Log {
		/**
		 * Read once, from the system property client.debug, when the log is made. It is volatile,
		 * so a change from another thread shows in the next call.
		 */
		volatile boolean debug = Boolean.getBoolean("client.debug");

		boolean isDebugEnabled() {
			return this.debug;
		}

		void debug(String message, Object... args) {
			if (this.debug) {
				this.print("DEBUG", message, args);
			}
		}

		void error(String message, Object... args) {
			this.print("ERROR", message, args);
		}

		private void print(String level, String message, Object[] args) {
			StringBuilder text = new StringBuilder(level).append(' ');
			int next = 0;
			int from = 0;
			int at;
			// Each "{}" takes the next argument. Placeholders left over stay as text, and surplus
			// arguments are dropped. With "a {} b {}" and one argument x, the line is "a x b {}".
			while ((at = message.indexOf("{}", from)) >= 0 && next < args.length) {
				text.append(message, from, at).append(args[next++]);
				from = at + 2;
			}
			text.append(message.substring(from));
			System.err.println(text);
			// A trailing Throwable can also fill a "{}"; its stack trace then follows the line as
			// well.
			if (args.length > 0 && args[args.length - 1] instanceof Throwable) {
				((Throwable) args[args.length - 1]).printStackTrace();
			}
		}
	}

	// -- static state
	// name | type | init  (static fields of client; ints read through multipliers keep their encoded form)
	// -- game state and counters
	static int gameState;
	static int cycle;
	static int tickCounter;
	static int savedTime;
	static int chatCycle;
	static CurveTables loginStage = CurveTables.firstStoresStage;
	static int loadStage;
	static int loadProgress;
	static boolean lowMemory;
	static boolean lowDetail;
	static boolean largeHeapMode;
	static Log logger = new Log();
	static Callbacks callbacks;
	// -- connection
	static RequestType connection = new RequestType();
	static boolean ioError;
	static boolean reconnecting;
	static boolean responseRetried;
	static long lastServerPing;
	static long logoutTimer;
	static int rebootTimer;
	static int idleTimer;
	static int cycleCounter;
	static int stateCounter;
	static int updateCount;
	static int updateValue;
	// -- worlds and server
	static int currentWorld;
	static int serverSettings;
	static int serverEnvironment;
	static Renderer serverState;
	static int loginLimit;
	static int playerMode;
	static int staffLevel;
	static int modeFlag;
	static boolean flagged;
	static boolean rememberUsername;
	static boolean dobLocked;
	static boolean stereoDisabled;
	static boolean alternateLayout;
	static Mode loginMode;
	static LoginScreen loginScreen = new LoginScreen();
	static Session gameSession = new Session();
	static StateManager stateTracker = new StateManager();
	static int definitionMode;
	static long seed;
	static int baseDuration;
	// -- local player and actors
	static int localPlayerIndex;
	/**
	 * Initial values here are in stored form and are decoded by the multiplier their readers use,
	 * never read as they stand.
	 */
	static int focusIndex = 919738367;
	static SplineExtrapolator actors = new SplineExtrapolator();
	static int currentWorldViewId = -646716199;
	static PlayerAppearance playerAppearance = new PlayerAppearance();
	static PlayerAppearance defaultAppearance = new PlayerAppearance();
	/**
	 * The player sync reader. Its active list is read under the other names below, which are the
	 * same reader.
	 */
	static EntitySyncReader playerList = new EntitySyncReader();
	static NodeDeque npcList = new NodeDeque();
	static ProjectileStore projectiles = new ProjectileStore();
	/**
	 * These aliases are taken when the class loads and keep the first reader, so assigning
	 * playerList later does not move them.
	 */
	static EntitySyncReader playerIndexList = playerList;
	static EntitySyncReader keyList = playerList;
	static EntitySyncReader objectKeyList = playerList;
	static EntitySyncReader trackedIds = playerList;
	static EntitySyncReader activeIds = playerList;
	static EntitySyncReader pendingCommands = playerList;
	static EntitySyncReader sceneQueue = playerList;
	static String[] playerOptions = new String[8];
	static int[] playerOptionOpcodes = new int[8];
	static boolean[] playerOptionsLowPriority = new boolean[8];
	static AttackOption attackOption = AttackOption.RIGHT_CLICK_IF_STRONGER;
	static int currentPlane;
	static int planeOverride = 1544786171;
	static int destinationX;
	static int destinationY;
	static int flagX;
	static int flagY;
	// -- camera and viewport
	static int cameraAngle;
	/**
	 * Starts between the bounds the camera keys keep (turnCamera), tilted to show the ground.
	 */
	static int cameraPitch = 256 * 912461383;
	static int cameraX;
	static int playerX;
	static int playerY;
	static int cameraHeightOffset;
	static boolean cameraSnapPending;
	static boolean fixedCamera;
	static boolean freeCamera;
	static int pitchFloor;
	static int viewportX;
	static int viewportY;
	static int viewportWidth;
	static int viewportHeight;
	static int viewScale = 512 * -532868889;
	static int screenX;
	static int screenY;
	static boolean[] shakeEnabled = new boolean[5];
	static int[] shakeJitter = new int[5];
	static int[] shakeAmplitude = new int[5];
	static int[] shakeSpeed = new int[5];
	static int[] shakeCycle = new int[5];
	static int oculusMode;
	static int oculusTarget;
	static int oculusX;
	static int oculusY;
	static boolean debugOverlay;
	static boolean loading;
	static boolean busy;
	/**
	 * One entry per chunk of the 13 by 13 map area on each of the four planes.
	 */
	static int[][][] regionChunks = new int[4][13][13];
	static int hintType;
	static int hintX;
	static int hintY;
	static int hintOffsetX;
	static int hintOffsetY;
	static int hintHeight;
	static int hintScreenX;
	static int hintScreenY;
	static int missingModels;
	static int mapLoadTimer;
	static int mapLoadStep;
	static int mapLoadTarget;
	static int mapLoadCount;
	static int mapLoadLimit;
	/**
	 * The draw's marker: Rect.renderFrame counts it up each frame, and a figure is placed on a tile
	 * once per frame (tileCycles).
	 */
	static int markerId;
	/**
	 * The cycles since the last frame (renderCycle, the cycle of the last frame), which the frame
	 * moves spot animations, projectiles' animations and animated textures on by.
	 */
	static int cycleDelta;
	/**
	 * The scene layer of each object shape, as MapUtil places them: shapes 0 to 3 are walls
	 * (layer 0), 4 to 8 wall decorations (1), 9 to 21 game objects (2) and 22 floor decorations
	 * (3), as do the unused shapes above it. Shapes come from six bits, so the table has 64
	 * entries.
	 */
	static int[] shapeToLayer = new int[64];

	static {
		// For example, shape 2 gives layer 0, 6 gives 1 and 10 gives 2, while 22 and 40 both give
		// 3.
		for (int shape = 0; shape < shapeToLayer.length; ++shape) {
			shapeToLayer[shape] = shape <= 3 ? 0 : shape <= 8 ? 1 : shape <= 21 ? 2 : 3;
		}
	}
	static int renderCount;
	static int pendingOps;
	static int[] renderIds = new int[1000];
	static int renderCycle;
	/**
	 * Whether each frame puts the local player into the scene (Rect.renderFrame); the command
	 * "::renderself" turns it off and on again.
	 */
	static boolean renderSelf = true;
	static boolean mouseOverText;
	static boolean zModeEnabled;
	static boolean sceneLocked;
	/**
	 * The view that draws the current world view (ViewState holds the view, its offsets and
	 * whether it shows); a new session starts with a fresh one.
	 */
	static ViewState sceneState = new ViewState();
	static LandscapeBuilder landscape;
	// -- minimap
	static int minimapState;
	static java.util.HashMap minimapCache;
	static RgbSprite minimapImage;
	static double minimapScale = 4.0;
	static double minimapZoom = 4.0;
	static double defaultMinimapZoom = 4.0;
	static boolean customZoom;
	// -- map loads
	static LoadRequest activeLoad;
	static LoadRequest activeLoadRequest;
	static LoadRequest pendingLoad;
	static boolean loadPending;
	static boolean loadInProgress;
	static Object loadContext;
	static Object worldSession;
	static Archive archive;
	static Renderer[] archives = new Renderer[21];
	// -- interfaces
	static int rootInterface = -2064660069;
	static int chatboxInterface;
	static IntHashTable subInterfaces = new IntHashTable(8);
	static ScriptWidget pendingInterface;
	static NodeDeque pendingWidgets = new NodeDeque();
	static CachedItem pendingItem;
	static boolean interfacesChanged;
	static boolean redrawInterfaces;
	static boolean redrawScene;
	static boolean redrawAll;
	static boolean redrawPending;
	static boolean pendingRepaint;
	static int redrawFrames;
	static boolean[] redrawFlags = new boolean[100];
	static boolean[] rootDrawn = new boolean[100];
	static int rootCount;
	static int[] rootX = new int[100];
	static int[] rootY = new int[100];
	static int[] rootWidth = new int[100];
	static int[] rootHeight = new int[100];
	static boolean dragging;
	static boolean dragMoved;
	static int dragBase;
	/**
	 * The component dragged (SceneStateUtil.setSceneState, from a click in the input pass or
	 * script ops 3108/3109), the component it stays inside (dragArea, at dragAreaX/Y as the pass
	 * last handled it) and where in it the mouse took it (dragOffsetX/Y); see dragStep.
	 */
	static CachedItem dragArea;
	static int dragAreaX;
	static int dragAreaY;
	static int dragOffsetX;
	static int dragOffsetY;
	static CachedItem draggedWidget;
	static boolean draggedWidgetDrawn;
	static int draggedWidgetX;
	static int draggedWidgetY;
	static boolean dragParentDrawn;
	static CachedItem dropTarget;
	/**
	 * How far (in pixels, in x or in y) the mouse must go from where it took the component before
	 * the drag moves it; the distance is this client's, the code names none.
	 */
	static final int DRAG_DISTANCE = 5;
	static CachedItem viewArea;
	static KeyInputHandler focusTracker = new KeyInputHandler();
	static int wheelRotation;
	/**
	 * The scrollbar's colours (ChatPacket.drawScrollbar), which the code gives no values: plain
	 * greys, the track darkest, the thumb lighter, its top and left edges lighter still and its
	 * bottom and right edges between the track and the thumb.
	 */
	static int scrollbarTrackColor = 0x383838 * -390443733;
	static int scrollbarThumbColor = 0x808080 * -1382102705;
	static int scrollbarHighlightColor = 0xb8b8b8 * -260139003;
	static int scrollbarShadowColor = 0x585858 * -1221000221;
	static LayoutBox inputRenderer = new LayoutBox();
	static int hoverTicks;
	/**
	 * The cycles (of 20 ms) a tooltip component must be under the mouse before it shows; the code
	 * gives no value, this is the client's own.
	 */
	static int tooltipDelay = 25 * 974460747;
	static boolean labelBoxEnabled;
	static boolean viewportLocked;
	static ViewState gameView;
	static boolean inputLocked;
	// -- menu and selection
	/**
	 * The menu; entryList is the same menu under the name some readers use.
	 */
	static Menu menu = new Menu();
	/**
	 * The same object as menu; assigning either field later leaves the other on the old menu.
	 */
	static Menu entryList = menu;
	static boolean menuOpen;
	static int itemSelectionState;
	static String selectedItemName;
	/**
	 * The target mode: a component's target entry (or key trigger 10) entered it
	 * (ChatPacket.enterRegion: the component in ActionDefLoader.sequence and selectedId, its item
	 * in selectionMode, the target flags in SpellState.targetFlags); the builders then offer the
	 * target entries, and InputTracker.syncFromServer ends it.
	 */
	static boolean spellSelected;
	static String selectedSpellAction;
	static String selectedSpellName;
	static Object selectedEntry;
	static Object hoveredEntry;
	static int selectedId;
	static int selectedY;
	static int selectionMode;
	// -- script events and input
	static NodeDeque scriptEvents = new NodeDeque();
	static NodeDeque scriptEventQueue = new NodeDeque();
	static NodeDeque pendingEvents = new NodeDeque();
	static NodeDeque releaseEvents = new NodeDeque();
	static NodeDeque timerEvents = new NodeDeque();
	static NodeDeque pointerEvents = new NodeDeque();
	static ScriptEvent activeScriptEvent;
	static ScriptEvent currentScriptEvent;
	static int scriptPc;
	static int scriptClampedValue;
	static Keyboard keyboard = new Keyboard();
	static int typedKeyCount;
	/**
	 * At most 128 keys are taken per cycle; takeKeys leaves the rest in the keyboard's queue.
	 */
	static int[] typedKeyCodes = new int[128];
	static int[] typedKeyChars = new int[128];
	static InputHandler inputHandler = new InputHandler();
	static MouseWheelHandler scrollHandler = new MouseWheelHandler();
	static RestService eventHandler = new RestService("events");
	static LoadTracker tracker = new LoadTracker();
	static boolean updatesSuspended;
	static PendingRequests updateQueue = new PendingRequests();
	static java.util.ArrayList pendingActions;
	static int pendingActionIndex;
	static ObjectList nodeList = new ObjectList();
	static java.util.ArrayList pendingIds = new java.util.ArrayList();
	static java.util.ArrayList pendingRequests = new java.util.ArrayList();
	static int requestCount;
	static byte[] pendingPayload;
	static ObjectList objectList;
	// -- changes that scripts watch
	static int flagMask;
	static int varChangeCount;
	/**
	 * Rings of 32: a change goes to index count & 31, so the 33rd overwrites the first.
	 */
	static int[] varChanges = new int[32];
	static int itemChangeCount;
	static int[] itemChanges = new int[32];
	static int statChangeCount;
	static int[] statChanges = new int[32];
	static int clanUpdateCycle;
	static int stockUpdateCycle;
	static int miscUpdateCycle;
	static int settingsUpdateCycle;
	static int groupUpdateCycle;
	static int playerUpdateCycle;
	/**
	 * Reset with the clan/settings/group update cycles when the session ends; nothing reads it.
	 */
	static int channelUpdates;
	// -- chat and social
	static int chatMuteMode;
	static int publicChatMode;
	static int tradeChatMode;
	static boolean chatDisabled;
	static String chatFilter;
	static String filterText = "";
	static String filterTextLower = "";
	static String highlightText = "";
	static PacketWriter[] channels = new PacketWriter[2];
	static Object[] clanSettings = new Object[4];
	static GroupState[] groupStates = new GroupState[8];
	static GrandExchangeOfferData[] tradeSlots = new GrandExchangeOfferData[8];
	static SlotGroup slotData;
	/**
	 * The world comparator of the trade-event sorts; the sort opcode sets whether the current
	 * world comes first before it sorts with it.
	 */
	static ItemComparator customOrder = new ItemComparator();
	/**
	 * The ids that script opcodes 3500 to 3502 ask about.
	 */
	static RegistryUtil idRegistry = new RegistryUtil();
	/**
	 * A jingle plays (op 3202, LongFieldNode.sendNotice): a song started meanwhile waits in the
	 * selection (SharedTable.processIds) until it ends (endJingle); a volume change clears it
	 * (MathUtils.applyVolume).
	 */
	static boolean musicPending;
	static java.util.HashMap fontList;
	static SpriteLoader spriteSource;
	static java.util.HashMap spriteOverrides = new java.util.HashMap();
	// -- script-set flags
	/**
	 * Not 0 once a logout is asked for (the logout button, content type 205, and op 5630 set it):
	 * connectionStep sends it to the server once (logoutSent), and the session's end then leads
	 * to the title screen (logOut), which clears both.
	 */
	static int actionState;
	static boolean logoutSent;
	/**
	 * Which components take keys (script ops 3136-3140; the input pass): 0 every one that takes
	 * keys, 1 none, 2 those of interface modeTarget (a component id without its low 16 bits), 3
	 * component modeTarget alone.
	 */
	static int mode;
	static int modeTarget;
	static int configX;
	static int configY;
	static boolean settingEnabled;
	static boolean optionEnabled;
	static boolean displayEnabled;
	static boolean renderEnabled;
	static boolean textEnabled;
	static boolean flagEnabled;
	static boolean optionFlag;
	static boolean flagSet;
	static int drawMode;
	static boolean sessionActive;
	static short primaryScale = 256;
	static short secondaryScale = 256;
	static short primaryValue = 256;
	static short secondaryValue = 320;
	static short primaryMin = 1;
	static short primaryMax = 32767;
	static short secondaryMin = 1;
	static short secondaryMax = 32767;
	static java.util.HashMap primaryCache = new java.util.HashMap();
	static java.util.HashMap secondaryCache = new java.util.HashMap();

	// -- the running instance

	/**
	 * Whether update-protocol connections go through the program's own TLS layer (CharNormalizer
	 * takes it when the cache reopens).
	 */
	boolean canvas;

	/**
	 * Login tokens handed over by a launcher: in the environment under TypedArray.sessionIdKey,
	 * FloatCurve.ACCESS_TOKEN_KEY and TokenType.REFRESH_TOKEN_KEY, or in the settings sessionToken and
	 * authToken; null when none was given.
	 */
	String sessionToken;
	String authToken;
	String refreshToken;

	/**
	 * What the launcher handed in through OAuthApi: the client it names (setClient) and the token
	 * requesters, kept in the order they came.
	 */
	int launcherClient;
	final List<OtlTokenRequester> otlTokenRequesters = new ArrayList<>();
	final List<RefreshAccessTokenRequester> refreshTokenRequesters = new ArrayList<>();

	/**
	 * Chat lines by message type, for the host.
	 */
	final Map chatLineMap = EntryRegistry.entriesByKey;

	client() {
	}

	/**
	 * The callbacks the host installed.
	 */
	public Callbacks getCallbacks() {
		return callbacks;
	}

	/**
	 * This build draws in software only.
	 */
	public boolean isGpu() {
		return false;
	}

	/**
	 * The clipboard of the system; the guard is passed by callers and picks nothing here.
	 */
	public Clipboard getSystemClipboard(int guard) {
		return Toolkit.getDefaultToolkit().getSystemClipboard();
	}

	/**
	 * The queue of pending sound requests.
	 */
	public SoundQueue getRequestQueue() {
		return InputFilter.soundQueue;
	}

	/**
	 * The yaw the camera turns towards, 0 to 2047.
	 */
	public int getCameraYawTarget() {
		// The mask keeps the answer within 0 to 2047 even when the decoded angle is negative or
		// past a full turn.
		return cameraAngle * -2012695269 & 2047;
	}

	public Map getChatLineMap() {
		return this.chatLineMap;
	}

	public ItemUtils getWorldMap() {
		return TileModelOverlay.mapLoader;
	}

	/**
	 * Called after the cache was reopened for another world: the display buffer is rebuilt for the
	 * current size and the login screen is shown again once loading has run.
	 */
	final void refresh(byte guard) {
		screen = new MainBuffer(this.getWidth(), this.getHeight(), this, true);
		redrawAll = true;
	}

	/**
	 * True when a user name and a password are both entered.
	 */
	final boolean hasCredentials(int guard) {
		// Empty strings count as not entered, as nulls do.
		return LoginState.username != null && !LoginState.username.isEmpty()
				&& LoginState.password != null && !LoginState.password.isEmpty();
	}

	static boolean hasSessionToken(client instance, int guard) {
		return instance.sessionToken != null && !instance.sessionToken.isEmpty();
	}

	static boolean hasAuthToken(client instance, int guard) {
		return instance.authToken != null && !instance.authToken.isEmpty();
	}

	// -- OAuthApi: the launcher's view of the sign-in

	/**
	 * The hash of the account that logged in (Keyboard.userHash), -1 while it is not known.
	 */
	@Override
	public long getAccountHash() {
		return Keyboard.getUserHash(0);
	}

	/**
	 * The launcher's session id as a number, -1 when none was given or it is not one.
	 */
	@Override
	public long getSessionId() {
		try {
			// Surrounding white space is trimmed first. Any other text that is not a long gives -1
			// instead of throwing.
			return this.sessionToken == null ? -1L : Long.parseLong(this.sessionToken.trim());
		} catch (NumberFormatException e) {
			return -1L;
		}
	}

	/**
	 * When the access token expires, in milliseconds since 1970 (its exp claim), -1 when there is
	 * no access token or it names no expiry.
	 */
	@Override
	public long getTokenExpiry() {
		if (this.authToken == null || this.authToken.isEmpty()) {
			return -1L;
		}
		try {
			// A token that cannot be decoded gives -1 rather than an exception.
			Date expiry = JWT.decode(this.authToken).getExpiresAt();
			return expiry == null ? -1L : expiry.getTime();
		} catch (JWTDecodeException e) {
			return -1L;
		}
	}

	/**
	 * Signed in: a login got in and the game has not ended it (loading the map, in the game, or
	 * reconnecting).
	 */
	@Override
	public boolean isAuthenticated() {
		int state = gameState * 1412765109;
		// 25 is the map load, 30 the game and 40 a reconnection.
		return state == 25 || state == 30 || state == 40;
	}

	/**
	 * The login screen takes input in states 10 and 11 (OverlayConfig.handleClick).
	 */
	@Override
	public boolean isOnLoginScreen() {
		int state = gameState * 1412765109;
		return state == 10 || state == 11;
	}

	@Override
	public void setClient(int client) {
		this.launcherClient = client;
	}

	/**
	 * Set replaces the requesters kept with this one (none for null); add and remove keep the
	 * others.
	 */
	@Override
	public void setOtlTokenRequester(OtlTokenRequester otlTokenRequester) {
		// Cleared first, so set never leaves an older requester behind; a null leaves the list
		// empty.
		this.otlTokenRequesters.clear();
		if (otlTokenRequester != null) {
			this.otlTokenRequesters.add(otlTokenRequester);
		}
	}

	@Override
	public void addOtlTokenRequester(OtlTokenRequester requester) {
		this.otlTokenRequesters.add(requester);
	}

	@Override
	public void removeOtlTokenRequester(OtlTokenRequester requester) {
		this.otlTokenRequesters.remove(requester);
	}

	@Override
	public void setRefreshTokenRequester(RefreshAccessTokenRequester refreshTokenRequester) {
		this.refreshTokenRequesters.clear();
		if (refreshTokenRequester != null) {
			this.refreshTokenRequesters.add(refreshTokenRequester);
		}
	}

	@Override
	public void addRefreshTokenRequester(RefreshAccessTokenRequester requester) {
		this.refreshTokenRequesters.add(requester);
	}

	@Override
	public void removeRefreshTokenRequester(RefreshAccessTokenRequester requester) {
		this.refreshTokenRequesters.remove(requester);
	}

	/**
	 * Opens the login: with a launcher's session token screen 1, whose Play Now logs in with the
	 * token (OverlayConfig.handleClick); otherwise the user name and password fields.
	 */
	static void openLogin(boolean resetMessage) {
		// Without a client instance or its session token, the user name and password fields are
		// opened instead.
		if (ClientHolder.client == null || !hasSessionToken(ClientHolder.client, 0)) {
			PackedBitsUtil.updateChatState(resetMessage, 0);
			return;
		}
		Holder.switchScreen(1, (short) 0);
		LoginController.showMessage("", "Log in with the session from your launcher.", "", 0);
	}

	// -- hooks: points the host may watch; with the stand-in callbacks they are logged

	private static void hook(String name, Object... args) {
		// Tested first, so the arguments are formatted only when debug output is on.
		if (logger.isDebugEnabled()) {
			logger.debug("hook " + name + " {}", java.util.Arrays.deepToString(args));
		}
	}

	static void onGameStateChanged(int guard) {
		hook("gameStateChanged", gameState * 1412765109);
	}

	static void onUsernameChanged(int guard) {
		hook("usernameChanged", LoginState.username);
	}

	static void onLoginResponse(int code) {
		hook("loginResponse", code);
	}

	static void onMouseInput(int guard) {
		hook("mouseInput");
	}

	static void onVarpChanged(int varpId) {
		hook("varpChanged", varpId);
	}

	static void onCounterChanged(int guard) {
		hook("counterChanged");
	}

	static void onChannelCleared(int guard) {
		hook("channelCleared");
	}

	static void onClanSettingsCleared(int guard) {
		hook("clanSettingsCleared");
	}

	static void onGroupStateReset(int index) {
		hook("groupStateReset", index);
	}

	static void onWorkerCreated(int guard) {
		hook("workerCreated");
	}

	static void onWorkerLaunched(int guard) {
		hook("workerLaunched");
	}

	static void onWorkerStarted(int guard) {
		hook("workerStarted");
	}

	static void onDrawStart(int x, int y, int width, int height, int a, int b, int c) {
		hook("drawStart", x, y, width, height);
	}

	static void onDrawEnd(int x, int y, int width, int height, int a, int b, int c) {
		hook("drawEnd", x, y, width, height);
	}

	static void beforeDrawEntities(CachedItem[] items, int start, int end, int parentId, int parentChildIndex, int clipLeft,
			int clipTop, int clipRight, int clipBottom, int offsetX, int offsetY, int rootIndex) {
		hook("beforeDrawEntities", parentId, parentChildIndex, rootIndex);
	}

	static void afterDrawEntities(CachedItem[] items, int start, int end, int parentId, int parentChildIndex, int clipLeft,
			int clipTop, int clipRight, int clipBottom, int offsetX, int offsetY, int rootIndex) {
		hook("afterDrawEntities", parentId, parentChildIndex, rootIndex);
	}

	static void prepareWidgets(CachedItem[] items, int start, int end, int parentId, int parentChildIndex, int clipLeft,
			int clipBottom, int clipRight, int clipTop, int offsetX, int offsetY) {
		hook("prepareWidgets", parentId, parentChildIndex);
	}

	static void beginDecode(Actor view, OutputBuffer buffer) {
		hook("beginDecode", view);
	}

	static void endDecode(Actor view, OutputBuffer buffer) {
		hook("endDecode", view);
	}

	static void beginLoad(Actor view, boolean full, OutputBuffer buffer) {
		hook("beginLoad", view, full);
	}

	static void finishLoad(Actor view, boolean full, OutputBuffer buffer) {
		hook("finishLoad", view, full);
	}

	static void prepareScript(ScriptDefinition script) {
		hook("prepareScript", script);
	}

	/**
	 * Whether the host asks for this opcode to be skipped; none is without a host.
	 */
	static boolean skipOpcode(int opcode) {
		return false;
	}

	static void prepareLogin(int guard) {
		hook("prepareLogin", LoginState.username);
	}

	static void setLoginState(int guard) {
		hook("loginState");
	}

	static void setMode(int guard) {
		hook("cameraMode");
	}

	/**
	 * Takes a copy of the menu's entries, which the menu actions read.
	 */
	static void prepareSlots(int guard) {
		hook("prepareSlots");
		slotData = SlotGroup.copyOf(menu);
	}

	static void clearPlayerOption(int index) {
		// -1 marks the slot as having no menu opcode.
		playerOptionOpcodes[index] = -1;
		hook("playerOptionCleared", index);
	}

	static void preImageLoad(int guard) {
		hook("preImageLoad");
	}

	static void postImageLoad(int guard) {
		hook("postImageLoad");
	}

	static void releaseTitleImages(int guard) {
		hook("titleImagesReleased");
	}

	static void releaseTitleFonts(int guard) {
		hook("titleFontsReleased");
	}

	static void selectWidget(ScriptWidget widget, boolean leftSide) {
		hook("selectWidget", widget, leftSide);
	}

	static void syncCameraX(int guard) {
		hook("cameraX");
	}

	static void syncCameraY(int guard) {
		hook("cameraY");
	}

	static void syncCameraZ(int guard) {
		hook("cameraZ");
	}

	/**
	 * The game view follows the local player, at the start of each of its frames (Rect.renderFrame):
	 * the top-level view is on the player's plane, playerX/playerY (the scene draw's walk centre,
	 * the minimap's centre, the origin of the direction hints) are its fine position (the minimap
	 * image drawn again when its plane changes), and the
	 * camera's focus is on it, at the ground height there less the camera height offset, as
	 * MenuMode.processMoveClick snaps it.
	 */
	static void followLocalPlayer() {
		SceneObject local = Players.local;
		int x = local.tileX * 303437413;
		int y = local.tileY * -1160761169;
		int plane = local.plane * 306222651;
		// Stored in the scene data's encoded form.
		MapUtil2.sceneData.plane = plane * -2129981951;
		// The minimap image is redrawn only when the player changes plane, not every frame.
		if (plane != ClientCache.minimapPlane) {
			ClientCache.drawMinimap(plane);
		}
		playerX = x * -282767735;
		playerY = y * 1169906385;
		GameState.focusX = x * -174382911;
		PlayerWorldOfflineLastComparator.focusY = y * 278361063;
		// The ground height at the player's tile less the offset, stored for CameraZState's
		// readers.
		CameraZState.targetZ = (TileHeights.heightAt(MapUtil2.sceneData, x, y, plane, -745852708)
				- cameraHeightOffset * 1448913591) * 1120533935;
	}

	/**
	 * The eased camera's step, each frame after the view has placed the camera (Facing.drawProjectile,
	 * which in this mode writes where the camera should be as targets): the camera moves toward
	 * them (CameraState.approachTargets, at the speeds of CAMERA_MODE) and takes their pitch and
	 * yaw, which the code eases not.
	 */
	static void easeCamera() {
		// Only the eased camera moves here; with the camera placed at once, nothing is done.
		if (fixedCamera) {
			CameraState.approachTargets(SceneOutputHelper.targetX * -149712381, FloorDecoder.targetY * -1961960705,
					ObjectPool.allocatedCount * -336208599, (byte) -1);
			ObjectPool.freeCount = KeyCodeUtils.targetPitch * 1874666475 * -1906045457;
			CameraState.counter = OffsetRecord.counter * 29702835 * 1650515261;
		}
	}

	static void resetViewport(int guard) {
		hook("resetViewport");
	}

	static void renderViewport(int x, int y, int width, int height, int guard) {
		hook("renderViewport", x, y, width, height);
	}

	static void renderMinimap(Object scene, RgbSprite image, double scale, int plane, int tileX, int tileY, int offsetX,
			int offsetY) {
		hook("renderMinimap", plane, tileX, tileY);
	}

	static void onSceneObjectChanged(int plane, int x, int y, int shape, int rotation, int category, int animationId) {
		hook("sceneObjectChanged", plane, x, y, shape, rotation, category, animationId);
	}

	/**
	 * Before (done false) and after (done true) one step of a figure's turn.
	 */
	static void onActorStep(Actor view, RenderConfig figure, int step, boolean done) {
		hook(done ? "actorStepDone" : "actorStep", step);
	}

	/**
	 * The minimap's markers over its ground, scale pixels to a fine unit from the local player at
	 * its centre, each as BitFields.drawHitMarker draws it (turned with the camera; beyond the
	 * minimap's radius an arrow at its edge): every npc (frame 0 of the map dots, Alignment.pool),
	 * every other player (frame 1), the walk's destination (ScriptFlags.flagSprite), then the local
	 * player (frame 1) at the centre.
	 */
	static void drawMinimapMarkers(CachedItem minimap, int x, int y, float scale) {
		hook("drawMinimapMarkers", x, y, scale);
		SpanTable area = minimap.getSpanTable(NodeLinker.sharedStore, false);
		for (Object npc : MapUtil2.sceneData.npcs) {
			drawMinimapMarker(x, y, (RenderConfig) npc, scale, Alignment.pool[0], area);
		}
		for (Object player : MapUtil2.sceneData.objects) {
			// The local player is skipped here and drawn last, on top of every other marker.
			if (player != Players.local) {
				drawMinimapMarker(x, y, (RenderConfig) player, scale, Alignment.pool[1], area);
			}
		}
		// A destination x of 0 means no walk flag is shown.
		if (destinationX * 200099919 != 0) {
			// A tile's centre in fine units is tile * 128 + 64, so tile 10 gives 1344. Less the
			// player's fine position, times scale, this gives the pixel offset.
			BitFields.drawHitMarker(x, y, (int) ((destinationX * 200099919 * 128 + 64 - playerX * 211847097) * scale),
					(int) ((destinationY * -2016141117 * 128 + 64 - playerY * -1810547151) * scale), ScriptFlags.flagSprite[0], area, 1803591939);
		}
		drawMinimapMarker(x, y, Players.local, scale, Alignment.pool[1], area);
	}

	static void drawMinimapMarker(int x, int y, RenderConfig figure, float scale, RgbSprite sprite, SpanTable area) {
		BitFields.drawHitMarker(x, y, (int) ((figure.tileX * 303437413 - playerX * 211847097) * scale),
				(int) ((figure.tileY * -1160761169 - playerY * -1810547151) * scale), sprite, area, 1803591939);
	}

	// -- state the files ask for

	/**
	 * A mask of the low bits bits; 32 gives all ones.
	 */
	static int bitMask(int bits, byte guard) {
		// The shift is done on a long because an int 1 << 32 would be 1 and give 0. Bits 8 gives
		// 255, and 32 gives -1 (all ones).
		return (int) ((1L << bits) - 1L);
	}

	static long clockMillis() {
		return System.currentTimeMillis();
	}

	static ClanRank toClanRank(int rank) {
		return new ClanRank(rank);
	}

	static void reportError(Throwable error) {
		ErrorLog.logError(null, error, 0);
	}

	/**
	 * Stops the current step: the reason is logged and thrown, and the loop ends with it.
	 */
	static void abort(String reason, Throwable cause) {
		// Logged before it is thrown, so the reason is kept even where the catcher prints nothing.
		logger.error("aborting: {}", reason, cause);
		throw new IllegalStateException(reason, cause);
	}

	static void closeMenu(int guard) {
		menuOpen = false;
	}

	/**
	 * Forgets the typed keys that were not handled yet.
	 */
	static void clearInputs(int guard) {
		typedKeyCount = 0;
	}

	/**
	 * Drops what the client itself caches: sprite overrides and the minimap tiles.
	 */
	static void clearCaches(int guard) {
		// The minimap cache is dropped, not cleared; createMinimapCache makes a new one.
		spriteOverrides.clear();
		minimapCache = null;
	}

	static HashMap createMinimapCache() {
		return new HashMap();
	}

	/**
	 * Clears the per-session state of the loaders, once their data is in place.
	 */
	static void resetClient(int guard) {
		// Back to the same stored value the field starts with.
		rootInterface = -2064660069;
		redrawAll = true;
		// Every root's flag is set, so all 100 are redrawn.
		for (int i = 0; i < redrawFlags.length; ++i) {
			redrawFlags[i] = true;
		}
	}

	/**
	 * A map load that is not for the logged-in scene is run in the loading state.
	 */
	static void scheduleLoad(LoadRequest request) {
		pendingLoad = request;
		// State 25 is the map load step that doCycle runs.
		UrlSession.setState(25, 0);
	}

	/**
	 * Takes a finished load in; the timed location changes that still hold are placed again in
	 * the rebuilt scene, and the minimap image is drawn from it.
	 */
	static void finishLoad(LoadRequest request) {
		// Only the fields still pointing at this request are cleared; a newer request stays in
		// place.
		if (pendingLoad == request) {
			pendingLoad = null;
		}
		if (activeLoad == request) {
			activeLoad = null;
		}
		// The queued location changes are placed first, so the minimap drawn next shows them.
		MapUtil.flushPendingQueue(-1842616526);
		ClientCache.drawMinimap(MapUtil2.sceneData.plane * -71765503);
		hook("loadFinished", request);
	}

	/**
	 * After a switch of world the connection to the old one is left; a logged-in client
	 * reconnects.
	 */
	static void refreshServer() {
		// A client in the game (30) goes on to reconnect (40); in any other state only the
		// connection is closed.
		connection.closeSink((byte) 0);
		if (gameState * 1412765109 == 30) {
			UrlSession.setState(40, 0);
		}
	}

	/**
	 * Starts loading from the first stage again, as after the very start.
	 */
	static void reinitialize() {
		loginStage = CurveTables.firstStoresStage;
		// Progress is cleared with the stage, or the bar would start where the last load ended.
		loadStage = 0;
		loadProgress = 0;
	}

	/**
	 * Opens what the loading stages and the login screen expect to find open, as a reopened cache
	 * after a world switch has it (DefinitionCache): the fetcher of the update connection, the
	 * file store under the user's home with the store of the archive indexes and the random data
	 * file, and the session socket; then the preferences saved last time (the defaults when none
	 * were saved or they cannot be read) and the friends and ignore lists.
	 */
	void startUp() throws IOException {
		FloorDecoder.normalizer = new CharNormalizer(this.canvas, 233);
		FileLoader.openCache(HorizontalAlignment.active.index, BuildInfo.buildType, ArchiveRegistry.active.id, 0, 25, 1207218285);
		RenderConfig.archiveStore = new DiskStore(255, ResourceCache.dataStore, ResourceCache.indexStore, 750000);
		PlayerRankComparator.socket = new SessionSocket();
		// The loading stage of the audio asks this provider for the mixer that plays on the
		// sound device.
		IntLongSorter.renderer = new UiState();
		ReflectionTables.fallbackHolder = loadPreferences();
		ClientContext.slotReader = new ClientUtil(CipherMode.DEFAULT);
	}

	/**
	 * The preferences from the file the Holder.flushPreferences methods write, or the defaults.
	 */
	static Holder loadPreferences() {
		PageFile file = null;
		try {
			file = PreferenceFile.openPreferences("", HorizontalAlignment.active.index, false, 1982598696);
			// A file of length 0 yields the defaults, as does any error while reading.
			int length = (int) file.length();
			if (length > 0) {
				byte[] data = new byte[length];
				file.readFully(data, 0, length);
				return new Holder(new PacketBuffer(data));
			}
		} catch (Exception e) {
			logger.error("cannot read the preferences, using the defaults", e);
		} finally {
			// The file is closed on every path. A failure to close is ignored, since by then the
			// data has been read or the defaults follow.
			if (file != null) {
				try {
					file.closeInternal(true, -1243748148);
				} catch (Exception e) {
				}
			}
		}
		return new Holder();
	}

	// -- the game connection: the login, then the server's packets

	/**
	 * The modulus the login block is encrypted with (the exponent is RsaKeys.EXPONENT): the game
	 * server's key, RsaKeys.MODULUS, unless the rsaModulus setting names another, as for a
	 * stand-in server that holds its own key.
	 */
	static BigInteger loginModulus = RsaKeys.MODULUS;

	/**
	 * The first byte of a login connection. The server tells it from an update connection, whose
	 * requests start with 0 or 1.
	 */
	static final int LOGIN_CONNECTION = 16;

	/**
	 * The reply code of an accepted login; ScreenState.handleMessage shows the others. It is
	 * followed by the staff level, the player mode and the local player's index (a short).
	 */
	static final int LOGIN_OK = 2;

	/**
	 * Cycles the login waits for each part of the reply before it gives up (code -3).
	 */
	static final int LOGIN_TIMEOUT = 500;

	/**
	 * Cycles without a server packet after which the connection counts as lost.
	 */
	static final int IDLE_LIMIT = 750;

	/**
	 * Most server packets handled in one cycle.
	 */
	static final int PACKETS_PER_CYCLE = 100;

	/**
	 * The server packets the client reads: the id is the index of the HeaderBlock that gives its
	 * length (-1: a byte of length first, -2: a short). The code names no id for any handler, so
	 * the ids are assigned here, each on a HeaderBlock of the length its handler reads.
	 * <ul>
	 * <li>PLAYER_UPDATE: a frame of the player sync (EntitySyncReader.decodeFrameTop);</li>
	 * <li>PLAYER_PLACEMENT: the local player's place and every other index's region, once after
	 * the map it stands on (EntitySyncReader.initLocalA); the local player takes the login's
	 * user name;</li>
	 * <li>REGION: the map around a zone, its x and y as shorts (WidgetScripts.loadMap);</li>
	 * <li>REGION_CHUNKS: a map built of chunks (BoundingBox.loadRegion), into the world view that
	 * the packets address (Scenes.current, see WORLD_VIEW);</li>
	 * <li>NPC_UPDATE and NPC_UPDATE_LARGE: a frame of the NPC sync for the normal and the large
	 * view (CollisionMap2.loadRegion), of the world view that the packets address; this client's
	 * layout (NodeUtil): new NPCs are placed from the local player's tile, or in a view without
	 * it (a world entity's) from the view's middle tile;</li>
	 * <li>WORLD_VIEW, this client's layout: the id of the world view that the packets after it
	 * address (the map of chunks, the NPC sync and the zone updates) as a signed short: a world
	 * entity's view (its id in WORLD_ENTITIES), or -1 for the top-level view.</li>
	 * <li>FRIEND_LIST: the friend list (ClientUtil.loadFriendList);</li>
	 * <li>INTERFACE_OPEN: an interface opened into a component: the component's id as an int, the
	 * interface's id as a short and the mode as a byte (PageLoadTask.loadScene).</li>
	 * <li>INTERFACE_CLOSE: the interface opened into a component (its id as an int) is closed, as the
	 * session's end closes each (Point3D.handleSelection).</li>
	 * <li>ROOT_INTERFACE: the top-level interface, its id as a short: client.rootInterface, which the
	 * frame draws and the input pass runs over; its components are laid out against the game area
	 * (SpanTable.updateMovement), then its load scripts run (ConfigHolder.onLoad).</li>
	 * <li>FRIENDS_CHAT: the friends chat the player is in, in full (FriendsChat.readFullState); the
	 * first one creates the chat (UiState.currentWidget), an empty one means the player left it.</li>
	 * <li>FRIENDS_CHAT_MEMBER: one member joining, changing or leaving (FriendsChat.readMemberUpdate).</li>
	 * <li>TRADE_OFFER: one trading offer slot, its index as a byte, then the offer as
	 * GrandExchangeOfferData reads it, into client.tradeSlots; it is a stock update
	 * (stockUpdateCycle).</li>
	 * <li>TRADE_EVENTS: the trade events that script ops 3914 to 3926 sort and read, in
	 * EventRegistry.current, in the layout SortableList reads (the item id as an int, a
	 * byte 1 for sell offers, the count as an int; then each event as LongLongSorter reads it).</li>
	 * <li>REFLECTION_CHECK: a reflection check, read into ReflectionTables.cache
	 * (ReflectionTableLoader.loadReflectionTable).</li>
	 * <li>WORLD_ENTITIES: the world entities of the scene, in the layout with the optional flags
	 * (IntFieldNode.readFrames, version 6): the count of those kept as a byte, then for each kept
	 * one a mode byte (0 gone, 1 unchanged, 2 a step, higher placed at once; 2 and higher followed
	 * by a move) and a flags byte (with 2 set, a byte of menu flags follows); then, to the end,
	 * each new one: its id as an int, its view's width and length in chunks (bytes), its config
	 * (group 72 of the config archive) as a smart, a move from 0, its move mode as a byte (0
	 * origin, 1 unit, 2 corner) and a flags byte. A move is a byte of four 2-bit sizes (0 none, 1
	 * byte, 2 short, 3 int), then the fine x, height, fine y and turn deltas in those sizes.</li>
	 * <li>ZONE_PACKETS: the updates of one zone, one id per ZonePacketType in the order of its ids
	 * (ScreenState.handlePacket reads each from the connection's buffer): projectile, location
	 * removed, location effect, location animation, spot animation, item spawn, item update, item
	 * owner, item details, location added, area sound, player on a location, item quantity. The
	 * projectile (22 bytes) and item details (19) have no HeaderBlock of their length, so they take
	 * a length byte; the location added has options of any length. The zone they address is
	 * ZoneX.base/ZoneY.base, which ZONE_BASE sets.</li>
	 * <li>ZONE_BASE: the zone that the zone updates after it address: its x and y in tiles within
	 * the scene, a byte each, into ZoneX.base/ZoneY.base.</li>
	 * <li>The player's state; the layouts are this client's. VARP: a player variable, its id as a
	 * short and its value as an int, into ClientVarps.values as a script's set does it (the change
	 * ring client.varChanges and the varpChanged hook). MESSAGE: a line for the chat history, its
	 * type as a byte, then the name ("" for none) and the text (VorbisDecoder.postChatMessage); a
	 * private message is a line of its type. CHAT_MUTE: client.chatMuteMode as a byte (not 0: no
	 * player's public chat is shown). ITEM_CHANGED: an item container changed, its id as a short,
	 * and STAT_CHANGED: a skill changed, its id as a byte, into the rings client.itemChanges and
	 * statChanges that the input pass reads (the code keeps no containers nor levels: script ops
	 * 3300-3399 are not implemented). MISC_CHANGED, PLAYER_CHANGED and CLAN_CHANGED: no payload;
	 * the misc, player and clan update cycles take the tick.</li>
	 * <li>CLAN_CHANNEL, CLAN_CHANNEL_DELTA, CLAN_SETTINGS and CLAN_SETTINGS_DELTA, this client's
	 * layout: the slot as a signed byte (a negative one: the clan the player is in as a guest,
	 * ClanChannelHolder.channel and ClanSettingsHolder.settings; otherwise client.channels and
	 * clanSettings), then a delta in its readers' layout: a channel's (Registry: its hash and
	 * update count as longs, then its changes by kind, 0 ending them) or the settings' (OuterHolder:
	 * the owner's key as a long and the version as an int, then the changes, 0 ending them). A
	 * delta is applied to the slot's channel or settings (readClanDelta), a full one to an empty
	 * one that takes its hash and count or key and version (readClan); a full packet of the slot
	 * alone empties the slot.</li>
	 * <li>COMPONENT_FLAGS: the click flags of a component's children, this client's layout: the
	 * component's id as an int, the first and the last child index as signed shorts (-1: the
	 * component itself) and the flags as an int, as a range into InterfaceEvents.table (drag, use
	 * and drop targets; the options the input pass offers, bits 1 to 10 for options 1 to 10).</li>
	 * <li>PLAYER_OPTION: an option offered on the other players, this client's layout: its slot (0
	 * to 7) as a byte, a byte 1 when it is low priority (its entries' opcodes 2000 higher,
	 * UrlSession) or 0, and its text; the text "null" takes the slot's option away
	 * (setPlayerOption).</li>
	 * <li>HINT_ARROW: the hint arrow, this client's layout: its type as a byte (2: over a tile,
	 * which Rect.renderFrame draws; 0: none), the tile's world x and y as shorts, the point's offset
	 * in the tile (0 to 128) in x and in y as bytes, and its height above the ground in units of
	 * 2 as a byte.</li>
	 * </ul>
	 */
	static final int PLAYER_UPDATE = 16;
	static final int PLAYER_PLACEMENT = 21;
	static final int REGION_CHUNKS = 25;
	static final int NPC_UPDATE = 27;
	static final int NPC_UPDATE_LARGE = 29;
	static final int FRIEND_LIST = 31;
	static final int REGION = 32;
	static final int INTERFACE_OPEN = 40;
	static final int INTERFACE_CLOSE = 45;
	static final int ROOT_INTERFACE = 8;
	static final int FRIENDS_CHAT = 37;
	static final int FRIENDS_CHAT_MEMBER = 14;
	static final int TRADE_OFFER = 9;
	static final int TRADE_EVENTS = 97;
	static final int REFLECTION_CHECK = 38;
	static final int WORLD_ENTITIES = 44;
	static final int WORLD_VIEW = 88;
	static final int ZONE_BASE = 41;
	static final int VARP = 111;
	static final int MESSAGE = 93;
	static final int CHAT_MUTE = 102;
	static final int ITEM_CHANGED = 107;
	static final int STAT_CHANGED = 74;
	static final int MISC_CHANGED = 105;
	static final int PLAYER_CHANGED = 110;
	static final int CLAN_CHANGED = 116;
	static final int CLAN_CHANNEL = 119;
	static final int CLAN_CHANNEL_DELTA = 121;
	static final int CLAN_SETTINGS = 129;
	static final int CLAN_SETTINGS_DELTA = 134;
	static final int COMPONENT_FLAGS = 81;
	static final int PLAYER_OPTION = 85;
	static final int HINT_ARROW = 86;
	/**
	 * The camera's mode, this client's layout: a byte, 1 for the eased camera (fixedCamera: each
	 * frame it moves toward where the view places it, CameraState.approachTargets, see easeCamera)
	 * and 0 for the camera placed there at once; then the least step and the rate (per thousand
	 * of the distance left) of the easing as shorts (ArchiveDecoder.baseStep, PathFinder.sessionCount).
	 */
	static final int CAMERA_MODE = 4;
	/**
	 * Entry i here is the kind ZONE_TYPES[i], whose ZonePacketType id is i, so the two arrays must
	 * stay in step.
	 */
	static final int[] ZONE_PACKETS = {17, 36, 58, 46, 22, 55, 57, 65, 61, 77, 91, 6, 47};
	static final ZonePacketType[] ZONE_TYPES = {ZonePacketType.PROJECTILE, ZonePacketType.LOCATION_REMOVE,
			ZonePacketType.LOCATION_EFFECT, ZonePacketType.LOCATION_ANIMATION, ZonePacketType.SPOT_ANIMATION,
			ZonePacketType.ITEM_SPAWN, ZonePacketType.ITEM_UPDATE, ZonePacketType.ITEM_OWNER,
			ZonePacketType.ITEM_DETAILS, ZonePacketType.LOCATION_ADD, ZonePacketType.AREA_SOUND,
			ZonePacketType.PLAYER_LOCATION, ZonePacketType.ITEM_QUANTITY};

	/**
	 * The four seeds of the login in progress: the key of the login block's XTEA pass and of the
	 * packet ciphers (see seedCiphers).
	 */
	static int[] loginSeeds;

	/**
	 * Cycles the current login step has waited.
	 */
	static int loginWait;

	/**
	 * One step of the login, run each cycle in states 20 (the login screen's) and 40 (a
	 * reconnection); MapUtil2.tokenType holds the step, and entering either state sets it to alfa.
	 * alfa opens the game connection and sends the login request; bravo waits for the reply code;
	 * charlie, after LOGIN_OK, reads the rest of the reply, seeds the ciphers and runs the
	 * logged-in setup (TileDataLoader.resetClientState, which enters state 30). Any other code is
	 * handed to ScreenState.handleMessage, as are -1 for a connection that fails and -3 for a
	 * reply that does not come.
	 */
	static void loginStep() {
		try {
			if (MapUtil2.tokenType == TokenType.alfa) {
				connection.closeSink((byte) 0);
				int port = Connection.port * 233915533 * 1229920563;
				// With no address, localhost is used.
				Socket socket = new Socket(ServerInfo.address == null ? "localhost" : ServerInfo.address, port);
				connection.assignSink(new SocketStream(socket, 40000, 5000));
				SecureRandom random = new SecureRandom();
				// Fresh seeds come from SecureRandom for each attempt; the same four key the login
				// block and both packet ciphers.
				loginSeeds = new int[] {random.nextInt(), random.nextInt(), random.nextInt(), random.nextInt()};
				byte[] request = loginRequest(loginSeeds);
				connection.sink.write(request, 0, request.length, 0);
				// Reset at each step, so each part of the reply gets its own LOGIN_TIMEOUT cycles.
				loginWait = 0;
				WorldMode.setActiveWorld(TokenType.bravo, (byte) 91);
			}
			// The steps follow on in one call when their bytes are there, so a quick reply can be
			// read in the cycle the request was sent.
			AbstractSocket sink = connection.sink;
			if (MapUtil2.tokenType == TokenType.bravo) {
				// Too little has come: the step ends, runs again next cycle and counts toward the
				// timeout.
				if (!sink.isAvailable(1)) {
					loginWaited();
					return;
				}
				int code = sink.readByte((byte) 0);
				// Any other code ends the login, and ScreenState.handleMessage shows it.
				if (code != LOGIN_OK) {
					loginFailed(code);
					return;
				}
				loginWait = 0;
				WorldMode.setActiveWorld(TokenType.charlie, (byte) 91);
			}
			if (MapUtil2.tokenType == TokenType.charlie) {
				// Four bytes: the staff level, the player mode, then the index as a big-endian
				// short.
				if (!sink.isAvailable(4)) {
					loginWaited();
					return;
				}
				byte[] reply = new byte[4];
				sink.read(reply, 0, 4);
				staffLevel = (reply[0] & 255) * 980112697;
				playerMode = (reply[1] & 255) * 2140080609;
				// High byte first, so bytes 0x01 and 0x2C give index 300.
				localPlayerIndex = ((reply[2] & 255) << 8 | reply[3] & 255) * -1596596135;
				// The ciphers start only now; the request and this reply pass outside the packet
				// ciphers.
				seedCiphers(connection, loginSeeds);
				reconnecting = false;
				ioError = false;
				connection.idleTicks = 0;
				connection.counter = 0;
				WorldMode.setActiveWorld(TokenType.delta, (byte) 91);
				// The top-level view is the one addressed until a WORLD_VIEW packet names another.
				Scenes.current = MapUtil2.sceneData;
				TileDataLoader.resetClientState((byte) 0);
			}
		} catch (IOException e) {
			loginFailed(-1);
		}
	}

	private static void loginWaited() {
		// With cycles of 20 ms, 500 cycles gives each part of the reply 10 seconds.
		if (++loginWait > LOGIN_TIMEOUT) {
			loginFailed(-3);
		}
	}

	/**
	 * Ends a login that did not get in: the connection is closed and the code's message shown. A
	 * reconnection goes back to the title screen first, since loading its images starts the login
	 * box afresh, message included.
	 */
	static void loginFailed(int code) {
		connection.closeSink((byte) 0);
		WorldMode.setActiveWorld(TokenType.error, (byte) 91);
		if (gameState * 1412765109 == 40) {
			UrlSession.setState(10, 0);
		}
		ScreenState.handleMessage(code, (short) 0);
		reconnecting = false;
	}

	/**
	 * The login request: LOGIN_CONNECTION, the length of the rest as a short, the block that only
	 * the server can read (RSA: a 1, the four seeds and the credentials: a byte, 1 for a login
	 * started on screen 1 with a launcher's session token, then the token, or 0, then the
	 * password), then the user name in a part enciphered with the seeds (XTEA, over whole blocks
	 * of eight bytes, so it is padded with zeros to one).
	 */
	static byte[] loginRequest(int[] seeds) {
		PacketBuffer secret = new PacketBuffer(500);
		secret.writeByte(1, (byte) 0);
		for (int i = 0; i < seeds.length; ++i) {
			secret.writeInt(seeds[i], (byte) 0);
		}
		// The token is sent only for a login started on screen 1 with a token present; otherwise
		// the password is sent.
		boolean token = LoginState.screen * -30338501 == 1 && hasSessionToken(ClientHolder.client, 0);
		secret.writeByte(token ? 1 : 0, (byte) 0);
		secret.writeString(token ? ClientHolder.client.sessionToken : LoginState.password, (byte) 0);
		secret.writeBigInteger(RsaKeys.EXPONENT, loginModulus);
		PacketBuffer request = new PacketBuffer(1000);
		request.writeByte(LOGIN_CONNECTION, (byte) 0);
		// A placeholder: the real length goes into bytes 1 and 2 once the end is known.
		request.writeShort(0, 0);
		request.writeBuffer(secret);
		// The XTEA part starts right after the RSA block.
		int start = request.position * 1216585693;
		request.writeString(LoginState.username, (byte) 0);
		// XTEA works on eight-byte blocks, so a name taking 11 bytes is padded with 5 zeros to 16.
		while ((request.position * 1216585693 - start) % 8 != 0) {
			request.writeByte(0, (byte) 0);
		}
		int end = request.position * 1216585693;
		request.encryptXteaRange(seeds, start, end, -1090917467);
		// The length excludes the first three bytes (the type and this short). An end of 120
		// writes 117, as bytes 0x00 and 0x75.
		request.buffer[1] = (byte) (end - 3 >> 8);
		request.buffer[2] = (byte) (end - 3);
		// Trimmed to the bytes written; the rest of the 1000-byte buffer is not sent.
		return java.util.Arrays.copyOf(request.buffer, end);
	}

	/**
	 * The packet ciphers of a login with these seeds: the opcodes the client sends go through a
	 * stream of the seeds, those it reads through a stream of their complements.
	 */
	static void seedCiphers(RequestType request, int[] seeds) {
		int[] in = new int[seeds.length];
		for (int i = 0; i < seeds.length; ++i) {
			// The read stream uses each seed's complement, so the two directions use different
			// keystreams from the same seeds.
			in[i] = ~seeds[i];
		}
		request.cipher = new ScrambleStream(seeds);
		request.inBuffer.setCipher(new ScrambleStream(in), 0);
	}

	/**
	 * The logged-in connection's step: a map load in progress is waited for (its packets come after
	 * it); then the packets that have arrived are read and handled, a logout asked for and the
	 * keep-alive are sent, and a connection quiet for IDLE_LIMIT cycles or failing counts as lost
	 * (a reconnection follows, or the title screen once a logout was asked for).
	 * A packet the client cannot follow (an unknown id, a handler that fails) ends the session.
	 */
	static void connectionStep() {
		// While a load runs no packet is read, so packets sent after the load wait in the socket
		// until it is done.
		if (activeLoad != null) {
			if (!activeLoad.isDone()) {
				return;
			}
			finishLoad(activeLoad);
			loadPending = false;
		}
		try {
			// Stops after 100 packets, when a handled packet starts a load or sets a pending
			// actor, or when no whole packet is left.
			for (int i = 0; i < PACKETS_PER_CYCLE && activeLoad == null && LoaderState.pendingActor == null && readPacket(connection); ++i) {
			}
			// readPacket resets idleTicks for each whole packet, so this counts cycles with none.
			// At 20 ms each, 750 cycles is 15 seconds.
			if (++connection.idleTicks > IDLE_LIMIT) {
				throw new IOException("no packet for " + IDLE_LIMIT + " cycles");
			}
		} catch (IOException e) {
			logger.error("connection lost", e);
			ioError = true;
		} catch (RuntimeException e) {
			ErrorLog.logError(packetTrail(connection), e, 0);
			logOut();
			return;
		}
		// Sent once per session; logOut clears logoutSent.
		if (actionState != 0 && !logoutSent) {
			logoutSent = true;
			connection.send(PlayerNameComparator.obtainBuffer(ClientPacketType.LOGOUT, connection.cipher, -2037562468), (short) 0);
		}
		PriorityLevel.sendPendingPacket(false, (byte) 0);
		// A connection lost after a logout was asked for leads to the title screen, not to a
		// reconnection.
		if (ioError && actionState != 0) {
			ioError = false;
			logOut();
		} else if (ioError) {
			connection.closeSink((byte) 0);
			ioError = false;
			reconnecting = true;
			UrlSession.setState(40, 0);
		}
	}

	/**
	 * The ids of the packet being read and of the three before it, for an error report.
	 */
	static String packetTrail(RequestType request) {
		HeaderBlock[] packets = {request.serverPacket, request.lastServerPacket, request.secondLastServerPacket,
				request.thirdLastServerPacket};
		StringBuilder trail = new StringBuilder("packets");
		for (int i = 0; i < packets.length; ++i) {
			// A slot with no packet yet shows as -1.
			trail.append(' ').append(packets[i] == null ? -1 : packets[i].encodedIndex * -1309674587);
		}
		return trail.append(" length ").append(request.packetLength * 745654293).toString();
	}

	/**
	 * Leaves the game for the title screen: the connection is closed and the session's state
	 * cleared, a logout asked for among it.
	 */
	static void logOut() {
		connection.closeSink((byte) 0);
		// Dropped so the next login seeds new ciphers.
		connection.cipher = null;
		// Cleared so the next session does not send a logout at once.
		actionState = 0;
		logoutSent = false;
		PlayerAppearance.resetSessionState((byte) 104);
		UrlSession.setState(10, 0);
	}

	/**
	 * Reads one server packet into the writer's inBuffer and hands it to its handler, once all of
	 * it has arrived: false while it has not. The opcode byte comes through the cipher, the length
	 * from the opcode's HeaderBlock (or the byte or short it says comes first); serverPacket and
	 * packetLength keep what has been read of a packet between cycles. An opcode with no
	 * HeaderBlock cannot be followed and throws.
	 */
	static boolean readPacket(RequestType request) throws IOException {
		AbstractSocket sink = request.sink;
		if (sink == null) {
			return false;
		}
		OutputBuffer in = request.inBuffer;
		// A packet that has only partly arrived keeps serverPacket set, and reading resumes here
		// next cycle without taking another opcode.
		if (request.serverPacket == null) {
			if (!sink.isAvailable(1)) {
				return false;
			}
			sink.read(in.buffer, 0, 1);
			in.position = 0;
			int id = OutputBuffer.readUnsignedByteFrom(in);
			HeaderBlock[] packets = HeaderBlock.values();
			// The opcode is unsigned, so only ids past the end of the table can fall outside it.
			if (id >= packets.length) {
				throw new IllegalStateException("unknown server packet " + id);
			}
			request.serverPacket = packets[id];
			request.packetLength = request.serverPacket.encodedValue * 1475708737 * 1890567997;
		}
		int length = request.packetLength * 745654293;
		// -1 and -2 ask for a length of one or two bytes first. Once read, the length replaces the
		// marker, so a later cycle does not read it again; two bytes 0x01 and 0x04 give 260.
		if (length == -1 || length == -2) {
			int size = -length;
			if (!sink.isAvailable(size)) {
				return false;
			}
			sink.read(in.buffer, 0, size);
			length = size == 1 ? in.buffer[0] & 255 : (in.buffer[0] & 255) << 8 | in.buffer[1] & 255;
			request.packetLength = length * 1890567997;
		}
		// The payload is handled only when all of it is there; otherwise it stays in the socket
		// for the next cycle.
		if (!sink.isAvailable(length)) {
			return false;
		}
		sink.read(in.buffer, 0, length);
		in.position = 0;
		// Only whole packets count as activity for the idle limit.
		request.idleTicks = 0;
		handlePacket(request.serverPacket.encodedIndex * -1309674587, length, in);
		// The trail moves only after the handler returns. A handler that throws leaves its packet
		// as serverPacket, first in packetTrail.
		request.thirdLastServerPacket = request.secondLastServerPacket;
		request.secondLastServerPacket = request.lastServerPacket;
		request.lastServerPacket = request.serverPacket;
		// Cleared last, so the next call starts on a new opcode.
		request.serverPacket = null;
		return true;
	}

	/**
	 * Hands a packet that has been read to its handler (see the ids above). A packet with no
	 * handler here cannot be handled and throws.
	 */
	static void handlePacket(int id, int length, OutputBuffer in) {
		switch (id) {
			case PLAYER_UPDATE:
				playerList.decodeFrameTop(in, length, -576307041);
				break;
			case PLAYER_PLACEMENT:
				playerList.initLocalA(in);
				// The local player goes by the name it logged in with, keyed as the friend list
				// keys names, so that the lists and the friends chat know it.
				Players.local.nameEntry = new ScriptRequest(LoginState.username, ClientContext.slotReader.context);
				break;
			case REGION:
				// The x is read before the y.
				int zoneX = in.readUnsignedShort();
				WidgetScripts.loadMap(zoneX, in.readUnsignedShort(), false, (byte) 0);
				break;
			case REGION_CHUNKS:
				BoundingBox.loadRegion(Scenes.current, in, (byte) 1);
				break;
			case NPC_UPDATE:
			case NPC_UPDATE_LARGE:
				CollisionMap2.loadRegion(Scenes.current, id == NPC_UPDATE_LARGE, in, 2029327651);
				break;
			case FRIEND_LIST:
				ClientUtil.loadFriendList(ClientContext.slotReader, in, length);
				break;
			case INTERFACE_OPEN:
				int component = in.readInt(0);
				int interfaceId = in.readUnsignedShort();
				// Read in order: the component as an int, the interface as a short, then the mode
				// byte.
				PageLoadTask.loadScene(component, interfaceId, in.readUnsignedByte((byte) 0), -1071165689);
				break;
			case INTERFACE_CLOSE:
				ScriptWidget opened = (ScriptWidget) IntHashTable.find(subInterfaces, in.readInt(0));
				// A component with nothing opened in it is ignored.
				if (opened != null) {
					Point3D.handleSelection(opened, true, 0);
				}
				break;
			case ROOT_INTERFACE:
				int root = in.readUnsignedShort();
				rootInterface = root * 2064660069;
				// The layout pass over its components, against the game area as an opened
				// interface's are against its component (it finds the viewport, viewArea).
				if (NodeLinker.sharedStore.loadGroup(root, (byte) 52)) {
					for (CachedItem item : NodeLinker.sharedStore.items[root]) {
						if (item != null) {
							SpanTable.updateMovement(item, canvasWidth * 1240233703, Viewport.height * 948767385, false, 2113929216);
						}
					}
				}
				ConfigHolder.onLoad(root, (short) 0);
				break;
			case FRIENDS_CHAT:
				// A packet with no payload means the player left the chat; the next full state
				// makes a new one.
				if (length == 0) {
					UiState.currentWidget = null;
					break;
				}
				if (UiState.currentWidget == null) {
					UiState.currentWidget = new FriendsChat(ClientContext.slotReader.context, ClientHolder.client);
				}
				UiState.currentWidget.readFullState(in, (byte) 1);
				break;
			case FRIENDS_CHAT_MEMBER:
				if (UiState.currentWidget != null) {
					UiState.currentWidget.readMemberUpdate(in, 0);
				}
				break;
			case TRADE_OFFER:
				int slot = in.readUnsignedByte((byte) 0);
				tradeSlots[slot] = new GrandExchangeOfferData(in, false);
				// Components watching the offers (stockUpdateHandler) run once for the change.
				stockUpdateCycle = tickCounter * -2083076243;
				break;
			case TRADE_EVENTS:
				EventRegistry.current = new SortableList(in, false);
				break;
			case REFLECTION_CHECK:
				ReflectionTableLoader.loadReflectionTable(in, 0, Integer.MIN_VALUE);
				break;
			case WORLD_ENTITIES:
				IntFieldNode.readFrames(MapUtil2.sceneData, in, 6, Integer.MAX_VALUE);
				break;
			case WORLD_VIEW:
				// The cast turns 65535 into -1, the top-level view.
				Scenes.current = actors.getViewById((short) in.readUnsignedShort(), 0);
				break;
			case ZONE_BASE:
				ZoneX.base = in.readUnsignedByte((byte) 0) * 347161739;
				ZoneY.base = in.readUnsignedByte((byte) 0) * -1110159729;
				break;
			case VARP:
				int varp = in.readUnsignedShort();
				// The value replaces the old one, and the hook and the listeners then see the new
				// value.
				ClientVarps.values[varp] = in.readInt(0);
				onVarpChanged(varp);
				VarpListeners.notifyVarp(varp, (byte) -43);
				break;
			case MESSAGE:
				int messageType = in.readUnsignedByte((byte) 0);
				String messageName = in.readString((byte) 0);
				VorbisDecoder.postChatMessage(messageType, messageName, in.readString((byte) 0), null, -694972437);
				break;
			case CHAT_MUTE:
				chatMuteMode = in.readUnsignedByte((byte) 0) * -1740486767;
				break;
			case ITEM_CHANGED:
				// Written at count & 31 before the count steps on, so the ring keeps the last 32
				// ids.
				itemChanges[itemChangeCount * 1927380943 & 31] = in.readUnsignedShort();
				itemChangeCount += 521086767;
				break;
			case STAT_CHANGED:
				statChanges[statChangeCount * -529782765 & 31] = in.readUnsignedByte((byte) 0);
				statChangeCount += 1993204251;
				break;
			case MISC_CHANGED:
				miscUpdateCycle = tickCounter * 1259154861;
				break;
			case PLAYER_CHANGED:
				playerUpdateCycle = tickCounter * -629215189;
				break;
			case CLAN_CHANGED:
				clanUpdateCycle = tickCounter * -1319381667;
				break;
			case CLAN_CHANNEL:
			case CLAN_SETTINGS:
				// The length identifies a packet holding only the slot, which empties it.
				readClan(id == CLAN_CHANNEL, in, length);
				break;
			case CLAN_CHANNEL_DELTA:
			case CLAN_SETTINGS_DELTA:
				readClanDelta(id == CLAN_CHANNEL_DELTA, in);
				break;
			case CAMERA_MODE:
				// Any byte but 1 places the camera at once.
				fixedCamera = in.readUnsignedByte((byte) 0) == 1;
				ArchiveDecoder.baseStep = in.readUnsignedShort() * -2098097677;
				PathFinder.sessionCount = in.readUnsignedShort() * -608303607;
				break;
			case COMPONENT_FLAGS:
				int flaggedId = in.readInt(0);
				// Read as signed, so 65535 gives -1, the component itself.
				int firstChild = (short) in.readUnsignedShort();
				int lastChild = (short) in.readUnsignedShort();
				addEventSpan(flaggedId, firstChild, lastChild, in.readInt(0));
				break;
			case PLAYER_OPTION:
				int optionSlot = in.readUnsignedByte((byte) 0);
				boolean lowPriority = in.readUnsignedByte((byte) 0) == 1;
				setPlayerOption(optionSlot, lowPriority, in.readString((byte) 0));
				break;
			case HINT_ARROW:
				hintType = in.readUnsignedByte((byte) 0) * -1603854967;
				hintX = in.readUnsignedShort() * 1588444241;
				hintY = in.readUnsignedShort() * -769650833;
				hintOffsetX = in.readUnsignedByte((byte) 0) * 427691171;
				hintOffsetY = in.readUnsignedByte((byte) 0) * -502364425;
				hintHeight = in.readUnsignedByte((byte) 0) * 1541506593;
				break;
			default:
				// Zone ids are found by searching 13 entries. None may equal a case above, which
				// would be taken first.
				for (int zone = 0; zone < ZONE_PACKETS.length; ++zone) {
					if (ZONE_PACKETS[zone] == id) {
						ScreenState.handlePacket(ZONE_TYPES[zone], (byte) 1);
						return;
					}
				}
				// Thrown as a runtime exception, so connectionStep reports it with the packet
				// trail and logs out.
				throw new IllegalStateException("no handler for server packet " + id + " of length " + length);
		}
	}

	/**
	 * A clan channel or clan settings in full (see CLAN_CHANNEL): the delta is applied to an empty
	 * one that it was made against, which then stands in the slot; nothing after the slot empties
	 * it.
	 */
	static void readClan(boolean channel, OutputBuffer in, int length) {
		// Signed: a negative slot means the clan the player is in as a guest.
		int slot = in.readByte((byte) 0);
		Object clan = null;
		// More than the slot byte holds a full state; a length of 1 leaves clan null and empties
		// the slot.
		if (length > 1 && channel) {
			Registry full = new Registry(in);
			PacketWriter empty = new PacketWriter();
			// The empty channel takes the hash and update count first, so the delta is applied
			// against the state it was made for.
			empty.hash = full.checksum * 7018002505015220295L;
			empty.position = full.seed * -7923538897576424543L * 6679429643249159237L;
			Registry.applyUpdateStatic(full, empty, 0);
			clan = empty;
		} else if (length > 1) {
			OuterHolder full = new OuterHolder(in);
			ClanSettings empty = new ClanSettings();
			empty.ownerKey = full.hashKey * 6324853694559966035L * -1837154607505206667L;
			empty.version = full.revision * 1465256899 * 21696155;
			full.apply(empty, (byte) 50);
			clan = empty;
		}
		if (channel && slot < 0) {
			ClanChannelHolder.channel = (PacketWriter) clan;
		} else if (channel) {
			channels[slot] = (PacketWriter) clan;
		} else if (slot < 0) {
			ClanSettingsHolder.settings = clan;
		} else {
			clanSettings[slot] = clan;
		}
	}

	/**
	 * A clan channel's or clan settings' delta (see CLAN_CHANNEL), handed to Registry or
	 * OuterHolder, which applies it only to the contents it was made against and throws otherwise.
	 */
	static void readClanDelta(boolean channel, OutputBuffer in) {
		int slot = in.readByte((byte) 0);
		if (channel) {
			Registry.applyUpdateStatic(new Registry(in), slot < 0 ? ClanChannelHolder.channel : channels[slot], 0);
		} else {
			new OuterHolder(in).apply((ClanSettings) (slot < 0 ? ClanSettingsHolder.settings : clanSettings[slot]), (byte) 50);
		}
	}

	/**
	 * The menu opcode of player option slot 0; slot n has PLAYER_OPTION_OPCODE + n, the opcodes 44
	 * to 51 that ClientUtil.canUseMenuAction tests as the player options.
	 */
	static final int PLAYER_OPTION_OPCODE = 44;

	/**
	 * A player option from the server (PLAYER_OPTION): the slot's text, its menu opcode and its
	 * priority, which UrlSession offers on each other player; "null" empties the slot.
	 */
	static void setPlayerOption(int slot, boolean lowPriority, String text) {
		// Compared without regard to case, so "NULL" also empties the slot.
		if (text.equalsIgnoreCase("null")) {
			playerOptions[slot] = null;
			clearPlayerOption(slot);
		} else {
			playerOptions[slot] = text;
			// For example, slot 3 gets opcode 47.
			playerOptionOpcodes[slot] = PLAYER_OPTION_OPCODE + slot;
		}
		// Set even for a slot that was just emptied.
		playerOptionsLowPriority[slot] = lowPriority;
	}

	/**
	 * The flags of a range of the component's children, in InterfaceEvents.table, where the input
	 * pass looks them up (NodeUtil.getFlags, BitFields.getObjectSize); the newest range that holds
	 * a child wins.
	 */
	static void addEventSpan(int component, int firstChild, int lastChild, int flags) {
		ComponentNode span = new ComponentNode();
		span.start = firstChild * 219710025;
		span.end = lastChild * -1503352163;
		span.slot = flags * 5690209;
		// The newest span links to the one already there, which leaves the table and stays behind
		// it in the chain, so lookups meet the newest first.
		span.next = (ComponentNode) IntHashTable.find(InterfaceEvents.table, component);
		if (span.next != null) {
			span.next.unlink();
		}
		InterfaceEvents.table.put(span, component);
	}

	/**
	 * The name the local player is logged in under, as the friends chat asks it (LocalUser); null
	 * before the player is placed.
	 */
	@Override
	public ScriptRequest getUsername(int guard) {
		return Players.local == null ? null : Players.local.nameEntry;
	}

	// -- the loop

	@Override
	protected void setUp() {
		try {
			// Without the file store the client cannot start, so the failure ends setUp.
			this.startUp();
		} catch (IOException e) {
			throw new IllegalStateException("cannot open the file store", e);
		}
		// Built after startUp, at the component's current size.
		screen = new MainBuffer(this.getWidth(), this.getHeight(), this, true);
		InputState input = InputState.instance;
		this.addMouseListener(input);
		this.addMouseMotionListener(input);
		this.addFocusListener(input);
		this.addKeyListener(keyboard);
		this.addFocusListener(keyboard);
		scrollHandler.install(this);
	}

	/**
	 * One step: the mouse state of this step is taken, the outgoing packets are written, the music
	 * player runs its queued step, and the step of the current game state runs - loading, the
	 * login screen and its login (20) or a reconnection (40), a map load (25), or the game, whose
	 * connection step reads the server's packets, and which also starts the sound effects queued
	 * for it, runs the input pass over the open interfaces (from the root interface, once a packet
	 * has set it, with the menu emptied before it and its mouse handled after it: MenuController),
	 * the drag step (dragStep) and then the interface scripts that its input queued.
	 */
	@Override
	protected void doCycle() {
		cycle += -616212187;
		tickCounter += 464762623;
		// Mouse and then keys are taken at the start, so the whole cycle sees the same input.
		InputState.snapshotState();
		takeKeys();
		// The wheel's clicks since the last cycle, for the scrollbars and wheel handlers of the
		// input pass.
		wheelRotation = scrollHandler.takeRotation() * -2012205417;
		PathCost.processReplies(RegionTypeDef.pathCost);
		if (connection != null) {
			try {
				RequestType.flushPending(connection);
			} catch (IOException e) {
				// A failed flush is only marked here; connectionStep turns it into a reconnection
				// or a logout.
				ioError = true;
				logger.error("connection lost", e);
			}
		}
		SpriteCache.runActions();
		endJingle();
		int state = gameState * 1412765109;
		if (state == 0) {
			ClientUtil.advanceLoadState((byte) 17);
		} else if (state == 5 || state == 10 || state == 11 || state == 20 || state == 50) {
			OverlayConfig.handleClick(this, WavLoadThreadFactory.wavLoader, FontStore.defaultFont, (byte) 0);
			// Only state 20 logs in; states 5, 10, 11 and 50 take clicks alone.
			if (state == 20) {
				loginStep();
			}
		} else if (state == 40) {
			loginStep();
		} else if (state == 25) {
			// With no pending actor left, the load is over and the game starts.
			if (LoaderState.pendingActor != null) {
				SlotComparator.beginLoading(LoaderState.pendingActor, (byte) 0);
			} else {
				UrlSession.setState(30, 0);
			}
		} else if (state == 30) {
			connectionStep();
		}
		// The state is read again because the step above may have entered or left the game. The
		// game's work runs from the very cycle the login enters state 30.
		if (gameState * 1412765109 == 30) {
			stepFigures();
			turnCamera();
			TimerOption.tickTimers(0);
			NodeLinker.tickCacheEntries(0);
			Packet.updateAll((byte) 1);
			Facing.processAllNodes(0);
			SlotTable.playQueued();
			ClientContext.slotReader.pruneOldFriends();
			if (rootInterface * 1230015341 != -1) {
				inputPass();
			}
			dragStep();
			// The events queued by scripts, then those the input pass queued (pointer, release,
			// change triggers, timers) and those of resized components. The pointer events are
			// presses and drags on the components that take them (Scheduler.handleInteraction).
			NodeDeque[] queues = {pendingEvents, pointerEvents, scriptEvents, releaseEvents, timerEvents, scriptEventQueue};
			for (NodeDeque queue : queues) {
				// startFirst reads the head anew each time, so events queued while one runs are
				// handled in this pass.
				for (CacheEntry2 event = queue.startFirst(); event != null; event = queue.startFirst()) {
					event.unlink();
					if (event instanceof DateValue) {
						Scheduler.handleInteraction((DateValue) event, (short) 0);
					} else if (((ScriptEvent) event).args != null) {
						Packet.initWorld((ScriptEvent) event, (byte) 0);
					}
				}
			}
			// The component options that scripts queued (ops 1928, 2928 and 2929: the option, the
			// component's id and child index and its item) run as the key triggers run theirs.
			Object[] ops = ScriptRuntime.locations.toArray();
			ScriptRuntime.locations.clear();
			for (Object op : ops) {
				Location option = (Location) op;
				ShapeMaskSet.queueObjectOp(Location.getLevel(option, 0), Location.getX(option, 0), Location.getY(option, 0), Location.getPlane(option), "", (byte) 1);
			}
		}
	}

	/**
	 * The input pass over the open interfaces from the root interface, the menu emptied before it
	 * and its mouse handled after it (MenuController). The pass finds anew what the mouse is over:
	 * the component whose hover colour shows (HoverState.item) and the tooltip component
	 * (SplineMath.cachedBuffer), which the draw shows once the same one has been under the mouse
	 * for tooltipDelay cycles; hoverTicks counts them, up to tooltipDelay.
	 */
	static void inputPass() {
		// The last cycle's tooltip component, kept to tell whether the same one is still under the
		// mouse.
		CachedItem tooltip = SplineMath.cachedBuffer;
		HoverState.item = null;
		SplineMath.cachedBuffer = null;
		MenuController.reset();
		PriorityLevel.flushPixels(rootInterface * 1230015341, 0, 0, canvasWidth * 1240233703,
				Viewport.height * 948767385, 0, 0, 0);
		MenuController.step();
		// A new tooltip component starts the count at 0, and the same one counts up to
		// tooltipDelay and stays there. With 25, the tooltip shows after 25 cycles, half a second.
		int ticks = SplineMath.cachedBuffer != tooltip ? 0 : Math.min(hoverTicks * -909941041 + 1, tooltipDelay * 403913315);
		hoverTicks = ticks * -1125785553;
	}

	/**
	 * The keys of a cycle, taken at its start as the mouse's are (InputState.snapshotState): the
	 * keys pressed and released since the last cycle become this cycle's (Keyboard.nextCycle, in
	 * every state, so that those of the title screen never reach the game's handlers), and in the
	 * game the keys typed are taken from the keyboard's queue (the title screen's pass reads it
	 * itself) into typedKeyCount, typedKeyCodes and typedKeyChars, which the input pass hands to
	 * the key-typed handlers and tests the key triggers against. In the game the key events also go
	 * to the focused text input (focusTracker, through Keyboard.handEvents).
	 */
	static void takeKeys() {
		// Runs in every state, so keys pressed on the title screen are spent there.
		keyboard.nextCycle(0);
		keyboard.handEvents(gameState * 1412765109 == 30 ? focusTracker : null);
		int count = 0;
		if (gameState * 1412765109 == 30) {
			// At most 128 a cycle; any more stay queued for the next one.
			while (count < typedKeyCodes.length && keyboard.hasNext(0)) {
				typedKeyCodes[count] = keyboard.keyCode * -470392627;
				typedKeyChars[count++] = keyboard.keyChar;
			}
		}
		typedKeyCount = count * 649639321;
	}

	/**
	 * A jingle that has ended (musicPending, and nothing plays or waits to): the selected song
	 * plays again, or the one started while the jingle played.
	 */
	static void endJingle() {
		if (musicPending && !SpriteCache.canPlayFirst()) {
			musicPending = false;
			SpriteCache.launchSelectionAlt(ItemCache.sharedPool, ReflectionTables.fallbackHolder.getMusicVolumeRaw(0));
		}
	}

	/**
	 * How far a held arrow key turns (left and right) or tilts (up and down) the camera each cycle.
	 */
	static final int CAMERA_TURN = 16;
	static final int CAMERA_TILT = 6;

	/**
	 * The camera keys, each game cycle: the left arrow held turns the camera one way and the right
	 * arrow the other (the angle wraps into 0..2047), the up arrow tilts it toward looking down
	 * and the down arrow back, within the pitch the view keeps: no lower than the view's floor
	 * (pitchFloor / 256, as Rect.renderFrame reads it) nor 128, no higher than 383 (the bounds of
	 * the shaken pitch). A key's opposite held with it cancels it.
	 */
	static void turnCamera() {
		int turn = (Keyboard.isHeld(keyboard, 96, 0) ? CAMERA_TURN : 0) - (Keyboard.isHeld(keyboard, 97, 0) ? CAMERA_TURN : 0);
		int tilt = (Keyboard.isHeld(keyboard, 98, 0) ? CAMERA_TILT : 0) - (Keyboard.isHeld(keyboard, 99, 0) ? CAMERA_TILT : 0);
		if (turn != 0) {
			// The angle wraps, so 2040 turned by 16 gives 8.
			cameraAngle = (cameraAngle * -2012695269 + turn & 2047) * 2053872915;
		}
		if (tilt != 0) {
			// The top bound is applied first and the floor last, so a floor above 383 wins. For
			// example, 380 tilted by 6 gives 383.
			int pitch = Math.min(383, cameraPitch * 33962871 + tilt);
			cameraPitch = Math.max(Math.max(128, pitchFloor * 331873649 / 256), pitch) * 912461383;
		}
	}

	/**
	 * The other players, as each frame puts them into the scene after the local and the focused
	 * one (Rect.renderFrame): every active index of the player sync but those two, each drawn
	 * where it stands once it has a look (ScriptOpcodes4.processActorMove, whose idle frames it
	 * may skip when there are many players).
	 */
	static void addOtherPlayers(Actor view) {
		for (int i = 0; i < playerList.activeCount * -1051146723; ++i) {
			int index = playerList.activeIndices[i];
			// The local and focused players are put in before this, so they are skipped here.
			if (index != localPlayerIndex * -968136727 && index != focusIndex * -1726867455) {
				ScriptOpcodes4.processActorMove(view, index, true, -944000169);
			}
		}
	}

	/**
	 * The figures' step of each game cycle: every player and npc of every view moves along its
	 * route, turns and moves its animations on (RenderConfig.step).
	 */
	static void stepFigures() {
		for (java.util.Iterator views = actors.iterator(); views.hasNext();) {
			Actor view = (Actor) views.next();
			for (Object player : view.objects) {
				((RenderConfig) player).step(view);
			}
			for (Object npc : view.npcs) {
				((RenderConfig) npc).step(view);
			}
		}
	}

	/**
	 * The drag step, each game cycle after the input pass. While a component is dragged and the
	 * button that took it is held, the drag's tick (Scene.sharedTick, which lets a mouse-blocking
	 * component over it cancel the drag only in the pass that started it) advances, and once the
	 * mouse is more than DRAG_DISTANCE from where it took the component, the drag moves it
	 * (dragging and dragMoved: Scene draws it at the mouse, inside its drag area). On release a
	 * drag that moved is complete: the component's release handler runs, as the pass runs it for
	 * a component let go, with the component it was dropped on (dropTarget, the last one under
	 * the mouse in this pass whose flags take drops; the scripts' drop-target markers read it).
	 * The drag then ends, as it does at once when the pass no longer handles the component (its
	 * interface closed). What the pass records for the drag is cleared for the next pass.
	 */
	static void dragStep() {
		if (draggedWidget != null) {
			boolean held = 1 == InputState.heldButton * -2138446539 || !Flags.ready && 4 == InputState.heldButton * -2138446539;
			int x = InputState.mouseX * -817960703 - draggedWidgetX * -125777565;
			int y = InputState.mouseY * -1414060127 - draggedWidgetY * -997930977;
			// The pass that starts a drag handles the component before it is taken, so it is
			// recorded (draggedWidgetDrawn, draggedWidgetX/Y) from the next pass on.
			if (held && (draggedWidgetDrawn || Scene.sharedTick * -692034665 == 0)) {
				Scene.sharedTick += 299912231;
				// The move must be strictly more than DRAG_DISTANCE: 6 pixels in x or in y starts
				// the drag, 5 does not.
				if (draggedWidgetDrawn && (Math.abs(x - dragOffsetX * -1669673945) > DRAG_DISTANCE || Math.abs(y - dragOffsetY * 917665723) > DRAG_DISTANCE)) {
					dragging = true;
					dragMoved = true;
				}
			} else {
				if (draggedWidgetDrawn && dragMoved && draggedWidget.releaseHandler != null) {
					ScriptEvent event = new ScriptEvent();
					event.mouseEvent = true;
					event.source = draggedWidget;
					event.mouseDragObjectInvokerIfInventory = dropTarget;
					// Relative to where the pass last recorded the component.
					event.mouseX = x * 540156917;
					event.mouseY = y * -635475249;
					event.args = draggedWidget.releaseHandler;
					releaseEvents.add(event);
				}
				// On release the drag ends whether or not the release handler ran.
				draggedWidget = null;
				dragArea = null;
				dragging = false;
				dragMoved = false;
			}
		}
		// Cleared every cycle, so the next pass records them afresh.
		draggedWidgetDrawn = false;
		dragParentDrawn = false;
		dropTarget = null;
	}

	/**
	 * One frame (cycleDelta takes the cycles since the last one): while loading, the bar with the
	 * loader's label; on the title screen, the login
	 * box; in the game, the viewport (once the player is placed, and not while a map loads) and
	 * over it the root interface with the interfaces opened into it, once a packet has set it
	 * (rootCount counts the frame's top-level components afresh; its viewport component draws the
	 * viewport then, so it is not drawn here as well), and over that the open menu; a walk chosen
	 * in the cycle goes to the tile this frame found under it; then the buffer goes to the screen
	 * through the callbacks.
	 */
	@Override
	protected void draw() {
		// The cycles since the last frame; with one frame each cycle, this is 1.
		cycleDelta = (cycle * -1422845267 - renderCycle) * 1486437061;
		renderCycle = cycle * -1422845267;
		int state = gameState * 1412765109;
		if (state == 0) {
			this.drawInitial(LoginState.labelValue * 1439150157, LoginState.label);
			return;
		}
		if (TitleScreen.loaded && (state == 5 || state == 10 || state == 11 || state == 20 || state == 50)) {
			drawTitle();
		}
		boolean scene = (state == 25 || state == 30 || state == 40) && activeLoad == null && LoaderState.pendingActor == null
				&& Players.local != null;
		// In the game, with a root interface set, its viewport component draws the scene, so it is
		// not drawn here as well.
		if (scene && (state != 30 || rootInterface * 1230015341 == -1)) {
			Rect.renderFrame(viewportX * -626292013, viewportY * -1852070185, viewportWidth * 1357272997,
					viewportHeight * -1897988279, 0);
		}
		if (state == 30 && rootInterface * 1230015341 != -1) {
			// Counted afresh each frame.
			rootCount = 0;
			StringObjectSorter.scheduleLoad(rootInterface * 1230015341, 0, 0, canvasWidth * 1240233703,
					Viewport.height * 948767385, 0, 0, -1, (byte) 0);
			MenuController.draw();
		}
		if (scene) {
			MenuController.walkToClickedTile();
		}
		if (screen != null) {
			screen.fillRow(0, 0, 0);
		}
	}

	/**
	 * The title screen: the background and the logo as ScreenHelper.loadTitle draws them, then
	 * the login box of the screen shown, laid out on the places where OverlayConfig.handleClick
	 * takes its clicks: the message lines (LoginController); on screen 2 the user name and
	 * password fields (the one with the focus shows a cursor) with the Login and Cancel buttons;
	 * on screen 0 the New User and Existing User buttons; on screen 1 (a launcher's session token)
	 * Play Now and Password, the way to the fields; on screen 3 (the reply that the user
	 * name or password is wrong) that reason, the recovery link and Try again; on screen 12 the
	 * terms with Accept and Decline, and on screen 13 (terms declined) the button back. The
	 * recovery line and the terms are broken into lines that fit the box.
	 */
	static void drawTitle() {
		// The whole screen is the target again, whatever the game's frame left clipped.
		screen.flush();
		int left = LoginState.xPadding * 53383595;
		if (TitleImages.background != null && CharTypes.drawSurface != null) {
			RgbSprite.drawImage(TitleImages.background, left, 0);
			// 382 is half the 765-wide title, rounded down, so the second image starts at the
			// middle.
			RgbSprite.drawImage(CharTypes.drawSurface, left + 382, 0);
		}
		// The flames that the title's loading made (ScreenHelper.loadTitle): a column 128 wide at
		// each edge of the 765-wide title, moved on by the cycles since the last frame.
		if (ByteOption.sharedCache != null) {
			ByteOption.sharedCache.drawFire(left, cycle * -1422845267, 0);
			// 765 - 128 = 637, the left edge of the right-hand column.
			ByteOption.sharedCache.drawFire(left + 765 - 128, cycle * -1422845267, 0);
		}
		if (Level.pool != null) {
			Canvas.drawSprite(Level.pool, left + 382 - Level.pool.width / 2, 18);
		}
		if (WorldSelectScreen.draw(left)) {
			return;
		}
		int boxX = LoginState.loginBoxX * -1677396459;
		// 180 is the middle of the 360-wide login box.
		int centerX = boxX + 180;
		if (TitleBoxes.titleBox != null) {
			Canvas.drawSprite(TitleBoxes.titleBox, boxX, 171);
		}
		RendererRef font = FontStore.defaultFont;
		RendererRef small = WavLoadThreadFactory.wavLoader != null ? WavLoadThreadFactory.wavLoader : font;
		if (font == null) {
			return;
		}
		int screen = LoginState.screen * -30338501;
		if (drawOtherScreen(font, small, centerX, screen)) {
			return;
		}
		if (screen == 12) {
			int y = drawWrapped(small, LoginText.termsLine1, centerX, 233, 17, 0xffff00);
			drawWrapped(small, LoginText.termsLine2, centerX, y, 17, 0xffff00);
			drawButton(font, "Accept", centerX - 80, 311);
			drawButton(font, "Decline", centerX + 80, 311);
			return;
		}
		// The first screen draws only lines set on it, none of a reply whose screen led back there.
		if (screen != 0 || LoginController.screen == 0) {
			drawCentered(font, LoginController.line1, centerX, 201, 0xffff00);
			drawCentered(font, LoginController.line2, centerX, 216, 0xffff00);
			drawCentered(font, LoginController.line3, centerX, 231, 0xffff00);
		}
		if (screen == 3) {
			// The reason above; the recovery line's lines end above Try again.
			drawWrapped(small, LoginText.recoveryText, centerX, 234, 13, 0xffff00);
			drawButton(font, "Try again", centerX, 276);
			return;
		}
		if (screen == 0) {
			drawButton(font, "New User", centerX - 80, 291);
			drawButton(font, "Existing User", centerX + 80, 291);
		} else if (screen == 1) {
			drawButton(font, "Play Now", centerX - 80, 321);
			drawButton(font, "Password", centerX + 80, 321);
		} else if (screen == 2) {
			// The cursor shows for 20 cycles of every 40.
			boolean cursor = cycle * -1422845267 % 40 < 20;
			int focus = LoginState.focusedField * -450173939;
			font.draw("Login: " + LoginState.username + (focus == 0 && cursor ? "|" : ""), centerX - 140, 253, 0xffffff, 0);
			// One star is drawn per character; the password itself is never drawn.
			font.draw("Password: " + "*".repeat(LoginState.password.length()) + (focus == 1 && cursor ? "|" : ""), centerX - 140,
					268, 0xffffff, 0);
			drawButton(font, "Login", centerX - 80, 321);
			drawButton(font, "Cancel", centerX + 80, 321);
		} else if (screen == 13) {
			drawButton(font, "Back", centerX, 321);
		}
	}

	static void drawCentered(RendererRef font, String text, int x, int y, int color) {
		if (text != null) {
			font.draw(text, x - font.stringWidth(text) / 2, y, color, 0);
		}
	}

	/**
	 * Text centred on x and broken into lines that fit inside the login box (360 wide), the first
	 * with its baseline at y, each next one step lower; answers where a next line would go.
	 */
	static int drawWrapped(RendererRef font, String text, int x, int y, int step, int color) {
		for (String line : font.splitLines(text, 340)) {
			drawCentered(font, line, x, y, color);
			y += step;
		}
		return y;
	}

	/**
	 * A title button (the titlebutton sprite) centred on x, y, with its label.
	 */
	static void drawButton(RendererRef font, String label, int x, int y) {
		Canvas button = IntLongSorter.secondaryCache;
		if (button != null) {
			// Centred by the sprite's full size, maxWidth and maxHeight.
			Canvas.drawSprite(button, x - button.maxWidth / 2, y - button.maxHeight / 2);
		}
		// The label's baseline sits 5 below the centre.
		font.draw(label, x - font.stringWidth(label) / 2, y + 5, 0xffffff, 0);
	}

	/**
	 * The login screens other than 0, 2, 12 and 13 (and 1, the token login), each laid out on the
	 * places where OverlayConfig.handleClick takes its clicks, its buttons 150 by 40 as drawButton
	 * draws them: on 3 the support button below what drawTitle draws; 4 (the code the server asks
	 * for, replies 56 and 57) with its field, the box that trusts the device, Continue, Cancel and
	 * the support link; 5 (the user name for an appeal) with Submit and Back; 6 (a page opened,
	 * reply 73) with Back across its row; 7 (the date of birth, replies 61 and 71) with its eight
	 * digits where HermiteSegments.computeLevel puts them, Submit and Cancel, or, with date entry
	 * off or locked, the button to the page and Back; 8 (reply 55) and 32 (reply 72), a page to see
	 * first and Back; 9 (replies 62 to 67) and 24 with OK; 10 the box that logs in; 14 (replies 4,
	 * 18 and 32: a blocked account) the page for the reason LoginState.messageMode gives and Back;
	 * 33 (reply 16) the recovery page and Back; 34 (reply 12) the world list and Back. The replies
	 * that lead to 8, 14 and 32 set no message lines (only the screen and the reason), so these
	 * screens, and 10 whose box covers them, draw their own lines in place of LoginController's;
	 * true when they have, and drawTitle then draws no more.
	 */
	static boolean drawOtherScreen(RendererRef font, RendererRef small, int centerX, int screen) {
		boolean cursor = cycle * -1422845267 % 40 < 20;
		if (screen == 3) {
			drawButton(font, "Support", centerX, 326);
		} else if (screen == 4) {
			font.draw("Code: " + WidgetUtils.codeInput + (cursor ? "|" : ""), centerX - 140, 253, 0xffffff, 0);
			Rasterizer.drawRect(centerX - 9, 272, 16, 16, 0xa0a0a0);
			if (LoginState.trustDevice) {
				Rasterizer.fillRectangle(centerX - 6, 275, 10, 10, 0xffff00);
			}
			small.draw("Trust this computer", centerX + 12, 285, 0xffffff, 0);
			drawButton(font, "Continue", centerX - 80, 321);
			drawButton(font, "Cancel", centerX + 80, 321);
			drawCentered(small, "Support", centerX, 362, 0xffffff);
		} else if (screen == 5) {
			font.draw("Login: " + LoginState.username + (cursor ? "|" : ""), centerX - 140, 253, 0xffffff, 0);
			drawButton(font, "Submit", centerX - 80, 321);
			drawButton(font, "Back", centerX + 80, 321);
		} else if (screen == 6) {
			drawButton(font, "Back", centerX, 321);
		} else if (screen == 7 && FeatureFlags.dobEnabled && !dobLocked) {
			// Eight slots 30 wide from 150 left of the centre, 5 apart but 20 after the day and
			// the month, as computeLevel counts them.
			int x = centerX - 150;
			for (int i = 0; i < 8; ++i) {
				Rasterizer.drawRect(x, 231, 30, 40, i == LoginState.dobCursor * -470643107 ? 0xffff00 : 0xa0a0a0);
				drawCentered(font, LoginState.codeDigits[i], x + 15, 256, 0xffffff);
				// Each slot is 30 wide plus a gap of 5, or 20 after slots 1 and 3. The slots start
				// 150, 115, 65 and 30 left of the centre and 20, 55, 90 and 125 right of it.
				x += i == 1 || i == 3 ? 50 : 35;
			}
			drawButton(font, "Submit", centerX - 80, 321);
			drawButton(font, "Cancel", centerX + 80, 321);
		} else if (screen == 7) {
			drawButton(font, "Set date of birth", centerX - 80, 321);
			drawButton(font, "Back", centerX + 80, 321);
		} else if (screen == 9 || screen == 24) {
			// The OK button sits 10 lower on screen 9 than on screen 24.
			drawButton(font, "Ok", centerX, screen == 9 ? 311 : 301);
		} else if (screen == 10) {
			Rasterizer.drawRect(centerX - 109, 209, 218, 68, 0xa0a0a0);
			drawCentered(font, "Log in", centerX, 248, 0xffffff);
			return true;
		} else if (screen == 8 || screen == 32) {
			drawCentered(font, "Unable to log in.", centerX, 201, 0xffff00);
			drawCentered(font, screen == 8 ? "Please read the privacy policy first." : "Please set your date of birth first.",
					centerX, 216, 0xffff00);
			drawButton(font, screen == 8 ? "Privacy policy" : "Set date of birth", centerX - 80, 321);
			drawButton(font, "Back", centerX + 80, 321);
			return true;
		} else if (screen == 14) {
			int mode = LoginState.messageMode * 386143697;
			drawCentered(font, "Unable to log in.", centerX, 201, 0xffff00);
			drawCentered(font, mode == 0 ? "This account is blocked for an offence." : mode == 1 ? "This account is locked."
					: "This account has an unpaid balance.", centerX, 216, 0xffff00);
			drawButton(font, mode == 0 ? "Account history" : mode == 1 ? "Recover account" : "Settle balance", centerX, 276);
			drawButton(font, "Back", centerX, 326);
			return true;
		} else if (screen == 33 || screen == 34) {
			drawButton(font, screen == 33 ? "Recover account" : "World list", centerX, 276);
			drawButton(font, "Back", centerX, 326);
		}
		return false;
	}

	@Override
	protected void shutDown() {
		// The connection and the mixer are each closed only if they exist.
		if (connection != null) {
			connection.closeSink((byte) 0);
		}
		if (CurveTables.soundMixer != null) {
			CurveTables.soundMixer.close(0);
		}
	}

	// -- the start

	/**
	 * Reads the settings, puts the client in its window with the stand-in callbacks installed and
	 * starts the loop.
	 *
	 * Settings, each a system property or an argument name=value: host (the game server, default
	 * localhost), port (default 43594), width and height of the game area (765 by 503), world
	 * (default 1), sessionToken and authToken (login tokens from a launcher, by default those in
	 * the environment, see the fields), rsaModulus (in hex, the key of a server other than the one
	 * RsaKeys names, such as the stand-in's), environment (the
	 * server environment, default 0: there every world is on port 43594, in any other world N is on
	 * port 40000 + N; see ModelLoader.applyServerUpdate) and worldList (the URL of the world list,
	 * by default the game server stand-in's web part on this machine, port + 1).
	 */
	public static void main(String[] args) {
		Map settings = new HashMap();
		for (String arg : args) {
			int at = arg.indexOf('=');
			// An argument with no '=', or one starting with '=', is ignored.
			if (at > 0) {
				settings.put(arg.substring(0, at), arg.substring(at + 1));
			}
		}
		String host = setting(settings, "host", "localhost");
		// A value that is not a number, here or in width, height, world or environment, throws,
		// and the client does not start.
		int port = Integer.parseInt(setting(settings, "port", "43594"));
		int width = Integer.parseInt(setting(settings, "width", "765"));
		int height = Integer.parseInt(setting(settings, "height", "503"));
		int world = Integer.parseInt(setting(settings, "world", "1"));

		client game = new client();
		ClientHolder.client = game;
		callbacks = new PrintingCallbacks();
		// An argument or property takes precedence over the environment.
		game.sessionToken = setting(settings, "sessionToken", System.getenv(TypedArray.sessionIdKey));
		game.authToken = setting(settings, "authToken", System.getenv(FloatCurve.ACCESS_TOKEN_KEY));
		game.refreshToken = System.getenv(TokenType.REFRESH_TOKEN_KEY);
		String modulus = setting(settings, "rsaModulus", null);
		if (modulus != null) {
			// Read in base 16.
			loginModulus = new BigInteger(modulus, 16);
		}
		ServerInfo.address = host;
		currentWorld = world * -1388215843;
		PortConfig.primaryPort = port * -1523414533;
		// Port 443 is the fallback.
		PortFallback.port = 443 * 592998089;
		Connection.port = -206561723 * PortConfig.primaryPort;
		serverEnvironment = Integer.parseInt(setting(settings, "environment", "0")) * -545548605;
		// By default the host at port + 1, which is 43595 for the default port.
		LongObjectSorter.listUrl = setting(settings, "worldList", "http://" + host + ":" + (port + 1) + "/worldlist");
		// The defaults give a viewport of 765 - 253 = 512 by 503 - 169 = 334, placed at 4, 4.
		viewportWidth = (width - 253) * -818628563;
		viewportHeight = (height - 169) * -408804615;
		viewportX = 4 * 1907187035;
		viewportY = 4 * -1867731737;
		// Stored at the full height, which the title, the world list and the layout read.
		Viewport.height = height * -2110936663;
		game.startInFrame("client", width, height);
	}

	private static String setting(Map settings, String name, String fallback) {
		String value = (String) settings.get(name);
		// An argument takes precedence over a system property, which takes precedence over the
		// fallback.
		if (value == null) {
			value = System.getProperty(name);
		}
		return value != null ? value : fallback;
	}
}
