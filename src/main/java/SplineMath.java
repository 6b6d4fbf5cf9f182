/*
 * Evaluates keyframed float curves and also holds a few unrelated client helpers: a scaled,
 * clipped sprite blit, scrollbar and wheel input for a widget, renderer construction and a colour
 * tag. A curve is evaluated by finding the key segment that holds the time, rebuilding cubic
 * coefficients that are cached in the FloatCurve's own fields while its dirty flag is set, and
 * then evaluating them. With hasRange clear, those fields hold a cubic in elapsed time. With
 * hasRange set, they hold the x polynomial of a Bezier, which is solved for its parameter before
 * the y polynomial is evaluated. Times outside the keys go to SplineExtrapolator.sampleCurve, and
 * the extrapolateSpline variants map such times by boundary mode. The constrainHandle helpers
 * clamp a two-float handle pair into the region bounded by a quadratic.
 */
import java.io.File;

public class SplineMath {

	/**
	 * The tooltip component (type 8) under the mouse in the last input pass; Scene draws its tooltip.
	 */
	static CachedItem cachedBuffer;

	/**
	 * Evaluates the curve at time. Outside the key range it either holds the boundary key's value
	 * (NONE) or extrapolates. Inside, it finds the key segment and, only while the curve is
	 * dirty, rebuilds the segment coefficients cached on the curve. Returns 0 for a null or empty
	 * curve.
	 */
	static float evaluateSpline(FloatCurve curveRef, float time) {
		// A null curve or one with zero keys falls through to the final return 0.
		if (!(curveRef == null) && curveRef.length((byte) 1) != 0) {
			// Key times are the frame fields scaled by the constant shown. The same product is
			// used for every key-time comparison in this class.
			if (time < curveRef.keys[0].frame * 1720703541)
				if (BoundaryMode.NONE == curveRef.startMode)
					return curveRef.keys[0].value;
				else
					return SplineExtrapolator.sampleCurve(curveRef, time, true, 191954913);
			if (time > curveRef.keys[curveRef.length((byte) 1) - 1].frame * 1720703541)
				if (curveRef.endMode == BoundaryMode.NONE)
					return curveRef.keys[curveRef.length((byte) 1) - 1].value;
				else
					return SplineExtrapolator.sampleCurve(curveRef, time, false, 191954913);
			// When ready is set, every in-range time returns the first key's value, and no segment
			// is looked up.
			if (curveRef.ready)
				return curveRef.keys[0].value;
			// Picks the key whose segment contains time. When no key is found, the method returns
			// 0 at the end.
			SplineKnot segRef = curveRef.keyFor(time, 1287310281);
			boolean stepped = false;
			if (null != segRef) {
				boolean linear = false;
				// A zero right handle makes the segment return this key's value unchanged. So does
				// a missing next key, handled in the final else.
				if (segRef.handleX == 0.0F && 0.0F == segRef.handleY)
					linear = true;
				else if (Float.MAX_VALUE == segRef.handleX && segRef.handleY == Float.MAX_VALUE)
					stepped = true;
				else if (segRef.next != null) {
					// The coefficients live on the curve, not on the key. They are rebuilt only
					// while dirty is true, so they describe whichever segment was current at the
					// last rebuild.
					if (curveRef.dirty) {
						float x0 = segRef.frame * 1720703541;
						float y0 = segRef.value;
						// Bezier control points sit one third of a handle vector away from each
						// key. The right handle is added at this key, and the next key's left
						// handle is subtracted at the next key.
						float h1x = x0 + 0.33333334F * segRef.handleX;
						float h1y = y0 + 0.33333334F * segRef.handleY;
						float x1 = segRef.next.frame * 1720703541;
						float y1 = segRef.next.value;
						float h2x = x1 - 0.33333334F * segRef.next.leftX;
						float h2y = y1 - 0.33333334F * segRef.next.leftY;
						// Normalizes the handle x positions to fractions of the segment width.
						// Example: x0 = 10, x1 = 20 and p1x = 13 give p[0] = 0.3.
						if (curveRef.hasRange) {
							float p1x = h1x;
							float p2x = h2x;
							float p1y = h1y;
							float p2y = h2y;
							if (null != curveRef) {
								float range = x1 - x0;
								if (0.0F != range) {
									float p1 = p1x - x0;
									float p2 = p2x - x0;
									float p[] = new float[2];
									p[0] = p1 / range;
									p[1] = p2 / range;
									// Exactly 1/3 and 2/3 make x linear in the parameter.
									// evaluateCubicSegment then skips root solving.
									curveRef.inverted = p[0] == ONE_THIRD && p[1] == TWO_THIRDS;
									float old_p = p[0];
									float old_p_end = p[1];
									// Clamping keeps the first handle from reaching before the
									// segment start and the second from passing its end. If either
									// moves, the handle y values are rescaled below.
									if (p[0] < 0.0F)
										p[0] = 0.0F;
									if (p[1] > 1.0F)
										p[1] = 1.0F;
									// Flips p[1] to 1 - p[1] so the constraint test and
									// FloatArrayUtil.clampPoint see both values from the same
									// side, then flips it back afterward.
									if (p[0] > 1.0F || p[1] < -1.0F) {
										p[1] = 1.0F - p[1];
										if (p[0] < 0.0F)
											p[0] = 0.0F;
										if (p[1] < 0.0F)
											p[1] = 0.0F;
										if ((p[0] > 1.0F || p[1] > 1.0F)
												&& (p[0] * (p[1] + (p[0] - 2.0F)) + (p[1] - 2.0F) * p[1] + 1.0F
														+ EPSILON) > 0.0F)
											FloatArrayUtil.clampPoint(p, -1189994107);
										p[1] = 1.0F - p[1];
									}
									// Scales the handle's y offset by the same factor as its x.
									// This keeps the handle's slope from the key. Example: old
									// p[0] = −0.5 clamped to 0 gives p1x = x0 and p1y = y0.
									if (old_p != p[0]) {
										p1x = x0 + range * p[0];
										if (0.0F != old_p)
											p1y = y0 + (p1y - y0) * p[0] / old_p;
									}
									if (p[1] != old_p_end) {
										p2x = x0 + range * p[1];
										if (old_p_end != 1.0F)
											p2y = y1 - (y1 - p2y) * (1.0F - p[1]) / (1.0F - old_p_end);
									}
									curveRef.gain = x0;
									curveRef.endValueAlt = x1;
									// Expands x(s) = 3p0·s(1−s)² + 3p1·s²(1−s) + s³ into powers.
									// slopeB is the s³ term 1 − 3p1 + 3p0, slopeA is the s² term
									// 3p1 − 6p0, biasA is the s term 3p0, and offset is the
									// constant 0.
									float a = p[0] - 0.0F;
									float b = p[1] - p[0];
									float c = 1.0F - p[1];
									float d = c - b;
									float e = b - a;
									curveRef.slopeB = d - e;
									curveRef.slopeA = 2.0F * e + e;
									curveRef.biasA = 3.0F * a;
									curveRef.offset = 0.0F;
									// Passes the possibly rescaled handle heights on with the key
									// values.
									HermiteSegments.computeCubicCoefficients(y0, p1y, p2y, y1, curveRef, (byte) 42);
								}
							}
						} else if (curveRef != null) {
							// This is a Hermite cubic in elapsed time from x0: y = y0 + m0·d +
							// biasA·d² + offset·d³. The slopes come from the handles, and a zero
							// handle dx leaves that slope at 0.
							curveRef.gain = x0;
							float spanX = x1 - x0;
							float spanY = y1 - y0;
							float h1dx = h1x - x0;
							float startSlope = 0.0F;
							float endSlope = 0.0F;
							if (h1dx != 0.0F)
								startSlope = (h1y - y0) / h1dx;
							float h2dx = x1 - h2x;
							if (0.0F != h2dx)
								endSlope = (y1 - h2y) / h2dx;
							// Example: x0 = 0, x1 = 2, y0 = 0, y1 = 4 with both slopes 2. Then
							// both tangents are 4, offset = (4+4−8)/2/4 = 0 and biasA = (12−8−4)/4
							// = 0, so y = 2d, a straight line.
							float invSpanSq = 1.0F / (spanX * spanX);
							float startTangent = spanX * startSlope;
							float endTangent = endSlope * spanX;
							curveRef.offset = invSpanSq * (startTangent + endTangent - spanY - spanY) / spanX;
							curveRef.biasA = invSpanSq * (spanY + (spanY + spanY) - startTangent - startTangent - endTangent);
							curveRef.slopeA = startSlope;
							curveRef.slopeB = y0;
						}
						// Cleared even when a zero-width hasRange segment skipped the rebuild.
						// Later calls then reuse whatever coefficients were already there.
						curveRef.dirty = false;
					}
				} else
					linear = true;
				if (linear)
					return segRef.value;
				// stepped key: hold the value until the next key's time
				if (stepped) {
					// A step key returns its own value only at exactly its own time. Any later
					// time in the segment returns the next key's value.
					if (1720703541 * segRef.frame != time && null != segRef.next)
						return segRef.next.value;
					return segRef.value;
				}
				// hasRange selects the parametric Bezier path. Otherwise the time cubic cached in
				// gain, slopeB, slopeA, biasA and offset is used.
				if (curveRef.hasRange)
					return evaluateCubicSegment(curveRef, time);
				else {
					if (null == curveRef)
						return 0.0F;
					// Elapsed time from the segment start is gain, which the rebuild set to x0.
					float delta = time - curveRef.gain;
					return curveRef.slopeB + delta * (curveRef.slopeA + delta * (delta * curveRef.offset + curveRef.biasA));
				}
			}
			return 0.0F;
		}
		return 0.0F;
	}

