/*
 * Decodes a stream into a long key, an int revision and an ordered chain of slots, then replays
 * those slots onto a ClanSettings. decode and the three readChildren methods read the key and the
 * revision, then read opcodes until a 0. Each opcode from 1 to 15 builds one Slot subclass, which
 * reads its own payload and is appended to children. apply, applyAll and applyStatic require the
 * key to match the target's owner key and the revision to match its version, call drawItem on
 * every slot in stream order, then advance the target's version, while revert uses its own version
 * check and subtracts. Static helpers handle console commands, a registry lookup, an id test and a
 * paired array write.
 */
import java.util.ArrayList;

/**
 * Holds a key, a revision and an ordered list of slots decoded from a stream. It can only be
 * applied to a ClanSettings whose owner key and version match.
 */
public class OuterHolder {
  static final int TYPE_FOUR = 4;
  static final int TYPE_TWO = 2;
  static final int TYPE_THREE = 3;
  /**
   * Stored in scaled form: decoding multiplies the read int by a constant, and every comparison
   * scales it again before matching it against the target's scaled version.
   */
  public int revision = -2032188651;
  static final int TYPE_TWELVE = 12;
  static final int TYPE_ONE = 1;
  static final int SEED_A = 1076101390;
  static final int TYPE_FIFTEEN = 15;
  static final int TYPE_SEVEN = 7;
  /**
   * Scaled like revision; the apply and revert methods compare a scaled copy of it with a scaled
   * ClanSettings.ownerKey.
   */
  long hashKey;
  /**
   * Slots in the order they were read. linkLast appends each one, so drawItem later runs in that
   * same order.
   */
  Cache children = new Cache();
  static final int SEED_B = 1076101603;
  public static final int MAX_LEVEL = 72;
  public static final int MAX_HEIGHT = 74;
  static final int TYPE_FIVE = 5;

