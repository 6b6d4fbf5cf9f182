import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A random access file with its position, stored multiplied by a constant (written through
 * AsyncStreamWriter.seekFile).
 */
public class SeekableFile {

	RandomAccessFile file;

	long position;

	SeekableFile(RandomAccessFile file) {
		this.file = file;
	}

	/**
	 * Closes the file when the object is collected; clearing the field keeps it from being closed
	 * twice.
	 */
	protected void finalize() throws IOException {
		if (this.file != null) {
			this.file.close();
			this.file = null;
		}
	}
}
