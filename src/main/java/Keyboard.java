import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * The keyboard: which keys are held, and the key presses not handled yet. Keys are numbered in
 * the client's own codes: F1 to F12 are 1 to 12, Escape 13, the digits 16 to 25, the letters by
 * the rows of the keyboard (Q to P 32 to 41, A to L 48 to 56, Z to M 64 to 70, as the text input's
 * Control keys read them: A 48, X 65, C 66, V 67), Tab 80, Shift 81, Control 82, Space 83, Enter
 * 84, Backspace 85, Alt 86, Meta 87, the arrows 96 to 99 (left, right, up, down), Insert 100,
 * Delete 101, Home 102, End 103, Page Up 104 and Page Down 105. Each key event is also kept, in
 * the order they came, as a key event record (PreferenceFile: 1 a key pressed, 2 released, 3 a
 * character typed, 4 the window's focus gained or lost), for the game cycle to hand to the
 * focused text input (handEvents). The class also knows the user hash.
 */
public class Keyboard implements KeyListener, FocusListener {
    /**
     * The hash of the logged in account, -1 while it is not known.
     */
    static long userHash = -1L;

    /**
     * Indexed by client code; the highest code, 105, fits in 112 slots.
     */
    final boolean[] held = new boolean[112];
    /**
     * A ring of 128 slots, with indexes masked by 127. One slot stays empty to tell full from
     * empty, so at most 127 presses wait.
     */
    final int[] queuedCodes = new int[128];
    final char[] queuedChars = new char[128];
    int queueStart;
    int queueEnd;
    final int[] pressed = new int[128];
    int pressedCount;
    final int[] released = new int[128];
    int releasedCount;
    /**
     * The keys pressed and released in the current cycle (nextCycle).
     */
    int[] cyclePressed = new int[0];
    int[] cycleReleased = new int[0];
    /**
     * Code of the key press taken by hasNext, -1 for none. Readers multiply by -470392627.
     */
    int keyCode;
    char keyChar;
    /**
     * The key event records not handed on yet.
     */
    final java.util.ArrayDeque<PreferenceFile> events = new java.util.ArrayDeque<>();

    Keyboard() {
    }

    static long getUserHash(int guard) {
        return userHash;
    }

    /**
     * The codes of the letters A to Z.
     */
    static final int[] LETTER_CODES = {48, 68, 66, 50, 34, 51, 52, 53, 39, 54, 55, 56, 70, 69, 40, 41, 32, 35, 49, 36, 38, 67,
            33, 65, 37, 64};

    /**
     * The client code of an AWT key code, or -1 for keys the client does not use.
     */
    static int codeOf(int awtCode) {
        if(awtCode >= KeyEvent.VK_F1 && awtCode <= KeyEvent.VK_F12) {
            return awtCode - KeyEvent.VK_F1 + 1;
        }
        if(awtCode >= KeyEvent.VK_0 && awtCode <= KeyEvent.VK_9) {
            return awtCode - KeyEvent.VK_0 + 16;
        }
        if(awtCode >= KeyEvent.VK_A && awtCode <= KeyEvent.VK_Z) {
            return LETTER_CODES[awtCode - KeyEvent.VK_A];
        }
        switch(awtCode) {
            case KeyEvent.VK_ESCAPE: return 13;
            case KeyEvent.VK_TAB: return 80;
            case KeyEvent.VK_SHIFT: return 81;
            case KeyEvent.VK_CONTROL: return 82;
            case KeyEvent.VK_SPACE: return 83;
            case KeyEvent.VK_ENTER: return 84;
            case KeyEvent.VK_BACK_SPACE: return 85;
            case KeyEvent.VK_ALT: return 86;
            case KeyEvent.VK_META: return 87;
            case KeyEvent.VK_LEFT: return 96;
            case KeyEvent.VK_RIGHT: return 97;
            case KeyEvent.VK_UP: return 98;
            case KeyEvent.VK_DOWN: return 99;
            case KeyEvent.VK_INSERT: return 100;
            case KeyEvent.VK_DELETE: return 101;
            case KeyEvent.VK_HOME: return 102;
            case KeyEvent.VK_END: return 103;
            case KeyEvent.VK_PAGE_UP: return 104;
            case KeyEvent.VK_PAGE_DOWN: return 105;
            default: return -1;
        }
    }

    @Override
    public final synchronized void keyPressed(KeyEvent event) {
        int code = codeOf(event.getKeyCode());
        char typed = event.getKeyChar();
        // Undefined characters, control characters and Delete (127) count as no character typed.
        if(typed == KeyEvent.CHAR_UNDEFINED || typed < ' ' || typed == 127) {
            typed = 0;
        }
        if(code >= 0) {
            // A key counts as pressed once per hold, so auto-repeat adds nothing here. Presses
            // past 128 in a cycle are dropped.
            if(!this.held[code] && this.pressedCount < this.pressed.length) {
                this.pressed[this.pressedCount++] = code;
            }
            this.held[code] = true;
            // Every press is recorded as an event, repeats included.
            this.events.add(new PreferenceFile(1, code));
        }
        if(typed != 0) {
            this.events.add(new PreferenceFile(3, typed));
        }
        // Repeats are queued, so hasNext sees each one.
        if(code >= 0 || typed != 0) {
            // queueEnd 127 wraps to 0.
            int next = this.queueEnd + 1 & 127;
            // When the ring is full, the new press is dropped and the waiting ones are kept.
            if(next != this.queueStart) {
                this.queuedCodes[this.queueEnd] = code;
                this.queuedChars[this.queueEnd] = typed;
                this.queueEnd = next;
            }
        }
        event.consume();
    }

    @Override
    public final synchronized void keyReleased(KeyEvent event) {
        int code = codeOf(event.getKeyCode());
        if(code >= 0) {
            this.held[code] = false;
            // Releases past 128 in a cycle are dropped, though the key still stops being held.
            if(this.releasedCount < this.released.length) {
                this.released[this.releasedCount++] = code;
            }
            this.events.add(new PreferenceFile(2, code));
        }
        event.consume();
    }

    @Override
    public final void keyTyped(KeyEvent event) {
        // Characters are taken from keyPressed, so typed events are only consumed.
        event.consume();
    }

    @Override
    public final synchronized void focusGained(FocusEvent event) {
        this.events.add(new PreferenceFile(4, 1));
    }

    /**
     * Losing the focus lets go of every key, so none stays held.
     */
    @Override
    public final synchronized void focusLost(FocusEvent event) {
        // Each held key is recorded as released before it is cleared, so the cycle and the text
        // input both see the release.
        for(int code = 0; code < this.held.length; ++code) {
            if(this.held[code] && this.releasedCount < this.released.length) {
                this.released[this.releasedCount++] = code;
            }
            if(this.held[code]) {
                this.events.add(new PreferenceFile(2, code));
            }
            this.held[code] = false;
        }
        // The focus record comes after the releases it caused.
        this.events.add(new PreferenceFile(4, 0));
    }

    /**
     * Takes the next queued key press into keyCode and keyChar; false when none is left.
     */
    final synchronized boolean hasNext(int guard) {
        if(this.queueStart == this.queueEnd) {
            return false;
        }
        // Stored multiplied; readers multiply by -470392627 to get the code back.
        this.keyCode = this.queuedCodes[this.queueStart] * 205556741;
        this.keyChar = this.queuedChars[this.queueStart];
        this.queueStart = this.queueStart + 1 & 127;
        return true;
    }

    /**
     * Hands the key event records kept since the last call to tester, in the order they came
     * (PreferenceFile.evaluate); with no tester they are dropped.
     */
    final void handEvents(ValueTester tester) {
        PreferenceFile[] taken;
        synchronized(this) {
            // Copied and cleared under the lock, so events arriving meanwhile wait for the next
            // call. evaluate runs without the lock held.
            taken = this.events.toArray(new PreferenceFile[0]);
            this.events.clear();
        }
        for(PreferenceFile record : taken) {
            PreferenceFile.evaluate(record, tester, 0);
        }
    }

    static boolean isHeld(Keyboard keys, int code, int guard) {
        // Codes out of range, -1 included, read as not held.
        return code >= 0 && code < keys.held.length && keys.held[code];
    }

    /**
     * Starts a cycle: the keys pressed and released since the last one become this cycle's (what
     * getPressedKeys and getReleasedKeys give, to every caller in the cycle); older ones are gone.
     */
    final synchronized void nextCycle(int guard) {
        // Copies are taken, so presses arriving later never change the arrays handed out.
        this.cyclePressed = java.util.Arrays.copyOf(this.pressed, this.pressedCount);
        this.pressedCount = 0;
        this.cycleReleased = java.util.Arrays.copyOf(this.released, this.releasedCount);
        this.releasedCount = 0;
    }

    /**
     * The keys pressed in this cycle.
     */
    final synchronized int[] getPressedKeys(int guard) {
        // Every caller gets the same array until nextCycle, so callers must not change it.
        return this.cyclePressed;
    }

    /**
     * The keys released in this cycle.
     */
    final synchronized int[] getReleasedKeys(byte guard) {
        return this.cycleReleased;
    }
}
