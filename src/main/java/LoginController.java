/**
 * The three lines of text the login screen shows, and the recorder of mouse positions that runs
 * while the client is up. The class also holds the archive of animation keyframes.
 */
public class LoginController implements Runnable {
    static String line1 = "";
    static String line2 = "";
    static String line3 = "";
    /**
     * The login screen that was shown when the lines were set; the first screen draws only lines
     * set on it, none of a reply whose screen led back to it.
     */
    static int screen;
    /**
     * The animation keyframes archive.
     */
    static Renderer renderCache;

    /**
     * The recorder runs while this is set; clearing it ends the thread.
     */
    volatile boolean active = true;
    final Object lock = new Object();
    int count;
    final int[] xs = new int[500];
    final int[] ys = new int[500];
    final long[] times = new long[500];

    LoginController() {
    }

    /**
     * Samples the mouse every 50 ms into a ring of 500 positions.
     */
    @Override
    public void run() {
        while(this.active) {
            // The lock covers the three arrays and count together, so a reader holding it sees
            // matching x, y and time.
            synchronized(this.lock) {
                // A position is stored only while fewer than 500 are held.
                if(this.count < 500) {
                    // The input fields are stored multiplied, so the recorded values are plain
                    // positions.
                    this.xs[this.count] = InputState.mouseX * -817960703;
                    this.ys[this.count] = InputState.mouseY * -1414060127;
                    this.times[this.count] = SystemClock.now(-1682751225);
                    ++this.count;
                }
            }
            try {
                // An interrupt only cuts the sleep short; the loop ends only when active is
                // cleared.
                Thread.sleep(50L);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Sets the message the login screen shows.
     */
    static void showMessage(String first, String second, String third, int guard) {
        line1 = first;
        line2 = second;
        line3 = third;
        // LoginState.screen is stored multiplied; the plain screen number is kept here.
        screen = LoginState.screen * -30338501;
    }

    /**
     * Fills in the login fields from a launcher and shows the connecting message.
     */
    static void setCredentials(String username, String password, String code, int guard) {
        // A null from the launcher becomes an empty field.
        LoginState.username = username == null ? "" : username;
        LoginState.password = password == null ? "" : password;
        WidgetUtils.codeInput = code == null ? "" : code;
        showMessage(LoginText.connectingLine1, LoginText.connectingLine2, LoginText.connectingLine3, guard);
    }

    /**
     * Script opcodes 7500 to 7599 come here from ModelLoader.dispatchByRange. None of them is
     * implemented in this client, so each one is reported unknown (2), as the dispatcher expects
     * for opcodes that no handler takes.
     */
    static int execute(int opcode, ScriptDefinition script, boolean primary, int guard) {
        // Always 2, whatever the opcode.
        return 2;
    }
}
