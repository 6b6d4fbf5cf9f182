public abstract class InterpolatorBase {

	abstract void resetRange(int first, int second);

	abstract boolean checkPoint(Point3D point, int first, int second);

	abstract void stepRange(int first, int second, int third);

	abstract void writePoint(Point3D point, SlotBuffer buffer, int value);

	abstract void applyPoint(Point3D point, SlotBuffer buffer, int first, int second);

	abstract void copyPoint(Point3D point, SlotBuffer buffer, int value);

	abstract boolean checkPointAlt(Point3D point, int first, int second);

	abstract void finishRange(int first, int second);

	abstract boolean testPoint(Point3D point, int first, int second, int third);

	abstract void readPoint(Point3D point, SlotBuffer buffer, int value);

	abstract void handleRange(int first, int second);

	abstract void clampRange(int first, int second);

	InterpolatorBase() {
	}

	/**
	 * Returns the fraction of the way from start to end: value 15, start 10, end 30 gives 0.25. If
	 * start equals end, the float division yields infinity or NaN instead of throwing.
	 */
	static float inverseLerp(int value, int start, int end) {
		return (float)(value - start) / (float)(end - start);
	}

	public static int getCounterValue(BoundedShape shape) {
		if(shape == null) {
			shape.getRadius2();
		}

		// The extents are refreshed before the radius is read, so the returned radius matches the
		// shape's current state.
		shape.updateExtents();
		return shape.radius;
	}
}
