/*
 * Keeps a required current name and an optional previous name as ScriptRequest values and exposes
 * them to the client API as a Nameable. The Text and String getters turn a missing name into an
 * empty string. setNames stores the pair quietly, while setNamesChecked and assignNames post a
 * NameableNameChanged through the client callbacks once both fields change. Many methods are
 * alternate names with identical bodies, and the class also carries a fixed-point cross product
 * and a stamp-based timer update.
 */
import net.runelite.api.Nameable;
import net.runelite.api.events.NameableNameChanged;

/**
 * Entry holding a current and a previous ScriptRequest. Ordering and equality checks use only the
 * current name, via compareKey.
 */
public class NamedEntry implements Comparable, Nameable {

	/**
	 * Returns an empty string when no name is set, except that with no name and this one guard
	 * value it throws instead. Any RuntimeException, that one included, leaves wrapped by
	 * ErrorWrapper with a context string.
	 */
	public String getNameText(int guard) {
		try {
			if(null == this.name && guard == 1533681493) {
				throw new IllegalStateException();
			}

			return null == this.name?"":this.name.getName((byte)103);
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "tl.bt(" + ')');
		}
	}

	public ScriptRequest getNameRefIndexed(int guard) {
		try {
			return this.name;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "tl.az(" + ')');
		}
	}

	/**
	 * The current name must not be null, but the previous name may be. Unlike assignNames, this
	 * posts no change event.
	 */
	void setNames(ScriptRequest name, ScriptRequest prevName) {
		if(null == name) {
			throw new NullPointerException();
		} else {
			this.name = name;
			this.prevName = prevName;
		}
	}

	/**
	 * Static form of setNamesChecked: a null name throws a NullPointerException that the catch
	 * rethrows wrapped, and neither field changes in that case.
	 */
	public static void assignNames(NamedEntry entry, ScriptRequest name, ScriptRequest prevName, int guard) {
		if(entry == null) {
			entry.setNamesChecked(name, name, guard);
		}

		try {
			if(null == name) {
				throw new NullPointerException();
			} else {
				entry.name = name;
				entry.prevName = prevName;
				// Posted only after both fields are assigned, so listeners that read the entry see
				// the new pair.
				entry.fireNameChanged(-1);
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "tl.bu(" + ')');
		}
	}

	/**
	 * Other names of getNameText and getPrevNameText.
	 */
	public String getLabel(int guard) {
		return this.getNameText(guard);
	}

	public String getTooltip(int guard) {
		return this.getPrevNameText(guard);
	}

	public String getPrevNameText(int guard) {
		try {
			return null == this.prevName?"":this.prevName.getName((byte)25);
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "tl.bs(" + ')');
		}
	}

	/**
	 * Throws, wrapped, when other or this entry's name is null, since compareKey is called on this
	 * entry's name.
	 */
	public int compareNameTo(NamedEntry other, int guard) {
		try {
			return this.name.compareKey(other.name, 1591588445);
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "tl.aw(" + ')');
		}
	}

	void setNamesChecked(ScriptRequest first, ScriptRequest second, int guard) {
		try {
			if(null == first) {
				throw new NullPointerException();
			} else {
				this.name = first;
				this.prevName = second;
				this.fireNameChanged(-1);
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "tl.bu(" + ')');
		}
	}

	/**
	 * The guard is ignored; the event names this entry as its source and needs ClientHolder.client
	 * to be set.
	 */
	public void fireNameChanged(int guard) {
		NameableNameChanged changed = new NameableNameChanged(this);
		ClientHolder.client.getCallbacks().post(changed);
	}

	public ScriptRequest getPrevNameRef() {
		return this.prevName;
	}

	NamedEntry() {
	}

	/**
	 * Cross product of (x1, y1) and (x2, y2) scaled down by 2^16, as for 16.16 fixed-point inputs:
	 * x1 = 65536, y2 = 2, x2 = 0 gives 131072 >> 16 = 2. The products are int, so large inputs
	 * wrap before the shift.
	 */
	public static final int crossShift(int x2, int x1, int y2, int y1, byte guard) {
		try {
			return (x1 * y2 - x2 * y1) >> 16;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "tl.aw(" + ')');
		}
	}

	public ScriptRequest getNameRefAlt() {
		return this.name;
	}

	public String getNameString() {
		return null == this.name?"":this.name.getName((byte)124);
	}

	public int compareNames(NamedEntry other) {
		return this.name.compareKey(other.name, 1591588445);
	}

	public ScriptRequest getNameRefOther() {
		return this.name;
	}

	public String getNameStringOther() {
		return null == this.name?"":this.name.getName((byte)100);
	}

	public int compareNamesOther(NamedEntry other) {
		return this.name.compareKey(other.name, 1591588445);
	}

	public String getPrevNameString() {
		return null == this.prevName ? "" : this.prevName.getName((byte)53);
	}

	// Records the time elapsed since the stored stamp, then clears the stamp.
	public static void normalizeCounter(InputTracker tracker) {
		// Runs only when the scaled stamp is not -1, so a call with no stamp stored leaves
		// accumulated unchanged.
		if(-8444671973689126785L * tracker.lastStamp != -1L) {
			tracker.accumulated = (SystemClock.now(-1682751225) - tracker.lastStamp * -8444671973689126785L) * 2487207847207710953L;
			tracker.lastStamp = -2767566149330644863L;
		}

	}

	/**
	 * The cast runs before compareNameTo and outside any try, so a non-NamedEntry argument throws
	 * an unwrapped ClassCastException; the three aliases below behave the same.
	 */
	public int compareToObject(Object other) {
		return this.compareNameTo((NamedEntry)other, 1554225034);
	}

	public int compareToAlt(Object other) {
		return this.compareNameTo((NamedEntry)other, 1554225034);
	}

	public int compareToBoth(Object other) {
		return this.compareNameTo((NamedEntry)other, 1554225034);
	}

	public int compareToThird(Object other) {
		return this.compareNameTo((NamedEntry)other, 1554225034);
	}

	public String getNameStringAlt() {
		return null == this.name?"":this.name.getName((byte)65);
	}

	public int compareNamesPrev(NamedEntry other) {
		return this.name.compareKey(other.name, 1591588445);
	}

	@Override
	public int compareTo(Object other) {
		try {
			// Here the cast sits inside the try, so a ClassCastException comes out wrapped.
			return this.compareNameTo((NamedEntry)other, 1554225034);
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "tl.compareTo(" + ')');
		}
	}

	public int compareNamesAlt(NamedEntry other) {
		return this.name.compareKey(other.name, 1591588445);
	}

	public ScriptRequest getNameRef() {
		return this.name;
	}

	@Override
	public String getName() {
		// Unlike getNameString, there is no null check, so a name must be set first.
		return this.getNameRef().getDisplayName();
	}

	public String getPrevName() {
		ScriptRequest prev = this.getPrevNameRef();
		// Returns null, not the empty string that getPrevNameText gives, when no previous name is
		// set.
		return prev == null ? null : prev.getDisplayName();
	}

	static final int DEFAULT_VALUE = 0;
	/**
	 * The setters reject null here, so it is null only before the first set.
	 */
	ScriptRequest name;
	ScriptRequest prevName;
}
