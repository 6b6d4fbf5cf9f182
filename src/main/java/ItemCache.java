/*
 * Decodes archive files into CachedItem objects and keeps them per group, loading a whole group
 * the first time one of its items is asked for. An item id packs the group in its high 16 bits and
 * the file index in its low 16 bits, so every lookup splits the id, tries items[groupId][subId],
 * and on a miss runs one of the loaders. A loader reads every file of the group from the primary
 * archive and picks a decoder by the first byte. It then applies extras from the secondary archive
 * when present, and in a second pass widens each parent's child index range. The static loaded
 * flags mark finished groups. The unload methods release the group in an archive, null its row and
 * clear the flag.
 */
import java.util.HashMap;
import java.util.Map;

public class ItemCache {
   /**
    * The four LruCache fields, sized 8, 50, 200 and 20, are touched in this class only by the
    * clear methods.
    */
   LruCache groupCache = new LruCache(8);
   Archive primaryArchive;
   Archive secondaryArchive;
   Archive tertiaryArchive;
   Archive indexArchive;
   Archive fallbackArchive;
   /**
    * Maps each item's bindingKey to its group id, filled only while extras from the secondary
    * archive are decoded; HashMap.put means a later item with the same key replaces the earlier
    * group.
    */
   Map bindings = new HashMap();
   LruCache itemCache = new LruCache(50);
   LruCache entryCache = new LruCache(200);
   LruCache indexCache = new LruCache(20);
   HashTable queueA = new HashTable(10, CacheType.DEFAULT);
   HashTable queueB = new HashTable(10, CacheType.DEFAULT);
   /**
    * Indexed [groupId][fileIndex]; the outer length is the primary archive's group count. A row
    * exists only once a non-empty group starts loading, and slots stay null for files whose data
    * came back null.
    */
   public CachedItem[][] items;
   /**
    * True once a group's load finished, including groups with zero files that never get a row;
    * being static, every instance shares it and each constructor replaces it.
    */
   static boolean[] loaded;
   static Renderer sharedPool;

   /**
    * Does nothing for -1 or a group not marked loaded; a groupId outside the array throws
    * ArrayIndexOutOfBoundsException. A group loaded with zero files has no row, so the method
    * returns right after the release and the group stays marked loaded.
    */
   public void unloadAndReset(int groupId) {
      if (groupId != -1) {
         if (loaded[groupId]) {
            this.primaryArchive.releaseGroup(groupId, (byte)1);
            if (this.items[groupId] == null) {
               return;
            }

            for (int slot = 0; slot < this.items[groupId].length; ++slot) {
               if (null != this.items[groupId][slot]) {
                  this.items[groupId][slot] = null;
               }
            }

            this.items[groupId] = null;
            loaded[groupId] = false;
         }
      }
   }

   /**
    * Splits the packed id, e.g. 0x00030005 gives group 3 and slot 5; because id >> 16 keeps the
    * sign, a negative id yields a negative group and an ArrayIndexOutOfBoundsException, wrapped by
    * the catch.
    */
   public CachedItem getItem(int id, int guard) {
      try {
         int groupId = id >> 16;
         int subId = id & '\uffff';
         if (this.items[groupId] != null) {
            if (this.items[groupId][subId] != null) {
               return this.items[groupId][subId];
            }

            // Only the guard value -1416721349 makes a miss throw; every caller in this class
            // passes a different value.
            if (guard == -1416721349) {
               throw new IllegalStateException();
            }
         }

         // A miss triggers a full group load. null means the archive data for the group is not
         // ready yet, or the group holds no files.
         if (!this.loadGroup(groupId, (byte)21)) {
            if (guard == -1416721349) {
               throw new IllegalStateException();
            }

            return null;
         } else {
            // After a successful load the row is still null for an empty group, and the slot is
            // null when that file had no data; a subId at or past the group's file count throws.
            return this.items[groupId] == null ? null : this.items[groupId][subId];
         }
      } catch (RuntimeException e) {
         // Any RuntimeException, including index errors from the packed id, is rethrown wrapped
         // with a short context tag.
         throw ErrorWrapper.wrapWithContext(e, "ns.af(" + ')');
      }
   }

