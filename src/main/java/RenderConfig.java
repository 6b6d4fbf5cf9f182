/**
 * The state that every moving figure of the scene shares, players and npcs alike: where it
 * stands, where it is walking to, the way it faces and turns, the animation it plays (sequence)
 * and the pose it stands or moves in (animationState), its timers, the marks shown over it (hit
 * splats, health bars, spot animations, overhead text) and the tint laid over its model for a
 * while. The ints are stored encoded under the multipliers their readers undo: tileX *
 * 303437413, tileY * -1160761169, facing * 1455508697, yaw * -586567781, targetIndex *
 * 1358362101, pendingFace * 846922369, turnStep * -714512343, turnTimer * -61048109, size and
 * span * 1966205439, currentTick * 1554823143, targetId (the idle pose) * 1817974403, routeIndex
 * (the pose for turning one way) * 825481483, altRoute (the other way) * -1625246641 and
 * defaultRoute (the pose it goes back to) * 1012524313.
 */
public class RenderConfig extends SceneRenderable {

	/**
	 * The template the defaults are copied from.
	 */
	public static final RenderConfig DEFAULT = new RenderConfig();

	public int targetIndex;

	public int facing;

	public int yaw;

	/**
	 * The four slots of the figure's sound queue: until when each is busy, its priority, and the
	 * sound, delay and volume it holds.
	 */
	public int[] timers = new int[4];

	public int tileX;

	public int tileY;

	public int baseTick;

	public int[] priorities = new int[4];

	public byte nextSlot;

	public boolean pendingReset;

	public int turnStep;

	public int turnTimer;

	public int size = -1192618497;

	public int span;

	public int pendingFace;

	public int routeIndex;

	public int altRoute;

	public int defaultRoute;

	public static DiskStore archiveStore;

	/**
	 * The forced move (PlayerList.placePlayers): the tile it goes to (startX, startY) by the cycle
	 * startCycle, the way it faces meanwhile and its step count, which the move restarts.
	 */
	public int startCycle;

	public int startX;

	public int startY;

	public int moveStep;

	public int moveDirection;

	/**
	 * The tiles of the route, newest first, the move type each is reached by, and how many of them
	 * are still to be walked; pathX[pathLength] is the tile the figure comes from, pathX[0] the
	 * one it ends on. pathLength is read * -986510815.
	 */
	public final int[] pathX = new int[10];

	public final int[] pathY = new int[10];

	public int pathLength;

	public MovementType[] routeTypes = new MovementType[10];

	public NodeTable nodeTable;

	public static boolean batchUpdates;

	public int updateFlags;

	public int[] soundIds = new int[4];

	public int[] delays = new int[4];

	public int[] volumes = new int[4];

	public int currentTick;

	public int blocked;

	public int waitTicks;

	public boolean snapFlag;

	public int targetId;

	/**
	 * The animation the figure plays, and the pose animation it stands, walks or turns in.
	 */
	public final ClientInfo sequence = new ClientInfo();

	public final ClientInfo animationState = new ClientInfo();

	/**
	 * The cycles before the animation starts (read * 1029683027), and the figure's step when it
	 * was set (ItemTypeRecord.playSequence).
	 */
	public int sequenceDelay;

	public int sequenceStep;

	public int currentStep;

	/**
	 * The overhead text: its colour and effect, whether it came from the player itself, its
	 * encoded form, the cycle it was set and the timer and effect values of the chat update.
	 */
	public String overheadText;

	public boolean chatFlag;

	public int chatColor;

	public int idleTick;

	public int textColor;

	public int[] decodedText;

	public boolean textFlag;

	public int chatCycle;

	/**
	 * Delays from the last spawn, the tick the timers count from, and the id of the view the
	 * figure was placed in; each kept as its writer encodes it.
	 */
	public int spawnDelay;

	public int tickBase;

	public int actorSlot;

	/**
	 * The hit splats shown over the figure, up to four: their two types and values and the cycle
	 * each shows from (its definition, ConfigDefinition, says for how long). A type of -1 is no
	 * splat.
	 */
	public final int[] hitSplatTypes = {-1, -1, -1, -1};

	public final int[] hitSplatValues = new int[4];

	public final int[] hitSplatTypes2 = new int[4];

	public final int[] hitSplatValues2 = new int[4];

	public final int[] hitSplatCycles = new int[4];

