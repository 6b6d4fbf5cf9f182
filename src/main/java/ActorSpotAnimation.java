/*
 * Holds a spot animation attached to an actor: an id, a height, a delay, and a ClientInfo that
 * tracks its frame and sub-frame. Every accessor multiplies the stored field by a fixed constant
 * on the way in or out. Fields must therefore be read and written through these methods, or with
 * the same constants. The constructor loads a definition for a non-negative id and starts that
 * definition's animation on animationState.
 */
import net.runelite.api.ActorSpotAnim;

public class ActorSpotAnimation extends CacheEntry2 implements ActorSpotAnim {
	public static int getPriority(FloatCurve curve) {
		return -516697813 * curve.startFrame;
	}

	public void setId(int value) {
		id = value * -1521181843;
	}

	public void setHeight(int value) {
		height = value * -940114535;
	}

	public int getHeight() {
		return height * 1521026729;
	}

	public int getFrame() {
		return animationState.frame * -871398721;
	}

	public void setCycle(int value) {
		animationState.subFrame = value * 1520117801;
	}

	public void setFrame(int value) {
		animationState.frame = value * -253956801;
	}

	public int getId() {
		return id * -1603361179;
	}

	public static boolean isFlagged(ByteArrayUtil buffer) {
		return 2109695381 * buffer.entryCount > 1;
	}

	public int getCycle() {
		return animationState.subFrame * -633146343;
	}

	public ActorSpotAnimation(int id, int height, int delay) {
		animationState = new ClientInfo();
		// Zeroes delay and height before assigning their scaled values, so the fields never keep
		// an earlier value.
		this.delay = 0;
		this.height = 0;
		this.id = -1521181843 * id;
		this.height = -940114535 * height;
		this.delay = delay * -1230088837;
		// Reads the id back through the same multiplier getId uses; a negative id skips the
		// definition lookup and leaves animationState as constructed.
		if (this.id * -1603361179 >= 0) {
			ObjectDefinition def = ActionDefLoader
					.loadNpcDef(-1603361179 * this.id, (byte) -102);
			animationState.setAnimation(-89069183 * def.texture, -1636786419);
		}
	}
	
	public static final int MAX_PRIORITY = 512;

	public final ClientInfo animationState;
	public int delay;
	public int id = 1521181843;
	public int height;
}
