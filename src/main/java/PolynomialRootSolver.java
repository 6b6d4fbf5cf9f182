/**
 * Finds real roots of polynomials using Brent's method.
 */
public class PolynomialRootSolver {

    float[] coefficients;
    int degree;

    /**
     * Brent iteration on the solver's polynomial over [a, b]. The bracketing logic assumes fa and
     * fb differ in sign.
     */
    static float brentRoot(PolynomialRootSolver solver, float a, float b, float eps) {

        // Test the boundaries
        float fa = FillMode.evaluatePolynomial(solver.coefficients, 110203385 * solver.degree, a, 1538083612);
        // An endpoint already within SplineMath.EPSILON of a root is returned without iterating.
        // This test ignores eps.
        if (Math.abs(fa) < SplineMath.EPSILON) {
            return a;
        }
        float fb = FillMode.evaluatePolynomial(solver.coefficients, 110203385 * solver.degree, b, 1538083612);
        if (Math.abs(fb) < SplineMath.EPSILON) {
            return b;
        }

        float fc = 0;
        float c = 0;
        float d = 0;
        float e = 0;
        boolean swapQ = true;
        boolean bisectQ = false;
        do {

            bisectQ = false;

            // Process
            if (swapQ) {
                swapQ = false;
                fc = fa;
                c = a;
                // d and e start at the full width, so the first pass's small-step test fails
                // unless the interval is already tiny.
                e = d = b - a;
            }

            // Swap
            if (Math.abs(fc) < Math.abs(fb)) {
                // Swapping keeps b as the point with the smaller |f|, and c takes the old b.
                a = b;
                b = c;
                c = a;
                fa = fb;
                fb = fc;
                fc = fa;
            }

            // Tolerance
            float _2eps = SplineMath.TWICE_EPSILON * Math.abs(b) + 0.5F * eps;

            // Closeness
            float m = (c - b) * 0.5F;
            // Tolerance grows with |b| plus half the caller's eps, so eps = 0 gives a purely
            // relative stop. The loop ends once the half-width to c is within it or fb is exactly
            // zero.
            boolean closeQ = Math.abs(m) > _2eps && fb != 0;

            // Process
            float p, q;
            if (closeQ) {

                // Falls back to bisection when the step before last was already below tolerance or
                // the last step did not shrink |f|.
                if (Math.abs(e) < _2eps || Math.abs(fa) <= Math.abs(fb)) {
                    d = e = m;
                } else {

                    float s = fb / fa;
                    // With a equal to c there are only two distinct points, so a secant step is
                    // used. Otherwise the step is inverse quadratic interpolation through a, b and
                    // c.
                    if (a == c) {

                        p = 2 * m * s;
                        q = 1 - s;
                    } else {
                        float t = fa / fc;
                        float u = fb / fc;
                        p = s * (2 * m * t * (t - u) - (b - a) * (u - 1));
                        q = (s - 1) * ((u - 1) * (t - 1));
                    }

                    // Change the sign
                    if (p > 0) {
                        // After this, p is non-negative and the step's direction is carried by q
                        // alone.
                        q = -q;
                    } else {
                        p = -p;
                    }

                    // Check for iteration acceptance
                    float min1 = 3 * m * q - Math.abs(_2eps * q);
                    float min2 = Math.abs(e * 0.5F * q);
                    // Interpolation is taken only if the step stays within three quarters of the
                    // way from b to c, less a tolerance, and is under half the step before last
                    // held in e. Otherwise the pass bisects.
                    if (2 * p < min1 && p < min2) {
                        e = d;
                        d = p / q;
                    } else {
                        d = e = m;
                    }
                }

                // Shift
                a = b;
                // a keeps the previous best point for the next interpolation.
                fa = fb;

                // Increment the search position
                if (Math.abs(d) > _2eps) {
                    // A step shorter than the tolerance is replaced by exactly the tolerance
                    // toward c, so b always moves.
                    b += d;
                } else if (m > 0.0) {
                    b += _2eps;
                } else {
                    b -= _2eps;
                }

                fb = FillMode.evaluatePolynomial(solver.coefficients, 110203385 * solver.degree, b, 1538083612);
                if (fb * (fc / Math.abs(fc)) > 0.0) {
                    // The new fb has the same sign as fc, so c no longer brackets the root. The
                    // next pass resets c to a, the previous b, whose value had the opposite sign.
                    swapQ = true;
                }
                bisectQ = true;
            }
        } while (bisectQ);

        // b is the end with the smaller |f|.
        return b;
    }

