import net.runelite.api.PendingLogin;

public class PendingWorldLogin extends Node implements PendingLogin
{

	public ScriptRequest account;
	public short world;
	/**
	 * Login time in whole seconds since the epoch, stored encoded.
	 */
	public int timestamp = (int) (SystemClock.now(-1682751225) / 1000L) * 1515658979;
	public static int[] worldIds;

	public ScriptRequest getAccount()
	{
		return this.account;
	}

	public short getWorld()
	{
		return this.world;
	}

	/**
	 * Loads every file in group 35 of the archive as a ModelInfo indexed by its file id. Each
	 * slot is always populated: files with no data keep a default Definition, and present files
	 * are decoded and then post-processed, in that order.
	 */
	public static void loadDefinitions(Archive archive, Archive definitionArchive, int check)
	{
		try
		{
			PairNode.spriteArchive = definitionArchive;
			// The count is stored encoded; the array length and the loop bound use the matching
			// decode multiplier.
			ModelInfo.count = archive.getFileCount(35, 1774572236) * -521828625;
			DefinitionTables.mapElements = new ModelInfo[134506511 * ModelInfo.count];
			for (int id = 0; id < ModelInfo.count * 134506511; ++id) {
				if (check <= 1745629377)
					throw new IllegalStateException();
				byte[] data = Archive.getFile(archive, 35, id, (byte) 0);
				DefinitionTables.mapElements[id] = new ModelInfo(id);
				if (data != null) {
					if (check <= 1745629377)
						throw new IllegalStateException();
					DefinitionTables.mapElements[id].readValues(new PacketBuffer(data), -271727835);
					DefinitionTables.mapElements[id].computeBounds(-1294853769);
				}
			}
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "tk.af(" + ')');
		}
	}

	/**
	 * Advances the stored timestamp by 5 seconds, decoding, adding and re-encoding; the arguments
	 * are not used.
	 */
	public void refresh(ScriptRequest account, int world)
	{
		this.timestamp = (timestamp * -1759439157 + 5) * 1515658979;
	}

	public String getName()
	{
		return getAccount().getName((byte) 38);
	}

	/**
	 * Calls refresh, so a new entry's timestamp starts 5 seconds past construction time.
	 */
	PendingWorldLogin(ScriptRequest account, int world)
	{
		this.account = account;
		this.world = (short)world;
		this.refresh(account, world);
	}

	/**
	 * Cancels this queued change: it leaves the pending queue it is in.
	 */
	public void reset()
	{
		this.unlink();
	}

	/**
	 * Drops this entry once it has timed out; it leaves the pending queue it is in.
	 */
	public void expire()
	{
		this.unlink();
	}
}
