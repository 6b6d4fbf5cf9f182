public class PcmSound extends BaseRecord {

    public short[] pixels;

    public boolean persistent;

    boolean visible = false;

    public int offset;

    public int width;

    int height;

    public static boolean isVisibleOf(PcmSound e) {
        if (e == null) {
            e.isSelected();
        }

        return e.visible;
    }

    PcmSound(int width, short[] pixels, int offset, int height, boolean persistent, boolean visible) {
        this.width = width;
        this.pixels = pixels;
        this.offset = offset;
        this.height = height;
        this.persistent = persistent;
        this.visible = visible;
    }

    /**
     * isEnabled, isActive, isSelected and isShown all return visible, which is set only by the
     * constructor.
     */
    boolean isEnabled() {
        return this.visible;
    }

    boolean isActive() {
        return this.visible;
    }

    boolean isSelected() {
        return this.visible;
    }

    boolean isShown() {
        return this.visible;
    }
}