	/**
	 * The smallest float gap above 1.0, assigned in the static block below. It keeps comparisons a
	 * hair inside a boundary rather than exactly on it.
	 */
	public static final float EPSILON;

	/**
	 * Evaluates the hasRange form of the cached segment. It maps t to alpha in [0,1] across
	 * gain..endValueAlt, finds the Bezier parameter whose x equals alpha, and returns the y
	 * polynomial at that parameter. It relies on the coefficients written by a dirty rebuild in
	 * evaluateSpline or one of its variants.
	 */
	static float evaluateCubicSegment(FloatCurve crv, float t) {
		if (crv == null)
			return 0.0F;
		float alpha;
		// Exact endpoint times get exactly 0 or 1, so float division error cannot push alpha just
		// outside the solver's [0,1] interval.
		if (t == crv.gain)
			alpha = 0.0F;
		else if (crv.endValueAlt == t)
			alpha = 1.0F;
		else
			alpha = (t - crv.gain) / (crv.endValueAlt - crv.gain);
		float frac;
		// When inverted is set, the handles sat at exactly 1/3 and 2/3, so x(s) = s and the
		// parameter equals alpha without solving.
		if (crv.inverted)
			frac = alpha;
		else {
			// Coefficients are in ascending degree. The constant term is offset minus alpha, so a
			// root is where x(s) = alpha. With p0 = 0.2 and p1 = 0.8, x(s) = 0.6s + 0.6s² − 0.2s³.
			float[] coeffs = new float[4];
			coeffs[3] = crv.slopeB;
			coeffs[2] = crv.slopeA;
			coeffs[1] = crv.biasA;
			coeffs[0] = crv.offset - alpha;
			float[] result = new float[5];
			// Roots are searched in [0,1], and both ends count. Any result other than exactly one
			// root, whether none or several, falls back to parameter 0, which is the segment's
			// start value.
			int count = PolynomialRootSolver.findPolynomialRoots(coeffs, 3, 0.0F, true, 1.0F, true, result);
			if (count == 1)
				frac = result[0];
			else
				frac = 0.0F;
		}
		// Horner form of scaleA + scale·s + firstValue·s² + scaleB·s³. This class only reads these
		// four fields. The only call here that gets the curve together with y0, p1y, p2y and y1 is
		// HermiteSegments.computeCubicCoefficients.
		return crv.scaleA + frac * (crv.scale + frac * (crv.firstValue + crv.scaleB * frac));
	}