    /**
     * Calculates the roots of a real polynomial.
     *
     * @param coeffs     Should be an array capable of holding degree+1 float values; it is left unchanged
     * @param degree     Describes the largest exponent of the polynomial and the number of polynomial coefficients minus one
     * @param min        The lower bound of a query
     * @param min_incl   Inclusivity of the min bound
     * @param max        The upper bound of a query
     * @param max_incl   Inclusivity of the max bound
     * @param rootbuffer An array that can hold [degree] number of 'float' elements. Contains the set of all actual roots bounded by min and max
     * @return The number of real roots, or -1 if the coefficients are negligible
     */
    public static int findPolynomialRoots(float[] coeffs, int degree, float min, boolean min_incl, float max, boolean max_incl, float[] rootbuffer) {

        // Normalize coefficients
        float norm = 0F;
        // norm is the sum of absolute coefficients, so dividing by it makes the copy's absolute
        // values sum to 1. For {2, -6, 4}, norm is 12 and the copy is {1/6, -1/2, 1/3}.
        for (int i = 0; i < degree + 1; i++) {
            norm += Math.abs(coeffs[i]);
        }

        // Assert Stable Coefficients
        float epsilon = (Math.abs(min) + Math.abs(max)) * (degree + 1) * (SplineMath.EPSILON);
        float[] normalized;
        // Coefficients whose total magnitude is within epsilon count as the zero polynomial and
        // give -1. epsilon grows with the range and degree: min 0, max 1 and degree 3 give 4 ×
        // SplineMath.EPSILON.
        if (norm <= epsilon) {
            return -1;
        } else {
            // Normalize into a copy
            norm = 1F / norm;
            // Work on a new array so coeffs stays unchanged.
            normalized = new float[degree + 1];
            for (int i = 0; i < degree + 1; i++) {
                normalized[i] = coeffs[i] * norm;
            }
        }

        // Drop negligible leading coefficients
        while (Math.abs(normalized[degree]) < epsilon) {
            // Only degree is lowered and the arrays keep their length. A degree of 1 or 0 takes
            // the closed-form branches below.
            degree--;
        }

        // Assert existence of roots
        int ri = 0;
        // A constant that survived the checks above is non-zero, so it has no roots.
        if (degree == 0) { // Constant

            // No solution
            return ri;

        } else if (1 == degree) { // Line

            // One solution
            rootbuffer[0] = -normalized[0] / normalized[1];
            // An inclusive bound accepts a root up to epsilon outside it, while an exclusive one
            // requires the root at least epsilon inside.
            int lclose = (min_incl) ? ((min < rootbuffer[0] + epsilon) ? 1 : 0)
                    : (min < rootbuffer[0] - epsilon) ? 1 : 0;
            int rclose = (max_incl) ? ((max > rootbuffer[0] - epsilon) ? 1 : 0)
                    : (max > rootbuffer[0] + epsilon) ? 1 : 0;
            int isBetween = (lclose != 0 && rclose != 0) ? 1 : 0;
            if (isBetween > 0) {
                // A root just outside an inclusive bound is clamped onto it. rootbuffer[0] is
                // written even when 0 is returned.
                if (min_incl && (rootbuffer[0] < min)) {
                    rootbuffer[0] = min;
                } else if (max_incl && (rootbuffer[0] > max)) {
                    rootbuffer[0] = max;
                }
            }

            // One or zero solutions
            return isBetween;
        }

        // Build root solver
        PolynomialRootSolver solver = new PolynomialRootSolver(normalized, degree);

        // Compute the first derivative of our original function
        float[] fd = new float[degree + 1];
        // fd[i - 1] = i × a_i, and the last slot stays 0. For 1 - 3x + 2x^2, fd is {-3, 4, 0}.
        for (int i = 1; i <= degree; i++) {
            fd[i - 1] = (float) (i) * normalized[i];
        }

        // Compute the critical points (roots of the first derivative of our original function)
        float[] fdRoots = new float[degree + 1];
        // Exclusive bounds keep critical points strictly inside (min, max). The scan below uses
        // fdRoots[0..fdNumRoots-1] as cuts into fdNumRoots + 1 pieces. The polynomial is monotonic
        // on each piece, so a piece holds at most one root.
        int fdNumRoots = findPolynomialRoots(fd, degree - 1, min, false, max, false, fdRoots);
        // -1 is the same negligible-coefficients signal this method returns; here it ends with 0
        // roots.
        if (fdNumRoots == -1) {

            // Derivative is negligible; report no roots
            return 0;
        }

        // Scan each interval between critical points for roots
        int extra = 0;
        float fl, fr = 0, aend, bend = 0;
        // Runs fdNumRoots + 1 times. Two critical points c0 < c1 give the pieces [min, c0], [c0,
        // c1] and [c1, max].
        for (int i = 0; i <= fdNumRoots; i++) {

            // Prevent buffer overflow
            if (ri > degree) {
                break;
            }

            // Initialize bounds for closure search
            if (i == 0) {
                aend = min;
                fl = FillMode.evaluatePolynomial(normalized, degree, aend, 1538083612);

                // Store the min root if deemed that it exists
                if (Math.abs(fl) <= epsilon && min_incl) {
                    // Here |fl| may equal epsilon, while interior and max endpoints need strictly
                    // less.
                    rootbuffer[ri++] = min;
                }
            } else {
                // Each piece starts where the last ended and reuses its value, so each endpoint is
                // evaluated once.
                aend = bend;
                fl = fr;
            }

            // Search for each root between the maximum range
            if (fdNumRoots == i) {
                bend = max;
                // Clearing extra on the final piece means max is always tested, even when the last
                // critical point was stored as a root.
                extra = 0;
            } else {
                bend = fdRoots[i];
            }
            fr = FillMode.evaluatePolynomial(normalized, degree, bend, 1538083612);

            // Skip an endpoint already stored as a root
            if (extra != 0) {
                // A root is already stored at this piece's left end, and the polynomial is
                // monotonic between critical points, so the piece can hold no other root. Its
                // search and right-end test are skipped.
                extra = 0;
            } else {

                // Iff a root exists here -- store it!
                if (Math.abs(fr) < epsilon) {

                    // Only add a root at the max endpoint if it is inclusive
                    if (fdNumRoots != i || max_incl) {
                        // A near-zero value at a critical point is a touching root with no sign
                        // change, which the bracket test below would never catch.
                        rootbuffer[ri++] = bend;
                        extra = 1;
                    }
                } else if (((fl < 0) && (fr > 0)) || ((fl > 0) && (fr < 0))) {
                    // Opposite signs at the ends of a monotonic piece mean exactly one root lies
                    // inside.
                    rootbuffer[ri++] = brentRoot(solver, aend, bend, 0F);

                    // Merge two nearly identical roots into their midpoint
                    if ((ri > 1) && rootbuffer[ri - 2] >= (rootbuffer[ri - 1] - epsilon)) {
                        // Both roots are replaced by their midpoint and the count drops by one.
                        // For example, 0.5 and 0.5 + epsilon/2 become 0.5 + epsilon/4.
                        rootbuffer[ri - 2] = (rootbuffer[ri - 1] + rootbuffer[ri - 2]) * 0.5F;
                        ri--;
                    }
                }
            }
        }

        // rootbuffer[0..ri-1] holds the roots found.
        return ri;
    }

