/**
 * Declares no members of its own beyond those of Callback2.
 */
public interface EmptyCallback extends Callback2 {
}
