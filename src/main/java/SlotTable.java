import java.security.Principal;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Parallel arrays with a fixed capacity of 50. A slot is the same index across all eight arrays,
 * so every add or remove must touch all of them together.
 */
public class SlotTable {
    static final int[] slotIds;
    static final int[] slotTypes;
    static final int[] slotFlags;
    static final int[] slotCounts;
    static final SoundEffect[] slotHandles;
    static final int[] slotColors;
    static final int[] slotPorts;
    static final boolean[] slotVisible;
    // Stored in encoded form; multiplying by -921638467 gives the real number of slots.
    static int slotCount;
    static final int NONE = 0;

    static {
        slotHandles = new SoundEffect[50];
        slotTypes = new int[50];
        slotIds = new int[50];
        slotColors = new int[50];
        slotCounts = new int[50];
        slotFlags = new int[50];
        slotPorts = new int[50];
        slotVisible = new boolean[50];
        slotCount = 0;
    }

    static void removeSlotAt(int index) {
        // Adding or subtracting 1806604693 moves the decoded count by exactly one. The count is
        // lowered before the loop, so the loop stops at the new last index and i + 1 never passes
        // the old last slot.
        slotCount -= 1806604693;

        // Shifts each later slot down by one. The old last position keeps a stale copy, which the
        // lowered count hides. The index must be below the count, or nothing is removed and the
        // count still drops.
        for (int i = index; i < slotCount * -921638467; ++i) {
            slotIds[i] = slotIds[i + 1];
            slotHandles[i] = slotHandles[i + 1];
            slotColors[i] = slotColors[i + 1];
            slotPorts[i] = slotPorts[i + 1];
            slotFlags[i] = slotFlags[i + 1];
            slotCounts[i] = slotCounts[i + 1];
            slotTypes[i] = slotTypes[i + 1];
            slotVisible[i] = slotVisible[i + 1];
        }

    }

    /**
     * There is no capacity check here. Adding a 51st slot throws ArrayIndexOutOfBoundsException,
     * so callers must test the decoded count against 50 first, as the queue methods do.
     */
    static void addSlot(int id, int port, int red, int green, int blue, int type, int flags, int count, boolean visible) {
        slotIds[slotCount * -921638467] = id;
        slotHandles[-921638467 * slotCount] = null;
        // Packs the colour as 0xRRGGBB. For example, red 255, green 128 and blue 0 give 0xFF8000,
        // which is 16744448. Each component must be 0 to 255, or it spills into its neighbour.
        slotColors[slotCount * -921638467] = blue + (red << 16) + (green << 8);
        slotPorts[-921638467 * slotCount] = port;
        slotFlags[slotCount * -921638467] = flags;
        slotCounts[slotCount * -921638467] = count;
        slotTypes[-921638467 * slotCount] = type;
        slotVisible[-921638467 * slotCount] = visible;
        // The count is raised only after every array has been written, so a reader never sees a
        // slot that is counted but only partly filled.
        slotCount += 1806604693;
    }

    static void appendSlot(int id, int port, int red, int green, int blue, int type, int flags, int count, boolean visible) {
        slotIds[-921638467 * slotCount] = id;
        slotHandles[slotCount * -921638467] = null;
        slotColors[slotCount * -921638467] = blue + (red << 16) + (green << 8);
        slotPorts[-921638467 * slotCount] = port;
        slotFlags[-921638467 * slotCount] = flags;
        slotCounts[-921638467 * slotCount] = count;
        slotTypes[-921638467 * slotCount] = type;
        slotVisible[-921638467 * slotCount] = visible;
        slotCount += 1806604693;
    }

