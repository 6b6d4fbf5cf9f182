/**
 * One map load for a world view, run on its own thread. The caller fills in the region fields,
 * calls start and polls isDone; the view's start position is known as soon as the request is
 * built. The load shades the view's decoded terrain into its scene and, for the top-level view,
 * merges the scene's occluders.
 */
public class LoadRequest implements Runnable {

    /**
     * A point in the view in fine units: x and z across the ground, y the height.
     */
    static class Position {
        int x;
        int y;
        int z;
    }

    final Object context;
    final Archive archive;
    final Actor view;
    final ConfigFactory settings;

    /**
     * The centre of the view, where a view carried by a world entity starts.
     */
    final Position position = new Position();

    int originX;
    int originY;
    int regionX;
    int regionY;
    int world;
    int actorIndex;

    volatile boolean done;
    volatile boolean cancelled;
    Thread thread;

    LoadRequest(Object context, Archive archive, Actor view, ConfigFactory settings) {
        this.context = context;
        this.archive = archive;
        this.view = view;
        this.settings = settings;
        this.position.x = view.sizeX * 688942373 * 64;
        this.position.z = 1737912357 * view.sizeY * 64;
        this.position.y = 0;
    }

    void start() {
        this.thread = new Thread(this, "Map loader");
        this.thread.setDaemon(true);
        this.thread.start();
    }

    /**
     * Asks the load to stop; it ends before its next step and then counts as done.
     */
    void cancel() {
        this.cancelled = true;
    }

    boolean isDone() {
        return this.done;
    }

    @Override
    public void run() {
        try {
            synchronized (LoadRequest.class) {
                if (!this.cancelled) {
                    MapUtil.allocateRegionArrays();
                    try {
                        MapUtil.shadeRegion(this.view);
                        if (!this.cancelled && this.settings.topLevel) {
                            MapUtil.mergeWallFaces(this.view);
                        }
                    } finally {
                        MapUtil.releaseRegionArrays();
                    }
                }
            }
        } finally {
            this.done = true;
        }
    }
}
