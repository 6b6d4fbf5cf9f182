/**
 * True while an entity update packet is being read, so code run from its handlers can tell that
 * the entity lists are half updated.
 */
public class FrameState {

    static boolean inUpdate;

    /**
     * Construction always throws; only the static flag is used.
     */
    FrameState() throws Throwable {
        throw new Error();
    }
}
