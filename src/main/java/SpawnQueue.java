/**
 * Keeps a short list of timed entries, in ascending cycle order, for one HealthBarDefinition. The
 * insert methods (addEntry and the three queueSpawn variants share one algorithm) update an entry
 * whose cycle equals the key, or link a new one after the last entry whose cycle is at most the
 * key, then drop the head when four or more entries were already stored. findEntry, findAt and
 * pollBefore discard entries overtaken by a later one not past the key and return the survivor
 * while it is still live. Walks use the cursor held in entries, started by peekCache and advanced
 * by takeCursorNext.
 */
public class SpawnQueue extends CacheEntry2 {

    static final int EIGHT = 8;

    static final int FOUR = 4;

    static final int COUNT_FOUR = 4;

    /**
     * Supplies color, which lengthens each entry's live window in findEntry and pollBefore.
     */
    HealthBarDefinition level;

    Cache entries = new Cache();

    /**
     * Inserts or updates the entry for cycle key; guard must be above -347263923, or a check
     * throws IllegalStateException, except in the trimming step, where it returns before the head
     * is removed.
     */
    void addEntry(int key, int first, int second, int n, int guard) {
        try {
            StringConstants node = null;
            int count = 0;

            for (StringConstants entry = (StringConstants) ReflectionTables.peekCache(this.entries); entry != null; entry = (StringConstants) this.entries
                .takeCursorNext()) {
                if (guard <= -347263923) {
                    throw new IllegalStateException();
                }

                // count is the number of entries before insertion and decides whether the list is
                // full.
                ++count;
                if (876498697 * entry.cycle == key) {
                    if (guard <= -347263923) {
                        throw new IllegalStateException();
                    }

                    entry.update(key, first, second, n, (byte) 2);
                    return;
                }

                // Because entries ascend, node ends as the last entry with cycle at most key, the
                // one the new entry follows.
                if (876498697 * entry.cycle <= key) {
                    if (guard <= -347263923) {
                        throw new IllegalStateException();
                    }

                    node = entry;
                }
            }

            if (node == null) {
                if (guard <= -347263923) {
                    throw new IllegalStateException();
                }

                // A key earlier than every entry goes first only while fewer than four exist: with
                // cycles 10, 20, 30, 40 a key of 5 is dropped.
                if (count < 4) {
                    if (guard <= -347263923) {
                        throw new IllegalStateException();
                    }

                    Cache.linkFirstOf(this.entries, new StringConstants(key, first, second, n));
                }

            } else {
                Cache.linkAfter(new StringConstants(key, first, second, n), node);
                // Insertion comes first, then the head goes: 10, 20, 30, 40 with key 25 becomes
                // 20, 25, 30, 40.
                if (count >= 4) {
                    if (guard <= -347263923) {
                        return;
                    }

                    ReflectionTables.peekCache(this.entries).unlink();
                }

            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "ds.af(" + ')');
        }
    }

    /**
     * guard must equal -1632187519, the value findAt passes; any other value throws
     * IllegalStateException when the list has entries.
     */
    StringConstants findEntry(int key, int guard) {
        try {
            StringConstants first = (StringConstants) ReflectionTables.peekCache(this.entries);
            if (first != null) {
                if (guard != -1632187519) {
                    throw new IllegalStateException();
                }

                // If even the first entry starts after key, null is returned and the list is left
                // unchanged.
                if (first.cycle * 876498697 <= key) {
                    StringConstants second = (StringConstants) this.entries.takeCursorNext();

                    for (; null != second; second = (StringConstants) this.entries.takeCursorNext()) {
                        if (guard != -1632187519) {
                            throw new IllegalStateException();
                        }

                        if (second.cycle * 876498697 > key) {
                            break;
                        }

                        if (guard != -1632187519) {
                            throw new IllegalStateException();
                        }

                        // An entry followed by another not past key can no longer be returned, so
                        // it is unlinked during the walk: with 10, 20, 30 and key 25, entry 10
                        // goes and 20 stays.
                        first.unlink();
                        first = second;
                    }

                    // The survivor is live while its cycle plus duration plus level.color, each
                    // read through its multiplier, exceeds key; an expired one is unlinked, so
                    // later calls do not see it either.
                    if (876498697 * first.cycle + -1463772141 * first.duration
                        + this.level.color * -1968747049 > key) {
                        if (guard != -1632187519) {
                            throw new IllegalStateException();
                        }

                        return first;
                    } else {
                        first.unlink();
                        return null;
                    }
                } else {
                    if (guard != -1632187519) {
                        throw new IllegalStateException();
                    }

                    return null;
                }
            } else {
                return null;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "ds.aw(" + ')');
        }
    }

    public HealthBarDefinition getLevel() {
        return this.level;
    }

    /**
     * True when no entries are stored; hasPending, hasQueued, hasAny and checkEmpty return this
     * same value.
     */
    boolean isEmpty() {
        return Cache.isEmptyOf(this.entries);
    }

