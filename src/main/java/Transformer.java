/**
 * A transformation of a buffer, run in the background by AsyncTask. connection is the archive that
 * ScriptOpcodes2 sets before item definitions are counted.
 */
public abstract class Transformer {

	static Archive connection;

	abstract PacketBuffer encode(PacketBuffer input);
}
