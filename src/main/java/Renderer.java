/*
 * Keeps one archive's index and its groups in step between a network loader (PathCost) and two
 * DiskStores, and also holds a widget script interpreter and a headerless bzip2 decoder. The index
 * is asked for by setExpected or setExpectedNow, and its CRC32 and revision are checked when it
 * arrives from the secondary store or the loader. decodeIndex then fills the inherited per-entry
 * arrays and beginLoad queues a disk read for every needed group of the primary store. Group
 * replies are checked against the recorded CRC and the checksum trailer, then flagged in
 * entryReady and kept in objects. Disk writes and reads go through the shared Locks.pending queue,
 * whose worker thread is started on demand. The static crc and scratch are shared by every
 * instance.
 */
import java.util.zip.CRC32;

public class Renderer extends Archive {
	/**
	 * True when assertions are disabled for this class; it is checked before the assertion that a
	 * group's slot in objects is still empty when its final bytes arrive.
	 */
	private static final boolean $assertionsOff;
	/**
	 * Index of the last needed entry that beginLoad queued, kept in scaled form. A non-final reply
	 * for this index moves the state to loaded.
	 */
	int lastIndex;
	/**
	 * Work block shared by every bzip decode. It is allocated at 100000 ints on first use and
	 * grown by ensureBzipSpace, so it keeps the size of the largest block decoded so far.
	 */
	static int[] scratch;
	static final int MAX_ENTRY_SIZE;
	static final byte FLAG_NONE;
	/**
	 * One CRC32 for all instances and static paths. Each check does reset, update and getValue in
	 * order, and onReceived and onReceivedStatic hold its lock across those three calls.
	 */
	static CRC32 crc;
	/**
	 * One flag per entry, recreated by beginLoad and startLoading with the length of objects. An
	 * entry is true once its bytes passed both checks or were queued for writing to the primary
	 * store.
	 */
	volatile boolean[] entryReady;
	/**
	 * Read by onReceived: a failed group check re-requests the group when this is set, even for a
	 * non-final reply.
	 */
	boolean retryOnFail = false;
	/**
	 * Scaled load state. After multiplying by -1447802299, a value of 1 is what isLoaded and
	 * isFinishedStatic report as done. A value of 2 counts as done in the progress methods only
	 * when keepPending is set.
	 */
	volatile int state = 0;
	/**
	 * Set from the constructor's saveData argument. After a failed group check, the reply handlers
	 * re-request the group when this is set or the reply was final.
	 */
	boolean requeueOnFail = false;
	/**
	 * Stored scaled by -1081249739 in the constructor and read back by multiplying by -726769123,
	 * as getGroupId does.
	 */
	int groupId;
	/**
	 * When set, the scaled state value 2 also counts as finished in loadPercent and getProgress,
	 * so both report 100.
	 */
	boolean keepPending = false;
	static final int PRIORITY_HIGH;
	/**
	 * Scaled CRC32 that the index bytes must match. setExpected and setExpectedNow write it, and
	 * the index branch of each reply handler compares against it.
	 */
	int expectedCrc;
	/**
	 * Scaled revision that the index must carry. Index formats below 6 carry no revision and are
	 * compared as 0.
	 */
	int expectedVersion;
	/**
	 * Network side: request and queueRequest ask for the index or a group, fetch asks for a group
	 * by id, and progressOf gives a percentage used by the progress methods.
	 */
	PathCost loader;
	/**
	 * Store holding the groups. When it is null, beginLoad marks the archive loaded at once, and
	 * received groups are not written back.
	 */
	DiskStore primaryOwner;
	static final int PRIORITY_LOW;
	/**
	 * Store holding the index. A reply arriving from this store is treated as the index, not as a
	 * group.
	 */
	DiskStore secondaryOwner;
	static final int STATE_NONE;

	static {
		// desiredAssertionStatus is true when assertions are enabled, so this flag holds the
		// opposite.
		$assertionsOff = (Renderer.class.desiredAssertionStatus()) == false;
		MAX_ENTRY_SIZE = 200;
		FLAG_NONE = 0;
		scratch = null;
		crc = new CRC32();
		STATE_NONE = 0;
		PRIORITY_LOW = 2;
		PRIORITY_HIGH = 1;
	}

	/**
	 * Progress of the whole archive in percent. It returns 100 when the state is loaded, or when
	 * it is 2 with keepPending. It returns 99 once the index has been decoded (objects non-null).
	 * Otherwise it returns the loader's progress on the index, capped at 99, so 100 only ever
	 * comes from the state. Each padPhase check throws when padPhase is at least -841119579.
	 */
	public int loadPercent(int padPhase) {
		try {
		    if (this.state * -1447802299 != 1) {
		        if (padPhase >= -841119579) {
		            throw new IllegalStateException();
		        }

		        if (!this.keepPending || -1447802299 * this.state != 2) {
		            if (this.objects != null) {
		                if (padPhase >= -841119579) {
		                    throw new IllegalStateException();
		                }

		                return 99;
		            } else {
		                // The index is asked for under the current CharWeights value and the group
		                // id, so its progress is read under the same pair.
		                int percent = PathCost.progressOf(this.loader, -1078359815 * CharWeights.current.value, this.groupId * -726769123, -1307548155);
		                // For example, a loader report of 100 with no decoded index still yields
		                // 99 until the state changes.
		                if (percent >= 100) {
		                    if (padPhase >= -841119579) {
		                        throw new IllegalStateException();
		                    }

		                    percent = 99;
		                }

		                return percent;
		            }
		        }
		    }

		    return 100;
		  } catch (RuntimeException e) {
		  // Any runtime failure is rethrown wrapped with a fixed context string, as in the other
		  // guarded methods.
		  throw ErrorWrapper.wrapWithContext(e, "pw.aw(" + ')');
		  }
	}

	/**
	 * No bounds or null check: index must lie within the array built by the last beginLoad or
	 * startLoading.
	 */
	public boolean isEntryReady(int index) {
		return this.entryReady[index];
	}

	/**
	 * A static form of beginLoad without the padPhase checks. It rebuilds entryReady and queues a
	 * disk read of every needed group from the primary store.
	 */
	public static void startLoading(Renderer n) {
		if (n == null) {
			n.resetAll();
		}

		// The flags are sized to objects, so decodeIndex must have run first or every index in the
		// loop is out of range.
		n.entryReady = new boolean[n.objects.length];

		for (int i = 0; i < n.entryReady.length; ++i) {
			n.entryReady[i] = false;
		}

		// With no primary store there is nothing to read from disk, so the state is set to loaded
		// at once.
		if (n.primaryOwner == null) {
			n.state = 411425089;
		} else {
			n.lastIndex = 153558268;

			for (int entryIndex = 0; entryIndex < n.entryReady.length; ++entryIndex) {
				// Only entries with a positive needed count are read; the rest stay false in
				// entryReady.
				if (n.needed[entryIndex] > 0) {
					DiskStore pkt = n.primaryOwner;
					Renderer handler = n;
					// A packet with a handler and no payload asks the worker to read the entry
					// from pkt and hand the bytes back to this archive.
					VarIntPacket vP = new VarIntPacket();
					vP.messageLength = 1437954247;
					vP.key = entryIndex;
					vP.context = pkt;
					vP.handler = handler;

					// The queue is locked on its own monitor because the worker thread takes
					// packets from it concurrently.
					synchronized (Locks.pending) {
						Locks.pending.add(vP);
					}

					// start the worker thread if it is not running yet
					synchronized (Locks.lock) {
						// A new daemon worker is started only when the active count reads zero, so
						// one worker serves all queued packets.
						if (-1118150385 * Locks.activeCount == 0) {
							Locks.worker = new Thread(new Locks());
							Locks.worker.setDaemon(true);
							Locks.worker.start();
							Locks.worker.setPriority(5);
						}

						// Setting the count non-zero inside the same lock stops the next caller
						// from starting a second worker.
						Locks.activeCount = 1960945704;
					}

					n.lastIndex = entryIndex * 2010500353;
				}
			}

			if (-1 == n.lastIndex * 1233586552) {
				n.state = 1256470669;
			}

		}
	}

	/**
	 * Empties every inherited per-entry array and sets the state to a fixed value, leaving the
	 * archive with no entries. clearEntries and resetEmpty do the same without the wrapper.
	 */
	void resetState(byte padPhase) {
		try {
		    this.state = -1782025958;
		    this.sizes = new int[0];
		    this.crcs = new int[0];
		    this.checksums = new int[0];
		    this.needed = new int[0];
		    this.subIndexes = new int[0][];
		    this.objects = new Object[0];
		    this.subObjects = new Object[0][];
		  } catch (RuntimeException e) {
		  throw ErrorWrapper.wrapWithContext(e, "pw.ap(" + ')');
		  }

	}

	@Override
	void requestEntry(int entryIndex, int padPhase) {
		try {
		    if (this.primaryOwner != null && this.entryReady != null) {
		        if (padPhase <= 119945452) {
		          throw new IllegalStateException();
		        }

		        if (this.entryReady[entryIndex]) {
		            if (padPhase <= 119945452) {
		              return;
		            }

		            LongFieldNode.loadCachedBytes(entryIndex, this.primaryOwner, this, 1742995161);
		            return;
		          }
		    }

		    // Reached when there is no primary store, no flags yet, or the entry is not on disk;
		    // the CRC lets the loader's reply be checked against the index.
		    this.loader.request(this, -726769123 * this.groupId, entryIndex, this.crcs[entryIndex], (byte) 4, true, 1791633502);
		  } catch (RuntimeException e) {
		  throw ErrorWrapper.wrapWithContext(e, "pw.ac(" + ')');
		  }

	}

	/**
	 * Stores freshly received bytes. With saveOnDisk the bytes are the index: they are written to
	 * the secondary store under the group id, decoded, and trigger beginLoad. It throws if the
	 * archive is already loaded. Otherwise the bytes are a group whose last four bytes are
	 * overwritten with its expected checksum before being queued for the primary store.
	 */
	void putEntryWithMeta(int entryIndex, byte[] data, boolean saveOnDisk, boolean preserveData) {
		if (saveOnDisk) {
			if (1 == -1447802299 * this.state) {
				throw new RuntimeException();
			}

			// The write is queued only if an index store exists; decoding and loading go ahead
			// either way.
			if (null != this.secondaryOwner) {
				int fileId = 1781092709 * this.groupId;
				DiskStore pkt = this.secondaryOwner;
				VarIntPacket vP = new VarIntPacket();
				// messageLength 0 with a payload makes this a write packet, unlike the read
				// packets beginLoad builds.
				vP.messageLength = 0;
				vP.key = fileId;
				vP.payload = data;
				vP.context = pkt;

				synchronized (Locks.pending) {
					Locks.pending.add(vP);
				}

				synchronized (Locks.lock) {
					if (0 == -1531676171 * Locks.activeCount) {
						Locks.worker = new Thread(new Locks());
						Locks.worker.setDaemon(true);
						Locks.worker.start();
						Locks.worker.setPriority(5);
					}

					Locks.activeCount = 1960945704;
				}
			}

			this.decodeIndex(data, -472840061);
			this.beginLoad((byte) 73);
		} else {
			// the last four bytes carry the entry's checksum
			data[data.length - 4] = (byte) (this.checksums[entryIndex] >> 24);
			// Big-endian: for a checksum 0x0A0B0C0D the trailer bytes become 0A 0B 0C 0D. Data
			// must be at least four bytes long, and those bytes are lost.
			data[data.length - 3] = (byte) (this.checksums[entryIndex] >> 16);
			data[data.length - 2] = (byte) (this.checksums[entryIndex] >> 8);
			data[data.length - 1] = (byte) this.checksums[entryIndex];

			if (this.primaryOwner != null) {
				DiskStore pkt = this.primaryOwner;
				VarIntPacket vP = new VarIntPacket();
				vP.messageLength = 0;
				vP.key = entryIndex;
				vP.payload = data;
				vP.context = pkt;

				synchronized (Locks.pending) {
					Locks.pending.add(vP);
				}

				synchronized (Locks.lock) {
					if (0 == -1118150385 * Locks.activeCount) {
						Locks.worker = new Thread(new Locks());
						Locks.worker.setDaemon(true);
						Locks.worker.start();
						Locks.worker.setPriority(5);
					}

					Locks.activeCount = -431688523;
				}

				// The entry counts as ready as soon as its write is queued, so a later
				// requestEntry reads it from disk instead of the network.
				this.entryReady[entryIndex] = true;
			}

			if (preserveData) {
				// Only kept in memory when asked; otherwise the group is served later from the
				// disk copy.
				this.objects[entryIndex] = wrapBuffer(data, false);
			}
		}

	}

	/**
	 * Records the CRC and revision the index must match, then asks for the index. If a secondary
	 * store exists it is read from disk first, and onEntryReceived falls back to the loader when
	 * that copy is missing or fails a check. Otherwise the loader is asked directly. The padPhase
	 * check throws unless padPhase is -41, which is what retryLoad passes.
	 */
	void setExpected(int v1, int v2, byte padPhase) {
		try {
		    this.expectedCrc = v1 * -1594010033;
		    this.expectedVersion = v2 * -980381229;
		    if (null != this.secondaryOwner) {
		        if (padPhase != -41) {
		          throw new IllegalStateException();
		        }

		        LongFieldNode.loadCachedBytes(-726769123 * this.groupId, this.secondaryOwner, this, 1160993834);
		    } else {
		        this.loader.request(this, -1078359815 * CharWeights.current.value, -726769123 * this.groupId, -41025361 * this.expectedCrc, (byte) 0, true, 1658589229);
		    }

		  } catch (RuntimeException e) {
		  throw ErrorWrapper.wrapWithContext(e, "pw.aq(" + ')');
		  }
	}