   /**
    * Passes 55, above 1, so none of loadGroup's guard checks can throw.
    */
   public boolean ensureLoaded(int groupId) {
      return this.loadGroup(groupId, (byte)55);
   }

   public CachedItem getSubItemChecked(int itemId, int subId, byte guard) {
      try {
         CachedItem item = this.getItem(itemId, 560335954);
         if (-1 == subId) {
            if (guard >= 0) {
               throw new IllegalStateException();
            }

            return item;
         } else if (item != null) {
            if (guard >= 0) {
               throw new IllegalStateException();
            }

            if (item.children != null) {
               if (guard >= 0) {
                  throw new IllegalStateException();
               }

               if (subId < item.children.length) {
                  return item.children[subId];
               }

               if (guard >= 0) {
                  throw new IllegalStateException();
               }
            }

            return null;
         } else {
            return null;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ns.aw(" + ')');
      }
   }

   /**
    * Returns true when the group is, or now becomes, fully loaded. It returns false when the group
    * is out of range or its archive data is not ready; a guard of 1 or less throws
    * IllegalStateException on most paths.
    */
   public boolean loadGroup(int groupId, byte guard) {
      try {
         // An out-of-range group gives false instead of throwing, but a negative groupId still
         // fails at loaded[groupId].
         if (groupId >= loaded.length) {
            return false;
         } else if (loaded[groupId]) {
            return true;
         } else if (!Archive.isGroupReady(this.primaryArchive, groupId, (byte)120)) {
            if (guard <= 1) {
               throw new IllegalStateException();
            }

            return false;
         } else {
            int count = this.primaryArchive.getFileCount(groupId, 1774572236);
            // Empty groups are marked loaded without allocating a row.
            if (0 == count) {
               loaded[groupId] = true;
               return true;
            } else {
               // An existing row is kept and the loop only fills null slots, so a retry after an
               // exception in a decoder keeps the items already built.
               if (this.items[groupId] == null) {
                  if (guard <= 1) {
                     throw new IllegalStateException();
                  }

                  this.items[groupId] = new CachedItem[count];
               }

               int index;
               for (index = 0; index < count; ++index) {
                  if (guard <= 1) {
                     throw new IllegalStateException();
                  }

                  if (null == this.items[groupId][index]) {
                     if (guard <= 1) {
                        throw new IllegalStateException();
                     }

                     byte[] data = Archive.getFile(this.primaryArchive, groupId, index, (byte)0);
                     if (data != null) {
                        CachedItem item = new CachedItem();
                        this.items[groupId][index] = item;
                        // Stores the same group/index packing that getItem splits, scaled by a
                        // constant.
                        item.id = 620615911 * (index + (groupId << 16));
                        // A first byte of -1 selects decodeVersioned and any other value
                        // decodeLegacy; a zero-length file throws ArrayIndexOutOfBoundsException
                        // here, which the catch wraps.
                        if (-1 == data[0]) {
                           if (guard <= 1) {
                              throw new IllegalStateException();
                           }

                           item.decodeVersioned(new PacketBuffer(data), -1872037814);
                        } else {
                           item.decodeLegacy(new PacketBuffer(data), (byte)-22);
                        }

                        // The secondary archive is optional; extras are decoded and the binding
                        // recorded only when its file exists and is non-empty.
                        if (null != this.secondaryArchive) {
                           if (guard <= 1) {
                              throw new IllegalStateException();
                           }

                           byte[] extraData = Archive.getFile(this.secondaryArchive, groupId, index, (byte)0);
                           if (extraData != null && extraData.length > 0) {
                              item.decodeExtras(new PacketBuffer(extraData), 1692648137);
                              this.bindings.put(item.bindingKey, groupId);
                           }
                        }
                     }
                  }
               }

               // Record the child index range on each parent
               for (index = 0; index < count; ++index) {
                  if (guard <= 1) {
                     throw new IllegalStateException();
                  }

                  // This pass runs after every slot is filled because a child can come before its
                  // parent in index order.
                  CachedItem item = this.items[groupId][index];
                  // A parent id reading -1 means no parent; otherwise its low 16 bits give the
                  // parent's index within the same group.
                  if (null != item && item.parentId * 1399008907 != -1) {
                     if (guard <= 1) {
                        throw new IllegalStateException();
                     }

                     CachedItem parent = this.items[groupId][item.parentId * 1399008907 & '\uffff'];
                     // The range only widens: children at indexes 4, 7 and 5 raise the stored
                     // maximum to 4 and then 7, and lower the minimum to 4 if the decoded start
                     // was above it.
                     if (index > -290949815 * parent.maxChildIndex) {
                        if (guard <= 1) {
                           throw new IllegalStateException();
                        }

                        parent.maxChildIndex = -403534599 * index;
                     }

                     if (index < -143815995 * parent.minChildIndex) {
                        if (guard <= 1) {
                           throw new IllegalStateException();
                        }

                        parent.minChildIndex = index * 1879008269;
                     }
                  }
               }

               // Set only after both passes, so an exception part way leaves the group unmarked
               // and the next call resumes it.
               loaded[groupId] = true;
               return true;
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ns.at(" + ')');
      }
   }

   /**
    * subId -1 returns the item itself; otherwise the child, or null when the item, its children or
    * that index is missing. A subId below -1 passes the length test and throws
    * ArrayIndexOutOfBoundsException.
    */
   public CachedItem findSubItem(int itemId, int subId) {
      CachedItem item = this.getItem(itemId, -2054719196);
      if (-1 == subId) {
         return item;
      } else {
         return item != null && item.children != null && subId < item.children.length ? item.children[subId] : null;
      }
   }

   /**
    * Unlike the instance unloaders this checks the range. With a guard of 1 or less, -1 returns
    * quietly and an unloaded or out-of-range group throws; with a larger guard both cases do
    * nothing.
    */
   public static void unloadGroupStatic(ItemCache cache, int groupLocalId, byte guard) {
      if (cache == null) {
         cache.unloadGroupInner(groupLocalId, guard);
      }

      try {
         if (groupLocalId == -1) {
            if (guard <= 1) {
               return;
            }
         } else if (groupLocalId >= loaded.length || !loaded[groupLocalId]) {
            if (guard <= 1) {
               throw new IllegalStateException();
            }
         } else {
            // Releases in the primary archive; an empty group returns before the flag is cleared,
            // as in unloadAndReset.
            cache.primaryArchive.releaseGroup(groupLocalId, (byte)-34);
            if (cache.items[groupLocalId] == null) {
               return;
            }

            for (int slot = 0; slot < cache.items[groupLocalId].length; ++slot) {
               if (guard <= 1) {
                  throw new IllegalStateException();
               }

               if (null != cache.items[groupLocalId][slot]) {
                  if (guard <= 1) {
                     throw new IllegalStateException();
                  }

                  cache.items[groupLocalId][slot] = null;
               }
            }

            cache.items[groupLocalId] = null;
            loaded[groupLocalId] = false;
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ns.ac(" + ')');
      }
   }

   /**
    * Same steps as unloadAndReset, differing only in the byte passed to releaseGroup.
    */
   public void unloadGroupQuick(int groupId) {
      if (groupId != -1) {
         if (loaded[groupId]) {
            this.primaryArchive.releaseGroup(groupId, (byte)-105);
            if (this.items[groupId] == null) {
               return;
            }

            for (int slot = 0; slot < this.items[groupId].length; ++slot) {
               if (null != this.items[groupId][slot]) {
                  this.items[groupId][slot] = null;
               }
            }

            this.items[groupId] = null;
            loaded[groupId] = false;
         }
      }
   }

   /**
    * The fifth argument, not the second, becomes secondaryArchive. With a null primary all
    * archives stay null and there are zero groups, so loadGroup returns false for every
    * non-negative group.
    */
   public ItemCache(Archive primary, Archive tertiary, Archive index, Archive fallback, Archive secondary) {
      int groupCount = 0;
      if (primary != null) {
         this.primaryArchive = primary;
         this.tertiaryArchive = tertiary;
         this.indexArchive = index;
         this.fallbackArchive = fallback;
         this.secondaryArchive = secondary;
         groupCount = this.primaryArchive.getGroupCount(1866234462);
      }

      this.items = new CachedItem[groupCount][];
      loaded = new boolean[groupCount];
   }

   public static CachedItem lookupSubItem(ItemCache cache, int itemId, int subId) {
      if (cache == null) {
         cache.getItemDirect(itemId);
      }

      // After the null check this matches findSubItem, including the throw for a subId below -1.
      CachedItem item = cache.getItem(itemId, -1112809943);
      if (-1 == subId) {
         return item;
      } else {
         return item != null && item.children != null && subId < item.children.length ? item.children[subId] : null;
      }
   }

   public CachedItem fetchSubItem(int itemId, int subId) {
      // Same child lookup as findSubItem.
      CachedItem item = this.getItem(itemId, -368312950);
      if (-1 == subId) {
         return item;
      } else {
         return item != null && (item.children != null && subId < item.children.length) ? item.children[subId] : null;
      }
   }

   public static void clearCaches(ItemCache cache, int marker) {
      if (cache == null) {
         cache.clearSomeCaches(marker);
      }

      try {
         // Clears all four LRU caches.
         cache.entryCache.clear();
         cache.itemCache.clear();
         cache.indexCache.clear();
         cache.groupCache.clear();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ns.ap(" + ')');
      }
   }

   /**
    * The same two-pass load as loadGroup without the range check, guard checks or exception
    * wrapping, so a group past the end throws ArrayIndexOutOfBoundsException directly.
    */
   public boolean loadGroupFast(int groupId) {
      if (loaded[groupId]) {
         return true;
      } else if (!Archive.isGroupReady(this.primaryArchive, groupId, (byte)82)) {
         return false;
      } else {
         int count = this.primaryArchive.getFileCount(groupId, 1774572236);
         if (0 == count) {
            loaded[groupId] = true;
            return true;
         } else {
            if (this.items[groupId] == null) {
               this.items[groupId] = new CachedItem[count];
            }

            int index;
            for (index = 0; index < count; ++index) {
               if (null == this.items[groupId][index]) {
                  byte[] data = Archive.getFile(this.primaryArchive, groupId, index, (byte)0);
                  if (data != null) {
                     CachedItem item = new CachedItem();
                     this.items[groupId][index] = item;
                     item.id = 620615911 * (index + (groupId << 16));
                     if (-1 == data[0]) {
                        item.decodeVersioned(new PacketBuffer(data), -2095207802);
                     } else {
                        item.decodeLegacy(new PacketBuffer(data), (byte)0);
                     }

                     if (null != this.secondaryArchive) {
                        byte[] extraData = Archive.getFile(this.secondaryArchive, groupId, index, (byte)0);
                        if (extraData != null && extraData.length > 0) {
                           item.decodeExtras(new PacketBuffer(extraData), 1692648137);
                           this.bindings.put(item.bindingKey, groupId);
                        }
                     }
                  }
               }
            }

            for (index = 0; index < count; ++index) {
               CachedItem item = this.items[groupId][index];
               if (null != item && item.parentId * 1399008907 != -1) {
                  CachedItem parent = this.items[groupId][item.parentId * 1399008907 & '\uffff'];
                  if (index > -290949815 * parent.maxChildIndex) {
                     parent.maxChildIndex = -403534599 * index;
                  }

                  if (index < -143815995 * parent.minChildIndex) {
                     parent.minChildIndex = index * 1879008269;
                  }
               }
            }

            loaded[groupId] = true;
            return true;
         }
      }
   }

   /**
    * Identical in behaviour to loadGroupFast apart from the byte arguments passed to the archive
    * and decoders.
    */
   public boolean loadGroupCompact(int groupId) {
      if (loaded[groupId]) {
         return true;
      } else if (!Archive.isGroupReady(this.primaryArchive, groupId, (byte)101)) {
         return false;
      } else {
         int count = this.primaryArchive.getFileCount(groupId, 1774572236);
         if (0 == count) {
            loaded[groupId] = true;
            return true;
         } else {
            if (this.items[groupId] == null) {
               this.items[groupId] = new CachedItem[count];
            }

            int index;
            for (index = 0; index < count; ++index) {
               if (null == this.items[groupId][index]) {
                  byte[] data = Archive.getFile(this.primaryArchive, groupId, index, (byte)0);
                  if (data != null) {
                     CachedItem item = new CachedItem();
                     this.items[groupId][index] = item;
                     item.id = 620615911 * (index + (groupId << 16));
                     if (-1 == data[0]) {
                        item.decodeVersioned(new PacketBuffer(data), -1998341892);
                     } else {
                        item.decodeLegacy(new PacketBuffer(data), (byte)-59);
                     }

                     if (null != this.secondaryArchive) {
                        byte[] extraData = Archive.getFile(this.secondaryArchive, groupId, index, (byte)0);
                        if (extraData != null && extraData.length > 0) {
                           item.decodeExtras(new PacketBuffer(extraData), 1692648137);
                           this.bindings.put(item.bindingKey, groupId);
                        }
                     }
                  }
               }
            }

            for (index = 0; index < count; ++index) {
               CachedItem item = this.items[groupId][index];
               if (null != item && item.parentId * 1399008907 != -1) {
                  CachedItem parent = this.items[groupId][item.parentId * 1399008907 & '\uffff'];
                  if (index > -290949815 * parent.maxChildIndex) {
                     parent.maxChildIndex = -403534599 * index;
                  }

                  if (index < -143815995 * parent.minChildIndex) {
                     parent.minChildIndex = index * 1879008269;
                  }
               }
            }

            loaded[groupId] = true;
            return true;
         }
      }
   }

   public CachedItem getItemDirect(int id) {
      // The guard value passed here never throws, so a miss that cannot load returns null.
      return this.getItem(id, -1043661195);
   }

   public void unloadGroupDirect(int groupId) {
      if (groupId != -1) {
         if (loaded[groupId]) {
            // Same unload as unloadAndReset, releasing with a different byte.
            this.primaryArchive.releaseGroup(groupId, (byte)-52);
            if (this.items[groupId] == null) {
               return;
            }

            for (int slot = 0; slot < this.items[groupId].length; ++slot) {
               if (null != this.items[groupId][slot]) {
                  this.items[groupId][slot] = null;
               }
            }

            this.items[groupId] = null;
            loaded[groupId] = false;
         }
      }
   }

   public static CachedItem resolveSubItem(ItemCache cache, int itemId, int subId) {
      if (cache == null) {
         cache.ensureLoaded(itemId);
      }

      // Same child lookup as findSubItem.
      CachedItem item = cache.getItem(itemId, 518002342);
      if (-1 == subId) {
         return item;
      } else {
         return item != null && item.children != null && subId < item.children.length ? item.children[subId] : null;
      }
   }

   public CachedItem getItemOrLoad(int id) {
      int groupId = id >> 16;
      int subId = id & '\uffff';
      // Like getItem without guard checks or wrapping: the row is read first, then loadGroup with
      // 88 on a miss, then the row again since an empty group has none.
      return this.items[groupId] != null && this.items[groupId][subId] != null ? this.items[groupId][subId] : (this.loadGroup(groupId, (byte)88) && this.items[groupId] != null ? this.items[groupId][subId] : null);
   }

   public void clearAllCaches() {
      // Same four clears as clearCaches.
      this.entryCache.clear();
      this.itemCache.clear();
      this.indexCache.clear();
      this.groupCache.clear();
   }

   public void resetCaches() {
      // Identical to clearAllCaches.
      this.entryCache.clear();
      this.itemCache.clear();
      this.indexCache.clear();
      this.groupCache.clear();
   }

   // Maps atan2 onto a 14-bit angle (0..16383 for a full turn)
   public static int computeAngle(int x, int y, byte guard) {
      try {
         // atan2 takes x first, so the angle is measured from the y axis: (1, 0) gives round(pi/2
         // * 2607.59) = 4096, (0, -1) gives 8192, and (-1, 0) gives -4096, which the mask turns
         // into 12288.
         return (int)Math.round(Math.atan2((double)x, (double)y) * 2607.5945876176133) & 16383;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ns.af(" + ')');
      }
   }

   public static boolean loadGroupStatic(ItemCache cache, int groupLocalId) {
      if (cache == null) {
         cache.unloadGroupQuick(groupLocalId);
      }

      // The same two-pass load as loadGroupFast, run on the given cache; a group past the end
      // throws directly.
      if (loaded[groupLocalId]) {
         return true;
      } else if (!Archive.isGroupReady(cache.primaryArchive, groupLocalId, (byte)110)) {
         return false;
      } else {
         int count = cache.primaryArchive.getFileCount(groupLocalId, 1774572236);
         if (0 == count) {
            loaded[groupLocalId] = true;
            return true;
         } else {
            if (cache.items[groupLocalId] == null) {
               cache.items[groupLocalId] = new CachedItem[count];
            }

            int index;
            for (index = 0; index < count; ++index) {
               if (null == cache.items[groupLocalId][index]) {
                  byte[] data = Archive.getFile(cache.primaryArchive, groupLocalId, index, (byte)0);
                  if (data != null) {
                     CachedItem item = new CachedItem();
                     cache.items[groupLocalId][index] = item;
                     item.id = 620615911 * (index + (groupLocalId << 16));
                     if (-1 == data[0]) {
                        item.decodeVersioned(new PacketBuffer(data), -1474605715);
                     } else {
                        item.decodeLegacy(new PacketBuffer(data), (byte)-14);
                     }

                     if (null != cache.secondaryArchive) {
                        byte[] extraData = Archive.getFile(cache.secondaryArchive, groupLocalId, index, (byte)0);
                        if (extraData != null && extraData.length > 0) {
                           item.decodeExtras(new PacketBuffer(extraData), 1692648137);
                           cache.bindings.put(item.bindingKey, groupLocalId);
                        }
                     }
                  }
               }
            }

            for (index = 0; index < count; ++index) {
               CachedItem item = cache.items[groupLocalId][index];
               if (null != item && item.parentId * 1399008907 != -1) {
                  CachedItem parent = cache.items[groupLocalId][item.parentId * 1399008907 & '\uffff'];
                  if (index > -290949815 * parent.maxChildIndex) {
                     parent.maxChildIndex = -403534599 * index;
                  }

                  if (index < -143815995 * parent.minChildIndex) {
                     parent.minChildIndex = index * 1879008269;
                  }
               }
            }

            loaded[groupLocalId] = true;
            return true;
         }
      }
   }

   /**
    * Releases in indexArchive rather than the primary archive, then clears the row and flag. With
    * a guard of 1 or less, -1 returns and an unloaded group throws; larger guards skip both
    * silently.
    */
   public void unloadGroupInner(int groupId, byte guard) {
      try {
         if (groupId == -1) {
            if (guard <= 1) {
               return;
            }
         } else if (!loaded[groupId]) {
            if (guard <= 1) {
               throw new IllegalStateException();
            }
         } else {
            this.indexArchive.releaseGroup(groupId, (byte)-34);
            if (this.items[groupId] == null) {
               return;
            }

            for (int slot = 0; slot < this.items[groupId].length; ++slot) {
               if (guard <= 1) {
                  throw new IllegalStateException();
               }

               if (null != this.items[groupId][slot]) {
                  if (guard <= 1) {
                     throw new IllegalStateException();
                  }

                  this.items[groupId][slot] = null;
               }
            }

            this.items[groupId] = null;
            loaded[groupId] = false;
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ns.ac(" + ')');
      }
   }

   public void clearSomeCaches(int marker) {
      try {
         // Clears itemCache, entryCache and groupCache; indexCache keeps its entries.
         this.itemCache.clear();
         this.entryCache.clear();
         this.itemCache.clear();
         this.groupCache.clear();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ns.ap(" + ')');
      }
   }

   /**
    * The item at id, or the child subId of the item (-1 for the item itself); the form the
    * interface callers use.
    */
   public CachedItem find(int itemId, int subId, byte guard) {
      return this.getSubItemChecked(itemId, subId, guard);
   }

   public CachedItem lookup(int itemId, int subId, byte guard) {
      // Same as find.
      return this.getSubItemChecked(itemId, subId, guard);
   }

   public CachedItem lookup(int id, int guard) {
      // Forwards the guard unchanged, so passing -1416721349 makes misses throw.
      return this.getItem(id, guard);
   }

   /**
    * Loads the group if it is not loaded yet; true once its items are in items[groupId].
    */
   public boolean isLoaded(int groupId, byte guard) {
      return this.loadGroup(groupId, guard);
   }

   public boolean tryLoadGroup(int groupId, byte guard) {
      // Same as isLoaded.
      return this.loadGroup(groupId, guard);
   }

   /**
    * Starts loading the group that holds the packed id.
    */
   public void requestGroup(int id) {
      // loadGroup runs the whole load at once; its result is dropped, so a group not ready yet is
      // simply left unmarked for a later call.
      this.loadGroup(id >> 16, (byte)21);
   }
}
