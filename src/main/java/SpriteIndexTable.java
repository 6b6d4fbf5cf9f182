/**
 * The horizontal alignment of a map element's icon: FIRST, SECOND or THIRD by the code the
 * definition stores. The code is stored multiplied by a constant and read back through
 * 1646399517.
 * The static archives are the music patch store (spriteIndexes), the archive whose files are
 * dropped with the caches (archive) and the store whose index is reported to the server
 * (firstEntry).
 */
public class SpriteIndexTable implements Coded {

	public static final SpriteIndexTable FIRST = new SpriteIndexTable(0);

	public static final SpriteIndexTable SECOND = new SpriteIndexTable(1);

	public static final SpriteIndexTable THIRD = new SpriteIndexTable(2);

	static Renderer spriteIndexes;

	static Archive archive;

	static Renderer firstEntry;

	final int value;

	SpriteIndexTable(int value) {
		// Stored encoded; readAt multiplies it back, so FIRST reads 0, SECOND 1 and THIRD 2.
		this.value = value * -1485753803;
	}

	public int readAt(int guard) {
		return this.value * 1646399517;
	}

	/** Drops the decoded files of archive, when there is one. */
	static void clearAll(int guard) {
		// Without an archive there is nothing to drop, so the call does nothing.
		if (archive != null) {
			archive.releaseFiles(1223532830);
		}
	}
}