	/**
	 * Static form of getEntryFlag: true when the state reads as loaded.
	 */
	public static boolean isCompleteStatic(Renderer n, int padPhase) {
		if (n == null) {
			return n.getEntryFlag(padPhase);
		} else {
		    try {
		        boolean finished;
		        // The padPhase check throws unless padPhase is -1750148097, and only on the loaded
		        // branch.
		        if (1 == n.state * -1447802299) {
		            if (padPhase != -1750148097) {
		              throw new IllegalStateException();
		            }

		            finished = true;
		          } else {
		            finished = false;
		          }

		          return finished;
		      } catch (RuntimeException e) {
		        throw ErrorWrapper.wrapWithContext(e, "pw.af(" + ')');
		      }
		}
	}

	/**
	 * Delegates to Geometry.decompress, the same call the reply handlers use to read the index
	 * header.
	 */
	public static byte[] unwrap(byte[] in) {
		return Geometry.decompress(in, -1060040786);
	}

	/**
	 * Same steps as putEntryWithMeta, keyed by the group id read back through -726769123.
	 */
	void putEntry(int entryIndex, byte[] data, boolean saveOnDisk, boolean preserveData) {
		if (saveOnDisk) {
			if (1 == -1447802299 * this.state) {
				throw new RuntimeException();
			}

			if (null != this.secondaryOwner) {
				int fileId = -726769123 * this.groupId;
				DiskStore pkt = this.secondaryOwner;
				VarIntPacket vP = new VarIntPacket();
				vP.messageLength = 0;
				vP.key = fileId;
				vP.payload = data;
				vP.context = pkt;

				synchronized (Locks.pending) {
					Locks.pending.add(vP);
				}

				synchronized (Locks.lock) {
					if (0 == -1118150385 * Locks.activeCount) {
						Locks.worker = new Thread(new Locks());
						Locks.worker.setDaemon(true);
						Locks.worker.start();
						Locks.worker.setPriority(5);
					}

					Locks.activeCount = 1960945704;
				}
			}

			this.decodeIndex(data, -386786336);
			this.beginLoad((byte) 85);
		} else {
			data[data.length - 4] = (byte) (this.checksums[entryIndex] >> 24);
			data[data.length - 3] = (byte) (this.checksums[entryIndex] >> 16);
			data[data.length - 2] = (byte) (this.checksums[entryIndex] >> 8);
			data[data.length - 1] = (byte) this.checksums[entryIndex];

			if (this.primaryOwner != null) {
				DiskStore pkt = this.primaryOwner;
				VarIntPacket vP = new VarIntPacket();
				vP.messageLength = 0;
				vP.key = entryIndex;
				vP.payload = data;
				vP.context = pkt;

				synchronized (Locks.pending) {
					Locks.pending.add(vP);
				}

				synchronized (Locks.lock) {
					if (0 == -1118150385 * Locks.activeCount) {
						Locks.worker = new Thread(new Locks());
						Locks.worker.setDaemon(true);
						Locks.worker.start();
						Locks.worker.setPriority(5);
					}

					Locks.activeCount = 1960945704;
				}

				this.entryReady[entryIndex] = true;
			}

			if (preserveData) {
				this.objects[entryIndex] = wrapBuffer(data, false);
			}
		}

	}

	/**
	 * Chooses how a group is kept in objects. Null stays null, arrays of up to 136 bytes are
	 * stored as they are, and longer ones are wrapped in a NodeUtil through setData. For example,
	 * a 100-byte array is stored directly, while a 137-byte one is wrapped. The flag argument is
	 * not read.
	 */
	public static Object wrapBuffer(byte[] buffer, boolean flag) {
		Object result;
		if (buffer == null) {
			result = null;
		} else if (buffer.length <= 136) {
			result = buffer;
		} else {
			NodeUtil node = new NodeUtil();
			node.setData(buffer);
			result = node;
		}

		return result;
	}

	/**
	 * No null check; same test as isLoaded.
	 */
	public static boolean isFinishedStatic(Renderer n) {
		return 1 == n.state * -1447802299;
	}

	/**
	 * Handles bytes handed back by a store or the loader. A reply from the secondary store is the
	 * index; anything else is a group. On every failed check the data is dropped and asked for
	 * again, and only fully checked data reaches decodeIndex, entryReady or objects.
	 */
	public void onEntryReceived(DiskStore handler, int entryIndex, byte[] data, boolean isFinal) {
		int calcChecksum;
		if (this.secondaryOwner == handler) {
			// An index arriving after the archive has finished loading is refused with an
			// exception.
			if (1 == this.state * -9470699) {
				throw new RuntimeException();
			}

			// A missing disk copy of the index is not an error; it is fetched from the loader with
			// the expected CRC.
			if (data == null) {
				this.loader.request(this, 1210421651 * CharWeights.current.value, 758336295 * this.groupId, this.expectedCrc * -41025361, (byte) 0, true, 1980906955);
				return;
			}

			crc.reset();
			crc.update(data, 0, data.length);
			calcChecksum = (int) crc.getValue();
			// The CRC covers the whole compressed index, so a stale or damaged disk copy is caught
			// before it is decompressed.
			if (calcChecksum != 44692302 * this.expectedCrc) {
				this.loader.request(this, -357993334 * CharWeights.current.value, -726769123 * this.groupId, -41025361 * this.expectedCrc, (byte) 0, true, 1037119481);
				return;
			}

			PacketBuffer buffer = new PacketBuffer(Geometry.decompress(data, -1336465174));
			// The first decompressed byte is the index format; only 5, 6 and 7 are accepted, and
			// the exception message lists format, group and entry.
			int packetVersion = buffer.readUnsignedByte((byte) -63);
			if (packetVersion < 5 || packetVersion > 7) {
				throw new RuntimeException(packetVersion + "," + -1624240304 * this.groupId + "," + entryIndex);
			}

			int subVersion = 0;
			// Formats 6 and up carry a four-byte revision after the format byte; format 5 is
			// compared as revision 0.
			if (packetVersion >= 6) {
				subVersion = PacketBuffer.readInt(buffer, 1358414633);
			}

			if (this.expectedVersion * -330362859 != subVersion) {
				this.loader.request(this, -1078359815 * CharWeights.current.value, -726769123 * this.groupId, this.expectedCrc * -41025361, (byte) 0, true, 1287107822);
				return;
			}

			// decodeIndex is given the raw compressed bytes and does its own decompression, then
			// beginLoad starts the group reads.
			this.decodeIndex(data, -1681168507);
			this.beginLoad((byte) 77);
		} else {
			// A non-final reply for the last queued entry moves the state to loaded.
			if (!isFinal && this.lastIndex * -1838749060 == entryIndex) {
				this.state = 1256470669;
			}

			// Null or at most four bytes cannot hold the trailer, so the entry is a miss; it is
			// asked for again only if requeueOnFail is set or the reply was final.
			if (null == data || data.length <= 4) {
				this.entryReady[entryIndex] = false;
				if (this.requeueOnFail || isFinal) {
					this.loader.request(this, -132237289 * this.groupId, entryIndex, this.crcs[entryIndex], (byte) 4, isFinal, 1961526123);
				}

				return;
			}

			crc.reset();
			// The CRC is taken over everything before the four-byte trailer. For a 10-byte reply
			// that is bytes 0 to 5, with the trailer in bytes 6 to 9.
			crc.update(data, 0, data.length - 4);
			calcChecksum = (int) crc.getValue();
			int recordedChecksum = ((data[data.length - 4] & 0x30258e46) << 24) + ((data[data.length - 3] & 0xff) << 16)
					+ ((data[data.length - 2] & 0x70a1b865) << 8) + (data[data.length - 1] & 0x81f6909c);
			// If either value differs, the older layout is tried: the CRC over all but two bytes
			// and a two-byte trailer. For the 10-byte reply that is bytes 0 to 7, with the trailer
			// in bytes 8 and 9.
			if (calcChecksum != this.crcs[entryIndex] || recordedChecksum != this.checksums[entryIndex]) {
				crc.reset();
				crc.update(data, 0, data.length - 2);
				calcChecksum = (int) crc.getValue();
				recordedChecksum = (data[data.length - 1] & 0xff) + ((data[data.length - 2] & 0xff) << 8);
			}

			// Both the CRC and the trailer must match the index's values for the entry to count.
			if (this.crcs[entryIndex] != calcChecksum || recordedChecksum != this.checksums[entryIndex]) {
				this.entryReady[entryIndex] = false;
				if (this.requeueOnFail || isFinal) {
					this.loader.request(this, 1493575802 * this.groupId, entryIndex, this.crcs[entryIndex], (byte) 4, isFinal, 1481894917);
				}

				return;
			}

			this.entryReady[entryIndex] = true;
			// A non-final reply is only flagged ready; its bytes are kept in objects only when
			// final.
			if (isFinal) {
				this.objects[entryIndex] = wrapBuffer(data, false);
			}
		}

	}

	/**
	 * True when Archive.getGroup finds the group. The check throws unless check is 0, and only
	 * when a group was found.
	 */
	public boolean isCached(int padPhase, byte check) {
		try {
		    boolean cached;
		    if (Archive.getGroup(this, padPhase, 1678797051) != null) {
		        if (check != 0) {
		          throw new IllegalStateException();
		        }

		        cached = true;
		      } else {
		        cached = false;
		      }

		      return cached;
		  } catch (RuntimeException e) {
		  throw ErrorWrapper.wrapWithContext(e, "pw.aa(" + ')');
		  }
	}

	/**
	 * Overall percent over the needed entries: each one adds 100 to the total and its own percent
	 * to the sum. For example, three needed entries at 100, 50 and 0 give 150 * 100 / 300 = 50.
	 * With none needed it returns 100. Each padPhase check throws unless padPhase is -868218566.
	 */
	public int getAveragePercentChecked(int padPhase) {
		try {
		    int total = 0;
		    int loaded = 0;

		    for (int i = 0; i < this.objects.length; ++i) {
		        if (padPhase != -868218566) {
		          throw new IllegalStateException();
		        }

		        if (this.needed[i] > 0) {
		            if (padPhase != -868218566) {
		              throw new IllegalStateException();
		            }

		            total += 100;
		            loaded += this.getEntryPercentAt(i, 603200064);
		          }
		      }

		      if (total == 0) {
		        if (padPhase != -868218566) {
		          throw new IllegalStateException();
		        }

		        return 100;
		      } else {
		        // Integer division rounds down, so 299 of 300 gives 99 and full loading is
		        // reported only when every entry is at 100.
		        return loaded * 100 / total;
		      }
		  } catch (RuntimeException e) {
		  throw ErrorWrapper.wrapWithContext(e, "pw.am(" + ')');
		  }

	}

	/**
	 * Static form of onReceived using loader.queueRequest and the CRC lock. It also asserts that a
	 * group's slot is still empty before a final reply fills it.
	 */
	public static void onReceivedStatic(Renderer n, DiskStore handler, int entryIndex, byte[] data, boolean isFinal, int padPhase) {
		if (n == null) {
			n.onReceived(handler, entryIndex, data, isFinal, entryIndex);
		} else if (handler == n.secondaryOwner) {
			if (n.state * -1447802299 == 1) {
				throw new RuntimeException();
			}

			int calcChecksum;
			if (data == null) {
				// 255 is passed where the instance methods pass the scaled CharWeights value when
				// the index is asked for again.
				n.loader.queueRequest(n, 255, n.groupId * -726769123, n.expectedCrc * -41025361, (byte) 0, true);
			} else {
				synchronized (crc) {
					crc.reset();
					crc.update(data, 0, data.length);
					calcChecksum = (int) crc.getValue();
				}

				// A CRC mismatch asks the loader for the index again rather than failing.
				if (calcChecksum != n.expectedCrc * -41025361) {
					n.loader.queueRequest(n, 255, n.groupId * -726769123, n.expectedCrc * -41025361, (byte) 0, true);
				} else {
					PacketBuffer buffer = new PacketBuffer(unwrap(data));
					int format = buffer.getUnsignedByte();
					if (format < 5 || format > 7) {
						throw new RuntimeException(format + "," + n.groupId * -726769123 + "," + entryIndex);
					}

					int revision = 0;
					if (format >= 6) {
						revision = buffer.getInt();
					}

					// A revision other than the expected one means the index is stale, so it is
					// asked for again.
					if (revision != n.expectedVersion * -1181815205) {
						n.loader.queueRequest(n, 255, n.groupId * -726769123, n.expectedCrc * -41025361, (byte) 0, true);
					} else {
						n.applyIndex(data);
						n.reload();
					}
				}
			}
		} else {
			// Reaching the last queued entry with a non-final reply marks the load as finished.
			if (!isFinal && entryIndex == n.lastIndex * 2035495681) {
				n.state = 1256470669 * 1;
			}

			if (data != null && data.length > 4) {
				int calcChecksum;
				synchronized (crc) {
					crc.reset();
					crc.update(data, 0, data.length - 4);
					calcChecksum = (int) crc.getValue();
				}

				// The four trailer bytes are read big-endian, each masked to 0 to 255 so sign
				// extension cannot leak into the higher bytes.
				int recordedChecksum = (data[data.length - 4] & 0xff) << 24
						| (data[data.length - 3] & 0xff) << 16
						| (data[data.length - 2] & 0xff) << 8
						| data[data.length - 1] & 0xff;
				if (calcChecksum != ((Archive) n).crcs[entryIndex] || recordedChecksum != ((Archive) n).checksums[entryIndex]) {
					// fall back to the older two-byte trailer
					synchronized (crc) {
						crc.reset();
						crc.update(data, 0, data.length - 2);
						calcChecksum = (int) crc.getValue();
					}

					recordedChecksum = ((data[data.length - 2] & 0xff) << 8) + (data[data.length - 1] & 0xff);
				}

				// Only when both values agree is the entry flagged ready; a final reply also
				// stores the bytes.
				if (calcChecksum == ((Archive) n).crcs[entryIndex] && recordedChecksum == ((Archive) n).checksums[entryIndex]) {
					n.entryReady[entryIndex] = true;
					if (isFinal) {
						// A final reply is expected only once per entry, so its slot must still be
						// empty.
						if (!$assertionsOff && ((Archive) n).objects[entryIndex] != null) {
							throw new AssertionError();
						}

						((Archive) n).objects[entryIndex] = wrapBuffer(data, false);
					}
				} else {
					n.entryReady[entryIndex] = false;
					// A failed check re-requests the group only when requeueOnFail is set or the
					// reply was final, so rejected non-final replies are otherwise dropped.
					if (n.requeueOnFail || isFinal) {
						n.loader.queueRequest(n, n.groupId * -726769123, entryIndex, ((Archive) n).crcs[entryIndex],
								(byte) 4, isFinal);
					}
				}
			} else {
				// A null or short reply clears the flag the same way.
				n.entryReady[entryIndex] = false;
				if (n.requeueOnFail || isFinal) {
					n.loader.queueRequest(n, n.groupId * -726769123, entryIndex, ((Archive) n).crcs[entryIndex], (byte) 4, isFinal);
				}
			}
		}
	}

