/*
 * Builds one overlay message from JSON, and separately handles mouse and keyboard input for the
 * login screens. loadMessage and loadFromJson fill images and labels according to the version:
 * below 2 they come from arrays inside a nested "message" object, and otherwise from single
 * "image" and "label" objects. Both then read "behaviour" into endpoint, clickBounds and
 * behaviourParams, and "meta" into metaInts and metaStrings. Each section is parsed in its own try
 * block, so a failing section is cleared or set back to defaults while the others stay loaded, and
 * reset or clearAll return the object to its empty state for reuse. handleClick uses none of the
 * instance fields: it reads shared static input, login and world-list state, drains the keyboard
 * queue and acts on the screen chosen by LoginState.screen, and the world selector takes all input
 * while it is open.
 */
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One overlay message built from JSON. It holds images (ClientOutput), text labels
 * (OverlayLabel), a click behaviour (clickBounds, endpoint, behaviourParams) and free-form meta
 * values, plus an id and a priority. The class also holds the handler for input on the login
 * screens.
 */
public class OverlayConfig {

    static int[][] sharedTable;
    public static final int DEFAULT_LAYER = 23;
    static final int MODE_LINKED = 2;

    /**
     * Holds one Entity (integer value) or Easing (text value) per behaviour key other than
     * "clickbounds" and "endpoint". Loaders append to it and never clear it first, so loading
     * twice without a reset keeps both sets of entries.
     */
    ArrayList behaviourParams;
    /**
     * Meta keys whose values read as ints, with "true" and "false" stored as 1 and 0. A key loaded
     * again overwrites its previous value rather than adding a second one.
     */
    Map metaInts;
    /**
     * Set only when a version 2 message carries a parseable "priority" string, and stored
     * multiplied by a fixed constant. Every getter multiplies the stored value by another fixed
     * constant on read, so code that writes this field must store it the same way loadMessage
     * does.
     */
    int priority;

    /**
     * OverlayLabel entries in the order their JSON objects were read. A failed label section in
     * loadMessage clears this whole list, including labels from earlier loads.
     */
    ArrayList labels;
    /**
     * ClientOutput entries, each holding the linker's result for its "src" URL and a four-value
     * placement. A failed image section in loadMessage clears this whole list, not just the
     * entries that section added.
     */
    ArrayList images;

    /**
     * Meta values that are neither ints nor the words "true" or "false", kept as their text.
     */
    Map metaStrings;
    /**
     * Read only for version 2 messages. A message without an id leaves the previous value in
     * place, because nothing clears this field, not even reset.
     */
    String id;
    /**
     * Null until a behaviour object with an "endpoint" string is loaded. reset, clearAll and a
     * failed behaviour section all set it back to null.
     */
    String endpoint;
    /**
     * Four click-bound floats. Construction leaves all four at 0, while reset and the behaviour
     * failure path write 0, 0, 1, 1 into this same array. Loaders replace the array with the one
     * parseFloatQuad returns.
     */
    float[] clickBounds;

    /**
     * Starts with empty lists and maps, a null endpoint and id, and priority 0. Callers fill it
     * through loadMessage or loadFromJson.
     */
    OverlayConfig() {
        this.behaviourParams = new ArrayList();
        this.labels = new ArrayList();
        this.images = new ArrayList();
        this.endpoint = null;
        this.clickBounds = new float[4];
        this.metaInts = new HashMap();
        this.metaStrings = new HashMap();
        this.priority = 0;
    }

    /**
     * Adds one image from a JSON object with "src" and "placement". The URL goes to
     * linker.enqueueUrl, whose result becomes the image source. A malformed URL is caught and
     * drops the image without error. A missing "src" raises JSONException to the caller, and a
     * RuntimeException is wrapped with context.
     */
    public static void addImage(OverlayConfig config, JSONObject object, NodeLinker linker, int guard) throws JSONException {
        if(config == null) {
            config.addImageChecked(object, linker, guard);
            return;
        }
        try {
            try {
                ClientOutput image = new ClientOutput(config);
                image.source = linker.enqueueUrl(new URL(object.getString("src")), (short)9295);
                image.placement = DefinitionCache.parseFloatQuad(object, "placement", -711512720);
                // The image is appended only after both fields are set, so an exception in either
                // step adds nothing to images.
                config.images.add(image);
            } catch (MalformedURLException e) {
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "km.as(" + ')');
        }
    }

    /**
     * Same steps as addImage, but without the RuntimeException wrapper, so runtime errors reach
     * the caller unchanged.
     */
    public static void addImageTo(OverlayConfig config, JSONObject object, NodeLinker linker) throws JSONException {
        if(config == null) {
            config.addImageFrom(object, linker);
            return;
        }
        try {
            ClientOutput image = new ClientOutput(config);
            image.source = linker.enqueueUrl(new URL(object.getString("src")), (short)-21244);
            image.placement = DefinitionCache.parseFloatQuad(object, "placement", 1566762399);
            config.images.add(image);
        } catch (MalformedURLException e) {
        }
    }

    /**
     * Adds one image per array entry, in order. A null array returns and changes nothing. A
     * malformed URL skips only its own entry: with three entries where the second has a bad "src",
     * images gains the first and third. A non-object entry or a missing "src" throws and stops the
     * loop, and the entries added before it stay.
     */
    public static void addImages(OverlayConfig config, JSONArray array, NodeLinker linker) throws JSONException {
        if(config == null) {
            config.addImagesBackup(array, linker);
            return;
        }
        if(null == array) {
            return;
        }
        for(int i = 0; i < array.length(); ++i) {
            try {
                JSONObject entry = array.getJSONObject(i);
                ClientOutput image = new ClientOutput(config);
                image.source = linker.enqueueUrl(new URL(entry.getString("src")), (short)-17433);
                image.placement = DefinitionCache.parseFloatQuad(entry, "placement", -1848213942);
                config.images.add(image);
            } catch (MalformedURLException e) {
            }
        }
    }

    /**
     * Builds a label leniently. optString and optInt give empty text and font 0 for missing keys
     * instead of throwing. Both alignment strings go through Alignment.parseAlignment, and that
     * result and the font are each stored multiplied by a fixed constant.
     */
    public static void addLabelOf(OverlayConfig config, JSONObject object) throws JSONException {
        if(config == null) {
            config.addLabelDirect(object);
        }
        OverlayLabel label = new OverlayLabel(config);
        label.label = object.optString("text");
        // The horizontal alignment is stored in width and the vertical one in height, each scaled
        // by a different constant. Code reading these fields must undo the same constants.
        label.width = Alignment.parseAlignment(object.optString("align_x"), 773005020) * -971761799;
        label.height = Alignment.parseAlignment(object.optString("align_y"), -1303221468) * 119989119;
        label.count = object.optInt("font") * -1919744183;
        label.coords = DefinitionCache.parseFloatQuad(object, "placement", 719206262);
        config.labels.add(label);
    }

    /**
     * The strict form of the label loader. getString and getInt throw when "text", "align_x",
     * "align_y" or "font" is missing, which stops the loop with earlier labels already added. A
     * null array returns and changes nothing.
     */
    public static void addLabels(OverlayConfig config, JSONArray array) throws JSONException {
        if(config == null) {
            config.addLabelsCopy(array);
            return;
        }
        if(null == array) {
            return;
        }
        for(int i = 0; i < array.length(); ++i) {
            JSONObject entry = array.getJSONObject(i);
            OverlayLabel label = new OverlayLabel(config);
            label.label = entry.getString("text");
            label.width = Alignment.parseAlignment(entry.getString("align_x"), -852464561) * -971761799;
            label.height = Alignment.parseAlignment(entry.getString("align_y"), 1083287804) * 119989119;
            label.count = entry.getInt("font") * -1919744183;
            label.coords = DefinitionCache.parseFloatQuad(entry, "placement", -1860982697);
            config.labels.add(label);
        }
    }

    /**
     * Static form of clearAll. It writes the default click bounds 0, 0, 1, 1 into the existing
     * array and empties the behaviour, image, label and meta collections. id and priority are left
     * as they were.
     */
    public static void clearAllOf(OverlayConfig config) {
        if(config == null) {
            config.getPriority();
        }
        config.endpoint = null;
        config.clickBounds[0] = 0.0F;
        config.clickBounds[1] = 0.0F;
        config.clickBounds[2] = 1.0F;
        config.clickBounds[3] = 1.0F;
        config.behaviourParams.clear();
        config.images.clear();
        config.labels.clear();
        config.metaInts.clear();
        config.metaStrings.clear();
    }

    /**
     * Stores every key of a meta object in metaInts through getInt. If that read throws (text or a
     * boolean), "true" and "false" are stored as 1 and 0 and other text goes to metaStrings. A key already present
     * is overwritten, and keys absent from the object are left as they were.
     */
    public static void loadParamsOf(OverlayConfig config, JSONObject object) throws JSONException {
        if(config == null) {
            config.loadOptionsBackup(object);
            return;
        }
        // For an object with no keys, org.json's getNames returns null. The loop below is bounded
        // by object.length(), which is then 0, so the null array is never indexed.
        String[] names = JSONObject.getNames(object);
        // Trace: {"a":3,"b":"true","c":"x"} puts a=3 and b=1 in metaInts and c="x" in metaStrings.
        // Any failure while reading a key is swallowed, so one bad key never stops the keys after
        // it.
        for(int i = 0; i < object.length(); ++i) {
            try {
                int value = object.getInt(names[i]);
                config.metaInts.put(names[i], value);
            } catch (Exception e) {
                try {
                    String text = object.optString(names[i]);
                    if(text.equals("true")) {
                        config.metaInts.put(names[i], 1);
                    } else if(text.equals("false")) {
                        config.metaInts.put(names[i], 0);
                    } else {
                        config.metaStrings.put(names[i], text);
                    }
                } catch (Exception e1) {
                }
            }
        }
    }

