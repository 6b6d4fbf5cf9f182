import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * The game shell: the component the game draws on, the window around it, the thread that runs the
 * game loop at a fixed rate, and the focus and window events. The game itself (client) supplies
 * one cycle of logic and one frame of drawing; the shell calls them.
 */
public abstract class DialogHost extends java.awt.Canvas implements Runnable, FocusListener, WindowListener {

	/**
	 * The running shell. Only one exists; kill and destroy act only on it.
	 */
	static DialogHost activeDialog;

	/**
	 * Set once the shell has been killed; the loop ends and nothing restarts it.
	 */
	static volatile boolean closing;

	/**
	 * When destroy was asked for; stored times 7330987571873473L, so readers multiply by
	 * 3584617927767132481L.
	 */
	static long closedAt;

	/**
	 * The shell most recently handed to the input and window helpers; dropped when they reset.
	 */
	static DialogHost cachedDialog;

	/**
	 * The canvas width. Readers multiply by 1240233703.
	 */
	static int canvasWidth;

	/**
	 * Frames drawn in the last second. Readers multiply by -1307172027.
	 */
	static int fps;

	/**
	 * The software render target that the game draws into and the shell puts on screen.
	 */
	static AbstractCanvas screen;

	/**
	 * The sprites that the loading stages decode into; null until the loader has them.
	 */
	static Canvas[] primarySprites;

	/**
	 * Garbage-collector sampling of the memory meter, both read through -2203745554587028599L and
	 * -570430037039674629L.
	 */
	static long lastGcTime;
	static long lastSampleTime;

	/**
	 * True when the JVM runs without assertions for these classes.
	 */
	static final boolean assertionsDisabled = !DialogHost.class.desiredAssertionStatus();

	/**
	 * The component the game runs in; the seed of the icon builder reads the signers of its class.
	 */
	Object applet;

	/**
	 * The window around the component, null until the start puts one up.
	 */
	Frame frame;

	/**
	 * The loop thread.
	 */
	Thread thread;

	/**
	 * True while the component has the keyboard focus.
	 */
	volatile boolean focused;

	/**
	 * Milliseconds per loop step; 20 gives fifty steps a second.
	 */
	int stepMillis = 20;

	/**
	 * The value that condition index of an interface component is compared against. Components
	 * of this build carry no condition scripts, so every condition reads -2, the value of a
	 * missing script.
	 */
	static int evaluateCondition(CachedItem item, int index, int guard) {
		return -2;
	}

	/**
	 * Script opcodes 6500 to 6599. No opcode of this range is known to this build; like every
	 * handler it returns 2 for an opcode it does not run.
	 */
	static int execute(int opcode, ScriptDefinition script, boolean flag, int guard) {
		return 2;
	}

	/**
	 * Script opcodes 6900 to 6999; see execute.
	 */
	static int executeExtended(int opcode, ScriptDefinition script, boolean flag, int guard) {
		return 2;
	}

	protected DialogHost() {
		this.applet = this;
		// Tab and shift-tab reach the key listeners instead of moving the focus away.
		this.setFocusTraversalKeysEnabled(false);
		this.addFocusListener(this);
	}

	/**
	 * One step of game logic.
	 */
	protected abstract void doCycle();

	/**
	 * One frame of drawing into screen.
	 */
	protected abstract void draw();

	/**
	 * Runs once on the loop thread before the first step.
	 */
	protected abstract void setUp();

	/**
	 * Runs once when the shell is killed.
	 */
	protected abstract void shutDown();

	/**
	 * Puts this component into a new window of the given size, registers the window events and
	 * starts the loop thread.
	 */
	final void startInFrame(String title, int width, int height) {
		activeDialog = this;
		cachedDialog = this;
		// Written scaled, to match the multiplier its readers use.
		canvasWidth = width * -1645855529;
		this.setPreferredSize(new Dimension(width, height));
		this.frame = new Frame(title);
		this.frame.setResizable(false);
		this.frame.addWindowListener(this);
		this.frame.add(this);
		// pack sizes the window around the preferred size set above, so setPreferredSize has to
		// come first.
		this.frame.pack();
		// A null argument centers the window on the screen.
		this.frame.setLocationRelativeTo(null);
		this.frame.setVisible(true);
		// Asked for only once the window is visible, since a hidden component cannot take the
		// focus.
		this.requestFocus();
		this.thread = new Thread(this, "client");
		this.thread.start();
	}

