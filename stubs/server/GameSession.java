// Stand-in for the game server's side of a game connection: the login and the plainest world.
package server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigInteger;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One game connection of the stand-in, in the client's protocol (client.loginStep and
 * client.readPacket are its other side):
 * <ol>
 * <li>The client sends the login connection's byte (16, read by GameServer), the length of the
 * rest as a short, a block encrypted with the stand-in's RSA key (a 1, four seeds as ints, then 0
 * and the password or 1 and a launcher's session token, zero-terminated), then the user name,
 * zero-terminated and padded to whole blocks of eight bytes enciphered by XTEA with the seeds as
 * key.</li>
 * <li>The stand-in is not a sign-in service: it lets in any user name with any password that is
 * not empty, and any session token that is not empty. It answers 2, then staff level 0, player mode 0 and the player's index 1 as a
 * short. An empty password gets 3 (the client's screen for a wrong user name or password), and a
 * block it cannot read (encrypted with another key) the connection closed. Either way the
 * connection ends there.</li>
 * <li>From then on every opcode goes through a keystream, the client's own ScrambleStream: the
 * client's seeded with the seeds, the stand-in's with their complements. The stand-in sends the
 * map around the start tile (packet 32: the zone's x and y as shorts; the map archive holds
 * flat ground for the start tile's region alone), the root interface (8: its group as a short,
 * PlaceholderCache.ROOT_INTERFACE) and the player's placement there (21: 30 bits of the tile,
 * then 18 bits of region for each other index, all 0), then a player update (16) that gives the
 * local player its look, a plain figure (look). It reads the client's packets, their
 * lengths from the client's own table of them (HslColor and ClientPacketType), and answers each
 * keep-alive (99) with a player update (16): one in which nothing changes, or after a walk (10:
 * the run mode, then the destination's x and y as little-endian shorts, then what the client
 * adds) the player moved to its destination at once (a jump of the local player by the
 * difference, which the client walks), unless a harness has turned these off
 * (GameServer.sendPlayerUpdates). A logout (47) ends the session: the stand-in closes the
 * connection. It prints every other packet it reads.</li>
 * </ol>
 */
final class GameSession {

	/**
	 * The stand-in's RSA key, a test key made for it: the client encrypts its login block with the
	 * modulus when its rsaModulus setting names it (GameServer prints it with the argument
	 * "modulus").
	 */
	static final BigInteger MODULUS = new BigInteger("86d1809b8c892001c93ce75feedf7f547ebba9691b5f41d7d20f1725b019764e9a37dfde283203c0dcafd08999766d27dd414ee04ae35bbfcfb919503ae66c6b94e39491e149816bfedf5e58c5556d12083cd9ef6fc68774fc9005bc0361431fa35abda394d0abc644e267a9baf05e60b20e8bd547f70595e9f6146aa9689efd", 16);

	private static final BigInteger PRIVATE_EXPONENT = new BigInteger("3b3a186cbd5d9461147e1c0b6a0e678ac02e432b78a9ed6c19cd25571a38e55f7ca2a5479c92f4512ae25613cd0658c7d58c965134b5131e7dec0c31d1de5eac6dbfc145ab81889b64751f1fe8268ec1f5bcb9b00a4832c4092c014acc6898a06f05466a6d5f51980ac5f00cf0b32309a9bad19565996f7971aa43e79a97dc01", 16);

	static final int LOGIN_OK = 2;
	static final int WRONG_PASSWORD = 3;

	static final int PLAYER_UPDATE = 16;
	static final int PLAYER_PLACEMENT = 21;
	static final int REGION = 32;
	static final int ROOT_INTERFACE = 8;

	/**
	 * The client's walk (AffineTransform.sendCameraUpdate).
	 */
	static final int WALK = 10;

	/**
	 * The client's keep-alive packet.
	 */
	static final int KEEP_ALIVE = 99;

