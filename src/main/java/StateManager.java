/**
 * Follows the game state: the state now, the one before and when the current one was entered.
 */
public class StateManager {
    int state;
    int previous;
    long since;

    StateManager() {
    }

    final void update(int newState, int guard) {
        // Setting the same state again leaves previous and since unchanged.
        if(newState != this.state) {
            this.previous = this.state;
            this.state = newState;
            this.since = SystemClock.now(-1682751225);
        }
    }
}
