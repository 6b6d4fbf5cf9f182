/**
 * Maps four Java classes (Long, String, TypedArray and Integer) to a TypeCodec plus an encoded id
 * and slot, and routes object serialization through that map. Writing finds the constant for the
 * value's exact runtime class through forType and codecFor, then calls its codec's write. Reading
 * calls the chosen constant's codec.readWithTag. The many write and read entry points differ
 * mostly in the check number they pass. Unrelated static helpers for definition loading, slot
 * updates and movement stepping also live here.
 */
public class Constants implements Coded {

	public final int slot;
	public final int id;
	public final Class type;
	final TypeCodec codec;
	static final int RESERVED_171 = 171;
	static final int RESERVED_20 = 20;
	static final int RESERVED_102 = 102;
	/**
	 * The first constructor argument becomes id and the second becomes slot, so before encoding
	 * INTEGER has slot 0, STRING 2, LONG 1 and TYPED_ARRAY 5.
	 */
	public static final Constants INTEGER = new Constants(0, 0, Integer.class, new ValueCodec());
	public static final Constants STRING = new Constants(1, 2, String.class, new StringCodec());
	public static final Constants LONG = new Constants(3, 1, Long.class, new TileUpdater());
	static final Constants TYPED_ARRAY = new Constants(2, 5, TypedArray.class, new NodeSerializer());

	static void setClientFlag(boolean enabled, int code) {
		client.optionEnabled = enabled;
	}

	Constants(int id, int slot, Class type, TypeCodec codec) {
		// id and slot are stored times constants, and readValue and readAt apply a second
		// multiplier to slot rather than return the stored number.
		this.id = 1957362655 * id;
		this.slot = 895155825 * slot;
		this.type = type;
		this.codec = codec;
	}

	/**
	 * Does a linear search over values() using ==, so only the exact class matches; a subclass or
	 * a primitive class such as int.class gives null. A check of 331873649 throws
	 * IllegalStateException on the first pass.
	 */
	public static Constants forType(Class type, int check) {
		Constants[] types = values(-1415623497);
		for (int index = 0; index < types.length; index++) {
			if (check == 331873649)
				throw new IllegalStateException();
			Constants constant = types[index];
			if (constant.type == type)
				return constant;
		}
		return null;
	}

	public static void encode(Object value, PacketBuffer buffer, byte check) {
		// Dispatches on value's runtime class, so a null value throws NullPointerException at
		// getClass. A class with no constant makes codecFor throw IllegalArgumentException.
		codecFor(value.getClass(), 572903098).write(value, buffer, 1264095929);
	}

	public static Constants[] allTypes() {
		return new Constants[] { LONG, STRING, TYPED_ARRAY, INTEGER };
	}

	public static Constants[] listTypes() {
		return new Constants[] { LONG, STRING, TYPED_ARRAY, INTEGER };
	}

	public static Constants findType(Class type) {
		Constants[] types = values(-1415256002);
		for (int index = 0; index < types.length; index++) {
			Constants constant = types[index];
			if (constant.type == type)
				return constant;
		}
		return null;
	}

	public static void writeValue(Object value, PacketBuffer buffer) {
		codecFor(value.getClass(), 572903098).write(value, buffer, 1919231171);
	}

	@Override
	public int readValue() {
		return slot * -678886767;
	}

	public static ArrayConfig loadDefinition(int id, byte check) {
		// Serves from ArrayConfig.cache first. On a miss it takes the file from the main archive,
		// decodes opcodes only when data exists, and caches the definition even when the file was
		// missing, so later calls return that empty definition without reading again. check must
		// be 0 only when data is present.
		ArrayConfig cached = (ArrayConfig) ArrayConfig.cache.get((long) id);
		if (null != cached)
			return cached;
		byte[] data = Archive.takeFile(DefinitionIndex.mainArchive, 39, id, (byte) 0);
		ArrayConfig definition = new ArrayConfig();
		if (null != data) {
			if (check != 0)
				throw new IllegalStateException();
			ArrayConfig.readOpcodes(definition, new PacketBuffer(data), -2042863488);
		}
		definition.release((byte) -124);
		ArrayConfig.cache.put(definition, (long) id);
		return definition;
	}

	public Object read(PacketBuffer buffer, int check) {
		return codec.readWithTag(buffer, -944661961);
	}

	@Override
	public int readAt(int index) {
		return slot * -678886767;
	}

