/**
 * A file request to retry: the archive that wants it, the file, and the version it must have.
 */
public class FetchTask {

	/**
	 * All fields are final; a request for another version needs a new task.
	 */
	final Renderer owner;

	final int page;

	final int version;

	FetchTask(Renderer owner, int page, int version) {
		this.owner = owner;
		this.page = page;
		this.version = version;
	}
}
