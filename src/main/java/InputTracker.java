/**
 * Tracks timings and counters for one input interaction and serializes them as seven unsigned
 * shorts. Two stopwatches follow one pattern: a stamp is taken from SystemClock.now, and a later
 * stop stores the time since into elapsed or accumulated, then overwrites the stamp with the
 * constant the constructor used. Each stop measures only when the stamp passes its -1 check. The
 * write methods divide each timing by ten, clamp it, and append the counters in a fixed order that
 * a reader must follow. Several methods repeat one another's bodies under different names.
 */
public class InputTracker {
    /**
     * The only field used without a multiplier. stop, updateAndFlag and touchStamp set it, and
     * deactivate clears it.
     */
    public boolean active = false;
    /**
     * Result of the first stopwatch, which start or restart opens and stop closes.
     */
    long elapsed;
    int repeatCount;
    long startStamp;
    /**
     * Stamp of the second stopwatch. markTime and its copies set it, and advanceStamp or
     * accumulateElapsed turn it into accumulated.
     */
    long lastStamp;
    long accumulated;
    long totalDelta;
    int sampleX;
    int sampleCount;
    int flags;

    /**
     * A non-null tracker is stopped exactly as by stopDefault.
     */
    public static void reset(InputTracker tracker) {
        if (tracker == null) {
            tracker.clearStamp();
        } else {
            tracker.stop((byte)-1);
        }
    }

