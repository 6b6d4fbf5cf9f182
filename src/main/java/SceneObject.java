/**
 * A player in the scene: the shared figure state of RenderConfig plus the name and the texts
 * around it in menus, levels and team, appearance, options, the end of its forced move (endX,
 * endY by endCycle), whether it is a
 * friend (state: PRIMARY until looked up, then SECONDARY for a friend, TERTIARY otherwise), and
 * the location it is shown as for a while (model from startTick to endTick over the tiles from
 * minX, minY to maxX, maxY). The ints are stored encoded under the multipliers their readers undo:
 * plane * 306222651, heightOffset * -186364543, combatLevel *
 * 1142723923, skillLevel * -1536638859, team * 141014513, startTick * -1917832763, endTick *
 * -531848807, minX * -2014968995, minY * 855169737, maxX * -1151402741 and maxY * -1098440261.
 */
public class SceneObject extends RenderConfig {

	public ScriptRequest nameEntry;

	/**
	 * The player's name as menus show it, and the texts shown before it, after it and at the end
	 * of its menu entries.
	 */
	public String name = "";

	public String[] affixes = {"", "", ""};

	public int combatLevel;

	public int skillLevel;

	public int team;

	public int plane;

	public int endX;

	public int endY;

	public String[] options;

	public int chatEffect;

	public int chatTimer;

	public int endCycle;

	public int heightOffset;

	/**
	 * How far the player is drawn above the ground it stands on.
	 */
	public int lift;

	public PlayerAppearance appearance;

	public boolean hidden;

	public int spawnTick;

	public int colorStart;

	public int colorEnd;

	public int[] decodedChat;

	public boolean highlighted;

	public int remainingCycles;

	public int ownerIndex;

	public boolean needsRedraw;

	public ClipboardHelper state = ClipboardHelper.PRIMARY;

	public int actorIndex;

	public int planeIndex;

	public boolean invisible;

	public int startTick;

	public int endTick;

	public Cursor model;

	public int sceneX;

	public int sceneY;

	public int sceneZ;

	public int minX;

	public int maxX;

	public int minY;

	public int maxY;

	/**
	 * Whether the player is moving, so that it takes one tile more on the side it turns to.
	 */
	public boolean renderKey;