	/**
	 * Stores the two stores and the options, scales the group id, and registers with the loader
	 * under that id before registerInstance adds this archive to the client's table. loader must
	 * not be null.
	 */
	public Renderer(DiskStore primaryOwner, DiskStore handler, PathCost loader, int groupId, boolean owner, boolean owned,
			boolean saveData, boolean keepPending, boolean retryOnFail) {
		super(owner, owned);
		// Starts lastIndex at the stored form of -1, the same reset value beginLoad uses.
		this.lastIndex = -2010500353;
		this.primaryOwner = primaryOwner;
		this.secondaryOwner = handler;
		this.groupId = groupId * -1081249739;
		this.requeueOnFail = saveData;
		this.keepPending = keepPending;
		this.retryOnFail = retryOnFail;
		this.loader = loader;
		this.loader.register(this, -726769123 * this.groupId, 1427558759);
		this.registerInstance(primaryOwner, handler, loader, groupId, owner, owned, saveData);
	}

	/**
	 * True when Archive.getGroup finds the group at index; false otherwise.
	 */
	public static boolean hasGroupStatic(Renderer n, int index) {
		if (n == null) {
			n.isEntryValid(index);
		} else {
			Object group = Archive.getGroup(n, index, 1766098390);
			if (group != null) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Looks up and asks for a group by name through Archive.requestByName.
	 */
	public void requestNamed(String name) {
		((Archive) this).requestByName(name, -1690689417);
	}

	/**
	 * Rebuilds entryReady and queues reads again from the current index.
	 */
	public void reload() {
		this.beginLoad((byte) 90);
	}

	/**
	 * Static form of putEntry with padPhase checks, each of which throws when padPhase is 0 or
	 * less. It also calls client.onWorkerStarted before a new worker thread starts.
	 */
	public static void putEntryChecked(Renderer n, int entryIndex, byte[] data, boolean saveOnDisk,
			boolean preserveData, byte padPhase) {
		if (n == null) {
			n.putEntryNotify(entryIndex, data, saveOnDisk, saveOnDisk, padPhase);
		} else {
			try {
				if (saveOnDisk) {
					if (padPhase <= 0) {
						throw new IllegalStateException();
					}

					// Storing an index after loading has finished is refused.
					if (1 == n.state * -1447802299) {
						if (padPhase <= 0) {
							throw new IllegalStateException();
						}

						throw new RuntimeException();
					}

					if (null != n.secondaryOwner) {
						if (padPhase <= 0) {
							throw new IllegalStateException();
						}

						int id = -726769123 * n.groupId;
						DiskStore pkt = n.secondaryOwner;
						VarIntPacket vP = new VarIntPacket();
						vP.messageLength = 0;
						vP.key = id;
						vP.payload = data;
						vP.context = pkt;

						synchronized (Locks.pending) {
							Locks.pending.add(vP);
						}

						synchronized (Locks.lock) {
							if (0 == -1118150385 * Locks.activeCount) {
								Locks.worker = new Thread(new Locks());
								client.onWorkerStarted(-1);
								Locks.worker.setDaemon(true);
								Locks.worker.start();
								Locks.worker.setPriority(5);
							}

							Locks.activeCount = 1960945704;
						}
					}

					n.decodeIndex(data, -1181671928);
					n.beginLoad((byte) 99);
				} else {
					// The trailer is written before the packet is queued, so the disk copy passes
					// the four-byte check in the reply handlers.
					data[data.length - 4] = (byte) (n.checksums[entryIndex] >> 24);
					data[data.length - 3] = (byte) (n.checksums[entryIndex] >> 16);
					data[data.length - 2] = (byte) (n.checksums[entryIndex] >> 8);
					data[data.length - 1] = (byte) n.checksums[entryIndex];

					if (n.primaryOwner != null) {
						if (padPhase <= 0) {
							throw new IllegalStateException();
						}

						DiskStore pkt = n.primaryOwner;
						VarIntPacket vP = new VarIntPacket();
						vP.messageLength = 0;
						vP.key = entryIndex;
						vP.payload = data;
						vP.context = pkt;

						synchronized (Locks.pending) {
							Locks.pending.add(vP);
						}

						synchronized (Locks.lock) {
							if (0 == -1118150385 * Locks.activeCount) {
								if (padPhase <= 0) {
									throw new IllegalStateException();
								}

								Locks.worker = new Thread(new Locks());
								client.onWorkerStarted(-1);
								Locks.worker.setDaemon(true);
								Locks.worker.start();
								Locks.worker.setPriority(5);
							}

							Locks.activeCount = 1960945704;
						}

						n.entryReady[entryIndex] = true;
					}

					if (preserveData) {
						n.objects[entryIndex] = wrapBuffer(data, false);
					}
				}
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrapWithContext(e, "pw.ao(" + ')');
			}

		}
	}

	/**
	 * True when the state reads as 1 after scaling.
	 */
	public boolean isLoaded() {
		return 1 == this.state * -1447802299;
	}

	/**
	 * Same rules as loadPercent, without the padPhase checks.
	 */
	public int getProgress() {
		// An unloaded archive reports 99 once its index is decoded; before that it reports the
		// loader's progress on the index, capped at 99.
		if (this.state * -1447802299 != 1 && (!this.keepPending || -1447802299 * this.state != 2)) {
			if (this.objects != null) {
				return 99;
			} else {
				int percent = PathCost.progressOf(this.loader, CharWeights.current.value * -1078359815, -726769123 * this.groupId,
						-1307548155);
				if (percent >= 100) {
					percent = 99;
				}

				return percent;
			}
		} else {
			return 100;
		}
	}

	@Override
	void requestAsync(int index) {
		this.loader.fetch(this.groupId * -726769123, index, -1868783927);
	}

	/**
	 * Same steps as putEntry, with its own key scaling and active count value.
	 */
	void putEntryRaw(int entryIndex, byte[] data, boolean saveOnDisk, boolean preserveData) {
		if (saveOnDisk) {
			if (1 == -1447802299 * this.state) {
				throw new RuntimeException();
			}

			if (null != this.secondaryOwner) {
				int fileId = -820127154 * this.groupId;
				DiskStore pkt = this.secondaryOwner;
				VarIntPacket vP = new VarIntPacket();
				vP.messageLength = 0;
				vP.key = fileId;
				vP.payload = data;
				vP.context = pkt;

				synchronized (Locks.pending) {
					Locks.pending.add(vP);
				}

				synchronized (Locks.lock) {
					if (0 == -1118150385 * Locks.activeCount) {
						Locks.worker = new Thread(new Locks());
						Locks.worker.setDaemon(true);
						Locks.worker.start();
						Locks.worker.setPriority(5);
					}

					Locks.activeCount = 2048312261;
				}
			}

			this.decodeIndex(data, -1349454490);
			this.beginLoad((byte) 98);
		} else {
			data[data.length - 4] = (byte) (this.checksums[entryIndex] >> 24);
			data[data.length - 3] = (byte) (this.checksums[entryIndex] >> 16);
			data[data.length - 2] = (byte) (this.checksums[entryIndex] >> 8);
			data[data.length - 1] = (byte) this.checksums[entryIndex];

			if (this.primaryOwner != null) {
				DiskStore pkt = this.primaryOwner;
				VarIntPacket vP = new VarIntPacket();
				vP.messageLength = 0;
				vP.key = entryIndex;
				vP.payload = data;
				vP.context = pkt;

				synchronized (Locks.pending) {
					Locks.pending.add(vP);
				}

				synchronized (Locks.lock) {
					if (0 == -1118150385 * Locks.activeCount) {
						Locks.worker = new Thread(new Locks());
						Locks.worker.setDaemon(true);
						Locks.worker.start();
						Locks.worker.setPriority(5);
					}

					Locks.activeCount = -1656997058;
				}

				this.entryReady[entryIndex] = true;
			}

			if (preserveData) {
				this.objects[entryIndex] = wrapBuffer(data, false);
			}
		}

	}

	@Override
	void requestBackground(int index) {
		this.loader.fetch(this.groupId * -726769123, index, -1653489715);
	}

	/**
	 * Returns the ready flag of entryIndex; an out-of-range index is rethrown wrapped.
	 */
	public static boolean isEntryReadyStatic(Renderer n, int entryIndex, byte padPhase) {
		if (n == null) {
			n.getEntryReady(entryIndex, padPhase);
		}

		try {
			return n.entryReady[entryIndex];
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "pw.ai(" + ')');
		}
	}

	@Override
	void requestImmediate(int index) {
		if (this.primaryOwner != null && this.entryReady != null && this.entryReady[index]) {
			LongFieldNode.loadCachedBytes(index, this.primaryOwner, this, 1912676623);
		} else {
			this.loader.request(this, -726769123 * this.groupId, index, this.crcs[index], (byte) 4, true, 1846710775);
		}

	}

	void clearEntries() {
		this.state = -1782025958;
		this.sizes = new int[0];
		this.crcs = new int[0];
		this.checksums = new int[0];
		this.needed = new int[0];
		this.subIndexes = new int[0][];
		this.objects = new Object[0];
		this.subObjects = new Object[0][];
	}

	void resetEmpty() {
		this.state = -1782025958;
		this.sizes = new int[0];
		this.crcs = new int[0];
		this.checksums = new int[0];
		this.needed = new int[0];
		this.subIndexes = new int[0][];
		this.objects = new Object[0];
		this.subObjects = new Object[0][];
	}

	/**
	 * Starts loading the groups from the decoded index. It recreates entryReady with every flag
	 * false, then queues one disk read from the primary store for each needed entry and records
	 * the last queued index. objects and needed must already hold the decoded index. Each padPhase
	 * check throws or returns when padPhase is 0 or less.
	 */
	void beginLoad(byte padPhase) {
		try {
		    this.entryReady = new boolean[this.objects.length];

		    int i;
		    for (i = 0; i < this.entryReady.length; ++i) {
		        this.entryReady[i] = false;
		      }

		    if (this.primaryOwner == null) {
		        this.state = 1256470669;
		      } else {
		        // Resets lastIndex to the stored form of -1 before the loop records the last
		        // queued entry.
		        this.lastIndex = -2010500353;

		        for (i = 0; i < this.entryReady.length; ++i) {
		            if (padPhase <= 0) {
		              throw new IllegalStateException();
		            }

		            if (this.needed[i] > 0) {
		                DiskStore pkt = this.primaryOwner;
		                Renderer handler = this;
		                VarIntPacket vP = new VarIntPacket();
		                // A read packet carries the archive as handler and no payload; the worker
		                // passes what it reads back to the archive.
		                vP.messageLength = -466676641;
		                vP.key = i;
		                vP.context = pkt;
		                vP.handler = handler;

		                synchronized (Locks.pending) {
		                  Locks.pending.add(vP);
		                }

		                synchronized (Locks.lock) {
		                    if (-1118150385 * Locks.activeCount == 0) {
		                        Locks.worker = new Thread(new Locks());
		                        // The client is told before a new worker thread starts.
		                        client.onWorkerStarted(-1);
		                        Locks.worker.setDaemon(true);
		                        Locks.worker.start();
		                        Locks.worker.setPriority(5);
		                      }

		                    Locks.activeCount = 1960945704;
		                  }

		                // Each queued index overwrites the previous one, so after the loop
		                // lastIndex holds the highest needed entry.
		                this.lastIndex = i * 2010500353;
		              }
		          }

		        // lastIndex reads back as -1 only when nothing was queued, so with no needed
		        // entries the archive is loaded at once instead of waiting for a reply that never
		        // comes.
		        if (-1 == 2035495681 * this.lastIndex) {
		            if (padPhase <= 0) {
		              return;
		            }

		            this.state = 1256470669;
		          }
		      }

		  } catch (RuntimeException e) {
		  throw ErrorWrapper.wrapWithContext(e, "pw.al(" + ')');
		  }
	}

	/**
	 * Unguarded form of setExpected: it stores the expected CRC and revision, then reads the index
	 * from the secondary store if one exists, else asks the loader.
	 */
	void setExpectedNow(int crc32, int version) {
		this.expectedCrc = crc32 * 327128381;
		this.expectedVersion = version * -980381229;
		if (null != this.secondaryOwner) {
			LongFieldNode.loadCachedBytes(-726769123 * this.groupId, this.secondaryOwner, this, 136462103);
		} else {
			this.loader.request(this, -781711586 * CharWeights.current.value, 1021735019 * this.groupId,
					2017162266 * this.expectedCrc, (byte) 0, true, 1132456475);
		}

	}

	/**
	 * Unscaled group id.
	 */
	public int getGroupId() {
		return -726769123 * this.groupId;
	}

	/**
	 * Static form of putEntry: same steps and the same preconditions on state and data length.
	 */
	public static void putEntryStatic(Renderer n, int entryIndex, byte[] data, boolean saveOnDisk,
			boolean preserveData) {
		if (saveOnDisk) {
			if (1 == -1447802299 * n.state) {
				throw new RuntimeException();
			}

			if (null != n.secondaryOwner) {
				int fileId = -726769123 * n.groupId;
				DiskStore pkt = n.secondaryOwner;
				VarIntPacket vP = new VarIntPacket();
				vP.messageLength = 0;
				vP.key = fileId;
				vP.payload = data;
				vP.context = pkt;

				synchronized (Locks.pending) {
					Locks.pending.add(vP);
				}

				synchronized (Locks.lock) {
					if (0 == -1118150385 * Locks.activeCount) {
						Locks.worker = new Thread(new Locks());
						Locks.worker.setDaemon(true);
						Locks.worker.start();
						Locks.worker.setPriority(5);
					}

					Locks.activeCount = 1960945704;
				}
			}

			n.decodeIndex(data, -1302037405);
			n.beginLoad((byte) 6);
		} else {
			data[data.length - 4] = (byte) (n.checksums[entryIndex] >> 24);
			data[data.length - 3] = (byte) (n.checksums[entryIndex] >> 16);
			data[data.length - 2] = (byte) (n.checksums[entryIndex] >> 8);
			data[data.length - 1] = (byte) n.checksums[entryIndex];

			if (n.primaryOwner != null) {
				DiskStore pkt = n.primaryOwner;
				VarIntPacket vP = new VarIntPacket();
				vP.messageLength = 0;
				vP.key = entryIndex;
				vP.payload = data;
				vP.context = pkt;

				synchronized (Locks.pending) {
					Locks.pending.add(vP);
				}

				synchronized (Locks.lock) {
					if (0 == -1118150385 * Locks.activeCount) {
						Locks.worker = new Thread(new Locks());
						Locks.worker.setDaemon(true);
						Locks.worker.start();
						Locks.worker.setPriority(5);
					}

					Locks.activeCount = 1960945704;
				}

				n.entryReady[entryIndex] = true;
			}

			if (preserveData) {
				n.objects[entryIndex] = wrapBuffer(data, false);
			}
		}

	}

	public static int getProgressStatic(Renderer n) {
		if (n.state * -2131339557 != 1 && (!n.keepPending || -1218583224 * n.state != 2)) {
			if (n.objects != null) {
				return -1188958650;
			} else {
				int percent = PathCost.progressOf(n.loader, -2020637944 * CharWeights.current.value, -726769123 * n.groupId,
						-1307548155);
				if (percent >= 780890259) {
					percent = 1683760235;
				}

				return percent;
			}
		} else {
			return -1330896282;
		}
	}

	public boolean isEntryReadyAt(int index) {
		return this.entryReady[index];
	}

	/**
	 * 100 when the group is held in objects or flagged ready; otherwise the loader's progress for
	 * that group. The padPhase check throws unless padPhase is 603200064.
	 */
	@Override
	int getEntryPercentAt(int index, int padPhase) {
		try {
		    if (this.objects[index] != null) {
		        if (padPhase != 603200064) {
		          throw new IllegalStateException();
		        }

		        return 100;
		      } else if (this.entryReady[index]) {
		        return 100;
		      } else {
		        return PathCost.progressOf(this.loader, -726769123 * this.groupId, index, -1307548155);
		      }
		  } catch (RuntimeException e) {
		  throw ErrorWrapper.wrapWithContext(e, "pw.au(" + ')');
		  }
	}

	/**
	 * Empties all per-entry arrays like clearEntries, but sets a different state value.
	 */
	void resetAll() {
		this.state = 1933053917;
		this.sizes = new int[0];
		this.crcs = new int[0];
		this.checksums = new int[0];
		this.needed = new int[0];
		this.subIndexes = new int[0][];
		this.objects = new Object[0];
		this.subObjects = new Object[0][];
	}

	/**
	 * Puts this archive into client.archives at id when id is 0 to 20; other ids are not
	 * registered. The other arguments are not read.
	 */
	public void registerInstance(DiskStore primary, DiskStore secondary, PathCost provider, int id, boolean owner, boolean owned, boolean saveData) {
		if (id >= 0 && id < 21) {
			client.archives[id] = this;
		}

	}

	public boolean hasEntryAt(int index) {
		return Archive.getGroup(this, index, 1602034484) != null;
	}

	/**
	 * Same checks as onEntryReceived with plain 0xff masks on the trailer bytes. Index replies go
	 * to decodeIndex and beginLoad; group replies set entryReady and, when final, objects.
	 */
	public void onEntryVerified(DiskStore handler, int entryIndex, byte[] data, boolean isFinal) {
		if (this.secondaryOwner == handler) {
			if (1 == this.state * -1447802299) {
				throw new RuntimeException();
			}

			int calcChecksum;
			if (data == null) {
				this.loader.request(this, -1078359815 * CharWeights.current.value, -726769123 * this.groupId,
						this.expectedCrc * -41025361, (byte) 0, true, 1587680513);
				return;
			}

			crc.reset();
			crc.update(data, 0, data.length);
			calcChecksum = (int) crc.getValue();
			// The expected CRC is read back through -41025361 in the same form setExpected stored
			// it.
			if (calcChecksum != -41025361 * this.expectedCrc) {
				this.loader.request(this, -1078359815 * CharWeights.current.value, -726769123 * this.groupId,
						-41025361 * this.expectedCrc, (byte) 0, true, 1054617574);
				return;
			}

			PacketBuffer buffer = new PacketBuffer(Geometry.decompress(data, -158291922));
			int packetVersion = buffer.readUnsignedByte((byte) -97);
			if (packetVersion < 5 || packetVersion > 7) {
				throw new RuntimeException(packetVersion + "," + -726769123 * this.groupId + "," + entryIndex);
			}

			int subVersion = 0;
			if (packetVersion >= 6) {
				subVersion = PacketBuffer.readInt(buffer, 1358414633);
			}

			// A revision mismatch means a different index build, so the loader is asked for the
			// index again rather than the stale one being used.
			if (this.expectedVersion * -1181815205 != subVersion) {
				this.loader.request(this, -1078359815 * CharWeights.current.value, -726769123 * this.groupId,
						this.expectedCrc * -41025361, (byte) 0, true, 2146854318);
				return;
			}

			this.decodeIndex(data, -2062557025);
			this.beginLoad((byte) 37);
		} else {
			// The last queued entry arriving non-final finishes the load, matching the lastIndex
			// that beginLoad recorded.
			if (!isFinal && this.lastIndex * 2035495681 == entryIndex) {
				this.state = 1256470669;
			}

			// A reply of four bytes or fewer cannot hold the four-byte trailer that is read first,
			// so it is treated as a miss.
			if (null == data || data.length <= 4) {
				this.entryReady[entryIndex] = false;
				if (this.requeueOnFail || isFinal) {
					this.loader.request(this, -726769123 * this.groupId, entryIndex, this.crcs[entryIndex], (byte) 4, isFinal,
							1253597916);
				}

				return;
			}

			crc.reset();
			crc.update(data, 0, data.length - 4);
			int calcChecksum = (int) crc.getValue();
			// Big-endian trailer: bytes 12 34 56 78 give 0x12345678.
			int recordedChecksum = ((data[data.length - 4] & 0xff) << 24)
					+ ((data[data.length - 3] & 0xff) << 16) + ((data[data.length - 2] & 0xff) << 8)
					+ (data[data.length - 1] & 0xff);
			// Falls back to the older two-byte trailer when the four-byte layout does not match.
			if (calcChecksum != this.crcs[entryIndex] || recordedChecksum != this.checksums[entryIndex]) {
				crc.reset();
				crc.update(data, 0, data.length - 2);
				calcChecksum = (int) crc.getValue();
				recordedChecksum = (data[data.length - 1] & 0xff) + ((data[data.length - 2] & 0xff) << 8);
			}

			// After both attempts, either value differing means the data is rejected and the flag
			// cleared.
			if (this.crcs[entryIndex] != calcChecksum || recordedChecksum != this.checksums[entryIndex]) {
				this.entryReady[entryIndex] = false;
				if (this.requeueOnFail || isFinal) {
					this.loader.request(this, -726769123 * this.groupId, entryIndex, this.crcs[entryIndex], (byte) 4, isFinal,
							974775911);
				}

				return;
			}

			this.entryReady[entryIndex] = true;
			if (isFinal) {
				this.objects[entryIndex] = wrapBuffer(data, false);
			}
		}

	}

	@Override
	int getEntryPercent(int index) {
		if (this.objects[index] != null) {
			return 100;
		} else if (this.entryReady[index]) {
			return 100;
		} else {
			return PathCost.progressOf(this.loader, this.groupId * -726769123, index, -1307548155);
		}
	}

	@Override
	void requestLowPriority(int index) {
		this.loader.fetch(this.groupId * -726769123, index, -425556100);
	}

	/**
	 * Runs a deferred index request: it calls setExpected on the task's owner with the task's page
	 * and version, passing -41 so the padPhase check passes. It returns null.
	 */
	public static Object retryLoad(FetchTask task) {
		task.owner.setExpected(task.page, task.version, (byte) -41);
		return null;
	}

	@Override
	void requestWithFlag(int entryIndex, int padPhase) {
		try {
			this.loader.fetch(-726769123 * this.groupId, entryIndex, -542682410);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "pw.at(" + ')');
		}

	}

