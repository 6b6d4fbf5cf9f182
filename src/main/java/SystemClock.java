/**
 * The clock the client measures time with. It follows System.currentTimeMillis but never runs
 * backwards: when the system clock is set back, the difference is kept as an offset and added
 * to every later reading.
 */
public class SystemClock {
    static long lastReading;
    static long offset;
    static LruCache cache = new LruCache(64);

    /**
     * Milliseconds since the epoch, corrected so that two readings never decrease.
     */
    static synchronized long now(int guard) {
        long reading = System.currentTimeMillis();
        // A backward step adds its size to offset; readings of 5000 then 4000 add 1000 and return
        // 5000.
        if(reading < lastReading) {
            offset += lastReading - reading;
        }
        lastReading = reading;
        return reading + offset;
    }

    SystemClock() {
    }
}
