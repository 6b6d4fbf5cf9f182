import java.util.ArrayList;

/**
 * Runs the client's background jobs, each on its own daemon thread. Closing stops accepting new
 * jobs and interrupts those still running.
 */
public class SessionSocket {
    final ArrayList threads = new ArrayList();
    boolean closed;

    SessionSocket() {
    }

    /**
     * Starts task on a new thread of the given priority.
     */
    final synchronized Thread schedule(Runnable task, int priority, int guard) {
        // Once closed, no thread may start, so closeAll cannot miss one.
        if(this.closed) {
            throw new IllegalStateException();
        }
        Thread thread = new Thread(task);
        // Daemon threads do not keep the JVM running after the client exits.
        thread.setDaemon(true);
        thread.setPriority(priority);
        thread.start();
        this.threads.add(thread);
        return thread;
    }

    final synchronized void closeAll() {
        this.closed = true;
        for(int i = 0; i < this.threads.size(); ++i) {
            ((Thread)this.threads.get(i)).interrupt();
        }
        // Interrupt only asks threads to stop; the list is dropped without waiting for them.
        this.threads.clear();
    }

    static void close(SessionSocket socket, int guard) {
        socket.closeAll();
    }
}
