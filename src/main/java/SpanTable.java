/**
 * Holds parallel start and length arrays and reports whether a value lies inside the closed span
 * from start to start plus length at an index, with false for any index out of range. Four
 * instance methods repeat that test, one behind a guard byte. The class also carries static
 * helpers: a standard normal density, a handler that applies appearance and send actions chosen by
 * an item's content type, and a routine that resolves an item's width and height from its size
 * modes and queues a resize event when the size changed. The origin is stored scaled by one
 * constant and read back through another in its getters.
 */
public class SpanTable extends DefinitionBase {
    static double normalPdf(double d) {
        try {
            // exp(-d*d/2) over sqrt(2*pi); d = 0 gives about 0.3989, and the result is symmetric
            // in the sign of d.
            return Math.exp(d * -d / 2.0) / Math.sqrt(6.283185307179586);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "nq.af(" + ')');
        }
    }

    public static boolean isInSpanOf(SpanTable table, int value, int index) {
        if (table == null) {
            table.isWithinSpan(value, value);
        }

        // Both ends count: start 10 and length 5 accept 10 through 15 and reject 16. lengths must
        // be at least as long as starts, or a valid index can throw.
        if (index >= 0 && index < table.starts.length) {
            int v = table.starts[index];
            return value < v || value > v + table.lengths[index] ? false : true;
        } else {
            return false;
        }
    }

    /**
     * The constructor stores the caller's arrays themselves, and getStarts and getLengths hand
     * them back, so changes through any holder show up in every span test.
     */
    public final int[] starts;
    public final int[] lengths;
    public final int originX;
    public final int originY;

    public boolean isSpanHitDefault(int value, int index) {
        // Passes -124, below -1, so the guard checks in isSpanHitChecked never throw.
        return this.isSpanHitChecked(value, index, (byte) -124);
    }

    public boolean isSpanHitChecked(int value, int index, byte guard) {
        try {
            if (index >= 0) {
                // Any guard of -1 or above throws IllegalStateException once the index is
                // non-negative, before the span test.
                if (guard >= -1) {
                    throw new IllegalStateException();
                }

                if (index < this.starts.length) {
                    if (guard >= -1) {
                        throw new IllegalStateException();
                    }

                    int v = this.starts[index];
                    return value >= v && value <= v + this.lengths[index];
                }
            }

            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "nq.af(" + ')');
        }
    }

    public int[] getStarts() {
        return this.starts;
    }

    public static boolean hasPendingTarget(EntryListIterator iterator) {
        // True only when the iterator's next node is neither the list's header node nor null.
        return iterator.next != iterator.list.header && iterator.next != null;
    }

    public boolean isInSpan(int value, int index) {
        if (index >= 0 && index < this.starts.length) {
            int v = this.starts[index];
            return value < v || value > v + this.lengths[index] ? false : true;
        } else {
            return false;
        }
    }

    static int computeState(int x, ScriptDefinition def, boolean flag, int y) {
        try {
            // Returns 2 whatever the arguments.
            return 2;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "nq.cg(" + ')');
        }
    }

    /**
     * Script opcodes 7000-7099: the dispatcher's name for computeState, which handles none of them.
     */
    static int execute(int opcode, ScriptDefinition script, boolean flag, int guard) {
        return computeState(opcode, script, flag, guard);
    }

    SpanTable(int originX, int originY, int[] lengths, int[] starts, int marker) {
        // Both origin values are stored multiplied by a constant; getOriginX and getOriginY
        // multiply by a second constant to read them.
        this.originX = originX * 1729580967;
        this.originY = 1702910631 * originY;
        this.lengths = lengths;
        this.starts = starts;
    }

    public int[] getLengths() {
        return this.lengths;
    }

    public int getOriginX() {
        return this.originX * 143943703;
    }

    static final boolean handleOpcode(CachedItem item, int guard) {
        try {
            // The content type is read through a constant; the branches below test that decoded
            // value.
            int opcode = item.contentType * 354780731;
            // 205 sets the client's action state and is one of only two values that return true.
            if (opcode == 205) {
                if (guard <= 2089429932) {
                    throw new IllegalStateException();
                }

                client.actionState = -977929974;
                return true;
            } else {
                int kitSlot;
                boolean isLoopCycle;
                if (opcode >= 300) {
                    if (guard <= 2089429932) {
                        throw new IllegalStateException();
                    }

                    if (opcode <= 313) {
                        if (guard <= 2089429932) {
                            throw new IllegalStateException();
                        }

                        // Opcodes 300-313 pick kit slot (opcode - 300) / 2 and the loop flag from
                        // the low bit: 307 gives slot 3 with the flag set.
                        kitSlot = (opcode - 300) / 2;
                        isLoopCycle = 1 == (opcode & 1);
                        client.playerAppearance.cycleKitWithLoop(kitSlot, isLoopCycle, 1082396824);
                    }
                }

                if (opcode >= 314) {
                    if (guard <= 2089429932) {
                        throw new IllegalStateException();
                    }

                    if (opcode <= 323) {
                        if (guard <= 2089429932) {
                            throw new IllegalStateException();
                        }

                        // Opcodes 314-323 cycle colours the same way: 318 gives slot 2 with the
                        // flag clear.
                        kitSlot = (opcode - 314) / 2;
                        isLoopCycle = 1 == (opcode & 1);
                        PlayerAppearance.cycleColorStatic(client.playerAppearance, kitSlot, isLoopCycle, 949395235);
                    }
                }

                if (324 == opcode) {
                    if (guard <= 2089429932) {
                        throw new IllegalStateException();
                    }

                    // 324 and 325 set appearance gender 0 and 1 with defaults; like the kit and
                    // colour cases they still return false.
                    client.playerAppearance.setGenderWithDefaults(0, 1185307361);
                }

                if (325 == opcode) {
                    if (guard <= 2089429932) {
                        throw new IllegalStateException();
                    }

                    client.playerAppearance.setGenderWithDefaults(1, -449308233);
                }

                if (326 == opcode) {
                    if (guard <= 2089429932) {
                        throw new IllegalStateException();
                    }

                    // 326 writes the current appearance into a fresh packet bound to the
                    // connection's cipher and sends it, returning true.
                    Packet packet = PlayerNameComparator.obtainBuffer(HslColor.TYPE_63, client.connection.cipher, -1862131622);
                    PlayerAppearance.writeToStatic(client.playerAppearance, packet.buffer, (byte) -108);
                    client.connection.send(packet, (short) 8379);
                    return true;
                } else {
                    return false;
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "nq.nt(" + ')');
        }
    }

    public int getOriginY() {
        return this.originY * 298036503;
    }

    static void updateMovement(CachedItem item, int x, int y, boolean flag, int guard) {
        try {
            // The size before recalculation is kept so the resize event below fires only when
            // width or height changed.
            int v = item.width * 469894397;
            int v1 = 1156037777 * item.height;
            if (0 == item.widthMode * 810595695) {
                if (guard <= 2035932000) {
                    throw new IllegalStateException();
                }

                // Width mode 0 takes the raw width, mode 1 the available width x minus it, and
                // mode 2 a fraction in 1/16384 units: x = 800 with a raw 8192 gives 400.
                item.width = item.rawWidth * -1025873457;
            } else if (item.widthMode * 810595695 == 1) {
                item.width = 1447114837 * (x - item.rawWidth * 1931464083);
            } else if (810595695 * item.widthMode == 2) {
                if (guard <= 2035932000) {
                    throw new IllegalStateException();
                }

                item.width = 1447114837 * (x * (1931464083 * item.rawWidth) >> 14);
            }

            if (0 == -1760746663 * item.heightMode) {
                if (guard <= 2035932000) {
                    throw new IllegalStateException();
                }

                // Height uses the same three modes with y as the available height.
                item.height = 931396957 * item.rawHeight;
            } else if (-1760746663 * item.heightMode == 1) {
                item.height = (y - item.rawHeight * -1296183891) * 978027633;
            } else if (item.heightMode * -1760746663 == 2) {
                if (guard <= 2035932000) {
                    throw new IllegalStateException();
                }

                item.height = (-1296183891 * item.rawHeight * y >> 14) * 978027633;
            }

            // Mode 4 derives one dimension from the other using the aspect ratio
            if (item.widthMode * 810595695 == 4) {
                if (guard <= 2035932000) {
                    return;
                }

                // Width mode 4 scales the resolved height by the aspect ratio: height 100 with 4:3
                // gives 133. A zero aspect height throws ArithmeticException, wrapped by the
                // catch.
                item.width = 1447114837 * (1156037777 * item.height * (1002891453 * item.aspectWidth) / (item.aspectHeight * 680269393));
            }

            if (4 == item.heightMode * -1760746663) {
                if (guard <= 2035932000) {
                    return;
                }

                // Height mode 4 runs after width is final, so it scales the width just computed.
                item.height = 469894397 * item.width * (680269393 * item.aspectHeight) / (1002891453 * item.aspectWidth) * 978027633;
            }

            if (1337 == item.contentType * 354780731) {
                if (guard <= 2035932000) {
                    throw new IllegalStateException();
                }

                // Content type 1337 makes this item the client's view area.
                client.viewArea = item;
            }

            if (12 == 1795407049 * item.type) {
                if (guard <= 2035932000) {
                    return;
                }

                // Type 12 items pass their final size to the text input's caret range.
                ByteBuffer.setCaretRange(item.getTextInput(163429909), 469894397 * item.width, 1156037777 * item.height, 1768301892);
            }

            // Only when flag is set and a listener exists: an unchanged width and height returns
            // early, and any change queues a ScriptEvent carrying the listener's arguments.
            if (flag && item.resizeListener != null) {
                if (v == item.width * 469894397) {
                    if (guard <= 2035932000) {
                        throw new IllegalStateException();
                    }

                    if (1156037777 * item.height == v1) {
                        return;
                    }

                    if (guard <= 2035932000) {
                        throw new IllegalStateException();
                    }
                }

                ScriptEvent event = new ScriptEvent();
                event.source = item;
                event.args = item.resizeListener;
                client.scriptEventQueue.add(event);
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "nq.my(" + ')');
        }
    }

    public boolean isWithinSpan(int value, int index) {
        // Same inclusive test as isInSpan.
        if (index >= 0 && index < this.starts.length) {
            int v = this.starts[index];
            return value < v || value > v + this.lengths[index] ? false : true;
        } else {
            return false;
        }
    }
}