  /**
   * Looks up the entry for id in EntryRegistry.nodeCache. It returns -1 if there is no entry, and
   * also -1 if the entry's previous link is the sentinel's head, meaning there is no real
   * predecessor. Otherwise it returns the predecessor's id, scaled. In the sentinel case a mode of
   * 255 throws instead of returning.
   */
  static int getLayerIndex(int id, short mode) {
    try {
      ChatPacket entry = (ChatPacket) NodeTable.lookup(EntryRegistry.nodeCache, id);
      if (null == entry) {
        return -1;
      }
      if (EntryRegistry.sentinel.head == entry.previous) {
        if (mode == 255) {
          throw new IllegalStateException();
        }
        return -1;
      }
      return 1963197515 * ((ChatPacket) entry.previous).id;
    } catch (RuntimeException e) {
      // Any runtime failure is rethrown through ErrorWrapper with a short context tag, so callers
      // see one wrapped exception type.
      throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("fz.ao(").append(')').toString());
    }
  }

  /**
   * Reads the key, then the revision, then slots until opcode 0. Some branches check flag first:
   * at 1711416179 or above, opcodes 3, 7, 12 and 13 end decoding quietly, and opcodes 1, 4, 6, 8,
   * 14 and 15 throw. The constructor passes 882958875, which is below that bound, so every opcode
   * from 1 to 15 is accepted on that path.
   */
  void decode(PacketBuffer input, int flag) {
    try {
      hashKey = input.readLong((byte) 5) * 8862493680657066203L;
      revision = PacketBuffer.readIntFrom(input, 1358414633) * 2032188651;
      int kind;
      // A first opcode of 0 leaves children empty. Applying this holder then only checks the key
      // and version and advances the version.
      for (kind = input.readOpcode((byte) -86); 0 != kind; kind = input.readOpcode((byte) -60)) {
        Slot slot;
        if (kind == 3) {
          if (flag >= 1711416179) {
            return;
          }
          slot = new DefinitionCache(this);
        } else if (1 == kind) {
          if (flag >= 1711416179) {
            throw new IllegalStateException();
          }
          slot = new LongStringOption(this);
        } else if (kind == 13) {
          if (flag >= 1711416179) {
            return;
          }
          slot = new NameRecord(this);
        } else if (4 == kind) {
          if (flag >= 1711416179) {
            throw new IllegalStateException();
          }
          slot = new OverlayDefinitionLoader(this);
        } else if (6 == kind) {
          if (flag >= 1711416179) {
            throw new IllegalStateException();
          }
          slot = new OffsetRecord(this);
        } else if (kind == 5) {
          slot = new TimerOption(this);
        } else if (kind == 2) {
          slot = new ByteOption(this);
        } else if (kind == 7) {
          if (flag >= 1711416179) {
            return;
          }
          slot = new SpawnEntry(this);
        } else if (kind == 14) {
          if (flag >= 1711416179) {
            throw new IllegalStateException();
          }
          slot = new IntBoolOption(this);
        } else if (kind == 8) {
          if (flag >= 1711416179) {
            throw new IllegalStateException();
          }
          slot = new PairNode(this);
        } else if (9 == kind) {
          slot = new LongFieldNode(this);
        } else if (kind == 10) {
          slot = new ExtraInfoPacket(this);
        } else if (kind == 11) {
          slot = new IntFieldNode(this);
        } else if (12 == kind) {
          if (flag >= 1711416179) {
            return;
          }
          slot = new LabelConfig(this);
        } else {
          // An unknown opcode throws. Any slots already linked stay in children, so a holder that
          // fails partway is only partly filled.
          if (kind != 15) {
            throw new RuntimeException("");
          }
          if (flag >= 1711416179) {
            throw new IllegalStateException();
          }
          slot = new DelayRecord(this);
        }
        // The slot must read its own payload before the next opcode is read, because the payload
        // sits in the stream between the two opcodes. If the order were swapped, the following
        // bytes would be misread.
        slot.drawLayer(input, -2943315);
        children.linkLast(slot);
      }
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("fz.af(").append(')').toString());
    }
  }

  /**
   * Returns true for ids 1002, 1003, 1004 and 1013, and false for every other id. For any id
   * except 1002, a variant other than -1556025904 throws an IllegalStateException before the
   * answer is given. For example, id 1002 returns true without checking variant, while id 1005
   * with the expected variant falls through to false.
   */
  static final boolean isSpecialId(int id, int variant) {
    try {
      if (1002 != id) {
        if (variant != -1556025904) {
          throw new IllegalStateException();
        }
        if (id != 1003) {
          if (variant != -1556025904) {
            throw new IllegalStateException();
          }
          if (1004 != id) {
            if (1013 != id) {
              return false;
            }
            if (variant != -1556025904) {
              throw new IllegalStateException();
            }
          }
        }
      }
      return true;
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("fz.af(").append(')').toString());
    }
  }

  /**
   * Does the same work as applyAll, but the holder is passed in, so it can be called without an
   * instance.
   */
  public static void applyStatic(OuterHolder outer, ClanSettings out) {
    // Both checks must pass before any slot touches out. On a mismatch nothing is applied and a
    // RuntimeException with an empty message is thrown.
    if (outer.hashKey * 6324853694559966035L == out.ownerKey * 5136877431086231005L && 1414997907 * out.version == 1465256899 * outer.revision) {
      // The walk starts at the first slot returned by peekCache and moves on with takeCursorNext
      // on the same children cache. The loop stops when that returns null.
      Slot slot = (Slot) ReflectionTables.peekCache(outer.children);
      while (null != slot) {
        slot.drawItem(out, -611329139);
        slot = (Slot) outer.children.takeCursorNext();
      }
      // The version moves forward only after every slot has been applied. Applying this holder
      // again to the same settings is then checked against the new version.
      out.version += 21696155;
    } else throw new RuntimeException("");
  }

  /**
   * Works like applyAll but also requires mode 50. A key mismatch throws a RuntimeException
   * whatever the mode is. After the key matches, any other mode throws an IllegalStateException
   * before the version is checked or any slot runs. Every failure is wrapped with the context tag.
   */
  public void apply(ClanSettings out, byte mode) {
    try {
      if (hashKey * 6324853694559966035L == out.ownerKey * 5136877431086231005L) {
        if (mode != 50) {
          throw new IllegalStateException();
        }
        if (1414997907 * out.version == 1465256899 * revision) {
          Slot slot = (Slot) ReflectionTables.peekCache(children);
          while (null != slot) {
            if (mode != 50) {
              throw new IllegalStateException();
            }
            slot.drawItem(out, 2108880901);
            slot = (Slot) children.takeCursorNext();
          }
          out.version += 21696155;
        } else {
          if (mode != 50) {
            throw new IllegalStateException();
          }
          throw new RuntimeException("");
        }
      } else throw new RuntimeException("");
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("fz.aw(").append(')').toString());
    }
  }

  /**
   * Decodes the same header and opcode set as decode, but has no flag checks. Any opcode from 1 to
   * 15 builds its slot, and any other nonzero opcode throws. readChildrenB and readChildrenC
   * follow the same steps and differ only in the constant arguments they pass.
   */
  void readChildrenA(PacketBuffer input) {
    hashKey = input.readLong((byte) 5) * 8862493680657066203L;
    revision = PacketBuffer.readIntFrom(input, 1358414633) * 2032188651;
    int kind = input.readOpcode((byte) -45);
    while (0 != kind) {
      Slot slot;
      if (kind == 3) {
        slot = new DefinitionCache(this);
      } else if (1 == kind) {
        slot = new LongStringOption(this);
      } else if (kind == 13) {
        slot = new NameRecord(this);
      } else if (4 == kind) {
        slot = new OverlayDefinitionLoader(this);
      } else if (6 == kind) {
        slot = new OffsetRecord(this);
      } else if (kind == 5) {
        slot = new TimerOption(this);
      } else if (kind == 2) {
        slot = new ByteOption(this);
      } else if (kind == 7) {
        slot = new SpawnEntry(this);
      } else if (kind == 14) {
        slot = new IntBoolOption(this);
      } else if (kind == 8) {
        slot = new PairNode(this);
      } else if (9 == kind) {
        slot = new LongFieldNode(this);
      } else if (kind == 10) {
        slot = new ExtraInfoPacket(this);
      } else if (kind == 11) {
        slot = new IntFieldNode(this);
      } else if (12 == kind) {
        slot = new LabelConfig(this);
      } else {
        if (kind != 15) {
          throw new RuntimeException("");
        }
        slot = new DelayRecord(this);
      }
      // Each payload is consumed before the slot is linked and the next opcode is read, which
      // keeps the read position lined up with the stream.
      slot.drawLayer(input, 581393578);
      children.linkLast(slot);
      kind = input.readOpcode((byte) -56);
    }
  }

  void readChildrenB(PacketBuffer input) {
    hashKey = input.readLong((byte) 5) * 8862493680657066203L;
    revision = PacketBuffer.readIntFrom(input, 1358414633) * 2032188651;
    int kind = input.readOpcode((byte) -116);
    while (0 != kind) {
      Slot slot;
      if (kind == 3) {
        slot = new DefinitionCache(this);
      } else if (1 == kind) {
        slot = new LongStringOption(this);
      } else if (kind == 13) {
        slot = new NameRecord(this);
      } else if (4 == kind) {
        slot = new OverlayDefinitionLoader(this);
      } else if (6 == kind) {
        slot = new OffsetRecord(this);
      } else if (kind == 5) {
        slot = new TimerOption(this);
      } else if (kind == 2) {
        slot = new ByteOption(this);
      } else if (kind == 7) {
        slot = new SpawnEntry(this);
      } else if (kind == 14) {
        slot = new IntBoolOption(this);
      } else if (kind == 8) {
        slot = new PairNode(this);
      } else if (9 == kind) {
        slot = new LongFieldNode(this);
      } else if (kind == 10) {
        slot = new ExtraInfoPacket(this);
      } else if (kind == 11) {
        slot = new IntFieldNode(this);
      } else if (12 == kind) {
        slot = new LabelConfig(this);
      } else {
        if (kind != 15) {
          throw new RuntimeException("");
        }
        slot = new DelayRecord(this);
      }
      slot.drawLayer(input, -757860488);
      children.linkLast(slot);
      kind = input.readOpcode((byte) -68);
    }
  }

  /**
   * Instance form of applyStatic. A key or version mismatch throws before any slot is applied. On
   * success out.version is advanced once, however many slots there are.
   */
  public void applyAll(ClanSettings out) {
    if (hashKey * 6324853694559966035L == out.ownerKey * 5136877431086231005L && 1414997907 * out.version == 1465256899 * revision) {
      Slot slot = (Slot) ReflectionTables.peekCache(children);
      while (null != slot) {
        slot.drawItem(out, -450558068);
        slot = (Slot) children.takeCursorNext();
      }
      out.version += 21696155;
    } else throw new RuntimeException("");
  }

  /**
   * Uses the same key test but a different scaling of out.version in its version check. It calls
   * drawItem on each slot in the same forward order as apply, then subtracts a constant from
   * out.version instead of adding one.
   */
  public void revert(ClanSettings out) {
    if (hashKey * 6324853694559966035L == out.ownerKey * 5136877431086231005L && 1151680950 * out.version == 1465256899 * revision) {
      Slot slot = (Slot) ReflectionTables.peekCache(children);
      while (null != slot) {
        slot.drawItem(out, 952398116);
        slot = (Slot) children.takeCursorNext();
      }
      // The constant subtracted here is not the one apply adds, so a revert after an apply does
      // not restore the stored version number.
      out.version -= 895225378;
    } else throw new RuntimeException("");
  }

  void readChildrenC(PacketBuffer input) {
    hashKey = input.readLong((byte) 5) * 8862493680657066203L;
    revision = PacketBuffer.readIntFrom(input, 1358414633) * 2032188651;
    int kind = input.readOpcode((byte) -83);
    while (0 != kind) {
      Slot slot;
      if (kind == 3) {
        slot = new DefinitionCache(this);
      } else if (1 == kind) {
        slot = new LongStringOption(this);
      } else if (kind == 13) {
        slot = new NameRecord(this);
      } else if (4 == kind) {
        slot = new OverlayDefinitionLoader(this);
      } else if (6 == kind) {
        slot = new OffsetRecord(this);
      } else if (kind == 5) {
        slot = new TimerOption(this);
      } else if (kind == 2) {
        slot = new ByteOption(this);
      } else if (kind == 7) {
        slot = new SpawnEntry(this);
      } else if (kind == 14) {
        slot = new IntBoolOption(this);
      } else if (kind == 8) {
        slot = new PairNode(this);
      } else if (9 == kind) {
        slot = new LongFieldNode(this);
      } else if (kind == 10) {
        slot = new ExtraInfoPacket(this);
      } else if (kind == 11) {
        slot = new IntFieldNode(this);
      } else if (12 == kind) {
        slot = new LabelConfig(this);
      } else {
        if (kind != 15) {
          throw new RuntimeException("");
        }
        slot = new DelayRecord(this);
      }
      slot.drawLayer(input, -1032856791);
      children.linkLast(slot);
      kind = input.readOpcode((byte) -46);
    }
  }

  /**
   * Decodes straight from input. The flag passed is below decode's bound, so no opcode returns
   * early or throws for that reason.
   */
  public OuterHolder(PacketBuffer input) {
    decode(input, 882958875);
  }

  /**
   * Checks the command against a series of independent tests, so one string can match more than
   * one prefix test. Wherever flag is at or above -467341917, a branch either throws or returns. A
   * return skips the network send at the end.
   */
  static final void handleCommand(String command, int flag) {
    try {
      if (command.equalsIgnoreCase("toggleroof")) {
        if (flag >= -467341917) {
          throw new IllegalStateException();
        }
        Holder holder = ReflectionTables.fallbackHolder;
        boolean enable;
        // Flips the remember-username setting on the fallback holder, then reads it back to pick
        // which chat message to show.
        if (!ReflectionTables.fallbackHolder.isRememberUsernameByte((byte) 64)) {
          if (flag >= -467341917) {
            throw new IllegalStateException();
          }
          enable = true;
        } else enable = false;
        holder.setRememberUsername(enable, -1456171089);
        if (ReflectionTables.fallbackHolder.isRememberUsernameByte((byte) 64)) {
          if (flag >= -467341917) {
            throw new IllegalStateException();
          }
          VarStore.sendVarcMessage(99, "", "Roofs are now all hidden", 1234601879);
        } else VarStore.sendVarcMessage(99, "", "Roofs will only be removed selectively", 1234601879);
      }
      if (command.startsWith("zbuf")) {
        boolean enable;
        // Parses the text after the five-character prefix. Only a value of 1 enables the depth
        // buffer and accelerated colours, and any other number disables both.
        if (FillMode.parseDecimal(command.substring(5).trim()) == 1) {
          if (flag >= -467341917) {
            throw new IllegalStateException();
          }
          enable = true;
        } else enable = false;
        DialogHost.screen.allocateDepthBuffer(enable, -97086529);
        ColorTable.useAccelerated(enable);
      }
      if (command.equalsIgnoreCase("z")) {
        if (flag >= -467341917) {
          return;
        }
        boolean enable;
        if (!client.zModeEnabled) {
          if (flag >= -467341917) {
            return;
          }
          enable = true;
        } else enable = false;
        client.zModeEnabled = enable;
      }
      if (command.equalsIgnoreCase("displayfps")) {
        // This command toggles the muted setting on the fallback holder.
        Holder.toggleSoundMutedOf(ReflectionTables.fallbackHolder, -1530104499);
      }
      if (command.equalsIgnoreCase("renderself")) {
        if (flag >= -467341917) {
          throw new IllegalStateException();
        }
        boolean enable;
        if (!client.renderSelf) {
          if (flag >= -467341917) {
            throw new IllegalStateException();
          }
          enable = true;
        } else enable = false;
        client.renderSelf = enable;
      }
      if (command.equalsIgnoreCase("mouseovertext")) {
        if (flag >= -467341917) {
          throw new IllegalStateException();
        }
        boolean enable;
        if (!client.mouseOverText) {
          if (flag >= -467341917) {
            return;
          }
          enable = true;
        } else enable = false;
        client.mouseOverText = enable;
      }
      if (command.startsWith("setdrawdistance")) {
        if (flag >= -467341917) {
          throw new IllegalStateException();
        }
        // Only a NumberFormatException is caught and reported in chat. A valid number is passed to
        // setVoiceVolumeOf on the fallback holder, and getdrawdistance below reads it back with
        // getVoiceVolumeOf.
        String[] parts = command.split(" ");
        try {
          int parseInt = Integer.parseInt(parts[1]);
          Holder.setVoiceVolumeOf(ReflectionTables.fallbackHolder, parseInt, -327873777);
        } catch (NumberFormatException e) {
          VarStore.sendVarcMessage(99, "", String.format("Error setting draw distance. setdrawdistance should be in the format \"::setdrawdistance X\" where X is a valid number. Value provided: %s", parts[(1)]), 1234601879);
        }
      }
      if (command.startsWith("settilerendermode")) {
        if (flag >= -467341917) {
          return;
        }
        String[] parts = command.split(" ");
        try {
          int parseInt = Integer.parseInt(parts[1]);
          // The parsed number is used directly as an index into modesArray. The message below
          // documents 0 as camera and 1 as target.
          MapUtil2.sceneData.sceneTiles.setRenderMode(DirectionMode.modesArray()[(parseInt)]);
        } catch (NumberFormatException e) {
          VarStore.sendVarcMessage(99, "", String.format("Error setting tile render mode. settilerendermode should be in the format \"::settilerendermode X\" where X is a valid number from 0-1. 0=camera 1=target Value provided: %s", parts[(1)]), 1234601879);
        }
      }
      if (command.equalsIgnoreCase("getdrawdistance")) {
        if (flag >= -467341917) {
          throw new IllegalStateException();
        }
        VarStore.sendVarcMessage(99, "", String.format("%d", Integer.valueOf(Holder.getVoiceVolumeOf(ReflectionTables.fallbackHolder, (short) 1035))), 1234601879);
      }
      // The commands below need the scaled staff level to be at least 2. Lower levels skip this
      // whole block, but their command is still sent to the server.
      if (-1592588023 * client.staffLevel >= 2) {
        if (flag >= -467341917) {
          throw new IllegalStateException();
        }
        if (command.equalsIgnoreCase("errortest")) {
          if (flag >= -467341917) {
            throw new IllegalStateException();
          }
          // Throws on purpose. The outer catch wraps the exception, so it reaches the caller and
          // the command is not sent.
          throw new RuntimeException();
        }
        if (command.equalsIgnoreCase("showcoord")) {
          if (flag >= -467341917) {
            throw new IllegalStateException();
          }
          ItemUtils utils = TileModelOverlay.mapLoader;
          boolean enable;
          if (!TileModelOverlay.mapLoader.showCoordinates) {
            if (flag >= -467341917) {
              throw new IllegalStateException();
            }
            enable = true;
          } else enable = false;
          utils.showCoordinates = enable;
        }
        if (command.equalsIgnoreCase("fpson")) {
          if (flag >= -467341917) {
            throw new IllegalStateException();
          }
          ReflectionTables.fallbackHolder.setSoundMuted(true, (byte) 52);
        }

        if (command.equalsIgnoreCase("fpsoff")) {
          if (flag >= -467341917) {
            return;
          }
          ReflectionTables.fallbackHolder.setSoundMuted(false, (byte) 72);
        }
        if (command.equalsIgnoreCase("gc")) {
          System.gc();
        }

        if (command.equalsIgnoreCase("clientdrop")) {
          TileRotation.updateSession(-1536670876);

        }

        // From here the checks form an else-if chain, so at most one of clientreload, sfx8bit,
        // sfx16bit, playsong and stopsong runs for a given command.
        if (command.equalsIgnoreCase("clientreload")) {
          if (flag >= -467341917) {
            return;
          }
          DefinitionCache.resetClientState(1574950540);
        } else if (command.equalsIgnoreCase("sfx8bit")) {
          if (flag >= -467341917) {
            throw new IllegalStateException();
          }
          ReflectionTables.fallbackHolder.setWindowedQuiet(true, 2144553092);

        } else if (command.equalsIgnoreCase("sfx16bit")) {
          if (flag >= -467341917) {
            throw new IllegalStateException();
          }
          ReflectionTables.fallbackHolder.setWindowedQuiet(false, 2144553092);

        } else if (command.startsWith("playsong ")) {
          if (flag >= -467341917) {
            throw new IllegalStateException();
          }
          String songName = command.substring("playsong ".length());

          try {
            int songId;
            // When the raw music volume is 0, the queue is discarded and no song is requested.
            // Otherwise the queue is cleared and a single JingleMidiRequest for the named song is
            // handed to rebuildPanels, with the volume as its fourth argument.
            if (ReflectionTables.fallbackHolder.getMusicVolumeRaw(-1939273508) == 0) {
              if (flag >= -467341917) {
                throw new IllegalStateException();
              }
              songId = 0;
              SpriteCache.queueDiscard(songId, 0);
            } else {
              songId = ReflectionTables.fallbackHolder.getMusicVolumeRaw(88390630);
              SpriteCache.queueDiscard(0, 0);
              ArrayList list = new ArrayList<>();
              list.add(new JingleMidiRequest(ItemCache.sharedPool, songName, "", songId, false));
              Helpers.rebuildPanels(list, 0, 0, 0, 100, false, 2013304056);
            }
          } catch (Exception e) {
            VarStore.sendVarcMessage(99, "", new StringBuilder().append("Can't play the midi named ").append(songName).toString(), 1234601879);
          }

        } else if (command.equalsIgnoreCase("stopsong")) {
          if (flag >= -467341917) {
            return;
          }
          SpriteCache.queueDiscard(0, 0);

        }
      }
      // Unless an earlier branch returned or threw, every command reaches this point, recognised
      // or not. It is sent as a size byte one larger than the string length, followed by the
      // string itself.
      Packet packet = PlayerNameComparator.obtainBuffer(HslColor.TYPE_40, client.connection.cipher, -2052229674);
      packet.buffer.writeByte(command.length() + 1, (byte) -2);
      packet.buffer.writeString(command, (byte) -39);
      client.connection.send(packet, (short) 21854);
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("fz.ij(").append(')').toString());
    }
  }

  /**
   * Returns true once the iterator's cursor has moved off its owner's head node, and false while
   * it still sits on the head.
   */
  public static boolean isChanged(NodeIterator iterator) {
    return iterator.cursor != iterator.owner.head;
  }

  /**
   * Writes the pair into the same index of item.valuesA and item.keyInitialDelays. If valuesA is
   * null it throws, giving an IllegalStateException when flag is at or above 1550523576 and a
   * RuntimeException otherwise, and both are wrapped.
   */
  static final void setPair(CachedItem item, int index, int valueA, int valueB, int flag) {
    try {
      // Only valuesA is checked for null. index must be within both valuesA and keyInitialDelays.
      if (null == item.valuesA) {
        if (flag >= 1550523576) {
          throw new IllegalStateException();
        }
        throw new RuntimeException();
      }
      item.valuesA[index] = valueA;
      // If this write fails because index is out of range for keyInitialDelays, the valuesA write
      // above has already taken effect.
      item.keyInitialDelays[index] = valueB;
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("fz.ay(").append(')').toString());
    }
  }
}
