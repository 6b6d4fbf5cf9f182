/**
 * Slots of pending interface updates that InputTracker fills and applies.
 */
public class PendingRequests {

	/**
	 * Starts with 100 null slots.
	 */
	UpdateEntry[] entries = new UpdateEntry[100];

	PendingRequests() {
	}
}
