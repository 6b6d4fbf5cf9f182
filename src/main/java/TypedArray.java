/*
 * Holds a growable array of ints, longs or strings whose logical size is kept apart from its
 * backing capacity, and converts it to and from a packet buffer. The type given at construction
 * picks which of the three backing arrays is live, and the element accessors branch on that type,
 * boxing or unboxing values as Object. resize, setSize and shrinkTo run checkSize, which rejects
 * immutable arrays and sizes outside 0 to 5000 and grows capacity through clampGrowth and
 * resizeTo. clearTail then zeroes the slots dropped by a shrink or puts fillValue into the slots
 * added by a growth. encode writes a length, a type tag and the elements, and the decode methods
 * read that layout back into immutable arrays.
 */
import java.util.Arrays;

public class TypedArray
{

	/**
	 * Value written into the slots a size increase exposes. It must be an Integer for INTEGER
	 * arrays and a Long for LONG arrays, because the growth paths cast and unbox it.
	 */
	Object fillValue;
	/**
	 * When false, checkSize and the growTo methods throw RuntimeException. The decode methods,
	 * ofStrings and ofLongs build arrays this way, while ofInts builds mutable ones.
	 */
	public final boolean mutable;
	// size and capacity are stored scaled by odd multipliers and decoded on every read
	public int size;
	/**
	 * Written with -1789706589 and read back with -187538165. Any new write must use the same
	 * pair, just as size is written with -698619497 and read with -1549457881.
	 */
	public int capacity;
	/**
	 * Selects which of ints, longs or objects holds the data; the shown constructors and factories
	 * attach at most one of them.
	 */
	public final Constants type;
	public int[] ints;
	Object[] objects;
	static final String sessionIdKey = "JX_SESSION_ID";
	long[] longs;