    SpawnQueue(HealthBarDefinition level) {
        this.level = level;
    }

    boolean hasPending() {
        return Cache.isEmptyOf(this.entries);
    }

    /**
     * Passes the guard value findEntry requires.
     */
    public StringConstants findAt(int key) {
        return this.findEntry(key, -1632187519);
    }

    boolean hasQueued() {
        return Cache.isEmptyOf(this.entries);
    }

    /**
     * Same insertion as addEntry, without the guard checks.
     */
    void queueSpawnB(int key, int first, int second, int n) {
        StringConstants node = null;
        int count = 0;

        for (StringConstants entry = (StringConstants) ReflectionTables.peekCache(this.entries); entry != null; entry = (StringConstants) this.entries
            .takeCursorNext()) {
            ++count;
            if (876498697 * entry.cycle == key) {
                entry.update(key, first, second, n, (byte) 2);
                return;
            }

            if (876498697 * entry.cycle <= key) {
                node = entry;
            }
        }

        if (node == null) {
            if (count < 4) {
                Cache.linkFirstOf(this.entries, new StringConstants(key, first, second, n));
            }

        } else {
            Cache.linkAfter(new StringConstants(key, first, second, n), node);
            if (count >= 4) {
                ReflectionTables.peekCache(this.entries).unlink();
            }

        }
    }

    /**
     * Reads queue.entries directly, so queue must be non-null.
     */
    public static boolean isQueueEmpty(SpawnQueue queue, byte b) {
        if (queue == null) {
            queue.checkEmpty(b);
        }

        try {
            return Cache.isEmptyOf(queue.entries);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "ds.at(" + ')');
        }
    }

    boolean hasAny() {
        return Cache.isEmptyOf(this.entries);
    }

    boolean checkEmpty(byte b) {
        try {
            return Cache.isEmptyOf(this.entries);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "ds.at(" + ')');
        }
    }

    /**
     * findEntry without the guard: returns the latest entry starting at or before maxSpawnTime
     * while it is live, unlinking the entries before it and an expired one.
     */
    StringConstants pollBefore(int maxSpawnTime) {
        StringConstants spawnEntry = (StringConstants) ReflectionTables.peekCache(this.entries);
        if (spawnEntry != null && spawnEntry.cycle * 876498697 <= maxSpawnTime) {
            StringConstants currentSpawnEntry = (StringConstants) this.entries.takeCursorNext();

            while (null != currentSpawnEntry && currentSpawnEntry.cycle * 876498697 <= maxSpawnTime) {
                spawnEntry.unlink();
                spawnEntry = currentSpawnEntry;
                currentSpawnEntry = (StringConstants) this.entries.takeCursorNext();
            }

            if (876498697 * spawnEntry.cycle + -1463772141 * spawnEntry.duration
                + this.level.color * -1968747049 > maxSpawnTime) {
                return spawnEntry;
            } else {
                spawnEntry.unlink();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Same insertion as addEntry: currentHealth, maxHealth and color become the new or updated
     * entry's values.
     */
    void queueSpawn(int key, int currentHealth, int maxHealth, int color) {
        StringConstants bestMatch = null;
        int count = 0;

        for (StringConstants current = (StringConstants) ReflectionTables.peekCache(this.entries); current != null; current = (StringConstants) this.entries
            .takeCursorNext()) {
            ++count;
            if (876498697 * current.cycle == key) {
                current.update(key, currentHealth, maxHealth, color, (byte) 2);
                return;
            }

            if (876498697 * current.cycle <= key) {
                bestMatch = current;
            }
        }

        if (bestMatch == null) {
            if (count < 4) {
                Cache.linkFirstOf(this.entries, new StringConstants(key, currentHealth, maxHealth, color));
            }

        } else {
            Cache.linkAfter(new StringConstants(key, currentHealth, maxHealth, color), bestMatch);
            if (count >= 4) {
                ReflectionTables.peekCache(this.entries).unlink();
            }

        }
    }

    /**
     * Identical to queueSpawn.
     */
    void queueSpawnAlt(int key, int currentHealth, int maxHealth, int color) {
        StringConstants bestMatch = null;
        int count = 0;

        for (StringConstants current = (StringConstants) ReflectionTables.peekCache(this.entries); current != null; current = (StringConstants) this.entries
            .takeCursorNext()) {
            ++count;
            if (876498697 * current.cycle == key) {
                current.update(key, currentHealth, maxHealth, color, (byte) 2);
                return;
            }

            if (876498697 * current.cycle <= key) {
                bestMatch = current;
            }
        }

        if (bestMatch == null) {
            if (count < 4) {
                Cache.linkFirstOf(this.entries, new StringConstants(key, currentHealth, maxHealth, color));
            }

        } else {
            Cache.linkAfter(new StringConstants(key, currentHealth, maxHealth, color), bestMatch);
            if (count >= 4) {
                ReflectionTables.peekCache(this.entries).unlink();
            }

        }
    }
}