	/**
	 * The health bars shown over the figure, by bar id: each bar's queue of updates (SpawnQueue,
	 * holding the bar's definition), which the overhead pass reads through TextureCache.takeExpired.
	 */
	public final java.util.Map healthBars = new java.util.LinkedHashMap();

	/**
	 * The spot animations played on the figure, by slot: id, height and the cycle it starts.
	 */
	public final java.util.Map spotAnimations = new java.util.HashMap();

	/**
	 * The tint laid over the figure's model for a while.
	 */
	public final Tint colorPalette = new Tint();

	/**
	 * A colour laid over a model: hue, saturation, lightness and how much of it, 0 for none.
	 */
	public static final class Tint {

		public int hue;

		public int saturation;

		public int lightness;

		public int amount;

		public void set(int hue, int saturation, int lightness, int amount) {
			this.hue = hue;
			this.saturation = saturation;
			this.lightness = lightness;
			this.amount = amount;
		}

		public void clear() {
			this.amount = 0;
		}
	}

	public RenderConfig() {
		// Both animation holders are given this figure as their actor.
		this.sequence.actor = this;
		this.animationState.actor = this;
		this.targetIndex = 1963438499;
		this.pendingFace = 185909887;
		// No pose is known until one is set (-1), and the figure turns 32 of the 2048 units of
		// a full circle per cycle.
		this.targetId = 375298005;
		this.routeIndex = 440194397;
		this.altRoute = -911860399;
		this.defaultRoute = 801134807;
		this.turnStep = 32 * 2126033945;
	}

	// -- position

	/**
	 * The figure's place in the view: the view's plane and the figure's fine x and y.
	 */
	public Coord getPosition(Actor view, int guard) {
		// The plane comes from view. The fine x and y come from this figure through their read
		// multipliers.
		return new Coord(view.plane * -71765503, this.tileX * 303437413, this.tileY * -1160761169);
	}

	public Coord positionOf(Actor view, int guard) {
		return this.getPosition(view, guard);
	}

	/**
	 * Puts the figure on tile x, y at once, with no route left to walk.
	 */
	public void setPosition(int x, int y, int guard) {
		this.pathX[0] = x;
		this.pathY[0] = y;
		// pathLength 0 stays 0 under any multiplier.
		this.pathLength = 0;
		// half is half the figure's width in fine units: size 1 gives 64, the middle of a 128-unit
		// tile.
		int half = this.size * 1966205439 * 64;
		// Tile 10 at size 1 gives fine 1344 (10 * 128 + 64). It is stored times 1432857453 and
		// read times 303437413.
		this.tileX = ((x << 7) + half) * 1432857453;
		this.tileY = ((y << 7) + half) * 1638475343;
	}

	/**
	 * Adds tile x, y to the front of the route, reached by the move type given; a route of nine
	 * tiles drops its oldest one.
	 */
	public void routeTo(Actor view, int x, int y, MovementType moveType, short guard) {
		// Tiles are shifted from the back so none is overwritten before it is copied. With 9
		// already, the tile at index 9 is lost.
		int length = Math.min(this.pathLength * -986510815, 9);
		for (int i = length; i > 0; i--) {
			this.pathX[i] = this.pathX[i - 1];
			this.pathY[i] = this.pathY[i - 1];
			this.routeTypes[i] = this.routeTypes[i - 1];
		}
		this.pathX[0] = x;
		this.pathY[0] = y;
		this.routeTypes[0] = moveType;
		// The cap of 9 keeps pathX[pathLength] inside the 10-slot arrays.
		this.pathLength = Math.min(length + 1, 9) * 604699105;
	}

	/**
	 * The figure's step of a game cycle (client.stepFigures): the forced move while it lasts
	 * (Constants.updateMovement, up to and in its cycle), otherwise a walk step; then the turn
	 * toward its target or the way it goes (CameraControl.moveActor), and its animations (animate).
	 */
	void step(Actor view) {
		int now = client.cycle * -1422845267;
		// Using >= keeps the forced move going up to and in its own cycle.
		if (this.startCycle * -498749091 >= now) {
			Constants.updateMovement(this, (byte) 0);
		} else {
			this.walk();
		}
		CameraControl.moveActor(view, this, now, -4277042);
		this.animate(view);
	}

