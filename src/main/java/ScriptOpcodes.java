/**
 * Static-only holder whose constructor throws; it carries a 64-entry LRU cache and one
 * string-stack operation.
 */
public class ScriptOpcodes extends DefinitionBase
{

	/**
	 * When the scaled type is not 11, writes an empty string into the current top string slot.
	 * Otherwise it takes a string from the stack and writes resolveString's result back. On the
	 * first path guard must be 1943525583, and the method returns 1 on either path.
	 */
	static int executeStringOp(CachedItem def, int guard)
	{
		try
		{
			String name;
			if(1795407049 * def.type != 11)
			{
				if(guard != 1943525583)
					throw new IllegalStateException();
				ScriptStack.stringStack[ScriptStack.objectStackSize * 1771498025 - 1] = "";
				return 1;
			}
			else
			{
				name = (String)ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025];
				ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = CachedItem.resolveString(def, name, -1851666390);
				return 1;
			}
		}
		catch(RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "gi.ak(" + ')');
		}
	}

	public static final int MAX_OPCODE = 105;

	public static LruCache cache = new LruCache(64);

	static Canvas timerState;

	ScriptOpcodes() throws Throwable
	{
		throw new Error();
	}
}
