/**
 * Static helpers for starting a map load, refreshing a caret and decoding optional flag bytes,
 * alongside per-instance object arrays and a ByteBuffer state. The constructor gives each instance
 * its own RenderUtil and InputFilter. loadMap stores its request in client.activeLoad and starts
 * it.
 */
public class WidgetScripts {

    public ByteBuffer state = new ByteBuffer();

    public Object[] localObjects;
    public Object[] groundObjects;
    public Object[] wallObjects;
    public Object[] decorObjects;
    RenderUtil modelCache;
     InputFilter referenceList;

    WidgetScripts() {
        modelCache = new RenderUtil();
        referenceList = new InputFilter();
    }

     static final void loadMap(int middleRegionX,
                               int middleRegionY, boolean md5changed, byte flags) {
        // Acts only when md5changed is set or the centre region differs from the stored last
        // region; otherwise the call does nothing.
        if (md5changed || middleRegionX != DigitClass.lastRegionX * 2139751461 || middleRegionY != ObjectDefinition.loadPriority * -1527047515) {

            assert client.activeLoad == null;

            // If a load is still active, it is logged and cancelled and the client is aborted, but
            // a new request is still built afterwards.
            if (client.activeLoad != null) {
                client.logger.error("Loading map {},{},{} while another map load is in progress!",
                        middleRegionX, middleRegionY, md5changed);

                client.activeLoad.cancel();
                client.abort("concurrent map load", null);
            }

            LoadRequest loadRequest = new LoadRequest(client.worldSession, client.archive,
                    MapUtil2.sceneData, ConfigFactory.create(true));

            // The origin lies six regions before the centre at eight units per region; for
            // example, region 50 gives an origin of (50-6)*8 = 352.
            loadRequest.originX = (middleRegionX - 6) * 8;
            loadRequest.originY = (middleRegionY - 6) * 8;

            loadRequest.regionX = middleRegionX;
            loadRequest.regionY = middleRegionY;

            loadRequest.world = Scenes.current.plane * -71765503;

            assert !client.loadPending;

            // Unless the game-state test matches 30, the request is scheduled and pendingLoad is
            // cleared. Otherwise the scene state is reset, loadPending is set and the plane is
            // reset. Either way the request then becomes activeLoad and starts.
            if (client.gameState * 1412765109 != 30) {
                client.scheduleLoad(loadRequest);

                assert client.gameState * 1412765109 == 25;

                client.pendingLoad = null;
            } else {
                client.sceneState.reset();
                client.loadPending = true;
                Scenes.current.plane = Scenes.current.defaultWorld * -2129981951;

                assert client.pendingLoad == null;
            }

            client.activeLoad = loadRequest;
            loadRequest.start();
        }
    }

    public static void refreshSettings(ByteBuffer settings, boolean isValid) {
        settings.applyCaretChange(settings.buffer.readIndex((byte) 96), isValid, -1531075694);
    }

     static void decodeOptionalFlags(LocalObjectHolder holder, OutputBuffer in, int check) {
        try {
            // Reads one flag byte. When the value-2 bit is set, a second byte is read and passed
            // to setFlagsOf. The value-1 bit returns early only when check equals 1077816571.
            int flags = in.readByteFlag((byte) -13);
            if ((flags & 1) != 0 && check == 1077816571) {
                return;
            }
            if (0 != (flags & 2)) {
                if (check == 1077816571) {
                    throw new IllegalStateException();
                }
                LocalObjectHolder.setFlagsOf(holder, in.readByteFlag((byte) -113), 1086541105);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "oj.aw(" + ')');
        }
    }

     static boolean isLoaded(CachedItem item, int _ignored) {
        try {
            // Returns the item's loaded field; a failure such as a null item is rethrown wrapped.
            return item.loaded;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "oj.oc(" + ')');
        }
    }

    public static final int SCENE_SIZE = 2048;
}