    // Handles clicks and key presses on the login screens and the world selector.
    public static void handleClick(DialogHost host, RendererRef textRenderer, RendererRef smallRenderer, byte guard) {
        // The whole handler runs inside this try so that any RuntimeException is rethrown with
        // context. Every branch below acts on static state only, and most paths end in an early
        // return once one button or key has been handled.
        try {
            // While the world selector is open it takes all input. Queued keys are drained first,
            // then one click is tested against the column headers, the refresh box, the hovered
            // world and the page arrows. The method returns without reaching the login-screen code
            // below.
            if(LoginState.worldSelectOpen) {
                Keyboard keys = client.keyboard;
                while(true) {
                    // The loop runs once per queued key. Key code 13 leaves the loop and goes on
                    // to refreshScreen, 96 and 97 page the list when the matching arrow sprite
                    // exists, and other keys are discarded. When the queue is empty, the click is
                    // handled and the method returns.
                    if(!keys.hasNext(-760839349)) {
                        // The click goes on only for button 1, or for button 4 when Flags.ready is
                        // false. Any other button value, including 0 for no click, returns here.
                        if(973036237 * InputState.clickButton != 1) {
                            if(guard <= -1) {
                                return;
                            }
                            if(Flags.ready || InputState.clickButton * 973036237 != 4) {
                                return;
                            }
                            if(guard <= -1) {
                                return;
                            }
                        }
                        // Each of the four columns has two header boxes in the strip y 4 to 18: a
                        // narrow one from its x to x+14 that passes 0 to sortWorlds, and a wide
                        // one from x+15 to x+80 that passes 1. With padding p this column covers
                        // p+280 to p+294 and p+295 to p+360, where p is LoginState.xPadding times
                        // its constant.
                        int worldColumnX = LoginState.xPadding * 53383595 + 280;
                        // If x falls in this box but y does not, control falls through to the next
                        // box test rather than returning. Those tests fail on x, so the click ends
                        // up in the later branches.
                        if(-166288193 * InputState.clickX >= worldColumnX && InputState.clickX * -166288193 <= worldColumnX + 14) {
                            if(guard <= -1) {
                                return;
                            }
                            if(InputState.clickY * 199036767 >= 4 && 199036767 * InputState.clickY <= 18) {
                                WorldSort.sortWorlds(0, 0, -677962949);
                                return;
                            }
                        }
                        if(InputState.clickX * -166288193 >= worldColumnX + 15 && -166288193 * InputState.clickX <= worldColumnX + 80 && 199036767 * InputState.clickY >= 4) {
                            if(guard <= -1) {
                                return;
                            }
                            if(InputState.clickY * 199036767 <= 18) {
                                WorldSort.sortWorlds(0, 1, 1235247438);
                                return;
                            }
                        }
                        // Second column, starting at p+390. The sortWorlds call passes the column
                        // index first, 0 to 3 from left to right, and the narrow or wide box
                        // second.
                        int playersColumnX = 390 + LoginState.xPadding * 53383595;
                        if(InputState.clickX * -166288193 >= playersColumnX && -166288193 * InputState.clickX <= playersColumnX + 14 && 199036767 * InputState.clickY >= 4) {
                            if(guard <= -1) {
                                return;
                            }
                            if(199036767 * InputState.clickY <= 18) {
                                WorldSort.sortWorlds(1, 0, 1338465593);
                                return;
                            }
                        }
                        if(-166288193 * InputState.clickX >= 15 + playersColumnX && InputState.clickX * -166288193 <= playersColumnX + 80 && InputState.clickY * 199036767 >= 4
                                && 199036767 * InputState.clickY <= 18) {
                            WorldSort.sortWorlds(1, 1, 1942090913);
                        } else {
                            // Third column at p+500, reached only when the click missed both boxes
                            // of the second column.
                            int locationColumnX = 500 + 53383595 * LoginState.xPadding;
                            if(-166288193 * InputState.clickX >= locationColumnX && InputState.clickX * -166288193 <= 14 + locationColumnX && InputState.clickY * 199036767 >= 4) {
                                if(guard <= -1) {
                                    return;
                                }
                                if(InputState.clickY * 199036767 <= 18) {
                                    WorldSort.sortWorlds(2, 0, 66686761);
                                    return;
                                }
                            }
                            if(-166288193 * InputState.clickX >= locationColumnX + 15 && -166288193 * InputState.clickX <= 80 + locationColumnX && 199036767 * InputState.clickY >= 4
                                    && InputState.clickY * 199036767 <= 18) {
                                WorldSort.sortWorlds(2, 1, 132238614);
                            } else {
                                // Fourth column at p+610. Past it, a box from p+708 to p+758 with
                                // y 4 to 20 calls refreshScreen, the same call key code 13
                                // triggers.
                                int typeColumnX = LoginState.xPadding * 53383595 + 610;
                                if(InputState.clickX * -166288193 >= typeColumnX && -166288193 * InputState.clickX <= typeColumnX + 14 && InputState.clickY * 199036767 >= 4
                                        && InputState.clickY * 199036767 <= 18) {
                                    WorldSort.sortWorlds(3, 0, -1717843729);
                                } else if(-166288193 * InputState.clickX >= 15 + typeColumnX && InputState.clickX * -166288193 <= typeColumnX + 80
                                        && InputState.clickY * 199036767 >= 4 && InputState.clickY * 199036767 <= 18) {
                                    if(guard <= -1) {
                                        return;
                                    }
                                    WorldSort.sortWorlds(3, 1, -1158904369);
                                } else if(InputState.clickX * -166288193 >= 53383595 * LoginState.xPadding + 708 && 199036767 * InputState.clickY >= 4
                                        && -166288193 * InputState.clickX <= 50 + (708 + 53383595 * LoginState.xPadding)
                                        && 199036767 * InputState.clickY <= 20) {
                                    ClientHolder.refreshScreen((byte)-6);
                                } else if(LoginState.hoveredWorld * -1369164661 != -1) {
                                    if(guard <= -1) {
                                        return;
                                    }
                                    // hoveredWorld indexes LongObjectSorter.entries, and -1 means
                                    // no entry.
                                    LongObjectSorter world = LongObjectSorter.entries[-1369164661 * LoginState.hoveredWorld];
                                    // The beta flag from the server settings is captured before
                                    // the new world is selected. Comparing it afterwards means
                                    // resetClientState runs only when moving between a beta and a
                                    // non-beta world.
                                    boolean wasBeta = FlagCheck.isSet(client.serverSettings * 2124912467, WorldType.BETA, 150971215);
                                    boolean beta = world.isBeta((byte)64);
                                    WorldState.beta = beta;
                                    String activity;
                                    // A beta world has its name overwritten with "beta" before
                                    // selection, and any other world keeps its name. The selected
                                    // world's name is therefore changed in place in the shared
                                    // entries array.
                                    if(beta) {
                                        if(guard <= -1) {
                                            return;
                                        }
                                        activity = "beta";
                                    } else {
                                        activity = world.name;
                                    }
                                    world.name = activity;
                                    WorldSwitcher.selectWorld(world, (byte)-4);
                                    ClientHolder.refreshScreen((byte)-58);
                                    if(beta != wasBeta) {
                                        DefinitionCache.resetClientState(1574950540);
                                    }
                                } else {
                                    // With no world hovered, the click can only hit the page
                                    // arrows. The left arrow covers x from 0 to its sprite width,
                                    // and both arrows cover y within 50 pixels of half the
                                    // viewport height.
                                    if(-1025910609 * LoginState.worldPage > 0) {
                                        if(guard <= -1) {
                                            return;
                                        }
                                        if(null != LoginAssets.leftArrow && InputState.clickX * -166288193 >= 0 && InputState.clickX * -166288193 <= LoginAssets.leftArrow.width
                                                && 199036767 * InputState.clickY >= 948767385 * Viewport.height / 2 - 50
                                                && 199036767 * InputState.clickY <= 50 + Viewport.height * 948767385 / 2) {
                                            if(guard <= -1) {
                                                return;
                                            }
                                            // The left arrow moves worldPage by the same fixed
                                            // step the right arrow uses, with the opposite sign.
                                            // It acts only when the page reads above 0.
                                            LoginState.worldPage -= 65044047;
                                        }
                                    }
                                    // The right arrow works only while the page reads below the
                                    // page count, and only if its sprite is loaded. Its box runs
                                    // from the sprite width plus 5 pixels left of the canvas edge
                                    // to the edge itself.
                                    if(-1025910609 * LoginState.worldPage < 233820001 * LoginState.worldPageCount) {
                                        if(guard <= -1) {
                                            return;
                                        }
                                        if(WorldSelectAssets.rightArrow != null) {
                                            if(guard <= -1) {
                                                return;
                                            }
                                            if(InputState.clickX * -166288193 >= client.canvasWidth * 1240233703 - WorldSelectAssets.rightArrow.width - 5
                                                    && -166288193 * InputState.clickX <= client.canvasWidth * 1240233703
                                                    && InputState.clickY * 199036767 >= Viewport.height * 948767385 / 2 - 50) {
                                                if(guard <= -1) {
                                                    return;
                                                }
                                                if(199036767 * InputState.clickY <= 50 + 948767385 * Viewport.height / 2) {
                                                    LoginState.worldPage += 65044047;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Whichever click branch ran, the method returns here, so a click never
                        // falls through to the login screens while the selector is open.
                        return;
                    }
                    // Key code 13 breaks out of the drain loop, leaving any keys still queued for
                    // the next call.
                    if(-470392627 * keys.keyCode == 13) {
                        break;
                    }
                    // Key 96 pages back under the same conditions as the left-arrow click. The
                    // loop then continues draining.
                    if(96 == keys.keyCode * -470392627) {
                        if(-1025910609 * LoginState.worldPage > 0 && null != LoginAssets.leftArrow) {
                            if(guard <= -1) {
                                return;
                            }
                            LoginState.worldPage -= 65044047;
                        }
                        continue;
                    }
                    // Key 97 pages forward under the same conditions as the right-arrow click.
                    if(keys.keyCode * -470392627 == 97 && LoginState.worldPage * -1025910609 < 233820001 * LoginState.worldPageCount && WorldSelectAssets.rightArrow != null) {
                        LoginState.worldPage += 65044047;
                    }
                }
                if(guard <= -1) {
                    return;
                }
                // Reached only through key code 13. The refresh uses the same call as the refresh
                // box above.
                ClientHolder.refreshScreen((byte)99);
                return;
            }

            // This block toggles the fancy-effects setting on the fallback holder. It reacts to a
            // click in the bottom-right box from x p+715 up to but not including p+765, and y 453
            // up to but not including 503. It breaks out of the block when no qualifying button
            // was pressed, so the rest of the handler still runs.
            checkMusicButton: {
                if(973036237 * InputState.clickButton != 1) {
                    if(Flags.ready || InputState.clickButton * 973036237 != 4) {
                        break checkMusicButton;
                    }
                    if(guard <= -1) {
                        return;
                    }
                }
                if(InputState.clickX * -166288193 >= 765 + LoginState.xPadding * 53383595 - 50 && InputState.clickY * 199036767 >= 453
                        && InputState.clickX * -166288193 < 53383595 * LoginState.xPadding + 765 && 199036767 * InputState.clickY < 503) {
                    Holder holder = ReflectionTables.fallbackHolder;
                    boolean enable;
                    // enable is the opposite of the current setting. A negative guard returns
                    // before the toggle when the setting is currently off.
                    if(!ReflectionTables.fallbackHolder.isFancyEffects((byte)-35)) {
                        if(guard <= -1) {
                            return;
                        }
                        enable = true;
                    } else {
                        enable = false;
                    }
                    holder.setFancyEffects(enable, -70000);
                    // Both outcomes queue a discard. When the setting ends up off, a one-item
                    // request list is also handed to rebuildPanels. The shade cache is cleared in
                    // both cases.
                    if(ReflectionTables.fallbackHolder.isFancyEffects((byte)-70)) {
                        SpriteCache.queueDiscard(0, 0);
                    } else {
                        SpriteCache.queueDiscard(0, 0);
                        ArrayList list = new ArrayList();
                        list.add(new JingleMidiRequest(ItemCache.sharedPool, "scape main", "", 255, false));
                        Helpers.rebuildPanels(list, 0, 0, 0, 100, false, 2140197553);
                    }
                    ShadeGrid.clearCache(1961994213);
                }
            }

            // In game state 5, input handling stops after the toggle check, before the timing and
            // screen logic.
            if(5 == client.gameState * 1412765109) {
                return;
            }
            // A resumeTime that reads -1 counts as unset and becomes 1000 past the current clock
            // value. Both timestamps are stored multiplied by constants, so writes must use the
            // matching store multiplier.
            if(-1L == LoginState.resumeTime * 6414092843493180553L) {
                LoginState.resumeTime = (SystemClock.now(-1682751225) + 1000L) * 2790451764328231353L;
            }
            long now = SystemClock.now(-1682751225);
            // readyTime is recorded once, on the first call after allReady reports true. If it
            // reads later than resumeTime, resumeTime is moved up to it, so resumeTime ends at
            // least as late as readyTime.
            if(RequestType.allReady(1875660210) && -766820427029736397L * LoginState.readyTime == -1L) {
                LoginState.readyTime = now * 8163210390428714747L;
                if(-766820427029736397L * LoginState.readyTime > LoginState.resumeTime * 6414092843493180553L) {
                    LoginState.resumeTime = -909075624462574629L * LoginState.readyTime;
                }
            }
            // Only game states 10 and 11 go on to the login screens. Every other state returns
            // here, after the timing bookkeeping.
            if(10 != client.gameState * 1412765109 && 11 != 1412765109 * client.gameState) {
                return;
            }
            // This check applies only when the active collation mode is the cached handle. A
            // qualifying click in the box x p+5 to p+105, y 463 to 498 opens the world selector at
            // page 0 with a page count of 0, provided canActivate agrees.
            if(CollationMode.activeMode == TileIndex.cachedHandle) {
                checkWorldButton: {
                    if(1 != InputState.clickButton * 973036237) {
                        if(guard <= -1) {
                            return;
                        }
                        if(Flags.ready) {
                            break checkWorldButton;
                        }
                        if(guard <= -1) {
                            return;
                        }
                        if(973036237 * InputState.clickButton != 4) {
                            break checkWorldButton;
                        }
                    }
                    int buttonX = LoginState.xPadding * 53383595 + 5;
                    int buttonY = 463;
                    int buttonWidth = 100;
                    int buttonHeight = 35;
                    if(-166288193 * InputState.clickX >= buttonX && -166288193 * InputState.clickX <= buttonWidth + buttonX && InputState.clickY * 199036767 >= buttonY) {
                        if(guard <= -1) {
                            return;
                        }
                        if(199036767 * InputState.clickY <= buttonY + buttonHeight) {
                            // The click returns even when canActivate refuses, so a refused click
                            // does not reach the screen handlers.
                            if(ScriptEvent.canActivate((byte)0)) {
                                LoginState.worldSelectOpen = true;
                                LoginState.worldPage = 0;
                                LoginState.worldPageCount = 0;
                            }
                            return;
                        }
                    }
                }
                // A pending world list opens the selector without any click, again only when
                // canActivate allows. Execution then continues into the screen handlers in the
                // same call.
                if(null != LongObjectSorter.pending) {
                    if(guard <= -1) {
                        return;
                    }
                    if(ScriptEvent.canActivate((byte)0)) {
                        LoginState.worldSelectOpen = true;
                        LoginState.worldPage = 0;
                        LoginState.worldPageCount = 0;
                    }
                }
            }

            // Button and position are copied once for all screens. With no click (button 0) the
            // live mouse position is used, so the hover tests on screen 2 still work, and button 4
            // counts as a left click while Flags.ready is false.
            int button = InputState.clickButton * 973036237;
            int x = InputState.clickX * -166288193;
            int y = 199036767 * InputState.clickY;
            if(button == 0) {
                x = InputState.mouseX * -817960703;
                y = -1414060127 * InputState.mouseY;
            }
            if(!Flags.ready && 4 == button) {
                button = 1;
            }
            Keyboard keys = client.keyboard;
            if(-30338501 * LoginState.screen == 0) {
                // Every queued key is consumed here, and key code 84 is remembered. The right
                // button or key 84 opens the login fields. The left button opens the account-creation
                // page without returning.
                int enterPressed = 0;
                while(keys.hasNext(-760839349)) {
                    if(guard <= -1) {
                        return;
                    }
                    if(84 == -470392627 * keys.keyCode) {
                        enterPressed = 1;
                    }
                }
                // Both buttons are 150 pixels wide and 40 tall, centred 80 pixels either side of a
                // centre read from ColourUtils.counter. Example: a centre of 382 puts the left box
                // at x 227 to 377 and the right at 387 to 537, with y 271 to 311.
                int leftButtonX = ColourUtils.counter * 299977365 - 80;
                int buttonY = 291;
                if(button == 1 && x >= leftButtonX - 75 && x <= leftButtonX + 75 && y >= buttonY - 20 && y <= buttonY + 20) {
                    UiState.openExternalUrl(EntryTable.buildWorldUrl("secure", true, -331282973) + "m=account-creation/g=game/create_account_funnel.ws", true, false, -2028322013);
                }
                int rightButtonX = 80 + ColourUtils.counter * 299977365;
                checkExistingUser: {
                    if(1 == button && x >= rightButtonX - 75 && x <= 75 + rightButtonX && y >= buttonY - 20) {
                        if(guard <= -1) {
                            return;
                        }
                        if(y <= 20 + buttonY) {
                            break checkExistingUser;
                        }
                    }
                    // Reached when the click missed the right button. Without a queued key 84 the
                    // handler ends, and with one it falls through to the same updateChatState call
                    // the button makes.
                    if(enterPressed == 0) {
                        return;
                    }
                    if(guard <= -1) {
                        return;
                    }
                }
                PackedBitsUtil.updateChatState(true, 581168904);
            } else if(LoginState.screen * -30338501 == 1) {
                // canLogin is 1 when the client has a session token, an auth token or stored
                // credentials, and 0 otherwise. It decides whether key 84 and the left button
                // start connecting or close the screen.
                int canLogin;
                if(!client.hasSessionToken(ClientHolder.client, -599252721)) {
                    if(guard <= -1) {
                        return;
                    }
                    if(!client.hasAuthToken(ClientHolder.client, -1900067826) && !ClientHolder.client.hasCredentials(1184477392)) {
                        canLogin = 0;
                    } else {
                        canLogin = 1;
                    }
                } else {
                    canLogin = 1;
                }
                // Keys are handled before clicks. The first 84 or 13 found returns at once, so any
                // keys still queued are left for the next call.
                while(keys.hasNext(-760839349)) {
                    if(84 == keys.keyCode * -470392627) {
                        // Connecting shows the three connecting lines, sets loginMode to FULL,
                        // resets the connection and moves the session state to 20. Screen 10
                        // repeats this exact sequence.
                        if(canLogin != 0) {
                            LoginController.showMessage(LoginText.connectingLine1, LoginText.connectingLine2, LoginText.connectingLine3, 1915078832);
                            client.loginMode = Mode.FULL;
                            InputHandler.resetConnection(false, (byte)4);
                            UrlSession.setState(20, 130637605);
                        } else {
                            ArchiveDecoder.closeScreen(false, (byte)0);
                        }
                        return;
                    }
                    if(-470392627 * keys.keyCode == 13) {
                        PackedBitsUtil.updateChatState(true, -963171277);
                        return;
                    }
                }
                // The left button does the same as key 84 and the right button the same as key 13.
                // Both are 150 by 40 boxes centred on y 321.
                int leftButtonX = 299977365 * ColourUtils.counter - 80;
                int buttonY = 321;
                if(button == 1 && x >= leftButtonX - 75 && x <= 75 + leftButtonX && y >= buttonY - 20 && y <= 20 + buttonY) {
                    if(guard <= -1) {
                        return;
                    }
                    if(canLogin != 0) {
                        LoginController.showMessage(LoginText.connectingLine1, LoginText.connectingLine2, LoginText.connectingLine3, 935161389);
                        client.loginMode = Mode.FULL;
                        InputHandler.resetConnection(false, (byte)4);
                        UrlSession.setState(20, -1365074075);
                    } else {
                        ArchiveDecoder.closeScreen(false, (byte)0);
                    }
                    return;
                }
                int rightButtonX = 80 + 299977365 * ColourUtils.counter;
                if(button == 1 && x >= rightButtonX - 75 && x <= rightButtonX + 75 && y >= buttonY - 20) {
                    if(guard <= -1) {
                        return;
                    }
                    if(y <= buttonY + 20) {
                        if(guard <= -1) {
                            return;
                        }
                        PackedBitsUtil.updateChatState(true, -1006425237);
                        return;
                    }
                }
            } else if(-30338501 * LoginState.screen == 2) {
                // The two field rows are worked out by stepping fieldY. A click in y 241 to 254
                // sets focusedField to 0, and one in y 256 to 269 stores the value the key loop
                // below treats as the second field.
                int fieldY = 201;
                fieldY += 52;
                if(button == 1 && y >= fieldY - 12 && y < fieldY + 2) {
                    LoginState.focusedField = 0;
                }
                fieldY += 15;
                if(1 == button && y >= fieldY - 12 && y < 2 + fieldY) {
                    LoginState.focusedField = -1980888379;
                }
                fieldY += 15;
                int linkY = 361;
                // The help link box is centred on the link's x, which is read through a
                // multiplier, and spans half the link's width either side and y 346 to 360.
                // cursorField case 1 opens the support page and returns, case 2 opens a different
                // page and carries on, and other values do nothing.
                if(null != StreamHelper.helpLink) {
                    int halfWidth = -952635521 * StreamHelper.helpLink.width / 2;
                    if(1 == button && x >= -50774795 * StreamHelper.helpLink.x - halfWidth && x <= halfWidth + -50774795 * StreamHelper.helpLink.x && y >= linkY - 15
                            && y < linkY) {
                        switch(LoginState.cursorField * -739684033) {
                            case 1:
                                UiState.openExternalUrl(LoginText.supportUrl, true, false, -1535595387);
                                return;
                            case 2:
                                UiState.openExternalUrl("https://support.game.example/hc/en-gb", true, false, -2002813268);
                                break;
                            default:
                                break;
                        }
                    }
                }
                // The login button is the standard 150 by 40 box left of centre at y 321. It hands
                // over to StoreTask.handleLoginInput and returns.
                int loginButtonX = ColourUtils.counter * 299977365 - 80;
                int buttonY = 321;
                if(1 == button && x >= loginButtonX - 75) {
                    if(guard <= -1) {
                        return;
                    }
                    if(x <= loginButtonX + 75 && y >= buttonY - 20 && y <= buttonY + 20) {
                        StoreTask.handleLoginInput((byte)4);
                        return;
                    }
                }
                // The cancel button is centred 260 pixels right of loginBoxX. It returns to screen
                // 0 and clears the username, password, code state and code input, and sets
                // trustDevice back to true. It does not return, so the checkbox tests below still
                // run in the same call.
                int cancelButtonX = 180 + -1677396459 * LoginState.loginBoxX + 80;
                if(button == 1 && x >= cancelButtonX - 75 && x <= cancelButtonX + 75) {
                    if(guard <= -1) {
                        return;
                    }
                    if(y >= buttonY - 20 && y <= buttonY + 20) {
                        if(guard <= -1) {
                            return;
                        }
                        Holder.switchScreen(0, (short)-29833);
                        LoginState.username = "";
                        client.onUsernameChanged(-1);
                        LoginState.password = "";
                        PreferenceFile.codeState = 0;
                        WidgetUtils.codeInput = "";
                        LoginState.trustDevice = true;
                    }
                }
                // Each checkbox is a LoginIcons.checkboxWidth by ObjectIdUtil.checkboxHeight box
                // starting at y 277. The remember box starts 117 pixels left of centre and the
                // hide box 24 pixels right of it. Both hover flags are rewritten on every call,
                // clicked or not.
                int rememberX = -117 + 299977365 * ColourUtils.counter;
                int checkboxY = 277;
                boolean hovered;
                if(x >= rememberX) {
                    if(guard <= -1) {
                        return;
                    }
                    if(x < 1866852397 * LoginIcons.checkboxWidth + rememberX && y >= checkboxY) {
                        if(guard <= -1) {
                            return;
                        }
                        if(y < 143401593 * ObjectIdUtil.checkboxHeight + checkboxY) {
                            hovered = true;
                        } else {
                            hovered = false;
                        }
                    } else {
                        hovered = false;
                    }
                } else {
                    hovered = false;
                }
                LoginState.rememberHovered = hovered;
                // Turning remember off also clears the username stored on the fallback holder, if
                // it has one.
                if(button == 1 && LoginState.rememberHovered) {
                    client.rememberUsername = !client.rememberUsername;
                    if(!client.rememberUsername && Holder.getRememberedUsernameOf(ReflectionTables.fallbackHolder, 744430621) != null) {
                        if(guard <= -1) {
                            return;
                        }
                        Holder.setUsernameOf(ReflectionTables.fallbackHolder, null, (byte)0);
                    }
                }
                int hideX = 24 + 299977365 * ColourUtils.counter;
                int hideY = 277;
                LoginState.hideHovered = x >= hideX && x < hideX + 1866852397 * LoginIcons.checkboxWidth && y >= hideY && y < hideY + ObjectIdUtil.checkboxHeight * 143401593;
                if(button == 1 && LoginState.hideHovered) {
                    // The hide flag is flipped on the fallback holder. When the flip leaves hiding
                    // off, the typed username and the stored one are both cleared and focusedField
                    // is set again.
                    Holder.setHideUsernameOf(ReflectionTables.fallbackHolder, !ReflectionTables.fallbackHolder.isHidingUsername(-343703719), -911451607);
                    if(!ReflectionTables.fallbackHolder.isHidingUsername(-1605323891)) {
                        if(guard <= -1) {
                            return;
                        }
                        LoginState.username = "";
                        client.onUsernameChanged(-1);
                        Holder.setUsernameOf(ReflectionTables.fallbackHolder, null, (byte)0);
                        if(client.rememberUsername && LoginState.username != null && !LoginState.username.isEmpty()) {
                            LoginState.focusedField = -1980888379;
                        } else {
                            LoginState.focusedField = 0;
                        }
                    }
                }
                // The key loop edits whichever field has focus. Key 13 cancels with the same
                // resets as the cancel button and keeps draining.
                while(keys.hasNext(-760839349)) {
                    if(keys.keyCode * -470392627 == 13) {
                        Holder.switchScreen(0, (short)-97);
                        LoginState.username = "";
                        client.onUsernameChanged(-1);
                        LoginState.password = "";
                        PreferenceFile.codeState = 0;
                        WidgetUtils.codeInput = "";
                        LoginState.trustDevice = true;
                        continue;
                    }
                    // For the first field, key 85 deletes the last character, and keys 84 and 80
                    // move focus to the second field. Any character found in allowedChars is
                    // appended while the username is shorter than 320.
                    if(0 == -450173939 * LoginState.focusedField) {
                        TypingHooks.onCharTyped(keys.keyChar, (byte)-125);
                        if(85 == -470392627 * keys.keyCode && !LoginState.username.isEmpty()) {
                            LoginState.username = LoginState.username.substring(0, LoginState.username.length() - 1);
                            client.onUsernameChanged(-1);
                        }
                        if(84 != -470392627 * keys.keyCode) {
                            if(guard <= -1) {
                                return;
                            }
                            if(80 == keys.keyCode * -470392627) {
                                LoginState.focusedField = -1980888379;
                            }
                        } else {
                            LoginState.focusedField = -1980888379;
                        }
                        char typed = keys.keyChar;
                        if(LoginState.allowedChars.indexOf(typed) != -1) {
                            if(guard <= -1) {
                                return;
                            }
                            if(LoginState.username.length() < 320) {
                                LoginState.username = LoginState.username + keys.keyChar;
                                client.onUsernameChanged(-1);
                            }
                        }
                        continue;
                    }
                    // For the second field, key 85 deletes the last character of the password.
                    // Keys 84 and 80 return focus to the first field, and 84 also submits through
                    // handleLoginInput and returns.
                    if(1 == LoginState.focusedField * -450173939) {
                        passwordKeys: {
                            if(-470392627 * keys.keyCode == 85 && !LoginState.password.isEmpty()) {
                                LoginState.password = LoginState.password.substring(0, LoginState.password.length() - 1);
                            } else {
                                if(-470392627 * keys.keyCode != 84) {
                                    if(guard <= -1) {
                                        return;
                                    }
                                    if(80 != keys.keyCode * -470392627) {
                                        break passwordKeys;
                                    }
                                }
                                LoginState.focusedField = 0;
                                if(keys.keyCode * -470392627 == 84) {
                                    if(guard <= -1) {
                                        return;
                                    }
                                    StoreTask.handleLoginInput((byte)4);
                                    return;
                                }
                            }
                        }
                        // A paste is key 67 while key 82 or key 87 is held. Without either held,
                        // control skips to the normal typing check.
                        pasteCheck: {
                            if(!Keyboard.isHeld(keys, 82, 757557082)) {
                                if(!Keyboard.isHeld(keys, 87, 1177494041)) {
                                    break pasteCheck;
                                }
                                if(guard <= -1) {
                                    return;
                                }
                            }
                            if(67 == keys.keyCode * -470392627) {
                                if(guard <= -1) {
                                    return;
                                }
                                Transferable contents = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(ClientHolder.client);
                                // room is how many characters still fit under the 20-character
                                // password cap. Example: with 17 characters typed and "abcdef" on
                                // the clipboard, only "abc" is checked and appended, reaching 20.
                                // With no room the paste is ignored.
                                int room = 20 - LoginState.password.length();
                                if(room > 0) {
                                    try {
                                        String pasted = (String)contents.getTransferData(DataFlavor.stringFlavor);
                                        int count = Math.min(room, pasted.length());
                                        int index = 0;
                                        // Every character that would be pasted must be printable
                                        // and in allowedChars. The first one that fails switches
                                        // to screen 3 and returns without appending anything.
                                        while(index < count) {
                                            if(LazyResource.isPrintableChar(pasted.charAt(index), -466963377)) {
                                                char c = pasted.charAt(index);
                                                if(LoginState.allowedChars.indexOf(c) != -1) {
                                                    ++index;
                                                    continue;
                                                }
                                            }
                                            Holder.switchScreen(3, (short)-14037);
                                            return;
                                        }
                                        // A clipboard that holds no string, or that fails to read,
                                        // is ignored without changing the password.
                                        LoginState.password = LoginState.password + pasted.substring(0, count);
                                    } catch (UnsupportedFlavorException | IOException e) {
                                    }
                                }
                                continue;
                            }
                        }
                        // A typed character is appended only when it is printable, in
                        // allowedChars, and the password is under 20 characters.
                        if(LazyResource.isPrintableChar(keys.keyChar, -466963377)) {
                            char typed = keys.keyChar;
                            if(LoginState.allowedChars.indexOf(typed) != -1 && LoginState.password.length() < 20) {
                                LoginState.password = LoginState.password + keys.keyChar;
                            }
                        }
                    }
                }
            } else if(-30338501 * LoginState.screen == 3) {
                int textX = 180 + -1677396459 * LoginState.loginBoxX;
                // The recovery link's hit box is built by the text renderer over part of
                // recoveryText, drawn at y 241. Only a left click inside it opens recoveryUrl.
                Rect link = textRenderer.buildRect(25, LoginText.recoveryText.length() - 34, LoginText.recoveryText, textX, 241);
                if(button == 1 && link.containsChecked(x, y, -1642465505)) {
                    UiState.openExternalUrl(LoginText.recoveryUrl, true, false, -1741065041);
                }
                int tryAgainX = LoginState.loginBoxX * -1677396459 + 180;
                int tryAgainY = 276;
                // Try-again at y 276 calls updateChatState(false), and support at y 326 opens the
                // support page and returns. Both are 150 by 40 boxes centred on loginBoxX+180.
                if(1 == button && x >= tryAgainX - 75 && x <= 75 + tryAgainX && y >= tryAgainY - 20 && y <= tryAgainY + 20) {
                    PackedBitsUtil.updateChatState(false, 432950031);
                }
                int supportX = 180 + -1677396459 * LoginState.loginBoxX;
                int supportY = 326;
                if(button == 1) {
                    if(guard <= -1) {
                        return;
                    }
                    if(x >= supportX - 75 && x <= supportX + 75 && y >= supportY - 20) {
                        if(guard <= -1) {
                            return;
                        }
                        if(y <= 20 + supportY) {
                            UiState.openExternalUrl(LoginText.supportUrl, true, false, -1304861701);
                            return;
                        }
                    }
                }
            } else if(4 == LoginState.screen * -30338501) {
                if(guard <= -1) {
                    return;
                }
                // Continue is centred 100 pixels right of loginBoxX and submits the typed code
                // through parseEnteredCode, then returns.
                int continueX = -1677396459 * LoginState.loginBoxX + 180 - 80;
                int buttonY = 321;
                if(1 == button) {
                    if(guard <= -1) {
                        return;
                    }
                    if(x >= continueX - 75 && x <= continueX + 75) {
                        if(guard <= -1) {
                            return;
                        }
                        if(y >= buttonY - 20 && y <= buttonY + 20) {
                            SceneUtil.parseEnteredCode(-2084416642);
                            return;
                        }
                    }
                }
                if(1 == button) {
                    if(guard <= -1) {
                        return;
                    }
                    // A click in x from loginBoxX+171 to loginBoxX+310, y 263 to 296 flips
                    // trustDevice. The box at y 351 to 363 below it opens the support page.
                    if(x >= -1677396459 * LoginState.loginBoxX + 180 - 9 && x <= 180 + -1677396459 * LoginState.loginBoxX + 130 && y >= 263
                            && y <= 296) {
                        LoginState.trustDevice = !LoginState.trustDevice;
                    }
                }
                if(button == 1) {
                    if(guard <= -1) {
                        return;
                    }
                    if(x >= 180 + -1677396459 * LoginState.loginBoxX - 34 && x <= LoginState.loginBoxX * -1677396459 + 180 + 34 && y >= 351
                            && y <= 363) {
                        UiState.openExternalUrl(LoginText.supportUrl, true, false, -2004681403);
                    }
                }
                // Cancel resets to screen 0 the same way screen 2 does, except that trustDevice is
                // left unchanged.
                int cancelX = -1677396459 * LoginState.loginBoxX + 180 + 80;
                if(button == 1 && x >= cancelX - 75 && x <= 75 + cancelX && y >= buttonY - 20 && y <= 20 + buttonY) {
                    Holder.switchScreen(0, (short)-14642);
                    LoginState.username = "";
                    client.onUsernameChanged(-1);
                    LoginState.password = "";
                    PreferenceFile.codeState = 0;
                    WidgetUtils.codeInput = "";
                }
                while(keys.hasNext(-760839349)) {
                    // valid marks whether the key's character appears in codeChars. It is worked
                    // out before the key code is tested.
                    int valid = 0;
                    for(int i = 0; i < LoginState.codeChars.length(); ++i) {
                        if(keys.keyChar == LoginState.codeChars.charAt(i)) {
                            valid = 1;
                            break;
                        }
                    }
                    // Key 13 cancels, key 85 deletes the last code character, and key 84 submits
                    // and returns. Valid characters are appended while the code is shorter than 6,
                    // so it holds at most 6 characters.
                    if(keys.keyCode * -470392627 == 13) {
                        Holder.switchScreen(0, (short)-20620);
                        LoginState.username = "";
                        client.onUsernameChanged(-1);
                        LoginState.password = "";
                        PreferenceFile.codeState = 0;
                        WidgetUtils.codeInput = "";
                    } else {
                        if(-470392627 * keys.keyCode == 85) {
                            if(guard <= -1) {
                                return;
                            }
                            if(!WidgetUtils.codeInput.isEmpty()) {
                                if(guard <= -1) {
                                    return;
                                }
                                WidgetUtils.codeInput = WidgetUtils.codeInput.substring(0, WidgetUtils.codeInput.length() - 1);
                            }
                        }
                        if(84 == -470392627 * keys.keyCode) {
                            SceneUtil.parseEnteredCode(-1604600754);
                            return;
                        }
                        if(valid != 0 && WidgetUtils.codeInput.length() < 6) {
                            if(guard <= -1) {
                                return;
                            }
                            WidgetUtils.codeInput = WidgetUtils.codeInput + keys.keyChar;
                        }
                    }
                }
            } else if(LoginState.screen * -30338501 == 5) {
                // Submit is centred on loginBoxX+100 and calls submitAppealLogin. Back is centred
                // on loginBoxX+260 and calls closeScreen(true) without returning.
                int recoverX = -1677396459 * LoginState.loginBoxX + 180 - 80;
                int buttonY = 321;
                if(button == 1) {
                    if(guard <= -1) {
                        return;
                    }
                    if(x >= recoverX - 75 && x <= recoverX + 75 && y >= buttonY - 20 && y <= buttonY + 20) {
                        ScriptWidget.submitAppealLogin(1740673703);
                        return;
                    }
                }
                int backX = 80 + (-1677396459 * LoginState.loginBoxX + 180);
                if(1 == button && x >= backX - 75 && x <= backX + 75 && y >= buttonY - 20 && y <= 20 + buttonY) {
                    ArchiveDecoder.closeScreen(true, (byte)0);
                }
                int linkY = 361;
                // The link box is centred on supportLink's x, spans half its width either side and
                // y 346 to 360. It opens an external page built from buildWorldUrl.
                if(null != ObjectIdUtil.supportLink) {
                    int halfWidth = -952635521 * ObjectIdUtil.supportLink.width / 2;
                    if(1 == button && x >= ObjectIdUtil.supportLink.x * -50774795 - halfWidth) {
                        if(guard <= -1) {
                            return;
                        }
                        if(x <= -50774795 * ObjectIdUtil.supportLink.x + halfWidth && y >= linkY - 15 && y < linkY) {
                            if(guard <= -1) {
                                return;
                            }
                            UiState.openExternalUrl(EntryTable.buildWorldUrl("secure", true, 723335136) + "m=weblogin/g=game/cant_log_in", true, false, -2014974343);
                        }
                    }
                }
                // This loop edits the username instead of the password. Characters in allowedChars
                // are appended up to 320, key 85 deletes, key 84 submits and returns, and key 13
                // closes the screen.
                while(keys.hasNext(-760839349)) {
                    int valid = 0;
                    for(int i = 0; i < LoginState.allowedChars.length(); ++i) {
                        if(keys.keyChar == LoginState.allowedChars.charAt(i)) {
                            valid = 1;
                            break;
                        }
                    }
                    if(keys.keyCode * -470392627 == 13) {
                        ArchiveDecoder.closeScreen(true, (byte)0);
                    } else {
                        if(85 == -470392627 * keys.keyCode) {
                            if(guard <= -1) {
                                return;
                            }
                            if(!LoginState.username.isEmpty()) {
                                LoginState.username = LoginState.username.substring(0, LoginState.username.length() - 1);
                                client.onUsernameChanged(-1);
                            }
                        }
                        if(-470392627 * keys.keyCode == 84) {
                            ScriptWidget.submitAppealLogin(1740673703);
                            return;
                        }
                        if(valid != 0 && LoginState.username.length() < 320) {
                            if(guard <= -1) {
                                return;
                            }
                            LoginState.username = LoginState.username + keys.keyChar;
                            client.onUsernameChanged(-1);
                        }
                    }
                }
            } else if(6 == -30338501 * LoginState.screen) {
                // Each key 84 or 13 closes the screen. The loop keeps draining afterwards, so
                // several such keys call closeScreen several times in one call.
                while(keys.hasNext(-760839349)) {
                    if(keys.keyCode * -470392627 != 84) {
                        if(guard <= -1) {
                            return;
                        }
                        if(keys.keyCode * -470392627 != 13) {
                            continue;
                        }
                    }
                    ArchiveDecoder.closeScreen(true, (byte)0);
                }
                // Any left click in the band y 301 to 341 closes the screen, whatever its x.
                int buttonY = 321;
                if(button == 1 && y >= buttonY - 20 && y <= buttonY + 20) {
                    ArchiveDecoder.closeScreen(true, (byte)0);
                }
            } else if(7 == -30338501 * LoginState.screen) {
                if(guard <= -1) {
                    return;
                }
                // The eight-digit entry form is used only when dobEnabled is set and the client is
                // not dobLocked. Otherwise the fallback branch offers to open an external page.
                if(FeatureFlags.dobEnabled && !client.dobLocked) {
                    // The field strip spans from 150 left of centre to 155 right of it, and y 231
                    // to 271. Example: a centre of 382 gives x 232 to 537. A click there sets
                    // dobCursor from computeLevel applied to fieldsLeft and the click's x.
                    int fieldsLeft = 299977365 * ColourUtils.counter - 150;
                    int fieldsRight = 40 + (240 + fieldsLeft + 25);
                    int fieldsTop = 231;
                    int fieldsBottom = 40 + fieldsTop;
                    if(1 == button && x >= fieldsLeft) {
                        if(guard <= -1) {
                            return;
                        }
                        if(x <= fieldsRight && y >= fieldsTop) {
                            if(guard <= -1) {
                                return;
                            }
                            if(y <= fieldsBottom) {
                                LoginState.dobCursor = HermiteSegments.computeLevel(fieldsLeft, x, (byte)0) * -2085702155;
                            }
                        }
                    }
                    // Submit moves the session to state 50, but only while ContentType.isActive
                    // holds. Otherwise the click still returns without changing anything.
                    int submitX = 180 + LoginState.loginBoxX * -1677396459 - 80;
                    int buttonY = 321;
                    if(button == 1 && x >= submitX - 75 && x <= submitX + 75 && y >= buttonY - 20) {
                        if(guard <= -1) {
                            return;
                        }
                        if(y <= buttonY + 20 && ContentType.isActive(-2015424076)) {
                            UrlSession.setState(50, 1461018039);
                            return;
                        }
                    }
                    int cancelX = -1677396459 * LoginState.loginBoxX + 180 + 80;
                    if(1 == button) {
                        if(guard <= -1) {
                            return;
                        }
                        if(x >= cancelX - 75 && x <= cancelX + 75) {
                            if(guard <= -1) {
                                return;
                            }
                            if(y >= buttonY - 20 && y <= 20 + buttonY) {
                                // Cancel replaces codeDigits with a fresh array of eight nulls
                                // before closing, which discards every entered digit.
                                LoginState.codeDigits = new String[8];
                                ArchiveDecoder.closeScreen(true, (byte)0);
                            }
                        }
                    }
                    while(keys.hasNext(-760839349)) {
                        // Key 101 clears the digit under the cursor without moving the cursor.
                        if(101 == keys.keyCode * -470392627) {
                            LoginState.codeDigits[-470643107 * LoginState.dobCursor] = null;
                        }
                        if(keys.keyCode * -470392627 == 85) {
                            // Backspace first steps the cursor back when the current slot is
                            // already empty and the cursor reads above 0. It then clears the slot,
                            // so repeated presses walk left, clearing digits.
                            if(null == LoginState.codeDigits[-470643107 * LoginState.dobCursor] && LoginState.dobCursor * -470643107 > 0) {
                                LoginState.dobCursor -= -2085702155;
                            }
                            LoginState.codeDigits[-470643107 * LoginState.dobCursor] = null;
                        }
                        // A character from '0' to '9' is written as a one-character string into
                        // the cursor's slot. The cursor then moves by the opposite step to
                        // backspace, but only while it reads below 7, so it stops on the last of
                        // the eight slots.
                        if(keys.keyChar >= '0') {
                            if(guard <= -1) {
                                return;
                            }
                            if(keys.keyChar <= '9') {
                                LoginState.codeDigits[-470643107 * LoginState.dobCursor] = "" + keys.keyChar;
                                if(LoginState.dobCursor * -470643107 < 7) {
                                    LoginState.dobCursor -= 2085702155;
                                }
                            }
                        }
                        // Key 84 submits exactly like the button, and returns even when the
                        // submission is not allowed.
                        if(84 == keys.keyCode * -470392627) {
                            if(guard <= -1) {
                                return;
                            }
                            if(ContentType.isActive(954761383)) {
                                if(guard <= -1) {
                                    return;
                                }
                                UrlSession.setState(50, 1301943586);
                            }
                            return;
                        }
                    }
                } else {
                    // The open button launches an external page built from buildWorldUrl, shows
                    // the browser lines and switches to screen 6. Back closes the screen.
                    int openX = 180 + LoginState.loginBoxX * -1677396459 - 80;
                    int buttonY = 321;
                    if(1 == button && x >= openX - 75 && x <= openX + 75 && y >= buttonY - 20 && y <= buttonY + 20) {
                        UiState.openExternalUrl(EntryTable.buildWorldUrl("secure", true, -865384611) + "m=dob/set_dob.ws", true, false, -1273921299);
                        LoginController.showMessage(LoginText.browserLine1, LoginText.browserLine2, LoginText.browserLine3, 1229091336);
                        Holder.switchScreen(6, (short)-24729);
                        return;
                    }
                    int backX = 80 + (180 + -1677396459 * LoginState.loginBoxX);
                    if(button == 1 && x >= backX - 75 && x <= backX + 75 && y >= buttonY - 20 && y <= 20 + buttonY) {
                        ArchiveDecoder.closeScreen(true, (byte)0);
                    }
                }
            } else if(8 == LoginState.screen * -30338501) {
                int openX = LoginState.loginBoxX * -1677396459 + 180 - 80;
                int buttonY = 321;
                if(button == 1 && x >= openX - 75 && x <= 75 + openX && y >= buttonY - 20 && y <= 20 + buttonY) {
                    // Same open-page, message and screen-6 sequence as the date branch, with a
                    // different fixed page.
                    UiState.openExternalUrl("https://www.studio.example/terms/privacy", true, false, -1354021438);
                    LoginController.showMessage(LoginText.browserLine1, LoginText.browserLine2, LoginText.browserLine3, 1809437838);
                    Holder.switchScreen(6, (short)-12666);
                    return;
                }
                int backX = 180 + LoginState.loginBoxX * -1677396459 + 80;
                if(1 == button && x >= backX - 75 && x <= backX + 75 && y >= buttonY - 20 && y <= buttonY + 20) {
                    if(guard <= -1) {
                        return;
                    }
                    ArchiveDecoder.closeScreen(true, (byte)0);
                }
            } else if(LoginState.screen * -30338501 == 9) {
                if(guard <= -1) {
                    return;
                }
                // The OK box is centred on loginBoxX+180 at y 311. This screen reads the
                // keyboard's current keyCode without calling hasNext, so it uses whichever key
                // record the keyboard holds at the moment.
                int okX = 180 + -1677396459 * LoginState.loginBoxX;
                int okY = 311;
                // If the key is neither 84 nor 13, a left click inside the OK box is required, and
                // every other case returns. Either route ends in updateChatState(false).
                if(84 != -470392627 * keys.keyCode && keys.keyCode * -470392627 != 13) {
                    if(1 != button) {
                        return;
                    }
                    if(guard <= -1) {
                        return;
                    }
                    if(x < okX - 75 || x > 75 + okX || y < okY - 20 || y > 20 + okY) {
                        return;
                    }
                }
                PackedBitsUtil.updateChatState(false, -965962962);
            } else if(LoginState.screen * -30338501 == 10) {
                int boxX = LoginState.loginBoxX * -1677396459 + 180;
                int boxY = 209;
                // Without key 84, a left click must land in the 218-pixel-wide box spanning y 209
                // to 277.
                if(-470392627 * keys.keyCode != 84) {
                    if(1 != button || x < boxX - 109 || x > boxX + 109 || y < boxY) {
                        return;
                    }
                    if(guard <= -1) {
                        return;
                    }
                    if(y > 68 + boxY) {
                        return;
                    }
                }
                // While a login check is pending, the request is dropped rather than queued, so a
                // second connect cannot start on top of the first.
                if(LoginCheck.isPending((byte)2)) {
                    return;
                }
                LoginController.showMessage(LoginText.connectingLine1, LoginText.connectingLine2, LoginText.connectingLine3, 1488510432);
                client.loginMode = Mode.FULL;
                InputHandler.resetConnection(false, (byte)4);
                UrlSession.setState(20, 1981237525);
            } else if(-30338501 * LoginState.screen == 12) {
                int textX = 299977365 * ColourUtils.counter;
                int textY = 233;
                // Three hit rectangles are built over spans of the first terms line. A fourth
                // covers the second line, drawn 17 pixels lower, and opens the same page as the
                // third rectangle.
                Rect termsLink = smallRenderer.buildRect(0, 30, LoginText.termsLine1, textX, textY);
                Rect privacyLink = smallRenderer.buildRect(32, 32, LoginText.termsLine1, textX, textY);
                Rect eulaLink = smallRenderer.buildRect(70, 34, LoginText.termsLine1, textX, textY);
                textY += 17;
                Rect eulaLinkWrapped = smallRenderer.buildRect(0, 34, LoginText.termsLine2, textX, textY);
                if(button == 1) {
                    if(termsLink.containsChecked(x, y, -1642465505)) {
                        UiState.openExternalUrl("https://www.studio.example/terms", true, false, -1454146607);
                    } else if(privacyLink.containsChecked(x, y, -1642465505)) {
                        UiState.openExternalUrl("https://www.studio.example/terms/privacy", true, false, -1696790605);
                    } else if(eulaLink.containsChecked(x, y, -1642465505) || eulaLinkWrapped.containsChecked(x, y, -1642465505)) {
                        UiState.openExternalUrl("https://www.studio.example/en-GB/legal/eula-game", true, false, -1209258416);
                    }
                }
                // Accept stores the value read from client.loginLimit as the ambient volume on the
                // fallback holder, then opens the login screen.
                int acceptX = 299977365 * ColourUtils.counter - 80;
                int buttonY = 311;
                if(1 == button && x >= acceptX - 75 && x <= acceptX + 75 && y >= buttonY - 20 && y <= buttonY + 20) {
                    Holder.setAmbientVolumeOf(ReflectionTables.fallbackHolder, client.loginLimit * 1964749319, 2117386014);
                    client.openLogin(true);
                }
                int declineX = 80 + ColourUtils.counter * 299977365;
                if(button == 1 && x >= declineX - 75 && x <= declineX + 75 && y >= buttonY - 20 && y <= 20 + buttonY) {
                    if(guard <= -1) {
                        return;
                    }
                    // Decline writes the stored form of another screen number directly, without
                    // going through switchScreen.
                    LoginState.screen = 1837992535;
                }
            } else if(-30338501 * LoginState.screen == 13) {
                int okX = ColourUtils.counter * 299977365;
                int okY = 321;
                if(1 == button) {
                    if(guard <= -1) {
                        return;
                    }
                    if(x >= okX - 75 && x <= okX + 75 && y >= okY - 20 && y <= okY + 20) {
                        PackedBitsUtil.updateChatState(true, 1322530696);
                    }
                }
            } else if(14 == -30338501 * LoginState.screen) {
                String url = "";
                // messageMode 0, 1 and 2 pick the page the button opens. Any other reason closes
                // the screen at once.
                switch(LoginState.messageMode * 386143697) {
                    case 0:
                        url = "https://secure.game.example/m=offence-appeal/account-history";
                        break;
                    case 1:
                        url = "https://secure.game.example/m=accountappeal/passwordrecovery";
                        break;
                    case 2:
                        url = "https://support.game.example/hc/en-gb/articles/207256855-Settle-an-Unpaid-Balance";
                        break;
                    default:
                        ArchiveDecoder.closeScreen(false, (byte)0);
                        break;
                }
                // With a messageMode outside 0 to 2, url stays empty and the screen has already
                // been closed. The button tests below still run in the same call.
                int openX = 180 + LoginState.loginBoxX * -1677396459;
                int openY = 276;
                if(1 == button) {
                    if(guard <= -1) {
                        return;
                    }
                    if(x >= openX - 75 && x <= openX + 75) {
                        if(guard <= -1) {
                            return;
                        }
                        if(y >= openY - 20 && y <= 20 + openY) {
                            // Opening the page also shows the browser lines and switches to screen
                            // 6, the screen that closes on any click in its band or on key 84 or
                            // 13.
                            UiState.openExternalUrl(url, true, false, -1254892306);
                            LoginController.showMessage(LoginText.browserLine1, LoginText.browserLine2, LoginText.browserLine3, 1713753836);
                            Holder.switchScreen(6, (short)-8450);
                            return;
                        }
                    }
                }
                int backX = -1677396459 * LoginState.loginBoxX + 180;
                int backY = 326;
                if(1 == button) {
                    if(guard <= -1) {
                        return;
                    }
                    if(x >= backX - 75 && x <= 75 + backX && y >= backY - 20 && y <= backY + 20) {
                        ArchiveDecoder.closeScreen(false, (byte)0);
                    }
                }
            } else if(-30338501 * LoginState.screen == 24) {
                if(guard <= -1) {
                    return;
                }
                // The single OK box is centred on loginBoxX+180 at y 301 and calls
                // updateChatState(false).
                int okX = -1677396459 * LoginState.loginBoxX + 180;
                int okY = 301;
                if(1 == button && x >= okX - 75) {
                    if(guard <= -1) {
                        return;
                    }
                    if(x <= okX + 75) {
                        if(guard <= -1) {
                            return;
                        }
                        if(y >= okY - 20 && y <= okY + 20) {
                            PackedBitsUtil.updateChatState(false, -697182596);
                        }
                    }
                }
            } else if(LoginState.screen * -30338501 == 32) {
                // Same layout and actions as the fallback branch of screen 7: open the external
                // page and switch to screen 6, or go back with closeScreen(true).
                int openX = LoginState.loginBoxX * -1677396459 + 180 - 80;
                int buttonY = 321;
                if(button == 1 && x >= openX - 75 && x <= openX + 75 && y >= buttonY - 20) {
                    if(guard <= -1) {
                        return;
                    }
                    if(y <= 20 + buttonY) {
                        UiState.openExternalUrl(EntryTable.buildWorldUrl("secure", true, 1577250349) + "m=dob/set_dob.ws", true, false, -2013037336);
                        LoginController.showMessage(LoginText.browserLine1, LoginText.browserLine2, LoginText.browserLine3, 1065602698);
                        Holder.switchScreen(6, (short)-5403);
                        return;
                    }
                }
                int backX = -1677396459 * LoginState.loginBoxX + 180 + 80;
                if(1 == button && x >= backX - 75 && x <= 75 + backX && y >= buttonY - 20 && y <= buttonY + 20) {
                    ArchiveDecoder.closeScreen(true, (byte)0);
                }
            } else if(LoginState.screen * -30338501 == 33) {
                if(guard <= -1) {
                    return;
                }
                // The open button launches recoveryUrl but stays on this screen. Back at y 326
                // closes it.
                int openX = 180 + LoginState.loginBoxX * -1677396459;
                int openY = 276;
                if(button == 1 && x >= openX - 75 && x <= openX + 75) {
                    if(guard <= -1) {
                        return;
                    }
                    if(y >= openY - 20 && y <= 20 + openY) {
                        UiState.openExternalUrl(LoginText.recoveryUrl, true, false, -1306954104);
                    }
                }
                int backX = 180 + -1677396459 * LoginState.loginBoxX;
                int backY = 326;
                if(1 == button && x >= backX - 75 && x <= 75 + backX && y >= backY - 20 && y <= 20 + backY) {
                    ArchiveDecoder.closeScreen(true, (byte)0);
                }
            } else if(34 == LoginState.screen * -30338501) {
                // The world button opens the selector the same way as the main world button, and
                // returns even when canActivate refuses.
                int worldX = 180 + LoginState.loginBoxX * -1677396459;
                int worldY = 276;
                if(button == 1) {
                    if(guard <= -1) {
                        return;
                    }
                    if(x >= worldX - 75 && x <= 75 + worldX && y >= worldY - 20) {
                        if(guard <= -1) {
                            return;
                        }
                        if(y <= 20 + worldY) {
                            if(ScriptEvent.canActivate((byte)0)) {
                                LoginState.worldSelectOpen = true;
                                LoginState.worldPage = 0;
                                LoginState.worldPageCount = 0;
                            }
                            return;
                        }
                    }
                }
                // As on the main screen, a pending world list opens the selector without a click,
                // and handling continues to the back button.
                if(LongObjectSorter.pending != null && ScriptEvent.canActivate((byte)0)) {
                    LoginState.worldSelectOpen = true;
                    LoginState.worldPage = 0;
                    LoginState.worldPageCount = 0;
                }
                int backX = 180 + -1677396459 * LoginState.loginBoxX;
                int backY = 326;
                if(1 == button && x >= backX - 75 && x <= 75 + backX && y >= backY - 20) {
                    if(guard <= -1) {
                        return;
                    }
                    if(y <= 20 + backY) {
                        if(guard <= -1) {
                            return;
                        }
                        ArchiveDecoder.closeScreen(false, (byte)0);
                    }
                }
            }
            // Screens with no branch, such as 11, consume no keys, so their queued keys stay until
            // another screen drains them.
            return;
        } catch (RuntimeException e) {
            // The wrapper adds a fixed context string, so errors from any screen branch share the
            // same tag.
            throw ErrorWrapper.wrapWithContext(e, "km.ap(" + ')');
        }
    }

    /**
     * Static read of priority. The stored value is multiplied by the same read constant the
     * instance getters use.
     */
    public static int getPriorityOf(OverlayConfig config, byte guard) {
        if(config == null) {
            config.getPriorityScaled(guard);
        }
        try {
            return config.priority * -1614126997;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "km.ac(" + ')');
        }
    }

    /**
     * Instance form of addImage with identical steps. The guard argument does not affect the
     * result.
     */
    void addImageChecked(JSONObject object, NodeLinker linker, int guard) {
        try {
            try {
                ClientOutput image = new ClientOutput(this);
                image.source = linker.enqueueUrl(new URL(object.getString("src")), (short)9295);
                image.placement = DefinitionCache.parseFloatQuad(object, "placement", -711512720);
                this.images.add(image);
            } catch (MalformedURLException e) {
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "km.as(" + ')');
        }
    }

    /**
     * Same image steps without the wrapper. Only the constants passed to the linker and the
     * placement parser differ.
     */
    void addImageFrom(JSONObject object, NodeLinker linker) throws JSONException {
        try {
            ClientOutput image = new ClientOutput(this);
            image.source = linker.enqueueUrl(new URL(object.getString("src")), (short)18360);
            image.placement = DefinitionCache.parseFloatQuad(object, "placement", -1055953768);
            this.images.add(image);
        } catch (MalformedURLException e) {
        }
    }

    /**
     * Another copy of the single-image loader, with its own constant arguments.
     */
    void addImageAlt(JSONObject object, NodeLinker linker) throws JSONException {
        try {
            ClientOutput image = new ClientOutput(this);
            image.source = linker.enqueueUrl(new URL(object.getString("src")), (short)-5695);
            image.placement = DefinitionCache.parseFloatQuad(object, "placement", 570017426);
            this.images.add(image);
        } catch (MalformedURLException e) {
        }
    }

    /**
     * Same key handling as loadParamsOf, but a guard at or above 2050517290 stops before the first
     * key. loadMessage and loadFromJson pass values below that limit, so every key is read.
     */
    void loadParameters(JSONObject object, int guard) throws JSONException {
        try {
            String[] names = JSONObject.getNames(object);

            for(int i = 0; i < object.length(); ++i) {
                if(guard >= 2050517290) {
                    return;
                }

                try {
                    int value = object.getInt(names[i]);
                    this.metaInts.put(names[i], value);
                } catch (Exception e) {
                    try {
                        String text = object.optString(names[i]);
                        if(text.equals("true")) {
                            if(guard >= 2050517290) {
                                throw new IllegalStateException();
                            }

                            this.metaInts.put(names[i], 1);
                        } else if(text.equals("false")) {
                            this.metaInts.put(names[i], 0);
                        } else {
                            this.metaStrings.put(names[i], text);
                        }
                    } catch (Exception e1) {
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "km.aa(" + ')');
        }
    }

    /**
     * Unguarded copy of the meta loader: each key becomes an int, 1 or 0 for "true" or "false", or
     * text.
     */
    void loadParams(JSONObject object) throws JSONException {
        String[] names = JSONObject.getNames(object);

        for(int i = 0; i < object.length(); ++i) {
            try {
                int value = object.getInt(names[i]);
                this.metaInts.put(names[i], value);
            } catch (Exception e) {
                try {
                    String text = object.optString(names[i]);
                    if(text.equals("true")) {
                        this.metaInts.put(names[i], 1);
                    } else if(text.equals("false")) {
                        this.metaInts.put(names[i], 0);
                    } else {
                        this.metaStrings.put(names[i], text);
                    }
                } catch (Exception e1) {
                }
            }
        }
    }

    /**
     * Identical to loadParams, with no guard and no wrapper.
     */
    void loadParamsCopy(JSONObject object) throws JSONException {
        String[] names = JSONObject.getNames(object);

        for(int i = 0; i < object.length(); ++i) {
            try {
                int value = object.getInt(names[i]);
                this.metaInts.put(names[i], value);
            } catch (Exception e) {
                try {
                    String text = object.optString(names[i]);
                    if(text.equals("true")) {
                        this.metaInts.put(names[i], 1);
                    } else if(text.equals("false")) {
                        this.metaInts.put(names[i], 0);
                    } else {
                        this.metaStrings.put(names[i], text);
                    }
                } catch (Exception e1) {
                }
            }
        }
    }

    /**
     * Array image loader used by version-1 messages. A guard of 759099771 or more ends it early,
     * and loadMessage and loadFromJson pass smaller values. A malformed URL skips only its entry.
     */
    void loadImages(JSONArray array, NodeLinker linker, int guard) throws JSONException {
        try {
            if(null == array) {
                if(guard >= 759099771) {
                    throw new IllegalStateException();
                }

                return;
            }

            for(int i = 0; i < array.length(); ++i) {
                if(guard >= 759099771) {
                    return;
                }

                try {
                    JSONObject entry = array.getJSONObject(i);
                    ClientOutput image = new ClientOutput(this);
                    image.source = linker.enqueueUrl(new URL(entry.getString("src")), (short)-14154);
                    image.placement = DefinitionCache.parseFloatQuad(entry, "placement", 1656120730);
                    this.images.add(image);
                } catch (MalformedURLException e) {
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "km.ao(" + ')');
        }
    }

    /**
     * Same per-entry image loop as addImages, as an instance method.
     */
    void addImagesBackup(JSONArray array, NodeLinker linker) throws JSONException {
        if(null == array) {
            return;
        }
        for(int i = 0; i < array.length(); ++i) {
            try {
                JSONObject entry = array.getJSONObject(i);
                ClientOutput image = new ClientOutput(this);
                image.source = linker.enqueueUrl(new URL(entry.getString("src")), (short)-2396);
                image.placement = DefinitionCache.parseFloatQuad(entry, "placement", 1259416575);
                this.images.add(image);
            } catch (MalformedURLException e) {
            }
        }
    }

    /**
     * Another copy of the image-array loader, with different constant arguments.
     */
    void addImagesAlt(JSONArray array, NodeLinker linker) throws JSONException {
        if(null == array) {
            return;
        }
        for(int i = 0; i < array.length(); ++i) {
            try {
                JSONObject entry = array.getJSONObject(i);
                ClientOutput image = new ClientOutput(this);
                image.source = linker.enqueueUrl(new URL(entry.getString("src")), (short)-3169);
                image.placement = DefinitionCache.parseFloatQuad(entry, "placement", -1131515357);
                this.images.add(image);
            } catch (MalformedURLException e) {
            }
        }
    }

    /**
     * Another copy of the image-array loader.
     */
    void addImagesCopy(JSONArray array, NodeLinker linker) throws JSONException {
        if(null == array) {
            return;
        }
        for(int i = 0; i < array.length(); ++i) {
            try {
                JSONObject entry = array.getJSONObject(i);
                ClientOutput image = new ClientOutput(this);
                image.source = linker.enqueueUrl(new URL(entry.getString("src")), (short)127);
                image.placement = DefinitionCache.parseFloatQuad(entry, "placement", -444970404);
                this.images.add(image);
            } catch (MalformedURLException e) {
            }
        }
    }

    /**
     * Strict label-array loader used by version-1 messages. A missing key throws, and loadMessage
     * then clears all labels, including any this call had already added.
     */
    void loadLabels(JSONArray array, int guard) throws JSONException {
        try {
            if(null == array) {
                if(guard >= 885735772) {
                    throw new IllegalStateException();
                }

                return;
            }

            for(int i = 0; i < array.length(); ++i) {
                JSONObject entry = array.getJSONObject(i);
                OverlayLabel label = new OverlayLabel(this);
                label.label = entry.getString("text");
                label.width = Alignment.parseAlignment(entry.getString("align_x"), -1541384446) * -971761799;
                label.height = Alignment.parseAlignment(entry.getString("align_y"), 1202409836) * 119989119;
                label.count = entry.getInt("font") * -1919744183;
                label.coords = DefinitionCache.parseFloatQuad(entry, "placement", 1853158321);
                this.labels.add(label);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "km.al(" + ')');
        }
    }

    /**
     * Same strict per-entry label loop without guard or wrapper.
     */
    void addLabelsAlt(JSONArray array) throws JSONException {
        if(null == array) {
            return;
        }
        for(int i = 0; i < array.length(); ++i) {
            JSONObject entry = array.getJSONObject(i);
            OverlayLabel label = new OverlayLabel(this);
            label.label = entry.getString("text");
            label.width = Alignment.parseAlignment(entry.getString("align_x"), 56782880) * -971761799;
            label.height = Alignment.parseAlignment(entry.getString("align_y"), 1940621287) * 119989119;
            label.count = entry.getInt("font") * -1919744183;
            label.coords = DefinitionCache.parseFloatQuad(entry, "placement", 342944506);
            this.labels.add(label);
        }
    }

    /**
     * Another copy of the strict label loop, which addLabels calls as its instance form.
     */
    void addLabelsCopy(JSONArray array) throws JSONException {
        if(null == array) {
            return;
        }
        for(int i = 0; i < array.length(); ++i) {
            JSONObject entry = array.getJSONObject(i);
            OverlayLabel label = new OverlayLabel(this);
            label.label = entry.getString("text");
            label.width = Alignment.parseAlignment(entry.getString("align_x"), -2102526820) * -971761799;
            label.height = Alignment.parseAlignment(entry.getString("align_y"), -1129645329) * 119989119;
            label.count = entry.getInt("font") * -1919744183;
            label.coords = DefinitionCache.parseFloatQuad(entry, "placement", -1822732505);
            this.labels.add(label);
        }
    }

    /**
     * Lenient single-label loader used by version 2 messages. Missing keys give empty text, font 0
     * and whatever parseAlignment returns for an empty string.
     */
    void addLabel(JSONObject object, byte guard) throws JSONException {
        try {
            OverlayLabel label = new OverlayLabel(this);
            label.label = object.optString("text");
            label.width = Alignment.parseAlignment(object.optString("align_x"), -2059893859) * -971761799;
            label.height = Alignment.parseAlignment(object.optString("align_y"), 383520311) * 119989119;
            label.count = object.optInt("font") * -1919744183;
            label.coords = DefinitionCache.parseFloatQuad(object, "placement", 1850888879);
            this.labels.add(label);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "km.au(" + ')');
        }
    }

    /**
     * Same lenient label steps without the wrapper.
     */
    void addLabelFrom(JSONObject object) throws JSONException {
        OverlayLabel label = new OverlayLabel(this);
        label.label = object.optString("text");
        label.width = Alignment.parseAlignment(object.optString("align_x"), -1094664571) * -971761799;
        label.height = Alignment.parseAlignment(object.optString("align_y"), 1010909475) * 119989119;
        label.count = object.optInt("font") * -1919744183;
        label.coords = DefinitionCache.parseFloatQuad(object, "placement", 1716482191);
        this.labels.add(label);
    }

    /**
     * The same lenient steps and constants as addLabelOf, as an instance method.
     */
    void addLabelDirect(JSONObject object) {
        OverlayLabel label = new OverlayLabel(this);
        label.label = object.optString("text");
        label.width = Alignment.parseAlignment(object.optString("align_x"), 773005020) * -971761799;
        label.height = Alignment.parseAlignment(object.optString("align_y"), -1303221468) * 119989119;
        label.count = object.optInt("font") * -1919744183;
        label.coords = DefinitionCache.parseFloatQuad(object, "placement", 719206262);
        this.labels.add(label);
    }

    /**
     * A null object returns and leaves the behaviour fields as they are. clickBounds is replaced
     * before endpoint is read, so an object without "endpoint" throws after the bounds have
     * already changed.
     */
    void loadOptions(JSONObject object) throws JSONException {
        if(object == null) {
            return;
        }

        this.clickBounds = DefinitionCache.parseFloatQuad(object, "clickbounds", 543996680);
        this.endpoint = object.getString("endpoint");
        String[] names = JSONObject.getNames(object);

        for(int i = 0; i < object.length(); ++i) {
            // Every other key becomes one entry: an int value gives an Entity, the text "true" or
            // "false" gives an Entity of 1 or 0, and other text gives an Easing. A value for which
            // getString throws is skipped.
            if(!names[i].equals("clickbounds") && !names[i].equals("endpoint")) {
                try {
                    int value = object.getInt(names[i]);
                    this.behaviourParams.add(new Entity(this, names[i], value));
                } catch (Exception e) {
                    try {
                        String text = object.getString(names[i]);
                        if(text.equals("true")) {
                            this.behaviourParams.add(new Entity(this, names[i], 1));
                        } else if(text.equals("false")) {
                            this.behaviourParams.add(new Entity(this, names[i], 0));
                        } else {
                            this.behaviourParams.add(new Easing(this, names[i], text));
                        }
                    } catch (Exception e1) {
                    }
                }
            }
        }
    }

    /**
     * Copy of loadOptions with the same order and skipping rules.
     */
    void loadOptionsCopy(JSONObject object) throws JSONException {
        if(object == null) {
            return;
        }

        this.clickBounds = DefinitionCache.parseFloatQuad(object, "clickbounds", 601845965);
        this.endpoint = object.getString("endpoint");
        String[] names = JSONObject.getNames(object);

        for(int i = 0; i < object.length(); ++i) {
            if(!names[i].equals("clickbounds") && !names[i].equals("endpoint")) {
                try {
                    int value = object.getInt(names[i]);
                    this.behaviourParams.add(new Entity(this, names[i], value));
                } catch (Exception e) {
                    try {
                        String text = object.getString(names[i]);
                        if(text.equals("true")) {
                            this.behaviourParams.add(new Entity(this, names[i], 1));
                        } else if(text.equals("false")) {
                            this.behaviourParams.add(new Entity(this, names[i], 0));
                        } else {
                            this.behaviourParams.add(new Easing(this, names[i], text));
                        }
                    } catch (Exception e1) {
                    }
                }
            }
        }
    }

    /**
     * Copy of loadOptions with the same order and skipping rules.
     */
    void loadOptionsAlt(JSONObject object) throws JSONException {
        if(object == null) {
            return;
        }

        this.clickBounds = DefinitionCache.parseFloatQuad(object, "clickbounds", 1351642944);
        this.endpoint = object.getString("endpoint");
        String[] names = JSONObject.getNames(object);

        for(int i = 0; i < object.length(); ++i) {
            if(!names[i].equals("clickbounds") && !names[i].equals("endpoint")) {
                try {
                    int value = object.getInt(names[i]);
                    this.behaviourParams.add(new Entity(this, names[i], value));
                } catch (Exception e) {
                    try {
                        String text = object.getString(names[i]);
                        if(text.equals("true")) {
                            this.behaviourParams.add(new Entity(this, names[i], 1));
                        } else if(text.equals("false")) {
                            this.behaviourParams.add(new Entity(this, names[i], 0));
                        } else {
                            this.behaviourParams.add(new Easing(this, names[i], text));
                        }
                    } catch (Exception e1) {
                    }
                }
            }
        }
    }

    /**
     * Copy of loadOptions, which loadParamsOf calls as its instance form.
     */
    void loadOptionsBackup(JSONObject object) throws JSONException {
        if(object == null) {
            return;
        }

        this.clickBounds = DefinitionCache.parseFloatQuad(object, "clickbounds", 1505077199);
        this.endpoint = object.getString("endpoint");
        String[] names = JSONObject.getNames(object);

        for(int i = 0; i < object.length(); ++i) {
            if(!names[i].equals("clickbounds") && !names[i].equals("endpoint")) {
                try {
                    int value = object.getInt(names[i]);
                    this.behaviourParams.add(new Entity(this, names[i], value));
                } catch (Exception e) {
                    try {
                        String text = object.getString(names[i]);
                        if(text.equals("true")) {
                            this.behaviourParams.add(new Entity(this, names[i], 1));
                        } else if(text.equals("false")) {
                            this.behaviourParams.add(new Entity(this, names[i], 0));
                        } else {
                            this.behaviourParams.add(new Easing(this, names[i], text));
                        }
                    } catch (Exception e1) {
                    }
                }
            }
        }
    }

    /**
     * The behaviour loader used by loadMessage. The guard value -454320223 makes it throw
     * IllegalStateException, and the callers pass other values. A missing "endpoint" throws here,
     * and loadMessage then sets all behaviour fields back to defaults.
     */
    void loadBehaviour(JSONObject object, int guard) throws JSONException {
        try {
            if(object == null) {
                if(guard == -454320223) {
                    throw new IllegalStateException();
                }

                return;
            }

            this.clickBounds = DefinitionCache.parseFloatQuad(object, "clickbounds", 649696645);
            this.endpoint = object.getString("endpoint");
            String[] names = JSONObject.getNames(object);

            for(int i = 0; i < object.length(); ++i) {
                if(guard == -454320223) {
                    throw new IllegalStateException();
                }

                if(!names[i].equals("clickbounds")) {
                    if(guard == -454320223) {
                        throw new IllegalStateException();
                    }

                    if(!names[i].equals("endpoint")) {
                        try {
                            int value = object.getInt(names[i]);
                            this.behaviourParams.add(new Entity(this, names[i], value));
                        } catch (Exception e) {
                            try {
                                String text = object.getString(names[i]);
                                if(text.equals("true")) {
                                    if(guard == -454320223) {
                                        throw new IllegalStateException();
                                    }

                                    this.behaviourParams.add(new Entity(this, names[i], 1));
                                } else if(text.equals("false")) {
                                    this.behaviourParams.add(new Entity(this, names[i], 0));
                                } else {
                                    this.behaviourParams.add(new Easing(this, names[i], text));
                                }
                            } catch (Exception e1) {
                            }
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "km.ai(" + ')');
        }
    }

    /**
     * Returns four floats read from the array under key, each defaulting to 0, 0, 1, 1 when
     * missing or not numeric. A missing key or a non-array value gives all four defaults. Example:
     * [0.2, 0.3] gives 0.2, 0.3, 1, 1.
     */
    static float[] readBounds(JSONObject object, String key) throws JSONException {
        float[] bounds = new float[4];
        try {
            JSONArray array = object.getJSONArray(key);
            bounds[0] = (float)array.optDouble(0, 0.0);
            bounds[1] = (float)array.optDouble(1, 0.0);
            bounds[2] = (float)array.optDouble(2, 1.0);
            bounds[3] = (float)array.optDouble(3, 1.0);
        } catch (JSONException e) {
            bounds[0] = 0.0F;
            bounds[1] = 0.0F;
            bounds[2] = 1.0F;
            bounds[3] = 1.0F;
        }
        return bounds;
    }

    /**
     * Same four-value read with the same defaults.
     */
    static float[] readBoundsCopy(JSONObject object, String key) throws JSONException {
        float[] bounds = new float[4];
        try {
            JSONArray array = object.getJSONArray(key);
            bounds[0] = (float)array.optDouble(0, 0.0);
            bounds[1] = (float)array.optDouble(1, 0.0);
            bounds[2] = (float)array.optDouble(2, 1.0);
            bounds[3] = (float)array.optDouble(3, 1.0);
        } catch (JSONException e) {
            bounds[0] = 0.0F;
            bounds[1] = 0.0F;
            bounds[2] = 1.0F;
            bounds[3] = 1.0F;
        }
        return bounds;
    }

    /**
     * Same four-value read with the same defaults.
     */
    static float[] readBoundsAlt(JSONObject object, String key) throws JSONException {
        float[] bounds = new float[4];
        try {
            JSONArray array = object.getJSONArray(key);
            bounds[0] = (float)array.optDouble(0, 0.0);
            bounds[1] = (float)array.optDouble(1, 0.0);
            bounds[2] = (float)array.optDouble(2, 1.0);
            bounds[3] = (float)array.optDouble(3, 1.0);
        } catch (JSONException e) {
            bounds[0] = 0.0F;
            bounds[1] = 0.0F;
            bounds[2] = 1.0F;
            bounds[3] = 1.0F;
        }
        return bounds;
    }

    /**
     * Maps "centre" to 1, "bottom" or "right" to 2, and every other string, including "left",
     * "top" and "", to 0. A null string throws NullPointerException.
     */
    static int alignmentOf(String text) {
        if(text.equals("centre")) {
            return 1;
        }
        if(!text.equals("bottom") && !text.equals("right")) {
            return 0;
        }
        return 2;
    }

    /**
     * Same alignment mapping.
     */
    static int alignmentOfCopy(String text) {
        if(text.equals("centre")) {
            return 1;
        }
        if(!text.equals("bottom") && !text.equals("right")) {
            return 0;
        }
        return 2;
    }

    /**
     * Same alignment mapping.
     */
    static int alignmentOfAlt(String text) {
        if(text.equals("centre")) {
            return 1;
        }
        if(!text.equals("bottom") && !text.equals("right")) {
            return 0;
        }
        return 2;
    }

    /**
     * Clears the content for reuse, wrapped for context. id and priority are kept, so a reused
     * object can report an old id until a version 2 message replaces it.
     */
    void reset(byte guard) {
        try {
            this.endpoint = null;
            this.clickBounds[0] = 0.0F;
            this.clickBounds[1] = 0.0F;
            this.clickBounds[2] = 1.0F;
            this.clickBounds[3] = 1.0F;
            this.behaviourParams.clear();
            this.images.clear();
            this.labels.clear();
            this.metaInts.clear();
            this.metaStrings.clear();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "km.ap(" + ')');
        }
    }

    /**
     * Unwrapped form of reset, with the same fields cleared and the same defaults written.
     */
    void clearAll() {
        this.endpoint = null;
        this.clickBounds[0] = 0.0F;
        this.clickBounds[1] = 0.0F;
        this.clickBounds[2] = 1.0F;
        this.clickBounds[3] = 1.0F;
        this.behaviourParams.clear();
        this.images.clear();
        this.labels.clear();
        this.metaInts.clear();
        this.metaStrings.clear();
    }

    /**
     * Same clearing steps as clearAll.
     */
    void clearAllCopy() {
        this.endpoint = null;
        this.clickBounds[0] = 0.0F;
        this.clickBounds[1] = 0.0F;
        this.clickBounds[2] = 1.0F;
        this.clickBounds[3] = 1.0F;
        this.behaviourParams.clear();
        this.images.clear();
        this.labels.clear();
        this.metaInts.clear();
        this.metaStrings.clear();
    }

    /**
     * Parses one message and returns false only when a version below 2 has no "message" object,
     * after resetting everything. Otherwise it returns true even if every section failed, so
     * callers cannot tell a full load from an empty one by the result.
     */
    boolean loadMessage(JSONObject object, int version, NodeLinker linker) {
        JSONObject message = object;
        if(version < 2) {
            try {
                // Below version 2, everything is read from the nested object. From version 2 on,
                // the passed object itself is the message.
                message = message.getJSONObject("message");
            } catch (Exception e) {
                this.reset((byte)-35);
                return false;
            }

            try {
                this.loadImages(message.getJSONArray("images"), linker, -186458826);
            } catch (Exception e) {
                this.images.clear();
            }

            try {
                this.loadLabels(message.getJSONArray("labels"), -1291112472);
            } catch (Exception e) {
                this.labels.clear();
            }
        } else {
            try {
                // Version 2 and above take a single "image" and a single "label" object. A failure
                // clears the whole list, which also drops entries kept from any earlier load into
                // this object.
                addImage(this, message.getJSONObject("image"), linker, -1322890935);
            } catch (Exception e) {
                this.images.clear();
            }

            try {
                this.addLabel(message.getJSONObject("label"), (byte)4);
            } catch (Exception e) {
                this.labels.clear();
            }
        }

        try {
            // A missing or bad behaviour object puts back a null endpoint and the 0, 0, 1, 1
            // bounds and empties behaviourParams. Images, labels and meta are left as loaded.
            this.loadBehaviour(message.getJSONObject("behaviour"), -1142587782);
        } catch (Exception e) {
            this.endpoint = null;
            this.clickBounds[0] = 0.0F;
            this.clickBounds[1] = 0.0F;
            this.clickBounds[2] = 1.0F;
            this.clickBounds[3] = 1.0F;
            this.behaviourParams.clear();
        }

        try {
            // Meta is optional: without a "meta" object both maps keep their old contents. A
            // failure inside clears both.
            if(message.optJSONObject("meta") != null) {
                this.loadParameters(message.getJSONObject("meta"), -699795902);
            }
        } catch (Exception e) {
            this.metaInts.clear();
            this.metaStrings.clear();
        }

        // Only version exactly 2 reads id and priority. id is assigned first, so a bad "priority"
        // keeps the new id with the old priority. Example: "priority":"7" stores 7 times the
        // constant.
        if(2 == version) {
            try {
                this.id = message.getString("id");
                this.priority = Integer.parseInt(message.getString("priority")) * -763671485;
            } catch (Exception e) {
            }
        }

        return true;
    }

    /**
     * Same parse as loadMessage, with the result wrapped for context. A guard of 2011880333 throws
     * IllegalStateException at each check.
     */
    boolean loadFromJson(JSONObject object, int version, NodeLinker linker, int guard) {
        try {
            JSONObject message = object;
            if(version < 2) {
                if(guard == 2011880333) {
                    throw new IllegalStateException();
                }

                try {
                    message = message.getJSONObject("message");
                } catch (Exception e) {
                    this.reset((byte)-125);
                    return false;
                }

                try {
                    this.loadImages(message.getJSONArray("images"), linker, -666105600);
                } catch (Exception e) {
                    this.images.clear();
                }

                try {
                    this.loadLabels(message.getJSONArray("labels"), 614781638);
                } catch (Exception e) {
                    this.labels.clear();
                }
            } else {
                try {
                    addImage(this, message.getJSONObject("image"), linker, -56418049);
                } catch (Exception e) {
                    this.images.clear();
                }

                try {
                    this.addLabel(message.getJSONObject("label"), (byte)4);
                } catch (Exception e) {
                    this.labels.clear();
                }
            }

            try {
                this.loadBehaviour(message.getJSONObject("behaviour"), 1250768624);
            } catch (Exception e) {
                this.endpoint = null;
                this.clickBounds[0] = 0.0F;
                this.clickBounds[1] = 0.0F;
                this.clickBounds[2] = 1.0F;
                this.clickBounds[3] = 1.0F;
                this.behaviourParams.clear();
            }

            try {
                if(message.optJSONObject("meta") != null) {
                    if(guard == 2011880333) {
                        throw new IllegalStateException();
                    }

                    this.loadParameters(message.getJSONObject("meta"), 1514932381);
                }
            } catch (Exception e) {
                this.metaInts.clear();
                this.metaStrings.clear();
            }

            if(2 == version) {
                if(guard == 2011880333) {
                    throw new IllegalStateException();
                }

                try {
                    this.id = message.getString("id");
                    this.priority = Integer.parseInt(message.getString("priority")) * -763671485;
                } catch (Exception e) {
                }
            }

            return true;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "km.aq(" + ')');
        }
    }

    /**
     * Returns priority multiplied by the read constant. Every priority getter uses this same
     * multiplier.
     */
    int getPriorityValue() {
        return this.priority * -1614126997;
    }

    /**
     * Same read as getPriorityValue. clearAllOf calls it as its instance form.
     */
    int getPriority() {
        return this.priority * -1614126997;
    }

    /**
     * Same read, wrapped for context.
     */
    int getPriorityScaled(byte guard) {
        try {
            return this.priority * -1614126997;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "km.ac(" + ')');
        }
    }

    /**
     * Returns id as last set by a version 2 load, or null if none has set it.
     */
    String getId(int guard) {
        try {
            return this.id;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "km.at(" + ')');
        }
    }

    /**
     * Same value as getId, without the wrapper.
     */
    String getIdText() {
        return this.id;
    }

    /**
     * Same value as getId.
     */
    String getIdCopy() {
        return this.id;
    }

    /**
     * Same value as getId.
     */
    String getIdAlt() {
        return this.id;
    }

}
