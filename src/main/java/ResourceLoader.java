/*
 * Turns font types into RendererRef objects loaded from a pair of archives and caches each one per
 * FontType. All three loaders follow the same path. A cache hit is returned directly. Otherwise
 * the font name must be valid in the index archive, its group and file ids are resolved, the
 * sprite data must load, and the bytes come from the data archive. A RendererRef is then built
 * from those bytes and several shared static tables. A failure at any step yields null, which is
 * neither cached nor returned.
 */
import java.util.HashMap;

public class ResourceLoader {
    /**
     * Resolves names to group and file ids and decides whether sprite data can be loaded.
     */
    Archive indexStore;
    /**
     * Supplies the raw font bytes, using the group and file ids found in the index archive.
     */
    Archive dataStore;
    /**
     * Holds only successfully built renderers, keyed by FontType, so a failed type is tried again
     * on the next call.
     */
    HashMap cache;


    /**
     * Static form of loadAll that does the same per-type lookup against the given loader's
     * archives and cache.
     */
    public static HashMap loadResources(ResourceLoader loader, FontType[] fontTypes) {
        if(loader == null) {
            return loader.loadAll(fontTypes);
        } else {
            HashMap result = new HashMap();
            FontType[] requested = fontTypes;

            for(int p = 0; p < requested.length; ++p) {
                FontType ft = requested[p];
                RendererRef renderer;
                // A repeated type in the same request is served from the cache, since the first
                // occurrence stored it.
                if(loader.cache.containsKey(ft)) {
                    renderer = (RendererRef)loader.cache.get(ft);
                    result.put(ft, renderer);
                } else {
                    Archive indexArchive = loader.indexStore;
                    Archive dataArchive = loader.dataStore;
                    String name = ft.fontName;
                    RendererRef found;
                    if(!indexArchive.isValidFileName(name, "", (byte)-67)) {
                        found = null;
                    } else {
                        int group = indexArchive.getGroupId(name, -1022700798);
                        int file = Archive.getFileId(indexArchive, group, "", (short)-8453);
                        RendererRef fetched;
                        // A false result means the group's sprite data is not ready, and the type
                        // is skipped for this call.
                        if(!SpriteBounds.loadSpriteData(indexArchive, group, file, -2140443084)) {
                            fetched = null;
                        } else {
                            byte[] data = Archive.getFile(dataArchive, group, file, (byte)0);
                            RendererRef created;
                            if(null == data) {
                                created = null;
                            } else {
                                created = new RendererRef(data, LongStringOption.lookupTable, ThresholdHolder.yOffsets, Entity.sharedBuffer, PendingWorldLogin.worldIds, ClipboardHelper.ids, AsyncTask.buffers);
                                // Called only after a renderer has been built.
                                BitFields.clearCaches(-93029467);
                            }

                            fetched = created;
                        }

                        found = fetched;
                    }

                    renderer = found;
                    // Leaving a failed type out of both maps means the result can hold fewer
                    // entries than requested, and an empty request gives an empty map.
                    if(null != renderer) {
                        loader.cache.put(ft, renderer);
                        result.put(ft, renderer);
                    }
                }
            }

            return result;
        }
    }

    public ResourceLoader(Archive index, Archive data) {
        this.indexStore = index;
        this.dataStore = data;
        this.cache = new HashMap();
    }