    /**
     * Same as {@code findPolynomialRoots}.
     */
    public static int findPolynomialRootsAlt(float[] coeffs, int degree, float min, boolean min_incl, float max, boolean max_incl, float[] rootbuffer) {

        // Normalize coefficients
        float norm = 0F;
        for (int i = 0; i < degree + 1; i++) {
            norm += Math.abs(coeffs[i]);
        }

        // Assert Stable Coefficients
        float epsilon = (Math.abs(min) + Math.abs(max)) * (degree + 1) * (SplineMath.EPSILON);
        float[] normalized;
        if (norm <= epsilon) {
            return -1;
        } else {
            // Normalize into a copy
            norm = 1F / norm;
            normalized = new float[degree + 1];
            for (int i = 0; i < degree + 1; i++) {
                normalized[i] = coeffs[i] * norm;
            }
        }

        // Drop negligible leading coefficients
        while (Math.abs(normalized[degree]) < epsilon) {
            degree--;
        }

        // Assert existence of roots
        int ri = 0;
        if (degree == 0) { // Constant

            // No solution
            return ri;

        } else if (1 == degree) { // Line

            // One solution
            rootbuffer[0] = -normalized[0] / normalized[1];
            int lclose = (min_incl) ? ((min < rootbuffer[0] + epsilon) ? 1 : 0)
                    : (min < rootbuffer[0] - epsilon) ? 1 : 0;
            int rclose = (max_incl) ? ((max > rootbuffer[0] - epsilon) ? 1 : 0)
                    : (max > rootbuffer[0] + epsilon) ? 1 : 0;
            int isBetween = (lclose != 0 && rclose != 0) ? 1 : 0;
            if (isBetween > 0) {
                if (min_incl && (rootbuffer[0] < min)) {
                    rootbuffer[0] = min;
                } else if (max_incl && (rootbuffer[0] > max)) {
                    rootbuffer[0] = max;
                }
            }

            // One or zero solutions
            return isBetween;
        }

        // Build root solver
        PolynomialRootSolver solver = new PolynomialRootSolver(normalized, degree);

        // Compute the first derivative of our original function
        float[] fd = new float[degree + 1];
        for (int i = 1; i <= degree; i++) {
            fd[i - 1] = (float) (i) * normalized[i];
        }

        // Compute the critical points (roots of the first derivative of our original function)
        float[] fdRoots = new float[degree + 1];
        int fdNumRoots = findPolynomialRoots(fd, degree - 1, min, false, max, false, fdRoots);
        if (fdNumRoots == -1) {

            // Derivative is negligible; report no roots
            return 0;
        }

        // Scan each interval between critical points for roots
        int extra = 0;
        // These initial values are overwritten on the first pass before being read. Otherwise this
        // method matches findPolynomialRoots.
        float fl, fr = 0, aend = min, bend = max;
        for (int i = 0; i <= fdNumRoots; i++) {

            // Prevent buffer overflow
            if (ri > degree) {
                break;
            }

            // Initialize bounds for closure search
            if (i == 0) {
                aend = min;
                fl = FillMode.evaluatePolynomial(normalized, degree, aend, 1538083612);

                // Store the min root if deemed that it exists
                if (Math.abs(fl) <= epsilon && min_incl) {
                    rootbuffer[ri++] = min;
                }
            } else {
                aend = bend;
                fl = fr;
            }

            // Search for each root between the maximum range
            if (fdNumRoots == i) {
                bend = max;
                extra = 0;
            } else {
                bend = fdRoots[i];
            }
            fr = FillMode.evaluatePolynomial(normalized, degree, bend, 1538083612);

            // Skip an endpoint already stored as a root
            if (extra != 0) {
                extra = 0;
            } else {

                // Iff a root exists here -- store it!
                if (Math.abs(fr) < epsilon) {

                    // Only add a root at the max endpoint if it is inclusive
                    if (fdNumRoots != i || max_incl) {
                        rootbuffer[ri++] = bend;
                        extra = 1;
                    }
                } else if (((fl < 0) && (fr > 0)) || ((fl > 0) && (fr < 0))) {
                    rootbuffer[ri++] = brentRoot(solver, aend, bend, 0F);

                    // Merge two nearly identical roots into their midpoint
                    if ((ri > 1) && rootbuffer[ri - 2] >= (rootbuffer[ri - 1] - epsilon)) {
                        rootbuffer[ri - 2] = (rootbuffer[ri - 1] + rootbuffer[ri - 2]) * 0.5F;
                        ri--;
                    }
                }
            }
        }

        return ri;
    }

