/*
 * Groups three static numeric helpers with a choice item that reports one fixed label. rotate
 * picks one coordinate of a point after 0 to 3 quarter turns, mirroring against 7 where needed.
 * sampleGcLoad measures how much clock time went to garbage collection since its previous call,
 * keeping the chosen collector bean in ProjectionRenderer and its last readings in DialogHost
 * between calls. easeProgress turns elapsed and total times into a clamped fraction and reshapes
 * it with one of 27 curves. The instance stores the label given at construction and returns it
 * from every text getter, while every numeric getter returns 1.
 */
import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;

public class Easing extends ChoiceItem {

    /**
     * Only the low two bits of rotation count, so rotation 5 acts as 1 and returns height, and -1
     * acts as 3. With rotation 2 and width 3 the result is 7 - 3 = 4. expectedMarker must equal
     * -171654730 for zero to two quarter turns, but the three-quarter case returns without
     * checking it.
     */
    public static int rotate(int width, int height, int rotation, int expectedMarker) {
        try {
            // Only the lowest two bits select the rotation (0 to 3 quarter turns).
            int r = rotation & 3;

            // No rotation: the first coordinate is returned unchanged.
            if (0 == r) {
                if (expectedMarker != -171654730) {
                    throw new IllegalStateException();
                }
                return width;
            }

            // One quarter turn: the second coordinate is returned.
            if (1 == r) {
                if (expectedMarker != -171654730) {
                    throw new IllegalStateException();
                }
                return height;
            }

            // Two quarter turns: the first coordinate is mirrored within 0..7.
            if (2 == r) {
                if (expectedMarker != -171654730) {
                    throw new IllegalStateException();
                }
                return 7 - width;
            }

            // Three quarter turns: the second coordinate is mirrored within 0..7.
            return 7 - height;
        } catch (RuntimeException e) {
            // Any runtime failure, including a wrong marker, is rethrown as the exception built by
            // ErrorWrapper.wrapWithContext with a fixed context string.
            throw ErrorWrapper.wrapWithContext(e, "kf.af(" + ')');
        }
    }
    static final String servicesLabel = "services";
    /**
     * Text returned by getDescription, getHint, getTitle and getSubtitle; only the constructor
     * assigns it here.
     */
    String label2;
    /**
     * The same OverlayConfig the constructor hands to the superclass, also kept in this final
     * field.
     */
    final OverlayConfig outer;

