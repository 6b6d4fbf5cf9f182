/**
 * Keeps an actor's render state in step after its facing has been updated.
 */
public class ActorSync {

    ActorSync() throws Throwable {
        throw new Error();
    }

    /**
     * Once the actor has stopped turning and has no target to face, it goes back to its idle
     * pose (targetId), so a finished turn does not leave it in the turning stance, and the next
     * turn starts from the idle pose, as CameraControl.moveActor asks.
     */
    static void syncState(Actor view, RenderConfig config, byte guard) {
        // Both conditions are needed. A running turn timer, or a target index other than -1, keeps
        // the current state.
        if (config.turnTimer == 0 && config.targetIndex * 1358362101 == -1) {
            config.resetRoute(1179422669);
        }
    }
}
