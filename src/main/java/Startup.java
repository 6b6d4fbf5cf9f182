/**
 * The start-up screen shown while the client loads; finished when the first game state after
 * loading is entered.
 */
public class Startup {
    static Startup task = new Startup();
    boolean finished;
    long finishedAt;

    Startup() {
    }

    final void finish(int guard) {
        // Only the first call records the time; later calls keep it.
        if(!this.finished) {
            this.finished = true;
            this.finishedAt = SystemClock.now(-1682751225);
        }
    }
}