    /**
     * Returns label2 whatever expectedMarker is, so a null label given to the constructor comes
     * back as null.
     */
    @Override
    public String getDescription(int expectedMarker) {
        try {
            return (label2);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "kf.as(" + ')');
        }
    }

    /**
     * Returns the whole-number percentage of clock time spent collecting since the last call,
     * truncated toward zero. If the clock advanced by 1000 and collection time by 50, the result
     * is 50 * 100 / 1000 = 5. It returns 0 when no valid bean can be found, when no clock time
     * passed, or when the stored reading marks no previous sample. Each call overwrites the stored
     * readings, so the value depends on how often it is called.
     */
    protected static int sampleGcLoad(int expectedMarker) {
        try {
            // Try to find garbage collector bean, if needed
            if (null != ProjectionRenderer.gcBean) {
                if (expectedMarker != -271206630) {
                    throw new IllegalStateException();
                }
            }
            // A lookup runs when there is no bean yet or the stored one reports itself invalid.
            // The loop does not stop at the first valid bean, so the last valid one listed is
            // kept, and each valid bean found resets both stored readings to fixed values. Any
            // Throwable from the lookup is swallowed, leaving gcBean as it was.
            if (null == ProjectionRenderer.gcBean || !ProjectionRenderer.gcBean.isValid()) {
                try {
                    for (final GarbageCollectorMXBean bean : ManagementFactory.getGarbageCollectorMXBeans()) {
                        if (bean.isValid()) {
                            if (expectedMarker != -271206630) {
                                throw new IllegalStateException();
                            }
                            ProjectionRenderer.gcBean = bean;
                            DialogHost.lastSampleTime = 1488893231817363405L;
                            DialogHost.lastGcTime = 5080910456639458631L;
                        }
                    }
                } catch (Throwable ignored) {
                    // ignore
                }
            }

            // Check if GC bean is available
            if (ProjectionRenderer.gcBean != null) {
                if (expectedMarker != -271206630) {
                    throw new IllegalStateException();
                }
                // Get the current time and GC collection time
                final long now = SystemClock.now(-1682751225);
                final long gcTime = ProjectionRenderer.gcBean.getCollectionTime();

                int percentGCTime = 0;
                // The stored field times -2203745554587028599 serves as the previous collection
                // time. When that product is -1 no difference is taken, and the percentage stays 0
                // for this call.
                if (-1L != -2203745554587028599L * DialogHost.lastGcTime) {
                    if (expectedMarker != -271206630) {
                        throw new IllegalStateException();
                    }
                    final long gcTimeDiff = gcTime - DialogHost.lastGcTime * -2203745554587028599L;
                    final long clockTimeDiff = now - -570430037039674629L * DialogHost.lastSampleTime;

                    // A zero clock difference would make the long division throw
                    // ArithmeticException. So two calls that read the same clock value give 0
                    // instead.
                    if (clockTimeDiff != 0L) {
                        if (expectedMarker != -271206630) {
                            throw new IllegalStateException();
                        }
                        // Calculate the percentage of GC
                        percentGCTime = (int) (gcTimeDiff * 100L / clockTimeDiff);
                    }
                }
                // The current readings are stored even when no percentage was computed, so the
                // next call measures from this sample. Each is kept multiplied by a constant
                // rather than raw.
                DialogHost.lastGcTime = gcTime * -5080910456639458631L;
                DialogHost.lastSampleTime = now * -1488893231817363405L;

                return percentGCTime;
            }

            // If GC bean is unavailable, return 0
            return 0;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "kf.ao(" + ')');
        }
    }

    /**
     * The fraction is elapsed / total in float, clamped to 0..1, then widened to double. For
     * example, elapsed 250 of total 1000 with curve 4 gives 0.25 squared, which is 0.0625. A total
     * of zero or less yields 1.0. The back and elastic curves can return values below 0 or above
     * 1.
     */
    public static double easeProgress(long elapsed, long total, ModeFlags style, int expectedMarker) {
        try {
            // Calculate the normalized progress `currentProgress` in the range [0, 1].
            // If `total` is positive, `elapsed` is divided by it and clamped.
            // If `total` is not positive, the `currentProgress` is set to 1.
            float currentProgress = total > 0L ? Math.max(0.0F, Math.min((float) elapsed / total, 1.0F)) : 1.0F;

            // Initialize the progress used in easing functions.
            double t = currentProgress;

            // expectedMarker must be below 1086881446. The check comes before the boundary return,
            // so even a finished or unstarted progress fails with a wrong marker.
            if (expectedMarker >= 1086881446) {
                throw new IllegalStateException();
            }

            // If the progress is at the boundary (0 or 1), return the boundary directly.
            if (t <= 0.0 || t >= 1.0) {
                return (t <= 0.0 ? 0.0 : 1.0);
            }

            // Apply the easing function selected by `style`.
            switch (style.easingType * -77670489) {
                // The switch value is style.easingType times -77670489 with int wrapping. A
                // product outside 1..27 matches no case, so the clamped linear fraction is
                // returned unchanged.
                case 1:
                    // easeInSine
                    t = 1.0 - Math.cos((Math.PI * t) / 2.0);
                    break;
                case 2:
                    // easeOutSine
                    t = Math.sin((Math.PI * t) / 2.0);
                    break;
                case 3:
                    // easeInOutSine
                    t = -(Math.cos(Math.PI * t) - 1.0) / 2.0;
                    break;
                case 4:
                    // easeInQuad
                    t = t * t;
                    break;
                case 5:
                    // easeOutQuad
                    t = 1.0 - (1.0 - t) * (1.0 - t);
                    break;
                case 6:
                    // easeInOutQuad
                    t = t < 0.5 ? 2.0 * t * t : 1.0 - Math.pow(-2.0 * t + 2.0, 2.0) / 2.0;
                    break;
                case 7:
                    // easeInCubic
                    t = t * t * t;
                    break;
                case 8:
                    // easeOutCubic
                    t = 1.0 - Math.pow(1.0 - t, 3.0);
                    break;
                case 9:
                    // easeInOutCubic
                    t = t < 0.5 ? 4.0 * t * t * t : 1.0 - Math.pow(-2.0 * t + 2.0, 3.0) / 2.0;
                    break;
                case 10:
                    // easeInQuart
                    t = t * t * t * t;
                    break;
                case 11:
                    // easeOutQuart
                    t = 1.0 - Math.pow(1.0 - t, 4.0);
                    break;
                case 12:
                    // easeInOutQuart
                    t = t < 0.5 ? 8.0 * t * t * t * t : 1.0 - Math.pow(-2.0 * t + 2.0, 4.0) / 2.0;
                    break;
                case 13:
                    // easeInQuint
                    t = t * t * t * t * t;
                    break;
                case 14:
                    // easeOutQuint
                    t = 1.0 - Math.pow(1.0 - t, 5.0);
                    break;
                case 15:
                    // easeInOutQuint
                    t = t < 0.5 ? 16.0 * t * t * t * t * t : 1.0 - Math.pow(-2.0 * t + 2.0, 5.0) / 2.0;
                    break;
                case 16:
                    // easeInExpo
                    t = Math.pow(2.0, 10.0 * t - 10.0);
                    break;
                case 17:
                    // easeOutExpo
                    t = 1.0 - Math.pow(2.0, -10.0 * t);
                    break;
                case 18:
                    // easeInOutExpo
                    t = t < 0.5 ? Math.pow(2.0, 20.0 * t - 10.0) / 2.0 : (2.0 - Math.pow(2.0, -20.0 * t + 10.0)) / 2.0;
                    break;
                case 19:
                    // easeInCirc
                    t = 1.0 - Math.sqrt(1.0 - Math.pow(t, 2.0));
                    break;
                case 20:
                    // easeOutCirc
                    t = Math.sqrt(1.0 - Math.pow(t - 1.0, 2.0));
                    break;
                case 21:
                    // easeInOutCirc
                    t = t < 0.5 ? (1.0 - Math.sqrt(1.0 - Math.pow(2.0 * t, 2.0))) / 2.0 : (Math.sqrt(1.0 - Math.pow(-2.0 * t + 2.0, 2.0)) + 1.0) / 2.0;
                    break;
                case 22:
                    // easeInBack
                    final double c_1 = 1.70158;
                    // c_3 is c_1 + 1, so at t = 1 the result is 2.70158 - 1.70158 = 1. Before that
                    // the curve dips below zero, about -0.064 at t = 0.25.
                    final double c_3 = 2.70158;
                    t = c_3 * t * t * t - c_1 * t * t;
                    break;
                case 23:
                    // easeOutBack
                    final double c_1_out = 1.70158;
                    final double c_3_out = 2.70158;
                    t = 1.0 + c_3_out * Math.pow(t - 1.0, 3.0) + c_1_out * Math.pow(t - 1.0, 2.0);
                    break;
                case 24:
                    // easeInOutBack
                    final double c_2_inout = 2.5949095;
                    t = t < 0.5 ? (Math.pow(2.0 * t, 2.0) * (t * 7.189819 - c_2_inout)) / 2.0 : (Math.pow(2.0 * t - 2.0, 2.0) * (c_2_inout + 3.5949095 * (2.0 * t - 2.0)) + 2.0) / 2.0;
                    break;
                case 25:
                    // easeInElastic
                    final double c_4_elastic = 2.0943951023931953;
                    t = -Math.pow(2.0, 10.0 * t - 10.0) * Math.sin((10.0 * t - 10.75) * c_4_elastic);
                    break;
                case 26:
                    // easeOutElastic
                    final double c_4_elastic_out = 2.0943951023931953;
                    // At t = 0.1 this is 0.5 × sin(0.25 × 2.0943951…) + 1 = 0.5 × 0.5 + 1 = 1.25,
                    // an overshoot above 1.
                    t = Math.pow(2.0, -10.0 * t) * Math.sin((10.0 * t - 0.75) * c_4_elastic_out) + 1.0;
                    break;
                case 27:
                    // easeInOutElastic
                    final double c_5_inout = 1.3962634015954636;
                    // temp is computed once and used by whichever half applies. At t = 0.5 it is
                    // sin(-1.125 × 1.3962634…) = -1, so the second branch gives -0.5 + 1 = 0.5.
                    final double temp = Math.sin((20.0 * t - 11.125) * c_5_inout);
                    t = t < 0.5 ? -(Math.pow(2.0, 20.0 * t - 10.0) * temp) / 2.0 : (Math.pow(2.0, -20.0 * t + 10.0) * temp) / 2.0 + 1.0;
                    break;
            }

            return t;
        } catch (RuntimeException runtimeException) {
            throw ErrorWrapper.wrapWithContext(runtimeException, "kf.at(" + ')');
        }
    }

    Easing(OverlayConfig outer, String name, String label) {
        super(outer, name);
        this.outer = outer;
        label2 = label;
    }

    @Override
    public int getIndex() {
        return 1;
    }

    @Override
    public int getMaxValue() {
        return 1;
    }

    /**
     * Returns 1 for any expectedMarker; nothing in the try block reads state.
     */
    @Override
    public int getPriority(int expectedMarker) {
        try {
            return 1;
        } catch (RuntimeException runtimeException) {
            throw ErrorWrapper.wrapWithContext(runtimeException, "kf.af(" + ')');
        }
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public String getHint() {
        return (label2);
    }

    @Override
    public String getTitle() {
        return (label2);
    }

    @Override
    public int getKind() {
        return 1;
    }

    @Override
    public String getSubtitle() {
        return (label2);
    }
}
