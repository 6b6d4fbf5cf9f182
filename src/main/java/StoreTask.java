/*
 * Holds a task that prepares a FloatCurve entry and stores it into one of a Scheduler's two track
 * grids, along with static helpers for client work: checking login input, running a script event,
 * waiting on a shared lock before clearing the pending and completed queues, and decoding a
 * ScriptDefinition from bytes. The four store methods run the same steps and differ only in the
 * second argument passed to initSamples. Only call also wraps failures. Wrapped methods rethrow
 * any RuntimeException through ErrorWrapper with a short context string naming the method.
 */
import java.util.concurrent.Callable;

import net.runelite.api.widgets.JavaScriptCallback;

public class StoreTask implements Callable {

  final SlotKey slot;

  final Level mode;

  public static final int DEFAULT_ID = 38;

  /**
   * Stored multiplied by a constant in the constructor and multiplied by another constant wherever
   * it is used as a row, so the two constants must change together.
   */
  final int rowIndex;

  final Scheduler scheduler;

  final FloatCurve entry;

  public static final int BUFFER_SIZE = 2048;

  static final int DEFAULT_TYPE = 28;

  @Override
  public Object call() {
    try {
      FloatCurve.initSamples(entry, -840055360);
      FloatCurve[][] target;
      // Level.ONE selects primaryTracks; any other mode, null included, falls through to
      // secondaryTracks.
      if (Level.ONE == mode) {
        target = scheduler.primaryTracks;
      } else {
        target = scheduler.secondaryTracks;
      }
      // Overwrites whatever curve was already in that cell; a row or slot outside the grid raises
      // an index exception, which the catch below wraps.
      target[rowIndex * -1707620043][slot.getIndex(2011880333)] = entry;
      return null;
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("fy.call(").append(')').toString());
    }
  }

  public static byte[] loadBytes(int id, byte flag) {
    try {
      // The caller's id is passed on with a fixed false flag, and the result is returned as is.
      return BufferAllocator.allocate(id, false, 1862088618);
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("fy.aw(").append(')').toString());
    }
  }

  public Object storeEntry() {
    FloatCurve.initSamples(entry, -1384992513);
    FloatCurve[][] target;
    if (Level.ONE == mode) {
      target = scheduler.primaryTracks;
    } else {
      target = scheduler.secondaryTracks;
    }
    target[rowIndex * -1707620043][slot.getIndex(2011880333)] = entry;
    return null;
  }

  public Object storeEntryFromCache() {
    FloatCurve.initSamples(entry, 1414142755);
    FloatCurve[][] target;
    if (Level.ONE == mode) {
      target = scheduler.primaryTracks;
    } else {
      target = scheduler.secondaryTracks;
    }
    target[rowIndex * -1707620043][slot.getIndex(2011880333)] = entry;
    return null;
  }

  public Object storeEntryDefault() {
    FloatCurve.initSamples(entry, 1051908444);
    FloatCurve[][] target;
    if (Level.ONE == mode) {
      target = scheduler.primaryTracks;
    } else {
      target = scheduler.secondaryTracks;
    }
    target[rowIndex * -1707620043][slot.getIndex(2011880333)] = entry;
    return null;
  }

  static void handleLoginInput(byte input) {
    try {
      // Trimming writes back into LoginState, so a username of only spaces counts as empty here
      // and stays trimmed afterwards.
      LoginState.username = LoginState.username.trim();
      client.prepareLogin(-1);
      // The username is checked before the password, and a message appears only when input is 4;
      // an empty username with other input throws, while an empty password with other input does
      // nothing.
      if (LoginState.username.isEmpty()) {
        if (input == 4) {
          LoginController.showMessage(ChatTypes.usernameEmptyLine1, ChatTypes.usernameEmptyLine2,
              ChatTypes.usernameEmptyLine3, 1430982535);
        } else {
          throw new IllegalStateException();
        }
      } else if (LoginState.password.isEmpty()) {
        if (input == 4) {
          LoginController.showMessage(ChatTypes.passwordEmptyLine1, ChatTypes.passwordEmptyLine2,
              ChatTypes.passwordEmptyLine3, 1818776263);
        }
      } else {
        // Only reached with both fields filled: connecting text is shown, the connection is reset,
        // and the state is set to 20.
        LoginController.showMessage(LoginText.connectingLine1, LoginText.connectingLine2,
            LoginText.connectingLine3, 1402658712);
        InputHandler.resetConnection(false, (byte) 4);
        UrlSession.setState(20, 401402377);
      }
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("fy.ao(").append(')').toString());
    }
  }

  static void runClientScript(ScriptEvent event, int from, int to, int extra) {
    Object[] arguments = event.getArguments();
    // A callback in the first argument bypasses script lookup entirely; its exceptions are logged
    // rather than rethrown, and activeScriptEvent is not touched.
    if (arguments != null && arguments.length > 0 && arguments[0] instanceof JavaScriptCallback) {
      try {
        ((JavaScriptCallback) arguments[0]).run(event);
      } catch (Exception e) {
        client.logger.error("Error in JavaScriptCallback", e);
      }
    } else {
      try {
        // The event is visible to other client code for the whole run and is cleared in the
        // finally block even when lookup or execution throws.
        client.activeScriptEvent = event;
        int guardValue = -1566246001;
        try {
          Object[] args = event.args;
          ScriptDefinition def;
          // For model scripts, args[0] must be a MapElementRef; it stays in ModelCache.mapElement
          // after this returns. Otherwise args[0] must be an Integer, and a wrong type fails with
          // a cast exception that gets wrapped.
          if (ScriptFlags.isModelScript(-1145176903 * event.scriptId, 1143764162)) {
            ModelCache.mapElement =
                (MapElementRef) args[0];

            ModelInfo info =
                ModelLoader.lookupCached(1321013979 * ModelCache.mapElement.id, (byte) 31);

            def = ModelBuilder.lookupCachedSprite(event.scriptId * -1145176903, info.elementId * 50924905,
                info.category * -566293439, (byte) -121);
          } else {
            def = ComponentLoader.load((Integer) args[0], -1986646754);
          }

          // A null definition means the event is dropped without running anything.
          if (null != def) {
            // guardValue is fixed at -1566246001, which is below -900923985, so execution always
            // goes to IntIntSorter.
            if (guardValue < -900923985) {
              IntIntSorter.execute(event, def, from, to, (byte) 31);
            } else {
              throw new IllegalStateException();
            }
          }
        } catch (RuntimeException e) {
          throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("fy.aw(").append(')').toString());
        }
      } finally {
        client.activeScriptEvent = null;
      }
    }
  }

  public static void waitForFlush(int i) {
    try {
      synchronized (Locks.lock) {
        // When the flag is set, it is changed and this thread waits for a notify on the lock; an
        // interrupt ends the wait and flushing goes ahead.
        if (Locks.activeCount * -1118150385 != 0) {
          Locks.activeCount = 368340463;
          try {
            Locks.lock.wait();
          } catch (InterruptedException e) {
          }
        }
      }

      // Both targets are flushed under one lock so no other holder of pending sees only one of them
      // flushed.
      synchronized (Locks.pending) {
        Locks.pending.clearForward();
        Locks.completed.clearForward();
      }
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("fy.aw(").append(')').toString());
    }
  }

  StoreTask(Scheduler scheduler, FloatCurve entry, Level mode, SlotKey slot, int i) {
    this.scheduler = scheduler;
    this.entry = entry;
    this.mode = mode;
    this.slot = slot;
    this.rowIndex = -235863779 * i;
  }

  static ScriptDefinition decodeDefinition(byte[] data, int guard) {
    try {
      ScriptDefinition def = new ScriptDefinition();
      PacketBuffer buf = new PacketBuffer(data);
      // The trailer at the end of the data holds the header and the switch tables;
      // its last two bytes give the tables' length.
      buf.position = (buf.buffer.length - 2) * -290410379;
      // The smart-encoded count gives the byte length of the switch tables.
      int count = buf.readSmart(-1523027667);
      // With a 100-byte array and count 20, end is 100 - 2 - 20 - 12 = 66; the header reads start
      // there, and the instruction loop later stops at this offset.
      int end = buf.buffer.length - 2 - count - 12;
      buf.position = -290410379 * end;
      int size = PacketBuffer.readVarInt(buf, 1358414633);
      def.headerA = buf.readSmart(692224240) * -2110364589;
      def.headerB = buf.readSmart(-192166631) * -720038775;
      def.headerC = buf.readSmart(1761932951) * -770289845;
      def.headerD = buf.readSmart(450628283) * -2103010307;
      // With zero rows, def.tables is never assigned here.
      int rows = buf.readUByte((byte) -86);
      if (rows > 0) {
        if (guard == -1829660180) {
          throw new IllegalStateException();
        }

        def.tables = ScriptDefinition.allocateRows(def, rows, (byte) 32);

        for (int row = 0; row < rows; ++row) {
          if (guard == -1829660180) {
            throw new IllegalStateException();
          }

          int opCount = buf.readSmart(1413907113);
          int cap;
          if (opCount > 0) {
            if (guard == -1829660180) {
              throw new IllegalStateException();
            }

            // Table capacity comes from nextPowerOfTwo of the entry count, while an empty row
            // still gets a table of capacity 1.
            cap = OffsetRecord.nextPowerOfTwo(opCount, (byte) 4);
          } else {
            cap = 1;
          }

          NodeTable node = new NodeTable(cap);
          def.tables[row] = node;

          while (opCount-- > 0) {
            if (guard == -1829660180) {
              throw new IllegalStateException();
            }

            int key = PacketBuffer.readVarInt(buf, 1358414633);
            int value = PacketBuffer.readVarInt(buf, 1358414633);
            // The second var-int becomes the lookup key and the first is the stored value.
            node.put(new ScriptKey(value), key);
          }
        }
      }

      // The instruction stream starts at offset 0 with a four-byte int, then runs up to end.
      buf.position = 0;
      def.opcodeBase = buf.readInt(-1167573484);
      // All three arrays are sized from the header's count; more instructions than that overflow
      // the arrays, and the error is wrapped.
      def.opcodes = new int[size];
      def.intValues = new int[size];
      def.stringValues = new String[size];
      int i2 = 0;

      while (buf.position * 1216585693 < end) {
        if (guard == -1829660180) {
          throw new IllegalStateException();
        }

        int opCount = buf.readSmart(-1069117658);
        // Opcode 3 takes a string operand; 21, 38, 39, 63 and anything above 99 take one unsigned
        // byte; all others take a var-int. Each instruction fills only one of the two value arrays
        // at its index.
        switch (opCount) {
          case 3:
            def.stringValues[i2] = buf.readString((byte) -123);
            break;
          case 21:
          case 38:
          case 39:
          case 63:
            def.intValues[i2] = buf.readUByte((byte) -88);
            break;
          default:
            if (opCount > 99) {
              def.intValues[i2] = buf.readUByte((byte) -29);
            } else {
              def.intValues[i2] = PacketBuffer.readVarInt(buf, 1358414633);
            }
        }

        // The opcode is recorded after its operand, and the index advances once per instruction.
        def.opcodes[i2++] = opCount;
      }

      return def;
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("fy.ac(").append(')').toString());
    }
  }
}
