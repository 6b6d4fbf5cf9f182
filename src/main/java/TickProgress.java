/**
 * How far the client is into the current game tick, from 0 up to 1. Animations add it to the
 * tick count so that they move smoothly between ticks.
 */
public class TickProgress {

    /**
     * Kept between 0 and 1, so the tick count plus this gives a fractional tick.
     */
    static float tickFraction;

    TickProgress() throws Throwable {
        throw new Error();
    }
}