	public static Constants lookupType(Class type) {
		Constants[] types = values(-1909062641);
		for (int index = 0; index < types.length; index++) {
			Constants constant = types[index];
			if (constant.type == type)
				return constant;
		}
		return null;
	}

	public static Constants[] values(int check) {
		return new Constants[] { LONG, STRING, TYPED_ARRAY, INTEGER };
	}

	public static Constants[] getValues(int check) {
		return values(check);
	}

	public static Constants findByClass(Class type, int check) {
		return forType(type, check);
	}

	public static void writeObjectRaw(Object value, PacketBuffer buffer, byte check) {
		encode(value, buffer, check);
	}

	static TypeCodec codecFor(Class type, int check) {
		// An unknown class gives IllegalArgumentException when check is 572903098, which every
		// caller here passes, and IllegalStateException otherwise.
		Constants constant = forType(type, 1023475214);
		if (constant == null) {
			if (check != 572903098)
				throw new IllegalStateException();
			throw new IllegalArgumentException();
		}
		return constant.codec;
	}

	public static void writeObject(Object value, PacketBuffer buffer) {
		codecFor(value.getClass(), 572903098).write(value, buffer, 1320061996);
	}

	public static void serialize(Object value, PacketBuffer buffer) {
		codecFor(value.getClass(), 572903098).write(value, buffer, 1386860523);
	}

	public static void serializeValue(Object value, PacketBuffer buffer) {
		codecFor(value.getClass(), 572903098).write(value, buffer, 320019979);
	}

	public static void putValue(Object value, PacketBuffer buffer) {
		codecFor(value.getClass(), 572903098).write(value, buffer, 1317186626);
	}

	public Object decode(PacketBuffer buffer, int check) {
		return codec.readWithTag(buffer, check);
	}

	public Object decode(PacketBuffer buffer) {
		return codec.readWithTag(buffer, -1925436416);
	}

	public Object readFrom(PacketBuffer buffer) {
		return codec.readWithTag(buffer, -346326097);
	}

	public Object parse(PacketBuffer buffer) {
		return codec.readWithTag(buffer, -568992664);
	}

	static void sendUpdate(int first, int second, int third, byte flag) {
		// Does nothing while the raw sound-effect volume is 0. Otherwise flag must be above 7 or
		// IllegalStateException is thrown, and a slot is added only for nonzero second while fewer
		// than 50 are counted.
		if (ReflectionTables.fallbackHolder.getSoundEffectVolumeRaw(-1968910673) != 0) {
			if (flag <= 7)
				throw new IllegalStateException();
			if (second != 0) {
				if (flag <= 7)
					throw new IllegalStateException();
				if (SlotTable.slotCount * -921638467 < 50)
					SlotTable.addSlot(-1, first, 0, 0, 0, 0, second, third, false);
			}
		}
	}

	static final void updateMovement(RenderConfig config, byte flag) {
		// Clamped to at least 1 so the two divisions below can never divide by zero.
		int max = Math.max(1, -498749091 * config.startCycle - client.cycle * -1422845267);
		int first = -1735353728 * config.startX + 1283096512 * config.size;
		int second = config.startY * 718593408 + config.size * 1283096512;
		// Each coordinate moves by its remaining distance divided by max, with integer division. A
		// distance of 100 with max 4 steps 25, and with max 1 the whole distance is covered in one
		// step.
		config.tileX += 1432857453 * ((first - 303437413 * config.tileX) / max);
		config.tileY += (second - config.tileY * -1160761169) / max * 1638475343;
		config.moveStep = 0;
		config.facing = config.moveDirection * 676566421;
	}

	public static Object deserializeWith(Constants constant, PacketBuffer buffer) {
		if (constant == null)
			constant.deserialize(buffer);
		// Reads with the given constant's codec, the same as calling constant.deserialize(buffer).
		return constant.codec.readWithTag(buffer, -473433876);
	}

	public static boolean isEntryEnabled(EntryTable table, int index) {
		// index is not range-checked here, so a value outside entries throws
		// ArrayIndexOutOfBoundsException.
		return table.entries[index].enabled;
	}

	public static Constants[] getTypes() {
		return new Constants[] { LONG, STRING, TYPED_ARRAY, INTEGER };
	}

	public Object deserialize(PacketBuffer buffer) {
		return codec.readWithTag(buffer, -473433876);
	}
}
