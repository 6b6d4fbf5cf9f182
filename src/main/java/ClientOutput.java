/**
 * One image of an overlay message: where it is fetched from and where it goes, as four fractions
 * of the area it is drawn in (left, top, right and bottom).
 */
public class ClientOutput {
    final OverlayConfig owner;
    /**
     * The request that fetches the image; null until it is started.
     */
    UrlSession source;
    /**
     * Four entries in the order left, top, right, bottom, each a fraction of the drawing area.
     */
    float[] placement;
    /**
     * The image decoded from what the request brought, once it has answered.
     */
    LazyResource image;

    ClientOutput(OverlayConfig owner) {
        this.owner = owner;
    }

    /**
     * The image, or null while its request has not answered or when it brought no data.
     */
    RgbSprite getSprite() {
        // Made once and kept, so later calls resolve the same wrapper rather than decoding again.
        if(this.image == null) {
            this.image = new LazyResource(this.source);
        }
        return this.image.resolve();
    }
}
