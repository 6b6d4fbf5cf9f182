/**
 * Holds a sprite's size, pivot offset and half-size, each stored multiplied by one constant and
 * multiplied by another when read for text output. loadSpriteData fetches one archive file and
 * hands it to SpriteDecoder.
 */
public class SpriteBounds {
    final int height;

    final int offsetY;

    final int centerX;

    final int centerY;

    final int offsetX;

    final int width;

    SpriteBounds(int imageWidth, int imageHeight, int pivotX, int pivotY, int flags, int extra) {
        this.width = 1062834925 * imageWidth;
        this.height = imageHeight * -286230039;
        this.offsetX = 1164103723 * pivotX;
        this.offsetY = pivotY * -1929559983;
        // Halving uses integer division before encoding, so odd sizes round down: a width of 7
        // gives 3.
        this.centerX = imageWidth / 2 * -182720247;
        this.centerY = 1444259175 * (imageHeight / 2);
    }

    /**
     * Produces the same text as toString, only without the error wrapping.
     */
    public String toFormattedString() {
        return String.format("%dx%d (offset %d,%d)",
                this.width * -1680762139, 1278733913 * this.height, 1333227139 * this.offsetX, 933497009 * this.offsetY);
    }

    @Override
    public String toString() {
        try {
                return String.format("%dx%d (offset %d,%d)",
                        this.width * -1680762139, 1278733913 * this.height, 1333227139 * this.offsetX, 933497009 * this.offsetY);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "wk.toString()");
        }
    }

    /**
     * Returns false without decoding when the archive yields no data for group and file; check is
     * not used.
     */
    public static boolean loadSpriteData(Archive archive, int group, int file, int check) {
        try {
            byte[] data = Archive.getFile(archive, group, file, (byte) 0);
            if (data == null) {
                return false;
            } else {
                SpriteDecoder.decodeSpriteArchiveV4(data);
                return true;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "wk.al()");
        }
    }
}
