/**
 * An item that a Sequence hands out, by position or by stepping with next.
 */
public interface Element {
}