	/**
	 * The client's logout (ClientPacketType.LOGOUT): the stand-in ends the session.
	 */
	static final int LOGOUT = 47;

	static final int START_X = 3222;
	static final int START_Y = 3218;
	static final int PLAYER_INDEX = 1;

	private final GameServer server;
	private final Socket socket;
	private final DataInputStream in;
	private final DataOutputStream out;
	private Keystream toClient;
	private Keystream fromClient;

	volatile String username;
	volatile String password;
	/**
	 * The session token of a login with one, else null.
	 */
	volatile String token;

	/**
	 * Where the player stands, and where the last walk goes (-1: no walk since the last update).
	 */
	private int playerX = START_X;
	private int playerY = START_Y;
	private int walkX = -1;
	private int walkY;

	GameSession(GameServer server, Socket socket, DataInputStream in, DataOutputStream out) {
		this.server = server;
		this.socket = socket;
		this.in = in;
		this.out = out;
	}

	/**
	 * Runs the connection from the login on, until the client or the stand-in closes it.
	 */
	void run() throws IOException {
		byte[] body = new byte[this.in.readUnsignedShort()];
		this.in.readFully(body);
		int rsaLength = (body[0] & 255) << 8 | body[1] & 255;
		byte[] secret = new BigInteger(java.util.Arrays.copyOfRange(body, 2, 2 + rsaLength)).modPow(PRIVATE_EXPONENT, MODULUS)
				.toByteArray();
		if (secret.length < 19 || secret[0] != 1) {
			System.err.println("game server: a login block this key cannot read");
			return;
		}
		int[] seeds = new int[4];
		for (int i = 0; i < 4; i++) {
			seeds[i] = readInt(secret, 1 + i * 4);
		}
		if (secret[17] == 1) {
			this.token = string(secret, 18);
			this.password = "";
		} else {
			this.password = string(secret, 18);
		}
		int start = 2 + rsaLength;
		for (int at = start; at + 8 <= body.length; at += 8) {
			decipher(body, at, seeds);
		}
		this.username = string(body, start);
		int code = this.server.loginReply(this);
		if (code != LOGIN_OK) {
			this.out.write(code);
			this.out.flush();
			return;
		}
		this.out.write(new byte[] {LOGIN_OK, 0, 0, PLAYER_INDEX >> 8, PLAYER_INDEX});
		int[] complements = new int[4];
		for (int i = 0; i < 4; i++) {
			complements[i] = ~seeds[i];
		}
		this.toClient = new Keystream(complements);
		this.fromClient = new Keystream(seeds);
		this.send(REGION, 4, new byte[] {(byte) (START_X >> 11), (byte) (START_X >> 3), (byte) (START_Y >> 11), (byte) (START_Y >> 3)});
		this.send(ROOT_INTERFACE, 2, new byte[] {0, PlaceholderCache.ROOT_INTERFACE});
		this.send(PLAYER_PLACEMENT, -2, placement());
		if (this.server.playerUpdates) {
			this.send(PLAYER_UPDATE, -2, look(this.username));
		}
		while (true) {
			int opcode = this.in.readUnsignedByte() - this.fromClient.next() & 255;
			Integer size = clientPacketSizes().get(opcode);
			if (size == null) {
				System.err.println("game server: unknown client packet " + opcode);
				return;
			}
			int length = size == -1 ? this.in.readUnsignedByte() : size == -2 ? this.in.readUnsignedShort() : size;
			byte[] payload = new byte[length];
			this.in.readFully(payload);
			if (opcode == WALK) {
				this.walkX = (payload[1] & 255) | (payload[2] & 255) << 8;
				this.walkY = (payload[3] & 255) | (payload[4] & 255) << 8;
				System.out.println("game server: walk of " + this.username + " to " + this.walkX + "," + this.walkY);
			} else if (opcode == LOGOUT) {
				System.out.println("game server: logout of " + this.username);
				return;
			} else if (opcode == KEEP_ALIVE && this.server.playerUpdates) {
				this.send(PLAYER_UPDATE, -2, this.walkX == -1 ? unchangedPlayers() : this.moved());
			} else if (opcode != KEEP_ALIVE) {
				System.out.println("game server: client packet " + opcode + ", " + length + " bytes " + java.util.Arrays.toString(payload));
			}
		}
	}