	/**
	 * The pass of the scene that draws the player.
	 */
	public Profile drawProfile;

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
		// Stored encoded as index * 661043719, wrapping in int like the other encoded fields.
		this.ownerIndex = index * 661043719;
	}

	// -- appearance and menus

	/**
	 * Reads the player's look from buffer, in the layout PlayerAppearance.writeAppearanceTo
	 * writes (from what the player wears): the gender, a kit per body part (-1 for none) and the
	 * five colours; then what the
	 * menus show of the player (UrlSession), this client's own: its name and its combat level as
	 * a byte.
	 */
	public void applyViewport(PacketBuffer buffer, int guard) {
		int gender = buffer.readUnsignedByte((byte) -108);
		// There are twelve slots, but only the seven parts read below are filled, through
		// slotByPart; the others stay 0.
		int[] kits = new int[12];
		for (int part = 0; part < 7; part++) {
			// The short cast turns 65535 into -1, so that value, and any above 32767, means no
			// kit. Kits are stored with 256 added.
			int kit = (short) buffer.readUnsignedShort(1688888747);
			if (kit >= 0) {
				// initSlots runs before slotByPart is read, so the table is ready on first use.
				KitPart.initSlots();
				kits[KitPart.slotByPart[part]] = kit + 256;
			}
		}
		int[] colors = new int[5];
		for (int slot = 0; slot < 5; slot++) {
			colors[slot] = buffer.readUnsignedByte((byte) -108);
		}
		// An existing appearance is reused, so each read updates it in place.
		if (this.appearance == null) {
			this.appearance = new PlayerAppearance();
		}
		// The kits go in twice as separate arrays, so a change to one does not show in the other.
		this.appearance.setLayers(kits, kits.clone(), colors, gender, -1, (byte) 39);
		this.name = buffer.readString((byte) 0);
		// nameEntry is rebuilt from the new name, and friend lookups use it.
		this.nameEntry = new ScriptRequest(this.name);
		// It is encoded with -412584229, which getCombatLevel's factor 1142723923 undoes, giving
		// the byte 0 to 255 back.
		this.combatLevel = buffer.readUnsignedByte((byte) 0) * -412584229;
	}

	/**
	 * A player is shown once it has a look.
	 */
	public boolean isVisible(int guard) {
		return this.appearance != null;
	}

	public int getCombatLevel() {
		return this.combatLevel * 1142723923;
	}

	/**
	 * Looks up whether the player is a friend, for state.
	 */
	public void refresh(int guard) {
		ClientUtil friends = ClientContext.slotReader;
		// With no friend list or no name the player counts as not a friend. TERTIARY then stays
		// until refresh() clears it.
		boolean friend = friends != null && this.nameEntry != null && friends.isFriendWithName(this.nameEntry);
		this.state = friend ? ClipboardHelper.SECONDARY : ClipboardHelper.TERTIARY;
	}

	/**
	 * Forgets whether the player is a friend; it is looked up again when asked.
	 */
	public void refresh() {
		this.state = ClipboardHelper.PRIMARY;
	}

	public void resetState() {
		this.state = ClipboardHelper.PRIMARY;
	}

	/**
	 * Whether the player is a friend.
	 */
	public boolean isAllied(byte guard) {
		// The lookup is lazy. Only the first ask after a reset goes to the friend list, and later
		// asks reuse state.
		if (this.state == ClipboardHelper.PRIMARY) {
			this.refresh(0);
		}
		return this.state == ClipboardHelper.SECONDARY;
	}

	/**
	 * Drops what the player keeps from its looks and its loc form, so that it is worked out again.
	 */
	public static void reset(SceneObject player, int guard) {
		player.model = null;
		player.state = ClipboardHelper.PRIMARY;
		player.activeData = null;
	}

	public static void detach(SceneObject player, byte guard) {
		reset(player, 0);
	}

	// -- place and route

	/**
	 * The view the player is in.
	 */
	public Actor getActor(byte guard) {
		return client.actors.lookupActor(this.actorIndex * -495009501, 0);
	}

	/**
	 * The end of a forced move: tile x, y is where the player stands from now on, with no route
	 * left to walk; it gets there by the forced move and the walk step after it (RenderConfig.step).
	 */
	public void placeAt(int x, int y, int guard) {
		// Slot 0 of the path is the tile stood on, and a length of 0 leaves no steps after it.
		this.pathX[0] = x;
		this.pathY[0] = y;
		this.pathLength = 0;
	}

	public int getLocalX(short guard) {
		return this.tileX * 303437413;
	}

	public int getLocalY(int guard) {
		return this.tileY * -1160761169;
	}

	/**
	 * The height of the ground the player stands on, as the last placing in the scene found it.
	 */
	public int getHeight(byte guard) {
		return this.heightOffset * -186364543;
	}

	public int getHeightAt(int guard) {
		return this.lift;
	}

	/**
	 * The ground width the player's height is taken over; see RenderConfig.getRenderMode.
	 */
	public int computeRotation(byte guard) {
		return this.getRenderMode(guard);
	}

	/**
	 * The pose animation the player is in.
	 */
	public int getAnimFrame(int guard) {
		return this.currentStep(guard);
	}
	/**
	 * The model the player is drawn with: the location it is shown as while that lasts, otherwise
	 * its look in the frames of its animation and its pose.
	 */
	@Override
	protected Cursor resolveAnimation(int token) {
		int now = client.cycle * -1422845267;
		// The window is half-open: the model shows from startTick up to, but not at, endTick. Both
		// are decoded before comparing.
		if (this.model != null && now >= this.startTick * -1917832763 && now < this.endTick * -531848807) {
			return this.model;
		}
		// Without a look there is nothing to draw, so the method gives null.
		if (this.appearance == null) {
			return null;
		}
		MathUtil action = this.sequence.getAnimation(0);
		MathUtil pose = this.animationState.getAnimation(0);
		// A missing animation passes frame -1 instead of asking it for a frame.
		return this.appearance.getModel(action, action == null ? -1 : this.sequence.getFrame((byte) 0), pose, pose == null ? -1 : this.animationState.getFrame((byte) 0), 0);
	}

	public Cursor getModel(int guard) {
		return this.resolveAnimation(guard);
	}
}
