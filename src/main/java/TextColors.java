/**
 * Colours of a text input: the text, the selection highlight and the background. Readers
 * multiply textColor by 768771687, highlightColor by 951138525 and backgroundColor by
 * -1497287835.
 */
public class TextColors {
    int textColor;
    int highlightColor;
    int backgroundColor;

    TextColors(int text, int highlight, int background) {
        // Each colour is stored multiplied; readers multiply back by the factors in the class
        // comment.
        this.textColor = text * -1665714857;
        this.highlightColor = highlight * -1668063371;
        this.backgroundColor = background * -692468115;
    }
}