    /**
     * The array is kept by reference, not copied. findPolynomialRoots passes its own normalized
     * copy.
     */
    PolynomialRootSolver(float[] coefficients, int degree) {
        this.coefficients = coefficients;
        // The field holds this product, not the plain degree. Every reader multiplies it by a
        // constant before use.
        this.degree = 1203789897 * degree;
    }

    /**
     * Horner nested polynomial evaluation
     *
     * @param coefficients The coefficients stored in the format, strictly:
     *                     p(x) = Sum i:{0=>n} (coefficients[i])x^i
     * @param maxPower     The highest exponent of x in the original polynomial we are
     *                     trying to evaluate
     * @param x            The value of x at which to evaluate the polynomial
     * @return The polynomial, solved at {@code x}
     */
    static float hornerEval(float[] coefficients, int maxPower, float x) {
        // maxPower must be a valid index, and maxPower 0 returns coefficients[0]. For {1, -3, 2}
        // at x = 2 the steps are 2, then 2×2−3 = 1, then 2×1+1 = 3.
        float result = coefficients[maxPower];
        for (int i = maxPower - 1; i >= 0; --i) {
            result = x * result + coefficients[i];
        }
        return result;
    }

    /**
     * Functionally identical to {@code hornerEval}.
     */
    static float hornerEvalB(float[] coefficients, int maxPower, float x) {
        int N = maxPower;
        float b0 = coefficients[N];
        for (int i = N - 1; i >= 0; --i) {
            float tmp = x * b0;
            b0 = coefficients[i] + tmp;
        }
        return b0;
    }

