/**
 * Runs script opcodes 3600 to 3657. Each opcode pops its arguments from the shared ScriptStack int
 * and string stacks, reads or changes the reader's friendList or ignoreList or
 * UiState.currentWidget, and pushes its results back. execute returns 1 when it handled the opcode
 * and 2 when it did not. The stack sizes live in static fields, ShadeBuffer.intStackSize and
 * ScriptStack.objectStackSize, which every branch adjusts, so each opcode's pops and pushes must
 * match what the calling script expects. List ordering is set through separate opcodes that call
 * WidgetSetter.clear, add comparators one at a time, and refresh. Small static helpers sit
 * alongside: a UTF-8 byte counter, an ancestor walk over cached items, three methods that empty
 * one shared cache, a recorder that queues a Location with script arguments, and an int writer for
 * a ByteBuffer's array.
 */
public class ScriptCommands extends DefinitionBase {
  static final int SHIFT_AMOUNT = 5;
  public static final int LIMIT_OPCODE = 35;
  /**
   * The shared cache emptied by clearCache, flushCache and resetCache. It is built with 64 as its
   * constructor argument, a value set apart from CACHE_SIZE.
   */
  static LruCache cache = new LruCache(64);
  public static final int CACHE_SIZE = 32;

  /**
   * Only the backing array and a fixed byte are passed to ByteArrayUtil.writeInt. The ByteBuffer
   * object itself is not handed on, so this method changes none of its fields.
   */
  public static void writeValue(ByteBuffer buffer, int value) {
    ByteArrayUtil.writeInt(buffer.data, value, (byte) -33);
  }

