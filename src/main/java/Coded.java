/**
 * A constant that has a numeric code, so that a value read from the server or a file can be
 * matched against a set of constants by code. readAt and readValue both give the code; readAt
 * takes the int argument that its callers pass.
 */
public interface Coded {

	int readAt(int guard);

	default int readValue() {
		// Passes 0 as the argument readAt takes from its callers.
		return this.readAt(0);
	}
}
