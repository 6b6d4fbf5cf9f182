/*
 * Holds three shared instances of Coded, each made from a code and a slot, plus static helpers
 * used while loading and running the client. applyServerUpdate copies a world record from buf into
 * client, port and server fields and then calls client.refreshServer. openCacheFile resolves a
 * path under FileStore.baseDir, checks that the file can be written and remembers it in
 * FileStore.fileCache. initDefaults fills Entity.sprites, which lookupCached reads, and
 * dispatchByRange routes a script opcode by numeric range to one of many handlers. Several methods
 * rethrow any RuntimeException through ErrorWrapper.wrapWithContext with a fixed tag.
 */
import java.io.File;
import java.io.RandomAccessFile;

/**
 * Both readAt and readValue return the stored slot multiplied by the same constant, so the two
 * always agree.
 */
public class ModelLoader implements Coded {

   static final ModelLoader TERTIARY;
   static final int LIMIT = 256;
   static final ModelLoader SECONDARY;
   static final int TIMEOUT = 34;
   /**
    * Holds slotValue already multiplied by a constant rather than the raw value; the readers
    * multiply it again.
    */
   final int slot;
   /**
    * Holds code_ multiplied by a constant, not the code as passed.
    */
   public final int value;
   static final int STEP = 2;
   /**
    * Static initializers run in textual order, so PRIMARY (code 1, slot 0) exists before the
    * static block builds SECONDARY (2, 1) and TERTIARY (0, 2).
    */
   static final ModelLoader PRIMARY = new ModelLoader(1, 0);


   ModelLoader(int code_, int slotValue) {
      this.value = code_ * 1244390031;
      this.slot = 1018644251 * slotValue;
   }

   @Override
   public int readAt(int ignored) {
      try {
         return slot * 649050899;
      } catch (RuntimeException runtimeException3) {
         throw ErrorWrapper.wrapWithContext(runtimeException3, "hx.af(" + ')');
      }
   }

   static {
      SECONDARY = new ModelLoader(2, 1);
      TERTIARY = new ModelLoader(0, 2);
   }

	@Override
	public int readValue() {
		return slot * 649050899;
	}