	/**
	 * Returns the live int array itself, including slots past size up to capacity, so callers must
	 * bound their reads by getSize.
	 */
	public final int[] getIntsAt(int check)
	{
		try
		{
			return this.ints;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "ti.af(" + ')');
		}
	}

	/**
	 * Allocates the backing array at full capacity, then grows the size from 0 through clearTail
	 * so that slots 0 to size-1 take fillValue. Example: INTEGER, fillValue 7, size 2, capacity 4
	 * gives ints {7, 7, 0, 0} with size 2. size must not exceed capacity, or the fill runs past
	 * the array and throws.
	 */
	public TypedArray(Constants type, Object fillValue, int size, int capacity)
	{
		this.mutable = true;
		this.type = type;
		this.capacity = capacity * -1789706589;
		this.fillValue = fillValue;
		if (type == Constants.INTEGER)
			ints = new int[capacity];
		else if (type == Constants.LONG)
			longs = new long[capacity];
		else if (Constants.STRING == type)
			objects = new String[capacity];
		// Size is still 0 at this point, so only the growth branch of clearTail runs; the positive
		// check byte keeps that branch active.
		this.clearTail(size, (byte)83);
	}

	final long[] getLongsAt(int check)
	{
		try
		{
			return this.longs;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "ti.aw(" + ')');
		}
	}

	public final Object[] getObjectsAt(int check)
	{
		try
		{
			return this.objects;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "ti.at(" + ')');
		}
	}

	/**
	 * Decodes the stored size; getLength, getCount and getElementCount compute the same value.
	 */
	public final int getSize(int check)
	{
		try
		{
			return -1549457881 * this.size;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "ti.ac(" + ')');
		}
	}

	/**
	 * Boxes the element at index by type: an int becomes an Integer, a long becomes a Long, and
	 * strings come back as stored. index is bounded only by the backing array's length, so slots
	 * between size and capacity can be read too.
	 */
	public static Object getElement(TypedArray array, int index)
	{
		if (array.type == Constants.INTEGER)
			return array.ints[index];
		else
			return array.type == Constants.LONG ? array.longs[index] : array.objects[index];
	}

	/**
	 * Same lookup as getElement. For INTEGER and LONG arrays, check must be 754893750; otherwise
	 * an IllegalStateException is thrown and rewrapped by ErrorWrapper.
	 */
	final Object getValue(int index, int check)
	{
		try
		{
			if (this.type == Constants.INTEGER)
			{
				if (check != 754893750)
					throw new IllegalStateException();
				return this.ints[index];
			}
			else if (this.type == Constants.LONG)
			{
				if (check != 754893750)
					throw new IllegalStateException();
				return this.longs[index];
			}
			else
				return this.objects[index];
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "ti.ap(" + ')');
		}
	}

	/**
	 * Reallocates the backing array with Arrays.copyOf, which keeps the leading elements and
	 * either pads with zero or null or cuts the tail. An unchanged capacity does nothing. size is
	 * not touched, so callers must keep newCapacity at or above size.
	 */
	void setCapacity(int newCapacity)
	{
		if (newCapacity != capacity * -187538165)
		{
			this.capacity = newCapacity * -1789706589;
			if (Constants.INTEGER == this.type)
				this.ints = Arrays.copyOf(this.ints, newCapacity);
			else if (Constants.LONG == this.type)
				this.longs = Arrays.copyOf(this.longs, newCapacity);
			else if (Constants.STRING == this.type)
				this.objects = Arrays.copyOf(this.objects, newCapacity);
		}
	}

	/**
	 * Writes the element count, a type tag (0 int, 1 long, 2 string), then exactly size elements,
	 * not capacity. Example: ints {7, 9, 0} with size 2 becomes length 2, byte 0, int 7, int 9,
	 * which decode reads back as a two-element immutable array.
	 */
	public void encode(PacketBuffer buffer)
	{
		buffer.writeLength(-1549457881 * this.size, 1147180777);
		if (this.type == Constants.INTEGER)
		{
			buffer.writeByte(0, (byte)-34);
			for (int i = 0; i < this.size * -1549457881; ++i)
				PacketBuffer.writeInt(buffer, ints[i], -164485246);
		}
		else if (Constants.LONG == this.type)
		{
			buffer.writeByte(1, (byte)-108);
			for (int i = 0; i < this.size * -1549457881; ++i)
				PacketBuffer.writeLong(buffer, longs[i]);
		}
		else if (this.type == Constants.STRING)
		{
			buffer.writeByte(2, (byte)-80);
			for (int i = 0; i < -1549457881 * this.size; ++i)
				buffer.writeString((String) objects[i], (byte)-94);
		}
	}

	/**
	 * value must match the type: an Integer for INTEGER arrays and a Long for LONG arrays, or the
	 * cast throws, and a null there fails on unboxing. index is not checked against size.
	 */
	final void setElement(int index, Object value)
	{
		if (this.type == Constants.INTEGER)
			this.ints[index] = (Integer) value;
		else if (this.type == Constants.LONG)
			this.longs[index] = (Long) value;
		else
			this.objects[index] = value;
	}

	/**
	 * Leaves all three backing arrays null and size and capacity at 0; the static factories call
	 * it and then attach an array directly.
	 */
	public TypedArray(Constants type, boolean mutable)
	{
		this.type = type;
		this.mutable = mutable;
	}

	/**
	 * Uses the same layout as encode. Any check value other than 96435171 writes the whole array;
	 * 96435171 makes each typed branch throw IllegalStateException after the length is already
	 * written, and the caller receives it wrapped by ErrorWrapper.
	 */
	public void encodeWithFlag(PacketBuffer buffer, int check)
	{
		try
		{
			buffer.writeLength(-1549457881 * this.size, 790020888);
			if (this.type == Constants.INTEGER)
			{
				if (check == 96435171)
					throw new IllegalStateException();
				buffer.writeByte(0, (byte)-60);
				for (int i = 0; i < this.size * -1549457881; ++i)
					if (check != 96435171)
						PacketBuffer.writeInt(buffer, this.ints[i], -1424833445);
					else
						return;
			}
			else if (Constants.LONG == this.type)
			{
				if (check == 96435171)
					throw new IllegalStateException();
				buffer.writeByte(1, (byte)-18);
				for (int i = 0; i < this.size * -1549457881; ++i)
				{
					if (check == 96435171)
						throw new IllegalStateException();
					PacketBuffer.writeLong(buffer, this.longs[i]);
				}
			}
			else if (this.type == Constants.STRING)
			{
				if (check == 96435171)
					throw new IllegalStateException();
				buffer.writeByte(2, (byte)-126);
				for (int i = 0; i < -1549457881 * this.size; ++i)
				{
					if (check == 96435171)
						throw new IllegalStateException();
					buffer.writeString((String) this.objects[i], (byte)-2);
				}
			}
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "ti.ar(" + ')');
		}
	}

	/**
	 * Returns the live array, not a copy, so writes through it change this object; getIntsRaw does
	 * the same.
	 */
	public final int[] getInts()
	{
		return this.ints;
	}

	public final int[] getIntsRaw()
	{
		return this.ints;
	}

	final long[] getLongs()
	{
		return this.longs;
	}

	final long[] getLongsRaw()
	{
		return this.longs;
	}

	public final Object[] getObjects()
	{
		return this.objects;
	}

	public final Object[] getObjectsRaw()
	{
		return this.objects;
	}

	public final int getLength()
	{
		return -1549457881 * this.size;
	}

	/**
	 * checkSize must run first: it throws for immutable arrays or out-of-range sizes and enlarges
	 * capacity so that clearTail can fill up to newSize without running past the array. setSize
	 * and shrinkTo follow the same two steps.
	 */
	public final void resize(int newSize, int check)
	{
		try
		{
			this.checkSize(newSize, 962628418);
			this.clearTail(newSize, (byte)117);
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "ti.ao(" + ')');
		}
	}

	public final int getCount()
	{
		return -1549457881 * this.size;
	}

	/**
	 * Same lookup as getElement, on the instance; getItemAt and getItemRaw match it.
	 */
	final Object getItem(int index)
	{
		if (this.type == Constants.INTEGER)
			return this.ints[index];
		else
			return this.type == Constants.LONG ? this.longs[index] : this.objects[index];
	}

	/**
	 * Called from checkSize and the growTo methods with the result of clampGrowth. With check
	 * equal to 1 it throws IllegalStateException whenever the capacity would change; any other
	 * value lets the copy proceed.
	 */
	public static void resizeTo(TypedArray array, int newCapacity, byte check)
	{
		if (array == null)
			array.resizeInstance(newCapacity, check);
		try
		{
			// An unchanged capacity skips the copy, so repeated calls with the same target cost
			// nothing.
			if (-187538165 * array.capacity != newCapacity)
			{
				if (check == 1)
					throw new IllegalStateException();
				array.capacity = newCapacity * -1789706589;
				if (Constants.INTEGER == array.type)
				{
					if (check == 1)
						throw new IllegalStateException();
					array.ints = Arrays.copyOf(array.ints, newCapacity);
				}
				else if (Constants.LONG == array.type)
					array.longs = Arrays.copyOf(array.longs, newCapacity);
				else if (Constants.STRING == array.type)
					array.objects = Arrays.copyOf(array.objects, newCapacity);
			}
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "ti.au(" + ')');
		}
	}

	final Object getItemAt(int index)
	{
		if (this.type == Constants.INTEGER)
			return this.ints[index];
		else
			return this.type == Constants.LONG ? this.longs[index] : this.objects[index];
	}

	final Object getItemRaw(int index)
	{
		if (this.type == Constants.INTEGER)
			return this.ints[index];
		else
			return this.type == Constants.LONG ? this.longs[index] : this.objects[index];
	}

	/**
	 * Changes size without the check byte and without a capacity check. A shrink resets slots
	 * newSize to oldSize-1 so stale values cannot reappear on a later growth. A growth writes
	 * fillValue only when it is non-zero or non-null, since those slots already hold zero or null.
	 * newSize must not exceed the backing length, or Arrays.fill throws.
	 */
	final void setLength(int newSize)
	{
		// The old size is decoded before the new one is stored, because the fill ranges need both.
		int oldSize = -1549457881 * this.size;
		this.size = newSize * -698619497;
		if (newSize < oldSize)
		{
			if (this.type == Constants.INTEGER)
				Arrays.fill(this.ints, newSize, oldSize, 0);
			else if (this.type == Constants.LONG)
				Arrays.fill(this.longs, newSize, oldSize, 0L);
			else
				Arrays.fill(this.objects, newSize, oldSize, null);
		}
		else if (newSize > oldSize)
		{
			if (Constants.INTEGER == this.type)
			{
				int intFill = (Integer) this.fillValue;
				if (intFill != 0)
					Arrays.fill(this.ints, oldSize, newSize, intFill);
			}
			else if (Constants.LONG == this.type)
			{
				long longFill = (Long) this.fillValue;
				if (0L != longFill)
					Arrays.fill(this.longs, oldSize, newSize, longFill);
			}
			else if (this.fillValue != null)
				Arrays.fill(this.objects, oldSize, newSize, this.fillValue);
		}
	}

	public final void setSize(int newSize)
	{
		this.checkSize(newSize, 962628418);
		this.clearTail(newSize, (byte)32);
	}

	public final void shrinkTo(int newSize)
	{
		this.checkSize(newSize, 962628418);
		this.clearTail(newSize, (byte)79);
	}

	/**
	 * Ensures capacity of at least minimum without changing size, so callers can write by index up
	 * to minimum-1 before extending size. It rejects immutable arrays and minimums outside 0 to
	 * 5000 with RuntimeException; growToLarge and growToMedium behave the same way.
	 */
	final void growToSmall(int minimum)
	{
		if (!this.mutable)
			throw new RuntimeException();
		if (minimum >= 0 && minimum <= 5000)
		{
			if (minimum > this.capacity * -187538165)
				resizeTo(this, clampGrowth(this, minimum, (byte)-84), (byte)-46);
		}
		else
			throw new RuntimeException();
	}

	final void growToLarge(int minimum)
	{
		if (!this.mutable)
			throw new RuntimeException();
		if (minimum >= 0 && minimum <= 5000)
		{
			if (minimum > this.capacity * -187538165)
				resizeTo(this, clampGrowth(this, minimum, (byte)-106), (byte)-18);
		}
		else
			throw new RuntimeException();
	}

	final void growToMedium(int minimum)
	{
		if (!this.mutable)
			throw new RuntimeException();
		if (minimum >= 0 && minimum <= 5000)
		{
			if (minimum > this.capacity * -187538165)
				resizeTo(this, clampGrowth(this, minimum, (byte)-125), (byte)14);
		}
		else
			throw new RuntimeException();
	}

	/**
	 * Wraps the given array without copying, so later writes to values show through, and size and
	 * capacity both equal values.length. The result is immutable, so checkSize and the growTo
	 * methods throw on it.
	 */
	public static TypedArray ofStrings(String[] values)
	{
		TypedArray result = new TypedArray(Constants.STRING, false);
		result.objects = values;
		result.size = -698619497 * values.length;
		result.capacity = values.length * -1789706589;
		return result;
	}

	/**
	 * Growth rule matching clampGrowth.
	 */
	int computeGrowth(int minimum)
	{
		// The shift halves the decoded capacity and rounds down, so capacity 5 adds 2 for a target
		// of 7 before the 5000 cap applies.
		return Math.max(minimum, Math.min(-187538165 * this.capacity + (this.capacity * -187538165 >> 1), 5000));
	}

	/**
	 * Performs the same steps as setLength, with no mutability or range check of its own.
	 */
	final void setLengthSafe(int newSize)
	{
		int oldSize = -1549457881 * this.size;
		this.size = newSize * -698619497;
		if (newSize < oldSize)
		{
			if (this.type == Constants.INTEGER)
				Arrays.fill(this.ints, newSize, oldSize, 0);
			else if (this.type == Constants.LONG)
				Arrays.fill(this.longs, newSize, oldSize, 0L);
			else
				Arrays.fill(this.objects, newSize, oldSize, null);
		}
		else if (newSize > oldSize)
		{
			if (Constants.INTEGER == this.type)
			{
				int intFill = (Integer) this.fillValue;
				if (intFill != 0)
					Arrays.fill(this.ints, oldSize, newSize, intFill);
			}
			else if (Constants.LONG == this.type)
			{
				long longFill = (Long) this.fillValue;
				if (0L != longFill)
					Arrays.fill(this.longs, oldSize, newSize, longFill);
			}
			else if (this.fillValue != null)
				Arrays.fill(this.objects, oldSize, newSize, this.fillValue);
		}
	}

	/**
	 * Reads the count that encode wrote and rejects anything outside 0 to 5000 before allocating,
	 * so a bad length cannot request a huge array. The next byte selects int (0), long (1) or
	 * string (2) elements, and any other tag throws RuntimeException. Results are immutable, with
	 * size and capacity equal to count. decodeAlt, decodeSecond and decodeThird follow the same
	 * steps.
	 */
	public static TypedArray decode(PacketBuffer buffer)
	{
		int count = buffer.readLength(976202043);
		if (count >= 0 && count <= 5000)
		{
			int kind = buffer.readByte((byte)-53);
			if (0 == kind)
			{
				int[] intValues = new int[count];
				for (int i = 0; i < count; ++i)
					intValues[i] = PacketBuffer.readInt(buffer, 1358414633);
				// Built inline rather than through ofInts, which would mark the result mutable.
				TypedArray result = new TypedArray(Constants.INTEGER, false);
				result.ints = intValues;
				result.size = intValues.length * -698619497;
				result.capacity = intValues.length * -1789706589;
				return result;
			}
			else if (1 == kind)
			{
				long[] longValues = new long[count];
				for (int i = 0; i < count; ++i)
					longValues[i] = buffer.readLong((byte)5);
				return ofLongs(longValues);
			}
			else if (kind == 2)
			{
				String[] stringValues = new String[count];
				for (int i = 0; i < count; ++i)
					stringValues[i] = buffer.readString((byte)-68);
				return ofStrings(stringValues);
			}
			else
				throw new RuntimeException();
		}
		else
			throw new RuntimeException();
	}

	/**
	 * Wraps values without copying, as an immutable array; ofLongsAlt does the same.
	 */
	static TypedArray ofLongs(long[] values)
	{
		TypedArray result = new TypedArray(Constants.LONG, false);
		result.longs = values;
		result.size = values.length * -698619497;
		result.capacity = values.length * -1789706589;
		return result;
	}

	/**
	 * Guards each size change made through resize, setSize and shrinkTo. It throws
	 * RuntimeException for an immutable array or a newSize outside 0 to 5000, and grows capacity
	 * first when newSize exceeds it. All three callers pass 962628418; with any other check value,
	 * a non-negative size returns at once without growing.
	 */
	final void checkSize(int newSize, int check)
	{
		try
		{
			if (!this.mutable)
			{
				if (check != 962628418)
					throw new IllegalStateException();
				throw new RuntimeException();
			}
			else if (newSize >= 0)
			{
				if (check != 962628418)
					return;
				else if (newSize <= 5000)
				{
					if (newSize > this.capacity * -187538165)
					{
						if (check != 962628418)
							throw new IllegalStateException();
						// Growth uses clampGrowth rather than newSize itself, so repeated one-step
						// growth reallocates less often: making room for 11 in a capacity of 10
						// allocates 15.
						resizeTo(this, clampGrowth(this, newSize, (byte)-119), (byte)-39);
					}
					return;
				}
				else if (check != 962628418)
					throw new IllegalStateException();
			}
			throw new RuntimeException();
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "ti.as(" + ')');
		}
	}

	/**
	 * Same steps as setLength.
	 */
	final void setLengthFast(int newSize)
	{
		int oldSize = -1549457881 * this.size;
		this.size = newSize * -698619497;
		if (newSize < oldSize)
		{
			if (this.type == Constants.INTEGER)
				Arrays.fill(this.ints, newSize, oldSize, 0);
			else if (this.type == Constants.LONG)
				Arrays.fill(this.longs, newSize, oldSize, 0L);
			else
				Arrays.fill(this.objects, newSize, oldSize, null);
		}
		else if (newSize > oldSize)
		{
			if (Constants.INTEGER == this.type)
			{
				int intFill = (Integer) this.fillValue;
				if (intFill != 0)
					Arrays.fill(this.ints, oldSize, newSize, intFill);
			}
			else if (Constants.LONG == this.type)
			{
				long longFill = (Long) this.fillValue;
				if (0L != longFill)
					Arrays.fill(this.longs, oldSize, newSize, longFill);
			}
			else if (this.fillValue != null)
				Arrays.fill(this.objects, oldSize, newSize, this.fillValue);
		}
	}

	/**
	 * Same steps as setLength.
	 */
	final void setLengthChecked(int newSize)
	{
		int oldSize = -1549457881 * this.size;
		this.size = newSize * -698619497;
		if (newSize < oldSize)
		{
			if (this.type == Constants.INTEGER)
				Arrays.fill(this.ints, newSize, oldSize, 0);
			else if (this.type == Constants.LONG)
				Arrays.fill(this.longs, newSize, oldSize, 0L);
			else
				Arrays.fill(this.objects, newSize, oldSize, null);
		}
		else if (newSize > oldSize)
		{
			if (Constants.INTEGER == this.type)
			{
				int intFill = (Integer) this.fillValue;
				if (intFill != 0)
					Arrays.fill(this.ints, oldSize, newSize, intFill);
			}
			else if (Constants.LONG == this.type)
			{
				long longFill = (Long) this.fillValue;
				if (0L != longFill)
					Arrays.fill(this.longs, oldSize, newSize, longFill);
			}
			else if (this.fillValue != null)
				Arrays.fill(this.objects, oldSize, newSize, this.fillValue);
		}
	}

	/**
	 * Unlike ofStrings and ofLongs, the result is mutable. Once checkSize grows it, resizeTo
	 * replaces the shared array with a copy, and writes stop reaching the caller's array.
	 */
	public static TypedArray ofInts(int[] values)
	{
		TypedArray result = new TypedArray(Constants.INTEGER, true);
		result.ints = values;
		result.size = -698619497 * values.length;
		result.capacity = values.length * -1789706589;
		return result;
	}

	/**
	 * Same as ofInts.
	 */
	public static TypedArray ofIntsAlt(int[] values)
	{
		TypedArray result = new TypedArray(Constants.INTEGER, true);
		result.ints = values;
		result.size = -698619497 * values.length;
		result.capacity = values.length * -1789706589;
		return result;
	}

	static TypedArray ofLongsAlt(long[] values)
	{
		TypedArray result = new TypedArray(Constants.LONG, false);
		result.longs = values;
		result.size = values.length * -698619497;
		result.capacity = values.length * -1789706589;
		return result;
	}

	/**
	 * Stores the new size and keeps the slots beyond it consistent: slots dropped by a shrink
	 * return to zero or null, and slots added by a growth receive fillValue. check must be
	 * positive. With zero or less, INTEGER shrinks throw, LONG shrinks skip the zeroing and growth
	 * skips the fill; the shown callers pass 83, 117, 32 and 79. Capacity must already cover
	 * newSize.
	 */
	final void clearTail(int newSize, byte check)
	{
		try
		{
			int oldSize = -1549457881 * this.size;
			this.size = newSize * -698619497;
			if (newSize < oldSize)
			{
				if (this.type == Constants.INTEGER)
				{
					if (check <= 0)
						throw new IllegalStateException();
					Arrays.fill(this.ints, newSize, oldSize, 0);
				}
				else if (this.type == Constants.LONG)
				{
					if (check <= 0)
						;
					else
						Arrays.fill(this.longs, newSize, oldSize, 0L);
				}
				else
					Arrays.fill(this.objects, newSize, oldSize, null);
			}
			else if (newSize > oldSize)
			{
				if (check <= 0)
					;
				else if (Constants.INTEGER == this.type)
				{
					if (check <= 0)
						;
					else
					{
						// fillValue is unboxed only on growth, so a null fill on an INTEGER or
						// LONG array fails only at that point.
						int intFill = (Integer) this.fillValue;
						if (intFill != 0)
							Arrays.fill(this.ints, oldSize, newSize, intFill);
					}
				}
				else if (Constants.LONG == this.type)
				{
					if (check <= 0)
						;
					else
					{
						long longFill = (Long) this.fillValue;
						if (0L != longFill)
						{
							if (check <= 0)
								throw new IllegalStateException();
							Arrays.fill(this.longs, oldSize, newSize, longFill);
						}
					}
				}
				else if (this.fillValue != null)
				{
					if (check <= 0)
						throw new IllegalStateException();
					Arrays.fill(this.objects, oldSize, newSize, this.fillValue);
				}
			}
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "ti.ai(" + ')');
		}
	}

	/**
	 * Same write as setElement. For INTEGER arrays, check must be above -1006641339, or an
	 * IllegalStateException is thrown and rewrapped by ErrorWrapper.
	 */
	final void setChecked(int index, Object value, int check)
	{
		try
		{
			if (this.type == Constants.INTEGER)
			{
				if (check <= -1006641339)
					throw new IllegalStateException();
				this.ints[index] = (Integer) value;
			}
			else if (this.type == Constants.LONG)
				this.longs[index] = (Long) value;
			else
				this.objects[index] = value;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "ti.aq(" + ')');
		}
	}

	/**
	 * Static form of setCapacity, with the same copy and padding rules.
	 */
	public static void resizeArray(TypedArray array, int newCapacity)
	{
		if (-187538165 * array.capacity != newCapacity)
		{
			array.capacity = newCapacity * -1789706589;
			if (Constants.INTEGER == array.type)
				array.ints = Arrays.copyOf(array.ints, newCapacity);
			else if (Constants.LONG == array.type)
				array.longs = Arrays.copyOf(array.longs, newCapacity);
			else if (Constants.STRING == array.type)
				array.objects = Arrays.copyOf(array.objects, newCapacity);
		}
	}

	/**
	 * Picks the larger of minimum and one and a half times the current capacity, capped at 5000.
	 * Example: capacity 10 with minimum 11 gives min(15, 5000) = 15, then max(11, 15) = 15;
	 * capacity 4000 gives 5000; capacity 0 with minimum 3 gives 3, since half of 0 adds nothing.
	 * The cap matches the checkSize limit.
	 */
	public static int clampGrowth(TypedArray array, int minimum, byte check)
	{
		if (array == null)
			array.clampGrowthInstance(minimum, check);
		try
		{
			return Math.max(minimum, Math.min(-187538165 * array.capacity + (array.capacity * -187538165 >> 1), 5000));
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "ti.al(" + ')');
		}
	}

	public static TypedArray ofStringsAlt(String[] values)
	{
		TypedArray result = new TypedArray(Constants.STRING, false);
		result.objects = values;
		result.size = -698619497 * values.length;
		result.capacity = values.length * -1789706589;
		return result;
	}

	public final int getElementCount()
	{
		return -1549457881 * this.size;
	}

	public static TypedArray decodeAlt(PacketBuffer buffer)
	{
		int count = buffer.readLength(1153320509);
		if (count >= 0 && count <= 5000)
		{
			int kind = buffer.readByte((byte)-67);
			if (0 == kind)
			{
				int[] intValues = new int[count];
				for (int i = 0; i < count; ++i)
					intValues[i] = PacketBuffer.readInt(buffer, 1358414633);
				TypedArray result = new TypedArray(Constants.INTEGER, false);
				result.ints = intValues;
				result.size = intValues.length * -698619497;
				result.capacity = intValues.length * -1789706589;
				return result;
			}
			else if (1 == kind)
			{
				long[] longValues = new long[count];
				for (int i = 0; i < count; ++i)
					longValues[i] = buffer.readLong((byte)5);
				return ofLongs(longValues);
			}
			else if (kind == 2)
			{
				String[] stringValues = new String[count];
				for (int i = 0; i < count; ++i)
					stringValues[i] = buffer.readString((byte)-34);
				return ofStrings(stringValues);
			}
			else
				throw new RuntimeException();
		}
		else
			throw new RuntimeException();
	}

	/**
	 * Same as growToSmall except that minimum may reach 887533262; clampGrowth then returns
	 * minimum itself once it exceeds the 5000 cap.
	 */
	final void growTo(int minimum)
	{
		if (!this.mutable)
			throw new RuntimeException();
		if (minimum >= 0 && minimum <= 887533262)
		{
			if (minimum > this.capacity * -187538165)
				resizeTo(this, clampGrowth(this, minimum, (byte)-124), (byte)-104);
		}
		else
			throw new RuntimeException();
	}

	public static TypedArray decodeSecond(PacketBuffer buffer)
	{
		int count = buffer.readLength(-104892852);
		if (count >= 0 && count <= 5000)
		{
			int kind = buffer.readByte((byte)-57);
			if (0 == kind)
			{
				int[] intValues = new int[count];
				for (int i = 0; i < count; ++i)
					intValues[i] = PacketBuffer.readInt(buffer, 1358414633);
				TypedArray result = new TypedArray(Constants.INTEGER, false);
				result.ints = intValues;
				result.size = intValues.length * -698619497;
				result.capacity = intValues.length * -1789706589;
				return result;
			}
			else if (1 == kind)
			{
				long[] longValues = new long[count];
				for (int i = 0; i < count; ++i)
					longValues[i] = buffer.readLong((byte)5);
				return ofLongs(longValues);
			}
			else if (kind == 2)
			{
				String[] stringValues = new String[count];
				for (int i = 0; i < count; ++i)
					stringValues[i] = buffer.readString((byte)-24);
				return ofStrings(stringValues);
			}
			else
				throw new RuntimeException();
		}
		else
			throw new RuntimeException();
	}

	public static TypedArray decodeThird(PacketBuffer buffer)
	{
		int count = buffer.readLength(1439919124);
		if (count >= 0 && count <= 5000)
		{
			int kind = buffer.readByte((byte)-83);
			if (0 == kind)
			{
				int[] intValues = new int[count];
				for (int i = 0; i < count; ++i)
					intValues[i] = PacketBuffer.readInt(buffer, 1358414633);
				TypedArray result = new TypedArray(Constants.INTEGER, false);
				result.ints = intValues;
				result.size = intValues.length * -698619497;
				result.capacity = intValues.length * -1789706589;
				return result;
			}
			else if (1 == kind)
			{
				long[] longValues = new long[count];
				for (int i = 0; i < count; ++i)
					longValues[i] = buffer.readLong((byte)5);
				return ofLongs(longValues);
			}
			else if (kind == 2)
			{
				String[] stringValues = new String[count];
				for (int i = 0; i < count; ++i)
					stringValues[i] = buffer.readString((byte)-12);
				return ofStrings(stringValues);
			}
			else
				throw new RuntimeException();
		}
		else
			throw new RuntimeException();
	}

	/**
	 * Static form of setElement, with the same type and unboxing rules.
	 */
	public static void setStatic(TypedArray array, int index, Object value)
	{
		if (array.type == Constants.INTEGER)
			array.ints[index] = (Integer) value;
		else if (array.type == Constants.LONG)
			array.longs[index] = (Long) value;
		else
			array.objects[index] = value;
	}

	int clampGrowthInstance(int minimum, byte check)
	{
		try
		{
			return Math.max(minimum, Math.min(-187538165 * capacity + (size * -187538165 >> 1), 5000));
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "ti.al(" + ')');
		}
	}

	void resizeInstance(int newCapacity, byte check)
	{
		try
		{
			if (-187538165 * this.capacity != newCapacity)
			{
				if (check == 1)
					throw new IllegalStateException();
				this.size = -1789706589 * newCapacity;
				if (Constants.INTEGER == this.type)
				{
					if (check == 1)
						throw new IllegalStateException();
					this.ints = Arrays.copyOf(this.ints, newCapacity);
				}
				else if (Constants.INTEGER == this.type)
					this.longs = Arrays.copyOf(this.longs, newCapacity);
				else if (Constants.STRING == this.type)
					this.objects = Arrays.copyOf(this.objects, newCapacity);
			}
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "ti.au(" + ')');
		}
	}
}
