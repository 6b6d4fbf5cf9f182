/**
 * The constructor sets nothing, so listener starts null and count and flags start at zero.
 */
public class PendingTask extends DefinitionBase {

    Renderer listener;

    int count;

    byte flags;

    /**
     * The work a TaskPool worker runs when it takes this entry.
     */
    TaskPool.Job job;

    static Canvas sharedBuffer;

    PendingTask() {
    }
}