    /**
     * Functionally identical to {@code hornerEval}.
     */
    static float hornerEvalC(float[] coefficients, int maxPower, float x) {
        float b0 = coefficients[maxPower];
        for (int i = maxPower - 1; i >= 0; --i) {
            b0 = x * b0 + coefficients[i];
        }
        return b0;
    }

    /**
     * Same iteration as {@code brentRoot}.
     */
    static float brentRootAlt(PolynomialRootSolver solver, float a, float b, float eps) {
        float c = 0, d = 0, e = 0, fa, fb, fc = 0, m, p, q, s, t, u, _2eps;

        // Test the boundaries
        fa = FillMode.evaluatePolynomial(solver.coefficients, 110203385 * solver.degree, a, 1538083612);
        if (Math.abs(fa) < SplineMath.EPSILON) {
            return a;
        }
        fb = FillMode.evaluatePolynomial(solver.coefficients, 110203385 * solver.degree, b, 1538083612);
        if (Math.abs(fb) < SplineMath.EPSILON) {
            return b;
        }

        boolean swapQ = true;
        boolean bisectQ = false;
        do {

            bisectQ = false;

            // Process
            if (swapQ) {
                swapQ = false;
                fc = fa;
                c = a;
                e = d = b - a;
            }

            // Swap
            if (Math.abs(fc) < Math.abs(fb)) {
                a = b;
                b = c;
                c = a;
                fa = fb;
                fb = fc;
                fc = fa;
            }

            // Tolerance
            _2eps = SplineMath.TWICE_EPSILON * Math.abs(b) + 0.5F * eps;

            // Closeness
            m = (c - b) * 0.5F;
            boolean closeQ = Math.abs(m) > _2eps && fb != 0;

            // Process
            if (closeQ) {

                if (Math.abs(e) < _2eps || Math.abs(fa) <= Math.abs(fb)) {
                    d = e = m;
                } else {

                    s = fb / fa;
                    if (a == c) {
                        p = 2 * m * s;
                        q = 1 - s;
                    } else {
                        t = fa / fc;
                        u = fb / fc;
                        p = s * (2 * m * t * (t - u) - (b - a) * (u - 1));
                        q = (s - 1) * ((u - 1) * (t - 1));
                    }

                    // Change the sign
                    if (p > 0) {
                        q = -q;
                    } else {
                        p = -p;
                    }

                    // Check for iteration acceptance
                    if (2 * p < 3 * m * q - Math.abs(_2eps * q) && p < Math.abs(e * 0.5F * q)) {
                        e = d;
                        d = p / q;
                    } else {
                        d = e = m;
                    }
                }

                // Shift
                a = b;
                fa = fb;

                // Increment the search position
                if (Math.abs(d) > _2eps) {
                    b += d;
                } else if (m > 0) {
                    b += _2eps;
                } else {
                    b -= _2eps;
                }

                fb = FillMode.evaluatePolynomial(solver.coefficients, 110203385 * solver.degree, b, 1538083612);
                if (fb * (fc / Math.abs(fc)) > 0) {
                    swapQ = true;
                }
                bisectQ = true;
            }
        } while (bisectQ);

        return b;
    }