	/**
	 * A frame of the player sync that moves the local player to the walk's destination: its
	 * update (1, no update block 0) is a jump (3) by the 30-bit difference (1: plane, x and y
	 * difference in 2, 14 and 14 bits), then the idle indices as in unchangedPlayers.
	 */
	byte[] moved() {
		Bits bits = new Bits();
		bits.put(1, 1).put(1, 0).put(2, 3).put(1, 1).put(30, (this.walkX - this.playerX & 0x3fff) << 14 | this.walkY - this.playerY & 0x3fff).align();
		bits.put(1, 0).put(2, 3).put(11, 2046 - 1).align();
		this.playerX = this.walkX;
		this.playerY = this.walkY;
		this.walkX = -1;
		return bits.toByteArray();
	}

	/**
	 * Sends a packet: its opcode through the keystream, for a length of -1 or -2 the length as a
	 * byte or a short, then the payload.
	 */
	synchronized void send(int opcode, int length, byte[] payload) throws IOException {
		this.out.write(opcode + this.toClient.next());
		if (length == -1) {
			this.out.write(payload.length);
		} else if (length == -2) {
			this.out.writeShort(payload.length);
		}
		this.out.write(payload);
		this.out.flush();
	}

	/**
	 * Sends an opcode through the keystream followed by the bytes as they are (a packet the client
	 * may not know).
	 */
	synchronized void sendRaw(int opcode, byte[] bytes) throws IOException {
		this.out.write(opcode + this.toClient.next());
		this.out.write(bytes);
		this.out.flush();
	}

	synchronized void write(byte[] bytes) throws IOException {
		this.out.write(bytes);
		this.out.flush();
	}

	void close() {
		try {
			this.socket.close();
		} catch (IOException e) {
		}
	}

	/**
	 * The local player at the start tile, on plane 0; every other index in region 0.
	 */
	static byte[] placement() {
		Bits bits = new Bits();
		bits.put(30, START_X << 14 | START_Y);
		for (int i = 1; i < 2047; i++) {
			bits.put(18, 0);
		}
		return bits.toByteArray();
	}

	/**
	 * The first frame of the player sync, which gives the local player its look: its update (1)
	 * with an update block (1) and no movement (0), the idle indices as in unchangedPlayers, then
	 * the block: mask 0x40 and the appearance block's length and bytes (gender 0, the kit
	 * PlaceholderCache.FIGURE_KIT on body part 0 and -1 on the six others as shorts, five colours
	 * 0, the name ended by 0 and combat level 3).
	 */
	static byte[] look(String name) {
		java.io.ByteArrayOutputStream block = new java.io.ByteArrayOutputStream();
		block.write(0);
		for (int part = 0; part < 7; part++) {
			int kit = part == 0 ? PlaceholderCache.FIGURE_KIT : -1;
			block.write(kit >> 8);
			block.write(kit);
		}
		block.write(new byte[5], 0, 5);
		byte[] text = name.getBytes(StandardCharsets.ISO_8859_1);
		block.write(text, 0, text.length);
		block.write(0);
		block.write(3);
		Bits bits = new Bits();
		bits.put(1, 1).put(1, 1).put(2, 0).align();
		bits.put(1, 0).put(2, 3).put(11, 2046 - 1).align();
		bits.put(8, 0x40).put(8, block.size());
		for (byte b : block.toByteArray()) {
			bits.put(8, b);
		}
		return bits.toByteArray();
	}