	/**
	 * Same steps and results as evaluateSpline. Only the tags passed to keyFor and to
	 * HermiteSegments differ.
	 */
	static float evaluateSplineAlt(FloatCurve curve, float t) {
		if (curve == null || curve.length((byte) 1) == 0)
			return 0.0F;
		if (t < curve.keys[0].frame * 1720703541) {
			if (BoundaryMode.NONE == curve.startMode)
				return curve.keys[0].value;
			return SplineExtrapolator.sampleCurve(curve, t, true, 191954913);
		}
		if (t > curve.keys[curve.length((byte) 1) - 1].frame * 1720703541) {
			if (curve.endMode == BoundaryMode.NONE)
				return curve.keys[curve.length((byte) 1) - 1].value;
			return SplineExtrapolator.sampleCurve(curve, t, false, 191954913);
		}
		if (curve.ready)
			return curve.keys[0].value;
		SplineKnot segment = curve.keyFor(t, 1289817258);
		boolean extrapolate = false;
		if (null != segment) {
			boolean linear = false;
			if (segment.handleX == 0.0F && 0.0F == segment.handleY)
				linear = true;
			else if (Float.MAX_VALUE == segment.handleX && segment.handleY == Float.MAX_VALUE)
				extrapolate = true;
			else if (segment.next != null) {
				if (curve.dirty) {
					float x0 = segment.frame * 1720703541;
					float y0 = segment.value;
					float h1x = x0 + 0.33333334F * segment.handleX;
					float h1y = y0 + 0.33333334F * segment.handleY;
					float x1 = segment.next.frame * 1720703541;
					float y1 = segment.next.value;
					float h2x = x1 - 0.33333334F * segment.next.leftX;
					float h2y = y1 - 0.33333334F * segment.next.leftY;
					if (curve.hasRange) {
						float p1x = h1x;
						float p2x = h2x;
						float p1y = h1y;
						float p2y = h2y;
						if (null != curve) {
							float range = x1 - x0;
							if (0.0F != range) {
								float p1 = p1x - x0;
								float p2 = p2x - x0;
								float p[] = new float[2];
								p[0] = p1 / range;
								p[1] = p2 / range;
								curve.inverted = p[0] == ONE_THIRD && p[1] == TWO_THIRDS;
								float old_p = p[0];
								float old_p_end = p[1];
								if (p[0] < 0.0F)
									p[0] = 0.0F;
								if (p[1] > 1.0F)
									p[1] = 1.0F;
								if (p[0] > 1.0F || p[1] < -1.0F) {
									p[1] = 1.0F - p[1];
									if (p[0] < 0.0F)
										p[0] = 0.0F;
									if (p[1] < 0.0F)
										p[1] = 0.0F;
									if ((p[0] > 1.0F || p[1] > 1.0F)
											&& (p[0] * (p[1] + (p[0] - 2.0F)) + (p[1] - 2.0F) * p[1] + 1.0F + EPSILON) > 0.0F)
										FloatArrayUtil.clampPoint(p, -1189994107);
									p[1] = 1.0F - p[1];
								}
								if (old_p != p[0]) {
									p1x = x0 + range * p[0];
									if (0.0F != old_p)
										p1y = y0 + (p1y - y0) * p[0] / old_p;
								}
								if (p[1] != old_p_end) {
									p2x = x0 + range * p[1];
									if (old_p_end != 1.0F)
										p2y = y1 - (y1 - p2y) * (1.0F - p[1]) / (1.0F - old_p_end);
								}
								curve.gain = x0;
								curve.endValueAlt = x1;
								float a = p[0] - 0.0F;
								float b = p[1] - p[0];
								float c = 1.0F - p[1];
								float d = c - b;
								float e = b - a;
								curve.slopeB = d - e;
								curve.slopeA = 2.0F * e + e;
								curve.biasA = 3.0F * a;
								curve.offset = 0.0F;
								HermiteSegments.computeCubicCoefficients(y0, p1y, p2y, y1, curve, (byte) -81);
							}
						}
					} else if (curve != null) {
						curve.gain = x0;
						float spanX = x1 - x0;
						float spanY = y1 - y0;
						float h1dx = h1x - x0;
						float startSlope = 0.0F;
						float endSlope = 0.0F;
						if (h1dx != 0.0F)
							startSlope = (h1y - y0) / h1dx;
						float h2dx = x1 - h2x;
						if (0.0F != h2dx)
							endSlope = (y1 - h2y) / h2dx;
						float invSpanSq = 1.0F / (spanX * spanX);
						float startTangent = spanX * startSlope;
						float endTangent = endSlope * spanX;
						curve.offset = invSpanSq * (startTangent + endTangent - spanY - spanY) / spanX;
						curve.biasA = invSpanSq * (spanY + (spanY + spanY) - startTangent - startTangent - endTangent);
						curve.slopeA = startSlope;
						curve.slopeB = y0;
					}
					curve.dirty = false;
				}
			} else
				linear = true;
			if (linear)
				return segment.value;
			if (extrapolate) {
				if (1720703541 * segment.frame != t && null != segment.next)
					return segment.next.value;
				return segment.value;
			}
			if (curve.hasRange)
				return evaluateCubicSegment(curve, t);
			else {
				if (null == curve)
					return 0.0F;
				float delta = t - curve.gain;
				return curve.slopeB + delta * (curve.slopeA + delta * (delta * curve.offset + curve.biasA));
			}
		}
		return 0.0F;
	}

