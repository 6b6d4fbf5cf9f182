// Stand-in for the game's world list: the list that the client's World button fetches over HTTP,
// with two worlds on this machine, in the client's own layout (LongObjectSorter.decode).
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.function.Supplier;

/**
 * Two worlds on host: this stand-in's (on port) and a second stand-in's (on otherPort). Each is
 * numbered by its port less 40000, since the client, in a server environment other than 0, takes
 * world N to be on port 40000 + N. Both have no settings, no activity ("-"), location 0 and no
 * players. The layout: the count of worlds as a short, then for each its number (short),
 * settings (int), address and activity (strings ended by 0), location (byte) and player count
 * (int).
 */
public final class WorldList implements Supplier<byte[]> {

	private final String host;

	private final int[] ports;

	public WorldList(String host, int port, int otherPort) {
		this.host = host;
		this.ports = new int[] {port, otherPort};
	}

	@Override
	public byte[] get() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeShort(this.ports.length);
			for (int port : this.ports) {
				out.writeShort(port - 40000);
				out.writeInt(0);
				out.write(this.host.getBytes(StandardCharsets.ISO_8859_1));
				out.writeByte(0);
				out.writeBytes("-");
				out.writeByte(0);
				out.writeByte(0);
				out.writeInt(0);
			}
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
