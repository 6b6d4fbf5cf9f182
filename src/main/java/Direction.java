/**
 * Defines five fixed directions, each built from an angle and a step. The step is exposed through
 * both Coded accessors, and the angle is a public field. A static helper returns an ItemSprite's
 * bounding box.
 */
public class Direction implements Coded {

	public final int angle;
	final int step;
	static int counter;
	static final int FULL_CIRCLE = 360;
	public static final Direction NORTH;
	public static final Direction WEST;
	public static final Direction EAST;
	public static final Direction SOUTH;
	public static final Direction NONE;

	@Override
	public int readAt(int i) {
		try {
			return 728538409 * step;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception,
					"fq.af(" + ')');
		}
	}

	public static RotatedSpriteBounds getWorldMap(ItemSprite sprite) {
		return sprite.boundingBox;
	}

	@Override
	public int readValue() {
		return 728538409 * step;
	}

	Direction(int angle, int step) {
		this.angle = 513079445 * angle;
		this.step = step * -1235398887;
	}

	static {
		// Steps run 0 to 4 in declaration order while the angles follow a different order. For
		// example, WEST has angle 4 and step 1, so code must not treat angle and step as
		// interchangeable.
		NONE = new Direction(1, 0);
		WEST = new Direction(4, 1);
		EAST = new Direction(2, 2);
		SOUTH = new Direction(0, 3);
		NORTH = new Direction(3, 4);
	}
}