	/**
	 * Maps a time beyond the keys according to the start or end boundary mode. ONE follows the
	 * boundary handle's slope. TWO repeats the key span. THREE repeats it and shifts each period
	 * by the curve's net rise. FOUR repeats it forward and reversed in turn. The mapped time is
	 * then sampled through PlayerNameComparator.sampleCurve.
	 */
	static float extrapolateSpline(FloatCurve curveRef, float t, boolean before) {
		if (null == curveRef || curveRef.length((byte) 1) == 0)
			return 0.0F;
		// With all keys at one time there is no period to repeat, so the first key's value is
		// returned.
		float startTime = curveRef.keys[0].frame * 1720703541;
		float endTime = curveRef.keys[curveRef.length((byte) 1) - 1].frame * 1720703541;
		float range = endTime - startTime;
		if (0.0F == range)
			return curveRef.keys[0].value;
		float count;
		// Example: keys at 0 and 10. t = 13 gives count 0.3, and t = −3 gives count −0.3. Either
		// way absoluteTime = 3, the distance into the current period.
		if (t > endTime)
			count = (t - endTime) / range;
		else
			count = (t - startTime) / range;
		// The int cast truncates toward zero, so offset counts whole periods already passed on
		// either side.
		float offset = (float) ((int) count);
		float absoluteTime = range * Math.abs(count - offset);
		// Example continued: ratio = |1 + -2| = 1, half = 0.5, leftover = 0.5. A nonzero leftover
		// marks an odd period, which decides whether FOUR plays the period forward or reversed.
		float ratio = Math.abs(1.0F + offset);
		float half = ratio / 2.0F;
		float leftover = half - (float) ((int) half);
		float absT = absoluteTime;
		// For TWO and THREE, a time before the start counts back from the end (t = −3 maps to 7),
		// and a time after the end counts on from the start (t = 13 maps to 3).
		if (before) {
			// FOUR with t = −3 has ratio 1 and leftover 0.5, so it maps to startTime + 3 = 3,
			// reflecting about the first key.
			if (BoundaryMode.FOUR == curveRef.startMode) {
				if (leftover != 0.0F)
					absT = startTime + absoluteTime;
				else
					absT = endTime - absoluteTime;
			} else if (BoundaryMode.TWO != curveRef.startMode && BoundaryMode.THREE != curveRef.startMode) {
				// ONE extends along the first key's left handle slope. A zero handle dx leaves
				// the first key's value flat.
				if (BoundaryMode.ONE == curveRef.startMode) {
					float dt = startTime - t;
					float dx = curveRef.keys[0].leftX;
					float dy = curveRef.keys[0].leftY;
					float y0 = curveRef.keys[0].value;
					if (dx != 0.0F)
						y0 -= dy * dt / dx;
					return y0;
				}
			} else
				absT = endTime - absoluteTime;
		} else if (BoundaryMode.FOUR == curveRef.endMode) {
			if (0.0F != leftover)
				absT = endTime - absoluteTime;
			else
				absT = startTime + absoluteTime;
		} else if (BoundaryMode.TWO != curveRef.endMode && BoundaryMode.THREE != curveRef.endMode) {
			// ONE after the end follows the last key's right handle slope.
			if (curveRef.endMode == BoundaryMode.ONE) {
				// Example: last value 5, handleX 2, handleY 4 and t one unit past the end give 5 +
				// 4·1/2 = 7.
				float dt = t - endTime;
				float dx = curveRef.keys[curveRef.length((byte) 1) - 1].handleX;
				float dy = curveRef.keys[curveRef.length((byte) 1) - 1].handleY;
				float y0 = curveRef.keys[curveRef.length((byte) 1) - 1].value;
				if (0.0F != dx)
					y0 += dy * dt / dx;
				return y0;
			}
		} else
			absT = startTime + absoluteTime;
		// Samples the in-range time that the mode picked.
		float y = PlayerNameComparator.sampleCurve(curveRef, absT, (byte) -116);
		// THREE offsets each period by ratio times the net rise of the curve, so successive
		// periods continue the curve upward or downward instead of jumping back.
		if (before && BoundaryMode.THREE == curveRef.startMode)
			y -= ratio * (curveRef.keys[curveRef.length((byte) 1) - 1].value - curveRef.keys[0].value);
		else if (!before && curveRef.endMode == BoundaryMode.THREE)
			y += ratio * (curveRef.keys[curveRef.length((byte) 1) - 1].value - curveRef.keys[0].value);
		return y;
	}

	/**
	 * Same body as evaluateCubicSegment: alpha from gain and endValueAlt, a root solve unless
	 * inverted, then the y cubic.
	 */
	static float evaluateCubicY(FloatCurve crv, float t) {
		if (crv == null)
			return 0.0F;
		float alpha;
		if (t == crv.gain)
			alpha = 0.0F;
		else if (crv.endValueAlt == t)
			alpha = 1.0F;
		else
			alpha = (t - crv.gain) / (crv.endValueAlt - crv.gain);
		float frac;
		if (crv.inverted)
			frac = alpha;
		else {
			float[] coeffs = new float[4];
			coeffs[3] = crv.slopeB;
			coeffs[2] = crv.slopeA;
			coeffs[1] = crv.biasA;
			coeffs[0] = crv.offset - alpha;
			float[] result = new float[5];
			int count = PolynomialRootSolver.findPolynomialRoots(coeffs, 3, 0.0F, true, 1.0F, true, result);
			if (count == 1)
				frac = result[0];
			else
				frac = 0.0F;
		}
		return crv.scaleA + frac * (crv.scale + frac * (crv.firstValue + crv.scaleB * frac));
	}

	/**
	 * Every construction attempt throws, so the class is used only through its static members.
	 */
	SplineMath() throws Throwable {
		throw new Error();
	}

	static {
		// Math.ulp(1.0F) is 2^−23.
		EPSILON = Math.ulp(1.0F);
	}

	/**
	 * Compared by exact float equality with normalized handle positions to set the inverted flag.
	 */
	static final float ONE_THIRD = 1.0F / 3.0F;

	static final float TWO_THIRDS = 2.0F / 3.0F;

	/**
	 * At h0 = 4/3 the quadratic in constrainHandle has a double root at 1/3. Above that its
	 * discriminant is negative.
	 */
	static final float FOUR_THIRDS = 4.0F / 3.0F;

	/**
	 * Java runs static initializers in textual order. This line must stay after the static block
	 * that assigns EPSILON, and it then yields 2^−22.
	 */
	public static final float TWICE_EPSILON = EPSILON * 2.0F;

	/**
	 * Same body as evaluateCubicSegment.
	 */
	static float evaluateCubicValue(FloatCurve crv, float t) {
		if (crv == null)
			return 0.0F;
		float alpha;
		if (t == crv.gain)
			alpha = 0.0F;
		else if (crv.endValueAlt == t)
			alpha = 1.0F;
		else
			alpha = (t - crv.gain) / (crv.endValueAlt - crv.gain);
		float frac;
		if (crv.inverted)
			frac = alpha;
		else {
			float[] coeffs = new float[4];
			coeffs[3] = crv.slopeB;
			coeffs[2] = crv.slopeA;
			coeffs[1] = crv.biasA;
			coeffs[0] = crv.offset - alpha;
			float[] result = new float[5];
			int count = PolynomialRootSolver.findPolynomialRoots(coeffs, 3, 0.0F, true, 1.0F, true, result);
			if (count == 1)
				frac = result[0];
			else
				frac = 0.0F;
		}
		return crv.scaleA + frac * (crv.scale + frac * (crv.firstValue + crv.scaleB * frac));
	}

