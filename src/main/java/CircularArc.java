/**
 * Moves a point along a circular arc through three given points as the timer's progress advances.
 * The constructor finds the circle's centre and radius from the start, control and end points. It
 * then picks start and end angles so that the sweep passes the control point. The angle-based
 * accessors interpolate between those angles by the progress value t from getValue and return a
 * rounded coordinate. xAt, bottom and centerXNow instead blend the scaled offset and steps fields
 * linearly in t and ignore the circle.
 */
public class CircularArc extends Geometry {
    int offset = 0;
    int steps;
    double centerX;
    double centerY;
    double radius;
    double startAngle;
    double endAngle;
    public static final String POPULATE_MESSAGE = "Please ensure all characters are populated.";


    @Override
    public int xAt(int marker) {
		try {
	        double t = this.getValue(-1840357732);
	        // Linear in t over offset and steps only; the circle fields take no part in this
	        // result.
	        double x = this.offset * -65435855 + (155660375 * this.steps - -65435855 * this.offset) * t;
	        return (int)Math.round(x);
		} catch (RuntimeException e) {
			// Any runtime failure is rethrown through ErrorWrapper with a fixed context string.
			throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("vd.at(").append(')').toString());
		}
    }

    @Override
    public int yAt(int marker) {
		try {
	        double t = this.getValue(-1993415137);
	        // t = 0 gives startAngle and t = 1 gives endAngle, which may lie outside ±π after the
	        // constructor's full-turn shift.
	        double angle = this.startAngle + (this.endAngle - this.startAngle) * t;
	        // Returns centerX + radius·cos(angle); for collinear input the radius is 0, so this is
	        // the end point's first coordinate for every t.
	        double y = this.centerX + this.radius * Math.cos(angle);
	        return (int)Math.round(y);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("vd.af(").append(')').toString());
		}
    }

    @Override
    public int left(int marker) {
		try {
	        double t = this.getValue(-1782547133);
	        double angle = this.startAngle + (this.endAngle - this.startAngle) * t;
	        double x = this.centerY + this.radius * Math.sin(angle);
			return (int) Math.round(x);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("vd.aw(").append(')').toString());
		}
    }

    @Override
    public int centerXNow() {
		double t = this.getValue(-2008646584);
		double x = this.offset * -65435855 + (-1998806422 * this.steps - -1517686471 * this.offset) * t;
		return (int)Math.round(x);
    }

    @Override
    public int bottom() {
		double t = this.getValue(-1949921367);
		double x = this.offset * -65435855 + (155660375 * this.steps - -65435855 * this.offset) * t;
		return (int)Math.round(x);
    }

    @Override
    public int top() {
		double t = this.getValue(-2134521693);
		double angle = this.startAngle + (this.endAngle - this.startAngle) * t;
		double x = this.centerY + this.radius * Math.sin(angle);
		return (int)Math.round(x);
    }

    @Override
    public int right() {
		double t = this.getValue(-1934215334);
		double angle = this.startAngle + (this.endAngle - this.startAngle) * t;
		double x = this.centerY + this.radius * Math.sin(angle);
		return (int)Math.round(x);
    }

    @Override
    public int centerYNow() {
		double t = this.getValue(-1776453001);
		double angle = this.startAngle + (this.endAngle - this.startAngle) * t;
		double x = this.centerX + this.radius * Math.cos(angle);
		return (int)Math.round(x);
    }

    public CircularArc(int xStart, int yStart, int xMid, int xEnd, int yEnd, int duration, int xControl, int yControl, int diameter, int frequency) {
        // The last two arguments go to the timer; they play no part in the curve.
        super(diameter, frequency);
        // Zeroing first matters for the collinear branch, which leaves radius and both angles at
        // 0, so every angle-based accessor returns a coordinate of the end point.
        this.centerX = 0.0D;
        this.centerY = 0.0D;
        this.radius = 0.0D;
        this.startAngle = 0.0D;
        this.endAngle = 0.0D;
        this.offset = xMid * 725381585;
        this.steps = duration * 617921383;
        // Cross-multiplied slope test: equal products mean start, control and end lie on one line,
        // so no circle passes through them.
        if((yControl - yStart) * (xEnd - xControl) == (yEnd - yControl) * (xControl - xStart)) {
            this.centerX = (double)xEnd;
            this.centerY = (double)yEnd;
        } else {
            // Midpoints of the start–control and control–end chords; the perpendicular bisectors
            // through them meet at the centre.
            double slope1Mid = (double)((float)(xStart + xControl) / 2.0F);
            double intercept1Mid = (double)((float)(yControl + yStart) / 2.0F);
            double slope2Mid = (double)((float)(xEnd + xControl) / 2.0F);
            double intercept2Mid = (double)((float)(yEnd + yControl) / 2.0F);
            // The negative reciprocal of each chord's slope is the slope of its bisector.
            double slope1 = (double)(xControl - xStart) * -1.0D / (double)(yControl - yStart);
            double slope2 = (double)(xEnd - xControl) * -1.0D / (double)(yEnd - yControl);
            // For start (0,0), control (1,1) and end (2,0), bisector slopes -1 and 1 through
            // (0.5,0.5) and (1.5,0.5) give centre (1,0), radius 1, start angle π, control angle
            // π/2 and end angle 0.
            this.centerX = (slope1 * slope1Mid - slope2 * slope2Mid + intercept2Mid - intercept1Mid) / (slope1 - slope2);
            this.centerY = slope1 * (this.centerX - slope1Mid) + intercept1Mid;
            this.radius = Math.sqrt(Math.pow(this.centerX - (double)xStart, 2.0D) + Math.pow(this.centerY - (double)yStart, 2.0D));
            this.startAngle = Math.atan2((double)yStart - this.centerY, (double)xStart - this.centerX);
            double middleAngle = Math.atan2((double)yControl - this.centerY, (double)xControl - this.centerX);
            this.endAngle = Math.atan2((double)yEnd - this.centerY, (double)xEnd - this.centerX);
            // True when the control angle lies between start and end in either direction; in the
            // example 0 ≤ π/2 ≤ π holds.
            boolean inRange = this.startAngle <= middleAngle && middleAngle <= this.endAngle || this.endAngle <= middleAngle && middleAngle <= this.startAngle;
            if(!inRange) {
                // Otherwise endAngle moves a full turn so that the sweep goes the other way round:
                // start 3, control π, end −3 gives end −3 + 2π ≈ 3.28, and then 3 ≤ π ≤ 3.28.
                this.endAngle += Math.PI * (this.startAngle - this.endAngle > 0.0D?2.0D:-2.0D);
            }

        }
    }

}
