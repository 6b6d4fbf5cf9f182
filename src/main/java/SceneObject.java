/**
 * A player in the scene: the shared figure state of RenderConfig plus the name, appearance,
 * overhead chat, options, team state and the movement of the current step.
 * The ints are stored encoded under the multipliers their readers undo.
 */
public class SceneObject extends RenderConfig {

	public ScriptRequest nameEntry;

	public int plane;

	public int endX;

	public int endY;

	public String overheadText;

	public String[] options;

	public boolean chatFlag;

	public int chatColor;

	public int chatEffect;

	public int chatTimer;

	public int idleTick;

	public int startX;

	public int startY;

	public int startCycle;

	public int endCycle;

	public int moveDirection;

	public int moveStep;

	public int heightOffset;

	public PlayerAppearance appearance;

	public boolean hidden;

	public int spawnTick;

	public int pathLength;

	public int colorStart;

	public int colorEnd;

	public int[] decodedChat;

	public boolean highlighted;

	public int remainingCycles;

	public Direction2[] routeTypes;

	public int ownerIndex;

	public boolean needsRedraw;

	public ClipboardHelper state;

	public int baseTick;

	public int actorIndex;

	public int sequenceDelay;

	public int tag;

	public int planeIndex;

	public boolean invisible;

	public int sequenceStep;

	public int currentStep;

	public int tileId;

	public int lastFrame;

	public int startTick;

	public int endTick;

	public int colorA;

	public int colorB;

	public int rotation;

	public int opacity;

	public Cursor model;

	public int sceneX;

	public int sceneY;

	public int sceneZ;

	public int minX;

	public int maxX;

	public int minY;

	public int maxY;

	/**
	 * Data that the current activity keeps, cleared when the player is reset.
	 */
	public Object activeData;

	public int lastMoveTick;

	/**
	 * The player's index in the player list.
	 */
	final int playerIndex;

	public SceneObject(int index) {
		this.playerIndex = index;
	}
}