	/**
	 * Same body as evaluateCubicSegment.
	 */
	static float evaluateCubicSpline(FloatCurve crv, float t) {
		if (crv == null)
			return 0.0F;
		float alpha;
		if (t == crv.gain)
			alpha = 0.0F;
		else if (crv.endValueAlt == t)
			alpha = 1.0F;
		else
			alpha = (t - crv.gain) / (crv.endValueAlt - crv.gain);
		float frac;
		if (crv.inverted)
			frac = alpha;
		else {
			float[] coeffs = new float[4];
			coeffs[3] = crv.slopeB;
			coeffs[2] = crv.slopeA;
			coeffs[1] = crv.biasA;
			coeffs[0] = crv.offset - alpha;
			float[] result = new float[5];
			int count = PolynomialRootSolver.findPolynomialRoots(coeffs, 3, 0.0F, true, 1.0F, true, result);
			if (count == 1)
				frac = result[0];
			else
				frac = 0.0F;
		}
		return crv.scaleA + frac * (crv.scale + frac * (crv.firstValue + crv.scaleB * frac));
	}

	/**
	 * Same body as evaluateCubicSegment.
	 */
	static float evaluateCubicPoint(FloatCurve crv, float t) {
		if (crv == null)
			return 0.0F;
		float alpha;
		if (t == crv.gain)
			alpha = 0.0F;
		else if (crv.endValueAlt == t)
			alpha = 1.0F;
		else
			alpha = (t - crv.gain) / (crv.endValueAlt - crv.gain);
		float frac;
		if (crv.inverted)
			frac = alpha;
		else {
			float[] coeffs = new float[4];
			coeffs[3] = crv.slopeB;
			coeffs[2] = crv.slopeA;
			coeffs[1] = crv.biasA;
			coeffs[0] = crv.offset - alpha;
			float[] result = new float[5];
			int count = PolynomialRootSolver.findPolynomialRoots(coeffs, 3, 0.0F, true, 1.0F, true, result);
			if (count == 1)
				frac = result[0];
			else
				frac = 0.0F;
		}
		return crv.scaleA + frac * (crv.scale + frac * (crv.firstValue + crv.scaleB * frac));
	}

	/**
	 * Identical logic to extrapolateSpline. Only the byte tag passed to PlayerNameComparator.sampleCurve differs.
	 */
	static float extrapolateSplineWrapped(FloatCurve curveRef, float t, boolean before) {
		if (null == curveRef || curveRef.length((byte) 1) == 0)
			return 0.0F;
		float startTime = curveRef.keys[0].frame * 1720703541;
		float endTime = curveRef.keys[curveRef.length((byte) 1) - 1].frame * 1720703541;
		float range = endTime - startTime;
		if (0.0F == range)
			return curveRef.keys[0].value;
		float count;
		// Example: keys at 0 and 10 with t = 23. count = 1.3, offset = 1, ratio = 2 and leftover =
		// 0, so FOUR maps forward to 3, and THREE adds twice the net rise.
		if (t > endTime)
			count = (t - endTime) / range;
		else
			count = (t - startTime) / range;
		float offset = (float) ((int) count);
		float absoluteTime = range * Math.abs(count - offset);
		float ratio = Math.abs(1.0F + offset);
		float half = ratio / 2.0F;
		float leftover = half - (float) ((int) half);
		float absT = absoluteTime;
		if (before) {
			if (BoundaryMode.FOUR == curveRef.startMode) {
				if (leftover != 0.0F)
					absT = startTime + absoluteTime;
				else
					absT = endTime - absoluteTime;
			} else if (BoundaryMode.TWO != curveRef.startMode && BoundaryMode.THREE != curveRef.startMode) {
				if (BoundaryMode.ONE == curveRef.startMode) {
					float dt = startTime - t;
					float dx = curveRef.keys[0].leftX;
					float dy = curveRef.keys[0].leftY;
					float y0 = curveRef.keys[0].value;
					if (dx != 0.0F)
						y0 -= dy * dt / dx;
					return y0;
				}
			} else
				absT = endTime - absoluteTime;
		} else if (BoundaryMode.FOUR == curveRef.endMode) {
			if (0.0F != leftover)
				absT = endTime - absoluteTime;
			else
				absT = startTime + absoluteTime;
		} else if (BoundaryMode.TWO != curveRef.endMode && BoundaryMode.THREE != curveRef.endMode) {
			if (curveRef.endMode == BoundaryMode.ONE) {
				float dt = t - endTime;
				float dx = curveRef.keys[curveRef.length((byte) 1) - 1].handleX;
				float dy = curveRef.keys[curveRef.length((byte) 1) - 1].handleY;
				float y0 = curveRef.keys[curveRef.length((byte) 1) - 1].value;
				if (0.0F != dx)
					y0 += dy * dt / dx;
				return y0;
			}
		} else
			absT = startTime + absoluteTime;
		float y = PlayerNameComparator.sampleCurve(curveRef, absT, (byte) -94);
		if (before && BoundaryMode.THREE == curveRef.startMode)
			y -= ratio * (curveRef.keys[curveRef.length((byte) 1) - 1].value - curveRef.keys[0].value);
		else if (!before && curveRef.endMode == BoundaryMode.THREE)
			y += ratio * (curveRef.keys[curveRef.length((byte) 1) - 1].value - curveRef.keys[0].value);
		return y;
	}

	/**
	 * Returns whatever File the source's store gives back for the shown tag.
	 */
	public static File getStorageFile(FileSource source) {
		return source.store.getFile(491587675);
	}

