/**
 * One image of an overlay message: where it is fetched from and where it goes on the screen, as
 * four fractions of the screen (x, y, width and height).
 */
public class ClientOutput {
    final OverlayConfig owner;
    /**
     * The request that fetches the image; null until it is started.
     */
    UrlSession source;
    float[] placement;

    ClientOutput(OverlayConfig owner) {
        this.owner = owner;
    }
}
