/*
 * Archive-backed table of DefaultPacketHandler entries behind a bounded cache. A lookup checks the
 * cache by key while holding a lock on it. On a miss, createEntry reads file entryId for this
 * table's archive id, decodes it into a new handler when data exists, and caches the handler
 * before returning it. A missing file still yields an empty, undecoded handler that is cached like
 * any other. clearEntries and flush empty the cache, so later lookups reload from the archive.
 * Iteration goes through StringIntSorter, and processIds is a static helper that builds music
 * requests from a list of ids.
 */
import java.util.ArrayList;
import java.util.Iterator;

public class SharedTable extends ComponentBase implements ByteStream {

    final int       archiveId;
    final Archive   archive;
    /**
     * Used by all getEntry variants and both clear methods, and every access in this class is
     * synchronized on this object.
     */
    final BoundedCache entries;
    static final int MAX_ENTRIES = 1000;

    public void clearEntries() {
        synchronized(this.entries) {
            this.entries.clear();
        }
    }

    protected PacketHandler getEntry(int key, int flag) {
        try {
            DefaultPacketHandler entry;
            // Holding the lock over both the lookup and the insert means two threads missing the
            // same key create and cache only one entry. The archive read also happens under the
            // lock, so a slow read blocks other lookups on this table.
            synchronized(this.entries) {
                entry = (DefaultPacketHandler)this.entries.get(key);
                if(null == entry) {
                    // A miss requires flag 1856887071 or it throws; a hit returns the cached entry
                    // without checking the flag.
                    if(flag != 1856887071) {
                        throw new IllegalStateException();
                    }

                    entry = createEntry(this, key, -2121203951);
                    BoundedCache.putStatic(this.entries, entry, key);
                }
            }

            return entry;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "vo.af(" + ')');
        }
    }

    public static Iterator entryIterator(SharedTable table) {
        if(table == null) {
            table.clearEntries();
        }

        return new StringIntSorter(table);
    }

    /**
     * Same load as createEntry but without its flag rule or error wrapping.
     */
    DefaultPacketHandler loadEntry(int entryId) {
        // A null result means no data for this id; the handler is still created, just left
        // undecoded.
        byte[] data = Archive.getFile(this.archive, this.archiveId * 773267705, entryId, (byte)0);
        DefaultPacketHandler entry = new DefaultPacketHandler(entryId);
        if(null != data) {
            entry.decode(new PacketBuffer(data), -1571063977);
        }

        return entry;
    }

    @Override
    public Iterator iterator() {
        try {
            return new StringIntSorter(this);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "vo.iterator(" + ')');
        }
    }

    protected PacketHandler getEntryByKey(int key) {
        DefaultPacketHandler entry;
        synchronized(this.entries) {
            entry = (DefaultPacketHandler)this.entries.get(key);
            if(null == entry) {
                entry = createEntry(this, key, -2100359519);
                BoundedCache.putStatic(this.entries, entry, key);
            }
        }

        return entry;
    }

    public void flush(int dummy) {
        try {
            synchronized(this.entries) {
                this.entries.clear();
            }
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "vo.ae(" + ')');
        }
    }

    public static String readString(ScriptRequest request) {
        if(request == null) {
            request.toString();
        }

        return request.getName((byte)57);
    }

    protected PacketHandler getEntryCached(int key) {
        DefaultPacketHandler entry;
        synchronized(this.entries) {
            entry = (DefaultPacketHandler)this.entries.get(key);
            if(entry == null) {
                entry = createEntry(this, key, -2105868263);
                BoundedCache.putStatic(this.entries, entry, key);
            }
        }

        return entry;
    }

    protected PacketHandler getEntryLocked(int key) {
        DefaultPacketHandler entry;
        synchronized(this.entries) {
            entry = (DefaultPacketHandler)this.entries.get(key);
            if(entry == null) {
                entry = createEntry(this, key, -2039807677);
                BoundedCache.putStatic(this.entries, entry, key);
            }
        }

        return entry;
    }

    // Reads the entry's data from the archive and decodes it when present.
    public static DefaultPacketHandler createEntry(SharedTable table, int entryId, int flag) {
        if(table == null) {
            return table.loadEntryUnchecked(entryId, entryId);
        } else {
            try {
                byte[] data = Archive.getFile(table.archive, 773267705 * table.archiveId, entryId, (byte)0);
                DefaultPacketHandler entry = new DefaultPacketHandler(entryId);
                if(null != data) {
                    // Decoding requires a flag below -1795229942; the cache lookups all pass
                    // values below it.
                    if(flag >= -1795229942) {
                        throw new IllegalStateException();
                    }

                    entry.decode(new PacketBuffer(data), -1571063977);
                }

                return entry;
            } catch (RuntimeException ex) {
                throw ErrorWrapper.wrapWithContext(ex, "vo.ar(" + ')');
            }
        }
    }

    /**
     * The number of entries: the archive's size for this id, as given to the constructor.
     */
    public int count(int guard) {
        return this.slot * 1224007117;
    }

    public SharedTable(ClientContext clientContext, int archiveId, CollationMode mode, Archive archive) {
        // The size passed to ComponentBase is 0 when there is no archive.
        super(clientContext, mode, archive != null?archive.getSize(archiveId, 1774572236):0);
        // The cache starts empty, built with argument 64 regardless of the archive size.
        this.entries = new BoundedCache(64);
        this.archive = archive;
        // Kept scaled; every use multiplies it by 773267705 before passing it to Archive.getFile.
        this.archiveId = archiveId * 1120117065;
    }

    /**
     * Builds one JingleMidiRequest per id and passes them to ClientUtils.replaceList while a jingle
     * plays (client.musicPending; they start when it ends), or to Helpers.rebuildPanels otherwise. Every flag check requires a flag below -1677396459.
     */
    static void processIds(ArrayList ids, int x, int y, int width, int height, int flag) {
        try {
            // An empty list does nothing beyond the flag check.
            if(ids.isEmpty()) {
                if(flag >= -1677396459) {
                    throw new IllegalStateException();
                }

                return;
            }

            int firstId = ((Integer)ids.get(0)).intValue();
            // A leading -1 stops the music; while a jingle plays it falls through and nothing else
            // happens, since the next branch needs firstId != -1.
            if(-1 == firstId) {
                if(flag >= -1677396459) {
                    throw new IllegalStateException();
                }

                if(!client.musicPending) {
                    if(flag >= -1677396459) {
                        throw new IllegalStateException();
                    }

                    SpriteCache.queueDiscard(0, 0);
                    return;
                }
            }

            if(firstId != -1) {
                if(flag >= -1677396459) {
                    throw new IllegalStateException();
                }

                boolean alreadySelected;
                // alreadySelected holds only when the first selected request has the same archive
                // id as firstId, in which case the whole list is ignored.
                if(!SpriteCache.selectedEntries.isEmpty()) {
                    if(flag >= -1677396459) {
                        throw new IllegalStateException();
                    }

                    JingleMidiRequest selected = (JingleMidiRequest)SpriteCache.selectedEntries.get(0);
                    if(null != selected) {
                        if(flag >= -1677396459) {
                            throw new IllegalStateException();
                        }

                        alreadySelected = firstId == selected.archiveId * 1633172061;
                    } else {
                        alreadySelected = false;
                    }
                } else {
                    alreadySelected = false;
                }

                if(!alreadySelected) {
                    if(flag >= -1677396459) {
                        throw new IllegalStateException();
                    }

                    // A music volume of 0 skips building requests altogether.
                    if(ReflectionTables.fallbackHolder.getMusicVolumeRaw(-1344309213) != 0) {
                        if(flag >= -1677396459) {
                            throw new IllegalStateException();
                        }

                        ArrayList requests = new ArrayList();

                        // Requests follow the order of ids, one per id, including the first.
                        for(int index = 0; index < ids.size(); ++index) {
                            if(flag >= -1677396459) {
                                throw new IllegalStateException();
                            }

                            // Each request gets the shared pool, the id, 0, the current music
                            // volume and false; the volume is read again for every id.
                            requests.add(new JingleMidiRequest(ItemCache.sharedPool, ((Integer)ids.get(index)).intValue(), 0, ReflectionTables.fallbackHolder.getMusicVolumeRaw(-1767714178), false));
                        }

                        if(client.musicPending) {
                            ClientUtils.replaceList(requests, x, y, width, height, -492388552);
                        } else {
                            Helpers.rebuildPanels(requests, x, y, width, height, false, 1770206570);
                        }
                    }
                }
            }

        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "vo.im(" + ')');
        }
    }

    /**
     * Same steps and flag rule as createEntry's load, but run on this table.
     */
    DefaultPacketHandler loadEntryUnchecked(int entryId, int flag) {
        try {
            byte[] data = Archive.getFile(this.archive, 773267705 * this.archiveId, entryId, (byte)0);
            DefaultPacketHandler entry = new DefaultPacketHandler(entryId);
            if(null != data) {
                if(flag >= -1795229942) {
                    throw new IllegalStateException();
                }

                entry.decode(new PacketBuffer(data), -1571063977);
            }

            return entry;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "vo.ar(" + ')');
        }
    }

}