	/**
	 * Same flow as evaluateSpline, with a different lookup tag.
	 */
	static float evaluateSplineSeeded(FloatCurve curve, float time) {
		if (curve == null || curve.length((byte) 1) == 0)
			return 0.0F;
		if (time < curve.keys[0].frame * 1720703541) {
			if (BoundaryMode.NONE == curve.startMode)
				return curve.keys[0].value;
			return SplineExtrapolator.sampleCurve(curve, time, true, 191954913);
		}
		if (time > curve.keys[curve.length((byte) 1) - 1].frame * 1720703541) {
			if (curve.endMode == BoundaryMode.NONE)
				return curve.keys[curve.length((byte) 1) - 1].value;
			return SplineExtrapolator.sampleCurve(curve, time, false, 191954913);
		}
		if (curve.ready)
			return curve.keys[0].value;
		// Same steps as evaluateSpline. hasHandle marks the cases that return the key's own value:
		// a zero handle or no next key.
		SplineKnot knot = curve.keyFor(time, 1518236195);
		boolean extrapolated = false;
		if (null != knot) {
			boolean hasHandle = false;
			if (knot.handleX == 0.0F && 0.0F == knot.handleY)
				hasHandle = true;
			else if (Float.MAX_VALUE == knot.handleX && knot.handleY == Float.MAX_VALUE)
				extrapolated = true;
			else if (knot.next != null) {
				if (curve.dirty) {
					float x0 = knot.frame * 1720703541;
					float y0 = knot.value;
					float h1x = x0 + 0.33333334F * knot.handleX;
					float h1y = y0 + 0.33333334F * knot.handleY;
					float x1 = knot.next.frame * 1720703541;
					float y1 = knot.next.value;
					float h2x = x1 - 0.33333334F * knot.next.leftX;
					float h2y = y1 - 0.33333334F * knot.next.leftY;
					if (curve.hasRange) {
						float p1x = h1x;
						float p2x = h2x;
						float p1y = h1y;
						float p2y = h2y;
						if (null != curve) {
							float range = x1 - x0;
							if (0.0F != range) {
								float p1 = p1x - x0;
								float p2 = p2x - x0;
								float p[] = new float[2];
								p[0] = p1 / range;
								p[1] = p2 / range;
								curve.inverted = p[0] == ONE_THIRD && p[1] == TWO_THIRDS;
								float old_p = p[0];
								float old_p_end = p[1];
								if (p[0] < 0.0F)
									p[0] = 0.0F;
								if (p[1] > 1.0F)
									p[1] = 1.0F;
								if (p[0] > 1.0F || p[1] < -1.0F) {
									p[1] = 1.0F - p[1];
									if (p[0] < 0.0F)
										p[0] = 0.0F;
									if (p[1] < 0.0F)
										p[1] = 0.0F;
									if ((p[0] > 1.0F || p[1] > 1.0F)
											&& (p[0] * (p[1] + (p[0] - 2.0F)) + (p[1] - 2.0F) * p[1] + 1.0F + EPSILON) > 0.0F)
										FloatArrayUtil.clampPoint(p, -1189994107);
									p[1] = 1.0F - p[1];
								}
								if (old_p != p[0]) {
									p1x = x0 + range * p[0];
									if (0.0F != old_p)
										p1y = y0 + (p1y - y0) * p[0] / old_p;
								}
								if (p[1] != old_p_end) {
									p2x = x0 + range * p[1];
									if (old_p_end != 1.0F)
										p2y = y1 - (y1 - p2y) * (1.0F - p[1]) / (1.0F - old_p_end);
								}
								curve.gain = x0;
								curve.endValueAlt = x1;
								float a = p[0] - 0.0F;
								float b = p[1] - p[0];
								float c = 1.0F - p[1];
								float d = c - b;
								float e = b - a;
								curve.slopeB = d - e;
								curve.slopeA = 2.0F * e + e;
								curve.biasA = 3.0F * a;
								curve.offset = 0.0F;
								HermiteSegments.computeCubicCoefficients(y0, p1y, p2y, y1, curve, (byte) 78);
							}
						}
					} else if (curve != null) {
						curve.gain = x0;
						float spanX = x1 - x0;
						float spanY = y1 - y0;
						float h1dx = h1x - x0;
						float startSlope = 0.0F;
						float endSlope = 0.0F;
						if (h1dx != 0.0F)
							startSlope = (h1y - y0) / h1dx;
						float h2dx = x1 - h2x;
						if (0.0F != h2dx)
							endSlope = (y1 - h2y) / h2dx;
						float invSpanSq = 1.0F / (spanX * spanX);
						float startTangent = spanX * startSlope;
						float endTangent = endSlope * spanX;
						curve.offset = invSpanSq * (startTangent + endTangent - spanY - spanY) / spanX;
						curve.biasA = invSpanSq * (spanY + (spanY + spanY) - startTangent - startTangent - endTangent);
						curve.slopeA = startSlope;
						curve.slopeB = y0;
					}
					curve.dirty = false;
				}
			} else
				hasHandle = true;
			if (hasHandle)
				return knot.value;
			if (extrapolated) {
				if (1720703541 * knot.frame != time && null != knot.next)
					return knot.next.value;
				return knot.value;
			}
			if (curve.hasRange)
				return evaluateCubicSegment(curve, time);
			else {
				if (null == curve)
					return 0.0F;
				float delta = time - curve.gain;
				return curve.slopeB + delta * (curve.slopeA + delta * (delta * curve.offset + curve.biasA));
			}
		}
		return 0.0F;
	}

	static final int MODE_CODE = 114;

	/**
	 * 32768 is 1 << 15.
	 */
	static final int BIT_15 = 32768;

	/**
	 * Clamps the pair in place. handle[0] is kept below 4/3. handle[1] is kept strictly between
	 * the roots of x² + (h0 − 2)x + (h0 − 1)², with an EPSILON margin on each side.
	 */
	static void constrainHandle(float handle[]) {
		// At or above 4/3 the discriminant would be zero or negative and Math.sqrt would give NaN.
		// So the pair is pinned just inside the double-root point (4/3, 1/3).
		if (!(handle[0] + EPSILON < FOUR_THIRDS)) {
			handle[0] = FOUR_THIRDS - EPSILON;
			handle[1] = ONE_THIRD - EPSILON;
		} else {
			// clamp handle[1] between the roots of x^2 + (h0 - 2)x + (h0 - 1)^2
			float b = handle[0] - 2.0F;
			float m = handle[0] - 1.0F;
			// This is b² − 4m² for the quadratic above. Example: h0 = 1 gives b = −1, m = 0 and
			// roots 1 and 0, so handle[1] is held inside (0, 1).
			float delta = b * b - m * (4.0F * m);
			float sqrt = (float) Math.sqrt(delta);
			float root1 = (-b + sqrt) * 0.5F;
			// Returns after the upper clamp, so the lower bound is checked only when the upper one
			// did not apply.
			if (handle[1] + EPSILON > root1) {
				handle[1] = root1 - EPSILON;
				return;
			}
			float root2 = 0.5F * (-b - sqrt);
			if (handle[1] < root2 + EPSILON)
				handle[1] = root2 + EPSILON;
		}
	}

