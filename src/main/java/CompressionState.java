/**
 * Holds the working buffers, positions, bit buffer, symbol-in-use maps, selector and move-to-front
 * arrays, and per-table frequency and code-length arrays used by a block compression stage. The
 * constructor only allocates these at fixed sizes, and other code fills and reads them. A static
 * codebook lookup also lives here.
 */
public final class CompressionState {

	final int inUseGroupCount;
	final int alphaSize;
	final int maxCodeLength;
	final int minCodeLength;
	final int blockSizeLimit;
	byte[] inputBuffer;
	byte[] outputBuffer;
	int inputPosition;
	int outputPosition;
	int bitBuffer;
	int bitCount;
	int[] cftab;
	final int blockSizeMax = 4096;
	int[] unzftab;
	int[] tableCodes;
	int blockCount;
	byte mode;
	byte[] selectors;
	int nInUse;
	boolean[] inUse;
	boolean[] inUse16;
	byte[] mtfBuffer;
	int nMTF;
	int groupCount;
	int runLength;
	int[] lengthCounts;
	int[][] rfreq;
	int[][] freq;
	byte[][] codeTables;
	int[][] codeLengths;
	byte[] tempBuffer;
	int originPointer;
	int blockSize100k;
	int unseqToSeq;
	int blockCRC;
	int combinedCRC;
	byte[] outBuffer;
	int writePosition;
	/**
	 * Reads one entry index from reader through the codebook and returns the vector at that index.
	 * The array returned is the codebook's own element, not a copy.
	 */
	public static float[] lookupFloats(Codebook codebook, BitReader reader) {
		return codebook.valueVectors[Codebook.readEntryIndexStatic(codebook, reader)];
	}
	CompressionState() {
		this.inUseGroupCount = 16;
		this.alphaSize = 258;
		this.maxCodeLength = 6;
		this.minCodeLength = 50;
		this.blockSizeLimit = 18002;
		// Both byte buffers are sized by blockSizeLimit, 18002 bytes each.
		this.inputBuffer = new byte[this.blockSizeLimit];
		this.outputBuffer = new byte[this.blockSizeLimit];
		this.inputPosition = 0;
		this.bitCount = 0;
		this.cftab = new int[256];
		this.unzftab = new int[256 + 1];
		this.inUse = new boolean[256];
		this.inUse16 = new boolean[16];
		this.selectors = new byte[256];
		// blockSizeMax * 100 / 100 is just 4096, so mtfBuffer holds 4096 bytes.
		this.mtfBuffer = new byte[this.blockSizeMax * 100 / 100];
		this.tableCodes = new int[16];
		// The four per-table arrays each get 6 rows of alphaSize (258) entries, and lengthCounts
		// below gets one counter per row.
		this.codeTables = new byte[6][this.alphaSize];
		this.freq = new int[6][this.alphaSize];
		this.rfreq = new int[6][this.alphaSize];
		this.codeLengths = new int[6][this.alphaSize];
		this.lengthCounts = new int[6];
	}
}
