/**
 * A compiled client script: its instructions as parallel arrays of opcodes and operands, the
 * counts of locals and arguments it needs, and its switch tables. The four header counts are
 * stored encoded.
 */
public class ScriptDefinition extends DefinitionBase {

	/**
	 * Scripts already decoded, by id.
	 */
	public static LruCache cache = new LruCache(128);

	/**
	 * True while the scripts of the loading screen run; the login stage clears it when loading
	 * is over.
	 */
	public static boolean loadingActive;

	/**
	 * The name of the script, shown when it fails.
	 */
	public String name;

	public int[] opcodes;

	public int[] intValues;

	public String[] stringValues;

	public int headerA;

	public int headerB;

	public int headerC;

	public int headerD;

	public int opcodeBase;

	/**
	 * The switch tables, each mapping a case value to the instruction to jump to.
	 */
	public NodeTable[] tables;

	/**
	 * Makes only the outer array; every row starts null, and script and guard go unused.
	 */
	public static NodeTable[] allocateRows(ScriptDefinition script, int rows, byte guard) {
		return new NodeTable[rows];
	}

	/**
	 * Tells the player that the name is already on the ignore list (addIgnore's answer to a name
	 * it already holds).
	 */
	public static void sendNameMessage(String name, int guard) {
		// The name comes first and the fixed text follows, with no separator added here.
		ClientUtil.sendGameMessage(new StringBuilder().append(name).append(ChatTypes.MSG_ALREADY_IGNORED).toString());
	}

	/**
	 * The 24 bytes that identify this machine's client, for a login that has none pending.
	 */
	public static byte[] buildDefaultPayload(short guard) {
		// Sized by BufferProcessor.LENGTH, so process can fill the whole array from offset 0.
		byte[] data = new byte[BufferProcessor.LENGTH];
		BufferProcessor.process(data, 0, (byte) 0);
		return data;
	}
}
