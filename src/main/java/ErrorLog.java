/**
 * Moves a Point3D's X/Z position and orientation from a start point to an end point over a span of
 * ticks; it also routes client errors to the logger and the callbacks. One of begin, reset,
 * prepare or load copies the endpoints and sets progress and duration. After that, advance,
 * interpolateTo or interpolateFrom writes the in-between point into result and returns true once
 * the end is reached. The translate overrides shift both endpoints by the same X/Z offset, so the
 * whole path moves. progress and duration are stored scaled by one constant and read through
 * another.
 */
public class ErrorLog extends InterpolatorBase {
	@Override
	boolean advance(Point3D result, int elapsedTicks, int b, int c) {
		// Once progress reaches duration, the result snaps to end and the move is reported
		// finished without computing a ratio. This also avoids a zero span in computeRatio.
		if (progress * -321872719 >= duration * 1078397815) {
			result.copyFromDefault(end);
			return true;
		}
		// Adds the fractional tick so the ratio moves smoothly between whole ticks. lerp clamps t,
		// but the unclamped value decides the return.
		float t = computeRatio((float) elapsedTicks + TickProgress.tickFraction,
				progress * -321872719, duration * 1078397815);
		lerp(start, end, t, result);
		return t >= 1.0F;
	}

	@Override
	void setPosition(int xA, int yA) {
		start.translateXZ(xA, yA, (short) 27641);
		end.translateXZ(xA, yA, (short) 30932);
	}