	public boolean isEntryLoaded(int index) {
		return this.entryReady[index];
	}

	/**
	 * Passes the region bounds and the tiles' grid to SceneTiles.checkRegion.
	 */
	public static boolean isSpecialLoad(SceneTiles tiles, int x1, int y1, int x2, int y2) {
		return tiles.checkRegion(tiles.grid, x1, y1, x2, y2);
	}

	public boolean isCachedAt(int index) {
		return Archive.getGroup(this, index, 2037628789) != null;
	}

	/**
	 * Same averaging as getAveragePercentChecked without the checks: needed entries weigh 100
	 * each, and with none needed the result is 100.
	 */
	public int getAveragePercent() {
		int total = 0, loaded = 0;

		for (int i = 0; i < this.objects.length; i++) {
			if (this.needed[i] > 0) {
				total += 100;
				loaded += this.getEntryPercentAt(i, 603200064);
			}
		}

		if (total == 0) {
			return 100;
		} else {
			return loaded * 100 / total;
		}
	}

	/**
	 * Same averaging as getAveragePercent.
	 */
	public int getPercentLoaded() {
		int totalPercent = 0, loadedPercent = 0;

		for (int slot = 0; slot < this.objects.length; ++slot) {
			if (this.needed[slot] > 0) {
				totalPercent += 100;
				loadedPercent += this.getEntryPercentAt(slot, 603200064);
			}
		}

		if (totalPercent == 0) {
			return 100;
		} else {
			return loadedPercent * 100 / totalPercent;
		}
	}

