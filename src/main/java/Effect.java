/**
 * A decoration placed on a scene tile: what is drawn, where, and the tag that identifies the
 * object it belongs to. Coordinates are stored multiplied; readers multiply x by 2098674451, y by
 * 1597463225, z by -1574344037 and tag by 7455486665087214275L.
 */
public class Effect {
    /**
     * The sound engine that drives the mixers; null until sound is started.
     */
    static SoundEngine mixerSet;

    /**
     * The stored fields are not plain coordinates; apply the class's multipliers before comparing
     * or using them.
     */
    int x;
    int y;
    int z;
    long tag;
    SceneRenderable renderable;

    Effect() {
    }
}
