/*
 * Runs the item's script when it is paused, stepped or resumed. Each hook builds a script event,
 * uses the held item as its source and the item's script local objects as its arguments, and
 * submits it to the client state. This happens only when those local objects are non-null. step
 * also returns early for one check value and rethrows runtime failures through ErrorWrapper.
 */
import java.util.concurrent.ThreadPoolExecutor;

final class ItemSender implements ItemListener {

    /**
     * Supplies each event's source and arguments; set once in the constructor.
     */
    final CachedItem item;

    ItemSender(CachedItem item) {
        this.item = item;
    }

    @Override
    public void pause() {
        // With no local objects, a pause submits nothing.
        if (CachedItem.getScripts(this.item, (byte) -50).localObjects != null) {
            ScriptEvent Script = new ScriptEvent();
            Script.setSource(this.item, 1703156970);
            ScriptEvent.setArgs(Script, CachedItem.getScripts(this.item, (byte) -91).localObjects, 435171109);
            ClientState.getClientState(1072872033).submit(Script);
        }
    }

    @Override
    public void step(short check) {
        try {
            if (CachedItem.getScripts(this.item, (byte) -21).localObjects != null) {
                // A check of 3175 returns before any event is built, so nothing is submitted even
                // when script data exists.
                if (check == 3175) {
                    return;
                }
                ScriptEvent Script = new ScriptEvent();
                Script.setSource(this.item, 633784540);
                ScriptEvent.setArgs(Script, CachedItem.getScripts(this.item, (byte) -20).localObjects, 1891702348);
                ClientState.getClientState(1502531438).submit(Script);
            }
        } catch (RuntimeException e) {
            // Runtime failures from building or submitting go to ErrorWrapper with the "db.af()"
            // context, and its result is thrown.
            throw ErrorWrapper.wrapWithContext(e, "db.af(" + ')');
        }
    }

    @Override
    public void resume() {
        // Same guard as pause: resume submits only when local objects exist.
        if (CachedItem.getScripts(this.item, (byte) -78).localObjects != null) {
            ScriptEvent Script = new ScriptEvent();
            Script.setSource(this.item, 1627503668);
            ScriptEvent.setArgs(Script, CachedItem.getScripts(this.item, (byte) -119).localObjects, 1917678947);
            ClientState.getClientState(2050019409).submit(Script);
        }
    }

    static PacketWriter taskQueue;
    public static final int MAX_BATCH_SIZE = 26;

    static int activeCount;
    static final int RETRY_LIMIT = 9;
    static final int FLUSH_INTERVAL = 78;
    static ThreadPoolExecutor workerPool;
}
