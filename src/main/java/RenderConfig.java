/**
 * The state that every moving figure of the scene shares, players and npcs alike: where it
 * stands, where it is walking to, the way it faces and turns, its timers and the route it follows.
 * The ints are stored encoded under the multipliers their readers undo.
 */
public class RenderConfig extends SceneRenderable {

	/**
	 * The template the defaults are copied from.
	 */
	public static final RenderConfig DEFAULT = new RenderConfig();

	public int targetIndex;

	public int facing;

	public int yaw;

	public int[] timers;

	public int tileX;

	public int tileY;

	public int baseTick;

	public int[] priorities;

	public byte nextSlot;

	public boolean pendingReset;

	public int turnStep;

	public int turnTimer;

	public int size;

	public int span;

	public int pendingFace;

	public int routeIndex;

	public int altRoute;

	public int defaultRoute;

	public static StreamBuffer2 archiveStore;

	public int moveEndCycle;

	public int destX;

	public int destY;

	public int stepIndex;

	public int destOrientation;

	public NodeTable nodeTable;

	public static boolean batchUpdates;

	public int updateFlags;

	public int[] soundIds;

	public int[] delays;

	public int[] volumes;

	public int currentTick;

	public int blocked;

	public int waitTicks;

	public boolean snapFlag;

	public int targetId;

	public RenderConfig() {
	}
}