	/**
	 * The figure's animations of a game cycle, each moved on by a cycle as a spot animation's
	 * frames are (MayaAnimThreadFactory.applyAnimStep, its frames' sounds played at the figure):
	 * the pose, which plays on, and the animation once its delay is over; an animation that has
	 * played out (bit 2: its loops are done or its frame step leaves its frames) ends.
	 */
	void animate(Actor view) {
		ViewState.init(client.sceneState, view, this.tileX * 303437413, this.tileY * -1160761169, false, (short) 0);
		MayaAnimThreadFactory.applyAnimStep(this.animationState, 1, client.sceneState, -30338501);
		// The animation stands still while its delay lasts, but the pose above steps every cycle.
		if (this.sequenceDelay * 1029683027 > 0) {
			this.sequenceDelay -= -419453733;
		} else if ((MayaAnimThreadFactory.applyAnimStep(this.sequence, 1, client.sceneState, -30338501) & 2) != 0) {
			this.sequence.clearAnimation();
		}
		// client.sceneState is shared: init above and clearModel here bracket this figure's use of
		// it.
		client.sceneState.clearModel((short) 0);
	}

	/**
	 * One walk step toward the oldest tile of the route not yet reached (the figure's own tile
	 * when none is left), by fine units per cycle: 4 for a walk (FORWARD), 8 for a run (BOTH) and
	 * 2 for NEUTRAL, so that a tile of 128 takes 32 cycles walking; facing the way it goes. A tile
	 * reached is taken off the route.
	 */
	void walk() {
		// The oldest unreached tile is at pathLength - 1. With none left, index 0 is the tile the
		// figure stands on.
		int i = Math.max(0, this.pathLength * -986510815 - 1);
		int half = this.size * 1966205439 * 64;
		int toX = (this.pathX[i] << 7) + half;
		int toY = (this.pathY[i] << 7) + half;
		int x = this.tileX * 303437413;
		int y = this.tileY * -1160761169;
		if (x != toX || y != toY) {
			// 2 << readValue: 1 gives 4 and 2 gives 8, so a 128-unit tile takes 32 cycles at 4.
			int speed = 2 << this.routeTypes[i].readValue();
			// Facing changes only while moving, so a figure at rest keeps its last facing.
			this.facing = PlayerOnlineComparator.angleOf(x - toX, y - toY, 0) * -1484622999;
			// Each axis moves at most speed and never past the target: 3 units off at speed 4
			// moves 3.
			x += Integer.signum(toX - x) * Math.min(speed, Math.abs(toX - x));
			y += Integer.signum(toY - y) * Math.min(speed, Math.abs(toY - y));
			this.tileX = x * 1432857453;
			this.tileY = y * 1638475343;
		}
		// This is checked after the move, so a tile reached this cycle is dropped at once.
		// Subtracting 604699105 takes one off the stored length.
		if (x == toX && y == toY && this.pathLength != 0) {
			this.pathLength -= 604699105;
		}
	}

	/**
	 * The width in fine units of the ground the figure's height is taken over: none for a figure
	 * of one tile, the distance between the middles of its outer tiles for a bigger one.
	 */
	public int getRenderMode(byte guard) {
		// Size 3 gives 256, two tiles of 128 between the outer middles. Size 1 or less gives 0.
		return Math.max(0, this.size * 1966205439 - 1) << 7;
	}

	// -- turning and poses

	/**
	 * Hooks around one step of the figure's turn, for the host; they change nothing.
	 */
	static void prepare(Actor view, RenderConfig config, int step) {
		client.onActorStep(view, config, step, false);
	}

	static void finish(Actor view, RenderConfig config, int step) {
		client.onActorStep(view, config, step, true);
	}

	/**
	 * The face request has been taken; there is none until the next one.
	 */
	static void resetRotation(RenderConfig config, int guard) {
		// This is the same stored value the constructor uses for no face request.
		config.pendingFace = 185909887;
	}

	/**
	 * The pose animation the figure is in now, or -1.
	 */
	public int currentStep(int guard) {
		return this.animationState.getId(0);
	}

	/**
	 * Puts the figure in the pose animation id; the same pose goes on as it is.
	 */
	public void setRoute(int id, int guard) {
		// Setting the same pose again leaves its frame alone, so repeating the call each cycle
		// does not restart it.
		if (id != this.currentStep(0)) {
			this.animationState.setAnimationNoEvent(id);
			this.animationState.clearFrame();
		}
	}

