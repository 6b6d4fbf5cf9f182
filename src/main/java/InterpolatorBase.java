/**
 * Declares interpolation steps that subclasses implement over a Point3D and a SlotBuffer, and adds
 * two static helpers: an inverse linear interpolation and a reader that refreshes a BoundedShape's
 * extents before returning its radius.
 */
public abstract class InterpolatorBase {

	abstract void setPosition(int first, int second);

	abstract boolean interpolateTo(Point3D point, int first, int second);

	abstract void setAll(int first, int second, int third);

	abstract void reset(Point3D point, SlotBuffer buffer, int value);

	abstract void begin(Point3D point, SlotBuffer buffer, int first, int second);

	abstract void prepare(Point3D point, SlotBuffer buffer, int value);

	abstract boolean interpolateFrom(Point3D point, int first, int second);

	abstract void updateBounds(int first, int second);

	abstract boolean advance(Point3D point, int first, int second, int third);

	abstract void load(Point3D point, SlotBuffer buffer, int value);

	abstract void setDimensions(int first, int second);

	abstract void setOffsets(int first, int second);

	InterpolatorBase() {
	}

	/**
	 * Gives the fraction of the way value lies from start to end, e.g. value 5, start 0, end 10
	 * gives 5 / 10 = 0.5; equal start and end divide by zero in float, giving infinity or NaN
	 * rather than an exception.
	 */
	static float inverseLerp(int value, int start, int end) {
		return (float)(value - start) / (float)(end - start);
	}

	public static int getCounterValue(BoundedShape shape) {
		if(shape == null) {
			shape.getRadius2();
		}

		shape.updateExtents();
		return shape.radius;
	}
}
