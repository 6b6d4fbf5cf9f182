/**
 * Runs an item's attached script when the listener is resumed, paused or stepped, and holds
 * several static helpers. resume, pause and step each read CachedItem.getScripts(item).wallObjects
 * and, when it is non-null, set it as the arguments of a new ScriptEvent sourced from the item and
 * submit that event to the client state; otherwise they do nothing. The helpers set and commit a
 * TextBuffer's indent, copy one row of the client's slot arrays into a fresh BitSlotTable, and
 * turn an overlay's colour data into an opaque ARGB pixel.
 */
final class ItemMenuAction implements ItemListener {

    /**
     * Stores group, scaled, as indentWidth, then calls notifyChange only when commitBuffer returns
     * true; that result is returned.
     */
    public static boolean refreshBitState(TextBuffer text, int group) {
        if (text == null) {
            text.invalidate();
        }

        text.indentWidth = group * 1502438597;
        if (text.commitBuffer(-1747122292)) {
            text.notifyChange(-1332438227);
            return true;
        } else {
            return false;
        }
    }

    static int[][] grid;

    static final int FOUR = 4;

    static final int ONE_HUNDRED_SEVEN = 107;

    static final int ONE = 1;

    static final int ONE_HUNDRED = 100;

    static final int TWO_FIFTY_SIX = 256;

    /**
     * The item whose scripts each callback fires; set once in the constructor.
     */
    final CachedItem item;

