/**
 * Holds eleven numeric settings and a 3-by-5 int grid filled from one archive group. The three
 * readers do the same parse, reading opcode bytes until a 0. readDefinitionsChecked and
 * readDefinitions fill this object, and readDefinitionsInto fills a given one. moveBy and
 * clearIcon are static helpers that set a Decor's origin and target and reset a SceneObject's
 * state.
 */
public class StatusHandle {

	public int health;

	public int mana;

	final int SMALL_COUNT;

	final int MEDIUM_COUNT;

	final int LARGE_COUNT;

	final int EXTRA_COUNT;

	public final int[][] grid;

	public int damage;

	public int armor;

	public int cooldown;

	public int range;

	public int power;

	public int weight;

	public int speed;

	public int energy;

	final int VERSION;

	public int baseX;

	public void readDefinitionsChecked(Archive archive, int guard) {
		try {
			// The group id comes from WorldMode.MODE_THREE's code times a constant, and all three
			// readers use the same expression, so they read the same group.
			final byte[] data = archive.takeGroup(WorldMode.MODE_THREE.code * -1325038255, 1557908280);
			final PacketBuffer buffer = new PacketBuffer(data);

			while (true) {
				final int opcode = buffer.readUnsignedByte((byte) -50);
				// An opcode with no case, including any above 3, consumes nothing further, and the
				// loop reads the next byte as an opcode.
				switch (opcode) {
				case 0:
					// The guard must exceed 1642006678, or reaching opcode 0, and each grid row of
					// opcode 3, throws instead of going on.
					if (guard <= 1642006678) {
						throw new IllegalStateException();
					}

					return;
				case 1:
					// Opcode 1 carries an int that is read only to move past it.
					PacketBuffer.readInt(buffer, -915086141);
					break;
				case 2:
					// The eleven shorts are taken in this fixed order, which the data must follow,
					// and each is stored times its own constant.
					this.baseX = buffer.readUnsignedShort((byte) -16) * -943181979;
					this.range = buffer.readUnsignedShort((byte) -44) * 723053341;
					this.cooldown = buffer.readUnsignedShort((byte) 18) * 1486564213;
					this.damage = buffer.readUnsignedShort((byte) 34) * 584985669;
					this.speed = buffer.readUnsignedShort((byte) 19) * 292033689;
					this.health = buffer.readUnsignedShort((byte) -63) * 1772696165;
					this.armor = buffer.readUnsignedShort((byte) 87) * -1526723049;
					this.weight = buffer.readUnsignedShort((byte) -105) * -1963613257;
					this.energy = buffer.readUnsignedShort((byte) -39) * -891822517;
					this.power = buffer.readUnsignedShort((byte) 14) * -546049159;
					this.mana = buffer.readUnsignedShort((byte) 88) * -645480229;
					break;
				case 3:
					// Fills row by row, 3 rows of 5, so the 15 ints of opcode 3 must be in
					// row-major order; a second opcode 3 overwrites the whole grid.
					for (int row = 0; row < this.grid.length; ++row) {
						if (guard <= 1642006678) {
							throw new IllegalStateException();
						}

						for (int column = 0; column < this.grid[row].length; ++column) {
							this.grid[row][column] = PacketBuffer.readInt(buffer, 1170551884);
						}
					}
				}
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "ud.af(" + ')');
		}
	}

	public static void moveBy(Decor decor, int x, int y) {
		if (decor == null) {
			decor.moveTo(x, x);
		} else {
			// The origin takes x and y, stored times constants. The target is one step from it,
			// chosen by the orientation product: 1 gives x+1, 2 gives y-1, 4 gives x-1, 8 gives
			// y+1, and any other value leaves the target equal to the origin. For example, x=5,
			// y=7 with value 2 gives a target of (5, 6).
			decor.originX = x * -1725388002;
			decor.originY = y * -306935757;
			switch (decor.orientationFlags * -310888395) {
			case 1:
				++x;
				break;
			case 2:
				--y;
				break;
			case 4:
				--x;
				break;
			case 8:
				++y;
			}

			decor.targetX = x * 427487583;
			decor.targetY = y * -1834568039;
		}
	}

	public static void clearIcon(SceneObject object) {
		if (object == null) {
			object.resetState();
		}

		// Sets the state to ClipboardHelper.PRIMARY whatever it was before.
		object.state = ClipboardHelper.PRIMARY;
	}