    public void markTime(byte unused) {
        try {
            // Opens the second stopwatch. Calling it again before accumulateElapsed restarts the
            // measurement from now.
            lastStamp = SystemClock.now(-1682751225) * 2767566149330644863L;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "pa.af(" + ')');
        }
    }

    /**
     * Fills slot index of client.updateQueue with the given values. Nothing is queued while
     * updates are suspended, when the action is not usable for target, or when index falls outside
     * the entries array. A guard of -1741000023 makes most of these cases throw
     * IllegalStateException; only the suspended case returns quietly.
     */
    static final void queueLocalUpdate(int index, String text, String detail, int target, int x, int y, int width, int height, int action, int guard) {
        try {
            if (client.updatesSuspended) {
                if (guard == -1741000023) {
                    return;
                }

            } else if (!ClientUtil.canUseMenuAction(action, target, 1522979898)) {
                if (guard == -1741000023) {
                    throw new IllegalStateException();
                }

            } else {
                if (index >= 0) {
                    if (guard == -1741000023) {
                        throw new IllegalStateException();
                    }

                    if (index < client.updateQueue.entries.length) {
                        // Slots get entries lazily, so a reused index keeps its UpdateEntry object
                        // and apply overwrites its fields.
                        if (null == client.updateQueue.entries[index]) {
                            if (guard == -1741000023) {
                                throw new IllegalStateException();
                            }

                            client.updateQueue.entries[index] = new UpdateEntry(false);
                        }

                        UpdateEntry.apply(client.updateQueue.entries[index], text, detail, target, x, y, width, height, false, action, (byte)0);
                        return;
                    }

                    if (guard == -1741000023) {
                        throw new IllegalStateException();
                    }
                }

            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "pa.mp(" + ')');
        }
    }

    public void accumulateElapsed(byte unused) {
        try {
            // When the stamp passes the -1 check, the time from it to now goes into accumulated.
            // The stamp is then overwritten with the constructor's constant.
            if (-8444671973689126785L * lastStamp != -1L) {
                accumulated = (SystemClock.now(-1682751225) - lastStamp * -8444671973689126785L) * 2487207847207710953L;
                lastStamp = -2767566149330644863L;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "pa.aw(" + ')');
        }
    }

    /**
     * Opens the first stopwatch and records sample in sampleX; stop later turns this stamp into
     * elapsed.
     */
    public void start(int sample, int unused) {
        try {
            startStamp = SystemClock.now(-1682751225) * -2550443249181746949L;
            sampleX = 1684481875 * sample;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "pa.at(" + ')');
        }
    }

    /**
     * Every call adds a fixed step to repeatCount and marks the tracker active, whether or not the
     * -1 check lets an interval be measured.
     */
    public void stop(byte unused) {
        try {
            if (-1L != 5152616498439631411L * startStamp) {
                elapsed = (SystemClock.now(-1682751225) - 5152616498439631411L * startStamp) * -675440816958706337L;
                startStamp = 2550443249181746949L;
            }

            repeatCount += 1782723457;
            active = true;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "pa.ac(" + ')');
        }
    }

    public void setStampNow() {
        lastStamp = SystemClock.now(-1682751225) * 2767566149330644863L;
    }

    public void stopIndexed(int unused) {
        try {
            stop((byte)-1);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "pa.aq(" + ')');
        }
    }

    /**
     * Clears only the active flag and sampleCount. The timings, repeatCount and flags keep their
     * values.
     */
    public void deactivate(int unused) {
        try {
            active = false;
            sampleCount = 0;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "pa.ap(" + ')');
        }
    }

    /**
     * Writes seven shorts in this order: accumulated, elapsed, totalDelta, sampleX, sampleCount,
     * repeatCount, flags.
     */
    public static void writeSnapshot(InputTracker tracker, PacketBuffer buffer) {
        // Timings are sent in tens of milliseconds, clamped to an unsigned short.
        long value = -3256971789739317415L * tracker.accumulated / 10L;
        // A scaled value of 700000 divides to 70000 and is clamped to 65535. A negative interval
        // is written as 0.
        if (value < 0L) {
            value = 0L;
        } else if (value > 65535L) {
            value = 65535L;
        }

        buffer.writeShort((int)value, 1617813401);
        value = tracker.elapsed * 6715840556874542751L / 10L;
        if (value < 0L) {
            value = 0L;
        } else if (value > 65535L) {
            value = 65535L;
        }

        buffer.writeShort((int)value, 1945959320);
        value = 5837439338484093793L * tracker.totalDelta / 10L;
        if (value < 0L) {
            value = 0L;
        } else if (value > 65535L) {
            value = 65535L;
        }

        buffer.writeShort((int)value, -826891469);
        // The four counters go out without the clamping that the three timings get.
        buffer.writeShort(tracker.sampleX * -1357269797, 1747635564);
        buffer.writeShort(1988686483 * tracker.sampleCount, 1634821369);
        buffer.writeShort(792333441 * tracker.repeatCount, 1503899720);
        buffer.writeShort(tracker.flags * -1632527543, -150560256);
    }

    public void resetStamp() {
        lastStamp = SystemClock.now(-1682751225) * 2767566149330644863L;
    }

    /**
     * Same steps as stop, without the exception wrapping.
     */
    public void updateAndFlag() {
        if (-1L != 5152616498439631411L * startStamp) {
            elapsed = (SystemClock.now(-1682751225) - 5152616498439631411L * startStamp) * -675440816958706337L;
            startStamp = 2550443249181746949L;
        }

        repeatCount += 1782723457;
        active = true;
    }

    /**
     * Same steps as start, without the exception wrapping.
     */
    public void restart(int sample) {
        startStamp = SystemClock.now(-1682751225) * -2550443249181746949L;
        sampleX = 1684481875 * sample;
    }

    /**
     * Same layout as writeSnapshot, but sampleX, sampleCount and flags go through other
     * multipliers, so these three shorts can differ from writeSnapshot's for the same tracker.
     */
    public static void writeSnapshotCompact(InputTracker tracker, PacketBuffer buffer) {
        long value = -3256971789739317415L * tracker.accumulated / 10L;
        if (value < 0L) {
            value = 0L;
        } else if (value > 65535L) {
            value = 65535L;
        }

        buffer.writeShort((int)value, -49398771);
        value = tracker.elapsed * 6715840556874542751L / 10L;
        if (value < 0L) {
            value = 0L;
        } else if (value > 65535L) {
            value = 65535L;
        }

        buffer.writeShort((int)value, -101117549);
        value = 5837439338484093793L * tracker.totalDelta / 10L;
        if (value < 0L) {
            value = 0L;
        } else if (value > 65535L) {
            value = 65535L;
        }

        buffer.writeShort((int)value, -38092828);
        buffer.writeShort(tracker.sampleX * -1262443271, 61573510);
        buffer.writeShort(-1262701975 * tracker.sampleCount, 700501221);
        buffer.writeShort(792333441 * tracker.repeatCount, 52854209);
        buffer.writeShort(tracker.flags * 2126085972, 1086581956);
    }

    public void updateStamp() {
        lastStamp = SystemClock.now(-1682751225) * 2767566149330644863L;
    }

    public void clearStamp() {
        lastStamp = SystemClock.now(-1682751225) * 2767566149330644863L;
    }

    public void advanceStamp() {
        if (-8444671973689126785L * lastStamp != -1L) {
            accumulated = (SystemClock.now(-1682751225) - lastStamp * -8444671973689126785L) * 2487207847207710953L;
            lastStamp = -2767566149330644863L;
        }
    }

    /**
     * Both stamps start at the same constants that the stops write after measuring. All totals and
     * counters start at zero, and active starts false.
     */
    public InputTracker() {
        lastStamp = -2767566149330644863L;
        startStamp = 2550443249181746949L;
        elapsed = 0L;
        accumulated = 0L;
        totalDelta = 0L;
        sampleX = 0;
        sampleCount = 0;
        repeatCount = 0;
        flags = 0;
    }

    /**
     * Same steps as updateAndFlag, except that repeatCount grows by a different step.
     */
    public void touchStamp() {
        if (-1L != 5152616498439631411L * startStamp) {
            elapsed = (SystemClock.now(-1682751225) - 5152616498439631411L * startStamp) * -675440816958706337L;
            startStamp = 2550443249181746949L;
        }

        repeatCount += 168483833;
        active = true;
    }

    public void deactivateReset() {
        active = false;
        sampleCount = 0;
    }

    public void stopDefault() {
        stop((byte)-1);
    }

    /**
     * Writes the same seven shorts as writeSnapshot. When limit is not 1720703541, any timing that
     * needs clamping throws IllegalStateException, with two exceptions. A negative elapsed still
     * clamps to 0, and a negative totalDelta returns after only two shorts are written.
     */
    public void writeState(PacketBuffer buffer, int limit) {
        try {
            long ms = -3256971789739317415L * accumulated / 10L;
            if (ms < 0L) {
                if (limit != 1720703541) {
                    throw new IllegalStateException();
                }

                ms = 0L;
            } else if (ms > 65535L) {
                if (limit != 1720703541) {
                    throw new IllegalStateException();
                }

                ms = 65535L;
            }

            buffer.writeShort((int)ms, 1368954832);
            long ms2 = 6715840556874542751L * elapsed / 10L;
            if (ms2 < 0L) {
                ms2 = 0L;
            } else if (ms2 > 65535L) {
                if (limit != 1720703541) {
                    throw new IllegalStateException();
                }

                ms2 = 65535L;
            }

            buffer.writeShort((int)ms2, 1289791292);
            long ms3 = 5837439338484093793L * totalDelta / 10L;
            if (ms3 < 0L) {
                if (limit != 1720703541) {
                    return;
                }

                ms3 = 0L;
            } else if (ms3 > 65535L) {
                if (limit != 1720703541) {
                    throw new IllegalStateException();
                }

                ms3 = 65535L;
            }

            buffer.writeShort((int)ms3, -299176169);
            buffer.writeShort(sampleX * -1357269797, 1857566525);
            buffer.writeShort(1988686483 * sampleCount, 985088482);
            buffer.writeShort(792333441 * repeatCount, 71929439);
            buffer.writeShort(flags * -1632527543, -111451100);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "pa.ao(" + ')');
        }
    }

    public void writeSnapshotPlain(PacketBuffer buffer) {
        long ms = -3256971789739317415L * accumulated / 10L;
        if (ms < 0L) {
            ms = 0L;
        } else if (ms > 65535L) {
            ms = 65535L;
        }

        buffer.writeShort((int)ms, 523998131);
        long ms2 = 6715840556874542751L * elapsed / 10L;
        if (ms2 < 0L) {
            ms2 = 0L;
        } else if (ms2 > 65535L) {
            ms2 = 65535L;
        }

        buffer.writeShort((int)ms2, -205050730);
        long ms3 = 5837439338484093793L * totalDelta / 10L;
        if (ms3 < 0L) {
            ms3 = 0L;
        } else if (ms3 > 65535L) {
            ms3 = 65535L;
        }

        buffer.writeShort((int)ms3, 1889301533);
        buffer.writeShort(sampleX * -1357269797, 949069885);
        buffer.writeShort(1988686483 * sampleCount, 1633688372);
        buffer.writeShort(792333441 * repeatCount, -737337110);
        buffer.writeShort(flags * -1632527543, 180044825);
    }

    /**
     * Same layout again, with other multipliers for sampleX, sampleCount and flags.
     */
    public void writeSnapshotWide(PacketBuffer buffer) {
        long ms = -3256971789739317415L * accumulated / 10L;
        if (ms < 0L) {
            ms = 0L;
        } else if (ms > 65535L) {
            ms = 65535L;
        }

        buffer.writeShort((int)ms, -698372710);
        long ms2 = 6715840556874542751L * elapsed / 10L;
        if (ms2 < 0L) {
            ms2 = 0L;
        } else if (ms2 > 65535L) {
            ms2 = 65535L;
        }

        buffer.writeShort((int)ms2, 2052951595);
        long ms3 = 5837439338484093793L * totalDelta / 10L;
        if (ms3 < 0L) {
            ms3 = 0L;
        } else if (ms3 > 65535L) {
            ms3 = 65535L;
        }

        buffer.writeShort((int)ms3, 1259166763);
        buffer.writeShort(sampleX * 1981640050, 240355435);
        buffer.writeShort(2101045273 * sampleCount, -63496603);
        buffer.writeShort(792333441 * repeatCount, 1275626538);
        buffer.writeShort(flags * 755407036, 531579976);
    }

    /**
     * Ends a spell selection. With spellSelected set, it looks up the selected sub-item and, if
     * the item has a selectListener, passes a ScriptEvent to Packet.initWorld. A lockArg of
     * -613264871 or below throws IllegalStateException instead. With no spell selected, it returns
     * without changing anything.
     */
    static void syncFromServer(int lockArg) {
        try {
            if (!client.spellSelected) {
                if (lockArg <= -613264871) {
                    throw new IllegalStateException();
                }
                return;
            }

            CachedItem item = NodeLinker.sharedStore.getSubItemChecked(ActionDefLoader.sequence * 785422869, client.selectedId * 1167624643, (byte)-5);
            if (item != null && null != item.selectListener) {
                if (lockArg <= -613264871) {
                    throw new IllegalStateException();
                }

                // The event carries the item as source and its listener as args.
                ScriptEvent event = new ScriptEvent();
                event.source = item;
                event.args = item.selectListener;
                Packet.initWorld(event, (byte)-57);
            }

            // These resets run even when the item or its listener is missing, so invalidate may
            // receive a null item.
            client.selectionMode = -1999307245;
            client.spellSelected = false;
            WidgetUpdater.invalidate(item, 1853994895);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "pa.lu(" + ')');
        }
    }
}
