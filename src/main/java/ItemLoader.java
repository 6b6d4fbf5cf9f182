/*
 * Wraps a small integer kind as Coded instances and gathers several static client helpers. Each
 * instance stores its index times a constant, and readValue and readAt return that product times a
 * second constant. The static methods repaint a filter panel, interpolate an equalizer band value,
 * draw a sprite rotated by the camera angle within an 80-unit radius, and clear
 * IntLongSorter.cache. loadObjectDef is the longest path: it checks ItemDef.cache, otherwise
 * decodes archive data, derives noted, bought and placeholder forms from templates, strips members
 * content on non-members worlds, and caches the result.
 */
import java.awt.Graphics;

public class ItemLoader implements Coded {

    final int id;

    /**
     * Five shared instances built from indices 0 to 4.
     */
    static final ItemLoader ZERO = new ItemLoader(0);

    static final ItemLoader ONE = new ItemLoader(1);

    static final ItemLoader TWO = new ItemLoader(2);

    static final ItemLoader THREE = new ItemLoader(3);

    static final ItemLoader FOUR = new ItemLoader(4);

    /**
     * The kind a selection starts from, and returns to when it is reset.
     */
    static final ItemLoader defaultEntry = ZERO;

    public static final int NINETY_NINE = 99;

    static final int THIRTY_FOUR = 34;

    static final int FOURTEEN = 14;

    /**
     * Tail of a user-facing message that begins mid-sentence, so it is appended after text
     * describing the problem.
     */
    public static final String CONTACT_SUPPORT = "persists, please contact Northwind Support.";

    ItemLoader(int i) {
        // Only the scaled index is kept, so callers get the value through readValue or readAt
        // rather than by reading id.
        id = 908473111 * i;
    }

    @Override
    public int readValue() {
        return id * -1418971993;
    }

