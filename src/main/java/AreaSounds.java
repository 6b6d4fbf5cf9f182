import java.util.ArrayList;

/**
 * Sounds that play at a tile and are heard within a radius, waiting for the sound engine.
 */
public class AreaSounds {
    static final ArrayList pending = new ArrayList();

    static void play(int worldId, int soundId, int x, int y, int radius, int loops, int delay, int volume, int guard) {
        pending.add(new int[]{worldId, soundId, x, y, radius, loops, delay, volume});
    }

    AreaSounds() {
    }
}