	/**
	 * Runs one widget script opcode. It pops its arguments from ScriptStack, sets a property on
	 * the target widget and calls WidgetUpdater.invalidate where the change must be redrawn. It
	 * returns 1 when the opcode was handled and 2 when it is not one of these, so the caller can
	 * try another handler. Each padPhase check throws when padPhase equals -1827848228.
	 */
	static int execute(int opcode, ScriptDefinition script, boolean primary, int padPhase) {
		try {
		    CachedItem widget;
		    // Opcodes of 2000 and up name their widget on the int stack and are mapped down by
		    // 1000. For example, 2101 pops a widget id and then acts as 1101 on that widget.
		    if (opcode >= 2000) {
		        if (padPhase == -1827848228) {
		          throw new IllegalStateException();
		        }

		        opcode -= 1000;
		        int widgetId = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
		        widget = NodeLinker.sharedStore.getItem(widgetId, 2145210720);
		      } else {
		        CachedItem selected;
		        // Below 2000 the target is one of two shared items, chosen by primary.
		        if (primary) {
		            if (padPhase == -1827848228) {
		              throw new IllegalStateException();
		            }

		            selected = ModelBuilder.pendingQueue;
		          } else {
		            selected = PendingWidgetHolder.sharedModel;
		          }

		        widget = selected;
		      }

		    if (opcode == 1100) {
		        if (padPhase == -1827848228) {
		          throw new IllegalStateException();
		        }

		        // Pops two values: the scroll X at the new top and the scroll Y above it.
		        ShadeBuffer.intStackSize -= -271206630;
		        int scrollX = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339];
		        int scrollY = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339 + 1];
		        // Type 12 widgets hold a text field, which keeps its own scroll; it is redrawn
		        // only when setScroll reports a change.
		        if (12 == 1795407049 * widget.type) {
		            if (padPhase == -1827848228) {
		              throw new IllegalStateException();
		            }

		            ByteBuffer field = widget.getTextField(-1976502709);
		            if (field != null) {
		                if (padPhase == -1827848228) {
		                  throw new IllegalStateException();
		                }

		                if (field.setScroll(scrollX, scrollY, (byte) -37)) {
		                    WidgetUpdater.invalidate(widget, 1853994895);
		                  }
		              }
		          } else {
		            // clamp the scroll position to the scrollable area
		            widget.scrollX = scrollX * -1392282431;
		            // The upper bound is applied first and the lower one second, so when the
		            // content is narrower than the widget the negative bound is replaced by 0. For
		            // example, content 300 wide in a 100-wide view turns 250 into 200, and -5 into
		            // 0.
		            if (widget.scrollX * -1114694847 > widget.scrollWidth * 22441875 - 469894397 * widget.width) {
		                if (padPhase == -1827848228) {
		                  throw new IllegalStateException();
		                }

		                widget.scrollX = -764298797 * widget.scrollWidth - widget.width * 264201917;
		              }

		            if (-1114694847 * widget.scrollX < 0) {
		                if (padPhase == -1827848228) {
		                  throw new IllegalStateException();
		                }

		                widget.scrollX = 0;
		              }

		            widget.scrollY = scrollY * 2010578607;
		            // The same clamping is applied to Y against scrollHeight and height.
		            if (widget.scrollY * -915859377 > -1030638467 * widget.scrollHeight - widget.height * 1156037777) {
		                widget.scrollY = -1909692557 * widget.scrollHeight - widget.height * 263701791;
		              }

		            if (widget.scrollY * -915859377 < 0) {
		                if (padPhase == -1827848228) {
		                  throw new IllegalStateException();
		                }

		                widget.scrollY = 0;
		              }

		            WidgetUpdater.invalidate(widget, 1853994895);
		          }

		        return 1;
		      } else if (1101 == opcode) {
		        widget.color = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] * 1731560641;
		        WidgetUpdater.invalidate(widget, 1853994895);
		        return 1;
		      } else if (opcode == 1102) {
		        if (padPhase == -1827848228) {
		          throw new IllegalStateException();
		        }

		        CachedItem target = widget;
		        boolean enabled;
		        // Boolean arguments count as true only when the popped value is exactly 1; any
		        // other value gives false.
		        if (ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] == 1) {
		            if (padPhase == -1827848228) {
		              throw new IllegalStateException();
		            }

		            enabled = true;
		          } else {
		            enabled = false;
		          }

		        target.filled = enabled;
		        WidgetUpdater.invalidate(widget, 1853994895);
		        return 1;
		      } else if (opcode == 1103) {
		        if (padPhase == -1827848228) {
		          throw new IllegalStateException();
		        }

		        widget.transparency = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] * -1072641789;
		        WidgetUpdater.invalidate(widget, 1853994895);
		        return 1;
		      } else if (opcode == 1104) {
		        if (padPhase == -1827848228) {
		          throw new IllegalStateException();
		        }

		        widget.lineWidth = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] * -264777161;
		        WidgetUpdater.invalidate(widget, 1853994895);
		        return 1;
		      } else if (opcode == 1105) {
		        if (padPhase == -1827848228) {
		          throw new IllegalStateException();
		        }

		        widget.spriteId = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] * 2072033607;
		        WidgetUpdater.invalidate(widget, 1853994895);
		        return 1;
		      } else if (1106 == opcode) {
		        if (padPhase == -1827848228) {
		          throw new IllegalStateException();
		        }

		        widget.spriteAngle = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] * 2009248145;
		        WidgetUpdater.invalidate(widget, 1853994895);
		        return 1;
		      } else if (opcode == 1107) {
		        if (padPhase == -1827848228) {
		          throw new IllegalStateException();
		        }

		        CachedItem target = widget;
		        boolean enabled;
		        if (ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] == 1) {
		            if (padPhase == -1827848228) {
		              throw new IllegalStateException();
		            }

		            enabled = true;
		          } else {
		            enabled = false;
		          }

		        target.spriteTiling = enabled;
		        WidgetUpdater.invalidate(widget, 1853994895);
		        return 1;
		      } else if (1108 == opcode) {
		        if (padPhase == -1827848228) {
		          throw new IllegalStateException();
		        }

		        // Setting a model id also sets modelType to a fixed value, so the widget shows the
		        // model by id.
		        widget.modelType = 342615175;
		        widget.modelId = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] * 1272575081;
		        WidgetUpdater.invalidate(widget, 1853994895);
		        return 1;
		      } else if (opcode == 1109) {
		        if (padPhase == -1827848228) {
		          throw new IllegalStateException();
		        }

		        // Six ints are popped in push order: X offset, Y offset, X rotation, Y rotation, Z
		        // rotation and zoom, each into the field the draw (Scene) reads with its inverse.
		        ShadeBuffer.intStackSize -= -813619890;
		        widget.modelOffsetX = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339] * 462604125;
		        widget.modelOffsetY = 342952557 * ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize + 1];
		        widget.rotationX = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339 + 2] * -762958853;
		        widget.rotationY = 1635168909 * ScriptStack.intStack[3 + -1006641339 * ShadeBuffer.intStackSize];
		        widget.rotationZ = 1456660053 * ScriptStack.intStack[4 + -1006641339 * ShadeBuffer.intStackSize];
		        widget.zoom = ScriptStack.intStack[5 + -1006641339 * ShadeBuffer.intStackSize] * 301597793;
		        WidgetUpdater.invalidate(widget, 1853994895);
		        return 1;
		      } else if (1110 == opcode) {
		        if (padPhase == -1827848228) {
		          throw new IllegalStateException();
		        }

		        int animationId = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
		        // The frame and cycle are reset only when the animation changes, so repeating the
		        // current id does not restart it.
		        if (-216608611 * widget.animationId != animationId) {
		            if (padPhase == -1827848228) {
		              throw new IllegalStateException();
		            }

		            widget.animationId = 1409693109 * animationId;
		            widget.animationFrame = 0;
		            widget.animationCycle = 0;
		            WidgetUpdater.invalidate(widget, 1853994895);
		          }

		        return 1;
		      } else if (opcode == 1111) {
		        if (padPhase == -1827848228) {
		          throw new IllegalStateException();
		        }

		        CachedItem target = widget;
		        boolean enabled;
		        if (ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] == 1) {
		            if (padPhase == -1827848228) {
		              throw new IllegalStateException();
		            }

		            enabled = true;
		          } else {
		            enabled = false;
		          }

		        target.orthographic = enabled;
		        WidgetUpdater.invalidate(widget, 1853994895);
		        return 1;
		      } else if (opcode == 1112) {
		        // Pops one string from the object stack.
		        String text = (String) ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025];
		        // Text widgets with an editable field take the text through setText; otherwise it
		        // goes into widget.text, and these widgets are always redrawn.
		        if (widget.type * 1795407049 == 12) {
		            if (padPhase == -1827848228) {
		              throw new IllegalStateException();
		            }

		            ByteBuffer field = widget.getTextField(-1859286437);
		            if (null != field) {
		                if (padPhase == -1827848228) {
		                  throw new IllegalStateException();
		                }

		                if (field.isEditable((byte) 21)) {
		                    if (padPhase == -1827848228) {
		                      throw new IllegalStateException();
		                    }

		                    field.setText(text, (byte) -1);
		                  } else {
		                    widget.text = text;
		                  }
		              } else {
		                widget.text = text;
		              }

		            WidgetUpdater.invalidate(widget, 1853994895);
		          } else if (!text.equals(widget.text)) {
		            if (padPhase == -1827848228) {
		              throw new IllegalStateException();
		            }

		            widget.text = text;
		            WidgetUpdater.invalidate(widget, 1853994895);
		          }

		        return 1;
		      } else if (opcode == 1113) {
		        // For text-field widgets the field is refreshed after the font changes, so it
		        // picks up the new font.
		        widget.fontId = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] * 410440623;
		        if (widget.type * 1795407049 == 12) {
		            if (padPhase == -1827848228) {
		              throw new IllegalStateException();
		            }

		            ByteBuffer field = widget.getTextField(-1722704480);
		            if (field != null) {
		                field.refresh(1020582755);
		              }
		          }

		        WidgetUpdater.invalidate(widget, 1853994895);
		        return 1;
		      } else if (opcode == 1114) {
		        if (padPhase == -1827848228) {
		          throw new IllegalStateException();
		        }

		        // Pops three values: X alignment, Y alignment and line height, in push order.
		        ShadeBuffer.intStackSize -= 1740673703;
		        if (widget.type * 1795407049 == 12) {
		            ByteBuffer field = widget.getTextField(-1872870880);
		            if (null != field) {
		                if (padPhase == -1827848228) {
		                  throw new IllegalStateException();
		                }

		                // A text-field widget passes them to its field rather than to the widget's
		                // own alignment fields.
		                ByteBuffer.setAlignment(field, ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize], ScriptStack.intStack[1 + -1006641339 * ShadeBuffer.intStackSize], -1440742051);
		                field.setLineHeight(ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize + 2], (byte) 38);
		              }
		          } else {
		            widget.textXAlign = -2137161537 * ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize];
		            widget.textYAlign = ScriptStack.intStack[1 + ShadeBuffer.intStackSize * -1006641339] * 1924562197;
		            widget.lineHeight = ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize + 2] * -1604875957;
		          }

		        WidgetUpdater.invalidate(widget, 1853994895);
		        return 1;
		      } else if (1115 == opcode) {
		        if (padPhase == -1827848228) {
		          throw new IllegalStateException();
		        }

		        CachedItem target = widget;
		        boolean enabled;
		        if (ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] == 1) {
		            if (padPhase == -1827848228) {
		              throw new IllegalStateException();
		            }

		            enabled = true;
		          } else {
		            enabled = false;
		          }

		        target.textShadowed = enabled;
		        WidgetUpdater.invalidate(widget, 1853994895);
		        return 1;
		      } else if (1116 == opcode) {
		        widget.outline = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] * 1058045521;
		        WidgetUpdater.invalidate(widget, 1853994895);
		        return 1;
		      } else if (1117 == opcode) {
		        if (padPhase == -1827848228) {
		          throw new IllegalStateException();
		        }

		        widget.shadowColor = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] * 1087279005;
		        WidgetUpdater.invalidate(widget, 1853994895);
		        return 1;
		      } else if (1118 == opcode) {
		        if (padPhase == -1827848228) {
		          throw new IllegalStateException();
		        }

		        CachedItem target = widget;
		        boolean enabled;
		        if (ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] == 1) {
		            if (padPhase == -1827848228) {
		              throw new IllegalStateException();
		            }

		            enabled = true;
		          } else {
		            enabled = false;
		          }

		        target.verticalFlip = enabled;
		        WidgetUpdater.invalidate(widget, 1853994895);
		        return 1;
		      } else if (1119 == opcode) {
		        if (padPhase == -1827848228) {
		          throw new IllegalStateException();
		        }

		        widget.horizontalFlip = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] == 1;
		        WidgetUpdater.invalidate(widget, 1853994895);
		        return 1;
		      } else if (1120 == opcode) {
		        if (padPhase == -1827848228) {
		          throw new IllegalStateException();
		        }

		        // Pops two values: scroll width, then scroll height.
		        ShadeBuffer.intStackSize -= -271206630;
		        widget.scrollWidth = ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize] * -1008793957;
		        widget.scrollHeight = 1653892309 * ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize + 1];
		        WidgetUpdater.invalidate(widget, 1853994895);
		        // For type 0 widgets, the widget's siblings are laid out again after the scroll
		        // size changes.
		        if (0 == widget.type * 1795407049) {
		            if (padPhase == -1827848228) {
		              throw new IllegalStateException();
		            }

		            CachedItem[] siblings;
		            // A childIndex of -1 marks a widget listed directly in its interface, whose
		            // items are found from the upper 16 bits of the id. A child takes its siblings
		            // from its parent's children.
		            if (-217986249 * widget.childIndex == -1) {
		                if (padPhase == -1827848228) {
		                  throw new IllegalStateException();
		                }

		                siblings = NodeLinker.sharedStore.items[widget.id * -852378921 >> 16];
		              } else {
		                siblings = NodeLinker.sharedStore.getItem(widget.parentId * 1399008907, 1679601455).children;
		              }

		            CachedItem[] group = siblings;
		            WidgetLayout.layoutChildren(group, widget, false, (byte) -67);
		          }

		        return 1;
		      } else if (1121 == opcode) {
		        if (padPhase == -1827848228) {
		          throw new IllegalStateException();
		        }

		        // Selects this widget by id and child index and records it as client.pendingItem.
		        BitReader.selectWidget(-852378921 * widget.id, -217986249 * widget.childIndex, (byte) 113);
		        client.pendingItem = widget;
		        WidgetUpdater.invalidate(widget, 1853994895);
		        return 1;
		      } else if (1122 == opcode) {
		        if (padPhase == -1827848228) {
		          throw new IllegalStateException();
		        }

		        widget.widthMode = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] * -1464710769;
		        WidgetUpdater.invalidate(widget, 1853994895);
		        return 1;
		      } else if (1123 == opcode) {
		        if (padPhase == -1827848228) {
		          throw new IllegalStateException();
		        }

		        widget.heightMode = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] * 820704489;
		        WidgetUpdater.invalidate(widget, 1853994895);
		        return 1;
		      } else if (opcode == 1124) {
		        if (padPhase == -1827848228) {
		          throw new IllegalStateException();
		        }

		        widget.positionMode = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] * 555029019;
		        WidgetUpdater.invalidate(widget, 1853994895);
		        return 1;
		      } else if (opcode == 1125) {
		        if (padPhase == -1827848228) {
		          throw new IllegalStateException();
		        }

		        int enumId = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
		        // The id is looked up among IdEnum values; an unknown id leaves fillMode unchanged
		        // and causes no redraw.
		        IdEnum value = (IdEnum) DefinitionCache.findById(IdEnum.values(), enumId, -1006641339);
		        if (null != value) {
		            if (padPhase == -1827848228) {
		              throw new IllegalStateException();
		            }

		            widget.fillMode = value;
		            WidgetUpdater.invalidate(widget, 1853994895);
		          }

		        return 1;
		      } else if (1126 == opcode) {
		        if (padPhase == -1827848228) {
		          throw new IllegalStateException();
		        }

		        boolean enabled;
		        if (ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] == 1) {
		            if (padPhase == -1827848228) {
		              throw new IllegalStateException();
		            }

		            enabled = true;
		          } else {
		            enabled = false;
		          }

		        boolean flag = enabled;
		        // This flag and noScrollThrough are set without a redraw.
		        widget.noClickThrough = flag;
		        return 1;
		      } else if (opcode == 1127) {
		        if (padPhase == -1827848228) {
		          throw new IllegalStateException();
		        }

		        boolean enabled;
		        if (ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] == 1) {
		            if (padPhase == -1827848228) {
		              throw new IllegalStateException();
		            }

		            enabled = true;
		          } else {
		            enabled = false;
		          }

		        boolean flag = enabled;
		        widget.noScrollThrough = flag;
		        return 1;
		      } else if (1129 == opcode) {
		        if (padPhase == -1827848228) {
		          throw new IllegalStateException();
		        }

		        widget.targetName = (String) ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025];
		        WidgetUpdater.invalidate(widget, 1853994895);
		        return 1;
		      } else if (1130 == opcode) {
		        if (padPhase == -1827848228) {
		          throw new IllegalStateException();
		        }

		        // Pops the link text and passes it with an empty second string, the normalizer and
		        // the user id.
		        widget.setLink((String) ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025], "", FloorDecoder.normalizer, ResourceProvider.getUserId((short) 128));
		        return 1;
		      } else if (opcode == 1131) {
		        if (padPhase == -1827848228) {
		          throw new IllegalStateException();
		        }

		        ShadeBuffer.intStackSize -= -271206630;
		        // Pops two values and passes them to setExtent.
		        widget.setExtent(ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339], ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize + 1], (short) 201);
		        return 1;
		      } else if (opcode == 1132) {
		        if (padPhase == -1827848228) {
		          throw new IllegalStateException();
		        }

		        // Pops a string and an int, the string first in evaluation order, and hands both
		        // to setLinkField.
		        CachedItem.setLinkField(widget, (String) ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025], ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339], -2086631117);
		        return 1;
		      } else if (1133 == opcode) {
		        if (padPhase == -1827848228) {
		          throw new IllegalStateException();
		        }

		        // The value is popped before the layout lookup, so the stack stays balanced even
		        // when the widget has no layout and nothing is set.
		        ShadeBuffer.intStackSize -= 2011880333;
		        RenderUtil layout = CachedItem.getLayout(widget, -1312469266);
		        if (null != layout) {
		            if (padPhase == -1827848228) {
		              throw new IllegalStateException();
		            }

		            layout.leftOffset = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339] * -1668063371;
		            WidgetUpdater.invalidate(widget, 1853994895);
		          }

		        return 1;
		      } else if (1134 == opcode) {
		        if (padPhase == -1827848228) {
		          throw new IllegalStateException();
		        }

		        ShadeBuffer.intStackSize -= 2011880333;
		        RenderUtil layout = CachedItem.getLayout(widget, -468755983);
		        if (null != layout) {
		            if (padPhase == -1827848228) {
		              throw new IllegalStateException();
		            }

		            layout.rightOffset = -692468115 * ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize];
		            WidgetUpdater.invalidate(widget, 1853994895);
		          }

		        return 1;
		      } else if (1135 == opcode) {
		        // The string is popped whether or not a text field exists, for the same balance.
		        ScriptStack.objectStackSize -= -613264871;
		        if (null != widget.getTextField(1179034876)) {
		            if (padPhase == -1827848228) {
		              throw new IllegalStateException();
		            }

		            widget.placeholder = (String) ScriptStack.stringStack[ScriptStack.objectStackSize * 1771498025];
		          }

		        return 1;
		      } else if (1136 == opcode) {
		        if (padPhase == -1827848228) {
		          throw new IllegalStateException();
		        }

		        ShadeBuffer.intStackSize -= 2011880333;
		        RenderUtil layout = CachedItem.getLayout(widget, -1652683771);
		        if (null != layout) {
		            if (padPhase == -1827848228) {
		              throw new IllegalStateException();
		            }

		            layout.depth = ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize] * -1665714857;
		            WidgetUpdater.invalidate(widget, 1853994895);
		          }

		        return 1;
		      } else if (1137 == opcode) {
		        if (padPhase == -1827848228) {
		          throw new IllegalStateException();
		        }

		        ShadeBuffer.intStackSize -= 2011880333;
		        ByteBuffer field = widget.getTextField(1209562614);
		        if (null != field) {
		            if (padPhase == -1827848228) {
		              throw new IllegalStateException();
		            }

		            // These field setters report whether the value changed, and only a change
		            // causes a redraw.
		            if (field.setMaxLength(ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339], -786117586)) {
		                if (padPhase == -1827848228) {
		                  throw new IllegalStateException();
		                }

		                WidgetUpdater.invalidate(widget, 1853994895);
		              }
		          }

		        return 1;
		      } else if (1138 == opcode) {
		        if (padPhase == -1827848228) {
		          throw new IllegalStateException();
		        }

		        ShadeBuffer.intStackSize -= 2011880333;
		        ByteBuffer field = widget.getTextField(1149832405);
		        if (null != field) {
		            if (padPhase == -1827848228) {
		              throw new IllegalStateException();
		            }

		            if (field.setMaxLines(ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize], (byte) 1)) {
		                if (padPhase == -1827848228) {
		                  throw new IllegalStateException();
		                }

		                WidgetUpdater.invalidate(widget, 1853994895);
		              }
		          }

		        return 1;
		      } else if (1139 == opcode) {
		        if (padPhase == -1827848228) {
		          throw new IllegalStateException();
		        }

		        ShadeBuffer.intStackSize -= 2011880333;
		        ByteBuffer field = widget.getTextField(536870891);
		        if (null != field) {
		            if (padPhase == -1827848228) {
		              throw new IllegalStateException();
		            }

		            if (field.setPadding(ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize], -2034904218)) {
		                if (padPhase == -1827848228) {
		                  throw new IllegalStateException();
		                }

		                WidgetUpdater.invalidate(widget, 1853994895);
		              }
		          }

		        return 1;
		      } else if (opcode == 1140) {
		        if (padPhase == -1827848228) {
		          throw new IllegalStateException();
		        }

		        boolean enabled;
		        if (ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] == 1) {
		            if (padPhase == -1827848228) {
		              throw new IllegalStateException();
		            }

		            enabled = true;
		          } else {
		            enabled = false;
		          }

		        boolean focus = enabled;
		        // Any current focus is released first. When focus is asked for and setFocused
		        // reports a change, the widget becomes the focus target.
		        client.focusTracker.releaseTarget(1598416944);
		        ByteBuffer field = widget.getTextField(1627382727);
		        if (field != null) {
		            if (padPhase == -1827848228) {
		              throw new IllegalStateException();
		            }

		            if (field.setFocused(focus, 1928685216)) {
		                if (focus) {
		                    if (padPhase == -1827848228) {
		                      throw new IllegalStateException();
		                    }

		                    client.focusTracker.bindTargetChecked(widget, (byte) -126);
		                  }

		                WidgetUpdater.invalidate(widget, 1853994895);
		              }
		          }

		        return 1;
		      } else if (1141 == opcode) {
		        if (padPhase == -1827848228) {
		          throw new IllegalStateException();
		        }

		        boolean enabled;
		        if (ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] == 1) {
		            if (padPhase == -1827848228) {
		              throw new IllegalStateException();
		            }

		            enabled = true;
		          } else {
		            enabled = false;
		          }

		        boolean active = enabled;
		        if (!active) {
		            if (padPhase == -1827848228) {
		              throw new IllegalStateException();
		            }

		            // Disabling the widget that holds focus releases focus before the field is
		            // disabled.
		            if (client.focusTracker.getTargetChecked(597089631) == widget) {
		                if (padPhase == -1827848228) {
		                  throw new IllegalStateException();
		                }

		                client.focusTracker.releaseTarget(-2139079758);
		                WidgetUpdater.invalidate(widget, 1853994895);
		              }
		          }

		        ByteBuffer field = widget.getTextField(-1941309124);
		        if (null != field) {
		            if (padPhase == -1827848228) {
		              throw new IllegalStateException();
		            }

		            field.setEnabled(active, 1468537517);
		          }

		        return 1;
		      } else if (1142 == opcode) {
		        ShadeBuffer.intStackSize -= -271206630;
		        ByteBuffer field = widget.getTextField(-1854086173);
		        if (field != null) {
		            if (padPhase == -1827848228) {
		              throw new IllegalStateException();
		            }

		            // Pops two values: selection start and end.
		            if (field.setSelection(ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339], ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339 + 1], -1141859229)) {
		                if (padPhase == -1827848228) {
		                  throw new IllegalStateException();
		                }

		                WidgetUpdater.invalidate(widget, 1853994895);
		              }
		          }

		        return 1;
		      } else if (1143 == opcode) {
		        if (padPhase == -1827848228) {
		          throw new IllegalStateException();
		        }

		        ShadeBuffer.intStackSize -= 2011880333;
		        ByteBuffer field = widget.getTextField(-2080481244);
		        if (field != null) {
		            if (padPhase == -1827848228) {
		              throw new IllegalStateException();
		            }

		            // The same popped value is passed as both start and end, so 1143 places a
		            // caret with no selection.
		            if (field.setSelection(ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339], ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339], 879436261)) {
		                if (padPhase == -1827848228) {
		                  throw new IllegalStateException();
		                }

		                WidgetUpdater.invalidate(widget, 1853994895);
		              }
		          }

		        return 1;
		      } else if (opcode == 1144) {
		        ShadeBuffer.intStackSize -= 2011880333;
		        ByteBuffer field = widget.getTextField(1948488960);
		        if (field != null) {
		            ByteBuffer.setCursor(field, ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize], 1854008248);
		            WidgetUpdater.invalidate(widget, 1853994895);
		          }

		        return 1;
		      } else if (opcode == 1145) {
		        if (padPhase == -1827848228) {
		          throw new IllegalStateException();
		        }

		        ShadeBuffer.intStackSize -= 2011880333;
		        ByteBuffer field = widget.getTextField(-409187671);
		        if (null != field) {
		            if (padPhase == -1827848228) {
		              throw new IllegalStateException();
		            }

		            field.setHighlightColor(ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize], 449327088);
		          }

		        return 1;
		      } else if (1146 == opcode) {
		        if (padPhase == -1827848228) {
		          throw new IllegalStateException();
		        }

		        ShadeBuffer.intStackSize -= 2011880333;
		        ByteBuffer field = widget.getTextField(549340170);
		        if (null != field) {
		            if (padPhase == -1827848228) {
		              throw new IllegalStateException();
		            }

		            field.setTextColor(ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339], 1118959947);
		          }

		        return 1;
		      } else if (1147 == opcode) {
		        if (padPhase == -1827848228) {
		          throw new IllegalStateException();
		        }

		        ShadeBuffer.intStackSize -= 2011880333;
		        ByteBuffer field = widget.getTextField(-1399032209);
		        if (field != null) {
		            if (padPhase == -1827848228) {
		              throw new IllegalStateException();
		            }

		            field.setCaretColor(ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize], 1720869700);
		            WidgetUpdater.invalidate(widget, 1853994895);
		          }

		        return 1;
		      } else if (opcode == 1148) {
		        if (padPhase == -1827848228) {
		          throw new IllegalStateException();
		        }

		        // Pops two values for the input filter's range; nothing happens if the widget has
		        // no filter.
		        ShadeBuffer.intStackSize -= -271206630;
		        InputFilter filter = CachedItem.getInputFilter(widget, 1020557716);
		        if (null != filter) {
		            if (padPhase == -1827848228) {
		              throw new IllegalStateException();
		            }

		            filter.setRange(ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize], ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339 + 1], (short) 28080);
		          }

		        return 1;
		      } else if (opcode == 1149) {
		        if (padPhase == -1827848228) {
		          throw new IllegalStateException();
		        }

		        ShadeBuffer.intStackSize -= -271206630;
		        InputFilter filter = CachedItem.getInputFilter(widget, 1020557716);
		        if (filter != null) {
		            if (padPhase == -1827848228) {
		              throw new IllegalStateException();
		            }

		            // Pops a character code and an int, and passes them to the filter's
		            // setCharacter.
		            filter.setCharacter((char) ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339], ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize + 1], -939159971);
		          }

		        return 1;
		      } else if (opcode == 1150) {
		        if (padPhase == -1827848228) {
		          throw new IllegalStateException();
		        }

		        widget.setFilter((String) ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025], FloorDecoder.normalizer, (byte) 56);
		        return 1;
		      } else if (opcode == 1151) {
		        // Pops three strings from the object stack: the link template, a label and an
		        // extra value, in push order.
		        ScriptStack.objectStackSize -= -1839794613;
		        String url = (String) ScriptStack.stringStack[1771498025 * ScriptStack.objectStackSize];
		        String label = (String) ScriptStack.stringStack[ScriptStack.objectStackSize * 1771498025 + 1];
		        String extra = (String) ScriptStack.stringStack[ScriptStack.objectStackSize * 1771498025 + 2];
		        long userId = ResourceProvider.getUserId((short) 128);
		        long userHash = Keyboard.getUserHash(853651621);
		        String deviceId = CollationMode.getInstance(1408246229)
		                      .getDeviceId(CollationMode.getInstance(1763440594).deviceIndex * 1524586385, (byte) 0);
		        // substitute the account and device placeholders in the link
		        if (userId != -1L) {
		            if (padPhase == -1827848228) {
		              throw new IllegalStateException();
		            }

		            // The placeholder is only replaced when the user id is known (not -1);
		            // otherwise it stays in the link text.
		            url = url.replaceAll("%userid%", Long.toString(userId));
		          }

		        if (-1L != userHash) {
		            if (padPhase == -1827848228) {
		              throw new IllegalStateException();
		            }

		            url = url.replaceAll("%userhash%", Long.toString(userHash));
		          }

		        // An empty device id leaves its placeholder in place.
		        if (!deviceId.isEmpty()) {
		            if (padPhase == -1827848228) {
		              throw new IllegalStateException();
		            }

		            url = url.replaceAll("%deviceid%", deviceId);
		          }

		        CachedItem.openTemplateLink(widget, url, label, extra, deviceId, Long.toString(userHash), FloorDecoder.normalizer, -1978289823);
		        return 1;
		      } else if (opcode == 1152) {
		        if (padPhase == -1827848228) {
		          throw new IllegalStateException();
		        }

		        // Only type 11 widgets answer this query; any other type throws.
		        if (11 == 1795407049 * widget.type) {
		            if (padPhase == -1827848228) {
		              throw new IllegalStateException();
		            }

		            ColorSumBuffer resource = widget.getLinkedResource((byte) 37);
		            boolean matched;
		            // True only when the linked resource exists, is ready and its title matches
		            // the current context.
		            if (resource != null && resource.isReady((byte) -28) && FloatSink.matches(ContextProvider.current((byte) 4),
		                                                                      resource.getTitle(1338110806), 260410678)) {
		                if (padPhase == -1827848228) {
		                  throw new IllegalStateException();
		                }

		                matched = true;
		              } else {
		                matched = false;
		              }

		            boolean result = matched;
		            // Pushes 1 or 0 onto the int stack as the result.
		            ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = result ? 1 : 0;
		            return 1;
		          } else {
		            throw new RuntimeException();
		          }
		      } else {
		        return 2;
		      }
		  } catch (RuntimeException e) {
		  throw ErrorWrapper.wrapWithContext(e, "pw.am(" + ')');
		  }
	}

	/**
	 * Instance form of onReceivedStatic: an index reply is checked by CRC and revision and then
	 * applied and reloaded, and a group reply by CRC and trailer. The stores and counters are read
	 * through the instance's own fields, and the CRC lock is held around each checksum.
	 */
	public void onReceived(DiskStore handler, int entryIndex, byte[] data, boolean isFinal, int padPhase) {
		if (handler == this.secondaryOwner) {
			if (this.state * -1447802299 == 1) {
				throw new RuntimeException();
			}

			int calcChecksum;
			if (data == null) {
				this.loader.queueRequest(this, 255, this.lastIndex * -726769123, this.groupId * -41025361, (byte) 0, true);
			} else {
				synchronized (crc) {
					crc.reset();
					crc.update(data, 0, data.length);
					calcChecksum = (int) crc.getValue();
				}

				if (calcChecksum != this.lastIndex * -41025361) {
					this.loader.queueRequest(this, 255, this.expectedCrc * -726769123, this.expectedCrc * -41025361, (byte) 0,
							true);
				} else {
					PacketBuffer buffer = new PacketBuffer(unwrap(data));
					// The format byte selects the header layout: 5 has no revision, and 6 and 7
					// add one.
					int format = buffer.readVersion();
					if (format < 5 || format > 7) {
						throw new RuntimeException(format + "," + this.expectedVersion * -726769123 + "," + entryIndex);
					}

					int revision = 0;
					if (format >= 6) {
						revision = buffer.readRevision();
					}

					if (revision != this.expectedVersion * -1181815205) {
						this.loader.queueRequest(this, 255, this.groupId * -726769123, this.expectedVersion * -41025361, (byte) 0,
								true);
					} else {
						// applyIndex decodes the index and reload starts the group reads, the same
						// pair the other handlers call.
						this.applyIndex(data);
						this.reload();
					}
				}
			}
		} else {
			if (!isFinal && entryIndex == this.lastIndex * 2035495681) {
				this.state = 1 * 1256470669;
			}

			// Replies of five bytes or more carry a full trailer; shorter ones are treated as
			// misses.
			if (data != null && data.length > 4) {
				int calcChecksum;
				synchronized (crc) {
					crc.reset();
					crc.update(data, 0, data.length - 4);
					calcChecksum = (int) crc.getValue();
				}

				int recordedChecksum = (data[data.length - 4] & 0xff) << 24
						| (data[data.length - 3] & 0xff) << 16
						| (data[data.length - 2] & 0xff) << 8
						| data[data.length - 1] & 0xff;
				// A mismatch under the four-byte layout leads to a retry under the two-byte layout
				// before the reply is rejected.
				if (calcChecksum != super.crcs[entryIndex] || recordedChecksum != super.checksums[entryIndex]) {
					synchronized (crc) {
						crc.reset();
						crc.update(data, 0, data.length - 2);
						calcChecksum = (int) crc.getValue();
					}

					recordedChecksum = ((data[data.length - 2] & 0xff) << 8) + (data[data.length - 1] & 0xff);
				}

				if (calcChecksum == super.crcs[entryIndex] && recordedChecksum == super.checksums[entryIndex]) {
					this.entryReady[entryIndex] = true;
					if (isFinal) {
						if (!$assertionsOff && super.objects[entryIndex] != null) {
							throw new AssertionError();
						}

						super.objects[entryIndex] = wrapBuffer(data, false);
					}
				} else {
					this.entryReady[entryIndex] = false;
					if (this.retryOnFail || isFinal) {
						this.loader.queueRequest(this, this.groupId * -726769123, entryIndex, super.crcs[entryIndex], (byte) 4, isFinal);
					}
				}
			} else {
				this.entryReady[entryIndex] = false;
				if (this.keepPending || isFinal) {
					this.loader.queueRequest(this, this.expectedCrc * -726769123, entryIndex, super.checksums[entryIndex], (byte) 4, isFinal);
				}
			}
		}

	}

	/**
	 * True when the state reads as loaded. The padPhase check throws unless padPhase is
	 * -1750148097, and only on that branch.
	 */
	public boolean getEntryFlag(int padPhase) {
		try {
		    boolean finished;
		    if (1 == this.state * -1447802299) {
		        if (padPhase != -1750148097) {
		          throw new IllegalStateException();
		        }

		        finished = true;
		      } else {
		        finished = false;
		      }

		      return finished;
		  } catch (RuntimeException e) {
		  throw ErrorWrapper.wrapWithContext(e, "pw.af(" + ')');
		  }
	}

	/**
	 * Stores an index or group the way putEntryChecked does, using Locks.pending.insert and append
	 * and the client callbacks. Each padPhase check throws when padPhase is 0 or less.
	 */
	void putEntryNotify(int entryIndex, byte[] data, boolean saveOnDisk, boolean preserveData, byte padPhase) {
		try {
		    if (saveOnDisk) {
		        if (padPhase <= 0) {
		          throw new IllegalStateException();
		        }

		        if (1 == -1447802299 * this.state) {
		            if (padPhase <= 0) {
		              throw new IllegalStateException();
		            }

		            throw new RuntimeException();
		          }

		        if (null != this.primaryOwner) {
		            if (padPhase <= 0) {
		              throw new IllegalStateException();
		            }

		            int fileId = -726769123 * this.expectedVersion;
		            DiskStore pkt = this.secondaryOwner;
		            VarIntPacket vP = new VarIntPacket();
		            vP.messageLength = 0;
		            vP.key = fileId;
		            vP.payload = data;
		            vP.context = pkt;

		            synchronized (Locks.pending) {
		              Locks.pending.insert(vP);
		            }

		            synchronized (Locks.lock) {
		                if (0 == -1118150385 * Locks.activeCount) {
		                    Locks.worker = new Thread(new Locks());
		                    client.onWorkerCreated(-1);
		                    Locks.worker.setDaemon(true);
		                    Locks.worker.start();
		                    Locks.worker.setPriority(5);
		                  }

		                Locks.activeCount = 1960945704;
		              }
		          }

		        this.decodeIndex(data, -1181671928);
		        this.resetState((byte) 99);
		      } else {
		        // The checksum trailer is written into the group's last four bytes before it is
		        // queued.
		        data[data.length - 4] = (byte) (super.checksums[entryIndex] >> 24);
		        data[data.length - 3] = (byte) (super.checksums[entryIndex] >> 16);
		        data[data.length - 2] = (byte) (super.checksums[entryIndex] >> 8);
		        data[data.length - 1] = (byte) this.checksums[entryIndex];
		        if (this.secondaryOwner != null) {
		            if (padPhase <= 0) {
		              throw new IllegalStateException();
		            }

		            DiskStore pkt = this.secondaryOwner;
		            VarIntPacket vP = new VarIntPacket();
		            vP.messageLength = 0;
		            vP.key = entryIndex;
		            vP.payload = data;
		            vP.context = pkt;

		            synchronized (Locks.pending) {
		              Locks.pending.append(vP);
		            }

		            synchronized (Locks.lock) {
		                if (0 == -1118150385 * Locks.activeCount) {
		                    if (padPhase <= 0) {
		                      throw new IllegalStateException();
		                    }

		                    Locks.worker = new Thread(new Locks());
		                    client.onWorkerLaunched(-1);
		                    Locks.worker.setDaemon(true);
		                    Locks.worker.start();
		                    Locks.worker.setPriority(5);
		                  }

		                Locks.activeCount = 1960945704;
		              }

		            this.entryReady[entryIndex] = true;
		          }

		        if (preserveData) {
		            this.objects[entryIndex] = wrapBuffer(data, false);
		          }
		      }

		  } catch (RuntimeException e) {
		  throw ErrorWrapper.wrapWithContext(e, "pw.ao(" + ')');
		  }
	}

	/**
	 * Decodes the compressed index bytes into the inherited per-entry arrays.
	 */
	public void applyIndex(byte[] data) {
		((Archive) this).decodeIndex(data, -1992841576);
	}

	public boolean getEntryReady(int index, byte padPhase) {
		try {
		    return this.entryReady[index];
		  } catch (RuntimeException e) {
		  throw ErrorWrapper.wrapWithContext(e, "pw.ai(" + ')');
		  }
	}

	/**
	 * Delegates to ByteArrayUtil.copyRange with the same arguments.
	 */
	public static int copyBytes(byte[] src, int srcPos, byte[] dest, int destPos, int len) {
		return ByteArrayUtil.copyRange(src, srcPos, dest, destPos, len);
	}

	public boolean isEntryValid(int index) {
		return this.entryReady[index];
	}

	/**
	 * True once every group of the archive is in memory, packed or already unpacked into its
	 * files; false while the index has not arrived. Each group still missing is asked for on the
	 * way (Archive.isGroupReady; the loader drops repeated asks), so the loading screen that polls
	 * this also drives the download.
	 */
	public boolean isLoadedFlag(int guard) {
		// && binds tighter than ||, so null objects always give false and an empty index gives
		// false until the state reads as loaded. An empty, loaded archive skips the loop and
		// returns true.
		if (this.objects == null || this.objects.length == 0 && this.state * -1447802299 != 1) {
			return false;
		}
		boolean loaded = true;
		for (int i = 0; i < this.objects.length; ++i) {
			// The loop does not stop at the first missing group, so Archive.isGroupReady runs for
			// every needed group on each call.
			if (this.needed[i] > 0 && !Archive.isGroupReady(this, i, (byte) 0)) {
				loaded = false;
			}
		}
		return loaded;
	}

	/**
	 * The number of files in the group, as getFileCount.
	 */
	public int fileCount(int group, int guard) {
		// Passes both arguments straight to getFileCount.
		return this.getFileCount(group, guard);
	}

	/**
	 * The state of the block decoder below; callers take its lock for a whole decode.
	 */
	static final CompressionState bzipState = new CompressionState();

	/**
	 * Decodes a bzip2 stream whose "BZh" header has been left out (a container of compression
	 * type 1: its 9 header bytes come first, so the stream starts at in[offset]) into
	 * out[0..outLength). Blocks are read until the end-of-stream marker or until out is full. The
	 * headerless stream does not give the block size, so scratch (the block of the inverse
	 * Burrows-Wheeler step) grows to the largest block met. inLength is the stream's length; the
	 * bits are read from in directly.
	 */
	public static void copyRange(byte[] out, int outLength, byte[] in, int inLength, int offset) {
		// One shared state object serves every decode, so the whole decode runs under its lock.
		synchronized (bzipState) {
			CompressionState state = bzipState;
			state.inputBuffer = in;
			state.inputPosition = offset;
			state.outputBuffer = out;
			state.outputPosition = 0;
			// writePosition is the end of the output, and decoding stops there even if the stream
			// goes on.
			state.writePosition = outLength;
			state.bitBuffer = 0;
			state.bitCount = 0;
			state.combinedCRC = 0;
			// Each pass reads one 48-bit block marker as two 24-bit halves.
			while (state.outputPosition < state.writePosition) {
				int magicHigh = readBzipBits(state, 24);
				int magicLow = readBzipBits(state, 24);
				// 0x177245385090 is the bzip2 end-of-stream marker, and 0x314159265359 starts each
				// block.
				if (magicHigh == 0x177245 && magicLow == 0x385090) {
					break;
				}
				if (magicHigh != 0x314159 || magicLow != 0x265359) {
					throw new RuntimeException("bad bzip2 block");
				}
				state.blockCRC = readBzipBits(state, 32);
				// Randomised blocks are an old encoder option that no current encoder writes; the
				// flag is read and the block is decoded as a plain one.
				state.mode = (byte) readBzipBits(state, 1);
				// The origin pointer is the row of the original text in the sorted rotations;
				// decodeBzipBlock starts the inverse transform there.
				state.originPointer = readBzipBits(state, 24);
				decodeBzipBlock(state);
			}
			// Dropping the caller's arrays stops the shared state from keeping them alive after
			// the decode.
			state.inputBuffer = null;
			state.outputBuffer = null;
		}
	}

	/**
	 * Reads count bits most significant first. Requests over 24 bits are split, because up to 7
	 * leftover bits plus whole bytes must fit in the int buffer. For example, 32 bits are read as
	 * 16 and then 16.
	 */
	static int readBzipBits(CompressionState state, int count) {
		if (count > 24) {
			int high = readBzipBits(state, count - 16);
			return high << 16 | readBzipBits(state, 16);
		}
		while (state.bitCount < count) {
			// Bytes are shifted in whole, so bitBuffer keeps up to 7 unread bits between calls.
			state.bitBuffer = state.bitBuffer << 8 | state.inputBuffer[state.inputPosition++] & 255;
			state.bitCount += 8;
		}
		state.bitCount -= count;
		// After count bits are taken off the count, the result is the next count bits, masked. For
		// example, with count 3 the mask is 7.
		return state.bitBuffer >>> state.bitCount & (1 << count) - 1;
	}

	/**
	 * Reads one block after its header: the symbol map, the Huffman tables and selectors, the
	 * move-to-front coded symbols with their zero runs, then undoes the Burrows-Wheeler transform
	 * and the initial run-length step while writing to the output.
	 */
	static void decodeBzipBlock(CompressionState state) {
		// Which of the 256 byte values occur in the block, in two levels of 16.
		int usedGroups = readBzipBits(state, 16);
		state.nInUse = 0;
		byte[] seqToUnseq = new byte[256];
		for (int group = 0; group < 16; group++) {
			// Bit 15 of the first word is group 0, so byte values 0 to 15 map to the top bit.
			state.inUse16[group] = (usedGroups & 0x8000 >>> group) != 0;
		}
		for (int group = 0; group < 16; group++) {
			if (state.inUse16[group]) {
				int used = readBzipBits(state, 16);
				for (int bit = 0; bit < 16; bit++) {
					state.inUse[group * 16 + bit] = (used & 0x8000 >>> bit) != 0;
				}
			} else {
				for (int bit = 0; bit < 16; bit++) {
					state.inUse[group * 16 + bit] = false;
				}
			}
		}
		for (int value = 0; value < 256; value++) {
			if (state.inUse[value]) {
				// seqToUnseq lists the used byte values in order, so the move-to-front indexes
				// refer to this compact list, not to all 256 values.
				seqToUnseq[state.nInUse++] = (byte) value;
			}
		}
		if (state.nInUse == 0) {
			throw new RuntimeException("bad bzip2 block");
		}
		// Two run symbols and an end-of-block symbol are added to the used byte values, less one
		// because the byte at the front of the list is sent through the run symbols. That gives
		// nInUse + 2 symbols.
		int alphabetSize = state.nInUse + 2;

		// The Huffman table used for each run of 50 symbols, move-to-front coded.
		state.groupCount = readBzipBits(state, 3);
		int selectorCount = readBzipBits(state, 15);
		// bzip2 allows 2 to 6 tables and at least one selector.
		if (state.groupCount < 2 || state.groupCount > 6 || selectorCount < 1) {
			throw new RuntimeException("bad bzip2 block");
		}
		if (state.selectors.length < selectorCount) {
			state.selectors = new byte[selectorCount];
		}
		byte[] groupOrder = {0, 1, 2, 3, 4, 5};
		for (int i = 0; i < selectorCount; i++) {
			int rank = 0;
			// Each selector is a count of 1 bits ended by a 0, giving a rank in the move-to-front
			// list of table numbers.
			while (readBzipBits(state, 1) == 1) {
				rank++;
			}
			byte group = groupOrder[rank];
			// The chosen table moves to the front of groupOrder, shifting the ones before it down
			// by one.
			for (; rank > 0; rank--) {
				groupOrder[rank] = groupOrder[rank - 1];
			}
			groupOrder[0] = group;
			state.selectors[i] = group;
		}

		// Code lengths of each table, as deltas, then the canonical decode tables: codeTables
		// holds the lengths, freq the largest code of each length, rfreq the first code of each
		// length less its first index in codeLengths (the symbols ordered by code length), and
		// lengthCounts the shortest length.
		for (int group = 0; group < state.groupCount; group++) {
			int length = readBzipBits(state, 5);
			for (int symbol = 0; symbol < alphabetSize; symbol++) {
				while (readBzipBits(state, 1) == 1) {
					// Each 1 bit is followed by a direction bit: 0 raises the current length by
					// one and 1 lowers it. A 0 bit in place of the 1 ends the symbol's length.
					length += readBzipBits(state, 1) == 0 ? 1 : -1;
				}
				state.codeTables[group][symbol] = (byte) length;
			}
			int minLength = 32;
			int maxLength = 0;
			for (int symbol = 0; symbol < alphabetSize; symbol++) {
				minLength = Math.min(minLength, state.codeTables[group][symbol]);
				maxLength = Math.max(maxLength, state.codeTables[group][symbol]);
			}
			int[] limit = state.freq[group];
			int[] base = state.rfreq[group];
			int[] perm = state.codeLengths[group];
			int index = 0;
			int code = 0;
			// Canonical codes are handed out in order of length. For lengths A=1, B=2 and C=2: A
			// gets code 0 and limit[1] is 0. The code then doubles to 2, so B and C get 2 and 3,
			// base[2] is 2 - 1 = 1 and limit[2] is 3. Decoding 3 at length 2 gives perm[3 - 1],
			// which is C.
			for (int length2 = minLength; length2 <= maxLength; length2++) {
				base[length2] = code - index;
				for (int symbol = 0; symbol < alphabetSize; symbol++) {
					if (state.codeTables[group][symbol] == length2) {
						perm[index++] = symbol;
						code++;
					}
				}
				limit[length2] = code - 1;
				code <<= 1;
			}
			// The sentinel stops the length search in the decode loop at the longest length.
			limit[maxLength + 1] = Integer.MAX_VALUE;
			state.lengthCounts[group] = minLength;
		}

		// The symbols: 0 and 1 (RUNA, RUNB) spell a run of the front byte in bijective base 2,
		// nInUse + 1 ends the block, any other symbol n moves entry n - 1 of the list to the front
		// and emits it.
		int endOfBlock = state.nInUse + 1;
		byte[] order = state.mtfBuffer;
		for (int i = 0; i < 256; i++) {
			order[i] = (byte) i;
			state.unzftab[i] = 0;
		}
		if (scratch == null) {
			scratch = new int[100000];
		}
		int count = 0;
		int selectorIndex = -1;
		int groupLeft = 0;
		int group = 0;
		int runLength = 0;
		int runWeight = 1;
		while (true) {
			if (groupLeft == 0) {
				selectorIndex++;
				// Each selector covers the next 50 symbols; running out of selectors before the
				// end-of-block symbol means the stream is corrupt.
				if (selectorIndex >= selectorCount) {
					throw new RuntimeException("bad bzip2 block");
				}
				group = state.selectors[selectorIndex];
				groupLeft = 50;
			}
			groupLeft--;
			int length = state.lengthCounts[group];
			int code = readBzipBits(state, length);
			int[] limit = state.freq[group];
			// The code is read at the shortest length and extended by one bit while it is above
			// that length's largest code; more than 20 bits is rejected.
			while (code > limit[length]) {
				length++;
				if (length > 20) {
					throw new RuntimeException("bad bzip2 block");
				}
				code = code << 1 | readBzipBits(state, 1);
			}
			int symbol = state.codeLengths[group][code - state.rfreq[group][length]];
			if (symbol <= 1) {
				// Runs are in bijective base 2: RUNA adds the weight and RUNB adds twice the
				// weight, and the weight doubles each time. For example, RUNB then RUNA gives 2 +
				// 2 = 4 copies.
				runLength += symbol == 0 ? runWeight : runWeight * 2;
				runWeight <<= 1;
				continue;
			}
			if (runLength > 0) {
				// The run repeats the byte at the front of the list; it is written out when the
				// first non-run symbol arrives.
				int value = seqToUnseq[order[0] & 255] & 255;
				state.unzftab[value] += runLength;
				scratch = ensureBzipSpace(scratch, count + runLength);
				for (; runLength > 0; runLength--) {
					scratch[count++] = value;
				}
				runWeight = 1;
			}
			if (symbol == endOfBlock) {
				break;
			}
			// Symbol n stands for entry n - 1 of the list. That entry is moved to the front and
			// emitted, and the others shift down by one.
			int position = symbol - 1;
			byte front = order[position];
			System.arraycopy(order, 0, order, 1, position);
			order[0] = front;
			int value = seqToUnseq[front & 255] & 255;
			state.unzftab[value]++;
			scratch = ensureBzipSpace(scratch, count + 1);
			scratch[count++] = value;
		}
		// The origin must name one of the block's count bytes, or the inverse transform has no
		// starting row.
		if (state.originPointer < 0 || state.originPointer >= count) {
			throw new RuntimeException("bad bzip2 block");
		}

		// Inverse Burrows-Wheeler: cftab gives where each byte value's rows start; each entry
		// keeps its byte in the low 8 bits and the next row in the bits above.
		int total = 0;
		// cftab[v] is the number of bytes smaller than v, which is the first row sorted under v.
		for (int value = 0; value < 256; value++) {
			state.cftab[value] = total;
			total += state.unzftab[value];
		}
		for (int i = 0; i < count; i++) {
			int value = scratch[i] & 255;
			// Each byte's row gets the index of the next row in its upper bits, so the block can
			// be walked as a chain without a second array.
			scratch[state.cftab[value]++] |= i << 8;
		}
		// The walk starts from the row linked from the origin.
		int row = scratch[state.originPointer] >>> 8;

		// The first run-length step: after four equal bytes the next byte is a count of extra
		// copies.
		int last = -1;
		int same = 0;
		// The walk stops when the output is full, so extra bytes in the block are dropped.
		for (int i = 0; i < count && state.outputPosition < state.writePosition; i++) {
			row = scratch[row];
			int value = row & 255;
			row >>>= 8;
			// After four equal bytes, the next value is a count of further copies from 0 to 255.
			// Then the run tracking starts over, so for example A A A A 3 gives seven As.
			if (same == 4) {
				for (int copy = 0; copy < value && state.outputPosition < state.writePosition; copy++) {
					state.outputBuffer[state.outputPosition++] = (byte) last;
				}
				same = 0;
				last = -1;
				continue;
			}
			if (value == last) {
				same++;
			} else {
				last = value;
				same = 1;
			}
			state.outputBuffer[state.outputPosition++] = (byte) value;
		}
	}

	static int[] ensureBzipSpace(int[] block, int size) {
		if (size <= block.length) {
			return block;
		}
		// The block at least doubles when it grows, so a run of appends copies it only a few
		// times.
		int[] grown = new int[Math.max(size, block.length * 2)];
		System.arraycopy(block, 0, grown, 0, block.length);
		return grown;
	}
}