    /**
     * Returns only the types that loaded, each mapped to its cached or freshly built renderer.
     */
    public HashMap loadAll(FontType[] types) {
        HashMap result = new HashMap();
        FontType[] requested = types;

        for(int i = 0; i < requested.length; ++i) {
            FontType type = requested[i];
            RendererRef loaded;
            if(this.cache.containsKey(type)) {
                loaded = (RendererRef)this.cache.get(type);
                result.put(type, loaded);
            } else {
                Archive indexArchive = this.indexStore;
                Archive dataArchive = this.dataStore;
                String name = type.fontName;
                RendererRef renderer;
                if(!indexArchive.isValidFileName(name, "", (byte)-60)) {
                    renderer = null;
                } else {
                    int group = indexArchive.getGroupId(name, -1022700798);
                    int file = Archive.getFileId(indexArchive, group, "", (short)-6749);
                    RendererRef fetched;
                    if(!SpriteBounds.loadSpriteData(indexArchive, group, file, 1788786399)) {
                        fetched = null;
                    } else {
                        byte[] data = Archive.getFile(dataArchive, group, file, (byte)0);
                        RendererRef created;
                        if(null == data) {
                            created = null;
                        } else {
                            created = new RendererRef(data, LongStringOption.lookupTable, ThresholdHolder.yOffsets, Entity.sharedBuffer, PendingWorldLogin.worldIds, ClipboardHelper.ids, AsyncTask.buffers);
                            BitFields.clearCaches(1050990150);
                        }

                        fetched = created;
                    }

                    renderer = fetched;
                }

                loaded = renderer;
                if(null != loaded) {
                    this.cache.put(type, loaded);
                    result.put(type, loaded);
                }
            }
        }

        return result;
    }

    /**
     * Same lookup as loadAll, but flag must equal -662771868. Any other value throws
     * IllegalStateException on the first loop pass. An empty array still returns an empty map.
     */
    public HashMap loadSelected(FontType[] types, int flag) {
        try {
            HashMap result = new HashMap();
            FontType[] requested = types;

            for(int i = 0; i < requested.length; ++i) {
                if (flag != -662771868) {
                    throw new IllegalStateException();
                }

                FontType type = requested[i];
                RendererRef loaded;
                if(this.cache.containsKey(type)) {
                    if (flag != -662771868) {
                        throw new IllegalStateException();
                    }

                    loaded = (RendererRef)this.cache.get(type);
                    result.put(type, loaded);
                } else {
                    Archive indexArchive = this.indexStore;
                    Archive dataArchive = this.dataStore;
                    String name = type.fontName;
                    RendererRef found;
                    if(!indexArchive.isValidFileName(name, "", (byte)-50)) {
                        if (flag != -662771868) {
                            throw new IllegalStateException();
                        }

                        found = null;
                    } else {
                        int group = indexArchive.getGroupId(name, -1022700798);
                        int file = Archive.getFileId(indexArchive, group, "", (short)-756);
                        RendererRef fetched;
                        if(!SpriteBounds.loadSpriteData(indexArchive, group, file, 119065419)) {
                            if (flag != -662771868) {
                                throw new IllegalStateException();
                            }

                            fetched = null;
                        } else {
                            byte[] data = Archive.getFile(dataArchive, group, file, (byte)0);
                            RendererRef renderer;
                            if(null == data) {
                                if (flag != -662771868) {
                                    throw new IllegalStateException();
                                }

                                renderer = null;
                            } else {
                                renderer = new RendererRef(data, LongStringOption.lookupTable, ThresholdHolder.yOffsets, Entity.sharedBuffer, PendingWorldLogin.worldIds, ClipboardHelper.ids, AsyncTask.buffers);
                                BitFields.clearCaches(1053310721);
                            }

                            fetched = renderer;
                        }

                        found = fetched;
                    }

                    loaded = found;
                    if(null != loaded) {
                        if (flag != -662771868) {
                            throw new IllegalStateException();
                        }

                        this.cache.put(type, loaded);
                        result.put(type, loaded);
                    }
                }
            }

            return result;
        } catch (RuntimeException e) {
            // Failures are rethrown through ErrorWrapper with a fixed context string.
            throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("vc.af(").append(')').toString());
        }
    }

    /**
     * Returns 0 when flag is 0, whatever option is. A nonzero flag with option 0 throws. Flag 1
     * with a nonzero option returns 0, and any other flag with a nonzero option returns -1; for
     * example, flag 2 with option 5 gives -1.
     */
    public static int checkFlag(int flag, byte option) {
        try {
            if (0 != flag) {
                if (0 == option) {
                    throw new IllegalStateException();
                } else if (1 != flag) {
                    return -1;
                } else if (0 == option) {
                    throw new IllegalStateException();
                }
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapWithContext(runtimeexception, new StringBuilder().append("vc.af(").append(')').toString());
        }

        return 0;
    }
}