	public StatusHandle() {
		this.VERSION = 1;
		this.SMALL_COUNT = 2;
		this.MEDIUM_COUNT = 3;
		this.LARGE_COUNT = 3;
		this.EXTRA_COUNT = 5;
		// LARGE_COUNT and EXTRA_COUNT fix the grid at 3 rows of 5 for the object's life, and every
		// reader walks exactly that shape.
		this.grid = new int[this.LARGE_COUNT][this.EXTRA_COUNT];
		// Each starting value is the negative of the multiplier the readers apply to that field,
		// and it stays in place for any field that no opcode 2 overwrites.
		this.baseX = 943181979;
		this.range = -723053341;
		this.cooldown = -1486564213;
		this.damage = -584985669;
		this.speed = -292033689;
		this.health = -1772696165;
		this.armor = 1526723049;
		this.weight = 1963613257;
		this.energy = 891822517;
		this.power = 546049159;
		this.mana = 645480229;
	}

	public void readDefinitions(Archive archive) {
		final byte[] data = archive.takeGroup(WorldMode.MODE_THREE.code * -1325038255, 1557908280);
		final PacketBuffer buffer = new PacketBuffer(data);

		while (true) {
			while (true) {
				// This version has no guard checks, so opcode 0 always returns; the outer while
				// only restarts the same loop.
				final int opcode = buffer.readUnsignedByte((byte) -72);
				switch (opcode) {
				case 0:
					return;
				case 1:
					PacketBuffer.readInt(buffer, 799044695);
					break;
				case 2:
					this.baseX = buffer.readUnsignedShort((byte) 30) * -943181979;
					this.range = buffer.readUnsignedShort((byte) -58) * 723053341;
					this.cooldown = buffer.readUnsignedShort((byte) -96) * 1486564213;
					this.damage = buffer.readUnsignedShort((byte) 12) * 584985669;
					this.speed = buffer.readUnsignedShort((byte) 103) * 292033689;
					this.health = buffer.readUnsignedShort((byte) 47) * 1772696165;
					this.armor = buffer.readUnsignedShort((byte) -45) * -1526723049;
					this.weight = buffer.readUnsignedShort((byte) 15) * -1963613257;
					this.energy = buffer.readUnsignedShort((byte) 17) * -891822517;
					this.power = buffer.readUnsignedShort((byte) 9) * -546049159;
					this.mana = buffer.readUnsignedShort((byte) 90) * -645480229;
					break;
				case 3:
					for (int row = 0; row < this.grid.length; ++row) {
						for (int column = 0; column < this.grid[row].length; ++column) {
							this.grid[row][column] = PacketBuffer.readInt(buffer, -197356840);
						}
					}
				}
			}
		}
	}

	public static void readDefinitionsInto(StatusHandle handle, Archive archive) {
		if (handle == null) {
			handle.readDefinitions(archive);
		} else {
			// Same parse as readDefinitions, but it writes into handle's fields rather than this
			// object's.
			final byte[] data = archive.takeGroup(WorldMode.MODE_THREE.code * -1325038255, 1557908280);
			final PacketBuffer buffer = new PacketBuffer(data);

			while (true) {
				while (true) {
					final int opcode = buffer.readUnsignedByte((byte) -67);
					switch (opcode) {
					case 0:
						return;
					case 1:
						PacketBuffer.readInt(buffer, 754547557);
						break;
					case 2:
						handle.baseX = buffer.readUnsignedShort((byte) 17) * -943181979;
						handle.range = buffer.readUnsignedShort((byte) -57) * 723053341;
						handle.cooldown = buffer.readUnsignedShort((byte) 31) * 1486564213;
						handle.damage = buffer.readUnsignedShort((byte) 80) * 584985669;
						handle.speed = buffer.readUnsignedShort((byte) 2) * 292033689;
						handle.health = buffer.readUnsignedShort((byte) -59) * 1772696165;
						handle.armor = buffer.readUnsignedShort((byte) -28) * -1526723049;
						handle.weight = buffer.readUnsignedShort((byte) -28) * -1963613257;
						handle.energy = buffer.readUnsignedShort((byte) -92) * -891822517;
						handle.power = buffer.readUnsignedShort((byte) -38) * -546049159;
						handle.mana = buffer.readUnsignedShort((byte) 47) * -645480229;
						break;
					case 3:
						for (int row = 0; row < handle.grid.length; ++row) {
							for (int column = 0; column < handle.grid[row].length; ++column) {
								handle.grid[row][column] = PacketBuffer.readInt(buffer, 159424728);
							}
						}
					}
				}
			}
		}
	}
}