    static void insertSlot(int id, int port, int red, int green, int blue, int type, int flags, int count, boolean visible) {
        slotIds[-921638467 * slotCount] = id;
        slotHandles[slotCount * -921638467] = null;
        slotColors[slotCount * -921638467] = blue + (red << 16) + (green << 8);
        slotPorts[-921638467 * slotCount] = port;
        slotFlags[-921638467 * slotCount] = flags;
        slotCounts[-921638467 * slotCount] = count;
        slotTypes[-921638467 * slotCount] = type;
        slotVisible[-921638467 * slotCount] = visible;
        slotCount += 1806604693;
    }

    static void shiftSlotsDown(int index) {
        // Same removal as removeSlotAt: lower the count first, then shift the following slots down
        // by one.
        slotCount -= 1806604693;

        for (int i = index; i < slotCount * -921638467; ++i) {
            slotIds[i] = slotIds[i + 1];
            slotHandles[i] = slotHandles[i + 1];
            slotColors[i] = slotColors[i + 1];
            slotPorts[i] = slotPorts[i + 1];
            slotFlags[i] = slotFlags[i + 1];
            slotCounts[i] = slotCounts[i + 1];
            slotTypes[i] = slotTypes[i + 1];
            slotVisible[i] = slotVisible[i + 1];
        }

    }

    static void compactSlots(int index) {
        // Same removal as removeSlotAt: lower the count first, then shift the following slots down
        // by one.
        slotCount -= 1806604693;

        for (int i = index; i < slotCount * -921638467; ++i) {
            slotIds[i] = slotIds[i + 1];
            slotHandles[i] = slotHandles[i + 1];
            slotColors[i] = slotColors[i + 1];
            slotPorts[i] = slotPorts[i + 1];
            slotFlags[i] = slotFlags[i + 1];
            slotCounts[i] = slotCounts[i + 1];
            slotTypes[i] = slotTypes[i + 1];
            slotVisible[i] = slotVisible[i + 1];
        }

    }

    public static Principal getPeerPrincipal(TlsSession session) throws SSLPeerUnverifiedException {
        if (session == null) {
            session.getValueNames();
        }

        return null;
    }

    /**
     * Starts the queued sounds whose delay is over; the game calls it once per cycle. A slot's
     * count is its delay in cycles and its flags the number of times the sound plays. The sound is
     * file 0 of the group of its port in the sound effect archive (which the audio loading stage
     * hands to PacketHandler.sourceArchive); it is made into a stream and added to the sound queue
     * that the mixer plays. A sound with no tile (colour 0) plays at the sound effect volume.
     * Otherwise the colour holds its tile and range, and it plays at the area volume, fading with
     * the local player's distance from the tile and silent past the range. A sound whose file has
     * not arrived yet keeps its slot and is tried on the next cycle; one the archive does not hold
     * is dropped.
     */
    static void playQueued() {
        for (int i = 0; i < slotCount * -921638467; ++i) {
            if (slotCounts[i] > 0) {
                --slotCounts[i];
                continue;
            }

            Archive archive = PacketHandler.sourceArchive;
            if (slotHandles[i] == null) {
                slotHandles[i] = SoundEffect.loadSound(archive, slotPorts[i], 0);
                if (slotHandles[i] == null) {
                    if (!archive.hasFileSlot(slotPorts[i], 0)) {
                        removeSlotAt(i--);
                    }
                    continue;
                }
            }

            int volume;
            if (slotColors[i] == 0) {
                volume = ReflectionTables.fallbackHolder.getSoundEffectVolumeRaw(-1968910673);
            } else {
                int range = slotColors[i] & 255;
                int dx = Math.abs((slotColors[i] >> 16 & 255) - Players.local.pathX[0]);
                int dy = Math.abs((slotColors[i] >> 8 & 255) - Players.local.pathY[0]);
                int distance = Math.max(dx, dy);
                volume = distance > range ? 0 : ReflectionTables.fallbackHolder.getAreaSoundEffectVolume() * (range + 1 - distance) / (range + 1);
            }

            if (volume > 0 && slotFlags[i] != 0) {
                // Preference volumes run from 0 to 127 and stream volumes from 0 to 255. The
                // sound's loop section repeats once less than the sound plays; -1 repeats it for
                // ever.
                InflateState stream = InflateState.create(SoundEffect.convertToAudio(slotHandles[i]), 256, volume * 2, InflateState.CENTRE_PAN);
                stream.setRate(slotFlags[i] < 0 ? -1 : slotFlags[i] - 1);
                InputFilter.soundQueue.addSource(stream);
            }
            removeSlotAt(i--);
        }
    }

