/**
 * One update of a health bar, queued in a SpawnQueue: from cycle on, the bar shows health out of
 * the bar's width, and the update stays for duration cycles beyond the bar's own delay. The class
 * also holds half the absolute x extent of the box being resized.
 */
public class StringConstants extends CacheEntry2 {

    /**
     * Half the absolute x extent, stored encoded.
     */
    static int absHalfSizeX;

    /**
     * The client cycle the update starts at, stored encoded: the real cycle is
     * cycle * 876498697.
     */
    int cycle;

    int health;

    int health2;

    /**
     * Cycles the update stays, stored encoded: the real count is duration * -1463772141.
     */
    int duration;

    StringConstants(int cycle, int health, int health2, int duration) {
        // Construction goes through update, so both paths encode the same way.
        this.update(cycle, health, health2, duration, (byte) 2);
    }

    /**
     * Replaces every value of the update.
     */
    void update(int cycle, int health, int health2, int duration, byte guard) {
        // Both stored encoded; readers multiply them back with the constants above.
        this.cycle = cycle * 1851780921;
        this.health = health;
        this.health2 = health2;
        this.duration = duration * -401633765;
    }
}