    @Override
    public int readAt(int arr_index) {
        // The index argument is not read: this returns exactly what readValue does, and any
        // RuntimeException is rethrown wrapped with a context tag.
        try {
            return id * -1418971993;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "dp.af(" + ')');
        }
    }

    public static void redraw(MessageFilter filter, Graphics g) {
        filter.panel.update(g);
    }

    public static float interpolateSample(EqualizerFilter equalizer, int channel_index, int band_index, float t, int sample_rate) {
        // freqBounds is indexed [channel][0 or 1][band]; slot 0 gives the value at t = 0 and slot
        // 1 the value at t = 1.
        int freq1 = equalizer.freqBounds[channel_index][0][band_index];
        int freq2 = equalizer.freqBounds[channel_index][1][band_index];
        // Linear interpolation: freq1 = 1000, freq2 = 3000 and t = 0.5 give 2000; a t outside 0..1
        // goes past the bounds.
        float value = freq1 + t * (freq2 - freq1);
        // 0.000122070313 is 1/8192, so 2000 becomes about 0.244 before it goes with the sample
        // rate to toAngularFrequency, whose result is returned.
        value = value * 0.000122070313F;
        return EqualizerFilter.toAngularFrequency(value, sample_rate);
    }

    /**
     * Draws sprite c at offset (offsetX, offsetY) from the centre of the span area, rotated by the
     * camera angle; padding is not read and a null sprite draws nothing.
     */
    static final void drawActorAt(int x, int y, int offsetY, int offsetX, RgbSprite c, SpanTable spans, int padding) {
        try {
            final SpanTable table = spans;
            final RgbSprite component = c;
            final int dx = offsetX;
            final int dy = offsetY;
            final int baseY = y;
            final int baseX = x;
            int angle;

            angle = 565339939;

            try {
                if (component != null) {
                    // Masking with 2047 keeps the index inside 0..2047, so it always falls within
                    // the sin and cos tables whatever the camera value.
                    angle = client.cameraAngle * -2012695269 & 2047;
                    // Squared distance avoids a square root: beyond 6400 (radius 80) nothing is
                    // drawn, so dx = 60, dy = 60 (7200) is skipped.
                    int actorSpanEffectiveWidth1 = dx * dx + dy * dy;
                    if (actorSpanEffectiveWidth1 <= 6400) {
                        int sin = ColorTable.sinTableFixed[angle];
                        int cos = ColorTable.cosTableFixed[angle];
                        // Rotates (dx, dy) by the table sine and cosine and shifts the products
                        // right by 16 to drop their fixed-point scale; this is the rotated x, and
                        // the next line is the rotated y.
                        int actorSpanEffectiveWidth2 = cos * dy + dx * sin >> 16;
                        int actorSpanEffectiveWidth = cos * dx - sin * dy >> 16;
                        // Past 2500 (radius 50) the sprite goes through drawMasked, clipped by the
                        // table's starts and lengths; dx = 30, dy = 40 gives exactly 2500 and
                        // takes the unclipped path.
                        if (actorSpanEffectiveWidth1 > 2500) {
                            component.drawMasked(
                                actorSpanEffectiveWidth2 + 143943703 * table.originX / 2 - component.width / 2,
                                298036503 * table.originY / 2 - actorSpanEffectiveWidth - component.height / 2,
                                baseX, baseY, 143943703 * table.originX, table.originY * 298036503,
                                table.starts, table.lengths
                            );
                        } else {
                            // The unclipped path adds baseX and baseY into the position itself and
                            // centres the sprite by subtracting half its width and height.
                            component.drawAt(
                                actorSpanEffectiveWidth2 + (baseX + table.originX * 143943703 / 2) - component.width / 2,
                                baseY + 298036503 * table.originY / 2 - actorSpanEffectiveWidth - component.height / 2
                            );
                        }
                    }
                }

                return;
            } catch (RuntimeException e) {
                // The wrapped exception meets the outer catch, which discards any Exception
                // without rethrowing, so the caller sees no failure.
                throw ErrorWrapper.wrapWithContext(e, "dp.od(" + ')');
            }
        } catch (Exception e) {
            // drawing errors are ignored
        }
    }

    public static void flushBuffers(byte b) {
        try {
            IntLongSorter.cache.clear();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "dp.af(" + ')');
        }
    }

    /**
     * Returns the definition for item i, building and caching it on first request; blank must
     * exceed -986510815, or the first check reached throws IllegalStateException, and every
     * recursive call below passes a larger value.
     */
    public static ItemDef loadObjectDef(int i, int blank) {
        try {
            int guard;

            guard = -986510815;

            ItemDef cached = (ItemDef) ItemDef.cache.get((long) i);
            if (null != cached) {
                if (blank <= guard) {
                    throw new IllegalStateException();
                }

                return cached;
            }

            // Reads entry i of archive group 10; with no data the definition keeps its constructor
            // defaults but still runs postDecode and the derivations below.
            byte[] data = Archive.getFile(Transformer.connection, 10, i, (byte) 0);
            ItemDef def = new ItemDef();
            def.id = 607402269 * i;
            if (data != null) {
                def.decode(new PacketBuffer(data), -1628798699);
            }

            def.postDecode(-2104284489);
            // A template other than -1 marks a derived item: the template and the linked notedId
            // item are loaded recursively and toNoted fills this definition from both.
            if (-1 != def.notedTemplate * -281069471) {
                if (blank <= guard) {
                    throw new IllegalStateException();
                }

                def.toNoted(
                    loadObjectDef(-281069471 * def.notedTemplate, 1639622708),
                    loadObjectDef(def.notedId * -1597347533, 1462797325),
                    (byte) -8
                );
            }

            // Same pattern for bought forms, using boughtTemplate and boughtId.
            if (-1 != 1229915573 * def.boughtTemplate) {
                if (blank <= guard) {
                    throw new IllegalStateException();
                }

                def.toBought(
                    loadObjectDef(def.boughtTemplate * 1229915573, 49326513),
                    loadObjectDef(def.boughtId * -444629929, 390345283),
                    -439032604
                );
            }

            // Same pattern for placeholders, through the static toPlaceholder, which takes this
            // definition as its first argument.
            if (-1 != 964781943 * def.placeholderTemplate) {
                if (blank <= guard) {
                    throw new IllegalStateException();
                }

                ItemDef.toPlaceholder(
                    def, loadObjectDef(def.placeholderTemplate * 964781943, -231280874), loadObjectDef(-1285430063 * def.placeholderId, 887660438), -2105658141
                );
            }

            // Only on a non-members world, and only for members items, is the definition cut down
            // below.
            if (!Marker.membersWorld) {
                if (blank <= guard) {
                    throw new IllegalStateException();
                }
                if (def.members) {
                    if (blank <= guard) {
                        throw new IllegalStateException();
                    }
                    // The name suffix goes only on items with no noted, bought or placeholder
                    // template, so derived forms are not renamed here.
                    if (-281069471 * def.notedTemplate == -1) {
                        if (blank <= guard) {
                            throw new IllegalStateException();
                        }
                        if (1229915573 * def.boughtTemplate == -1) {
                            if (blank <= guard) {
                                throw new IllegalStateException();
                            }

                            if (-1 == def.placeholderTemplate * 964781943) {
                                if (blank <= guard) {
                                    throw new IllegalStateException();
                                }

                                def.name = def.name + ChatTypes.membersNameSuffix;
                            }
                        }
                    }

                    // Unlike the name change, these changes apply to derived forms too.
                    def.info = ChatTypes.membersInfo;
                    def.tradable = false;

                    for (int index = 0; index < def.groundActions.length; ++index) {
                        def.groundActions[index] = null;
                    }

                    for (int index = 0; index < def.inventoryActions.length; ++index) {
                        if (blank <= guard) {
                            throw new IllegalStateException();
                        }

                        // Inventory action slot 4 is kept, and every other slot is cleared
                        // together with its subActions entry; subActions is indexed the same way,
                        // so it must be at least as long.
                        if (4 != index) {
                            if (def.subActions != null) {
                                if (blank <= guard) {
                                    throw new IllegalStateException();
                                }

                                def.subActions[index] = null;
                            }

                            def.inventoryActions[index] = null;
                        }
                    }

                    def.shiftClickIndex = 981375578;
                    def.team = 0;
                    if (null != def.params) {
                        if (blank <= guard) {
                            throw new IllegalStateException();
                        }

                        // stop only records that some param survived; the loop still visits every
                        // node.
                        boolean stop = false;

                        for (CacheEntry2 node = BoundingBox.resetAndCreate(
                            def.params
                        );
                            node != null;
                            node = def.params.nextNode()
                        ) {
                            if (blank <= guard) {
                                throw new IllegalStateException();
                            }

                            // Params whose definition is removable are unlinked: with three
                            // params, one of them not removable, two are unlinked and params is
                            // kept.
                            if (SoundMixer.loadCached((int) node.key, 1437975445).removable) {
                                if (blank <= guard) {
                                    throw new IllegalStateException();
                                }

                                node.unlink();
                            } else {
                                stop = true;
                            }
                        }

                        if (!stop) {
                            if (blank <= guard) {
                                throw new IllegalStateException();
                            }

                            // When every param was removed, the empty table is dropped.
                            def.params = null;
                        }
                    }
                }
            }

            // The definition is cached only after all derivation and members changes, so any later
            // cache hit gets this final form.
            ItemDef.cache.put(def, (long) i);
            return def;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "dp.aw(" + ')');
        }
    }
}
