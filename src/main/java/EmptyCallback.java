/**
 * Declares no members of its own beyond those of Callback.
 */
public interface EmptyCallback extends Callback {
}