   /**
    * Any verify of 4 or more makes the method stop at the first changed field, either by calling
    * client.refreshServer and returning or by throwing IllegalStateException, so a full update
    * needs verify below 4.
    */
   static void applyServerUpdate(LongObjectSorter buf, byte verify) {
      try {
         // The flag is read from buf again for storing and for the membersWorld check, so each of
         // the three reads passes its own argument to isFlagged.
         if (buf.isFlagged(-2003572926) != client.flagged) {
            if (verify >= 4) {
               client.refreshServer();
               return;
            }
            client.flagged = buf.isFlagged(-2106303042);
            boolean flagged = buf.isFlagged(-2109632488);
            // StateReset.reset runs before Marker.membersWorld takes the new value, and only when
            // the flag actually changes, so an unchanged flag never causes a reset.
            if (Marker.membersWorld != flagged) {
               if (verify >= 4) {
                  throw new IllegalStateException();
               }
               StateReset.reset(-1691014917);
               Marker.membersWorld = flagged;
            }
         }
         // A changed settings value is passed to SettingsApplier.apply before
         // client.serverSettings is overwritten, so the settings are applied only when they
         // differ.
         if (buf.settings * -291557275 != 2124912467 * client.serverSettings) {
            if (verify >= 4) {
               client.refreshServer();
               return;
            }
            SettingsApplier.apply(SettingsHolder.current, -291557275 * buf.settings, (byte) -85);
         }
         // Address, world id, settings and name are copied whether or not the checks above found a
         // change.
         ServerInfo.address = buf.address;
         client.currentWorld = 163223243 * buf.id;
         client.serverSettings = -924468633 * buf.settings;
         ModelInfo.serverDescription = buf.name;
         int port;
         // Mode 0 uses the fixed ports 43594 and 443. Any other mode offsets 40000 and 50000 by
         // the value derived from buf.id, so a value of 12 gives 40012 and 50012.
         if (-1824175637 * client.serverEnvironment == 0) {
            if (verify >= 4) {
               throw new IllegalStateException();
            }
            port = 43594;
         } else {
            port = 40000 + -811010873 * buf.id;
         }
         // Connection.port is later derived from this stored primary port, so this assignment must
         // come first.
         PortConfig.primaryPort = port * -1523414533;
         int fallbackPort;
         if (client.serverEnvironment * -1824175637 == 0) {
            if (verify >= 4) {
               client.refreshServer();
               return;
            }
            fallbackPort = 443;
         } else {
            fallbackPort = buf.id * -811010873 + 50000;
         }
         PortFallback.port = 592998089 * fallbackPort;
         Connection.port = -206561723 * PortConfig.primaryPort;
         // Runs last so the refresh sees every field set above.
         client.refreshServer();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "hx.ah(" + ')');
      }
   }
   /**
    * Needs FileStore.ready; otherwise it throws. Any i2 at or below -841338296 ends in
    * IllegalStateException on every path, and a hit in FileStore.fileCache is returned without
    * touching the disk.
    */
   static File openCacheFile(String path, int i2) {
      try {
         if (!FileStore.ready) {
            if (i2 <= -841338296) {
               throw new IllegalStateException();
            } else {
               throw new RuntimeException("");
            }
         } else {
            File cacheEntryFile = (File)FileStore.fileCache.get(path);
            // A cached File is returned as is, with no check that it still exists.
            if (cacheEntryFile != null) { 
               if (i2 <= -841338296) {
                  throw new IllegalStateException();
               } else {
                  return cacheEntryFile;
               }
            } else {
               // The path is resolved against FileStore.baseDir, so a relative path lands inside
               // that directory.
               File file = new File(FileStore.baseDir, path);
               RandomAccessFile access = null; 
               try {
                  // The parent directory is never created; if it is missing, the throw below is
                  // caught by the outer handler and becomes a plain RuntimeException.
                  File parentDir = new File(file.getParent());
                  if (!parentDir.exists()) {
                     if (i2 <= -841338296) {
                        throw new IllegalStateException();
                     }

                     throw new RuntimeException("");
                  }

                  // Rewrite the first byte to check that the file is writable
                  access = new RandomAccessFile(file, "rw");
                  // On an empty file read returns -1, and write keeps only its low 8 bits, so the
                  // file gains one byte of 0xFF.
                  int firstByte = access.read();
                  // Seeking back makes the write replace byte 0 instead of appending after it.
                  access.seek(0L);
                  access.write(firstByte);
                  access.seek(0L);
                  access.close();
                  // Only a file that passed the write check is cached, so a failed path is tried
                  // again on the next call.
                  FileStore.fileCache.put(path, file);
                  return file;
               } catch (Exception openError) {
                  try {
                     if (null != access) {
                        if (i2 <= -841338296) {
                           throw new IllegalStateException();
                        }

                        access.close();
                        Object cleared = null;
                     }
                  } catch (Exception closeError) {
                  }

                  throw new RuntimeException();
               }
            }
         }
      } catch (RuntimeException wrapped) {
         throw ErrorWrapper.wrapWithContext(wrapped, "hx.af(" + ')');
      }
   }

   /**
    * A non-null entry of Entity.sprites for an id in range is returned; a negative id, an id past
    * the end or an empty slot gives a new ModelInfo that is not stored back. verify equal to 0
    * throws through throwex, and Entity.sprites must already be set, as initDefaults does.
    */
   public static ModelInfo lookupCached(int id, byte verify) {
      try {
         return id >= 0 && id < Entity.sprites.length && (verify == 0 ? throwex() : null != Entity.sprites[id]) ? Entity.sprites[id] : new ModelInfo(id);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "hx.aw(" + ')');
      }
   }
	
	/**
	 * Declared boolean only so it can sit inside the conditional; it always throws and never
	 * returns.
	 */
	private static boolean throwex() {
		throw new IllegalStateException();
	}

	/**
	 * How many title screen images must be ready before loading goes on: every entry of
	 * LoginState.names and LoginState.namesB, and those of LoginState.namesC that spriteArchive
	 * has a group for.
	 */
	static int countFiles(Archive spriteArchive, int guard) {
		int count = LoginState.names.length + LoginState.namesB.length;
		for (int i = 0; i < LoginState.namesC.length; ++i) {
			// A group id of -1 means the archive has no such group. With 3 names, 2 namesB and 4
			// namesC of which one is found, the count is 6.
			if (spriteArchive.getGroupId(LoginState.namesC[i], -1022700798) != -1) {
				++count;
			}
		}
		return count;
	}

	/**
	 * Reads the map element definitions from configArchive, for lookupCached.
	 */
	static void initDefaults(Archive configArchive, int guard) {
		ModelInfo.load(configArchive, WidgetEntry.cache);
		// Only the array reference is assigned, so Entity.sprites and DefinitionTables.mapElements
		// share one array; load must run first so the definitions are read before lookupCached
		// uses them.
		Entity.sprites = DefinitionTables.mapElements;
	}

	// Dispatches a script opcode to the handler for its range; unknown opcodes give 2.
	static int dispatchByRange(int opcode, ScriptDefinition interp, boolean instruction, byte ins_state) {
		try {
			// Ranges are tested in ascending order, so each branch covers from the previous bound
			// up to just below its own; 1150 goes to Renderer and 2950 to Location. A non-zero
			// ins_state throws in most branches, but not for 1000–1099, 1300–1399, 2900–2999,
			// 3900–4199, 6800–6899, 7600–7699 or 8000–8099.
			if (opcode < 1000) {
				if (ins_state != 0) {
					throw new IllegalStateException();
				}
				return OverlayLabel.execute(opcode, interp, instruction, (byte) -23);
			} else if (opcode < 1100) {
				// DefinitionIndex, Renderer, PackedBitsUtil, CameraState and ComponentBase each
				// also serve the matching range one thousand higher, with a different final
				// argument.
				return DefinitionIndex.execute(opcode, interp, instruction, -514564214);
			} else if (opcode < 1200) {
				if (ins_state != 0) {
					throw new IllegalStateException();
				}
				return Renderer.execute(opcode, interp, instruction, 2078596780);
			} else if (opcode < 1300) {
				if (ins_state != 0) {
					throw new IllegalStateException();
				}
				return PackedBitsUtil.execute(opcode, interp, instruction, 215792805);
			} else if (opcode < 1400) {
				return CameraState.execute(opcode, interp, instruction, -1806323724);
			} else if (opcode < 1500) {
				if (ins_state != 0) {
					throw new IllegalStateException();
				}
				return ComponentBase.execute(opcode, interp, instruction, -1981637714);
			} else if (opcode < 1600) {
				if (ins_state != 0) {
					throw new IllegalStateException();
				}
				return SpanTable.computeState(opcode, interp, instruction, -1979397457);
			} else if (opcode < 1700) {
				if (ins_state != 0) {
					throw new IllegalStateException();
				}
				return FileLoader.execute(opcode, interp, instruction, (byte) 114);
			} else if (opcode < 1800) {
				if (ins_state != 0) {
					throw new IllegalStateException();
				}
				return ImageLoader.execute(opcode, interp, instruction, -394401110);
			} else if (opcode < 1900) {
				if (ins_state != 0) {
					throw new IllegalStateException();
				}
				return FireEffect.applyFireCommand(opcode, interp, instruction, 229327022);
			} else if (opcode < 2000) {
				if (ins_state != 0) {
					throw new IllegalStateException();
				}
				return Location.execute(opcode, interp, instruction, (byte) 0);
			} else if (opcode < 2100) {
				if (ins_state != 0) {
					throw new IllegalStateException();
				}
				return DefinitionIndex.execute(opcode, interp, instruction, -1496275660);
			} else if (opcode < 2200) {
				if (ins_state != 0) {
					throw new IllegalStateException();
				}
				return Renderer.execute(opcode, interp, instruction, 1729785913);
			} else if (opcode < 2300) {
				if (ins_state != 0) {
					throw new IllegalStateException();
				}
				return PackedBitsUtil.execute(opcode, interp, instruction, 215792805);
			} else if (opcode < 2400) {
				if (ins_state != 0) {
					throw new IllegalStateException();
				}
				return CameraState.execute(opcode, interp, instruction, -1476473155);
			} else if (opcode < 2500) {
				if (ins_state != 0) {
					throw new IllegalStateException();
				}
				return ComponentBase.execute(opcode, interp, instruction, 568688070);
			} else if (opcode < 2600) {
				if (ins_state != 0) {
					throw new IllegalStateException();
				}
				return PreferenceFile.execute(opcode, interp, instruction, (byte) 12);
			} else if (opcode < 2700) {
				if (ins_state != 0) {
					throw new IllegalStateException();
				}
				return BitSlotTable.execute(opcode, interp, instruction, -1370636116);
			} else if (opcode < 2800) {
				if (ins_state != 0) {
					throw new IllegalStateException();
				}
				return PanelGroup.execute(opcode, interp, instruction, -1918308418);
			} else if (opcode < 2900) {
				if (ins_state != 0) {
					throw new IllegalStateException();
				}
				return ScriptOps2800.execute(opcode, interp, instruction, -1445536234);
			} else if (opcode < 3000) {
				return Location.execute(opcode, interp, instruction, (byte) 0);
			} else if (opcode < 3200) {
				if (ins_state != 0) {
					throw new IllegalStateException();
				}
				// This branch covers 3000 to 3199, twice the width of its neighbours.
				return FontType.execute(opcode, interp, instruction, -1363231406);
			} else if (opcode < 3300) {
				if (ins_state != 0) {
					throw new IllegalStateException();
				}
				return ScriptCommands2.execute(opcode, interp, instruction, 2087246230);
			} else if (opcode < 3400) {
				if (ins_state != 0) {
					throw new IllegalStateException();
				}
				return TileHeight.execute(opcode, interp, instruction, 828398723);
			} else if (opcode < 3500) {
				if (ins_state != 0) {
					throw new IllegalStateException();
				}
				return ScriptOps3400.execute(opcode, interp, instruction, -217428198);
			} else if (opcode < 3600) {
				if (ins_state != 0) {
					throw new IllegalStateException();
				}
				return ItemComparator.execute(opcode, interp, instruction, (byte) -5);
			} else if (opcode < 3700) {
				if (ins_state != 0) {
					throw new IllegalStateException();
				}
				return ScriptCommands.execute(opcode, interp, instruction, -681737568);
			} else if (opcode < 3800) {
				if (ins_state != 0) {
					throw new IllegalStateException();
				}
				return Locks.execute(opcode, interp, instruction, -777180588);
			} else if (opcode < 3900) {
				if (ins_state != 0) {
					throw new IllegalStateException();
				}
				return ScriptOps3800.execute(opcode, interp, instruction, 814224388);
			} else if (opcode < 4000) {
				return EntitySyncReader.execute(opcode, interp, instruction, -1290327159);
			} else if (opcode < 4100) {
				return ChatPacket.execute(opcode, interp, instruction, 1999277197);
			} else if (opcode < 4200) {
				return ScriptWidget.execute(opcode, interp, instruction, -1914793075);
			} else if (opcode < 4300) {
				if (ins_state != 0) {
					throw new IllegalStateException();
				}
				return ScriptOps4200.execute(opcode, interp, instruction, 454045361);
			} else if (opcode < 5100) {
				if (ins_state != 0) {
					throw new IllegalStateException();
				}
				return Scheduler.execute(opcode, interp, instruction, (short) 323);
			} else if (opcode < 5400) {
				if (ins_state != 0) {
					throw new IllegalStateException();
				}
				return PanelConfigB.execute(opcode, interp, instruction, (short) 128);
			} else if (opcode < 5600) {
				if (ins_state != 0) {
					throw new IllegalStateException();
				}
				return OverlayLabel.executeExtended(opcode, interp, instruction, 54089534);
			} else if (opcode < 5700) {
				if (ins_state != 0) {
					throw new IllegalStateException();
				}
				return BitReader.execute(opcode, interp, instruction, 833434344);
			} else if (opcode < 6300) {
				if (ins_state != 0) {
					throw new IllegalStateException();
				}
				return ColorSumBuffer.runClientOpcode(opcode, interp, instruction, (byte) -7);
			} else if (opcode < 6600) {
				if (ins_state != 0) {
					throw new IllegalStateException();
				}
				return DialogHost.execute(opcode, interp, instruction, 133688325);
			} else if (opcode < 6700) {
				if (ins_state != 0) {
					throw new IllegalStateException();
				}
				return ScriptOpcodes4.execute(opcode, interp, instruction, (short) 25325);
			} else if (opcode < 6800) {
				if (ins_state != 0) {
					throw new IllegalStateException();
				}
				return LabelConfig.execute(opcode, interp, instruction, 903454439);
			} else if (opcode < 6900) {
				return CachedItem.execute(opcode, interp, instruction, (byte) -57);
			} else if (opcode < 7000) {
				if (ins_state != 0) {
					throw new IllegalStateException();
				}
				return DialogHost.executeExtended(opcode, interp, instruction, -107006704);
			} else if (opcode < 7100) {
				if (ins_state != 0) {
					throw new IllegalStateException();
				}
				return SpanTable.execute(opcode, interp, instruction, -1000290571);
			} else if (opcode < 7200) {
				if (ins_state != 0) {
					throw new IllegalStateException();
				}
				return CaseMapper.execute(opcode, interp, instruction, 1204817899);
			} else if (opcode < 7500) {
				if (ins_state != 0) {
					throw new IllegalStateException();
				}
				return MathUtils.handleOpcode(opcode, interp, instruction, (byte) 1);
			} else if (opcode < 7600) {
				if (ins_state != 0) {
					throw new IllegalStateException();
				}
				return LoginController.execute(opcode, interp, instruction, -2105325665);
			} else if (opcode < 7700) {
				return ScriptOps7600.execute(opcode, interp, instruction, (byte) 37);
			} else if (opcode < 8000) {
				if (ins_state != 0) {
					throw new IllegalStateException();
				}
				return LazyRef.execute(opcode, interp, instruction, (byte) 1);
			} else if (opcode < 8100) {
				return ScriptOps8000.execute(opcode, interp, instruction, 827465654);
			} else {
				// From 8100 up, only 13000 to 13999 reach a handler. 9000 returns 2, 13500 goes to
				// CharWeights, and 14500 returns 2 when ins_state is 0 but throws otherwise.
				if (opcode >= 13000) {
					if (ins_state != 0) {
						throw new IllegalStateException();
					}

					if (opcode < 14000) {
						if (ins_state != 0) {
							throw new IllegalStateException();
						} else {
							return CharWeights.execute(opcode, interp, instruction, -1898101594);
						}
					}
				}

				// 2 is the result for any opcode no range claims.
				return 2;
			}
		} catch (RuntimeException re) {
			// Exceptions from any handler are rethrown with this method's tag, so the failing
			// opcode is not in the message.
			throw ErrorWrapper.wrapWithContext(re, "hx.aq(" + ')');
		}
	}

}
