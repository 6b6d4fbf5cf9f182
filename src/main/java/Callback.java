/**
 * Base of the callback interfaces; EmptyCallback extends it without adding members.
 */
public interface Callback {
}