  /**
   * Handles one opcode per call, picked by comparing i with each handled value in turn. It returns
   * 1 once a branch has run and 2 when no branch matches. Almost every branch also requires in to
   * equal -681737568 and throws IllegalStateException otherwise, so a caller passing any other
   * value gets an exception instead of a result.
   */
  static int execute(int i, ScriptDefinition scriptDefinition, boolean direction, int in) {
    // Any RuntimeException leaves through the catch at the end, wrapped by ErrorWrapper with a
    // fixed context label. This includes the guard's IllegalStateException and a failed cast of a
    // list node.
    try {
      // Opcode 3600 is handled after this block. Every other opcode is tested here in sequence,
      // and falling past every test returns 2.
      if (i != 3600) {
        if (3601 == i) {
          // A guard value other than -681737568 stops the opcode before anything is popped.
          if (in != -681737568) throw new IllegalStateException();
          // Pops the index: the int stack size field is lowered by one step and the slot it then
          // names is read. Pushes in this method do the reverse, raising the field by one step and
          // writing one below the new size.
          int index = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
          // Every path pushes exactly two strings, so the string stack grows by two after 3601
          // whether or not an entry exists. Empty strings mark the no-entry cases.
          if (!ClientUtil.isStateTwo(ClientContext.slotReader, -1992390271)) {
            // String pushes subtract 613264871 and write one below the result. String pops
            // elsewhere subtract -613264871 and read at the result. The sign of the step, not the
            // operator, tells a push from a pop.
            ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = "";
            ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = "";
          } else {
            if (in != -681737568) throw new IllegalStateException();
            // The index must be non-negative and below the friendList size before nodeAt is
            // called. For example, index 5 with a size of 5 takes the empty-string path below.
            if (index < 0) {
              ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = "";
              ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = "";
            } else {
              if (index >= ClientContext.slotReader.friendList.size((byte) -36)) {
                ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = "";
                ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = "";
              } else {
                if (in != -681737568) throw new IllegalStateException();
                // The node is cast to WidgetEntry, so a node of another type fails the cast and
                // the failure is wrapped by the catch.
                WidgetEntry entry = ((WidgetEntry) ClientContext.slotReader.friendList.nodeAt(index, 1435899983));
                // The label is pushed first and the tooltip second, so the tooltip ends on top of
                // the string stack.
                ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = entry.getLabel(-17389022);
                ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = entry.getTooltip(58510979);
              }
            }
          }
          return 1;
        }
        // Same bounds logic as 3601, but exactly one int is pushed on every path, with 0 for the
        // unavailable cases.
        if (3602 == i) {
          if (in != -681737568) throw new IllegalStateException();
          int index = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
          if (!ClientUtil.isStateTwo(ClientContext.slotReader, -1992390271)) {
            ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
          } else {
            if (in != -681737568) throw new IllegalStateException();
            if (index < 0) {
              ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
            } else {
              if (in != -681737568) throw new IllegalStateException();
              if (index >= ClientContext.slotReader.friendList.size((byte) -66)) {
                ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
              } else {
                if (in != -681737568) throw new IllegalStateException();
                // The same friendList node is cast to ChatPlayerEntry here, where 3601 casts it to
                // WidgetEntry, so a node must pass both casts for both opcodes to succeed. The
                // stored world field is multiplied by 584845755 before the push.
                ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 584845755 * ((ChatPlayerEntry) ClientContext.slotReader.friendList.nodeAt(index, 1435899983)).world;
              }
            }
          }
          return 1;
        }
        if (i == 3603) {
          if (in != -681737568) throw new IllegalStateException();
          int index = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
          if (!ClientUtil.isStateTwo(ClientContext.slotReader, -1992390271)) {
            ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
          } else {
            if (in != -681737568) throw new IllegalStateException();
            if (index < 0) {
              ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
            } else {
              if (in != -681737568) throw new IllegalStateException();
              if (index >= ClientContext.slotReader.friendList.size((byte) -21)) {
                ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
              } else {
                if (in != -681737568) throw new IllegalStateException();
                // Rank is pushed as the rank field multiplied by 440043511, the same scaling that
                // 3615 applies to current-widget entries.
                ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 440043511 * ((ChatPlayerEntry) ClientContext.slotReader.friendList.nodeAt(index, 1435899983)).rank;
              }
            }
          }
          return 1;
        }
        if (i == 3604) {
          if (in != -681737568) throw new IllegalStateException();
          // The string and the int come from separate stacks, so popping the string first does not
          // change which int is read.
          String string = (String) ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025];
          int value = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
          ClientUtil.sendChatPacket(string, value);
          return 1;
        }
        if (3605 == i) {
          if (in != -681737568) throw new IllegalStateException();
          String string = ((String) ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025]);
          // Adding goes through a method on the reader itself, while 3606 removes through
          // ClientUtil with the reader passed in. 3607 and 3608 follow the same split for ignores.
          ClientContext.slotReader.addFriend(string, 1927072818);
          return 1;
        }
        if (3606 == i) {
          if (in != -681737568) throw new IllegalStateException();
          String string = ((String) ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025]);
          ClientUtil.removeFriendStatic(ClientContext.slotReader, string, -24871720);
          return 1;
        }
        if (3607 == i) {
          if (in != -681737568) throw new IllegalStateException();
          String string = ((String) ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025]);
          ClientContext.slotReader.addIgnore(string, (byte) -27);
          return 1;
        }
        if (3608 == i) {
          // This branch checks no guard value. It pops the string and calls removeIgnoreChecked
          // with true.
          String string = ((String) ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025]);
          ClientUtil.removeIgnoreChecked(ClientContext.slotReader, string, true, 761084770);
          return 1;
        }
        if (i == 3609) {
          if (in != -681737568) throw new IllegalStateException();
          String string
              = (FillMode.unescapeHtmlTags((String) ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025]));
          // The popped name is first run through unescapeHtmlTags, then wrapped in a ScriptRequest
          // with RequestType.sharedSink before isFriend checks it. The boolean result is pushed as
          // 1 or 0.
          ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = (ClientContext.slotReader.isFriend(new ScriptRequest(string,
              RequestType.sharedSink), false, (short) 5193) ? 1 : 0);
          return 1;
        }
        if (3611 == i) {
          // The current-widget opcodes push an empty string or 0, or do nothing, when
          // UiState.currentWidget is null, rather than failing.
          if (null != UiState.currentWidget) {
            if (in != -681737568) throw new IllegalStateException();
            ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = UiState.currentWidget.name;
          } else ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = "";
          return 1;
        }
        if (i == 3612) {
          if (in != -681737568) throw new IllegalStateException();
          if (null != UiState.currentWidget) {
            // size is read from the current widget directly, with no isStateTwo check as the
            // friendList opcodes use.
            ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = (UiState.currentWidget.size((byte) 23));
          } else ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
          return 1;
        }
        if (i == 3613) {
          if (in != -681737568) throw new IllegalStateException();
          // The index is popped before the null test, so the int stack loses one value whether or
          // not a widget exists, and one string is pushed on every path.
          int index = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
          if (null != UiState.currentWidget) {
            if (in != -681737568) throw new IllegalStateException();
            // When the index is below the widget's size, the entry's name is fetched through
            // getNameRefIndexed and then getName. Otherwise control falls to the empty-string push
            // after the block.
            if (index < UiState.currentWidget.size((byte) -89)) {
              if (in != -681737568) throw new IllegalStateException();
              ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = UiState.currentWidget.nodeAt(index, 1435899983).getNameRefIndexed(399232930).getName((byte) 121);
              return 1;
            }
          }
          ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = "";
          return 1;
        }
        if (3614 == i) {
          if (in != -681737568) throw new IllegalStateException();
          int index = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
          if (null != UiState.currentWidget) {
            if (in != -681737568) throw new IllegalStateException();
            if (index < UiState.currentWidget.size((byte) 60)) {
              if (in != -681737568) throw new IllegalStateException();
              // getWorldRaw is called on the node here, where 3602 multiplies the world field
              // itself.
              ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = ((ChatPlayerEntry) UiState.currentWidget.nodeAt(index, 1435899983)).getWorldRaw((byte) 84);
              return 1;
            }
          }
          ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
          return 1;
        }
        if (3615 == i) {
          if (in != -681737568) throw new IllegalStateException();
          int index = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
          if (null != UiState.currentWidget) {
            if (in != -681737568) throw new IllegalStateException();
            if (index < UiState.currentWidget.size((byte) 9)) {
              if (in != -681737568) throw new IllegalStateException();
              // Every path pushes one int: the scaled rank when the widget and index are valid,
              // otherwise 0 below.
              ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 440043511 * ((ChatPlayerEntry) UiState.currentWidget.nodeAt(index, 1435899983)).rank;
              return 1;
            }
          }
          ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
          return 1;
        }
        if (i == 3616) {
          if (in != -681737568) throw new IllegalStateException();
          // The kick rank byte is widened to int before the push. There is no scaling here, unlike
          // the myRank read.
          ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = UiState.currentWidget != null ? (int) UiState.currentWidget.kickRank : 0;
          return 1;
        }
        if (i == 3617) {
          // This branch checks no guard value. The popped string goes straight to
          // ChatSender.sendChatCommand and nothing is pushed.
          ChatSender.sendChatCommand((String) ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025], -1875883492);
          return 1;
        }
        if (i == 3618) {
          if (in != -681737568) throw new IllegalStateException();
          // The local user's rank (myRank) is scaled by the multiplier. 0 stands for no current widget.
          ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = UiState.currentWidget != null ? -1887561389 * UiState.currentWidget.myRank : 0;
          return 1;
        }
        if (i == 3619) {
          if (in != -681737568) throw new IllegalStateException();
          // Pops one string and pushes nothing.
          UiState.sendChatMessage((String) ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025], 1658772962);
          return 1;
        }
        if (i == 3620) {
          if (in != -681737568) throw new IllegalStateException();
          // Takes nothing from the stacks and pushes nothing.
          ScriptClientUtil.resetClient(-1677386555);
          return 1;
        }
        if (i == 3621) {
          if (!ClientUtil.isStateTwo(ClientContext.slotReader, -1992390271)) {
            if (in != -681737568) throw new IllegalStateException();
            // -1 marks the reader failing the isStateTwo check, which keeps this case apart from a
            // real empty ignoreList whose size is 0.
            ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = -1;
          } else {
            ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = (ClientContext.slotReader.ignoreList.size((byte) -102));
          }
          return 1;
        }
        if (i == 3622) {
          // Mirrors 3601 for ignoreList, with the node cast to ItemEntry, and pushes two strings
          // on every path.
          int index = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
          if (!ClientUtil.isStateTwo(ClientContext.slotReader, -1992390271)) {
            ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = "";
            ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = "";
          } else {
            if (in != -681737568) throw new IllegalStateException();
            if (index < 0) {
              ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = "";
              ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = "";
            } else {
              if (in != -681737568) throw new IllegalStateException();
              if (index >= ClientContext.slotReader.ignoreList.size((byte) 63)) {
                ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = "";
                ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = "";
              } else {
                if (in != -681737568) throw new IllegalStateException();
                // A node that is not an ItemEntry fails this cast, and the exception is wrapped by
                // the catch.
                ItemEntry item = ((ItemEntry) ClientContext.slotReader.ignoreList.nodeAt(index, 1435899983));
                ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = item.getLabel(1069295775);
                ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = item.getTooltip(1308551385);
              }
            }
          }
          return 1;
        }
        if (3623 == i) {
          String string
              = (FillMode.unescapeHtmlTags((String) ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025]));
          // Uses the same unescape and ScriptRequest wrapping as 3609, but the reader is passed
          // into ClientUtil.isIgnoredStatic instead of calling a method on it.
          ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = (ClientUtil.isIgnoredStatic(ClientContext.slotReader, new ScriptRequest(string, RequestType.sharedSink), 1591772425) ? 1 : 0);
          return 1;
        }
        if (3624 == i) {
          if (in != -681737568) throw new IllegalStateException();
          int index = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
          if (null != UiState.currentWidget) {
            if (in != -681737568) throw new IllegalStateException();
            if (index < UiState.currentWidget.size((byte) -43)) {
              if (in != -681737568) throw new IllegalStateException();
              // equals compares the entry's name reference with Players.local.nameEntry, so 1 is
              // pushed only when that entry is the local player's. A null Players.local would
              // throw here, and the catch would wrap it.
              if ((UiState.currentWidget.nodeAt(index, 1435899983).getNameRefIndexed(1869955838).equals(Players.local.nameEntry))) {
                if (in != -681737568) throw new IllegalStateException();
                ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 1;
                return 1;
              }
            }
          }
          ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
          return 1;
        }
        if (i == 3625) {
          if (in != -681737568) throw new IllegalStateException();
          if (null != UiState.currentWidget) {
            if (in != -681737568) throw new IllegalStateException();
            // Both the widget and its owner must be non-null for the owner string to be pushed.
            // Otherwise an empty string is pushed.
            if (UiState.currentWidget.owner != null) {
              ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = UiState.currentWidget.owner;
              return 1;
            }
          }
          ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = "";
          return 1;
        }
        if (i == 3626) {
          int index = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
          if (null != UiState.currentWidget) {
            if (in != -681737568) throw new IllegalStateException();
            if (index < UiState.currentWidget.size((byte) 49)) {
              if (in != -681737568) throw new IllegalStateException();
              // isFlagged is a static helper on WidgetFlag taking the cast node, while 3627 calls
              // hasFlag on the node. Both need the node to be a WidgetFlag.
              if ((WidgetFlag.isFlagged((WidgetFlag) UiState.currentWidget.nodeAt(index, 1435899983), -1240944519))) {
                if (in != -681737568) throw new IllegalStateException();
                ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 1;
                return 1;
              }
            }
          }
          ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
          return 1;
        }
        if (i == 3627) {
          if (in != -681737568) throw new IllegalStateException();
          int index = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
          if (null != UiState.currentWidget) {
            if (index < UiState.currentWidget.size((byte) -71)) {
              if (in != -681737568) throw new IllegalStateException();
              // 1 is pushed only when hasFlag returns true. Every other path, including a null
              // widget or an index at or past size, pushes 0.
              if (((WidgetFlag) UiState.currentWidget.nodeAt(index, 1435899983)).hasFlag((byte) 0)) {
                if (in != -681737568) throw new IllegalStateException();
                ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 1;
                return 1;
              }
            }
          }
          ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
          return 1;
        }
        if (i == 3628) {
          if (in != -681737568) throw new IllegalStateException();
          // Clear, addComparator and refresh are separate opcodes and nothing here links them, so
          // their sequence is whatever the calling script issues.
          WidgetSetter.clear(ClientContext.slotReader.friendList, (byte) -18);
          return 1;
        }
        if (3629 == i) {
          if (in != -681737568) throw new IllegalStateException();
          // Only exactly 1 gives true: 0, 2 or -1 all give false, and that flag is handed to the
          // comparator constructor.
          boolean bool
              = ((ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339]) == 1);
          // Each comparator class here is what addComparator adds. The same class is used across the
          // widget, item and current-widget lists.
          WidgetSetter.addComparator(ClientContext.slotReader.friendList, new EntryNameComparator(bool), 1191542678);
          return 1;
        }
        if (i == 3630) {
          if (in != -681737568) throw new IllegalStateException();
          boolean bool
              = ((ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339]) == 1);
          WidgetSetter.addComparator(ClientContext.slotReader.friendList, new EntryNameKeyComparator(bool), 1191542678);
          return 1;
        }
        if (3631 == i) {
          if (in != -681737568) throw new IllegalStateException();
          boolean bool
              = ((ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339]) == 1);
          WidgetSetter.addComparator(ClientContext.slotReader.friendList, new PlayerWorldComparator(bool), 1191542678);
          return 1;
        }
        if (3632 == i) {
          boolean bool = (ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339]) == 1;
          WidgetSetter.addComparator(ClientContext.slotReader.friendList, new PlayerRankComparator(bool), 1191542678);
          return 1;
        }
        if (i == 3633) {
          boolean bool
              = ((ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339]) == 1);
          // The guard runs only when the popped flag is true, so with a false flag any in value
          // passes.
          if (bool && in != -681737568) throw new IllegalStateException();
          WidgetSetter.addComparator(ClientContext.slotReader.friendList, new PlayerPreviousNameComparator(bool), 1191542678);
          return 1;
        }
        if (i == 3634) {
          if (in != -681737568) throw new IllegalStateException();
          boolean bool
              = ((ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339]) == 1);
          WidgetSetter.addComparator(ClientContext.slotReader.friendList, new PlayerNameComparator(bool), 1191542678);
          return 1;
        }
        if (i == 3635) {
          if (in != -681737568) throw new IllegalStateException();
          boolean bool = (ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339]) == 1;
          // ShadeBuffer is passed here as the comparator, in the same slot as the comparator
          // classes.
          WidgetSetter.addComparator(ClientContext.slotReader.friendList, new ShadeBuffer(bool), 1191542678);
          return 1;
        }
        if (3636 == i) {
          if (in != -681737568) throw new IllegalStateException();
          boolean bool
              = ((ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339]) == 1);
          WidgetSetter.addComparator(ClientContext.slotReader.friendList, new PlayerSameWorldComparator(bool), 1191542678);
          return 1;
        }
        if (i == 3637) {
          if (in != -681737568) throw new IllegalStateException();
          boolean bool
              = ((ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339]) == 1);
          WidgetSetter.addComparator(ClientContext.slotReader.friendList, new PlayerOnlineComparator(bool), 1191542678);
          return 1;
        }
        if (3638 == i) {
          if (in != -681737568) throw new IllegalStateException();
          boolean bool = (ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339]) == 1;
          WidgetSetter.addComparator(ClientContext.slotReader.friendList, new PlayerHasRankComparator(bool), 1191542678);
          return 1;
        }
        if (3639 == i) {
          if (in != -681737568) throw new IllegalStateException();
          // Takes no stack values. It acts on friendList after whatever clear or addComparator
          // opcodes ran before it.
          ClientContext.slotReader.friendList.refresh((short) 27807);
          return 1;
        }
        if (3640 == i) {
          WidgetSetter.clear(ClientContext.slotReader.ignoreList, (byte) -128);
          return 1;
        }
        if (i == 3641) {
          if (in != -681737568) throw new IllegalStateException();
          boolean bool
              = ((ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339]) == 1);
          // ignoreList only ever receives the two entry-name comparators, EntryNameComparator and
          // EntryNameKeyComparator.
          WidgetSetter.addComparator(ClientContext.slotReader.ignoreList, new EntryNameComparator(bool), 1191542678);
          return 1;
        }
        if (i == 3642) {
          if (in != -681737568) throw new IllegalStateException();
          boolean bool
              = ((ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339]) == 1);
          WidgetSetter.addComparator(ClientContext.slotReader.ignoreList, new EntryNameKeyComparator(bool), 1191542678);
          return 1;
        }
        if (i == 3643) {
          if (in != -681737568) throw new IllegalStateException();
          ClientContext.slotReader.ignoreList.refresh((short) 29613);
          return 1;
        }
        if (i == 3644) {
          if (in != -681737568) throw new IllegalStateException();
          // With no current widget nothing is cleared, and the opcode still returns 1.
          if (null != UiState.currentWidget) WidgetSetter.clear(UiState.currentWidget, (byte) -90);
          return 1;
        }
        if (3645 == i) {
          // The flag is popped before the null test, so the int stack loses one value even when no
          // widget exists and no comparator is added. Every current-widget comparator opcode keeps
          // this order.
          boolean bool = (ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339]) == 1;
          if (null != UiState.currentWidget) {
            if (in != -681737568) throw new IllegalStateException();
            WidgetSetter.addComparator(UiState.currentWidget, new EntryNameComparator(bool), 1191542678);
          }
          return 1;
        }
        if (i == 3646) {
          boolean bool = ((ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339]) == 1);
          // As in 3633, the guard is checked only when the flag is true.
          if (bool && in != -681737568) throw new IllegalStateException();
          if (null != UiState.currentWidget) WidgetSetter.addComparator(UiState.currentWidget, new EntryNameKeyComparator(bool), 1191542678);
          return 1;
        }
        if (3647 == i) {
          if (in != -681737568) throw new IllegalStateException();
          boolean bool = ((ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339]) == 1);
          if (null != UiState.currentWidget) {
            if (in != -681737568) throw new IllegalStateException();
            WidgetSetter.addComparator(UiState.currentWidget, new PlayerWorldComparator(bool), 1191542678);
          }
          return 1;
        }
        if (3648 == i) {
          boolean bool = (ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339]) == 1;
          // The guard is tested before the null check when the flag is true, and again inside when
          // a widget exists.
          if (bool && in != -681737568) throw new IllegalStateException();
          if (null != UiState.currentWidget) {
            if (in != -681737568) throw new IllegalStateException();
            WidgetSetter.addComparator(UiState.currentWidget, new PlayerRankComparator(bool), 1191542678);
          }
          return 1;
        }
        if (i == 3649) {
          if (in != -681737568) throw new IllegalStateException();
          boolean bool = (ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339]) == 1;
          if (null != UiState.currentWidget) WidgetSetter.addComparator(UiState.currentWidget, new PlayerPreviousNameComparator(bool), 1191542678);
          return 1;
        }
        if (i == 3650) {
          if (in != -681737568) throw new IllegalStateException();
          boolean bool = ((ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339]) == 1);
          if (null != UiState.currentWidget) {
            if (in != -681737568) throw new IllegalStateException();
            WidgetSetter.addComparator(UiState.currentWidget, new PlayerNameComparator(bool), 1191542678);
          }
          return 1;
        }
        if (i == 3651) {
          if (in != -681737568) throw new IllegalStateException();
          boolean bool = ((ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339]) == 1);
          if (null != UiState.currentWidget) {
            if (in != -681737568) throw new IllegalStateException();
            WidgetSetter.addComparator(UiState.currentWidget,
                new ShadeBuffer(bool), 1191542678);
          }
          return 1;
        }
        if (i == 3652) {
          if (in != -681737568) throw new IllegalStateException();
          boolean bool = (ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339]) == 1;
          if (null != UiState.currentWidget) WidgetSetter.addComparator(UiState.currentWidget, new PlayerSameWorldComparator(bool), 1191542678);
          return 1;
        }
        if (3653 == i) {
          boolean bool = (ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339]) == 1;
          if (null != UiState.currentWidget) {
            if (in != -681737568) throw new IllegalStateException();
            WidgetSetter.addComparator(UiState.currentWidget, new PlayerOnlineComparator(bool), 1191542678);
          }
          return 1;
        }
        if (3654 == i) {
          if (in != -681737568) throw new IllegalStateException();
          boolean bool = ((ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339]) == 1);
          if (null != UiState.currentWidget) {
            if (in != -681737568) throw new IllegalStateException();
            WidgetSetter.addComparator(UiState.currentWidget, new PlayerHasRankComparator(bool), 1191542678);
          }
          return 1;
        }
        if (i == 3655) {
          if (in != -681737568) throw new IllegalStateException();
          // Refreshes only when a current widget exists. It pops nothing either way.
          if (null != UiState.currentWidget) UiState.currentWidget.refresh((short) 24973);
          return 1;
        }
        if (i == 3656) {
          if (in != -681737568) throw new IllegalStateException();
          boolean bool = ((ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339]) == 1);
          // Opcodes 3656 and 3657 use PlayerWorldOfflineLastComparator, the first on the reader's widget list and the
          // second on the current widget.
          WidgetSetter.addComparator(ClientContext.slotReader.friendList, new PlayerWorldOfflineLastComparator(bool), 1191542678);
          return 1;
        }
        if (3657 == i) {
          if (in != -681737568) throw new IllegalStateException();
          boolean bool = (ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339]) == 1;
          if (null != UiState.currentWidget) {
            if (in != -681737568) throw new IllegalStateException();
            WidgetSetter.addComparator(UiState.currentWidget, new PlayerWorldOfflineLastComparator(bool), 1191542678);
          }
          return 1;
        }
        // Reached for opcodes such as 3610, which has no branch, and for any value outside 3600 to
        // 3657. Nothing is popped or pushed.
        return 2;
      }
      // Opcode 3600: -2 and -1 for the first two load states, otherwise the widget count
      if (in != -681737568) throw new IllegalStateException();
      // The stored state is multiplied by 906619781 before the comparison: 0 pushes -2 and 1
      // pushes -1. Any other product pushes the friendList size, with no isStateTwo test.
      if (0 == 906619781 * ClientContext.slotReader.state) {
        if (in != -681737568) throw new IllegalStateException();
        ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = -2;
      } else if (1 == 906619781 * ClientContext.slotReader.state) {
        if (in != -681737568) throw new IllegalStateException();
        ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = -1;
      } else ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = (ClientContext.slotReader.friendList.size((byte) 52));
      return 1;
    } catch (RuntimeException runtimeexception) {
      // The original exception goes in as the first argument, with a fixed label naming this
      // method.
      throw ErrorWrapper.wrapWithContext(runtimeexception, ("hb.bg(" + ')'));
    }
  }

  /**
   * Returns the stored slot multiplied by -376500063, so callers get the product rather than the
   * raw field.
   */
  public static int getSlot(ComponentNode node) {
    return -376500063 * node.slot;
  }

  /**
   * clearCache, flushCache and resetCache all do the same thing, emptying the shared cache, so any
   * one of them can be called.
   */
  public static void clearCache() {
    cache.clear();
  }

  public static void flushCache() {
    cache.clear();
  }

  public static void resetCache() {
    cache.clear();
  }

  /**
   * Records op value (1 to 10) of the given component with its script arguments, the way
   * opcode 2928 records one without arguments: Location.execute reaches here for opcode 2929.
   */
  static void sendScriptCommand(int groupId, int childId, int index, int value, Object[] args, int guard) {
    // The constructor takes value first, then groupId, childId and index, an order different from
    // this method's own parameters.
    Location location = new Location(value, groupId, childId, index);
    // The args field is assigned the caller's array reference, so later changes to that array by
    // the caller remain visible through the location.
    location.args = args;
    // Each call appends one more Location to ScriptRuntime.locations.
    ScriptRuntime.locations.add(location);
  }

  static CachedItem resolveAncestor(CachedItem node, byte i) {
    try {
      // Bits 17 to 19 of the flags give a depth from 0 to 7. For example, flags 0x60000 shift
      // right to 3 and mask to 3, so three parent hops are made.
      int depth = ((NodeUtil.getFlags(node, 924285280)) >> 17) & 7;
      // A depth of 0 returns null, not the node itself. When i is 0 it throws instead.
      if (depth == 0) {
        if (i == 0) throw new IllegalStateException();
        return null;
      }
      for (int step = 0; step < depth; step++) {
        // With i equal to 0 the first hop throws, so a non-zero i is required for any walk.
        if (i == 0) throw new IllegalStateException();
        // Each hop looks up the current node's parentId, multiplied by 1399008907, in
        // NodeLinker.sharedStore and replaces node with the result. After the loop, node is the
        // item depth levels up.
        node
            = NodeLinker.sharedStore.getItem(1399008907 * node.parentId, 194397276);
        // A missing parent at any hop ends the walk with null rather than returning a partial
        // ancestor.
        if (null == node) return null;
      }
      return node;
    } catch (RuntimeException runtimeexception) {
      throw ErrorWrapper.wrapWithContext(runtimeexception, ("hb.ox(" + ')'));
    }
  }

  /**
   * Throwing Error on construction keeps the class from being instantiated. All its members shown
   * are static.
   */
  ScriptCommands() throws Throwable {
    throw new Error();
  }

  /**
   * Counts the bytes the sequence would take as UTF-8 by classifying each char on its own.
   */
  public static int getUtf8Length(CharSequence chars, int i) {
    try {
      int varCount = chars.length();
      int result = 0;
      for (int index = 0; index < varCount; index++) {
        // The guard is tested only inside the loop, so an empty sequence returns 0 whatever i is.
        // Otherwise i must be below -2084315803.
        if (i >= -2084315803) throw new IllegalStateException();
        char c = chars.charAt(index);
        // A char up to 0x7F counts one byte, up to 0x7FF two, and anything higher three. For
        // example, 'a', U+00E9 and U+20AC give 1 + 2 + 3 = 6.
        if (c <= '\u007f') {
          if (i >= -2084315803) throw new IllegalStateException();
          result++;
        } else if (c <= '\u07ff') result += 2;
        else result += 3;
      }
      // Each surrogate half is a char above 0x7FF and counts as three bytes on its own, so a
      // surrogate pair adds six to the result.
      return result;
    } catch (RuntimeException runtimeexception) {
      throw ErrorWrapper.wrapWithContext(runtimeexception, ("hb.af(" + ')'));
    }
  }
}
