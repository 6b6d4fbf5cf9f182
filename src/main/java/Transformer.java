/**
 * A transformation of a buffer, run in the background by AsyncTask. connection is the archive that
 * ScriptOps8000 sets before item definitions are counted.
 */
public abstract class Transformer {

	/**
	 * Static, so every transformer shares one archive.
	 */
	static Archive connection;

	abstract PacketBuffer encode(PacketBuffer input);
}
