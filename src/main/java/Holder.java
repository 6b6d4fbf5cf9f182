/*
 * Holds the client's user settings (volume levels, brightness, zoom, username memory, several
 * flags and a small map of named integer values) and converts them to and from a versioned byte
 * record. The PacketBuffer constructor reads that record field by field and skips any field newer
 * than the record's version. encodeSettings, encodeSettingsFull and encodeSettingsOf each write
 * every field at SAVE_VERSION in one fixed order. The flushPreferences methods write the encoding
 * of ReflectionTables.fallbackHolder to the preferences file. The int settings are stored
 * multiplied by a fixed constant and read back by multiplying with a paired constant, so setters
 * and getters must keep using matching pairs.
 */
import java.awt.Component;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.runelite.api.Preferences;
import net.runelite.api.events.VolumeChanged;

/**
 * Implements the RuneLite Preferences interface over the fields below. The instance held in
 * ReflectionTables.fallbackHolder is the one the flush methods save and the one whose voice volume
 * the voice setters push to audio.
 */
public class Holder implements Preferences
{
	/**
	 * Capacity given to each PacketBuffer that the three encoders create.
	 */
	static final int PREFS_BUFFER_SIZE = 419;
	/**
	 * Maps a hashed lowercase name to an Integer value. LinkedHashMap keeps insertion order, which
	 * the put methods rely on to evict the oldest entry once MAX_SAVED_ENTRIES is reached. The
	 * encoders also write the pairs in that same order.
	 */
	final Map savedValues = new LinkedHashMap<>();
	boolean rememberUsername;
	boolean hideUsername = false;
	/**
	 * Like every int setting here, this holds the value times a write multiplier (-1587546171 for
	 * voice) and is read back by multiplying with a read multiplier (-1274384627), so touch it
	 * only through setters and getters.
	 */
	int voiceVolume;
	/**
	 * Written with 1989911223 and read with 315939591. Unlike the other volumes, it is saved as a
	 * full four-byte int.
	 */
	int secondaryVolume;
	boolean fancyEffects;
	boolean soundMuted = false;
	/**
	 * Written with 1585266027 and read with 2036401987. It is saved as a single byte.
	 */
	int brightness;
	int musicVolume;
	int soundEffectVolume;
	int ambientVolume;
	String rememberedUsername;
	/**
	 * Kept as a double, but saved as a byte of hundredths, so finer precision is lost on save and
	 * reload.
	 */
	double zoomFactor = 0.8;
	int areaSoundEffectVolume;
	/**
	 * Eviction threshold for the put methods. The reader does not apply it.
	 */
	static final int MAX_SAVED_ENTRIES = 10;
	boolean windowedMode;
	/**
	 * First byte of every encoded record. The reader accepts versions up to this value.
	 */
	static final int SAVE_VERSION = 12;

	boolean isFancyEffectsFlag()
	{
		return this.fancyEffects;
	}

	/**
	 * Returns true only when the entry's state field is null. Any non-null state counts as set.
	 */
	public static boolean isUnsetPreference(PreferenceEntry entry)
	{
		if (entry == null)
		{
			entry.hasNoValue();
		}

		return entry.state == null;
	}

	/**
	 * Applies the same defaults as the no-argument constructor, then overlays whatever the buffer
	 * holds. Because it posts VolumeChanged events, ClientHolder.client must already be set. A
	 * null buffer, a null backing array, or a version outside 0 to 12 leaves every default in
	 * place.
	 */
	Holder(PacketBuffer buffer)
	{
		this.musicVolume = -1343052913;
		this.postMusicVolumeChanged(-1);
		this.soundEffectVolume = 1284972611;
		this.postEffectsVolumeChanged(-1);
		this.areaSoundEffectVolume = 377219823;
		this.notifyAreaVolumeChanged(-1);
		this.ambientVolume = -1037030779;
		this.rememberedUsername = null;
		this.brightness = 1585266027;
		this.voiceVolume = -1033948611;
		this.windowedMode = true;
		if (buffer != null && buffer.buffer != null)
		{
			// The record's version byte. It decides which of the following fields are present.
			int version = buffer.readUnsignedByte((byte) -80);
			// Newer save versions append more fields; each one is read only when present
			if (version >= 0 && version <= 12)
			{
				// Any byte other than 1 leaves rememberUsername at its default of false.
				if (buffer.readUnsignedByte((byte) -42) == 1)
				{
					this.rememberUsername = true;
				}

				if (version > 1)
				{
					this.fancyEffects = buffer.readUnsignedByte((byte) -49) == 1;
				}

				// Fields are read in stream order, not threshold order. Brightness (version above
				// 3) comes before the saved values (above 2). So a version 3 record holds
				// remember, fancy, then the count and pairs, with no brightness byte. This order
				// must match the encoders exactly.
				if (version > 3)
				{
					this.brightness = buffer.readUnsignedByte((byte) -95) * 1585266027;
				}

				if (version > 2)
				{
					// The count is one unsigned byte, so up to 255 pairs can load here.
					// MAX_SAVED_ENTRIES only limits later puts.
					int count = buffer.readUnsignedByte((byte) -106);

					for (int index = 0; index < count; ++index)
					{
						int key = PacketBuffer.readInt(buffer, 1358414633);
						int value = PacketBuffer.readInt(buffer, 1358414633);
						// Keys arrive already hashed and are stored as they are. A later lookup by
						// name matches only if hashKey gives the same int for it.
						this.savedValues.put(key, value);
					}
				}

				if (version > 4)
				{
					this.rememberedUsername = buffer.readString(-1297997464);
				}

				if (version > 5)
				{
					this.hideUsername = buffer.readBoolean((byte) -109);
				}

				if (version > 6)
				{
					// Zoom is stored in hundredths: a byte of 150 loads as 1.5. Since the byte is
					// 0 to 255, the loaded zoom lies between 0 and 2.55.
					this.zoomFactor = (double) buffer.readUnsignedByte((byte) -120) / 100.0D;
					// Each volume byte is scaled into stored form and followed by its
					// VolumeChanged event, so listeners see the loaded music, effects and area
					// levels.
					this.musicVolume = buffer.readUnsignedByte((byte) -7) * 1274533105;
					this.postMusicVolumeChanged(-1);
					this.soundEffectVolume = buffer.readUnsignedByte((byte) -108) * 1734868541;
					this.postEffectsVolumeChanged(-1);
					this.areaSoundEffectVolume = buffer.readUnsignedByte((byte) -61) * 1660083601;
					this.notifyAreaVolumeChanged(-1);
				}

				if (version > 7)
				{
					this.ambientVolume = buffer.readUnsignedByte((byte) -95) * 1037030779;
				}

				if (version > 8)
				{
					this.soundMuted = buffer.readUnsignedByte((byte) -47) == 1;
				}

				if (version > 9)
				{
					// Read as four bytes, matching the writeInt the encoders use for this field.
					this.secondaryVolume = PacketBuffer.readInt(buffer, 1358414633) * 1989911223;
				}

				if (version > 10)
				{
					this.voiceVolume = buffer.readUnsignedByte((byte) -9) * -1587546171;
				}

				if (version > 11)
				{
					this.windowedMode = buffer.readUnsignedByte((byte) -109) == 1;
				}

			}
			else
			{
				// Reached for an unsupported version. Every field keeps the default set above.
				this.validateFlag(true, -328646568);
			}
		}
		else
		{
			this.validateFlag(true, 1269619667);
		}
	}