	/**
	 * Draws the canvas scaled to drawWidth × drawHeight into Rasterizer.pixels using 16.16
	 * fixed-point steps. It accounts for the sprite's offsets inside its full maxWidth × maxHeight
	 * box and for the Rasterizer clip rectangle. drawWidth and drawHeight must be nonzero, and
	 * maxWidth and maxHeight must stay below 32768 so the shift by 16 stays within int range.
	 */
	public static void drawClippedSprite(Canvas canvas, int drawX, int drawY, int drawWidth, int drawHeight) {
		if (canvas == null) {
			canvas.fillRect(drawX, drawX, drawX, drawX);
			return;
		}
		int innerWidth = canvas.width;
		int innerHeight = canvas.height;
		int fracXStart = 0;
		int fracYStart = 0;
		int fromWidth = canvas.maxWidth;
		int fromHeight = canvas.maxHeight;
		// ratioX is the number of source pixels per destination pixel in 16.16 form. Example:
		// maxWidth 32 drawn 64 wide gives 32768, which is 0.5.
		int ratioX = (fromWidth << 16) / drawWidth;
		int ratioY = (fromHeight << 16) / drawHeight;
		if (canvas.xOffset > 0) {
			// This is the ceiling of the offset divided by the step, in destination pixels.
			// Example: xOffset 3 at ratio 0.5 skips 6 pixels and leaves fraction 0. Any remainder
			// starts the source x slightly inside.
			int cntX = ((canvas.xOffset << 16) + ratioX - 1) / ratioX;
			drawX += cntX;
			fracXStart += cntX * ratioX - (canvas.xOffset << 16);
		}
		if (canvas.yOffset > 0) {
			int cntY = ((canvas.yOffset << 16) + ratioY - 1) / ratioY;
			drawY += cntY;
			fracYStart += cntY * ratioY - (canvas.yOffset << 16);
		}
		// A trimmed sprite covers fewer destination pixels. Example: innerWidth 20 at ratio 0.5
		// gives ceil(20/0.5) = 40.
		if (innerWidth < fromWidth)
			drawWidth = ((innerWidth << 16) - fracXStart + ratioX - 1) / ratioX;
		if (innerHeight < fromHeight)
			drawHeight = ((innerHeight << 16) - fracYStart + ratioY - 1) / ratioY;
		// pixelOffset is the first destination index. pixelStride is the number of pixels skipped
		// from the end of one drawn row to the start of the next.
		int pixelOffset = drawX + drawY * Rasterizer.width;
		int pixelStride = Rasterizer.width - drawWidth;
		// Clipping the bottom only drops rows at the end, so the source y fraction is left
		// unchanged.
		if (drawY + drawHeight > Rasterizer.clipBottom)
			drawHeight -= drawY + drawHeight - Rasterizer.clipBottom;
		// Rows cut at the top advance the destination by whole rows and the source y by ratioY per
		// row.
		if (drawY < Rasterizer.clipTop) {
			int cut = Rasterizer.clipTop - drawY;
			drawHeight -= cut;
			pixelOffset += cut * Rasterizer.width;
			fracYStart += ratioY * cut;
		}
		// Columns cut at the right are added to the stride so each row still ends on the next
		// row's start.
		if (drawX + drawWidth > Rasterizer.clipRight) {
			int cut = drawX + drawWidth - Rasterizer.clipRight;
			drawWidth -= cut;
			pixelStride += cut;
		}
		// Columns cut at the left shift the destination start and the source x fraction, and also
		// lengthen the stride.
		if (drawX < Rasterizer.clipLeft) {
			int cut = Rasterizer.clipLeft - drawX;
			drawWidth -= cut;
			pixelOffset += cut;
			fracXStart += ratioX * cut;
			pixelStride += cut;
		}
		// innerWidth is passed as the source row width used to index canvas.pixels and
		// canvas.alphas.
		Canvas.drawSprite(Rasterizer.pixels, canvas.pixels, canvas.alphas, fracXStart, fracYStart, pixelOffset, pixelStride, drawWidth, drawHeight, ratioX, ratioY, innerWidth);
	}

	static void constrainHandleLeft(float handle[]) {
		if (!(handle[0] + EPSILON < FOUR_THIRDS)) {
			handle[0] = FOUR_THIRDS - EPSILON;
			handle[1] = ONE_THIRD - EPSILON;
		} else {
			// clamp handle[1] between the roots of x^2 + (h0 - 2)x + (h0 - 1)^2
			float b = handle[0] - 2.0F;
			float m = handle[0] - 1.0F;
			float delta = b * b - m * (4.0F * m);
			float sqrt = (float) Math.sqrt(delta);
			float root1 = (-b + sqrt) * 0.5F;
			if (handle[1] + EPSILON > root1) {
				handle[1] = root1 - EPSILON;
				return;
			}
			float root2 = 0.5F * (-b - sqrt);
			if (handle[1] < root2 + EPSILON)
				handle[1] = root2 + EPSILON;
		}
	}

	static void constrainHandleRight(float[] handle) {
		if (!(handle[0] + EPSILON < FOUR_THIRDS)) {
			handle[0] = FOUR_THIRDS - EPSILON;
			handle[1] = ONE_THIRD - EPSILON;
		} else {
			// clamp handle[1] between the roots of x^2 + (h0 - 2)x + (h0 - 1)^2
			float b = handle[0] - 2.0F;
			float m = handle[0] - 1.0F;
			float delta = b * b - m * (4.0F * m);
			float sqrt = (float) Math.sqrt(delta);
			float root1 = (-b + sqrt) * 0.5F;
			if (handle[1] + EPSILON > root1) {
				handle[1] = root1 - EPSILON;
				return;
			}
			float root2 = 0.5F * (-b - sqrt);
			if (handle[1] < root2 + EPSILON)
				handle[1] = root2 + EPSILON;
		}
	}