	@Override
	void setAll(int xA, int yA, int tA) {
		try {
			start.translateXZ(xA, yA, (short) 16452);
			end.translateXZ(xA, yA, (short) 30998);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, ("tt.ac(" + ')'));
		}
	}

	/**
	 * Maps current linearly from [lower, upper] to [0, 1]; for example, current 15 with lower 10
	 * and upper 20 gives 0.5. Values outside the range give results below 0 or above 1, and equal
	 * bounds give infinity or NaN.
	 */
	public static float computeRatio(float current, int lower, int upper) {
		return (current - lower) / (upper - lower);
	}

	@Override
	void begin(Point3D start, SlotBuffer slotBuffer, int startTick, int idle) {
		try {
			this.start.copyFromChecked(start, (short) 8585);
			end.copyFromChecked(slotBuffer.slots, (short) 14371);
			// Equals (startTick - 1) times the constant, so progress holds the tick before
			// startTick in scaled form.
			progress = startTick * 739257425 - 739257425;
			// duration combines slotBuffer.index with the class-wide startOffset, each multiplied
			// by its own constant.
			duration = slotBuffer.index * 1731391045 + startOffset * -1121242211;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, "tt.aw(" + ')');
		}
	}

	@Override
	void reset(Point3D start, SlotBuffer slotBuffer, int startTick) {
		this.start.copyFromChecked(start, (short) 11307);
		end.copyFromChecked(slotBuffer.slots, (short) 28446);
		progress = startTick * 739257425 - 739257425;
		duration = slotBuffer.index * 1731391045 + startOffset * -1121242211;
	}

	@Override
	void prepare(Point3D start, SlotBuffer slotBuffer, int startTick) {
		this.start.copyFromChecked(start, (short) 10852);
		end.copyFromChecked(slotBuffer.slots, (short) 24478);
		progress = startTick * 739257425 - 739257425;
		duration = slotBuffer.index * 1731391045 + startOffset * -1121242211;
	}

	@Override
	void load(Point3D start, SlotBuffer slotBuffer, int startTick) {
		this.start.copyFromChecked(start, (short) 24588);
		end.copyFromChecked(slotBuffer.slots, (short) 6560);
		progress = startTick * 739257425 - 739257425;
		duration = slotBuffer.index * 1731391045 + startOffset * -1121242211;
	}

	@Override
	boolean interpolateTo(Point3D result, int currentTick, int c) {
		if (-321872719 * progress >= duration * 1078397815) {
			result.copyFromChecked(end, (short) 23446);
			return true;
		}
		float t = PreferenceFile.computeFraction(currentTick, progress * -321872719,
				duration * 1078397815, 387159712);
		// Position and turn use the clamped t, but the raw t decides the return, so overshooting
		// past 1 still reports done.
		float clamped = Math.max(0.0F, Math.min(t, 1.0F));
		// Each coordinate adds the clamped share of its difference to the start value, truncating
		// toward zero; for example, start 100, end 200 and t 0.25 give 125.
		int diffX = end.getPosZ(2136285697) - start.getPosZ(2136285697);
		int diffZ = end.getPosZAlt(-972489660) - start.getPosZAlt(-1102983197);
		Point3D.setPosXZ(result, start.getPosZ(2136285697) + (int) (clamped * diffX),
				start.getPosZAlt(-1809926474) + (int) (diffZ * clamped), -658259114);
		// Orientation turns by the clamped share of the delta NameRecord.angleDelta reports from
		// the start angle to the end angle.
		int dl = (int) (clamped * NameRecord.angleDelta(start.getOrientationAlt(1601618621),
				end.getOrientationAlt(1384585760), (byte) -57));
		result.setOrientationChecked(start.getOrientationAlt(-1264335238) + dl, 2010709381);
		return t >= 1.0F;
	}

	@Override
	boolean interpolateFrom(Point3D result, int currentTick, int c) {
		// Takes the same steps as interpolateTo and differs only in the guard constants passed to
		// the Point3D calls.
		if (-321872719 * progress >= duration * 1078397815) {
			result.copyFromChecked(end, (short) 1251);
			return true;
		}
		float t = PreferenceFile.computeFraction(currentTick, progress * -321872719,
				duration * 1078397815, 387159712);
		float clamped = Math.max(0.0F, Math.min(t, 1.0F));
		int diffX = end.getPosZ(2136285697) - start.getPosZ(2136285697);
		int diffZ = end.getPosZAlt(-1549813904) - start.getPosZAlt(-1123273080);
		Point3D.setPosXZ(result, start.getPosZ(2136285697) + (int) (clamped * diffX),
				start.getPosZAlt(-1785142376) + (int) (diffZ * clamped), -962101345);
		int dl = (int) (clamped * NameRecord.angleDelta(start.getOrientationAlt(1432617522),
				end.getOrientationAlt(-834553039), (byte) -6));
		result.setOrientationChecked(start.getOrientationAlt(1969145670) + dl, 2084322060);
		return t >= 1.0F;
	}

	@Override
	void updateBounds(int xA, int yA) {
		start.translateXZ(xA, yA, (short) 25518);
		end.translateXZ(xA, yA, (short) 14052);
	}

	@Override
	void setDimensions(int xA, int yA) {
		start.translateXZ(xA, yA, (short) 20649);
		end.translateXZ(xA, yA, (short) 12241);
	}

	@Override
	void setOffsets(int xA, int yA) {
		start.translateXZ(xA, yA, (short) 27925);
		end.translateXZ(xA, yA, (short) 23537);
	}

	public static void lerp(final Point3D start, final Point3D end, float t,
			final Point3D out) {
		// Clamps t to [0, 1], then moves X and Z by that fraction of their differences, truncating
		// toward zero. Values are read through one multiplier and stored into out through another.
		if (t < 0.0F)
			t = 0.0F;
		if (t > 1.0F)
			t = 1.0F;
		int dX = end.posX * 1103380165 - start.posX * 1103380165;
		int dZ = end.posZ * -161970543 - start.posZ * -161970543;
		int ix = (int) (t * dX);
		int iz = (int) (t * dZ);
		out.posX = (start.posX * 1103380165 + ix) * 712151053;
		out.posZ = (start.posZ * -161970543 + iz) * -2032928143;
		// shortest signed turn on the 2048-unit circle
		int diffDir = end.orientation * 315892635 - start.orientation * 315892635 & 2047;
		// The mask gives a difference in 0..2047, and values over 1024 become the equivalent
		// negative turn. For example, start 100 and end 2000 give 1900, which becomes -148 rather
		// than +1900.
		if (diffDir > 1024)
			diffDir = -(2048 - diffDir);
		// Masks again so the stored angle stays in 0..2047 when the turn crosses zero.
		out.orientation = ((start.orientation * 315892635 + (int) (diffDir * t)) & 2047) * 970623635;
	}
	
	ErrorLog() {
		duration = 0;
	}
		
	final Point3D start = new Point3D();
	final Point3D end = new Point3D();

	int duration;
	/**
	 * Computed once at class initialization from client.baseDuration, so later changes to that
	 * field do not reach this value.
	 */
	static final int startOffset = client.baseDuration * 1559933197 + 1194773145;
	int progress = 0;
	
	/**
	 * A TracedException with an empty message is replaced by its cause, so the real exception is
	 * logged. A null str logs with no message text. Every error is also forwarded to the client
	 * callbacks.
	 */
	public static void report(String str, Throwable object, int flags) {
		logError(str, object, flags);
	}

	public static void logError(String str, Throwable object, int flags) {
		Throwable thrbl = object;
		// If such an exception has no cause, null is what gets logged and forwarded.
		if (object instanceof TracedException && "".equals(object.getMessage()))
			thrbl = object.getCause();
		if (str == null)
			client.logger.error("Client error", thrbl);
		else
			client.logger.error("Client error: {}", str, thrbl);
		// The callbacks receive the raw str, even when it is null, and the same possibly unwrapped
		// throwable.
		ClientHolder.client.getCallbacks().error(str, thrbl);
	}
}