	/**
	 * The loop: after setUp, one logic step every stepMillis and one frame after each step that
	 * kept up; a step that falls behind skips drawing until it has caught up. The frame count of
	 * each second is kept in fps.
	 */
	@Override
	public final void run() {
		try {
			// setUp runs on the loop thread, so whatever it prepares shares that thread with
			// doCycle and draw.
			this.setUp();
			long next = System.nanoTime();
			long second = System.currentTimeMillis();
			int frames = 0;
			while (!closing) {
				this.doCycle();
				// next advances by a fixed step instead of being reset from the clock, so a short
				// delay is made up on later steps. With 20 ms steps it moves 20,000,000 ns per
				// step.
				next += this.stepMillis * 1000000L;
				long now = System.nanoTime();
				// A frame is drawn only when logic is ahead of schedule. Otherwise the next step
				// runs at once.
				if (now < next) {
					this.draw();
					++frames;
					// The time is read again after drawing, so the sleep covers only what is left
					// of the step. A draw that overran gives zero or less, and there is no sleep.
					long wait = (next - System.nanoTime()) / 1000000L;
					if (wait > 0L) {
						Thread.sleep(wait);
					}
				} else if (now - next > 1000000000L) {
					// Once the loop is more than a second behind, the schedule restarts from now
					// instead of running a burst of steps to catch up.
					next = now;
				}
				long millis = System.currentTimeMillis();
				if (millis - second >= 1000L) {
					// Written scaled, to match the field's readers.
					fps = frames * 396097421;
					frames = 0;
					second = millis;
				}
			}
		} catch (Exception e) {
			// Any exception from setUp, a step, a frame or the sleep ends the loop. The error is
			// logged and shown before the shell closes.
			ErrorLog.logError(null, e, 0);
			this.drawError("error_game_crash");
		}
		// Reached both after a normal close and after a crash. dismiss returns at once if closing
		// is already set.
		this.dismiss((byte) 19);
	}

	/**
	 * Draws the loading bar and its text straight on the component, before any game graphics are
	 * available.
	 */
	final void drawInitial(int percent, String text) {
		// getGraphics gives null while the component is not displayable, so nothing is drawn
		// before the window shows.
		Graphics g = this.getGraphics();
		if (g == null) {
			return;
		}
		try {
			int width = this.getWidth();
			int height = this.getHeight();
			g.setColor(java.awt.Color.black);
			g.fillRect(0, 0, width, height);
			// Centers the 304-pixel-wide bar outline that drawRect(x, y, 303, 33) covers.
			int x = width / 2 - 152;
			int y = height / 2 - 18;
			g.setColor(new java.awt.Color(140, 17, 17));
			g.drawRect(x, y, 303, 33);
			// Each percent is 3 pixels of the 300-pixel bar, so 50 percent fills 150 pixels.
			g.fillRect(x + 2, y + 2, percent * 3, 30);
			g.setColor(java.awt.Color.black);
			g.drawRect(x + 1, y + 1, 301, 31);
			// The unfilled part is painted black, so a redraw at a lower percent shows correctly.
			g.fillRect(x + 2 + percent * 3, y + 2, 300 - percent * 3, 30);
			g.setFont(new Font("Helvetica", Font.BOLD, 13));
			g.setColor(java.awt.Color.white);
			if (text != null) {
				g.drawString(text, (width - g.getFontMetrics().stringWidth(text)) / 2, y + 22);
			}
		} finally {
			// A Graphics taken from getGraphics has to be disposed by whoever took it.
			g.dispose();
		}
	}

	/**
	 * Shows a fatal error in place of the game.
	 */
	final void drawError(String message) {
		Graphics g = this.getGraphics();
		if (g == null) {
			return;
		}
		try {
			g.setColor(java.awt.Color.black);
			g.fillRect(0, 0, this.getWidth(), this.getHeight());
			g.setColor(java.awt.Color.white);
			g.drawString(message, 20, 30);
		} finally {
			g.dispose();
		}
	}

	/**
	 * Kills the shell: stops the loop, lets the game release what it holds and closes the window.
	 * The guard is passed by callers; it picks nothing here.
	 */
	final synchronized void dismiss(byte guard) {
		// The check runs under the lock, so shutDown runs at most once even when the loop and a
		// window close both get here.
		if (closing) {
			return;
		}
		closing = true;
		try {
			// A failing shutDown is only logged. The window still closes and the process still
			// exits.
			this.shutDown();
		} catch (Exception e) {
			ErrorLog.logError(null, e, 0);
		}
		if (this.frame != null) {
			this.frame.setVisible(false);
			this.frame.dispose();
		}
		// Ends the whole JVM, so nothing runs after dismiss.
		System.exit(0);
	}

	/**
	 * Asks for the shell to end; see IntervalTimer.releaseLock, which waits before killing it.
	 */
	public final void closeAll() {
		IntervalTimer.releaseLock(this);
	}

	@Override
	public void update(Graphics g) {
		// Canvas.update clears to the background before painting. Going straight to paint avoids
		// that flicker.
		this.paint(g);
	}

	@Override
	public void paint(Graphics g) {
		// Only a MainBuffer can be put on screen. Any other render target paints nothing.
		if (screen instanceof MainBuffer) {
			MainBuffer.drawImage((MainBuffer) screen, g, 0, 0, 0);
		}
	}

	@Override
	public final void focusGained(FocusEvent event) {
		this.focused = true;
	}

	@Override
	public final void focusLost(FocusEvent event) {
		this.focused = false;
	}

	@Override
	public final void windowActivated(WindowEvent event) {
	}

	@Override
	public final void windowClosed(WindowEvent event) {
	}

	@Override
	public final void windowClosing(WindowEvent event) {
		// The window is not closed here. closeAll only asks for the shell to end.
		this.closeAll();
	}

	@Override
	public final void windowDeactivated(WindowEvent event) {
	}

	@Override
	public final void windowDeiconified(WindowEvent event) {
	}

	@Override
	public final void windowIconified(WindowEvent event) {
	}

	@Override
	public final void windowOpened(WindowEvent event) {
	}
}
