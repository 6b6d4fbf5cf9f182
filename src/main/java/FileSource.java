/**
 * Something read from a file of the local store; store is that file.
 */
public class FileSource {

	BufferedPagedStream store;

	/**
	 * Keeps the stream by reference. Nothing is read from it here.
	 */
	FileSource(BufferedPagedStream store) {
		this.store = store;
	}
}