	void validateFlag(boolean flag, int check)
	{
		try
		{
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "dd.aw(" + ')');
		}
	}

	/**
	 * Multiplies by -1152869359, the read factor paired with the 1274533105 used by all music
	 * setters. The encoders write the same product.
	 */
	int getMusicVolume()
	{
		return -1152869359 * this.musicVolume;
	}

	/**
	 * Writes the flag, then reports the change through ActionFlags.preferencesChanged.
	 */
	void setRememberUsername(boolean enabled, int check)
	{
		try
		{
			this.rememberUsername = enabled;
			ActionFlags.preferencesChanged((byte) 21);
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "dd.ap(" + ')');
		}
	}

	boolean isHidingUsername(int check)
	{
		try
		{
			return this.hideUsername;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "dd.aq(" + ')');
		}
	}

	boolean isFancyEffects(byte check)
	{
		try
		{
			return this.fancyEffects;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "dd.as(" + ')');
		}
	}

	/**
	 * Same write-then-report pattern as setRememberUsername, applied to fancyEffects.
	 */
	void setFancyEffects(boolean enabled, int check)
	{
		try
		{
			this.fancyEffects = enabled;
			ActionFlags.preferencesChanged((byte) 92);
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "dd.al(" + ')');
		}
	}

	boolean isSoundMuted(int check)
	{
		try
		{
			return this.soundMuted;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "dd.ai(" + ')');
		}
	}

	/**
	 * The toggle methods below all route through this setter, so a toggle is reported the same way
	 * as a direct set.
	 */
	void setSoundMuted(boolean muted, byte check)
	{
		try
		{
			this.soundMuted = muted;
			ActionFlags.preferencesChanged((byte) -63);
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "dd.aa(" + ')');
		}
	}

	/**
	 * Stores the volume only. It does not call preferencesChanged or post an event, unlike
	 * setAreaVolumeRaw.
	 */
	public void setAreaSoundEffectVolume(int volume)
	{
		this.areaSoundEffectVolume = volume * 1660083601;
	}

	/**
	 * Returns the in-memory double. Only the encoders round it to hundredths.
	 */
	double getZoomFactor(int check)
	{
		try
		{
			return this.zoomFactor;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "dd.ar(" + ')');
		}
	}

	/**
	 * Hashes the name case-insensitively and looks up the hash. A missing key returns 0, unless
	 * check is at or below -164945003, in which case IllegalStateException is thrown and then
	 * wrapped by the catch. A stored 0 and a missing key both give 0, so use hasSavedValue to tell
	 * them apart.
	 */
	public static int getSavedValue(Holder preferences, String name, int check)
	{
		if (preferences == null)
		{
			preferences.getSavedValueOrig(name, check);
		}

		try
		{
			int hash = preferences.hashKey(name, 1572296391);
			if (!preferences.savedValues.containsKey(hash))
			{
				if (check <= -164945003)
				{
					throw new IllegalStateException();
				}
				else
				{
					return 0;
				}
			}
			else
			{
				return (Integer) preferences.savedValues.get(hash);
			}
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "dd.bd(" + ')');
		}
	}

	/**
	 * Stores value times 1585266027. getBrightness multiplies by 2036401987 to give the level
	 * back.
	 */
	void setBrightness(int value, byte check)
	{
		try
		{
			this.brightness = value * 1585266027;
			ActionFlags.preferencesChanged((byte) -1);
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "dd.bs(" + ')');
		}
	}

	/**
	 * Assigns the username directly and reports the change. The value is kept as given, including
	 * null.
	 */
	public static void setUsernameOf(Holder preferences, String username, byte check)
	{
		if (preferences == null)
		{
			preferences.setUsernameRaw(username, check);
		}
		else
		{
			try
			{
				preferences.rememberedUsername = username;
				ActionFlags.preferencesChanged((byte) -7);
			}
			catch (RuntimeException e)
			{
				throw ErrorWrapper.wrapWithContext(e, "dd.ak(" + ')');
			}
		}
	}

	int getMusicVolumeRaw(int check)
	{
		try
		{
			return -1152869359 * this.musicVolume;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "dd.ay(" + ')');
		}
	}

	/**
	 * Flips soundMuted through setSoundMuted, so the change is reported. Two calls in a row
	 * restore the starting value.
	 */
	void toggleSoundMuted()
	{
		this.setSoundMuted(!this.soundMuted, (byte) 6);
	}

	/**
	 * Uses the read factor 1416937907, paired with the 1037030779 that the ambient setters write.
	 */
	int getAmbientVolume(byte check)
	{
		try
		{
			return 1416937907 * this.ambientVolume;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "dd.aj(" + ')');
		}
	}

	/**
	 * Stores the volume, posts an EFFECTS VolumeChanged event, then reports. setSoundEffectVolume
	 * does only the first of these steps.
	 */
	void setSoundEffectVolumeRaw(int volume, int check)
	{
		try
		{
			this.soundEffectVolume = 1734868541 * volume;
			this.postEffectsVolumeChanged(-1);
			ActionFlags.preferencesChanged((byte) 27);
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "dd.av(" + ')');
		}
	}

	public void setRememberedUsername(String username)
	{
		this.rememberedUsername = username;
	}

	public String getRememberedUsername()
	{
		return this.rememberedUsername;
	}

	/**
	 * Case-insensitive because hashKey lowercases first, so "Foo" and "foo" share one slot. Two
	 * different names that hash alike also share a slot.
	 */
	boolean hasSavedValue(String name, int check)
	{
		try
		{
			int hash = this.hashKey(name, 1710680183);
			return this.savedValues.containsKey(hash);
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "dd.bi(" + ')');
		}
	}

	/**
	 * Stores the volume, posts an AREA event, then reports. That is the same sequence the reader
	 * uses for this field.
	 */
	void setAreaVolumeRaw(int volume, int check)
	{
		try
		{
			this.areaSoundEffectVolume = 1660083601 * volume;
			this.notifyAreaVolumeChanged(-1);
			ActionFlags.preferencesChanged((byte) -43);
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "dd.ab(" + ')');
		}
	}

	int getBrightnessRaw(int check)
	{
		try
		{
			return 2036401987 * this.brightness;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "dd.bt(" + ')');
		}
	}

	/**
	 * Replaces the component reference on the given MainBuffer.
	 */
	public static void setCanvasComponent(MainBuffer mainBuffer, Component component)
	{
		if (mainBuffer == null)
		{
			mainBuffer.getComponent();
		}

		mainBuffer.component = component;
	}

	/**
	 * When the map already holds MAX_SAVED_ENTRIES and the key is new, the first entry in
	 * iteration order (the earliest inserted) is removed before the put. Replacing an existing key
	 * keeps its original position, because LinkedHashMap insertion order ignores re-insertion.
	 * Example: with keys A to J present, putting K drops A, while putting C only updates C.
	 */
	public static void putSavedValue(Holder preferences, String name, int value)
	{
		if (preferences == null)
		{
			preferences.setRememberedUsername(name);
		}

		int hash = preferences.hashKey(name, 1803785820);
		if (preferences.savedValues.size() >= MAX_SAVED_ENTRIES && !preferences.savedValues.containsKey(hash))
		{
			Iterator iterator = preferences.savedValues.entrySet().iterator();
			iterator.next();
			iterator.remove();
		}

		preferences.savedValues.put(hash, value);
		ActionFlags.preferencesChanged((byte) 3);
	}

	String getUsernameText()
	{
		return this.rememberedUsername;
	}

	int getAmbientVolumeScaled()
	{
		return 1416937907 * this.ambientVolume;
	}

	/**
	 * Stores with 1989911223. The getters read it back with 315939591.
	 */
	void setSecondaryVolume(int volume)
	{
		this.secondaryVolume = volume * 1989911223;
		ActionFlags.preferencesChanged((byte) -22);
	}

	/**
	 * Pushes the voice volume of ReflectionTables.fallbackHolder, not of this object, to the scene
	 * audio. The value set here therefore reaches the audio only when this is that holder. Nothing
	 * is pushed while MapUtil2.sceneData is null.
	 */
	void setVoiceVolume(int volume)
	{
		this.voiceVolume = -1587546171 * volume;
		if (null != MapUtil2.sceneData)
		{
			MapUtil2.sceneData.audio.setVolume(getVoiceVolumeOf(ReflectionTables.fallbackHolder, (short) -5011));
		}

		ActionFlags.preferencesChanged((byte) -23);
	}

	/**
	 * Same eviction as putSavedValue, with one difference. When the map is full and check equals
	 * -331822720, it throws before evicting, and the catch wraps the exception. Below the cap,
	 * check has no effect.
	 */
	void putSavedValueRaw(String name, int value, int check)
	{
		try
		{
			int hash = this.hashKey(name, -913634661);
			if (this.savedValues.size() >= MAX_SAVED_ENTRIES)
			{
				if (check == -331822720)
				{
					throw new IllegalStateException();
				}

				if (!this.savedValues.containsKey(hash))
				{
					Iterator iterator = this.savedValues.entrySet().iterator();
					iterator.next();
					iterator.remove();
				}
			}

			this.savedValues.put(hash, value);
			ActionFlags.preferencesChanged((byte) -48);
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "dd.bu(" + ')');
		}
	}

	boolean isUsernameHidden()
	{
		return this.hideUsername;
	}

	/**
	 * Lowercases with String.toLowerCase in the default locale, then hashes with
	 * IdComparator.hashChars. A null name throws NullPointerException, which the catch wraps with
	 * context.
	 */
	int hashKey(String name, int check)
	{
		try
		{
			return IdComparator.hashChars(name.toLowerCase(), 517113447);
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "dd.ba(" + ')');
		}
	}

	/**
	 * Same steps as setVoiceVolume. Only the tag arguments passed to the helpers differ.
	 */
	void setVoiceVolumeNotify(int volume)
	{
		this.voiceVolume = -1587546171 * volume;
		if (null != MapUtil2.sceneData)
		{
			MapUtil2.sceneData.audio.setVolume(getVoiceVolumeOf(ReflectionTables.fallbackHolder, (short) -25156));
		}

		ActionFlags.preferencesChanged((byte) 7);
	}

	public static void setFancyEffectsOf(Holder preferences, boolean enabled)
	{
		if (preferences == null)
		{
			preferences.setSoundMutedQuiet(enabled);
		}
		else
		{
			// Writes the field directly on the given holder and reports the change.
			preferences.fancyEffects = enabled;
			ActionFlags.preferencesChanged((byte) 5);
		}
	}

	boolean isWindowed(byte check)
	{
		try
		{
			return this.windowedMode;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "dd.bl(" + ')');
		}
	}

	int getSecondaryVolumeScaled()
	{
		return this.secondaryVolume * 315939591;
	}

	int getAmbientVolumeB()
	{
		return 1416937907 * this.ambientVolume;
	}

	/**
	 * Opens the preferences file for the active HorizontalAlignment index, encodes
	 * ReflectionTables.fallbackHolder, and writes from offset 0. Any exception while opening,
	 * encoding or writing is dropped. The close step still runs whenever the file was opened, and
	 * close failures are also dropped, so the method returns normally in every case.
	 */
	static void flushPreferencesOne()
	{
		PageFile file = null;

		try
		{
			file = PreferenceFile.openPreferences("", HorizontalAlignment.active.index, true, 1982598696);
			PacketBuffer buffer = ReflectionTables.fallbackHolder.encodeSettings(1933052541);
			// The length passed is buffer.position times 1216585693, the same factor used in every
			// flush method.
			file.writeChecked(buffer.buffer, 0, buffer.position * 1216585693, (byte) 66);
		}
		catch (Exception e)
		{
		}

		try
		{
			if (file != null)
			{
				file.closeInternal(true, -1243748148);
			}
		}
		catch (Exception e)
		{
		}

	}

	/**
	 * Same steps and error handling as flushPreferencesOne. Only the tag arguments differ.
	 */
	static void flushPreferencesTwo()
	{
		PageFile file = null;

		try
		{
			file = PreferenceFile.openPreferences("", HorizontalAlignment.active.index, true, 1695650700);
			PacketBuffer buffer = ReflectionTables.fallbackHolder.encodeSettings(-539803858);
			file.writeChecked(buffer.buffer, 0, buffer.position * 1216585693, (byte) 78);
		}
		catch (Exception e)
		{
		}

		try
		{
			if (file != null)
			{
				file.closeInternal(true, 2135050964);
			}
		}
		catch (Exception e)
		{
		}

	}

	void noopBoolA(boolean flag)
	{
	}

	/**
	 * Stores 2 times the brightness write multiplier, the same stored value setBrightness produces
	 * for 2. The getters therefore return the same level as after setting 2. This skips
	 * preferencesChanged.
	 */
	public void resetBrightness()
	{
		this.brightness = 2 * 1585266027;
	}

	void noopBoolB(boolean flag)
	{
	}

	public void setSoundEffectVolume(int volume)
	{
		this.soundEffectVolume = volume * 1734868541;
	}

	void noopBoolC(boolean flag)
	{
	}

	/**
	 * Writes the ambient field with 1037030779 and reports. No event is posted, unlike
	 * setAmbientVolumeRaw.
	 */
	public static void setAmbientVolumeOf(Holder preferences, int volume, int check)
	{
		if (preferences == null)
		{
			preferences.setBrightnessOther(volume, volume);
		}
		else
		{
			try
			{
				preferences.ambientVolume = volume * 1037030779;
				ActionFlags.preferencesChanged((byte) 59);
			}
			catch (RuntimeException e)
			{
				throw ErrorWrapper.wrapWithContext(e, "dd.az(" + ')');
			}
		}
	}

	boolean isRememberUsername()
	{
		return this.rememberUsername;
	}

	boolean isRememberUsernameAlt()
	{
		return this.rememberUsername;
	}

	int getMusicVolumeAlt()
	{
		return -1152869359 * this.musicVolume;
	}

	/**
	 * Like getSavedValue but without the throwing branch: a missing key always gives 0.
	 */
	public static int getSavedValueOf(Holder preferences, String name)
	{
		if (preferences == null)
		{
			preferences.isWindowedFlag();
		}

		int hash = preferences.hashKey(name, -896570411);
		return !preferences.savedValues.containsKey(hash) ? 0 : (Integer) preferences.savedValues.get(hash);
	}

	public int getSoundEffectVolume()
	{
		return soundEffectVolume * -551024363;
	}

	public static String getRememberedUsernameOf(Holder preferences, int check)
	{
		if (preferences == null)
		{
			return preferences.getUsernameRaw(check);
		}
		else
		{
			try
			{
				return preferences.rememberedUsername;
			}
			catch (RuntimeException e)
			{
				throw ErrorWrapper.wrapWithContext(e, "dd.ax(" + ')');
			}
		}
	}

	/**
	 * Multiplies the stored voice field by its read factor. The voice setters use this result to
	 * drive scene audio.
	 */
	public static int getVoiceVolumeOf(Holder preferences, short check)
	{
		if (preferences == null)
		{
			preferences.getAmbientVolumeShort(check);
		}

		try
		{
			return preferences.voiceVolume * -1274384627;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "dd.bo(" + ')');
		}
	}

	public static int getSecondaryVolumeOf(Holder preferences)
	{
		return preferences.secondaryVolume * 315939591;
	}

	int getVoiceVolumeRaw()
	{
		return this.voiceVolume * -1274384627;
	}

	/**
	 * Posts an AREA VolumeChanged event through the client callbacks. ClientHolder.client must be
	 * non-null.
	 */
	public void notifyAreaVolumeChanged(int check)
	{
		ClientHolder.client.getCallbacks().post(new VolumeChanged(VolumeChanged.Type.AREA));
	}

	void setRememberUsernameNotify(boolean enabled)
	{
		this.rememberUsername = enabled;
		ActionFlags.preferencesChanged((byte) 12);
	}

	void setRememberUsernameQuiet(boolean enabled)
	{
		this.rememberUsername = enabled;
		ActionFlags.preferencesChanged((byte) -8);
	}

	public boolean isFancyEffectsEnabled()
	{
		return this.fancyEffects;
	}

	void setHideUsernameQuiet(boolean hidden)
	{
		this.hideUsername = hidden;
		ActionFlags.preferencesChanged((byte) 116);
	}

	/**
	 * Writes music with 1274533105 and reports. No MUSIC event is posted, unlike
	 * setMusicVolumeRaw.
	 */
	public static void setMusicVolumeOf(Holder preferences, int volume)
	{
		if (preferences == null)
		{
			preferences.postMusicVolumeChanged(volume);
		}
		else
		{
			preferences.musicVolume = 1274533105 * volume;
			ActionFlags.preferencesChanged((byte) 22);
		}
	}

	boolean isHideUsernameQuiet()
	{
		return this.hideUsername;
	}

	public boolean isSoundMutedFlag()
	{
		return this.soundMuted;
	}

	void setFancyEffectsQuiet(boolean enabled)
	{
		this.fancyEffects = enabled;
		ActionFlags.preferencesChanged((byte) 7);
	}

	boolean isRememberUsernameFlag()
	{
		return this.rememberUsername;
	}

	/**
	 * Same hash as hashKey, but without the exception wrapping.
	 */
	int hashKeyRaw(String name)
	{
		return IdComparator.hashChars(name.toLowerCase(), -1324299523);
	}

	void setFancyEffectsNotify(boolean enabled)
	{
		this.fancyEffects = enabled;
		ActionFlags.preferencesChanged((byte) 43);
	}

	void setUsernameNotify(String username)
	{
		this.rememberedUsername = username;
		ActionFlags.preferencesChanged((byte) -25);
	}

	/**
	 * A missing key and a stored 0 both return 0.
	 */
	int getSavedValueRaw(String name)
	{
		int hash = this.hashKey(name, -153813013);
		return !this.savedValues.containsKey(hash) ? 0 : (Integer) this.savedValues.get(hash);
	}

	void toggleSoundMutedNotify()
	{
		this.setSoundMuted(!this.soundMuted, (byte) 54);
	}

	int getSecondaryVolumeRaw(byte check)
	{
		try
		{
			return this.secondaryVolume * 315939591;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "dd.am(" + ')');
		}
	}

	void setSoundMutedQuiet(boolean muted)
	{
		this.soundMuted = muted;
		ActionFlags.preferencesChanged((byte) -87);
	}

	int getSoundEffectVolumeRaw(int check)
	{
		try
		{
			return -551024363 * this.soundEffectVolume;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "dd.ag(" + ')');
		}
	}

	/**
	 * Writes the field first. If scene data is loaded and check differs from -327873777, it then
	 * throws, so neither the audio push nor preferencesChanged runs, even though the field has
	 * already changed.
	 */
	public static void setVoiceVolumeOf(Holder preferences, int volume, int check)
	{
		if (preferences == null)
		{
			preferences.setAmbientVolumeRaw(volume, volume);
		}
		else
		{
			try
			{
				preferences.voiceVolume = -1587546171 * volume;
				if (null != MapUtil2.sceneData)
				{
					if (check != -327873777)
					{
						throw new IllegalStateException();
					}

					MapUtil2.sceneData.audio.setVolume(getVoiceVolumeOf(ReflectionTables.fallbackHolder, (short) 1510));
				}

				ActionFlags.preferencesChanged((byte) -2);
			}
			catch (RuntimeException e)
			{
				throw ErrorWrapper.wrapWithContext(e, "dd.bb(" + ')');
			}
		}
	}

	/**
	 * Applies no range check. The encoders write 100 times zoom, truncated to an int, so 1.257
	 * saves as 125 and reloads as 1.25.
	 */
	void setZoomFactor(double zoom)
	{
		this.zoomFactor = zoom;
		ActionFlags.preferencesChanged((byte) -35);
	}

	public double getScale()
	{
		return this.zoomFactor;
	}

	void setSecondaryVolumeNotify(int volume)
	{
		this.secondaryVolume = volume * 1989911223;
		ActionFlags.preferencesChanged((byte) 89);
	}

	void setAreaVolumeNotify(int volume)
	{
		this.areaSoundEffectVolume = 1660083601 * volume;
		ActionFlags.preferencesChanged((byte) -8);
	}

	/**
	 * Sets the flag directly and reports, without going through setSoundMuted.
	 */
	public static void setSoundMutedOf(Holder preferences, boolean muted)
	{
		if (preferences == null)
		{
			preferences.getMusicVolumeOrig();
		}

		preferences.soundMuted = muted;
		ActionFlags.preferencesChanged((byte) 11);
	}

	/**
	 * Stores, posts a MUSIC VolumeChanged event, then reports. This matches the order the reader
	 * uses.
	 */
	void setMusicVolumeRaw(int volume, int check)
	{
		try
		{
			this.musicVolume = 1274533105 * volume;
			this.postMusicVolumeChanged(-1);
			ActionFlags.preferencesChanged((byte) -18);
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "dd.ad(" + ')');
		}
	}

	void setZoomNotify(double zoom)
	{
		this.zoomFactor = zoom;
		ActionFlags.preferencesChanged((byte) 13);
	}

	int getMusicVolumeOther()
	{
		return -1152869359 * this.musicVolume;
	}

	boolean isRememberUsernameOther()
	{
		return this.rememberUsername;
	}

	/**
	 * Writes the record in exactly the order the PacketBuffer constructor reads it. Any reordering
	 * must be mirrored in the reader and in both other encoders. When check equals 1185882651, it
	 * throws on reaching a set fancy flag, any saved pair, or a set muted flag, and the catch
	 * wraps the exception.
	 */
	PacketBuffer encodeSettings(int check)
	{
		try
		{
			PacketBuffer buffer = new PacketBuffer(PREFS_BUFFER_SIZE, true);
			buffer.writeByte(SAVE_VERSION, (byte) -5);
			buffer.writeByte(this.rememberUsername ? 1 : 0, (byte) -97);
			int fancyFlag;
			if (this.fancyEffects)
			{
				if (check == 1185882651)
				{
					throw new IllegalStateException();
				}

				fancyFlag = 1;
			}
			else
			{
				fancyFlag = 0;
			}

			buffer.writeByte(fancyFlag, (byte) -90);
			buffer.writeByte(2036401987 * this.brightness, (byte) -111);
			// The count is a single byte, and the reader loads exactly that many pairs.
			buffer.writeByte(this.savedValues.size(), (byte) -10);
			Iterator iterator = this.savedValues.entrySet().iterator();

			while (iterator.hasNext())
			{
				if (check == 1185882651)
				{
					throw new IllegalStateException();
				}

				Map.Entry entry = (Map.Entry) iterator.next();
				// Keys are written as stored hashes, so the reader can put them back without
				// knowing the names.
				PacketBuffer.writeInt(buffer, (Integer) entry.getKey(), 1256220372);
				PacketBuffer.writeInt(buffer, (Integer) entry.getValue(), -519516393);
			}

			// A null username is written as an empty string, so the field is always present for
			// the reader.
			buffer.writeString(this.rememberedUsername != null ? this.rememberedUsername : "", (byte) -27);
			PacketBuffer.writeBoolean(buffer, this.hideUsername, 995519023);
			// Stores zoom as truncated hundredths, the inverse of the reader's division by 100.
			buffer.writeByte((int) (100.0D * this.zoomFactor), (byte) -56);
			buffer.writeByte(this.musicVolume * -1152869359, (byte) -98);
			buffer.writeByte(this.soundEffectVolume * -551024363, (byte) -39);
			buffer.writeByte(this.areaSoundEffectVolume * -885292175, (byte) -15);
			buffer.writeByte(this.ambientVolume * 1416937907, (byte) -7);
			int mutedFlag;
			if (this.soundMuted)
			{
				if (check == 1185882651)
				{
					throw new IllegalStateException();
				}

				mutedFlag = 1;
			}
			else
			{
				mutedFlag = 0;
			}

			buffer.writeByte(mutedFlag, (byte) -127);
			// Four-byte int, matching the reader's readInt for this field.
			PacketBuffer.writeInt(buffer, this.secondaryVolume * 315939591, 566731088);
			buffer.writeByte(-1274384627 * this.voiceVolume, (byte) -68);
			buffer.writeByte(this.windowedMode ? 1 : 0, (byte) -19);
			return buffer;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "dd.at(" + ')');
		}
	}

	void setSoundEffectVolumeNotify(int volume)
	{
		this.soundEffectVolume = 1734868541 * volume;
		ActionFlags.preferencesChanged((byte) -79);
	}

	void setSoundEffectVolumeQuiet(int volume)
	{
		this.soundEffectVolume = 1734868541 * volume;
		ActionFlags.preferencesChanged((byte) 23);
	}

	public static int getAmbientVolumeOf(Holder preferences)
	{
		return 1416937907 * preferences.ambientVolume;
	}

	public boolean isRememberUsernamePublic()
	{
		return this.rememberUsername;
	}

	/**
	 * Same steps and error handling as flushPreferencesOne.
	 */
	static void flushPreferencesThree()
	{
		PageFile file = null;

		try
		{
			file = PreferenceFile.openPreferences("", HorizontalAlignment.active.index, true, 1445155160);
			PacketBuffer buffer = ReflectionTables.fallbackHolder.encodeSettings(1354015224);
			file.writeChecked(buffer.buffer, 0, buffer.position * 1216585693, (byte) 12);
		}
		catch (Exception e)
		{
		}

		try
		{
			if (file != null)
			{
				file.closeInternal(true, -1541168973);
			}
		}
		catch (Exception e)
		{
		}

	}

	/**
	 * Multiplies by -885292175, the read factor paired with 1660083601 used by the area setters.
	 */
	int getAreaVolumeScaled()
	{
		return this.areaSoundEffectVolume * -885292175;
	}

	void toggleSoundMutedQuiet()
	{
		this.setSoundMuted(!this.soundMuted, (byte) 35);
	}

	void setAreaVolumeQuiet(int volume)
	{
		this.areaSoundEffectVolume = volume * 1660083601;
		ActionFlags.preferencesChanged((byte) 113);
	}

	boolean isSoundMutedOther()
	{
		return this.soundMuted;
	}

	int getAreaVolumeOther()
	{
		return this.areaSoundEffectVolume * -885292175;
	}

	String getUsernameOther()
	{
		return this.rememberedUsername;
	}

	int getAmbientVolumeOther()
	{
		return 1416937907 * this.ambientVolume;
	}

	void setZoomRaw(double zoom)
	{
		try
		{
			this.zoomFactor = zoom;
			ActionFlags.preferencesChanged((byte) -23);
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "dd.ae(" + ')');
		}
	}

	int getAmbientVolumeScaledB()
	{
		return 1416937907 * this.ambientVolume;
	}

	/**
	 * Same steps and error handling as flushPreferencesOne.
	 */
	static void flushPreferencesFour()
	{
		PageFile file = null;

		try
		{
			file = PreferenceFile.openPreferences("", HorizontalAlignment.active.index, true, 1851570543);
			PacketBuffer buffer = ReflectionTables.fallbackHolder.encodeSettings(217913062);
			file.writeChecked(buffer.buffer, 0, buffer.position * 1216585693, (byte) 47);
		}
		catch (Exception e)
		{
		}

		try
		{
			if (file != null)
			{
				file.closeInternal(true, 1842480773);
			}
		}
		catch (Exception e)
		{
		}

	}

	/**
	 * Stores without reporting or posting an event.
	 */
	public void setMusicVolume(int volume)
	{
		this.musicVolume = volume * 1274533105;
	}

	void setAmbientVolumeNotify(int volume)
	{
		this.ambientVolume = volume * 1037030779;
		ActionFlags.preferencesChanged((byte) 49);
	}

	/**
	 * Public entry to encodeSettings. Its check value is not 1185882651, so none of that method's
	 * throws can fire.
	 */
	public PacketBuffer toBuffer()
	{
		return this.encodeSettings(-1410525161);
	}

	public boolean getHideUsername()
	{
		return this.hideUsername;
	}

	int getBrightnessScaled()
	{
		return 2036401987 * this.brightness;
	}

	void setBrightnessNotify(int value)
	{
		this.brightness = value * 1585266027;
		ActionFlags.preferencesChanged((byte) -24);
	}

	/**
	 * Sets the same defaults as the opening lines of the buffer constructor and posts its three
	 * VolumeChanged events. resetBrightness then replaces the brightness default.
	 */
	Holder()
	{
		this.musicVolume = -1343052913;
		this.postMusicVolumeChanged(-1);
		this.soundEffectVolume = 1284972611;
		this.postEffectsVolumeChanged(-1);
		this.areaSoundEffectVolume = 377219823;
		this.notifyAreaVolumeChanged(-1);
		this.ambientVolume = -1037030779;
		this.rememberedUsername = null;
		this.brightness = 1585266027;
		this.voiceVolume = -1033948611;
		this.windowedMode = true;
		this.validateFlag(true, -2001065707);
		this.resetBrightness();
	}

	/**
	 * Same eviction rule as putSavedValue, applied to this instance. Only the tag argument
	 * differs.
	 */
	void putSavedValueNotify(String name, int value)
	{
		int hash = this.hashKey(name, 1054925560);
		if (this.savedValues.size() >= MAX_SAVED_ENTRIES && !this.savedValues.containsKey(hash))
		{
			Iterator iterator = this.savedValues.entrySet().iterator();
			iterator.next();
			iterator.remove();
		}

		this.savedValues.put(hash, value);
		ActionFlags.preferencesChanged((byte) -102);
	}

	/**
	 * Returns the area volume through its read factor -885292175.
	 */
	public static int getAreaVolumeOf(Holder preferences, byte check)
	{
		if (preferences == null)
		{
			preferences.getAmbientVolumeByte(check);
		}

		try
		{
			return preferences.areaSoundEffectVolume * -885292175;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "dd.ah(" + ')');
		}
	}

	boolean hasSavedValueQuiet(String name)
	{
		int hash = this.hashKey(name, -613272721);
		return this.savedValues.containsKey(hash);
	}

	boolean hasSavedValueNotify(String name)
	{
		int hash = this.hashKey(name, -90014676);
		return this.savedValues.containsKey(hash);
	}

	public int getBrightness()
	{
		return this.brightness * 2036401987;
	}

	int getSavedValueFlag(String name)
	{
		int hash = this.hashKey(name, -113737259);
		return !this.savedValues.containsKey(hash) ? 0 : (Integer) this.savedValues.get(hash);
	}

	public int getSecondaryVolumePublic()
	{
		return secondaryVolume * 315939591;
	}

	/**
	 * Writes the secondary field with 1989911223 and reports.
	 */
	public static void setSecondaryVolumeOf(Holder preferences, int volume, int check)
	{
		if (preferences == null)
		{
			preferences.setBrightnessRaw(volume, volume);
		}
		else
		{
			try
			{
				preferences.secondaryVolume = 1989911223 * volume;
				ActionFlags.preferencesChanged((byte) -46);
			}
			catch (RuntimeException e)
			{
				throw ErrorWrapper.wrapWithContext(e, "dd.an(" + ')');
			}
		}
	}

	/**
	 * Writes the windowed flag and reports. The encoders save it as the last byte of the record.
	 */
	void setWindowedQuiet(boolean windowed, int check)
	{
		try
		{
			this.windowedMode = windowed;
			ActionFlags.preferencesChanged((byte) -80);
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "dd.by(" + ')');
		}
	}

	int hashKeyAlt(String name)
	{
		return IdComparator.hashChars(name.toLowerCase(), 333922939);
	}

	public static int getSoundEffectVolumeOf(Holder preferences)
	{
		return -551024363 * preferences.soundEffectVolume;
	}

	public void postMusicVolumeChanged(int check)
	{
		ClientHolder.client.getCallbacks().post(new VolumeChanged(VolumeChanged.Type.MUSIC));
	}

	void setBrightnessQuiet(int value)
	{
		this.brightness = value * 1585266027;
		ActionFlags.preferencesChanged((byte) 46);
	}

	/**
	 * Writes the area field and reports. No AREA event is posted here.
	 */
	public static void setAreaVolumeOf(Holder preferences, int volume)
	{
		if (preferences == null)
		{
			preferences.setAmbientVolumeNotify(volume);
		}

		preferences.areaSoundEffectVolume = 1660083601 * volume;
		ActionFlags.preferencesChanged((byte) 87);
	}

	/**
	 * Same byte layout as encodeSettings, but with no check-driven throws. Keep the three encoders
	 * in step with each other and with the reader.
	 */
	PacketBuffer encodeSettingsFull()
	{
		PacketBuffer buffer = new PacketBuffer(PREFS_BUFFER_SIZE, true);
		buffer.writeByte(SAVE_VERSION, (byte) -42);
		buffer.writeByte(this.rememberUsername ? 1 : 0, (byte) -116);
		buffer.writeByte(this.fancyEffects ? 1 : 0, (byte) -28);
		buffer.writeByte(2036401987 * this.brightness, (byte) -30);
		buffer.writeByte(this.savedValues.size(), (byte) -4);

		for (Map.Entry entry : (Set<Map.Entry>) this.savedValues.entrySet())
		{
			PacketBuffer.writeInt(buffer, (Integer) entry.getKey(), -1894807657);
			PacketBuffer.writeInt(buffer, (Integer) entry.getValue(), 145058357);
		}

		buffer.writeString(this.rememberedUsername != null ? this.rememberedUsername : "", (byte) -97);
		PacketBuffer.writeBoolean(buffer, this.hideUsername, 854284609);
		buffer.writeByte((int) (100.0D * this.zoomFactor), (byte) -15);
		buffer.writeByte(this.musicVolume * -1152869359, (byte) -85);
		buffer.writeByte(this.soundEffectVolume * -551024363, (byte) -68);
		buffer.writeByte(this.areaSoundEffectVolume * -885292175, (byte) -89);
		buffer.writeByte(this.ambientVolume * 1416937907, (byte) -33);
		buffer.writeByte(this.soundMuted ? 1 : 0, (byte) -23);
		PacketBuffer.writeInt(buffer, this.secondaryVolume * 315939591, -81615664);
		buffer.writeByte(-1274384627 * this.voiceVolume, (byte) -7);
		buffer.writeByte(this.windowedMode ? 1 : 0, (byte) -30);
		return buffer;
	}

	boolean isRememberUsernameByte(byte check)
	{
		try
		{
			return this.rememberUsername;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "dd.ac(" + ')');
		}
	}

	int getVoiceVolumeScaled()
	{
		return this.voiceVolume * -1274384627;
	}

	public int getAmbientVolumePublic()
	{
		return this.ambientVolume * 1416937907;
	}

	boolean isWindowedFlag()
	{
		return this.windowedMode;
	}

	/**
	 * LoginState.screen is rewritten only when the new value differs from the current one. An
	 * equal value leaves it untouched.
	 */
	static void switchScreen(int value, short check)
	{
		try
		{
			// The stored screen is compared after multiplying it by -30338501. A new value is
			// stored times -1840908557. When the value is equal and check is 255 or more, it
			// throws instead.
			if (value == -30338501 * LoginState.screen)
			{
				if (check >= 255)
				{
					throw new IllegalStateException();
				}
			}
			else
			{
				LoginState.screen = value * -1840908557;
			}
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "dd.ax(" + ')');
		}
	}

	/**
	 * Builds a packet of type HslColor.TYPE_20 with the connection's cipher. It writes a byte one
	 * greater than WorldMapRegionType1.measure of the name, then the name, then the number, and
	 * sends the packet on the client connection.
	 */
	static final void sendNameEntry(String name, int value, int check)
	{
		try
		{
			Packet packet = PlayerNameComparator.obtainBuffer(HslColor.TYPE_20, client.connection.cipher, -1850544951);
			packet.buffer.writeByte(WorldMapRegionType1.measure(name, -1671421186) + 1, (byte) -49);
			packet.buffer.writeString(name, (byte) -12);
			packet.buffer.writeNumber(value, (byte) 92);
			client.connection.send(packet, (short) 21843);
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "dd.aq(" + ')');
		}
	}

	/**
	 * Static form of encodeSettingsFull for the given holder, with the same field order.
	 */
	public static PacketBuffer encodeSettingsOf(Holder preferences)
	{
		if (preferences == null)
		{
			preferences.getAmbientVolumeScaledB();
		}

		PacketBuffer buffer = new PacketBuffer(PREFS_BUFFER_SIZE, true);
		buffer.writeByte(SAVE_VERSION, (byte) -106);
		buffer.writeByte(preferences.rememberUsername ? 1 : 0, (byte) -52);
		buffer.writeByte(preferences.fancyEffects ? 1 : 0, (byte) -55);
		buffer.writeByte(2036401987 * preferences.brightness, (byte) -114);
		buffer.writeByte(preferences.savedValues.size(), (byte) -23);

		for (Map.Entry entry : (Set<Map.Entry>) preferences.savedValues.entrySet())
		{
			PacketBuffer.writeInt(buffer, (Integer) entry.getKey(), 1177228270);
			PacketBuffer.writeInt(buffer, (Integer) entry.getValue(), -31635204);
		}

		buffer.writeString(preferences.rememberedUsername != null ? preferences.rememberedUsername : "", (byte) -65);
		PacketBuffer.writeBoolean(buffer, preferences.hideUsername, 465586304);
		buffer.writeByte((int) (100.0D * preferences.zoomFactor), (byte) -53);
		buffer.writeByte(preferences.musicVolume * -1152869359, (byte) -26);
		buffer.writeByte(preferences.soundEffectVolume * -551024363, (byte) -46);
		buffer.writeByte(-885292175 * preferences.areaSoundEffectVolume, (byte) -87);
		buffer.writeByte(preferences.ambientVolume * 1416937907, (byte) -84);
		buffer.writeByte(preferences.soundMuted ? 1 : 0, (byte) -41);
		PacketBuffer.writeInt(buffer, preferences.secondaryVolume * 315939591, 2096052255);
		buffer.writeByte(-1274384627 * preferences.voiceVolume, (byte) -114);
		buffer.writeByte(preferences.windowedMode ? 1 : 0, (byte) -85);
		return buffer;
	}

	/**
	 * Stores ambient with 1037030779, posts an AREA VolumeChanged event, then reports.
	 */
	void setAmbientVolumeRaw(int volume, int check)
	{
		try
		{
			this.ambientVolume = 1037030779 * volume;
			this.notifyAreaVolumeChanged(-1);
			ActionFlags.preferencesChanged((byte) -18);
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "dd.ad(" + ')');
		}
	}

	void setHideUsernameNotify(boolean hidden, int check)
	{
		try
		{
			this.hideUsername = hidden;
			ActionFlags.preferencesChanged((byte) -46);
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "dd.ao(" + ')');
		}
	}

	void setAreaVolumeUnchecked(int volume)
	{
		this.areaSoundEffectVolume = volume * 1660083601;
	}

	/**
	 * Writes the flag directly and reports, using the same tag as setHideUsernameNotify.
	 */
	public static void setHideUsernameOf(Holder preferences, boolean hidden, int check)
	{
		if (preferences == null)
		{
			preferences.setHideUsernameNotify(hidden, check);
		}
		else
		{
			try
			{
				preferences.hideUsername = hidden;
				ActionFlags.preferencesChanged((byte) -46);
			}
			catch (RuntimeException e)
			{
				throw ErrorWrapper.wrapWithContext(e, "dd.ao(" + ')');
			}
		}
	}

	/**
	 * Brightness write with report. It behaves like setBrightness apart from the tag.
	 */
	void setBrightnessRaw(int value, int check)
	{
		try
		{
			this.brightness = value * 1585266027;
			ActionFlags.preferencesChanged((byte) -18);
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "dd.ad(" + ')');
		}
	}

	public int getMusicVolumeOrig()
	{
		return musicVolume * -1152869359;
	}

	/**
	 * Instance form of getSavedValue. It applies the same -164945003 threshold before throwing on
	 * a missing key.
	 */
	int getSavedValueOrig(String name, int check)
	{
		try
		{
			int hash = this.hashKey(name, 1572296391);
			if (!this.savedValues.containsKey(hash))
			{
				if (check <= -164945003)
				{
					throw new IllegalStateException();
				}
				else
				{
					return 0;
				}
			}
			else
			{
				return (Integer) this.savedValues.get(hash);
			}
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "dd.bd(" + ')');
		}
	}

	/**
	 * Writes the ambient field and reports, without posting an event.
	 */
	public static void setAmbientVolumeDirect(Holder preferences, int volume)
	{
		if (preferences == null)
		{
			preferences.getAreaVolumeOther();
		}

		preferences.ambientVolume = volume * 1037030779;
		ActionFlags.preferencesChanged((byte) 37);
	}

	/**
	 * Computes the flipped flag, then applies it through setSoundMuted. When sound is currently
	 * unmuted and check is 1692648137 or more, it throws instead of muting.
	 */
	public static void toggleSoundMutedOf(Holder preferences, int check)
	{
		if (preferences == null)
		{
			preferences.setAreaVolumeUnchecked(check);
		}
		else
		{
			try
			{
				boolean muted;
				if (!preferences.soundMuted)
				{
					if (check >= 1692648137)
					{
						throw new IllegalStateException();
					}

					muted = true;
				}
				else
				{
					muted = false;
				}

				preferences.setSoundMuted(muted, (byte) 68);
			}
			catch (RuntimeException e)
			{
				throw ErrorWrapper.wrapWithContext(e, "dd.au(" + ')');
			}
		}
	}

	int getAmbientVolumeShort(short check)
	{
		try
		{
			return ambientVolume * 1416937907;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "dd.bo(" + ')');
		}
	}

	/**
	 * Assigns the username as given and reports the change.
	 */
	void setUsernameRaw(String username, byte check)
	{
		try
		{
			this.rememberedUsername = username;
			ActionFlags.preferencesChanged((byte) -7);
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "dd.ak(" + ')');
		}
	}

	public int getAreaSoundEffectVolume()
	{
		return areaSoundEffectVolume * -885292175;
	}

	void noopBoolD(boolean flag)
	{
	}

	String getUsernameRaw(int check)
	{
		try
		{
			return this.rememberedUsername;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "dd.ax(" + ')');
		}
	}

	/**
	 * Posts an EFFECTS VolumeChanged event. ClientHolder.client must be non-null, including when
	 * this is called from the constructors.
	 */
	public void postEffectsVolumeChanged(int check)
	{
		ClientHolder.client.getCallbacks().post(new VolumeChanged(VolumeChanged.Type.EFFECTS));
	}

	/**
	 * Brightness write and report. Its wrapper context tag matches setAmbientVolumeOf.
	 */
	void setBrightnessOther(int value, int check)
	{
		try
		{
			this.brightness = value * 1585266027;
			ActionFlags.preferencesChanged((byte) 59);
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "dd.az(" + ')');
		}
	}

	/**
	 * Sets the flag directly and reports, without going through setSoundMuted.
	 */
	public static void setSoundMutedDirect(Holder preferences, boolean muted)
	{
		if (preferences == null)
		{
			preferences.toggleSoundMutedQuiet();
		}

		preferences.soundMuted = muted;
		ActionFlags.preferencesChanged((byte) -79);
	}

	/**
	 * Returns the ambient volume using the read factor shared by every ambient getter.
	 */
	int getAmbientVolumeByte(byte check)
	{
		try
		{
			return 1416937907 * this.ambientVolume;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "dd.aj(" + ')');
		}
	}
}