	/**
	 * Puts the figure back in its idle pose.
	 */
	public void resetRoute(int guard) {
		this.setRoute(this.targetId * 1817974403, guard);
	}

	/**
	 * Starts the figure's animation over from its first frame.
	 */
	public void setActionFrame(int guard) {
		this.sequence.clearFrame();
	}

	static void resetAnimation(SceneObject figure, int guard) {
		figure.animationState.clearFrame();
	}

	// -- timers, marks and the look

	/**
	 * Sets the cycle the figure's timers run to.
	 */
	static void applyTick(RenderConfig config, int tick, int guard) {
		// The tick is stored times 1657564119 and read back times 1554823143.
		config.currentTick = tick * 1657564119;
	}

	/**
	 * Makes the figure's timers count from its base tick again.
	 */
	public void refreshBase(int guard) {
		// baseTick is copied as stored, so it must share currentTick's encoding.
		this.currentTick = this.baseTick;
	}

	/**
	 * Shows the overhead text for its full time again, from now.
	 */
	public void resetChat(int guard) {
		// chatCycle holds the plain cycle, decoded from client.cycle.
		this.chatCycle = client.cycle * -1422845267;
	}

	/**
	 * Shows a hit splat (and its second part, type2 -1 for none) over the figure from delay cycles
	 * after cycle on, in the first free slot (type -1; the overhead pass frees a splat whose time
	 * is over) or in place of the one that started first.
	 */
	public void addHitSplat(int type, int value, int type2, int value2, int cycle, int delay, int guard) {
		int slot = 0;
		// A free slot (-1) wins at once. Otherwise the slot with the smallest cycle is replaced,
		// and ties keep the lower slot.
		for (int i = 0; i < 4; i++) {
			if (this.hitSplatTypes[i] == -1) {
				slot = i;
				break;
			}
			if (this.hitSplatCycles[i] < this.hitSplatCycles[slot]) {
				slot = i;
			}
		}
		this.hitSplatTypes[slot] = type;
		this.hitSplatValues[slot] = value;
		this.hitSplatTypes2[slot] = type2;
		this.hitSplatValues2[slot] = value2;
		// The stored cycle is when the splat first shows: cycle 100 with delay 5 stores 105.
		this.hitSplatCycles[slot] = cycle + delay;
	}

	/**
	 * Queues an update of health bar id on the bar's own queue, which the first update of that id
	 * creates with the bar's definition: from delay cycles after cycle, going from startWidth to
	 * endWidth over duration cycles (PlayerList.tickPlayers passes them in this order).
	 */
	public void addHealthBar(int id, int cycle, int duration, int delay, int startWidth, int endWidth, int guard) {
		// The map keeps insertion order, so bars stay in the order their first update came.
		SpawnQueue bar = (SpawnQueue) this.healthBars.get(id);
		if (bar == null) {
			bar = new SpawnQueue(HealthBarDefinition.loadDefinition(id));
			this.healthBars.put(id, bar);
		}
		// Arguments go in as start cycle, startWidth, endWidth and duration, an order that differs
		// from this method's.
		bar.addEntry(cycle + delay, startWidth, endWidth, duration, 0);
	}

	/**
	 * Plays spot animation id in slot, at height, from delay cycles on; id -1 takes the slot's
	 * animation away.
	 */
	public void setSpotAnim(int slot, int id, int height, int delay, int guard) {
		if (id == -1) {
			// Removing an empty slot changes nothing.
			this.spotAnimations.remove(slot);
		} else {
			// The start cycle is the plain current cycle plus delay.
			this.spotAnimations.put(slot, new int[] {id, height, client.cycle * -1422845267 + delay});
		}
	}

	/**
	 * Frees the slots of the sound queue that hold soundId.
	 */
	public void markPlayed(int soundId, int guard) {
		for (int i = 0; i < 4; i++) {
			if (this.soundIds[i] == soundId) {
				// Every matching slot is freed, not only the first. The sound id itself is left in
				// place.
				this.timers[i] = 0;
			}
		}
	}

	/**
	 * The time of the figure's temporary look is over: the tint goes.
	 */
	public void reset(int guard) {
		// Only amount is cleared. Amount 0 means no tint, so the other fields need no reset.
		this.colorPalette.clear();
	}
}
