/*
 * Cache entry holding its value through a SoftReference, so the garbage collector may clear it
 * when memory runs low; key, value and owner all return the same referent, null once cleared.
 */
import java.lang.ref.SoftReference;

public class SoftRefNode extends CacheEntry {
    SoftReference softRef;

    @Override Object getKey() {
        return softRef.get();
    }

    public static void resetState(ChatPacket packet) {
        if (packet == null) {
            packet.resetFriendState();
        } else {
            packet.clanStatus = ClipboardHelper.PRIMARY;
        }
    }

    @Override Object getValue() {
        return softRef.get();
    }

    @Override Object getOwner() {
        return softRef.get();
    }

    @Override boolean isReferenced() {
        return true;
    }

    SoftRefNode(Object value, int size) {
        super(size);
        softRef = new SoftReference(value);
    }

    @Override boolean isDead() {
        return true;
    }
}