    /**
     * Replaces ObjectIdUtil.current with a new table holding entry z of each slotData array; x is
     * not read, and z must be a valid index in each of those arrays.
     */
    static void copySceneData(int z, int x) {
        try {
            ObjectIdUtil.current = new BitSlotTable();
            // prepareSlots runs before any array is read, so the copied values are those present
            // after it returns.
            client.prepareSlots(-1);
            ObjectIdUtil.current.id = -1301563753 * client.slotData.ids[z];
            ObjectIdUtil.current.flags = 743963599 * client.slotData.flags[z];
            ObjectIdUtil.current.value = client.slotData.values[z] * 649376781;
            ObjectIdUtil.current.count = 324465221 * client.slotData.counts[z];
            ObjectIdUtil.current.category = client.slotData.categories[z] * -1573743069;
            // tag, detail and extra are copied as they are; the other fields pass through a
            // constant multiplier.
            ObjectIdUtil.current.tag = client.slotData.tags[z];
            ObjectIdUtil.current.detail = client.slotData.details[z];
            ObjectIdUtil.current.index = client.slotData.indices[z] * -1746117049;
            ObjectIdUtil.current.extra = client.slotData.extras[z];
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "dq.nn(" + ')');
        }
    }

    @Override
    public void resume() {
        if (CachedItem.getScripts(this.item, (byte) -127).wallObjects != null) {
            ScriptEvent event = new ScriptEvent();
            event.setSource(this.item, 1636282704);
            ScriptEvent.setArgs(event, CachedItem.getScripts(this.item, (byte) -91).wallObjects, 250490142);
            ClientState.getClientState(1487447483).submit(event);
        }

    }

    ItemMenuAction(CachedItem item) {
        this.item = item;
    }

    /**
     * Returns an opaque ARGB colour for overlay color_index, or fallback_color when there is no
     * overlay or its rgbColour is 16711935; a guard other than 8 throws IllegalStateException at
     * the first check reached, and the rgbColour fallback path has no check.
     */
    static int computeTintColor(int color_index, int fallback_color, byte guard) {
        try {
            int maxTint;

            EntryTable entry = EntryTable.getOverlay(color_index);
            if (null == entry) {
                if (guard != 8) {
                    throw new IllegalStateException();
                }

                return fallback_color;
            } else {
                int curTint;

                // Textured overlays use the adjusted hue, saturation and lightness fields.
                if (entry.textureId * -508032111 >= 0) {
                    if (guard != 8) {
                        throw new IllegalStateException();
                    }

                    curTint = entry.adjustedHue * -1920400379;
                    maxTint = -1225515633 * entry.adjustedSaturation;
                    int mod = entry.adjustedLightness * -2144453435;
                    // Each threshold passed halves saturation again: lightness 200 passes 179 and
                    // 192, so 128 becomes 32, and above 243 it ends divided by 16.
                    if (mod > 179) {
                        if (guard != 8) {
                            throw new IllegalStateException();
                        }

                        maxTint /= 2;
                    }

                    if (mod > 192) {
                        if (guard != 8) {
                            throw new IllegalStateException();
                        }

                        maxTint /= 2;
                    }

                    if (mod > 217) {
                        if (guard != 8) {
                            throw new IllegalStateException();
                        }

                        maxTint /= 2;
                    }

                    if (mod > 243) {
                        if (guard != 8) {
                            throw new IllegalStateException();
                        }

                        maxTint /= 2;
                    }

                    // Packs hue, saturation and lightness into one value: hue 128, saturation 32,
                    // lightness 200 give (32 << 10) + (1 << 7) + 100 = 32996, which goes with 96
                    // to scaleController, and that result indexes colorLookup.
                    int tint = (curTint / 4 << 10) + (maxTint / 32 << 7) + mod / 2;
                    int color = MidiSynth.scaleController(tint, 96, 2099265524);
                    // OR with 0xff000000 sets the alpha byte to full whatever the table holds.
                    return ColorTable.colorLookup[color] | 0xff000000;
                } else if (entry.secondaryColour * -1374821783 >= 0) {
                    if (guard != 8) {
                        throw new IllegalStateException();
                    }

                    maxTint = 96;
                    return ColorTable.colorLookup[MidiSynth.scaleController(
                        ColorTable.context.scene.getAverageColor(entry.secondaryColour * -1374821783, (byte) -22), maxTint, 1272136335
                    )] | 0xff000000;
                } else if (entry.rgbColour * 649927031 == 16711935) {
                    return fallback_color;
                } else {
                    // Plain overlays repeat the textured arithmetic on the base hue, saturation
                    // and lightness.
                    curTint = entry.hue * -1017066937;
                    maxTint = 788249135 * entry.saturation;
                    if (entry.lightness * -933745785 > 179) {
                        if (guard != 8) {
                            throw new IllegalStateException();
                        }

                        maxTint /= 2;
                    }

                    if (entry.lightness * -933745785 > 192) {
                        maxTint /= 2;
                    }

                    if (entry.lightness * -933745785 > 217) {
                        if (guard != 8) {
                            throw new IllegalStateException();
                        }

                        maxTint /= 2;
                    }

                    if (entry.lightness * -933745785 > 243) {
                        maxTint /= 2;
                    }

                    int combined = (curTint / 4 << 10) + (maxTint / 32 << 7) + entry.lightness * -933745785 / 2;
                    int normalizedTint = MidiSynth.scaleController(combined, 96, 1396873328);
                    return ColorTable.colorLookup[normalizedTint] | 0xff000000;
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "dq.af(" + ')');
        }
    }

    @Override
    public void pause() {
        if (CachedItem.getScripts(this.item, (byte) -115).wallObjects != null) {
            ScriptEvent event = new ScriptEvent();
            event.setSource(this.item, 608779359);
            ScriptEvent.setArgs(event, CachedItem.getScripts(this.item, (byte) -128).wallObjects, 418669476);
            ClientState.getClientState(2014129969).submit(event);
        }

    }

    @Override
    public void step(short i) {
        try {
            if (CachedItem.getScripts(this.item, (byte) -68).wallObjects != null) {
                if (i == 3175) {
                    throw new IllegalStateException();
                }

                ScriptEvent event = new ScriptEvent();
                event.setSource(this.item, 1288457013);
                ScriptEvent.setArgs(event, CachedItem.getScripts(this.item, (byte) -34).wallObjects, 638776674);
                ClientState.getClientState(1316932808).submit(event);
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "dq.af(" + ')');
        }
    }
}
