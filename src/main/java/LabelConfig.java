/**
 * A Slot subtype holding one string value, which each item override copies into a ClanSettings
 * buffer's text field. It also has static helpers for script opcodes, a tile flag test and reading
 * an option flag. All three layer readers read a string and then call PacketBuffer.skip, so they
 * consume the same layout.
 */
public class LabelConfig extends Slot
{

	@Override
	void drawItem(ClanSettings buffer, int guard)
	{
		try
		{
			buffer.text = this.value;
		}
		catch(RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "gj.aw(" + ')');
		}
	}

	String value;

	@Override
	void drawLayer(PacketBuffer buffer, int guard)
	{
		try
		{
			this.value = buffer.readString((byte)-30);
			PacketBuffer.skip(buffer, 1358414633);
		}
		catch(RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "gj.af(" + ')');
		}
	}

	final OuterHolder outer;

	static final int TYPE_LABEL = 8;

	/**
	 * Handles three definition-query opcodes and returns 1 for each; any other opcode returns 2
	 * without touching the stacks. Opcode 6754 writes the definition's name to the string stack,
	 * or an empty string when loadDefinition gives null. Opcode 6764 writes the key and value at a
	 * given index into two int slots. Opcode 6765 writes the entry count, or 0 when the definition
	 * is missing. Wherever guard is checked, it must equal 903454439.
	 */
	static int execute(int opcode, ScriptDefinition definition, boolean flag, int guard)
	{
		try
		{
			ObjectDef def;
			if(6754 == opcode)
			{
				def = KeyCodeUtils.loadDefinition(ScriptStack.intStack[-1006641339 * (ShadeBuffer.intStackSize -= 2011880333)], -1606465629);
				int slot = (ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1;
				String name;
				if(null != def)
				{
					if(guard != 903454439)
						throw new IllegalStateException();
					name = def.name;
				}
				else
					name = "";
				ScriptStack.stringStack[slot] = name;
				return 1;
			}
			else
			{
				if(opcode == 6764)
				{
					if(guard != 903454439)
						throw new IllegalStateException();
					ShadeBuffer.intStackSize -= -271206630;
					def = KeyCodeUtils.loadDefinition(ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize], -151401002);
					int index = ScriptStack.intStack[1 + -1006641339 * ShadeBuffer.intStackSize];
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = def.getKey(index, 582556216);
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = def.getValue(index, 1826668749);
					return 1;
				}
				else if(opcode == 6765)
				{
					if(guard != 903454439)
						throw new IllegalStateException();
					def = KeyCodeUtils.loadDefinition(ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339], -1259784078);
					int slot = (ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1;
					int count;
					if(def != null)
					{
						if(guard != 903454439)
							throw new IllegalStateException();
						count = -1609043253 * def.entryCount;
					}
					else
						count = 0;
					ScriptStack.intStack[slot] = count;
					return 1;
				}
				else
					return 2;
			}
		}
		catch(RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "gj.cw(" + ')');
		}
	}

	@Override
	void initLayer(PacketBuffer buffer)
	{
		this.value = buffer.readString((byte)-33);
		PacketBuffer.skip(buffer, 1358414633);
	}

	@Override
	void finishLayer(PacketBuffer buffer)
	{
		this.value = buffer.readString((byte)-46);
		PacketBuffer.skip(buffer, 1358414633);
	}

	/**
	 * Passes the tiles' own flagData to checkFlags, so callers supply only the position and the
	 * flags.
	 */
	public static boolean checkTile(SceneTiles tiles, int plane, int x, int y, int flags)
	{
		return tiles.checkFlags(tiles.flagData, plane, x, y, flags);
	}

	@Override
	void hoverItem(ClanSettings buffer)
	{
		buffer.text = this.value;
	}

	@Override
	void enterItem(ClanSettings buffer)
	{
		buffer.text = this.value;
	}

	@Override
	void exitItem(ClanSettings buffer)
	{
		buffer.text = this.value;
	}

	@Override
	void selectItem(ClanSettings buffer)
	{
		buffer.text = this.value;
	}

	LabelConfig(OuterHolder outer)
	{
		super();
		this.outer = outer;
	}

	/**
	 * Returns client.optionFlag and never looks at guard.
	 */
	static final boolean isFlagSet(int guard)
	{
		try
		{
			return client.optionFlag;
		}
		catch(RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "gj.lv(" + ')');
		}
	}
}
