import java.io.File;

/**
 * The open files of the local file store: the data file, the master index, one index file per
 * archive, and random.dat, which holds the bytes that identify this machine's client. The file
 * loader opens them and the shutdown closes them.
 */
public class ResourceCache {

	/**
	 * main_file_cache.dat2, holding the groups of every archive.
	 */
	static BufferedPagedStream dataStore;

	/**
	 * main_file_cache.idx255, the index of the archives themselves.
	 */
	static BufferedPagedStream indexStore;

	/**
	 * main_file_cache.idx0 and up, the index of each archive.
	 */
	static BufferedPagedStream[] indexFiles;

	/**
	 * How many index files are open, stored encoded: the real count is indexCount * -15820721.
	 */
	static int indexCount;

	/**
	 * random.dat.
	 */
	static BufferedPagedStream store;

	/**
	 * The file that records where the file store was found, so the next start looks there first.
	 */
	static File cacheFile;

	ResourceCache() throws Throwable {
		// The constructor always throws, so the class has no instances and is used only through
		// its static fields.
		throw new Error();
	}
}