    /**
     * Same iteration as {@code brentRoot}.
     */
    static float brentRootOffset(PolynomialRootSolver brentSolver, float minx, float maxx, float epsilon) {

        // Test the boundaries
        float fa = FillMode.evaluatePolynomial(brentSolver.coefficients, 110203385 * brentSolver.degree, minx, 1538083612);
        if (Math.abs(fa) < SplineMath.EPSILON) {
            return minx;
        }
        float fb = FillMode.evaluatePolynomial(brentSolver.coefficients, 110203385 * brentSolver.degree, maxx, 1538083612);
        if (Math.abs(fb) < SplineMath.EPSILON) {
            return maxx;
        }

        float a = minx;
        float b = maxx;
        float fc = 0;
        float c = 0;
        float d = 0;
        float e = 0;
        boolean swapQ = true;
        boolean bisectQ = false;
        do {

            bisectQ = false;

            // Process
            if (swapQ) {
                swapQ = false;
                fc = fa;
                c = a;
                e = d = b - a;
            }

            // Swap
            if (Math.abs(fc) < Math.abs(fb)) {
                a = b;
                b = c;
                c = a;
                fa = fb;
                fb = fc;
                fc = fa;
            }

            // Tolerance
            float _2eps = SplineMath.TWICE_EPSILON * Math.abs(b) + 0.5F * epsilon;

            // Closeness
            float m = (c - b) * 0.5F;
            boolean closeQ = Math.abs(m) > _2eps && fb != 0;

            // Process
            float p, q;
            if (closeQ) {

                if (Math.abs(e) < _2eps || Math.abs(fa) <= Math.abs(fb)) {
                    d = e = m;
                } else {

                    float s = fb / fa;
                    if (a == c) {
                        p = 2 * m * s;
                        q = 1 - s;
                    } else {
                        float t = fa / fc;
                        float u = fb / fc;
                        p = s * (2 * m * t * (t - u) - (b - a) * (u - 1));
                        q = (s - 1) * ((u - 1) * (t - 1));
                    }

                    // Change the sign
                    if (p > 0) {
                        q = -q;
                    } else {
                        p = -p;
                    }

                    // Check for iteration acceptance
                    if (2 * p < 3 * m * q - Math.abs(_2eps * q) && p < Math.abs(e * 0.5F * q)) {
                        e = d;
                        d = p / q;
                    } else {
                        d = e = m;
                    }
                }

                // Shift
                a = b;
                fa = fb;

                // Increment the search position
                if (Math.abs(d) > _2eps) {
                    b += d;
                } else if (m > 0.0) {
                    b += _2eps;
                } else {
                    b -= _2eps;
                }

                fb = FillMode.evaluatePolynomial(brentSolver.coefficients, 110203385 * brentSolver.degree, b, 1538083612);
                if (fb * (fc / Math.abs(fc)) > 0.0) {
                    swapQ = true;
                }
                bisectQ = true;
            }
        } while (bisectQ);

        return b;
    }

    /**
     * Converts {@code x} to a fixed point logarithm: the logarithm scaled by
     * {@code ScriptStack.logBase}, offset by 7 and multiplied by 256.
     *
     * @param x      A data value
     * @param unused Ignored
     * @return The fixed point logarithm
     */
    static int logToFixedPoint(int x, int unused) {
        try {
            // Math.log does not throw. x = 0 makes the log negative infinity, which the cast
            // clamps to an int bound. Negative x gives NaN, which casts to 0, and the cast
            // truncates toward zero. With log(x)/logBase equal to 8, the result is (8 − 7) × 256 =
            // 256.
            return (int) ((Math.log(x) / ScriptStack.logBase - 7) * 256.0);
        } catch (final RuntimeException runtimeexception) {
            // Any RuntimeException leaves wrapped with a context tag.
            throw ErrorWrapper.wrapWithContext(runtimeexception, "ro.bm(" + ')');
        }
    }

    public static boolean isPastThreshold(final RenderConfig config) {
        return config.currentTick * 1554823143 >= client.cycle * -1422845267;
    }

    public static int getUpperBits(final int value, final byte unused) {
        try {
            // The unsigned shift fills with zeros, so negative inputs come back non-negative.
            // 0x12345 gives 0x12, and -1 gives 1048575.
            return value >>> 12;
        } catch (final RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapWithContext(runtimeexception, "ro.af(" + ')');
        }
    }

    public static final Scene findMatchingNode(final Actor actor, final int lastY, final int frameCount, final int startY, final int nameCount, final int check) {
        try {
            // Walks actor.scenes through first() and next() and returns the first node whose four
            // fields match the arguments, or null.
            Scene node = (Scene) actor.scenes.first();
            while (null != node) {
                // With check equal to -1911856385, reaching any node throws IllegalStateException,
                // so only an empty list returns null then.
                if (check == -1911856385) {
                    throw new IllegalStateException();
                }
                if (lastY == node.lastY * -1807644487) {
                    if (check == -1911856385) {
                        throw new IllegalStateException();
                    }
                    if (frameCount == node.frameCount * -1300241925) {
                        if (check == -1911856385) {
                            throw new IllegalStateException();
                        }
                        if (startY == 1520132353 * node.startY) {
                            if (check == -1911856385) {
                                throw new IllegalStateException();
                            }
                            if (173220327 * node.nameCount == nameCount) {
                                if (check == -1911856385) {
                                    throw new IllegalStateException();
                                }

                                return node;
                            }
                        }
                    }
                }

                node = (Scene) actor.scenes.next();
            }

            return null;
        } catch (final RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapWithContext(runtimeexception, "ro.ko(" + ')');
        }
    }
}