	/**
	 * Builds a Renderer for the given index. The disk-backed store is attached only when
	 * ResourceCache.dataStore exists, and null is passed otherwise.
	 */
	static Renderer createRenderer(int index, boolean flag, boolean secondFlag, boolean thirdFlag, boolean fourthFlag, boolean fifthFlag, int dummy) {
		try {
			DiskStore stream = null;
			if (ResourceCache.dataStore != null)
				stream = new DiskStore(index, ResourceCache.dataStore, ResourceCache.indexFiles[index], 1000000);
			return new Renderer(stream, RenderConfig.archiveStore, RegionTypeDef.pathCost, index, flag, secondFlag, thirdFlag, fourthFlag, fifthFlag);
		} catch (RuntimeException records) {
			// Any RuntimeException is rethrown through ErrorWrapper with a context tag.
			throw ErrorWrapper.wrapWithContext(records, "ft.hq(" + ')');
		}
	}

	/**
	 * Only color is used. Integer.toHexString gives lowercase hex without zero padding, so
	 * 0x00ff00 yields "<col=ff00>".
	 */
	static String colorTag(int color, int amount) {
		try {
			return "<col=" + Integer.toHexString(color) + ">";
		} catch (RuntimeException records) {
			throw ErrorWrapper.wrapWithContext(records, "ft.aw(" + ')');
		}
	}

	/**
	 * Handles one input pass for a vertical scrollbar 16 pixels wide at (x, y) and height tall
	 * over content scrollableHeight tall. It handles arrow clicks, track clicks or drags, and the
	 * mouse wheel, and every change to scrollY is followed by WidgetUpdater.invalidate.
	 */
	static final void handleScrollbarInput(CachedItem widget, int x, int y, int height, int scrollableHeight, int mouseX, int mouseY, int recurseLevel) {
		try {
			// dragBase depends on whether the previous pass was dragging. The track test below
			// uses it to widen its horizontal hit zone, so a drag continues when the pointer
			// drifts off the bar.
			if (client.dragging)
				client.dragBase = -1584824352;
			else
				client.dragBase = 0;
			client.dragging = false;
			// This loop runs once. Each break ends click handling and goes on to the wheel step.
			do {
				// Click handling goes ahead only when the held-button value is 1, or is 4 while
				// Flags.ready is false.
				if (1 != InputState.heldButton * -2138446539) {
					if (recurseLevel >= 578323732)
						throw new IllegalStateException();
					if (!Flags.ready && 4 == InputState.heldButton * -2138446539) {
						if (recurseLevel >= 578323732)
							throw new IllegalStateException();
					} else
						break;
				}
				if (mouseX >= x) {
					if (recurseLevel >= 578323732)
						throw new IllegalStateException();
					if (mouseX < 16 + x) {
						if (recurseLevel >= 578323732)
							return;
						// This is the top 16×16 arrow box. It steps scrollY by a fixed amount. The
						// bottom arrow steps it by the same amount the other way.
						if (mouseY >= y && mouseY < y + 16) {
							if (recurseLevel >= 578323732)
								throw new IllegalStateException();
							widget.scrollY -= -547620164;
							WidgetUpdater.invalidate(widget, 1853994895);
							break;
						}
					}
				}
				if (mouseX >= x && mouseX < x + 16) {
					if (recurseLevel >= 578323732)
						return;
					if (mouseY >= height + y - 16 && mouseY < y + height) {
						if (recurseLevel >= 578323732)
							return;
						widget.scrollY -= 547620164;
						WidgetUpdater.invalidate(widget, 1853994895);
						break;
					}
				}
				if (mouseX >= x - 2086908927 * client.dragBase) {
					if (recurseLevel >= 578323732)
						throw new IllegalStateException();
					if (mouseX < client.dragBase * 2086908927 + (16 + x)) {
						if (recurseLevel >= 578323732)
							throw new IllegalStateException();
						if (mouseY >= 16 + y) {
							if (recurseLevel >= 578323732)
								throw new IllegalStateException();
							if (mouseY < height + y - 16) {
								if (recurseLevel >= 578323732)
									throw new IllegalStateException();
								// The thumb height is proportional to the visible share of the
								// track, with a minimum of 8. Example: height 100 and
								// scrollableHeight 400 give 68·100/400 = 17. scrollableHeight and
								// the remaining track must be nonzero for the divisions here.
								int scrollBarHeight = (height - 32) * height / scrollableHeight;
								if (scrollBarHeight < 8) {
									if (recurseLevel >= 578323732)
										throw new IllegalStateException();
									scrollBarHeight = 8;
								}
								// This centres the thumb on the pointer. Example: mouseY = y + 50
								// gives diff 26 and scrollRange 51, so the position is 300·26/51 =
								// 152 in integer division. It is scaled by the constant shown
								// before being stored.
								int diff = mouseY - y - 16 - scrollBarHeight / 2;
								int scrollRange = height - 32 - scrollBarHeight;
								widget.scrollY = 2010578607 * ((scrollableHeight - height) * diff / scrollRange);
								WidgetUpdater.invalidate(widget, 1853994895);
								// dragging is set only by a track hit, so the next pass uses the
								// wider hit zone.
								client.dragging = true;
								break;
							}
						}
					}
				}
				break;
			} while (false);
			// The wheel scrolls whenever the pointer is inside the widget's span, from x minus its
			// width to x + 16 and from y to y + height, whether or not a click was handled above.
			if (0 != 168964391 * client.wheelRotation) {
				if (recurseLevel >= 578323732)
					return;
				if (mouseX >= x - 469894397 * widget.width) {
					if (recurseLevel >= 578323732)
						throw new IllegalStateException();
					if (mouseY >= y) {
						if (recurseLevel >= 578323732)
							throw new IllegalStateException();
						if (mouseX < x + 16) {
							if (recurseLevel >= 578323732)
								throw new IllegalStateException();
							if (mouseY <= height + y) {
								if (recurseLevel >= 578323732)
									throw new IllegalStateException();
								widget.scrollY += client.wheelRotation * -767341387;
								WidgetUpdater.invalidate(widget, 1853994895);
							}
						}
					}
				}
			}
		} catch (RuntimeException records) {
			throw ErrorWrapper.wrapWithContext(records, "ft.mf(" + ')');
		}
	}
}
