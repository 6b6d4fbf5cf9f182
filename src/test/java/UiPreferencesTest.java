import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import net.runelite.api.events.VolumeChanged;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The preferences file: changed through the setters the options use (each change saves at once
 * through ActionFlags.preferencesChanged), read back by client.loadPreferences as at start.
 */
class UiPreferencesTest {

	@TempDir
	File dir;

	UiTestSupport.Recording callbacks;

	@BeforeEach
	void setUp() {
		callbacks = UiTestSupport.install();
		// Both directories point into the temporary one, so the saved file lands there and not in
		// the user's home.
		FileStore.baseDir = dir;
		UserDirs.homeDir = dir;
	}

	@Test
	void savedPreferencesReadBackAtStart() {
		Holder preferences = new Holder();
		ReflectionTables.fallbackHolder = preferences;
		preferences.setMusicVolumeRaw(40, 0);
		preferences.setSoundEffectVolumeRaw(55, 0);
		preferences.setAreaVolumeRaw(66, 0);
		Holder.setVoiceVolumeOf(preferences, 77, -327873777);
		// 100000 reads back whole, so this volume is stored in more than two bytes.
		Holder.setSecondaryVolumeOf(preferences, 100000, 0);
		preferences.setRememberUsername(true, 0);
		Holder.setUsernameOf(preferences, "Alice", (byte) 0);
		preferences.setWindowedQuiet(false, 0);
		preferences.setFancyEffects(true, 0);
		// The setters have already saved, so the file has content before any load.
		assertTrue(new File(dir, "preferences.dat").length() > 0);

		Holder loaded = client.loadPreferences();
		assertEquals(40, loaded.getMusicVolumeRaw(0));
		assertEquals(55, loaded.getSoundEffectVolumeRaw(0));
		assertEquals(66, loaded.getAreaSoundEffectVolume());
		assertEquals(77, Holder.getVoiceVolumeOf(loaded, (short) 0));
		assertEquals(100000, Holder.getSecondaryVolumeOf(loaded));
		assertTrue(loaded.isRememberUsernameByte((byte) 0));
		assertEquals("Alice", Holder.getRememberedUsernameOf(loaded, 0));
		assertTrue(loaded.isFancyEffects((byte) 0));
		assertFalse(loaded.isWindowed((byte) 0));
		// Each volume change posts its VolumeChanged.
		List<VolumeChanged> volumes = callbacks.of(VolumeChanged.class);
		assertTrue(volumes.stream().anyMatch(v -> v.toString().contains("MUSIC")));
	}

	static Holder read(int... bytes) {
		byte[] data = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			data[i] = (byte) bytes[i];
		}
		return new Holder(new PacketBuffer(data));
	}

	@Test
	void olderFileVersionsKeepLaterDefaultsAndUnknownVersionsAreIgnored() {
		// Version 4: remember, fancy, brightness, then the saved values (none); nothing later.
		Holder old = read(4, 1, 1, 3, 0);
		assertTrue(old.isRememberUsernameByte((byte) 0));
		assertTrue(old.isFancyEffects((byte) 0));
		// Version 4 carries no music volume, so the default 127 stays.
		assertEquals(127, old.getMusicVolumeRaw(0));
		assertNull(Holder.getRememberedUsernameOf(old, 0));
		assertTrue(old.isWindowed((byte) 0));
		// Version 7 adds the remembered name, the hidden flag, zoom and three volumes.
		Holder seven = read(7, 0, 0, 2, 0, 'A', 'b', 0, 1, 120, 10, 20, 30);
		assertEquals("Ab", Holder.getRememberedUsernameOf(seven, 0));
		assertTrue(seven.isHidingUsername(0));
		// Zoom is stored in hundredths: 120 reads back as 1.2.
		assertEquals(1.2, seven.getZoomFactor(0), 1e-9);
		assertEquals(10, seven.getMusicVolumeRaw(0));
		assertEquals(20, seven.getSoundEffectVolumeRaw(0));
		assertEquals(30, seven.getAreaSoundEffectVolume());
		// Voice volume is not among the three volumes read, so it keeps its default of 25.
		assertEquals(25, Holder.getVoiceVolumeOf(seven, (short) 0));
		// A version newer than this client writes is not read at all.
		Holder future = read(13, 1, 1, 3, 0);
		// Nothing was read, so the remember flag keeps its default of false.
		assertFalse(future.isRememberUsernameByte((byte) 0));
	}
}
