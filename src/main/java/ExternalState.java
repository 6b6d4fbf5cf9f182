/**
 * The state object linked widgets are refreshed against; current is the one in use.
 */
public class ExternalState {

	static ExternalState current = new ExternalState();

	ExternalState() {
	}
}
