/*
 * Pairs a VorbisSound with a PcmSound under a ReentrantLock made per instance; the static
 * clearAllCaches empties four ActionDef caches, and its int argument is not read.
 */
import java.util.concurrent.locks.ReentrantLock;

public class ResourceManager {

    VorbisSound loader;

    PcmSound data;

    ReentrantLock lock;

    static final byte neutralFlag = Byte.MAX_VALUE;

    public static void clearAllCaches(int padding) {
        try {
            ActionDef.definitionCache.clear();
            ActionDef.modelDataCache.clear();
            ActionDef.entityCache.clear();
            ActionDef.modelCache.clear();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "du.aw(" + ')');
        }
    }

    ResourceManager(VorbisSound loader, PcmSound data) {
        this.loader = loader;
        this.data = data;
        this.lock = new ReentrantLock();
    }
}
