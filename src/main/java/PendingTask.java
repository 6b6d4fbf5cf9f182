/**
 * The constructor sets nothing, so listener starts null and count and flags start at zero.
 */
public class PendingTask extends DefinitionBase {

    Renderer listener;

    int count;

    byte flags;

    static Canvas sharedBuffer;

    PendingTask() {
    }
}