	/**
	 * A frame of the player sync in which nothing changes: each of its passes over the indices is
	 * one run of skipped indices (a 0 bit and the count of the others, 11 bits after the mode 3),
	 * ending on a byte. The local player is the one active index, the 2046 others are idle.
	 */
	static byte[] unchangedPlayers() {
		Bits bits = new Bits();
		bits.put(1, 0).put(2, 0).align();
		bits.put(1, 0).put(2, 3).put(11, 2046 - 1).align();
		return bits.toByteArray();
	}

	private static int readInt(byte[] data, int at) {
		return (data[at] & 255) << 24 | (data[at + 1] & 255) << 16 | (data[at + 2] & 255) << 8 | data[at + 3] & 255;
	}

	private static String string(byte[] data, int at) {
		int end = at;
		while (end < data.length && data[end] != 0) {
			end++;
		}
		return new String(data, at, end - at, StandardCharsets.ISO_8859_1);
	}

	/**
	 * XTEA decipher of the eight bytes at, in place.
	 */
	private static void decipher(byte[] data, int at, int[] key) {
		int v0 = readInt(data, at);
		int v1 = readInt(data, at + 4);
		int delta = 0x9E3779B9;
		int sum = delta * 32;
		for (int round = 0; round < 32; round++) {
			v1 -= (v0 << 4 ^ v0 >>> 5) + v0 ^ sum + key[sum >>> 11 & 3];
			sum -= delta;
			v0 -= (v1 << 4 ^ v1 >>> 5) + v1 ^ sum + key[sum & 3];
		}
		for (int i = 0; i < 4; i++) {
			data[at + i] = (byte) (v0 >> 24 - i * 8);
			data[at + 4 + i] = (byte) (v1 >> 24 - i * 8);
		}
	}

	private static Map<Integer, Integer> clientSizes;

	/**
	 * The length of each client packet by opcode, from the client's own table (the HslColor
	 * constants, whose key and size it keeps encoded, and those ClientPacketType adds).
	 */
	static synchronized Map<Integer, Integer> clientPacketSizes() {
		if (clientSizes == null) {
			try {
				Map<Integer, Integer> sizes = new HashMap<>();
				Class<?> type = Class.forName("HslColor");
				Field key = type.getDeclaredField("key");
				Field priority = type.getDeclaredField("priority");
				key.setAccessible(true);
				priority.setAccessible(true);
				for (Class<?> table : new Class<?>[] {type, Class.forName("ClientPacketType")}) {
					for (Field field : table.getDeclaredFields()) {
						if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
							field.setAccessible(true);
							Object packet = field.get(null);
							sizes.put(key.getInt(packet) * 1056112779, priority.getInt(packet) * 776030197 * 877204477);
						}
					}
				}
				clientSizes = sizes;
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("the client's packet table is not on the class path", e);
			}
		}
		return clientSizes;
	}

	/**
	 * The client's keystream (ScrambleStream) for these seeds: the same class, so that both ends
	 * step it alike.
	 */
	static final class Keystream {
		private final Object stream;
		private final Method next;

		Keystream(int[] seeds) {
			try {
				Class<?> type = Class.forName("ScrambleStream");
				Constructor<?> create = type.getConstructor(int[].class);
				this.stream = create.newInstance((Object) seeds.clone());
				this.next = type.getMethod("next", byte.class);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("the client's keystream is not on the class path", e);
			}
		}

		int next() {
			try {
				return (Integer) this.next.invoke(this.stream, (byte) 1);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * Bit fields written most significant bit first, as the client's bit reads take them.
	 */
	static final class Bits {
		private final java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		private int current;
		private int count;

		Bits put(int width, int value) {
			for (int i = width - 1; i >= 0; i--) {
				this.current = this.current << 1 | value >> i & 1;
				if (++this.count == 8) {
					this.bytes.write(this.current);
					this.current = 0;
					this.count = 0;
				}
			}
			return this;
		}

		Bits align() {
			while (this.count != 0) {
				this.put(1, 0);
			}
			return this;
		}

		byte[] toByteArray() {
			this.align();
			return this.bytes.toByteArray();
		}
	}
}
