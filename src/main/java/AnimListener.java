/**
 * Told about animation frames as a sequence is stepped: render and onFrame receive each new frame
 * with a check byte, draw and drawOverlay draw the current frame, renderDefault renders with the
 * default check.
 */
public interface AnimListener {

    /**
     * Same arguments as renderDefault, plus a check byte that renderDefault does not take.
     */
    void render(MathUtil animation, int frame, byte check);

    void draw(MathUtil animation, int frame);

    void drawOverlay(MathUtil animation, int frame);

    void renderDefault(MathUtil animation, int frame);
}