    static void queueSlotUpdate(int origin, int port, int red, int green, int blue, int type, int flags, int count) {
        // Dispatches only when the preference level is nonzero, flags is positive and the decoded
        // count is below the 50-slot capacity. The caller's origin is ignored in favour of the
        // current world view's id.
        if (ReflectionTables.fallbackHolder.getSoundEffectVolumeRaw(-1968910673) != 0 && flags > 0 && slotCount * -921638467 < 50) {
            addSlot(542989475 * MapUtil2.sceneData.id, port, red, green, blue, type, flags, count, false);
        }
    }

    static void queueSlotMessage(int port, int flags, int count) {
        if (ReflectionTables.fallbackHolder.getSoundEffectVolumeRaw(-1968910673) != 0 && flags != 0 && slotCount * -921638467 < 50) {
            // Message variant: origin is -1 and the colour and type are zero. Unlike the slot
            // variants, any nonzero flags value passes, negatives included.
            addSlot(-1, port, 0, 0, 0, 0, flags, count, false);
        }
    }

    static void queueSlotAlert(int port, int flags, int count) {
        if (ReflectionTables.fallbackHolder.getSoundEffectVolumeRaw(-1968910673) != 0 && flags != 0 && slotCount * -921638467 < 50) {
            addSlot(-1, port, 0, 0, 0, 0, flags, count, false);
        }
    }

    static void queueSlotNotice(int port, int flags, int count) {
        if (ReflectionTables.fallbackHolder.getSoundEffectVolumeRaw(-1968910673) != 0 && flags != 0 && slotCount * -921638467 < 50) {
            addSlot(-1, port, 0, 0, 0, 0, flags, count, false);
        }
    }

    public static boolean isFlagged(LongObjectSorter sorter) {
        if (sorter == null) {
            sorter.getId();
        }

        // True when the sorter's decoded mask shares at least one bit with the active enabled
        // mask.
        return (Settings.current.enabledMask(-2070182280) & -291557275 * sorter.settings) != 0;
    }

    static void queueSlotChange(int origin, int port, int red, int green, int blue, int type, int flags, int count) {
        if (ReflectionTables.fallbackHolder.getSoundEffectVolumeRaw(-1968910673) != 0 && flags > 0 && slotCount * -921638467 < 50) {
            addSlot(542989475 * MapUtil2.sceneData.id, port, red, green, blue, type, flags, count, false);
        }
    }

    static void queueSlotRefresh(int origin, int port, int red, int green, int blue, int type, int flags, int count) {
        if (ReflectionTables.fallbackHolder.getSoundEffectVolumeRaw(-1968910673) != 0 && flags > 0 && slotCount * -921638467 < 50) {
            addSlot(542989475 * MapUtil2.sceneData.id, port, red, green, blue, type, flags, count, false);
        }
    }

    static void queueSlotReset(int origin, int port, int red, int green, int blue, int type, int flags, int count) {
        if (ReflectionTables.fallbackHolder.getSoundEffectVolumeRaw(-1968910673) != 0 && flags > 0 && slotCount * -921638467 < 50) {
            addSlot(542989475 * MapUtil2.sceneData.id, port, red, green, blue, type, flags, count, false);
        }
    }

    /**
     * Throwing here keeps the class from being instantiated; all of its state and behaviour are
     * static.
     */
    SlotTable() throws Throwable {
        throw new Error();
    }
}
