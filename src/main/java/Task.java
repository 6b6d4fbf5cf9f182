/**
 * One step of the music player's work: a fade, a swap or a stop. advance does a little of the
 * work and returns true once the step is over. A step may hand over to a following task, which
 * update runs once this one is done.
 */
public abstract class Task {
    /**
     * The task that runs after this one; null at the end of the chain.
     */
    final Task parent;
    String taskName;
    /**
     * The last error this task met, or null.
     */
    String errorMessage;
    boolean done;

    protected Task(Task parent) {
        this.parent = parent;
    }

    /**
     * Does the next part of the work; true when nothing is left to do.
     */
    public abstract boolean advance();

    /**
     * Advances this task and, once it is done, the tasks after it. True when the whole chain is
     * done.
     */
    public boolean update(byte check) {
        if(!this.done) {
            // done is kept so that a finished task is never advanced again.
            this.done = this.advance();
            if(!this.done) {
                return false;
            }
        }
        // Later tasks run only once this one is done; each call walks the chain again from here.
        return this.parent == null || this.parent.update(check);
    }

    /**
     * Records why the task stopped early, naming the task in the message.
     */
    void reportError(String message, int guard) {
        // Overwrites any earlier message; a null name appears as the text null.
        this.errorMessage = this.taskName + ": " + message;
    }
}
